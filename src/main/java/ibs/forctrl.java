/*
 * Keeps FOR ... TO and FOR EACH loop state on static stacks shared by all callers, with one entry
 * per open loop, so inner loops sit above outer ones. For FOR ... TO, forstart assigns and pushes
 * the variable. forend_step pushes the end and step and decides whether the body runs. fornext, at
 * each NEXT, pops those three, adds the step and pushes them back only while the loop goes on. For
 * FOR EACH, foreach_assgn sets the variable from element 0 and pushes an index, a size, the
 * variable and the array, and fornext pops and re-pushes these four.
 */
package ibs;

import java.util.Stack;

import sunw.io.Serializable;

class forctrl implements Serializable{

  public static final int FOR_TO = 1;
  public static final int FOR_EACH = 2;

  public static Stack forvar = new Stack();
  static Stack step = new Stack();
  static Stack forend = new Stack();
  static Stack eachstep = new Stack();
  static Stack eachend = new Stack();
  static Stack eachvar = new Stack();
  static Stack eachobj = new Stack();

  public static void forstart(VBInfo forvar,VBInfo expr) throws VBException {
      VBInfo.VBAssign(forvar,expr); //forvar = expr
      forctrl.forvar.push(forvar);
  } 

  /**
   * True means skip the loop and false means run the body. A positive step compares the variable
   * to the end with 'L', and a zero or negative step with 'G'. forvar is only peeked here, so its
   * entry stays for fornext.
   */
  public static boolean forend_step(VBInfo end,VBInfo step) throws VBException {
    VBInfo tempvar; 
    
    tempvar = (VBInfo)forctrl.forvar.peek();
    forctrl.step.push(step);
    forctrl.forend.push(end);
    if (express.is_true(VBInfo.VBExpress(step,VBInfo.newVBInfo(0),'G'))) {//step > 0
      if (express.is_true(VBInfo.VBExpress(tempvar,end,'L')))//var < end
        return false;
      return true;
    }
    else {//step <= 0
      if (express.is_true(VBInfo.VBExpress(tempvar,end,'G')))//var > end
        return false;
      return true;
    }
  } 

  public static boolean fornext(int fornext,VBInfo var) throws VBException {
    VBInfo tempvar,tempend,tempstep,tempvar2;
    VBArray temparray;
    symbol t,t1;
    short current,end;

    if (fornext == FOR_TO) { 
      tempvar = (VBInfo)forctrl.forvar.pop();
      tempstep = (VBInfo)forctrl.step.pop();
      tempend = (VBInfo)forctrl.forend.pop();
      // A variable named after NEXT is reported as a syntax error.
      if(var != null)
          /*Syntax Error*/
          error.report_error(vbscript.yylineno," Expected ","end of statement");
      if (express.is_true(VBInfo.VBExpress(tempstep,VBInfo.newVBInfo(0),'G'))) { //step > 0
       
        // The step is added first, then the same direction rule as forend_step decides. A finished
        // loop leaves its entries popped.
        VBInfo.VBAssign(tempvar,VBInfo.VBExpress(tempvar,tempstep,'+'));
        if (express.is_true(VBInfo.VBExpress(tempvar,tempend,'L'))) {
          forvar.push(tempvar);
          step.push(tempstep);
          forend.push(tempend);
          return false;
        }
        return true;
      }
      else {//step <= 0
        VBInfo.VBAssign(tempvar,VBInfo.VBExpress(tempvar,tempstep,'+'));
        if (express.is_true(VBInfo.VBExpress(tempvar,tempend,'G'))) {
          forvar.push(tempvar);
          step.push(tempstep);
          forend.push(tempend);
          return false;
        }
        return true;
      }
    }
/***  FOR ... EACH ... Start ***/
    else{
      tempvar = (VBInfo)forctrl.eachvar.pop();//the next variable
      t =  symtab.search_the_symtab(VBInfo.getVBString(tempvar));
      tempvar2 = (VBInfo)forctrl.eachobj.pop();//the array object
      t1 = symtab.search_the_symtab(VBInfo.getVBString(tempvar2));
      temparray = VBInfo.getVBArray(t1.val);

      current = VBInfo.getVBInteger((VBInfo)forctrl.eachstep.pop());
      end = VBInfo.getVBInteger((VBInfo)forctrl.eachend.pop());
      // Example: for size 3, foreach_assgn gives element 0 and pushes index 1. The next calls give
      // elements 1 and 2, then one returns true and leaves the entries popped.
      if(current >= end)
          return true;
      else{
          t.val = VBInfo.newVBInfo(temparray.getVBArray_elem(current)); //a copy of the next array element
          forctrl.eachstep.push(VBInfo.newVBInfo(current + 1));
          forctrl.eachend.push(VBInfo.newVBInfo((int)end));
          forctrl.eachvar.push(tempvar);
          forctrl.eachobj.push(tempvar2);
          return false;
      }
    }
/***  FOR ... EACH ... End ***/
  }

/***  FOR ... EACH ... Start ***/
  public static void foreach_assgn(VBInfo nextvar,VBInfo array) throws VBException {
     long size;
     symbol t;
     symbol t1;
     VBArray temparray;

     // An unknown loop variable is declared and then looked up again, so t is set before the
     // assignment below.
     t =  symtab.search_the_symtab(VBInfo.getVBString(nextvar));
     if(t==null) {
        declare.Declare_Variable(0,nextvar, false);
        t =  symtab.search_the_symtab(VBInfo.getVBString(nextvar));
     }

     t1 = symtab.search_the_symtab(VBInfo.getVBString(array));
     // Only an array symbol is accepted. Any other key, or an unknown name, reports a type
     // mismatch and pushes nothing.
     if(t1!=null && t1.key==declare.ARRAY_DEFN) {
         temparray = VBInfo.getVBArray(t1.val);
         size = temparray.MaxArrayElement();
         t.val = VBInfo.newVBInfo(temparray.getVBArray_elem((short)0));
         forctrl.eachstep.push(VBInfo.newVBInfo(1));
         forctrl.eachend.push(VBInfo.newVBInfo(size));
         forctrl.eachvar.push(nextvar);
         forctrl.eachobj.push(array);
     }
     else{
         /*Type Mismatch*/
         error.report_error(vbscript.yylineno, " Type mismatch","");
     }
  }

  public static boolean foreach_step()  throws VBException {
    VBInfo tmp, tmp1;

    // Only peeks at the stacks; true means the index has reached the size.
    tmp = (VBInfo)forctrl.eachstep.peek();
    tmp1 = (VBInfo)forctrl.eachend.peek();
    if(VBInfo.getVBInteger(tmp) >= VBInfo.getVBInteger(tmp1))
        return true;
    else
        return false;
  }

  public static void exitforeach() throws VBException {
    VBInfo temp;
    symbol e_var = null;

    // Pops the variable entry and resets its symbol to VBInfo.newVBInfo() when it holds a value.
    temp = (VBInfo)forctrl.eachvar.pop();
    e_var = symtab.search_the_symtab(VBInfo.getVBString(temp));
    if(e_var.val != null)
        e_var.val = VBInfo.newVBInfo();
  }
}
