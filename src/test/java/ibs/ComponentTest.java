/*
 * Tests the VJIBS component wired as on a builder. A Printer is connected to output port 0 to
 * collect each result, a VJIBSPage sets the script and options, and values are pushed into the
 * numbered ports with receive. The inputs start at port 1, followed by Source and Trigger ports
 * when those options are on, in the order that getParims reports their names. Results are compared
 * against the Printer's list, and error text is compared by capturing System.out.
 */
package ibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.jpropub.vj.vjcomp.VJComponent;
import com.sun.jpropub.vj.vjcomp.VJPort;
import com.sun.jpropub.vj.vjcomp.util.BasicToStringInputTransfer;
import java.awt.event.ItemEvent;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** The component on the stand-in builder: set up through its customizer page, run through its ports. */
public class ComponentTest {
    /**
     * Most tests use this script, so 6 and 7 give 42.
     */
    static final String PRODUCT = "Function Main(a, b)\nMain = a * b\nEnd Function\n";

    /** What output port 0 is wired to. */
    static class Printer extends VJComponent {
        final VJPort in = new VJPort(this, new BasicToStringInputTransfer());
        final List<Object> got = new ArrayList<>();

        Printer() {
            // The only port of the Printer, given to VJComponentInit so that port 0 of the tested
            // component can connect to it.
            VJComponentInit(null, new VJPort[] {in}, null);
        }

        /**
         * Records each message in arrival order and ignores the port number, so got lists the
         * results in the order the runs finish.
         */
        public void receiveMessage(Object data, int port) {
            got.add(data);
        }
    }

    private final VJIBS component = new VJIBS();
    private final Printer printer = new Printer();
    private final VJIBSPage page = new VJIBSPage();

    /**
     * Takes the component through the steps a builder would: init, wire the printer, load the
     * page, type the script, optionally tick a box, then commit. check picks the box: "Trigger"
     * picks trigcheck and any other text picks cb. The same string becomes the event's item.
     */
    private void setUp(String script, String check) {
        component.VJComponentInit(null);
        component.getPortAt(0).connect(printer.in);
        page.initPage(component);
        page.srcText.setText(script);
        if (check != null) {
            java.awt.Checkbox box = check.equals("Trigger") ? page.trigcheck : page.cb;
            // No real click happens in the test, so the SELECTED event the checkbox would send is
            // handed to itemStateChanged directly.
            page.itemStateChanged(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, check, ItemEvent.SELECTED));
        }
        page.commitPage();
    }

    private void send(int port, Object data) {
        // Port 0 is the output, so script input n arrives on port n + 1.
        component.getPortAt(port).receive(data);
    }

    @Test
    public void internalSourceRunsOnceEveryInportHasItsValue() {
        setUp(PRODUCT, null);
        assertEquals("[Inport 0, Inport 1]", Arrays.toString(component.enclosed.getParims()));
        // Nothing runs until every inport has a new value. The text "7" still multiplies as a
        // number, giving 42. After that, 2 alone prints nothing, and 2 together with 5 gives 10.
        send(1, 6);
        assertTrue(printer.got.isEmpty());
        send(2, "7");
        send(1, 2);
        send(2, 5);
        assertEquals("[42, 10]", printer.got.toString());
    }

    @Test
    public void theTriggerPortStartsTheRun() {
        // With Trigger on, the two inputs only store their values, and the run starts when any
        // data reaches port 3.
        setUp(PRODUCT, "Trigger");
        assertEquals("[Inport 0, Inport 1, Trigger]", Arrays.toString(component.enclosed.getParims()));
        send(1, 6);
        send(2, 7);
        assertTrue(printer.got.isEmpty());
        send(3, "go");
        assertEquals("[42]", printer.got.toString());
    }

    @Test
    public void externalSourceArrivesOnTheSourcePort() {
        // The inport count is typed into tf before setUp, so the commit inside setUp reads 2 and
        // adds a Source port after the inports.
        page.tf.setText("2");
        setUp("", "External Source");
        assertEquals("[Inport 0, Inport 1, Source]", Arrays.toString(component.enclosed.getParims()));
        send(1, 6);
        send(2, 7);
        // The script text itself arrives on the Source port, and it is that arrival that produces
        // 42.
        send(3, PRODUCT);
        assertEquals("[42]", printer.got.toString());
    }

    @Test
    public void portsFollowTheirNamesAfterEveryChangeOfLayout() {
        setUp(PRODUCT, "Trigger");
        page.tf.setText("3");
        // Turning External Source on while Trigger stays on puts Source before Trigger, after the
        // three inports that tf now asks for.
        page.itemStateChanged(new ItemEvent(page.cb, ItemEvent.ITEM_STATE_CHANGED, "External Source", ItemEvent.SELECTED));
        page.commitPage();
        assertEquals("[Inport 0, Inport 1, Inport 2, Source, Trigger]", Arrays.toString(component.enclosed.getParims()));
        send(1, 1);
        send(2, 2);
        send(3, 3);
        send(4, "Function Main(a, b, c)\nMain = a + b + c\nEnd Function");
        // The script that arrived on Source adds 1 + 2 + 3, and the result of 6 appears only once
        // Trigger fires.
        send(5, "go");
        assertEquals("[6]", printer.got.toString());

        page.srcText.setText("Sub Other\nEnd Sub\n");
        page.itemStateChanged(new ItemEvent(page.cb, ItemEvent.ITEM_STATE_CHANGED, "External Source", ItemEvent.DESELECTED));
        page.commitPage();
        // Turning External Source off with a script that has no Main leaves Trigger as the only
        // named port.
        assertEquals("[Trigger]", Arrays.toString(component.enclosed.getParims()));
        page.srcText.setText("Function Main(a, b");
        page.commitPage();
        // Even a truncated header must commit without throwing; the expected count of three
        // includes output port 0.
        assertEquals(3, component.getNumberOfPorts());

        // A second component, set up through its own setters rather than the page, shares the same
        // printer.
        VJIBS bare = new VJIBS();
        bare.VJComponentInit(null);
        bare.getPortAt(0).connect(printer.in);
        bare.enclosed.setFromcust(false);
        bare.setParmCounts(3);
        bare.setSourceCode(" ");
        bare.getPortAt(1).receive(6);
        bare.getPortAt(2).receive(7);
        bare.getPortAt(3).receive(PRODUCT);
        // The printer still holds 6 from the first part of the test, so 42 is the only new result,
        // made once the script arrives on port 3.
        assertEquals("[6, 42]", printer.got.toString());
    }

    @Test
    public void theCustomizerRebuildsThePortsOnEachCommit() {
        component.VJComponentInit(null);
        component.getPortAt(0).connect(printer.in);
        VJIBSCustomizer customizer = new VJIBSCustomizer();
        customizer.setObject(component);
        // The source page is taken as the first child of the customizer's second component.
        VJIBSPage source = (VJIBSPage) ((java.awt.Container) customizer.getComponent(1)).getComponent(0);
        source.srcText.setText(PRODUCT);
        customizer.commit();
        source.srcText.setText("Function Main(a, b, c)\nMain = a + b + c\nEnd Function\n");
        customizer.commit();
        // The second commit has to rebuild the ports for three arguments: output port 0 plus three
        // inports.
        assertEquals(4, component.getNumberOfPorts());
        send(1, 1);
        send(2, 2);
        send(3, 3);
        // 1 + 2 + 3 = 6, and no trigger is needed because none was set.
        assertEquals("[6]", printer.got.toString());
    }

    @Test
    public void eachRunStartsCleanAfterOthersAndErrors() {
        setUp(PRODUCT, null);
        send(1, 6);
        send(2, 7);
        // setUp runs again on the same component, so the new script replaces the product. This
        // Main takes no arguments, so port 1 becomes the trigger, and the fresh Dim x is empty,
        // giving "x=".
        setUp("Function Main()\nDim x\nMain = \"x=\" & x\nEnd Function\n", "Trigger");
        send(1, "go");
        assertEquals("[42, x=]", printer.got.toString());

        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(buffer, true));
        try {
            component.enclosed.setSourceCode("Function Main()\nFoo 1, 2\nEnd Function\n");
            // Many failing runs of the undefined Foo come before the next good run, which must
            // still give Len("ab") = 2.
            for (int i = 0; i < 260; i++)
                component.enclosed.execute();
            component.enclosed.setSourceCode("Function Main()\nMain = Len(\"ab\")\nEnd Function\n");
            send(1, "go");
            // Only the output of the final run is compared, so the earlier error text is dropped.
            buffer.reset();
            component.enclosed.setSourceCode("Sub Other\nEnd Sub\n");
            component.enclosed.execute();
        } finally {
            System.setOut(out);
        }
        assertEquals("Line 0: (error)  NO MAIN  \n", buffer.toString());
        assertEquals("[42, x=, 2]", printer.got.toString());
    }

    @Test
    public void theComponentInfoDescribesItAndFindsItsFiles() throws Exception {
        VJIBSVJComponentInfo info = new VJIBSVJComponentInfo();
        assertEquals(VJIBS.class, info.getVJComponentDescriptor().getComponentClass());
        assertEquals(VJIBSCustomizer.class, info.getVJComponentDescriptor().getCustomizerClass());
        assertEquals("Product of the IBS:", info.getVJPortDescriptors()[0].getName());
        assertTrue(info.getSmallImage() != null && info.getMediumImage() != null && info.getLargeImage() != null);
        // The help URL must open as a stream whose page contains the component's heading.
        try (InputStream help = info.getHelpURL().openStream()) {
            assertTrue(new String(help.readAllBytes()).contains("<h1>IBS component</h1>"));
        }
        // The deploy list must include the parser classes named here.
        assertTrue(Arrays.asList(info.getDeployFilesList()).containsAll(Arrays.asList("ibs/vbscript.class", "ibs/vbscript$yyabort.class")));
    }
}
