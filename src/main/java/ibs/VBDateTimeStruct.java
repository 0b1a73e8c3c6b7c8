/*
 * Converts a VB date serial into calendar fields. The whole part counts days from 30 Dec 1899 and
 * the fraction is the time of day. DT_DblToStruc fills year, month, day, season, day of year,
 * weekday, week of year, hour, minute and second from one double. It relies on Month_Day for month
 * lengths under the Gregorian leap rule.
 */
package ibs;

import sunw.io.Serializable;

/*
 ! 裁定日期結構
 !
 ! DT_DblToStruc(double dt) 能將浮點數類型的日期轉換成日期結構。
 ! 參數: dt 輸入日期的浮點資料。
*/

class VBDateTimeStruct implements Serializable {

	// 裁定日期結構
	int dt_year;    /* integer year (eg. 1992)      */
	int dt_month,   /* integer month (1-12)         */
		dt_season,  /* integer season (1-4)         */
		dt_mday,    /* day of the month (1-31)      */
		dt_yday,    /* day of the year (1-366)      */
		dt_week,    /* day of the week (1-7), 1 is Sunday */
		dt_wweek;   /* week of the year (1-53)      */
	int dt_hour,    /* hour (0-23)                  */
		dt_minute,  /* minutes (0-59)               */
		dt_second;  /* seconds (0-59)               */

public VBDateTimeStruct () {}

public void DT_DblToStruc (double dt) {
/*
	將浮點數轉換成日期結構的填充過程。
*/
   long day=(long)dt;
   // The absolute value of the fraction is used, so negative serials still give a forward clock
   // time.
   double sec = (dt - day >= 0 ?  dt-day : -(dt-day));
   dt_year = 1899;
   dt_month = 12;
   dt_mday = 30;
   dt_yday = 0;
   dt_wweek = 1;
   // Walks forward from 30 Dec 1899. For dt=2, mday becomes 32, which exceeds December's 31, so
   // the result rolls to 1 Jan 1900.
   if(dt>=0){
       while(day > 366) {
          dt_year ++;
          if(((dt_year%4 == 0) && (dt_year%100) != 0) || dt_year%400 == 0) day -= 366;
          else day -= 365;
       }
       while(day > Month_Day(dt_year , dt_month)) {
          day -= Month_Day(dt_year , dt_month);
          dt_month ++;
          if(dt_month > 12) {
            dt_month = 1;
            dt_year ++;
          }
       }
       dt_mday += day;
       while(dt_mday > Month_Day(dt_year , dt_month)) {
          dt_mday -= Month_Day(dt_year , dt_month);
          dt_month ++ ;
          if(dt_month > 12) {
            dt_month = 1;
            dt_year ++ ;
          }
       }
    }
    else{
       // For negative serials, steps backward through whole years and then months before applying
       // the remaining days.
       while(day <= -366) {
          if(((dt_year%4 == 0) && (dt_year%100) != 0) || dt_year%400 == 0) day += 366;
          else day += 365;
          dt_year-- ;
       }
       while(-day >= Month_Day(dt_year , dt_month)) {
          if(dt_month==12) day += 30;
          else day += Month_Day(dt_year , dt_month);
          dt_month -- ;
          if(dt_month < 1) {
            dt_month = 12;
            dt_year -- ;
          }
          dt_mday=Month_Day(dt_year , dt_month);
       }
       dt_mday += day;
       if(dt_mday <= 0) {
         dt_month -- ;
         dt_mday += Month_Day(dt_year , dt_month);
         if(dt_month < 1) {
           dt_month = 12;
           dt_year -- ;
         }
       }
    }
    if(dt_month>0&&dt_month<=3) dt_season=1;
    if(dt_month>3&&dt_month<=6) dt_season=2;
    if(dt_month>6&&dt_month<=9) dt_season=3;
    if(dt_month>9&&dt_month<=12) dt_season=4;
    int i = 1;
    while(i < dt_month)
       dt_yday += Month_Day(dt_year,i++);
    dt_yday += dt_mday;
    // A serial of 1 gives 1 (Sunday). A serial of 0 gives 0, which becomes 7 (Saturday).
    dt_week=(int)(dt%7);
    if(dt_week<=0) dt_week+=7;
    if(dt_week == 7 && dt_yday%7 == 0) dt_wweek += dt_yday/7 - 1;
    else dt_wweek += dt_yday/7;
    if(dt_week<dt_yday%7)dt_wweek++;
    // The small additions absorb floating-point error. A fraction of 0.5 yields 12:00:00.
    dt_hour=(int)(sec*24+0.00013);
    dt_minute=(int)((sec*24-dt_hour)*60+0.001);
    dt_second=(int)( (((sec*24-dt_hour)*60) - dt_minute) * 60 + 0.5);
}

public int Month_Day(int year,int month) {
/*
	這個函數人能根據輸入的年月，態斷該月的天數。
	返回： 天數
	參數： year:年份，month:月份
*/
  int monthday = 0;

  // Months outside 1 to 12 match no case and return 0.
  switch (month) {
    case 1 :
    case 3 :
    case 5 :
    case 7 :
    case 8 :
    case 10 :
    case 12 : monthday = 31;
              break;
    case 2  : if(year % 4 == 0 && year % 100 != 0 || year % 400 == 0)
                monthday = 29;
              else monthday = 28;
              break;
    case 4 :
    case 6 :
    case 9 :
    case 11 : monthday = 30;
  }
  return monthday;
}
}
