/*
 * Implements the script's value-conversion functions as static methods that each take one VBInfo
 * and return a new one, sharing no state. Each method reads its argument as a double through
 * VBString.get_db or switches on VBInfo.VBDataTrueType. Failures raise VBException with a code: 5
 * for an invalid argument, 6 for overflow, 13 for a type mismatch, 91 for an unset object and 94
 * for Null.
 */
package ibs;

import sunw.io.Serializable;

public class CONVERT implements Serializable {
	/**
	 * Returns the first character's code as a short, so "Apple" gives 65. An empty string raises
	 * error 5.
	 */
	public static VBInfo ASC(VBInfo PARM1)
		throws VBException {
			VBInfo RV = null;
			String invalid = "ASC";
			switch(VBInfo.VBDataTrueType(PARM1)) {
			case VBInfo.V_EPT:
				throw new VBException(5, "Invalid procedure call or argument: 'asc'");
			case VBInfo.V_NULL:
				throw new VBException(94, "Invalid use of Null");
			case VBInfo.V_OBJ:
				throw new VBException(91, "Object variable or With block variable not set");
			default:
				String s = VBInfo.getVBString(PARM1);
			if(s == null) {
				throw new VBException(94, "Invalid use of Null");
			} else if(s.compareTo("") == 0) {
				throw new VBException(5, "Invalid procedure call or argument: '"+invalid+"'");
			} else {
				RV = VBInfo.newVBInfo((short)s.charAt(0));
			}
	}
	return RV;
	}

	/**
	 * Rounds the argument and accepts only 0 to 255, so 65.4 gives "A" and 256 raises error 5.
	 */
	public static VBInfo CHR(VBInfo PARM1)
		throws VBException {
			int i = 0;
			Character c;
			i = (int)Math.round(VBString.get_db(PARM1));
			if((i < 0) || (i > 255)) {
				throw new VBException(5, "Invalid procedure call or argument: 'chr'");
			} else {
				c = new Character((char)i);
				// Codes that Java treats as identifier-ignorable, such as 0 to 8 and 127 to 159,
				// give an empty string. Tab (9) and newline (10) are kept.
				if(Character.isIdentifierIgnorable((char)i)) {
					return VBInfo.newVBInfo("");
				}
				else {
					return VBInfo.newVBInfo(c.toString());
				}
			}
		}

	/**
	 * Rounds the argument, rejects values outside the int range with error 6, and prints
	 * upper-case hex: 255.6 rounds to 256 and gives "100".
	 */
	public static VBInfo HEX(VBInfo PARM1)
		throws VBException {
			int hexnum = 0;
			double d = 0.0;
			d = Math.round(VBString.get_db(PARM1));
			if(d > 2147483647 || d < -2147483648) {
				throw new VBException(6, "Overflow");
			} else {
				hexnum = (int)d;

				// Other negatives give eight-digit two's complement, so -2 gives "FFFFFFFE"; only
				// -1 gives four digits.
				if(hexnum == -1) return VBInfo.newVBInfo("FFFF");
				String hexstr = Integer.toHexString(hexnum);
				return VBInfo.newVBInfo(hexstr.toUpperCase());
			}
		}

	/**
	 * Uses the same rounding and range check as HEX, but in base 8: 8 gives "10" and -1 gives
	 * "37777777777".
	 */
	public static VBInfo OCT(VBInfo PARM1)
		throws VBException {
			double d = 0;
			int otnum = 0;
			d = Math.round(VBString.get_db(PARM1));
			if(d > 2147483647 || d < -2147483648) {
				throw new VBException(6, "Overflow");
			} else {
				otnum = (int)d;
				String otstr = Integer.toOctalString(otnum);
				return VBInfo.newVBInfo(otstr.toUpperCase());
			}
		}

	public static VBInfo CINT(VBInfo PARM1)
		throws VBException {
			double d = 0;
			double rounded = 0;
			int i1 = 0;
			d = VBString.get_db(PARM1);
			// Math.round rounds halves upward, so a negative value is rounded as its magnitude:
			// -2.5 becomes -3 and -1.45 becomes -1.
			rounded = (d >= 0.0) ? Math.round(d) : -Math.round(-d);
			if(rounded > 2147483647 || rounded < -2147483648)
				throw new VBException(6, "Overflow");
			i1 = (int)rounded;
			// 32767.4 rounds to 32767 and passes, while 32767.5 rounds to 32768 and raises error
			// 6.
			if(i1 < Short.MIN_VALUE || i1 > Short.MAX_VALUE)
				throw new VBException(6, "Overflow");
			return VBInfo.newVBInfo((short)i1);
		}

	public static VBInfo CLNG(VBInfo PARM1)
		throws VBException {
			double d = 0;
			double adjust = 0;
			double rounded = 0;
			int i = 0;
			// After this first rounding the value is whole, so the second rounding keeps it: 2.5
			// becomes 3, then 2.9, then 3 again, and -2.5 becomes -2.
			d = Math.round(VBString.get_db(PARM1));
			adjust = (d >= 0.0) ? -0.1 : 0.0;
			rounded = Math.round(d + adjust);
			if(rounded < -2147483648 || rounded > 2147483647)
				throw new VBException(6, "Overflow");
			i = (int)rounded;
			return VBInfo.newVBInfo(i);
		}

	public static VBInfo CSNG(VBInfo PARM1)
		throws VBException {
			double d = 0;
			d = VBString.get_db(PARM1);
			// Narrowing to float keeps about seven significant digits, and doubles beyond the
			// float range become infinity.
			return VBInfo.newVBInfo((float)d);
		}

	public static VBInfo CDBL(VBInfo PARM1)
		throws VBException {
			double d = 0;
			d = VBString.get_db(PARM1);
			return VBInfo.newVBInfo(d);
		}

	/**
	 * Builds text according to the stored type: Empty gives "", Null and objects raise errors, and
	 * any type not listed raises error 13.
	 */
	public static VBInfo CSTR(VBInfo PARM1)
		throws VBException {
			String s = "";
			VBInfo rv = null;
			switch(VBInfo.VBDataTrueType(PARM1)) {
			case VBInfo.V_EPT:
				s = "";
				break;
			case VBInfo.V_NULL:
				throw new VBException(94, "Invalid use of Null");
			case VBInfo.V_BYT:
			case VBInfo.V_BOL:
			case VBInfo.V_INT:
			case VBInfo.V_LNG:
			case VBInfo.V_STR:
				s = VBInfo.getVBString(PARM1);
				if(s != null) {
					break;
				} else {
					throw new VBException(94, "Invalid use of Null");
				}
			case VBInfo.V_SGL:
			case VBInfo.V_DBL:
			case VBInfo.V_CUR:
				s = VBInfo.getVBString(PARM1);
				// A trailing ".0" is removed from text of three or more characters, so "1.0" gives
				// "1" while "2.50" is kept.
				int slen = s.length();
				if(slen >= 3) {
					if(s.charAt(slen - 1) == '0' && s.charAt(slen -2) == '.') {
						s = s.substring(0, slen -2);
						break;
					} else {
						break;
					}
				} else {
					break;
				}
			case VBInfo.V_VAR:
				s = VBInfo.getVBString(PARM1);
				break;
			case VBInfo.V_DATE:
				// The date is rebuilt from the parameter's double in a fresh value and then
				// formatted by getVBDate.
				rv = VBInfo.newVBInfo(0, 0, 0);
				VBInfo.VBDateAssign(rv, VBInfo.getVBDouble(PARM1));
				s = VBInfo.getVBDate(rv);
				break;
			case VBInfo.V_OBJ:
				throw new VBException(91, "Object variable or With block variable not set");
			default:
				throw new VBException(13, "Type mismatch");
			}
			return VBInfo.newVBInfo(s);
		}

	public static VBInfo CBYTE(VBInfo PARM1)
		throws VBException {
			double dbl = 0;
			short i = 0;
			switch(VBInfo.VBDataTrueType(PARM1)) {
			case VBInfo.V_VAR:
			case VBInfo.V_EPT:
			case VBInfo.V_BYT:
			case VBInfo.V_INT:
			case VBInfo.V_LNG:
			case VBInfo.V_SGL:
			case VBInfo.V_DBL:
			case VBInfo.V_CUR:
			case VBInfo.V_DATE:
			case VBInfo.V_STR:
				// The bound checked is -32768 to 32767. The cast then truncates toward zero, so
				// 3.7 gives 3 and -3.7 gives -3.
				dbl= VBInfo.getVBDouble(PARM1);
				if((dbl > Short.MAX_VALUE) || (dbl < Short.MIN_VALUE))
					throw new VBException(6, "Overflow");
				i = (short)dbl;
			break;
			case VBInfo.V_BOL:
				i = VBInfo.getVBInteger(PARM1);
				// True, held as -1, maps to 255.
				if(i == -1) i = 255;
				break;
			case VBInfo.V_NULL:
				throw new VBException(94, "Invalid use of Null");
			case VBInfo.V_OBJ:
				throw new VBException(91, "Object variable or With block variable not set");
			default:
				throw new VBException(13, "Type mismatch");
			}
			return VBInfo.newVBByte(i);
		}

	public static VBInfo CBOOL(VBInfo PARM1)
		throws VBException {
			double d = VBString.get_db(PARM1);
			short b = -1;
			// Only an exact zero gives False (0); any other number, 0.5 included, gives True (-1).
			if(d == 0) b = 0;
			return VBInfo.newBool(b);
		}

	public static VBInfo CCUR(VBInfo PARM1)
		throws VBException {
			double d = 0;
			// Empty and Variant give 0, numbers and dates pass their double through, Boolean is a
			// type mismatch, and strings are parsed by the steps below.
			switch(VBInfo.VBDataTrueType(PARM1)) {
			case VBInfo.V_VAR:
			case VBInfo.V_EPT:
				d = 0;
			break;
			case VBInfo.V_BYT:
			case VBInfo.V_INT:
			case VBInfo.V_LNG:
			case VBInfo.V_SGL:
			case VBInfo.V_DBL:
			case VBInfo.V_CUR:
			case VBInfo.V_DATE:
				d = VBInfo.getVBDouble(PARM1);
			break;
			case VBInfo.V_BOL:
				throw new VBException(13, "Type mismatch");
			case VBInfo.V_STR:
				boolean isBefore = false;
				boolean isAfter = false;
				int n = 0;
				String str;
				StringBuffer sb = new StringBuffer();
				String s = VBInfo.getVBString(PARM1);
				if(s == null)
					throw new VBException(94,"Invalid use of Null");
				else s = s.trim(); //trim if not null
				if((s.compareTo("") == 0))
					throw new VBException(13, "Type mismatch");
				if(s.charAt(0) == '&') {
					// &H hexadecimal and &O octal literals
					if(s.charAt(1) == 'H') {
						// The digits after the prefix are read as a long: "&HFF" gives 255, "&O17"
						// gives 15, and a bad digit raises error 13.
						sb.append(s.substring(2));
						try {
							d = Long.parseLong(sb.toString(), 16);
						}
						catch(NumberFormatException e) {
							throw new VBException(13, "Type mismatch");
						}
					} else if(s.charAt(1) == 'O') {
						sb.append(s.substring(2));
						try {
							d = Long.parseLong(sb.toString(), 8);
						}
						catch(NumberFormatException e) {
							throw new VBException(13, "Type mismatch");
						}
					}
					break;
				}
				// A leading dollar sign and the spaces after it are skipped, which leaves n on the
				// number's first character.
				if(s.charAt(0) == '$') {
					while((s.charAt(++n) == ' ') && (n < s.length())) {}
					if(n == s.length()) sb.append("$");
				}
					if((s.charAt(n) == '+')
						|| (s.charAt(n) == '-')
						|| (s.charAt(n) == '.')
						|| (Character.isDigit(s.charAt(n)))){
						sb.append(s.charAt(n));
					if(s.charAt(n) == '+') isBefore = true;
					else if(s.charAt(n) == '-') isAfter = true;
					if((s.charAt(n) == '+') || (s.charAt(n) == '-')) {
						while((s.charAt(++n) == ' ') && (n < s.length())){}
					} else ++n;
						// After the first character and any spaces following a sign, the rest is
						// copied, dropping commas that follow a digit: "$1,234.50" yields
						// "1234.50".
						for(int i = n; i < s.length(); i++){
						if((s.charAt(i) == ',') && (Character.isDigit(s.charAt(i-1)))) {
							// thousands separators are dropped unless an exponent was seen
							if(sb.toString().indexOf("e",0) != -1) {
								sb.append(s.charAt(i));
							}
						} else {
								sb.append(s.charAt(i));
							}
						}

						// A trailing minus moves to the front, so "12-" becomes "-12". A trailing
						// plus is dropped, so "12+" becomes "12".
						if((s.charAt(s.length()-1) == '-') && (isAfter != true)) {
							sb.insert(0,"-");
							str = sb.toString();
							s = str.substring(0, str.length()-1);
						} else {
                                                        if((s.charAt(s.length()-1) == '+') && (isBefore != true)) {
                                                                str = sb.toString();
                                                                s = str.substring(0, str.length()-1);
                                                        } else s = sb.toString();
						}
						}		
							// Text that does not start with a sign, point or digit reaches the
							// parser unchanged apart from trimming, so "abc" raises error 13.
							s = s.trim();

							try {
								Double db = new Double(s);
								d =db.doubleValue();
							}
							catch(NumberFormatException e) {
								throw new VBException(13, "Type mismatch");
							}
			break;
			case VBInfo.V_NULL:
				throw new VBException(94, "Invalid use of null");
			default:
				throw new VBException(13, "Type mismatch");
			}
			return VBInfo.newVBInfo(d, (short)1);
		}
}
