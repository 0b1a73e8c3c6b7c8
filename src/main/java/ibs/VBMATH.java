/*
 * Computes the numeric built-in functions of a Basic-style runtime: trigonometry, absolute value,
 * square root, exponent, logarithm, sign, truncation and rounding, and random numbers. Each method
 * except the no-argument RND takes one or two VBInfo values and returns a new VBInfo. It reads its
 * input either as a double through VBString.get_db or by switching on VBInfo.VBDataTrueType. ABS,
 * INT, FIX and both ROUND overloads repeat one staged string parser for V_STR input. Failures are
 * raised as VBException with a Basic error number (5, 13, 91 or 94). The only shared state is the
 * generator in VBMISC.random, which the RND overloads read.
 */
package ibs;

import java.util.Date;
import java.util.Random;

import sunw.io.Serializable;

/**
 * This class contains the applet real mathematical functions implementation
 */

public class VBMATH implements Serializable
{  // trigonometric functions implementation

  /**
   * Any type that get_db can turn into a double is accepted, and the value goes to Math.sin as
   * radians. Values beyond plus or minus 2147483647 raise error 5. NaN passes the bound check
   * because both comparisons are false for it, so the result is NaN.
   */
  public static VBInfo SIN( VBInfo a1 ) throws VBException
  {
    double alpha = VBString.get_db( a1 );
    if ( alpha < -Integer.MAX_VALUE || alpha > Integer.MAX_VALUE )
      throw new VBException( 5, "Invalid procedure call or argument" +
                             ": 'sin'" );

    return VBInfo.newVBInfo( Math.sin(alpha) );
  }

  /**
   * Uses the same plus or minus 2147483647 guard as SIN, and NaN passes it in the same way.
   */
  public static VBInfo COS( VBInfo a1 ) throws VBException
  {
    double alpha = VBString.get_db( a1 );
    if ( alpha < -Integer.MAX_VALUE || alpha > Integer.MAX_VALUE )
      throw new VBException( 5, "Invalid procedure call or argument" +
                             ": 'cos'" );

    return VBInfo.newVBInfo( Math.cos(alpha) );
  }

  /**
   * Only the magnitude bound is checked, so inputs near an odd multiple of pi/2 return very large
   * finite values instead of raising an error.
   */
  public static VBInfo TAN( VBInfo a1 ) throws VBException
  {
    double alpha = VBString.get_db( a1 );
    if ( alpha < -Integer.MAX_VALUE || alpha > Integer.MAX_VALUE )
      throw new VBException( 5, "Invalid procedure call or argument" +
                             ": 'tan" );

    return VBInfo.newVBInfo( Math.tan(alpha) );
  }

  /**
   * Has no range check, because Math.atan accepts any double and returns a value between -pi/2 and
   * pi/2.
   */
  public static VBInfo ATN( VBInfo a1 ) throws VBException
  {
    return VBInfo.newVBInfo( Math.atan( VBString.get_db( a1 ) ) );
  }

  /**
   * ABS
   */

  public static VBInfo ABS( VBInfo a1 ) throws VBException
  {
    // This placeholder is replaced in every branch that does not throw, so it is never returned as
    // is.
    VBInfo retVal = VBInfo.newVBInfo();

    // The type code decides how the absolute value is taken; V_NULL and unlisted codes throw.
    switch( VBInfo.VBDataTrueType( a1 ) ) {
      case VBInfo.V_VAR:
        retVal = VBInfo.newVBInfo( VBInfo.getVBInteger(a1) );
        break;

      case VBInfo.V_EPT:
        // V_EPT always yields int 0, whatever the input.
        retVal = VBInfo.newVBInfo( 0 );
        break;

      case VBInfo.V_BYT:
        // Math.abs works on the value promoted to int, and the cast narrows it back so that the
        // result keeps the byte type.
        retVal = VBInfo.newVBInfo( (byte) Math.abs(VBInfo.getVBByte(a1)) );
        break;

      case VBInfo.V_BOL:
      case VBInfo.V_INT:
        // V_BOL shares the V_INT path, and the short cast keeps the result an integer-typed VBInfo
        // instead of an int.
        retVal = VBInfo.newVBInfo( (short) Math.abs(VBInfo.getVBInteger(a1)));
        break;

      case VBInfo.V_LNG:
        retVal = VBInfo.newVBInfo( Math.abs( VBInfo.getVBLong(a1)) );
        break;

      case VBInfo.V_SGL:
        retVal = VBInfo.newVBInfo( Math.abs(VBInfo.getVBSingle(a1)) );
        break;

      case VBInfo.V_DBL:
      case VBInfo.V_CUR:
        // V_CUR is read as a double and comes back as a plain double VBInfo; INT instead passes
        // (short) 1 for this type.
        retVal = VBInfo.newVBInfo( Math.abs(VBInfo.getVBDouble(a1)) );
        break;

      case VBInfo.V_DATE:
        // The result is first built with the three-argument factory and then given its value
        // through VBDateAssign; INT, FIX and both ROUNDs use the same two steps for V_DATE.
        retVal = VBInfo.newVBInfo( 0, (short) 0, (short) 0 );
        VBInfo.VBDateAssign( retVal, Math.abs(VBInfo.getVBDouble(a1)) );
        break;

      case VBInfo.V_STR:
        double alpha = 0;
        String st = VBInfo.getVBString( a1 );
        // A null string gives error 94, Invalid use of Null, the same as V_NULL.
        if ( st == null )
          throw new VBException( 94, "Invalid use of Null: 'Abs(...)'" );

        // Surrounding blanks are trimmed first, so a string of only spaces becomes empty and
        // raises error 13 instead of being read as zero.
        st = st.trim();
        if ( st.compareTo( "" ) == 0 )
          throw new VBException( 13, "Type mismatch" );

        try {  //  catches strings of type: "###" -------------------
          // The first stage uses Java double parsing, which accepts plain decimals, exponent forms
          // such as "1e3" = 1000, and the words "NaN" and "Infinity".
          alpha = new Double( st ).doubleValue();
        }
        catch (Exception ex) {
          // A failed single character such as "$" or "x" goes straight to error 13, which also
          // ensures that the two-character probes below have at least two characters.
          if ( st.length() < 2 )
            throw new VBException( 13, "Type mismatch" );
          try {  //  catches strings of type: "$###" ----------------
            // At most one '$' is removed, from the front or the back: "$12.5" gives 12.5 and "12$"
            // gives 12. The shortened text is kept for the next stage.
            if ( st.charAt(0) == '$' )
              st = st.substring( 1 );
            else if ( st.charAt( st.length() - 1 ) == '$' )
              st = st.substring( 0, st.length()-1 );  // ex. 12$

            alpha = new Double( st ).doubleValue();
          }  // catches doubles
          catch (Exception ex1) {
            try {  //  catches strings of type: "0###" -------------
              // A two-character remainder is read as octal after a leading '&' is dropped: "&7"
              // gives 7, while "&8" fails to parse and becomes error 13.
              if ( st.length() == 2 ) {
                if ( st.charAt(0) == '&' )
                  st = st.substring( 1 );
                alpha = Long.parseLong( st, 8 );
              }
              else if ( ((st.charAt(0) == '-') || (st.charAt(0) == '+')) &&
                         (st.charAt(1) == '$') ) {
                // A sign placed before the '$' moves onto the number: for "-$5", the earlier '$'
                // strip does not fire because the first character is '-', this branch builds "-5",
                // and ABS returns 5.
                if (st.charAt(0)=='-')
                  st = "-" + st.substring( 2 );
                else
                  st = st.substring( 2 );

                alpha = new Double( st ).doubleValue();
              }
              else if ( ((st.charAt(st.length()-1) == '-') ||
                         (st.charAt(st.length()-1) == '+')) &&
                         (st.charAt(st.length()-2) == '$') ) {
                // This handles the mirror form with the sign after a trailing '$': "5$-" becomes
                // "-5". A trailing "+" is simply dropped.
                if (st.charAt(st.length()-1)=='-')
                  st = "-" + st.substring( 0, st.length()-2 );
                else
                  st = st.substring( 0, st.length()-2 );

                alpha = new Double( st ).doubleValue();
              }
              else if ( (st.charAt(0) == '&') && ((st.charAt(1) == 'h') ||
                                                  (st.charAt(1) == 'H')) )
                alpha = Long.parseLong( st.substring( 2 ), 16 );
              else if ( (st.charAt(0) == '&') && ((st.charAt(1) == 'o') ||
                                                  (st.charAt(1) == 'O')) ) {
                // The "&H" branch above reads base 16 and this one reads base 8: "&H1F" gives 31
                // and "&O17" gives 15, each after the two-character prefix is cut off.
                alpha = Long.parseLong( st.substring( 2 ), 8 );
              }
              else
                throw new VBException( 13, "Type mismatch" );  // ! invalid
            } // catches strings of type: "0###"
            catch (Exception ex2) {
              // A failure of any kind in this stage, including index errors on short text and
              // number-format errors, is turned into the same error 13.
              throw new VBException( 13, "Type mismatch" );  // ! invalid
            }
          }
        }

        // A parsed string always produces a double result, whatever its notation; for example,
        // "&H1F" yields 31.0.
        retVal = VBInfo.newVBInfo( Math.abs(alpha) );
        break;

      case VBInfo.V_NULL:
        throw new VBException( 94, "Invalid use of Null: 'Abs(...)'" );

      default:   // all the others are invalid
        // V_OBJ lands here in ABS and gets error 13, whereas INT, FIX and ROUND report it as error
        // 91.
        throw new VBException( 13, "Type mismatch" );
    }

    return ( retVal );
  }

  /**
   * SQR
   */

  public static VBInfo SQR( VBInfo a1 ) throws VBException
  {
    // Zero is allowed and returns 0.0. NaN passes the check because the comparison is false, and
    // Math.sqrt returns NaN for it.
    double alpha = VBString.get_db( a1 );
    if ( alpha < 0 )
      throw new VBException( 5, "Invalid procedure call or argument"+
                             ": 'sqrt'" );

    return VBInfo.newVBInfo( Math.sqrt(alpha) );
  }

  public static VBInfo EXP( VBInfo a1 ) throws VBException
  {
    // There is no range check, so arguments above about 709.78 overflow to Infinity and large
    // negative ones underflow to 0.0.
    return VBInfo.newVBInfo( Math.exp( VBString.get_db( a1 ) ) );
  }

  public static VBInfo LOG( VBInfo a1 ) throws VBException
  {
    double alpha = VBString.get_db( a1 );
    // Zero and all negatives raise error 5. Negative zero compares equal to 0, so it is rejected
    // too.
    if ( alpha < 0 || alpha == 0 )
      throw new VBException( 5, "Invalid procedure call or argument" +
                             ": 'log" );

    return VBInfo.newVBInfo( Math.log(alpha) );
  }

  /**
   * SGN
   */

  public static VBInfo SGN( VBInfo a1 ) throws VBException
  {
    // The result is an int: 1, 0 or -1. NaN fails both comparisons and therefore yields -1.
    double alpha = VBString.get_db( a1 );

    return VBInfo.newVBInfo( (alpha > 0) ? 1 : ((alpha == 0) ? 0 : (-1)) );
  }

  /**
   * INT - like the FIX - returns the integer without changing its values
   *      for e.g. INT of -8.4 is -9
   */
  public static VBInfo INT( VBInfo a1 ) throws VBException
  {
    VBInfo retVal;
    double alpha = 0;

    // Integer-like types return the argument object itself rather than a new VBInfo, so the caller
    // receives the same instance it passed in.
    switch (VBInfo.VBDataTrueType( a1 )) {
    case VBInfo.V_VAR:
    case VBInfo.V_EPT:
    case VBInfo.V_BYT:
    case VBInfo.V_BOL:
    case VBInfo.V_INT:
    case VBInfo.V_LNG:
        retVal = a1;
        break;

    case VBInfo.V_SGL:
        alpha = VBInfo.getVBDouble( a1 );
        // V_SGL keeps single precision; the result is cast back to float.
        retVal = VBInfo.newVBInfo( (float) Math.floor( alpha ));
        break;

    case VBInfo.V_DBL:
        alpha = VBInfo.getVBDouble( a1 );
        retVal = VBInfo.newVBInfo( Math.floor( alpha ));
        break;

    case VBInfo.V_CUR:
        alpha = VBInfo.getVBDouble( a1 );
        // The currency result is built with the two-argument factory and (short) 1, rather than
        // the plain double factory used for V_DBL.
        retVal = VBInfo.newVBInfo( Math.floor( alpha ), (short) 1 );
        break;

    case VBInfo.V_DATE:
        retVal = VBInfo.newVBInfo( 0, (short) 0, (short) 0 );
        alpha = VBInfo.getVBDouble( a1 );
        // The floor applies to the whole serial value, so -1.5 becomes -2 and 3.75 becomes 3.
        VBInfo.VBDateAssign( retVal, Math.floor( alpha ));
        break;

    case VBInfo.V_STR:
        String st = VBInfo.getVBString( a1 );
        if ( st == null )
          throw new VBException( 94, "Invalid use of Null" );

        st = st.trim();
        if ( st.compareTo( "" ) == 0 )
          throw new VBException( 13, "Type mismatch" );

        try {  //  catches strings of type: "###" -------------------
          alpha = new Double( st ).doubleValue();
        }
        catch (Exception ex) {
          if ( st.length() < 2 )
            throw new VBException( 13, "Type mismatch" );
          // Unlike ABS, the '$' strip and the parenthesis strip here happen before the second
          // parse and outside its try, so they apply to every later stage as well.
          if ( st.charAt(0) == '$' )      // $###
            st = st.substring( 1 );
          else if ( st.charAt( st.length() - 1) == '$' )   // ###$
            st = st.substring( 0, st.length() - 1 );

          // Only the parentheses are dropped and the sign of the inner text is kept: "(12.5)"
          // parses as 12.5, and INT gives 12. The length test leaves "()" alone, so it fails later
          // with error 13.
          if ( st.length() > 2 && st.charAt( 0 ) == '(' &&
               st.charAt( st.length() - 1 ) == ')' )  // (###)
            st = st.substring( 1, st.length() - 1 );

          try {  //  catches strings of type: "$###" ----------------
            alpha = new Double( st ).doubleValue();
          }  // catches doubles
          catch (Exception ex1) {
            try {  //  catches strings of type: "0###" -------------
              if ( st.length() == 2 ) {
                if ( st.charAt(0) == '&' )
                  st = st.substring( 1 );
                // As in ABS, a two-character remainder is read as octal, so "&7" gives 7.
                alpha = Long.parseLong( st, 8 );
              }
              else if ( ((st.charAt(0) == '-') || (st.charAt(0) == '+')) &&
                         (st.charAt(1) == '$') ) {
                if( st.charAt(0) == '-' )
                  st = "-" + st.substring( 2 );
                else
                  st = st.substring( 2 );

                alpha = new Double( st ).doubleValue();
              }
              else if( ((st.charAt(st.length()-1) == '-') ||
                        (st.charAt(st.length()-1) == '+')) &&
                        (st.charAt(st.length()-2) == '$')) {
                if( st.charAt(st.length()-1) == '-' )
                  st = "-" + st.substring( 0, st.length()-2 );
                else
                  st = st.substring( 0, st.length()-2 );

                alpha = new Double( st ).doubleValue();
              }
              else if( (st.charAt(0) == '&') && ((st.charAt(1) == 'h') ||
                                                   (st.charAt(1) == 'H')) )
                alpha = Long.parseLong( st.substring( 2 ), 16 );
              else if ( (st.charAt(0) == '&')  && ((st.charAt(1) == 'o') ||
                                                   (st.charAt(1) == 'O')) )
                alpha = Long.parseLong( st.substring( 2 ), 8 );
              else if ( st.toLowerCase().compareTo( "false" ) == 0 )
                alpha = 0;
              else if ( st.toLowerCase().compareTo( "true" ) == 0 )
                alpha = -1;
              else
                throw new VBException( 13, "Type mismatch" );
            } // catches strings of type: "0###"
            catch (Exception ex2) {
              // The text forms "false" and "true", in any letter case, are accepted here before
              // this fallback and map to 0 and -1; ABS rejects them.
              throw new VBException( 13, "Type mismatch" );
            }
          }
        }

        // String input always comes back as a double: "-8.4" gives -9.0, and "true" gives -1.0.
        retVal = VBInfo.newVBInfo( Math.floor( alpha ));
        break;

      case VBInfo.V_NULL:
        throw new VBException( 94, "Invalid use of Null" );

      // An object operand is reported as error 91, separately from the error 13 that the default
      // case gives for other unsupported types.
      case VBInfo.V_OBJ:
        throw new VBException( 91, "Object variable or With block" +
                               " variable not set" );

      default:   // all the others are invalid
        throw new VBException( 13, "Type mismatch" );
    }

    return retVal;
  }

  /**
   * FIX - like the INT - returns the integer without changing its values
   *      for e.g. FIX of -8.4 is -8
   */
  public static VBInfo FIX( VBInfo a1 ) throws VBException
  {
    VBInfo retVal;
    double alpha = 0;

    switch (VBInfo.VBDataTrueType( a1 )) {
    case VBInfo.V_VAR:
    case VBInfo.V_EPT:
    case VBInfo.V_BYT:
    case VBInfo.V_BOL:
    case VBInfo.V_INT:
    case VBInfo.V_LNG:
    case VBInfo.V_SGL:
    case VBInfo.V_DBL:
    case VBInfo.V_CUR:
         // Every numeric type, including the integer ones, is read as a double, so FIX always
         // returns a double VBInfo, whereas INT hands integer types back untouched.
         alpha = VBInfo.getVBDouble( a1 );
         // Positive values take the floor and all others take the ceiling, so the value moves
         // toward zero: 8.7 gives 8.0 and -8.4 gives -8.0.
         if( alpha > 0 ) // get the lower bound of it number
            retVal = VBInfo.newVBInfo( Math.floor( alpha ));
         else         // get the upper bound of it number
            retVal = VBInfo.newVBInfo( Math.ceil( alpha ));
         break;

    case VBInfo.V_DATE:
         retVal = VBInfo.newVBInfo( 0, (short) 0, (short) 0 );
         alpha = VBInfo.getVBDouble( a1 );
         // The date case takes the floor for every sign, so a serial of -1.5 becomes -2, while the
         // numeric branch above would give -1.
         VBInfo.VBDateAssign( retVal, Math.floor( alpha ));
         break;

    case VBInfo.V_STR:
        String st = VBInfo.getVBString( a1 );
        if ( st == null )
          throw new VBException( 94, "Invalid use of Null" );

        st = st.trim();
        if ( st.compareTo( "" ) == 0 )
          throw new VBException( 13, "Type mismatch" );

        // String parsing uses INT's stages, including the '$' and parenthesis stripping and the
        // "true"/"false" words.
        try {  //  catches strings of type: "###" -------------------
          alpha = new Double( st ).doubleValue();
        }
        catch (Exception ex) {
          if ( st.length() < 2 )
            throw new VBException( 13, "Type mismatch" );
          if ( st.charAt(0) == '$' )      // $###
            st = st.substring( 1 );
          else if ( st.charAt( st.length() - 1) == '$' )   // ###$
            st = st.substring( 0, st.length() - 1 );

          if ( st.length() > 2 && st.charAt( 0 ) == '(' &&
               st.charAt( st.length() - 1 ) == ')' )  // (###)
            st = st.substring( 1, st.length() - 1 );

          try {  //  catches strings of type: "$###" ----------------
            alpha = new Double( st ).doubleValue();
          }  // catches doubles
          catch (Exception ex1) {
            try {  //  catches strings of type: "0###" -------------
              if ( st.length() == 2 ) {
                if ( st.charAt(0) == '&' )
                  st = st.substring( 1 );
                alpha = Long.parseLong( st, 8 );
              }
              else if ( ((st.charAt(0) == '-') || (st.charAt(0) == '+')) &&
                         (st.charAt(1) == '$') ) {
                if( st.charAt(0) == '-' )
                  st = "-" + st.substring( 2 );
                else
                  st = st.substring( 2 );

                alpha = new Double( st ).doubleValue();
              }
              else if( ((st.charAt(st.length()-1) == '-') ||
                        (st.charAt(st.length()-1) == '+')) &&
                        (st.charAt(st.length()-2) == '$')) {
                if( st.charAt(st.length()-1) == '-' )
                  st = "-" + st.substring( 0, st.length()-2 );
                else
                  st = st.substring( 0, st.length()-2 );

                alpha = new Double( st ).doubleValue();
              }
              else if( (st.charAt(0) == '&') && ((st.charAt(1) == 'h') ||
                                                   (st.charAt(1) == 'H')) )
                alpha = Long.parseLong( st.substring( 2 ), 16 );
              else if ( (st.charAt(0) == '&')  && ((st.charAt(1) == 'o') ||
                                                   (st.charAt(1) == 'O')) )
                alpha = Long.parseLong( st.substring( 2 ), 8 );
              else if ( st.toLowerCase().compareTo( "false" ) == 0 )
                alpha = 0;
              else if ( st.toLowerCase().compareTo( "true" ) == 0 )
                alpha = -1;
              else
                throw new VBException( 13, "Type mismatch" );
            } // catches strings of type: "0###"
            catch (Exception ex2) {
              throw new VBException( 13, "Type mismatch" );
            }
          }
        }

        // The parsed value is truncated toward zero with the same rule as the numeric branch:
        // "true" gives -1.0 and "-$3.9" gives -3.0.
        if( alpha > 0 ) // get the lower bound of it number
           retVal = VBInfo.newVBInfo( Math.floor( alpha ));
        else         // get the upper bound of it number
           retVal = VBInfo.newVBInfo( Math.ceil( alpha ));
        break;

      case VBInfo.V_NULL:
        throw new VBException( 94, "Invalid use of Null" );

      case VBInfo.V_OBJ:
        throw new VBException( 91, "Object variable or With block" +
                               " variable not set" );

      default:   // all the others are invalid
        throw new VBException( 13, "Type mismatch" );
    }

    return retVal;
  }

  /**
   * RANDOM NUMBER GENERATOR functions
   */

  public static VBInfo RND() throws VBException   //  -------------------
  {
    // The generator that RANDOMIZE seeds gives a value in [0, 1), narrowed to float.
    return VBInfo.newVBInfo( (float)VBMISC.random.nextDouble() );
  }

  public static VBInfo RND( VBInfo a1 ) throws VBException
  {
    // The argument is rounded to an int before it is inspected, so -2.6 counts as -3 and 0.4
    // counts as 0.
    int alpha = (int) Math.round(VBString.get_db( a1 ));
    Random rnd = new Random();
    float tmp;

    // A negative argument seeds a fresh Random with that number and returns its first float, so
    // the same negative argument gives the same value on every call, independently of the shared
    // generator.
    if( alpha < 0 ) {
      rnd.setSeed( alpha );
      tmp = rnd.nextFloat();
    }
    else if ( alpha == 0 ) {
      // For zero and for positive arguments, the returned value comes from the shared
      // VBMISC.random, as in RND(), and not from the local rnd.
      rnd.setSeed ( (new Date()).getTime() );
      tmp = (float) VBMISC.random.nextDouble();
    }
    else {
      rnd.setSeed ( alpha + (int) Math.random() );
      tmp = (float) VBMISC.random.nextDouble();
    }

    return VBInfo.newVBInfo( tmp );
  }

  /**
   * roundings
   */
  public static VBInfo ROUND( VBInfo a1 ) throws VBException
  {
    double alpha = 0;
    VBInfo retVal;

    switch ( VBInfo.VBDataTrueType( a1 ))
    {
      case VBInfo.V_VAR:
      case VBInfo.V_EPT:
      case VBInfo.V_BYT:
      case VBInfo.V_BOL:
      case VBInfo.V_INT:
      case VBInfo.V_LNG:
      case VBInfo.V_SGL:
      case VBInfo.V_DBL:
      case VBInfo.V_CUR:
          alpha = VBInfo.getVBDouble( a1 );
          // Math.round rounds halves upward (2.5 gives 3 and -2.5 gives -2) and turns NaN into 0.
          // The long result is then wrapped as a double, for example 3.0.
          retVal = VBInfo.newVBInfo( (double) Math.round( alpha ));
          break;

      case VBInfo.V_DATE:
          retVal = VBInfo.newVBInfo( 0, (short) 0, (short) 0 );
          alpha = VBInfo.getVBDouble( a1 );
          // The date serial is rounded to a whole number with the same half-up rule before it is
          // assigned.
          VBInfo.VBDateAssign( retVal, Math.round( alpha ));
          break;

      case VBInfo.V_STR:
        String st = VBInfo.getVBString( a1 );
        if ( st == null )
          throw new VBException( 94, "Invalid use of Null" );

        st = st.trim();
        if ( st.compareTo( "" ) == 0 )
          throw new VBException( 13, "Type mismatch" );

        // String parsing repeats INT's stages, including parentheses and the "true"/"false" words.
        try {  //  catches strings of type: "###" -------------------
          alpha = new Double( st ).doubleValue();
        }
        catch (Exception ex) {
          if ( st.length() < 2 )
            throw new VBException( 13, "Type mismatch" );
          if ( st.charAt(0) == '$' )      // $###
            st = st.substring( 1 );
          else if ( st.charAt( st.length() - 1) == '$' )   // ###$
            st = st.substring( 0, st.length() - 1 );

          if ( st.length() > 2 && st.charAt( 0 ) == '(' &&
               st.charAt( st.length() - 1 ) == ')' )  // (###)
            st = st.substring( 1, st.length() - 1 );

          try {  //  catches strings of type: "$###" ----------------
            alpha = new Double( st ).doubleValue();
          }  // catches doubles
          catch (Exception ex1) {
            try {  //  catches strings of type: "0###" -------------
              if ( st.length() == 2 ) {
                if ( st.charAt(0) == '&' )
                  st = st.substring( 1 );
                alpha = Long.parseLong( st, 8 );
              }
              else if ( ((st.charAt(0) == '-') || (st.charAt(0) == '+')) &&
                         (st.charAt(1) == '$') ) {
                if( st.charAt(0) == '-' )
                  st = "-" + st.substring( 2 );
                else
                  st = st.substring( 2 );

                alpha = new Double( st ).doubleValue();
              }
              else if( ((st.charAt(st.length()-1) == '-') ||
                        (st.charAt(st.length()-1) == '+')) &&
                        (st.charAt(st.length()-2) == '$')) {
                if( st.charAt(st.length()-1) == '-' )
                  st = "-" + st.substring( 0, st.length()-2 );
                else
                  st = st.substring( 0, st.length()-2 );

                alpha = new Double( st ).doubleValue();
              }
              else if( (st.charAt(0) == '&') && ((st.charAt(1) == 'h') ||
                                                   (st.charAt(1) == 'H')) )
                alpha = Long.parseLong( st.substring( 2 ), 16 );
              else if ( (st.charAt(0) == '&')  && ((st.charAt(1) == 'o') ||
                                                   (st.charAt(1) == 'O')) )
                alpha = Long.parseLong( st.substring( 2 ), 8 );
              else if ( st.toLowerCase().compareTo( "false" ) == 0 )
                alpha = 0;
              else if ( st.toLowerCase().compareTo( "true" ) == 0 )
                alpha = -1;
              else
                throw new VBException( 13, "Type mismatch" );
            } // catches strings of type: "0###"
            catch (Exception ex2) {
              throw new VBException( 13, "Type mismatch" );
            }
          }
        }

          // Parsed text is rounded like numbers are: "(2.5)" becomes 2.5 and then 3.0, and "true"
          // becomes -1.0.
          retVal = VBInfo.newVBInfo( (double) Math.round( alpha ));
          break;

      case VBInfo.V_NULL:
          throw new VBException( 94, "Invalid use of Null" );

      case VBInfo.V_OBJ:
          throw new VBException( 91, "Object variable or With block" +
                                 " variable not set" );

      default:   // all the others are invalid
          throw new VBException( 13, "Type mismatch" );
    }

    return retVal;
  }

  public static VBInfo ROUND( VBInfo a1, VBInfo a2 ) throws VBException
  {
    double alpha = 0;
    VBInfo retVal;

    String str = "";
    int pos;

    // The digit count is itself rounded (2.6 counts as 3) and must lie in 0 to 17. It is checked
    // before the type switch, so a bad count raises error 5 even when a1 is Null or an object.
    int noOfDigits = (int) Math.round( VBString.get_db( a2 ));
    if( noOfDigits > 17 || noOfDigits < 0 )
           throw new VBException( 5, "Invalid procedure call or argument" +
                                                 ": 'round'" );

    double tmp;

    switch ( VBInfo.VBDataTrueType( a1 ))
    {
      case VBInfo.V_VAR:
      case VBInfo.V_EPT:
      case VBInfo.V_BYT:
      case VBInfo.V_BOL:
      case VBInfo.V_INT:
      case VBInfo.V_LNG:
      case VBInfo.V_SGL:
      case VBInfo.V_DBL:
      case VBInfo.V_CUR:
        alpha = VBInfo.getVBDouble( a1 );
        // Math.round's long is wrapped as a double, as the one-argument ROUND wraps its result.
        if( noOfDigits == 0 )
        {
           retVal = VBInfo.newVBInfo( (double) Math.round( alpha ));
           break;
        }
        str = Double.toString(alpha);

        pos = str.indexOf( '.' );
        if( pos != -1 ) {
           // With one or more digits, the rounding is done by VBFORMAT.round, and its double
           // result is wrapped as a double VBInfo.
           tmp = VBFORMAT.round( alpha, noOfDigits );

           retVal = VBInfo.newVBInfo( tmp );
           break;
        }

        // Every finite value is printed with a '.', in E notation too ("1.23E-4"), so only NaN and
        // the infinities get here, and they come back unchanged.
        retVal = VBInfo.newVBInfo( alpha );
        break;


      case VBInfo.V_DATE:
        retVal = VBInfo.newVBInfo( 0, (short) 0, (short) 0 );
        alpha = VBInfo.getVBDouble( a1 );
        if( noOfDigits == 0 )
        {
           // With zero digits, a date serial is rounded half up to a whole number, as in the
           // one-argument ROUND.
           VBInfo.VBDateAssign( retVal, Math.round( alpha ));
           break;
        }
        str = Double.toString(alpha);

        pos = str.indexOf( '.' );
        if( pos != -1 ) {
           tmp = VBFORMAT.round( alpha, noOfDigits );

           VBInfo.VBDateAssign( retVal, tmp);
           break;
        }

        // As with numbers, only NaN or infinite serials reach this point, and they are assigned
        // unchanged.
        VBInfo.VBDateAssign( retVal, alpha );

        break;

      case VBInfo.V_STR:
        String st = VBInfo.getVBString( a1 );
        if ( st == null )
          throw new VBException( 94, "Invalid use of Null" );

        st = st.trim();
        if ( st.compareTo( "" ) == 0 )
          throw new VBException( 13, "Type mismatch" );

        // This parser strips '$' and parentheses like INT's but has no "true"/"false" case, so
        // "True" raises error 13 here although the one-argument ROUND accepts it.
        try {  //  catches strings of type: "###" -------------------
          alpha = new Double( st ).doubleValue();
        }
        catch (Exception ex) {
          if ( st.length() < 2 )
            throw new VBException( 13, "Type mismatch" );
          if ( st.charAt(0) == '$' )      // $###
            st = st.substring( 1 );
          else if ( st.charAt( st.length() - 1) == '$' )   // ###$
            st = st.substring( 0, st.length() - 1 );

          if ( st.length() > 2 && st.charAt( 0 ) == '(' &&
               st.charAt( st.length() - 1 ) == ')' )  // (###)
            st = st.substring( 1, st.length() - 1 );

          try {  //  catches strings of type: "$###" ----------------
            alpha = new Double( st ).doubleValue();
          }  // catches doubles
          catch (Exception ex1) {
            try {  //  catches strings of type: "0###" -------------
              if ( st.length() == 2 ) {
                if ( st.charAt(0) == '&' )
                  st = st.substring( 1 );
                alpha = Long.parseLong( st, 8 );
              }
              else if ( ((st.charAt(0) == '-') || (st.charAt(0) == '+')) &&
                         (st.charAt(1) == '$') ) {
                if( st.charAt(0) == '-' )
                  st = "-" + st.substring( 2 );
                else
                  st = st.substring( 2 );

                alpha = new Double( st ).doubleValue();
              }
              else if( ((st.charAt(st.length()-1) == '-') ||
                        (st.charAt(st.length()-1) == '+')) &&
                        (st.charAt(st.length()-2) == '$')) {
                if( st.charAt(st.length()-1) == '-' )
                  st = "-" + st.substring( 0, st.length()-2 );
                else
                  st = st.substring( 0, st.length()-2 );

                alpha = new Double( st ).doubleValue();
              }
              else if( (st.charAt(0) == '&') && ((st.charAt(1) == 'h') ||
                                                   (st.charAt(1) == 'H')) )
                alpha = Long.parseLong( st.substring( 2 ), 16 );
              else if ( (st.charAt(0) == '&')  && ((st.charAt(1) == 'o') ||
                                                   (st.charAt(1) == 'O')) )
                alpha = Long.parseLong( st.substring( 2 ), 8 );
              else
                throw new VBException( 13, "Type mismatch" );
            } // catches strings of type: "0###"
            catch (Exception ex2) {
              throw new VBException( 13, "Type mismatch" );
            }
          }
        }

      // After parsing, the text follows the numeric branch's three outcomes: zero digits rounds
      // half up, finite values go to VBFORMAT.round, and anything else is kept.
      if( noOfDigits == 0 )
      {
         retVal = VBInfo.newVBInfo( (double) Math.round( alpha ));
         break;
      }
      str = Double.toString(alpha);

      pos = str.indexOf( '.' );
      if( pos != -1 ) {
         tmp = VBFORMAT.round( alpha, noOfDigits );

         retVal = VBInfo.newVBInfo( tmp );
         break;
      }

          // Text such as "NaN" or "Infinity" parses without a '.', so it arrives here and is
          // returned unchanged as a double.
          retVal = VBInfo.newVBInfo( alpha );
          break;

        case VBInfo.V_NULL:
              throw new VBException( 94, "Invalid use of Null" );

         case VBInfo.V_OBJ:
              throw new VBException( 91, "Object variable or With block" +
                               " variable not set" );

         default:   // all the others are invalid
              throw new VBException( 13, "Type mismatch" );
      }

      return retVal;
    }
}
