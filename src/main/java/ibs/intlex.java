/*
 * Splits script text into tokens for the parser. yylex returns a token code, puts the token's
 * value in vbscript.yylval.val and its text in display_str, and returns 0 when input runs out.
 * char_buff holds the current line, order the next char index and lexical_len its length. When
 * order reaches lexical_len, nextinput fetches a line of one event, between its start and end
 * line, from Ibs_Interpreter.source, following goto-table entries.
 */
package ibs;

import sunw.io.Serializable;

class intlex implements Serializable{

  public intlex(String char_buff){
    this.last_pos = 0;
    this.lexical_len = char_buff.length();
    this.order = 0;
    this.char_buff = char_buff;
  }
  /**
   * lexical_len is 0 so the first yylex fetches a line at once. yylineno is 1-based, as yyinput
   * reads source[yylineno - 1].
   */
  public intlex(Event_Table event_table){
      this.last_pos = 0;
      this.lexical_len = 0;               /*get the lexical length*/
      this.order = 0;
      this.yylineno = 0;
      this.currEvent = event_table;
      this.yylineno = this.currEvent.start_line;   /*the lex start line*/
  }
  
  public int get_yylineno(){
     return this.yylineno;
  }
  private String nextinput(){ //get the next inputted char_string.
     
  	 // nextyylineno is taken before yyinput advances yylineno, and the assignment after yyinput
  	 // replaces that advance. So only this value or a goto target picks the next line.
  	 // vbscript.yylineno is set first so errors name the line being read.
  	 nextyylineno = yylineno + 1;
     vbscript.yylineno = yylineno;
         
     if(yylineno > currEvent.end_line) //it is the end of the sub/func.
         return null;
     gototable gototable1 = null;
     // a goto entry on this line redirects the next line to read
     if((gototable1 = ctrlflow.search_ctrl(yylineno)) != null && gototable1.key == 0)
     	nextyylineno = gototable1.rgotoline;
     String t = yyinput();
     yylineno = nextyylineno;  
     return t;

  }
  
  public void nextline() {
  	yylineno ++;
  }
  /**
   * Uses the goto entry for yylineno - 1. When isLeft is true it moves to that entry's rgotoline,
   * otherwise to its lgotoline; a target of 0 means no jump.
   */
  public void gotos(boolean isLeft) {
  	gototable gototable1 = null;
  	if(isLeft) {
  	    if((gototable1 = ctrlflow.search_ctrl(yylineno - 1)).rgotoline != 0)
     	    yylineno = gototable1.rgotoline;
  	}else {
  	    if((gototable1 = ctrlflow.search_ctrl(yylineno - 1)).lgotoline != 0)
     	    yylineno = gototable1.lgotoline;
  	}
  }
  private String yyinput(){
   String msg;
   msg = Ibs_Interpreter.source.source[yylineno-1];
   yylineno++;
   return msg;
 }

  private char getc()  {
    return this.char_buff.charAt(order++);
  }
/*skip the space,\r,\t etc.*/
  private char skip_whitespace(char c){
    for(;c==' '||c=='\t'||c=='\r';c=getc() );
    return c;
    
  }

/* get the order frontword .*/
 private void ungetc(){
  	order--;
  }
/* to check the char c is the letter or not.*/
 private boolean is_letter( char c){
     if ( (c >='a' && c <= 'z') || (c >='A' && c<='Z') ) return true;
        else
        return false;
 }

 private boolean is_num(char c){
      if (c >= '0' && c <= '9') return true;
        else
        return false;
 }

 private boolean is_onum(char c){
    if (c>= '0' && c <='7') return true;
    return false;
 }

 private boolean is_hnum(char c){
    if (is_num(c) || (c >= 'a' && c <='f') || (c >= 'A' && c <='F'))
        return true;
    return false;
 }

 private boolean is_spechar(char c) {
    if(c== '_') return true;
    else
        return false;
 }

/* Just lookup for a token decomposition.*/
  public int yylex() throws VBException{
     return yylex1();
  }

  public int yylex1() throws VBException{
      char c,mid_char;
      int digit,hi;
      double d_num;
      boolean floating,minus;
      int floating_level,float_level;

      c = mid_char = '\0';
      floating = minus = false;
      d_num = 0.0;
      digit = 0;
      hi = 0;
      floating_level = float_level =0;

      // In debug mode, the end of a line yields 0 at once. Otherwise, empty or all-whitespace
      // lines are skipped, and a null line from nextinput ends input with 0.
      if(this.order==this.lexical_len) {
      	if(is_debug)
      	   return 0;      
        DebugLine  = yylineno;
        if ((this.char_buff = nextinput()) ==null) /* EOF */ {
          return 0;
        }
        
        while(this.char_buff != null && this.char_buff.trim().length() == 0) {
         	DebugLine  = yylineno;
            this.char_buff = nextinput();
        }
        if(this.char_buff == null)
            return 0;  
 
        this.order = 0;
        this.lexical_len = this.char_buff.length();
      }

/* Skip the first white characters.*/
    vbscript.yylval.val = VBInfo.newVBInfo();
    c = skip_whitespace(getc());
/*get the one token*/
    if(lineEnd(c)) {
       display_str = "\n";
       VBInfo.VBAssign(vbscript.yylval.val,display_str);
       this.order = this.lexical_len;
       return 10;
    }
    if(is_letter(c)){
        // mid_char is the char just before the word. After a '.', the word is returned as
        // OLEOBJECT, as in OBJ.VALUE.
        if (order>1) mid_char = char_buff.charAt(order-2);

        int tmpindex=order-1;
        while(is_letter(c) || is_num(c) || is_spechar(c))
            c=getc();
        // The loop stopped one char past the word, which --order gives back. Words are
        // upper-cased, so lookups match in any case.
        display_str=char_buff.substring(tmpindex,--order).toUpperCase();
        VBInfo.VBAssign(vbscript.yylval.val,display_str);
        if (mid_char=='.')
            return OLEOBJECT;
        else{
            display_str = display_str.toUpperCase();
            if (display_str.equals("REM")){
            	// When order is past 3 and the text before index order - 1 is not blank, the rest
            	// of the line is dropped and 10 is returned as for a line end; otherwise COMMENT
            	// is returned.
            	if(order > 3)
            	    if(char_buff.substring(0, order - 1).trim().length() != 0) {
            	    	this.order = this.lexical_len;
            	    	return 10;
            	    }
                this.order = this.lexical_len;
                display_str = "COMMENT";
                return COMMENT;
            }
            symbol s = symtab.search_the_symtab(display_str);
            // Functions and subs are events entered by interp.init_symtab. Any other known symbol is
            // a variable, and unknown words go to keyword lookup.
            if(s != null && (s.key == declare.FUNC_DEFN  || s.key == declare.SUB_DEFN ))
                return FUNC_NAME;
            else {
                  if(s != null){
                    return VAR_NAME;
                  }
                  return  vbscript.find_key(display_str);
            }
        }
     }
     else if ( is_num(c) || is_spec_num(c) ){
         // is_spec_num lets a number start with '.' before a digit, so .5 enters here with d_num
         // 0.
         for( ;is_num (c) ;c = getc())
            d_num=d_num*10 + c-'0';
         if (c=='.' || c=='e' || c=='E') {
              floating = true;
         }
         // Fraction digits are appended to d_num and counted in float_level, and d_num is then
         // divided by 10^float_level. It is then scaled by 10 once per unit of the exponent,
         // multiplying while minus is true (no sign or '+') and dividing after '-'. Example:
         // 1.25e2 gives 125 and float_level 2, so 1.25, then 125.
         if (floating) {

            if (c=='.'){
                    for(c=getc(); is_num(c) ; c=getc() ) {
                            d_num= (d_num*10 + c-'0');
                            float_level++;
                    }
            }
            if ( c=='e' || c=='E') {
                   minus = true;
                   c=getc();
                   if(c=='-' || c=='+') {
                         if (c=='-') minus = false;
                        c=getc();
                   }
                   while (is_num(c)) {
                        floating_level=floating_level*10 + c-'0';
                        c=getc();
                   }
            }
            check_num(c);
          order--;
          /*d_num*=10^floating_level;*/
          d_num /= Math.pow(10, float_level);
            while(floating_level !=0 ) {
               if (minus) d_num*=10;
                else d_num/=10;
                floating_level--;
            };
            // A magnitude above this bound is reported as overflow.
            if (Math.abs(d_num) > 1.79769313486231E308) {
               error.report_error(vbscript.yylineno," OverFlow",".");
            }
            VBInfo.VBAssign(vbscript.yylval.val,d_num);
            return FLOAT_TKN;
        }
        else {
            // Whole numbers above Integer.MAX_VALUE become FLOAT_TKN. The rest are INTEGER_TKN,
            // stored as an int above Short.MAX_VALUE and as a short otherwise, so 40000 is an int
            // and 300 a short.
            check_num(c);
            this.order -- ;
            if (Math.abs(d_num) > Integer.MAX_VALUE) {
               if (Math.abs(d_num) > 1.79769313486231E308) {
                 error.report_error(vbscript.yylineno," OverFlow",".");
               }
               VBInfo.VBAssign(vbscript.yylval.val,d_num);
               return FLOAT_TKN;
            }
            /* accept Short type*/
            if(Math.abs(d_num) > Short.MAX_VALUE) {
                 VBInfo.VBAssign(vbscript.yylval.val, (int)d_num);
            } else {
                 VBInfo.VBAssign(vbscript.yylval.val,(short)d_num);
            }                        
            return INTEGER_TKN;
        }
      }
      else if (c=='&'){
        char l_letter;
        digit =0;
        hi=0;
        l_letter = getc();
        // &O reads octal digits into digit while hi reads the same digits as decimal, and any
        // first digit passes the check. If an 8 or 9 follows, the remaining digits continue hi and
        // digit takes hi, so &O17 gives 15 but &O18 gives 18.
        if ( l_letter =='o' || l_letter=='O' ) { /* if c == oletter  */
            c=getc();
            if(!is_num(c) ) {
                error.report_error(vbscript.yylineno," Syntax error",".");
            }
            while(is_onum(c)) {
                digit=digit*8+c-'0';  /* Octal */
                hi = hi*10+c-'0';
                c=getc();
            }
            if(c>='8' && c <='9')
              while(is_num(c)) {
                hi=hi*10+c-'0';
                c=getc();
                digit = hi;
            }
            VBInfo.VBAssign(vbscript.yylval.val,digit);
            if(digit>Integer.MAX_VALUE) {
                error.report_error(vbscript.yylineno,"  Long OverFlow","");
            }
            // A digit after whitespace, as in &O12 3, is reported as an invalid identifier.
            c = skip_whitespace(c);
            if(is_num(c)) {
                error.report_error(vbscript.yylineno," Invalid Identifier","");
            }
            check_num(c);
            order--;
             if (Math.abs(digit) > Short.MAX_VALUE) {
            	display_str = digit + "";
                return INTEGER_TKN;
            }
            if(Math.abs(digit) > 0x7f )
              display_str = (digit+ "");	
			else {
            short s = (short)digit;
            display_str = s + "";
            }
            return INTEGER_TKN;
        }
        else if (l_letter=='h' || l_letter=='H') {/* if c == hletter  */
            c=getc();
            if(!is_hnum(c)) {
                error.report_error(vbscript.yylineno," Syntax error",".");
            }
            digit=0;
            while(is_hnum(c)) {
                // Letters count 10 to 15 in either case, so &H1F gives 31. digit is an int, so
                // values past 32 bits wrap.
                if (c>='0' && c <='9') digit=digit*16+c-'0';  /* hex */
                else if (c>='a' && c <= 'f') digit=digit*16+10+c-'a';
                else digit=digit*16+10+c-'A';
                c=getc();
            }
            if(digit>Integer.MAX_VALUE) {
                error.report_error(vbscript.yylineno,"  Long OverFlow","");
            }
            c = skip_whitespace(c);
            if(is_num(c)) {
                error.report_error(vbscript.yylineno," Invalid Identifier","");
            }
            check_num(c);
            VBInfo.VBAssign(vbscript.yylval.val,digit);
            order--;
            if (Math.abs(digit) > Short.MAX_VALUE) {
            	display_str = digit + "";
                return INTEGER_TKN;
            }
			if(Math.abs(digit) > 0x7f )
              display_str = (digit+ "");	
			else {
            short s = (short)digit;
            display_str = s + "";
            }
            return INTEGER_TKN;
        }
        else order--;
      }
      // The literal runs from after the opening quote to the next quote. A doubled quote adds one
      // quote to the text and scanning goes on, so "a""b" gives a"b. With no closing quote, the
      // text runs up to, but not including, the line's last char.
      if(c=='"'){
         int tmpOrder,flag = 0;
         display_str = "";
         tmpOrder=order;/*get the previous char's order*/
         order=char_buff.indexOf("\"",tmpOrder);/*get the involved char location*/
          if(order==-1){
          	  display_str = char_buff.substring(tmpOrder,lexical_len-1);
              order=lexical_len-1;
              flag=1;
          }
          order++;
          if(flag == 0){
              while(getc() == '"') {
                  display_str += char_buff.substring(tmpOrder,order-1);
                  tmpOrder=order;
                  order=char_buff.indexOf("\"",tmpOrder);
                  if(order == -1){
                      display_str += char_buff.substring(tmpOrder,lexical_len-1);
                      order=lexical_len;
                      flag=1;
                      break;
                  }
                  order++;
              }
          }
          if(flag == 0)
              display_str +=char_buff.substring(tmpOrder,--order-1);
          else
              order--;
          VBInfo.VBAssign(vbscript.yylval.val,display_str);
          return STRING_TKN;
      }
      else if(c == '\''){
          display_str = "COMMENT";
          // Text before the quote makes this a trailing comment, returned as 10 so the statement
          // ends. With only whitespace before it, COMMENT is returned. Either way the rest of the
          // line is skipped.
          if(order > 1)
            if(char_buff.substring(0, order - 1).trim().length() != 0) {
            	order = lexical_len;
            	return 10;
            }
          order = lexical_len;
          return COMMENT;
      }
      else if(c=='<'){
           // Whitespace may sit inside the pair, so < = still gives LE. Otherwise only the char
           // after the spaces is given back, and '<' is returned as its own code.
           char c1 = skip_whitespace(getc());
          if (c1=='=') {
              display_str = "<=";
              return LE;
          } else if (c1=='>') {
              display_str = "<>";
              return NE;
          }
          else{
        	  order--;
        	  display_str = String.valueOf(c);
            return c;
          }
      }
      else if(c=='>'){
          char c1 = skip_whitespace(getc());
          if (c1=='=') {
              display_str = ">=";
              return GE;
          }
          else{
        	  order--;
        	  display_str = String.valueOf(c);
            return c;
          }
      }
      else {
      	// Any other char, such as '=' or '(', is its own token code.
      	display_str = String.valueOf(c);
        return c;
      }
  }
/*判断是否到行末*/
public boolean lineEnd(char c){
     if (c== '\n') return true;
        else
        return false;
  }

   public String display_token(){
     return this.display_str;
  }

private boolean is_spec_num(char c) {
  // Looks one char ahead without using it. Returns true only for '.' followed by a digit, with
  // order restored either way.
  if (c == '.') {
   	char c1 = getc();
    if(is_num(c1)) {
        order -- ;
        return true;
    }
    order -- ;
  }
  return false;
}



/* check the identifier format. */
private void check_num(char c){
    // A letter, '_' or '.' directly after a number is reported, and the rest of that word up to
    // whitespace or the line's end is skipped.
    if ( is_letter(c) || is_spechar(c) || c == '.' ) {
        error.report_error(vbscript.yylineno," Invalid Identifier","");
        for(c=getc() ;!is_space(c) && c != '\n' ;c=getc() );
    }
}

private boolean is_space(char c){
    if (c==' ' || c=='\t' || c=='\r') return true;
        else  return false;
}
public void debugLineNo() {
}

private String char_buff ; /*the line of the lex needed to interpret*/
private int last_pos;
private int lexical_len ;   /* the lex length,whose lexical begin line is yylineno*/
private int order ;         /* the char orderat present */

private String display_str ;  /*display string */
private int yylineno ;        /*the line number of the program*/
private int DebugLine ;


/**
 * Single chars return their own code, 10 marks a line end and 0 the end of input; these constants
 * name the other token kinds.
 */
private final int FLOAT_TKN =257;
private final int GE = 258;
public static final int IDENTIFIER_TKN = 259;
public static final int INTEGER_TKN = 260;
private final int LE = 261;
private final int NE = 262;
private final int OLEOBJECT = 263;
public static final int STRING_TKN = 264;
private final int COMMENT = 265;
public static final int FUNC_NAME = 266;
public static final int VAR_NAME = 267;

private int nextyylineno;
private Event_Table currEvent;
public static boolean is_debug = false;

}
