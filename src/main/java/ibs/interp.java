/*
 * Runs a parsed script. The events are copied into a static table, and an event named exactly MAIN
 * must exist. The symbol table is then filled with every named event as a function or sub. The
 * unnamed first event runs if there is one, and MAIN runs after it. The second constructor differs
 * only in handing an IbsInterp to vbscript. Without MAIN, an error is reported and nothing runs.
 */
package ibs;

import java.util.Vector;

import sunw.io.Serializable;

public class interp implements Serializable{

  public interp(Vector vec,sourcecode source,int eventnum)
    throws VBException{
    Table = new Event_Table[eventnum];
    // Vector.copyInto throws IndexOutOfBoundsException if vec holds more than eventnum elements.
    vec.copyInto(Table);
    numEvents = eventnum;
    String subindex = "MAIN";
    Event_Table e = null;
    if((e = search_subindex(subindex)) != null) {
      init_symtab();
      Event_Table e1;
      if((e1 = search_general()) != null)
         Interp_Vbs(e1);   
            Interp_Vbs(e);
    } else
      error.report_error(vbscript.yylineno,"NO MAIN"," ");
  }

   public interp(IbsInterp ibs_interp, Vector vec,sourcecode source,int eventnum)
    throws VBException{
    Table = new Event_Table[eventnum];
    vec.copyInto(Table);
    numEvents = eventnum;
    String subindex = "MAIN";
    Event_Table e = null;
    if((e = search_subindex(subindex)) != null) {
      init_symtab();
      Event_Table e1;
      if((e1 = search_general()) != null)
         Interp_Vbs(ibs_interp, e1);
            Interp_Vbs(ibs_interp, e);
    } else
      error.report_error(vbscript.yylineno,"NO MAIN"," ");
  }


  public static Event_Table search_subindex(String subindex) {

    String temp = null;
    for(int i = 0;i < numEvents;i ++) {
         temp = Table[i].name;
         if(temp != null && temp.compareTo(subindex) == 0)
             return Table[i];
     }
    return null;
  }
  public Event_Table search_general(){
      // Only an unnamed first entry counts as general code; a named event is never picked here.
      if(Table[0].name == null)
         return Table[0];
      return null;
  }
  public static void Interp_Vbs(Event_Table e)
    throws VBException{
    new vbscript(e);
  }

  public static void Interp_Vbs(IbsInterp interp,Event_Table e)
	throws VBException{
    new vbscript(interp,e);
  }

  public void init_symtab(){
     String temp = null;
     symbol s;

    new symtab();
    for(int i = 0;i < numEvents;i++) {
         temp = Table[i].name;
         if (temp != null) {
          	// Names are entered upper-cased as functions or subs. intlex returns FUNC_NAME for
          	// exactly these keys.
          	s = symtab.search_and_enter_symtab(temp.toUpperCase());
          	s.key = Table[i].funcorsub?declare.FUNC_DEFN:declare.SUB_DEFN;
         }
    }
    
  }

  static Event_Table[] Table;
  static int numEvents;
}
