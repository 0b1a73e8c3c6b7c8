// Stand-in for the visual builder's component base class: keeps the enclosed bean and its ports.
// Static ports are numbered first, from 0; dynamic ports follow them.
package com.sun.jpropub.vj.vjcomp;

import java.util.Vector;

public abstract class VJComponent {
    private Object enclosedBean;
    private final Vector staticPorts = new Vector();
    private final Vector dynamicPorts = new Vector();
    /** The builder's transitional mode has no part in this stand-in. */
    public void setTransitional(boolean transitional) {
    }

    public void VJComponentInit(Object bean, VJPort[] ports, Object unused) {
        enclosedBean = bean;
        staticPorts.removeAllElements();
        for (int i = 0; ports != null && i < ports.length; i++)
            staticPorts.addElement(ports[i]);
    }

    public Object getEnclosedBean() {
        return enclosedBean;
    }

    public int getNumberOfStaticPorts() {
        return staticPorts.size();
    }

    public void addDynamicPorts(VJPort[] ports) {
        for (int i = 0; i < ports.length; i++)
            dynamicPorts.addElement(ports[i]);
    }

    public void removeDynamicPort(VJPort port) {
        dynamicPorts.removeElement(port);
    }

    public int getNumberOfPorts() {
        return staticPorts.size() + dynamicPorts.size();
    }

    public VJPort getPortAt(int index) {
        if (index < staticPorts.size())
            return (VJPort) staticPorts.elementAt(index);
        return (VJPort) dynamicPorts.elementAt(index - staticPorts.size());
    }

    /** The number of a port of this component: static ports from 0, dynamic ports after them. */
    public int getPortNumber(VJPort port) {
        int i = staticPorts.indexOf(port);
        return i >= 0 ? i : staticPorts.size() + dynamicPorts.indexOf(port);
    }

    public abstract void receiveMessage(Object data, int port);
}
