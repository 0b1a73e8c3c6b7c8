/*
 * Holds a Visual Basic-style variant value as a type tag plus one value field per kind, with
 * factories, conversions, operators and date formatting over it. Values are built by the newVBInfo
 * family and read back through the static getVB* methods or the instance xxxValue methods. Each of
 * these readers makes a temporary holder of the wanted type and lets VBTypeConvert fill it.
 * VBExpress drives binary expressions: it picks a common type from the two tags, converts both
 * operands to it, and dispatches on an operator character through VBOperate to one method per
 * operator. Dates are day serials in doubleVal with their formatted text in strVal, and object
 * values wrap a Wrapper fed by a per-instance parameter stack for property and method calls.
 */
package ibs;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * Most members are static and take their operands as VBInfo arguments. The object-call members and
 * the xxxValue readers act on this instance.
 */
public class VBInfo implements Serializable {
  /**
   * The first twelve codes are octal literals, so their decimal values run from 0 to 12 in the
   * listed order, and V_ARR is decimal 13. VBExpress relies on this numeric order: when two
   * operands differ, the larger code is normally the type the operation is done in.
   */
  public static final short V_VAR  = 000,      /* VB variant*/
      V_EPT     = 0001,    /* empty variant */
      V_BYT     = 0002,    /* VB byte */
      V_BOL     = 0003,    /* VB boolean */
      V_INT     = 0004,    /* VB short int(short) */
      V_LNG     = 0005,    /* VB long int(int)*/
      V_SGL     = 0006,    /* VB single float(float) */
      V_DBL     = 0007,    /* VB double float(double) */
      V_CUR     = 0010,    /* VB currency */
      V_DATE    = 0011,    /* VB date */
      V_STR     = 0012,    /* VB string */
      V_NULL    = 0013,    /* VB Null */
      V_OBJ     = 0014,    /* VB Object */
      V_ARR     = 13;      /* VB Array  */

  /**
   * Only the field that matches type is meaningful. shortVal serves V_BYT, V_BOL and V_INT, intVal
   * serves V_LNG, and floatVal serves V_SGL. doubleVal serves V_CUR, V_DBL and V_DATE (a day
   * serial), obj serves V_OBJ and array serves V_ARR. strVal holds V_STR text, and it also holds
   * the text of V_BOL, V_DATE and V_NULL values.
   */
  private short type;         /* value type */
  private short shortVal;     /* short int value */
  private int intVal;     /* int value */
  private float floatVal;     /* float value*/
  private double doubleVal;   /* double value*/
  private long longVal;       /* long(64bit) value*/
  private String strVal;  /* string value*/
  private Date date;      /* date value*/
  private Wrapper obj;             /* Object value*/
  private VBArray array;           /* Array value*/
  /**
   * Argument stack for property and method calls on the wrapped object: push_parm appends to it
   * and pop_parm takes values off its end.
   */
  private Vector beanparm = new Vector(10);

  // Creates a new variant-typed VBInfo
  public VBInfo(){
    // Sets only the tag, so strVal stays null. newVBInfo() is the factory that also sets strVal to
    // an empty string.
    this.type = V_VAR;
  }
/*--------------------------------
 *  VB Array variable create etc
 *--------------------------------*/
  public static VBInfo newVBInfo(short subscript,boolean force) {
    VBInfo val = null;

    // Builds an array value whose storage comes from VBArray.newVBArray with the same subscript
    // and force arguments.
    val = new VBInfo();
    val.type = V_ARR;
    val.array = VBArray.newVBArray(subscript,force);
    return val;
  }

  public static VBInfo newVBInfo(VBArray arry) {
    VBInfo val = null;

    val = new VBInfo();
    val.type = V_ARR;
    // The given VBArray is stored by reference, so changes made through either variable are seen
    // by both.
    val.array = arry;
    return val;
  }

  /*--------------------------------
   *  VB Array variable getValue etc
   *--------------------------------*/
  public static VBArray getVBArray(VBInfo val){
    // Returns the array field whatever the tag is, so a value that is not an array gives null
    // here.
    return val.array;
  }


  /*--------------------------------
   *  VB byte (stored as short) variable create etc
   *--------------------------------*/
  public static VBInfo newVBInfo(byte charValue){
    VBInfo val = null;

    val = new VBInfo();
    val.type = V_BYT;
    // The signed Java byte is widened as it is, without the 0..255 check that newVBByte makes.
    val.shortVal = charValue;
    return val;
  }

  public static VBInfo newVBByte(short shortValue) throws VBException{
   VBInfo val = null;

   val = new VBInfo();
   val.type = V_BYT;
   // The range matches the byte conversion in VBTypeConvert: 255 is kept, while 256 or -1 raises
   // error 6 "Overflow".
   if(shortValue >= 0 && shortValue <= 255)
     val.shortVal = shortValue;
   else throw new VBException(6,"Overflow");

   return val;
 }

/*--------------------------------
 * VB var empty empty variable create etc
 *--------------------------------*/

  public static VBInfo newEmpty() {
    VBInfo val = null;

    // Starts from newVBInfo(), so an Empty value carries an empty string and zeros in every
    // numeric field.
    val = newVBInfo();
    val.type = V_EPT;
    return val;
  }

/*--------------------------------
 * VB Null variable create etc
 *--------------------------------*/

  public static VBInfo newNull() {
    VBInfo val = null;

    val = new VBInfo();
    val.type = V_NULL;
    // The marker text is the same one that VBAssign and VBAssignNull store for Null.
    val.strVal = "#NULL#";
    return val;
  }
/*--------------------------------
 * VB Nothing object variable create etc
 *--------------------------------*/

  public static VBInfo newNothing() {
    VBInfo val = null;

    val = new VBInfo();
    val.type = V_OBJ;
    // Nothing is an object tag with no Wrapper. VBTypeConvert and VBis tell it apart from a set
    // object by this null.
    val.obj = null;
    return val;
  }


/*--------------------------------
 *  VB  int variable create etc
 *--------------------------------*/
  public static VBInfo newVBInfo(short shortValue) {
   VBInfo val = null;

   val = new VBInfo();
   val.type = V_INT;
   val.shortVal = shortValue;
   return val;
 }

  public static VBInfo newBool(short shortValue) {
    VBInfo val = null;

    val = newVBInfo();
    val.type = V_BOL;
    // Any nonzero input becomes -1 with the text "True". For example, 5 gives -1 and "True", and
    // only 0 gives 0 and "False".
    if(shortValue != 0) {
      val.strVal = "True";
      val.shortVal = -1;
    } else {
      val.strVal = "False";
      val.shortVal = 0;
    }
    return val;
  }

/*--------------------------------
 *  VB long int variable create etc
 *--------------------------------*/
  public static VBInfo newVBInfo(int intValue) {
    VBInfo val = null;

    val = new VBInfo();
    val.type = V_LNG;
    val.intVal = intValue;
    return val;
 }

/*--------------------------------
 *  VB float VB_Single variable create etc
 *--------------------------------*/
  public static VBInfo newVBInfo(float floatValue) {
   VBInfo val = null;
   val = new VBInfo();
   val.type = V_SGL;
   val.floatVal = floatValue;
   return val;
 }

/*--------------------------------
 * VB double variable create etc
 *--------------------------------*/
  public static VBInfo newVBInfo(double doubleValue) {
   VBInfo val = null;

   val = new VBInfo();
   val.type = V_DBL;
   val.doubleVal = doubleValue;
   return val;
 }

/*--------------------------------
 * VB copy of another variable create etc
 *--------------------------------*/

 public static VBInfo newVBInfo(VBInfo lfs) throws VBException{
   VBInfo val = new VBInfo();

   // VBDataType always answers V_VAR, but VBAssign then overwrites the tag with the source's tag
   // and converts the value into it. The result is therefore a copy of the same type, and an array
   // source shares its VBArray.
   val.type = VBDataType(lfs);
   VBAssign(val,lfs);
   return val;
 }


 /*--------------------------------
 * VB currency variable create etc
 *--------------------------------*/
  public static VBInfo newVBInfo(double value,short scale) {
   VBInfo val = null;

   val = new VBInfo();
   // Currency is kept in doubleVal, exactly as V_DBL is.
   val.type = V_CUR;
   val.doubleVal = value;
   return val;
 }

  public static VBInfo newVBInfo(int VB_year,int VB_month,int VB_day)
    throws VBException{

    VBInfo val = null;
    double a,b,c,t;

    val = newVBInfo();
    val.type = V_DATE;
//Remove overflow!!
    if(VB_year > 9999)
      VB_year = VB_year % 10000;
    // A month above 12 is taken modulo 12, so 13 becomes 1 and 24 becomes 0. A day above 31 is
    // taken modulo 31, so 32 becomes 1.
    if(VB_month > 12)
      VB_month = VB_month % 12;
    if(VB_day > 31)
      VB_day = VB_day % 31;

    // All three parts zero yields serial 0 with empty text, not the text DblToDate would give for
    // 0.
    if(VB_year == 0 && VB_month == 0 && VB_day == 0){
      val.doubleVal = 0;
      val.strVal = "";
    }else {

      // Two-digit years are windowed: 0 to 29 map to 2000 to 2029, and 30 to 99 map to 1930 to
      // 1999. For example, (5,6,7) gives year 2005.
      if(VB_year >= 0 && VB_year < 30)
        VB_year += 2000;
      else if(VB_year >= 30 && VB_year < 100)
        VB_year += 1900;
      // The serial counts 365 days per year since 1900, then adds the leap days and the day within
      // the year. For 2000-01-01: a = 100 * 365 = 36500, b = 24 leap years from 1904 to 1996, and
      // c = dayth = 2, so t = 36526.
      a = (VB_year - 1900) * 365;
      // For years before 1900, the leap days between the year and 1900 are subtracted instead of
      // added.
      if(VB_year >= 1900)
        b = incday(VB_year);
      else
        b = - incday(VB_year);
      c = dayth(VB_year, VB_month, VB_day);
      t = a + b + c;
      val.doubleVal = t;
      val.strVal = DblToDate(val.doubleVal);
    }
    return val;
 }

  public static VBInfo newVBInfo(int VB_year,int VB_month,int VB_day,
                                 int VB_hour,int VB_min,int VB_second)
    throws VBException{

    VBInfo a;
    double b;

    // The time of day is added as a fraction of the date serial. For example, (2000,1,1,12,0,0)
    // gives 36526.5, shown as "1/1/2000 12:00:00 PM".
    a = newVBInfo(VB_year, VB_month, VB_day);
    b = TimeConvertDouble(VB_hour, VB_min, VB_second);
    a.doubleVal += b;
    a.strVal = DblToDate(a.doubleVal);

    return a;
  }

 public static double TimeConvertDouble(int VB_Hour,int VB_Min,int VB_Sec)
   throws VBException{

   // Converts a clock time to a fraction of a day: 6:00:00 is 21600 / 86400 = 0.25. The parts are
   // not range checked, so 36:00:00 gives 1.5.
   return (((VB_Hour * 60 + VB_Min) * 60) + VB_Sec) / (60.0 * 60 * 24);
}

/*--------------------------------
 *  VB string value variable create etc
 *--------------------------------*/

  public static VBInfo newVBInfo(String strValue) {
   VBInfo val = null;

   val = new VBInfo();
   val.type = V_STR;

   val.strVal = strValue;
   return val;
 }


  public static VBInfo newVBInfo() {
    VBInfo val = null;

    val = new VBInfo();
    // Every field is set explicitly, so a variant read before assignment converts to an empty
    // string or zero.
    val.type = V_VAR;
    val.strVal = "";
    val.shortVal = 0;
    val.intVal = 0;
    val.floatVal = (float)0;
    val.doubleVal = 0;
    val.longVal = 0;
    val.date = null;
    val.obj = null;
    val.array = null;
    return val;
 }

 public static VBInfo newVBInfo(Object obj,Class classtype) throws VBException {
   VBInfo a = null;
   String name;

   // The match uses Class.getName(), so primitive classes such as int are matched by their keyword
   // name. obj must be the matching boxed type, or the cast throws ClassCastException.
   name = classtype.getName();
   if( name.equals("int") ){
         a = newVBInfo(((Integer)obj).intValue());
   } else if( name.equals("long") ) {
         // A Java long has no 64-bit tag here, so it is stored as a Double (V_DBL) value.
         a = newVBInfo((double)((Long)obj).longValue());
   } else if( name.equals("float") ) {
         a = newVBInfo(((Float)obj).floatValue());
   } else if( name.equals("double") ) {
         a = newVBInfo(((Double)obj).doubleValue());
   } else if( name.equals("java.lang.String") ) {
         a = newVBInfo(((String)obj).toString());
   } else if( name.equals("boolean") ) {
       if( ((Boolean)obj).booleanValue() )
         a = newBool((short)-1);
       else
         a = newBool((short)0);
   } else {
         // Every other class, boxed types such as java.lang.Integer included, is wrapped as an
         // object value.
         a = newVBInfo();
         a.type = V_OBJ;
         a.obj = new Wrapper(obj);
   }
   return a;
 }

 public static VBInfo newVBInfo(Wrapper obj) {
   // The given Wrapper is used as it is, not wrapped a second time.
   VBInfo a = newVBInfo();
   a.obj = obj;
   a.type = V_OBJ;
   return a;
 }

/******************************************
 *
 *    get Var value etc
 *******************************************/

  public static String getVBDate(VBInfo Var) throws VBException{
    VBInfo A;

    // Every static reader follows this pattern: a temporary holder tagged with the wanted type is
    // filled by VBTypeConvert, and the matching field is returned. Conversion errors such as
    // Overflow or Type mismatch propagate to the caller.
    A = new VBInfo();
    A.type = V_DATE;
    VBTypeConvert(A,Var);
    return A.strVal;
  }
/*--------------------------------
 *  VB getShort value etc return short type value
 *--------------------------------*/
  public static short getVBInteger(VBInfo Var) throws VBException{
    VBInfo A;

    A = new VBInfo();
    A.type = V_INT;
    // An Integer result is 16-bit. A Long outside -32768 to 32767 raises Overflow, while floating
    // and string sources are rounded by flt2v_int.
    VBTypeConvert(A,Var);
    return A.shortVal;
 }

/*--------------------------------
 *  VB getLong value etc return int type value
 *--------------------------------*/
  public static int getVBLong(VBInfo Var) throws VBException{
    VBInfo A;

    A = new VBInfo();
    A.type = V_LNG;
    VBTypeConvert(A,Var);
    return A.intVal;
 }

/*--------------------------------
 *  VB getByte value etc return short type value
 *--------------------------------*/
  public static short getVBByte(VBInfo Var)throws VBException{
    VBInfo A;

    A = new VBInfo();
    A.type = V_BYT;
    // The byte conversion throws error 6 for results outside 0 to 255.
    VBTypeConvert(A,Var);
    return A.shortVal;
 }

/*--------------------------------
 *  VB getsingle value etc return float type value
 *--------------------------------*/
  public static float getVBSingle(VBInfo Var) throws VBException{
    VBInfo A;

    A = new VBInfo();
    A.type = V_SGL;
    VBTypeConvert(A,Var);
    return A.floatVal;
 }
/*--------------------------------
 * VBVar get double value etc return double type
 *--------------------------------*/
  public static double getVBDouble(VBInfo Var) throws VBException{
    VBInfo A;

    A = new VBInfo();
    A.type = V_DBL;
    VBTypeConvert(A,Var);
    return A.doubleVal;
 }

/*--------------------------------
 *  VB getSTring value etc return String type value
 *--------------------------------*/
  public static String getVBString(VBInfo Var) throws VBException{
    VBInfo A = new VBInfo();
    A.type = V_STR;
    // Numbers become text without a decimal point when they are whole, and Booleans and dates give
    // their stored text.
    VBTypeConvert(A,Var);
    return A.strVal;
 }

  public static VBInfo getVBVariant(VBInfo Var) throws VBException{
    VBInfo A = new VBInfo();
    A.type = V_VAR;
    // A V_VAR target takes over the source's tag, so the returned holder is a typed copy. For
    // example, a Long 7 comes back as V_LNG 7.
    VBTypeConvert(A,Var);
    return A;
  }

/******************************************
 *
 *    VB variable type convert etc
 *******************************************/

 public static void VBTypeConvert(VBInfo lfs,VBInfo rfs) throws VBException {

    short srcType,destType;

    // lfs supplies the wanted type and receives the value, and rfs is only read. Each outer case
    // is a destination type, and each inner case is a source type.
    destType = VBDataTrueType(lfs);
    srcType = VBDataTrueType(rfs);

    switch(destType) {
     // A variant, Null or Empty destination copies the source's field and then takes the source's
     // tag.
     case V_VAR:
     case V_NULL:
     case V_EPT://V_VAR and V_EPT is the same
        switch(srcType) {
         case V_VAR:
         case V_EPT:
           lfs.strVal = "";
           break;

         case V_BYT:
           lfs.shortVal = rfs.shortVal;
           break;
         case V_LNG:
           lfs.intVal = rfs.intVal;
           break;
         case V_SGL:
           lfs.floatVal = rfs.floatVal;
           break;
         case V_DATE:
           lfs.doubleVal = rfs.doubleVal;
           lfs.strVal = rfs.strVal;
           break;
         case V_CUR:
         case V_DBL:
           lfs.doubleVal = rfs.doubleVal;
           break;
         case V_STR:
           lfs.strVal = rfs.strVal;
           break;
         case V_BOL:
           lfs.shortVal = rfs.shortVal;
           lfs.strVal = rfs.strVal;
           break;
         case V_INT:
           lfs.shortVal = rfs.shortVal;
           break;
         case V_NULL:
           // Null cannot be copied into a variant. Callers that want to keep Null, such as
           // VBAssign, handle it before calling this method.
           throw new VBException(96,"Invalid use of Null");
         case V_OBJ:
           if(rfs.obj == null)
             throw new VBException(88,"Object variable or with block variable not set");
           else
             throw new VBException(88,"Type Mismatch");

       }
       // Because of this line, converting Integer 5 into a variant gives V_INT 5, and an Empty
       // source leaves the destination tagged Empty.
       lfs.type = srcType;
       break;
     case V_BYT:
       switch(srcType) {
         case V_VAR:
         case V_EPT:
           // Empty converts to 0 for every numeric destination.
           lfs.shortVal = (short)0;
           break;
         case V_BYT:
           lfs.shortVal = rfs.shortVal;
           break;
         case V_BOL:
         case V_INT:
           lfs.shortVal = rfs.shortVal;
           break;
         case V_LNG:
           lfs.shortVal =  (short)rfs.intVal;
           break;
         case V_SGL:
           lfs.shortVal =  flt2v_int(rfs.floatVal);
           break;
         case V_CUR:
         case V_DATE:
         case V_DBL:
           lfs.shortVal =  flt2v_int(rfs.doubleVal);
           break;
         case V_STR:
           lfs.shortVal =  flt2v_int(str2_dbl(rfs.strVal));
           break;

         case V_NULL:
           throw new VBException(96,"Invalid use of Null");
         case V_OBJ:
           if(rfs.obj == null)
             throw new VBException(88,"Object variable or with block variable not set");
           else
             throw new VBException(88,"Type Mismatch");
       }
       // The range is checked after conversion, so Long 300, or a string such as "-1", raises
       // error 6.
       if(lfs.shortVal < 0 || lfs.shortVal > 255) {
         throw new VBException(6,"Overflow");
       }
     break;
     case V_BOL:
       String strValue = null;
       double floatValue = 0;
       VBInfo boolValue = null;

       // Non-string sources are tested through their double value. Zero gives False and anything
       // else gives True, stored as -1 with "True". A string gives False when empty, "False" or a
       // number's text that reads as zero. The target keeps type V_BOL.
       if(srcType != V_STR)
         floatValue = getVBDouble(rfs);
       else {
         strValue = getVBString(rfs);
         try {
           // " false " and numeric text such as "0.0" both count as False. Text that str2_dbl
           // cannot parse, such as "yes", throws inside the try; the exception is swallowed and
           // the value becomes True.
           if(strValue.trim().equalsIgnoreCase("False") || str2_dbl(strValue) == 0)
             strValue = "";
         } catch(VBException e) {
         }
       }
       if(floatValue == 0 && (strValue==null || strValue.length() == 0))
         boolValue = newBool((short)0);
       else
         boolValue = newBool((short)-1);
       lfs.shortVal = boolValue.shortVal;
       lfs.strVal = boolValue.strVal;
     break;
     case V_INT:
       switch(srcType) {
         case V_VAR:
         case V_EPT:
           lfs.shortVal = 0;
           break;
         case V_BOL:
         case V_INT:
           lfs.shortVal = rfs.shortVal;
           break;
         case V_BYT:
           lfs.shortVal = rfs.shortVal;
           break;
         case V_LNG:
           // The narrowing is checked by comparing back: Long 40000 casts to -25536, which differs
           // from 40000, so error 6 is raised.
           lfs.shortVal = (short)rfs.intVal;
           if(lfs.shortVal != rfs.intVal)
             throw new VBException(6,"Overflow");
           break;
         case V_SGL:
           // Floating and string sources are rounded half away from zero on their first decimal,
           // so 2.5 gives 3 and -2.5 gives -3.
           lfs.shortVal =  flt2v_int(rfs.floatVal);
           break;
         case V_CUR:
         case V_DATE:
         case V_DBL:
           lfs.shortVal =  flt2v_int(rfs.doubleVal);
           break;
         case V_STR:
           lfs.shortVal = flt2v_int(str2_dbl(rfs.strVal));
           break;

         case V_NULL:
           throw new VBException(96,"Invalid use of Null");
         case V_OBJ:
           if( rfs.obj == null)
             throw new VBException(88,"Object variable or with block variable not set");
           else
             throw new VBException(88,"Type Mismatch");
       }
       break;
     case V_LNG:
       switch(srcType) {
         case V_VAR:
         case V_EPT:
           lfs.intVal = 0;
           break;
         case V_BOL:
         case V_INT:
           lfs.intVal = rfs.shortVal;
           break;
         case V_BYT:
           lfs.intVal = rfs.shortVal;
           break;
         case V_LNG:
           lfs.intVal = rfs.intVal;
           break;
         case V_SGL:
           lfs.intVal =  flt2v_lng(rfs.floatVal);
           break;
         case V_CUR:
         case V_DATE:
         case V_DBL:
           // flt2v_lng raises error 89 when the double lies outside the int range.
           lfs.intVal =  flt2v_lng(rfs.doubleVal);
           break;
         case V_STR:
           lfs.intVal = flt2v_lng(str2_dbl(rfs.strVal));
           break;
         case V_NULL:
           throw new VBException(96,"Invalid use of Null");
         case V_OBJ:
           if( rfs.obj == null)
             throw new VBException(88,"Object variable or with block variable not set");
           else
             throw new VBException(88,"Type Mismatch");
       }
       break;
     case V_SGL:
       switch(srcType) {
         case V_VAR:
         case V_EPT:
           lfs.floatVal = 0;
           break;
         case V_BOL:
         case V_INT:
           lfs.floatVal = rfs.shortVal;
           break;
         case V_BYT:
           lfs.floatVal = rfs.shortVal;
           break;
         case V_LNG:
           lfs.floatVal = rfs.intVal;
           break;
         case V_SGL:
           lfs.floatVal = rfs.floatVal;
           break;
         case V_CUR:
         case V_DATE:
         case V_DBL:
           // Narrowing to float can lose digits, for example 0.1 stored as a double is not 0.1f
           // exactly.
           lfs.floatVal = (float)rfs.doubleVal;
           break;
         case V_STR:
           lfs.floatVal = (float)str2_dbl(rfs.strVal);
           break;
         case V_NULL:
           throw new VBException(96,"Invalid use of Null");
         case V_OBJ:
           if( rfs.obj == null)
             throw new VBException(88,"Object variable or with block variable not set");
           else
             throw new VBException(88,"Type Mismatch");
       }
       break;
     case V_CUR:
     case V_DBL:
     case V_DATE:
       switch(srcType) {
         case V_VAR:
         case V_EPT:
           lfs.doubleVal = 0;
           break;
         case V_BOL:
         case V_INT:
           lfs.doubleVal = rfs.shortVal;
           break;
         case V_BYT:
           lfs.doubleVal = rfs.shortVal;
           break;
         case V_LNG:
           lfs.doubleVal = rfs.intVal;
           break;
         case V_SGL:
           lfs.doubleVal = rfs.floatVal;
           break;
         case V_CUR:
         case V_DBL:
           lfs.doubleVal = rfs.doubleVal;
           break;
         case V_DATE:
           lfs.doubleVal = rfs.doubleVal;
           break;
         case V_STR:
           // String text must parse under str2_dbl's rules, or Type mismatch (3) is raised.
           lfs.doubleVal = str2_dbl(rfs.strVal);
           break;
         case V_NULL:
           throw new VBException(96,"Invalid use of Null");
         case V_OBJ:
           if( rfs.obj == null)
             throw new VBException(88,"Object variable or with block variable not set");
           else
             throw new VBException(88,"Type Mismatch");
       }
       // only dates carry a formatted string
       if(destType == V_DATE)
         lfs.strVal = DblToDate(lfs.doubleVal);
     break;
     case V_STR:

       switch(srcType) {
         case V_VAR:
         case V_EPT:
           lfs.strVal = "";
           break;
         case V_BOL:
           lfs.strVal = rfs.strVal;
           break;
         case V_BYT:
           lfs.strVal = (new Integer(rfs.shortVal)).toString();
           break;
         case V_NULL:
           throw new VBException(96,"Invalid use of Null");
         case V_OBJ:
           if( rfs.obj == null)
             throw new VBException(88,"Object variable or with block variable not set");
           else
             throw new VBException(88,"Type Mismatch");
         case V_INT:
           lfs.strVal = (new Integer(rfs.shortVal)).toString();
           break;
         case V_LNG:
           lfs.strVal = (new Integer(rfs.intVal)).toString();
           break;
         case V_SGL:
           // A whole value drops its fraction in the text: 3.0f gives "3", while 2.5f gives "2.5".
           if(rfs.floatVal == (long)rfs.floatVal)
             lfs.strVal = (new Long((long)rfs.floatVal)).toString();
           else
             lfs.strVal = (new Float(rfs.floatVal)).toString();
           break;

         case V_CUR:
         case V_DBL:
           // Values beyond the long range fail the whole check and fall to Double.toString, so
           // 1e20 gives "1.0E20".
           if(rfs.doubleVal == (long)rfs.doubleVal)
             lfs.strVal = (new Long((long)rfs.doubleVal)).toString() ;
           else
             lfs.strVal = (new Double(rfs.doubleVal)).toString();
           // Double.toString writes positive infinity as "Infinity", which is replaced by the text
           // "1.#INF".
           if( 0 == lfs.strVal.compareTo("Infinity")) {
             lfs.strVal = "1.#INF";
           }
           break;
         case V_STR:
            lfs.strVal = rfs.strVal;
           break;
         case V_DATE:
           // A date source already carries its formatted text, so that text is copied.
           lfs.strVal = rfs.strVal;
           break;
       }
     break;
     case V_OBJ:
       // Only another object value, set or Nothing, can be assigned to an object destination, and
       // the Wrapper reference is shared.
       if(srcType == V_OBJ) {
         lfs.obj = rfs.obj;
       } else if(rfs.obj == null)
         throw new VBException(88,"Object variable or with block variable not set");
       else
         throw new VBException(88,"Type Mismatch");
     break;
    }
  }

/******************************************
 *
 *    VB operation etc
 *******************************************/

  public static VBInfo VBExpress(VBInfo a,VBInfo b,char order) throws VBException {

    VBInfo retValue = new VBInfo();
    VBInfo La = new VBInfo();
    VBInfo Lb = new VBInfo();
    short a_type,b_type,p_type;



    a_type = a.type;
    b_type = b.type;
    // Null in either operand makes the whole expression Null, before any type check, even for &
    // and comparisons.
    if(a_type == V_NULL || b_type == V_NULL )
    {
        retValue = newNull();
        return retValue;
    }

    if(a_type == V_EPT)
      a_type = V_VAR;
    if(b_type == V_EPT)
      b_type = V_VAR;

    // Object operands are allowed only with the 'S' (Is) operator. Any other operator raises error
    // 34.
    if(a_type == V_OBJ || b_type == V_OBJ ) {
      if(order != 'S')
      throw new VBException(34,"Object variable or with block variable not set");
    }

    // The larger tag wins the promotion, except for strings. A string mixed with a lower numeric
    // type is done as Double: Integer 3 + "4" takes max 10 (V_STR), min 4 < 7 becomes V_DBL, and
    // the result is 7.0. Two strings stay V_STR, so + concatenates them.
    p_type = a_type > b_type ? a_type : b_type;
    if(p_type == V_STR) {
      p_type = a_type < b_type ? a_type : b_type;
      if(p_type < V_DBL)
        p_type = V_DBL;

      // Empty combined with a string is done as a string, so Empty + "x" gives "x".
      if(a_type == V_VAR || b_type == V_VAR)
        p_type = V_STR;
    }
    // Two Empty operands are done as Integer, so Empty + Empty gives Integer 0.
    if(p_type == V_VAR)
      p_type = V_INT;

    if(p_type == V_NULL) {
      if(order == '&')
        p_type = V_STR;
      else
        throw new VBException(96,"Invalid use of Null");
    }
    // & always joins text, whatever the operand types are.
    if(order == '&')
      p_type = V_STR;
    // Dates are computed as plain doubles, then re-tagged and re-formatted after the operation,
    // unless it is a comparison, whose result stays a Boolean.
    if(p_type != V_DATE) {
      La.type = p_type;
      Lb.type = p_type;
    } else {
      La.type = V_DBL;
      Lb.type = V_DBL;
    }

    // Both operands are converted into fresh holders, so a and b are never changed by the
    // expression.
    VBTypeConvert(La,a);
    VBTypeConvert(Lb,b);

    VBOperate(La,order,Lb,retValue);
    La = null;
    Lb = null;
    if(p_type == V_DATE && retValue.type != V_BOL) {
      retValue.type = V_DATE;
      retValue.strVal = DblToDate(retValue.doubleVal);
    }
    return retValue;
  }

/******************************************
 *
 *    Operate etc
 *******************************************/

public static void VBOperate(VBInfo a,char order,VBInfo b,VBInfo c) throws VBException {

    // Operator codes: & join, + add, - subtract, * multiply, / divide, \ integer divide, ^ power,
    // M Mod, O Or, X Xor, A And, E Eqv, I Imp. Every other character falls to the comparison
    // branch.
    switch(order) {
        case '&':
         VBLink(a,b,c);
         break;
        case '+':
         VBAdd(a,b,c);
         break;
        case '-':
         VBSub(a,b,c);
         break;
        case '*':
         VBMul(a,b,c);
        break;
        case '/':
         VBDiv(a,b,c);
        break;
        case '\\':
         VBDdiv(a,b,c);
        break;
        case '^':
         VBPow(a,b,c);
        break;
        case 'M':
        VBMod(a,b,c);
        break;
        case 'O':
        VBOr(a,b,c);
        break;
        case 'X':
          VBXor(a,b,c);
        break;
        case 'A':
         VBAnd(a,b,c);
        break;
        case 'E':
        VBEqv(a,b,c);
        break;
        case 'I':
         VBImp(a,b,c);
        break;
        // object identity (Is)
        case 'S':
          VBis(a,b,c);
        break;
        default:
          // Comparisons always give a Boolean. An operator character that VBlogicOperate does not
          // know gives False.
          c.type = V_BOL;    // boolean(short) value
          VBlogicOperate(a,order,b,c);
          if(c.shortVal == -1)
            c.strVal = "True";
          else
            c.strVal = "False";
    }
}
/******************************************
 *
 *    Add operation etc
 *******************************************/

 public static void VBAdd(VBInfo a,VBInfo b,VBInfo result) throws VBException {

     // Both operands already share a.type, as VBExpress arranges. The sum is formed in double so
     // that setVBDataTypeValue can widen it: Integer 30000 + 30000 = 60000 becomes V_LNG, and True
     // + True = -2 becomes V_INT.
     switch(a.type)
     {
      case V_INT:
      case V_BOL:
      case V_BYT:
         result.setVBDataTypeValue(a.type,(((double)a.shortVal)+b.shortVal));
         break;
       case V_LNG:
         result.setVBDataTypeValue(a.type,(((double)a.intVal)+b.intVal));
         break;
       case V_SGL:
         result.setVBDataTypeValue(a.type,(((double)a.floatVal)+b.floatVal));
         break;
       case V_CUR:
       case V_DBL:
         result.setVBDataTypeValue(((a.doubleVal)+b.doubleVal));
         break;
       case V_STR:
         // Strings reach here only when both operands were strings, so + joins them.
         result.setVBDataTypeValue(a.strVal.concat(b.strVal));
         break;
       case V_OBJ:
       throw new VBException(34,"Object variable or with block variable not set");
     }
 }

/******************************************
 *
 *    Sub operation etc
 *******************************************/

 public static void VBSub(VBInfo a,VBInfo b,VBInfo result) throws VBException {

   switch(a.type)
   {
    case V_INT:
    case V_BOL:
    case V_BYT:
       result.setVBDataTypeValue(a.type,(((double)a.shortVal)-b.shortVal));
      break;
     case V_LNG:
       result.setVBDataTypeValue(a.type,(((double)a.intVal)-b.intVal));
       break;
     case V_SGL:
       result.setVBDataTypeValue(a.type,(((double)a.floatVal)-b.floatVal));
       break;
     case V_CUR:
     case V_DBL:
       // Currency and Double results are always tagged V_DBL.
       result.setVBDataTypeValue(((a.doubleVal)-b.doubleVal));
       break;
     case V_STR:
       // Subtracting strings parses both as numbers, so "5" - "2" gives Double 3.0.
       result.setVBDataTypeValue((str2_dbl(a.strVal)-str2_dbl(b.strVal)));
       break;
     case V_OBJ:
     throw new VBException(34,"Object variable or with block variable not set");
   }
 }

/******************************************
 *
 *    Mul operation etc
 *******************************************/

 public static void VBMul(VBInfo a,VBInfo b,VBInfo result) throws VBException {

   // This tag is kept only for types the switch does not handle. Every handled case sets the tag
   // again through setVBDataTypeValue.
   result.type = a.type;
   switch(a.type)
   {
    case V_INT:
    case V_BOL:
    case V_BYT:
       result.setVBDataTypeValue(a.type,(((double)a.shortVal)*b.shortVal));
      break;
     case V_LNG:
       result.setVBDataTypeValue(a.type,(((double)a.intVal)*b.intVal));
       break;
     case V_SGL:
       result.setVBDataTypeValue(a.type,(((double)a.floatVal)*b.floatVal));
       break;
     case V_CUR:
     case V_DBL:
       result.setVBDataTypeValue(a.doubleVal*b.doubleVal);
       break;
     case V_STR:
       result.setVBDataTypeValue((str2_dbl(a.strVal)*str2_dbl(b.strVal)));
       break;
     case V_OBJ:
       throw new VBException(34,"Object variable or with block variable not set");
   }

 }

/******************************************
 *
 *    Div operation etc
 *******************************************/

  public static void VBDiv(VBInfo a,VBInfo b,VBInfo result) throws VBException {

    // Division always gives a Double, so Integer 7 / 2 gives 3.5. A zero divisor raises error 96
    // before the division.
    switch(a.type)
    {
     case V_INT:
     case V_BOL:
     case V_BYT:
       if(b.shortVal == 0)
         throw  new VBException(96, "Division by zero.");
       // The short is cast to double before dividing, so the fraction is kept instead of being
       // truncated by Java integer division.
       result.setVBDataTypeValue(((double)a.shortVal)/b.shortVal);
       break;
      case V_LNG:
        if(b.intVal == 0)
          throw  new VBException(96, "Division by zero.");
        result.setVBDataTypeValue(((double)a.intVal)/b.intVal);
     break;
      case V_SGL:
        if(b.floatVal == 0.0)
          throw  new VBException(96, "Division by zero.");
         result.setVBDataTypeValue((a.floatVal)/b.floatVal);
        break;
      case V_CUR:
      case V_DBL:
        if(b.doubleVal == 0.0)
          throw  new VBException(96, "Division by zero.");
         result.setVBDataTypeValue((a.doubleVal/b.doubleVal));
        break;
      case V_STR:
        if(str2_dbl(b.strVal) == 0.0)
          throw  new VBException(96, "Division by zero.");
        result.setVBDataTypeValue((str2_dbl(a.strVal)/str2_dbl(b.strVal)));
        break;
      case V_OBJ:
      throw new VBException(34,"Object variable or with block variable not set");
    }
  }

/******************************************
 *
 *    Ddiv operation etc
 *******************************************/

   public static void VBDdiv(VBInfo a,VBInfo b,VBInfo result) throws VBException {

     // Integer division truncates toward zero, as Java does, so -7 \ 2 gives -3. Floating and
     // string operands are first rounded by flt2v_lng: 7.6 \ 2.4 becomes 8 \ 2 = 4, tagged V_LNG.
     switch(a.type)
     {
      case V_INT:
      case V_BOL:
      case V_BYT:
        if(b.shortVal == 0)
          throw  new VBException(96, "Division by zero.");
        // The tag is set before the value, because Assign_Type reads only a's tag and the quotient
        // then goes into the field that the tag selects.
        Assign_Type(a, result);
        result.shortVal =  (short)(a.shortVal / b.shortVal);
        break;
       case V_LNG:
         if(b.intVal == 0)
           throw  new VBException(96, "Division by zero.");
         Assign_Type(a, result);
         result.intVal =  (a.intVal / b.intVal);
         break;
       case V_SGL:
         // The zero test uses the rounded divisor, so 0.4 counts as zero and raises error 96.
         if(flt2v_lng(b.floatVal) == 0)
           throw  new VBException(96, "Division by zero.");
         Assign_Type(a, result);
         result.intVal =  flt2v_lng(a.floatVal) / flt2v_lng(b.floatVal);
         break;
       case V_DBL:
         if(flt2v_lng(b.doubleVal) == 0)
           throw  new VBException(96, "Division by zero.");
         Assign_Type(a, result);
         result.intVal =  flt2v_lng(a.doubleVal) / flt2v_lng(b.doubleVal);
         break;
       case V_STR:
         if(flt2v_int(str2_dbl(b.strVal)) == 0)
           throw  new VBException(96, "Division by zero.");
         Assign_Type(a, result);
         result.intVal =  flt2v_lng(str2_dbl(a.strVal)) / flt2v_lng(str2_dbl(b.strVal));
         break;
       case V_OBJ:
         throw new VBException(34,"Object variable or with block variable not set");
     }
   }

   public static void Ass_TypeAndValue(VBInfo valu,int sec) throws VBException {
     // An int that fits 16 bits becomes Integer, and any other int becomes Long. For example,
     // 40000 gives V_LNG 40000.
     if(  sec >= Short.MIN_VALUE && sec <= Short.MAX_VALUE ) {
       valu.shortVal = (short)sec;
       valu.type = VBInfo.V_INT;
     }
     else if(  sec >= Integer.MIN_VALUE && sec <= Integer.MAX_VALUE ) {
       valu.intVal = sec;
       valu.type = VBInfo.V_LNG;
     }
     else
       throw  new VBException(89, "Overflow");
   }

  public static void VBis(VBInfo a,VBInfo b,VBInfo result) throws VBException
  {

    // The result is tagged Boolean before the operand check, so it keeps that tag even when error
    // 99 is thrown.
    result.type = V_BOL;
    if(a.type == V_OBJ && b.type == V_OBJ)
    {
      if(a.obj == null  && b.obj == null)//null is null
      {
        result.shortVal = -1;
        result.strVal =  "True";
        return ;
      }
      else if((a.obj == null  && b.obj != null) ||
        (b.obj == null  && a.obj != null))
       {
        result.shortVal = 0;
        result.strVal =  "False";
        return ;
      }

      // Objects are compared with equals on the wrapped objects. Nothing Is Nothing gives True,
      // and Nothing against a set object gives False. Any non-object operand raises error 99.
      if(a.obj.getObject().equals(b.obj.getObject()))
       {
         result.shortVal = -1;
         result.strVal =  "True";
       }
       else
      {
       result.shortVal = 0;
       result.strVal =  "False";
      }
    }
    else
      throw new VBException(99,"Object required");
  }

/******************************************
 *
 *    Assign_Type etc
 *******************************************/

  public static void Assign_Type(VBInfo a,VBInfo result) throws VBException {

  // Boolean results of \ and Mod become Integer. Types above Long (Single, Double, Currency, Date,
  // String and others) become Long, and Byte, Integer and Long keep their own tag.
  if(a.type == V_BOL)
    result.type = V_INT;
  else
    if(a.type > V_LNG)
      result.type = V_LNG;
    else
      result.type = a.type;
 }
/******************************************
 *
 *    Mod operation etc
 *******************************************/

   public static void VBMod(VBInfo a,VBInfo b,VBInfo result) throws VBException {

      // The remainder takes the dividend's sign, as Java % does, so -7 Mod 2 gives -1. Floating
      // operands are rounded first: 7.6 Mod 2.4 becomes 8 Mod 2 = 0.
      switch(a.type)
      {
       case V_INT:
       case V_BOL:
       case V_BYT:
         if(b.shortVal == 0)
           throw  new VBException(96, "Division by zero.");
         Assign_Type(a, result);
         result.shortVal =  (short)(a.shortVal % b.shortVal);
         break;
        case V_LNG:
          if(b.intVal == 0)
            throw  new VBException(96, "Division by zero.");
          Assign_Type(a, result);
          result.intVal =  (a.intVal % b.intVal);
          break;
        case V_SGL:
          if(flt2v_lng(b.floatVal) == 0)
            throw  new VBException(96, "Division by zero.");
          Assign_Type(a, result);
          result.intVal =  flt2v_lng(a.floatVal) % flt2v_lng(b.floatVal);
          break;
        case V_DBL:
          if(flt2v_lng(b.doubleVal) == 0)
            throw  new VBException(96, "Division by zero.");
          Assign_Type(a, result);
          result.intVal =  flt2v_lng(a.doubleVal) % flt2v_lng(b.doubleVal);
          break;
        case V_STR:
          if(flt2v_lng(str2_dbl(b.strVal)) == 0)
            throw  new VBException(96, "Division by zero.");
          Assign_Type(a, result);
          result.intVal =  flt2v_lng(str2_dbl(a.strVal)) % flt2v_lng(str2_dbl(b.strVal));
          break;
        case V_OBJ:
          throw new VBException(34,"Object variable or with block variable not set");
      }
    }

/******************************************
 *
 *    Pow operation etc
 *******************************************/

    public static void VBPow(VBInfo a,VBInfo b,VBInfo result) throws VBException {

      // Power is always done in Double after converting both operands, so 2 ^ 10 gives 1024.0.
      result.type = V_DBL;
      result.doubleVal = VB_pow(getVBDouble(a),getVBDouble(b));
    }

/**********************************
 * string link etc
 **********************************/

       public static void VBLink(VBInfo a,VBInfo b,VBInfo result) throws VBException {

          result.type = V_STR;

         // Each side goes through getVBString, so numbers are joined as their text: 1 & 2.5 gives
         // "12.5".
         result.strVal = getVBString(a) + getVBString(b);
       }

/**********************************
 * Imp etc
 *******************************/
      public static void VBImp(VBInfo a,VBInfo b,VBInfo result) throws VBException {

        // The result is Boolean only when the left operand is Boolean, which after VBExpress means
        // both were. Mixed operands give Integer, whose text is still set to True or False from
        // its value.
        if(a.type != V_BOL)
         result.type = V_INT;
        else
          result.type = V_BOL;
        // Imp is ~(a & ~b): True Imp False gives ~(-1 & -1) = 0, and False Imp anything gives ~0 =
        // -1. Operands go through getVBInteger, so a Long outside 16 bits raises Overflow.
        result.shortVal = (short)VB_imp(getVBInteger(a),getVBInteger(b));
        if(result.shortVal == 0)
          result.strVal = "False";
        else
          result.strVal = "True";
      }

/**********************************
 * eqv etc
 ***********************************/

     public static void VBEqv(VBInfo a,VBInfo b,VBInfo result) throws VBException {

       if(a.type != V_BOL)
        result.type = V_INT;
       else
         result.type = V_BOL;

       // Eqv is ~(a ^ b), so True Eqv True gives ~0 = -1, and 5 Eqv 3 gives ~6 = -7.
       result.shortVal = (short)VB_eqv(getVBInteger(a),getVBInteger(b));
       if(result.shortVal == 0)
         result.strVal = "False";
       else
         result.strVal = "True";
     }

/**********************************
 * And etc
 ***********************************/

    public static void VBAnd(VBInfo a,VBInfo b,VBInfo result) throws VBException {

      if(a.type != V_BOL)
       result.type = V_INT;
      else
        result.type = V_BOL;

      // And works bit by bit on 16-bit values, so True And 6 gives -1 & 6 = 6, an Integer 6 whose
      // text is "True".
      result.shortVal = (short)VB_and(getVBInteger(a),getVBInteger(b));
      if(result.shortVal == 0)
        result.strVal = "False";
      else
        result.strVal = "True";
    }

/**********************************
 * Or etc
 ***********************************/

     public static void VBOr(VBInfo a,VBInfo b,VBInfo result) throws VBException {

       if(a.type != V_BOL)
        result.type = V_INT;
       else
         result.type = V_BOL;

       // Or works bit by bit, so 4 Or 1 gives 5 and False Or False gives 0.
       result.shortVal = (short)VB_or(getVBInteger(a),getVBInteger(b));
       if(result.shortVal == 0)
         result.strVal = "False";
       else
         result.strVal = "True";
     }

/**********************************
 * Xor etc
 ***********************************/
     public static void VBXor(VBInfo a,VBInfo b,VBInfo result) throws VBException {

       if(a.type != V_BOL)
        result.type = V_INT;
       else
         result.type = V_BOL;

       // Xor works bit by bit, so True Xor True gives 0 and 6 Xor 3 gives 5.
       result.shortVal = (short)VB_xor(getVBInteger(a),getVBInteger(b));
       if(result.shortVal == 0)
         result.strVal = "False";
       else
         result.strVal = "True";
     }
/**********************************
 * logic etc
 ***********************************/

      public static void VBlogicOperate(VBInfo a,char order,VBInfo b,VBInfo c) throws VBException {

           short pram = 0;

           // Maps operator characters to the comparison codes that logicOperate understands: 'L'
           // means <=, 'G' means >=, 'N' means <>, and >, < and = keep their meaning. Any other
           // character leaves 0, and every comparison then answers False.
           switch(order){
             case 'L':
             pram = 4;
             break;
             case 'G':
             pram = 3;
             break;
             case 'N':
             pram = 5;
             break;
             case '>':
             pram = 1;
             break;
             case '<':
             pram = 2;
             break;
             case '=':
             pram = 6;
             break;
           }

          // Both operands already share a.type. Byte, Boolean and Integer compare as shorts,
          // Currency as double, and strings by text.
          switch(a.type) {
            case V_BOL:
            case V_INT:
            case V_BYT:
              c.shortVal = logicOperate(a.shortVal,b.shortVal,pram);
            break;
            case V_LNG:
              c.shortVal = logicOperate(a.intVal,b.intVal,pram);
            break;
            case V_SGL:
              c.shortVal = logicOperate(a.floatVal,b.floatVal,pram);
            break;
            case V_CUR:
            case V_DBL:
              c.shortVal = logicOperate(a.doubleVal,b.doubleVal,pram);
            break;
            case V_STR:
              c.shortVal = logicOperate(a.strVal,b.strVal,pram);
            break;
            case V_OBJ:
              throw new VBException(34,"Object variable or with block variable not set");
          }
     }

/*-------------------------------------------
 * logic int etc
 --------------------------------------------*/
     public static short logicOperate(int a,int b,short pram) {

       short Value = 0;
       // Codes 1 to 6 are >, <, >=, <=, <> and =. A true comparison gives -1, and a false one or
       // an unknown code gives 0.
       switch(pram){
         case 1:
           if(a > b)
             Value = -1;
           break;
         case 2:
           if(a < b)
             Value = -1;
           break;
         case 3:
           if(a >= b)
             Value = -1;
           break;
         case 4:
           if(a <= b)
             Value = -1;
           break;
         case 5:
           if(a != b)
             Value = -1;
           break;
         case 6:
           if(a == b)
             Value = -1;
           break;
       }
       return Value;
     }

/*-------------------------------------------
 * logic short etc
 --------------------------------------------*/
    public static short logicOperate(short a,short b,short pram) {

      short Value = 0;
      switch(pram){
        case 1:
          if(a > b)
            Value = -1;
          break;
        case 2:
          if(a < b)
            Value = -1;
          break;
        case 3:
          if(a >= b)
            Value = -1;
          break;
        case 4:
          if(a <= b)
            Value = -1;
          break;
        case 5:
          if(a != b)
            Value = -1;
          break;
        case 6:
          if(a == b)
            Value = -1;
          break;
      }
      return Value;
    }

/*-------------------------------------------
 * logic float etc
 --------------------------------------------*/

   public static short logicOperate(float a,float b,short pram) {

       short Value = 0;

       // A NaN operand makes every code except 5 (<>) false, because Java float comparisons with
       // NaN are false.
       switch(pram){
         case 1:
           if(a > b)
             Value = -1;
           break;
         case 2:
           if(a < b)
             Value = -1;
           break;
         case 3:
           if(a >= b)
             Value = -1;
           break;
         case 4:
           if(a <= b)
             Value = -1;
           break;
         case 5:
           if(a != b)
             Value = -1;
           break;
         case 6:
           if(a == b)
             Value = -1;
           break;
       }
       return Value;
     }

/*------------------------------------
 * logic  double etc
 ------------------------------------*/

   public static short logicOperate(double a,double b,short pram) {

       short Value = 0;
       switch(pram){
         case 1:
           if(a > b)
             Value = -1;
           break;
         case 2:
           if(a < b)
             Value = -1;
           break;
         case 3:
           if(a >= b)
             Value = -1;
           break;
         case 4:
           if(a <= b)
             Value = -1;
           break;
         case 5:
           if(a != b)
             Value = -1;
           break;
         case 6:
           if(a == b)
             Value = -1;
           break;
       }
       return Value;
     }

  /*--------------------------------------
   * logic String etc
   --------------------------------------*/

  public static short logicOperate(String a,String b,short pram) {

     short Value = 0;
     int value = 0;
     boolean nullObjValue1 = false,nullObjValue2 = false;

     // Text compares by String.compareTo, by UTF-16 code units and case-sensitive, so "a" > "B"
     // holds, since 'a' is 97 and 'B' is 66.
     if(a!= null && b!= null)
       value = (a.compareTo(b));
     else {
       // When either string is null, a non-null string counts as 1 and null as 0, so any text is
       // greater than null and two nulls are equal.
       nullObjValue1 = a!= null?true:false;
       nullObjValue2 = b!= null?true:false;
       return( logicOperate((short)(nullObjValue1?1:0),(short)(nullObjValue2?1:0),pram));
     }


     switch(pram){
         case 1:
           if( value > 0)
             Value = -1;
           break;
         case 2:
           if( value < 0)
             Value = -1;
           break;
         case 3:
           if( value >= 0)
             Value = -1;
           break;
         case 4:
           if( value <= 0)
             Value = -1;
           break;
         case 5:
           if( value != 0)
             Value = -1;
           break;
         case 6:
           if( value == 0)
             Value = -1;
           break;
       }
       return Value;
     }

/******************************************
 *
 *    bitwise operate etc
 *******************************************/

public static int VB_and(short a,short b) {

     // The shorts are sign-extended to int before the bit operation, and callers cast the result
     // back to short.
     return a & b;
}
public static int VB_or(short a,short b) {

     return a | b;
}

public static int VB_xor(short a,short b) {

     return a ^ b;
}

public static int VB_imp(short a,short b) {

     return ~(a & ~b);
}

public static int VB_eqv(short a,short b) {

     return ~(a ^ b);
}

public static VBInfo VB_neg(VBInfo input) throws VBException {
  VBInfo result = null;
  short inType;

  inType = VBDataTrueType(input);

  // Negation is computed as Integer 0 minus the input through VBExpress, so its type rules apply:
  // Integer 5 gives Integer -5, and "5" gives Double -5.0.
  if(inType == V_NULL)
    result = newNull();
  else
    result = VBExpress(newVBInfo((short)0), input, '-');
  return result;
}

public static VBInfo VB_not(VBInfo input) throws VBException {
  VBInfo result = null;
  short inType;

  inType = VBDataTrueType(input);

  if(inType == V_NULL)
    return result = newNull();

  // The result is V_INT, or V_LNG when it needs more. Boolean True(-1) becomes 0 and False
  // becomes -1.
  result = newVBInfo((short)0);

  // Byte, Empty and Integer inputs give an Integer complement: Byte 5 gives ~5 = -6.
  if(inType == V_BYT)
     result.shortVal = (short)(~input.shortVal);
  if(inType == V_EPT || inType == V_VAR || inType == V_INT || inType == V_BOL)
    result.shortVal = (short)(~input.shortVal);

  if(inType == V_LNG)
    result.setVBDataTypeValue(V_LNG, ~input.intVal);

  // Floating inputs are rounded first, so Not 2.6 gives ~3 = -4, tagged Long.
  if(inType == V_SGL)
    result.setVBDataTypeValue(V_LNG, ~flt2v_lng(input.floatVal));

  if(inType == V_DBL || inType == V_CUR || inType == V_DATE)
    result.setVBDataTypeValue(V_LNG, ~flt2v_lng(input.doubleVal));

  // The text must parse as a number, or Type mismatch (3) is raised.
  if(inType == V_STR)
    result.setVBDataTypeValue(V_LNG, ~flt2v_lng(str2_dbl(input.strVal)));

  if(inType == V_OBJ)
    throw new VBException(34,"Object variable or with block variable not set");


  return result;
}

  public static double VB_pow(double a,double b) {

    return Math.pow(a,b);
  }

/******************************************
 *
 *    float value to Integer value etc
 *******************************************/

 public static short flt2v_int(float a) {

    short c,d;
    int e,f;

    // Rounds half away from zero by looking only at the first decimal digit. For 2.5: c = 2, f =
    // 25, digit 5, so 3. For -2.5 the digit is -5, giving -3. For 2.46 the digit is 4, giving 2.
    // The short cast is not range checked.
    c = (short)a;
    e = (int)a;
    f = (int)(a * (10.0F));
    e = f % 10;
    d = (short)e;
    if(d >= 5)
      c += 1;

    if(d <= -5)
      c -= 1;
      return c;
 }

/******************************************
 *
 *    double value to Integer value etc
 *******************************************/

   public static short flt2v_int(double a) {

     short c,d;
     int e,f;

     c = (short)a;
     e = (int)a;
     f = (int)(a * (10.0));
     e = f % 10;
     d = (short)e;
     if(d >= 5)
       c += 1;
     if(d <= -5)
       c -= 1;

     return c;
   }

/*------------------------------------
 * float value to VB long value etc
 *------------------------------------*/

 public static int flt2v_lng(float a) {

    int c,d;
    int e,f;

    // Same first-decimal rounding as flt2v_int, but into an int. For example, 7.6 gives c = 7, f =
    // 76, digit 6, so 8.
    c = (int)a;
    e = (int)a;
    f = (int)(a * (10.0F));
    e = f % 10;
    d = e;

    if(d >= 5){
      c += 1;
    }
    if(d <= -5)
      c -= 1;
    return c;
  }

/*------------------------------------
 * double value to VB long value etc
 *------------------------------------*/

  public static int flt2v_lng(double a) throws VBException{

   int c,d;
   int e,f;

   // NaN fails both comparisons, so it also raises error 89, as do values beyond the int range
   // such as 3e9.
   if(!(a >= Integer.MIN_VALUE && a <= Integer.MAX_VALUE))
     throw new VBException(89,"Overflow");
   c = (int)a;
   e = (int)a;

   f = (int)(a * (10.0));
   e = f % 10;
   d = e;

   if(d >= 5)
     c += 1;
   if(d <= -5)
     c -= 1;

   return c;
 }
/******************************************
 *
 *   VBAssign etc
 *******************************************/

  public static void VBAssign(VBInfo a ,VBInfo b) throws VBException {
    // Arrays are shared, not copied. Null is stored as a Null tag with its marker text, because
    // VBTypeConvert would reject a Null source.
    if(b.type == V_ARR) {
      a.type = V_ARR;
      a.array = b.array;
    } else if(b.type != V_NULL){
      // Setting the destination's tag to the source's tag first makes VBTypeConvert do a same-type
      // copy of the value.
      a.type = b.type;
      VBTypeConvert(a,b);
    } else {
      a.type = V_NULL;
      a.strVal = "#NULL#";
    }
  }

  public static void VBAssign(VBInfo a ,byte b) {
      // These typed overloads set the tag and the one matching field directly, with no range
      // check.
      a.type = V_BYT;
      a.shortVal = b;
  }

  public static void VBAssign(VBInfo a ,short b) {
      a.type = V_INT;
      a.shortVal = b;
  }

  public static void VBAssign(VBInfo a ,int b) {
      a.type = V_LNG;
      a.intVal = b;
  }

  public static void VBAssign(VBInfo a ,float b) {
      a.type = V_SGL;
      a.floatVal = b;
  }

  public static void VBAssign(VBInfo a ,double b) {
      a.type = V_DBL;
      a.doubleVal = b;
  }

  public static void VBAssign(VBInfo a ,String b) {
      a.type = V_STR;
      a.strVal = b;
  }

  public static void VBAssignNull(VBInfo a) {
      a.type = V_NULL;
      a.strVal = "#NULL#";
  }


  public static void VBDateAssign(VBInfo a ,double b) throws VBException {
      a.type = V_DATE;
      a.doubleVal = b;
      // The text is rebuilt from the serial, so the two stay in step. For example, 36526.5 gives
      // "1/1/2000 12:00:00 PM".
      a.strVal = DblToDate(b);
  }

  public void setVBDataTypeValue(short type,double doubleValue) {
    // Picks the narrowest integer tag that holds an integer-typed result. Types outside this
    // switch, such as V_STR or V_CUR, leave this holder unchanged.
    switch(type) {
      case V_BYT:
      case V_BOL:
        // Worked as an integer, widened as V_INT is.
        type = V_INT;
      case V_INT:
      case V_LNG:
        // Out of int range goes to Double. Out of short range but inside int range goes to Long,
        // so Byte 200 + 100 = 300 is V_INT while 60000 is V_LNG. Otherwise the requested tag is
        // kept, so a small Long result stays Long.
        if((doubleValue> (double)Integer.MAX_VALUE)||(doubleValue < (double)Integer.MIN_VALUE)) {
          this.type = V_DBL;
          this.doubleVal = doubleValue;
        } else
       if((doubleValue> (double)Short.MAX_VALUE)||(doubleValue < (double)Short.MIN_VALUE)) {
         this.type = V_LNG;
         this.intVal = (int)doubleValue;
       } else {
         this.type = type;
         if(this.type == V_INT)
           this.shortVal = (short)doubleValue;
         else
           this.intVal = (int)doubleValue;
        }
        break;
      // The double result is narrowed back to float for Single operands.
      case V_SGL:
        this.type = V_SGL;
        this.floatVal  = (float)doubleValue;
        break;
      case V_DBL:
        case V_DATE:
        this.type = type;
        this.doubleVal = doubleValue;
        break;
    }
  }

   public void setVBDataTypeValue(double aa) {
    this.type = V_DBL;
    this.doubleVal = aa;
   }

   public void setVBDataTypeValue(String aa) {
    this.type = V_STR;
    this.strVal = aa;
   }

  public static short VBDataTrueType(VBInfo A) {

    return A.type;
  }
  /**
   * Always answers V_VAR, whatever A holds. VBDataTrueType gives the stored tag.
   */
  public static short VBDataType(VBInfo A) {

    return V_VAR;
  }
  public static void setVBInfoType(VBInfo A,short type) {

    A.type = type;
  }
  public static void setVBInfoStr(VBInfo A,String str) {

    A.strVal = str;
  }
/*--------------------------------------
 * get Boolean type value etc
 *--------------------------------------*/

  public static short getBool(VBInfo A) throws VBException {

    short a = 0;

    // Null reads as False (0). Other values go through the Integer conversion, so Boolean True
    // gives -1 and text that does not parse raises Type mismatch (3).
    if(A.type == V_NULL)
      a = 0;
    else
      a = getVBInteger(A);
    return a;
  }


/*-------------------------------------
 * string type to double type etc
 *-------------------------------------*/

  public static double str2_dbl(String string) throws VBException {

   String b = null;
   double value = 0.0;
   double mi = 1.0;
   short tag = 0;
   int i,len;
   char a;
   short neg = 0;

   // Parses plain decimal text with an optional leading sign, one decimal point and an optional
   // exponent. Surrounding spaces are trimmed, and empty text gives 0. For example, " -12.5 "
   // gives 12, then 12.5, then -12.5.
   b = string.trim();
   len = b.length();
   if(len == 0)
    return 0;
   i = 0;
   do{
       a = b.charAt(i);
       switch(a) {
         case '-':
           // A sign is accepted only as the first character; "1-2" raises Type mismatch (3).
           if( i == 0) {
             neg = 1;
             break;
           } else
              throw new VBException(3,"Type mismatch");
         case '+':
           if( i == 0) {
             neg = 0;
             break;
           } else
              throw new VBException(3,"Type mismatch");

         case '.':
           // A second decimal point raises Type mismatch. A lone "." parses as 0.
           if(tag == 0)
              tag = 1;
           else
              throw new VBException(3,"Type mismatch");
           break;
         case 'e':// exponent part
         case 'E':
          // The exponent needs digits both before and after it, so "e5" and "1e" both fail. The
          // rest of the text is handed to expstring and the loop ends, so "1e3" gives 1 * 10^3 =
          // 1000.
          if(i == 0 || i == len-1)
            throw new VBException(3,"Type mismatch");
          value = expstring(value,b.substring((i+1)));
          i = len;
          break;
         default:
           if(Character.isDigit(a)) {
             int c;
             if(tag == 0) {
               c = a - '0';
               // Integer digits shift the value left, while fraction digits are added at falling
               // place values: in "2.05", 0 adds 0/10 and 5 adds 5/100.
               value = (value * 10.0) + c;
             } else {
               mi = mi * 10.0;
               c = a - '0';
               value = value + (c/mi);
               }
           } else {
             // Any other character, such as a letter, a comma or an inner space, raises Type
             // mismatch (3).
             throw new VBException(3,"Type mismatch");
           }
       }
   } while(i++ < len-1 );
   if(neg == 1)
     value = -value;
   return value;
 }

 /*--------------------------------------------
  * exp string type to double type etc
  * ------------------------------------------
  * *******************************************/

  public static double expstring(double a,String b) throws VBException {

  double exp_d_m = 0.0;
  int i,len;
  short neg = 0;
  char a0;

  // b is the text after the 'e'. It may start with one sign and must then be all digits. For
  // example, expstring(2, "-3") gives 2 * 10^-3 = 0.002, while "+" alone or "3x" raises Type
  // mismatch (3).
  len = b.length();
  if(len == 0)
    throw new VBException(3,"Type mismatch");
  i = 0;
  a0 = b.charAt(i);

  if(a0 == '-' || a0 == '+') {
    if(a0 == '-')
      neg = 1;
    if(++i >= len)
      throw new VBException(3,"Type mismatch");
    else
      a0 = b.charAt(i);
  }

  // 48 is the character code of '0', so c0 is the digit's value.
  while ( Character.isDigit(a0) && i < len) {
    int c0;
    c0 = a0 - 48;
    exp_d_m = (exp_d_m*10.0) + c0;
   if(++i < len)
     a0 = b.charAt(i);
  }
  if(i < len)
    throw new VBException(3,"Type mismatch");
  if(neg == 1)
    exp_d_m = -exp_d_m;
  a = a * VB_pow(10.0,exp_d_m);

  return a;
 }

 /*--------------------------------------------
  * day number within the year etc
  * ------------------------------------------
  * *******************************************/

   public static double dayth(int year,int month,int day) throws VBException {

    // Index 0 is a zero pad, so the loop for a given month adds the lengths of the months before
    // it. For example, dayth(2000,3,1) gives 31 + 29 + 1 + 1 = 62. The extra 1 fits the 1900 base:
    // dayth(1900,1,1) is 2, which DaysString shows as "1/1/1900".
    int def[] = { 0,31,28,31,30,31,30,31,31,30,31,30,31};
    //        Jan Feb Mar Apr May June Jul Aug Sep Oct Nov Dec
    int defspc[] = { 0,31,29,31,30,31,30,31,31,30,31,30,31};
    int[] defp;
    int c;

    if(is_specyear(year))
      defp = defspc;
    else
      defp = def;
    c = 0;
    for(int i = 0; i < month; i++) {
      c += defp[i];
    }

    c += day + 1;
    return((double)c);
  }

  public static boolean is_specyear(int year) {

    boolean a = false;
    // Gregorian leap rule: 1900 is not a leap year, 2000 and 2024 are.
    if((((year % 4) == 0) && ((year % 100) != 0)) || ((year % 400) == 0))
      a = true;
    return a ;
  }

  public static int incday(int year){

    int a = 0,i;
    // After 1900 it counts the leap years from 1900 up to year - 1. Otherwise it counts from 1900
    // down to year itself. For example, incday(2000) = 24 and incday(1890) = 2 (1896 and 1892),
    // and 1900 itself is never counted.
    if(year > 1900){
      for(i = 1900;i < year;i++) {
        if(is_specyear(i))
          a++;
      }
      return a;
    } else
      for(i = 1900; i >= year;i--){
        if(is_specyear(i))
          a++;
      }
    return a;
  }

  public static String DblToDate(double dDate) throws VBException {

    String VB_Date = null;

    double td;
    int b;

    // The cast truncates toward zero, and the fraction is taken as positive, so the date part and
    // the time part are printed separately. Serial 0 prints as midnight, and a pure fraction
    // prints only the time.
    b = (int)dDate;
    td = Math.abs(dDate - b);

    if(b != 0)
      VB_Date = DaysString(b);
    else if(td == 0)
      VB_Date = "12:00:00 AM";

    if(td != 0) {
      if(VB_Date != null)
        VB_Date = VB_Date.concat(" " + TimesString(td));
      else
        VB_Date = TimesString(td);
    }

    return VB_Date;
  }

  public static String TimesString(double dTime) throws VBException {

    char[] VB_Date = new char[256];
    int b,a;
    int i = 0;
    double d;
    short h;

    // Splits the day fraction into seconds, minutes and hours, rounding each part. Example: 0.25
    // gives 21600 s, written as "6:00:00 AM". Minutes and seconds take two digits.
    d = dTime * 24 * 3600;
    // Seconds and minutes are split off in turn, each rounded by flt2v_int and kept below 60. For
    // 0.5: d = 43200, b = 0, then d = 720, a = 0, then h = 12.
    b = flt2v_int(d % 60.0) % 60;
    d = (d - b) / 60.0;
    a = flt2v_int(d % 60.0) % 60;
    d = (d - a) / 60.0;
    h = flt2v_int(d);
    // Hours 0 and 12 both print as 12, and hours 12 and above take PM, so 0.5 gives "12:00:00 PM".
    if((h % 12) ==  0) {
      VB_Date[i++] = '1';
      VB_Date[i++] = '2';
    }else
      i = Date2Str((h % 12),i,VB_Date);
    VB_Date[i++] = ':';
    // A leading zero is added only for 1 to 9, because Date2Str already writes 0 as "00".
    if(a > 0 && a < 10)
      VB_Date[i++] = '0';
    i = Date2Str(a,i,VB_Date);
    VB_Date[i++] = ':';
    if(b > 0 && b < 10)
      VB_Date[i++] = '0';
    i = Date2Str(b,i,VB_Date);
    VB_Date[i++] = ' ';
    if(h >= 12){
      VB_Date[i++] = 'P';
      VB_Date[i++] = 'M';
    } else {
      VB_Date[i++] = 'A';
      VB_Date[i++] = 'M';
    }
    return (String.valueOf(VB_Date,0,i));
  }

  public static String DaysString(int a) throws VBException {

    char[] DateStr = new char[256];
    int m,y = 0,i = 0;
    int[] def;
    int[] defspc;

    i = 0;
    m = 0;
    def = new int[] { 0,31,28,31,30,31,30,31,31,30,31,30,31};
    //        Jan Feb Mar Apr May June Jul Aug Sep Oct Nov Dec
    defspc = new int[] { 0,31,29,31,30,31,30,31,31,30,31,30,31};
    // Turns a day serial into month/day/year text. The serial is lowered by one so that a count of
    // 1 after the year loop means the first of January.
    a -= 1;
    if(a > 0) {
      y = 1900;
      // Whole years are stepped off from 1900 while more than a year's days remain. For serial
      // 36526: a = 36525, minus 36524 days for 1900 to 1999, leaves a = 1 in 2000, giving
      // "1/1/2000".
      while(a > (is_specyear(y) ? 366 : 365)) {
        a -= 365;
        if(is_specyear(y))
          a--;
        y++;
      }
      if(a > 0){
        int[] pDef;
        if(is_specyear(y))
          pDef = defspc;
        else
          pDef = def;
        // Months are subtracted until the count reaches zero or below, and the last month is then
        // added back, which leaves a as the day and m as the month.
        for(m = 0;m < 13;m++){
          a -= pDef[m];
          if(a <= 0) {
            a += pDef[m];
            break;
          }
        }
      }
    } else if(a <= 0) {
      // Counts at or below zero are walked back year by year from 1899, then turned into a count
      // from the start of the year found. For example, serial 1 gives a = 0 + 365, ending at
      // December 31, "12/31/1899".
      y = 1899;
      while(a <= -(is_specyear(y) ? 366 : 365)) {
        a += 365;
        if(is_specyear(y))
          a++;
        y--;
      }
      a += 365;
      if(is_specyear(y))
          a++;
      if(a > 0){
        int[] pDef;
        if(is_specyear(y))
          pDef = defspc;
        else
          pDef = def;
        for(m = 0;m < 13;m++){
          a -= pDef[m];
          if(a <= 0) {
            a += pDef[m];
            break;
          }
        }
      }
    }
//m is month
    if(m != 0)
      i = Date2Str(m,i,DateStr);
    else
      DateStr[i++] = '1';
    DateStr[i++] = '/';
    i = Date2Str(a,i,DateStr);
    DateStr[i++] = '/';
    i = Date2Str(y,i,DateStr);
    return (String.valueOf(DateStr,0,i));
}

/*-------------------------------------------------------
 * string time or day type
 *-------------------------------------------------------
 *******************************************************/

  public static int Date2Str(int DateStr,int i,char[] VB_Date) throws VBException {

      char[] Str = new char[5];
      int dDate = DateStr;
      int m,s = 0,a,b;

      a = dDate;
      // Writes the decimal digits of a non-negative number into VB_Date from position i and
      // returns the next free position. Zero is written as "00", and negative numbers write
      // nothing.
      if(a == 0) {
        VB_Date[i++] = '0';
        VB_Date[i++] = '0';
      }
      m = 0;
      // Digits come out least significant first into Str, which has room for five, and are then
      // copied back in reverse order.
      while(a > 0) {
        switch(a%10){
          case 0:
            Str[m++] = '0';
            break;
          case 1:
            Str[m++] = '1';
            break;
          case 2:
            Str[m++] = '2';
            break;
          case 3:
            Str[m++] = '3';
            break;
          case 4:
            Str[m++] = '4';
            break;
          case 5:
            Str[m++] = '5';
            break;
          case 6:
            Str[m++] = '6';
            break;
          case 7:
            Str[m++] = '7';
            break;
          case 8:
            Str[m++] = '8';
            break;
          case 9:
            Str[m++] = '9';
            break;
        }
        a /= 10;
      }
      s = m;
      for(b = 0,m = s-1;m >= 0 ; m--,b++)
        VB_Date[i++] = Str[m];
      return i;
  }

/*-------------------------------------------------------
 * Obj related
 *-------------------------------------------------------
 *******************************************************/

  public Wrapper getVBSobj(VBInfo AA) {
      // Returns the Wrapper held by the argument, not by this instance.
      return AA.obj;
   }

  public void setVBSobj(VBInfo AA){
      // A non-object source is wrapped from its intVal, so a Long 7 becomes an object holding 7.
      // Either way this value becomes an object.
      if(AA.type != V_OBJ)
        obj = new Wrapper(AA.intVal);
      else
        this.obj = AA.obj;
      this.type = V_OBJ;
  }

  public static VBInfo newWrapper(int value) {
    VBInfo AA = new VBInfo();
    AA.type = V_OBJ;
    // Builds an object value whose Wrapper is made from an int.
    AA.obj = new Wrapper(value);
    return AA;
  }

/*-------------------------------------------------------
 * Call bean related
 *-------------------------------------------------------
 *******************************************************/
 public Object getObject(Class classtype) throws VBException {

   Object object = null;
   String name;

   name = classtype.getName();
   // Boolean targets receive an Integer (-1 or 0); int, long, float, double, short, byte and
   // boolean targets take their wrapper's value. Classes not listed here give null.
   if( name.equals("java.lang.Boolean") || name.equals("java.lang.Integer") || name.equals("int")) {
         object = new Integer(getVBLong(this));
  } else if( name.equals("java.lang.Long") || name.equals("long") ) {
         object = new Long(getVBLong(this));
  } else if( name.equals("java.lang.Float") || name.equals("float") ) {
         object = new Float(getVBSingle(this));
  } else if( name.equals("java.lang.Double") || name.equals("double") ) {
         object = new Double(getVBDouble(this));
  } else if( name.equals("short") ) {
         object = new Short(getVBInteger(this));
  } else if( name.equals("byte") ) {
         // The cast keeps only the low 8 bits, so Integer 300 becomes byte 44.
         object = new Byte((byte) getVBInteger(this));
  } else if( name.equals("boolean") ) {
         // Any nonzero value becomes true, so Integer 2 gives true.
         object = Boolean.valueOf(getVBLong(this) != 0);
  } else if( name.equals("java.lang.String") ) {
         object = new String(getVBString(this));
  } else if( name.equals("java.lang.Object") ) {
         // This branch requires obj to be set, since it calls the Wrapper directly.
         object = this.obj.getObject();
  }
  return object;
 }

  public Object getObject() throws VBException {
    Object object = null;

    // Only Integer, Long, Single, Double, String, Boolean and set object values produce an object;
    // every other tag, Byte and Date included, gives null. Integer and Long both become
    // java.lang.Integer.
    short type = VBDataTrueType(this);
    if( type == V_INT || type == V_LNG ) {
         object = new Integer(getVBLong(this));
    } else if( type == V_SGL ) {
         object = new Float(getVBSingle(this));
    } else if(type == V_DBL) {
         object = new Double(getVBDouble(this));
    } else if(type == V_STR) {
         object = new String(getVBString(this));
    } else if(type == V_BOL) {
        // new Boolean(String) is true only for text equal to "true" ignoring case, which the
        // stored "True" satisfies.
        object = new Boolean(strVal);
    } else if(type == V_OBJ && this.obj != null) {
         object = this.obj.getObject();
    }
    return object;
  }

  public static Class[] getClassesType(VBInfo[] parm){
    // Builds one Class per argument, in order, from getClassType, so an argument that maps to no
    // class leaves null in its slot.
    Class classtype[] = new Class[parm.length];

    for(int i = 0;i < parm.length;i++){
      classtype[i] = parm[i].getClassType();
    }
    return classtype;
 }

  /**
   * Gives the Class that getObject() produces for this type. For V_OBJ it gives the runtime class
   * of the wrapped object, and for Nothing and every other type null.
   */
  public Class getClassType() {

    try{
      if(type == V_INT || type == V_LNG)
            return Class.forName("java.lang.Integer");
      else if(type == V_SGL)
         return Class.forName("java.lang.Float");
      else if(type == V_DBL)
         return Class.forName("java.lang.Double");
      else if(type == V_STR)
         return Class.forName("java.lang.String");
      else if(type == V_BOL)
         return Class.forName("java.lang.Boolean");
      else if(type == V_OBJ && obj != null)
         return obj.getObject().getClass();
    }catch(ClassNotFoundException e) {}
    return (Class)null;
  }

  public VBInfo push_parm(VBInfo a) {
    // Returns this, so several arguments can be pushed in one chained expression before a call
    // that pops them.
    beanparm.addElement(a);
    return this;
  }

  public VBInfo[] pop_parm(int opno) {
    VBInfo[] parm = new VBInfo[opno];
    int nos;

    nos = beanparm.size();
    // Takes the last opno arguments off the stack, keeping them in push order. After pushing p1,
    // p2 and p3, pop_parm(2) gives [p2, p3] and leaves p1. Asking for more than the stack holds
    // makes Vector.lastElement throw NoSuchElementException.
    for(int i = opno-1;i >= 0; i--){
      parm[i] = (VBInfo)beanparm.lastElement();
      beanparm.removeElementAt(--nos);
    }
    return parm;
  }

  public VBInfo getProperty(String name) throws VBException {
    // A property read with no arguments passes null, not an empty array, as the argument list.
    return obj.VBSInvokeHelperA(name,null);
  }


  public VBInfo getProperty(String name,int no) throws VBException {
    VBInfo parm[] = null;
    // The arguments must already have been pushed on this same instance, because no values are
    // taken from their end of the stack.
    parm = pop_parm(no);
    return obj.VBSInvokeHelperA(name,parm);
  }

  public void setProperty(String name,int no,VBInfo newVal) throws VBException {
    VBInfo parm[] = null;

    parm = pop_parm(no);
    // The new value travels separately from the index arguments that are popped here.
    obj.VBSInvokeHelperB(name,parm,newVal);
  }

  public void setProperty(String name,VBInfo newVal) throws VBException {

    obj.VBSInvokeHelperB(name,null,newVal);
  }

   public void oleMethod(String name,int no) throws VBException {
    VBInfo parm[] = null;
    parm = pop_parm(no);
    // The call's VBInfo result is dropped, so a method is invoked only for its effect.
    obj.VBSInvokeHelperA(name,parm);
  }

   public void oleMethod(String name) throws VBException {
    obj.VBSInvokeHelperA(name,null);
  }

/*******************************
 * VB return
 ******************************/

 public String dateValue() throws VBException {
   VBInfo b;

   // The instance readers below mirror the static getVB* methods: a holder from newVBInfo() is
   // retagged and filled by VBTypeConvert from this value.
   b = newVBInfo();
   b.type = VBInfo.V_DATE;
   VBTypeConvert(b,this);
   return b.strVal;
 }

 public short intValue() throws VBException {
   VBInfo b;

   b = newVBInfo();
   b.type = VBInfo.V_INT;
   VBTypeConvert(b,this);
   return b.shortVal;
 }

 public short bolValue() throws VBException {
   short value;

   value = getBool(this);

   // Any nonzero result from getBool is normalised to -1, so 5 gives -1, while Null and 0 give 0.
   return value!=0?(short)-1:0;
 }
 public int lngValue() throws VBException {
   VBInfo b;

   b = newVBInfo();
   b.type = VBInfo.V_LNG;
   VBTypeConvert(b,this);
   return b.intVal;
 }

public short bytValue() throws VBException {
   VBInfo b;

   b = newVBInfo();
   b.type = VBInfo.V_BYT;
   // The byte conversion raises error 6 for results outside 0 to 255.
   VBTypeConvert(b,this);
   return b.shortVal;
 }
 public float sglValue() throws VBException {
   VBInfo b;

   b = newVBInfo();
   b.type = VBInfo.V_SGL;
   VBTypeConvert(b,this);
   return b.floatVal;
 }

 public double dblValue() throws VBException {
   VBInfo b;

   b = newVBInfo();
   b.type = VBInfo.V_DBL;
   VBTypeConvert(b,this);
   return b.doubleVal;
 }

public String strValue() throws VBException {
   VBInfo b;

   b = newVBInfo();
   b.type = VBInfo.V_STR;
   // Conversion to text raises error 96 for Null and error 88 for object values.
   VBTypeConvert(b,this);
   return b.strVal;
 }

 public VBInfo varValue() throws VBException {
   VBInfo b;

   b = newVBInfo();
   b.type = VBInfo.V_VAR;
   VBTypeConvert(b,this);
   return b;
 }
}
