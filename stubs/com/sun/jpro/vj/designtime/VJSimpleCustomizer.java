// Stand-in for the visual builder's customizer: an AWT panel holding its pages as tabbed cards.
// setObject hands the component to every page; commit writes every page back to it.
package com.sun.jpro.vj.designtime;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Panel;
import java.util.Vector;

public class VJSimpleCustomizer extends Panel {
    private final CardLayout cards = new CardLayout();
    private final Panel pages = new Panel(cards);
    private final Panel tabs = new Panel();
    private final Vector pageList = new Vector();

    public VJSimpleCustomizer() {
        setLayout(new BorderLayout());
        add("North", tabs);
        add("Center", pages);
    }

    public void addCard(VJCustomizerPage page, String title) {
        pageList.addElement(page);
        pages.add(page, title);
        Button tab = new Button(title);
        tab.addActionListener(e -> cards.show(pages, title));
        tabs.add(tab);
    }

    public void setObject(Object component) {
        for (int i = 0; i < pageList.size(); i++)
            ((VJCustomizerPage) pageList.elementAt(i)).initPage(component);
    }

    public void commit() {
        for (int i = 0; i < pageList.size(); i++)
            ((VJCustomizerPage) pageList.elementAt(i)).commitPage();
    }
}
