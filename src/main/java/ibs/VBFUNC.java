/*
 * Maps VB-prefixed static functions, which take zero or more VBInfo arguments and return a VBInfo,
 * onto the helper classes CONVERT, VBMATH, VBString, VBMISC, VBDATETIME, MB, INB, VBFORMAT,
 * PICTURE and Obj. No field is declared, so these calls share no state here and need no call
 * order; any state lives in the helpers. Each accepted argument count has its own Java overload,
 * so the compiler picks the entry from how many arguments the caller supplies. Most entries
 * forward their arguments unchanged and in order. A few do more: they replace null arguments with
 * default VBInfo values, fill missing trailing arguments with fixed short values, drop extra
 * arguments, or always throw VBException for an argument count that is not accepted.
 */
package ibs;

import sunw.io.Serializable;

/**
 * Every member is static and no field is declared, so an instance carries no data;
 * sunw.io.Serializable is the only thing an instance adds.
 */
public class VBFUNC implements Serializable
{
    /**
     * The conversion entries, down to VBCCUR, each pass their single argument unchanged to the
     * CONVERT method named without the VB prefix and return its result. No null check or type test
     * is done here, and a VBException from CONVERT reaches the caller untouched.
     */
    public static VBInfo VBASC(VBInfo vbt0) throws VBException
    {
        return CONVERT.ASC(vbt0);
    }

    public static VBInfo VBCHR(VBInfo vbt0) throws VBException
    {
        return CONVERT.CHR(vbt0);
    }

    public static VBInfo VBHEX(VBInfo vbt0) throws VBException
    {
        return CONVERT.HEX(vbt0);
    }

    public static VBInfo VBOCT(VBInfo vbt0) throws VBException
    {
        return CONVERT.OCT(vbt0);
    }

    public static VBInfo VBCDBL(VBInfo vbt0) throws VBException
    {
        return CONVERT.CDBL(vbt0);
    }

    public static VBInfo VBCSNG(VBInfo vbt0) throws VBException
    {
        return CONVERT.CSNG(vbt0);
    }

    public static VBInfo VBCLNG(VBInfo vbt0) throws VBException
    {
        return CONVERT.CLNG(vbt0);
    }

    public static VBInfo VBCINT(VBInfo vbt0) throws VBException
    {
        return CONVERT.CINT(vbt0);
    }

    public static VBInfo VBCBYTE(VBInfo vbt0) throws VBException
    {
        return CONVERT.CBYTE(vbt0);
    }

    public static VBInfo VBCBOOL(VBInfo vbt0) throws VBException
    {
        return CONVERT.CBOOL(vbt0);
    }

    public static VBInfo VBCSTR(VBInfo vbt0) throws VBException
    {
        return CONVERT.CSTR(vbt0);
    }

    public static VBInfo VBCCUR(VBInfo vbt0) throws VBException
    {
        return CONVERT.CCUR(vbt0);
    }

    /**
     * The math entries forward to VBMATH the same way, one argument each. VBRND also has a
     * zero-argument overload further down that calls VBMATH.RND() instead, so the RND variant that
     * runs depends only on whether the caller passes an argument.
     */
    public static VBInfo VBRND(VBInfo vbt0) throws VBException
    {
        return VBMATH.RND(vbt0);
    }

    public static VBInfo VBABS(VBInfo vbt0) throws VBException
    {
        return VBMATH.ABS(vbt0);
    }

    public static VBInfo VBSIN(VBInfo vbt0) throws VBException
    {
        return VBMATH.SIN(vbt0);
    }

    public static VBInfo VBCOS(VBInfo vbt0) throws VBException
    {
        return VBMATH.COS(vbt0);
    }

    public static VBInfo VBTAN(VBInfo vbt0) throws VBException
    {
        return VBMATH.TAN(vbt0);
    }

    public static VBInfo VBATN(VBInfo vbt0) throws VBException
    {
        return VBMATH.ATN(vbt0);
    }

    public static VBInfo VBSQR(VBInfo vbt0) throws VBException
    {
        return VBMATH.SQR(vbt0);
    }

    public static VBInfo VBEXP(VBInfo vbt0) throws VBException
    {
        return VBMATH.EXP(vbt0);
    }

    public static VBInfo VBLOG(VBInfo vbt0) throws VBException
    {
        return VBMATH.LOG(vbt0);
    }

    public static VBInfo VBSGN(VBInfo vbt0) throws VBException
    {
        return VBMATH.SGN(vbt0);
    }

    public static VBInfo VBINT(VBInfo vbt0) throws VBException
    {
        return VBMATH.INT(vbt0);
    }

    public static VBInfo VBFIX(VBInfo vbt0) throws VBException
    {
        return VBMATH.FIX(vbt0);
    }

    /**
     * This zero-argument VBRND is told apart from the one-argument form at compile time by
     * overload resolution. A caller with no argument reaches VBMATH.RND() directly.
     */
    public static VBInfo VBRND() throws VBException
    {
        return VBMATH.RND();
    }

    /**
     * ROUND has one- and two-argument forms, and each forwards to the VBMATH.ROUND overload with
     * the same count. No default second argument is built here, so any defaulting is left to
     * VBMATH.
     */
    public static VBInfo VBROUND(VBInfo vbt0) throws VBException
    {
        return VBMATH.ROUND(vbt0);
    }

    public static VBInfo VBROUND(VBInfo vbt0, VBInfo vbt1) throws VBException
    {
        return VBMATH.ROUND(vbt0, vbt1);
    }

    /**
     * The string entries forward to VBString with one Java overload per accepted count and the
     * arguments kept in order. For example, VBINSTR with three arguments calls
     * VBString.INSTR(vbt0, vbt1, vbt2) and never the two- or four-argument variant.
     */
    public static VBInfo VBLCASE(VBInfo vbt0) throws VBException
    {
        return VBString.LCASE(vbt0);
    }

    public static VBInfo VBUCASE(VBInfo vbt0) throws VBException
    {
        return VBString.UCASE(vbt0);
    }

    public static VBInfo VBLEFT(VBInfo vbt0, VBInfo vbt1) throws VBException
    {
        return VBString.LEFT(vbt0, vbt1);
    }

    public static VBInfo VBRIGHT(VBInfo vbt0, VBInfo vbt1) throws VBException
    {
        return VBString.RIGHT(vbt0, vbt1);
    }

    /**
     * The two-argument STRCOMP never sends a null in place of the missing third argument; it calls
     * the two-argument VBString.STRCOMP.
     */
    public static VBInfo VBSTRCOMP(VBInfo vbt0, VBInfo vbt1) throws VBException
    {
        return VBString.STRCOMP(vbt0, vbt1);
    }

    public static VBInfo VBSTRCOMP(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2) throws VBException
    {
        return VBString.STRCOMP(vbt0, vbt1, vbt2);
    }

    public static VBInfo VBSTRING(VBInfo vbt0, VBInfo vbt1) throws VBException
    {
        return VBString.STRING(vbt0, vbt1);
    }

    public static VBInfo VBINSTR(VBInfo vbt0, VBInfo vbt1) throws VBException
    {
        return VBString.INSTR(vbt0, vbt1);
    }

    public static VBInfo VBINSTR(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2) throws VBException
    {
        return VBString.INSTR(vbt0, vbt1, vbt2);
    }

    public static VBInfo VBINSTR(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2, VBInfo vbt3) throws VBException
    {
        return VBString.INSTR(vbt0, vbt1, vbt2, vbt3);
    }

    /**
     * A two-argument MID call reaches VBString.MID(vbt0, vbt1), and no third value is filled in
     * here.
     */
    public static VBInfo VBMID(VBInfo vbt0, VBInfo vbt1) throws VBException
    {
        return VBString.MID(vbt0, vbt1);
    }

    public static VBInfo VBMID(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2) throws VBException
    {
        return VBString.MID(vbt0, vbt1, vbt2);
    }

    public static VBInfo VBTRIM(VBInfo vbt0) throws VBException
    {
        return VBString.TRIM(vbt0);
    }

    public static VBInfo VBLTRIM(VBInfo vbt0) throws VBException
    {
        return VBString.LTRIM(vbt0);
    }

    public static VBInfo VBRTRIM(VBInfo vbt0) throws VBException
    {
        return VBString.RTRIM(vbt0);
    }

    public static VBInfo VBSPACE(VBInfo vbt0) throws VBException
    {
        return VBString.SPACE(vbt0);
    }

    public static VBInfo VBLEN(VBInfo vbt0) throws VBException
    {
        return VBString.LEN(vbt0);
    }

    /**
     * INSTRREV, FILTER, REPLACE, JOIN and SPLIT follow the same one-overload-per-count pattern. In
     * this group, only the six-argument VBREPLACE inspects its arguments.
     */
    public static VBInfo VBINSTRREV(VBInfo vbt0, VBInfo vbt1) throws VBException
    {
        return VBString.INSTRREV(vbt0, vbt1);
    }

    public static VBInfo VBINSTRREV(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2) throws VBException
    {
        return VBString.INSTRREV(vbt0, vbt1, vbt2);
    }

    public static VBInfo VBINSTRREV(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2, VBInfo vbt3) throws VBException
    {
        return VBString.INSTRREV(vbt0, vbt1, vbt2, vbt3);
    }

    public static VBInfo VBSTRREVERSE(VBInfo vbt0) throws VBException
    {
        return VBString.STRREVERSE(vbt0);
    }

    public static VBInfo VBFILTER(VBInfo vbt0, VBInfo vbt1) throws VBException
    {
        return VBString.FILTER(vbt0, vbt1);
    }

    public static VBInfo VBFILTER(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2) throws VBException
    {
        return VBString.FILTER(vbt0, vbt1, vbt2);
    }

    public static VBInfo VBFILTER(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2, VBInfo vbt3) throws VBException
    {
        return VBString.FILTER(vbt0, vbt1, vbt2, vbt3);
    }

    public static VBInfo VBREPLACE(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2) throws VBException
    {
        return VBString.REPLACE(vbt0, vbt1, vbt2);
    }

    public static VBInfo VBREPLACE(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2, VBInfo vbt3) throws VBException
    {
        return VBString.REPLACE(vbt0, vbt1, vbt2, vbt3);
    }

    public static VBInfo VBREPLACE(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2, VBInfo vbt3, VBInfo vbt4) throws VBException
    {
        return VBString.REPLACE(vbt0, vbt1, vbt2, vbt3, vbt4);
    }

    /**
     * The six-argument REPLACE is the only string entry that fills in defaults. A null vbt3
     * becomes a VBInfo built from the int 1, and a null vbt4 becomes one built from the int 0.
     * vbt0, vbt1, vbt2 and vbt5 go through as given, even when null. The three-, four- and
     * five-argument forms pass nulls through unchanged.
     */
    public static VBInfo VBREPLACE(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2, VBInfo vbt3, VBInfo vbt4, VBInfo vbt5) throws VBException
    {
        // A null here gives the same call as passing 1. For example, (s, a, b, null, null, c)
        // reaches VBString.REPLACE(s, a, b, 1, 0, c).
        if (vbt3 == null)
        {
            vbt3 = VBInfo.newVBInfo(1);
        }

        if (vbt4 == null)
        {
            vbt4 = VBInfo.newVBInfo(0);
        }

        return VBString.REPLACE(vbt0, vbt1, vbt2, vbt3, vbt4, vbt5);
    }

    public static VBInfo VBJOIN(VBInfo vbt0) throws VBException
    {
        return VBString.JOIN(vbt0);
    }

    public static VBInfo VBJOIN(VBInfo vbt0, VBInfo vbt1) throws VBException
    {
        return VBString.JOIN(vbt0, vbt1);
    }

    public static VBInfo VBSPLIT(VBInfo vbt0) throws VBException
    {
        return VBString.SPLIT(vbt0);
    }

    public static VBInfo VBSPLIT(VBInfo vbt0, VBInfo vbt1) throws VBException
    {
        return VBString.SPLIT(vbt0, vbt1);
    }

    public static VBInfo VBSPLIT(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2) throws VBException
    {
        return VBString.SPLIT(vbt0, vbt1, vbt2);
    }

    public static VBInfo VBSPLIT(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2, VBInfo vbt3) throws VBException
    {
        return VBString.SPLIT(vbt0, vbt1, vbt2, vbt3);
    }

    /**
     * These entries forward to VBMISC. Because $ is a legal Java identifier character, VBCURDIR$
     * and VBCURDIR are distinct methods, and they call the distinct VBMISC methods CURDIR$ and
     * CURDIR.
     */
    public static VBInfo VBCURDIR() throws VBException
    {
        return VBMISC.CURDIR();
    }

    public static VBInfo VBCURDIR$() throws VBException
    {
        return VBMISC.CURDIR$();
    }

    public static VBInfo VBCURDIR$(VBInfo vbt0) throws VBException
    {
        return VBMISC.CURDIR$(vbt0);
    }

    public static VBInfo VBCURDIR(VBInfo vbt0) throws VBException
    {
        return VBMISC.CURDIR(vbt0);
    }

    /**
     * DIR$ and DIR each have zero-, one- and two-argument forms.
     */
    public static VBInfo VBDIR$() throws VBException
    {
        return VBMISC.DIR$();
    }

    public static VBInfo VBDIR() throws VBException
    {
        return VBMISC.DIR();
    }

    public static VBInfo VBDIR$(VBInfo vbt0) throws VBException
    {
        return VBMISC.DIR$(vbt0);
    }

    public static VBInfo VBDIR(VBInfo vbt0) throws VBException
    {
        return VBMISC.DIR(vbt0);
    }

    public static VBInfo VBDIR$(VBInfo vbt0, VBInfo vbt1) throws VBException
    {
        return VBMISC.DIR$(vbt0, vbt1);
    }

    public static VBInfo VBDIR(VBInfo vbt0, VBInfo vbt1) throws VBException
    {
        return VBMISC.DIR$(vbt0, vbt1);
    }

    public static VBInfo VBENVIRON(VBInfo vbt0) throws VBException
    {
        return VBMISC.ENVIRON(vbt0);
    }

    /**
     * PARTITION takes four arguments and IIF takes three, and both forward them in order. Java
     * evaluates both IIF branch values before this call, so any work done to build them has
     * already happened, whichever branch is chosen.
     */
    public static VBInfo VBPARTITION(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2, VBInfo vbt3) throws VBException
    {
        return VBMISC.PARTITION(vbt0, vbt1, vbt2, vbt3);
    }

    public static VBInfo VBIIF(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2) throws VBException
    {
        return VBMISC.IIF(vbt0, vbt1, vbt2);
    }

    public static VBInfo VBENVIRON$(VBInfo vbt0) throws VBException
    {
        return VBMISC.ENVIRON$(vbt0);
    }

    public static VBInfo VBVAL(VBInfo vbt0) throws VBException
    {
        return VBMISC.VAL(vbt0);
    }

    public static VBInfo VBQBCOLOR(VBInfo vbt0) throws VBException
    {
        return VBMISC.QBCOLOR(vbt0);
    }

    /**
     * The trailing underscore is not carried over to the callee: this entry calls VBMISC.RGB with
     * its three arguments in order.
     */
    public static VBInfo VBRGB_(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2) throws VBException
    {
        return VBMISC.RGB(vbt0, vbt1, vbt2);
    }

    /**
     * The type-inspection entries from VARTYPE through TYPENAME take the value to inspect first
     * and add no check of their own. LBOUND and UBOUND also have a two-argument form that forwards
     * the second argument unchanged.
     */
    public static VBInfo VBVARTYPE(VBInfo vbt0) throws VBException
    {
        return VBMISC.VARTYPE(vbt0);
    }

    public static VBInfo VBISEMPTY(VBInfo vbt0) throws VBException
    {
        return VBMISC.ISEMPTY(vbt0);
    }

    public static VBInfo VBISNULL(VBInfo vbt0) throws VBException
    {
        return VBMISC.ISNULL(vbt0);
    }

    public static VBInfo VBISNUMERIC(VBInfo vbt0) throws VBException
    {
        return VBMISC.ISNUMERIC(vbt0);
    }

    public static VBInfo VBISARRAY(VBInfo vbt0) throws VBException
    {
        return VBMISC.ISARRAY(vbt0);
    }

    public static VBInfo VBISOBJECT(VBInfo vbt0) throws VBException
    {
        return VBMISC.ISOBJECT(vbt0);
    }

    public static VBInfo VBLBOUND(VBInfo vbt0) throws VBException
    {
        return VBMISC.LBOUND(vbt0);
    }

    public static VBInfo VBLBOUND(VBInfo vbt0, VBInfo vbt1) throws VBException
    {
        return VBMISC.LBOUND(vbt0, vbt1);
    }

    public static VBInfo VBUBOUND(VBInfo vbt0) throws VBException
    {
        return VBMISC.UBOUND(vbt0);
    }

    public static VBInfo VBUBOUND(VBInfo vbt0, VBInfo vbt1) throws VBException
    {
        return VBMISC.UBOUND(vbt0, vbt1);
    }

    public static VBInfo VBTYPENAME(VBInfo vbt0) throws VBException
    {
        return VBMISC.TYPENAME(vbt0);
    }

    /**
     * The date and time entries forward to VBDATETIME. DATE$, DATE, TIME$, TIME and NOW take
     * nothing from the caller, so their result depends only on VBDATETIME.
     */
    public static VBInfo VBDATE$() throws VBException
    {
        return VBDATETIME.DATE$();
    }

    public static VBInfo VBDATE() throws VBException
    {
        return VBDATETIME.DATE();
    }

    public static VBInfo VBTIME$() throws VBException
    {
        return VBDATETIME.TIME$();
    }

    public static VBInfo VBTIME() throws VBException
    {
        return VBDATETIME.TIME();
    }

    public static VBInfo VBNOW() throws VBException
    {
        return VBDATETIME.NOW();
    }

    public static VBInfo VBYEAR(VBInfo vbt0) throws VBException
    {
        return VBDATETIME.YEAR(vbt0);
    }

    public static VBInfo VBMONTH(VBInfo vbt0) throws VBException
    {
        return VBDATETIME.MONTH(vbt0);
    }

    public static VBInfo VBDAY(VBInfo vbt0) throws VBException
    {
        return VBDATETIME.DAY(vbt0);
    }

    public static VBInfo VBWEEKDAY(VBInfo vbt0) throws VBException
    {
        return VBDATETIME.WEEKDAY(vbt0);
    }

    public static VBInfo VBHOUR(VBInfo vbt0) throws VBException
    {
        return VBDATETIME.HOUR(vbt0);
    }

    public static VBInfo VBMINUTE(VBInfo vbt0) throws VBException
    {
        return VBDATETIME.MINUTE(vbt0);
    }

    public static VBInfo VBSECOND(VBInfo vbt0) throws VBException
    {
        return VBDATETIME.SECOND(vbt0);
    }

    public static VBInfo VBTIMESERIAL(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2) throws VBException
    {
        return VBDATETIME.TIMESERIAL(vbt0, vbt1, vbt2);
    }

    public static VBInfo VBDATESERIAL(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2) throws VBException
    {
        return VBDATETIME.DATESERIAL(vbt0, vbt1, vbt2);
    }

    public static VBInfo VBDATEVALUE(VBInfo vbt0) throws VBException
    {
        return VBDATETIME.DATEVALUE(vbt0);
    }

    public static VBInfo VBTIMEVALUE(VBInfo vbt0) throws VBException
    {
        return VBDATETIME.TIMEVALUE(vbt0);
    }

    /**
     * DATEADD, DATEPART and DATEDIFF pass every argument in the order received. DATEPART has two-,
     * three- and four-argument forms, each mapped to the VBDATETIME overload with the same count.
     */
    public static VBInfo VBDATEADD(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2) throws VBException
    {
        return VBDATETIME.DATEADD(vbt0, vbt1, vbt2);
    }

    public static VBInfo VBDATEPART(VBInfo vbt0, VBInfo vbt1) throws VBException
    {
        return VBDATETIME.DATEPART(vbt0, vbt1);
    }

    public static VBInfo VBDATEPART(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2) throws VBException
    {
        return VBDATETIME.DATEPART(vbt0, vbt1, vbt2);
    }

    public static VBInfo VBDATEPART(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2, VBInfo vbt3) throws VBException
    {
        return VBDATETIME.DATEPART(vbt0, vbt1, vbt2, vbt3);
    }

    public static VBInfo VBDATEDIFF(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2) throws VBException
    {
        return VBDATETIME.DATEDIFF(vbt0, vbt1, vbt2);
    }

    public static VBInfo VBISDATE(VBInfo vbt0) throws VBException
    {
        return VBDATETIME.ISDATE(vbt0);
    }

    public static VBInfo VBMONTHNAME(VBInfo vbt0) throws VBException
    {
        return VBDATETIME.MONTHNAME(vbt0);
    }

    public static VBInfo VBMONTHNAME(VBInfo vbt0, VBInfo vbt1) throws VBException
    {
        return VBDATETIME.MONTHNAME(vbt0, vbt1);
    }

    public static VBInfo VBWEEKDAYNAME(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2) throws VBException
    {
        return VBDATETIME.WEEKDAYNAME(vbt0, vbt1, vbt2);
    }

    /**
     * The two-argument WEEKDAY sits apart from the one-argument form above but is chosen the same
     * way, by argument count.
     */
    public static VBInfo VBWEEKDAY(VBInfo vbt0, VBInfo vbt1) throws VBException
    {
        return VBDATETIME.WEEKDAY(vbt0, vbt1);
    }

    public static VBInfo VBCDATE(VBInfo vbt0) throws VBException
    {
        return VBDATETIME.CDATE(vbt0);
    }

    public static VBInfo VBFORMATDATETIME(VBInfo vbt0) throws VBException
    {
        return VBDATETIME.FORMATDATETIME(vbt0);
    }

    public static VBInfo VBFORMATDATETIME(VBInfo vbt0, VBInfo vbt1) throws VBException
    {
        return VBDATETIME.FORMATDATETIME(vbt0, vbt1);
    }

    /**
     * The one- and two-argument message-box forms pass their arguments to MB with no default, even
     * when vbt1 is null.
     */
    public static VBInfo VBMSGBOX(VBInfo vbt0) throws VBException
    {
        return MB.MSGBOX(vbt0);
    }

    public static VBInfo VBMSGBOX(VBInfo vbt0, VBInfo vbt1) throws VBException
    {
        return MB.MSGBOX(vbt0, vbt1);
    }

    /**
     * A null vbt1 is replaced by a VBInfo built from the int 0 before MB.MSGBOX runs, while vbt0
     * and vbt2 go through as given. Only the three- and five-argument paths guarantee MB a
     * non-null second argument.
     */
    public static VBInfo VBMSGBOX(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2) throws VBException
    {
        if (vbt1 == null)
        {
            vbt1 = VBInfo.newVBInfo(0);
        }

        return MB.MSGBOX(vbt0, vbt1, vbt2);
    }

    /**
     * The five-argument form drops vbt3 and vbt4 unread and calls the three-argument overload, so
     * the null-to-0 default for vbt1 still applies. For example, (p, null, t, h, c) reaches
     * MB.MSGBOX(p, 0, t).
     */
    public static VBInfo VBMSGBOX(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2, VBInfo vbt3, VBInfo vbt4) throws VBException
    {
        return VBMSGBOX(vbt0, vbt1, vbt2);
    }

    /**
     * vbt0 is read as a Java string through VBInfo.getVBString, that string goes to
     * Obj.CreateObject, and the returned object is wrapped with VBInfo.newVBInfo. The caller
     * therefore gets a VBInfo rather than the raw object. An exception from getVBString stops the
     * call before CreateObject runs.
     */
    public static VBInfo VBCREATEOBJECT(VBInfo vbt0) throws VBException
    {
        return VBInfo.newVBInfo(Obj.CreateObject(VBInfo.getVBString(vbt0)));
    }

    /**
     * The one- and two-argument INPUTBOX forms forward to INB unchanged, with no default for a
     * null vbt1.
     */
    public static VBInfo VBINPUTBOX(VBInfo vbt0) throws VBException
    {
        return INB.INPUTBOX(vbt0);
    }

    public static VBInfo VBINPUTBOX(VBInfo vbt0, VBInfo vbt1) throws VBException
    {
        return INB.INPUTBOX(vbt0, vbt1);
    }

    /**
     * A null vbt1 or vbt2 is replaced by a VBInfo built from the empty string, so INB.INPUTBOX
     * gets non-null values in those two positions from this overload.
     */
    public static VBInfo VBINPUTBOX(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2) throws VBException
    {
        if (vbt1 == null)
        {
            vbt1 = VBInfo.newVBInfo("");
        }

        if (vbt2 == null)
        {
            vbt2 = VBInfo.newVBInfo("");
        }

        return INB.INPUTBOX(vbt0, vbt1, vbt2);
    }

    /**
     * Four arguments are not accepted. This overload reads none of them and always throws
     * VBException with code 99, so a four-argument call fails at run time rather than at compile
     * time.
     */
    public static VBInfo VBINPUTBOX(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2, VBInfo vbt3) throws VBException
    {
        throw new VBException(99, "Invalid procedure call or argument.");
    }

    /**
     * vbt1 and vbt2 get the same empty-string defaults as in the three-argument form. vbt3 and
     * vbt4 reach INB.INPUTBOX as given, including null.
     */
    public static VBInfo VBINPUTBOX(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2, VBInfo vbt3, VBInfo vbt4) throws VBException
    {
        if (vbt1 == null)
        {
            vbt1 = VBInfo.newVBInfo("");
        }

        if (vbt2 == null)
        {
            vbt2 = VBInfo.newVBInfo("");
        }

        return INB.INPUTBOX(vbt0, vbt1, vbt2, vbt3, vbt4);
    }

    /**
     * The seven-argument form discards vbt5 and vbt6 and delegates to the five-argument overload,
     * so the empty-string defaults still apply. For example, (p, null, d, x, y, a, b) reaches
     * INB.INPUTBOX(p, "", d, x, y).
     */
    public static VBInfo VBINPUTBOX(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2, VBInfo vbt3, VBInfo vbt4, VBInfo vbt5, VBInfo vbt6) throws VBException
    {
        return VBINPUTBOX(vbt0, vbt1, vbt2, vbt3, vbt4);
    }

    /**
     * FORMATNUMBER always reaches VBFORMAT with five arguments. The full form passes them
     * unchanged, nulls included, and the shorter forms below fill the missing trailing positions.
     */
    public static VBInfo VBFORMATNUMBER(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2, VBInfo vbt3, VBInfo vbt4) throws VBException
    {
        return VBFORMAT.FORMATNUMBER(vbt0, vbt1, vbt2, vbt3, vbt4);
    }

    /**
     * Each shorter overload keeps the caller's leading arguments and fills every missing position
     * with a VBInfo built from short -2. The (short) cast makes each literal a short, so newVBInfo
     * is resolved for a short argument. For example, VBFORMATNUMBER(x, d) gives FORMATNUMBER(x, d,
     * -2, -2, -2).
     */
    public static VBInfo VBFORMATNUMBER(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2, VBInfo vbt3) throws VBException
    {
        return VBFORMAT.FORMATNUMBER(vbt0, vbt1, vbt2, vbt3, VBInfo.newVBInfo((short)-2));
    }

    public static VBInfo VBFORMATNUMBER(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2) throws VBException
    {
        return VBFORMAT.FORMATNUMBER(vbt0, vbt1, vbt2, VBInfo.newVBInfo((short)-2), VBInfo.newVBInfo((short)-2));
    }

    public static VBInfo VBFORMATNUMBER(VBInfo vbt0, VBInfo vbt1) throws VBException
    {
        return VBFORMAT.FORMATNUMBER(vbt0, vbt1, VBInfo.newVBInfo((short)-2), VBInfo.newVBInfo((short)-2), VBInfo.newVBInfo((short)-2));
    }

    /**
     * Here the second position gets short 2, not -2, unlike every other filled slot in the three
     * format families. So VBFORMATNUMBER(x) reaches FORMATNUMBER(x, 2, -2, -2, -2).
     */
    public static VBInfo VBFORMATNUMBER(VBInfo vbt0) throws VBException
    {
        return VBFORMAT.FORMATNUMBER(vbt0, VBInfo.newVBInfo((short)2), VBInfo.newVBInfo((short)-2), VBInfo.newVBInfo((short)-2), VBInfo.newVBInfo((short)-2));
    }

    /**
     * FORMATCURRENCY repeats the FORMATNUMBER filling exactly: short -2 for each missing trailing
     * argument, and short 2 as the second argument of the one-argument form.
     */
    public static VBInfo VBFORMATCURRENCY(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2, VBInfo vbt3, VBInfo vbt4) throws VBException
    {
        return VBFORMAT.FORMATCURRENCY(vbt0, vbt1, vbt2, vbt3, vbt4);
    }

    public static VBInfo VBFORMATCURRENCY(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2, VBInfo vbt3) throws VBException
    {
        return VBFORMAT.FORMATCURRENCY(vbt0, vbt1, vbt2, vbt3, VBInfo.newVBInfo((short)-2));
    }

    public static VBInfo VBFORMATCURRENCY(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2) throws VBException
    {
        return VBFORMAT.FORMATCURRENCY(vbt0, vbt1, vbt2, VBInfo.newVBInfo((short)-2), VBInfo.newVBInfo((short)-2));
    }

    public static VBInfo VBFORMATCURRENCY(VBInfo vbt0, VBInfo vbt1) throws VBException
    {
        return VBFORMAT.FORMATCURRENCY(vbt0, vbt1, VBInfo.newVBInfo((short)-2), VBInfo.newVBInfo((short)-2), VBInfo.newVBInfo((short)-2));
    }

    public static VBInfo VBFORMATCURRENCY(VBInfo vbt0) throws VBException
    {
        return VBFORMAT.FORMATCURRENCY(vbt0, VBInfo.newVBInfo((short)2), VBInfo.newVBInfo((short)-2), VBInfo.newVBInfo((short)-2), VBInfo.newVBInfo((short)-2));
    }

    /**
     * FORMATPERCENT uses the same rule, so VBFORMATPERCENT(x) reaches VBFORMAT.FORMATPERCENT(x, 2,
     * -2, -2, -2). Changing a default in one family alone would make the three families treat the
     * same omitted arguments differently.
     */
    public static VBInfo VBFORMATPERCENT(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2, VBInfo vbt3, VBInfo vbt4) throws VBException
    {
        return VBFORMAT.FORMATPERCENT(vbt0, vbt1, vbt2, vbt3, vbt4);
    }

    public static VBInfo VBFORMATPERCENT(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2, VBInfo vbt3) throws VBException
    {
        return VBFORMAT.FORMATPERCENT(vbt0, vbt1, vbt2, vbt3, VBInfo.newVBInfo((short)-2));
    }

    public static VBInfo VBFORMATPERCENT(VBInfo vbt0, VBInfo vbt1, VBInfo vbt2) throws VBException
    {
        return VBFORMAT.FORMATPERCENT(vbt0, vbt1, vbt2, VBInfo.newVBInfo((short)-2), VBInfo.newVBInfo((short)-2));
    }

    public static VBInfo VBFORMATPERCENT(VBInfo vbt0, VBInfo vbt1) throws VBException
    {
        return VBFORMAT.FORMATPERCENT(vbt0, vbt1, VBInfo.newVBInfo((short)-2), VBInfo.newVBInfo((short)-2), VBInfo.newVBInfo((short)-2));
    }

    public static VBInfo VBFORMATPERCENT(VBInfo vbt0) throws VBException
    {
        return VBFORMAT.FORMATPERCENT(vbt0, VBInfo.newVBInfo((short)2), VBInfo.newVBInfo((short)-2), VBInfo.newVBInfo((short)-2), VBInfo.newVBInfo((short)-2));
    }

    /**
     * The single argument goes to PICTURE.LOADPICTURE unchanged, with no null check or conversion
     * here.
     */
    public static VBInfo VBLOADPICTURE(VBInfo vbt0) throws VBException
    {
        return PICTURE.LOADPICTURE(vbt0);
    }
}
