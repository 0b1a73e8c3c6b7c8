/*
 * Enters declared names into symtab: variables, constants and arrays, each symbol given a key
 * (VAR_DEFN, CONST_DEFN or ARRAY_DEFN) and the style it was declared with. Search_And_Declare
 * declares a name implicitly the first time it is used. Array sizes come from express: a count
 * from its number stack, then that many subscripts from its value stack, so the parser pushes them
 * before calling.
 */
package ibs;

import sunw.io.Serializable;

public class declare implements Serializable {
    /**
     * Values 1 to 5 go in symbol.key; the rest are declare styles for symbol.declare_style, where
     * 0 means an implicit declaration.
     */
    public static final int VAR_DEFN = 1;

    public static final int SUB_DEFN = 2;

    public static final int FUNC_DEFN = 3;

    public static final int CONST_DEFN = 4;

    public static final int ARRAY_DEFN = 5;

    public static final int DIM_ = 6;

    public static final int REDIM = 7;

    public static final int BYVAL = 9;

    public static final int BYREF = 10;

    public static final int PRESERVE = 11;

    public static final int CONST = 12;

    public static final int PUBLIC = 13;

    public static final int PRIVATE = 14;
    

    public static boolean  option_explicit = false;

    public static void Declare_Variable(int declare_style, VBInfo valuePointer,
            boolean from_main) throws VBException {
        symbol tempSymbol = null;

        // PUBLIC and PRIVATE are refused at symtab.level 1; otherwise the name is entered without
        // looking for an existing entry.
        if ((declare_style == PUBLIC || declare_style == PRIVATE)
                && symtab.level == 1) {
            error.report_error(vbscript.yylineno, "  Syntax error", " ");
            return;
        } else
            tempSymbol = symtab.enter_symtab(VBInfo.getVBString(valuePointer),
                    vbscript.yylineno);
        tempSymbol.key = VAR_DEFN;
        // take the initial value from the pending main parameters
        if(!from_main && vbscript.mainflag == true){
	        int onOff = VBInfo.getVBInteger(mainParam.Numpop());
	        if (onOff != -1) {
	            int tempoff = VBInfo.getVBInteger(mainParam.Coupop());
	            tempSymbol.val = mainParam.Valpop();;
	            if(onOff == tempoff)
	               vbscript.mainflag = false;
	            else
	               mainParam.Coupush(VBInfo.newVBInfo(tempoff));
	        }
	        else
	            vbscript.mainflag = false;
        }
        tempSymbol.declare_style = declare_style;
        // For style 0 the value is userfunc.getparms() itself; other styles pass it through
        // VBInfo.newVBInfo.
        if (from_main) {
            tempSymbol.val = declare_style == 0 ? 
                     (VBInfo) userfunc.getparms() : 
                     VBInfo.newVBInfo((VBInfo) userfunc.getparms());
        }
    }
    
    public static void Search_And_Declare(VBInfo  valuePointer) throws VBException {
        
        if (symtab.search_the_symtab(VBInfo.getVBString(valuePointer)) == null) {
            // These names are never declared and never fail under option_explicit, because this
            // match, which ignores case, comes first.
            String s[] = new String[]{"ARRAY","DATE","NOW", "RND",
                                      "SCRIPTENGINE", "SCRIPTENGINEBUILDVERSION",
                                      "SCRIPTENGINEMAJORVERSION", "SCRIPTENGINEMINORVERSION",
                                      "TIME"};
            for (int i = 0; i < s.length; i++){
               if(s[i].equalsIgnoreCase(VBInfo.getVBString(valuePointer)))
                  return;
            }

            // Under option_explicit only debug_111111 passes; a name that function.search_func
            // finds is reported as an illegal variable rather than declared.
            if (option_explicit && !(VBInfo.getVBString(valuePointer).equalsIgnoreCase("debug_111111"))){
              error.report_error(vbscript.yylineno, " ", "Variable not defined");
              return;
            }
            else  if (!function.search_func(valuePointer))
               Declare_Variable(0,   valuePointer,    false);
            else{
              error.report_error(vbscript.yylineno, "Illegal variable ", 
                                       "'"+VBInfo.getVBString(valuePointer)+"'");
              return;
            }
        }
    }

    public static void Declare_Const(int declare_style,
           VBInfo valuePointer, VBInfo valuePointer1)
          throws VBException {
        symbol tempSymbol = null;

        if ((declare_style == PUBLIC || declare_style == PRIVATE)
                && symtab.level == 1) {
            error.report_error(vbscript.yylineno, "  Syntax error", " ");
            return;
        } else if ((tempSymbol = symtab.search_the_symtab(VBInfo.getVBString(valuePointer))) != null) {
            error.report_error(vbscript.yylineno, "  Name redefined ", " ");
            return;
        } else
            tempSymbol = symtab.enter_symtab(VBInfo.getVBString(valuePointer),
                    vbscript.yylineno);
        tempSymbol.key = CONST_DEFN;
        tempSymbol.declare_style = declare_style;
        VBInfo.VBAssign(tempSymbol.val,   valuePointer1);
    }

    public static void Declare_Array(int declare_style,
           VBInfo valuePointer, boolean from_main, boolean flag)
          throws VBException {
        symbol tempSymbol = null;
        int nsub = 0;
        boolean is_preserve = false;
        // Without flag nsub stays 0 and nothing is popped; express.numpush stores its argument
        // plus one, so the count read here is one above the value pushed.
        if (flag) {
            nsub = express.numpop();
        }

        if (declare_style == PRESERVE) {
            Pres_Array(nsub, valuePointer, declare_style, is_preserve);
            return;
        }

        else if (declare_style == DIM_) {
            // DIM always enters a new symbol and sets is_preserve when it has subscripts.
            if (nsub > 0)
                is_preserve = true;
            tempSymbol = symtab.enter_symtab(VBInfo.getVBString(valuePointer),
                    vbscript.yylineno);
        } else if ((declare_style == PUBLIC || declare_style == PRIVATE)
                && symtab.level == 1) {
            error.report_error(vbscript.yylineno, " Syntax error", "");
            return;
        } else {
            // Other styles, such as REDIM or 0, reuse the existing symbol of that name.
            tempSymbol = symtab.search_the_symtab(VBInfo.getVBString(valuePointer));
            if (tempSymbol == null)
                tempSymbol = symtab.enter_symtab(VBInfo.getVBString(valuePointer),
                        vbscript.yylineno);
        }

        tempSymbol.key = ARRAY_DEFN;
        tempSymbol.declare_style = declare_style;
        tempSymbol.parmCount = (short) nsub;

        // An existing val is assigned into rather than replaced; from_main returns before any
        // subscript is popped.
        if (from_main)
            tempSymbol.val = (declare_style == 0) ? 
                              (VBInfo) userfunc.getparms() : 
                              VBInfo.newVBInfo((short) nsub, is_preserve);

        else if (tempSymbol.val == null)
            tempSymbol.val = VBInfo.newVBInfo((short) nsub, is_preserve);
       
            else
                VBInfo.VBAssign(tempSymbol.val, VBInfo.newVBInfo((short) nsub, is_preserve));

        if (from_main)
            return;

        VBArray  tempArr;
        VBInfo[]  subscripts = new VBInfo[nsub];
        tempArr = VBInfo.getVBArray(tempSymbol.val);

        int i;
        // subscripts are on the stack in reverse order
        for (i = nsub; i > 0; i--) {
            subscripts[i - 1] = express.Valpop();
        }
        // Each VBsubscript call yields the next dimension's array, and InitArrayElement runs on
        // the last one.
        for (i = 0; i < nsub; i++) {
        	  tempArr = tempArr.VBsubscript(subscripts[i]);
        }
        tempArr.InitArrayElement();
    }

    /**
     * Serves the PRESERVE style: the symbol's val is created only when missing, so an existing
     * array is kept, then the subscripts are popped as in Declare_Array and applied one dimension
     * per PreserveScript call.
     */
    static void Pres_Array(int nsub, VBInfo valuePointer,
            int declare_style, boolean is_preserve)
            throws VBException {
        int i;

        symbol tempSymbol = symtab.search_the_symtab(VBInfo.getVBString(valuePointer));

        if (tempSymbol == null)
            tempSymbol = symtab.enter_symtab(VBInfo.getVBString(
                    valuePointer), vbscript.yylineno);
        tempSymbol.key = ARRAY_DEFN;
        tempSymbol.declare_style = declare_style;

        if (tempSymbol.val == null)
            tempSymbol.val = VBInfo.newVBInfo((short) nsub, is_preserve);

        VBArray  myVBArray;
        VBInfo  subscripts[] = new VBInfo[nsub];
        myVBArray = VBInfo.getVBArray(tempSymbol.val);

        for (i = nsub; i > 0; i--) {
            subscripts[i - 1] = express.Valpop();
        }

        for (i = 0; i < nsub; i++) {
        	myVBArray = myVBArray.PreserveScript(subscripts[i]);
        }
        myVBArray.PreserveInit();
    }    
}
