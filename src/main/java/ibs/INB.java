/*
 * Each INPUTBOX and INPUTBOX$ overload ignores its arguments, prints a notice to standard output
 * and returns the Empty value instead of asking for input.
 */
package ibs;

import sunw.io.Serializable;

public class INB implements Serializable {
	/**
	 * Static flag shared across the program. IBS.execute sets it to false before each run, and
	 * nothing in this class reads or sets it.
	 */
	public static boolean isinputbox;
 
	public static VBInfo INPUTBOX(VBInfo PARM1)
		throws VBException {
		System.out.println("INPUTBOX function unavailable in this version. Please contact Example Vendor for more information.");
		return VBInfo.newEmpty();
	}

	/**
	 * The $ forms behave like the plain ones at every arity: one, two, three or five arguments.
	 */
	public static VBInfo INPUTBOX$(VBInfo PARM1)
		throws VBException {
		System.out.println("INPUTBOX function unavailable in this version. Please contact Example Vendor for more information.");
		return VBInfo.newEmpty();
	}

	public static VBInfo INPUTBOX(VBInfo PARM1, VBInfo PARM2)
		throws VBException {
		System.out.println("INPUTBOX function unavailable in this version. Please contact Example Vendor for more information.");
		return VBInfo.newEmpty();
	}

	public static VBInfo INPUTBOX$(VBInfo PARM1, VBInfo PARM2)
		throws VBException {
		System.out.println("INPUTBOX function unavailable in this version. Please contact Example Vendor for more information.");
		return VBInfo.newEmpty();
	}

	public static VBInfo INPUTBOX(VBInfo PARM1, VBInfo PARM2, VBInfo PARM3)
		throws VBException {
		System.out.println("INPUTBOX function unavailable in this version. Please contact Example Vendor for more information.");
		return VBInfo.newEmpty();
	}

	public static VBInfo INPUTBOX$(VBInfo PARM1, VBInfo PARM2, VBInfo PARM3)
		throws VBException {
		System.out.println("INPUTBOX function unavailable in this version. Please contact Example Vendor for more information.");
		return VBInfo.newEmpty();
	}

	/**
	 * The five-argument forms, like the shorter ones, return Empty without reading any argument.
	 */
	public static VBInfo INPUTBOX(VBInfo PARM1, VBInfo PARM2, VBInfo PARM3, VBInfo PARM4, VBInfo PARM5)
		throws VBException {
		System.out.println("INPUTBOX function unavailable in this version. Please contact Example Vendor for more information.");
		return VBInfo.newEmpty();
	}

	public static VBInfo INPUTBOX$(VBInfo PARM1, VBInfo PARM2, VBInfo PARM3, VBInfo PARM4, VBInfo PARM5)
		throws VBException {
		System.out.println("INPUTBOX function unavailable in this version. Please contact Example Vendor for more information.");
		return VBInfo.newEmpty();
	}
}
