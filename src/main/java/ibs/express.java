/*
 * Supports expression evaluation with two shared stacks: Value holds VBInfo operands and numstack
 * holds counts, each count telling a consumer such as Create_Datetime, getarrayelement or
 * declare's array methods how many values to pop. Other methods read and assign variables,
 * constants and function results through symtab, handing unknown names to function and user
 * functions to userfunc.subcall.
 */
package ibs;

import java.util.Stack;

import sunw.io.Serializable;

// express class contains various functions called from the
// parser for expressions.

class express implements Serializable {
  
  private static Stack Value = new Stack(); 
  /**
   * At most 256 counts may be pending; pushing beyond that, or popping when empty, throws
   * ArrayIndexOutOfBoundsException.
   */
  private static int[] numstack = new int[256];
  private static int etop = 0;

  public static void numpush(int i){
    // Stores one more than its argument: numpush(2) then numpop() gives 3.
    numstack[etop] = i + 1;
    etop++;
  }
  public static int numpop(){
	return numstack[--etop];
  }
  public static void Valpush(VBInfo vbi){
  	Value.push(vbi);
  }

  public static VBInfo Valpop(){
  	return (VBInfo)Value.pop();
  }

  /** Empties both stacks, which a run stopped by an error can leave filled. */
  static void clearstacks(){
  	Value.clear();
  	etop = 0;
  }

    /**
     * Values pop last-written first, so intbuf[0] holds the last part; a time passes slots 2, 1, 0
     * to newVBInfo in that order, and six parts put the date in slots 5, 4, 3.
     */
    public static VBInfo Create_Datetime(boolean is_time, boolean pm_flag) throws VBException{
      int npar =  express.numpop();
      
      int[] intbuf = new int[6];
      int i;
      for(i = 0;  i < npar; i++)
            intbuf[i] = VBInfo.getVBInteger( Valpop()); 
        // pm_flag adjusts slot 2 before the range check: 12 becomes 0 without it, other values
        // gain 12 with it, so 5 becomes 17.
        if(is_time || npar == 6){
      	   	if(intbuf[2] == 12){
              intbuf[2] = (pm_flag)? 12 : 0;
      	   	}
            else	  
              intbuf[2] = (pm_flag)? intbuf[2] + 12 : intbuf[2];
        }	                       
        VBInfo vi = null;
        // A failed check reports an error and returns null, as does any count other than 3 or 6.
        if(npar == 3 && is_time){
          if(intbuf[2] > 23 || intbuf[1] > 60 || intbuf[0] > 60)
             error.report_error(vbscript.yylineno, " Syntax error", ""); 
          else  
             vi = VBInfo.newVBInfo(0,0,0, intbuf[2], intbuf[1], intbuf[0]);
        }	  	
        else if(npar == 3 && !is_time){
          // Slot 2 is the year; the other two must be 1 to 31 and not both over 12. If only slot 1
          // exceeds 12 they swap: slot 1 at 25 and slot 0 at 2 give newVBInfo(year, 2, 25).
          if (intbuf[1]<=0 || intbuf[0] <=0 || (intbuf[1] > 12 && intbuf[0] > 12) || 
            (intbuf[1] > 31 || intbuf[0] > 31) || intbuf[2] > 9999)
             error.report_error(vbscript.yylineno, " Syntax error", ""); 
          else if(intbuf[1] > 12 && intbuf[0] <= 12)
              vi = VBInfo.newVBInfo(intbuf[2], intbuf[0],intbuf[1]);
          else
              vi = VBInfo.newVBInfo(intbuf[2], intbuf[1], intbuf[0]);
          }
          else if(npar == 6){
            if(intbuf[2] > 23 || intbuf[1] > 60 || intbuf[0] > 60 || intbuf[5] > 9999)
               error.report_error(vbscript.yylineno, " Syntax error", ""); 
            else if(intbuf[4] <=0 || intbuf[3] <=0 || (intbuf[4] > 12 && intbuf[3] > 12) || 
               (intbuf[4] > 31 || intbuf[3] > 31))
               error.report_error(vbscript.yylineno, " Syntax error", ""); 
            else if(intbuf[4] > 12 && intbuf[3] <= 12)
                vi = VBInfo.newVBInfo(intbuf[5],intbuf[3],intbuf[4], 
                  intbuf[2],intbuf[1],intbuf[0]);
            else
                vi = VBInfo.newVBInfo(intbuf[5],intbuf[4],intbuf[3], 
                  intbuf[2],intbuf[1],intbuf[0]);
          }  
          return vi;
    }



    /**
     * Unknown names go to function.getfunc; a user function runs through userfunc.subcall and its
     * symbol's val is returned; everything else goes to getarrayelement.
     */
    public static VBInfo getVariableValue(VBInfo namePointer, 
        	boolean notFirstSuffix)throws VBException {
        	symbol s = null;
        	s = symtab.search_the_symtab(VBInfo.getVBString(namePointer));
        	// is_array is reset on every call and is set only for constants.
        	vbscript.is_array = false;
        	if(s == null) 
        	  return function.getfunc(namePointer, false);
        	else if(s.key == declare.FUNC_DEFN){
        	  userfunc.subcall(namePointer, notFirstSuffix);
        	  return s.val;
        	}
        	else {if (s.key == declare.CONST_DEFN) vbscript.is_array = true;
           }
        	return getarrayelement(s, notFirstSuffix);
        }

    public static VBInfo dealfunc(VBInfo fnName) throws VBException{
        symbol s = null;
        // A name resolving to symtab.routine returns its val without a call.
        if((s = symtab.search_the_symtab(VBInfo.getVBString(fnName)) ) == symtab.routine )
           return s.val;
        else  if(s.key == declare.FUNC_DEFN)
           userfunc.subcall( fnName, false);
       return s.val;
    }
    
    public static VBInfo
        getValue(VBInfo valuePointer, boolean dummy)throws VBException {
        return   symtab.search_the_symtab(VBInfo.getVBString(valuePointer)).val;
    }    

        public static void setVariableValue(VBInfo namePointer, 
             VBInfo    valuePointer, String desc) throws VBException {
             symbol var;
             // The constant check uses the target's true type and looks up desc, not the target's
             // own string.
             short  RB_type = VBInfo.VBDataTrueType(namePointer);
             if (valuePointer == null && intlex.is_debug)
               throw new VBException(100,  "Expression not defined") ;
             // Null values skip the constant check.
             if (RB_type  != VBInfo.V_NULL){ 
                 var = symtab.search_the_symtab(desc);
                 if (var != null && var.key ==  declare.CONST_DEFN)
                    error.report_error(vbscript.yylineno, " Illegal assignment: " ,
                                                   VBInfo.getVBString(namePointer));
                 else
                 VBInfo.VBAssign(namePointer,   valuePointer);
             }
             else
                 VBInfo.VBAssign(namePointer,   valuePointer);
     }

    public static void setFuncValue(VBInfo namePointer, 
    VBInfo valuePointer) throws VBException {
        // Assigns into the function symbol's val, the value getVariableValue and dealfunc return
        // after a call.
        VBInfo.VBAssign( symtab.search_the_symtab(VBInfo.getVBString(namePointer)).val,  valuePointer);
    }

    /**
     * Type code 10 is true when getVBString returns non-null, 11 is always false, and any other
     * type is true unless its double is 0.0, so 0.5 is true.
     */
    public static boolean is_true(VBInfo esptr) throws VBException {
    	short	 VBDT = VBInfo.VBDataTrueType(esptr);
    	String cbr = null;
    	double  dbr = 0.0;
    	
    	if(VBDT == 10) 
    		 cbr = VBInfo.getVBString(esptr);
    	else if(VBDT == 11)
    		return false;
    	else
    	  dbr = VBInfo.getVBDouble(esptr);
        if(cbr == null && dbr == 0.0)
           return false;
        else
           return true; 
    }
    
    public static VBInfo
          getarrayelement(symbol s,boolean notFirstSuffix)
          throws VBException {
          // With no suffix the whole value is returned, a constant's passed through
          // VBInfo.newVBInfo.
          if(!notFirstSuffix)
          {
          	if(s.key == declare.CONST_DEFN)
          	   return VBInfo.newVBInfo(s.val);
          	else
             return s.val;   
          }
          if(s.key == declare.SUB_DEFN)
            error.report_error(vbscript.yylineno, " Type mismatch ", "'"+s.name+"'");
          int npar =  express.numpop();
          int i;
          VBInfo[] subscripts = new VBInfo[npar];
          VBArray  tempArr ;
          tempArr = VBInfo.getVBArray(s.val);

          // Subscripts are popped before the null check, so a type mismatch still consumes them.
          for (i = npar; i > 0; i--){
                subscripts[i - 1] = Valpop();
           }
          if(tempArr == null)
          	  throw new VBException(13, "Type mismatch");
           for (i = 0; i < npar; i++)
              tempArr = tempArr.ArrayDimension(subscripts[i]);
           return tempArr.getArrayElement(); 
        }  


    /**
     * Reports rather than throws, so the caller carries on unless report_error stops the run.
     */
    public static   void  checkconst(VBInfo valPtr) throws VBException{
	 	symbol  sym = symtab.search_the_symtab(VBInfo.getVBString(valPtr));
	 	if(  sym != null &&
	             sym.key == declare.CONST_DEFN)
	 	     error.report_error(vbscript.yylineno, " Illegal assignment", "'" + VBInfo.getVBString(valPtr)+ "'");
    }
}
