/*
 * Integer codes 1 through 16, each distinct, naming the kinds of control-flow statement the
 * interpreter tracks. Code elsewhere compares against these values, so changing one changes its
 * meaning everywhere.
 */
package ibs;

import sunw.io.Serializable;

class constant implements Serializable {
	
	/** type of control flow constant*/
	static final public int IF=1;
	static final public int ELSE=2;
	static final public int ELSEIF=3;
	static final public int FOR=4;
	static final public int DO=5;
	static final public int WHILE=6;
	static final public int SELECT=7;
	static final public int CASE=8;
	static final public int EXITS=9;
	static final public int EXITF=10;
	static final public int EXITD=11;
	static final public int NEXT=12;
	static final public int ENDIF=13;
	static final public int ENDSELECT=14;
	static final public int LOOP=15;
	static final public int WEND=16;
}
