package ibs;

import java.util.Stack;

import sunw.io.Serializable;

/**
 * Runs one routine (an Event_Table) from its first line to its end, statement by statement, from
 * the tokens of intlex. Expressions are parsed by recursive descent and computed at once through
 * the helpers (express, declare, statement, userfunc, forctrl, casectrl, oleobjectlist). Block
 * statements jump through the goto table that ctrlflow built while the script was loaded.
 *
 * The current token is kept in yytoken and its value in yylval, both static, so userfunc.subcall
 * can save them around the nested vbscript that runs a called routine.
 */
public class vbscript implements Serializable {

  /** The line being run, for error reports. */
  public static int yylineno;
  public static interp_union yylval, yyval;
  public static int yytoken;
  /** While true, declared variables take their values from mainParam. */
  public static boolean mainflag;
  public static boolean is_array;
  /** The applet given to the two-argument constructor. */
  public static Object IbsApp;

  /** Thrown to give up the rest of a line after an error has been reported. */
  private static class yyabort extends RuntimeException {
  }

  private intlex lex;
  private Event_Table event;
  /** The loops and selects open in this routine: {kind, line}. */
  private Stack yyblocks = new Stack();
  /** A value already read, that yyprimary gives before reading on. */
  private VBInfo yypending;

  public vbscript(Event_Table event) throws VBException {
    this.event = event;
    yyrun();
  }

  public vbscript(IbsInterp applet, Event_Table event) throws VBException {
    IbsApp = applet;
    this.event = event;
    yyrun();
  }

  /*------------------------------------------------------------------
   * tokens
   *----------------------------------------------------------------*/
  private static final int FLOAT_TKN = 257, GE = 258, IDENTIFIER = 259, INTEGER_TKN = 260,
      LE = 261, NE = 262, OLEOBJECT = 263, STRING_TKN = 264, COMMENT = 265, FUNC_NAME = 266,
      VAR_NAME = 267;

  private static final String[] keys = {
      "AND", "BYREF", "BYVAL", "CALL", "CASE", "CONST", "DIM", "DO", "EACH", "ELSE", "ELSEIF",
      "EMPTY", "END", "EQV", "ERASE", "EXIT", "EXPLICIT", "FALSE", "FOR", "FUNCTION", "IF", "IMP",
      "IN", "IS", "LOOP", "MOD", "NEXT", "NOT", "NOTHING", "NULL", "OPTION", "OR", "PRESERVE",
      "PRIVATE", "PUBLIC", "REDIM", "SELECT", "SET", "STEP", "SUB", "THEN", "TO", "TRUE",
      "UNTIL", "WEND", "WHILE", "XOR"};
  private static final int AND = 268, BYREF = 269, BYVAL = 270, CALL = 271, CASE = 272,
      CONST = 273, DIM = 274, DO = 275, EACH = 276, ELSE = 277, ELSEIF = 278, EMPTY = 279,
      END = 280, EQV = 281, ERASE = 282, EXIT = 283, EXPLICIT = 284, FALSE = 285, FOR = 286,
      FUNCTION = 287, IF = 288, IMP = 289, IN = 290, IS = 291, LOOP = 292, MOD = 293, NEXT = 294,
      NOT = 295, NOTHING = 296, NULL = 297, OPTION = 298, OR = 299, PRESERVE = 300, PRIVATE = 301,
      PUBLIC = 302, REDIM = 303, SELECT = 304, SET = 305, STEP = 306, SUB = 307, THEN = 308,
      TO = 309, TRUE = 310, UNTIL = 311, WEND = 312, WHILE = 313, XOR = 314;

  /**
   * A keyword gives its token (268 up, in the order of keys); any other word goes to vbsconst,
   * which gives 260 or 264 for a constant, with its value in yylval, or 259 for a plain name.
   */
  public static int find_key(String s) {
    int low = 0, high = keys.length - 1;
    while (low <= high) {
      int mid = (low + high) / 2;
      int c = s.compareTo(keys[mid]);
      if (c == 0)
        return AND + mid;
      if (c > 0)
        low = mid + 1;
      else
        high = mid - 1;
    }
    return vbsconst.find_const(s);
  }

  private int yylex() throws VBException {
    return yytoken = lex.yylex();
  }

  private String yytext() throws VBException {
    return VBInfo.getVBString(yylval.val);
  }

  private boolean yyeol() {
    return yytoken == 10 || yytoken == ':' || yytoken == 0 || yytoken == COMMENT;
  }

  private void yyexpect(int token, String what) throws VBException {
    if (yytoken != token)
      yyerror("Expected", what);
    yylex();
  }

  /** A name to declare or assign: its value, the lexer moved past it. */
  private VBInfo yyident() throws VBException {
    if (yytoken != IDENTIFIER && yytoken != VAR_NAME)
      yyerror("Expected", "identifier");
    VBInfo name = yylval.val;
    yylex();
    return name;
  }

  private void yyerror(String s1, String s2) {
    error.report_error(yylineno, s1, s2);
    throw new yyabort();
  }

  /*------------------------------------------------------------------
   * the routine
   *----------------------------------------------------------------*/
  private void yyrun() throws VBException {
    if (yylval == null)
      yylval = new interp_union();
    if (yyval == null)
      yyval = new interp_union();
    lex = new intlex(event);
    for (;;) {
      yylex();
      if (yytoken == 0)
        break;
      if (yyeol())
        continue;
      try {
        if (yystatement())
          break;
        if (!yyeol())
          yyerror("Expected", "end of statement");
      } catch (VBException | RuntimeException e) {
        yyreport(e);
        yyskip();
      }
    }
    yyclose();
  }

  /** Closes the blocks still open, as Exit Sub and Exit Function leave them. */
  private void yyclose() throws VBException {
    while (!yyblocks.empty())
      yyrelease((int[]) yyblocks.pop());
  }

  /** Reports an error that stops a line, unless yyerror has reported it already. */
  private static void yyreport(Exception e) {
    if (!(e instanceof yyabort))
      interprunerr.RErrHand(e);
  }

  /** Skips what is left of the line. */
  private void yyskip() throws VBException {
    while (yytoken != 10 && yytoken != 0 && yytoken != COMMENT)
      yylex();
  }

  /**
   * Runs one statement, leaving its end (end of line, ':' or end of routine) in yytoken. Returns
   * true at End Sub and End Function.
   */
  private boolean yystatement() throws VBException {
    VBInfo name;
    switch (yytoken) {
      case SUB:
      case FUNCTION:
        yyheader();
        return false;
      case PUBLIC:
      case PRIVATE: {
        int style = yytoken == PUBLIC ? declare.PUBLIC : declare.PRIVATE;
        yylex();
        if (yytoken == SUB || yytoken == FUNCTION)
          yyheader();
        else if (yytoken == CONST) {
          yylex();
          yyconst(style);
        } else
          yydim(style);
        return false;
      }
      case DIM:
        yylex();
        yydim(declare.DIM_);
        return false;
      case REDIM:
        yylex();
        if (yytoken == PRESERVE) {
          yylex();
          yydim(declare.PRESERVE);
        } else
          yydim(declare.REDIM);
        return false;
      case ERASE:
        do {
          yylex();
          symbol s = symtab.search_the_symtab(yytext(yyident()));
          if (s == null || VBInfo.getVBArray(s.val) == null)
            yyerror(" Type mismatch ", "");
          VBArray.erase(s.val);
        } while (yytoken == ',');
        return false;
      case CONST:
        yylex();
        yyconst(declare.CONST);
        return false;
      case OPTION:
        yylex();
        yyexpect(EXPLICIT, "Explicit");
        declare.option_explicit = true;
        return false;
      case END:
        yylex();
        if (yytoken == SUB || yytoken == FUNCTION) {
          yyclose();
          symtab.exit_scope();
          return true;
        }
        if (yytoken == IF) {
          yylex();
          lex.gotos(true);
        } else if (yytoken == SELECT) {
          yylex();
          yyunwind(constant.SELECT);
          lex.gotos(true);
        } else
          yyerror("Expected", "If, Select, Sub or Function");
        return false;
      case EXIT:
        yylex();
        if (yytoken == FOR || yytoken == DO) {
          yyunwind(yytoken == FOR ? forctrl.FOR_TO : constant.DO);
          yylex();
          lex.gotos(true);
          yyleave();
        } else if (yytoken == SUB || yytoken == FUNCTION)
          yylex();   // intlex goes on at End Sub by itself
        else
          yyerror("Expected", "Do, For, Sub or Function");
        return false;
      case CALL:
        yylex();
        if (yytoken == VAR_NAME)   // Call obj.Method
          return yystatement();
        if (yytoken != FUNC_NAME && yytoken != IDENTIFIER)
          yyerror("Expected", "Sub or Function");
        name = yylval.val;
        yylex();
        yycall(name);
        return false;
      case SET:
        yylex();
        // Set Function = ..., and a known variable or element, as in an assignment
        if (yytoken == FUNC_NAME || yytoken == VAR_NAME)
          return yystatement();
        name = yyident();
        yyexpect('=', "'='");
        oleobjectlist.objSet(name, yyexpr(), false);
        return false;
      case IF:
        yylex();
        yyif();
        return false;
      case ELSEIF:
        yylex();
        yycond();
        return false;
      case ELSE:
        yylex();
        if (yytoken == IF) {
          yylex();
          yycond();
        }
        return false;
      case SELECT:
        yylex();
        yyexpect(CASE, "Case");
        casectrl.select(VBInfo.newVBInfo(yyexpr()));
        yyblocks.push(new int[] {constant.SELECT, yylineno});
        lex.gotos(true);
        return false;
      case CASE:
        yylex();
        yycase();
        return false;
      case FOR:
        yylex();
        yyfor();
        return false;
      case NEXT:
        yylex();
        yynext();
        return false;
      case DO:
        yylex();
        yydo();
        return false;
      case LOOP:
        yylex();
        yyloop();
        return false;
      case WHILE:
        yylex();
        yyblock(constant.WHILE);
        if (!yyholds(false)) {
          yyblocks.pop();
          lex.gotos(true);
          yyleave();
        }
        return false;
      case WEND:
        yylex();
        lex.gotos(false);
        return false;
      case FUNC_NAME:
        name = yylval.val;
        yylex();
        if (yytoken == '=') {
          yylex();
          express.setFuncValue(name, yyexpr());
        } else
          yycall(name);
        return false;
      case VAR_NAME:
      case IDENTIFIER:
        yyassign();
        return false;
      default:
        yyerror("Syntax error", "");
        return false;
    }
  }

  /**
   * Sub or Function header: makes the routine current, and declares its parameters from the
   * arguments that userfunc.subcall pushed, or for MAIN from mainParam.
   */
  private void yyheader() throws VBException {
    boolean isfunc = yytoken == FUNCTION;
    yylex();
    if (yytoken != FUNC_NAME)
      yyerror("Expected", "Sub or Function name");
    VBInfo name = yylval.val;
    boolean ismain = yytext().equals("MAIN");
    symtab.build_local(name);
    if (isfunc)
      symtab.routine.val = VBInfo.newVBInfo();
    if (ismain)
      mainflag = true;
    yylex();
    if (yytoken != '(')
      return;
    yylex();
    while (yytoken != ')') {
      int pstyle = 0;
      if (yytoken == BYVAL) {
        pstyle = declare.BYVAL;
        yylex();
      } else if (yytoken == BYREF)
        yylex();
      declare.Declare_Variable(pstyle, yyident(), !ismain);
      if (yytoken == '(') {
        yylex();
        yyexpect(')', "')'");
      }
      if (yytoken != ',')
        break;
      yylex();
    }
    yyexpect(')', "')'");
  }

  /** Dim, ReDim, ReDim Preserve, Public and Private: names and arrays, comma separated. */
  private void yydim(int style) throws VBException {
    for (;;) {
      VBInfo name = yyident();
      int n = yyparens();
      if (n >= 0) {
        if (n > 0)
          express.numpush(n - 1);
        declare.Declare_Array(style, name, false, n > 0);
      } else
        declare.Declare_Variable(style, name, false);
      if (yytoken != ',')
        return;
      yylex();
    }
  }

  private void yyconst(int style) throws VBException {
    for (;;) {
      VBInfo name = yyident();
      yyexpect('=', "'='");
      declare.Declare_Const(style, name, yyexpr());
      if (yytoken != ',')
        return;
      yylex();
    }
  }

  /**
   * A statement that starts with a name: assignment to a variable, an array element or a
   * property, an object's method, or a built-in statement such as Print.
   */
  private void yyassign() throws VBException {
    VBInfo name = yylval.val;
    boolean known = yytoken == VAR_NAME;
    yylex();
    if (yytoken == '.') {
      if (!known)
        declare.Search_And_Declare(name);
      if (symtab.search_the_symtab(yytext(name)) == null)
        throw new yyabort();
      yymember(express.getVariableValue(name, false), true);
      return;
    }
    if (!known && yytoken != '=') {
      yycall(name);
      return;
    }
    VBInfo target;
    if (yytoken == '(') {
      express.numpush(yyparens() - 1);
      target = express.getVariableValue(name, true);
      if (yytoken == '.') {
        yymember(target, true);
        return;
      }
    } else {
      if (!known)
        declare.Search_And_Declare(name);
      symbol s = symtab.search_the_symtab(yytext(name));
      if (s == null)
        throw new yyabort();
      target = s.val;
    }
    yyexpect('=', "'='");
    express.setVariableValue(target, yyexpr(), yytext(name));
  }

  private static String yytext(VBInfo v) throws VBException {
    return VBInfo.getVBString(v);
  }

  /**
   * obj.Member...: each member but the last is read as a property. As a statement the last is
   * set (with '=') or called as a method; in an expression it is read.
   */
  private VBInfo yymember(VBInfo obj, boolean isstmt) throws VBException {
    oleobjectlist.Valpush(obj);
    for (;;) {
      yylex();
      if (yytoken != OLEOBJECT)
        yyerror("Expected", "property or method");
      VBInfo member = yylval.val;
      yylex();
      int n = yyparens();
      if (n < 0)
        n = isstmt && yytoken != '.' && yytoken != '=' && !yyeol() ? yylist() : 0;
      express.numpush(n - 1);
      oleobjectlist.parm_list();
      if (yytoken == '.') {
        oleobjectlist.getProperty(member);
        continue;
      }
      if (!isstmt)
        return oleobjectlist.Ole_Property(member);
      if (yytoken == '=') {
        yylex();
        oleobjectlist.Ole_SetProperty(member, yyexpr());
      } else
        oleobjectlist.oleMethod(member);
      return null;
    }
  }

  /**
   * Calls a routine or a built-in statement through statement.stmt, with the arguments that follow
   * the name, in parentheses or not.
   */
  private void yycall(VBInfo name) throws VBException {
    int n = yyparens();
    if (n == 1 && !yyeol()) {
      // (a) * b, c: the parentheses only began the first argument
      yypending = express.Valpop();
      express.Valpush(yyexpr());
      if (yytoken == ',') {
        yylex();
        n += yylist();
      }
    } else if (n < 0)
      n = yyeol() ? 0 : yylist();
    yycheckargs(name, n);
    if (n > 0)
      express.numpush(n - 1);
    // A function called as a statement keeps the value that its caller has given it so far.
    symbol s = symtab.search_the_symtab(yytext(name));
    VBInfo saved = s == null ? null : s.val;
    int line = yylineno;
    statement.stmt(name, n > 0);
    yylineno = line;
    if (s != null)
      s.val = saved;
  }

  /** A user routine must get as many arguments as it has parameters. */
  private void yycheckargs(VBInfo name, int n) throws VBException {
    Event_Table e = interp.search_subindex(yytext(name));
    if (e != null && e.parmcount != n) {
      for (int i = 0; i < n; i++)
        express.Valpop();
      yyerror(yytext(name), "Wrong number of arguments");
    }
  }

  /**
   * Values separated by commas, pushed in order on express's value stack; an omitted value is
   * pushed as null. Returns how many.
   */
  private int yylist() throws VBException {
    int n = 0;
    for (;;) {
      if (yytoken == ',' || yytoken == ')')
        express.Valpush(null);
      else
        express.Valpush(yyexpr());
      n++;
      if (yytoken != ',')
        return n;
      yylex();
    }
  }

  /** A list of values in parentheses, if one follows: how many, or -1 when none follows. */
  private int yyparens() throws VBException {
    if (yytoken != '(')
      return -1;
    yylex();
    int n = yytoken == ')' ? 0 : yylist();
    yyexpect(')', "')'");
    return n;
  }

  /*------------------------------------------------------------------
   * blocks
   *----------------------------------------------------------------*/

  /** If: a block If jumps when false; a one-line If runs or skips the rest of its line. */
  private void yyif() throws VBException {
    boolean c = yyholds(false);
    yyexpect(THEN, "Then");
    if (yyeol()) {
      lex.gotos(!c);
      return;
    }
    if (!c) {
      yyskip();
      return;
    }
    for (;;) {
      if (yystatement())
        throw new yyabort();
      if (yytoken != ':')
        return;
      yylex();
    }
  }

  /** ElseIf and Else If: the condition, and the jump to the next branch when it is false. */
  private void yycond() throws VBException {
    boolean c = yyholds(false);
    yyexpect(THEN, "Then");
    lex.gotos(!c);
  }

  /**
   * Whether a block's condition holds (with until, whether it does not). After an error in it the
   * block goes on as when it does not hold.
   */
  private boolean yyholds(boolean until) throws VBException {
    VBInfo c = yytest();
    return c != null && express.is_true(c) != until;
  }

  /**
   * A block's condition or bound, or null after an error in it: the error is reported and the
   * rest of the value skipped, up to Then or the end of the line.
   */
  private VBInfo yytest() throws VBException {
    try {
      return yyexpr();
    } catch (VBException | RuntimeException e) {
      yyreport(e);
    }
    while (yytoken != THEN && !yyeol())
      yylex();
    return null;
  }

  /** After a jump to a block's last line: goes past it, on to that line's own target if any. */
  private void yyleave() {
    lex.nextline();
    lex.gotos(true);
  }

  /** Opens a Do or While block, unless this line opened it and the loop came back to it. */
  private void yyblock(int kind) {
    if (yyblocks.empty() || ((int[]) yyblocks.peek())[1] != yylineno)
      yyblocks.push(new int[] {kind, yylineno});
  }

  private void yycase() throws VBException {
    if (yytoken == ELSE) {
      yylex();
      return;
    }
    // Each value is tested on its own, so that cases() takes exactly the one value pushed.
    boolean nomatch = true;
    for (;;) {
      express.Valpush(yyexpr());
      if (!casectrl.cases(1))
        nomatch = false;
      if (yytoken != ',')
        break;
      yylex();
    }
    lex.gotos(nomatch);
  }

  private void yyfor() throws VBException {
    if (yytoken == EACH) {
      yylex();
      VBInfo var = yyident();
      yyexpect(IN, "In");
      VBInfo arr = yyident();
      int depth = forctrl.eachvar.size();
      forctrl.foreach_assgn(var, arr);
      if (forctrl.eachvar.size() == depth) {
        lex.gotos(true);
        yyleave();
        throw new yyabort();
      }
      yyblocks.push(new int[] {forctrl.FOR_EACH, yylineno});
      return;
    }
    boolean known = yytoken == VAR_NAME;
    VBInfo name = yyident();
    if (!known)
      declare.Search_And_Declare(name);
    symbol s = symtab.search_the_symtab(yytext(name));
    if (s == null)
      throw new yyabort();
    yyexpect('=', "'='");
    VBInfo first = yytest(), end = null, step = VBInfo.newVBInfo((short) 1);
    if (first != null) {
      forctrl.forstart(s.val, first);
      yyexpect(TO, "To");
      end = yytest();
    }
    if (end != null && yytoken == STEP) {
      yylex();
      step = yytest();
    }
    if (end != null && step != null) {
      if (!forctrl.forend_step(VBInfo.newVBInfo(end), VBInfo.newVBInfo(step))) {
        yyblocks.push(new int[] {forctrl.FOR_TO, yylineno});
        return;
      }
      forctrl.step.pop();
      forctrl.forend.pop();
    }
    // after an error, or with bounds that allow no pass, the loop runs no times and leaves its
    // variable at the start
    if (first != null)
      forctrl.forvar.pop();
    lex.gotos(true);
    yyleave();
  }

  private void yynext() throws VBException {
    VBInfo var = null;
    if (yytoken == IDENTIFIER || yytoken == VAR_NAME) {
      var = yylval.val;
      yylex();
    }
    if (yyblocks.empty())
      yyerror("", "Next without For");
    int[] b = (int[]) yyblocks.peek();
    if (forctrl.fornext(b[0], var)) {
      yyblocks.pop();
      lex.gotos(true);
    } else
      lex.gotos(false);
  }

  private void yydo() throws VBException {
    yyblock(constant.DO);
    if (yytoken == WHILE || yytoken == UNTIL) {
      boolean until = yytoken == UNTIL;
      yylex();
      if (!yyholds(until)) {
        yyblocks.pop();
        lex.gotos(true);
        yyleave();
      }
    }
  }

  private void yyloop() throws VBException {
    if (yytoken == WHILE || yytoken == UNTIL) {
      boolean until = yytoken == UNTIL;
      yylex();
      if (!yyholds(until)) {
        yyunwind(constant.DO);
        lex.gotos(true);
        return;
      }
    }
    lex.gotos(false);
  }

  /**
   * Closes the open blocks down to and including the innermost one of the given kind (For, Do or
   * Select), releasing the helpers' stacks that they hold.
   */
  private void yyunwind(int kind) throws VBException {
    for (;;) {
      if (yyblocks.empty())
        yyerror("", "no block to leave");
      int[] b = (int[]) yyblocks.pop();
      yyrelease(b);
      if (b[0] == kind || (kind == forctrl.FOR_TO && b[0] == forctrl.FOR_EACH))
        return;
    }
  }

  private void yyrelease(int[] b) throws VBException {
    if (b[0] == forctrl.FOR_TO) {
      forctrl.forvar.pop();
      forctrl.step.pop();
      forctrl.forend.pop();
    } else if (b[0] == forctrl.FOR_EACH) {
      forctrl.exitforeach();
      forctrl.eachobj.pop();
      forctrl.eachstep.pop();
      forctrl.eachend.pop();
    } else if (b[0] == constant.SELECT)
      casectrl.endselect();
  }

  /*------------------------------------------------------------------
   * expressions, from the lowest precedence to the highest
   *----------------------------------------------------------------*/

  /**
   * The binary operators by level, lowest first, as pairs of token and VBExpress operator; the
   * level marked null is Not. All of them group to the left.
   */
  private static final int[][] yylevels = {
      {IMP, 'I'}, {EQV, 'E'}, {XOR, 'X'}, {OR, 'O'}, {AND, 'A'}, null,
      {'=', '=', NE, 'N', '<', '<', '>', '>', LE, 'L', GE, 'G', IS, 'S'},
      {'&', '&'}, {'+', '+', '-', '-'}, {MOD, 'M'}, {'\\', '\\'}, {'*', '*', '/', '/'}};

  private VBInfo yyexpr() throws VBException {
    return yybinary(0);
  }

  private VBInfo yybinary(int level) throws VBException {
    if (level == yylevels.length)
      return yyneg();
    if (yylevels[level] == null) {
      if (yytoken != NOT)
        return yybinary(level + 1);
      yylex();
      return VBInfo.VB_not(yybinary(level));
    }
    VBInfo a = yybinary(level + 1);
    for (;;) {
      char op = 0;
      for (int i = 0; i < yylevels[level].length; i += 2)
        if (yylevels[level][i] == yytoken)
          op = (char) yylevels[level][i + 1];
      if (op == 0)
        return a;
      yylex();
      a = VBInfo.VBExpress(a, yybinary(level + 1), op);
    }
  }

  private VBInfo yyneg() throws VBException {
    if (yypending != null)
      return yypow();
    if (yytoken == '-') {
      yylex();
      return VBInfo.VB_neg(yyneg());
    }
    if (yytoken == '+') {
      yylex();
      return yyneg();
    }
    return yypow();
  }

  private VBInfo yypow() throws VBException {
    VBInfo a = yyprimary();
    while (yytoken == '^') {
      yylex();
      VBInfo b;
      if (yytoken == '-') {
        yylex();
        b = VBInfo.VB_neg(yyprimary());
      } else
        b = yyprimary();
      a = VBInfo.VBExpress(a, b, '^');
    }
    return a;
  }

  private VBInfo yyprimary() throws VBException {
    VBInfo v = yylval.val;
    if (yypending != null) {
      v = yypending;
      yypending = null;
      return v;
    }
    switch (yytoken) {
      case INTEGER_TKN:
      case FLOAT_TKN:
      case STRING_TKN:
        yylex();
        return v;
      case TRUE:
        yylex();
        return VBInfo.newBool((short) -1);
      case FALSE:
        yylex();
        return VBInfo.newBool((short) 0);
      case EMPTY:
        yylex();
        return VBInfo.newEmpty();
      case NULL:
        yylex();
        return VBInfo.newNull();
      case NOTHING:
        yylex();
        return VBInfo.newNothing();
      case '(':
        yylex();
        v = yyexpr();
        yyexpect(')', "')'");
        return v;
      case '#':
        return yydate();
      case FUNC_NAME:
        return yyfunc(v);
      case VAR_NAME:
      case IDENTIFIER:
        return yyname(v);
      default:
        yyerror("", "Expected expression");
        return null;
    }
  }

  /**
   * A user function. Each call leaves its value in the function's symbol; it is copied out, and
   * the value that the symbol held before is put back, so that F(2) + F(3) and recursion work.
   */
  private VBInfo yyfunc(VBInfo name) throws VBException {
    symbol s = symtab.search_the_symtab(yytext(name));
    yylex();
    int n = yyparens();
    if (n < 0 && s == symtab.routine)
      return VBInfo.newVBInfo(express.dealfunc(name));
    if (n < 0)
      n = 0;
    yycheckargs(name, n);
    if (n > 0)
      express.numpush(n - 1);
    VBInfo saved = s.val;
    int line = yylineno;
    VBInfo v = VBInfo.newVBInfo(express.getVariableValue(name, n > 0));
    yylineno = line;
    s.val = saved;
    return v;
  }

  /** A variable, an array element, an object's member, or a built-in function. */
  private VBInfo yyname(VBInfo name) throws VBException {
    boolean known = yytoken == VAR_NAME;
    yylex();
    VBInfo v;
    int n = yyparens();
    if (n >= 0) {
      if (!known) {
        // a built-in gets the values, not the variables' own storage
        VBInfo[] args = new VBInfo[n];
        for (int i = n - 1; i >= 0; i--)
          args[i] = express.Valpop();
        for (int i = 0; i < n; i++)
          express.Valpush(args[i] == null ? null : VBInfo.newVBInfo(args[i]));
      }
      express.numpush(n - 1);
      v = known ? express.getVariableValue(name, true) : function.getfunc(name, true);
    } else {
      if (!known && !function.search_func(name)) {
        declare.Search_And_Declare(name);
        if (declare.option_explicit && symtab.search_the_symtab(yytext(name)) == null)
          throw new yyabort();
      }
      v = express.getVariableValue(name, false);
    }
    if (yytoken == '.')
      v = yymember(v, false);
    if (v == null)
      throw new yyabort();
    return v;
  }

  /**
   * #m/d/yyyy#, #h:m[:s] [AM|PM]# or both: the parts are pushed in the order Create_Datetime
   * reads them, year first and seconds last.
   */
  private VBInfo yydate() throws VBException {
    int[] date = new int[3], time = new int[3];
    int nd = 0, nt = 0;
    boolean pm = false;
    yylex();
    while (yytoken != '#') {
      if (yytoken == INTEGER_TKN) {
        int n = VBInfo.getVBLong(yylval.val);
        yylex();
        if (yytoken == ':' || nt > 0) {
          if (nt == 3)
            yyerror(" Syntax error", "");
          time[nt++] = n;
        } else {
          if (nd == 3)
            yyerror(" Syntax error", "");
          date[nd++] = n;
        }
        if (yytoken == '/' || yytoken == '-' || yytoken == ':')
          yylex();
      } else if (yytoken == IDENTIFIER && (yytext().equals("AM") || yytext().equals("PM"))) {
        pm = yytext().equals("PM");
        yylex();
      } else
        yyerror(" Syntax error", "");
    }
    yylex();
    if (nd == 3) {
      express.Valpush(VBInfo.newVBInfo(date[2]));
      express.Valpush(VBInfo.newVBInfo(date[0]));
      express.Valpush(VBInfo.newVBInfo(date[1]));
    } else if (nd != 0)
      yyerror(" Syntax error", "");
    if (nt > 0)
      for (int i = 0; i < 3; i++)
        express.Valpush(VBInfo.newVBInfo(time[i]));
    express.numpush(nd + (nt > 0 ? 3 : 0) - 1);
    VBInfo v = express.Create_Datetime(nd == 0, pm);
    if (v == null)
      throw new yyabort();
    return v;
  }
}
