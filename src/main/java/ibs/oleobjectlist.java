/*
 * Keeps two static stacks that carry an object member call through the interpreter: OleList holds
 * the target objects, and Oleinfo holds the argument count for the object on top. A caller pushes
 * the object with Valpush, then runs parm_list or pushes a count with Oleinfopush. getProperty,
 * Ole_SetProperty or oleMethod then pops both and sends the trimmed member name and that count to
 * the object. All callers share these stacks, so each pushed object needs one matching count.
 */
package ibs;

import java.util.Stack;

import sunw.io.Serializable;

class oleobjectlist implements Serializable
{
    private static Stack OleList = new Stack();
    private static Stack Oleinfo = new Stack();


    public static void Valpush(VBInfo val)
    {
        OleList.push(val);
    }

    public static void Oleinfopush(int val)
    {
        Oleinfo.push(new Integer(val));
    }

    public static void parm_list()
    {  // does the pushing and popping of parameters needed to use them on stack view
        int i; int plist_size;

        // peek rather than pop, so the object stays on OleList for the getProperty,
        // Ole_SetProperty or oleMethod call that follows.
        VBInfo listobj = (VBInfo)OleList.peek();

        plist_size = express.numpop();
        VBInfo parm; VBInfo[] plist = new VBInfo[plist_size];
        // Arguments come off the expression stack last first, so filling from the end puts the
        // first argument in plist[0]. For f(x, y), y lands in plist[1] and x in plist[0], and x is
        // pushed onto the object first.
        for(i = plist_size-1; i >= 0; i--)
            plist[i] = express.Valpop();
        for(i = 0; i < plist_size; i++)
        {
           parm = plist[i];
           listobj.push_parm(parm);
        }
        Oleinfopush(plist_size);
    }

    public static void getProperty(VBInfo name) throws VBException
    {
        int plistsize;
        VBInfo listobj = (VBInfo)OleList.pop();
        plistsize = ((Integer)Oleinfo.pop()).intValue();
        VBInfo prop;

        if (plistsize != 0)
        {
            prop = listobj.getProperty(VBInfo.getVBString(name).trim(), plistsize);
        }
        else
        {
            prop = listobj.getProperty(VBInfo.getVBString(name).trim());
         }
        Valpush(prop);
    }

    public static VBInfo Ole_Property(VBInfo name) throws VBException
    {
        // getProperty leaves its result on top of OleList; popping it here hands it to the caller
        // instead.
        getProperty(name);
        return (VBInfo)OleList.pop();
    }

    public static void Ole_SetProperty(VBInfo name, VBInfo val) throws VBException
    {
        int plistsize = ((Integer)Oleinfo.pop()).intValue();
        VBInfo listobj = (VBInfo)OleList.pop();

        if (plistsize != 0)
       {
            listobj.setProperty(VBInfo.getVBString(name).trim(), plistsize, val);
         }
        else
        {
            listobj.setProperty(VBInfo.getVBString(name).trim(), val);
        }
    }


    public static void oleMethod(VBInfo name) throws VBException
    {
        int plistsize;

        plistsize = ((Integer)Oleinfo.pop()).intValue();
        VBInfo listobj = (VBInfo)OleList.pop();

        if (plistsize != 0)
        {
            listobj.oleMethod(VBInfo.getVBString(name).trim(), plistsize);
         }
        else
        {
            listobj.getProperty(VBInfo.getVBString(name).trim());
         }
    }

    public static void objSet(VBInfo id, VBInfo val, boolean expl) throws VBException
    {
        symbol sym = symtab.search_the_symtab(VBInfo.getVBString(id));
        if (!expl)
        {
            if (sym != null)
            {
                VBInfo.VBAssign(sym.val, val);
            }
            else
            {
                // A name not yet in the table is entered at the current line and marked as a
                // variable before the value is assigned.
                sym = symtab.enter_symtab(VBInfo.getVBString(id), vbscript.yylineno);
                // the object is held in a variable
                sym.key = declare.VAR_DEFN;
                VBInfo.VBAssign(sym.val, val);
            }
        }
    }
}
