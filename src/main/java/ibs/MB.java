package ibs;

import sunw.io.Serializable;

/**
 * The MsgBox function. In this version it goes through SMB, which prints a notice instead of
 * opening a dialog, and returns an empty value, as INB does.
 */
public class MB implements Serializable {

	public static VBInfo MSGBOX(VBInfo PARM1)
		throws VBException {
		return MSGBOX(PARM1, VBInfo.newVBInfo(0));
	}

	public static VBInfo MSGBOX(VBInfo PARM1, VBInfo PARM2)
		throws VBException {
		return MSGBOX(PARM1, PARM2, VBInfo.newVBInfo("Script Host"));
	}

	public static VBInfo MSGBOX(VBInfo PARM1, VBInfo PARM2, VBInfo PARM3)
		throws VBException {
		SMB.MSGBOX(PARM1, PARM2, PARM3);
		return VBInfo.newEmpty();
	}
}
