package ibs;

import sunw.io.Serializable;

/**
 * All state is static, so constructing another runinterp replaces debugThread and dbg for every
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
     debugThread.start();
    }

    public void run()
    {
       try
       {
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
        // Clears the shared symbol tables and Option Explicit so the next run starts empty. The
        // stop comes last because, on the debugger thread itself, it ends that thread immediately.
        isend = true;
        symtab.routine = null;
        symtab.general = null;
        declare.option_explicit = false;
        debugThread.stop();

    }
}
