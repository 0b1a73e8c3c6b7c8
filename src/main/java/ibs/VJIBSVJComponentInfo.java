/*
 * Describes the scripting component to the visual builder. The constructor loads the component,
 * bean and customizer classes by name, and both the descriptor and the port list are built from
 * them. The icons, component ID, version and contact text come from fixed fields. The help link is
 * read from a resource bundle and resolved against the component class. The deploy list names
 * every file that ships with the component.
 */
package ibs;

import com.sun.jpro.vj.util.ConsoleWarning;
import com.sun.jpropub.vj.vjcomp.SimpleVJComponentInfo;
import com.sun.jpropub.vj.vjcomp.VJComponentDescriptor;
import com.sun.jpropub.vj.vjcomp.VJPortDescriptor;
import com.sun.jpropub.vj.vjcomp.i18nutil.VJMessageCatalog;

import java.awt.Image;
import java.net.URL;
import java.util.ResourceBundle;

public class VJIBSVJComponentInfo extends SimpleVJComponentInfo {
 /**
  * Loaded by name in the constructor. A null here means loading failed, and
  * getVJComponentDescriptor and getVJPortDescriptors then return null.
  */
 private Class vjClass;
 private Class beanClass;
 private Class custClass;
 /**
  * Package prefix joined to simple class names for Class.forName, so "ibs" plus ".VJIBS" gives
  * "ibs.VJIBS". getHelpURL uses it too.
  */
 private String PKG = "ibs";
 private String MANUFACTURER = "EXAMPLECORP";
 private String MANUFACTURER_CONTACT = "Call EXAMPLECORP Customer Support: www.examplecorp.example";
 private String SMALL_IMG =  "VJIBS16.gif";
 private String MEDIUM_IMG = "VJIBS24.gif";
 private String LARGE_IMG =  "VJIBS32.gif";
 private String dispName = "IBS";
 private int COMP_ID = 4;
 private String VERS_ID = "1.0"; 
  

 /**
  * Shared by all instances and loaded once when the class is initialized. If the bundle cannot be
  * found, the exception is discarded and res stays null, which getHelpURL then passes to
  * VJMessageCatalog.
  */
 private static ResourceBundle res = null;
 static 
 {
   try 
   {
    res = ResourceBundle.getBundle("ibs.VJIBSDesignTimeMsgs");
   } 
   
   catch (Exception e) { }
 }
 

 /**
  * All three classes are loaded in one try block. If any lookup fails, every field is reset to
  * null, including those already loaded, and a warning is printed instead of the exception
  * propagating.
  */
 public VJIBSVJComponentInfo() {
  try {
   vjClass = Class.forName(PKG+".VJIBS");
   beanClass = Class.forName(PKG+".IBS");
   custClass = Class.forName(PKG+".VJIBSCustomizer");

  } catch (Exception e) {
    vjClass = null;
    beanClass = null;
    custClass = null;
    ConsoleWarning.printStackTrace(e);
  }
 }

 /**
  * Returns null when the constructor could not load the classes. Otherwise the descriptor pairs
  * the three classes and asks for the customizer to be shown as soon as an instance is created.
  */
 public VJComponentDescriptor getVJComponentDescriptor() {
  if (vjClass != null) {
   VJComponentDescriptor descriptor =
    new VJComponentDescriptor(vjClass, beanClass, custClass);
   descriptor.setCustomizerShownOnInstantiate(true);
   descriptor.setDisplayName(dispName);
   descriptor.setManufacturerName(MANUFACTURER);
   return descriptor;
  } else
  return null;
 }

 /**
  * Declares a single output-only port on the VJIBS class, labelled as carrying the result. It
  * returns null for the same reason as the descriptor: the classes did not load.
  */
 public VJPortDescriptor[] getVJPortDescriptors() {
   if (vjClass == null) {
   // We couldn't load the VJ Component Class.
   return null;
  }
  VJPortDescriptor[] descs = {new VJPortDescriptor
   ("Product of the IBS:", "Sends out the IBS's result", VJPortDescriptor.OUT_ONLY,
    13, vjClass)};
  return descs;
 }

 /**
  * The three icon sizes differ only in the image file name passed to loadImage.
  */
 public Image getSmallImage() {
  return loadImage(SMALL_IMG);
 }

 public Image getMediumImage() {
  return loadImage(MEDIUM_IMG);
 }

 public Image getLargeImage() {
  return loadImage(LARGE_IMG);
 }

 /**
  * The int constant widens to the long this method returns.
  */
 public long getComponentID() {
  return COMP_ID;
 }

 public String getVersionID() {
  return VERS_ID;
 }

 public String getContactInformation() {
  return MANUFACTURER_CONTACT;
 }

 /**
  * The help file name is read from the bundle under "ibs.helpfile" and resolved with
  * Class.getResource relative to the VJIBS class, so a plain name resolves inside the ibs package.
  * Any lookup failure yields null rather than an exception.
  */
 public URL getHelpURL() {
  URL helpURL = null;
  String linkToHelpFile = VJMessageCatalog.getMessage(res, "ibs.helpfile");
  try {
   Class clss = Class.forName(PKG+".VJIBS");
   helpURL = clss.getResource(linkToHelpFile);
  } catch (Exception except) {
   helpURL = null;
  }
  return helpURL;
 }

 /**
  * A fixed list of archive-relative paths using forward slashes: class files, the nested class
  * vbscript$yyabort (which compiles to its own file), native libraries and the message properties.
  * A new class file in the package is not included unless it is added here.
  */
 public String[] getDeployFilesList() {
  String[] deployFilesList = {
   "ibs/IBS.class",
   "ibs/VJIBS.class",
   "ibs/MessageCatalog.class",
   "ibs/RunErr.class",
   "ibs/VBException.class",
   "ibs/VBInfo.class",
   "ibs/Wrapper.class",
   "ibs/VBArray.class",
   "ibs/MB.class",
   "ibs/FUNC_TEM.class",
   "ibs/Obj.class",
   "ibs/MM.class",
   "ibs/InfoDialog.class",
   "ibs/IbsInterp.class",
   "ibs/CompApplet.class",
   "ibs/JarLoader.class",
   "ibs/JarInfo.class",
   "ibs/Ibs_Interpreter.class",
   "ibs/mainParam.class",
   "ibs/vbsload.class",
   "ibs/SimpleClassLoader.class",
   "ibs/Manifest.class",
   "ibs/MessageHeader.class",
   "ibs/sourcecode.class",
   "ibs/Event_Table.class",
   // Script Interpreter
   "ibs/ctrlflow.class",
   "ibs/interp.class",
   "ibs/symbol.class",
   "ibs/symtab.class",
   "ibs/InputStreamProducer.class",
   "ibs/gototable.class",
   "ibs/error.class",
   "ibs/vbscript.class",
   "ibs/vbscript$yyabort.class",
   "ibs/constant.class",
   "ibs/int_union.class",
   "ibs/vbslex.class",
   "ibs/declare.class",
   "ibs/userfunc.class",
   "ibs/function.class",
   "ibs/express.class",
   "ibs/ErrMessage.class",
   "ibs/intlex.class",
   "ibs/interp_union.class",
   "ibs/interprunerr.class",
   "ibs/oleobjectlist.class",
   "ibs/statement.class",
   "ibs/casectrl.class",
   "ibs/forctrl.class",
   "ibs/vbsconst.class",

   // Built-In Math Functions
   "ibs/VBMATH.class",

   // Built-In Misc Functions  
   "ibs/VBMISC.class",

   // Built-In Type Conversion Functions
   "ibs/CONVERT.class",

   // Built-In DataTime Functions
   "ibs/VBDATETIME.class",
   "ibs/VBDateTimeStruct.class",
   "ibs/GGRESULT.class",
   "ibs/UdtDatetime.class",
   
   // Built-In Variant type Functions (Variable management function)
   "ibs/VBFUNC.class",
   "ibs/VBString.class",
   
   // Built-in format Functions
   "ibs/VBFORMAT.class",
      
   // Built-in User-Defined Dialog Funcitons
   "ibs/INB.class",
   "ibs/INPUTDIALOG.class",
   "ibs/SMB.class",
   "ibs/SInfoDialog.class",
   
   // Ole Functions
   "ibs/FUNCMGR.class",
   "ibs/PICTURE.class",
   "ibs/runinterp.class",
   "ibs/VBSTMT.class",
   
   "ibs/ActXOle.dll",
   "ibs/MFC40D.DLL",
   "ibs/MFCO40D.DLL",
   "ibs/MSVCR40D.DLL",
   "ibs/VJIBSDesignTimeMsgs.properties",
   
  };
  return deployFilesList;
 }


}
