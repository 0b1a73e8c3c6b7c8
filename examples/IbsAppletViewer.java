// Plays the browser's part for the applet ibs.IbsInterp: a window with the applet in it, the
// parameter "file" taken from the command line, then init and start, as a browser would do.
//   java -cp target/classes examples/IbsAppletViewer.java examples/hello.bas
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

public class IbsAppletViewer {
    public static void main(String[] args) throws Exception {
        final String file = args[0];
        final URL base = new File(".").toURI().toURL();
        ibs.IbsInterp applet = new ibs.IbsInterp();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return base; }
            public URL getCodeBase() { return base; }
            public String getParameter(String name) { return "file".equals(name) ? file : null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        Frame frame = new Frame("IbsInterp - " + file);
        frame.add(applet);
        frame.setSize(480, 360);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                System.exit(0);
            }
        });
        frame.setVisible(true);
        applet.init();
        applet.start();
    }
}
