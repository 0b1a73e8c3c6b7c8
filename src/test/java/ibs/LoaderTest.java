/*
 * These tests check how the interpreter's loader reads a script before it runs it. Each script
 * goes through Scripts.run, which returns everything the run printed. The first test then reads
 * two static structures that the loader fills in. One is the routine table interp.Table, holding
 * each routine's name, its first and last line and its parameters. The other is the jump table
 * Ibs_Interpreter.source.ctrl, with one gototable per line that takes part in a block. The other
 * two tests compare printed output only: the errors shown for malformed blocks, and the results of
 * scripts whose blocks carry comments, empty branches or an inner Exit For.
 */
package ibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class LoaderTest {
    /**
     * The trailing numbers are the line numbers that the loader reports for each statement, and
     * the expected strings below rely on them.
     */
    private static final String SCRIPT = String.join("\n",
        "Dim a(2)",                 // 1
        "Sub Main",                 // 2
        "If x Then",                // 3
        "y = 1",                    // 4
        "ElseIf z Then",            // 5
        "y = 2",                    // 6
        "Else",                     // 7
        "y = 3",                    // 8
        "End If",                   // 9
        "For i = 1 To 2",           // 10
        "Exit For",                 // 11
        "Next",                     // 12
        "For Each v In a",          // 13
        "Next",                     // 14
        "While y < 0",              // 15
        "Wend",                     // 16
        "Do While y < 0",           // 17
        "Exit Do",                  // 18
        "Loop",                     // 19
        "Do",                       // 20
        "Loop Until True",          // 21
        "Select Case y",            // 22
        "Case 1",                   // 23
        "y = 4",                    // 24
        "Case Else",                // 25
        "y = 5",                    // 26
        "End Select",               // 27
        "If y = 9 Then y = 0",      // 28
        "Exit Sub",                 // 29
        "End Sub",                  // 30
        "Function F(ByVal p, q, ByVal r)", // 31
        "End Function") + "\n";     // 32

    @Test
    public void recordsRoutinesAndGotoEntries() throws Exception {
        // Printed output is empty, so the loader reported no error for any of the block forms.
        assertEquals("", Scripts.run(SCRIPT));

        List<String> events = new ArrayList<>();
        for (Event_Table e : interp.Table)
            events.add(e.name + " " + e.start_line + "-" + e.end_line + " " + e.parmcount);
        assertEquals("[null 1-1 0, MAIN 2-30 0, F 31-32 3]", events.toString());
        // parminfo holds 1 for each ByVal parameter and 0 for the plain one, so p, q and r give 1,
        // 0 and 1.
        assertEquals(1, interp.Table[2].parminfo[0]);
        assertEquals(0, interp.Table[2].parminfo[1]);
        assertEquals(1, interp.Table[2].parminfo[2]);

        List<String> gotos = new ArrayList<>();
        for (Object o : Ibs_Interpreter.source.ctrl) {
            gototable g = (gototable) o;
            gotos.add(g.line + ":" + g.key + ":" + g.lgotoline + ":" + g.rgotoline);
        }
        // Each entry is line:key:lgotoline:rgotoline. Block heads and exits point forward in
        // rgotoline: the If on 3 goes to the ElseIf on 5, and the Exit For on 11 goes to the Next
        // on 12. A loop's closing line points back in lgotoline, so the Wend on 16 points to 15.
        // The last line of each branch jumps to the block's end, so 4 and 6 go to 9. The Else on 7
        // and the single-line If on 28 get no entry.
        assertEquals("[3:1:0:5, 4:0:0:9, 5:3:0:8, 6:0:0:9, 9:13:0:0, 10:4:0:12, 11:10:0:12, 12:12:11:0,"
            + " 13:4:0:14, 14:12:14:0, 15:6:0:16, 16:16:15:0, 17:5:0:19, 18:11:0:19, 19:15:17:0,"
            + " 20:5:0:21, 21:15:20:0, 22:7:0:23, 23:8:0:25, 24:0:0:27, 25:8:0:27, 27:14:0:0,"
            + " 29:0:0:30]", gotos.toString());
    }

    @Test
    public void reportsWhatItRejects() throws Exception {
        assertEquals("Line 3: (error)  Expected end of statement\nLine 3: (error)  Expected \":\"\n",
            Scripts.run(Scripts.main("x = 1", "If x Then Exit Sub")));
        assertEquals("Line 2: (error)   expected Do ... Loop\nLine 3: (error)   expected DO\n"
            + "Line 4: (error)   expected For ... Next\nLine 5: (error)   expected FOR\n"
            + "Line 6: (error)   expected SELECT\nLine 7: (error)   expected SELECT\n"
            + "Line 2: (error)   no block to leave\nLine 4: (error)   no block to leave\nLine 5: (error)   Next without For\n"
            + "Line 6: (error)   no block to leave\nLine 7: (error)     Internal Error\n",
            Scripts.run(Scripts.main("Exit Do", "Loop", "Exit For", "Next", "End Select", "Case 1")));
        // A Sub header that is missing its ")" is reported, yet the script still runs, and S
        // prints 1.
        assertTrue(Scripts.run("Sub S(a\nPrint a\nEnd Sub\n" + Scripts.main("S 1"))
            .endsWith(" expect ) or end-of-statment\nLine 1: (error)  Expected ')'\n1\n"));
    }

    @Test
    public void commentsExitForAndEmptyBranchesKeepTheirBlocks() throws Exception {
        // Output is "then" and 2. Trailing comments do not break blocks, and the Rem line's "for
        // each" and "next" open no loop. The empty Then and Case 1 branches print nothing. Exit
        // For leaves only the inner loop at j = 2, so c grows once per outer pass: 2 passes give
        // 2.
        assertEquals("then\n2\n", Scripts.run(Scripts.main(
            "x = 1",
            "If x = 1 Then ' c",
            "Print \"then\"",
            "Else ' c",
            "Print \"else\"",
            "End If ' c",
            "Rem do this for each item next",
            "If x = 1 Then",
            "ElseIf x = 2 Then",
            "Print \"elseif\"",
            "Else",
            "Print \"else\"",
            "End If",
            "Select Case x",
            "Case 1",
            "Case Else ' c",
            "Print \"case else\"",
            "End Select",
            "For i = 1 To 2",
            "For j = 1 To 3",
            "If j = 2 Then",
            "Exit For",
            "Else",
            "c = c + 1",
            "End If",
            "Next",
            "Next",
            "While c < 0 ' c",
            "Wend ' c",
            "Print c")));
    }
}
