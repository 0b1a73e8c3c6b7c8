// A compiled script applet: what a compiled script becomes is an applet built on ibs.CompApplet
// whose statements call VBSTMT and VBFUNC; PRINT fills the applet's list, which it draws.
// main plays the browser's part: a window with the applet in it, then init and start.
//   java -cp target/classes examples/CompiledHello.java
import ibs.VBException;
import ibs.VBFUNC;
import ibs.VBInfo;
import ibs.VBSTMT;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

public class CompiledHello extends ibs.CompApplet {
    public void init() {
        super.init();
        try {
            VBSTMT.RANDOMIZE();
            VBSTMT.PRINT(VBFUNC.VBUCASE(VBInfo.newVBInfo("compiled script")));
            VBSTMT.PRINT(VBInfo.VBExpress(VBFUNC.VBLEN(VBInfo.newVBInfo("four")), VBInfo.newVBInfo((short) 10), '*'));
            VBSTMT.PRINT(VBFUNC.VBSQR(VBInfo.newVBInfo(16.0)));
            VBInfo dir = VBInfo.newVBInfo(new File(System.getProperty("java.io.tmpdir"), "ibs-compiled").getPath());
            VBSTMT.MKDIR(dir);
            VBSTMT.PRINT(VBInfo.newVBInfo("made and removed " + VBInfo.getVBString(dir)));
            VBSTMT.RMDIR(dir);
            VBSTMT.MSGBOX(VBInfo.newVBInfo("done"));
        } catch (VBException e) {
            new ibs.RunErr(System.out).RErrHand(e);
        }
    }

    public static void main(String[] args) {
        CompiledHello applet = new CompiledHello();
        Frame frame = new Frame("CompiledHello");
        frame.add(applet);
        frame.setSize(400, 200);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        frame.setVisible(true);
        applet.init();
        applet.start();
        applet.repaint();
        for (Object line : printStr_1a2b3c4d)
            System.out.println(line);
    }
}
