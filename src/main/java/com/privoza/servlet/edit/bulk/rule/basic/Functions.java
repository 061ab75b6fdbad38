/*
 * Maps each localized change function name to the number of arguments it takes, and answers
 * lookups by name, turning an unknown name into an error.
 */
package com.privoza.servlet.edit.bulk.rule.basic;

import com.eldanex.common.exception.BaseTeamsException;

import java.util.Hashtable;
import java.util.Locale;

public class Functions
extends Hashtable
{
	/**
	 * Keys are the localized texts of the dash-prefixed names, so a lookup must pass that same
	 * locale's text.
	 */
	private Functions(final Locale locale) {
		super.put(LocaleAdapter.getText(MessageCatalog.FUNCTION_TRIM_LEFT, locale), new Integer(0));
		super.put(LocaleAdapter.getText(MessageCatalog.FUNCTION_TRIM_RIGHT, locale), new Integer(0));
		super.put(LocaleAdapter.getText(MessageCatalog.FUNCTION_CONCATENATE, locale), new Integer(1));
		super.put(LocaleAdapter.getText(MessageCatalog.FUNCTION_REPLACE, locale), new Integer(2));
		super.put(LocaleAdapter.getText(MessageCatalog.FUNCTION_LOWERCASE, locale), new Integer(0));
		super.put(LocaleAdapter.getText(MessageCatalog.FUNCTION_UPPERCASE, locale), new Integer(0));
		super.put(LocaleAdapter.getText(MessageCatalog.FUNCTION_CAPITALIZE, locale), new Integer(0));
	}
	
	public static int expectedArguments(
		final String function,
		final Locale locale
	)
	throws BaseTeamsException {
		
		// A new table is built for every lookup, with names resolved for the given locale.
		final Functions functions = new Functions(locale);
		
		try {
			// For an unknown name, get returns null; the cast lets it through and intValue throws
			// the NullPointerException caught below.
			return ((Integer)functions.get(function)).intValue();
		}
		
		catch (final NullPointerException e) {
			throw new BaseTeamsException(
				MessageCatalog.FUNCTION_ERROR_NAME,
				"Invalid function"
			);
		}
	}
}
