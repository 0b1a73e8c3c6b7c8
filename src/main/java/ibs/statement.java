/*
 * Runs a call written as a statement. A name found in the symbol table as a Sub or Function goes
 * to userfunc.subcall, and an unknown name is looked up among the built-in statements. The
 * built-in path finds the name in a 21-entry table by binary search and pops the argument count
 * when the call has arguments. It then pops the arguments off the expression stack, last first,
 * and calls the matching helper. A VBException from a helper goes to interprunerr.RErrHand instead
 * of propagating.
 */
package ibs;

import java.awt.Component;

import sunw.io.Serializable;

class statement implements Serializable
{
   public static void stmt(VBInfo name, boolean contains_parms) throws VBException
   {
      symbol sym = symtab.search_the_symtab(VBInfo.getVBString(name));
      // A name that is found but holds neither a Sub nor a Function leads to no call at all.
      if (sym != null && (sym.key == declare.SUB_DEFN || sym.key == declare.FUNC_DEFN) )
        userfunc.subcall(name, contains_parms);
      else if (sym == null)
        getstmt(name, contains_parms);
   }

   private static void getstmt(VBInfo name, boolean contains_parms) throws VBException
   {
        int min = 0;
        int max = 20;
        int slot = (min + max)/2;
        int numparms = 0;
        // fnum starts at 21, one past the last table index, and stays there when the name is not
        // found. The loop ends when fnum changes or the search range empties.
        int fnum = 21;
        boolean fdef = false;
        String svc_name = VBInfo.getVBString(name);
        // lineno is read once here and used for every error report below.
        int lineno = vbscript.yylineno;
        String spaces = "        ";
        String wrongNum = "Wrong number of arguments";

        String[] funcs = { "CHDRIVE", "CLOSE", "GET", "INPUT", "KILL",
                               "LINEINPUT", "LSET", "MSGBOX", "NAME", "OPEN",
                               "PRINT", "PRINT_END", "PRINT_START", "PUT",
                               "RANDOMIZE", "RSET", "SETATTR", "SEEK", "WRITE",
                               "WRITE_END","WRITE_START"};

        // Example for MSGBOX: slot 10 holds PRINT, which is greater, so max becomes 9 and slot
        // becomes 4. KILL is smaller, so min becomes 5 and slot becomes 7, which matches and sets
        // fnum to 7.
        while ((min <= max) && (fnum == 21))
        {
            int y = svc_name.compareTo(funcs[slot]);
            if (y > 0)
               min = slot+1;
            else if (y < 0)
               max = slot-1;
            else
            {
               fnum = slot;
               fdef = true;
            }
            slot = (max + min)/2;
        }

        if (!fdef)
         error.report_error(lineno, "Sub or Function "+svc_name, " not defined");
        // Without parameters numparms stays 0, so only the zero-argument forms, such as Randomize,
        // can apply.
        if (contains_parms == true)
        {
            numparms = express.numpop();
        }
        try
        {
        switch(fnum)
        {
            case 0:
                // CHDRIVE needs exactly one argument; any other count is reported as wrong.
                if(numparms == 1)
                    VBMISC.CHDRIVE(express.Valpop());
                else
                   error.report_error(lineno, svc_name, wrongNum);
                break;

            case 7: // MsgBox
                VBInfo propName = null; VBInfo buttons = null; VBInfo value; VBInfo msg;
                // Arguments come off in reverse, so with two, buttons is popped before the
                // message. With one or two arguments the title defaults to Script Host, and one
                // argument also sets buttons to 0. The title is the third argument, and four
                // arguments are rejected.
                switch(numparms)
                {
                    case 1:
                        msg = express.Valpop();
                        buttons = VBInfo.newVBInfo(0);
                        propName = VBInfo.newVBInfo("Script Host");
                        break;
                    case 2:
                        buttons = express.Valpop();
                        msg = express.Valpop();
                        propName =  VBInfo.newVBInfo("Script Host");
                        break;
                    case 3:
                        propName = express.Valpop();
                        buttons = express.Valpop();
                        // A null buttons value popped from the stack is replaced by 0.
                        if (buttons == null)
                        buttons = VBInfo.newVBInfo(0);
                        msg = express.Valpop();
                        break;
                    // The five-argument form also passes the help file and context, then returns
                    // straight away, skipping the three-value call below.
                    case 5:
                        VBInfo context = express.Valpop();
                        VBInfo helpFile = express.Valpop();
                        propName = express.Valpop();
                        if (propName == null)
                        propName = VBInfo.newVBInfo("Script Host");
                        buttons = express.Valpop();
                        if (buttons == null)
                        buttons = VBInfo.newVBInfo(0);
                        msg = express.Valpop();
                        SMB.MSGBOX(msg, buttons, propName, helpFile, context);
                        return;
                    default:
                        error.report_error(lineno, svc_name, wrongNum);
                        return;
                }
                SMB.MSGBOX(msg, buttons, propName);
                break;

            case 8:
               switch(numparms)
                {
                    case 2:
                        value = express.Valpop();
                        name = express.Valpop();
                        break;
                    default:
                        error.report_error(lineno, svc_name, wrongNum);
                        break;
                }

                break;
            case 9:
                switch(numparms)
                {
                    case 3:
                        value = express.Valpop();
                        name = express.Valpop();
                        buttons = express.Valpop();
                        break;
                    case 4:
                        buttons = express.Valpop();
                        value = express.Valpop();
                        name = express.Valpop();
                        msg = express.Valpop();
                        break;
                    default:
                       error.report_error(lineno, svc_name, wrongNum);
                        break;
                }
                break;

            case 10: //printing
                VBInfo value1; VBInfo value2; VBInfo value3; VBInfo value4; String line = null;
                    // Each form pops the last argument first and prints the arguments in source
                    // order, joined by eight spaces and trimmed; PRINT "a","b" gives "a        b".
                    // line stays null when the count is wrong, so nothing is added for the applet.
                    if (numparms == 1)
                    {
                        value = express.Valpop();
                        System.out.println(line = VBInfo.getVBString(value).trim());
                    }
                    else if (numparms == 2)
                    {
                        value1 = express.Valpop();
                        value = express.Valpop();
                        System.out.println(line = (VBInfo.getVBString(value)+spaces + VBInfo.getVBString(value1)).trim());
                    }
                    else if (numparms == 3)
                    {
                        value1 = express.Valpop();
                        value2 = express.Valpop();
                        value = express.Valpop();
                        System.out.println(line = (VBInfo.getVBString(value)+spaces+
                        VBInfo.getVBString(value2) + spaces + VBInfo.getVBString(value1)).trim());
                    }
                    else if (numparms == 4)
                    {
                        value1 = express.Valpop();
                        value2 = express.Valpop();
                        value3 = express.Valpop();
                        value = express.Valpop();
                        System.out.println(line = (VBInfo.getVBString(value)+ spaces +
                        VBInfo.getVBString(value3)+spaces+
                        VBInfo.getVBString(value2)+spaces+ VBInfo.getVBString(value1)).trim());
                    }
                    else if (numparms == 5)
                    {
                        value1 = express.Valpop(); value2 = express.Valpop();
                        value3 = express.Valpop(); value4 = express.Valpop();
                        value = express.Valpop();
                        System.out.println(line = (VBInfo.getVBString(value)+spaces+
                        VBInfo.getVBString(value4)+spaces+
                        VBInfo.getVBString(value3)+spaces+
                        VBInfo.getVBString(value2)+spaces+ VBInfo.getVBString(value1)).trim());
                    }
                    else
                        error.report_error(lineno, svc_name, wrongNum);

                // In an applet the line is kept for paint and the component is repainted so the
                // printed output shows.
                if (IbsInterp.isApplet && line != null)
                        ((IbsInterp)vbscript.IbsApp).printStr_1a2b3c4d.addElement(line);
                if (IbsInterp.isApplet)
                        ((Component)vbscript.IbsApp).repaint();
                        break;

          // Randomize takes either no argument or one seed value.
          case 14:
                // seeding the random number generator
                if(numparms == 0)
                    VBMISC.RANDOMIZE();
                else if(numparms == 1)
                    VBMISC.RANDOMIZE(express.Valpop());
                else
                   error.report_error(lineno, svc_name, wrongNum);
                break;

            case 15:
                if(numparms == 2)
                {
                   value1 = express.Valpop(); value = express.Valpop();
                }
                else
                   error.report_error(lineno, svc_name, wrongNum);
                break;


        }
    }
    catch (VBException ibserr)
      {
       // Only VBException is caught; the run-time error handler receives it and the statement
       // ends.
       interprunerr.RErrHand(ibserr);
    }
  }
}
