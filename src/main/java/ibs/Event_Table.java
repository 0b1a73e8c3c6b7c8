/*
 * Parses a procedure header into its name, its parameter count and parminfo, which marks each
 * parameter 1 when it starts with ByVal and 0 otherwise. The constructor runs the parse when a
 * name is given. Unbalanced parentheses are reported through error.report_error, and the parse
 * continues afterwards.
 */
package ibs;

import sunw.io.Serializable;

class Event_Table implements Serializable {
	String name;
	boolean funcorsub;
	int start_line;
	int end_line;
	int parmcount;
	int[] parminfo;

	public Event_Table(String name, int start_line, boolean funcorsub) {
		this.name = name;
		this.funcorsub = funcorsub;
		parmcount = 0;
		parminfo = null;
		if(name != null)
			fill_event(name);
		this.start_line = start_line;
	}

	public void fill_event(String tmp_name) {
		//name like MailDel(addressId)
		char[] tmp = new char[256];
		short[] parmtype = new short[256];
		int i = 0;
		String string = tmp_name.trim();

		int temp = string.length();
		if(string.indexOf("(",0) != -1) {
			if(string.indexOf(")",0) == -1) {
				error.report_error(vbscript.yylineno, "expect", ") or end-of-statment");
			}
		}
		if(string.indexOf(")",0) != -1) {
			if(string.indexOf("(",0) == -1) {
				error.report_error(vbscript.yylineno, "expect", "( or end-of-statment");
			}
		}
		tmp_name = string;
		char ch1 = tmp_name.charAt(i);

		while(!Character.isSpace(ch1) && ch1 != '('){
			tmp[i++] = ch1;
			if(i >= temp) break;
			ch1 = tmp_name.charAt(i);
		}
		tmp[i] = '\0';
		name = String.copyValueOf(tmp,0,i);
		while(Character.isSpace(ch1) && i + 1 < temp) ch1 = tmp_name.charAt(++i);
		if(ch1 == '(') {
			char[] temps = new char[256];
			int tms = 0;
			boolean end = false;
			do{
				// Running out of text counts as a closing parenthesis, so a header without ')'
				// still ends the loop.
				ch1 = (++i < temp) ? tmp_name.charAt(i) : ')';
				temps[tms++] = ch1;
				if(!Character.isSpace(ch1) && ch1 != ')') end =true;
				if(ch1 == ',') {
					String tmsstr = new String(temps);
					parmcount++;
					if((tmsstr.trim().regionMatches(true,0,"Byval ",0,6))) parmtype[parmcount-1] = 1;
					else parmtype[parmcount-1] = 0;
					for(int j = tms; j >= 0; j--) temps[j] = '\0';
					tms = 0;
				} else if(ch1 == ')') {
					// A parameter list is recorded only if a non-space character appeared anywhere
					// in it. "MailDel(ByVal id, x)" gives parmcount 2 and parminfo {1, 0}, while
					// "Foo()" leaves parmcount 0 and parminfo null.
					if(end) {
						String tmsstr = new String(temps);
						parmcount++;
						if((tmsstr.trim().regionMatches(true,0,"Byval ",0,6))) parmtype[parmcount-1] = 1;
						else parmtype[parmcount-1] = 0;
					}
					if(parmcount != 0) {
						parminfo = new int[parmcount];
						for(int j = 0; j < parmcount; j++) {
							parminfo[j] = parmtype[j];
						}
					}
					break;
				}
			}while(true);
		}
	}
}
