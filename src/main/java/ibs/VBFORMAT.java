/*
 * Turns a value into display text in the manner of VB's FormatNumber, FormatCurrency and
 * FormatPercent: a fixed count of decimals, an optional leading zero, commas every three integer
 * digits and optional parentheses for negatives. Each public entry point rejects null arguments,
 * reads and range-checks the decimal count and three flags, then switches on the expression's
 * subtype to one of five package-level overloads of the same name, taking String, short, int,
 * float or double. The String overloads first parse VB literal text such as &H hex, &O octal, a
 * leading dollar sign or a trailing sign; the float and double overloads round through round() and
 * rewrite any E notation as plain digits. Every overload then builds the result from separate
 * pieces: fraction text, unsigned integer digits, optional grouping, the sign, and finally the
 * dollar or percent sign and parentheses. The class has no fields, so calls share no state and can
 * run in any order.
 */
package ibs;

import sunw.io.Serializable;

public class VBFORMAT implements Serializable
{

 /**
  * The value rounded half away from zero to the digits shown, before its text is built, so that
  * a rounded-up 9 carries into the digits before it and into the integer part.
  */
 static double round(double value, int digits)
  {
    // Going through String.valueOf scales the shortest decimal text of the double rather than its
    // exact binary value, so round(2.675, 2) gives 2.68 and not 2.67. A negative zero comes back
    // as 0.0, since BigDecimal keeps no sign on zero, and a NaN or infinite value makes the
    // BigDecimal constructor throw NumberFormatException.
    return new java.math.BigDecimal(String.valueOf(value)).setScale(digits, java.math.RoundingMode.HALF_UP).doubleValue();
  }

 /**
  * Any argument of true type V_NULL is rejected with error 97 before any value is read. The decimal
  * count and the three flags are then read with getVBInteger and range-checked, and passed on with
  * the expression. The overload's text is wrapped back into a VBInfo.
  */
 public static VBInfo FORMATNUMBER(VBInfo Expression, VBInfo NumDigitsAfterDecimal, VBInfo IncludeLeadingDigit, VBInfo UseParensForNegNumbers, VBInfo GroupDigits) throws VBException 
 
  {
  // Receives the overload's text; every case of the switch below, including default, assigns it,
  // so a string always reaches newVBInfo.
  String    StringData   = null;
  // The count and the flags are read through getVBInteger straight into shorts and widen to int
  // when passed as the overloads' parameters.
  short     NumDecimals  = 0,
	    UseParens    = 0,
	    GroupDigits1 = 0,
	    IncLeadinD   = 0;

	   if ( VBInfo.VBDataTrueType(Expression)              == VBInfo.V_NULL	)
    	   throw new VBException( 97 , "Invalid use of Null." );
           if ( VBInfo.VBDataTrueType(NumDigitsAfterDecimal)   == VBInfo.V_NULL	)
    	   throw new VBException( 97 , "Invalid use of Null." );
           if ( VBInfo.VBDataTrueType(IncludeLeadingDigit)     == VBInfo.V_NULL	)
    	   throw new VBException( 97 , "Invalid use of Null." );
           if ( VBInfo.VBDataTrueType(UseParensForNegNumbers)  == VBInfo.V_NULL	)
    	   throw new VBException( 97 , "Invalid use of Null." );
           if ( VBInfo.VBDataTrueType(GroupDigits)             == VBInfo.V_NULL	)
    	   throw new VBException( 97 , "Invalid use of Null." );
/**
 *
 * Default number of digits after decimal is 2 if -1,
 * more than 200 digits is cut down to 200.
 * The flags must be 0, -1 or -2.
 *
 **/
       NumDecimals =     VBInfo.getVBInteger(NumDigitsAfterDecimal);
       // With this default a value such as 3.14159 shows as '3.14'; an explicit 0, by contrast,
       // drops the point and the fraction entirely.
       if ( NumDecimals == -1 )
          {
          NumDecimals = 2;
	  }
       else if(( NumDecimals == Integer.MAX_VALUE) || (NumDecimals == Integer.MIN_VALUE) )
	{
          throw new VBException( 98 , "Overflow." );
	}
        else
	   {
           if ( NumDecimals > 200 )
              {
	      NumDecimals = 200;
              }
	   else if ( NumDecimals < -1 )
		{
		// Any other negative count, such as -3, is refused with error 99, so after this block the
		// overloads only ever receive a count from 0 to 200.
		throw new VBException( 99, "Invalid procedure call or argument." );
		}
           }

       IncLeadinD =     VBInfo.getVBInteger(IncludeLeadingDigit);
       // The non-short-circuit | evaluates both comparisons; together they admit only 0, -1 and
       // -2. The overloads that read this flag compare it only with zero, so -1 and -2 both print
       // a leading '0' before a fraction.
       if (	(IncLeadinD > 0) 				|
	        (IncLeadinD < -2)			)
	{
        throw new VBException( 99, "Invalid procedure call or argument" );
	}

       // Of the three admitted values only -1 turns a leading minus into parentheses; 0 and -2
       // both keep the minus sign.
       UseParens =      VBInfo.getVBInteger(UseParensForNegNumbers);
       if (	(UseParens > 0) 				| 
	        (UseParens < -2)			)
	{
        throw new VBException( 99, "Invalid procedure call or argument" );
	}

       // Both -1 and -2 insert a comma every three integer digits; 0 leaves the integer digits
       // unbroken however long they are.
       GroupDigits1 =    VBInfo.getVBInteger(GroupDigits);
       if (	(GroupDigits1 > 0) 				| 
	        (GroupDigits1 < -2)			)
	{
        throw new VBException( 99, "Invalid procedure call or argument" );
	}
/**
 *
 * Format according to the data type of the expression
 *
 */
    switch ( VBInfo.VBDataTrueType(Expression) )
	{
	  // The getter used for each subtype decides, by its Java type, which overload is chosen.
	  // getVBInteger's result fits a short without a cast, so an Integer goes to an integer
	  // overload and prints exact digits followed by zero-filled decimals.
	  case	VBInfo.V_INT:	// Integer
		StringData = FORMATNUMBER( VBInfo.getVBInteger(Expression) ,
				     NumDecimals	,
				     IncLeadinD		,
				     UseParens		,
				     GroupDigits1	);
            break;

	  case	VBInfo.V_LNG:	// Long
		StringData = FORMATNUMBER( VBInfo.getVBLong(Expression)    ,
				     NumDecimals	,
				     IncLeadinD		,
				     UseParens		,
				     GroupDigits1	);
            break;

	  case	VBInfo.V_SGL:	// Single
		StringData = FORMATNUMBER( VBInfo.getVBSingle(Expression)  ,
				     NumDecimals	,
				     IncLeadinD		,
				     UseParens		,
				     GroupDigits1	);
            break;
          // Double, Currency and Date share the getVBDouble read, so a Date is formatted as
          // whatever double that getter returns for it.
          case  VBInfo.V_DBL:
          case	VBInfo.V_CUR:
          case  VBInfo.V_DATE:
		StringData = FORMATNUMBER( VBInfo.getVBDouble(Expression)  ,
				     NumDecimals	,
				     IncLeadinD		,
				     UseParens		,
				     GroupDigits1	);
            break;


	  // Text goes to the String overload, the only one that parses literals and can raise error 13
	  // for text that is not a number.
	  case	VBInfo.V_STR:	// String
		StringData = FORMATNUMBER( VBInfo.getVBString(Expression)  ,
				     NumDecimals	,
				     IncLeadinD		,
				     UseParens		,
				     GroupDigits1	);
            break;

	  // Subtypes without a case of their own are converted with getVBDouble and take the double
	  // path.
	  default:
		StringData = FORMATNUMBER( VBInfo.getVBDouble(Expression)  ,
				     NumDecimals	,
				     IncLeadinD		,
				     UseParens		,
				     GroupDigits1	);
            break;
	  }

 
  return VBInfo.newVBInfo( StringData );
  
 } 



   /**
    * Parses VB numeric text and then formats it. After trimming, the text is expected to hold at
    * least one character, since the first character is read before any length test. That character
    * picks the parse: &H or &O digits become a decimal long, a leading $ is skipped along with any
    * spaces after it, a sign, digit or point starts a plain number, and anything else is left as
    * it is for the number parse, which then fails with error 13.
    */
   static String FORMATNUMBER(String StringData,int NumDigitsAfter,int IncludeLeadingDigit, int UseParensForNegNumbers, int GroupDigits) throws VBException{

    // DoubleData keeps 0.0 unless the text had a point or a lowercase e. The later magnitude and
    // sign tests read it, so for whole-number, hex and octal input they see zero: '0' with two
    // decimals keeps its built '0' and shows '0.00' even when the leading-digit flag is 0.
    double      DoubleData = 0.0;
    // negative is set by a leading minus or by one moved there from the end, positive by a leading
    // plus; Decimal and Exponent choose between the long parse and the double parse further down.
    boolean	Decimal	   = false,
		Exponent   = false,
		negative   = false,
		positive   = false;
    int		point      = 0;
    // string is the result under construction, FraStrBuf the point plus fraction digits, NumStrBuf
    // the comma-grouped integer digits and null when no grouping happens, and StringBuff the
    // cleaned input characters.
    StringBuffer string     = null,
		FraStrBuf  = null,
                NumStrBuf  = null,
		StringBuff = new StringBuffer();
    // Trimming first lets the trailing-sign tests see the real last symbol, so '12- ' is treated
    // the same as '12-'.
    StringData = StringData.trim();
    int		StrLen     = StringData.length();
    char	CharArray[] = new char[StrLen];

       	StringData.getChars( 0, StrLen, CharArray, 0 );
	// Hex and octal literals are turned into decimal long text and bypass the long and double
	// parse below, so '&H1F' becomes '31' and '&O17' becomes '15'.
	if ( CharArray[0] == '&' )
    	{
	   if ( CharArray[1] == 'H' )
	   {
		for ( int m = 2; m < StrLen; m++ )
		    StringBuff.append( CharArray[m] );
		try {
		    // Long.parseLong with radix 16 also takes lowercase digits, so '&Hff' gives '255'; a
		    // character that is no hex digit raises error 13.
		    StringData = String.valueOf( Long.parseLong( StringBuff.toString(), 16 ) );
	    		}
		catch ( NumberFormatException e )
	    		{
            	    		throw new VBException( 13, "TYPE MISMATCH." );
            		}
	    }
	   else if ( CharArray[1] == 'O' )
	    {
	for ( int m = 2; m < StrLen; m++ )
	    StringBuff.append( CharArray[m] );
	try {
	    // Only digits 0 to 7 are valid here, so '&O8' fails the octal parse and raises error 13.
	    StringData = String.valueOf(Long.parseLong(StringBuff.toString(),8));
	    }
	catch(NumberFormatException e)
	    {
            throw new VBException( 13, "TYPE MISMATCH." );
	    }
	    }
    	}
	else
	{
	// The dollar branch skips the $ and the spaces after it, then cleans the rest as the
	// plain-number branch does; '$ 1,234.50' collects as '1234.50'.
	if( CharArray[0]== '$' )
    	{
   	int i=0;

    		do

      		i++;
      		while ((CharArray[i]==' ')&&(i<StrLen));

    		if (i==StrLen)
      			StringBuff.append("$");
    		// Only a sign, digit or point may follow the dollar and its spaces; otherwise
    		// StringData keeps the trimmed original, so '$abc' reaches Long.parseLong unchanged
    		// and raises error 13.
    		if (((CharArray[i] == '+') || (CharArray[i] == '-')) || (Character.isDigit(CharArray[i])) || (CharArray[i] == '.' ))
		{ 	
      			StringBuff.append(CharArray[i]);
      			// n keeps the position of the first significant character, so its sign or point
      			// can still be recorded after i has moved past spaces that follow a sign, as in
      			// '$- 12', which collects as '-12'.
      			int n=i;
	      		if ((CharArray[i] == '+') || (CharArray[i] == '-'))
		{
	      			do
				{
		  			i++;
		        		}
		  		while ((CharArray[i]==' ') && (i<StrLen));
        	}
      			else
		{
	        		i++;
		}
      		if ((CharArray[n] == '-'))
		{   		
			negative = true;
        		}
      		if ((CharArray[n]) == '+')
		{ 		
			positive = true;
        		}
      		if ((CharArray[n])=='.')
		{ 
			Decimal = true;
        		}
      		// Each later character is copied except a comma that follows a digit, which is dropped
      		// as a thousands separator unless an 'e' is already in the buffer; so '1,234' collects
      		// as '1234'.
      		for ( int m = i; m < StrLen; m++ )
		{
	     		if ( CharArray[m] == '.' )
			{ 		
				Decimal = true;
		  		}
			if ( CharArray[m] == 'e' )
				Exponent = true;
				if((CharArray[m]==',' )&&(Character.isDigit(CharArray[m-1])))
          	{
		if(StringBuff.toString().indexOf("e",0)!=-1 )
			StringBuff.append(CharArray[m]);
          		}
	  		else
			{ 
				StringBuff.append(CharArray[m]);
			}
        	}
      		// A trailing minus moves to the front: the buffer '12-' from '$12-' becomes '-12-' and
      		// its last character is cut, leaving '-12' with negative set. The move is skipped when
      		// a leading minus was already read.
      		if  ((CharArray[StrLen-1] == '-') && (negative == false))
	{
				negative = true;
				StringData = StringBuff.insert(0,'-').toString();
				StringData = StringData.substring(0,StringData.length()-1);

	  	}
      		else if (  (CharArray[StrLen-1]=='+')&&(positive==false) )
	{
			StringData = StringBuff.toString();
			StringData = StringData.substring(0,StringData.length()-1);

	  	}
      		else
	{
			StringData = StringBuff.toString();

	  	}
    	}
    	}
	else if (((CharArray[ 0 ]) == '+') || ((CharArray[ 0 ]) == '-')|| (Character.isDigit(CharArray[0])) || (CharArray[0] == '.' ))
    	{
      		StringBuff.append(CharArray[0]);
		int i=0;
	 	if (((CharArray[0] == '+') || (CharArray[0] == '-')))
        	{
	  		do
             		i++;
	  		while ((CharArray[i]==' ') && (i<StrLen));
        	}
      		else
        		i++;
      		if ((CharArray[0]) == '-')
		{      	
			negative = true;
        		}
      		if ((CharArray[0]) == '+')
		{ 		
			positive = true;
        		}
      		// A leading point, as in '.75', marks the value as decimal before the loop starts at
      		// the second character.
      		if ((CharArray[0]) == '.')
		{ 
			Decimal = true;
        		}
      		// '2.5e3' sets both Decimal and Exponent and is copied unchanged, so it is read as the
      		// double 2500.0; a comma after a digit survives only once an 'e' has been copied.
      		for ( int m = i; m < StrLen; m++ )
        	{
	        	if ( CharArray[m] == '.' )
			Decimal = true;
	  		else if ( CharArray[m] == 'e' )
		{
	     			Exponent = true;
	  		}
			if((CharArray[m]==',') &&(Character.isDigit(CharArray[m-1])))
          	{
			if(StringBuff.toString().indexOf("e",0)!=-1 )
			StringBuff.append(CharArray[m]);
          		}
	  		else
			{ 
				StringBuff.append( CharArray[m] );
			}
        	}
       		// The same trailing-sign rule as in the dollar branch applies: '7.5-' collects as
       		// '7.5-', gains a leading minus and loses the last one, giving '-7.5'.
       		if ( ((CharArray[ StrLen - 1 ] ) == '-' ) && ( negative == false ))
		{
	     		negative = true;
	     		StringData = StringBuff.insert( 0, '-' ).toString();
	     		StringData = StringData.substring( 0, StringData.length() - 1 );
	  		}
 	  		else if ((CharArray[StrLen-1]=='+') && (positive==false))
		{
	     		StringData = StringBuff.toString();
	     		StringData = StringData.substring(0,StringData.length()-1);
	  		}
		else
		{
	     		StringData = StringBuff.toString();
	  		}
    	}

    	// Text without a point or lowercase e is read as a long, so large whole numbers keep every
    	// digit; a leading '+' is removed first, e.g. '+0042' becomes '0042'.
    	String trim = StringData.trim();
    	try
		{
	        	if ( (Decimal == false ) && (Exponent == false ) )
		{
				if (trim.charAt(0)=='+')
				{
					trim = trim.substring(1,trim.length());
				}
                // Long.parseLong drops leading zeros and keeps a minus, so '+0042' gives '42' and
                // '-007' gives '-7'.
                StringData = String.valueOf( Long.parseLong( trim ) );
		}
	      	else
		{
	         		// Otherwise the text is read as a double, rounded to N decimals with halves
	         		// away from zero, and kept in DoubleData for the sign and magnitude tests
	         		// below: "2.5" gives "3", "-2.5" gives "-3" with N = 0. Other values keep
	         		// Double's own text, which uses E notation from 1e7 up and below 1e-3.
	         		DoubleData = new Double( trim ).doubleValue();
	         		DoubleData = round( DoubleData, NumDigitsAfter );
		    		// With zero decimals the rounded value is printed through Math.round as a
		    		// long, so 3.0 shows as '3' with no point, and the fraction step below does
		    		// not run.
		    		if(NumDigitsAfter==0) 	StringData = String.valueOf( Math.round(DoubleData));
			else 					StringData = String.valueOf( DoubleData );
     		}
    		}
		catch ( NumberFormatException d )
    		{
      			// Failures of both the long and the double parse become VB error 13, and so does
      			// round's failure on a value such as '1e400', which parses to infinity and cannot
      			// be scaled.
      			throw new VBException( 13, "TYPE MISMATCH." );
    		}
  	}
  	// expand an exponent into plain digits
  	if ( StringData.indexOf('E',0) != -1 )
  	{
    		int zeros = 0, digits = 0;
	
    		StringBuffer StrBuff = new StringBuffer();

    		int len        = StringData.length();
    		CharArray      = new char[len];
    		// posE is the index of the E; Double's E text has a single digit before the point, so
    		// the first digit sits at index 0, or at 1 after a minus, and the fraction digits
    		// start two places later.
    		int posE       = StringData.indexOf('E');
     		StringData.getChars( 0, len, CharArray, 0 );


	    // A minus after the E gives how many zeros go before the first digit; a plus or a bare
	    // digit gives how many places the point moves right.
	    if (CharArray[posE+1]=='-')
	      {
		zeros=Integer.parseInt(StringData.substring(posE+2));
	      }
	   else if (CharArray[posE+1]=='+')
		{
		digits=Integer.parseInt(StringData.substring(posE+2));
   		}
		else if (Character.isDigit(CharArray[posE+1]))
	    {
		digits=Integer.parseInt(StringData.substring(posE+1));
	    }
	    // For '-1.5E-4' the digits '15' follow the minus as '-15', four zeros go in after the
	    // minus, '-000015', and the point lands after the first zero, giving '-0.00015'.
	    if (zeros!=0)
	     {
		    	char[] buffer1 = new char[zeros];
    			for ( int m = 0; m < zeros; m++ )
				buffer1[m] = '0';
    			StrBuff.append( CharArray[0] );
    			if (CharArray[0] == '-')
			{    						  
				StrBuff.append( CharArray[1] );
				StrBuff.append( StringData.substring(3,posE) );
				StrBuff.insert(1, buffer1 );
				StrBuff.insert(2,'.');
	    		}
    			else
			{
				// Without a sign, '1.5E-4' builds '15', then '000015', then '0.00015'.
				StrBuff.append( StringData.substring(2,posE) );
				StrBuff.insert(0,buffer1);
				StrBuff.insert(1,'.');
	    		}
	    	}
	    	else if (digits!=0)
	     	{
			StrBuff.append( CharArray[0] );
			// lead counts a minus so that posE can be compared with the number of digits the point
			// has to pass.
			int lead = (CharArray[0]=='-') ? 1 : 0;
			// When the mantissa has more fraction digits than the exponent, the point lands inside
			// them: '1.23456789E7' has posE 10, and 7+1 is below 10, so '1' and '2345678' are
			// followed by '.9', giving '12345678.9'.
			if ((digits+1+lead)<posE)
	       		{
				if (CharArray[0]=='-')
		  		{
					StrBuff.append( CharArray[1] );
					StrBuff.append( StringData.substring(3,digits+3) );
					StrBuff.append(".");
		    			StrBuff.append( StringData.substring(digits+3,posE) );
		  		}
		  		 else
		  		{
					StrBuff.append( StringData.substring(2,digits+2) );
					StrBuff.append(".");
		    			StrBuff.append( StringData.substring(digits+2,posE) );
		  		}
	    		}
			else
            	{    	
				if (CharArray[0]=='-')
		  		{
					StrBuff.append( CharArray[1] );
		    			StrBuff.append( StringData.substring(3,posE) );
		  		}
		  		else
		  		{
					StrBuff.append( StringData.substring(2,posE) );
		  		}
		  		// Otherwise every fraction digit becomes an integer digit and zeros fill the rest:
		  		// '1.5E10' gives '15' plus 10+2-3 = 9 zeros, 15000000000.
		  		if ((digits+2+lead)>posE)
		  		{
					char[] buffer1 = new char[digits+2+lead-posE];
					for ( int m = 0; m < digits+2+lead-posE; m++ )
			   			buffer1[m] = '0';
					StrBuff.append( buffer1 );
		  		}
	    		}
	   	 }
          StringData = StrBuff.toString();
          }
		// The fraction text is built apart from the integer digits and is always a point followed
		// by exactly NumDigitsAfter digits, whichever of the three cases below produces it.
		if ( NumDigitsAfter != 0 )
    		{
		int place = StringData.indexOf( ".", 0 );
		// Whole-number text such as '42' with two decimals gets '.00'.
		if ( place == -1 )
		{
		FraStrBuf = new StringBuffer( "." );
		for ( int n = 0; n < NumDigitsAfter; n++ )
		    FraStrBuf.append( "0" );
		}
		else
		{
		String fraction    = StringData.substring( place + 1 );
		int fractionLen    = fraction.length();
		// A short fraction is zero-padded: '3.5' with three decimals gives '.500'.
		if (NumDigitsAfter > fractionLen)
		   {
		   FraStrBuf = new StringBuffer( "." );
		   FraStrBuf.append( fraction );
		   for ( int n = fractionLen; n < NumDigitsAfter; n++ )
			{
		    	FraStrBuf.append( "0" );
			}
		   }
		else if (NumDigitsAfter == fractionLen) 
			 FraStrBuf = new StringBuffer( StringData.substring( place ) );
		else
		    {
		    // A fraction longer than the count can remain after exponent expansion: '0.00015' with
		    // four decimals rounds to 2.0E-4, which expands to '0.00020'; this keeps '000', then
		    // '2' because the next digit '0' is below 5, giving '.0002'.
		    FraStrBuf = new StringBuffer( "." );
		    FraStrBuf.append( fraction.substring( 0, NumDigitsAfter - 1 ) );
		    if (Character.digit( fraction.charAt( NumDigitsAfter ), 10 ) >= 5 )
			  { 
			  FraStrBuf.append( (char)( fraction.charAt( NumDigitsAfter - 1 ) + (char)1 ) );
			  }
			else
			  {
			  FraStrBuf.append( fraction.charAt( NumDigitsAfter - 1 ));
			  }
		    
		    }
   		}
   		}
 /**************************************************************************************************
 *  Remove anything after the decimal point
 **************************************************************************************************
 */
 		point = StringData.indexOf( ".", 0 );
 		// From here on only the integer digits are handled; the fraction waits in FraStrBuf and
 		// the sign is restored later from negative.
 		if ( point != -1 )
            	{
              	StringData = StringData.substring( 0, point );
            	}
            	// The minus is stripped so it is not counted or grouped as a digit; '-1234'
            	// becomes '1234'.
            	if (StringData.charAt(0)=='-')
            	{
                StringData = StringData.substring(1,StringData.length());
            	}
/**************************************************************************************************
*  Group the integer digits by three
**************************************************************************************************
*/
    		if (((GroupDigits == -1) || (GroupDigits == -2) )&& (StringData.length() > 3))
    		{
		int uneven = StringData.length() % 3;
		int CharCount1 = StringData.length();
		char CharArray1[] = new char[CharCount1];
		NumStrBuf = new StringBuffer();

 	                if (uneven==0) uneven =3;
        		StringData.getChars( 0, CharCount1, CharArray1, 0 );
                	for (int m = 0;m < uneven;m++)
                     	NumStrBuf.append(CharArray1[m]);
                	// '1234567' has length 7 and uneven 1, giving '1', then ',234' and ',567';
                	// '123456' has uneven 3, giving '123,456'.
                	for (int m = uneven;m < StringData.length();m += 3)
                		{
                		NumStrBuf.append(",");
                    		NumStrBuf.append(CharArray1[m]);
                    		NumStrBuf.append(CharArray1[m+1]);
                    		NumStrBuf.append(CharArray1[m+2]);
                		}
    		}

/**************************************************************************************************
*  Put portions together
**************************************************************************************************
*/
      if ( ( NumStrBuf ) != null )
       {
	 if (negative)
	 NumStrBuf.insert(0,'-');
         string = new StringBuffer( NumStrBuf.toString() );
      }
      else if ((Decimal == true)  && (Math.abs(DoubleData)>1) && (NumDigitsAfter==0))
	{
		StringData = String.valueOf(Math.round(DoubleData));
	     	string = new StringBuffer( StringData );
		}
		else 
			{
				 // Otherwise the bare digits are used and the minus comes back from negative, e.g.
				 // '42' from '-42.00' becomes '-42'.
				 string = new StringBuffer( StringData );
                if (negative) string.insert(0,'-');
			}
		// When a fraction is present and the value is below 1 in magnitude, the integer part is
		// rebuilt so the leading-digit flag chooses '0.50' or '.50', and for negatives '-0.50' or
		// '-.50'.
		if ( ( FraStrBuf ) != null )
	   	{
		if (Math.abs(DoubleData)< 1)
		{
	      // A nonzero flag puts a zero before the point; a value of exactly 0.0 matches neither
	      // sign test, so the digits built above stay as they are.
	      if (IncludeLeadingDigit != 0 )
		{
		  if( DoubleData > 0)
			string = new StringBuffer("0");
		  else if( DoubleData < 0)
			string = new StringBuffer("-0");
	 	}

	      else 
		{
		if( DoubleData > 0)
		  string = new StringBuffer("");
	      	else if( DoubleData < 0)
		  string = new StringBuffer("-");
		}
	     }
	     string.append( FraStrBuf.toString() );
	     }
		else if ((Math.round( DoubleData ) == 0) && StringData.equals("0"))
		{
		// Reached only with zero decimals, since FraStrBuf is set for any other count: a value
		// that rounds to zero prints as '0' or '-0' with the flag, and as '' or '-' without it, so
		// '-0.4' with flag 0 gives '-'.
		if(negative)
		{
	      	if (IncludeLeadingDigit != 0)  			StringData = "-0";
	      	else								StringData = "-";
		}
		else
		{
	      	if (IncludeLeadingDigit != 0)  			StringData = "0";
	      	else							StringData = "";
		}
		string=new StringBuffer(StringData );
		}

		// Parentheses overwrite the leading minus and close the text, so '-1,234.50' becomes
		// '(1,234.50)'; only the value -1 asks for this.
		if(UseParensForNegNumbers == -1)
		{ 
	  if( negative == true)
	  {
	      string.setCharAt( 0 , '(' );
	      string.append( ")" );
	  }
	}
    return string.toString() ;
   }

   /**
    * Formats a short exactly: the decimals are always zeros and IncLD is never read, because a
    * whole number has no fraction to round or lead. The sign is removed before grouping and put
    * back in front afterwards.
    */
   static String FORMATNUMBER( short 	Number 			,
				int 	NumDigA 		,
				int 	IncLD 			,
				int 	UseParens 		,
				int 	GroupDigits		)
    {
    // Short.toString text never has a point or an exponent, so no rounding or expansion step is
    // needed.
    String	StringD = String.valueOf( Number );
    
    StringBuffer string     = null,
		 FraStrBuf  = null,
                 NumStrBuf  = null;

    int         uneven             = 0,
                CharCount          = StringD.length();
    char        CharArray[] = new char[CharCount];


        // The fraction is a point and NumDigA zeros, e.g. three decimals give '.000'.
        if ( NumDigA != 0 )
    	{
		FraStrBuf = new StringBuffer( "." );
		for ( int n = 0; n < NumDigA; n++ )
		    FraStrBuf.append( "0" );
   	}

  // The minus is stripped so grouping works on digits only; '-32768' becomes '32768'.
  if( StringD.charAt(0)=='-')     
  StringD = StringD.substring(1,StringD.length());
/**************************************************************************************************
*  Group the integer digits by three
**************************************************************************************************
*/
    if (((GroupDigits == -1) | (GroupDigits == -2) )&& (StringD.length() > 3))
    {
	// '32768' has length 5, so uneven is 2 and the groups come out as '32' and ',768'.
	uneven = StringD.length() % 3;
	CharCount = StringD.length();
	CharArray = new char[CharCount];
	NumStrBuf = new StringBuffer();

 	if (uneven==0) uneven =3;
        StringD.getChars( 0, CharCount, CharArray, 0 );
       
        for (int i = 0;i < uneven;i++)
                NumStrBuf.append(CharArray[i]);
        for (int i = uneven;i < StringD.length();i += 3)
        {
                NumStrBuf.append(",");
                NumStrBuf.append(CharArray[i]);
                NumStrBuf.append(CharArray[i+1]);
                NumStrBuf.append(CharArray[i+2]);
        }
    }

/**************************************************************************************************
*  Put portions together
**************************************************************************************************
*/
    if ( ( NumStrBuf ) != null )
    {
    // The sign is tested on Number itself, so -32768 grouped becomes '-32,768'.
    if (Number<0)
    NumStrBuf.insert(0,'-');
    string = new StringBuffer( NumStrBuf.toString() );
    }

	else
	{
	string = new StringBuffer( StringD );
	if (Number<0)
	string.insert(0,'-');

	}
    if ( ( FraStrBuf ) != null )
    {
    string.append( FraStrBuf.toString() );
    }
        // -5 with two decimals and parentheses requested goes from '-5.00' to '(5.00)'.
        if(UseParens == -1)
        { 
          if( Number < 0)
          {
              string.setCharAt( 0 , '(' );
              string.append( ")" );
          }
        }

    return string.toString();
    }
/**
 * Formats an int with the same steps as the short overload; IncLD is never read, since whole
 * numbers are printed with zero-filled decimals.
 */
static String FORMATNUMBER( int 	Number 			,
				int 	NumDigA 		,
				int 	IncLD 			,
				int 	UseParens 		,
				int 	GroupDigits		)
    {
    String	StringD = String.valueOf( Number );
    
    StringBuffer string     = null,
		 FraStrBuf  = null,
                 NumStrBuf  = null;

    int         place              = 0,
                uneven             = 0,
                CharCount          = StringD.length();
    char        CharArray[] = new char[CharCount];


        if ( NumDigA != 0 )
    	{
		FraStrBuf = new StringBuffer( "." );
		for ( int n = 0; n < NumDigA; n++ )
		    FraStrBuf.append( "0" );
   	}

  if( StringD.charAt(0)=='-')     
  StringD = StringD.substring(1,StringD.length());
/**************************************************************************************************
*  Group the integer digits by three
**************************************************************************************************
*/
    if (((GroupDigits == -1) | (GroupDigits == -2) )&& (StringD.length() > 3))
    {
	// Integer text holds no point, so this search finds nothing and the digits pass on unchanged.
	place = StringD.indexOf( ".", 0 );
    if ( place != -1 )
    {
	StringD = StringD.substring( 0, place );
    }

	// '1000000' has length 7 and uneven 1, giving '1', ',000', ',000'.
	uneven = StringD.length() % 3;
	CharCount = StringD.length();
	CharArray = new char[CharCount];
	NumStrBuf = new StringBuffer();

 	if (uneven==0) uneven =3;
        StringD.getChars( 0, CharCount, CharArray, 0 );
       
        for (int i = 0;i < uneven;i++)
                NumStrBuf.append(CharArray[i]);
        for (int i = uneven;i < StringD.length();i += 3)
        {
                NumStrBuf.append(",");
                NumStrBuf.append(CharArray[i]);
                NumStrBuf.append(CharArray[i+1]);
                NumStrBuf.append(CharArray[i+2]);
        }
    }

/**************************************************************************************************
*  Put portions together
**************************************************************************************************
*/
    if ( ( NumStrBuf ) != null )
    {
    if (Number<0)
    NumStrBuf.insert(0,'-');
    string = new StringBuffer( NumStrBuf.toString() );
    }

	else
	{
	string = new StringBuffer( StringD );
	if (Number<0)
	string.insert(0,'-');

	}
    if ( ( FraStrBuf ) != null )
    {
    string.append( FraStrBuf.toString() );
    }
	// -1234567 with no decimals, grouping and parentheses becomes '-1,234,567' and then
	// '(1,234,567)'.
	if(UseParens == -1 && Number < 0)
	{
	      string.setCharAt( 0 , '(' );
	      string.append( ")" );
	
	}

    return string.toString();
    }
/**
 * Formats a float with the same steps as the double overload, but the rounding is done on the
 * float widened to double and narrowed back before its text is taken. Every sign test reads the
 * rounded value rather than flags from parsing.
 */
static String FORMATNUMBER( float 	DoubleData 			,
				int 	NumDigA 		,
				int 	IncLD 			,
				int 	UseParens 		,
				int 	GroupDigits		)
    {

    boolean	Decimal	   = false;
    int		point      = 0;
    String	StringData = null;
    StringBuffer string     = new StringBuffer(),
		 FraStrBuf  = null;
    // The widened float carries binary noise, e.g. 1.1f becomes 1.100000023841858, which round
    // turns into 1.1 with two decimals; the cast back gives 1.1f, whose text is '1.1'. A value
    // such as 19.995f widens to slightly above 19.995 and rounds to 20.0.
    DoubleData = (float) round( DoubleData, NumDigA );
    // Float text switches to E notation from 1e7 up and below 1e-3, just as double text does, e.g.
    // 2.5E7.
    StringData = String.valueOf( DoubleData );


  		// expand an exponent into plain digits
  		if ( StringData.indexOf('E',0) != -1 )
  		{
    			int zeros = 0, digits = 0;
	
    			StringBuffer StrBuff = new StringBuffer();

    			int len        = StringData.length();
    			char CharArray[] = new char[len];
    			int posE       = StringData.indexOf('E');
     			StringData.getChars( 0, len, CharArray, 0 );


 	   		// For float text such as '2.5E-4' the digits '25' get four leading zeros and a point
 	   		// after the first, giving '0.00025'.
 	   		if (CharArray[posE+1]=='-')
	      		{
				zeros=Integer.parseInt(StringData.substring(posE+2));
	     		}
	   		else if (CharArray[posE+1]=='+')
			{
				digits=Integer.parseInt(StringData.substring(posE+2));
 			}
			else if (Character.isDigit(CharArray[posE+1]))
	    		{
				digits=Integer.parseInt(StringData.substring(posE+1));
	    		}
	    		if (zeros!=0)
	     		{
		    		char[] buffer1 = new char[zeros];
    				for ( int m = 0; m < zeros; m++ )
	    					buffer1[m] = '0';
    					StrBuff.append( CharArray[0] );
    					if (CharArray[0] == '-')
				{    						  
			    		StrBuff.append( CharArray[1] );
			    		StrBuff.append( StringData.substring(3,posE) );
			    		StrBuff.insert(1, buffer1 );
			    		StrBuff.insert(2,'.');
	    			}
    				else
				{
			    		StrBuff.append( StringData.substring(2,posE) );
			    		StrBuff.insert(0,buffer1);
			    		StrBuff.insert(1,'.');
	    			}
	    		}
			else if (digits!=0)
	     		{
				StrBuff.append( CharArray[0] );
				int lead = (CharArray[0]=='-') ? 1 : 0;
				// For '1.2345679E7', posE is 9 and 7+1 is below it, so all fraction digits go
				// before the point and the result is '12345679.' with an empty fraction, which the
				// next step pads.
				if ((digits+1+lead)<posE)
	       			{
					if (CharArray[0]=='-')
		  			{
						StrBuff.append( CharArray[1] );
						StrBuff.append( StringData.substring(3,digits+3) );
						StrBuff.append(".");
			    			StrBuff.append( StringData.substring(digits+3,posE) );
		  			}
		  			 else
		  			{
						StrBuff.append( StringData.substring(2,digits+2) );
						StrBuff.append(".");
			    			StrBuff.append( StringData.substring(digits+2,posE) );
		  			}
	    			}
				else
            		{    	
					if (CharArray[0]=='-')
				 	{
						StrBuff.append( CharArray[1] );
			    			StrBuff.append( StringData.substring(3,posE) );
		  				}
		  			else
		  			{
						StrBuff.append( StringData.substring(2,posE) );
		  			}
		  			// The padding count is digits+2+lead-posE: '3.0E7' has posE 3, so 7+2-3 = 6
		  			// zeros follow '30', giving 30000000.
		  			if ((digits+2+lead)>posE)
		  			{
						char[] buffer1 = new char[digits+2+lead-posE];
						for ( int m = 0; m < digits+2+lead-posE; m++ )
			    				buffer1[m] = '0';
						StrBuff.append( buffer1 );
		  			}
	    			}
	   	 		}
          			StringData = StrBuff.toString();
          			}
		// '12.5' with one decimal has a fraction of matching length, so '.5' is copied as it is.
		if ( NumDigA != 0 )
    		{
			int place = StringData.indexOf( ".", 0 );
			if ( place == -1 )
			{
			FraStrBuf = new StringBuffer( "." );
			for ( int n = 0; n < NumDigA; n++ )
		    	FraStrBuf.append( "0" );
			}
			else
			{
			String fraction    = StringData.substring( place + 1 );
			int fractionLen    = fraction.length();
			if (NumDigA > fractionLen)
		   	{
			   FraStrBuf = new StringBuffer( "." );
			   FraStrBuf.append( fraction );
			   for ( int n = fractionLen; n < NumDigA; n++ )
				{
		    		FraStrBuf.append( "0" );
				}
		   	}
			else if (NumDigA == fractionLen) 
				 FraStrBuf = new StringBuffer( StringData.substring( place ) );
			else
		    	{
		    	// 1.0E-4f with four decimals expands to '0.00010'; its five fraction digits are
		    	// cut to '.0001', the digit after the kept ones being 0.
		    	FraStrBuf = new StringBuffer( "." );
		    	FraStrBuf.append( fraction.substring( 0, NumDigA - 1 ) );
		    	if (Character.digit( fraction.charAt( NumDigA ), 10 ) >= 5 )
			  	{ 
			  	FraStrBuf.append( (char)( fraction.charAt( NumDigA - 1 ) + (char)1 ) );
			  	}
				else
			  	{
			  	FraStrBuf.append( fraction.charAt( NumDigA - 1 ));
			      	}
		    
		    	}
   	 		}
   	 		}
/**************************************************************************************************
*  Remove anything after the decimal point
**************************************************************************************************
*/
 		point = StringData.indexOf( ".", 0 );
 		// Decimal records that the rounded text had a point, which the zero-decimal reprint
 		// further down requires.
 		if ( point != -1 )
      	{
	      Decimal = true;
             StringData = StringData.substring( 0, point );
            	}
  	// The minus is stripped before grouping; the sign comes back from DoubleData below.
  	if (StringData.charAt(0)=='-')
  	{
		StringData = StringData.substring(1,StringData.length());
   	}
/**************************************************************************************************
*  Group the integer digits by three
**************************************************************************************************
*/
    if (((GroupDigits == -1) || (GroupDigits == -2) )&& (StringData.length() > 3))
    {
	// '2500' has length 4 and uneven 1, giving '2,500'.
	int uneven = StringData.length() % 3;
	int CharCount1 = StringData.length();
	char CharArray1[] = new char[CharCount1];
	StringBuffer NumStrBuf = new StringBuffer();

 	if (uneven==0) uneven =3;
        StringData.getChars( 0, CharCount1, CharArray1, 0 );
       
        for (int i = 0;i < uneven;i++)
                NumStrBuf.append(CharArray1[i]);
        for (int i = uneven;i < StringData.length();i += 3)
        {
                NumStrBuf.append(",");
                NumStrBuf.append(CharArray1[i]);
                NumStrBuf.append(CharArray1[i+1]);
                NumStrBuf.append(CharArray1[i+2]);
        }

    // DoubleData is already rounded, so its own sign decides whether the grouped digits get a
    // minus.
    string = new StringBuffer( NumStrBuf.toString() );
    if (DoubleData<0)
                string.insert(0,'-');
    }
      else if ((Decimal == true)  && (Math.abs(DoubleData)>1) && (NumDigA==0))
	{
		// Covers zero decimals, |value| > 1 and no grouping. The value is already whole, and
		// Math.round(float) returns it as an int carrying its own sign.
		StringData = String.valueOf(Math.round(DoubleData));
	     	string = new StringBuffer( StringData );
	}
	else 
         {
          string = new StringBuffer( StringData );
          if (DoubleData<0)
             string.insert(0,'-');
         }
	    if ( ( FraStrBuf ) != null )
	   {
		// A value below 1 in magnitude gets '0', '-0', '' or '-' by the flag and its sign; -0.25f
		// with two decimals and flag 0 gives '-' and then '-.25'.
		if (Math.abs(DoubleData)<1)
	  	{
	         if (IncLD != 0 )
		  {
         	    if( DoubleData > 0)
			string = new StringBuffer("0");
	      	    else if( DoubleData < 0)
			string = new StringBuffer("-0");
		  }
		else
		  {

		  if( DoubleData > 0)
		  string = new StringBuffer("");
	      	  else if( DoubleData < 0)
	 	  string = new StringBuffer("-");
	    
		}
	    }
	  string.append( FraStrBuf.toString() );
         }
	 else if (Math.round( DoubleData ) == 0)
	 {
         // Reached only with zero decimals; 0.3f rounds to 0.0 and prints '0' with the
         // leading-digit flag set and '' with it clear.
         if(DoubleData < 0)
	     {
                if (IncLD != 0)  StringData = "-0";
                else                StringData = "-";
	     }
	 else
	    {
                if (IncLD != 0)  StringData = "0";
                else                StringData = "";
            }
	    string=new StringBuffer(StringData );
	 }
	// -2500f with two decimals, grouping and parentheses goes from '-2,500.00' to '(2,500.00)'.
	if(UseParens == -1)
        { 
          if( DoubleData < 0)
          {
              string.setCharAt( 0 , '(' );
              string.append( ")" );
          }
        }
     return string.toString() ;
   }

 /**
  * Formats a double: round to NumDigA places, expand any E notation, split into fraction text and
  * integer digits, group, then put the sign, fraction and parentheses back. Every sign test reads
  * the rounded value, so a value that rounds to zero, such as -0.4 with no decimals, shows no
  * minus.
  */
 static String FORMATNUMBER(double DoubleData, int NumDigA, int IncLD, int UseParens, int GroupDigits) 
  {

    boolean	Decimal	   = false;
    int		point      = 0;
    String	StringData = null;
   	StringBuffer string     = new StringBuffer(),
		 FraStrBuf  = null;
    // 1234567.891 with two decimals rounds to 1234567.89, whose text needs no expansion since it
    // is below 1e7.
    DoubleData = round( DoubleData, NumDigA );
    StringData = String.valueOf( DoubleData );


      // expand an exponent into plain digits
      if (StringData.indexOf('E',0) != -1 )
      {
        int zeros = 0, digits = 0;

        StringBuffer StrBuff = new StringBuffer();

        int len = 0, posE = 0;
        char[] CharArray = null;
        len = StringData.length();
        CharArray = new char[len];
        posE=StringData.indexOf('E');
        StringData.getChars( 0, len, CharArray, 0 );


	    // '1.0E-5' has a minus after the E, so zeros becomes 5 and digits stays 0.
	    if (CharArray[posE+1]=='-')
	      {
		zeros=Integer.parseInt(StringData.substring(posE+2));
	      }
	   else if (CharArray[posE+1]=='+')
		{
		digits=Integer.parseInt(StringData.substring(posE+2));
   		}
		else if (Character.isDigit(CharArray[posE+1]))
	    {
		digits=Integer.parseInt(StringData.substring(posE+1));
	    }
	    // '1.0E-5' gives '10', then five zeros in front, '0000010', then the point after the first
	    // zero, '0.000010'.
	    if (zeros!=0)
	     {
	    	char[] buffer1 = new char[zeros];
    		for ( int m = 0; m < zeros; m++ )
				buffer1[m] = '0';
    		StrBuff.append( CharArray[0] );
    		if (CharArray[0] == '-')
			{
			  StrBuff.append( CharArray[1] );
			  StrBuff.append( StringData.substring(3,posE) );
			  StrBuff.insert(1, buffer1 );
			  StrBuff.insert(2,'.');
	    	}
    		else
			{
			  StrBuff.append( StringData.substring(2,posE) );
			  StrBuff.insert(0,buffer1);
			  StrBuff.insert(1,'.');
	    		}
	    	}
	    	else if (digits!=0)
	     	{
			StrBuff.append( CharArray[0] );
				int lead = (CharArray[0]=='-') ? 1 : 0;
				// For '-9.876543215E8', posE is 12 and 8+1+1 is below it, so '-9' and '87654321'
				// come before the point and '5' after it, giving '-987654321.5'.
				if ((digits+1+lead)<posE)
	       		{
				if (CharArray[0]=='-')
		  		{
					StrBuff.append( CharArray[1] );
					StrBuff.append( StringData.substring(3,digits+3) );
					StrBuff.append(".");
		    		StrBuff.append( StringData.substring(digits+3,posE) );
		  		}
		  		 else
		  		{
					StrBuff.append( StringData.substring(2,digits+2) );
					StrBuff.append(".");
		    		StrBuff.append( StringData.substring(digits+2,posE) );
		  		}
	    		}
				else
            	{    	
					if (CharArray[0]=='-')
		  			{
						StrBuff.append( CharArray[1] );
		    			StrBuff.append( StringData.substring(3,posE) );
		  			}
		  			else
		  			{
						StrBuff.append( StringData.substring(2,posE) );
		  			}
		  			// '-2.0E10' has posE 4, so after '-20' come 10+2+1-4 = 9 zeros, giving
		  			// -20000000000.
		  			if ((digits+2+lead)>posE)
		  			{
						char[] buffer1 = new char[digits+2+lead-posE];
						for ( int m = 0; m < digits+2+lead-posE; m++ )
			   				buffer1[m] = '0';
						StrBuff.append( buffer1 );
		  			}
	    		}
	   	 }
          StringData = StrBuff.toString();
          }
		// For the expanded '0.000010' with five decimals, the fraction '000010' is longer than
		// five, so it is cut to '.00001'.
		if ( NumDigA != 0 )
    		{
		int place = StringData.indexOf( ".", 0 );
		if ( place == -1 )
		{
		FraStrBuf = new StringBuffer( "." );
		for ( int n = 0; n < NumDigA; n++ )
		    FraStrBuf.append( "0" );
		}
		else
		{
		String fraction    = StringData.substring( place + 1 );
		int fractionLen    = fraction.length();
		if (NumDigA > fractionLen)
		   {
		   FraStrBuf = new StringBuffer( "." );
		   FraStrBuf.append( fraction );
		   for ( int n = fractionLen; n < NumDigA; n++ )
		 	{
		    	FraStrBuf.append( "0" );
		 	}
		   }
		else if (NumDigA == fractionLen) 
			 FraStrBuf = new StringBuffer( StringData.substring( place ) );
		else
		    {
		    // The kept digits are all but the last; the last is then copied or raised by one
		    // depending on whether the next digit is 5 or more.
		    FraStrBuf = new StringBuffer( "." );
		    FraStrBuf.append( fraction.substring( 0, NumDigA - 1 ) );
		    if (Character.digit( fraction.charAt( NumDigA ), 10 ) >= 5 )
			  { 
			  FraStrBuf.append( (char)( fraction.charAt( NumDigA - 1 ) + (char)1 ) );
			  }
			else
			  {
			  FraStrBuf.append( fraction.charAt( NumDigA - 1 ));
			  }
		    
		    }
   	 	}
   	 	}
/**************************************************************************************************
*  Remove anything after the decimal point
**************************************************************************************************
*/
 		point = StringData.indexOf( ".", 0 );
 		// Decimal is set only here, from the rounded text, and is read by the zero-decimal reprint
 		// below.
 		if ( point != -1 )
      	{
	      Decimal = true;
             StringData = StringData.substring( 0, point );
            	}
  	// The minus is stripped so grouping sees digits only; DoubleData supplies the sign later.
  	if (StringData.charAt(0)=='-')
  	{
		StringData = StringData.substring(1,StringData.length());
   	}
/**************************************************************************************************
*  Group the integer digits by three
**************************************************************************************************
*/
    if (((GroupDigits == -1) || (GroupDigits == -2) )&& (StringData.length() > 3))
    {
	// For '1234567' from 1234567.89, uneven is 1, giving '1,234,567'.
	int uneven = StringData.length() % 3;
	int CharCount1 = StringData.length();
	char CharArray1[] = new char[CharCount1];
	StringBuffer NumStrBuf = new StringBuffer();

 	if (uneven==0) uneven =3;
        StringData.getChars( 0, CharCount1, CharArray1, 0 );
       
        for (int i = 0;i < uneven;i++)
                NumStrBuf.append(CharArray1[i]);
        for (int i = uneven;i < StringData.length();i += 3)
        {
                NumStrBuf.append(",");
                NumStrBuf.append(CharArray1[i]);
                NumStrBuf.append(CharArray1[i+1]);
                NumStrBuf.append(CharArray1[i+2]);
        }

    // The grouped digits get a minus when the rounded value is negative, e.g. '-1,234,567'.
    string = new StringBuffer( NumStrBuf.toString() );
    if (DoubleData<0)
                string.insert(0,'-');
    }
      else if ((Decimal == true)  && (Math.abs(DoubleData)>1) && (NumDigA==0))
	{
		// With no decimals, 2.5 rounds to 3.0, and Math.round prints it as '3' without the '.0'.
		StringData = String.valueOf(Math.round(DoubleData));
	     	string = new StringBuffer( StringData );
	}
	else 
         {
          string = new StringBuffer( StringData );
          if (DoubleData<0)
             string.insert(0,'-');
         }
	    if ( ( FraStrBuf ) != null )
	   {
		// With two decimals and the flag set, 0.125 rounds to 0.13 and is shown as '0.13'; with
		// the flag 0 it is '.13'.
		if (Math.abs(DoubleData)<1)
	  	{
	         if (IncLD != 0 )
		  {
         	    if( DoubleData > 0)
			string = new StringBuffer("0");
	      	    else if( DoubleData < 0)
			string = new StringBuffer("-0");
		  }
		else
		  {

		  if( DoubleData > 0)
		  string = new StringBuffer("");
	      	  else if( DoubleData < 0)
	 	  string = new StringBuffer("-");
	    
		}
	    }
	  string.append( FraStrBuf.toString() );
         }
	 else if (Math.round( DoubleData ) == 0)
	 {
         // Reached only with zero decimals: a double that rounds to zero shows '0' with the
         // leading-digit flag and '' without it.
         if(DoubleData < 0)
	     {
                if (IncLD != 0)  StringData = "-0";
                else                StringData = "-";
	     }
	 else
	    {
                if (IncLD != 0)  StringData = "0";
                else                StringData = "";
            }
	    string=new StringBuffer(StringData );
	 }
	// Parentheses replace the minus, so -1234567.89 with two decimals, grouping and -1 becomes
	// '(1,234,567.89)'.
	if(UseParens == -1)
        { 
          if( DoubleData < 0)
          {
              string.setCharAt( 0 , '(' );
              string.append( ")" );
          }
        }
     return string.toString() ;
   }
/**
 * Validates its arguments and dispatches on the subtype exactly as FORMATNUMBER does, but each
 * case calls a FORMATCURRENCY overload, whose text carries a dollar sign after any minus.
 */
public static VBInfo FORMATCURRENCY(VBInfo Expression, VBInfo NumDigitsAfterDecimal, VBInfo IncludeLeadingDigit, VBInfo UseParensForNegNumbers, VBInfo GroupDigits) throws VBException 
 
  {
  String    StringData   = null;
  short     NumDecimals  = 0,
	    UseParens    = 0,
	    GroupDigits1 = 0,
	    IncLeadinD   = 0;

	   if ( VBInfo.VBDataTrueType(Expression)              == VBInfo.V_NULL	)
    	   throw new VBException( 97 , "Invalid use of Null." );
           if ( VBInfo.VBDataTrueType(NumDigitsAfterDecimal)   == VBInfo.V_NULL	)
    	   throw new VBException( 97 , "Invalid use of Null." );
           if ( VBInfo.VBDataTrueType(IncludeLeadingDigit)     == VBInfo.V_NULL	)
    	   throw new VBException( 97 , "Invalid use of Null." );
           if ( VBInfo.VBDataTrueType(UseParensForNegNumbers)  == VBInfo.V_NULL	)
    	   throw new VBException( 97 , "Invalid use of Null." );
           if ( VBInfo.VBDataTrueType(GroupDigits)             == VBInfo.V_NULL	)
    	   throw new VBException( 97 , "Invalid use of Null." );
/**
 *
 * Default number of digits after decimal is 2 if -1,
 * more than 200 digits is cut down to 200.
 * The flags must be 0, -1 or -2.
 *
 **/
       NumDecimals =     VBInfo.getVBInteger(NumDigitsAfterDecimal);
       if ( NumDecimals == -1 )
          {
          NumDecimals = 2;
	  }
       else if(( NumDecimals == Integer.MAX_VALUE) || (NumDecimals == Integer.MIN_VALUE) )
	{
          throw new VBException( 98 , "Overflow." );
	}
        else
	   {
           if ( NumDecimals > 200 )
              {
	      NumDecimals = 200;
              }
	   else if ( NumDecimals < -1 )
		{
		// A count below -1, such as -2, is refused here too, so the currency overloads receive 0
		// to 200 decimals.
		throw new VBException( 99, "Invalid procedure call or argument" );
		}
           }

       IncLeadinD =     VBInfo.getVBInteger(IncludeLeadingDigit);
       if (	(IncLeadinD > 0) 				|
	        (IncLeadinD < -2)			)
	{
        throw new VBException( 99, "Invalid procedure call or argument" );
	}

       UseParens =      VBInfo.getVBInteger(UseParensForNegNumbers);
       if (	(UseParens > 0) 				| 
	        (UseParens < -2)			)
	{
        throw new VBException( 99, "Invalid procedure call or argument" );
	}

       GroupDigits1 =    VBInfo.getVBInteger(GroupDigits);
       if (	(GroupDigits1 > 0) 				| 
	        (GroupDigits1 < -2)			)
	{
        throw new VBException( 99, "Invalid procedure call or argument" );
	}
/**
 *
 * Format according to the data type of the expression
 *
 */
    switch ( VBInfo.VBDataTrueType(Expression) )
	{
	  case	VBInfo.V_INT:	// Integer
		// As in FORMATNUMBER, the getter's Java type picks the overload; Double, Currency and Date
		// below all take the double one.
		StringData = FORMATCURRENCY( VBInfo.getVBInteger(Expression) ,
				     NumDecimals	,
				     IncLeadinD		,
				     UseParens		,
				     GroupDigits1	);
            break;

	  case	VBInfo.V_LNG:	// Long
		StringData = FORMATCURRENCY( VBInfo.getVBLong(Expression)    ,
				     NumDecimals	,
				     IncLeadinD		,
				     UseParens		,
				     GroupDigits1	);
            break;

	  case	VBInfo.V_SGL:	// Single
		StringData = FORMATCURRENCY( VBInfo.getVBSingle(Expression)  ,
				     NumDecimals	,
				     IncLeadinD		,
				     UseParens		,
				     GroupDigits1	);
            break;
          case  VBInfo.V_DBL:
          case	VBInfo.V_CUR:
          case  VBInfo.V_DATE:
		StringData = FORMATCURRENCY( VBInfo.getVBDouble(Expression)  ,
				     NumDecimals	,
				     IncLeadinD		,
				     UseParens		,
				     GroupDigits1	);
            break;


	  case	VBInfo.V_STR:	// String
		StringData = FORMATCURRENCY( VBInfo.getVBString(Expression)  ,
				     NumDecimals	,
				     IncLeadinD		,
				     UseParens		,
				     GroupDigits1	);
            break;

	  default:
		StringData = FORMATCURRENCY( VBInfo.getVBDouble(Expression)  ,
				     NumDecimals	,
				     IncLeadinD		,
				     UseParens		,
				     GroupDigits1	);
            break;
	  }

 
  return VBInfo.newVBInfo( StringData );
  
 } 



   /**
    * Parses text the same way as the String overload of FORMATNUMBER, so '$1,234.5-' is read as
    * -1234.5, then formats it and inserts a dollar sign once the number text is complete.
    */
   static String FORMATCURRENCY(String StringData,int NumDigitsAfter,int IncludeLeadingDigit, int UseParensForNegNumbers, int GroupDigits) throws VBException{

    double      DoubleData = 0.0;
    boolean	Decimal	   = false,
		Exponent   = false,
		negative   = false,
		positive   = false;
    int		point      = 0;
    StringBuffer string     = null,
		FraStrBuf  = null,
                NumStrBuf  = null,
		StringBuff = new StringBuffer();
    StringData = StringData.trim();
    int		StrLen     = StringData.length();
    char	CharArray[] = new char[StrLen];

       	StringData.getChars( 0, StrLen, CharArray, 0 );
	// '&H' and '&O' literals become decimal long text here, e.g. '&H10' becomes '16', and skip the
	// long and double parse.
	if ( CharArray[0] == '&' )
    	{
	   if ( CharArray[1] == 'H' )
	   {
		for ( int m = 2; m < StrLen; m++ )
		    StringBuff.append( CharArray[m] );
		try {
		    StringData = String.valueOf( Long.parseLong( StringBuff.toString(), 16 ) );
	    		}
		catch ( NumberFormatException e )
	    		{
            	    		throw new VBException( 13, "TYPE MISMATCH." );
            		}
	    }
	   else if ( CharArray[1] == 'O' )
	    {
	for ( int m = 2; m < StrLen; m++ )
	    StringBuff.append( CharArray[m] );
	try {
	    StringData = String.valueOf(Long.parseLong(StringBuff.toString(),8));
	    }
	catch(NumberFormatException e)
	    {
            throw new VBException( 13, "TYPE MISMATCH." );
	    }
	    }
    	}
	else
	{
	// A leading dollar in the input is skipped, and the dollar of the result is added again at the
	// end, so '$5' and '5' format alike.
	if( CharArray[0]== '$' )
    	{
   	int i=0;

    		do

      		i++;
      		while ((CharArray[i]==' ')&&(i<StrLen));

    		if (i==StrLen)
      			StringBuff.append("$");
    		if (((CharArray[i] == '+') || (CharArray[i] == '-')) || (Character.isDigit(CharArray[i])) || (CharArray[i] == '.' ))
		{ 	
      			StringBuff.append(CharArray[i]);
      			int n=i;
	      		if ((CharArray[i] == '+') || (CharArray[i] == '-'))
		{
	      			do
				{
		  			i++;
		        		}
		  		while ((CharArray[i]==' ') && (i<StrLen));
        	}
      			else
		{
	        		i++;
		}
      		if ((CharArray[n] == '-'))
		{   		
			negative = true;
        		}
      		if ((CharArray[n]) == '+')
		{ 		
			positive = true;
        		}
      		if ((CharArray[n])=='.')
		{ 
			Decimal = true;
        		}
      		for ( int m = i; m < StrLen; m++ )
		{
	     		if ( CharArray[m] == '.' )
			{ 		
				Decimal = true;
		  		}
			if ( CharArray[m] == 'e' )
				Exponent = true;
				// In '$1,234.5-' the comma follows '1', so it is dropped and the buffer collects
				// '1234.5-'.
				if((CharArray[m]==',' )&&(Character.isDigit(CharArray[m-1])))
          	{
		if(StringBuff.toString().indexOf("e",0)!=-1 )
			StringBuff.append(CharArray[m]);
          		}
	  		else
			{ 
				StringBuff.append(CharArray[m]);
			}
        	}
      		// The trailing minus of '1234.5-' moves to the front, giving '-1234.5' with negative
      		// set.
      		if  ((CharArray[StrLen-1] == '-') && (negative == false))
	{
				negative = true;
				StringData = StringBuff.insert(0,'-').toString();
				StringData = StringData.substring(0,StringData.length()-1);

	  	}
      		else if (  (CharArray[StrLen-1]=='+')&&(positive==false) )
	{
			StringData = StringBuff.toString();
			StringData = StringData.substring(0,StringData.length()-1);

	  	}
      		else
	{
			StringData = StringBuff.toString();

	  	}
    	}
    	}
	else if (((CharArray[ 0 ]) == '+') || ((CharArray[ 0 ]) == '-')|| (Character.isDigit(CharArray[0])) || (CharArray[0] == '.' ))
    	{
      		// For text starting with a sign, digit or point, that first character is always
      		// copied, and spaces after a sign are skipped.
      		StringBuff.append(CharArray[0]);
		int i=0;
	 	if (((CharArray[0] == '+') || (CharArray[0] == '-')))
        	{
	  		do
             		i++;
	  		while ((CharArray[i]==' ') && (i<StrLen));
        	}
      		else
        		i++;
      		if ((CharArray[0]) == '-')
		{      	
			negative = true;
        		}
      		if ((CharArray[0]) == '+')
		{ 		
			positive = true;
        		}
      		if ((CharArray[0]) == '.')
		{ 
			Decimal = true;
        		}
      		for ( int m = i; m < StrLen; m++ )
        	{
	        	if ( CharArray[m] == '.' )
			Decimal = true;
	  		else if ( CharArray[m] == 'e' )
		{
	     			Exponent = true;
	  		}
			if((CharArray[m]==',') &&(Character.isDigit(CharArray[m-1])))
          	{
			if(StringBuff.toString().indexOf("e",0)!=-1 )
			StringBuff.append(CharArray[m]);
          		}
	  		else
			{ 
				StringBuff.append( CharArray[m] );
			}
        	}
       		if ( ((CharArray[ StrLen - 1 ] ) == '-' ) && ( negative == false ))
		{
	     		negative = true;
	     		StringData = StringBuff.insert( 0, '-' ).toString();
	     		StringData = StringData.substring( 0, StringData.length() - 1 );
	  		}
 	  		else if ((CharArray[StrLen-1]=='+') && (positive==false))
		{
	     		StringData = StringBuff.toString();
	     		StringData = StringData.substring(0,StringData.length()-1);
	  		}
		else
		{
	     		StringData = StringBuff.toString();
	  		}
    	}

    	String trim = StringData.trim();
    	try
		{
	        	// Whole-number text is read as a long, e.g. '-12' gives '-12' with negative
	        	// already set from its first character.
	        	if ( (Decimal == false ) && (Exponent == false ) )
		{
				if (trim.charAt(0)=='+')
				{
					trim = trim.substring(1,trim.length());
				}
                StringData = String.valueOf( Long.parseLong( trim ) );
		}
	      	else
		{
	         		DoubleData = new Double( trim ).doubleValue();
	         		// Decimal or exponent text is parsed and rounded, so '19.995' with two
	         		// decimals becomes 20.0 before any text is built.
	         		DoubleData = round( DoubleData, NumDigitsAfter );
		    		if(NumDigitsAfter==0) 	StringData = String.valueOf( Math.round(DoubleData));
			else 					StringData = String.valueOf( DoubleData );
     		}
    		}
		catch ( NumberFormatException d )
    		{
      			throw new VBException( 13, "TYPE MISMATCH." );
    		}
  	}
  	// expand an exponent into plain digits
  	if ( StringData.indexOf('E',0) != -1 )
  	{
    		// Double E text such as '1.5E10' is rewritten in plain digits so that grouping can
    		// find the integer part.
    		int zeros = 0, digits = 0;
	
    		StringBuffer StrBuff = new StringBuffer();

    		int len        = StringData.length();
    		CharArray      = new char[len];
    		int posE       = StringData.indexOf('E');
     		StringData.getChars( 0, len, CharArray, 0 );


	    if (CharArray[posE+1]=='-')
	      {
		zeros=Integer.parseInt(StringData.substring(posE+2));
	      }
	   else if (CharArray[posE+1]=='+')
		{
		digits=Integer.parseInt(StringData.substring(posE+2));
   		}
		else if (Character.isDigit(CharArray[posE+1]))
	    {
		digits=Integer.parseInt(StringData.substring(posE+1));
	    }
	    // A minus after the E: '1.5E-4' becomes '0.00015' and '-1.5E-4' becomes '-0.00015'.
	    if (zeros!=0)
	     {
		    	char[] buffer1 = new char[zeros];
    			for ( int m = 0; m < zeros; m++ )
				buffer1[m] = '0';
    			StrBuff.append( CharArray[0] );
    			if (CharArray[0] == '-')
			{    						  
				StrBuff.append( CharArray[1] );
				StrBuff.append( StringData.substring(3,posE) );
				StrBuff.insert(1, buffer1 );
				StrBuff.insert(2,'.');
	    		}
    			else
			{
				StrBuff.append( StringData.substring(2,posE) );
				StrBuff.insert(0,buffer1);
				StrBuff.insert(1,'.');
	    		}
	    	}
	    	else if (digits!=0)
	     	{
			StrBuff.append( CharArray[0] );
			int lead = (CharArray[0]=='-') ? 1 : 0;
			// A plus or bare digit after the E: '1.23456789E7' becomes '12345678.9'.
			if ((digits+1+lead)<posE)
	       		{
				if (CharArray[0]=='-')
		  		{
					StrBuff.append( CharArray[1] );
					StrBuff.append( StringData.substring(3,digits+3) );
					StrBuff.append(".");
		    			StrBuff.append( StringData.substring(digits+3,posE) );
		  		}
		  		 else
		  		{
					StrBuff.append( StringData.substring(2,digits+2) );
					StrBuff.append(".");
		    			StrBuff.append( StringData.substring(digits+2,posE) );
		  		}
	    		}
			else
            	{    	
				if (CharArray[0]=='-')
		  		{
					StrBuff.append( CharArray[1] );
		    			StrBuff.append( StringData.substring(3,posE) );
		  		}
		  		else
		  		{
					StrBuff.append( StringData.substring(2,posE) );
		  		}
		  		if ((digits+2+lead)>posE)
		  		{
					char[] buffer1 = new char[digits+2+lead-posE];
					for ( int m = 0; m < digits+2+lead-posE; m++ )
			   			buffer1[m] = '0';
					StrBuff.append( buffer1 );
		  		}
	    		}
	   	 }
          StringData = StrBuff.toString();
          }
		// With two decimals, '20.0' yields '.00', '1234.5' yields '.50' and '42' yields '.00'.
		if ( NumDigitsAfter != 0 )
    		{
		int place = StringData.indexOf( ".", 0 );
		if ( place == -1 )
		{
		FraStrBuf = new StringBuffer( "." );
		for ( int n = 0; n < NumDigitsAfter; n++ )
		    FraStrBuf.append( "0" );
		}
		else
		{
		String fraction    = StringData.substring( place + 1 );
		int fractionLen    = fraction.length();
		if (NumDigitsAfter > fractionLen)
		   {
		   FraStrBuf = new StringBuffer( "." );
		   FraStrBuf.append( fraction );
		   for ( int n = fractionLen; n < NumDigitsAfter; n++ )
			{
		    	FraStrBuf.append( "0" );
			}
		   }
		else if (NumDigitsAfter == fractionLen) 
			 FraStrBuf = new StringBuffer( StringData.substring( place ) );
		else
		    {
		    FraStrBuf = new StringBuffer( "." );
		    FraStrBuf.append( fraction.substring( 0, NumDigitsAfter - 1 ) );
		    if (Character.digit( fraction.charAt( NumDigitsAfter ), 10 ) >= 5 )
			  { 
			  FraStrBuf.append( (char)( fraction.charAt( NumDigitsAfter - 1 ) + (char)1 ) );
			  }
			else
			  {
			  FraStrBuf.append( fraction.charAt( NumDigitsAfter - 1 ));
			  }
		    
		    }
   		}
   		}
 /**************************************************************************************************
 *  Remove anything after the decimal point
 **************************************************************************************************
 */
 		point = StringData.indexOf( ".", 0 );
 		// The fraction is cut off here and kept in FraStrBuf until the pieces are joined.
 		if ( point != -1 )
            	{
              	StringData = StringData.substring( 0, point );
            	}
            	if (StringData.charAt(0)=='-')
            	{
                StringData = StringData.substring(1,StringData.length());
            	}
/**************************************************************************************************
*  Group the integer digits by three
**************************************************************************************************
*/
    		if (((GroupDigits == -1) || (GroupDigits == -2) )&& (StringData.length() > 3))
    		{
		// '1234' has length 4 and uneven 1, giving '1,234'.
		int uneven = StringData.length() % 3;
		int CharCount1 = StringData.length();
		char CharArray1[] = new char[CharCount1];
		NumStrBuf = new StringBuffer();

 	                if (uneven==0) uneven =3;
        		StringData.getChars( 0, CharCount1, CharArray1, 0 );
                	for (int m = 0;m < uneven;m++)
                     	NumStrBuf.append(CharArray1[m]);
                	for (int m = uneven;m < StringData.length();m += 3)
                		{
                		NumStrBuf.append(",");
                    		NumStrBuf.append(CharArray1[m]);
                    		NumStrBuf.append(CharArray1[m+1]);
                    		NumStrBuf.append(CharArray1[m+2]);
                		}
    		}

/**************************************************************************************************
*  Put portions together
**************************************************************************************************
*/
 
		if ( ( NumStrBuf ) != null )
	{
		// Grouped digits get their minus from negative, e.g. '-12,345'.
		string = new StringBuffer( NumStrBuf.toString() );
		if (negative) string.insert(0,'-');
	}

	else if ((Decimal == true)  && (Math.abs(DoubleData)>1) && (NumDigitsAfter==0))
	{
		// With no decimals, '-7.6' rounds to -8.0 and is reprinted with its own sign as '-8'.
		StringData = String.valueOf(Math.round(DoubleData));
	     	string = new StringBuffer( StringData );
	}
	else
	{  
		string = new StringBuffer( StringData );

		if (negative) string.insert(0,'-');
	}

	      // -0.75 with two decimals and flag 0 gives '-', then '-.75', which the dollar step makes
	      // '-$.75'.
	      if ( ( FraStrBuf ) != null )
	   {
		if (Math.abs(DoubleData)<1)
	  	{
	         if (IncludeLeadingDigit != 0 )
		  {
         	    if( DoubleData > 0)
			string = new StringBuffer("0");
	      	    else if( DoubleData < 0)
			string = new StringBuffer("-0");
		  }
		else
		  {

		  if( DoubleData > 0)
		  string = new StringBuffer("");
	      	  else if( DoubleData < 0)
	 	  string = new StringBuffer("-");
	    
		}
	    }
	  string.append( FraStrBuf.toString() );
         }
	 else if ((Math.round( DoubleData ) == 0) && StringData.equals("0"))
	 {
		 // A zero result with no decimals prints '0' or '-0' with the flag and '' or '-' without,
		 // so '0' with flag 0 ends up as just '$'.
		 if(negative)
		 {
            if (IncludeLeadingDigit != 0)  StringData = "-0";
	    	    else			     StringData = "-";
		  }
		  else
		   {
                            if (IncludeLeadingDigit != 0)  StringData = "0";
	    	    else			     StringData = "";
		   }
	    string=new StringBuffer(StringData );
	 }

		// The dollar goes after a minus and before the digits: '-1,234.50' becomes '-$1,234.50'
		// and '.50' becomes '$.50'.
		if(negative==false)
	       	string.insert(0,"$");
	       	else
	       	string.insert(1,"$");
         
	// Parentheses overwrite the minus, so '-$1,234.50' becomes '($1,234.50)'.
	if(UseParensForNegNumbers == -1)
        { 
          if( negative == true)
          {
              string.setCharAt( 0 , '(' );
              string.append( ")" );
          }
        }
     return string.toString() ;
   }

   /**
    * Formats a short as currency: zero-filled decimals, optional grouping, then the minus, the
    * fraction and a dollar after the minus. IncLD is never read.
    */
   static String FORMATCURRENCY( short 	Number 			,
				int 	NumDigA 		,
				int 	IncLD 			,
				int 	UseParens 		,
				int 	GroupDigits		)
    {
    String	StringD = String.valueOf( Number );
    
    StringBuffer string     = null,
		 FraStrBuf  = null,
                 NumStrBuf  = null;

    int         uneven             = 0,
                CharCount          = StringD.length();
    char        CharArray[] = new char[CharCount];


        if ( NumDigA != 0 )
    	{
		FraStrBuf = new StringBuffer( "." );
		for ( int n = 0; n < NumDigA; n++ )
		    FraStrBuf.append( "0" );
   	}

  // The minus is stripped before grouping and re-added from Number below.
  if( StringD.charAt(0)=='-')     
  StringD = StringD.substring(1,StringD.length());
/**************************************************************************************************
*  Group the integer digits by three
**************************************************************************************************
*/
    if (((GroupDigits == -1) | (GroupDigits == -2) )&& (StringD.length() > 3))
    {
	// '1234' has length 4, uneven 1, giving '1,234'.
	uneven = StringD.length() % 3;
	CharCount = StringD.length();
	CharArray = new char[CharCount];
	NumStrBuf = new StringBuffer();

 	if (uneven==0) uneven =3;
        StringD.getChars( 0, CharCount, CharArray, 0 );
       
        for (int i = 0;i < uneven;i++)
                NumStrBuf.append(CharArray[i]);
        for (int i = uneven;i < StringD.length();i += 3)
        {
                NumStrBuf.append(",");
                NumStrBuf.append(CharArray[i]);
                NumStrBuf.append(CharArray[i+1]);
                NumStrBuf.append(CharArray[i+2]);
        }
    }

/**************************************************************************************************
*  Put portions together
**************************************************************************************************
*/
    if ( ( NumStrBuf ) != null )
    {
    string = new StringBuffer( NumStrBuf.toString() );
    }

	else
	{
	string = new StringBuffer( StringD );

	}
	// The minus is added once here for grouped and ungrouped text alike, so -1234 gives '-1,234'
	// or '-1234'.
	if(Number<0)
	string.insert(0,'-');

    if ( ( FraStrBuf ) != null )
    {
    string.append( FraStrBuf.toString() );
    }

    // The dollar follows the minus: -1234 with two decimals and grouping goes from '-1,234.00' to
    // '-$1,234.00'.
    if(Number<0)
       	string.insert(1,"$");
       	else
       	string.insert(0,"$");

        // -5 with parentheses becomes '($5)', the '(' replacing the minus.
        if(UseParens == -1 && Number < 0)
        { 
	      string.setCharAt( 0 , '(' );
	      string.append( ")" );
        }
    return string.toString();
    }
/**
 * Formats an int as currency with the same steps as the short overload; IncLD is not read.
 */
static String FORMATCURRENCY( int 	Number 			,
				int 	NumDigA 		,
				int 	IncLD 			,
				int 	UseParens 		,
				int 	GroupDigits		)
    {
    String	StringD = String.valueOf( Number );
    
    StringBuffer string     = null,
		 FraStrBuf  = null,
                 NumStrBuf  = null;

    int         place              = 0,
                uneven             = 0,
                CharCount          = StringD.length();
    char        CharArray[] = new char[CharCount];


        if ( NumDigA != 0 )
    	{
		FraStrBuf = new StringBuffer( "." );
		for ( int n = 0; n < NumDigA; n++ )
		    FraStrBuf.append( "0" );
   	}

  if( StringD.charAt(0)=='-')     
  StringD = StringD.substring(1,StringD.length());
/**************************************************************************************************
*  Group the integer digits by three
**************************************************************************************************
*/
    if (((GroupDigits == -1) | (GroupDigits == -2) )&& (StringD.length() > 3))
    {
	// Integer text has no point, so this search finds nothing and changes nothing.
	place = StringD.indexOf( ".", 0 );
    if ( place != -1 )
    {
	StringD = StringD.substring( 0, place );
    }

	uneven = StringD.length() % 3;
	CharCount = StringD.length();
	CharArray = new char[CharCount];
	NumStrBuf = new StringBuffer();

 	if (uneven==0) uneven =3;
        StringD.getChars( 0, CharCount, CharArray, 0 );
       
        for (int i = 0;i < uneven;i++)
                NumStrBuf.append(CharArray[i]);
        for (int i = uneven;i < StringD.length();i += 3)
        {
                NumStrBuf.append(",");
                NumStrBuf.append(CharArray[i]);
                NumStrBuf.append(CharArray[i+1]);
                NumStrBuf.append(CharArray[i+2]);
        }
    }

/**************************************************************************************************
*  Put portions together
**************************************************************************************************
*/
    if ( ( NumStrBuf ) != null )
    {
    string = new StringBuffer( NumStrBuf.toString() );
    }

	else
	{
	string = new StringBuffer( StringD );

	}
	// As in the short overload, the minus is restored once after grouping.
	if(Number<0)
	string.insert(0,'-');

    if ( ( FraStrBuf ) != null )
    {
    string.append( FraStrBuf.toString() );
    }

    // For a negative value the dollar goes at index 1, just after the minus.
    if(Number<0)
       	string.insert(1,"$");
       	else
       	string.insert(0,"$");

	// -1234567 with grouping and parentheses becomes '($1,234,567)'.
	if(UseParens == -1 && Number < 0)
	{
	      string.setCharAt( 0 , '(' );
	      string.append( ")" );
	
	}

    return string.toString();
    }
/**
 * Formats a float as currency with the steps of the float number overload, then inserts a dollar
 * sign after any minus.
 */
static String FORMATCURRENCY( float 	DoubleData 			,
				int 	NumDigA 		,
				int 	IncLD 			,
				int 	UseParens 		,
				int 	GroupDigits		)
    {

    boolean	Decimal	   = false;
    int		point      = 0;
    String	StringData = null;
    StringBuffer string     = new StringBuffer(),
		 FraStrBuf  = null;
    // 19.995f widens to slightly more than 19.995, rounds to 20.0 with two decimals, and the cast
    // back gives the text '20.0', later '$20.00'.
    DoubleData = (float) round( DoubleData, NumDigA );
    StringData = String.valueOf( DoubleData );


  		// expand an exponent into plain digits
  		if ( StringData.indexOf('E',0) != -1 )
  		{
    			int zeros = 0, digits = 0;
	
    			StringBuffer StrBuff = new StringBuffer();

    			int len        = StringData.length();
    			char CharArray[] = new char[len];
    			int posE       = StringData.indexOf('E');
     			StringData.getChars( 0, len, CharArray, 0 );


 	   		// Float E text with a minus after the E, such as '2.5E-4', expands to '0.00025'.
 	   		if (CharArray[posE+1]=='-')
	      		{
				zeros=Integer.parseInt(StringData.substring(posE+2));
	     		}
	   		else if (CharArray[posE+1]=='+')
			{
				digits=Integer.parseInt(StringData.substring(posE+2));
 			}
			else if (Character.isDigit(CharArray[posE+1]))
	    		{
				digits=Integer.parseInt(StringData.substring(posE+1));
	    		}
	    		if (zeros!=0)
	     		{
		    		char[] buffer1 = new char[zeros];
    				for ( int m = 0; m < zeros; m++ )
	    					buffer1[m] = '0';
    					StrBuff.append( CharArray[0] );
    					if (CharArray[0] == '-')
				{    						  
			    		StrBuff.append( CharArray[1] );
			    		StrBuff.append( StringData.substring(3,posE) );
			    		StrBuff.insert(1, buffer1 );
			    		StrBuff.insert(2,'.');
	    			}
    				else
				{
			    		StrBuff.append( StringData.substring(2,posE) );
			    		StrBuff.insert(0,buffer1);
			    		StrBuff.insert(1,'.');
	    			}
	    		}
			else if (digits!=0)
	     		{
				StrBuff.append( CharArray[0] );
				int lead = (CharArray[0]=='-') ? 1 : 0;
				// Float E text with a positive exponent, such as '2.5E7', has posE 3 and 7+1 not
				// below it, so '25' gets six zeros, giving 25000000.
				if ((digits+1+lead)<posE)
	       			{
					if (CharArray[0]=='-')
		  			{
						StrBuff.append( CharArray[1] );
						StrBuff.append( StringData.substring(3,digits+3) );
						StrBuff.append(".");
			    			StrBuff.append( StringData.substring(digits+3,posE) );
		  			}
		  			 else
		  			{
						StrBuff.append( StringData.substring(2,digits+2) );
						StrBuff.append(".");
			    			StrBuff.append( StringData.substring(digits+2,posE) );
		  			}
	    			}
				else
            		{    	
					if (CharArray[0]=='-')
				 	{
						StrBuff.append( CharArray[1] );
			    			StrBuff.append( StringData.substring(3,posE) );
		  				}
		  			else
		  			{
						StrBuff.append( StringData.substring(2,posE) );
		  			}
		  			if ((digits+2+lead)>posE)
		  			{
						char[] buffer1 = new char[digits+2+lead-posE];
						for ( int m = 0; m < digits+2+lead-posE; m++ )
			    				buffer1[m] = '0';
						StrBuff.append( buffer1 );
		  			}
	    			}
	   	 		}
          			StringData = StrBuff.toString();
          			}
		// With two decimals, '20.0' yields '.00' and '0.25' yields '.25'.
		if ( NumDigA != 0 )
    		{
			int place = StringData.indexOf( ".", 0 );
			if ( place == -1 )
			{
			FraStrBuf = new StringBuffer( "." );
			for ( int n = 0; n < NumDigA; n++ )
		    	FraStrBuf.append( "0" );
			}
			else
			{
			String fraction    = StringData.substring( place + 1 );
			int fractionLen    = fraction.length();
			if (NumDigA > fractionLen)
		   	{
			   FraStrBuf = new StringBuffer( "." );
			   FraStrBuf.append( fraction );
			   for ( int n = fractionLen; n < NumDigA; n++ )
				{
		    		FraStrBuf.append( "0" );
				}
		   	}
			else if (NumDigA == fractionLen) 
				 FraStrBuf = new StringBuffer( StringData.substring( place ) );
			else
		    	{
		    	FraStrBuf = new StringBuffer( "." );
		    	FraStrBuf.append( fraction.substring( 0, NumDigA - 1 ) );
		    	if (Character.digit( fraction.charAt( NumDigA ), 10 ) >= 5 )
			  	{ 
			  	FraStrBuf.append( (char)( fraction.charAt( NumDigA - 1 ) + (char)1 ) );
			  	}
				else
			  	{
			  	FraStrBuf.append( fraction.charAt( NumDigA - 1 ));
			      	}
		    
		    	}
   	 		}
   	 		}
/**************************************************************************************************
*  Remove anything after the decimal point
**************************************************************************************************
*/
 		point = StringData.indexOf( ".", 0 );
 		// Decimal is set only when the rounded text had a point, which the zero-decimal reprint
 		// needs.
 		if ( point != -1 )
      	{
	      Decimal = true;
             StringData = StringData.substring( 0, point );
            	}
  	if (StringData.charAt(0)=='-')
  	{
		StringData = StringData.substring(1,StringData.length());
   	}
/**************************************************************************************************
*  Group the integer digits by three
**************************************************************************************************
*/
    if (((GroupDigits == -1) || (GroupDigits == -2) )&& (StringData.length() > 3))
    {
	int uneven = StringData.length() % 3;
	int CharCount1 = StringData.length();
	char CharArray1[] = new char[CharCount1];
	StringBuffer NumStrBuf = new StringBuffer();

 	if (uneven==0) uneven =3;
        StringData.getChars( 0, CharCount1, CharArray1, 0 );
       
        for (int i = 0;i < uneven;i++)
                NumStrBuf.append(CharArray1[i]);
        for (int i = uneven;i < StringData.length();i += 3)
        {
                NumStrBuf.append(",");
                NumStrBuf.append(CharArray1[i]);
                NumStrBuf.append(CharArray1[i+1]);
                NumStrBuf.append(CharArray1[i+2]);
        }
    // For 25000000f with grouping, '25000000' has uneven 2 and becomes '25,000,000'.
    string = new StringBuffer( NumStrBuf.toString() );
    if (DoubleData<0)
                string.insert(0,'-');

		}
	else if ((Decimal == true)  && (Math.abs(DoubleData)>1) && (NumDigA==0))
	{
		StringData = String.valueOf(Math.round(DoubleData));
	     	string = new StringBuffer( StringData );
	}
	else 
         {
          string = new StringBuffer( StringData );
          if (DoubleData<0)
             string.insert(0,'-');
         }
    if ( ( FraStrBuf ) != null )
	   {
		// 0.25f with two decimals becomes '0.25' with the flag and '.25' without, then '$0.25' or
		// '$.25'.
		if (Math.abs(DoubleData)<1)
	  	{
	         if (IncLD != 0 )
		  {
         	    if( DoubleData > 0)
			string = new StringBuffer("0");
	      	    else if( DoubleData < 0)
			string = new StringBuffer("-0");
		  }
		else
		  {

		  if( DoubleData > 0)
		  string = new StringBuffer("");
	      	  else if( DoubleData < 0)
	 	  string = new StringBuffer("-");
	    
		}
	    }
	  string.append( FraStrBuf.toString() );
         }
	 else if (Math.round( DoubleData ) == 0)
	 {
         // With no decimals, 0.3f rounds to zero and prints '0' or '', then '$0' or '$'.
         if(DoubleData < 0)
	     {
                if (IncLD != 0)  StringData = "-0";
                else                StringData = "-";
	     }
	 else
	    {
                if (IncLD != 0)  StringData = "0";
                else                StringData = "";
            }
	    string=new StringBuffer(StringData );
	 }

         // The sign test reads the rounded value, so the dollar lands after a minus only for
         // negative results.
         if(DoubleData < 0)
       	    string.insert(1,"$");
       	 else
       	    string.insert(0,"$");


	// A negative float with -1 becomes e.g. '($2,500.00)' from '-$2,500.00'.
	if(UseParens == -1)
        { 
          if( DoubleData < 0)
          {
              string.setCharAt( 0 , '(' );
              string.append( ")" );
          }
        }
     return string.toString() ;
   }

 /**
  * Formats a double as currency with the steps of the double number overload, then inserts a
  * dollar sign after any minus.
  */
 static String FORMATCURRENCY(double DoubleData, int NumDigA, int IncLD, int UseParens, int GroupDigits) 
  {

    boolean	Decimal	   = false;
    int		point      = 0;
    String	StringData = null;
   	StringBuffer string     = new StringBuffer(),
		 FraStrBuf  = null;
    // 0.125 with two decimals rounds half up to 0.13, which later prints as '$0.13' with the
    // leading-digit flag.
    DoubleData = round( DoubleData, NumDigA );
    StringData = String.valueOf( DoubleData );


      // expand an exponent into plain digits
      if (StringData.indexOf('E',0) != -1 )
      {
        int zeros = 0, digits = 0;

        StringBuffer StrBuff = new StringBuffer();

        int len = 0, posE = 0;
        char[] CharArray = null;
        len = StringData.length();
        CharArray = new char[len];
        posE=StringData.indexOf('E');
        StringData.getChars( 0, len, CharArray, 0 );


	    // '-1.25E-5' with seven decimals has five zeros to insert: '-125' becomes '-00000125' and
	    // then '-0.0000125'.
	    if (CharArray[posE+1]=='-')
	      {
		zeros=Integer.parseInt(StringData.substring(posE+2));
	      }
	   else if (CharArray[posE+1]=='+')
		{
		digits=Integer.parseInt(StringData.substring(posE+2));
   		}
		else if (Character.isDigit(CharArray[posE+1]))
	    {
		digits=Integer.parseInt(StringData.substring(posE+1));
	    }
	    if (zeros!=0)
	     {
	    	char[] buffer1 = new char[zeros];
    		for ( int m = 0; m < zeros; m++ )
				buffer1[m] = '0';
    		StrBuff.append( CharArray[0] );
    		if (CharArray[0] == '-')
			{
			  StrBuff.append( CharArray[1] );
			  StrBuff.append( StringData.substring(3,posE) );
			  StrBuff.insert(1, buffer1 );
			  StrBuff.insert(2,'.');
	    	}
    		else
			{
			  StrBuff.append( StringData.substring(2,posE) );
			  StrBuff.insert(0,buffer1);
			  StrBuff.insert(1,'.');
	    		}
	    	}
	    	else if (digits!=0)
	     	{
			StrBuff.append( CharArray[0] );
				int lead = (CharArray[0]=='-') ? 1 : 0;
				// '1.234567891E9' has posE 11 and 9+1 below it, so it becomes '1234567891.' with
				// an empty fraction that the next step pads.
				if ((digits+1+lead)<posE)
	       		{
				if (CharArray[0]=='-')
		  		{
					StrBuff.append( CharArray[1] );
					StrBuff.append( StringData.substring(3,digits+3) );
					StrBuff.append(".");
		    		StrBuff.append( StringData.substring(digits+3,posE) );
		  		}
		  		 else
		  		{
					StrBuff.append( StringData.substring(2,digits+2) );
					StrBuff.append(".");
		    		StrBuff.append( StringData.substring(digits+2,posE) );
		  		}
	    		}
				else
            	{    	
					if (CharArray[0]=='-')
		  			{
						StrBuff.append( CharArray[1] );
		    			StrBuff.append( StringData.substring(3,posE) );
		  			}
		  			else
		  			{
						StrBuff.append( StringData.substring(2,posE) );
		  			}
		  			if ((digits+2+lead)>posE)
		  			{
						char[] buffer1 = new char[digits+2+lead-posE];
						for ( int m = 0; m < digits+2+lead-posE; m++ )
			   				buffer1[m] = '0';
						StrBuff.append( buffer1 );
		  			}
	    		}
	   	 }
          StringData = StrBuff.toString();
          }
		// With two decimals, '1234.5' gets '.50' and '1234567891.' gets '.00'.
		if ( NumDigA != 0 )
    		{
		int place = StringData.indexOf( ".", 0 );
		if ( place == -1 )
		{
		FraStrBuf = new StringBuffer( "." );
		for ( int n = 0; n < NumDigA; n++ )
		    FraStrBuf.append( "0" );
		}
		else
		{
		String fraction    = StringData.substring( place + 1 );
		int fractionLen    = fraction.length();
		if (NumDigA > fractionLen)
		   {
		   FraStrBuf = new StringBuffer( "." );
		   FraStrBuf.append( fraction );
		   for ( int n = fractionLen; n < NumDigA; n++ )
		 	{
		    	FraStrBuf.append( "0" );
		 	}
		   }
		else if (NumDigA == fractionLen) 
			 FraStrBuf = new StringBuffer( StringData.substring( place ) );
		else
		    {
		    FraStrBuf = new StringBuffer( "." );
		    FraStrBuf.append( fraction.substring( 0, NumDigA - 1 ) );
		    if (Character.digit( fraction.charAt( NumDigA ), 10 ) >= 5 )
			  { 
			  FraStrBuf.append( (char)( fraction.charAt( NumDigA - 1 ) + (char)1 ) );
			  }
			else
			  {
			  FraStrBuf.append( fraction.charAt( NumDigA - 1 ));
			  }
		    
		    }
   	 	}
   	 	}
/**************************************************************************************************
*  Remove anything after the decimal point
**************************************************************************************************
*/
 		point = StringData.indexOf( ".", 0 );
 		// The integer digits are cut from the fraction here, and Decimal records that a point was
 		// present.
 		if ( point != -1 )
      	{
	      Decimal = true;
             StringData = StringData.substring( 0, point );
            	}
  	if (StringData.charAt(0)=='-')
  	{
		StringData = StringData.substring(1,StringData.length());
   	}
/**************************************************************************************************
*  Group the integer digits by three
**************************************************************************************************
*/
    if (((GroupDigits == -1) || (GroupDigits == -2) )&& (StringData.length() > 3))
    {
	int uneven = StringData.length() % 3;
	int CharCount1 = StringData.length();
	char CharArray1[] = new char[CharCount1];
	StringBuffer NumStrBuf = new StringBuffer();

 	if (uneven==0) uneven =3;
        StringData.getChars( 0, CharCount1, CharArray1, 0 );
       
        for (int i = 0;i < uneven;i++)
                NumStrBuf.append(CharArray1[i]);
        for (int i = uneven;i < StringData.length();i += 3)
        {
                NumStrBuf.append(",");
                NumStrBuf.append(CharArray1[i]);
                NumStrBuf.append(CharArray1[i+1]);
                NumStrBuf.append(CharArray1[i+2]);
        }
    // For -1234567.5 the digits '1234568' after rounding to no decimals group as '1,234,568' and
    // then take the minus.
    string = new StringBuffer( NumStrBuf.toString() );
    if (DoubleData<0)
                string.insert(0,'-');

		}
	else if ((Decimal == true)  && (Math.abs(DoubleData)>1) && (NumDigA==0))
	{
		// -7.6 with no decimals rounds to -8.0, is reprinted as '-8' and ends as '-$8'.
		StringData = String.valueOf(Math.round(DoubleData));
	     	string = new StringBuffer( StringData );
	}
	else 
         {
          string = new StringBuffer( StringData );
          if (DoubleData<0)
             string.insert(0,'-');
         }
    if ( ( FraStrBuf ) != null )
	   {
		// -0.5 with two decimals and flag -1 gives '-0', then '-0.50' and '-$0.50'.
		if (Math.abs(DoubleData)<1)
	  	{
	         if (IncLD != 0 )
		  {
         	    if( DoubleData > 0)
			string = new StringBuffer("0");
	      	    else if( DoubleData < 0)
			string = new StringBuffer("-0");
		  }
		else
		  {

		  if( DoubleData > 0)
		  string = new StringBuffer("");
	      	  else if( DoubleData < 0)
	 	  string = new StringBuffer("-");
	    
		}
	    }
	  string.append( FraStrBuf.toString() );
         }
	 else if (Math.round( DoubleData ) == 0)
	 {
         // 0.2 with no decimals rounds to zero and becomes '0' or '', hence '$0' or '$'.
         if(DoubleData < 0)
	     {
                if (IncLD != 0)  StringData = "-0";
                else                StringData = "-";
	     }
	 else
	    {
                if (IncLD != 0)  StringData = "0";
                else                StringData = "";
            }
	    string=new StringBuffer(StringData );
	 }

         // The dollar goes at index 1 for negatives, directly after the minus.
         if(DoubleData < 0)
       	    string.insert(1,"$");
       	 else
       	    string.insert(0,"$");


	// Parentheses overwrite the minus, so '-$8' becomes '($8)'.
	if(UseParens == -1)
        { 
          if( DoubleData < 0)
          {
              string.setCharAt( 0 , '(' );
              string.append( ")" );
          }
        }
     return string.toString() ;
   }

/**
 * Validates its arguments and dispatches on the subtype exactly as FORMATNUMBER does, but each
 * case calls a FORMATPERCENT overload, which multiplies by 100 and appends a percent sign.
 */
public static VBInfo FORMATPERCENT(VBInfo Expression, VBInfo NumDigitsAfterDecimal, VBInfo IncludeLeadingDigit, VBInfo UseParensForNegNumbers, VBInfo GroupDigits) throws VBException 
 
  {
  String    StringData   = null;
  short     NumDecimals  = 0,
	    UseParens    = 0,
	    GroupDigits1 = 0,
	    IncLeadinD   = 0;

	   if ( VBInfo.VBDataTrueType(Expression)              == VBInfo.V_NULL	)
    	   throw new VBException( 97 , "Invalid use of Null." );
           if ( VBInfo.VBDataTrueType(NumDigitsAfterDecimal)   == VBInfo.V_NULL	)
    	   throw new VBException( 97 , "Invalid use of Null." );
           if ( VBInfo.VBDataTrueType(IncludeLeadingDigit)     == VBInfo.V_NULL	)
    	   throw new VBException( 97 , "Invalid use of Null." );
           if ( VBInfo.VBDataTrueType(UseParensForNegNumbers)  == VBInfo.V_NULL	)
    	   throw new VBException( 97 , "Invalid use of Null." );
           if ( VBInfo.VBDataTrueType(GroupDigits)             == VBInfo.V_NULL	)
    	   throw new VBException( 97 , "Invalid use of Null." );
/**
 *
 * Default number of digits after decimal is 2 if -1,
 * more than 200 digits is cut down to 200.
 * The flags must be 0, -1 or -2.
 *
 **/
       NumDecimals =     VBInfo.getVBInteger(NumDigitsAfterDecimal);
       if ( NumDecimals == -1 )
          {
          NumDecimals = 2;
	  }
       else if(( NumDecimals == Integer.MAX_VALUE) || (NumDecimals == Integer.MIN_VALUE) )
	{
          throw new VBException( 98 , "Overflow." );
	}
        else
	   {
           if ( NumDecimals > 200 )
              {
	      NumDecimals = 200;
              }
	   else if ( NumDecimals < -1 )
		{
		// A count below -1 is refused with error 99, so the percent overloads get 0 to 200
		// decimals.
		throw new VBException( 99, "Invalid procedure call or argument" );
		}
           }

       IncLeadinD =     VBInfo.getVBInteger(IncludeLeadingDigit);
       if (	(IncLeadinD > 0) 				|
	        (IncLeadinD < -2)			)
	{
        throw new VBException( 99, "Invalid procedure call or argument" );
	}

       UseParens =      VBInfo.getVBInteger(UseParensForNegNumbers);
       if (	(UseParens > 0) 				| 
	        (UseParens < -2)			)
	{
        throw new VBException( 99, "Invalid procedure call or argument" );
	}

       GroupDigits1 =    VBInfo.getVBInteger(GroupDigits);
       if (	(GroupDigits1 > 0) 				| 
	        (GroupDigits1 < -2)			)
	{
        throw new VBException( 99, "Invalid procedure call or argument" );
	}
/**
 *
 * Format according to the data type of the expression
 *
 */
    switch ( VBInfo.VBDataTrueType(Expression) )
	{
	  case	VBInfo.V_INT:	// Integer
		// The getter's Java type picks the FORMATPERCENT overload, as in the other two functions.
		StringData = FORMATPERCENT( VBInfo.getVBInteger(Expression) ,
				     NumDecimals	,
				     IncLeadinD		,
				     UseParens		,
				     GroupDigits1	);
            break;

	  case	VBInfo.V_LNG:	// Long
		StringData = FORMATPERCENT( VBInfo.getVBLong(Expression)    ,
				     NumDecimals	,
				     IncLeadinD		,
				     UseParens		,
				     GroupDigits1	);
            break;

	  case	VBInfo.V_SGL:	// Single
		StringData = FORMATPERCENT( VBInfo.getVBSingle(Expression)  ,
				     NumDecimals	,
				     IncLeadinD		,
				     UseParens		,
				     GroupDigits1	);
            break;
          case  VBInfo.V_DBL:
          case	VBInfo.V_CUR:
          case  VBInfo.V_DATE:
		StringData = FORMATPERCENT( VBInfo.getVBDouble(Expression)  ,
				     NumDecimals	,
				     IncLeadinD		,
				     UseParens		,
				     GroupDigits1	);
            break;


	  case	VBInfo.V_STR:	// String
		StringData = FORMATPERCENT( VBInfo.getVBString(Expression)  ,
				     NumDecimals	,
				     IncLeadinD		,
				     UseParens		,
				     GroupDigits1	);
            break;

	  default:
		StringData = FORMATPERCENT( VBInfo.getVBDouble(Expression)  ,
				     NumDecimals	,
				     IncLeadinD		,
				     UseParens		,
				     GroupDigits1	);
            break;
	  }

 
  return VBInfo.newVBInfo( StringData );
  
 } 



   /**
    * Parses text like the String overload of FORMATNUMBER, but tests the plain-number form before
    * the dollar form. Text read by the long or double parse is multiplied by 100, and the percent
    * sign is appended before any parentheses.
    */
   static String FORMATPERCENT(String StringData,int NumDigitsAfter,int IncludeLeadingDigit, int UseParensForNegNumbers, int GroupDigits) throws VBException{

    double      DoubleData = 0.0;
    boolean	Decimal	   = false,
		Exponent   = false,
		negative   = false,
		positive   = false;
    int		point      = 0;
    StringBuffer string     = null,
		FraStrBuf  = null,
                NumStrBuf  = null,
		StringBuff = new StringBuffer();
    StringData = StringData.trim();
    int		StrLen     = StringData.length();
    char	CharArray[] = new char[StrLen];

       	StringData.getChars( 0, StrLen, CharArray, 0 );
	// '&H' and '&O' literals become decimal long text and skip the long and double parse below.
	if ( CharArray[0] == '&' )
    	{
	   if ( CharArray[1] == 'H' )
	   {
		for ( int m = 2; m < StrLen; m++ )
		    StringBuff.append( CharArray[m] );
		try {
		    StringData = String.valueOf( Long.parseLong( StringBuff.toString(), 16 ) );
	    		}
		catch ( NumberFormatException e )
	    		{
            	    		throw new VBException( 13, "TYPE MISMATCH." );
            		}
	    }
	   else if ( CharArray[1] == 'O' )
	    {
	for ( int m = 2; m < StrLen; m++ )
	    StringBuff.append( CharArray[m] );
	try {
	    StringData = String.valueOf(Long.parseLong(StringBuff.toString(),8));
	    }
	catch(NumberFormatException e)
	    {
            throw new VBException( 13, "TYPE MISMATCH." );
	    }
	    }
    	}
	else
	{
	// The plain-number form is tested first here; the dollar form follows as the next alternative.
	if (((CharArray[ 0 ]) == '+') || ((CharArray[ 0 ]) == '-')|| (Character.isDigit(CharArray[0])) || (CharArray[0] == '.' ))
    	{
      		StringBuff.append(CharArray[0]);
		int i=0;
	 	if (((CharArray[0] == '+') || (CharArray[0] == '-')))
        	{
	  		do
             		i++;
	  		while ((CharArray[i]==' ') && (i<StrLen));
        	}
      		else
        		i++;
      		// These tests use else-if, since the first character can be only one of minus, plus or
      		// point.
      		if ((CharArray[0]) == '-')
		{      	
			negative = true;
        		}
      		else if ((CharArray[0]) == '+')
		{ 		
			positive = true;
        		}
      		else if ((CharArray[0]) == '.')
		{ 
			Decimal = true;
        		}
      		// A comma after a digit is dropped unless an 'e' was already copied, so '1,234.5'
      		// collects as '1234.5'.
      		for ( int m = i; m < StrLen; m++ )
        	{
	        	if ( CharArray[m] == '.' )
			Decimal = true;
	  		else if ( CharArray[m] == 'e' )
		{
	     			Exponent = true;
	  		}
			if((CharArray[m]==',') &&(Character.isDigit(CharArray[m-1])))
          	{
			if(StringBuff.toString().indexOf("e",0)!=-1 )
			StringBuff.append(CharArray[m]);
          		}
	  		else
			{ 
				StringBuff.append( CharArray[m] );
			}
        	}
       		// '0.5-' becomes '-0.5' with negative set; a trailing plus is cut instead.
       		if ( ((CharArray[ StrLen - 1 ] ) == '-' ) && ( negative == false ))
		{
	     		negative = true;
	     		StringData = StringBuff.insert( 0, '-' ).toString();
	     		StringData = StringData.substring( 0, StringData.length() - 1 );
	  		}
 	  		else if ((CharArray[StrLen-1]=='+') && (positive==false))
		{
	     		StringData = StringBuff.toString();
	     		StringData = StringData.substring(0,StringData.length()-1);
	  		}
		else
		{
	     		StringData = StringBuff.toString();
	  		}
    	}

		else if (CharArray[0]=='$')
   		{
    			// The dollar and any spaces after it are skipped before the first significant
    			// character.
    			int i=0;

		    	do

		        ++i;
		        while ((CharArray[i]==' ') && (i<StrLen));

    			if (i==StrLen)
      				StringBuff.append("$");
    			// '$0.5' collects as '0.5', which scales to 50.0 and, with two decimals, prints
    			// '50.00%'.
    			if (((CharArray[i] == '+') || (CharArray[i] == '-')) || (Character.isDigit(CharArray[i])) || (CharArray[i] == '.' ))
			{ 	
      				StringBuff.append(CharArray[i]);
				int n=i;
	      			if ((CharArray[i] == '+') || (CharArray[i] == '-'))
				{
	        				do
                		i++;
            		while ((CharArray[i]==' ') && (i<StrLen));
        			}
      			else
                		i++;
      			if ((CharArray[n] == '-'))
                	{   		
				negative = true;
				}
      			else if ((CharArray[n]) == '+')
                        { 		
				positive = true;
				}
      			else if ((CharArray[n])=='.')
				{ 
				Decimal = true;
				}
      			for ( int m = i; m < StrLen; m++ )
			{
	     			if ( CharArray[m] == '.' )
				{ 		
				Decimal = true;
				}
	  			else if ( CharArray[m] == 'e' )
				{
			  	Exponent = true;
	  			}
				if((CharArray[m]==',' )&&(Character.isDigit(CharArray[m-1])))
				{
				if(StringBuff.toString().indexOf("e",0)!=-1 )
				StringBuff.append(CharArray[m]);
				}
		  		else
				{ 
				StringBuff.append(CharArray[m]);
				}
				}
			      	// A trailing minus moves to the front, as in the other branch, so '$12-' gives
			      	// '-12'.
			      	if  ((CharArray[StrLen-1] == '-') && (negative == false))
				{
				  	negative = true;
				  	StringData = StringBuff.insert(0,'-').toString();
				  	StringData = StringData.substring(0,StringData.length()-1);
		  		}
					else if (  (CharArray[StrLen-1]=='+')&&(positive==false) )
				{
				  	StringData = StringBuff.toString();
				  	StringData = StringData.substring(0,StringData.length()-1);
		  		}
				else
				{
				StringData = StringBuff.toString();
		  		}
			}
      	}

    	String trim = StringData.trim();
    	try
    		{
        	// Whole-number text is scaled as a long: '+12' loses its plus and becomes '1200', and
        	// '-3' becomes '-300'.
        	if ( (Decimal == false ) && (Exponent == false ) )
		{
				if (trim.charAt(0)=='+')
				{
					trim = trim.substring(1,trim.length());
				}
                // Multiplying after Long.parseLong keeps the whole value exact, so no rounding is
                // involved for integer text.
                StringData = String.valueOf( Long.parseLong( trim ) * 100 );
	  	}
     		else
				{
         		// Decimal text is scaled before rounding, so '0.125' gives 12.5, which with no
         		// decimals rounds half up to 13 and prints as '13%'.
         		DoubleData = ( (new Double( trim )).doubleValue() * 100 );
         		DoubleData = round( DoubleData, NumDigitsAfter );
		    		if(NumDigitsAfter==0) 	StringData = String.valueOf( Math.round(DoubleData));
            			else		        StringData = String.valueOf( DoubleData );
	  	}
    		}
		catch ( NumberFormatException d )
    		{
      			throw new VBException( 13, "TYPE MISMATCH." );
    		}
  	}

  	// expand an exponent into plain digits
  	if ( StringData.indexOf('E',0) != -1 )
  	{
    		int zeros = 0, digits = 0;
	
    		StringBuffer StrBuff = new StringBuffer();

    		int len        = StringData.length();
    		CharArray      = new char[len];
    		int posE       = StringData.indexOf('E');
     		StringData.getChars( 0, len, CharArray, 0 );


    		// A minus after the E turns e.g. '2.5E-4' into '0.00025'.
    		if (CharArray[posE+1]=='-')
	      		{
			zeros=Integer.parseInt(StringData.substring(posE+2));
	      		}
	   		else if (CharArray[posE+1]=='+')
			{
			digits=Integer.parseInt(StringData.substring(posE+2));
   			}
			else if (Character.isDigit(CharArray[posE+1]))
	    {
		digits=Integer.parseInt(StringData.substring(posE+1));
	    	}
	    	// The zeros go in after the minus for negatives and before the first digit otherwise.
	    	if (zeros!=0)
	     	{
	    	char[] buffer1 = new char[zeros];
    		for ( int m = 0; m < zeros; m++ )
			buffer1[m] = '0';
    		StrBuff.append( CharArray[0] );
    		if (CharArray[0] == '-')
		{
		  StrBuff.append( CharArray[1] );
		  StrBuff.append( StringData.substring(3,posE) );
		  StrBuff.insert(1, buffer1 );
		  StrBuff.insert(2,'.');
	    	}
    		else
		{
		  StrBuff.append( StringData.substring(2,posE) );
		  StrBuff.insert(0,buffer1);
		  StrBuff.insert(1,'.');
	    	}
	    	}
	    	else if (digits!=0)
	     	{
			StrBuff.append( CharArray[0] );
			int lead = (CharArray[0]=='-') ? 1 : 0;
			// A positive exponent with more fraction digits than places puts the point among them;
			// otherwise zeros pad the end.
			if ((digits+1+lead)<posE)
	       		{
				if (CharArray[0]=='-')
		  		{
					StrBuff.append( CharArray[1] );
					StrBuff.append( StringData.substring(3,digits+3) );
					StrBuff.append(".");
			    		StrBuff.append( StringData.substring(digits+3,posE) );
		  		}
		  		 else
		  		{
					StrBuff.append( StringData.substring(2,digits+2) );
					StrBuff.append(".");
			    		StrBuff.append( StringData.substring(digits+2,posE) );
		  		}
	    		}
			else
            		{    	
				if (CharArray[0]=='-')
		  		{
					StrBuff.append( CharArray[1] );
		    			StrBuff.append( StringData.substring(3,posE) );
		  		}
		  		else
		  		{
					StrBuff.append( StringData.substring(2,posE) );
		  		}
		  		if ((digits+2+lead)>posE)
		  		{
					char[] buffer1 = new char[digits+2+lead-posE];
					for ( int m = 0; m < digits+2+lead-posE; m++ )
			   			buffer1[m] = '0';
					StrBuff.append( buffer1 );
		  		}
	    		}
	   	 	}
          		StringData = StrBuff.toString();
          	}
    		// With two decimals, '1200' gets '.00' and '12.5' gets '.50'.
    		if ( NumDigitsAfter != 0 )
    		{
			int place = StringData.indexOf( ".", 0 );
			if ( place == -1 )
			{
			FraStrBuf = new StringBuffer( "." );
			for ( int n = 0; n < NumDigitsAfter; n++ )
			    FraStrBuf.append( "0" );
			}
			else
			{
			String fraction    = StringData.substring( place + 1 );
			int fractionLen    = fraction.length();
			if (NumDigitsAfter > fractionLen)
			{
				FraStrBuf = new StringBuffer( "." );
				FraStrBuf.append( fraction );
				for ( int n = fractionLen; n < NumDigitsAfter; n++ )
		   			 FraStrBuf.append( "0" );
			   }
				else if (NumDigitsAfter == fractionLen)
					 FraStrBuf = new StringBuffer( StringData.substring( place ) );
				else
	    			{
			    	FraStrBuf = new StringBuffer( "." );
	    			FraStrBuf.append( fraction.substring( 0, NumDigitsAfter - 1 ) );
			   	// The last kept digit is raised by one when the next fraction digit is 5 or more.
			   	if (Character.digit( fraction.charAt( NumDigitsAfter ), 10 ) >= 5 )
  				{ 
	     		 	FraStrBuf.append( (char)( fraction.charAt( NumDigitsAfter - 1 ) + (char)1 ) );
	   			}
		    		else
		   		{
		    			FraStrBuf.append( fraction.charAt( NumDigitsAfter - 1 ));
		    		}
		    
	    		}
	   	}
    		}
 /**************************************************************************************************
 *  Remove anything after the decimal point
 **************************************************************************************************
 */
 		point = StringData.indexOf( ".", 0 );
 		// The integer digits are cut from the fraction here and the minus stripped below.
 		if ( point != -1 )
            	{
              	StringData = StringData.substring( 0, point );
            	}
            	if (StringData.charAt(0)=='-')
            	{
                StringData = StringData.substring(1,StringData.length());
            	}
/**************************************************************************************************
*  Group the integer digits by three
**************************************************************************************************
*/
    		if (((GroupDigits == -1) || (GroupDigits == -2) )&& (StringData.length() > 3))
    		{
		// '1200' has length 4 and uneven 1, giving '1,200'.
		int uneven = StringData.length() % 3;
		int CharCount1 = StringData.length();
		char CharArray1[] = new char[CharCount1];
		NumStrBuf = new StringBuffer();

 	                if (uneven==0) uneven =3;
        		StringData.getChars( 0, CharCount1, CharArray1, 0 );
                	for (int m = 0;m < uneven;m++)
                     	NumStrBuf.append(CharArray1[m]);
                	for (int m = uneven;m < StringData.length();m += 3)
                		{
                		NumStrBuf.append(",");
                    		NumStrBuf.append(CharArray1[m]);
                    		NumStrBuf.append(CharArray1[m+1]);
                    		NumStrBuf.append(CharArray1[m+2]);
                		}
    		}

/**************************************************************************************************
*  Put portions together
**************************************************************************************************
*/
    		if ( ( NumStrBuf ) != null )
    		{
		// Grouped digits get their minus from negative, e.g. '-1,200'.
		string = new StringBuffer( NumStrBuf.toString() );
		if (negative) string.insert(0,'-');
    		}

		else if ((Decimal == true)  && (Math.abs(DoubleData)>1) && (NumDigitsAfter==0))
		{
			// With no decimals, a scaled value above 1 in magnitude that had a point is reprinted
			// with its own sign, e.g. -12.5 scaled from '-0.125' rounds to -13 and prints '-13'.
			StringData = String.valueOf(Math.round(DoubleData));
		     	string = new StringBuffer( StringData );
			}
		else
		{ 
			string = new StringBuffer( StringData );

			if (negative) string.insert(0,'-');
		}
		if ( ( FraStrBuf ) != null )
		{
		// A scaled value below 1, such as 0.5 from '0.005', prints '0.50' with the flag and '.50'
		// without when two decimals are asked for.
		if (Math.abs(DoubleData)<1)
	  	{
	     		if (IncludeLeadingDigit != 0 )
		  {
         	    		if( DoubleData > 0)
				string = new StringBuffer("0");
	      	    		else if( DoubleData < 0)
				string = new StringBuffer("-0");
	  		}
	  		else
	  		{

	  			if( DoubleData > 0)
					string = new StringBuffer("");
	      	  		else if( DoubleData < 0)
	  				string = new StringBuffer("-");
	    
				}
	}
  		string.append( FraStrBuf.toString() );
	}
	 else if ((Math.round( DoubleData ) == 0) && StringData.equals("0"))
	 {
	          // Reached only with no decimals: a zero result prints '0' or '-0' by the flag, or ''
	          // or '-' without it, before the percent sign is added.
	          if(negative)
		  {
                    if (IncludeLeadingDigit != 0)  StringData = "-0";
	    	    	    else			     StringData = "-";
		  }
		  else
		   {
                            if (IncludeLeadingDigit != 0)  StringData = "0";
	    	    	    else			     StringData = "";
		   }
	    string=new StringBuffer(StringData );
	 }


       	// The percent sign comes before any closing parenthesis: '-12.50' becomes '-12.50%'.
       	string.append("%");

	// Parentheses then replace the minus, giving '(12.50%)'.
	if(UseParensForNegNumbers == -1)
        { 
          if( negative == true)
          {
              string.setCharAt( 0 , '(' );
              string.append( ")" );
          }
        }
     return string.toString() ;
   }

   /**
    * Formats a short as a percentage: the value times 100, zero-filled decimals, optional
    * grouping, the minus and a percent sign. IncLD is not read.
    */
   static String FORMATPERCENT( short 	Number 			,
				int 	NumDigA 		,
				int 	IncLD 			,
				int 	UseParens 		,
				int 	GroupDigits		)
    {
    // Number*100 is computed in int, which holds any short times 100; 327 becomes 32700 and -5
    // becomes -500.
    String	StringD = String.valueOf( Number*100 );
    
    StringBuffer string     = null,
		 FraStrBuf  = null,
                 NumStrBuf  = null;

    int         uneven             = 0,
                CharCount          = StringD.length();
    char        CharArray[] = new char[CharCount];


        if ( NumDigA != 0 )
    	{
		FraStrBuf = new StringBuffer( "." );
		for ( int n = 0; n < NumDigA; n++ )
		    FraStrBuf.append( "0" );
   	}

  // The minus of the scaled text is stripped before grouping and re-added from Number below.
  if( StringD.charAt(0)=='-')     
  StringD = StringD.substring(1,StringD.length());
/**************************************************************************************************
*  Group the integer digits by three
**************************************************************************************************
*/
    if (((GroupDigits == -1) | (GroupDigits == -2) )&& (StringD.length() > 3))
    {
	uneven = StringD.length() % 3;
	CharCount = StringD.length();
	CharArray = new char[CharCount];
	NumStrBuf = new StringBuffer();

 	if (uneven==0) uneven =3;
        StringD.getChars( 0, CharCount, CharArray, 0 );
       
        for (int i = 0;i < uneven;i++)
                NumStrBuf.append(CharArray[i]);
        for (int i = uneven;i < StringD.length();i += 3)
        {
                NumStrBuf.append(",");
                NumStrBuf.append(CharArray[i]);
                NumStrBuf.append(CharArray[i+1]);
                NumStrBuf.append(CharArray[i+2]);
        }
    }

/**************************************************************************************************
*  Put portions together
**************************************************************************************************
*/
    if ( ( NumStrBuf ) != null )
    {
    string = new StringBuffer( NumStrBuf.toString() );
    // -12 scaled to -1200 and grouped becomes '-1,200'.
    if (Number<0)
    string.insert(0,'-');
    }

	else
	{
	string = new StringBuffer( StringD );

    if (Number<0)
    string.insert(0,'-');

	}

    if ( ( FraStrBuf ) != null )
    {
    string.append( FraStrBuf.toString() );
    }

	// The percent sign follows the fraction: '-1,200.0' becomes '-1,200.0%'.
	string.append("%");
        // Parentheses replace the minus, giving '(1,200.0%)'.
        if(UseParens == -1)
        { 
          if( Number < 0)
          {
              string.setCharAt( 0 , '(' );
              string.append( ")" );
          }
        }

    return string.toString();
    }
/**
 * Formats an int as a percentage with the same steps as the short overload; IncLD is not read.
 */
static String FORMATPERCENT( int 	Number 			,
				int 	NumDigA 		,
				int 	IncLD 			,
				int 	UseParens 		,
				int 	GroupDigits		)
    {
    // The scaling is int arithmetic, so 25 becomes 2500 and prints '2,500%' with grouping and no
    // decimals.
    int		PercentNumber = Number*100;
    String	StringD = String.valueOf( PercentNumber );
    
    StringBuffer string     = null,
		 FraStrBuf  = null,
                 NumStrBuf  = null;

    int         uneven             = 0,
                CharCount          = StringD.length();
    char        CharArray[] = new char[CharCount];


        if ( NumDigA != 0 )
    	{
		FraStrBuf = new StringBuffer( "." );
		for ( int n = 0; n < NumDigA; n++ )
		    FraStrBuf.append( "0" );
   	}

  if( StringD.charAt(0)=='-')     
  StringD = StringD.substring(1,StringD.length());
/**************************************************************************************************
*  Group the integer digits by three
**************************************************************************************************
*/
    if (((GroupDigits == -1) | (GroupDigits == -2) )&& (StringD.length() > 3))
    {
	uneven = StringD.length() % 3;
	CharCount = StringD.length();
	CharArray = new char[CharCount];
	NumStrBuf = new StringBuffer();

 	if (uneven==0) uneven =3;
        StringD.getChars( 0, CharCount, CharArray, 0 );
       
        for (int i = 0;i < uneven;i++)
                NumStrBuf.append(CharArray[i]);
        for (int i = uneven;i < StringD.length();i += 3)
        {
                NumStrBuf.append(",");
                NumStrBuf.append(CharArray[i]);
                NumStrBuf.append(CharArray[i+1]);
                NumStrBuf.append(CharArray[i+2]);
        }
    }

/**************************************************************************************************
*  Put portions together
**************************************************************************************************
*/
    if ( ( NumStrBuf ) != null )
    {
    string = new StringBuffer( NumStrBuf.toString() );
    // The sign is taken from the scaled value, so -12 gives '-1,200' after grouping.
    if (PercentNumber<0)
    string.insert(0,'-');
    }

	else
	{
	string = new StringBuffer( StringD );
    if (PercentNumber<0)
    string.insert(0,'-');

	}

    if ( ( FraStrBuf ) != null )
    {
    string.append( FraStrBuf.toString() );
    }

	// The percent sign is appended before the parentheses check, so it ends up inside them.
	string.append("%");
	// -12 with parentheses and no decimals becomes '(1,200%)'.
	if(UseParens == -1 && PercentNumber < 0)
	{
	      string.setCharAt( 0 , '(' );
	      string.append( ")" );
	
	}

    return string.toString();
    }
/**
 * Formats a float as a percentage: the value is scaled by 100 in float arithmetic, then rounded
 * and built as in the float number overload, with a percent sign appended.
 */
static String FORMATPERCENT( float 	DoubleData 			,
				int 	NumDigA 		,
				int 	IncLD 			,
				int 	UseParens 		,
				int 	GroupDigits		)
    {

    boolean	Decimal	   = false;
    int		point      = 0;
    String	StringData = null;
    StringBuffer string     = new StringBuffer(),
		 FraStrBuf  = null;
    // 0.125f times 100 is exactly 12.5f, so with no decimals the later rounding gives 13.
    float	PercentData = DoubleData*100;
    // The scaled float is widened for round and narrowed back, so 12.5f with no decimals becomes
    // 13.0f and the text '13.0'.
    PercentData = (float) round( PercentData, NumDigA );
    StringData = String.valueOf( PercentData );


  		// expand an exponent into plain digits
  		if ( StringData.indexOf('E',0) != -1 )
  		{
    			int zeros = 0, digits = 0;
	
    			StringBuffer StrBuff = new StringBuffer();

    			int len        = StringData.length();
    			char CharArray[] = new char[len];
    			int posE       = StringData.indexOf('E');
     			StringData.getChars( 0, len, CharArray, 0 );


 	   		// A minus after the E expands e.g. '-3.0E-4' to '-30', then '-000030', then
 	   		// '-0.00030'.
 	   		if (CharArray[posE+1]=='-')
	      		{
				zeros=Integer.parseInt(StringData.substring(posE+2));
	     		}
	   		else if (CharArray[posE+1]=='+')
			{
				digits=Integer.parseInt(StringData.substring(posE+2));
 			}
			else if (Character.isDigit(CharArray[posE+1]))
	    		{
				digits=Integer.parseInt(StringData.substring(posE+1));
	    		}
	    		if (zeros!=0)
	     		{
		    		char[] buffer1 = new char[zeros];
    				for ( int m = 0; m < zeros; m++ )
	    					buffer1[m] = '0';
    					StrBuff.append( CharArray[0] );
    					if (CharArray[0] == '-')
				{    						  
			    		StrBuff.append( CharArray[1] );
			    		StrBuff.append( StringData.substring(3,posE) );
			    		StrBuff.insert(1, buffer1 );
			    		StrBuff.insert(2,'.');
	    			}
    				else
				{
			    		StrBuff.append( StringData.substring(2,posE) );
			    		StrBuff.insert(0,buffer1);
			    		StrBuff.insert(1,'.');
	    			}
	    		}
			else if (digits!=0)
	     		{
				StrBuff.append( CharArray[0] );
				int lead = (CharArray[0]=='-') ? 1 : 0;
				// For '1.5E7', from 150000f times 100, 7+1 is not below posE 3, so the else branch
				// pads '15' with six zeros, giving 15000000.
				if ((digits+1+lead)<posE)
	       			{
					if (CharArray[0]=='-')
		  			{
						StrBuff.append( CharArray[1] );
						StrBuff.append( StringData.substring(3,digits+3) );
						StrBuff.append(".");
			    			StrBuff.append( StringData.substring(digits+3,posE) );
		  			}
		  			 else
		  			{
						StrBuff.append( StringData.substring(2,digits+2) );
						StrBuff.append(".");
			    			StrBuff.append( StringData.substring(digits+2,posE) );
		  			}
	    			}
				else
            		{    	
					if (CharArray[0]=='-')
				 	{
						StrBuff.append( CharArray[1] );
			    			StrBuff.append( StringData.substring(3,posE) );
		  				}
		  			else
		  			{
						StrBuff.append( StringData.substring(2,posE) );
		  			}
		  			if ((digits+2+lead)>posE)
		  			{
						char[] buffer1 = new char[digits+2+lead-posE];
						for ( int m = 0; m < digits+2+lead-posE; m++ )
			    				buffer1[m] = '0';
						StrBuff.append( buffer1 );
		  			}
	    			}
	   	 		}
          			StringData = StrBuff.toString();
          			}
		// With two decimals, '13.0' gets '.00' and '12.5' gets '.50'.
		if ( NumDigA != 0 )
    		{
			int place = StringData.indexOf( ".", 0 );
			if ( place == -1 )
			{
			FraStrBuf = new StringBuffer( "." );
			for ( int n = 0; n < NumDigA; n++ )
		    	FraStrBuf.append( "0" );
			}
			else
			{
			String fraction    = StringData.substring( place + 1 );
			int fractionLen    = fraction.length();
			if (NumDigA > fractionLen)
		   	{
			   FraStrBuf = new StringBuffer( "." );
			   FraStrBuf.append( fraction );
			   for ( int n = fractionLen; n < NumDigA; n++ )
				{
		    		FraStrBuf.append( "0" );
				}
		   	}
			else if (NumDigA == fractionLen) 
				 FraStrBuf = new StringBuffer( StringData.substring( place ) );
			else
		    	{
		    	FraStrBuf = new StringBuffer( "." );
		    	FraStrBuf.append( fraction.substring( 0, NumDigA - 1 ) );
		    	if (Character.digit( fraction.charAt( NumDigA ), 10 ) >= 5 )
			  	{ 
			  	FraStrBuf.append( (char)( fraction.charAt( NumDigA - 1 ) + (char)1 ) );
			  	}
				else
			  	{
			  	FraStrBuf.append( fraction.charAt( NumDigA - 1 ));
			      	}
		    
		    	}
   	 		}
   	 		}
/**************************************************************************************************
*  Remove anything after the decimal point
**************************************************************************************************
*/
 		point = StringData.indexOf( ".", 0 );
 		// Decimal marks a point in the rounded text, which the zero-decimal reprint needs.
 		if ( point != -1 )
      	{
	      Decimal = true;
             StringData = StringData.substring( 0, point );
            	}
  	if (StringData.charAt(0)=='-')
  	{
		StringData = StringData.substring(1,StringData.length());
   	}
/**************************************************************************************************
*  Group the integer digits by three
**************************************************************************************************
*/
    if (((GroupDigits == -1) || (GroupDigits == -2) )&& (StringData.length() > 3))
    {
	int uneven = StringData.length() % 3;
	int CharCount1 = StringData.length();
	char CharArray1[] = new char[CharCount1];
	StringBuffer NumStrBuf = new StringBuffer();

 	if (uneven==0) uneven =3;
        StringData.getChars( 0, CharCount1, CharArray1, 0 );
       
        for (int i = 0;i < uneven;i++)
                NumStrBuf.append(CharArray1[i]);
        for (int i = uneven;i < StringData.length();i += 3)
        {
                NumStrBuf.append(",");
                NumStrBuf.append(CharArray1[i]);
                NumStrBuf.append(CharArray1[i+1]);
                NumStrBuf.append(CharArray1[i+2]);
        }

    // The grouped digits take a minus when the scaled value is negative, e.g. '-15,000,000'.
    string = new StringBuffer( NumStrBuf.toString() );
    if (PercentData<0)
                string.insert(0,'-');
    }
      else if ((Decimal == true)  && (Math.abs(PercentData)>1) && (NumDigA==0))
	{
		// 13.0f with no decimals reprints through Math.round as '13', then becomes '13%'.
		StringData = String.valueOf(Math.round(PercentData));
	     	string = new StringBuffer( StringData );
	}
	else 
         {
          string = new StringBuffer( StringData );
          if (PercentData<0)
             string.insert(0,'-');
         }
	    if ( ( FraStrBuf ) != null )
	   {
		// A scaled value below 1 in magnitude, such as 0.39, prints '0.39' with the flag and '.39'
		// without before the percent sign is added.
		if (Math.abs(PercentData)<1)
	  	{
	         if (IncLD != 0 )
		  {
         	    if( PercentData > 0)
			string = new StringBuffer("0");
	      	    else if( PercentData < 0)
			string = new StringBuffer("-0");
		  }
		else
		  {

		  if( PercentData > 0)
		  string = new StringBuffer("");
	      	  else if( PercentData < 0)
	 	  string = new StringBuffer("-");
	    
		}
	    }
	  string.append( FraStrBuf.toString() );
         }
	 else if (Math.round( PercentData ) == 0)
	 {
         // With no decimals, a scaled value that rounds to zero prints '0' or '' and then '0%' or
         // '%'.
         if(PercentData < 0)
	     {
                if (IncLD != 0)  StringData = "-0";
                else                StringData = "-";
	     }
	 else
	    {
                if (IncLD != 0)  StringData = "0";
                else                StringData = "";
            }
	    string=new StringBuffer(StringData );
	 }
	       // The percent sign goes on before the parentheses check, so it ends up inside them.
	       string.append("%");
               // A negative scaled value with -1, such as '-13%', becomes '(13%)'.
               if(UseParens == -1)
        { 
          if( PercentData < 0)
          {
              string.setCharAt( 0 , '(' );
              string.append( ")" );
          }
        }
     return string.toString() ;
   }

 /**
  * Formats a double as a percentage: the value is scaled by 100, rounded, expanded from E
  * notation, grouped and joined, with a percent sign appended before any parentheses.
  */
 static String FORMATPERCENT(double DoubleData, int NumDigA, int IncLD, int UseParens, int GroupDigits) 
  {

    boolean	Decimal	   = false;
    int		point      = 0;
    String	StringData = null;
   	StringBuffer string     = new StringBuffer(),
		 FraStrBuf  = null;
    // 12.5 scaled gives 1250.0, which with two decimals and grouping ends up as '1,250.00%'.
    double	PercentData = DoubleData*100;
    // Rounding happens after scaling, so the decimal count applies to the percentage, not to the
    // original fraction.
    PercentData = round( PercentData, NumDigA );
    StringData = String.valueOf( PercentData );


      // expand an exponent into plain digits
      if (StringData.indexOf('E',0) != -1 )
      {
        int zeros = 0, digits = 0;

        StringBuffer StrBuff = new StringBuffer();

        int len = 0, posE = 0;
        char[] CharArray = null;
        len = StringData.length();
        CharArray = new char[len];
        posE=StringData.indexOf('E');
        StringData.getChars( 0, len, CharArray, 0 );


	    // A scaled value below 0.001 still prints in E form and has its exponent expanded here
	    // when enough decimals keep it nonzero.
	    if (CharArray[posE+1]=='-')
	      {
		zeros=Integer.parseInt(StringData.substring(posE+2));
	      }
	   else if (CharArray[posE+1]=='+')
		{
		digits=Integer.parseInt(StringData.substring(posE+2));
   		}
		else if (Character.isDigit(CharArray[posE+1]))
	    {
		digits=Integer.parseInt(StringData.substring(posE+1));
	    }
	    if (zeros!=0)
	     {
	    	char[] buffer1 = new char[zeros];
    		for ( int m = 0; m < zeros; m++ )
				buffer1[m] = '0';
    		StrBuff.append( CharArray[0] );
    		if (CharArray[0] == '-')
			{
			  StrBuff.append( CharArray[1] );
			  StrBuff.append( StringData.substring(3,posE) );
			  StrBuff.insert(1, buffer1 );
			  StrBuff.insert(2,'.');
	    	}
    		else
			{
			  StrBuff.append( StringData.substring(2,posE) );
			  StrBuff.insert(0,buffer1);
			  StrBuff.insert(1,'.');
	    		}
	    	}
	    	else if (digits!=0)
	     	{
			StrBuff.append( CharArray[0] );
				int lead = (CharArray[0]=='-') ? 1 : 0;
				// 100000.0 scaled gives '1.0E7', which has posE 3, so '10' is padded with six
				// zeros to 10000000, later '10,000,000%' with grouping.
				if ((digits+1+lead)<posE)
	       		{
				if (CharArray[0]=='-')
		  		{
					StrBuff.append( CharArray[1] );
					StrBuff.append( StringData.substring(3,digits+3) );
					StrBuff.append(".");
		    		StrBuff.append( StringData.substring(digits+3,posE) );
		  		}
		  		 else
		  		{
					StrBuff.append( StringData.substring(2,digits+2) );
					StrBuff.append(".");
		    		StrBuff.append( StringData.substring(digits+2,posE) );
		  		}
	    		}
				else
            	{    	
					if (CharArray[0]=='-')
		  			{
						StrBuff.append( CharArray[1] );
		    			StrBuff.append( StringData.substring(3,posE) );
		  			}
		  			else
		  			{
						StrBuff.append( StringData.substring(2,posE) );
		  			}
		  			if ((digits+2+lead)>posE)
		  			{
						char[] buffer1 = new char[digits+2+lead-posE];
						for ( int m = 0; m < digits+2+lead-posE; m++ )
			   				buffer1[m] = '0';
						StrBuff.append( buffer1 );
		  			}
	    		}
	   	 }
          StringData = StrBuff.toString();
          }
		// With two decimals, '1250.0' gets '.00' through the padding branch.
		if ( NumDigA != 0 )
    		{
		int place = StringData.indexOf( ".", 0 );
		if ( place == -1 )
		{
		FraStrBuf = new StringBuffer( "." );
		for ( int n = 0; n < NumDigA; n++ )
		    FraStrBuf.append( "0" );
		}
		else
		{
		String fraction    = StringData.substring( place + 1 );
		int fractionLen    = fraction.length();
		if (NumDigA > fractionLen)
		   {
		   FraStrBuf = new StringBuffer( "." );
		   FraStrBuf.append( fraction );
		   for ( int n = fractionLen; n < NumDigA; n++ )
		 	{
		    	FraStrBuf.append( "0" );
		 	}
		   }
		else if (NumDigA == fractionLen) 
			 FraStrBuf = new StringBuffer( StringData.substring( place ) );
		else
		    {
		    FraStrBuf = new StringBuffer( "." );
		    FraStrBuf.append( fraction.substring( 0, NumDigA - 1 ) );
		    if (Character.digit( fraction.charAt( NumDigA ), 10 ) >= 5 )
			  { 
			  FraStrBuf.append( (char)( fraction.charAt( NumDigA - 1 ) + (char)1 ) );
			  }
			else
			  {
			  FraStrBuf.append( fraction.charAt( NumDigA - 1 ));
			  }
		    
		    }
   	 	}
   	 	}
/**************************************************************************************************
*  Remove anything after the decimal point
**************************************************************************************************
*/
 		point = StringData.indexOf( ".", 0 );
 		// The integer digits are cut from the fraction here and Decimal records that a point was
 		// present.
 		if ( point != -1 )
      	{
	      Decimal = true;
             StringData = StringData.substring( 0, point );
            	}
    	if (StringData.charAt(0)=='-')
    	{
		StringData = StringData.substring(1,StringData.length());
    	}
/**************************************************************************************************
*  Group the integer digits by three
**************************************************************************************************
*/
    if (((GroupDigits == -1) || (GroupDigits == -2) )&& (StringData.length() > 3))
    {
	int uneven = StringData.length() % 3;
	int CharCount1 = StringData.length();
	char CharArray1[] = new char[CharCount1];
	StringBuffer NumStrBuf = new StringBuffer();

 	if (uneven==0) uneven =3;
        StringData.getChars( 0, CharCount1, CharArray1, 0 );
       
        for (int i = 0;i < uneven;i++)
                NumStrBuf.append(CharArray1[i]);
        for (int i = uneven;i < StringData.length();i += 3)
        {
                NumStrBuf.append(",");
                NumStrBuf.append(CharArray1[i]);
                NumStrBuf.append(CharArray1[i+1]);
                NumStrBuf.append(CharArray1[i+2]);
        }
    // The grouped digits get a minus when the scaled value is negative.
    string = new StringBuffer( NumStrBuf.toString() );
    if (PercentData<0)
    string.insert(0,'-');
    }
    else if ((Decimal == true)  && (Math.abs(PercentData)>1) && (NumDigA==0))
	{
		// -2.5 scales to -250.0, which with no decimals reprints as '-250' and ends as '-250%'.
		StringData = String.valueOf(Math.round(PercentData));
	     	string = new StringBuffer( StringData );
	}
	else 
         {
          string = new StringBuffer( StringData );
          if (PercentData<0)
	  string.insert(0,'-');
         }
    if ( ( FraStrBuf ) != null )
	   {
		// A scaled value below 1 in magnitude gets '0', '-0', '' or '-' by the flag and its sign
		// before the fraction is appended.
		if (Math.abs(PercentData)<1)
	  	{
	         if (IncLD != 0 )
		  {
         	    if( PercentData > 0)
			string = new StringBuffer("0");
	      	    else if( PercentData < 0)
			string = new StringBuffer("-0");
		  }
		else
		  {

		  if( PercentData > 0)
		  string = new StringBuffer("");
	      	  else if( PercentData < 0)
	 	  string = new StringBuffer("-");
	    
		}
	    }
	  string.append( FraStrBuf.toString() );
         }
	 else if (Math.round( PercentData ) == 0)
	 {
         // Reached only with no decimals: a scaled value that rounds to zero shows '0' or ''
         // before the percent sign.
         if(PercentData < 0)
	     {
                if (IncLD != 0)  StringData = "-0";
                else                StringData = "-";
	     }
	 else
	    {
                if (IncLD != 0)  StringData = "0";
                else                StringData = "";
            }
	    string=new StringBuffer(StringData );
	 }
	       // The percent sign follows the digits and any fraction, e.g. '1,250.00%'.
	       string.append("%");

	// Parentheses replace the minus and close after the percent sign, so '-250%' becomes '(250%)'.
	if(UseParens == -1)
        { 
          if( PercentData < 0)
          {
              string.setCharAt( 0 , '(' );
              string.append( ")" );
          }
        }
    return string.toString() ;
   }
}
