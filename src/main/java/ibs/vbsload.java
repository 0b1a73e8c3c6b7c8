/*
 * Parses a script file with a table-driven shift/reduce parser whose tables are the static int
 * arrays below. The constructor resets the shared parser fields, fills Ibs_Interpreter.source's
 * source list, creates a vbslex lexer for the same file name and runs yyparse. yyparse pulls
 * tokens from the lexer and moves through states using yypact, yyact, yychk, yydef, yyr1, yyr2 and
 * yypgo. On certain reductions it passes yylineno to ctrlflow handlers, to pf.create_event or to
 * error.report_error. On a syntax error, HandErrLoad lists the tokens the current state would
 * accept through yydisplay and ShowErrMsg. Every parser field is static, so all instances share
 * one parse state.
 */
package ibs;

import sunw.io.Serializable;

class vbsload implements Serializable
{
	/**
	 * Read only for states whose yydef entry is -2: a pair (-1, s) opens state s, then (token,
	 * action) pairs follow until a negative token. Here, in state 1, end of input (0) maps to -1,
	 * which makes yyparse return 0; any other token reaches (-2, 0) and gets action 0, the error
	 * path.
	 */
	private static final int[] yyexca = {
        -1, 1,
        0, -1,
        -2, 0,
	0};

  
  /**
   * Packed action table, indexed by yypact[state] + token for shifts and by yypgo[lhs] + state + 1
   * for gotos; each entry found must be confirmed through yychk, and indices must stay below
   * YYLAST. Example: state 0 has base -199, so token 257 lands on index 58, whose entry 4 is
   * accepted because yychk[4] is 257.
   */
  private static final int[] yyact = { 59,
        58,    56,    57,    51,    90,    46,    66,    78,    22,    49,
        65,   151,    53,    50,    41,    55,    83,    83,   141,    48,
	42,    62,    59,    58,    56,    57,    51,    70,    46,    66,
        75,    22,    49,    65,    96,    53,    50,    41,    55,    83,
        150,    55,    48,    42,    62,    59,    58,    56,    57,    51,
        98,    46,    66,    43,    22,    49,    65,     4,    53,    50,
        41,    55,    86,    87,    77,    48,    42,    62,    55,   111,
        124,   108,   110,   115,   107,    71,    56,    57,    55,   168,
        113,    94,   122,    83,   102,    93,    69,     6,    74,    92,
        67,    55,    94,    72,    37,    55,    93,    94,    55,    55,
        119,    93,    79,    80,    70,     5,    82,    38,   128,    64,
        63,    68,    81,   172,   171,    54,   109,    52,   146,   105,
        36,    35,   127,   144,    84,   103,    73,    76,   182,   177,
        34,    95,    33,    85,    88,    89,    47,    91,   100,    32,
        31,   123,    99,    61,   101,   104,   106,    45,   120,    97,
        136,    60,    71,    44,   118,   112,   114,    30,   116,   117,
        29,    72,   121,    28,    72,    27,   135,   134,   133,   162,
        26,    25,   129,    24,    23,   154,   130,    39,    20,   155,
        126,   125,   131,   137,   138,   132,   139,   140,    40,    21,
        143,    19,   145,    18,    17,    16,   147,   142,    15,    14,
        13,    12,    11,   152,   153,   148,   149,    10,     9,     8,
        3,     7,   156,   157,   158,   159,     2,   160,   161,     1,
        163,   164,   165,   166,     0,     0,     0,     0,     0,     0,
        0,   169,     0,   170,     0,     0,   167,     0,     0,     0,
        0,   174,   175,     0,     0,   173,     0,     0,     0,   176,
        0,     0,     0,     0,     0,     0,     0,     0,   179,   180,
        0,     0,     0,   178,   181,     0,     0,     0,     0,   183,
        0,     0,     0,     0,     0,     0,     0,     0,     0,     0,
        0,     0,     0,     0,     0,     0,     0,     0,     0,     0,
    	0,     83 };
  /**
   * Per-state base offset into yyact for shifts; a value of -4096 (PCYYFLAG) marks a state with no
   * shift entries, so yyparse goes straight to its yydef default.
   */
  private static final int[] yypact = {-199, -4096, -212, -183,   95, -212,-4096,-4096, -4096,-4096,
			 -4096,-4096, -4096,-4096, -4096,-4096, -4096,-4096,
			 -4096,-4096, -235,-258, -155,-4096, -4096,-4096, -4096,-4096,
			 -4096,-4096, -4096,-4096, -4096,-4096, -4096,-4096, -4096,
			   18, -195, -232,-232, -274, -174,   -171,  95, -240, -218,
			 -232,-4096, -178,-232, -205,-4096, -207,-4096, -4096,-4096,
			 -4096, -4096,-4096, -175, -182, -4096,-232, -232,-4096,
			 -4096,  95,-4096, 91, -4096,-4096, -4096,-235, -4096,-176,
			 -258,-4096, -187,-4096,  -4096,-4096,-4096,-4096,  91,  18,
			 -4096,-4096, -256,-256, -232, -256,-4096,-4096,-4096,  91,
			  95, 95,-4096,  18,   95,-257, -232,  95,-256,  95,
			-256,-4096, -4096,  95, -232,-232, -234,-263,-256,-4096,
			  18, 18,  91,-4096,-4096,-4096,-4096,-4096,-4096, 95,
			  95,  95,  95,  91,  95,  95,-256,  95,  95,  95,
			  95,  91, 91,  91,  91,-232, -190,  91,  95,  91,
			  95,  91,-256,-256,-232,-4096,  91,  91,  95,  95,
			  91,  91, 91,  91,  91,  91,  95,  91,  91,  91,
			  91,-256,-232,  91,  91, 95,   95,-256,  91,  91,
			  91,  95,-256,  91,  91, 91,  95,  91};
  /**
   * Per-nonterminal base offset into yyact for the goto after a reduction; yyact[yypgo[n]] is the
   * fallback target when the checked entry does not match.
   */
  private static final int[] yypgo = {0, 95, 220, 217, 106, 88, 212, 211, 87, 108,
			210, 209, 208, 203, 202, 201, 200, 199, 196, 195, 194,
			192,190, 65,  189,  183, 182, 181, 180, 179,  89, 178, 
			177, 176, 175, 174, 172, 171, 170, 169, 168, 167, 166, 
			164,161, 158, 154, 152, 151,  150, 148, 144, 141, 140, 
			139, 137, 133, 131, 130, 129, 126, 124, 123, 122, 
			121, 120, 119, 118, 117, 116, 115, 114, 111, 110, 
			109};
  /**
   * Left-hand nonterminal of each rule, indexed by rule number; it has 122 entries, matching
   * YYNPROD.
   */
  private static final int[] yyr1 = { 0,  2,  2,  4,  4,  5,  7,  7,  3,  3,  3,  3,  1,  1,
		    6,  6,  6,  6,  6,  6,  6,  6,  6,  6,  6,  6, 18, 21, 
		    11, 11, 25, 22, 24, 24, 26, 12, 27, 12, 28, 23, 10, 10, 
		    32, 29, 31, 31,  9,  9, 33, 30,  8,  8,  8,  8, 13, 13, 
		    13, 13, 38, 34, 39, 35, 40, 36, 41, 37, 14, 14, 14, 14, 
		    46, 46, 46, 42, 48, 43, 47, 49, 45, 44, 50, 50, 51, 51, 
		    15, 15, 54, 53, 52, 55, 16, 16, 58, 56, 59, 56, 60, 57,
		    61, 57, 62, 19, 17, 17, 65, 63, 66, 63, 63, 68, 64, 64, 
		    70, 69, 71, 69, 67, 67, 72, 73, 74, 20};        

  /**
   * Number of right-hand symbols of each rule, which is how many stack entries a reduce pops; a 0
   * entry is an empty rule, so its action sees the symbol already on top of the stack as
   * yyv[yypvt].
   */
  private static final int[] yyr2 = { 0,  2,  1,  1,  2,  1,  1,  2,  1,  2,  3,  2,  1,  2,
		    1,  1,  1,  1,  1,  1,  1,  1,  1,  1,  1,  1,  2,  3,
		    3,  2,  0,  4,  2,  1,  0,  4,  0,  4,  0,  4,  3,  2,
		    0,  4,  2,  1,  1,  1,  0,  4,  1,  1,  2,  2,  1,  1,
		    1,  1,  0,  5,  0,  4,  0,  4,  0,  4,  1,  1,  1,  1,
		    3,  4,  3,  2,  0,  4,  1,  0,  3,  3,  2,  2,  1,  2,
		    1,  1,  0,  3,  3,  1,  1,  1,  0,  6,  0,  7,  0,  3,
		    0,  4,  0,  4,  1,  1,  0,  3,  0,  4,  1,  0,  3,  1,
		    0,  5,  0,  5,  3,  3,  2,  2,  0,  4};

  /**
   * Indexed by state: holds the token a state is entered on by a shift, or the negated nonterminal
   * it is entered on by a goto; yyparse and HandErrLoad compare against it to reject yyact entries
   * that belong to another state.
   */
  private static final int[] yychk = {-4096,
		    -2, -3, -7,257, -4, -5, -6,-10, -11, -12, -13, -14, -15, -16,
		    -17, -18, -19, -20, -21, -29, -22,267, -34, -35, -36, -37, -42,
		    -43, -44, -45, -52, -53, -56, -57, -63, -64,  -1,  -9, -31,
		    -24, 273,279,266, -46, -50, 264, -55, 278,268, 272,262,
		    -67,271, -69,274, 260, 261, 259, 258, -47, -51, 280, -72,
		    -73,269,265,274,  -9,  -8,10, 58, -5, -4, -30, 266, -4,
		    -23,266, 258, 259, 268,262, 274, -8, -1, 258, 259, -1,
		    -1,279, -1, 264, 273, 269, -8, 275, -49,  269,  -1, -54,
		    -1, 263, -60,  -1,  -65, -1, 280, 277, -68,280, 277, -1,
		    256, -1,256,  -1,  -1, -8,10,58, -30,  259,  -23, 258, -26,
		    -27, -62, -74, -8, -32,-25, -1, -39, -40, -41,  -48,-8,
		    -8,  -8,  -8, 276,  -1, -8, -61, -8, -66, -8, -1,  -1, 
		    275,275, -8,  -8, -33, -28, -8, -8, -8, -8, -8,  -8, 
		    -38,-8, -8,  -8,  -8,  -1,270,-8, -8, -70, -71,  -1,  -8, 
		    -8,-8, -58,  -1, -8, -8,-8, -59, -8};  
  /**
   * Default action per state: a positive value reduces by that rule, 0 means a syntax error, and
   * -2 (only state 1 here) sends the lookup to yyexca.
   */
  private static final int[] yydef = {0, -2,   2,    8,   6,  1, 3,  5,  14, 15, 16, 17, 18, 19,
			20, 21, 22, 23, 24, 25,  0,  0,  0, 54, 55, 56, 57, 66,
			67, 68, 69, 84, 85, 90, 91,102,103,  0,  0,  0,  0,  0,
			 0,  0,  0,  0, 77,  0, 86,  0, 96,104,108,109,111, 12,
			46, 47, 45, 33,  0,  0, 89,  0,  0, 76, 82,  9, 11,  7,
			50, 51,  4,  0, 41,  0,  0, 29,  0, 34, 36,100,120, 13,
			26,  0, 32, 44, 42, 30,  0, 60, 62, 64, 74, 73,  0,  0,
			83,  0,  0,  0,  0,  0, 98,  0,106,118,119,  0,  0,  0,
			 0,  0, 80, 81,  0,  0, 10, 52, 53, 40, 48, 28, 38,  0,
			 0,  0,  0, 27,  0,  0, 58,  0,  0,  0,  0, 79, 78, 88,
			87,  0,  0, 97,  0,105,  0,110,112,114, 70, 72,116,117,
			 0,  0, 35, 37,101,121, 43, 31,  0, 61, 63, 65, 75, 92,
			 0, 99,107,  0,  0, 71, 49, 39, 59,  0, 94,113,115, 93,
			 0, 95};
  /**
   * Code of the error pseudo-token that recovery tries to shift; keyword codes 257 to 280 follow
   * it, and yydisplay indexes its name list by code minus 257.
   */
  private final static int YYERRCODE = 256;
  static final int BEGIN = 257;

  private static final int FUNCTION   = 258 ;   
  private static final int SUB   = 259 ;   
  private static final int PRIVATE   = 260 ;   
  private static final int  PUBLIC   = 261 ;   
  private static final int  DO   = 262 ;   
  private static final int EACH   = 263 ;   
  private static final int ELSE   = 264 ;   
  private static final int ELSEIF   = 265 ;   
  private static final int END   = 266 ;   
  private static final int EXIT   = 267 ;   
  private static final int FOR   = 268 ; 
  private static final int IF   = 269 ; 
  private static final int IN   = 270 ;   
  private static final int LOOP   = 271 ;   
  private static final int NEXT   = 272 ;
  private static final int SELECT   = 273 ; 
  private static final int STRING_   = 274 ;   
  private static final int THEN   = 275 ; 
  private static final int TO   = 276 ; 
  private static final int UNTIL   = 277 ; 
  private static final int WEND   = 278 ;  
  private static final int CASE   = 279 ;  
  private static final int WHILE   = 280 ;   
  /**
   * Exclusive bound on every computed yyact index.
   */
  private static final int YYLAST  = 293;
  private static final int YYNPROD = 122;
  private final static int yyerrok = 0 ;
  private final static int yyclearin = 0 ;
  private final static int YYACCEPT = 0 ;
  private final static int YYABORT = 1 ;
  private static   final int PCYYFLAG = -4096; 
  /**
   * Values of error_flag: 0 means no recovery in progress and 3 means recovery has just begun;
   * each successful shift lowers it by one.
   */
  private final static int WAS0ERR  = 0 ;  
  private final static int WAS1ERR = 1 ;   
  private final static int WAS2ERR = 2 ;   
  private final static int WAS3ERR = 3 ;   
  /**
   * Receives the create_event calls made by rule actions; the constructor sets it.
   */
  private static Ibs_Interpreter pf;
  private static String pcyyerrsrc;      
 
  private static   sourcecode source;
  /**
   * Resets each static parser field first, because these fields outlive any one instance. The
   * source list is filled without a file name in IDE mode and from fname otherwise, and this
   * happens before the lexer reads any token.
   */
  public vbsload(Ibs_Interpreter ff , String fname)  {
   
     pcyyerrsrc = null;
     yylval = new int_union();
     yyval = new int_union();
     yytoken = -1;
     error_count = 0;
     error_flag = 0;
     yylineno = 0;
     pf = ff; 
     
     if (Ibs_Interpreter.is_ide) Ibs_Interpreter.source.fill_source_list(); else
     Ibs_Interpreter.source.fill_source_list(fname);
    
     vbslex lexer;
     lexer = new vbslex(fname);
     yyparse(lexer);
  }
  /**
   * Semantic value of the latest token; a shift pushes yylval.clone(), or null when yylval is
   * null.
   */
  public static int_union yylval = null; 
  private static  int_union yyval  = null;

 /**
  * Runs the shift/reduce loop over parallel stacks, yys for states and yyv for values, each 100
  * deep. Returns 0 on accept, and 1 when no state can shift the error token, when end of input
  * arrives during recovery, or when the stack fills.
  */
 int yyparse (vbslex lexer)
  {    
    final int YYMAXDEPTH = 100;
    int[] yys = new int [YYMAXDEPTH];
    int_union[] yyv = new int_union [YYMAXDEPTH];

    yytoken= -1;                        
    int yystate = 0;
    int yyp = -1;
    int yyn;
    error_count = 0 ;                    
    error_flag  = 0;                     

  // Each pass pushes one state, reached either by a shift or by a reduction's goto; after 100
  // entries the loop ends and the method returns 1.
  preproc:
  while (++yyp < YYMAXDEPTH)
    { 
      // push the current state and value
      yys[yyp] = yystate;          
      yyv[yyp] = yyval ;           

    while (true)
      {
    // A shift is tried first; if the state has no shift entries or the token's entry fails the
    // check, the yydef default is used.
    yyn = yypact[yystate] ;
    if (yyn > PCYYFLAG)
	{
	if (yytoken < 0)
	  {                                  
	  // A negative lexer result is treated as end of input, token 0.
	  if ((yytoken=lexer.yylex()) < 0)
	    {
	    yytoken = 0 ;    
	    }  
	  }
	int yyshift = yyn + yytoken;
	// The index must stay inside yyact (YYLAST), and yychk confirms that the target state
	// is really entered on this token. Otherwise the default action is used.
	if ((yyshift > 0) && (yyshift < YYLAST) && (yychk[yyn=yyact[yyshift]] == yytoken))
	  {
	  // shift
	  yytoken = -1 ;                     
	  // yyval carries the token's value to the push at the top of the next pass.
	  if (yylval==null) yyval = yylval;
	  else yyval = (int_union)yylval.clone();
	  yystate = yyn ;
	  // Only after three shifts following an error does error_flag return to 0, so a new error
	  // gets reported again only then.
	  if (error_flag > 0)
	    {                                
	    error_flag-- ;
	    }
	  continue preproc ;        
	  }
	}

    // -2 defers to yyexca; a negative action found there, which only end of input in state 1
    // gives, accepts the input and returns 0.
    if ((yyn = yydef[yystate]) == -2)
	{
	if (yytoken < 0)
	  {                             
	  if ((yytoken=lexer.yylex()) < 0)
	    {
	    yytoken = 0 ;   
	    }  
	  }
	// Finds the (-1, state) header, then scans its pairs until the token matches or a negative
	// marker ends the list; the entry after the stop point is the action.
	for (yyn = 0; yyexca[yyn] != -1 || yyexca[yyn+1]!=yystate; yyn += 2);
	while ((yyexca[yyn+=2] >= 0) && (yyexca[yyn]!=yytoken));
	if ((yyn = yyexca[yyn+1]) < 0)
	  {
	  return (0);
	  }
	}

    reprocess:
      {
    // A non-zero yyn is a rule number to reduce by; 0 means a syntax error.
    if (yyn != 0)  {
        break reprocess ;                  
	}

    // error recovery
    switch (error_flag)
	{                           
        // First error since recovery ended: the expected tokens are reported and the error is
        // counted, then control falls through into recovery.
        case WAS0ERR:  
          HandErrLoad(yyn,yystate);
	  ++error_count ;                  
	case WAS1ERR:
	case WAS2ERR:       
	  error_flag = 3 ;               

	  // States are popped until one can shift the error token (256), and parsing resumes from that
	  // state; when none can, parsing gives up with 1.
	  while (yyp >= 0)
	    {             
	    // Uses the same lookup as a normal shift, with the error code as the token; a state
	    // qualifies only if the entry it names passes the yychk check for that code.
	    if (((yyn = yypact[yys[yyp]] + YYERRCODE) >= 0) && 
		   (yyn < YYLAST) &&
		   (yychk[yyact[yyn]] == YYERRCODE))
	      {                          
	      yystate = yyact[yyn];              
	      continue preproc ;     
	      }
	    else
	      {                     
	      yyn = yypact[yys[yyp]] ;
	      yyp-- ;
	      }
	    }
	  // No state left on the stack accepts the error token.
	  return (1);

	// Already recovering: end of input gives up with 1, and any other token is discarded without a
	// report so the same state is retried with the next token.
	case WAS3ERR: 
	  break ;
	default:
	  break reprocess ;
	}
    if (yytoken == 0)
	{                        
	return (1);
	}
    yytoken = -1 ;
    continue ;
      } 
   
    // reduce
    int yypvt = yyp ;
    yyp -= yyr2[yyn] ;
    if (yyv[yyp+1] == null) yyval = yyv[yyp+1] ;
    else yyval = (int_union)yyv[yyp+1].clone() ;
     
    int yym = yyn ;
 
    yyn = yyr1[yyn] ;
 
    // The goto entry is used only if it is inside yyact and its target state was entered on this
    // nonterminal, that is, its yychk entry equals -lhs.
    int yygoto = yypgo[yyn] + yys[yyp] + 1 ;
    if ((yygoto >= YYLAST) ||
	    (yychk[yystate = yyact[yygoto]] != -yyn))
	   yystate = yyact[yypgo[yyn]] ;

    switch(yym)
    {
	    case 9:
{
        pf.create_event(null,yylineno,false);
        }
	break;
    case 10:
{           
      pf.create_event(null,yylineno,false);
		      }
	break;
    case 11:
{ 
        pf.create_event(null,yylineno,false);
      }
	break;
    // Rule 12 has one symbol, and its string becomes the result.
    case 12:
{yyval.str=yyv[yypvt].str;}
	break;
    // Rule 13 has two symbols, and their strings are joined; for example "ab" then "c" gives
    // "abc", so repeated use builds one string from a sequence.
    case 13:
{yyval.str=yyv[yypvt-1].str.concat(yyv[yypvt].str);}
	break;
    // Rule 30 is empty, so yyv[yypvt] is the symbol shifted just before it; its string is passed
    // as the event name together with true.
    case 30:
{ 
       pf.create_event(yyv[yypvt].str,yylineno,true);
    }
	break;
    case 34:
{
              ctrlflow.exit_sub(yylineno);
                                }
	break;
    case 36:
{
               ctrlflow.exit_sub(yylineno);
                                    }
	break;
    case 38:
{
             ctrlflow.endsub_stmt(yylineno);
                                    }
	break;
    case 42:
{
            pf.create_event(yyv[yypvt].str,yylineno,false);
                                }
	break;
    case 48:
{
                ctrlflow.endsub_stmt(yylineno);
                                  }
	break;
    case 58:
{ 
                  ctrlflow.select_stmt(yylineno);}
	break;
    case 60:
{
              ctrlflow.case_stmt(yylineno);}
	break;
    case 62:
{
             ctrlflow.case_stmt(yylineno);
                      }
	break;
    case 64:
{
              ctrlflow.endselect_stmt(yylineno);
               }
	break;
    case 71:
{
                   // Drops the innermost ifs entry and the last control record together; numctrl
                   // is decremented before use, so the index removed is the old numctrl minus one.
                   ctrlflow.ifs.pop();
                   Ibs_Interpreter.source.ctrl.removeElementAt(--Ibs_Interpreter.source.numctrl);
            }
	break;
    case 72:
{
                   error.report_error(yylineno,"","Expected expression");
            }
	break;
    case 74:
{
                    ctrlflow.endif_stmt(yylineno);
                      }
	break;
    case 76:
{
                      ctrlflow.if_stmt(yylineno);
                      }
	break;
    case 77:
{
                    ctrlflow.else_stmt(yylineno);
                      }
	break;
    case 81:
{
	     error.report_error(yylineno," Syntax error","");
          }
	break;
    case 82:
{
                   ctrlflow.elseif_stmt(yylineno);}
	break;
    case 83:
{
                   ctrlflow.else_if_stmt(yylineno);}
	break;
    case 86:
{                     
                    ctrlflow.wend_stmt(yylineno);
              }
	break;
    case 89:
{      ctrlflow.while_stmt(yylineno);
                        }
	break;
    case 92:
{
                           ctrlflow.for_stmt(yylineno);
                        }
	break;
    case 94:
{
                           ctrlflow.for_stmt(yylineno);
                        }
	break;
    case 96:
{
                  ctrlflow.next_stmt(yylineno);}
	break;
    case 98:
{
                 ctrlflow.next_stmt(yylineno);  
              }
	break;
    case 100:
{
                  ctrlflow.exit_for(yylineno);
                     }
	break;
    case 104:
{ 
                         ctrlflow.do_stmt(yylineno);
          }
	break;
    case 106:
{  
                          ctrlflow.do_stmt(yylineno);
                        }
	break;
    case 109:
{
                           ctrlflow.loop_stmt(yylineno); 
             }
	break;
    case 112:
{
                   ctrlflow.loop_stmt(yylineno);  
              }
	break;
    case 114:
{
                          ctrlflow.loop_stmt(yylineno);  
                        }
	break;
    case 118:
{
                            ctrlflow.do_while(yylineno);
                        }
	break;
    case 119:
{
                                ctrlflow.do_while(yylineno);
                        }
	break;
    case 120:
{
            ctrlflow.exit_do(yylineno);                
                        }
	break; 
    }
    // The goto state now in yystate is pushed on the next pass.
    continue preproc ;
      }
    }
  return (1);                              
}      
		/**
		 * Reports each token the given state could shift, one message per token, using the same
		 * yypact/yyact/yychk check as a shift; the first argument is not read. Example: state 0
		 * has base -199, so index 58 yields token 257 and the message names BEGIN.
		 */
		public static void HandErrLoad (int a , int c)
		{ 
		int n;

		n = yypact[c] ;
		 
		// A state with no shift entries, or a base past the table, reports nothing.
		if (n <= PCYYFLAG || n >= YYLAST) return; 
		// report every token the current state would have accepted
		for (int x = (n>0 ? n : 0); x < YYLAST; ++x)
		   {
		   // The error pseudo-token is left out of the list.
		   if (yychk[yyact[x]] == x-n  && x - n != YYERRCODE ) {
		   ShowErrMsg(yylineno,yydisplay(x-n));
		   }
		 }
		}
		
     /**
      * Turns a token name into an error.report_error call. The newline token reads as end of
      * statement and STRING_ is not reported. FUNCTION, SUB, SELECT and IF each give the same
      * combined message, so a state accepting several of them reports it once per token.
      */
     public static void ShowErrMsg(int no , String errst)  {
         if (errst.equals("'\\n'")) {error.report_error(no,"Expected","end of statement");return;}
         if (errst.equals("STRING_")) return; 
          if (isend(errst))
           {  error.report_error(no,"Expected","Sub,Function,Select or IF");return ;}
                                      
         error.report_error(no,"Expected",errst);
  }
  
  /**
   * True only for the exact upper-case names that yydisplay returns for those four keywords.
   */
  public static boolean isend(String s)
  {
  if ((s.equals("FUNCTION")) || (s.equals("SUB"))|| (s.equals("SELECT"))
    || (s.equals("IF")))
  {return true;}
  
  return false;
  }
	
  private static void yyerrprefix (String type,  vbslex lexer)     {
  }
  private static void yyerror (String msg , String yymsg, vbslex lexer)     { 
  
  System.out.println(msg + "  " + yymsg);
  }

  /**
   * Maps a token code to its message text. 0 is end of file, a few control characters get quoted
   * forms, and 256 is [error]. Codes 257 to 280 index the name list by code minus 257, so 274
   * gives STRING_. Any other code is shown as its character in double quotes, so 58 gives a colon.
   */
  private static String yydisplay(int token)
{ 

    String[] yytoks=new String[24];
    int dd = 0 ;  
    yytoks[dd++] = "BEGIN";
    yytoks[dd++] = "FUNCTION";
    yytoks[dd++] = "SUB";
    yytoks[dd++] = "PRIVATE";
    yytoks[dd++] = "PUBLIC";
    yytoks[dd++] = "DO";
    yytoks[dd++] = "EACH";
    yytoks[dd++] = "ELSE";
    yytoks[dd++] = "ELSEIF";
    yytoks[dd++] = "END";
    yytoks[dd++] = "EXIT";
    yytoks[dd++] = "FOR";
    yytoks[dd++] = "IF";
    yytoks[dd++] = "IN";
    yytoks[dd++] = "LOOP";
    yytoks[dd++] = "NEXT";
    yytoks[dd++] = "SELECT";
    yytoks[dd++] = "STRING_";
    yytoks[dd++] = "THEN";
    yytoks[dd++] = "TO";
    yytoks[dd++] = "UNTIL";
    yytoks[dd++] = "WEND";
    yytoks[dd++] = "CASE";
    yytoks[dd++] = "WHILE";
            switch (token) {
            case 0: return "[end of file]";
            case 8: return "'\\b'";
            case 9: return "'\t'";
            // Returns the quoted backslash-n text, which is the exact string ShowErrMsg tests for.
            case 10: return "'\\n'";
            case 12: return "'\\f'";
            case 13: return "'\r'";
            case YYERRCODE:  
                return "[error]";
            default:   
                if ((token>YYERRCODE) &&
		      token<=(YYERRCODE+24) )return yytoks[ token-(YYERRCODE+1)];
                else
                    return new StringBuffer("\"").append((char)token).
                        append('"').toString();
            }
    }
/**
 * Case-sensitive linear search of the keyword list, returning the code at the same index in
 * values, so the two arrays must stay aligned. When nothing matches, the loop stops on the $EOT$
 * sentinel and returns the last value, STRING_. For example, WHILE gives 280 but While gives 274.
 */
public static int find_key(String s)
{
   String[] keys = { 
                     "CASE","DO","EACH","ELSE","ELSEIF","END","EXIT","FOR",
                     "FUNCTION","IF","IN","LOOP","NEXT",
 		     "PRIVATE","PUBLIC","SELECT",
             "SUB","THEN","TO","UNTIL","WEND",
             "WHILE",
                     "$EOT$"
                      }; 
   int[] values = { CASE,DO,EACH,ELSE,ELSEIF,END,EXIT,FOR,
                    FUNCTION,IF,IN,LOOP,NEXT,
		PRIVATE,PUBLIC,SELECT,
		SUB,THEN,TO,UNTIL,WEND,
                WHILE,
                STRING_
                  };
      int i=0;

              
      while (keys[i].compareTo("$EOT$") != 0)
      {       
           if (s.compareTo(keys[i]) == 0)
           {  return values[i];}
      i++;} 
     return values[i];
	
}
/**
 * Count of errors reported in the current parse; both the constructor and yyparse reset it.
 */
private static int error_count ;                 
private static int error_flag ;                      
/**
 * Line number passed to every rule action and error report; the constructor sets it to 0.
 */
public static int yylineno ;  
/**
 * Lookahead token code, or -1 when no token is held.
 */
private static int yytoken=-1 ; 
}
