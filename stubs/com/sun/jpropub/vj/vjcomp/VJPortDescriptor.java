// Stand-in for the visual builder's port descriptor: a port's name and description; its direction,
// type and component class are taken and not kept.
package com.sun.jpropub.vj.vjcomp;

public class VJPortDescriptor {
    public static final int IN_ONLY = 1;
    public static final int OUT_ONLY = 2;

    private final String name;
    private final String description;

    public VJPortDescriptor(String name, String description, int direction, int type, Class componentClass) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
