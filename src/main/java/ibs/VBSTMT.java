/*
 * Static entry points for message boxes, directory commands, random seeding and printing, each
 * filling in defaults where needed and passing the work on to SMB, VBMISC or a shared list on
 * CompApplet.
 */
package ibs;

import sunw.io.Serializable;

public class VBSTMT implements Serializable {
 /*------------------------------------------------------------------------
 ** public methods
 **---------------------------------------------------------------------- */

 /* ------------------------
 ** message box procedures
 **------------------------ */

 public static void MSGBOX(VBInfo sMsg) throws VBException {
   // Button flags default to 0 and the title to a fixed string before SMB.MSGBOX is called.
   VBInfo bfVal = VBInfo.newVBInfo(0);
   VBInfo sTitle = VBInfo.newVBInfo("Brightvale");
   SMB.MSGBOX(sMsg, bfVal, sTitle);
 }

 public static void MSGBOX(VBInfo sMsg, VBInfo bfVal) throws VBException {
   VBInfo sTitle = VBInfo.newVBInfo("Brightvale");
   SMB.MSGBOX(sMsg, bfVal, sTitle);
 }

 public static void MSGBOX(VBInfo sMsg, VBInfo bfVal, VBInfo sTitle) throws VBException {
   // A null flag value becomes 0, but a null title is passed on unchanged.
   if (bfVal == null) bfVal = VBInfo.newVBInfo(0);
   SMB.MSGBOX(sMsg, bfVal, sTitle);
 }

 /**
  * The help file and help context are accepted but dropped; only the first three arguments reach
  * the three-argument form.
  */
 public static void MSGBOX(VBInfo sMsg, VBInfo bfVal, VBInfo sTitle, VBInfo bfHelpFile, VBInfo lHelpContext) throws VBException {
   MSGBOX(sMsg, bfVal, sTitle);
 }

 /* ---------------------
 ** miscelaneous
 **--------------------- */

 public static void CHDIR(VBInfo str) throws VBException {
   VBMISC.CHDIR(str);
 }

 public static void CHDRIVE(VBInfo str) throws VBException {
   VBMISC.CHDRIVE(str);
 }

 public static void MKDIR(VBInfo str) throws VBException {
   VBMISC.MKDIR(str);
 }

 public static void RMDIR(VBInfo str) throws VBException {
   VBMISC.RMDIR(str);
 }

 public static void RANDOMIZE(VBInfo ran) throws VBException {
   VBMISC.RANDOMIZE(ran);
 }

 public static void RANDOMIZE() throws VBException {
   VBMISC.RANDOMIZE();
 }

 public static void PRINT(VBInfo exp) throws VBException {
   // The value is converted to a string and appended to a static list on CompApplet, not shown.
   CompApplet.printStr_1a2b3c4d.addElement((VBInfo.getVBString(exp)));
 }
}
