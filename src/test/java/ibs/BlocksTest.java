/*
 * Checks the interpreter's block statements (If, For, For Each, Do, While, Select Case and Exit)
 * by running short scripts and comparing everything they print. Most tests pass only body lines,
 * which go through Scripts.main and then Scripts.run. The Exit test writes whole routines itself,
 * and afterwards checks that the static stacks in forctrl and casectrl are empty.
 */
package ibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BlocksTest {

    /**
     * Scripts.run gives back the printed output as one string, with each Print ending in a
     * newline.
     */
    private static String run(String... body) throws Exception {
        return Scripts.run(Scripts.main(body));
    }

    @Test
    public void ifTakesEachBranch() throws Exception {
        // k runs from 1 to 4. ElseIf catches 2, and the nested If inside Else catches 3. For 4 the
        // single-line If runs both statements joined by the colon, while the single-line If for 5
        // never fires.
        assertEquals("one\ntwo\nother\nfour\nyes\n", run(
            "For k = 1 To 4",
            "If k = 1 Then",
            "Print \"one\"",
            "ElseIf k = 2 Then",
            "Print \"two\"",
            "Else",
            "If k = 3 Then",
            "Print \"other\"",
            "End If",
            "End If",
            "If k = 4 Then Print \"four\" : Print \"yes\"",
            "If k = 5 Then Print \"never\"",
            "Next"));
    }

    @Test
    public void forCountsUpDownAndNotAtAll() throws Exception {
        // Step -2 from 5 gives 5, 3, 1, and 1 To 0 runs no times. The nested loops fill r(0) to
        // r(3) with 11, 12, 21, 22, which Print separates by eight spaces. For Each leaves x at
        // the last element, b.
        assertEquals("5\n3\n1\n11        12        21        22\nb\n", run(
            "For i = 5 To 1 Step -2",
            "Print i",
            "Next",
            "For i = 1 To 0",
            "Print \"never\"",
            "Next",
            "Dim r(3)",
            "n = 0",
            "For i = 1 To 2",
            "For j = 1 To 2",
            "r(n) = i * 10 + j : n = n + 1",
            "Next",
            "Next",
            "Print r(0), r(1), r(2), r(3)",
            "Dim s(1)",
            "s(0) = \"a\" : s(1) = \"b\"",
            "For Each e In s",
            "x = e",
            "Next",
            "Print x"));
    }

    @Test
    public void forThatRunsNoTimesLeavesItsVariableAtTheStart() throws Exception {
        // A loop that runs no times still sets its variable to the start value, so i = 5 and k =
        // 1. In the last block the inner loop sets i to 3 on each pass without running. The outer
        // loop runs twice, so n = 2, and it leaves j at 3, one past its end.
        assertEquals("5        1\n2        3        3\n", run(
            "For i = 5 To 1", "Print \"never\"", "Next",
            "For k = 1 To 5 Step -1", "Next",
            "Print i, k",
            "For j = 1 To 2",
            "For i = 3 To 1",
            "Next",
            "n = n + 1",
            "Next",
            "Print n, i, j"));
    }

    @Test
    public void doAndWhileLoopsTestAtEitherEnd() throws Exception {
        // Do While gives a = 3 and Do Until gives b = 0. The body of Loop While runs before its
        // test, so n goes 2, 4, 6 and c = 6. Loop Until stops at d = 1, and the While loop counts
        // up to 4.
        assertEquals("3        0        6        1        4\n", run(
            "Do While n < 3",
            "n = n + 1",
            "Loop",
            "a = n",
            "Do Until n = 0",
            "n = n - 1",
            "Loop",
            "b = n",
            "Do",
            "n = n + 2",
            "Loop While n < 5",
            "c = n",
            "Do",
            "n = n - 1",
            "Loop Until n < 2",
            "d = n",
            "While n < 4",
            "n = n + 1",
            "Wend",
            "Print a, b, c, d, n"));
    }

    @Test
    public void selectCaseMatchesListsElseAndNesting() throws Exception {
        // n takes 2, 4 and 6. 2 matches the list 1, 2. 4 runs the inner Select, where "x" misses
        // "y" and falls to the inner Case Else, and then prints four. 6 reaches the outer Case
        // Else.
        assertEquals("small\ninner\nfour\nelse\n", run(
            "For n = 2 To 6 Step 2",
            "Select Case n",
            "Case 1, 2",
            "Print \"small\"",
            "Case 4",
            "Select Case \"x\"",
            "Case \"y\"",
            "Print \"no\"",
            "Case Else",
            "Print \"inner\"",
            "End Select",
            "Print \"four\"",
            "Case Else",
            "Print \"else\"",
            "End Select",
            "Next"));
    }

    @Test
    public void exitLeavesTheLoopHelpersAsTheyWere() throws Exception {
        // Find exits from inside a For nested in a For Each and a Select. Exit For leaves the j
        // loop at 2 each time and the i loop at 3, and Exit Do stops at m = 4. The loop over k
        // adds Find(1) + Find(2) = 1 + 2, so t = 3.
        String out = Scripts.run(String.join("\n",
            "Function Find(x)",
            "Dim a(2)",
            "For Each v In a",
            "For i = 1 To 10",
            "Select Case i",
            "Case x",
            "Find = i",
            "Exit Function",
            "End Select",
            "Next",
            "Next",
            "End Function",
            "Sub Main",
            "For i = 1 To 5",
            "For j = 1 To 5",
            "If j = 2 Then",
            "Exit For",
            "End If",
            "Next",
            "If i = 3 Then",
            "Exit For",
            "End If",
            "Next",
            "Do",
            "m = m + 1",
            "If m = 4 Then",
            "Exit Do",
            "End If",
            "Loop",
            "For k = 1 To 2",
            "t = t + Find(k)",
            "Next",
            "Print i, j, m, t",
            "End Sub") + "\n");
        assertEquals("3        2        4        3\n", out);
        // Every stack in forctrl and casectrl must be empty after the run, so each Exit has to pop
        // what its blocks pushed.
        assertTrue(forctrl.forvar.empty() && forctrl.step.empty() && forctrl.forend.empty());
        assertTrue(forctrl.eachvar.empty() && forctrl.eachobj.empty() && forctrl.eachstep.empty());
        assertTrue(casectrl.select.empty());
    }
}
