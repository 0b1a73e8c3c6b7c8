package ibs;

import sunw.io.Serializable;

/**
 * The lex start portion.This class divide words according to the structure of the formal language which supply lexis to downward execution.
 * @see vbsload
 */
class vbslex implements Serializable {
    /**
     * All lexer state is static, so constructing a new vbslex resets the position of every
     * instance, and only one input can be scanned at a time.
     */
    private static String char_buff, lex_sin;
    private static int last_pos, lexical_len, order;
    private String display_str;
    private static int bindex;
    private static boolean is_begin;

    /**
     * lexis_constructor
     * @param str the string which is being analysed.
     */
    public vbslex(String str) {
        lex_sin=str;
        last_pos=0;
        lexical_len=0;
        order=0;
        is_begin=true;
        vbsload.yylineno=0;
    }

    /**
     * yyinput reads the next line of the 'input string'.
     * @return the line including its '\n', or null when no complete line is left.
     */
    private String yyinput() {
        int tmp=last_pos;
        int pos=lex_sin.indexOf("\n",last_pos);
        // Only lines ending in '\n' are returned, so text after the last newline is never scanned.
        if (pos==-1) return null;
        last_pos=pos+1;
        vbsload.yylineno++;
        return lex_sin.substring(tmp,last_pos);

}
    /**
     * getc gets character from 'input string'
     * @return the character after operated.
     */
    private char getc() {
        return char_buff.charAt(order++);
    }

    /**
     * charbuff gets character from'knife_off' after skiping over Whitespace.
     * @param ch input the char skip over Whitespace.
     * @return the 'knife_off' after skiping Whitespace.
     */
    private char skip_whitespace(char ch) {
        while (true) {
            if (ch==' '|| ch=='\t' || ch=='\r') ch=getc();
            else return ch;
        }
    }

    /**
     * boolean is_letter judge the word is letter or not.
     * @param ch input string to be judged
     * @return FALSE or TRUE
     */
    private boolean is_letter(char ch){
        if ((ch>='a' && ch<='z')||(ch>='A'&& ch<='Z')) return true;
        else return false;
    }

    /**
     * boolean is_num judge the word is number or not.
     * @param ch input string to be judged
     * @return FALSE or TRUE
     */
    private boolean is_num(char ch){
        if((ch>='0')&&(ch<='9')) return true;
        else return false;
    }

    /**
     * boolean is_onum judge the word is oct number or not.
     * @param ch input string to be judged
     * @return FALSE or TRUE
     */
    private boolean is_onum(char ch){
        if((ch>='0')&&(ch<='7')) return true;
        else return false;
    }

    /**
     * boolean is_hnum judge the word is hex number or not.
     * @param ch input string to be judged
     * @return FALSE or TRUE
     */
    private boolean is_hnum(char ch){
        if (is_num(ch) ||(ch>='a' && ch<='f')||(ch>='A' && ch<='F')) return true;
        else return false;
    }

    /**
     * boolean is_spechar judge the word is special character or not.
     * @param ch input string to be judged
     * @return FALSE or TRUE
     */
    private boolean is_spechar(char ch){
        if ((ch=='_')||(ch=='$')) return true;
        else return false;
    }

    /**
     * yylex is the starting function of lex.
     * @return lexical code.
     */
    public int yylex() {return yylex1();}
    public int yylex1() {
        char ch;
        if( is_begin){
            is_begin=false;
            // The first call yields BEGIN before any input is read.
            return vbsload.BEGIN;
        }

        if (order==lexical_len) {
            char_buff = yyinput();
            if (char_buff==null) return 0;

            order=0;
            bindex=0;
            lexical_len=char_buff.length();
        }

        // Every buffered line ends in '\n', which is not skipped, so this stops at the line end at
        // the latest.
        ch=skip_whitespace(getc());             //'ch' gets char from 'knife_off' after skiping Whitespace

        if ( lineEnd(ch)) {
            display_str="\n";
            vbsload.yylval.str=display_str;     //get lineEnd characters to yylval
            order=lexical_len;
            return (int) '\n';
        }

        else if (ch=='\'')
        {
        // A comment, alone on its line or after a statement, gives the line's newline token.
              order=lexical_len;
              return (int)'\n';
        }

        else if (ch=='"') {
           bindex=order;
           order=char_buff.indexOf("\"",bindex);
           if (order==-1)
            {
             error.report_error(vbsload.yylineno,"Unterminated string constant"," ");
             display_str=char_buff.substring(bindex,lexical_len-1);
             order=lexical_len-1;
            }
           else
            {
             // The value holds neither quote, and order moves past the closing one. For "ab"
             // followed by '\n', bindex is 1, the closing quote is at 3, the value is ab and order
             // becomes 4.
             display_str=char_buff.substring(bindex,order++);
             bindex=order;
            }
           vbsload.yylval.str=new String(display_str);

           return vbsload.find_key("$EOT$");
         }
          else {
                 while (!wordEnd(ch)) {
                 ch=getc();
        }
               // Backing up one char lets the next call read the delimiter again. bindex is not
               // moved past skipped blanks, so the text can start with them. For DIM x followed by
               // '\n', the second word is " x".
               display_str=char_buff.substring(bindex,--order);
               display_str=display_str.toUpperCase();
               bindex=order;
               vbsload.yylval.str=new String(display_str);
               // Rem, like a quote, makes the rest of the line a comment.
               if (display_str.trim().equals("REM")) {
                   order=lexical_len;
                   return (int)'\n';
               }
               // Keywords are matched case-insensitively. yylval keeps the untrimmed text.
               return vbsload.find_key(display_str.trim());
        }

  }
               /**
     * display_token displays the present word.
     * @return the present word after lexical analysis.
     */
    public String display_token(){
        return display_str;
  }

   /**
     * boolean WordEnd judges whether the present word is end or not.
     * @param ch input string to be judged
     * @return TRUE or FALSE
     */
      public static boolean wordEnd(char ch)
        {
        if (Character.isSpace(ch) ||lineEnd(ch)||ch=='"' || ch=='\'')
            return true;
        return false;
        }

   /**
     * boolean lineEnd judges the character is a line ending or not.
     * @param ch input string to be judged
     * @return TRUE or FALSE
     */
  public static boolean lineEnd(char ch)
       {
        if (ch=='\n' || ch=='\n'|| ch=='\r') return true;
        return false;
       }
}
