/*
 * Implements Visual Basic style date and time functions over a serial number held in a VBInfo. The
 * clock functions read java.util.Calendar and pass a six-int array {month, day, year, hour,
 * minute, second} to UdtDatetime.dtcommon, whose result carries a date part (valued) and a time
 * part (valuet). The functions that take an argument first turn it into a serial through getdt_db,
 * or through the same text steps repeated inline, and then split it into calendar fields with
 * VBDateTimeStruct.DT_DblToStruc. Results go back as VBInfo values, and date results are written
 * onto a fresh holder with VBInfo.VBDateAssign. Bad input raises VBException with error codes 5,
 * 6, 13 or 94.
 */
package ibs;

import java.util.Calendar;
import java.util.Date;

import sunw.io.Serializable;

/**
 * Has no fields and every method is static; each call builds its own Calendar, UdtDatetime or
 * VBDateTimeStruct, so calls share no state and may come in any order.
 */
public class VBDATETIME implements Serializable
{
	/**
	 * Returns today's date as text in month-day-year order, joined by '-', with month and day
	 * padded to two digits and the year unpadded; month 3, day 5 gives "03-05-" followed by the
	 * year.
	 */
	public static VBInfo DATE$() throws VBException
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());

		// Calendar.MONTH counts from 0, so one is added to get 1 to 12.
		int month = calendar.get(calendar.MONTH) + 1;
		int day = calendar.get(calendar.DATE);
		int year = calendar.get(calendar.YEAR);

		// Values below 10 get a leading "0", so 7 becomes "07" and 12 stays "12".
		String sMonth = (month < 10) ? "0" + month : String.valueOf(month);
		String sDay = (day < 10) ? "0" + day : String.valueOf(day);
		return VBInfo.newVBInfo(sMonth + "-" + sDay + "-" + year);
	}

	/**
	 * Returns today's date as a date serial with no time of day, unlike DATE$, which returns text.
	 */
	public static VBInfo DATE() throws VBException //DATE[()]
	{
		// The result holder is created first, and VBDateAssign writes the serial into it as a
		// date; TIME, NOW and the other date results use the same pattern.
		VBInfo vDate = VBInfo.newVBInfo(0, 0, 0);

		UdtDatetime DbDatetime = new UdtDatetime();
		double tmpDate = 0;

		/*dt[6] = {mm,dd,yy,HH,mm,ss};*/
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		int[] dt = new int[6];
		dt[0] = calendar.get(calendar.MONTH) + 1;
		dt[1] = calendar.get(calendar.DATE);
		dt[2] = calendar.get(calendar.YEAR);
		// Hour, minute and second are zero, so the value names midnight and only the date part is
		// wanted.
		dt[3] = 0;
		dt[4] = 0;
		dt[5] = 0;

		// Only valued, the date part of dtcommon's result, is kept; the time part is ignored here.
		tmpDate = DbDatetime.dtcommon(dt).valued;

		VBInfo.VBDateAssign(vDate, tmpDate);
		return vDate;
	}

	/**
	 * Returns the current time as text "H:MM:SS" on a 24-hour clock, with the hour unpadded;
	 * 3:07:09 in the afternoon gives HOUR 3 + 12 = 15 and "15:07:09", and a morning time can give
	 * "9:05:00".
	 */
	public static VBInfo TIME$() throws VBException
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());

		int am_or_pm = calendar.get(calendar.AM_PM);
		int hour;
		// The hour is the 12-hour HOUR field plus 12 after noon.
		if (am_or_pm == calendar.PM)
		{
			// Calendar.HOUR runs 0 to 11 and is 0 at noon, so noon gives 0 + 12 = 12 and midnight
			// stays 0.
			hour = calendar.get(calendar.HOUR) + 12;
		}
		else
		{
			hour = calendar.get(calendar.HOUR);
		}
		int minute = calendar.get(calendar.MINUTE);
		int second = calendar.get(calendar.SECOND);
		// Minute and second are padded to two digits, but the hour is not.
		String sMinute = (minute < 10) ? "0" + minute : Integer.toString(minute);
		String sSecond = (second < 10) ? "0" + second : Integer.toString(second);

		return VBInfo.newVBInfo(hour + ":" + sMinute + ":" + sSecond);
	}

	/**
	 * Returns the current time of day as a date serial with no date part, built from the same
	 * 24-hour value as TIME$.
	 */
	public static VBInfo TIME() throws VBException //TIME()
	{
		VBInfo vTime = VBInfo.newVBInfo(0, 0, 0);
		int[] dt = new int[6];
		double tmpTime = 0;

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());

		int am_or_pm = calendar.get(calendar.AM_PM);
		int hour;
		// The hour is the 12-hour HOUR field plus 12 after noon.
		if (am_or_pm == calendar.PM)
		{
			hour = calendar.get(calendar.HOUR) + 12;
		}
		else
		{
			hour = calendar.get(calendar.HOUR);
		}
		/*dt[6] = {mm,dd,yy,HH,mm,ss};*/
		dt[0] = 0;
		dt[1] = 0;
		dt[2] = 0;
		// Month, day and year stay zero, so only the time fields feed dtcommon; its time part
		// valuet is read below.
		dt[3] = hour;
		dt[4] = calendar.get(calendar.MINUTE);
		dt[5] = calendar.get(calendar.SECOND);

		UdtDatetime DbDatetime = new UdtDatetime();
		// valuet is the time-of-day fraction; valued is not used.
		tmpTime = DbDatetime.dtcommon(dt).valuet;

		VBInfo.VBDateAssign(vTime, tmpTime);
		return vTime;
	}

	/**
	 * Returns the current date and time as one serial: dtcommon's date part plus its time part.
	 */
	public static VBInfo NOW() throws VBException //Now[()]
	{
		int[] dt = new int[6];
		UdtDatetime DbDatetime = new UdtDatetime();
		double tmpDate;

		VBInfo vNow = VBInfo.newVBInfo(0, 0, 0);
		/*dt[6] = {mm,dd,yy,HH,mm,ss};*/
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());

		int am_or_pm = calendar.get(calendar.AM_PM);
		int hour;
		// The hour is the 12-hour HOUR field plus 12 after noon.
		if (am_or_pm == calendar.PM)
		{
			hour = calendar.get(calendar.HOUR) + 12;
		}
		else
		{
			hour = calendar.get(calendar.HOUR);
		}
		dt[0] = calendar.get(calendar.MONTH) + 1;
		dt[1] = calendar.get(calendar.DATE);
		dt[2] = calendar.get(calendar.YEAR);
		dt[3] = hour;
		dt[4] = calendar.get(calendar.MINUTE);
		dt[5] = calendar.get(calendar.SECOND);
		// A single dtcommon call yields both parts, so date and time come from the same Calendar
		// reading.
		GGRESULT tmpRt = DbDatetime.dtcommon(dt);
		
		// For a negative date part the time fraction is negated, so that it moves the sum further
		// from zero; valued -2 with valuet 0.25 gives -2.25, and the fraction still stands for the
		// time of day.
		if(tmpRt.valued < 0)
		{
			tmpRt.valuet = -1 * tmpRt.valuet;
		}
		// For a non-negative date part the parts just add, e.g. 45000 + 0.5 = 45000.5.
		tmpDate = tmpRt.valued + tmpRt.valuet;
		VBInfo.VBDateAssign(vNow, tmpDate);

		return vNow;
	}

	/**
	 * Shared parser used by YEAR through SECOND, WEEKDAY, DATEADD, DATEPART, DATEDIFF,
	 * FORMATDATETIME and CDATE; DATEVALUE and TIMEVALUE repeat its text steps inline but accept
	 * fewer types.
	 */
	static double getdt_db(VBInfo ddate) throws VBException
	{
		double dDate = 0;
		// Parses a date argument into a serial where the whole part counts days and the fraction
		// is the time of day. Types V_VAR to V_DATE are read as a number, V_STR as text, and V_NULL
		// raises error 94. Any other type, and any text no step below accepts, raises error 13.
		// Every result must lie between -657435 and 2958465 inclusive, otherwise error 5 is
		// raised.
		switch (VBInfo.VBDataTrueType(ddate))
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
			case VBInfo.V_DATE:
				// Numeric and date types are taken as the serial itself through getVBDouble, so
				// the number 2.5 is read as serial 2.5.
				dDate = VBInfo.getVBDouble(ddate);
				break;


			case VBInfo.V_STR: //string
			{
				String sDate = VBInfo.getVBString(ddate);
				// A V_STR holding a null string is treated like V_NULL and raises error 94.
				if (sDate == null)
				{
					throw new VBException(94, "Invalid use of Null");
				}
				/*discard space*/
				sDate = sDate.trim();
				// A string that is blank after trimming is a type mismatch, not a zero date.
				if (sDate.compareTo("") == 0)
				{
					throw new VBException(13, "Type mismatch");
				}


				/*judge the most common number in a simple way*/
				try
				{
					// A plain number is tried first, so text such as "25" or "-3.5" becomes that
					// serial at once and skips all the steps below.
					Double dObj = new Double(sDate);					
					dDate = dObj.doubleValue();
					break;
				}
				catch (NumberFormatException e)
				{

				}

				// A single character that failed as a number cannot match any prefix rule below,
				// so it is rejected here.
				if (sDate.length() < 2)
				{
					throw new VBException(13, "Type mismatch");
				}

				/*strip a leading or trailing '$'*/
				if ((sDate.charAt(0) == '$') || (sDate.charAt(sDate.length() - 1) == '$'))
				{
					if (sDate.charAt(0) == '$')
					{
						sDate = sDate.substring(1);
					}
					else
					{
						sDate = sDate.substring(0, sDate.length() - 1);
					}

				}

				// Parentheses are unwrapped only when there is something between them; "(25)"
				// becomes "25" and then parses as positive 25.
				if (sDate.length() > 2)
				{
					if ((sDate.charAt(0) == '(') && (sDate.charAt(sDate.length() - 1) == ')'))
					{
						sDate = sDate.substring(1, sDate.length() - 1);
					}
				}

				/*have processed "(25.00)"*/
				try
				{
					// Second try as a plain number, after the '$' and parentheses have been
					// removed.
					Double dObj = new Double(sDate);
					dDate = dObj.doubleValue();
					break;
				}
				catch (Exception e1)
				{

				}

				/*have processed "-25.00"*/
				if (sDate.length() == 2)
				{
					/*For Octal*/
					if (sDate.charAt(0) == '&')
					{
						sDate = sDate.substring(1);
					}
					// A two-character string still unparsed is read as octal after an optional
					// leading '&' is removed, so "&7" gives 7; anything that is not octal, such as
					// "9a", raises error 13.
					try
					{
						dDate = Long.parseLong(sDate, 8);						
						break;
					}
					catch (Exception e)
					{
						throw new VBException(13, "Type mismatch");
					}
				}

				/*have processed "&000005" for Long(Octal) Data type*/
				if (((sDate.charAt(0) == '-') || (sDate.charAt(0) == '+')) && (sDate.charAt(1) == '$'))
				{
					// Sign before '$': "-$25.00" becomes "-25.00", giving -25, and "+$25" becomes
					// "25"; if the rest is not a number, error 13 is raised instead of trying the
					// later rules.
					String sTmp = null;
					if (sDate.charAt(0) == '-')
					{
						sTmp = sDate.charAt(0) + sDate.substring(2);
					}
					else
					{
						sTmp = sDate.substring(2);
					}
					try
					{
						sDate = sTmp;
						Double dObj = new Double(sDate);
						dDate = dObj.doubleValue();
						break;
					}
					catch (Exception e)
					{
						throw new VBException(13, "Type mismatch");
					}
				}

				/*have processed "-$25.00", or "-$-25.00" */

				if (((sDate.charAt(sDate.length() - 1) == '-') || (sDate.charAt(sDate.length() - 1) == '+')) &&
						(sDate.charAt(sDate.length() - 2) == '$'))
				{
					// Sign after a trailing '$': "25$-" is rebuilt as "-25" and "25$+" as "25",
					// then parsed as a double.
					String sDateTmp;
					if (sDate.charAt(sDate.length() - 1) == '-')
					{
						sDateTmp = sDate.charAt(sDate.length() - 1) + sDate.substring(0, sDate.length() - 2);
					}
					else
					{
						sDateTmp = sDate.substring(0, sDate.length() - 2);
					}
					try
					{
						sDate = sDateTmp;
						Double dObj = new Double(sDate);
						dDate = dObj.doubleValue();
						break;
					}
					catch (Exception e)
					{
						throw new VBException(13, "Type mismatch");
					}
				}

				// Hex literal with the &H or &h prefix: "&H1F" gives 31; a failed parse raises
				// error 13.
				if ((sDate.charAt(0) == '&') && ((sDate.charAt(1) == 'h') || (sDate.charAt(1) == 'H')))
				{
					/*For Hex*/
					try
					{
						sDate = sDate.substring(2);

						dDate = Long.parseLong(sDate, 16);

						break;
					}
					catch (Exception e)
					{
						throw new VBException(13, "Type mismatch");
					}

				}

				// Octal literal with the &O or &o prefix: "&O17" gives 15.
				if ((sDate.charAt(0) == '&') && ((sDate.charAt(1) == 'o') || (sDate.charAt(1) == 'O')))
				{
					/*For Octal*/
					try
					{

						sDate = sDate.substring(2);

						dDate = Long.parseLong(sDate, 8);

						break;
					}
					catch (Exception e)
					{
						throw new VBException(13, "Type mismatch");
					}
				}

				// Text that matched no numeric form is handed to DtFormat, which returns a field
				// array for a recognised date or time and null otherwise; StrToDbl then turns that
				// array into the serial.
				UdtDatetime DbDatetime = new UdtDatetime();
				int[] dt = DbDatetime.DtFormat(sDate);
				if (dt == null)
				{
					throw new VBException(13, "Type mismatch");
				}

				/*convert the date to double*/
				dDate = UdtDatetime.StrToDbl(dt);
				break;

			}

			case VBInfo.V_NULL: //null
			{
				// V_NULL always raises error 94, whatever the caller does with dates.
				throw new VBException(94, "Invalid use of Null");
			}

			default:
			{
				throw new VBException(13, "Type mismatch");
			}
		} // end switch 

		// Applied after every branch, numeric ones included, so a plain number such as 3000000 is
		// rejected with error 5 just as a bad date text would be.
		if ((dDate < (double) (- 657435)) || (dDate > (double) 2958465))
		{
			throw new VBException(5, "Invalid procedure call or argument");
		}
		return dDate;
	}

	/**
	 * Parses with getdt_db, splits the serial with DT_DblToStruc and returns the year field as a
	 * short; MONTH, DAY, WEEKDAY, HOUR, MINUTE and SECOND differ only in the field they read.
	 */
	public static VBInfo YEAR(VBInfo ddate) throws VBException
	{
		double dDate = 0;
		dDate = getdt_db(ddate);
		VBDateTimeStruct mydt = new VBDateTimeStruct();
		mydt.DT_DblToStruc(dDate);
		return VBInfo.newVBInfo((short) mydt.dt_year);
	}

	/**
	 * Returns the dt_month field of the parsed serial as a short.
	 */
	public static VBInfo MONTH(VBInfo ddate) throws VBException
	{
		double dDate = 0;
		dDate = getdt_db(ddate);
		VBDateTimeStruct mydt = new VBDateTimeStruct();
		mydt.DT_DblToStruc(dDate);
		return VBInfo.newVBInfo((short) mydt.dt_month);
	}

	/**
	 * Returns the day of the month, dt_mday, of the parsed serial.
	 */
	public static VBInfo DAY(VBInfo ddate) throws VBException
	{
		double dDate = 0;
		dDate = getdt_db(ddate);
		VBDateTimeStruct mydt = new VBDateTimeStruct();
		mydt.DT_DblToStruc(dDate);
		return VBInfo.newVBInfo((short) mydt.dt_mday);
	}

	/**
	 * Remaps the weekday that WEEKDAY(ddate) returns so that day 1 is first_day; 0 keeps the
	 * unmapped value. Any first_day outside 0 to 7 raises error 5.
	 */
	public static VBInfo WEEKDAY(VBInfo ddate, VBInfo p1st) throws VBException
	{
		int base_day = 0;

		VBInfo vBaseday = WEEKDAY(ddate);

		base_day = VBInfo.getVBInteger(vBaseday);

		// The second argument is rounded, so 1.6 counts as 2; the range check below uses the
		// rounded value.
		int first_day = (int) Math.round(VBString.get_db(p1st));
		if ((first_day > 7) || (first_day < 0))
		{
			throw new VBException(5, "Invalid procedure call or argument: 'WEEKDAY'");
		}

		// A first_day of 0 returns the base weekday unchanged.
		if (first_day == 0)
		{
			return VBInfo.newVBInfo((short) base_day);
		}

		int weekday = 0;
		// first_day after the base day wraps round the week: base 4 and first_day 6 give 7 - 2 + 1
		// = 6; in the last branch, base 4 and first_day 2 give 4 - 2 + 1 = 3.
		if (first_day > base_day)
		{
			weekday = 7 - (first_day - base_day) + 1;
		}
		else if (first_day == base_day)
		{
			weekday = 1;
		}
		else
		{
			weekday = base_day - first_day + 1;
		}

		return VBInfo.newVBInfo((short) weekday);
	}

	/**
	 * Returns dt_week from DT_DblToStruc; DATEPART's "w" case reads this field as 1 to 7.
	 */
	public static VBInfo WEEKDAY(VBInfo ddate) throws VBException
	{
		double dDate = 0;
		dDate = getdt_db(ddate);
		VBDateTimeStruct mydt = new VBDateTimeStruct();
		mydt.DT_DblToStruc(dDate);
		return VBInfo.newVBInfo((short) mydt.dt_week);
	}

	/**
	 * Returns the hour field, 0 to 23 as split by DT_DblToStruc.
	 */
	public static VBInfo HOUR(VBInfo ddate) throws VBException
	{
		double dDate = 0;
		dDate = getdt_db(ddate);
		VBDateTimeStruct mydt = new VBDateTimeStruct();
		mydt.DT_DblToStruc(dDate);
		return VBInfo.newVBInfo((short) mydt.dt_hour);
	}

	/**
	 * Returns the minute field of the parsed serial.
	 */
	public static VBInfo MINUTE(VBInfo ddate) throws VBException
	{
		double dDate = 0;
		dDate = getdt_db(ddate);
		VBDateTimeStruct mydt = new VBDateTimeStruct();
		mydt.DT_DblToStruc(dDate);
		return VBInfo.newVBInfo((short) mydt.dt_minute);
	}

	/**
	 * Returns the second field of the parsed serial.
	 */
	public static VBInfo SECOND(VBInfo ddate) throws VBException
	{
		double dDate = 0;
		dDate = getdt_db(ddate);
		VBDateTimeStruct mydt = new VBDateTimeStruct();
		mydt.DT_DblToStruc(dDate);
		return VBInfo.newVBInfo((short) mydt.dt_second);
	}

	/**
	 * Builds a time serial as the sum of fractions of a day, with no wrap at 24 hours, so 25 hours
	 * gives a value above 1.
	 */
	public static VBInfo TIMESERIAL(VBInfo P1_hour, VBInfo P2_minute, VBInfo P3_second) throws VBException
	{
		double tmpDate;

		double hour = Math.round(VBString.get_db(P1_hour));
		double minute = Math.round(VBString.get_db(P2_minute));
		double second = Math.round(VBString.get_db(P3_second));
		// Each part is rounded first and must fit a 16-bit signed integer, otherwise error 6 is
		// raised.
		if ((hour > 32767) || (hour < -32768) || (minute > 32767) || (minute < -32768) || (second > 32767) || (second < -32768))
		{
			throw new VBException(6, "Overflow");
		}

		// Hour 6, minute 30, second 0 gives 6/24 + 30/1440 = 0.25 + 0.0208333 = 0.2708333;
		// negative parts subtract.
		tmpDate = hour / 24.0 + minute / 1440.0 + second / 86400.0;
		VBInfo vTmp = VBInfo.newVBInfo(0, 0, 0);

		VBInfo.VBDateAssign(vTmp, tmpDate);

		return vTmp;
	}    



	/**
	 * Turns year, month and day into a date serial by counting days from year 1900 with leap
	 * years, first moving any month outside 1 to 12 into a neighbouring year. Day is not
	 * normalised, so day 0 or day 40 simply shifts the count.
	 */
	public static VBInfo DATESERIAL(VBInfo P1_year, VBInfo P2_month, VBInfo P3_day) throws VBException
	{
		double tmpDate = 0;
		VBDateTimeStruct tp = new VBDateTimeStruct();
		int year=0, month=0, day=0;
        // Each part is rounded and must fit an int, or error 6 is raised before the narrower
        // checks below.
        double year_part=Math.round(VBString.get_db(P1_year));

        if( (year_part > 2147483647) || (year_part < -2147483648))
        {
			throw new VBException(6, "Overflow");
		}
        else
		{
			year=(int)year_part;
        }

        double month_part=Math.round(VBString.get_db(P2_month));
        if( (month_part > 2147483647) || (month_part < -2147483648))
        {
			throw new VBException(6, "Overflow"); 
		}
        else
		{
			month=(int)month_part;
        }

        double day_part=Math.round(VBString.get_db(P3_day));
        if( (day_part > 2147483647) || (day_part < -2147483648))
        {
			throw new VBException(6, "Overflow");
		}
        else
        {
			day=(int)day_part;
        }

        // A year above 9999 is refused only when month is positive; a zero or negative month can
        // still pull it back into range.
        if (year > 9999 && month > 0)
        {
			throw new VBException(5, "Invalid procedure call or argument: DATESERIAL");
		}

        // Month and day are further limited to the 16-bit range, raising error 6 outside it.
        if ((month > 32767) || (month < -32768))
        {
			throw new VBException(6, "VB_OVERFLOW");
		}

        if ((day > 32767) || (day < -32768))
        {
			throw new VBException(6, "VB_OVERFLOW");
		}

        // Two-digit years 0 to 99 become 2000 to 2099.
        if (year >= 0 && year <= 99)
        {
			year += 2000;
		}	

		//process y,m,d according to the specification 
        if (month < 0)
        { 
			
			// Negative months borrow years: month -1 gives year - 1 and month 11, and month -12
			// gives year - 2 and month 12; Java's % keeps the sign, so month % 12 lies between -11
			// and 0.
			year += (month / 12)-1;
			month = 12 + (month % 12);
        }
        else if( month == 0)
        {
			// Month 0 means December of the year before.
			month = 12;
			year--;
        }
        else if( month > 0)
        { 
			// Positive months carry whole years: month 14 gives year + 1 and month 2, and a
			// multiple of 12 lands on December, so month 24 gives year + 1 and month 12.
			year += (month/12);
			if((month % 12) == 0 )
			{
				month = 12;
				year--;
			}
			else 
				month = (month % 12);

			
        }
        
        // A year that is still negative is offset by 1900 before counting.
        if( year < 0)
        {
			year += 1900;
		}

        // For years from 1900 on, every whole year from 1900 to year - 1 adds 365 days, or 366 in
        // a Gregorian leap year.
        if (year > 1899)
        {
			for (int i = 1900; i < year; i++)
			{
				tmpDate += 365;
				if (((i % 4) == 0 && (i % 100) != 0) || (i % 400) == 0)
				{
					tmpDate += 1;
				}
			}
		}
		else
		{
			// For earlier years, each year from 1899 down to year + 1 is subtracted, so the count
			// runs backwards from the end of 1899.
			for (int i = 1899; i > year; i--)
			{
				tmpDate -= 365;
				if (((i % 4) == 0 && (i % 100) != 0) || (i % 400) == 0)
				{
					tmpDate -= 1;
				}
			}
		}

		if (year > 1899)
		{
			// Adds the lengths of the months before month in the target year, as Month_Day gives
			// them.
			for (int i = 1; i < month; i++)
			{
				tmpDate += tp.Month_Day(year, i);
			}
		}
		else
		{
			// Going backwards, the months after month are subtracted instead.
			for (int i = 12; i > month; i--)
			{
				tmpDate -= tp.Month_Day(year, i);
			}
		}

		if (year > 1899)
		{
			// Year 1900, month 1, day 1 gives 0 + 0 + 1 + 1 = 2, so serial 1 is the last day of
			// 1899.
			tmpDate += day + 1;
		}
		else
		{
			// For years before 1900 the remaining days of month are removed and 1 added; year
			// 1899, month 12, day 31 gives 0 - (31 - 31) + 1 = 1, and day 30 gives 0.
			tmpDate -= tp.Month_Day(year, month) - day;
			tmpDate += 1;
		}
        
        // The result must lie in the same serial range getdt_db enforces, otherwise error 5 is
        // raised.
        if ((tmpDate < (double) (- 657435)) || (tmpDate > (double) 2958465))
        {
			throw new VBException(5, "Invalid procedure call or argument:DATESERIAL");
		}

		VBInfo vTmp = VBInfo.newVBInfo(0, 0, 0);

		VBInfo.VBDateAssign(vTmp, tmpDate);
		
		return vTmp;		
    }

	/**
	 * Returns only the date part of its argument as a date serial, after the same text parsing and
	 * range check as getdt_db.
	 */
	public static VBInfo DATEVALUE(VBInfo ddate) throws VBException
	{
		double Day = 0;

		// Only types V_SGL to V_DATE and text are accepted. V_VAR to V_LNG raise error 13, unlike
		// getdt_db, which reads them as numbers.
		switch (VBInfo.VBDataTrueType(ddate))
		{
			case VBInfo.V_SGL:
			case VBInfo.V_DBL:
			case VBInfo.V_CUR:
			case VBInfo.V_DATE:
				Day = VBInfo.getVBDouble(ddate);
				break;
			case VBInfo.V_STR: //string
			{
				// The text steps below mirror getdt_db's step for step, in the same order and with
				// the same error codes.
				String sDate = VBInfo.getVBString(ddate);
				if (sDate == null)
				{
					throw new VBException(94, "Invalid use of Null");
				}
				/*discard space*/
				sDate = sDate.trim();
				if (sDate.compareTo("") == 0)
				{
					throw new VBException(13, "Type mismatch");
				}

				
				/*judge the most common number in a simple way*/
				try
				{
					Double dObj = new Double(sDate);
					Day = dObj.doubleValue();
					break;
				}
				catch (NumberFormatException e)
				{

				}

				if (sDate.length() < 2)
				{
					throw new VBException(13, "Type mismatch");
				}

				if ((sDate.charAt(0) == '$') || (sDate.charAt(sDate.length() - 1) == '$'))
				{
					if (sDate.charAt(0) == '$')
					{
						sDate = sDate.substring(1);
					}
					else
					{
						sDate = sDate.substring(0, sDate.length() - 1);
					}

				}

				if (sDate.length() > 2)
				{
					if ((sDate.charAt(0) == '(') && (sDate.charAt(sDate.length() - 1) == ')'))
					{
						sDate = sDate.substring(1, sDate.length() - 1);
					}
				}

				/*have processed "(25.00)"*/
				try
				{
					Double dObj = new Double(sDate);
					Day = dObj.doubleValue();
					break;
				}
				catch (Exception e1)
				{

				}

				/*have processed "-25.00"*/
				if (sDate.length() == 2)
				{
					/*For Octal*/
					if (sDate.charAt(0) == '&')
					{
						sDate = sDate.substring(1);
					}
					try
					{
						Day = Long.parseLong(sDate, 8);
						break;
					}
					catch (Exception e)
					{
						throw new VBException(13, "Type mismatch");
					}
				}

				/*have processed "&000005" for Long(Octal) Data type*/
				if (((sDate.charAt(0) == '-') || (sDate.charAt(0) == '+')) && (sDate.charAt(1) == '$'))
				{
					String sTmp = null;
					if (sDate.charAt(0) == '-')
					{
						sTmp = sDate.charAt(0) + sDate.substring(2);
					}
					else
					{
						sTmp = sDate.substring(2);
					}
					try
					{
						sDate = sTmp;
						Double dObj = new Double(sDate);
						Day = dObj.doubleValue();
						break;
					}
					catch (Exception e)
					{
						throw new VBException(13, "Type mismatch");
					}
				}

				/*have processed "-$25.00", or "-$-25.00" */
				if (((sDate.charAt(sDate.length() - 1) == '-') || (sDate.charAt(sDate.length() - 1) == '+')) &&
						(sDate.charAt(sDate.length() - 2) == '$'))
				{
					String sDateTmp;
					if (sDate.charAt(sDate.length() - 1) == '-')
					{
						sDateTmp = sDate.charAt(sDate.length() - 1) + sDate.substring(0, sDate.length() - 2);
					}
					else
					{
						sDateTmp = sDate.substring(0, sDate.length() - 2);
					}
					try
					{
						sDate = sDateTmp;
						Double dObj = new Double(sDate);
						Day = dObj.doubleValue();
						break;
					}
					catch (Exception e)
					{
						throw new VBException(13, "Type mismatch");
					}
				}

				if ((sDate.charAt(0) == '&') && ((sDate.charAt(1) == 'h') || (sDate.charAt(1) == 'H')))
				{
					/*For Hex*/
					try
					{
						sDate = sDate.substring(2);
						Day = Long.parseLong(sDate, 16);
						break;
					}
					catch (Exception e)
					{
						throw new VBException(13, "Type mismatch");
					}

				}

				if ((sDate.charAt(0) == '&') && ((sDate.charAt(1) == 'o') || (sDate.charAt(1) == 'O')))
				{
					/*For Octal*/
					try
					{

						sDate = sDate.substring(2);
						Day = Long.parseLong(sDate, 8);
						break;
					}
					catch (Exception e)
					{
						throw new VBException(13, "Type mismatch");
					}
				}

				UdtDatetime DbDatetime = new UdtDatetime();
				int[] dt = DbDatetime.DtFormat(sDate);
				if (dt == null)
				{
					throw new VBException(13, "Type mismatch");
				}
				Day = UdtDatetime.StrToDbl(dt);
				break;
			}

			case VBInfo.V_NULL: //null
			{
				throw new VBException(94, "Invalid use of Null");
			}
			default:
			{
				throw new VBException(13, "Type mismatch");
			}
		}

		/*judging if it is out of range*/
		if ((Day < (double) (- 657435)) || (Day > (double) 2958465))
		{
			throw new VBException(5, "Invalid procedure call or argument");
		}

		/*discarding the time part*/
		double rday = Math.floor(Day);
		// The floored serial is stored as a date, so 45000.75 becomes 45000.
		VBInfo vTmp = VBInfo.newVBInfo(0, 0, 0);
		VBInfo.VBDateAssign(vTmp, rday);
		return vTmp;
	}

	/**
	 * Returns only the time-of-day fraction of its argument; it accepts the same types as
	 * DATEVALUE and parses text with the same steps.
	 */
	public static VBInfo TIMEVALUE(VBInfo ddate) throws VBException
	{
		double Day = 0;

		switch (VBInfo.VBDataTrueType(ddate))
		{
			case VBInfo.V_SGL:
			case VBInfo.V_DBL:
			case VBInfo.V_CUR:
			case VBInfo.V_DATE:
				Day = VBInfo.getVBDouble(ddate);
				break;
			case VBInfo.V_STR: //string
			{
				String sDate = VBInfo.getVBString(ddate);
				if (sDate == null)
				{
					throw new VBException(94, "Invalid use of Null");
				}
				/*discard space*/
				sDate = sDate.trim();
				if (sDate.compareTo("") == 0)
				{
					throw new VBException(13, "Type mismatch");
				}

				
				/*judge the most common number in a simple way*/
				try
				{
					Double dObj = new Double(sDate);
					Day = dObj.doubleValue();
					break;
				}
				catch (NumberFormatException e)
				{

				}

				if (sDate.length() < 2)
				{
					throw new VBException(13, "Type mismatch");
				}

				if ((sDate.charAt(0) == '$') || (sDate.charAt(sDate.length() - 1) == '$'))
				{
					if (sDate.charAt(0) == '$')
					{
						sDate = sDate.substring(1);
					}
					else
					{
						sDate = sDate.substring(0, sDate.length() - 1);
					}

				}

				if (sDate.length() > 2)
				{
					if ((sDate.charAt(0) == '(') && (sDate.charAt(sDate.length() - 1) == ')'))
					{
						sDate = sDate.substring(1, sDate.length() - 1);
					}
				}

				/*have processed "(25.00)"*/
				try
				{
					Double dObj = new Double(sDate);
					Day = dObj.doubleValue();
					break;
				}
				catch (Exception e1)
				{

				}

				/*have processed "-25.00"*/
				if (sDate.length() == 2)
				{
					/*For Octal*/
					if (sDate.charAt(0) == '&')
					{
						sDate = sDate.substring(1);
					}
					try
					{
						Day = Long.parseLong(sDate, 8);
						break;
					}
					catch (Exception e)
					{
						throw new VBException(13, "Type mismatch");
					}
				}

				/*have processed "&000005" for Long(Octal) Data type*/
				if (((sDate.charAt(0) == '-') || (sDate.charAt(0) == '+')) && (sDate.charAt(1) == '$'))
				{
					String sTmp = null;
					if (sDate.charAt(0) == '-')
					{
						sTmp = sDate.charAt(0) + sDate.substring(2);
					}
					else
					{
						sTmp = sDate.substring(2);
					}
					try
					{
						sDate = sTmp;
						Double dObj = new Double(sDate);
						Day = dObj.doubleValue();
						break;
					}
					catch (Exception e)
					{
						throw new VBException(13, "Type mismatch");
					}
				}

				/*have processed "-$25.00", or "-$-25.00" */
				if (((sDate.charAt(sDate.length() - 1) == '-') || (sDate.charAt(sDate.length() - 1) == '+')) &&
						(sDate.charAt(sDate.length() - 2) == '$'))
				{
					String sDateTmp;
					if (sDate.charAt(sDate.length() - 1) == '-')
					{
						sDateTmp = sDate.charAt(sDate.length() - 1) + sDate.substring(0, sDate.length() - 2);
					}
					else
					{
						sDateTmp = sDate.substring(0, sDate.length() - 2);
					}
					try
					{
						sDate = sDateTmp;
						Double dObj = new Double(sDate);
						Day = dObj.doubleValue();
						break;
					}
					catch (Exception e)
					{
						throw new VBException(13, "Type mismatch");
					}
				}

				if ((sDate.charAt(0) == '&') && ((sDate.charAt(1) == 'h') || (sDate.charAt(1) == 'H')))
				{
					/*For Hex*/
					try
					{
						sDate = sDate.substring(2);
						Day = Long.parseLong(sDate, 16);
						break;
					}
					catch (Exception e)
					{
						throw new VBException(13, "Type mismatch");
					}

				}

				if ((sDate.charAt(0) == '&') && ((sDate.charAt(1) == 'o') || (sDate.charAt(1) == 'O')))
				{
					/*For Octal*/
					try
					{

						sDate = sDate.substring(2);
						Day = Long.parseLong(sDate, 8);
						break;
					}
					catch (Exception e)
					{
						throw new VBException(13, "Type mismatch");
					}
				}

				UdtDatetime DbDatetime = new UdtDatetime();
				int[] tmp_dt = DbDatetime.DtFormat(sDate);
				if (tmp_dt == null)
				{
					throw new VBException(13, "Type mismatch");
				}
				Day = UdtDatetime.StrToDbl(tmp_dt);
				break;
			}

			case VBInfo.V_NULL: //null
			{
				throw new VBException(94, "Invalid use of Null");
			}
			default:
			{
				throw new VBException(13, "Type mismatch");
			}
		}

		/*judging if it is out of range*/
		if ((Day < (double) (- 657435)) || (Day > (double) 2958465))
		{
			throw new VBException(5, "Invalid procedure call or argument");
		}

		/*discarding the day part*/
		double rday = Day - Math.floor(Day);
		// Day minus its floor leaves the fraction, so 45000.75 becomes 0.75 and a whole number
		// becomes 0.
		VBInfo vTmp = VBInfo.newVBInfo(0, 0, 0);
		VBInfo.VBDateAssign(vTmp, rday);

		return vTmp;
	}

	/**
	 * Adds a rounded count of the named interval to a date. Year, quarter and month change the
	 * calendar fields and clamp the day to the new month's length, while day, week, hour, minute
	 * and second are added as a fraction of days. The fields are then rebuilt into a serial.
	 */
	public static VBInfo DATEADD(VBInfo interval, VBInfo number, VBInfo ddate) throws VBException
	{
		VBDateTimeStruct tmpDbDatetime = new VBDateTimeStruct();
		int int_part = 0;
		double eachDatePart = 0;
		double db_number = Math.round(VBString.get_db(number));

		// The rounded count must fit an int: adding 1 before comparing with -Integer.MAX_VALUE
		// makes Integer.MIN_VALUE the lowest count allowed.
		if ((db_number + 1 < ((double) (-Integer.MAX_VALUE))) || (db_number > ((double) (Integer.MAX_VALUE))))
		{
			throw new VBException(6, "VB_OVERFLOW");
		}
		else
		{
			int_part = ((int) db_number);
		}

		// The date is parsed and range-checked before the interval text is looked at, so a bad
		// date raises its error first.
		double dDate = getdt_db(ddate);

		tmpDbDatetime.DT_DblToStruc(dDate);
		int WDbYear = tmpDbDatetime.dt_year;
		int WDbMonth = tmpDbDatetime.dt_month;
		int WDbDay = tmpDbDatetime.dt_mday;
		int WDbHour = tmpDbDatetime.dt_hour;
		int WDbMinute = tmpDbDatetime.dt_minute;
		int WDbSecond = tmpDbDatetime.dt_second;


		/*start processing...*/
		String WInterVal;
		int selection = 0;

		// Interval names are matched without regard to case, so "YYYY" and "yyyy" both select
		// years; any other text raises error 5.
		WInterVal = VBString.get_str(interval);
		WInterVal = WInterVal.toLowerCase();

		if (WInterVal.compareTo("yyyy") == 0)
		{
			selection = 1;
		}
		else if (WInterVal.compareTo("q") == 0)
		{
			selection = 2;
		}
		else if (WInterVal.compareTo("m") == 0)
		{
			selection = 3;
		}
		else if (WInterVal.compareTo("y") == 0)
		{
			selection = 4;
		}
		else if (WInterVal.compareTo("d") == 0)
		{
			selection = 5;
		}
		else if (WInterVal.compareTo("w") == 0)
		{
			selection = 6;
		}
		else if (WInterVal.compareTo("ww") == 0)
		{
			selection = 7;
		}
		else if (WInterVal.compareTo("h") == 0)
		{
			selection = 8;
		}
		else if (WInterVal.compareTo("n") == 0)
		{
			selection = 9;
		}
		else if (WInterVal.compareTo("s") == 0)
		{
			selection = 10;
		}
		else
		{
			throw new VBException(5, "Invalid procedure call or argument: DATEADD");
		}


		int[] dt_db = new int[3];
		int[] db_ti = new int[3];

		switch (selection)
		{
			case 1: //yyyy
				// Years are added directly and must stay within 100 to 9999, otherwise error 5 is
				// raised.
				WDbYear += int_part;
				if ((WDbYear < 100) || (WDbYear > 9999))
				{
					throw new VBException(5, "Invalid procedure call or argument: DATEADD");
				}

				// A 29 February moved into a non-leap year becomes the 28th; other months cannot
				// overflow from a year change.
				if ((((WDbYear % 4) == 0 && (WDbYear % 100) != 0) || (WDbYear % 400) == 0))
				{
					if ((WDbMonth == 2) && (WDbDay > 29))
					{
						WDbDay = 29;
					}
				}
				else
				{
					if ((WDbMonth == 2) && (WDbDay > 28))
					{
						WDbDay = 28;
					}
				}

				break;

			// Quarters are split into whole years (count / 4) and leftover quarters of 3 months
			// each.
			case 2: //quarter
			{
				if (WDbYear < 100)
				{
					WDbYear += 1900;
				}

				WDbYear += (int_part / 4); //get the add_year

				if (int_part >= 0)
				{
					WDbMonth += ((int_part % 4) * 3); //get the add_season:The Quotient and % value of a / b = q(add_year)rem(add_season)
					if (WDbMonth > 12)
					{
						WDbYear++;
						WDbMonth -= 12;
					}
				}
				//pick the rem for processing
				else if (((-(int_part % 4)) * 3) >= WDbMonth)
				{
					// A negative leftover that would reach month 0 or below borrows a year: month
					// 2 with -1 quarter gives 3 >= 2, so year - 1 and month 2 + 12 - 3 = 11.
					WDbYear--;
					WDbMonth += 12;
					WDbMonth += ((int_part % 4) * 3);
				}
				else
				{
					WDbMonth += ((int_part % 4) * 3);
				}

				//adjust Day part
				int yday = 0;
				// yday sums the month lengths before the new month, and Tdt_yday adds the day to
				// give a day-of-year figure for the bound checks below.
				for (int i = 1; i < WDbMonth; i++)
				{
					yday = yday + tmpDbDatetime.Month_Day(WDbYear, i);
				}
				int mday = 0;
				mday = WDbDay;
				int Tdt_yday = yday + (mday + 1);

				if ((WDbYear < 1) && (Tdt_yday < 1))
				{
					throw new VBException(5, "Invalid procedure call or argument: DATEADD");
				}
				else if ((WDbYear > 9999) && (Tdt_yday > 365))
				{
					throw new VBException(5, "Invalid procedure call or argument: DATEADD");
				}

				// The day is clamped to the new month's length: 31 January plus one month gives
				// February with day 29 in a leap year or 28 otherwise.
				if ((((WDbYear % 4) == 0) && (WDbYear % 100) != 0) || ((WDbYear % 400) == 0))
				{
					if ((WDbMonth == 2) && (WDbDay > 29))
					{
						WDbDay = 29;
					}
				}
				else
				{
					if ((WDbMonth == 2) && (WDbDay > 28))
					{
						WDbDay = 28;
					}
				}

				//months with 30 days
				if ((WDbMonth == 4 || WDbMonth == 6 || WDbMonth == 9 || WDbMonth == 11) && (WDbDay == 31))
				{
					WDbDay = 30;
				}
				break;
			}

			// Months split into whole years (count / 12) and a remainder that may carry or borrow
			// one more year.
			case 3: //month
			{
				WDbYear += (int_part / 12);

				if (int_part >= 0)
				{
					WDbMonth += (int_part % 12);
					if (WDbMonth > 12)
					{
						WDbYear++;
						WDbMonth -= 12;
					}
				}
				//pick the rem for processing
				else if (((-(int_part % 12))) < WDbMonth)
				{
					// Borrowing happens only when the remainder would reach month 0 or below:
					// month 4 minus 3 gives month 1, but month 3 minus 3 gives year - 1 and month
					// 3 + 12 - 3 = 12.
					WDbMonth += (int_part % 12);
				}
				else
				{
					WDbYear--;
					WDbMonth += 12;
					WDbMonth += (int_part % 12);
				}

				//adjust Day part
				int yday = 0;
				for (int i = 1; i < WDbMonth; i++)
				{
					yday = yday + tmpDbDatetime.Month_Day(WDbYear, i);
				}
				int mday = 0;
				mday = WDbDay;
				int Tdt_yday = yday + (mday + 1);

				if ((WDbYear < 1) && (Tdt_yday < 1))
				{
					throw new VBException(5, "Invalid procedure call or argument: DATEADD");
				}
				else if ((WDbYear > 9999) && (Tdt_yday > 365))
				{
					throw new VBException(5, "Invalid procedure call or argument: DATEADD");
				}

				if ((((WDbYear % 4) == 0 && (WDbYear % 100) != 0) || (WDbYear % 400) == 0))
				{
					if ((WDbMonth == 2) && (WDbDay > 29))
					{
						WDbDay = 29;
					}
				}
				else
				{
					if ((WDbMonth == 2) && (WDbDay > 28))
					{
						WDbDay = 28;
					}
				}

				//months with 30 days
				if ((WDbMonth == 4 || WDbMonth == 6 || WDbMonth == 9 || WDbMonth == 11) && (WDbDay == 31))
				{
					WDbDay = 30;
				}

				break;
			}

			// "y", "d" and "w" all add the count as whole days.
			case 4:
			case 5:
			case 6:
				eachDatePart = int_part;
				break;

			// "ww" adds seven days per count.
			case 7:
				eachDatePart = 7.0 * int_part;
				break;

			// Hour, minute and second counts become fractions of a day: 6 hours gives 6 / 24 =
			// 0.25.
			case 8:
				eachDatePart = (double) int_part / 24.0;
				break;

			case 9:
				eachDatePart = (double) int_part / 1440.0;
				break;

			case 10:
				eachDatePart = (double) int_part / 86400.0;
				break;
		}


		// Checked for every interval; for the day and time intervals WDbYear is still the parsed
		// date's year here.
		if ((WDbYear < 100) || (WDbYear > 9999))
		{
			throw new VBException(5, "Invalid procedure call or argument: DATEADD");
		}

		// dateSerial takes {month, day, year} and timeSerial takes {hour, minute, second}, so the
		// arrays follow that order.
		dt_db[0] = WDbMonth;
		dt_db[1] = WDbDay;
		dt_db[2] = WDbYear;
		db_ti[0] = WDbHour;
		db_ti[1] = WDbMinute;
		db_ti[2] = WDbSecond;

		double dDbDatetime = 0;

		/*convert datetime to double*/
		UdtDatetime DbDatetime = new UdtDatetime();

		// The rebuilt date serial, the interval offset and the time fraction are summed into the
		// result.
		double DbDate = DbDatetime.dateSerial(dt_db);

		double DbTime = DbDatetime.timeSerial(db_ti);

		/*add the date part and time part together*/
		dDbDatetime = DbDate + eachDatePart + DbTime;

		VBInfo vTmp = VBInfo.newVBInfo(0, 0, 0);
		VBInfo.VBDateAssign(vTmp, dDbDatetime);
		
		return vTmp;
	}

	/**
	 * Returns one field of a date as a short, chosen by the interval name: year, quarter, month,
	 * day of year, day, weekday, week of year, hour, minute or second. An unknown name raises
	 * error 5.
	 */
	public static VBInfo DATEPART(VBInfo interval, VBInfo ddate) throws VBException
	{
		VBDateTimeStruct tmpDbDatetime = new VBDateTimeStruct();
		double dDate = 0;
		int selection = 0;
		String WInput;

		/*get interval*/
		WInput = VBString.get_str(interval);
		WInput = WInput.toLowerCase();

		if (WInput.compareTo("yyyy") == 0)
		{
			selection = 1;
		}
		else if (WInput.compareTo("q") == 0)
		{
			selection = 2;
		}
		else if (WInput.compareTo("m") == 0)
		{
			selection = 3;
		}
		else if (WInput.compareTo("y") == 0)
		{
			selection = 4;
		}
		else if (WInput.compareTo("d") == 0)
		{
			selection = 5;
		}
		else if (WInput.compareTo("w") == 0)
		{
			selection = 6;
		}
		else if (WInput.compareTo("ww") == 0)
		{
			selection = 7;
		}
		else if (WInput.compareTo("h") == 0)
		{
			selection = 8;
		}
		else if (WInput.compareTo("n") == 0)
		{
			selection = 9;
		}
		else if (WInput.compareTo("s") == 0)
		{
			selection = 10;
		}
		else
		{
			throw new VBException(5, "VB_ILLEGAL_FUNCTION_CALL");
		}

		/*convert datetime to double*/
		dDate = getdt_db(ddate);
		/*convert double to datetimestruct*/
		tmpDbDatetime.DT_DblToStruc(dDate);


		/*process the selection*/
		int value_to_return = 0;
		// Weekday and week of year come straight from the struct here; the overloads with more
		// arguments compute them with a chosen first day.
		switch (selection)
		{
			case 1: //yyyy
				value_to_return = tmpDbDatetime.dt_year;
				break;

			case 2: //seasons
				value_to_return = tmpDbDatetime.dt_season;
				break;

			case 3: //month
				value_to_return = tmpDbDatetime.dt_month;
				break;

			case 4: //day of year
				value_to_return = tmpDbDatetime.dt_yday;
				break;

			case 5: //day
				value_to_return = tmpDbDatetime.dt_mday;
				break;

			case 6: //weekday:(1->7,Sunday = 1,Monday = 2,...)
				value_to_return = tmpDbDatetime.dt_week;
				break;

			case 7: //week of year
				value_to_return = tmpDbDatetime.dt_wweek;
				break;

			case 8: //hour
				value_to_return = tmpDbDatetime.dt_hour;
				break;

			case 9: //minute
				value_to_return = tmpDbDatetime.dt_minute;
				break;

			case 10: //second
				value_to_return = tmpDbDatetime.dt_second;
				break;

			default:
			{
			}
		}

		// Every field is returned as a short, unlike DATEDIFF, which returns an int.
		return VBInfo.newVBInfo((short) value_to_return);
	}

	/**
	 * Same as the two-argument DATEPART, except that "w" and "ww" take first_day into account.
	 */
	public static VBInfo DATEPART(VBInfo interval, VBInfo ddate, VBInfo first_day) throws VBException
	{
		VBDateTimeStruct tmpDbDatetime = new VBDateTimeStruct();
		double dDate = 0;
		int selection = 0;
		String WInput;

		/*get interval*/
		WInput = VBString.get_str(interval);
		WInput = WInput.toLowerCase();

		if (WInput.compareTo("yyyy") == 0)
		{
			selection = 1;
		}
		else if (WInput.compareTo("q") == 0)
		{
			selection = 2;
		}
		else if (WInput.compareTo("m") == 0)
		{
			selection = 3;
		}
		else if (WInput.compareTo("y") == 0)
		{
			selection = 4;
		}
		else if (WInput.compareTo("d") == 0)
		{
			selection = 5;
		}
		else if (WInput.compareTo("w") == 0)
		{
			selection = 6;
		}
		else if (WInput.compareTo("ww") == 0)
		{
			selection = 7;
		}
		else if (WInput.compareTo("h") == 0)
		{
			selection = 8;
		}
		else if (WInput.compareTo("n") == 0)
		{
			selection = 9;
		}
		else if (WInput.compareTo("s") == 0)
		{
			selection = 10;
		}
		else
		{
			throw new VBException(5, "VB_ILLEGAL_FUNCTION_CALL");
		}
		/*convert datetime to double*/
		dDate = getdt_db(ddate);
		/*convert double to datetimestruct*/
		tmpDbDatetime.DT_DblToStruc(dDate);


		/*process the selection*/
		int value_to_return = 0;
		switch (selection)
		{
			case 1: //yyyy
				value_to_return = tmpDbDatetime.dt_year;
				break;

			case 2: //seasons
				value_to_return = tmpDbDatetime.dt_season;
				break;

			case 3: //month
				value_to_return = tmpDbDatetime.dt_month;
				break;

			case 4: //day of year
				value_to_return = tmpDbDatetime.dt_yday;
				break;

			case 5: //day
				value_to_return = tmpDbDatetime.dt_mday;
				break;

			case 6: //weekday:(1->7,Sunday = 1,Monday = 2,...)
				// first_day is rounded from getVBDouble here, while WEEKDAY reads it through
				// VBString.get_db; both must give 0 to 7.
				int firstdayofweek = (int) Math.round(VBInfo.getVBDouble(first_day));
				//check illegal first_day
				if (firstdayofweek < 0 || firstdayofweek > 7)
				{
					throw new VBException(5, "Invalid procedure call or argument: 'datepart' ");
				}
				//user does not set first day of the week, so use system setting to return the day of week
				if (firstdayofweek == 0)
				{
					value_to_return = tmpDbDatetime.dt_week;
				}
				//to simplify, just set system first day of the week is Sunday
				else if (firstdayofweek > tmpDbDatetime.dt_week)
				{
					// The same remap as WEEKDAY: dt_week 2 with first day 5 gives 7 - 3 + 1 = 5.
					value_to_return = (7 - (firstdayofweek - tmpDbDatetime.dt_week)) + 1;
				}
				else if (firstdayofweek == tmpDbDatetime.dt_week)
				{
					value_to_return = 1;
				}
				else
				{
					value_to_return = (tmpDbDatetime.dt_week - firstdayofweek) + 1;
				}
				break;

			case 7: //week of year
				// Week 1 holds January 1 here. The other first-week rules belong to the four-argument
				// overload.
				firstdayofweek = (int) Math.round(VBInfo.getVBDouble(first_day));
				if (firstdayofweek < 0 || firstdayofweek > 7)
				{
					throw new VBException(5, "Invalid procedure call or argument: 'datepart' ");
				}

				// Passing 1 makes week 1 the week that holds January 1.
				value_to_return = week_of_year(dDate, firstdayofweek, 1);
				break;

			case 8: //hour
				value_to_return = tmpDbDatetime.dt_hour;
				break;

			case 9: //minute
				value_to_return = tmpDbDatetime.dt_minute;
				break;

			case 10: //second
				value_to_return = tmpDbDatetime.dt_second;
				break;

			default:
			{
			}
		}

		return VBInfo.newVBInfo((short) value_to_return);
	}


	/**
	 * Same as the three-argument DATEPART, with a fourth argument that picks which week counts as
	 * week 1 for "ww".
	 */
	public static VBInfo DATEPART(VBInfo interval, VBInfo ddate, VBInfo first_day, VBInfo firstweek_ofyear) throws VBException
	{
		VBDateTimeStruct tmpDbDatetime = new VBDateTimeStruct();
		double dDate = 0;
		int selection = 0;
		String WInput;

		/*get interval*/
		WInput = VBString.get_str(interval);
		WInput = WInput.toLowerCase();

		if (WInput.compareTo("yyyy") == 0)
		{
			selection = 1;
		}
		else if (WInput.compareTo("q") == 0)
		{
			selection = 2;
		}
		else if (WInput.compareTo("m") == 0)
		{
			selection = 3;
		}
		else if (WInput.compareTo("y") == 0)
		{
			selection = 4;
		}
		else if (WInput.compareTo("d") == 0)
		{
			selection = 5;
		}
		else if (WInput.compareTo("w") == 0)
		{
			selection = 6;
		}
		else if (WInput.compareTo("ww") == 0)
		{
			selection = 7;
		}
		else if (WInput.compareTo("h") == 0)
		{
			selection = 8;
		}
		else if (WInput.compareTo("n") == 0)
		{
			selection = 9;
		}
		else if (WInput.compareTo("s") == 0)
		{
			selection = 10;
		}
		else
		{
			throw new VBException(5, "VB_ILLEGAL_FUNCTION_CALL");
		}
		/*convert datetime to double*/
		dDate = getdt_db(ddate);
		/*convert double to datetimestruct*/
		tmpDbDatetime.DT_DblToStruc(dDate);


		/*process the selection*/
		int value_to_return = 0;
		switch (selection)
		{
			case 1: //yyyy
				value_to_return = tmpDbDatetime.dt_year;
				break;

			case 2: //seasons
				value_to_return = tmpDbDatetime.dt_season;
				break;

			case 3: //month
				value_to_return = tmpDbDatetime.dt_month;
				break;

			case 4: //day of year
				value_to_return = tmpDbDatetime.dt_yday;
				break;

			case 5: //day
				value_to_return = tmpDbDatetime.dt_mday;
				break;

			case 6: //weekday:(1->7,Sunday = 1,Monday = 2,...)
				int firstdayofweek = (int) Math.round(VBInfo.getVBDouble(first_day));
				//check illegal first_day
				if (firstdayofweek < 0 || firstdayofweek > 7)
				{
					throw new VBException(5, "Invalid procedure call or argument: 'datepart' ");
				}
				//user does not set first day of the week, so use system setting to return the day of week
				if (firstdayofweek == 0)
				{
					value_to_return = tmpDbDatetime.dt_week;
				}
				//to simplify, just set system first day of the week is Sunday
				else if (firstdayofweek > tmpDbDatetime.dt_week)
				{
					value_to_return = (7 - (firstdayofweek - tmpDbDatetime.dt_week)) + 1;
				}
				else if (firstdayofweek == tmpDbDatetime.dt_week)
				{
					value_to_return = 1;
				}
				else
				{
					value_to_return = (tmpDbDatetime.dt_week - firstdayofweek) + 1;
				}
				break;

			case 7: //week of year
				firstdayofweek = (int) Math.round(VBInfo.getVBDouble(first_day));
				// firstweek_ofyear is rounded and must be 0 to 3; it is checked only when the
				// interval is "ww".
				int firstweekofyear = (int) Math.round(VBInfo.getVBDouble(firstweek_ofyear));

				if (firstdayofweek < 0 || firstdayofweek > 7)
				{
					throw new VBException(5, "Invalid procedure call or argument: 'datepart' ");
				}
				if (firstweekofyear > 3 || firstweekofyear < 0)
				{
					throw new VBException(5, "Invalid procedure call or argument: 'datepart' ");
				}

				// Values 0 and 1 both mean week 1 holds January 1, 2 means the first week with at
				// least four days, and 3 means the first whole week.
				value_to_return = week_of_year(dDate, firstdayofweek, firstweekofyear);
				break;

			case 8: //hour
				value_to_return = tmpDbDatetime.dt_hour;
				break;

			case 9: //minute
				value_to_return = tmpDbDatetime.dt_minute;
				break;

			case 10: //second
				value_to_return = tmpDbDatetime.dt_second;
				break;

			default:
			{
			}
		}

		return VBInfo.newVBInfo((short) value_to_return);
	}

	// The week of the year that holds dDate. Weeks begin on firstdayofweek (0 and 1 are Sunday),
	// and week 1 holds January 1 (firstweekofyear 0 or 1), is the first with at least four days of
	// the year (2) or the first whole week (3). A date before week 1 lies in the last week of the
	// year before.
	static int week_of_year(double dDate, int firstdayofweek, int firstweekofyear)
	{
		VBDateTimeStruct dt = new VBDateTimeStruct();
		dt.DT_DblToStruc(dDate);
		// 0 is treated as 1, so a default first day means Sunday.
		firstdayofweek = Math.max(firstdayofweek, 1);
		// how many days of January 1's week lie before January 1
		int before = ((dt.dt_week - dt.dt_yday + 1 - firstdayofweek) % 7 + 7) % 7;
		// If January 1 is weekday 4 and the date is day 10 of the year (weekday 6) with weeks from
		// Sunday, before = ((6 - 10 + 1 - 1) % 7 + 7) % 7 = 3 and week = (9 + 3) / 7 + 1 = 2; the
		// double % 7 keeps the result non-negative despite Java's signed remainder.
		int week = (dt.dt_yday - 1 + before) / 7 + 1;
		// With rule 2, before = 3 still leaves four days of the year in the first week, so that
		// week counts; with rule 3, any day before January 1 drops the partial week, so the same
		// date becomes week 1.
		if ((firstweekofyear == 2 && before > 3) || (firstweekofyear == 3 && before > 0))
			week--;
		if (week > 0)
			return week;
		// Week 0 means the date falls before week 1; the date part minus the day of the year is
		// the last day of the previous year, which is measured instead.
		return week_of_year((long) dDate - dt.dt_yday, firstdayofweek, firstweekofyear);
	}

	/**
	 * Counts interval boundaries from ddate1 to ddate2; the result is negative when ddate2 is
	 * earlier.
	 */
	public static VBInfo DATEDIFF(VBInfo interval, VBInfo ddate1, VBInfo ddate2) throws VBException
	{
		int tmpValueReturn = 0;
		VBDateTimeStruct tmpDbDatetime = new VBDateTimeStruct();
		// Both dates are parsed before the interval text is read, so a bad date is reported even
		// when the interval name is also bad.
		double tmpDbDate1 = getdt_db(ddate1);
		double tmpDbDate2 = getdt_db(ddate2);

		VBDateTimeStruct dtDate1 = new VBDateTimeStruct();
		dtDate1.DT_DblToStruc(tmpDbDate1);
		int year1 = dtDate1.dt_year;
		int month1 = dtDate1.dt_month;
		int dayofmonth1 = dtDate1.dt_mday;
		int season1 = dtDate1.dt_season;


		VBDateTimeStruct dtDate2 = new VBDateTimeStruct();
		dtDate2.DT_DblToStruc(tmpDbDate2);
		int year2 = dtDate2.dt_year;
		int month2 = dtDate2.dt_month;
		int dayofmonth2 = dtDate2.dt_mday;
		int season2 = dtDate2.dt_season;


		/*get what user wants*/
		int selection = 0;
		String WInterval = VBString.get_str(interval);
		WInterval = WInterval.toLowerCase();

		if (WInterval.compareTo("yyyy") == 0)
		{
			selection = 1;
		}
		else if (WInterval.compareTo("q") == 0)
		{
			selection = 2;
		}
		else if (WInterval.compareTo("m") == 0)
		{
			selection = 3;
		}
		else if (WInterval.compareTo("y") == 0)
		{
			selection = 4;
		}
		else if (WInterval.compareTo("d") == 0)
		{
			selection = 5;
		}
		else if (WInterval.compareTo("w") == 0)
		{
			selection = 6;
		}
		else if (WInterval.compareTo("ww") == 0)
		{
			selection = 7;
		}
		else if (WInterval.compareTo("h") == 0)
		{
			selection = 8;
		}
		else if (WInterval.compareTo("n") == 0)
		{
			selection = 9;
		}
		else if (WInterval.compareTo("s") == 0)
		{
			selection = 10;
		}
		else
		{
			throw new VBException(5, "Invalid procedure call or argument:DATEDIFF");
		}

		int tmpDbYear1 = 0;
		int tmpDbMonth1 = 0;
		int tmpDbDayofYear1 = 0;
		int tmpDbYear2 = 0;
		int tmpDbMonth2 = 0;
		int tmpDbDayofYear2 = 0;
		double startDate = 0;
		double endDate = 0;

		switch (selection)
		{
			case 1:        
			{
				// Only the year fields count: the last day of one year and the first of the next
				// give 1.
				return VBInfo.newVBInfo(year2 - year1);

			}

			case 2:
			{
				// Quarters are the year difference times 4 plus the difference in dt_season;
				// months work the same way with 12.
				double Qtmp = (double) (((year2 - year1) * 4) + (season2 - season1));
				return VBInfo.newVBInfo((int) Qtmp);
			}
			case 3:
			{
				double Mtmp = ((year2 - year1) * 12) + ((double) (month2 - month1));
				return VBInfo.newVBInfo((int) Mtmp);
			}
			case 4:
			case 5:
			case 6:
			case 7:        
			{
				// The fields are ordered so that counting always runs from the earlier date to the
				// later one; the sign is restored at the end.
				tmpDbYear1 = year1;
				tmpDbYear2 = year2;
				tmpDbMonth1 = month1;
				tmpDbMonth2 = month2;
				tmpDbDayofYear1 = dayofmonth1;
				tmpDbDayofYear2 = dayofmonth2;
				startDate = tmpDbDate1;
				endDate = tmpDbDate2;

				//count from the earlier date to the later one
				if (tmpDbDate2 < tmpDbDate1)
				{
					tmpDbYear1 = year2;
					tmpDbYear2 = year1;
					tmpDbMonth1 = month2;
					tmpDbMonth2 = month1;
					tmpDbDayofYear1 = dayofmonth2;
					tmpDbDayofYear2 = dayofmonth1;
					startDate = tmpDbDate2;
					endDate = tmpDbDate1;
				}

				// Every whole year from the earlier year up to the later year adds 365 or 366
				// days.
				for (int i = tmpDbYear1; i < tmpDbYear2; i++)
				{
					if ((i % 4) == 0 && (i % 100) != 0 || (i % 400) == 0)
					{
						tmpValueReturn += 366;
					}
					else
					{
						tmpValueReturn += 365;
					}
				}

				// The day of the month becomes the day of the year by adding the month lengths
				// before it; the day difference is then the year total minus the first day of the
				// year plus the second.
				for (int i = 1; i < tmpDbMonth1; i++)
				{
					tmpDbDayofYear1 += tmpDbDatetime.Month_Day(tmpDbYear1, i);
				}

				for (int i = 1; i < tmpDbMonth2; i++)
				{
					tmpDbDayofYear2 += tmpDbDatetime.Month_Day(tmpDbYear2, i);
				}

				// Same year, days 10 and 40, gives 0 - 10 + 40 = 30.
				tmpValueReturn = tmpValueReturn - tmpDbDayofYear1 + tmpDbDayofYear2;

				/*Week:remove the remaining days, and discard time part*/
				if (selection == 6)
				{
					// "w" counts whole seven-day spans: 30 days gives 4.
					tmpValueReturn /= 7;
				}

				if (selection == 7)
				{
					int date1_num = 0;
					int date2_num = 0;
					// Each date's serial modulo 7, moved into 1 to 7, is compared below to see
					// whether the span crosses one more week boundary than its whole weeks show.
					date1_num = (((int) startDate) % 7);
					if (date1_num <= 0)
					{
						date1_num += 7;
					}

					date2_num = (((int) endDate) % 7);
					if (date2_num <= 0)
					{
						date2_num += 7;
					}

					if (tmpValueReturn < 0)
					{
						tmpValueReturn = -tmpValueReturn;
					}
					// 10 days with start index 6 and end index 2 give 10 / 7 = 1, plus 1 because 6
					// > 2, so 2.
					tmpValueReturn = tmpValueReturn / 7;
					if (date1_num > date2_num)
					{
						tmpValueReturn++;
					}
				}

				// The count was made on the ordered dates, so it is negated when the first date is
				// the later one.
				if (tmpDbDate1 > tmpDbDate2)
				{
					tmpValueReturn = -tmpValueReturn;
					break;
				}
				else
				{
					break;
				}
			}

			case 8: //hour
			{
				double hourDiff = 0;
				// When both serials share a sign the difference is scaled directly: 1.25 to 2.0
				// gives 0.75 * 24 = 18 hours; the other two branches adjust by a day and an hour
				// when the serials lie on opposite sides of zero or one is zero.
				if ((tmpDbDate1 < 0 && tmpDbDate2 < 0) || (tmpDbDate1 > 0 && tmpDbDate2 > 0))
				{
					hourDiff = (tmpDbDate2 - tmpDbDate1) * 24;
				}
				else if ((tmpDbDate1 < 0 && tmpDbDate2 > 0))
				{
					hourDiff = (tmpDbDate2 - tmpDbDate1 + 1) * 24 - 1;
				}
				else
				{
					hourDiff = (tmpDbDate2 - tmpDbDate1 - 1) * 24 + 1;
				}
				// Math.floor rounds negative differences down, so -0.5 hour gives -1.
				tmpValueReturn = (int) Math.floor(hourDiff);
				break;
			}

			case 9: //minute
			{
				double minuteDiff = 0;
				if ((tmpDbDate1 < 0 && tmpDbDate2 < 0) || (tmpDbDate1 > 0 && tmpDbDate2 > 0))
				{
					minuteDiff = (tmpDbDate2 - tmpDbDate1) * 24 * 60;
				}
				else if ((tmpDbDate1 < 0 && tmpDbDate2 > 0))
				{
					minuteDiff = (tmpDbDate2 - tmpDbDate1 + 1) * 24 * 60 - 1;
				}
				else
				{
					minuteDiff = (tmpDbDate2 - tmpDbDate1 - 1) * 24 * 60 + 1;
				}
				tmpValueReturn = (int) Math.floor(minuteDiff);
				break;
			}

			case 10: //second
			{
				double secondDiff = 0;
				if ((tmpDbDate1 < 0 && tmpDbDate2 < 0) || (tmpDbDate1 > 0 && tmpDbDate2 > 0))
				{
					secondDiff = (tmpDbDate2 - tmpDbDate1) * 24 * 60 * 60;
				}
				else if ((tmpDbDate1 < 0 && tmpDbDate2 > 0))
				{
					secondDiff = (tmpDbDate2 - tmpDbDate1 + 1) * 24 * 60 * 60 - 1;
				}
				else
				{
					secondDiff = (tmpDbDate2 - tmpDbDate1 - 1) * 24 * 60 * 60 + 1;
				}
				tmpValueReturn = (int) Math.floor(secondDiff);
				break;
			}
			default:
			{
			}
		}
		// Day and time counts are returned as an int; the year, quarter and month cases return
		// earlier.
		return VBInfo.newVBInfo(tmpValueReturn);
	}

	/**
	 * Returns a VB boolean: -1 when the argument is a date or a text DtFormat accepts, 0
	 * otherwise.
	 */
	public static VBInfo ISDATE(VBInfo expression) throws VBException //declare it returns a boolean
	{
		UdtDatetime DbDateTime = new UdtDatetime();

		boolean flag_isDate = false; //initialize flag to false
		// V_VAR goes through the text path. A V_DATE is true without any range check, and
		// an unknown type code raises error 13 instead of returning false.
		switch (VBInfo.VBDataTrueType(expression))
		{

			case VBInfo.V_VAR:
			case VBInfo.V_STR: //string
			{
				// Only DtFormat decides for text, with no numeric pre-parse, so the answer depends
				// on whether DtFormat accepts the string.
				String WStrDbDate = VBInfo.getVBString(expression);
				/*if the date string is null*/
				if (WStrDbDate == null)
				{
					flag_isDate = false;
					break;
				}

				/*deal with empty string*/
				WStrDbDate = WStrDbDate.trim();
				if ((WStrDbDate.compareTo("")) == 0)
				{
					flag_isDate = false;
					break;
				}

				/*if the input is not a date value, return false*/
				int[] dt = DbDateTime.DtFormat(WStrDbDate);
				// A null from DtFormat means the text is not a date.
				if (dt == null)
				{
					flag_isDate = false;
					break;
				}
				else
				{
					/*It is a date*/
					flag_isDate = true;
					break;
				}
			}


			case VBInfo.V_EPT:
			case VBInfo.V_BYT:
			case VBInfo.V_BOL:
			case VBInfo.V_INT:
			case VBInfo.V_LNG:
			case VBInfo.V_SGL:
			case VBInfo.V_DBL:
			case VBInfo.V_CUR:
			case VBInfo.V_NULL:
				// Numbers are never dates here, even those getdt_db would accept as serials.
				flag_isDate = false;
				break;

			case VBInfo.V_DATE: //date
				flag_isDate = true;
				break;

			default:
			{
				throw new VBException(13, "Type mismatch");
			}
		}

		// -1 and 0 are the VB True and False values that newBool receives.
		short ret_false = 0;
		short ret_true = -1;
		return VBInfo.newBool(flag_isDate ? ret_true : ret_false);
	}

	/*
	*       MonthName function
	*       returns month name
	*/
	public static VBInfo MONTHNAME(VBInfo month) throws VBException
	{
		// Rounds the month, checks it fits an int (else error 6) and then requires 1 to 12 (else
		// error 5) before taking its English name.
		double dbl_month = Math.round(VBString.get_db(month));
		if (dbl_month > (double) Integer.MAX_VALUE || dbl_month < (double) Integer.MIN_VALUE)
		{
			throw new VBException(6, "Overflow");
		}

		int int_month = (int) dbl_month;

		if (int_month <= 0 || int_month > 12)
		{
			throw new VBException(5, "Invalid procedure call or argument: 'monthname' ");
		}

		return VBInfo.newVBInfo(month_name(int_month));
	}

	/**
	 * Returns null for anything outside 1 to 12; both callers pass only validated or split month
	 * numbers.
	 */
	static String month_name(int int_month)
	{
		String name = null;
		switch (int_month)
		{
			case 1:
				name = "January";
				break;
			case 2:
				name = "February";
				break;
			case 3:
				name = "March";
				break;
			case 4:
				name = "April";
				break;
			case 5:
				name = "May";
				break;
			case 6:
				name = "June";
				break;
			case 7:
				name = "July";
				break;
			case 8:
				name = "August";
				break;
			case 9:
				name = "September";
				break;
			case 10:
				name = "October";
				break;
			case 11:
				name = "November";
				break;
			case 12:
				name = "December";
				break;
			default:
				;
		}
		return name;
	}

	public static VBInfo MONTHNAME(VBInfo month, VBInfo abbreviate) throws VBException
	{
		// Any non-zero abbreviate after rounding gives the first three letters, so "September"
		// becomes "Sep"; 0.4 rounds to 0 and gives the full name.
		double dbl_abb = Math.round(VBString.get_db(abbreviate));
		if (dbl_abb == 0)
		{
			return MONTHNAME(month);
		}
		else
		{
			String month_name = VBInfo.getVBString(MONTHNAME(month));
			return VBInfo.newVBInfo(month_name.substring(0, 3));
		}
	}

	/*WEEKDAYNAME(weekday As Integer, Optional abbreviate As Boolean, _ 
	 *     Optional firstdayofweek As FirstDayOfWeek) As String
	 */
	public static VBInfo WEEKDAYNAME(VBInfo WDay, VBInfo WAbb, VBInfo First_day) throws VBException
	{
		// Names weekday WDay (1 to 7) counted from First_day (0 to 7, 0 meaning Sunday first),
		// abbreviated to three letters when WAbb rounds to a non-zero value.
		double WDb_abb = Math.round(VBString.get_db(WAbb));
		String name = null;
		//check int part of WDay
		int Day_number = (int) Math.round(VBString.get_db(WDay));

		if (Day_number > 7 || Day_number <= 0)
		{
			throw new VBException(5, "Invalid procedure call or argument: 'weekdayname'");
		}

		//check first day of week
		int first_day = (int) Math.round(VBString.get_db(First_day));
		if (first_day > 7 || first_day < 0)
		{
			throw new VBException(5, "Invalid procedure call or argument: 'weekdayname'");
		}

		if (WDb_abb == 0 && first_day != 0)
		{ // first_day != 0 means customer does not use the default
			// With first_day 2, day 1 gives (2 + 1 - 2) % 7 = 1, Monday, and day 7 gives (2 + 7 -
			// 2) % 7 = 0, Sunday; the sum is never below 0 because both inputs are at least 1
			// here.
			name = weekdayname(Math.abs(first_day + Day_number - 2) % 7);
		}
		else if (WDb_abb == 0 && first_day == 0)
		{
			// With the default first day the week starts on Sunday, so day 1 maps to index 0.
			name = weekdayname(Day_number - 1);
		}
		else if (first_day != 0)
		{
			name = weekdayname(Math.abs(first_day + Day_number - 2) % 7);
			name = name.substring(0, 3);
		}
		else
		{
			name = weekdayname(Day_number - 1);
			name = name.substring(0, 3);
		}

		return VBInfo.newVBInfo(name);
	}

	/*
	* the following function takes 0-6 for the week day, 0 for Sunday, 6 for Saturday.
	*/
	static String weekdayname(int Day_number) throws VBException
	{
		String name = null;
		switch (Day_number)
		{
			case 0:
				name = "Sunday";
				break;
			case 1:
				name = "Monday";
				break;
			case 2:
				name = "Tuesday";
				break;
			case 3:
				name = "Wednesday";
				break;
			case 4:
				name = "Thursday";
				break;
			case 5:
				name = "Friday";
				break;
			case 6:
				name = "Saturday";
				break;
			default:
				// Raised only for an index outside 0 to 6.
				throw new VBException(5, "???Invalid procedure call or argument: 'weekdayname'");
		}
		return name;
	}

	/**
	 *  FORMATDATETIME function, general date format
	 */
	public static VBInfo FORMATDATETIME (VBInfo ddate) throws VBException
	{
		// Formats a serial as a general date: time only when the value lies strictly between -1
		// and 1 and is not 0, date only for a whole number, and both otherwise.
		double dDate = getdt_db(ddate);
		/*initialize VBDATETIMESTRUCT*/
		VBDateTimeStruct tmpDbDatetime = new VBDateTimeStruct();
		tmpDbDatetime.DT_DblToStruc(dDate);
		String formatdate = null;
		int ddyear = tmpDbDatetime.dt_year;
		// Years 1901 to 1999 print without the century, e.g. 1950 as 50 and 1905 as 5; other years
		// print in full.
		if (tmpDbDatetime.dt_year > 1900 && tmpDbDatetime.dt_year < 2000)
		{
			ddyear = tmpDbDatetime.dt_year - 1900;        
		}

		String ddMinute;
		if (tmpDbDatetime.dt_minute < 10)
		{
			ddMinute = "0" + tmpDbDatetime.dt_minute;
		}
		else
		{
			ddMinute = Integer.toString(tmpDbDatetime.dt_minute);
		}

		String ddSecond;
		if (tmpDbDatetime.dt_second < 10)
		{
			ddSecond = "0" + tmpDbDatetime.dt_second;
		}
		else
		{
			ddSecond = Integer.toString(tmpDbDatetime.dt_second);
		}

		if ((dDate < 1 && dDate > 0)||(dDate < 0 && dDate > -1)) //time only
		{
			// Time is shown on a 12-hour clock: hour 18, minute 5, second 9 prints "6:05:09 PM",
			// while hour 0 prints as 0 with AM.
			formatdate = (tmpDbDatetime.dt_hour > 12 ? tmpDbDatetime.dt_hour - 12 : tmpDbDatetime.dt_hour) + ":" + ddMinute + ":" + ddSecond + " " + (tmpDbDatetime.dt_hour >= 12 ? "PM" : "AM");
		}
		else if (dDate - (int) dDate == 0)
		{
			// A whole number prints as month/day/year with a trailing space and no time.
			formatdate = tmpDbDatetime.dt_month + "/" + tmpDbDatetime.dt_mday + "/" + ddyear + " ";
		}
		else
		{
			// Both parts are joined by a space, e.g. "1/1/1900 6:00:00 PM" when the struct holds
			// year 1900, month 1, day 1 and hour 18.
			formatdate = tmpDbDatetime.dt_month + "/" + tmpDbDatetime.dt_mday + "/" + ddyear + " " + (tmpDbDatetime.dt_hour > 12 ? tmpDbDatetime.dt_hour - 12 : tmpDbDatetime.dt_hour) + ":" + ddMinute + ":" + ddSecond + " " + (tmpDbDatetime.dt_hour >= 12 ? "PM" : "AM");
		}

		return VBInfo.newVBInfo(formatdate);
	}


	/**
	 *  FORMATDATETIME function with a named format
	 */
	public static VBInfo FORMATDATETIME (VBInfo ddate, VBInfo format_opt) throws VBException
	{
		// The format code is truncated, not rounded, so 2.9 selects 2; codes outside 0 to 4 raise
		// error 5.
		double dDate = getdt_db(ddate);
		int int_format_opt = (int) VBString.get_db(format_opt);
		if (int_format_opt > 4 || int_format_opt < 0)
		{
			throw new VBException(5, "Invalid procedure call or argument: 'FORMATDATETIME'");
		}
		VBDateTimeStruct tmpDbDatetime = new VBDateTimeStruct();
		tmpDbDatetime.DT_DblToStruc(dDate);
		String formatdate = null;

		switch (int_format_opt)
		{
			case 0:
			{
				/*vbGeneralDate: date and time combined*/
				int ddyear = tmpDbDatetime.dt_year;
				if (tmpDbDatetime.dt_year > 1900 && tmpDbDatetime.dt_year < 2000)
				{
					ddyear = tmpDbDatetime.dt_year - 1900;
				}

				String ddMinute;
				if (tmpDbDatetime.dt_minute < 10)
				{
					ddMinute = "0" + tmpDbDatetime.dt_minute;
				}
				else
				{
					ddMinute = Integer.toString(tmpDbDatetime.dt_minute);
				}

				String ddSecond;
				if (tmpDbDatetime.dt_second < 10)
				{
					ddSecond = "0" + tmpDbDatetime.dt_second;
				}
				else
				{
					ddSecond = Integer.toString(tmpDbDatetime.dt_second);
				}

				if (dDate < 1 && dDate > 0) //time only
				{
					// Unlike the one-argument form, only 0 < dDate < 1 counts as time only; a
					// negative fraction such as -0.5 takes the full date-and-time branch.
					formatdate = (tmpDbDatetime.dt_hour > 12 ? tmpDbDatetime.dt_hour - 12 : tmpDbDatetime.dt_hour) + ":" + ddMinute + ":" + ddSecond + " " + (tmpDbDatetime.dt_hour >= 12 ? "PM" : "AM");
				}
				else if (dDate - (int) dDate == 0)
				{
					formatdate = tmpDbDatetime.dt_month + "/" + tmpDbDatetime.dt_mday + "/" + ddyear + " ";
				}
				else
				{
					formatdate = tmpDbDatetime.dt_month + "/" + tmpDbDatetime.dt_mday + "/" + ddyear + " " + (tmpDbDatetime.dt_hour > 12 ? tmpDbDatetime.dt_hour - 12 : tmpDbDatetime.dt_hour) + ":" + ddMinute + ":" + ddSecond + " " + (tmpDbDatetime.dt_hour >= 12 ? "PM" : "AM");
				}
			}
			break;

			case 1:
			{
				/*vbLongDate: weekday,month dd,yyyy*/
				String mday = tmpDbDatetime.dt_mday < 10 ? "0" + tmpDbDatetime.dt_mday : String.valueOf(tmpDbDatetime.dt_mday);
				// dt_week runs 1 to 7, and subtracting 1 gives weekdayname's 0 to 6 index; the
				// output has no space after the commas, e.g. "Friday,March 05," followed by the
				// year.
				formatdate = weekdayname (tmpDbDatetime.dt_week - 1) + "," + month_name (tmpDbDatetime.dt_month) + " " + mday + "," + tmpDbDatetime.dt_year;
			}
			break;

			case 2:
			{
				/*vbShortDate*/
				if (tmpDbDatetime.dt_year <= 1600)
				{
					throw new VBException(5, "Invalid procedure call or argument: 'formatdatetime'");
				}
				// The year text after its first two characters is kept, so a four-digit year like
				// 2024 prints as "24"; years up to 1600 raise error 5 first.
				formatdate = tmpDbDatetime.dt_month + "/" + tmpDbDatetime.dt_mday + "/" + String.valueOf(tmpDbDatetime.dt_year).substring(2);
			}
			break;

			case 3:
			{
				/*vbLongTime: h:mm:ss AM/PM*/
				if (tmpDbDatetime.dt_hour == 0 && tmpDbDatetime.dt_minute == 0 && tmpDbDatetime.dt_second == 0)
				{
					// Midnight alone is spelled "12:00:00 AM"; other times in hour 0 keep the 0.
					formatdate = "12:00:00 AM";
					break;
				}
				String tmpHour = (tmpDbDatetime.dt_hour >= 12) ? "PM" : "AM";
				// Hours 13 to 23 drop by 12, and 12 stays 12 with PM.
				int tmpHour_int = (tmpDbDatetime.dt_hour > 12) ? (tmpDbDatetime.dt_hour - 12) : tmpDbDatetime.dt_hour;

				String tmpMin = tmpDbDatetime.dt_minute < 10 ? "0" + tmpDbDatetime.dt_minute : Integer.toString(tmpDbDatetime.dt_minute);
				String tmpSec = (tmpDbDatetime.dt_second < 10) ? "0" + tmpDbDatetime.dt_second : Integer.toString(tmpDbDatetime.dt_second);

				formatdate = tmpHour_int + ":" + tmpMin + ":" + tmpSec + " " + tmpHour;
			}
			break;
			case 4:
			{
				/*vbShortTime: 24-hour format (hh:mm)*/
				String tmpHour = (tmpDbDatetime.dt_hour < 10) ? "0" + tmpDbDatetime.dt_hour : String.valueOf(tmpDbDatetime.dt_hour);
				// Short time is 24-hour "HH:MM" with both parts padded, so hour 9, minute 5 gives
				// "09:05".
				String tmpMinute = (tmpDbDatetime.dt_minute < 10) ? "0" + tmpDbDatetime.dt_minute : String.valueOf(tmpDbDatetime.dt_minute);
				formatdate = tmpHour + ":" + tmpMinute;
			}
			break;
			default:
				break;
		} //end switch
		return VBInfo.newVBInfo(formatdate);
	}


	/**
	 * Converts any value getdt_db accepts into a date, keeping its time fraction, so "&H1F"
	 * becomes serial 31.
	 */
	public static VBInfo CDATE(VBInfo ddate) throws VBException
	{

		double dDate = getdt_db(ddate);
		VBInfo vTmp = VBInfo.newVBInfo(0, 0, 0);
		VBInfo.VBDateAssign(vTmp, dDate);
		return vTmp;
	}
}
