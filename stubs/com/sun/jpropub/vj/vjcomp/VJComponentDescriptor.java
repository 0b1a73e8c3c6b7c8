// Stand-in for the visual builder's component descriptor: the component and customizer classes and
// the names shown; the builder's other settings (the bean class, opening the customizer) are taken
// and not kept.
package com.sun.jpropub.vj.vjcomp;

public class VJComponentDescriptor {
    private final Class componentClass;
    private final Class customizerClass;
    private String displayName;
    private String manufacturerName;

    public VJComponentDescriptor(Class componentClass, Class beanClass, Class customizerClass) {
        this.componentClass = componentClass;
        this.customizerClass = customizerClass;
    }

    public Class getComponentClass() {
        return componentClass;
    }

    public Class getCustomizerClass() {
        return customizerClass;
    }

    public void setCustomizerShownOnInstantiate(boolean shown) {
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setManufacturerName(String name) {
        manufacturerName = name;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }
}
