// Stand-in for the visual builder's component info base class: loads images from class resources.
package com.sun.jpropub.vj.vjcomp;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

public abstract class SimpleVJComponentInfo {
    /** The image resource named relative to this info class, or null when there is none. */
    public Image loadImage(String name) {
        URL url = getClass().getResource(name);
        if (url == null)
            return null;
        return Toolkit.getDefaultToolkit().createImage(url);
    }
}
