// Stand-in for the visual builder's customizer page: an AWT panel with margins, filled from the
// component by initPage and written back to it by commitPage.
package com.sun.jpro.vj.designtime;

import java.awt.Insets;
import java.awt.Panel;

public abstract class VJCustomizerPage extends Panel {
    private Insets insets = new Insets(0, 0, 0, 0);

    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    public Insets getInsets() {
        return insets;
    }

    public abstract void initPage(Object component);

    public abstract void commitPage();
}
