/*
 * Holds the script source as an array of newline-terminated lines, plus a list of goto tables. The
 * array starts at 512 slots under the IDE and 256 otherwise. newsource grows it by 256 whenever
 * the line index reaches total, keeping the lines already stored.
 */
package ibs;

import java.util.Vector;

import sunw.io.Serializable;

class sourcecode implements Serializable
{
    public int line = 0;
    public int total; // size of source
    public String source[];
    public Vector ctrl;
    public int numctrl;
    public String vbssrc;

    public sourcecode()
    {
        if(Ibs_Interpreter.is_ide)
        {
            total = 512;
            source = new String[total];
        }
        else
        {
            source = new String[256];
            total = 256 ;
        }
        ctrl = new Vector(10);
        numctrl = 0;
    }

    public void fill_source_list()
    {
        int idx = 0;
        int count = 0;
        int i = 0;
        int srclen;
        String the_code = vbssrc;
        srclen = the_code.length();

        // Each stored line keeps its trailing '\n', and text after the last '\n' is not stored.
        // For "a\n'x\nb" this gives "a\n" and "\n", and "b" is left out. When all total slots are
        // filled, newsource makes room for more.
        while (i < srclen)
        {
            if (the_code.charAt(i) == '\n')
            {
                String tmp = the_code.substring(idx, i+1);
                // comment lines are kept as empty lines
                if (tmp.trim().length() > 0)
                {
                    if (tmp.trim().charAt(0) == '\'')
                        tmp = "\n";
                }
                source[count++] = tmp;
                idx = i+1;
                if (count >= total)
                {
                    // newsource copies only the first line entries, so line must be set to the
                    // filled count before it runs.
                    line = count;
                    newsource();
                }
            }
            i++;
        }
    }

    public void fill_source_list(String the_code)
    {
        int idx = 0;
        int i = 0;

        while((i = the_code.indexOf("\n", idx)) != -1)
        {
            append_source(the_code.substring(idx, i+1));
            idx = i+1;
            line++;
        }
    }

    public void newsource()
    {
        // Both callers get here once line has reached total, so the new length line+256 matches
        // total after the increment; at 256, both become 512.
        String[] tmp = new String[line];
        System.arraycopy(source, 0, tmp, 0, line);
        source = new String[line+256];
        total += 256;
        System.arraycopy(tmp, 0, source, 0, line);
        tmp = null;
        System.gc();
    }

    public void append_source(String code)
    {
        if (line < total)
        {
            // A slot that already holds text gets code appended to it rather than replaced.
            if (source[line] != null)
               source[line] = source[line].concat(code);
            else
                source[line] = code;
        }
        else
        {
            newsource();
            append_source(code);
        }
    }

    public void addgototable(gototable newtable)
    {
        ctrl.addElement(newtable);
        numctrl++;
    }

    public Vector getctrlflow()
    {
        return ctrl;
    }
}
