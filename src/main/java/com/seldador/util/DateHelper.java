/*
 * Turns millisecond timestamps into display strings in the device's default time zone. It gives
 * full date and time, a dotted date range, or today and yesterday labels, plus the first and last
 * millisecond of a month. The relative labels count whole calendar days through daysBetween rather
 * than 24-hour spans.
 */
package com.seldador.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.seldador.runner.R;

import java.util.Calendar;

final public class DateHelper {
	
	// Calendar days from dateB to dateA; negative when dateA is later.
	private static int daysBetween(Calendar dateA, Calendar dateB) {
		long a = dateA.getTimeInMillis();
		long b = dateB.getTimeInMillis();
		long swap = 0L;
		boolean reversed = false;
		// Swapped so that a is the earlier instant; the sign is restored on return.
		if (a > b) {
			swap = a;
			a = b;
			b = swap;
			reversed = true;
		} else  {
			reversed = false;
		}
		Calendar startCal = Calendar.getInstance();
		startCal.setTimeInMillis(a);
		int aYear = startCal.get(Calendar.YEAR);
		int aMonth = startCal.get(Calendar.MONTH);
		int aDay = startCal.get(Calendar.DAY_OF_YEAR);
		Calendar endCal = Calendar.getInstance();
		endCal.setTimeInMillis(b);
		int bYear = endCal.get(Calendar.YEAR);
		int bMonth = endCal.get(Calendar.MONTH);
		int bDay = endCal.get(Calendar.DAY_OF_YEAR);
		int days = 0;
		// Counts as if every year had 365 days. For example, from day 366 of a leap year to day 1
		// of the next: 365 + 1 - 366 = 0, then the loop adds 1 for the leap year, giving 1.
		days += (bYear - aYear) * 365 + bDay - aDay;
		// each leap year crossed has one extra day
		for(int i = aYear; i < bYear; i++) {
			if((i % 400 == 0) || (i % 4 == 0 && i % 100 != 0)) {
				days++;
			}
		}
		return reversed ? -days : days;
	}
	
	public static String formatDateTime(long dateTime) {
		Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dateTime);
		
		return DateFormat.format("yyyy/MM/dd kk:mm", c).toString(); 
	}
	
	public static String formatDateRange(long start, long end) {
		Calendar startCal = Calendar.getInstance();
		startCal.setTimeInMillis(start);
		Calendar endCal = Calendar.getInstance();
		endCal.setTimeInMillis(end);
		// MONTH is zero-based, hence the +1. Fields are not zero-padded, so the third month prints
		// as 3.
		return String.format("%d.%d.%d - %d.%d.%d", startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH) + 1, startCal.get(Calendar.DAY_OF_MONTH),  
				endCal.get(Calendar.YEAR), endCal.get(Calendar.MONTH) + 1, endCal.get(Calendar.DAY_OF_MONTH));
	}
	
	public static String formatRelativeTime(Context context, long time) {
		if (null == context) {
			return "";
		} else {
			Calendar now = Calendar.getInstance();
			Calendar createdAt = Calendar.getInstance();
			createdAt.setTimeInMillis(time);

			// Counts calendar days, so 23:50 on the previous day gives 1 even if only minutes have
			// passed. Future times give a negative count and fall through to the full date.
			long days = daysBetween(createdAt, now);
			String clockTime = DateFormat.format(" kk:mm", createdAt).toString(); 

			if (0L == days) {
				return context.getResources().getString(R.string.today) + clockTime;
			} else if (1L == days) {
				return context.getResources().getString(R.string.yesterday) + clockTime;
			} else {
				return DateFormat.format("yyyy/MM/dd kk:mm", createdAt).toString(); 
			}
		}
	}
	

	public static Long startOfMonth(long dateTime) {
		Calendar target = Calendar.getInstance();
		target.setTimeInMillis(dateTime);
		target.set(Calendar.DAY_OF_MONTH, 1);
		target.set(Calendar.HOUR_OF_DAY, 0);
		target.set(Calendar.MINUTE, 0);
		target.set(Calendar.SECOND, 0);
		target.set(Calendar.MILLISECOND, 0);	
		return target.getTimeInMillis();
	}
	
	public static Long endOfMonth(long dateTime) {
		Calendar target = Calendar.getInstance();
		target.setTimeInMillis(dateTime);
		// getActualMaximum picks 28 to 31 for this month and year. Together with startOfMonth, the
		// two values bound the month inclusively.
		target.set(Calendar.DAY_OF_MONTH, target.getActualMaximum(Calendar.DAY_OF_MONTH));
		target.set(Calendar.HOUR_OF_DAY, 23);
		target.set(Calendar.MINUTE, 59);
		target.set(Calendar.SECOND, 59);
		target.set(Calendar.MILLISECOND, 999);
		return target.getTimeInMillis();
	}
	
	/**
	 * Uses the same day counting as formatRelativeTime, but older entries drop the year.
	 */
	public static String formatRelativeDate(Context context, long time) {
		if (null == context) {
			return "";
		} else {
			Calendar now = Calendar.getInstance();
			Calendar createdAt = Calendar.getInstance();
			createdAt.setTimeInMillis(time);

			long days = daysBetween(createdAt, now);
			String clockTime = DateFormat.format(" kk:mm", createdAt).toString(); 
			
			if (0L == days) {
				return context.getResources().getString(R.string.today) + clockTime;
			} else if (1L == days) {
				return context.getResources().getString(R.string.yesterday) + clockTime;
			} else {
				return DateFormat.format("MM/dd kk:mm", createdAt).toString(); 
			}
		}
	}

}
