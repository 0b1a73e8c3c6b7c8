/*
 * Keeps the value of each open Select Case on a static stack and tests Case lists against the
 * innermost one. Calls to select and endselect must be paired.
 */
package ibs;

import java.util.Stack;

import sunw.io.Serializable;

class casectrl implements Serializable {
	static Stack select = new Stack();
	static void select(VBInfo v)
	{
		select.push(v);	
	}
	/**
	 * Pops values from express one at a time and compares each with the top select value using
	 * '='. Returns false at the first match, leaving any later values unpopped, and true if none
	 * of the num values match.
	 */
	static boolean cases(int num)throws VBException
	{
		int i;
		VBInfo select_v = (VBInfo)select.peek();
		VBInfo vb;
		for(i=0;i<num;i++)
		{
			vb = express.Valpop();
			vb = VBInfo.VBExpress(select_v,vb,'=');
			if(express.is_true(vb))
				return false;
		}
		return true;
	}
	static void endselect()
	{
		select.pop();
	}
}
