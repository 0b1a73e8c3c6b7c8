package ibs;

import sunw.io.Serializable;

/**
 *  Symbol objects are the data elements of the symbol table.
 *  Each symbol contains a value (var, object, non-user-defined-functions),
 *  or the symbol represents a sub/function.
 */

public class symbol implements Serializable {
    public String name;
    /**
     * Key 0 is the default, 1 marks an object (set by objSet), and 2 and 3 mark user subs and
     * functions (checked in statement.stmt).
     */
    public int key;
    public int level;
    public int declare_style;
    /**
     * Names that String.compareTo ranks lower go left, higher go right.
     */
    public symbol left;     // symbol table is binary tree
    public symbol right;
    public symbol local_tab;    // subs and functions have local sym tabs
    public short parmCount;
    public short parminfo[];
    public VBInfo val;
    public int symlineno;

    public symbol(String str)
    {
        name = str;
        key = 0;
        level = 0;
        declare_style = 0;
        left = null;
        right = null;
        local_tab = null;
        parmCount = 0;
        parminfo = null;
        // Every symbol starts with its own value, so VBAssign into val needs no null check.
        val = VBInfo.newVBInfo();
        symlineno = 0;
    }
}
