/*
 * Runs a script file as an applet. init reads the file name from the "file" parameter and stores
 * the applet in Obj.interpobj. start launches one thread, and run pushes a VBInfo onto mainParam
 * and then builds an Ibs_Interpreter in non-IDE mode for that file. paint draws the strings queued
 * in printStr_1a2b3c4d.
 */
package ibs;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Graphics;

import sunw.io.Serializable;

public class IbsInterp extends Applet implements Runnable,Serializable{ 
	Thread InterpThread;
	Ibs_Interpreter vie;
	String srcName;
 	java.util.Vector printStr_1a2b3c4d;
	static int yPos;
        public static boolean isApplet;

	public void init() {
		setLayout(null);
		srcName = getParameter("file");
		InterpThread = null;
		isApplet=true;
 		this.printStr_1a2b3c4d=new java.util.Vector(5,5);
		Obj.interpobj = this;
	}

	public void start() {
		if(InterpThread == null)
		{
			InterpThread = new java.lang.Thread(this);
			InterpThread.start();
		}
	}

	public void run() {
		try {
			mainParam.Numpush(VBInfo.newVBInfo(-1));
			vie = new Ibs_Interpreter(this,srcName, false);
			InterpThread.stop();
		}
		catch(Exception e) {

			e.printStackTrace(System.out);
			InterpThread.stop();
		}
	}

	public void stop() {
		if(InterpThread != null) {
			 InterpThread.stop();
			 InterpThread = null;
		 }
	}
	public void add(Wrapper wrap) throws VBException
	{
	    // Only a visual bean is added to the window.
	    if (wrap.getObject() instanceof Component)
	    	super.add((Component)wrap.getObject());
   }
	public void paint(Graphics g)  {
		 for (int i=0;i<this.printStr_1a2b3c4d.size();i++) {
		  		// Each entry moves yPos on by 20 in two steps of 10, so three strings are drawn at
		  		// y=10, 30 and 50; yPos goes back to 0 afterwards for the next paint.
		  		g.drawString((String)this.printStr_1a2b3c4d.elementAt(i),2,IbsInterp.yPos+=10);
			g.drawString("",2,IbsInterp.yPos+=10);
		   }
		   IbsInterp.yPos=0;
	}

	public void update( Graphics g ) {
		// Calls paint without clearing the background first.
		this.paint(g);
	}

}
