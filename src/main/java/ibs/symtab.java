package ibs;

import sunw.io.Serializable;

public class symtab implements Serializable {

    static symbol general;
    static symbol routine;
    static int level;

    public symtab()
    {
        level = 0;
    }

    public static void enter_scope()
    {
        level++;
    }

    public static void exit_scope()
    {
        level--;
    }

    /**
    * Inserts a new symbol into the tree of the current scope.
    * If a symbol of that name already exists, it is returned instead.
    */
    public static symbol enter_symtab(String str, int lineno)
    {
        symbol sym = null;
        boolean leftflag = false;
        int y = 0;

        symbol newsym = new symbol(str);

        // Level 0 inserts into general; any other level inserts into routine.local_tab, so
        // build_local must have set routine first.
        newsym.level = level;
        newsym.symlineno = lineno;
        if (level == 0)
        {
            if (general == null)
            {
                general = newsym;
                return newsym;
            }
            else
               sym = general;
        }
        else
        {
            if (routine.local_tab == null)
            {
                routine.local_tab = newsym;
                return newsym;
            }
            else
               sym = routine.local_tab;
        }

        while (sym != null)
        {
          if ((y = str.compareTo(sym.name)) < 0)
          {
             leftflag = true;
             if (sym.left == null)
                break;
             sym = sym.left;
          }
          else if (y > 0)
          {
              leftflag = false;
              if(sym.right == null)
                 break;

              sym = sym.right;
          }
          else
          {
             // The same name declared on the same line returns the existing symbol silently; on a
             // different line it reports "repeat declare" and still returns it.
             if (sym.symlineno != lineno)
                   error.report_error(vbscript.yylineno, "", "repeat declare");
            return sym;
          }
        }

        // sym is the last node visited, and leftflag tells which of its children was empty.
        if (leftflag == true)
           sym.left = newsym;
        else
           sym.right = newsym;

        return newsym;

    }

    public static symbol search_and_enter_symtab(String str)
    {
        symbol sym = null;
        sym = search_the_symtab(str);
        if (sym == null)
        {
           // enter
           sym = enter_symtab(str, vbscript.yylineno);
        }
        return sym;
    }

    public static symbol search_level_symtab(String str, int treetype)
    {
        int y = 0;
        symbol sym = null;
        // tree type 1 is the local table of the current routine
        if (treetype == 1)
           sym = routine.local_tab;
        else
           sym = general;

        // Lookups compare in upper case while enter_symtab stores names as given, so names must be
        // entered upper-cased to be found.
        String str1 = str.toUpperCase();

        while (sym != null)
        {
            if( (y = str1.compareTo(sym.name)) == 0)   // string found
                 return sym;
            else if (y < 0)
                 sym = sym.left;
            else
                 sym = sym.right;
        }
        return null;
    }

    /**
     * Searches for the symbol in the symtab of the current level
     * and, inside a routine, falls back to the general symtab
     */

    public static symbol search_the_symtab(String str)
    {
        symbol sym = null;

        sym = search_level_symtab(str, level);
        if (sym == null && level == 1)
            sym = search_level_symtab(str, 0);

        return sym;
    }

    /*
     * Makes the named routine current and enters its local scope
     */
    public static void build_local(VBInfo name) throws VBException
    {
        // Looks the routine up in the general table; later inserts at level 1 go into its
        // local_tab.
        routine= search_level_symtab(VBInfo.getVBString(name), 0);
        enter_scope();
    }
}
