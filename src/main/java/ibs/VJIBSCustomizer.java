/*
 * Design-time customizer with two tabs, the source page and the info page; field initializers run
 * before the constructor adds them.
 */
package ibs;

import com.sun.jpro.vj.designtime.VJSimpleCustomizer;

public class VJIBSCustomizer extends VJSimpleCustomizer {

  public VJIBSCustomizer() {
    addCard (vjexechp, "Internal Source");
    addCard (vjinfopage, "Info");
  }
  
  private VJIBSPage vjexechp = new VJIBSPage();
  private VJInfoPage vjinfopage = new VJInfoPage();
}
