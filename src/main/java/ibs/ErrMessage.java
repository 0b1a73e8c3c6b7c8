/*
 * Records error messages, each prefixed with "[Line: n] ", in one static Vector shared by the
 * whole program. Creating an ErrMessage sets the static error flag at once, but the message joins
 * the list only when addtoErr is called. removeErr empties the list or creates it with room for
 * 50. The source and sub names are also static.
 */
package ibs;

import java.util.Vector;

import sunw.io.Serializable;

public class ErrMessage implements Serializable {
	private String errString;
	private int linenumber;
	private static boolean isError;

	public static Vector getErrVector() { return ErrVector;}

	public static void removeErr() {
		if (ErrVector !=null)
			ErrVector.removeAllElements();
		else
			ErrVector = new Vector(50,50);
	}

	public void addtoErr() {
		if (ErrVector == null)
			ErrVector = new Vector();
		ErrVector.addElement(this);
	}

	public ErrMessage(String errString, int linenumber) {
		this.errString = "[Line: " + linenumber + "] " + errString ;
		this.linenumber = linenumber;
		setIsErr(true);
	}

	public String getErrString() {
		return errString;
	}

	public int getLineNumber() {
		return linenumber;
	}

	public static void setSrcName(String NewSrcName) {
		srcName = NewSrcName;
	}

	public static void setSubName(String NewSub) {
		subName = NewSub;
	}

	public static String getsrcName() {
		return srcName;
	}


	public static boolean getIsErr() {
		return isError;
	}

	public static void setIsErr(boolean TF) {
		isError = TF;
	}
	private static Vector ErrVector = null;
	private static String srcName = null;
	private static String subName = null;
}
