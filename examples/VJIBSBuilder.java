// Plays the visual builder's part for the component ibs.VJIBS: it makes the component from its
// VJIBSVJComponentInfo, wires output port 0 to a printer, opens VJIBSCustomizer on it, fills the
// Internal Source page as a user would and applies it (commitPage), then sends the values given on
// the command line to the inports (and the script to the Source port with --external, and a message
// to the Trigger port with --trigger). The window stays open: edit, Load, Save and Apply again.
//   java -cp target/classes examples/VJIBSBuilder.java [--trigger] [--external] script.bas value...
import com.sun.jpropub.vj.vjcomp.VJComponent;
import com.sun.jpropub.vj.vjcomp.VJComponentDescriptor;
import com.sun.jpropub.vj.vjcomp.VJPort;
import com.sun.jpropub.vj.vjcomp.VJPortDescriptor;
import com.sun.jpropub.vj.vjcomp.util.BasicToStringInputTransfer;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class VJIBSBuilder {
    /** What output port 0 is wired to: prints each message that arrives. */
    static class Printer extends VJComponent {
        final VJPort in = new VJPort(this, new BasicToStringInputTransfer());

        Printer() {
            VJComponentInit(null, new VJPort[] {in}, null);
        }

        public void receiveMessage(Object data, int port) {
            System.out.println("output port 0: " + data);
        }
    }

    static boolean trigger, external;
    static String script;
    static List<Double> values = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        int a = 0;
        for (; args[a].startsWith("--"); a++) {
            trigger |= args[a].equals("--trigger");
            external |= args[a].equals("--external");
        }
        script = new String(Files.readAllBytes(Paths.get(args[a++])));
        for (; a < args.length; a++)
            values.add(Double.valueOf(args[a]));

        ibs.VJIBSVJComponentInfo info = new ibs.VJIBSVJComponentInfo();
        VJComponentDescriptor descriptor = info.getVJComponentDescriptor();
        System.out.println(descriptor.getDisplayName() + " by " + descriptor.getManufacturerName()
            + ", version " + info.getVersionID());
        for (VJPortDescriptor port : info.getVJPortDescriptors())
            System.out.println("port: " + port.getName() + " " + port.getDescription());
        System.out.println("help: " + info.getHelpURL());

        ibs.VJIBS component = (ibs.VJIBS) descriptor.getComponentClass().getDeclaredConstructor().newInstance();
        component.VJComponentInit(null);
        component.getPortAt(0).connect(new Printer().in);

        ibs.VJIBSCustomizer customizer =
            (ibs.VJIBSCustomizer) descriptor.getCustomizerClass().getDeclaredConstructor().newInstance();
        customizer.setObject(component);

        Frame frame = new Frame("VJIBS customizer");
        Button apply = new Button("Apply");
        apply.addActionListener(e -> {
            customizer.commit();
            send(component);
        });
        frame.add(customizer, BorderLayout.CENTER);
        frame.add(apply, BorderLayout.SOUTH);
        frame.setSize(640, 480);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        frame.setVisible(true);

        // What the user does on the Internal Source page.
        for (Component c : all(customizer)) {
            if (c instanceof TextArea && !external)
                ((TextArea) c).setText(script);
            if (c instanceof TextField && external)
                ((TextField) c).setText(String.valueOf(values.size()));
            if (c instanceof Checkbox && (external && ((Checkbox) c).getLabel().equals("External Source")
                    || trigger && ((Checkbox) c).getLabel().equals("Trigger"))) {
                ((Checkbox) c).setState(true);
                c.dispatchEvent(new ItemEvent((Checkbox) c, ItemEvent.ITEM_STATE_CHANGED,
                    ((Checkbox) c).getLabel(), ItemEvent.SELECTED));
            }
        }
        apply.dispatchEvent(new java.awt.event.ActionEvent(apply, java.awt.event.ActionEvent.ACTION_PERFORMED, "Apply"));
    }

    /** Sends the script and the values to the ports the page made, by their names. */
    static void send(ibs.VJIBS component) {
        String[] names = ((ibs.IBS) component.getEnclosedBean()).getParims();
        for (int i = 0; i < names.length; i++) {
            VJPort port = component.getPortAt(i + 1);
            if (names[i].equals("Source"))
                port.receive(script);
            else if (names[i].startsWith("Inport ") && Integer.parseInt(names[i].substring(7)) < values.size())
                port.receive(values.get(Integer.parseInt(names[i].substring(7))));
        }
        for (int i = 0; i < names.length; i++)
            if (names[i].equals("Trigger"))
                component.getPortAt(i + 1).receive("go");
    }

    static List<Component> all(Container container) {
        List<Component> list = new ArrayList<>();
        for (Component c : container.getComponents()) {
            list.add(c);
            if (c instanceof Container)
                list.addAll(all((Container) c));
        }
        return list;
    }
}
