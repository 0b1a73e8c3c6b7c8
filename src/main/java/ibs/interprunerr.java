/*
 * Reports an exception at vbscript.yylineno, using getMessage1 for a VBException and a fixed text
 * otherwise. Any failure from reporting is dropped.
 */
package ibs;

import sunw.io.Serializable;

/*这是一个提供输出错误信息的工具类。
 */
public class interprunerr implements Serializable{
  /*输出错误信息。
   */
  public static void RErrHand(Exception e) {
    String s=null;
    if (e instanceof VBException) {
      s = ((VBException)e).getMessage1();
    }
    else
    {
      s = "Internal Error";
    }
    try {
      error.report_error(vbscript.yylineno, "  ",s);
    } catch (Exception _exc) {
    }
  }
  
}
