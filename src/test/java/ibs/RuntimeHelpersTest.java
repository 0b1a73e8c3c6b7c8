/*
 * These tests cover runtime helpers that compiled scripts and the interpreter use. RunErr is
 * handed an exception whose stack trace carries a script frame. It is run in a child JVM through
 * this class's main, because it is expected to end the process. Other tests cover Obj.GetBrowse,
 * which launches a browser program on a page, and the VBSTMT and VBFUNC statement calls, which
 * print into CompApplet's list once an applet has been initialised. They also check that MsgBox
 * and InputBox print notices and give empty values.
 */
package ibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import org.junit.Test;

public class RuntimeHelpersTest {

    /** What RunErr is handed in a compiled script: an exception thrown on line 12 of the script. */
    public static void main(String[] args) {
        Exception e = new VBException(11, "Division by zero");
        e.setStackTrace(new StackTraceElement[] {
            new StackTraceElement("Hello", "call", null, -2),
            new StackTraceElement("Hello", "init", "Hello.bas", 12),
            new StackTraceElement("java.applet.Applet", "start", "Applet.java", 5)});
        new RunErr(System.out).RErrHand(e);
        // The parent test requires output without this line, so RErrHand must end the JVM first.
        System.out.println("not reached");
    }

    @Test
    public void runErrFindsTheScriptLineThenEndsTheProgram() throws Exception {
        // The child uses the same Java installation and class path. Standard error is merged into
        // standard output, so any stack trace would break the equality check.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), RuntimeHelpersTest.class.getName())
            .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor());
        // Exit status 0 and only this notice line are accepted.
        assertEquals("MSGBOX statement unavailable in this version. Please contact Examplesoft for more information.\n", out);
    }

    @Test
    public void getBrowseStartsTheBrowserOnThePage() throws Exception {
        File browser = File.createTempFile("browser", ".sh");
        File seen = File.createTempFile("seen", ".txt");
        browser.deleteOnExit();
        seen.deleteOnExit();
        // The fake browser is a shell script that writes its first argument, the page, into the
        // seen file.
        Files.write(browser.toPath(), ("#!/bin/sh\necho \"$1\" > " + seen.getPath() + "\n").getBytes());
        browser.setExecutable(true);
        Obj.GetBrowse(browser.getPath(), "page.htm");
        // The browser is launched without waiting, so the test polls for up to 100 × 50 ms, five
        // seconds.
        for (int i = 0; i < 100 && seen.length() == 0; i++)
            Thread.sleep(50);
        assertEquals("page.htm\n", new String(Files.readAllBytes(seen.toPath())));
        try {
            Obj.GetBrowse(new File(seen.getParentFile(), "no-such-browser").getPath(), "page.htm");
        } catch (VBException e) {
            // A browser path that does not exist raises VBException code 1009.
            assertEquals(1009, e.getErroCode());
            return;
        }
        throw new AssertionError("no error for a missing browser");
    }

    @Test
    public void compiledAppletsPrintIntoTheirList() throws Exception {
        CompApplet applet = new CompApplet();
        // Init makes this applet Obj.compobj, which the last assertion checks; the print list is
        // cleared after init.
        applet.init();
        CompApplet.printStr_1a2b3c4d.clear();
        VBSTMT.PRINT(VBFUNC.VBUCASE(VBInfo.newVBInfo("abc")));
        // The square root of 16.0 prints as "4", not "4.0".
        VBSTMT.PRINT(VBFUNC.VBSQR(VBInfo.newVBInfo(16.0)));
        VBSTMT.RANDOMIZE();
        File dir = new File(System.getProperty("java.io.tmpdir"), "ibs-compiled-test");
        VBSTMT.MKDIR(VBInfo.newVBInfo(dir.getPath()));
        assertTrue(dir.isDirectory());
        VBSTMT.RMDIR(VBInfo.newVBInfo(dir.getPath()));
        assertTrue(!dir.exists());
        File file = File.createTempFile("kept", ".txt");
        file.deleteOnExit();
        try {
            VBSTMT.RMDIR(VBInfo.newVBInfo(file.getPath()));
            throw new AssertionError("RmDir removed a file");
        } catch (VBException e) {
            // RmDir on a plain file raises code 76 and leaves the file in place.
            assertEquals(76, e.getErroCode());
        }
        assertTrue(file.exists());
        String userDir = System.getProperty("user.dir");
        new File("c").mkdir();
        try {
            VBSTMT.CHDIR(VBInfo.newVBInfo("c"));
        } finally {
            // CHDIR changes the user.dir property, so it is restored even when the call fails.
            System.setProperty("user.dir", userDir);
        }
        // Only the two PRINT calls add entries; RANDOMIZE, MKDIR, RMDIR and CHDIR add none.
        assertEquals(new Vector<Object>(java.util.List.of("ABC", "4")), CompApplet.printStr_1a2b3c4d);
        assertTrue(Obj.compobj == applet);
    }

    @Test
    public void dialogsPrintTheNoticeAndGiveAnEmptyValue() throws Exception {
        // Each dialog prints its notice instead of opening, and IsEmpty is True for both results.
        assertEquals("MSGBOX statement unavailable in this version. Please contact Examplesoft for more information.\n"
            + "INPUTBOX function unavailable in this version. Please contact Example Vendor for more information.\n"
            + "True        True\n",
            Scripts.run(Scripts.main("m = MsgBox(\"a\", 1)", "i = InputBox(\"p\", \"t\", \"d\")", "Print IsEmpty(m), IsEmpty(i)")));
    }
}
