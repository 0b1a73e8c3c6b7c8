/*
 * Holds one script routine's source text, its parameter names and the numeric argument values for
 * a run, and runs it through the interpreter. setFromcust and setUsetrig must be called before
 * setParmCounts, which sizes the values array, and setValue fills that array afterwards. execute
 * pushes the values onto mainParam's stacks, starts a runinterp on the source, waits for its
 * thread, and returns the result as text, or null when there is none. The static isSub flag is
 * shared by all instances and is rewritten on each setSourceCode and execute.
 */
package ibs;

import sunw.io.Serializable;

public class IBS implements Serializable {
	private int idParmCount;
	private double[] values;
	private String sourceCode;
	private String[] parmsList;
	private String[] parims;
	private String fname;
	private String dname;
	private boolean isCust = true;
	private boolean usetrig = false;
	private int trigport = -1;
	private int[] paramports;
	private int srcport = -1;
	private static final long serialVersionUID = -3982881650986320133L;
	public static boolean isSub = false;

	public IBS() {
		sourceCode="";
	}

//	the event(func/sub)'s source code
	String getSourceCode() {
		return sourceCode;
	}

	void setSourceCode(String thecode) {
		sourceCode = thecode;
		
		String tmpssf = sourceCode.trim().toUpperCase();
		int j = tmpssf.indexOf("SUB");
		int k = tmpssf.indexOf("FUNCTION");
		int i = tmpssf.indexOf("MAIN");
		// isSub is set when SUB appears and lies closer before MAIN than FUNCTION does. For "SUB
		// MAIN()", j is 0, k is -1 and i is 4, and since 4 < 5 the flag is set.
		if((j >= 0) && ((i - j) < (i - k))) {
			isSub = true;
		} else {
			isSub = false;
		}
	}

	public void setFromcust(boolean isCust) {
		this.isCust = isCust;
	}

	public boolean getFromcust() {
		return isCust;
	}

	public void setUsetrig(boolean usetrig) {
		this.usetrig = usetrig;
	}

	public boolean getUsetrig() {
		return usetrig;
	}

	public void setDName(String str) {
		dname = str;
	}

	public String getDName() {
		return dname;
	}

	public void setFName(String str) {
		fname = str;
	}

	public String getFName() {
		return fname;
	}

// the params count
	public void setParmCounts(int parmCounts) {
		// One slot is withheld when a trigger is used, and one more when isCust is false. Three
		// parameters with usetrig true and isCust false leave 1 slot, and too few parameters leave
		// values null.
		int cust_flag = 0;
		if(usetrig) cust_flag = 1;
		idParmCount = parmCounts;
		values = null;
		if(isCust) {
			if(parmCounts > cust_flag) values = new double[parmCounts - cust_flag];
		}
		else {
			if(parmCounts > 1 + cust_flag) 
				values = new double[parmCounts - 1 - cust_flag];
		}
	}

//	the value of curr param
	void setValue(int currParmNum, double value) {
		int cust_flag = 0;
		if(usetrig) cust_flag = 1;
		if(isCust) {
			// The bound equals the array length, so indexes past it are ignored. When there is no
			// array, any index from zero up is ignored.
			if(currParmNum < idParmCount - cust_flag) values[currParmNum] = value;
		}
		else {
			if(currParmNum < idParmCount - 1 - cust_flag) values[currParmNum] = value;
		}
	}

//	param count
	int getParmCounts() {
		return idParmCount;
	}

	public void setParims(String[] parmName) {
		parims = parmName;
	}

	public String[] getParims() {
		return parims;
	}

	public void setParms(char[] parmName) {
	}

//deal with trigger port, set the trigport.
	public void setTrigPort(int port) {
		trigport = port;
	}

	public int getTrigPort() {
		return trigport;
	}

	public boolean lookup(String parmName) {
		// Needs a non-null parmName and a parims array with at least idParmCount entries.
		for(int i = 0; i < idParmCount; i++) {
			if(parmName.equals(parims[i])) return true;
		}
		return false;
	}

	public String execute(){
		String returnStr = null;
		VBInfo returnValue = null;
		int parmNum = 0;
		String tmpssf = sourceCode.trim().toUpperCase();
		int j = tmpssf.indexOf("SUB");
		int k = tmpssf.indexOf("FUNCTION");
		int i = tmpssf.indexOf("MAIN");
		if((j >= 0) && ((i - j) < (i - k))) {
			isSub = true;
		} else {
			isSub = false;
		}
		
		if(values != null)
			parmNum = values.length;
		// Values are pushed from last to first, and each is followed by its index.
		for(int p = parmNum - 1; p >= 0; p--) {
			try {
				mainParam.Valpush(VBInfo.newVBInfo(values[p]));
				mainParam.Numpush(VBInfo.newVBInfo(p));
			}catch(VBException e) {
				try {
					MB.MSGBOX(VBInfo.newVBInfo("push params error " + e));
				}catch(VBException ee) {}
			}
		}
		try {
			// The count pushed is the highest index, which is -1 when there are no values. The
			// extra -1 index below is pushed only in that case.
			mainParam.Coupush(VBInfo.newVBInfo(parmNum - 1));
		}catch(VBException e) {
			try {
				MB.MSGBOX(VBInfo.newVBInfo("push params number error " + e));
			}catch(VBException ee) {}
		}
		if(parmNum == 0) {
			try {
				mainParam.Numpush(VBInfo.newVBInfo(-1));
			}catch(VBException e) {
				try {
					MB.MSGBOX(VBInfo.newVBInfo("push params number error " + e));
				}catch(VBException ee) {}
			}
		}
		SMB.ismsgbox = false;
		INB.isinputbox = false;
		// The run and the clearing of the tables after it take place on runinterp's thread, which is
		// waited for, so that a run that follows at once starts clean.
		runinterp activeinterp = new runinterp(sourceCode);
		try {
			runinterp.debugThread.join();
		}catch(InterruptedException e) {
		}
		returnValue = activeinterp.getReturnValue();
		try {
			// An error run has no value.
			if(returnValue != null)
			returnStr = VBInfo.getVBString(returnValue);
		}catch(VBException e) {
			try {
				MB.MSGBOX(VBInfo.newVBInfo("get return value error " + e));
			}catch(VBException ee) {}
		}
		return returnStr;
	}
}
