package ibs;

import sunw.io.Serializable;

/**
 * Runs the source on a thread of its own, the "debugger" thread, and then clears the tables. All
 * state is static, so constructing another runinterp replaces debugThread and dbg for every
 * caller.
 */
public class runinterp implements Serializable,Runnable {

    public static VBInfo returnvalue = null;
    public static Thread debugThread;
    public static runinterp dbg;
    private static String sourceCode;
    public static boolean isend;

    public runinterp(String code)
    {
     debugThread = new Thread(this,"debugger");
     dbg = this;
     sourceCode = code;
     isend = false;
     returnvalue = null;
     debugThread.start();
    }

    public void run()
    {
       try
       {
        // An error stops the run through stopinterp before the value is taken.
        returnvalue = new Ibs_Interpreter(sourceCode, true).getReturnValue();
        stopinterp();
       }
       catch (Exception ibserr)
        {
          stopinterp();
        }
     }

    public VBInfo getReturnValue()
    {
        return returnvalue;
    }

    public void stopinterp()
    {
        // Clears the shared symbol tables, the value stacks, the line and Option Explicit so the
        // next run starts empty. The stop comes last because, on the debugger thread itself, it
        // ends that thread immediately.
        isend = true;
        symtab.routine = null;
        symtab.general = null;
        declare.option_explicit = false;
        vbscript.mainflag = false;
        vbscript.yylineno = 0;
        express.clearstacks();
        debugThread.stop();

    }
}
