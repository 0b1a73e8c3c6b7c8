/*
 * These tests check how scripts create and use Java beans. Objects come from CreateObject, from a
 * Function that returns one through Set, from an array element, and from a jar found by its name.
 * Properties are read and written and methods are called, including with the Call statement. Each
 * script is run through Scripts.run, which returns the printed output as one string to compare.
 * The tests also check Is, Nothing and LoadPicture on a GIF copied from the class resources, as
 * well as the errors for a class that cannot be found.
 */
package ibs;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import javax.tools.ToolProvider;
import org.junit.Test;

public class ObjectsTest {

    @Test
    public void scriptsMakeReadWriteAndCallABean() throws Exception {
        // LoadPicture needs a real file path, so the packaged GIF resource is copied to a
        // temporary file first.
        File gif = File.createTempFile("picture", ".gif");
        gif.deleteOnExit();
        try (InputStream in = getClass().getResourceAsStream("/ibs/IBS.gif")) {
            Files.copy(in, gif.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        // Count goes from 3 to 6 because Grow is called once without parentheses and once with
        // them. After b is set to Nothing, c still holds the bean, so it can Keep the picture.
        assertEquals("box        6\nTrue        False\nTrue\nimage\n", Scripts.run(Scripts.main(
            "Set b = CreateObject(\"ScriptBean\")",
            "b.Name = \"box\"",
            "b.Count = 3",
            "b.Grow 2",
            "b.Grow(1)",
            "Print b.Name, b.Count",
            "Set c = b",
            "Print c Is b, b Is Nothing",
            "Set b = Nothing",
            "Print b Is Nothing",
            "Set p = LoadPicture(\"" + gif.getPath() + "\")",
            "c.Keep p",
            "Print c.Kept")));
    }

    @Test
    public void beansWorkInBooleansFunctionValuesCallsAndArrays() throws Exception {
        // Function Make returns a bean through Set Make = x. Calling Grow(2) with Call on a fresh
        // bean leaves Count at 2. A bean stored in an array element takes property writes, and
        // after Keep Nothing, Kept prints null.
        assertEquals("True\nmade        2\nx\n16777217        null\n", Scripts.run(
            "Function Make(n)\nSet x = CreateObject(\"ScriptBean\")\nx.Name = n\nSet Make = x\nEnd Function\n"
            + Scripts.main("Set b = CreateObject(\"ScriptBean\")", "b.Active = True", "Print b.Active",
                "Set e = Make(\"made\")", "Call b.Grow(2)", "Print e.Name, b.Count",
                "Dim a(2)", "Set a(0) = CreateObject(\"ScriptBean\")", "a(0).Name = \"x\"", "Print a(0).Name",
                "b.Keep Nothing", "Print b.Wide, b.Kept")));
    }

    @Test
    public void scriptsMakeABeanFromAJar() throws Exception {
        File src = Files.createTempDirectory("bean").toFile();
        File java = new File(src, "beans/Counter.java");
        java.getParentFile().mkdirs();
        Files.write(java.toPath(), ("package beans; public class Counter {"
            + " private int value; public int getValue() { return value; }"
            + " public void setValue(int v) { value = v; } public void up() { value++; } }").getBytes());
        // The system Java compiler returns 0 on success; with no output directory given,
        // Counter.class is written next to its source.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, java.getPath()));
        // The jar is created in the working directory under the name that the script uses as the
        // prefix in CreateObject.
        File jar = new File("ibsbeans.jar");
        jar.deleteOnExit();
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        mf.getEntries().put("beans/Counter.class", new Attributes());
        // The manifest marks the class entry with Java-Bean set to True.
        mf.getAttributes("beans/Counter.class").putValue("Java-Bean", "True");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), mf)) {
            out.putNextEntry(new ZipEntry("beans/Counter.class"));
            out.write(Files.readAllBytes(new File(src, "beans/Counter.class").toPath()));
        }
        // Value is set to 4 and Up adds one, which prints 5.
        assertEquals("5\n", Scripts.run(Scripts.main(
            "Set n = CreateObject(\"ibsbeans.Counter\")", "n.Value = 4", "n.Up", "Print n.Value")));
        assertEquals("Line 2: (error)     Maybe not such a Object!\n",
            Scripts.run(Scripts.main("Set n = CreateObject(\"ibsbeans.Other\")")));
    }

    @Test
    public void aMissingClassIsReportedOnItsLine() throws Exception {
        assertEquals("Line 3: (error)     CreateObject: couldn't find NoSuchBean\n",
            Scripts.run(Scripts.main("x = 1", "Set b = CreateObject(\"NoSuchBean\")")));
    }
}
