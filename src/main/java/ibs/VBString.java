/*
 * Implements Visual Basic style string functions as static methods over VBInfo values. Nearly
 * every method turns its arguments into Java text with get_str and into numbers with get_db or
 * VBInfo.getVBDouble, rounding numeric arguments with Math.round. It then works on
 * java.lang.String and wraps the result with VBInfo.newVBInfo. Failures are raised as VBException
 * with a numeric code and message, such as 5 for a bad argument, 13 for a type mismatch and 94 for
 * Null. FILTER, JOIN and SPLIT move between text and one-dimensional VBArray values, reading
 * elements by index through ArrayDimension and getArrayElement. The class holds no fields, so its
 * methods share no state and need no call order.
 */
package ibs;

import java.util.Vector;

import sunw.io.Serializable;

public class VBString implements Serializable
{
	
    // Returns a String representation of a VBinfo object.
    public static String get_str(VBInfo Object) throws VBException
    {
	double d;
	// rstr starts empty, but every case either assigns it or throws, so that empty starting value
	// is never what the method returns.
	String rstr = "";

	// Codes without a case here, such as V_ARR, give Type mismatch.
	switch(VBInfo.VBDataTrueType(Object)){
	case VBInfo.V_SGL:
	case VBInfo.V_DBL:
	case VBInfo.V_CUR:
	    d = VBInfo.getVBDouble(Object);
	    // Double.toString writes whole numbers with a trailing .0, so 3.0 becomes 3 here. Only the
	    // last two characters are tested, so 1.5 is kept and 1.0E10 also stays as written, because
	    // it ends in 10.
	    rstr = Double.toString(d);
	    int rstrl;
	    if ((rstrl = rstr.length()) >= (1+2) && rstr.charAt(rstrl-1) == '0' && 
		rstr.charAt(rstrl-2) == '.')
		rstr = rstr.substring(0,rstrl-2);
	    break;	
	    
	case VBInfo.V_NULL:
	    throw new VBException(94,"Invalid use of Null");

	case VBInfo.V_DATE:
	    // The numeric date value is copied into a new VBInfo, and getVBDate formats that holder
	    // rather than the argument.
	    VBInfo datestr = VBInfo.newVBInfo(0,0,0);
	    d =  VBInfo.getVBDouble(Object); // in date format
	    VBInfo.VBAssign(datestr,d);
	    rstr = VBInfo.getVBDate(datestr);
	    break;
	   
	case VBInfo.V_VAR:
	case VBInfo.V_EPT:
	case VBInfo.V_BYT:
	case VBInfo.V_BOL:
	case VBInfo.V_INT:
	case VBInfo.V_LNG:
	case VBInfo.V_STR:
	    // For these codes the text comes straight from getVBString, and a null from it is reported
	    // like a Null value.
	    rstr = VBInfo.getVBString(Object);
	    if (rstr == null) 
		throw new VBException(94,"Invalid use of Null");
	    break;
	    
	case VBInfo.V_OBJ:
	    throw new VBException(91,"Object variable or With block variable not set");

	default:
	    throw new VBException(13,"Type mismatch");
	}
	return rstr;

    } 



    // Puts a VBInfo into a double.
    public static double get_db(VBInfo Obj) throws VBException
    {

	double db = 0;
	// Codes V_VAR through V_DATE are read directly as numbers; only V_STR text is parsed.
	switch (VBInfo.VBDataTrueType(Obj)){
		
	    case VBInfo.V_VAR:
	    case VBInfo.V_EPT:
	    case VBInfo.V_BYT:
	    case VBInfo.V_BOL:
	    case VBInfo.V_INT:
	    case VBInfo.V_LNG:
	    case VBInfo.V_SGL:
	    case VBInfo.V_DBL:
	    case VBInfo.V_CUR:
	    case VBInfo.V_DATE:
		db = VBInfo.getVBDouble(Obj);
		break;
		
	    case VBInfo.V_STR: // Try to parse the string for a numeric value.
		String strval = VBInfo.getVBString(Obj);
		if (strval == null) 
		    throw new VBException(94,"Invalid use of Null");
		// Surrounding whitespace is removed before parsing, and text that is empty after trimming
		// is a Type mismatch rather than 0.
		strval = strval.trim();
		if (strval.compareTo("") == 0)
		    throw new VBException(13,"Type mismatch");
		try{
		    // The first attempt uses Java's own number syntax, which also accepts forms such as
		    // 1.5d or Infinity; anything it rejects falls through to the VB forms below.
		    db = (new Double(strval)).doubleValue();
		}
		catch (Exception dblerr){
		    // Try currency and parenthesized forms
		    if (strval.length() < 2)
			throw new VBException(13,"Type mismatch");
		    // One leading or one trailing dollar sign is dropped, never both, so $12 and 12$ both
		    // parse as 12.
		    if (strval.charAt(0) == '$')
			strval = strval.substring(1);
		    else if (strval.charAt(strval.length()-1) == '$')
			strval = strval.substring(0,strval.length()-1);
		    // Parentheses around text longer than two characters are removed without making the
		    // value negative, so (5) and $(5) both read as 5.
		    if (strval.length() > 2)
			if (strval.charAt(0) == '(' && strval.charAt(strval.length()-1) == ')')
			    strval = strval.substring(1,strval.length()-1);
		    double cur = 0;
		    try{
			cur = (new Double(strval)).doubleValue();
			db = cur;
		    }
		    catch (Exception other){
			// A two-character leftover is tried as octal after dropping a leading &, so &7 gives
			// 7. The break leaves the switch at once, and a failure here is a Type mismatch
			// without trying the forms below.
			if (strval.length() == 2)
				{
					String nstr = strval;
					if (nstr.charAt(0) == '&')
						nstr = nstr.substring(1);	
					try
						{
							db = (double)Long.parseLong(nstr,8);
							break;
					}
					catch (Exception f) // not an octal digit
						{
								throw new VBException(13,"Type mismatch");
				
					}
					
				}
		
			
			// The remaining forms are chosen by shape. Text starting with a sign and then a
			// dollar, like -$12, takes the last branch. Text ending with a dollar and then a sign,
			// like 12$-, takes the branch before it. Anything else is tried as &H hex, as &O
			// octal, or as the words true and false.
			if (!(strval.charAt(0) == '-' || strval.charAt(0) == '+') || strval.charAt(1) != '$')
			    if (!(strval.charAt(strval.length()-1) == '-' || strval.charAt(strval.length()-1) == '+') || strval.charAt(strval.length()-2) != '$')
					
					// HEX 
					if (strval.charAt(0) == '&' && (strval.charAt(1) == 'h' || strval.charAt(1) == 'H'))
						{
							try{
								// Digits after &H or &h are read in base 16 as a long, so &HFF
								// gives 255.
								db = (double)Long.parseLong(strval.substring(2),16);
							}
							catch (Exception f) // not a hex number
								{
									throw new VBException(13,"Type mismatch");
								}
						}
					else 
						// OCT 
						if (strval.charAt(0) == '&' && (strval.charAt(1) == 'o' || strval.charAt(1) == 'O'))
							{
								try{
									// Digits after &O or &o are read in base 8, so &O17 gives 15.
									db = (double)Long.parseLong(strval.substring(2),8);
								}
								catch (Exception f) // not an octal number
									{
										throw new VBException(13,"Type mismatch");
									}
							}		
						// Boolean words
						else {
						    // Case is ignored, so TRUE gives -1 and False gives 0; any other word
						    // is a Type mismatch.
						    String tstr = strval.toLowerCase();
						    if (tstr.compareTo("false") == 0)
							db = 0;
						    else if (tstr.compareTo("true") == 0)
							db = -1;
						    else
							throw new VBException(13,"Type mismatch");
						}
					else
					    {
						String tstr;
						// The last two characters are cut off and a trailing minus becomes a
						// leading one, so 12$- gives -12 and 12$+ gives 12.
						if (strval.charAt(strval.length()-1) == '-')
						    tstr = "-" + strval.substring(0,strval.length()-2);
						else
						    tstr = strval.substring(0,strval.length()-2);
						try{
						    db = (new Double(tstr)).doubleValue();
						}
						catch (Exception othr){
						    throw new VBException(13,"Type mismatch");
						}
					    }
			    else
				{
				    String tstr;
				    // The sign and the dollar sign are cut off and a leading minus is kept, so
				    // -$12 gives -12 and +$12 gives 12.
				    if (strval.charAt(0) == '-')
					tstr = "-" + strval.substring(2); 
				    else
					tstr = strval.substring(2);
				    try{
					db = (new Double(tstr)).doubleValue();
				    }
				    catch (Exception othr){
					throw new VBException(13,"Type mismatch");
				    }
				}
	    	}
	    }
	    
	    // Every parse path above that succeeds without leaving the switch early reaches this break
	    // with db set.
	    break;
	    
	case VBInfo.V_NULL:
	    throw new VBException(94,"Invalid use of Null");
	    
	case VBInfo.V_OBJ:
	    throw new VBException(91,"Object variable or With block variable not set");
	    
	default:
	    throw new VBException(13,"Type mismatch");
	            
	}
	return db;
    }
    /**
     * Goes through get_str, so numbers and dates are lowered in their formatted text, and Null
     * raises error 94.
     */
    public static VBInfo LCASE(VBInfo string) throws VBException
    {
	return VBInfo.newVBInfo(get_str(string).toLowerCase());
    }
    /**
     * Goes through get_str, so the same conversions and Null error as LCASE apply before
     * upper-casing.
     */
    public static VBInfo UCASE(VBInfo string) throws VBException
    {
	return VBInfo.newVBInfo(get_str(string).toUpperCase());
    }
    // Returns a VBinfo of a certain amount of characters from a substring.
    public static VBInfo LEFT(VBInfo Object, VBInfo index) throws VBException
    {
	
	int length = 0;
	String str = get_str(Object);
	// Math.round rounds halves upward, so a count of 2.5 takes 3 characters and -0.5 becomes 0
	// rather than an error.
	length = (int)Math.round(VBInfo.getVBDouble(index));
	// Counts above 65535 are error 5. A count at or past the text length returns the whole text,
	// so Left of abc with 10 is abc.
	if (length < 0 || length > 65535)
	    throw new VBException(5,"Invalid procedure call or argument: 'Left'");
	else if (length==0)
	    return VBInfo.newVBInfo("");
	else if (length >= str.length())
	    return VBInfo.newVBInfo(str);
	else
	    return VBInfo.newVBInfo(str.substring(0,length));
    }
    // Returns a VBinfo of a certain amount of characters from a substring.
    public static VBInfo RIGHT(VBInfo Object, VBInfo index) throws VBException
    {
	
	int length = 0;
	String str = get_str(Object);
	// The count is rounded as in LEFT. Right of hello with 2 takes substring(3), giving lo.
	length = (int)Math.round(VBInfo.getVBDouble(index));
	if (length < 0 || length > 65535)
	    throw new VBException(5,"Invalid procedure call or argument: 'right'");
	else if (length==0)
	    return VBInfo.newVBInfo("");
	else if (length >= str.length())
	    return VBInfo.newVBInfo(str);
	else
	    return VBInfo.newVBInfo(str.substring(str.length()-length));
    }
    // Used to compare two strings
    public static VBInfo STRCOMP(VBInfo string1, VBInfo string2) throws VBException
    {
	// comp always ends as -1, 0 or 1 before it is wrapped.
	short comp = 0; // =, <, > for a vbstring
	String tstr1 = get_str(string1);
	String tstr2 = get_str(string2);
	double c,d;
	// When both texts parse as Java doubles they are compared as numbers, so 10 against 9 gives 1
	// and 1.0 against 1 gives 0. If either fails, the pair is compared as text in Unicode order.
	try{
	    c = (new Double(tstr1)).doubleValue();
	    d = (new Double(tstr2)).doubleValue();
	    if (c > d)
		comp = 1;
	    else
		if (c == d)
		    comp = 0;
		else
		    comp = -1;
	}
	catch (NumberFormatException ns){ 
	    // Not numeric, compare as text
	    comp = (short)tstr1.compareTo(tstr2);
	    // String.compareTo returns a difference of characters or lengths, which is clamped here to
	    // -1, 0 or 1.
	    if (comp > 0)
		comp = 1;
	    else
		if (comp < 0)
		    comp = -1;
		else
		    comp = 0;
	}
	return VBInfo.newVBInfo(comp);
    }
    // Used to compare two strings, with an indicator as to how
    public static VBInfo STRCOMP(VBInfo string1, VBInfo string2, VBInfo method) throws VBException
    {
	short comp = 0; // =, <, > for a vbstring
	int mode = 0;
	String tstr1 = get_str(string1);
	String tstr2 = get_str(string2);
	// The mode goes through get_db and is rounded. 0 compares case-sensitively, 1 lowers both
	// texts first, and any other value is error 5, raised only after both texts are converted.
	mode = (int)Math.round(get_db(method));
	double c,d;
	switch(mode) {
	case 0:
	    try{
		c = (new Double(tstr1)).doubleValue();
		d = (new Double(tstr2)).doubleValue();
		if (c > d)
		    comp = 1;
		else
		    if (c == d)
			comp = 0;
		    else
			comp = -1;
	    }
	    catch (NumberFormatException ns){ 
		// Not numeric, compare as text
		comp = (short)tstr1.compareTo(tstr2);
		if (comp > 0)
		    comp = 1;
		else
		    if (comp < 0)
			comp = -1;
		    else
			comp = 0;
	    }
	    break;
	case 1:
	    // Lowering before the numeric attempt means ABC against abc gives 0, while numeric texts
	    // still compare by value.
	    tstr1 = tstr1.toLowerCase();
	    tstr2 = tstr2.toLowerCase();
	    try{
		c = (new Double(tstr1)).doubleValue();
		d = (new Double(tstr2)).doubleValue();
		if (c > d)
		    comp = 1;
		else
		    if (c == d)
			comp = 0;
		    else
			comp = -1;
	    }
	    catch (NumberFormatException ns){ 
		// Not numeric, compare as text
		comp = (short)tstr1.compareTo(tstr2);
		if (comp > 0)
		    comp = 1;
		else
		    if (comp < 0)
			comp = -1;
		    else
			comp = 0;
	    }
	    break;
	default:
	    throw new VBException(5,"Invalid procedure call or argument: 'strcomp'");
	}
	return VBInfo.newVBInfo(comp);
    }
    // Returns x chars of string that may be an ascii val
    public static VBInfo STRING(VBInfo numchars, VBInfo string) throws VBException
    {

	StringBuffer built = null;
	// The count is checked before the character source is read: negative counts and counts of
	// 65535 or more are error 5.
	int ascii = 0, length = (int)Math.round(get_db(numchars));
	String tstr = null;
	if (length < 0 || length >= 65535)
	    throw new VBException(5,"Invalid procedure call or argument: 'string'");
	// The branch depends on the source's type code. Codes 1 through 9 give a character number,
	// code 10 gives text, and code 11 is error 94.
	short objtype = VBInfo.VBDataTrueType(string);
	switch(objtype){
	case 1:
	case 2:
	case 3:
	case 4:
	case 5:
	case 6:
	case 7:
	case 8:
	case 9:
	    ascii = (int)Math.round(VBInfo.getVBDouble(string));
	    break;
	case 10:
	    tstr = VBInfo.getVBString(string);
	    if (length < 0 || tstr == null)
		throw new VBException(5,"Illegal function call");
	    else if (length > 65535)
		throw new VBException(14,"Out of string space");
	    else if (length==0 || tstr.length()==0){
		tstr = "";
		built = new StringBuffer(tstr);
	    }
	    else {
		// Only the first character of the text is repeated, so a count of 3 with xyz gives xxx.
		built = new StringBuffer(length);
		for (int i = 0; i < length; i++)
		    built.append(tstr.charAt(0));	
	    }
	    break;
	case 11:
	    throw new VBException(94,"Invalid use of null");
	default:
	    throw new VBException(13,"Type mismatch");
	}
	// Runs only for the numeric codes, since V_STR built its result above and every other code
	// has thrown.
	if (objtype != VBInfo.V_STR){
	    // Character numbers outside -32768 to 32767 are error 6. A non-negative number is taken
	    // modulo 256, so 321 gives 65, which is A. A negative one becomes 256 minus its size, so
	    // -1 gives 255.
	    if (ascii > 32767 || ascii < -32768)
		throw new VBException(6,"Over flow");
	    char achar;
	    if (ascii >= 0)
		ascii = ascii % 256;
	    else
		ascii = 256 - Math.abs(ascii);
	    achar = (char)ascii;
	    if (length != 0){
		built = new StringBuffer(length);
		for (int i = 0; i < length; i++)
		    built.append(achar);
            }
	    else
		built = new StringBuffer("");
	}
	return VBInfo.newVBInfo(built.toString());
    }
    // Returns the position of one string within another.
    public static VBInfo INSTR(VBInfo string1, VBInfo string2)throws VBException
    {
	// Starts at position 1 in mode 0, the case-sensitive search.
	return INSTR(VBInfo.newVBInfo(1),string1,string2,VBInfo.newVBInfo((short)0));
    }
    public static VBInfo INSTR(VBInfo index, VBInfo string1, VBInfo string2)throws VBException
    {
	// Fills in mode 0 so the search is case-sensitive.
	return INSTR(index,string1,string2,VBInfo.newVBInfo((short)0));
    }
    public static VBInfo INSTR(VBInfo index, VBInfo string1, VBInfo string2, VBInfo compare)throws VBException
    {

	int pos = 0;
	String tstr1 = get_str(string1), tstr2 = get_str(string2);
	// The start is 1-based and must be from 1 to 65535. It is checked before the compare flag,
	// which must be 0 or 1.
	int startat = (int)Math.round(get_db(index));
	if (startat <= 0 || startat > 65535)
	    throw new VBException(5,"Invalid procedure call or argument: 'instr'");
	int flag = (int)Math.round(get_db(compare));
	if (flag < 0 || flag >= 2)
	    throw new VBException(5,"Invalid procedure call or argument: 'instr'");
	else if (startat > tstr1.length()) // Instr will start searching the first arg, returning 0 if it starts to large
	    return VBInfo.newVBInfo(pos);
	else {
	    if (flag != 0) {
		tstr1 = tstr1.toLowerCase();
		tstr2 = tstr2.toLowerCase();
	    }
	    // indexOf is 0-based, so adding 1 gives a 1-based position and turns not found (-1) into
	    // 0. Searching abcabc for c from 4 finds index 5 and returns 6. An empty search text
	    // returns the start itself.
	    pos = tstr1.indexOf(tstr2,startat-1) + 1;
	    return VBInfo.newVBInfo(pos);
	}
    }
    // LEN - Gets the length of a variant
    public static VBInfo LEN(VBInfo Object)throws VBException
    {
	int len = 0;
	switch(VBInfo.VBDataTrueType(Object)){
	case VBInfo.V_VAR:
	case VBInfo.V_EPT:
	case VBInfo.V_BYT:
	case VBInfo.V_BOL:
	case VBInfo.V_INT:
	case VBInfo.V_LNG:
	case VBInfo.V_SGL:
	case VBInfo.V_DBL:
	case VBInfo.V_CUR:
	case VBInfo.V_DATE:
	case VBInfo.V_STR:
	    // Each accepted code is measured by the text that getVBString yields for it. Arrays,
	    // objects and other codes are error 13.
	    len = VBInfo.getVBString(Object).length();
	    return VBInfo.newVBInfo(len);
	case VBInfo.V_NULL:
	    throw new VBException(94,"Invalid use of Null");
	default:
	    throw new VBException(13,"Type mismatch");
	}
    }
    // MID, returns a substring from a string
    public static VBInfo MID(VBInfo Object, VBInfo start)throws VBException
    {
	int at;
	String str;
	
	// The start is 1-based and checked before the text is read. A start past the end gives empty
	// text, so Mid of hello from 6 is empty and from 2 is ello.
	at = (int)Math.round(get_db(start));
	if (at <= 0 || at > 65535)
	    throw new VBException(5,"Invalid procedure call or argument: 'mid'");
	else {
	    str = get_str(Object);
	    if (at > str.length())
		str = "";
	    else
		str = str.substring(at-1);
	}
	return VBInfo.newVBInfo(str);
    }
    // CONTINUATION OF MID
    public static VBInfo MID(VBInfo Object, VBInfo start, VBInfo stop)throws VBException
    {
	String repl = "", str; int at, howmany;
	at = (int)Math.round(get_db(start));
	howmany = (int)Math.round(get_db(stop));
	if (at <= 0 || at > 65535 || howmany < 0 || howmany > 65535)
	    throw new VBException(5,"Invalid procedure call or argument: 'mid'");
	else {
	    str = get_str(Object);
	    if (at > str.length()) // The start location is past the end of the string
		repl = "";
	    else {
		// Mid of hello from 2 for 3: 2+3 is not past 5, so substring(1,4) gives ell. From 4 for 3:
		// 4+3 is past 5, so the rest, lo, is taken. A count of 0 gives empty text.
		if (howmany < str.length()){ // num of chars to take from the starting point
		    if (at + howmany > str.length()) // runs past the end, take the rest
			repl = str.substring(at-1);
		    else
			repl = str.substring(at-1,howmany+at-1);
		}
		else
		    repl = str.substring(at-1);
	    }
	}
	return VBInfo.newVBInfo(repl);
    }
    // Return a right trimmed string.
    public static VBInfo RTRIM(VBInfo string)throws VBException
    {
	String tstr = "";
	tstr = get_str(string);
	if (tstr.equals(""))
	    tstr = "";
	else{
	    int count = tstr.length();
	    // count walks back over the space character only, not tabs. The inner test stops at 0, so
	    // all-space text never reads index -1 and becomes empty.
	    while (tstr.charAt(count-1)==' ')
		if (--count==0)
		    break;
	    if (count == 0)
		tstr = "";
	    else
		tstr = tstr.substring(0,count);
	}
	return VBInfo.newVBInfo(tstr);
    }
    // Return a left trimmed string
    public static VBInfo LTRIM(VBInfo str)throws VBException
    {
	int count = 0;
	String tstr = null;
	tstr = get_str(str);
	if (!tstr.equals("")){
	    // Only the space character is skipped; count reaching the length means the text was all
	    // spaces.
	    while (count < tstr.length() && tstr.charAt(count)==' ')
		count++;
	    if (count == tstr.length())
		tstr = "";
	    else
		tstr = tstr.substring(count);
	}
	else
	    tstr = "";
	return VBInfo.newVBInfo(tstr);
    }	
    // TRIMS THE STRING
    public static VBInfo TRIM(VBInfo Object)throws VBException
    {
	// String.trim removes every leading and trailing character at or below U+0020, tabs and
	// newlines included, while RTRIM and LTRIM strip only spaces.
	return VBInfo.newVBInfo(get_str(Object).trim());
    }
    // Fill up x spaces with " "
    public static VBInfo SPACE(VBInfo spaces)throws VBException
    {
	String retn = "";
        int space = (int)Math.round(get_db(spaces));
	if (space < 0 || space > 65535)
	    throw new VBException(5,"Invalid procedure call or argument: 'space'");
	else {
	    int count = 0;
	    // count++ compares before it increments, so exactly space blanks are appended, and 0 gives
	    // empty text.
	    while (count++ < space)
		retn = retn + " ";
	}
	return VBInfo.newVBInfo(retn);
    }
    // InstrRev with only two args
    public static VBInfo INSTRREV(VBInfo string1, VBInfo string2) throws VBException
    {
	int srev = 0;
	String tstr1 = get_str(string1);
	// lastIndexOf gives a 0-based index or -1, and adding 1 makes it 1-based, with not found
	// becoming 0. The increment is skipped only when the index equals the length, which happens
	// for an empty search text, so abc with empty gives 3.
	srev = tstr1.lastIndexOf(get_str(string2));
	if (srev != tstr1.length())
	    srev += 1;
	return VBInfo.newVBInfo(srev);
    }
    // InstrRev with 3 args
    public static VBInfo INSTRREV(VBInfo string1, VBInfo string2, VBInfo start) throws VBException
    {
	int srev=0;
	String tstr1=get_str(string1),tstr2=get_str(string2);
	int begin = (int)Math.round(get_db(start));
	// -1 searches the whole text like the two-argument form. A positive start keeps only the first
	// begin characters, so a match must end at or before that position. Zero and other negatives
	// are error 5.
	if (begin == -1){
	    srev = tstr1.lastIndexOf(tstr2);
	    if (srev != tstr1.length())
		srev += 1;
	}
	else
	    if (begin > 0){
		// A start shorter than the search text, a start past the text's end, or a search text
		// longer than the text gives 0.
		if (begin < tstr2.length() || begin > tstr1.length() || tstr1.length() < tstr2.length())
		    srev = 0;
		else {
		    // For abcabc, c and a start of 4, the prefix abca has c at index 2, so 3 is returned.
		    tstr1 = tstr1.substring(0,begin);
		    srev = tstr1.lastIndexOf(tstr2);
		    if (srev != tstr1.length())
			srev += 1;
		}
	    }
	    else
		throw new VBException(5,"Invalid procedure call or argument:InstrRev");
	return VBInfo.newVBInfo(srev);
    }
    // InstrRev with 4 args, the last one selects the comparison mode
    public static VBInfo INSTRREV(VBInfo string1, VBInfo string2, VBInfo start, VBInfo mode) throws VBException
    {

	String tstr1=get_str(string1),tstr2=get_str(string2);
	int begin = (int)Math.round(get_db(start)), srev=0;
	// The start is checked before the mode is read. Mode 1 lowers both texts so case is ignored;
	// otherwise the steps mirror the three-argument form.
	if (begin > 0 || begin == -1){
	    int cmp=(int)Math.round(get_db(mode));
	    if (cmp >= 2 || cmp < 0)
		throw new VBException(5,"Invalid procedure call or argument:'InstrRev'");
	    else {
		if (cmp != 0){
		    tstr1 = tstr1.toLowerCase();
		    tstr2 = tstr2.toLowerCase();
		}
		if (begin == -1){
		    srev = tstr1.lastIndexOf(tstr2);
		    if (srev != tstr1.length())
			srev += 1;
		}
		else
		    if (begin < tstr2.length() || begin > tstr1.length() || tstr1.length() < tstr2.length()){
			srev = 0;
		    }
		else{
		    tstr1 = tstr1.substring(0,begin);
		    srev = tstr1.lastIndexOf(tstr2);
		    if (srev != tstr1.length())
			srev += 1;
		}
	    }
	}
	else
	    throw new VBException(5,"Invalid procedure call or argument:'InstrRev'");
	return VBInfo.newVBInfo(srev);
    }
    // Reverse a string
    public static VBInfo STRREVERSE(VBInfo string)throws VBException
    {
	int tcount = 0;
	String str = null;
	StringBuffer hold = new StringBuffer("");
	str = get_str(string);
	if (str.length() != 0){
	    tcount = str.length();
	    hold = new StringBuffer(tcount);
	    // tcount is decremented before each read, so characters are appended from the last index
	    // down to 0.
	    while (tcount != 0)
		hold.append(str.charAt(--tcount));
	}
	else
	    hold = new StringBuffer("");
	return VBInfo.newVBInfo(hold.toString());
    }
    // FILTER, returns a VB Array of strings that match a certain string
    public static VBInfo FILTER(VBInfo str, VBInfo match)throws VBException
    {
	short count = 0;
	Vector parse = new Vector();// used to find matching strings 
	String tmp, tst;		    // used to hold temp vars
	VBArray outstrings, strarray;     // return array, original array
	VBInfo objs[];                      // used to assign it to a vba
	// The source must be a V_ARR read as a VBArray with exactly one dimension; otherwise it
	// is a Type mismatch.
	if (VBInfo.VBDataTrueType(str) != VBInfo.V_ARR)
	    throw new VBException(13,"Type mismatch: 'filter'");
	strarray = VBInfo.getVBArray(str);
	outstrings = VBArray.newVBArray((short)1,true);
	// The match text is converted before the dimension check, so a bad match raises its own error
	// first.
	tst = get_str(match);
	if (strarray.getVBArray_dims() != 1)
	    throw new VBException(13,"Type mismatch");
	long len = strarray.MaxArrayElement();
	// Elements are visited by index from 0 up to MaxArrayElement. An element is kept when its
	// getVBString text contains the match text, compared case-sensitively.
	while (count != len){
	    strarray = strarray.ArrayDimension(VBInfo.newVBInfo(count));
	    tmp = VBInfo.getVBString(strarray.getArrayElement());
	    if (tmp.indexOf(tst) != -1)
		parse.addElement(tmp);
	    count++;
	}
	// Kept texts are wrapped in new VBInfo values in their original order and assigned to the
	// result with Arr_Assign. With no matches the list has no elements.
	objs = new VBInfo[parse.size()];
	for (int i = 0; i < parse.size(); i++)
	    objs[i] = VBInfo.newVBInfo((String)parse.elementAt(i));
	VBArray.Arr_Assign(outstrings,objs);
	return  VBInfo.newVBInfo(outstrings);
    }
    // CONTINUATION OF FILTER - determines to string match or not to string match
    public static VBInfo FILTER(VBInfo str, VBInfo match, VBInfo includeflag)throws VBException
    {
	short count = 0;
	Vector parse = new Vector();// used to find matching strings 
	String tmp, tst;		    // used to hold temp vars
	VBArray outstrings, strarray;     // return array, original array
	VBInfo objs[];                      // used to assign it to a vba
	int pos, incl;
	if (VBInfo.VBDataTrueType(str) != VBInfo.V_ARR)
	    throw new VBException(13,"Type mismatch: 'filter'");
	strarray = VBInfo.getVBArray(str);
	outstrings = VBArray.newVBArray((short)1,true);
	tst = get_str(match);
	incl = (int)Math.round(get_db(includeflag));
	if (strarray.getVBArray_dims() != 1)
	    throw new VBException(13,"Type mismatch: 'filter'");
	long len = strarray.MaxArrayElement();
	while (count != len){
	    strarray = strarray.ArrayDimension(VBInfo.newVBInfo(count));
	    tmp = VBInfo.getVBString(strarray.getArrayElement());
	    pos = tmp.indexOf(tst);
	    // A rounded include flag other than 0 keeps elements containing the match text, while 0
	    // keeps those without it, so 0.4 counts as exclude.
	    if ((pos != -1 && incl != 0) || (pos == -1 && incl == 0))
		parse.addElement(tmp);
	    count++;
	}
	objs = new VBInfo[parse.size()];
	for (int i = 0; i < parse.size(); i++)
	    objs[i] = VBInfo.newVBInfo((String)parse.elementAt(i));
	VBArray.Arr_Assign(outstrings,objs);
	return  VBInfo.newVBInfo(outstrings);
    }
    // THIRD CONT - filter, cmp flag
    public static VBInfo FILTER(VBInfo str, VBInfo match, VBInfo includeflag, VBInfo cmp)throws VBException
    {
	short count = 0;
	Vector parse = new Vector();// used to find matching strings 
	StringBuffer buffer;                 // temp buffer for current str
	String tmp, tst;		    // used to hold temp vars
	VBArray outstrings, strarray;     // return array, original array
	VBInfo objs[];                      // used to assign it to a vba
	int pos, incl;
	if (VBInfo.VBDataTrueType(str) != VBInfo.V_ARR)
	    throw new VBException(13,"Type mismatch: 'filter'");
	strarray = VBInfo.getVBArray(str);
	outstrings = VBArray.newVBArray((short)1,true);
	tst = get_str(match);
	incl = (int)Math.round(get_db(includeflag));
	if (strarray.getVBArray_dims() != 1)
	    throw new VBException(13,"Type mismatch: 'filter'");
	int flag = (int)Math.round(get_db(cmp));
	if (flag >= 2 || flag < 0)
	    throw new VBException(5,"Invalid procedure call or argument: 'filter'");
	// In mode 1 the match text is lowered once, before the loop.
	if (flag != 0)
	    tst = tst.toLowerCase();
	long len = strarray.MaxArrayElement();
	while (count != len){
	    strarray = strarray.ArrayDimension(VBInfo.newVBInfo(count));
	    tmp = VBInfo.getVBString(strarray.getArrayElement());
	    buffer = new StringBuffer(tmp);
	    
	    // Only the search copy is lowered in mode 1, so the element added to the result keeps its
	    // original case.
	    if (flag != 0)
		buffer = new StringBuffer(buffer.toString().toLowerCase());
	    pos = buffer.toString().indexOf(tst);
	    if ((pos != -1 && incl != 0) || (pos == -1 && incl == 0))
		parse.addElement(tmp);
	    count++;
	}
	objs = new VBInfo[parse.size()];
	for (int i = 0; i < parse.size(); i++)
	    objs[i] = VBInfo.newVBInfo((String)parse.elementAt(i));
	VBArray.Arr_Assign(outstrings,objs);
	return  VBInfo.newVBInfo(outstrings);
    }
    // REPLACE
    public static VBInfo REPLACE(VBInfo strall, VBInfo find, VBInfo replace)throws VBException
    {
	String instring = null, pstring = null, tstring;
	int reloc = 0, pos;
	tstring = get_str(replace);
	pstring = get_str(strall);
	instring = get_str(find);
	// Each round splices the replacement in at pos, then searches only the text after it, so
	// inserted text is never rescanned. For a-b-c, - and +, the steps give a+b-c, then a+b+c, then
	// stop.
	reloc = pstring.indexOf(instring);
	pos=reloc;
	// An empty find text is found at 0 and stops the loop, so the text comes back unchanged. A
	// later match at 0 with a non-empty find text still continues.
	while (reloc != -1 && (reloc != 0 || (reloc == 0 && instring.compareTo("") != 0))){
	    if (reloc == 0){
		pstring = pstring.substring(0,pos) + tstring + pstring.substring(pos+instring.length());
	    }
	    else
		pstring = pstring.substring(0,pos) + tstring + pstring.substring(pos+instring.length());
	    reloc = pstring.substring(pos+tstring.length()).indexOf(instring);
	    pos += reloc+tstring.length();
	}
	return VBInfo.newVBInfo(pstring);
    }
    public static VBInfo REPLACE(VBInfo strall, VBInfo find, VBInfo replace, VBInfo start)throws VBException
    {

	String instring = null, pstring = null, tstring;
	int reloc = 0, pos, at, length;
	tstring = get_str(replace);
	pstring = get_str(strall);
	instring = get_str(find);
	at = (int)Math.round(get_db(start));
	length = pstring.length();
	if (at <= 0)
	    throw new VBException(5,"Invalid procedure call or argument: 'replace'");
	else if (at > length)
	    pstring = "";
	else{
	    // Text before the start is dropped from the result. Replacing b with X in abcabc from 3
	    // works on cabc and returns caXc.
	    pstring = pstring.substring(at-1);
	    reloc = pstring.indexOf(instring);
	    pos = reloc;
	    while (reloc != -1 && (reloc != 0 || (reloc == 0 && instring.compareTo("") != 0))){
		// At position 0 there is no prefix, so only the replacement and the rest are joined.
		if (pos == 0){
		    pstring = tstring + pstring.substring(instring.length());
		}
		else
		    pstring = pstring.substring(0,pos) + tstring + pstring.substring(pos+instring.length());
		reloc = pstring.substring(pos+tstring.length()).indexOf(instring);
		pos += reloc+tstring.length();
	    }
	}
	return VBInfo.newVBInfo(pstring);
    }
    public static VBInfo REPLACE(VBInfo strall, VBInfo find, VBInfo replace, VBInfo start,VBInfo count)throws VBException
    {
	String instring = null, pstring = null, tstring;
	int reloc = 0, pos, at, length, replacea;
	tstring = get_str(replace);
	pstring = get_str(strall);
	instring = get_str(find);
	// A negative count replaces every match, a positive count stops after that many, and 0
	// replaces none. The count is read before the start is checked.
	replacea = (int)Math.round(get_db(count));
	at = (int)Math.round(get_db(start));
	length = pstring.length();
	if (at <= 0)
	    throw new VBException(5,"Invalid procedure call or argument: 'replace'");
	else if (at > length)
	    pstring = "";
	else if (replacea < 0){
	    pstring = pstring.substring(at-1);
	    reloc = pstring.indexOf(instring);
	    pos = reloc;
	    while (reloc != -1 && (reloc != 0 || (reloc == 0 && instring.compareTo("") != 0))){
		if (pos == 0){
		    pstring = tstring + pstring.substring(instring.length());
		}
		else
		    pstring = pstring.substring(0,pos) + tstring + pstring.substring(pos+instring.length());
		reloc = pstring.substring(pos+tstring.length()).indexOf(instring);
		pos += reloc+tstring.length();
	    }
	}
	else if (replacea > 0){
	    pstring = pstring.substring(at-1);
	    reloc = pstring.indexOf(instring);
	    pos = reloc;
	    loop:
	    while (reloc != -1 && (reloc != 0 || (reloc == 0 && instring.compareTo("") != 0))){
		// replacea is decremented before each replacement and the loop exits when it reaches 0, so
		// a count of 2 makes at most 2 replacements.
		--replacea;
		if (pos == 0){
		    pstring = tstring + pstring.substring(instring.length());
		}
		else
		    pstring = pstring.substring(0,pos) + tstring + pstring.substring(pos+instring.length());
		reloc = pstring.substring(pos+tstring.length()).indexOf(instring);
		pos += reloc+tstring.length();
		if (replacea==0)
		    break loop;
	    }
	}
	else // a count of 0 replaces nothing, and the text before start is still dropped
	    pstring = pstring.substring(at-1);
	return VBInfo.newVBInfo(pstring);
    }
    public static VBInfo REPLACE(VBInfo strall, VBInfo find, VBInfo replace, VBInfo start,VBInfo count,VBInfo cmp)throws VBException
    {
	String instring = null, pstring = null, tstring;
	int reloc = 0, pos, at, length, replacea;
	tstring = get_str(replace);
	pstring = get_str(strall);
	instring = get_str(find);
	replacea = (int)Math.round(get_db(count));
	at = (int)Math.round(get_db(start));
	// The start is checked before the compare mode is read. Mode 0 behaves like the five-argument
	// form, and any mode other than 0 or 1 is error 5.
	if (at <= 0)
	    throw new VBException(5,"Invalid procedure call or argument: 'replace'");
	length = pstring.length();
	int cmpa = (int)Math.round(get_db(cmp));
	switch(cmpa){
	case 0:
	    if (at > length)
		pstring = "";
	    else if (replacea < 0){
		pstring = pstring.substring(at-1);
		reloc = pstring.indexOf(instring);
		pos = reloc;
		while (reloc != -1 && (reloc != 0 || (reloc == 0 && instring.compareTo("") != 0))){
		    if (pos == 0){
			pstring = tstring + pstring.substring(instring.length());
		    }
		    else
			pstring = pstring.substring(0,pos) + tstring + pstring.substring(pos+instring.length());
		    reloc = pstring.substring(pos+tstring.length()).indexOf(instring);
		    pos += reloc+tstring.length();
		}
	    }
	    else if (replacea > 0){
		pstring = pstring.substring(at-1);
		reloc = pstring.indexOf(instring);
		pos = reloc;
		loop:
		while (reloc != -1 && (reloc != 0 || (reloc == 0 && instring.compareTo("") != 0))){
		    --replacea;
		    if (pos == 0){
			pstring = tstring + pstring.substring(instring.length());
		    }
		    else
			pstring = pstring.substring(0,pos) + tstring + pstring.substring(pos+instring.length());
		    reloc = pstring.substring(pos+tstring.length()).indexOf(instring);
		    pos += reloc+tstring.length();
		    if (replacea==0)
			break loop;
		}
	    }
	    else
		pstring = pstring.substring(at-1);
	    break;	    	    
	case 1:
	    if (at > length)
		pstring = "";
	    else if (replacea < 0){
		pstring = pstring.substring(at-1);
		// Mode 1 lowers the find text and searches a lowered copy, but splices into the original
		// text, so characters outside the matches keep their case.
		instring = instring.toLowerCase();
		reloc = pstring.toLowerCase().indexOf(instring);
		pos = reloc;
		while (reloc != -1 && (reloc != 0 || (reloc == 0 && instring.compareTo("") != 0))){
		    if (pos == 0){
			pstring = tstring + pstring.substring(instring.length());
		    }
		    else
			pstring = pstring.substring(0,pos) + tstring + pstring.substring(pos+instring.length());
		    // Each later search also lowers only the text after the inserted replacement, keeping
		    // the positions in step with the original.
		    reloc = pstring.substring(pos+tstring.length()).toLowerCase().indexOf(instring);
		    pos += reloc+tstring.length();
		}
	    }
	    else if (replacea > 0){
		pstring = pstring.substring(at-1);
		instring = instring.toLowerCase();
		reloc = pstring.toLowerCase().indexOf(instring);
		pos = reloc;
		loop:
		while (reloc != -1 && (reloc != 0 || (reloc == 0 && instring.compareTo("") != 0))){
		    --replacea;
		    if (pos == 0){
			pstring = tstring + pstring.substring(instring.length());
		    }
		    else
			pstring = pstring.substring(0,pos) + tstring + pstring.substring(pos+instring.length());
		    reloc = pstring.substring(pos+tstring.length()).toLowerCase().indexOf(instring);
		    pos += reloc+tstring.length();
		    if (replacea==0)
			break loop;
		}
	    }
	    else
		pstring = pstring.substring(at-1);
	    break;
	default:
	    throw new VBException(5,"Invalid procedure call or argument: 'replace'");
	}
	return VBInfo.newVBInfo(pstring);
    }
    // JOIN
    public static VBInfo JOIN(VBInfo stringarray)throws VBException
    {
	String tstring = "";
	short choice = 0;
	if (VBInfo.VBDataTrueType(stringarray) != VBInfo.V_ARR)
	    throw new VBException(13,"Type mismatch: 'join'");
	VBArray lstring = VBInfo.getVBArray(stringarray);
	if (lstring.getVBArray_dims() != 1)
	    throw new VBException(13,"Type mismatch");
	long len = lstring.MaxArrayElement();
	// Each element's getVBString text is appended in index order with one space between elements,
	// and an array with no elements gives empty text.
	while (choice != len){
	    lstring = lstring.ArrayDimension(VBInfo.newVBInfo(choice));
	    tstring = tstring + VBInfo.getVBString(lstring.getArrayElement());
	    choice++;
	    if (choice != len) // no separator after the last element
		tstring = tstring + " ";
	}
	return VBInfo.newVBInfo(tstring);
    }
    public static VBInfo JOIN(VBInfo stringarray, VBInfo tstring)throws VBException
    {
	short choice=0;
	String tstr = "";
	if (VBInfo.VBDataTrueType(stringarray) != VBInfo.V_ARR)
	    throw new VBException(13,"Type mismatch: 'join'");
	VBArray lstring = VBInfo.getVBArray(stringarray);
	// The separator is read with get_str and may be empty, in which case the elements run
	// together.
	String strr = get_str(tstring);
	
	if (lstring.getVBArray_dims() != 1)
	    throw new VBException(13,"Type mismatch");
	long len = lstring.MaxArrayElement();
	while (choice != len) {
	    lstring = lstring.ArrayDimension(VBInfo.newVBInfo(choice));
	    tstr = tstr + VBInfo.getVBString(lstring.getArrayElement());
	    choice++;
	    if (choice != len) // its tail should not be the string to join on
		tstr = tstr + strr;
	}
	return VBInfo.newVBInfo(tstr);
    }
    // SPLIT
    public static VBInfo SPLIT(VBInfo stringarray)throws VBException
    {
	VBArray lstring = VBArray.newVBArray((short)1,true);
	String tstring="";
	int num=0, begin=0,length; 
	VBInfo carray[];
	Vector parse = new Vector();
	tstring = get_str(stringarray);
	length = tstring.length();
	// Each space ends a piece and the text after the last space is always added. So a, two spaces,
	// then b gives a, an empty piece and b; a trailing space adds an empty last piece; empty text
	// gives no pieces.
	while (num != length){
	    if (tstring.charAt(num)==' ') { // found a space
		parse.addElement(tstring.substring(begin,num));
		begin = num+1;
	    }
	    num++;
	    if (num == length) // add the last piece
		parse.addElement(tstring.substring(begin));
	}
	carray = new VBInfo[parse.size()];
	for (int i2 = 0; i2 < parse.size(); i2++)
	    carray[i2] = VBInfo.newVBInfo((String)parse.elementAt(i2));
	VBArray.Arr_Assign(lstring,carray); 
	return VBInfo.newVBInfo(lstring);
    }
    public static VBInfo SPLIT(VBInfo stringarray, VBInfo delimiter)throws VBException
    {
	VBArray lstring = VBArray.newVBArray((short)1,true);
	String tstring="",find="";
	int num=0, lenf; 
	VBInfo carray[];
	Vector parse = new Vector();
	tstring = get_str(stringarray);
	find = get_str(delimiter);
	lenf = find.length();
	num = (lenf == 0) ? -1 : tstring.indexOf(find); // an empty delimiter is never found
	if (num == -1 && tstring.length() != 0) // no delimiter: the whole text is the one piece
	    parse.addElement(tstring);
	// Each round cuts off the text before the delimiter and the delimiter itself. For a,b,,c this
	// gives a, b, an empty piece and c. A trailing delimiter adds no empty last piece, so a, gives
	// just a.
	while (num != -1 ){
	    parse.addElement(tstring.substring(0,num));
	    tstring = tstring.substring(num+lenf);
	    num = tstring.indexOf(find);
            if (num == -1 && tstring.length() != 0)
		parse.addElement(tstring);
	}
	carray = new VBInfo[parse.size()];
	for (int i2 = 0; i2 < parse.size(); i2++)
	    carray[i2] = VBInfo.newVBInfo((String)parse.elementAt(i2));
	VBArray.Arr_Assign(lstring,carray); 
	return VBInfo.newVBInfo(lstring);
    }
    public static VBInfo SPLIT(VBInfo stringarray, VBInfo delimiter, VBInfo limit)throws VBException
    {
	VBArray lstring = VBArray.newVBArray((short)1,true);
	String tstring="",find="";
	int num=0, lenf,lim; 
	VBInfo carray[];
	Vector parse = new Vector();
	tstring = get_str(stringarray);
	find = get_str(delimiter);
	lim = (int)Math.round(get_db(limit));
	lenf = find.length();
	num = (lenf == 0) ? -1 : tstring.indexOf(find); // an empty delimiter is never found
	if (num == -1 && tstring.length() != 0 && lim != 0) // no delimiter: the whole text
	    parse.addElement(tstring);
	while (num != -1 && lim!=0){
	    // lim counts the pieces still allowed. When it reaches 0, the remaining text, delimiters
	    // included, becomes the last piece, so a,b,c split on commas with limit 2 gives a and b,c.
	    // A negative limit never reaches 0 and splits fully, and a limit of 0 gives no pieces.
	    --lim;
	    if (lim!=0){
		parse.addElement(tstring.substring(0,num));
		tstring = tstring.substring(num+lenf);
		num = tstring.indexOf(find);
	    }
            if (num == -1 && tstring.length() != 0 || lim == 0)
		parse.addElement(tstring);
	}
	carray = new VBInfo[parse.size()];
	for (int i2 = 0; i2 < parse.size(); i2++)
	    carray[i2] = VBInfo.newVBInfo((String)parse.elementAt(i2));
	VBArray.Arr_Assign(lstring,carray); 
	return VBInfo.newVBInfo(lstring);
    }
    public static VBInfo SPLIT(VBInfo stringarray, VBInfo delimiter, VBInfo limit, VBInfo mode)throws VBException
    {
	VBArray lstring = VBArray.newVBArray((short)1,true);
	String tstring="",find="";
	int num=0, lenf,lim,cmp; 
	VBInfo carray[];
	Vector parse = new Vector();
	tstring = get_str(stringarray);
	find = get_str(delimiter);
	lim = (int)Math.round(get_db(limit));
	lenf = find.length();
	cmp = (int)Math.round(get_db(mode));
	if (cmp >= 2 || cmp < 0)
	    throw new VBException(5,"Invalid procedure call or argument: 'split'");
	// tstr is the search copy, lowered in mode 1, while pieces are cut from tstring, so they keep
	// their case and the copy's indexes are applied to the original.
	String tstr = tstring;
	if (cmp != 0){
	    tstr = tstr.toLowerCase();
	    find = find.toLowerCase();
	}
	num = (lenf == 0) ? -1 : tstr.indexOf(find); // an empty delimiter is never found
	if (num == -1 && tstring.length() != 0 && lim != 0) // no delimiter: the whole text
	    parse.addElement(tstring);
	while (num != -1 && lim!=0){
	    --lim;
	    if (lim!=0){
		parse.addElement(tstring.substring(0,num));
		tstring = tstring.substring(num+lenf);
		// The copy is refreshed after each cut so its indexes stay in step with the shortened
		// tstring.
		tstr = tstring;
		if (cmp != 0)
		    tstr = tstr.toLowerCase();
		num = tstr.indexOf(find);
	    }
            if (num == -1 && tstring.length() != 0 || lim == 0){
		parse.addElement(tstring);
	    }
	}
	carray = new VBInfo[parse.size()];
	for (int i2 = 0; i2 < parse.size(); i2++)
	    carray[i2] = VBInfo.newVBInfo((String)parse.elementAt(i2));
	VBArray.Arr_Assign(lstring,carray); 
	return VBInfo.newVBInfo(lstring);
    }
}
