/*
 * Runs whole scripts through Scripts.run and compares the printed text, including error messages
 * of the form "Line n: (error) ...". The expected output shows that the interpreter often
 * continues with the next line after such an error. The tests cover statements, calls,
 * declarations, operators and the built-in functions for text, numbers, dates and formatting. They
 * also start the IbsInterp applet and Ibs_Interpreter on a file. Values that Print separates by
 * commas appear eight spaces apart. The expected line numbers count one line before the first body
 * line given to Scripts.main.
 */
package ibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InterpreterTest {

    @Test
    public void runsAScriptFileAsTheAppletDoes() throws Exception {
        String script = String.join("\n",
            "' declarations before the routines",
            "Dim greeting",
            "greeting = \"Hello\"",
            "Function Twice(ByVal n)",
            "  Twice = n * 2",
            "End Function",
            "Sub Show(s)",
            "  Print s",
            "End Sub",
            "Sub Main",
            "  Rem statements, built-ins and calls",
            "  Print greeting, Twice(21)",
            "  Show \"a\" & \"b\" : Call Show(UCase(\"c\"))",
            "  Print(Len(\"abc\"))",
            "  Randomize",
            "  MsgBox \"hi\"",
            "End Sub") + "\n";
        // Twice(21) gives 42, and Show is called both with and without Call on one line.
        // Print(Len("abc")) prints 3, Randomize prints nothing, and MsgBox prints a fixed notice
        // instead of showing a box.
        assertEquals("Hello        42\nab\nC\n3\n"
            + "MSGBOX statement unavailable in this version. Please contact Examplesoft for more information.\n",
            Scripts.run(script));
    }

    @Test
    public void theAppletShowsPrintedLinesAndVisualBeans() throws Exception {
        // The script is written to a temporary file, and the stub returns that file's path for the
        // parameter named "file".
        java.io.File file = java.io.File.createTempFile("applet", ".bas");
        file.deleteOnExit();
        java.nio.file.Files.write(file.toPath(), Scripts.main(
            "Print \"shown\", 1 + 1", "Set b = CreateObject(\"ScriptLabel\")", "Set s = CreateObject(\"ScriptBean\")",
            "s.Name = \"bean\"", "Print s.Name").getBytes());
        symtab.general = null;
        IbsInterp applet = new IbsInterp();
        applet.setStub(new java.applet.AppletStub() {
            public boolean isActive() { return true; }
            public java.net.URL getDocumentBase() { return null; }
            public java.net.URL getCodeBase() { return null; }
            public String getParameter(String name) { return name.equals("file") ? file.getPath() : null; }
            public java.applet.AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        // init and start launch the run on InterpThread, and join waits until the recorded lines
        // in printStr_1a2b3c4d are complete.
        applet.init();
        applet.start();
        applet.InterpThread.join();
        assertEquals("[shown        2, bean]", applet.printStr_1a2b3c4d.toString());
        // Exactly one component is expected on the applet, and of the two objects the script
        // creates, only ScriptLabel is a java.awt component.
        assertEquals(1, applet.getComponentCount());
    }

    @Test
    public void operatorsFollowThePrecedenceRules() throws Exception {
        // 1 + 2 * 3 ^ 2 = 1 + 18 = 19, and -2 ^ 2 = -4, so ^ binds before the minus sign. In 9 \ 2
        // Mod 3 * 2, * goes first (3 * 2 = 6), then \ (9 \ 2 = 4), then Mod (4 Mod 6 = 4). "a" & 1
        // + 2 adds first, giving "a3". (True And False) Or True is True.
        assertEquals("19        -4        4        a3        True\n",
            Scripts.run(Scripts.main(
                "Print 1 + 2 * 3 ^ 2, -2 ^ 2, 9 \\ 2 Mod 3 * 2, \"a\" & 1 + 2, 1 < 2 And 2 > 3 Or 4 >= 4")));
        // &HFF = 255 and &O17 = 15; .5 prints as 0.5. True Imp False is False, and Len(vbCrLf) is
        // 2.
        assertEquals("255        15        150        0.5        True\n-1        False\n6        2        True        True        True\n",
            Scripts.run(Scripts.main(
                "Print &HFF, &O17, 1.5e2, .5, 3 <> 4 Xor False", "Print Not 1 = 2, True Imp False",
                "Print vbYes, Len(vbCrLf), IsDate(Now), IsNull(Null), IsEmpty(Empty)")));
    }

    @Test
    public void byRefChangesTheCallersVariableAndByValDoesNot() throws Exception {
        // The ByVal a keeps 1; b, with no keyword, takes 20 back to the caller like the ByRef c,
        // which becomes 2 + 1 = 3.
        assertEquals("1        20        3\n", Scripts.run(
            "Sub Change(ByVal a, b, ByRef c)\na = 10\nb = 20\nc = c + 1\nEnd Sub\n"
            + Scripts.main("x = 1 : y = 2 : z = 2", "Change x, y, z", "Print x, y, z")));
    }

    @Test
    public void eachCallHasItsOwnLocalsAndValue() throws Exception {
        // Ten(2) + Ten(3) = 20 + 30 keeps the two return values apart. In Depth, the bare name
        // reads the current call's value while Depth(n - 1) recurses: Depth(0) = 0, Depth(1) = 0 +
        // 10, Depth(2) = 10 + 20 = 30.
        assertEquals("120        50        30\n", Scripts.run(
            "Function Fact(n)\nIf n <= 1 Then\nFact = 1\nElse\nFact = n * Fact(n - 1)\nEnd If\nEnd Function\n"
            + "Function Ten(x)\nTen = x * 10\nEnd Function\n"
            + "Function Depth(n)\nDepth = n * 10\nIf n > 0 Then Depth = Depth(n - 1) + Depth\nEnd Function\n"
            + Scripts.main("Print Fact(5), Ten(2) + Ten(3), Depth(2)")));
    }

    @Test
    public void declarationsFollowTheirRules() throws Exception {
        assertEquals("Line 4: (error)    Variable not defined\n", Scripts.run(
            "Option Explicit\nDim a\nSub Main\nb = 1\nEnd Sub\n"));
        assertEquals("Line 4: (error)   Illegal assignment:  3\n", Scripts.run(
            "Public Const d = 4\n" + Scripts.main("Const c = 3", "c = 5")));
        // ReDim Preserve keeps a(1) = 1 while raising UBound to 5.
        assertEquals("1        9        5\n", Scripts.run(Scripts.main(
            "Dim a(2), m(1, 2)", "a(1) = 1", "ReDim Preserve a(5)", "a(5) = 9", "Print a(1), a(5), UBound(a)")));
        // Date literals read month first, so #2/1/2000# is month 2, day 1. Midnight prints as
        // 12:00:00 AM.
        assertEquals("2/1/2000        10:30:00 PM        12:00:00 AM\n", Scripts.run(Scripts.main(
            "Print Month(#2/1/2000#) & \"/\" & Day(#2/1/2000#) & \"/\" & Year(#2/1/2000#), #10:30:00 PM#, TimeValue(#12:00 AM#)")));
    }

    @Test
    public void aMissingScriptFileIsReportedAndNothingRuns() throws Exception {
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(buffer, true));
        try {
            // The constructor prints the error and throws VBException with code 53. The
            // AssertionError is reached only if it returns normally.
            new Ibs_Interpreter("no-such-script.bas", false);
            throw new AssertionError("a missing file ran");
        } catch (VBException e) {
            assertEquals(53, e.getErroCode());
        } finally {
            System.setOut(out);
        }
        assertEquals("Line 0: (error)   File not found: no-such-script.bas\n", buffer.toString());
    }

    @Test
    public void errorsNameTheLine() throws Exception {
        // The undefined name appears in upper case, and the routine that got too many arguments is
        // named.
        assertEquals("Line 2: (error)  Function or Array NOSUCH  not defined\n",
            Scripts.run(Scripts.main("x = NoSuch(1)")));
        assertEquals("Line 4: (error)  F Wrong number of arguments\n",
            Scripts.run("Sub F(a)\nEnd Sub\n" + Scripts.main("F 1, 2")));
        // The run continues after division by zero, so "after" still prints.
        assertEquals("Line 2: (error)     Division by zero.\nafter\n",
            Scripts.run(Scripts.main("x = 1 / 0", "Print \"after\"")));
        // ChDrive with one argument must not be reported as having the wrong number of arguments.
        assertFalse(Scripts.run(Scripts.main("ChDrive \"x\"")).contains("Wrong number of arguments"));
        // Indexing the scalar x gives Type mismatch, and the run goes on.
        assertEquals("Line 3: (error)     Type mismatch\nafter\n",
            Scripts.run(Scripts.main("x = 1", "Print x(1)", "Print \"after\"")));
        // All three unterminated strings are reported before any output, and each line then still
        // prints: the doubled quote gives one quote, and "ab" & the empty remainder gives ab.
        assertEquals("Line 2: (error)  Unterminated string constant  \nLine 3: (error)  Unterminated string constant  \n"
            + "Line 4: (error)  Unterminated string constant  \nabc\na\"bc\nab\n",
            Scripts.run(Scripts.main("Print \"abc", "Print \"a\"\"bc", "Print \"ab\" & \"")));
    }

    @Test
    public void callsRecursionAndFailingBlockLinesRunAsWritten() throws Exception {
        // Print (1 + 2) * 3 prints 9, because the leading parentheses do not enclose all of
        // Print's arguments. Call F(n - 1) throws its result away, so F(2) stays 20, and Two
        // accepts a space before its parameter list. Division by zero in an If, For or While
        // header is reported at that line, and the block body is skipped. 3a is an invalid
        // identifier. The run then reaches "end".
        assertEquals("9\n1        2\nMSGBOX statement unavailable in this version. Please contact Examplesoft for more information.\n"
            + "20\n3\nLine 16: (error)     Division by zero.\nLine 19: (error)     Division by zero.\n"
            + "Line 22: (error)     Division by zero.\nLine 25: (error)   Invalid Identifier \nend\n", Scripts.run(
            "Function F(n)\nF = n * 10\nIf n > 0 Then\nCall F(n - 1)\nEnd If\nEnd Function\n"
            + "Sub Two (a, b)\nPrint a + b\nEnd Sub\n"
            + Scripts.main("Print (1 + 2) * 3", "Print (1), 2", "MsgBox (1 + 2) * 3", "Print F(2)", "Two 1, 2",
                "If 1 / 0 > 1 Then", "Print \"if\"", "End If", "For i = 1 To 1 / 0", "Print \"for\"", "Next",
                "While n / 0 < 1", "Print \"while\"", "Wend", "x = 3a", "Print \"end\"")));
    }

    @Test
    public void literalsConstantsAndDeclarationsGiveExactValues() throws Exception {
        assertEquals("Line 3: (error)    Name redefined   \nLine 6: (error)    Syntax error  \n"
            + "6.28        123.456        19.99\nAB        0        True\n5        1\n", Scripts.run(
            "Public pa(3)\nConst k = 1\nConst k = 2\nPrivate pb(1)\n"
            + Scripts.main("Public z", "Print 6.28, 123.456, 19.99",
                "Print \"A\" & vbNullString & \"B\", Len(vbNullString), vbNullChar = Chr(0)",
                "pa(2) = 5 : pb(0) = 1", "For Each e In pb", "e = 0", "Next", "Print pa(2), pb(0)")));
    }

    @Test
    public void stringAndNumberBuiltInsGetValues() throws Exception {
        // Array copies x's value, so setting a(0) = 9 leaves a(1) and x at 1. Split without the
        // delimiter in the text gives one element, so UBound is 0. An empty delimiter keeps "a b"
        // whole. Round(0.1267, 2) = 0.13, and CCur of the empty v is 0. Replace starting at 3
        // returns the text from position 3, and a count of 0 replaces nothing, giving "cabc".
        assertEquals("9        1        1\n0        abc        0        0\na b        a b        a b\n0.13        0.5        123456789        0\ncabc        cabc\n",
            Scripts.run(Scripts.main("Dim x, a, v", "x = 1 : a = Array(x, x) : a(0) = 9 : Print a(0), a(1), x",
                "s = Split(\"abc\", \",\")", "Print UBound(s), s(0), UBound(Split(\"abc\", \",\", 2)), UBound(Split(\"abc\", \",\", -1, 1))",
                "p = Split(\"a b\", \"\") : q = Split(\"a b\", \"\", -1) : r = Split(\"a b\", \"\", -1, 1) : Print p(0), q(0), r(0)",
                "Print Round(0.1267, 2), Round(0.456, 1), Round(123456789.4, 0), CCur(v)",
                "Print Replace(\"abcabc\", \"a\", \"x\", 3, 0), Replace(\"abcabc\", \"a\", \"x\", 3, 0, 1)")));
    }

    @Test
    public void valuesKeepTheirRangeInEveryType() throws Exception {
        // 300000001 \ 1 keeps all nine digits, and CByte(200) * CByte(200) gives 40000 without
        // overflowing. With c = 2.5, c + 1 = 3.5 and c / 2 = 1.25. Not n gives -n - 1: Not "5" =
        // -6, Not 70000 = -70001, and the date's Not of -36527 stands for serial 36526. The index
        // 65536 is reported as Overflow.
        assertEquals("-1        -3        100000        100000        300000001\n7        40000        3.5        1.25        True\n"
            + "True        -6        -4        -36527        -70001\nLine 6: (error)     Overflow\n",
            Scripts.run(Scripts.main("c = CCur(2.5)",
                "Print CInt(-1.45), CInt(-2.5), CLng(100000.4), CLng(\"100000\"), 300000001 \\ 1",
                "Print 300000007 Mod 10, CByte(200) * CByte(200), c + 1, c / 2, c > 1",
                "Print c = 2.5, Not \"5\", Not c, Not #1/1/2000#, Not 70000",
                "Dim a(2) : Print a(CLng(65536))")));
        // A 201 by 201 array works. ReDim Preserve sizes the undimensioned d, and after Erase d
        // can be redimensioned to 4.
        assertEquals("7        5        3\n9        4\n", Scripts.run(Scripts.main(
            "Dim m(200, 200), d()", "m(199, 199) = 7", "ReDim Preserve d(3)", "d(3) = 5", "Print m(199, 199), d(3), UBound(d)",
            "ReDim d(2)", "Erase d", "ReDim Preserve d(4)", "d(4) = 9", "Print d(4), UBound(d)")));
        assertEquals("True", VBInfo.getVBString(VBInfo.getVBVariant(VBInfo.newBool((short) -1))));
        VBInfo b = VBInfo.newBool((short) -1);
        // Converting the text "0" into the Boolean b makes it False, and "1" makes it True again.
        VBInfo.VBTypeConvert(b, VBInfo.newVBInfo("0"));
        assertEquals("False", VBInfo.getVBString(b));
        VBInfo.VBTypeConvert(b, VBInfo.newVBInfo("1"));
        assertEquals("True", VBInfo.getVBString(b));
    }

    @Test
    public void datesCompareCountAndFormat() throws Exception {
        assertEquals("True        True        same\n12/31/2024        12/31/2000        12/31/1898        12/13/2000\n"
            + "Line 4: (error)   Syntax error \nFebruary        1/15/00\n"
            + "Line 6: (error)     Invalid procedure call or argument: 'FORMATDATETIME'\n4        11        1\n",
            Scripts.run(Scripts.main(
                "If Date = Date Then Print #1/1/2000# = #1/1/2000#, #1/15/2000# < #2/1/2000#, \"same\"",
                "Print #12/31/2024#, DateSerial(2000, 12, 31), #12/31/1898#, #13/12/2000#",
                "Print #1/1/2000 25:00#",
                "Print MonthName(2), FormatDateTime(#1/15/2000#, vbShortDate)",
                "Print FormatDateTime(#1/15/2000#, 5)",
                "Print DatePart(\"ww\", #1/20/2000#, 1), DatePart(\"ww\", #3/15/2001#, 1), DatePart(\"ww\", #1/4/1990#, 1, 1)")));
    }

    @Test
    public void datesAndTimesReadAsWrittenAndNowIsTheClocksTime() throws Exception {
        // The hour is read before and after the run, so the test still passes if the clock crosses
        // an hour meanwhile. "13/5" reads as year 2013, month 5, matching 5/1/2013, and 12:30 am
        // is hour 0 while 12:30 pm is hour 12.
        int before = java.time.LocalTime.now().getHour();
        String out = Scripts.run(Scripts.main(
            "Print DateValue(\"13/5\") = DateValue(\"5/1/2013\"), Hour(CDate(\"12:30 am\")), Hour(CDate(\"1/1/2000 12:30:10 am\")), Hour(CDate(\"12:30 pm\"))",
            "Print Hour(Now), Hour(Time)"));
        int after = java.time.LocalTime.now().getHour();
        assertTrue(out, out.equals("True        0        0        12\n" + before + "        " + before + "\n")
            || out.equals("True        0        0        12\n" + after + "        " + after + "\n"));
    }

    @Test
    public void colorsChoicesValuesAndRandomNumbersFollowTheirRules() throws Exception {
        // RGB puts red in the low byte: RGB(255, 0, 0) = 255, RGB(0, 0, 255) = 255 * 65536 =
        // 16711680. Val reads the leading number: "12abc" gives 12, " -3.5e2x" gives -350, "abc"
        // gives 0 and "&H1F" gives 31. Reseeding with 5 repeats the same Rnd value.
        assertEquals("255        16711680        t        f\n12        -350        0        31\nTrue\n",
            Scripts.run(Scripts.main("Print RGB(255, 0, 0), RGB(0, 0, 255), IIf(1, \"t\", \"f\"), IIf(0, \"t\", \"f\")",
                "Print Val(\"12abc\"), Val(\" -3.5e2x\"), Val(\"abc\"), Val(\"&H1F\")",
                "Randomize 5 : x = Rnd : Randomize 5 : Print x = Rnd")));
    }

    @Test
    public void roundKeepsTheGivenDigitsOfNumbersTextAndDates() throws Exception {
        // Round(10.04, 1) prints 10, with no trailing zero. 6:00 AM is a quarter of a day, 0.25,
        // which rounds to 0.3, and 0.3 * 24 h = 7.2 h, or 7:12 AM. The third line compares values
        // rather than printed text, and 1.5E-3 prints as 0.002, not in exponent form.
        assertEquals("3.14        1.2        10        2.35        -1.3\n2.71        -2.714        1/1/2000 7:12:00 AM\n"
            + "True        True        True        True        True\n0.002\n",
            Scripts.run(Scripts.main(
                "Print Round(3.14159, 2), Round(1.21, 1), Round(10.04, 1), Round(2.346, 2), Round(-1.26, 1)",
                "Print Round(\"2.71428\", 2), Round(-2.71428, 3), Round(#1/1/2000 6:00:00 AM#, 1)",
                "Print Round(0.000123, 5) = 0.00012, Round(-0.00056, 4) = -0.0006, Round(12345678.25, 1) = 12345678.3, Round(123456789.123, 2) = 123456789.12, Round(\"0.000123\", 5) = 0.00012",
                "Print Round(1.5E-3, 3)")));
    }

    @Test
    public void timesHaveTwoDigitMinutesAndSecondsAndNoLeadingBlank() throws Exception {
        // Hours have no leading zero, while minutes and seconds always have two digits:
        // TimeSerial(13, 5, 7) prints 1:05:07 PM. "9:00:00 AM" has length 10, with no leading
        // blank.
        assertEquals("1:05:07 PM        1/2/2003 9:03:04 AM\n[9:00:00 AM]        10\n", Scripts.run(Scripts.main(
            "Print TimeSerial(13, 5, 7), #1/2/2003 9:03:04 AM#",
            "Print \"[\" & TimeSerial(9, 0, 0) & \"]\", Len(CStr(TimeSerial(9, 0, 0)))")));
    }

    @Test
    public void weeksOfTheYearFollowTheFirstDayAndFirstWeek() throws Exception {
        // The third argument sets the first day of the week and the fourth chooses how the first
        // week of the year is found. With 2 and 2, both 1/1/2000 and 12/31/2000 fall in week 52.
        assertEquals("4        11        4        3\n3        2        52        52\n", Scripts.run(Scripts.main(
            "Print DatePart(\"ww\", #1/20/2000#, 2), DatePart(\"ww\", #3/15/2001#, 2), DatePart(\"ww\", #1/20/2000#, 3), DatePart(\"ww\", #1/20/2000#, 2, 2)",
            "Print DatePart(\"ww\", #1/20/2000#, 2, 3), DatePart(\"ww\", #1/10/2000#, 1, 3), DatePart(\"ww\", #1/1/2000#, 2, 2), DatePart(\"ww\", #12/31/2000#, 2, 2)")));
    }

    @Test
    public void eraseEmptiesAFixedArrayAndFreesADynamicOne() throws Exception {
        assertEquals("True        True        2\n8        1\nLine 4: (error)   Type mismatch  \nnext\n", Scripts.run(Scripts.main(
            "Dim a(2) : a(0) = 5 : a(2) = \"x\" : Erase a : Print IsEmpty(a(0)), IsEmpty(a(2)), UBound(a)",
            "Dim d() : ReDim d(3) : d(1) = 7 : Erase d : ReDim d(1) : d(1) = 8 : Print d(1), UBound(d)",
            "Dim x : x = 1 : Erase x", "Print \"next\"")));
    }

    @Test
    public void formatsRoundWithCarryBeforeGrouping() throws Exception {
        // Rounding carries before grouping: 1.996 becomes 2.00, 19.999 becomes $20.00, and 999.6
        // becomes 1,000 with a separator. 1.5e-10 with eleven digits prints in full, not in
        // exponent form.
        assertEquals("2.00        $20.00        100.00%        2.00\n1,235        $1,235        1,000        100%\n"
            + "10,000,000,000        12,345,670        -12,345,000        0.00000000015\n",
            Scripts.run(Scripts.main(
                "Print FormatNumber(1.996, 2), FormatCurrency(19.999), FormatPercent(0.99999), FormatNumber(\"1.996\", 2)",
                "Print FormatNumber(1234.6, 0), FormatCurrency(1234.5, 0), FormatNumber(999.6, 0), FormatPercent(CSng(0.99999), 0)",
                "Print FormatNumber(1e10, 0), FormatNumber(12345670.0, 0), FormatNumber(-12345000.0, 0), FormatNumber(1.5e-10, 11)")));
    }
}
