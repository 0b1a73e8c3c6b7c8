package ibs;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Graphics;

import sunw.io.Serializable;

/**
 * Base applet of compiled scripts. VBSTMT.PRINT adds each printed line to printStr_1a2b3c4d, which
 * paint draws as IbsInterp does; a visual bean made by CreateObject is added to the applet.
 */
public class CompApplet extends Applet implements Serializable {
	public static java.util.Vector printStr_1a2b3c4d = new java.util.Vector(5,5);
	static int yPos;
	public static boolean isApplet;

	public void init() {
		isApplet = true;
		Obj.compobj = this;
	}

	public void add(Wrapper wrap) throws VBException
	{
	    if (wrap.getObject() instanceof Component)
	    	super.add((Component)wrap.getObject());
	}

	public void paint(Graphics g) {
		for (int i = 0; i < printStr_1a2b3c4d.size(); i++) {
			g.drawString((String)printStr_1a2b3c4d.elementAt(i), 2, yPos += 10);
			g.drawString("", 2, yPos += 10);
		}
		yPos = 0;
	}

	public void update(Graphics g) {
		paint(g);
	}
}
