/*
 * Resolves a built-in function name by binary search over a fixed, alphabetically sorted table
 * and, in getfunc, carries out the call. search_func only answers whether the name is in the
 * table. getfunc also takes an argument count from express.numpop when r is true and pops that
 * many values with express.Valpop. It puts them back in source order and hands them to the
 * matching static method of CONVERT, VBMATH, VBMISC, VBString, VBDATETIME, VBFORMAT, VBFUNC, INB
 * or MB. Both methods share func_name, whose indices must line up with getfunc's case labels.
 */
package ibs;

import sunw.io.Serializable;

/**
 * Holds no instance state; every member is static, so the class serves only as a holder for the
 * lookup table and the two methods that search it.
 */
public class function implements Serializable
{
    /**
     * Sorted table of the 101 recognised names, indexed 0 through 100. Both searches rely on it
     * being in String.compareTo order, and getfunc's case numbers are these indices. Inserting or
     * removing a name therefore shifts every later index, which means renumbering the cases and
     * changing the high bound of 100 in both methods. All entries are upper case.
     */
    private static final String[] func_name = {
        "ABS", "ARRAY", "ASC", "ATN", 
	"CBOOL", "CBYTE", "CCUR", "CDATE", "CDBL", 
	"CHR", "CINT", "CLNG", "COS", "CREATEOBJECT", "CSNG", "CSTR",
	"DATE", "DATEADD", "DATEDIFF", "DATEPART", "DATESERIAL", 
	"DATEVALUE", "DAY", "ENVIRON", "EOF", "EXP", 
	"FILEDATETIME", "FILELEN", "FILTER", "FIX", "FORMATCURRENCY", "FORMATDATETIME", 
            "FORMATNUMBER", "FORMATPERCENT", "FREEFILE",
	"GETATTR", "HEX", "HOUR", 
	"IIF", "INPUT", "INPUTBOX", "INSTR", "INSTRREV", "INT", 
	"ISARRAY", "ISDATE", "ISEMPTY", "ISNULL", "ISNUMERIC", "ISOBJECT",
	"JOIN", "LBOUND", "LCASE", "LEFT", "LEN", "LOADPICTURE", "LOC",
	"LOF", "LOG", "LTRIM", "MID", "MINUTE", "MONTH", 
	"MONTHNAME", "MSGBOX", "NOW", "OCT", "PARTITION",
	"QBCOLOR", "REPLACE", "RGB", "RIGHT", "RND", "ROUND", "RTRIM",
	"SECOND", "SEEK", "SGN", "SIN", "SPACE", "SPC", "SPLIT", "SQR", 
        "STRCOMP", "STRING", "STRREVERSE", "TAB", "TAN", "TIME", "TIMESERIAL",
	"TIMEVALUE", "TRIM", "TYPENAME", "UBOUND", "UCASE",
	"VAL", "VARTYPE", "WEEKDAY", "WEEKDAYNAME","WIDTH", "YEAR"   
    };
    
    /* search_func takes a name and returns whether it is a builtin function */
    public static boolean search_func(VBInfo v) throws VBException
    {
        // The search bounds cover indices 0 to 100, the first and last entries of func_name, so
        // mid starts at 50, which is JOIN.
        int low = 0;
        int high = 100;
        int mid = (low+high)/2;
        boolean found = false;
        // The name is compared exactly as getVBString returns it. compareTo is case-sensitive, so
        // a name that differs from an entry only in letter case is not found.
        String s = VBInfo.getVBString(v);
        while(low <= high) {
            // Positive c means the name sorts after func_name[mid], so the lower half is dropped;
            // negative drops the upper half; zero is a hit. Example with LEN: mid 50 JOIN gives
            // low 51, mid 75 SECOND gives high 74, mid 62 MONTH gives high 61, mid 56 LOC gives
            // high 55, mid 53 LEFT gives low 54, and mid 54 LEN matches, six comparisons in all.
            int c = (s).compareTo(func_name[mid] );
            if(c > 0) low = mid+1;
            else if(c < 0) high = mid-1;
            else  return true;
            // mid is recomputed after the bounds move. Once low passes high the range is empty and
            // the loop ends, which takes at most seven probes for 101 entries.
            mid = (high+low)/2;
        }
        // found is never set in the loop, so reaching this line always returns false. A hit
        // returns true from inside the loop instead.
        return found;
    }

    /* this code does a binary search for functions and if it finds it, 
     then it performs the function operation. If it doesn't find it,
     an error is reported that the function or array is not defined */
    
    public static VBInfo getfunc(VBInfo v, boolean r) throws VBException
    {
        // Starts as null, and the method returns null on every path where no case assigns it, for
        // example a name not in the table or an argument count a case rejects.
        VBInfo result = null;
        // The argument count stays 0 when r is false. Only cases whose check accepts zero, such as
        // DATE, NOW, TIME and RND, then avoid a wrong-count report, and ARRAY builds an empty
        // array.
        int parnum=0;
        // 101 is one past the last table index and serves as the not-found marker. It selects case
        // 101 at the bottom of the switch, which does nothing, so an unknown name ends with result
        // still null.
        int found = 101;
        // Shared message for every wrong-count report; the name s is passed beside it so each
        // report names the function.
        String badargstr = "Wrong number of arguments";
        // Read once at entry, so every report made during this call uses the same line value.
        int badargnum = vbscript.yylineno;
        int low = 0;
        int high = 100;
        int mid = (low+high)/2;
        // Set together with found on a hit. def drives the not-defined report below, while found
        // drives the dispatch.
        boolean def = false;
        String s = VBInfo.getVBString(v);    
        // Same binary search as search_func, except that a hit does not return. Setting found to
        // mid ends the loop through the found==101 test, so the arguments are still popped and the
        // call is made.
        while(low <= high && found==101) {
            int c = s.compareTo(func_name[mid] );
            if(c > 0) low = mid+1;
            else if(c < 0) high = mid-1;
            else { 
                found = mid;
                def = true;
            }
            // On a hit this line runs once more, but the loop test stops before the new mid is
            // used.
            mid = (high+low)/2;
        }
        // The count is taken before the definition check, so it is consumed from express even when
        // the name is unknown. With r false no count is popped at all.
        if(r == true) 
            parnum = express.numpop();
        // Reports the miss with the name. found is still 101 here, so the switch below takes the
        // empty case 101.
        if(def == false) 
            error.report_error(badargnum,"Function or Array "+s, " not defined");
        // Only the switch is inside the try. A VBException from getVBString, numpop or the
        // not-defined report above is not caught here and reaches the caller, as the throws clause
        // allows.
        try {
        // Each case number is the func_name index of the name in its comment. Fixed-arity cases
        // compare parnum to a single value. Functions with optional arguments switch on parnum,
        // and any count their inner switch does not list goes to a default wrong-count report.
        switch(found) {
            case 0:  /* ABS */
                // One-argument pattern used by most cases: the count must be exactly 1, and only
                // then is the value popped and passed on. With a wrong count nothing is popped.
                if(parnum != 1) 
                    error.report_error(badargnum,s,badargstr);
                else result = VBMATH.ABS(express.Valpop());
                break;
            case 1: /* ARRAY */ {
                // The array is sized by the count, and filling it from the top index down undoes
                // the pop order. For ARRAY(10, 20, 30) the pops yield 30, 20 and 10 into
                // elements[2], [1] and [0], giving the array in source order. No count is rejected
                // here, and zero gives an empty array.
                VBInfo[] elements = new VBInfo[parnum];
                for(int i = parnum-1;i >= 0; i--)
                    elements[i] = express.Valpop();
                result = VBMISC.ARRAY(elements);
                break; 
                }
            case 2:  /* ASC */
                if(parnum != 1) 
                    error.report_error(badargnum,s,badargstr);
                else result = CONVERT.ASC( express.Valpop());
                break;
            case 3:  /* ATN */
                if(parnum != 1) 
                    error.report_error(badargnum,s,badargstr);
                else 
                    result = VBMATH.ATN( express.Valpop());
                break;
            case 4:  /* CBOOL */
                if(parnum != 1) 
                    error.report_error(badargnum,s,badargstr);
                else result = CONVERT.CBOOL( express.Valpop());
                break;
            case 5:  /* CBYTE */
                if(parnum != 1) 
                    error.report_error(badargnum,s,badargstr);
                else result = CONVERT.CBYTE( express.Valpop());
                break;
            case 6:  /* CCUR */
                if(parnum != 1) 
                    error.report_error(badargnum,s,badargstr);
                else result = CONVERT.CCUR( express.Valpop());
                break;
            case 7:  /* CDATE */
                if(parnum != 1) 
                    error.report_error(badargnum,s,badargstr);
                else result = VBDATETIME.CDATE( express.Valpop());
                break;
            case 8:  /* CDBL */
                if(parnum != 1) 
                    error.report_error(badargnum,s,badargstr);
                else result = CONVERT.CDBL( express.Valpop());
                break;
            case 9:  /* CHR */
                if(parnum != 1) 
                    error.report_error(badargnum,s,badargstr);
                else result = CONVERT.CHR( express.Valpop());
                break;
            case 10: /* CINT */
                if(parnum != 1) 
                    error.report_error(badargnum,s,badargstr);
                else result = CONVERT.CINT( express.Valpop());
                break;
            case 11: /* CLNG */
                if(parnum != 1) 
                    error.report_error(badargnum,s,badargstr);
                else result = CONVERT.CLNG( express.Valpop());
                break;
            case 12: /* COS */
                if(parnum != 1) 
                    error.report_error(badargnum,s,badargstr);
                else result = VBMATH.COS( express.Valpop());
                break;
            case 13: /* CREATEOBJECT */
                if(parnum != 1) 
                    error.report_error(badargnum,s,badargstr);
                else 
                    result = VBFUNC.VBCREATEOBJECT( express.Valpop());
                break;
            case 14: /* CSNG */
                if(parnum != 1) 
                    error.report_error(badargnum,s,badargstr);
                else result = CONVERT.CSNG( express.Valpop());
                break;
            case 15: /* CSTR */
                if(parnum != 1) 
                    error.report_error(badargnum,s,badargstr);
                else result = CONVERT.CSTR( express.Valpop());
                break;
            case 16: /* DATE */
                // Zero-argument function: any count other than 0 is a wrong-count error, and
                // nothing is popped.
                if(parnum != 0) 
                    error.report_error(badargnum, s, badargstr);
                else result = VBDATETIME.DATE();
                break;
            case 17: /* DATEADD */
                if(parnum != 3) 
                    error.report_error(badargnum, s, badargstr);
                else {
                    // Arguments come off last first. v2 holds the third argument and v3 the
                    // second, and the final Valpop inside the call supplies the first, so DATEADD
                    // receives them in source order as (first, v3, v2).
                    VBInfo v2 = express.Valpop();
                    VBInfo v3 = express.Valpop();
                    // A null popped value is treated as an empty argument slot. The second slot
                    // has no default, so it is reported as not optional; the third is not checked,
                    // and the first is passed as popped.
                    if(v3 == null) 
                        error.report_error(badargnum, "Argument not optional", ".");
                    result = VBDATETIME.DATEADD( express.Valpop(), v3, v2);
                }
                break;
            case 18: /* DATEDIFF */
                if(parnum != 3) 
                    error.report_error(badargnum, s, badargstr);
                else {
                    // Same pop order as DATEADD: v2 is the third argument and v3 the second, and
                    // the first is popped inside the call.
                    VBInfo v2 = express.Valpop();
                    VBInfo v3 = express.Valpop();
                    if(v3 == null) 
                        error.report_error(badargnum, "Argument not optional", ".");
                    result = VBDATETIME.DATEDIFF( express.Valpop(), v3, v2);
                }
                break;
            case 19: /* DATEPART */
                // Accepts two, three or four arguments. Every branch pops the trailing arguments
                // into locals first and the first argument last, inside the call, so each DATEPART
                // overload receives source order.
                switch(parnum) {    
                    case 2: {
                        // intervals holds the second argument here, because it is popped before
                        // the first.
                        VBInfo intervals = express.Valpop();
                        result = VBDATETIME.DATEPART(express.Valpop(), intervals);                    
                        break;
                        }
                    case 3: {
                        VBInfo f1 = express.Valpop();
                        VBInfo f2 = express.Valpop();
                        if(f2 == null) 
                            error.report_error(badargnum, "Argument not optional", ".");
                        result = VBDATETIME.DATEPART( express.Valpop(), f2, f1);
                        break;
                        }
                    case 4: {
                        VBInfo f1 = express.Valpop();
                        VBInfo f2 = express.Valpop();
                        if(f2 == null) 
                            error.report_error(badargnum, "Argument not optional", ".");
                        VBInfo f3 = express.Valpop();
                        if(f3 == null) 
                            error.report_error(badargnum, "Argument not optional", ".");
                        // f1, f2 and f3 hold the fourth, third and second arguments. The null
                        // checks cover only the second and third slots, and the call passes them
                        // back as (first, f3, f2, f1).
                        result = VBDATETIME.DATEPART( express.Valpop(), f3, f2, f1);
                        break;
                        }
                    // Any other count, including 0 or 1, is a wrong-count error, and nothing is
                    // popped in that case.
                    default: 
                    error.report_error(badargnum, s, badargstr);
                    break;
                }
                break;
                
            case 20: /* DATESERIAL */
                if(parnum != 3) 
                    error.report_error(badargnum, s, badargstr);
                else {
                    // DATESERIAL takes exactly three arguments. v2 is the third and v3 the second,
                    // which must not be null, and the first is popped inside the call.
                    VBInfo v2 = express.Valpop();
                    VBInfo v3 = express.Valpop();
                    if(v3 == null) 
                        error.report_error(badargnum, "Argument not optional", ".");
                    result = VBDATETIME.DATESERIAL( express.Valpop(), v3, v2);
                }
                break;
            case 21: /* DATEVALUE */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else 
                    result = VBDATETIME.DATEVALUE( express.Valpop());
                break;
            case 22: /* DAY */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else result = VBDATETIME.DAY( express.Valpop());
                break;
            case 23: /* ENVIRON */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else 
                    result = VBMISC.ENVIRON( express.Valpop());
                break;
            case 24: /* EOF */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                break;
            case 25: /* EXP */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else 
                    result = VBMATH.EXP( express.Valpop());
                break;
            case 26: /* FILEDATETIME */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                break;
            case 27: /* FILELEN */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                break;
            case 28: /* FILTER */
                // Uses the same two-to-four argument layout as DATEPART: the first argument is
                // popped last, inside the call, and only the middle positions are checked for
                // null.
                switch(parnum) {
                    case 2: {
                        VBInfo inc = express.Valpop();
                        result = VBString.FILTER( express.Valpop(), inc);
                        break;
                        }
                    case 3: {
                        VBInfo inc1 = express.Valpop();
                        VBInfo inc2 = express.Valpop();
                        if(inc2 == null) 
                            error.report_error(badargnum, "Argument not optional", ".");
                        // inc1 is the third argument and inc2 the second, so FILTER gets (first,
                        // second, third).
                        result = VBString.FILTER( express.Valpop(), inc2, inc1);
                        break;
                        }
                    case 4: {
                        VBInfo inc1 = express.Valpop();
                        VBInfo inc2 = express.Valpop();
                        if(inc2 == null) 
                            error.report_error(badargnum, "Argument not optional", ".");
                        VBInfo inc3 = express.Valpop();
                        if(inc3 == null) 
                            error.report_error(badargnum, "Argument not optional", ".");
                        // inc1, inc2 and inc3 hold the fourth, third and second arguments and are
                        // passed back as (first, inc3, inc2, inc1).
                        result = VBString.FILTER( express.Valpop(), inc3, inc2, inc1);
                        break;
                        }
                    default:
                        error.report_error(badargnum, s, badargstr);
                        break;
                }
                break;
            case 29: /* FIX */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else 
                    result = VBMATH.FIX( express.Valpop());
                break;
            case 30: /* FORMATCURRENCY */
                // Every accepted count, from one to five, ends in the same five-argument
                // FORMATCURRENCY call. Slots the caller did not give are filled with fixed short
                // values, and some given slots that pop as null are filled too. Zero arguments or
                // more than five is a wrong-count error.
                switch(parnum) {
                    case 5: {
                        // Full form: i5 through i2 are the fifth through second arguments, popped
                        // in that order. The fifth is passed even if null, the third and fourth
                        // fall back to (short)-2, and the second falls back to (short)-1.
                        VBInfo i5 = express.Valpop();
                        VBInfo i4 = express.Valpop();
                        if(i4 == null) 
                            i4 = VBInfo.newVBInfo((short) -2);
                        VBInfo i3 = express.Valpop();
                        if(i3 == null) 
                            i3 = VBInfo.newVBInfo((short) -2);
                        VBInfo i2 = express.Valpop();
                        if(i2 == null) 
                            i2 = VBInfo.newVBInfo((short) -1);
                        result = VBFORMAT.FORMATCURRENCY(express.Valpop(), i2, i3, i4, i5);
                        break;
                    }
                    case 4: {
                        VBInfo i5 = VBInfo.newVBInfo((short) -2);
                        // With four arguments the fifth slot is fixed at (short)-2, and i4, the
                        // fourth argument, is passed without a null check.
                        VBInfo i4 = express.Valpop();
                        VBInfo i3 = express.Valpop();
                        if(i3 == null)
                            i3 = VBInfo.newVBInfo((short) -2);
                        VBInfo i2 = express.Valpop();
                        if(i2 == null) 
                            i2 = VBInfo.newVBInfo((short) -1);
                        result = VBFORMAT.FORMATCURRENCY(express.Valpop(), i2, i3, i4, i5);
                        break;
                    }
                    case 3: {
                        VBInfo i5 = VBInfo.newVBInfo((short) -2);
                        VBInfo i4 = VBInfo.newVBInfo((short) -2);
                        VBInfo i3 = express.Valpop();
                        VBInfo i2 = express.Valpop();
                        if(i2 == null) 
                            i2 = VBInfo.newVBInfo((short) -1);
                        // i5 and i4 both hold (short)-2, so passing them as i5, i4 gives the same
                        // values as the i4, i5 order in the longer forms.
                        result = VBFORMAT.FORMATCURRENCY(express.Valpop(), i2, i3, i5, i4);
                        break;
                    }
                    case 2: {
                        VBInfo i5 = VBInfo.newVBInfo((short) -2);
                        VBInfo i4 = VBInfo.newVBInfo((short) -2);
                        VBInfo i3 = VBInfo.newVBInfo((short) -2);
                        VBInfo i2 = express.Valpop();
                        // Only the second argument is given. i5, i4 and i3 all hold (short)-2, so
                        // their order in the call makes no difference.
                        result = VBFORMAT.FORMATCURRENCY( express.Valpop(), i2, i5, i4, i3);
                        break;
                    }
                    // The one-argument form uses its own fixed values: (short)2 for the second
                    // slot, (short)-2 for the third and fourth, and (short)-1 for the fifth.
                    case 1: {
                        VBInfo i2 = VBInfo.newVBInfo((short) 2);
                        VBInfo i3 = VBInfo.newVBInfo((short) -2);
                        VBInfo i4 = VBInfo.newVBInfo((short) -2);
                        VBInfo i5 = VBInfo.newVBInfo((short) -1);
                        result = VBFORMAT.FORMATCURRENCY( express.Valpop(), i2, i3, i4, i5);
                        break;
                    }
                    default:
                        error.report_error(badargnum, s, badargstr);
                        break;
                }
                break;
            case 31: /* FORMATDATETIME */
                // Takes one or two arguments. In the two-argument form i is the second argument,
                // popped before the value being formatted.
                switch(parnum) {
                    case 1 :
                        result = VBDATETIME.FORMATDATETIME(express.Valpop());
                        break;
                    case 2: {
                        VBInfo i = express.Valpop();
                        result = VBDATETIME.FORMATDATETIME(express.Valpop(), i);
                        break;
                        }
                    default: 
                        error.report_error(badargnum, s, badargstr);
                        break;
                }
                break;
            case 32: /* FORMATNUMBER */
                
                // Same count handling, pop order and fill-in values as FORMATCURRENCY for five
                // down to two arguments, but dispatching to VBFORMAT.FORMATNUMBER.
                switch(parnum) {
                    case 5: {
                        VBInfo i5 = express.Valpop();
                        VBInfo i4 = express.Valpop();
                        if(i4 == null) 
                            i4 = VBInfo.newVBInfo((short) -2);
                        VBInfo i3 = express.Valpop();
                        if(i3 == null) 
                            i3 = VBInfo.newVBInfo((short) -2);
                        VBInfo i2 = express.Valpop();
                        if(i2 == null) 
                            i2 = VBInfo.newVBInfo((short) -1);
                        result = VBFORMAT.FORMATNUMBER( express.Valpop(), i2, i3, i4, i5);
                        break;
                        }
                    case 4: {
                        VBInfo i5 = VBInfo.newVBInfo((short) -2);
                        VBInfo i4 = express.Valpop();
                        VBInfo i3 = express.Valpop();
                        if(i3 == null)
                            i3 = VBInfo.newVBInfo((short) -2);
                        VBInfo i2 = express.Valpop();
                        if(i2 == null) 
                            i2 = VBInfo.newVBInfo((short) -1);
                        result = VBFORMAT.FORMATNUMBER(express.Valpop(), i2, i3, i4, i5);
                        break;
                        }
                    case 3: {
                        VBInfo i5 = VBInfo.newVBInfo((short) -2);
                        VBInfo i4 = VBInfo.newVBInfo((short) -2);
                        VBInfo i3 = express.Valpop();
                        VBInfo i2 = express.Valpop();
                        if(i2 == null) 
                            i2 = VBInfo.newVBInfo((short) -1);
                        result = VBFORMAT.FORMATNUMBER( express.Valpop(), i2, i3, i5, i4);
                        break;
                        }
                    case 2: {
                        VBInfo i5 = VBInfo.newVBInfo((short) -2);
                        VBInfo i4 = VBInfo.newVBInfo((short) -2);
                        VBInfo i3 = VBInfo.newVBInfo((short) -2);
                        VBInfo i2 = express.Valpop();
                        result = VBFORMAT.FORMATNUMBER( express.Valpop(), i2, i5, i4, i3);
                        break;
                    }
                    // With one argument the fill-ins are (short)-1 for the second slot and
                    // (short)-2 for the other three. These are the values the two-argument form
                    // uses around its given second argument.
                    case 1: {
                        VBInfo i5 = VBInfo.newVBInfo((short) -2);
                        VBInfo i4 = VBInfo.newVBInfo((short) -2);
                        VBInfo i3 = VBInfo.newVBInfo((short) -2);
                        VBInfo i2 = VBInfo.newVBInfo((short) -1);
                        result = VBFORMAT.FORMATNUMBER( express.Valpop(), i2, i5, i4, i3);
                        break;
                    }
                    default:
                        error.report_error(badargnum, s, badargstr);
                        break;
                       }
                break;
            case 33: /* FORMATPERCENT */
                // Mirrors the FORMATNUMBER case in every count, including pop order and fill-in
                // values, but calls VBFORMAT.FORMATPERCENT.
                switch(parnum) {
                    case 5: {
                        VBInfo i5 = express.Valpop();
                        VBInfo i4 = express.Valpop();
                        if(i4 == null) 
                            i4 = VBInfo.newVBInfo((short) -2);
                        VBInfo i3 = express.Valpop();
                        if(i3 == null) 
                            i3 = VBInfo.newVBInfo((short) -2);
                        VBInfo i2 = express.Valpop();
                        if(i2 == null) 
                            i2 = VBInfo.newVBInfo((short) -1);
                        result = VBFORMAT.FORMATPERCENT( express.Valpop(), i2, i3, i4, i5);
                        break;
                        }
                    case 4: {
                        VBInfo i5 = VBInfo.newVBInfo((short) -2);
                        VBInfo i4 = express.Valpop();
                        VBInfo i3 = express.Valpop();
                        if(i3 == null)
                            i3 = VBInfo.newVBInfo((short) -2);
                        VBInfo i2 = express.Valpop();
                        if(i2 == null) 
                            i2 = VBInfo.newVBInfo((short) -1);
                        result = VBFORMAT.FORMATPERCENT( express.Valpop(), i2, i3, i4, i5);
                        break;
                        }
                    case 3: {
                        VBInfo i5 = VBInfo.newVBInfo((short) -2);
                        VBInfo i4 = VBInfo.newVBInfo((short) -2);
                        VBInfo i3 = express.Valpop();
                        VBInfo i2 = express.Valpop();
                        if(i2 == null) 
                            i2 = VBInfo.newVBInfo((short) -1);
                        result = VBFORMAT.FORMATPERCENT( express.Valpop(), i2, i3, i5, i4);
                        break;
                        }
                    case 2: {
                        VBInfo i5 = VBInfo.newVBInfo((short) -2);
                        VBInfo i4 = VBInfo.newVBInfo((short) -2);
                        VBInfo i3 = VBInfo.newVBInfo((short) -2);
                        VBInfo i2 = express.Valpop();
                        result = VBFORMAT.FORMATPERCENT( express.Valpop(), i2, i5, i4, i3);
                        break;
                    }
                    case 1: {
                        VBInfo i5 = VBInfo.newVBInfo((short) -2);
                        VBInfo i4 = VBInfo.newVBInfo((short) -2);
                        VBInfo i3 = VBInfo.newVBInfo((short) -2);
                        VBInfo i2 = VBInfo.newVBInfo((short) -1);
                        result = VBFORMAT.FORMATPERCENT( express.Valpop(), i2, i5, i4, i3);
                        break;
                    }
                    default:
                        error.report_error(badargnum, s, badargstr);
                        break;
                }
                break;
            case 34: /* FREEFILE */
                if(parnum != 0) 
                    error.report_error(badargnum, s, badargstr);
                break;
            case 35: /* GETATTR */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                break;
            case 36: /* HEX */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else result = CONVERT.HEX(express.Valpop());
                break;
            case 37: /* HOUR */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else result = VBDATETIME.HOUR(express.Valpop());
                break;
            case 38: /* IIF */
                // Requires exactly three arguments; nothing is popped on a wrong count.
                if(parnum != 3) 
                    error.report_error(badargnum, s, badargstr);
                else {
                    // truthy holds the third argument and falsy the second, and the first is
                    // popped inside the call. VBMISC.IIF therefore receives (first, falsy, truthy)
                    // in source order, and only the second slot is checked for null.
                    VBInfo truthy = express.Valpop();
                    VBInfo falsy = express.Valpop();
                    if(falsy == null) 
                        error.report_error(badargnum, "Argument not optional", ".");
                    result = VBMISC.IIF( express.Valpop(), falsy, truthy);
                }
                break;
            case 39: /* INPUT */
                if(parnum != 2) 
                    error.report_error(badargnum, s, badargstr);
                else {
                    express.Valpop();
                    express.Valpop();
                }
                break;
            case 40: /* INPUTBOX */
                // Accepts one, two, three, five or seven arguments; four, six and any other count
                // go to the default wrong-count report. In the longer forms a null second slot
                // gets a fixed string and a null third slot gets an empty string before the call.
                switch(parnum) {
                    case 1:
                        result = INB.INPUTBOX(express.Valpop());
                        break;
                    case 2: {
                        // arg2 holds the second argument, popped before the first.
                        VBInfo arg2 = express.Valpop();
                        result = INB.INPUTBOX(express.Valpop(), arg2);
                        break;
                        }
                    case 3: {
                        // arg3 is the third argument and arg2 the second; a null second slot is
                        // given the fixed string before the call.
                        VBInfo arg3 = express.Valpop();
                        VBInfo arg2 = express.Valpop();
                        if(arg2 == null) 
                            arg2 = VBInfo.newVBInfo("Halcyon");
                        result = INB.INPUTBOX(express.Valpop(), arg2, arg3);
                        break;
                        }
                    case 5: {
                        // xpos is the fifth argument and ypos the fourth.
                        VBInfo xpos = express.Valpop();
                        VBInfo ypos = express.Valpop();
                        // When the fourth slot is null, the three-argument INPUTBOX overload is
                        // used and the popped fifth argument is not passed on. Both trailing
                        // values are popped first in either branch, so the remaining pops still
                        // line up with the third, second and first arguments.
                        if(ypos == null) {
                            VBInfo arg4 = express.Valpop();
                            if(arg4 == null)  
                                arg4 = VBInfo.newVBInfo("");
                            VBInfo arg3 = express.Valpop();
                            if(arg3 == null) 
                                arg3 = VBInfo.newVBInfo("Halcyon");
                            result = INB.INPUTBOX(express.Valpop(), arg3, arg4);
                            break;
                        }
                        else {
                            VBInfo arg4 = express.Valpop();
                            if(arg4 == null)  
                                arg4 = VBInfo.newVBInfo("");
                            VBInfo arg3 = express.Valpop();
                            if(arg3 == null) 
                                arg3 = VBInfo.newVBInfo("Halcyon");
                            // Five-argument call in source order: (first, second, third, ypos as
                            // the fourth, xpos as the fifth).
                            result = INB.INPUTBOX(express.Valpop(), arg3, arg4, ypos, xpos);
                            break;
                        }
                    }
                    case 7: {
                        // The first pop takes the seventh argument and discards it. dub first
                        // receives the sixth argument only so that a null there can be reported as
                        // an invalid procedure call; it is then reused for the fifth argument.
                        express.Valpop();
                        VBInfo dub = express.Valpop();
                        if(dub == null) 
                            error.report_error(badargnum, "Invalid procedure call",".");
                        dub = express.Valpop();
                        VBInfo ypos = express.Valpop();
                        // If the fourth or fifth slot is null, the three-argument overload is
                        // called and neither of those positions is passed.
                        if(ypos == null || dub == null) {
                            VBInfo arg4 = express.Valpop();
                            if(arg4 == null)  
                                arg4 = VBInfo.newVBInfo("");
                            VBInfo arg3 = express.Valpop();
                            if(arg3 == null) 
                                arg3 = VBInfo.newVBInfo("Halcyon");
                            result = INB.INPUTBOX(express.Valpop(), arg3, arg4);
                            break;
                        }
                        VBInfo arg4 = express.Valpop();
                        if(arg4 == null)  
                            arg4 = VBInfo.newVBInfo("");
                        VBInfo arg3 = express.Valpop();
                        if(arg3 == null) 
                            arg3 = VBInfo.newVBInfo("Halcyon");
                        // The full call passes the fourth and fifth arguments as ypos and dub; the
                        // sixth and seventh are not forwarded.
                        result = INB.INPUTBOX(express.Valpop(), arg3, arg4, ypos, dub);
                        break;
                    }
                    // Zero, four, six, and eight or more arguments end here.
                    default:
                        error.report_error(badargnum, s, badargstr);
                        break;                    
                }
                break;                
            case 41: /* INSTR */
                // Takes two to four arguments with the same pop pattern as DATEPART; valuein is
                // always the last argument.
                switch(parnum) {
                    case 2: {
                        VBInfo valuein = express.Valpop();
                        result = VBString.INSTR(express.Valpop(), valuein);
                        break;
                        }
                    case 3: {
                        VBInfo valuein = express.Valpop();
                        VBInfo o = express.Valpop();
                        if(o == null) 
                            error.report_error(badargnum, "Argument not optional", ".");
                        result = VBString.INSTR( express.Valpop(), o, valuein);
                        break;
                        }
                    case 4: {
                        VBInfo valuein = express.Valpop();
                        VBInfo o = express.Valpop();
                        if(o == null) 
                            error.report_error(badargnum, "Argument not optional", ".");
                        VBInfo o2 = express.Valpop();
                        if(o2 == null) 
                            error.report_error(badargnum, "Argument not optional", ".");
                        // o2, o and valuein hold the second, third and fourth arguments, so INSTR
                        // receives them in source order.
                        result = VBString.INSTR( express.Valpop(), o2, o, valuein);
                        break;
                        }
                    default:
                        error.report_error(badargnum, s, badargstr);
                        break;   
                  }
                break;                
            case 42: /* INSTRREV */
                // Same layout as INSTR: valuein is the last argument, and in the three-argument
                // form o2 is the one before it.
                switch(parnum) {
                    case 2: {
                        VBInfo valuein = express.Valpop();
                        result = VBString.INSTRREV(express.Valpop(), valuein);
                        break;
                        } 
                    case 3: {
                        VBInfo valuein = express.Valpop();
                        VBInfo o2 = express.Valpop();
                        if(o2 == null) 
                            error.report_error(badargnum, "Argument not optional", ".");
                        result = VBString.INSTRREV( express.Valpop(), o2, valuein);
                        break;
                        }
                    case 4: {
                        VBInfo valuein = express.Valpop();
                        VBInfo o2 = express.Valpop();
                        if(o2 == null) 
                            error.report_error(badargnum, "Argument not optional", ".");
                        VBInfo o3 = express.Valpop();
                        if(o3 == null) 
                            error.report_error(badargnum, "Argument not optional", ".");
                        // o3, o2 and valuein are the second, third and fourth arguments, passed
                        // back in source order.
                        result = VBString.INSTRREV( express.Valpop(), o3, o2, valuein);
                        break;
                        }
                    default:
                        error.report_error(badargnum, s, badargstr);
                    break;      
                  }
                break;                
            case 43: /* INT  */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else result = VBMATH.INT( express.Valpop());
                break;
            case 44: /* ISARRAY */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else 
                    result = VBMISC.ISARRAY( express.Valpop());
                break;
            case 45: /* ISDATE */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else result = VBDATETIME.ISDATE( express.Valpop());
                break;
            case 46: /* ISEMPTY */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else result = VBMISC.ISEMPTY( express.Valpop());
                break;
            case 47: /* ISNULL */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else 
                    result = VBMISC.ISNULL( express.Valpop());
                break;
            case 48: /* ISNUMERIC */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else result = VBMISC.ISNUMERIC( express.Valpop());
                break;
            case 49: /* ISOBJECT */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else 
                    result = VBMISC.ISOBJECT( express.Valpop());
                break;
            case 50: /* JOIN */
                // Takes one or two arguments; in the two-argument form junc, the second, is popped
                // first.
                switch(parnum) {
                    case 1 :
                        result = VBString.JOIN( express.Valpop());
                        break;
                    case 2: {
                        VBInfo junc = express.Valpop();
                        result = VBString.JOIN(express.Valpop(), junc);
                        break;
                        }
                    default:
                        error.report_error(badargnum, s, badargstr);
                        break;
                }
                break;                
            case 51: /* LBOUND */
                // Takes one or two arguments; d is the second argument when given.
                switch(parnum) {
                    case 1 :
                        result = VBMISC.LBOUND( express.Valpop());
                        break;
                    case 2: {
                        VBInfo d = express.Valpop();
                        result = VBMISC.LBOUND(express.Valpop(), d);
                        break;
                        }
                    default:
                        error.report_error(badargnum, s, badargstr);
                        break;
                }
                break;                
            case 52: /* LCASE */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else result = VBString.LCASE( express.Valpop());
                break;
            case 53: /* LEFT */
                // Exactly two: l2 is the second argument, popped before the first.
                if(parnum != 2) 
                    error.report_error(badargnum, s, badargstr);
                else { 
                    VBInfo l2 = express.Valpop();
                    result = VBString.LEFT( express.Valpop(), l2);
                }
                break;
            case 54: /* LEN */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else result = VBString.LEN( express.Valpop());
                break;
            case 55: /* LOADPICTURE */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else  
                    result = VBFUNC.VBLOADPICTURE( express.Valpop());
                break;
            case 56: /* LOC */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                break;
            case 57: /* LOF */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                break;
            case 58: /* LOG */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else result = VBMATH.LOG( express.Valpop());
                break;
            case 59: /* LTRIM */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else result = VBString.LTRIM( express.Valpop());
                break;
            case 60: /* MID */
                // Takes two or three arguments. In the three-argument form l2 is the third and l3
                // the second, and only l3 is checked for null.
                switch(parnum) {
                    case 2: {
                        VBInfo l2 = express.Valpop();
                        result = VBString.MID( express.Valpop(), l2);
                        break;
                        }
                    case 3: {
                        VBInfo l2 = express.Valpop();
                        VBInfo l3 = express.Valpop();
                        if(l3 == null) 
                            error.report_error(badargnum, "Argument not optional", ".");
                        result = VBString.MID( express.Valpop(), l3, l2);
                        break;
                        }
                    default:
                        error.report_error(badargnum, s, badargstr);     
                        break;  
                  }
                break;                
            case 61: /* MINUTE */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else result = VBDATETIME.MINUTE( express.Valpop());
                break;
            case 62: /* MONTH */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else result = VBDATETIME.MONTH( express.Valpop());
                break;
            case 63: /* MONTHNAME */
                // Takes one or two arguments; the second is popped first into l2.
                switch(parnum) {
                    case 1:
                        result = VBDATETIME.MONTHNAME( express.Valpop());
                        break;
                    case 2: {
                        VBInfo l2 = express.Valpop();
                        result = VBDATETIME.MONTHNAME(express.Valpop(), l2);
                        break;
                        }
                    default:
                        error.report_error(badargnum, s, badargstr);
                        break;
                }
                break;            
            
            case 64: /* MSGBOX */
                // Accepts one, two, three or five arguments; four and any other count are
                // wrong-count errors.
                switch(parnum) {
                    case 1:
                        result = MB.MSGBOX( express.Valpop());
                        break;
                    case 2: {
                        VBInfo l2 = express.Valpop();
                        result = MB.MSGBOX(express.Valpop(), l2);
                        break;
                        }
                    case 3: {
                        VBInfo l3 = express.Valpop();
                        // l3 is the third argument and l2 the second. A null second slot becomes
                        // the integer 0, so MB.MSGBOX receives (first, l2, l3).
                        VBInfo l2 = express.Valpop();
                        if(l2 == null) 
                            l2 = VBInfo.newVBInfo(0);
                        result = MB.MSGBOX(express.Valpop(), l2, l3);
                        break;
                        }
                    case 5: {
                        // The first pop discards the fifth argument. xpos, the fourth, is only
                        // checked for null and reported as an invalid procedure call, and it is
                        // not passed on.
                        express.Valpop();
                        VBInfo xpos = express.Valpop();
                        if(xpos == null) 
                            error.report_error(badargnum, "Invalid procedure call",".");
                        VBInfo l2 = express.Valpop();
                        if(l2 == null) 
                            l2 = VBInfo.newVBInfo("Halcyon");
                        VBInfo l3 = express.Valpop();
                        if(l3 == null) 
                            l3 = VBInfo.newVBInfo(0);
                        // l3 is the second argument, where null becomes 0, and l2 is the third,
                        // where null becomes a fixed string. They are passed in source order as
                        // (first, l3, l2).
                        result = MB.MSGBOX( express.Valpop(), l3, l2);
                        break;
                    }
                    default:
                        error.report_error(badargnum, s, badargstr);
                        break;
                }
                break;            
            
            case 65: /* NOW */
                if(parnum != 0) 
                    error.report_error(badargnum, s, badargstr);
                else result = VBDATETIME.NOW();
                break;
            case 66: /* OCT */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else result = CONVERT.OCT( express.Valpop());
                break;
            case 67: /* PARTITION */
                // Exactly four: o1, o2 and o3 hold the fourth, third and second arguments. The
                // second and third must not be null, and the call restores source order.
                if(parnum != 4) 
                    error.report_error(badargnum, s, badargstr);
                else {
                        VBInfo o1 = express.Valpop();
                        VBInfo o2 = express.Valpop();
                        if(o2 == null) 
                            error.report_error(badargnum, "Argument not optional", ".");
                        VBInfo o3 = express.Valpop();
                        if(o3 == null) 
                            error.report_error(badargnum, "Argument not optional", ".");
                        result = VBMISC.PARTITION( express.Valpop(), o3, o2, o1);
                }
                break;
            case 68: /* QBCOLOR */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else 
                    result = VBMISC.QBCOLOR( express.Valpop());
                break;
            case 69: /* REPLACE */
                // Takes three to six arguments. In every form r4 is the last argument and the
                // locals are passed back in source order; which slots get a default and which get
                // a not-optional report depends on the count.
                switch(parnum) {
                    case 3: {
                        VBInfo r4 = express.Valpop();
                        VBInfo r3 = express.Valpop();
                        if(r3 == null) 
                            error.report_error(badargnum, "Argument not optional", ".");
                        result = VBString.REPLACE( express.Valpop(), r3, r4);
                        break;
                        }
                    case 4: {
                        VBInfo r4 = express.Valpop();
                        VBInfo r3 = express.Valpop();
                        if(r3 == null) 
                            error.report_error(badargnum, "Argument not optional", ".");
                        VBInfo r2 = express.Valpop();
                        if(r2 == null) 
                            error.report_error(badargnum, "Argument not optional", ".");
                        result = VBString.REPLACE( express.Valpop(), r2, r3, r4);
                        break;
                        }
                    // Five arguments: r4 is the fifth, r3 the fourth (null becomes (short)1), r2
                    // the third and r5 the second, and the third and second are required. The call
                    // order (first, r5, r2, r3, r4) is source order.
                    case 5: {
                        VBInfo r4 = express.Valpop();
                        VBInfo r3 = express.Valpop();
                        if(r3 == null) 
                            r3 = VBInfo.newVBInfo( (short) 1);
                        VBInfo r2 = express.Valpop();
                        if(r2 == null) 
                            error.report_error(badargnum, "Argument not optional", ".");
                        VBInfo r5 = express.Valpop();
                        if(r5 == null) 
                            error.report_error(badargnum, "Argument not optional", ".");
                        result = VBString.REPLACE( express.Valpop(), r5, r2, r3, r4);
                        break;
                        }
                    // Six arguments: r4 is the sixth, r3 the fifth (null becomes (short)-1), r2
                    // the fourth (null becomes (short)1), r5 the third and r6 the second. Neither
                    // r5 nor r6 is checked for null.
                    case 6: {
                        VBInfo r4 = express.Valpop();
                        VBInfo r3 = express.Valpop();
                        if(r3 == null) 
                            r3 = VBInfo.newVBInfo((short) -1);
                        VBInfo r2 = express.Valpop();
                        if(r2 == null) 
                            r2 = VBInfo.newVBInfo( (short) 1);
                        VBInfo r5 = express.Valpop();
                        VBInfo r6 = express.Valpop();
                        result = VBString.REPLACE
                                        (express.Valpop(), r6, r5, r2, r3, r4);
                        break;
                        }
                    default:
                        error.report_error(badargnum, s, badargstr);
                        break;
                }
                break;            
            case 70: /* RGB */
                // Exactly three: z1 is the third argument and z2 the second, which must not be
                // null.
                if(parnum != 3) 
                    error.report_error(badargnum, s, badargstr);
                else {
                    VBInfo z1 = express.Valpop();
                    VBInfo z2 = express.Valpop();
                    if(z2 == null) 
                        error.report_error(badargnum, "Argument not optional", ".");
                    result = VBMISC.RGB( express.Valpop(), z2, z1);
                }
                break;
            case 71: /* RIGHT */
                if(parnum != 2) 
                    error.report_error(badargnum, s, badargstr);
                else {
                    VBInfo l2 = express.Valpop();
                    result = VBString.RIGHT( express.Valpop(), l2);
                }
                break;
            case 72: /* RND */
                // Takes zero or one argument. The zero case is also where a call with r false ends
                // up, since parnum then stays 0.
                switch(parnum) {
                    case 0:
                        result = VBMATH.RND();
                        break;
                    case 1:
                        result = VBMATH.RND( express.Valpop());
                        break;
                    default:
                        error.report_error(badargnum, s, badargstr);
                        break;
                }   
                break;            
            case 73: /* ROUND */
                // Takes one or two arguments; d is the second when present.
                switch(parnum) {
                    case 1:
                        result = VBMATH.ROUND( express.Valpop());
                        break;
                    case 2: {
                        VBInfo d = express.Valpop();
                        result = VBMATH.ROUND(express.Valpop(), d);
                        break;
                        }
                    default:
                        error.report_error(badargnum, s, badargstr);
                        break;
                }
                break;
            case 74: /* RTRIM */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else result = VBString.RTRIM( express.Valpop());
                break;
            case 75: /* SECOND */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else result = VBDATETIME.SECOND( express.Valpop());
                break;
            case 76: /* SEEK */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                break;
            case 77: /* SGN */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else result = VBMATH.SGN( express.Valpop());
                break;
            case 78: /* SIN */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else result = VBMATH.SIN( express.Valpop());
                break;
            case 79: /* SPACE */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else result = VBString.SPACE( express.Valpop());
                break;
            case 80: /* SPC */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                break;
            case 81: /* SPLIT */
                // Takes one to four arguments, and the last argument is popped first in each form.
                // In the four-argument form s4, s3 and s2 are the fourth, third and second, and
                // the middle two are checked for null.
                switch(parnum) {
                    case 1 :
                        result = VBString.SPLIT( express.Valpop());
                        break;
                    case 2: {
                        VBInfo s2 = express.Valpop();
                        result = VBString.SPLIT(express.Valpop(), s2);
                        break;
                        }
                    case 3: {
                        VBInfo s3 = express.Valpop();
                        VBInfo s2 = express.Valpop();
                        if(s2 == null) 
                            error.report_error(badargnum, "Argument not optional", ".");
                        result = VBString.SPLIT( express.Valpop(), s2, s3);
                        break;
                        }
                    case 4: {
                        VBInfo s4 = express.Valpop();
                        VBInfo s3 = express.Valpop();
                        if(s3 == null) 
                            error.report_error(badargnum, "Argument not optional", ".");
                        VBInfo s2 = express.Valpop();
                        if(s2 == null) 
                            error.report_error(badargnum, "Argument not optional", ".");
                        result = VBString.SPLIT( express.Valpop(), s2, s3, s4);
                        break;
                        }
                    default:
                        error.report_error(badargnum, s, badargstr);
                        break;
                }
                break;            
            case 82: /* SQR */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else result = VBMATH.SQR( express.Valpop());
                break;
    
            case 83: /* STRCOMP */
                // Takes two or three arguments; when three are given, s3 is the third and s2 the
                // second.
                switch(parnum) {
                    case 2: {
                        VBInfo s2 = express.Valpop();
                        result = VBString.STRCOMP(express.Valpop(), s2);
                        break;
                        }
                    case 3: {
                        VBInfo s3 = express.Valpop();
                        VBInfo s2 = express.Valpop();
                        if(s2 == null) 
                            error.report_error(badargnum, "Argument not optional", ".");
                        result = VBString.STRCOMP( express.Valpop(), s2, s3);
                        break;
                        }
                    default:
                        error.report_error(badargnum, s, badargstr);
                        break;        
                }
                break;             
            
            case 84: /* STRING */
                // Exactly two: s2 is the second argument, popped before the first.
                if(parnum != 2) 
                    error.report_error(badargnum, s, badargstr);
                else {
                    VBInfo s2 = express.Valpop();
                    result = VBString.STRING( express.Valpop(), s2);
                }
                break; 
            case 85: /* STRREVERSE */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else result = VBString.STRREVERSE( express.Valpop());
                break;
            case 86: /* TAB */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                break;
            
            case 87: /* TAN */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else result = VBMATH.TAN( express.Valpop());
                break;
            case 88: /* TIME */
                // Zero-argument function, checked the same way as DATE and NOW.
                if(parnum != 0) 
                    error.report_error(badargnum, s, badargstr);
                else result = VBDATETIME.TIME();
                break;
            case 89: /* TIMESERIAL */
                // Exactly three: d3 is the third argument and d2 the second, which is required.
                if(parnum != 3) 
                    error.report_error(badargnum, s, badargstr);
                else { 
                    VBInfo d3 = express.Valpop();
                    VBInfo d2 = express.Valpop();
                    if(d2 == null) 
                        error.report_error(badargnum, "Argument not optional", ".");
                    result = VBDATETIME.TIMESERIAL( express.Valpop(), d2, d3);
                }
                break;
            case 90: /* TIMEVALUE */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else 
                    result = VBDATETIME.TIMEVALUE( express.Valpop());
                break;
            case 91: /* TRIM */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else result = VBString.TRIM( express.Valpop());
                break;
            case 92: /* TYPENAME */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else 
                    result = VBMISC.TYPENAME( express.Valpop());
                break;
            case 93: /* UBOUND */
                // Takes one or two arguments like LBOUND; d is the second when present.
                switch(parnum) {
                    case 1 :
                        result = VBMISC.UBOUND( express.Valpop());
                        break;
                    case 2: {
                        VBInfo d = express.Valpop();
                        result = VBMISC.UBOUND(express.Valpop(), d);
                        break;
                        }
                    default:
                        error.report_error(badargnum, s, badargstr);
                        break;
                }
                break;            
            case 94: /* UCASE */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else result = VBString.UCASE( express.Valpop());
                break;
            
            case 95: /* VAL */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else result = VBMISC.VAL( express.Valpop());
                break;
            case 96: /* VARTYPE */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else 
                    result = VBMISC.VARTYPE( express.Valpop());
                break;
            case 97: /* WEEKDAY */
                // Takes one or two arguments; d is the optional second.
                switch(parnum) {
                    case 1 :
                        result = VBDATETIME.WEEKDAY( express.Valpop());
                        break;
                    case 2: {
                        VBInfo d = express.Valpop();
                        result = VBDATETIME.WEEKDAY(express.Valpop(), d);
                        break;
                        }
                    default:
                        error.report_error(badargnum, s, badargstr);
                        break;
                }
                break;            
            case 98: /* WEEKDAYNAME */
                // Only exactly three arguments are accepted, so a call with one or two is reported
                // as a wrong count. d3 is the third argument and d2 the second.
                if(parnum != 3) 
                    error.report_error(badargnum, s, badargstr);
                else {
                    VBInfo d3 = express.Valpop();
                    VBInfo d2 = express.Valpop();
                    if(d2 == null) 
                        error.report_error(badargnum, "Argument not optional", ".");
                    result = VBDATETIME.WEEKDAYNAME( express.Valpop(), d2, d3);
                }
                break;
            case 99: /* WIDTH */
                if(parnum != 2) 
                    error.report_error(badargnum, s, badargstr);
                else {
                    express.Valpop();
                    express.Valpop();
                }
                break;
            case 100: /* YEAR */
                if(parnum != 1) 
                    error.report_error(badargnum, s, badargstr);
                else result = VBDATETIME.YEAR( express.Valpop());
                break;
            // Reached only when the lookup missed. The not-defined report has already been issued
            // above, so nothing more is done here.
            case 101: /* undefined */
                break;
        }
        }
        catch(VBException e) {interprunerr.RErrHand(e);}
        // A VBException thrown by any callee inside the switch is handed to interprunerr.RErrHand
        // instead of propagating. The method then returns result, which is still null if the throw
        // came from the call that would have set it.
        return result;
    }
}
