package ibs;

import sunw.io.Serializable;

// This class writes the error message with the parsers error and stops them
// in the case when it is ide

class error implements Serializable {

    static public boolean  watchflag;
    
    static void report_error(int line, String s1, String s2) {
        // For example, s1 "expected" and s2 "IF" on line 7 print "Line 7: (error)  expected IF".
        String buff = s1 + ' ' + s2;

        ErrMessage.setSrcName(Ibs_Interpreter.fileName);

        // In the IDE outside debug mode the error is printed and the interpreter stops. In debug
        // mode only watchflag is set, and nothing is printed.
        if (Ibs_Interpreter.is_ide && !intlex.is_debug) {
            System.out.println("Line " + line + ": " + "(error) " + " " + buff);
            // So stop
            runinterp.dbg.stopinterp();

        } else  if(Ibs_Interpreter.is_ide && intlex.is_debug) 
            watchflag = true;
       else  if (!Ibs_Interpreter.is_ide)
            System.out.println("Line " + line + ": " + "(error) " + " " + buff);
    }
}
