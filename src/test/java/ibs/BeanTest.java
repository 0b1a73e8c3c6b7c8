/*
 * Drives an IBS bean directly: values go in by index through setValue, the script through
 * setSourceCode, and execute returns Main's result as text, or null when the run stops on an
 * error. One bean runs several scripts in turn, so the checks show that options and errors from
 * one run do not reach the next.
 */
package ibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class BeanTest {

    @Test
    public void eachRunStartsCleanAndAnErrorStopsOnlyItsRun() {
        IBS bean = new IBS();
        bean.setParmCounts(2);
        bean.setValue(0, 6);
        bean.setValue(1, 7);
        bean.setSourceCode("Dim k\nFunction Main(a, b)\nDim c\nc = a * b\nMain = c\nEnd Function\n");
        assertEquals("42", bean.execute());
        bean.setValue(0, 2);
        // Only index 0 changes, so index 1 keeps 7: 2 * 7 = 14.
        assertEquals("14", bean.execute());

        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            bean.setSourceCode("Option Explicit\nFunction Main(a, b)\nx = a\nPrint \"not reached\"\nEnd Function\n");
            // Under Option Explicit the undeclared x stops the run before the Print, so only the
            // error is written and execute gives null.
            assertNull(bean.execute());
        } finally {
            System.setOut(out);
        }
        assertEquals("Line 3: (error)    Variable not defined\n", buffer.toString());

        bean.setSourceCode("Function Main(a, b)\nx = a + b\nMain = x\nEnd Function\n");
        // Option Explicit is gone from this script, so x is created by assignment: 2 + 7 = 9.
        assertEquals("9", bean.execute());
        bean.setSourceCode("Function Main(a, b)\n" + "a = a + 1\n".repeat(600) + "Main = a\nEnd Function");
        // Six hundred increments starting from 2 give 602.
        assertEquals("602", bean.execute());
        bean.setSourceCode("Dim Subtotal\nFunction Main(a, b)\nSubtotal = a + b\nMain = Subtotal\nEnd Function\n");
        assertEquals("9", bean.execute());
        assertFalse(IBS.isSub);

        // These last calls assert nothing; they only have to run without throwing.
        bean.setFromcust(false);
        bean.setParmCounts(3);
        bean.setValue(2, 1);
    }
}
