package com.privoza.servlet.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utilities for Dates in the datamodel
 */
public class DateUtil {

	private static final Log log = LogFactory.getLog(DateUtil.class);

	// Standard Format for inserting dates into database.
	private static final String FORMAT = "MM/dd/yyyy HH:mm:ss";
	/**
	 * Converts String to a date object.
	 * @param s - a date string
	 * @return the parsed date, or null if it is "null" or cannot be parsed
	 */
	public final static Date StringToDate(String s)
	{
		Date date = null;
		try {
			// The literal text "null" gives a null date instead of a parse failure. A null
			// argument throws NullPointerException here.
			if (!s.equals("null"))
			{
				// A formatter is built on each call because SimpleDateFormat keeps mutable state
				// and must not be shared between threads.
				SimpleDateFormat format = new SimpleDateFormat(FORMAT);
				date = format.parse(s);
			}
		} catch (ParseException pexp){
			// Unparseable input, such as a value with no time part, is logged and gives null.
			log.warn("Unable to parse the update date:" + s);
		}
		return date;
	}

	/**
	 * Converts a Date object to a string
	 * @param d
	 * @return the formatted date
	 */
	public final static String DateToString(Date d)
	{
		String s = null;
		SimpleDateFormat fmt = new SimpleDateFormat(FORMAT);
		s = fmt.format(d);
		return s;
	}


}
