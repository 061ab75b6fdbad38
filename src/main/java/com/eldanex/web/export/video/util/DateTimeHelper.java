package com.eldanex.web.export.video.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimeHelper
{

	/**
	 * Get a stamp of the current system date time including milliseconds.
	 * @return String, the formatted date time stamp
	 */
	public static String getDateTimeMilliStamp()
	{
    	Calendar cal = Calendar.getInstance();
    	// A new formatter is built on each call because SimpleDateFormat is not thread safe.
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
    	String dateTimeMillis = formatter.format(cal.getTime());
		return dateTimeMillis;
	}
}
