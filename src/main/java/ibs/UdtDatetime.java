/*
 * Converts calendar dates and times into one double whose whole part counts days and whose
 * fraction is the part of a day elapsed. It also parses free-form date/time text into the six-int
 * array that feeds that conversion. DtFormat splits a string into up to three date tokens and a
 * time token, works out which token is month, day and year, and returns {month, day, year, hour,
 * minute, second} or null. StrToDbl passes such an array through dtcommon, which sends a non-zero
 * date triplet to dateSerial and a non-zero time triplet to timeSerial, then adds the two results.
 */
package ibs;

import java.util.Calendar;
import java.util.Date;

import sunw.io.Serializable;

/**
 <p>Title: UdtDatetime</p>
 <p>Description: Converts date and time to a double value</p>
 */

class UdtDatetime implements Serializable
{
  public UdtDatetime() {}

	/**
	 *	@exclude
	 */
  public GGRESULT dtcommon( int d[] ) {

int i;
// Flags and values start at zero, so an all-zero triplet is left out: its flag stays 0 and its
// value 0.0. The array must hold at least six ints, month, day and year, then hour, minute and
// second.
GGRESULT	ggRv=new GGRESULT();

       ggRv.flagd=0;
       ggRv.flagt=0;
       ggRv.valued=0.0;
       ggRv.valuet=0.0;

        // Any non-zero field counts as present, so {0,0,2020,...} still goes through dateSerial.
        if (d[0] != 0 || d[1] != 0 || d[2] != 0) {
            ggRv.flagd = 1;
            int dt[]=new int[3];
            for ( i=0; i<3;i++ ) {dt[i]=d[i];}
            ggRv.valued = serial(1, dt);
        }
        if (d[3] != 0 || d[4] != 0 || d[5] != 0) {
            int dt[]=new int[3];
            // Shifts d[3..5] down to indexes 0..2, where timeSerial reads hour, minute and second.
            for ( i=0; i<3;i++ ) {dt[i]=d[i+3];}
            ggRv.valuet = serial(0, dt);
            ggRv.flagt = 1;
        }

        return ggRv;
    }


    // option != 0: date triplet (month, day, year), otherwise time triplet (hour, minute, second)
    private double serial( int option, int param[] ) {
	double r=0.0;

	if ( option!=0 ) {
		r=dateSerial(param);
	}
	else {
		r=timeSerial(param);
	}

	return r;
	}


	// Serial day number: 1900-01-01 gives 2, earlier dates count backwards
	public double dateSerial(int d[])
	{ double r=0.0;
	  // d holds month, day and year. Each leap test uses the Gregorian rule, so 1900 has 365 days
	  // and 2000 has 366. Month lengths come from 30+j%2 through July and 31-j%2 from August, with
	  // February set by the leap test.
	  int i=0,j=0,k=0,s=0,t=0;

	  s=0; t=0;
	  // Before 1900 the count runs backwards from 1899-12-31, which gets 1, so 1899-12-30 is 0 and
	  // older dates go negative.
	  if (d[2]<1900)
	    {
	     // Subtracts each whole year strictly between the target year and 1899.
	     for (i=1899;i>d[2];i--) {
	           if ( i%4 == 0 && i%100 != 0 || i%400 == 0 ) { t=366; } else { t=365; }
	           s-=t;
	          }
	     if ( d[0]==2 ) { if ( d[2]%4 == 0 && d[2]%100 != 0 || d[2]%400 == 0 ) { k=29; } else { k=28; } }
	       else if ( d[0]<=7 ) { k=30+d[0]%2; }
	        else { k=31-d[0]%2; }
	     // Removes the days left after the target day in its month; for 1899-12-31, k is 31 and s
	     // gains 1+31-31 = 1.
	     s+=1+d[1]-k;
	     // Then subtracts every month after the target month in that year.
	     for (j=d[0]+1;j<13;j++) { k=0;
	       if ( j==2 ) { if ( d[2]%4 == 0 && d[2]%100 != 0 || d[2]%400 == 0 ) { k=29; } else { k=28; } }
	         else if ( j<=7 ) { k=30+j%2; }
	          else { k=31-j%2; }
     	     s-=k;
         }
	       r=s;
	    }
	  else
	    {
	     // From 1900 on, adds the whole years before the target year, then the day plus one, then
	     // the months before it; 1900-03-01 gives 0 + 1+1 + 31+28 = 61.
	     for (i=1900;i<d[2];i++)
	    	{ if ( i%4 == 0 && i%100 != 0 || i%400 == 0 ) { t=366; } else { t=365; }
	          s+=t;
	        }
	     s+=1+d[1];
	     for (j=1;j<d[0];j++ )
	      { k=0;
	       if ( j==2 ) { if ( d[2]%4 == 0 && d[2]%100 != 0 || d[2]%400 == 0 ) { k=29; } else { k=28; } }
	         else if ( j<=7 ) { k=30+j%2; }
	          else { k=31-j%2; }
	        s+=k;
	      }
	     r=s;
	    }
	  return r;
	}



	public double timeSerial( int d[] ) {
		double r=0.0;

		// Returns the fraction of a day elapsed, so 12:00:00 gives 0.5 and 06:00:00 gives 0.25.
		r+=d[0]/24.0;
		r+=d[1]/1440.0;
		r+=d[2]/86400.0;

	return r;
	}


	/**
	 *	Converts date/time array to a double value.<br>
	 *	The first triplet indicates date, the second time.<br>
	 *	@param	d	int : date = d[0]/d[1]/d[2],  time = d[3]:d[4]:d[5],
	 *	@return	double value of date/time value.
	 */
	public static double StrToDbl( int d[] ) throws VBException
	{
	UdtDatetime DateTime=new UdtDatetime();
	// Runs dtcommon twice on the same array, once for the date value and once for the time value;
	// {1,1,1900,12,0,0} yields 2 + 0.5 = 2.5, and all zeros yield 0.0.
	return DateTime.dtcommon( d ).valued+(DateTime.dtcommon( d ).valuet);
	}

	/**
	 *	Parses a date and/or time string.<br>
	 *	Date fields are separated by '/', ',', '-' or blanks, time fields by ':' or '.'.
	 *	@param	date	the string to parse
	 *	@return	{month, day, year, hour, minute, second} or null if the string is not valid.
	 */
	public static int[] DtFormat( String date )
	{
	  // seps1 holds each character that ends a date token or starts the time part; seps2 holds the
	  // date separators that get stripped from token ends.
	  char seps1[]={'/',',','-',' ','.',':'},
		  	seps2[]={'/',',','-'};
	  // three date fields and the time part
	  String date_parts[]={"","","",""};
	  int dt[]=new int[6];

	  // Lowercasing lets month names match the table below. date must not be null, since trim runs
	  // before the try block.
	  String date_print = date.trim().toLowerCase();
	  String arrMonths[] = { "january",
							 "february",
							 "march",
							 "april",
							 "may",
							 "june",
							 "july",
							 "august",
							 "september",
							 "october",
							 "november",
							 "december" };

		// datepos walks the string, datecrpos marks where the current token began, and found
		// counts date tokens taken so far; found reaching 3 means the rest is the time part.
		int datepos = 0, datecrpos = 0, found = 0;
		int i = 0, j = 0, m = 0;

		// Any index or substring failure during the scan, such as on an empty token, makes the
		// whole parse return null.
		try {
		  while( datepos < date_print.length() ) {
				 for( j = 0; j < 6; ++j ) {
						 if ( date_print.charAt( datepos ) == seps1[j] ) {
							 break;
						 }
				 }

				 // A j of 6 means the character is not a separator, so the scan just moves on at
				 // the bottom of the loop.
				 if ( j != 6 ) {
					 char sep = seps1[j];

					 // A run of blanks is skipped first; the blank then ends the current token.
					 if ( sep == ' ' ) {

								 while( date_print.charAt( datepos ) == ' ' &&
										found <= 2 ) { ++datepos; }

								 int scanpos;
								 // Settles on the start of the next token. If that is '.' or ':',
								 // the text from the last non-blank character before it becomes
								 // the time part. A date separator is stepped over along with the
								 // blanks after it, and any other character stops the scan where
								 // it stands.
								 for ( scanpos = datepos;
									   scanpos < date_print.length() && found <= 2;
									   ++scanpos ) {

								  if ( date_print.charAt( scanpos ) == '.' ||
									   date_print.charAt( scanpos ) == ':' ) {
									 --scanpos;

									 while( date_print.charAt( scanpos ) == ' ' ) {
										--scanpos;
									 }

									 date_parts[3] = date_print.substring( scanpos );

									 break;
								   }

								 for ( i = 0; i < 3; ++i ) {
										 if ( date_print.charAt( scanpos ) == seps2[ i ] ) {
											 break;
										 }
								 }

								 if ( i == 3 ) {
									 --scanpos;
									 if ( date_print.charAt( scanpos ) == ' ' ) {
										 ++scanpos;
										 break;
									 }
								 }
								 else {
									++scanpos;

									while( scanpos < date_print.length() &&
										   date_print.charAt( scanpos ) == ' ' ) {
									  ++scanpos;
									}

									break;
								 }
								 }

						datepos = scanpos;

						// A time part found here sets found to 3 and ends the scan.
						if ( date_parts[3].compareTo( "" ) != 0 ) { found = 3; break; }

						// Reaching the end of the string stores the last token, minus one leading
						// or trailing date separator, and stops.
						if ( datepos == date_print.length() ) {
							datepos--;

							if ( found == 0 ) date_parts[found] = date_print.trim();
							else              date_parts[found] = date_print.substring( datecrpos ).trim();

							for ( m = 0; m < 3; ++m ) {
								 if ( date_parts[found].charAt( date_parts[found].length() - 1 ) == seps2[m] ) { break; }
							}
							if ( m != 3 ) {
								date_parts[found] = date_parts[found].substring( 0, date_parts[found].length() - 1 );
								date_parts[found] = date_parts[found].trim();
							}
							else {
								for ( m = 0; m < 3; ++m ) {
									if ( date_parts[found].charAt( 0 ) == seps2[m] ) {
										break;
									}
								}
								if ( m != 3 ) {
									date_parts[found] = date_parts[found].substring( 1 );
									date_parts[found] = date_parts[found].trim();
								}
							}

							datecrpos = datepos;
							++found;
							break;
						}

						// Otherwise the text since the previous token becomes this date token,
						// with one separator and the blanks trimmed off; for "1/2/2020 10:30" the
						// third token is "2020".
						if ( found == 0 ) date_parts[found] = date_print.substring( 0, datepos ).trim();
						else              date_parts[found] = date_print.substring( datecrpos, datepos ).trim();

						for ( m = 0; m < 3; ++m ) {
							 if ( date_parts[found].charAt( date_parts[found].length() - 1 ) == seps2[m] ) { break; }
						}
						if ( m != 3 ) {
							date_parts[found] = date_parts[found].substring( 0, date_parts[found].length() - 1 );
							date_parts[found] = date_parts[found].trim();
						}
						else {
							for ( m = 0; m < 3; ++m ) {
								if ( date_parts[found].charAt( 0 ) == seps2[m] ) {
									break;
								}
							}
							if ( m != 3 ) {
								date_parts[found] = date_parts[found].substring( 1 );
								date_parts[found] = date_parts[found].trim();
							}
						}

						datecrpos = datepos;

						// After the third date token, everything left becomes the time part, so
						// "1/2/2020 10:30" leaves "10:30".
						if ( ++found == 2 ) {
							datepos++;
							continue;
						}
						if ( found == 3 ) {
							date_parts[found] = date_print.substring( datecrpos );
							break;
						}
						continue;
					 }

					 // A '.' or ':' met directly means the current token already belongs to the
					 // time, so the rest from datecrpos is the time text; for "10:30" that is the
					 // whole string and no date token is stored.
					 if ( sep == '.' || sep == ':' ) {
						found = 3;
						date_parts[3] = date_print.substring( datecrpos );
						break;
					 }

						// For '/', ',' or '-', the separator and the blanks after it go into the
						// token and are then trimmed, so "1/" becomes "1".
						++datepos;

						while( datepos < date_print.length() ) {
							if ( date_print.charAt( datepos ) == ' ' ) { ++datepos; }
							else							 		   { break;	 }
						}

						if( found == 0 ) 	date_parts[found] = date_print.substring( 0, datepos ).trim();
						else				date_parts[found] = date_print.substring( datecrpos, datepos ).trim();

						for ( m = 0; m < 3; ++m ) {
							 if ( date_parts[found].charAt( date_parts[found].length() - 1 ) == seps2[m] ) { break; }
						}
						if ( m != 3 ) {
							date_parts[found] = date_parts[found].substring( 0, date_parts[found].length() - 1 );
							date_parts[found] = date_parts[found].trim();
						}
						else {
							for ( m = 0; m < 3; ++m ) {
								if ( date_parts[found].charAt( 0 ) == seps2[m] ) {
									break;
								}
							}
							if ( m != 3 ) {
								date_parts[found] = date_parts[found].substring( 1 );
								date_parts[found] = date_parts[found].trim();
							}
						}

						++found;
						datecrpos = datepos;

						if ( found == 3 ) {
							date_parts[found] = date_print.substring( datepos );
							break;
						}
				   }

				datepos++;
		   }

		   // With fewer than three date tokens, the text after the last one becomes the next
		   // token, such as "5" in "jan 5".
		   if ( found < 3 )
		   {
			 if ( datepos != datecrpos )
			 {
				date_parts[found] = date_print.substring( datecrpos );

				for ( m = 0; m < 3; ++m ) {
					  if ( date_parts[found].charAt( 0 ) == seps2[m] ) {
					  break;
					  }
				}
				if ( m != 3 ) {
					date_parts[found] = date_parts[found].substring( 1 );
					date_parts[found] = date_parts[found].trim();
				}
				else {
					date_parts[found] = date_parts[found].trim();
				}
			 }
		   }

		   // A time part starting with '/', ',' or '-' makes the whole string invalid.
		   if ( date_parts[3].compareTo( "" ) != 0 ) {
			   for ( int n = 0; n < date_parts[3].length(); ++n ) {

					for ( m = 0; m < 3; ++m )  {
						  if ( date_parts[found].charAt( 0 ) == seps2[m] )
							  break;
					}
					if ( m != 3 )
						return null;
			   }
		   }

		}
		catch (Exception e)
		{
		   return null;
		}

		// The current year from the system calendar is used when only two date tokens are given.
		VBDateTimeStruct Date = new VBDateTimeStruct();
		Calendar c = Calendar.getInstance();
		Date date_ = new Date();
		c.setTime( date_ );

		// No date token means a time-only string, so the date stays zero; a blank string therefore
		// returns six zeros.
		if ( date_parts[0].compareTo( "" ) == 0 ) {
			dt[0] = 0;
			dt[1] = 0;
			dt[2] = 0;
		}
		else {
			// A single date token, such as "2020" alone, is rejected.
			if ( date_parts[1].compareTo( "" ) == 0 ) { return null; }

			if ( date_parts[2].compareTo( "" ) == 0 ) {
			int Year = c.get(Calendar.YEAR),
				value1,
				value2,
				name1_flg = 0,
				name2_flg = 0;
				try
				{
				value1 = Integer.parseInt( date_parts[0] );
				}
				catch( Exception e1 ){
				int MonthName;

				if (date_parts[0].length() < 3) { return null; }

				// A name matches the first month whose full name contains it, and it needs at
				// least three letters; "jan" gives 1 and "sept" gives 9.
				for (MonthName = 0; MonthName < 12; ++MonthName) {
				if ( ( arrMonths[ MonthName ].indexOf( date_parts[0] ) ) != -1 ) { break; }
				}

				if ( MonthName == 12 ) { return null; }
				value1 = ( MonthName + 1 );
				name1_flg = 1;
				}
				try
				{
				value2 = Integer.parseInt( date_parts[1] );
				}
				catch( Exception e2 ){
				int MonthName;

				// Two month names are rejected.
				if ( date_parts[1].length() < 3 || name1_flg != 0) { return null; }

				for ( MonthName = 0; MonthName < 12; ++MonthName ) {
				if ( ( arrMonths[ MonthName ].indexOf( date_parts[1] ) ) != -1 ) {break;}
				}

				if ( MonthName == 12 ) { return null; }
				value2 = ( MonthName + 1 );
				name2_flg = 1;
				}

				// This test is not chained to the ones below, so for a named first token the final
				// else also runs and sets the same fields again.
				if ( name1_flg != 0 ) {
				dt[0] = value1;
				if ( value2 <= (Date.Month_Day(Year, value1)) ) {
					dt[1] = value2;
					dt[2] = Year;
				}
				else {
					dt[1] = 1;
					dt[2] = value2 + ( (value2 < 100) ? ( (value2 < 30) ? 2000 : 1900 ) : 0 );
				}
				}
				if ( name2_flg != 0 ) {
				dt[0] = value2;
				if ( value1 <= (Date.Month_Day(Year, value2)) ) {
					dt[1] = value1;
					dt[2] = Year;
				}
				else {
					dt[1] = 1;
					dt[2] = value1 + ( (value1 < 100) ? ( (value1 < 30) ? 2000 : 1900 ) : 0 );
				}
				}
				else if ( value1 > 12 ) {
				// A first number above 12 is a year and the day is 1: "2020/3" gives {3,1,2020}.
				// Two-digit years below 30 get 2000 added, the others 1900.
				dt[1] = 1;
				dt[2] = value1 + ( (value1 < 100) ? ( (value1 < 30) ? 2000 : 1900 ) : 0 );
				if ( value2 > 12 ) { return null; }
				dt[0] = value2;
				}
				else {
				// Otherwise the first number is the month. A second number larger than
				// Month_Day(Year, value1) becomes a year with day 1: 45 maps to 1945 and 12 to
				// 2012.
				dt[0] = value1;
				if ( value2 <= Date.Month_Day( Year, value1 ) ) {
					dt[1] = value2;
					dt[2] = Year;
				}
				else {
					dt[1] = 1;
					dt[2] = value2 + ( (value2 > 100) ? 0 : (value2 > 30) ? 1900 : 2000 );
				}
				}
			}
			else if ( (date_parts[0].compareTo( "" ) != 0) &&
				 (date_parts[1].compareTo( "" )!=0) &&
				 (date_parts[2].compareTo( "" )!=0) ) {

				// Three tokens. At most one may be a month name, because a second name returns
				// null.
				int value1,
				value2,
				value3,
				name1_flg = 0,
				name2_flg = 0,
				name3_flg = 0;

				  try
				  {
					value1 = Integer.parseInt( date_parts[0] );
				  }
				  catch( Exception e3 )
				  {
					int MonthName;

					if ( date_parts[0].length() < 3 ) { return null; }

					for( MonthName = 0; MonthName < 12; ++MonthName ) {
					 if( ( arrMonths[ MonthName ].indexOf( date_parts[0] ) ) != -1 ) { break; }
					}
					if ( MonthName == 12 ) { return null; }
					value1 = ( MonthName + 1 );

					name1_flg = 1;
				  }

				  try
				  {
					value2 = Integer.parseInt( date_parts[1] );
				  }
				  catch( Exception e4 ) {
					int MonthName;

					if ( name1_flg != 0 ||
						 date_parts[1].length() < 3 ) { return null; }

					for( MonthName = 0; MonthName < 12; ++MonthName ) {
						 if ( ( arrMonths[MonthName].indexOf( date_parts[1] ) ) != -1 ) {
							break;
						 }
					}
					if ( MonthName == 12 ) { return null; }
					value2 = ( MonthName + 1 );

					name2_flg = 1;
				  }

				try
				{
					value3 = Integer.parseInt( date_parts[2] );
				}
				catch( Exception e5 )
				{
				  int MonthName;

				  if ( name1_flg != 0 ||
					   name2_flg  != 0 ||
					   date_parts[2].length() < 3 ) { return null; }

				  for ( MonthName = 0; MonthName < 12; ++MonthName ) {
					 if ( ( arrMonths[MonthName].indexOf( date_parts[2] ) ) != -1 ) {
						break;
					 }
				  }
				  if ( MonthName == 12 ) { return null; }
				  value3 = ( MonthName + 1 );

				  name3_flg = 1;
				}

				// After a leading month name, a second value above 31 is the year and the third
				// the day. Otherwise the third is tried as the year, 30 to 100 in the 1900s and up
				// to 29 in the 2000s, and "jan 5 2020" gives {1,5,2020}.
				if ( name1_flg != 0 ) {

					dt[0] = value1;

					if ( value2 > 31 ) {
					   int year = value2 + ( (value2 < 100) ? 1900 : 0 );

					   if ( value3 > Date.Month_Day( year, value1 ) ) { return null; }
					   dt[1] = value3;
					   dt[2] = year;
					}
					else {
						int year = value3 + ( (value3 > 100) ? 0 :
								( (value3 > 29) ? 1900 : 2000 ) );

						if ( value2 <= Date.Month_Day( year, value1 ) ) {
						   dt[1] = value2;
						   dt[2] = year;
						}
						else {
						   int year2 = value2 + ( (value2 > 100) ? 0 :
								( (value2 > 29) ? 1900 : 2000 ) );

						   if ( value3 > Date.Month_Day( year2, value1 ) ) { return null; }
						   dt[1] = value3;
						   dt[2] = year2;
						}
					 }
				}
				else if ( name2_flg != 0 ) {
					dt[0] = value2;

					if ( value1 > 31 )
					{
					  int year = value1 + ( (value1 < 100) ? 1900 : 0 );

					  if ( value3 > Date.Month_Day( year, value2 ) ) { return null; }
					  dt[1] = value3;
					  dt[2] = year;
					}
					else {
					   int year = value3 + ( (value3 > 100) ? 0 :
							   ( (value3 > 29) ? 1900 : 2000 ) );

						if ( value1 <= Date.Month_Day( year, value2 ) ) {
						   dt[1] = value1;
						   dt[2] = year;
						}
						else {
						   int year2 = value1 + ( (value1 > 100) ? 0 :
								( (value1 > 30) ? 1900 : 2000 ) );

						   if ( value3 > Date.Month_Day( year2, value2 ) ) { return null; }
						   dt[1] = value3;
						   dt[2] = year2;
						}
					}
				}
				else if ( name3_flg != 0 ) {
					dt[0] = value3;

					if ( value1 > 31 )
					{
					  int year = value1 + ( (value1 < 100) ? 1900 : 0 );

					  if ( value2 > Date.Month_Day( year, value3 ) ) { return null; }
					  dt[1] = value2;
					  dt[2] = year;
					}
					else {
					   int year = value2 + ( (value2 > 100) ? 0 :
							   ( (value2 > 29) ? 1900 : 2000 ) );

						if ( value1 <= Date.Month_Day( year, value3 ) ) {
						   dt[1] = value1;
						   dt[2] = year;
						}
						else {
						   int year2 = value1 + ( (value1 > 100) ? 0 :
								( (value1 > 30) ? 1900 : 2000 ) );

						   if ( value2 > Date.Month_Day( year2, value3 ) ) { return null; }
						   dt[1] = value2;
						   dt[2] = year2;
						}
					}
				}
				else if ( value1 > 12 && name1_flg==0 && name2_flg==0 && name3_flg==0 ) {
					if ( value2 > 12 ) { return null; }
					dt[0] = value2;

					if ( value1 > 31 ) {
					  int year = value1 + ( (value1 < 100) ? 1900 : 0 );

					  if ( value3 > Date.Month_Day( year, value2 ) ) { return null; }
					  dt[1] = value3;
					  dt[2] = year;
					}
					else {
						int year = value1 + ( (value1 < 100) ? ( (value1 > 29) ? 1900 : 2000 ) : 0 );

						if ( value3 <= Date.Month_Day( year, value2 ) ) {
							dt[1] = value3;
							dt[2] = year;
						}
						else {
							int year2 = value3 + ( (value3 < 100) ? ( (value3 > 30) ? 1900 : 2000 ) : 0 );

							if ( value1 > Date.Month_Day( year2, value2 ) ) { return null; }
							dt[1] = value1;
							dt[2] = year2;
						}
					}
				}
				else if ( ( value1 != 0 ) && ( value2 != 0 ) && ( value3 != 0 ) ) {
					  dt[2] = value3 + ( (value3 < 100) ? ( (value3 < 30) ? 2000 : 1900 ) : 0 );
					  dt[0] = value1;

					  if ( value2 > Date.Month_Day( dt[2], dt[0] ) ) {
						return null;
					  }

					  dt[1] = value2;
				}
				else {
					// With a zero among the numbers, only a zero first value is accepted; the year
					// is then fixed at 2000, with the second value as month and the third as day.
					if ( value1 != 0 ) { return null; }

					dt[2] = 2000;
					if ( value2 <= 0 || value2 > 12 ) { return null; }

					dt[0] = value2;
					if( value3 > Date.Month_Day( dt[2], dt[0] ) ) {
						return null;
					}

					dt[1] = value3;
				}
			}
		}

		try
		{
		  // The time is hour, minute and an optional second, separated by ':' or '.', with an
		  // optional am or pm at the end; fields left out stay 0.
		  if ( date_parts[3].compareTo( "" ) != 0 )
		  {
			 date_parts[3] = date_parts[3].replace('.', ':' );

		datepos = date_parts[3].indexOf( ":" );
		if( datepos == -1 ) { return null; }
		// The hour is the text before the first ':', and anything over 23 is rejected.
		dt[3] = Integer.parseInt( ( date_parts[3].substring( 0, datepos )).trim() );
		if ( dt[3] > 23 ) { return null; }

		date_parts[3] = date_parts[3].substring( datepos+1 ).trim();
		if( date_parts[3].compareTo( "" ) == 0 ) { return null; }
			datepos = date_parts[3].indexOf( ":" );

		   // Hour and minute only: "10:30 pm" gives hour 22 and minute 30. am is checked before
		   // pm.
		   if( datepos == -1 )  {
			   datepos = date_parts[3].lastIndexOf( "am" );
			   if ( datepos == -1 )  {
				  datepos = date_parts[3].lastIndexOf( "pm" );
				  if ( datepos == -1 )  {
					 dt[4] = Integer.parseInt( date_parts[3].trim() );
					 if ( dt[4] > 59 ) { return null; }
				  }
				  else {
					 date_parts[3] = date_parts[3].substring( 0, datepos ).trim();
					 dt[4] = Integer.parseInt( date_parts[3] );
					 // pm adds 12 only to hours below 12, so 12 pm stays 12.
					 if (dt[3] < 12)	dt[3] = dt[3] + 12;
				  }
			   }
			   else {
					date_parts[3] = date_parts[3].substring( 0, datepos ).trim();
					dt[4] = Integer.parseInt( date_parts[3] );
					// "am" makes 12 the hour after midnight.
					if (dt[3] == 12)	dt[3] = 0;
			   }
		   }
		   else {
				//Get Minutes
				dt[4] = Integer.parseInt( ( date_parts[3].substring( 0, datepos ) ).trim() );
			if ( dt[4] > 59 ) { return null; }
			date_parts[3] = date_parts[3].substring( datepos+1 ).trim();
			datepos = date_parts[3].indexOf( ":" );
			// A third ':' is rejected.
			if ( datepos != -1 ) { return null; }

			datepos = date_parts[3].lastIndexOf( "am" );
				if ( datepos == -1 )  {
					datepos = date_parts[3].lastIndexOf( "pm" );
					if ( datepos == -1 )  {
					dt[5] = Integer.parseInt( date_parts[3] );
					if ( dt[5] > 59 ) { return null; }
					}
					else {
					date_parts[3] = date_parts[3].substring( 0, datepos ).trim();
					dt[5] = Integer.parseInt( date_parts[3] );
				if ( dt[3] < 12 ) { dt[3] += 12; }
					}
				}
				else {
				  date_parts[3] = date_parts[3].substring( 0, datepos ).trim();
				  dt[5] = Integer.parseInt( date_parts[3] );
				  if ( dt[3] == 12 ) { dt[3] = 0; }
				}
			}

		  }
		}
		catch (Exception e)
		{
		// parseInt and substring failures in the time part return null rather than a partial
		// array.
		return null;
		}

	// Untouched time fields are 0 from the array's creation, so "1/2/2020 10:30" returns
	// {1,2,2020,10,30,0}.
	return dt;
	}
}
