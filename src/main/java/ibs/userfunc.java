/*
 * Calls a user-defined Sub or Function by running its event table through a new vbscript, saving
 * and restoring the caller's interpreter state around the call. It saves the current routine, that
 * routine's local table, clones of the parser values, the scope level and the token, and restores
 * each afterwards. Arguments move to the shared parms stack, from which getparms pops them.
 */
package ibs;

import java.util.Stack;

import sunw.io.Serializable;

class userfunc implements Serializable
{
    static Stack parms;
    static boolean haveBreak;

    static
    {
        parms = new Stack();
        haveBreak = true;
    }

    public static void subcall(VBInfo uname, boolean params) throws VBException
    {
        symbol old_rtn = symtab.routine;
        // symtab.routine must be non-null here. Detaching its local table keeps the caller's
        // symbols aside so they can be put back after the call.
        symbol old_stab = old_rtn.local_tab;
        old_rtn.local_tab = null;
        interp_union old_yylval = null, old_yyval = null;

        if (vbscript.yylval != null)
            old_yylval = (interp_union) vbscript.yylval.clone();
        if (vbscript.yyval != null)
            old_yyval = (interp_union) vbscript.yyval.clone();

        int old_level, old_tok, temp;
        old_level = symtab.level;
        old_tok = vbscript.yytoken;
        Event_Table etab;
        String subname = VBInfo.getVBString(uname);

        etab = interp.search_subindex(subname);

        symtab.level = 0;

        if (params == true)
        {
           temp = express.numpop();
           VBInfo parm;

           // For a call with (a, b), b is popped and pushed first, so getparms returns a and then
           // b.
           for (int i = 0; i < temp; i++)
           {
               parm = express.Valpop();
               parms.push(parm);
           }
        }

        new vbscript(etab);

        symtab.routine.local_tab = null;
        symtab.routine = old_rtn;
        symtab.routine.local_tab = old_stab;

        vbscript.yytoken = old_tok;

        if (old_yylval != null)
            vbscript.yylval= (interp_union) old_yylval.clone();
        else
            vbscript.yylval = null;

        if (old_yyval != null)
            vbscript.yyval= (interp_union) old_yyval.clone();
        else
            vbscript.yyval = null;

        symtab.level = old_level;
    }

    public static Object getparms()
    {
        return parms.pop();
    }
}
