// Stand-in for the visual builder's descriptor of a port added at run time.
package com.sun.jpropub.vj.vjcomp;

public class VJDynamicPortDescriptor extends VJPortDescriptor {
    public VJDynamicPortDescriptor(VJPort port, String name, String description, int direction, int type,
            Class componentClass) {
        super(name, description, direction, type, componentClass);
    }
}
