/*
 * Static helpers that localize text, dates, times, numbers, string comparison and image paths by
 * handing the work to TeamsI18n. Most operations come in two overloads: one takes an explicit
 * Locale and forwards straight to TeamsI18n, and the other takes an HttpServletRequest, resolves
 * the Locale from the Session stored under Common.TEAMS_SESSION, and calls the first. The only
 * shared state is the logger, so callers need no setup or call order.
 */
package com.privoza.servlet.common;

import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.teamsi18n.TeamsI18n;

public class LocaleAdapter {

	/********************
	 * Fields
	 ********************/
	private static final Log log = LogFactory.getLog(
			LocaleAdapter.class );

	
	/********************
	 * Private methods
	 ********************/
	private static Locale getLocale(HttpServletRequest request) {
		// The Session is read from a request attribute, not from the servlet HTTP session, so
		// earlier servlet code must have stored it on this request before any request-based
		// overload runs.
		Session xsession = (Session)request.getAttribute(Common.TEAMS_SESSION);
		return getLocale( xsession );
	}	

	/**
	* Read the locale from the session.
	* If the session has no locale, then get the default.
	*/
	private static Locale getLocale(Session _session) {
		Locale xlocale = _session.getLocale();

		// A session without a locale falls back to the JVM default, so the request-based overloads
		// always pass a non-null Locale on to TeamsI18n.
		if (xlocale == null) {
			log.debug("LocaleAdapter::No locale specified in request. Using default.");
			xlocale = Locale.getDefault();
		}

		return xlocale;
    }
    
	/**
	* Return language/country string in the form ll_cc
	*/
	private static String getLanguageCountry(Locale locale) {
		// For example a locale of English and United States gives en_US, a locale with no country
		// gives en_, and a null locale gives an empty string.
		if (locale != null) {
			return locale.getLanguage() + "_" + locale.getCountry();
		}
		return "";
    }

	/********************
	 * Public Methods
	 ********************/
	public static String getText(HttpServletRequest request,
			int key, String bundle_name) {
		// The locale is read from the session on every call, so a locale change stored on the
		// session applies to the very next lookup.
		return getText( key, bundle_name, getLocale( request ) );
	}
	
	public static String getText(int key, String bundle_name, Locale locale) {
		return TeamsI18n.getText(key, bundle_name, locale);
	}
	
	public static String getText(HttpServletRequest request,
			String key, String bundle_name) {
		return getText( key, bundle_name, getLocale( request ) );
	}
	
	/**
	 * This String-key overload is the only synchronized getText, so String-key lookups from both
	 * request-based callers that reach it run one at a time on the LocaleAdapter class.
	 */
	public static synchronized String getText(String key, String bundle_name, Locale locale) {
		return TeamsI18n.getText(key, bundle_name, locale);
	}
    
	/**
	* Gets text from the global resource bundle.
	*/
	public static String getText(String key, Locale locale) {
		Locale xlocale = null;
		xlocale = locale;
		String lang_country = getLanguageCountry(xlocale);
		return TeamsI18n.getText(key, xlocale);
	}
	
	public static String getText(HttpServletRequest request, String key) {
		return getText( key, getLocale( request ) );
	}
	
	/**
	 * The date string is passed to TeamsI18n as text, so how it is parsed is decided there; the
	 * Date overloads below pass the Date object instead.
	 */
	public static String formatDate(String dateString, Locale locale) {
		return TeamsI18n.formatDate(dateString, locale);
	}
	
	public static String formatDate(HttpServletRequest request, String dateString) {
		return formatDate( dateString, getLocale( request ) );
	}
	
	public static String formatDate(HttpServletRequest request, Date date) {
		return formatDate( date, getLocale( request ) );
	}
	
	public static String formatDate(Date date, Locale locale) {
		return TeamsI18n.formatDate(date, locale);
	}
	
	public static String formatTime(HttpServletRequest request, Date date) {
		return formatTime( date, getLocale( request ) );
	}
	
	public static String formatTime(Date date, Locale locale) {
		return TeamsI18n.formatTime(date, locale);
	}
	
	public static String formatDateTime(HttpServletRequest request, Date date) {
		return formatDateTime( date, getLocale( request ) );
	}
	
	public static String formatDateTime(Date date, Locale locale) {
		return TeamsI18n.formatDateTime(date, locale);
	}
	
	public static String formatNumber(Number number, Locale locale ) {
		return TeamsI18n.formatNumber(number, locale);
	}

	public static String formatInt(int number, Locale locale) {
		return TeamsI18n.formatInt(number, locale);
	}

	/**
	 * Like the other String number overloads for long, float and double, the text is handed to
	 * TeamsI18n without parsing here, so a malformed number is dealt with there.
	 */
	public static String formatInt(String number, Locale locale) {
		return TeamsI18n.formatInt(number, locale);
	}

	public static String formatLong(long number, Locale locale) {
		return TeamsI18n.formatLong(number, locale);
	}
	
	public static String formatLong(String number, Locale locale) {
		return TeamsI18n.formatLong(number, locale);
	}
	
	public static String formatFloat(float number, Locale locale) {
		return TeamsI18n.formatFloat(number, locale);
	}
	
	public static String formatFloat(String number, Locale locale) {
		return TeamsI18n.formatFloat(number, locale);
	}
	
	public static String formatDouble(double number, Locale locale) {
		return TeamsI18n.formatDouble(number, locale);
	}
	
	public static String formatDouble(String number, Locale locale) {
		return TeamsI18n.formatDouble(number, locale);
	}

	public static String formatNumber(HttpServletRequest request, Number number) {
		return formatNumber( number, getLocale( request ) );
	}

	public static String formatInt(HttpServletRequest request, int number) {
		return formatInt( number, getLocale( request ) );
	}

	public static String formatInt(HttpServletRequest request, String number) {
		return formatInt( number, getLocale( request ) );
	}

	public static String formatLong(HttpServletRequest request, long number) {
		return formatLong( number, getLocale( request ) );
	}
	
	public static String formatLong(HttpServletRequest request, String number) {
		return formatLong( number, getLocale( request ) );
	}

	public static String formatFloat(HttpServletRequest request, float number) {
		return formatFloat( number, getLocale( request ) );
	}
	
	public static String formatFloat(HttpServletRequest request, String number) {
		return formatFloat( number, getLocale( request ) );
	}
	
	public static String formatDouble(HttpServletRequest request, double number) {
		return formatDouble( number, getLocale( request ) );
	}
	
	public static String formatDouble(HttpServletRequest request, String number) {
		return formatDouble( number, getLocale( request ) );
	}
	
	/**
	 * Gives TeamsI18n's locale-dependent ordering of s1 and s2 for the request's locale, which can
	 * serve as the basis of a locale-aware sort.
	 */
	public static int stringCompare(HttpServletRequest request, String s1, String s2) {
		return stringCompare(s1, s2, getLocale( request ) );
	}

	public static int stringCompare(String s1, String s2, Locale locale) {
		return TeamsI18n.stringCompare(s1, s2, locale);
	}

	public static String getImage(HttpServletRequest request, String fullPath) {
		return getImage( fullPath, getLocale( request ) );
	}

	/**
	 * The path goes to TeamsI18n with the locale, and TeamsI18n decides which image path to return
	 * for that locale.
	 */
	public static String getImage(String fullPath, Locale locale) {
		return TeamsI18n.getImage(fullPath, locale);
	}
	
	/**
	 * Unlike its neighbours this has no request-based overload and calls TeamsI18n.getDBField, so
	 * callers must supply the Locale themselves.
	 */
	public static String formatDBField(String dbField, Locale loc) {
		return TeamsI18n.getDBField(dbField,loc);
	}
}
