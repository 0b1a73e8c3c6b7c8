// Stand-in for the visual builder's port descriptor: a port's name, description, direction and type.
package com.sun.jpropub.vj.vjcomp;

public class VJPortDescriptor {
    public static final int IN_ONLY = 1;
    public static final int OUT_ONLY = 2;

    private final String name;
    private final String description;
    private final int direction;
    private final int type;
    private final Class componentClass;

    public VJPortDescriptor(String name, String description, int direction, int type, Class componentClass) {
        this.name = name;
        this.description = description;
        this.direction = direction;
        this.type = type;
        this.componentClass = componentClass;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
