package ibs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

/** Runs a script file as the applet does (Ibs_Interpreter in file mode) and returns what it printed. */
class Scripts {
    static String run(String source) throws Exception {
        File file = File.createTempFile("script", ".bas");
        file.deleteOnExit();
        try (FileWriter w = new FileWriter(file)) {
            w.write(source);
        }
        // What runinterp clears after a run of the bean, so that each script starts clean.
        symtab.general = null;
        symtab.routine = null;
        declare.option_explicit = false;
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            mainParam.Numpush(VBInfo.newVBInfo(-1));
            new Ibs_Interpreter(file.getPath(), false);
        } finally {
            System.setOut(out);
        }
        return buffer.toString().replace("\r", "");
    }

    /** The lines of a script: a Main routine around the given body. */
    static String main(String... body) {
        return "Sub Main\n" + String.join("\n", body) + "\nEnd Sub\n";
    }
}
