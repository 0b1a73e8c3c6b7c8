package ibs;

import sunw.io.Serializable;

public class vbsconst implements Serializable {

    private static final String[] const_name = {
            "FORAPPENDING", "FORREADING", "FORWRITING","TRISTATEFALSE",
            "TRISTATETRUE", "TRISTATEUSEDEFAULT", "VBABORT", "VBABORTRETRYIGNORE",
            "VBAPPLICATIONMODAL", "VBARRAY", "VBBINARYCOMPARE", "VBBLACK", "VBBLUE",
            "VBBOOLEAN", "VBBYTE", "VBCANCEL", "VBCRITICAL", "VBCURRENCY", "VBCYAN",
            "VBDATABASECOMPARE", "VBDATAOBJECT","VBDATE", "VBDECIMAL",
            "VBDEFAULTBUTTON1", "VBDEFAULTBUTTON2", "VBDEFAULTBUTTON3", "VBDEFAULTBUTTON4",
            "VBDOUBLE", "VBEMPTY", "VBERROR", "VBEXCLAMATION", "VBFIRSTFOURDAYS",
            "VBFIRSTFULLWEEK", "VBFIRSTJAN1", "VBFRIDAY", "VBGENERALDATE", "VBGREEN",
            "VBIGNORE", "VBINFORMATION", "VBINTEGER", "VBLONG", "VBLONGDATE", "VBLONGTIME",
            "VBMAGENTA", "VBMONDAY", "VBNO", "VBNULL", "VBOBJECT", "VBOBJECTERROR",
            "VBOK", "VBOKCANCEL", "VBOKONLY", "VBQUESTION", "VBRED", "VBRETRY",
            "VBRETRYCANCEL", "VBSATURDAY", "VBSHORTDATE", "VBSHORTTIME", "VBSINGLE",
            "VBSTRING", "VBSUNDAY", "VBSYSTEMMODAL", "VBTEXTCOMPARE",
            "VBTHURSDAY", "VBTUESDAY", "VBUSESYSTEM", "VBUSESYSTEMDAYOFWEEK",
            "VBVARIANT", "VBWEDNESDAY", "VBWHITE", "VBYELLOW","VBYES",
            "VBYESNO","VBYESNOCANCEL", "VBCR", "\r", "VBCRLF", "\r\n", "VBFORMFEED", "\f",
            "VBLF", "\n", "VBNEWLINE", "\r\n", "VBNULLCHAR"
            , "", "VBNULLSTRING", "", "VBTAB", "\t"};
    private static final int[] const_val = {
            8, 1, 2, 0, -1, -2, 3, 2, 0, 0x2000, 0, 0, 0x00FF0000, 11, 17, 2, 16, 6,
            0x00FFFF00, 2, 13, 7, 14, 0, 0x100, 0x200, 0x300, 5, 0, 10,
            0x30, 2, 3, 1, 6, 0, 0x00FF00, 5, 0x40, 2, 3, 1, 3, 0x00FF00FF,
            2, 7, 1, 9, 0x80040000, 1, 1, 0, 0x20, 0xFF, 4, 5, 7, 2,
            4, 4, 8, 1, 0x1000, 1, 5, 3, 0, 0, 0xC,
            4, 0x00FFFFFF, 0xFFFF, 6, 4, 3 };


    // binary search over the numeric constants, then a linear pass over the string constants
    public static int find_const(String str)
    {
        int min, max, slot, y;

        min = 0;
        max = 74;
        slot = (min + max)/2;

        while(min <= max)
        {
            if((y = str.compareTo(const_name[slot])) > 0)
                min = slot+1;
            else if (y < 0)
                max = slot-1;
            else
            {
                VBInfo.VBAssign(vbscript.yylval.val, const_val[slot]);
                return intlex.INTEGER_TKN;
            }
            slot = (max + min)/2;
        }

        for(int i = 75; i <= 89; i = i+2)
        {
            if (str.compareTo(const_name[i]) == 0)
            {
               VBInfo.VBAssign(vbscript.yylval.val, const_name[i+1]);
               return intlex.STRING_TKN;
            }
        }

        if (str.equals("VBVERTICALTAB"))
        {
            VBInfo.VBAssign(vbscript.yylval.val, String.valueOf('\u000B'));
            return intlex.STRING_TKN;
        }

        return intlex.IDENTIFIER_TKN;
    }
}
