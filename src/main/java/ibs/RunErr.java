package ibs;

import java.io.PrintStream;

import sunw.io.Serializable;

public class RunErr extends PrintStream implements Serializable {
	PrintStream out1;
	static int linenumber;
	String errString;	
	public RunErr (PrintStream s){
		super(s);
		out1 = s;
	}
	public void RErrHand(Exception e) {
		if(e instanceof VBException) {
			errString = ((VBException)e).getMessage1();
		}
		else {
			errString = "Internal Error";
		}
		try {
	
		e.printStackTrace(this);
		}
		catch(Exception ee) {System. exit(0);}
	   
	    System. exit(0);
        } 
	public  void println(Object x) {
		// Today's printStackTrace writes each frame as a String through println(Object).
		if (x instanceof String)
			println(((String)x).toCharArray());
        }
	public void println(char x[]) {
		String s = new String(x);
		linenumber  = getLineNumber(s);
		if(linenumber != 0) {
			try {
        		MB.MSGBOX(VBInfo.newVBInfo("Line: "+linenumber+" "+errString));
			}
			catch(Exception e){};
		}
		
        }
	
	public int getLineNumber(String s) {
		String pos = s.substring(s.lastIndexOf('.')+1);
		int n= pos.indexOf(':');
		// A line without a file position, such as the header or a native frame, names no line.
		if(n == -1)
			return 0;
		String s1 = pos.substring(0,n);
		String s2 = null;
		if(!s1.equals("java")) {
			int m = pos.indexOf(')');
			if(m > n)
				s2= pos.substring(n+1,m);
		} 
		if(s2 != null)
			return (new Integer(s2)).intValue();
		else
			return 0;	
	}

}
