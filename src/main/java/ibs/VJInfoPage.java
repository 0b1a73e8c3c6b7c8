/*
 * Builds a read-only customizer page showing a tagline, contact details and an image label. There
 * is no state to read from or write back to the edited object.
 */
package ibs;

import com.sun.jpro.vj.designtime.VJCustomizerPage;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

class VJInfoPage extends VJCustomizerPage {

  public VJInfoPage() {
    setInsets(new Insets(10,10,10,10));
    setLayout(new BorderLayout());
    // p_main stacks the three-line tagline above the contact block, with an 8-pixel vertical gap
    // between them.
    Panel p_main = new Panel(new BorderLayout(0, 8));

    Panel p_tag = new Panel(new BorderLayout());
    Panel p_cper = new Panel(new BorderLayout());
    Panel p_loc = new Panel(new BorderLayout());
    Panel p_con = new Panel(new BorderLayout());
    Panel p_sp2 = new Panel(new BorderLayout());
    Panel p_sp1 = new Panel(new BorderLayout());

    p_tag.add("North", new Label( "InstantBasic(TM) - Script Edition"));
    p_tag.add("Center", new Label( "IBS delivers Java power through simple BASIC scripting - it even"));
    p_tag.add("South", new Label( "allows users to import ActiveX (on WinNT/Win95) and Java Beans."));
    p_main.add("North", p_tag);

    // Contact labels use a bold 16-point serif font (18-point for the last line) and trailing
    // spaces, which widen each label's preferred size.
    Label l_loc1 = new Label("Examplecorp Ltd.          ");
    l_loc1.setFont(new Font("TimesRoman", Font.BOLD, 16));
    p_cper.add("North", l_loc1);

    Label l_loc = new Label("100 Example Street          ");
    l_loc.setFont(new Font("TimesRoman", Font.BOLD, 16));
    p_cper.add("South", l_loc);

    Label l_loc2 = new Label("Anytown, ST 00000          ");
    l_loc2.setFont(new Font("TimesRoman", Font.BOLD, 16));
    p_loc.add("North", l_loc2);

    Label l_loc3 = new Label("Phone: (555)555-0100           ");
    l_loc3.setFont(new Font("TimesRoman", Font.BOLD, 16));
    p_loc.add("South", l_loc3);

    Label l_conp = new Label( "Fax:  (555)555-0101          ");
    l_conp.setFont(new Font("TimesRoman", Font.BOLD, 16));
    p_con.add("North", l_conp);

    Label l_web = new Label("http://www.examplecorp.example                     ");
    l_web.setFont(new Font("TimesRoman", Font.BOLD, 18));
    p_con.add("South", l_web);

    // p_sp2 stacks the three two-label panels North, Center and South. p_sp1 then places that
    // column on the East, with the image label on the West.
    p_sp2.add("North", p_cper);
    p_sp2.add("Center", p_loc);
    p_sp2.add("South", p_con);

    p_sp1.add("East", p_sp2);
    p_sp1.add("West", new imagelabel("IBS"));
    p_main.add("Center", p_sp1);

    p_main.setSize(380, 200);
    add("Center", p_main);
  }

  /**
   * Both page hooks are empty because the page shows only fixed text and has no fields to load or
   * commit.
   */
  public void initPage(Object obj) {
  }

  public void commitPage() {
  }

}
