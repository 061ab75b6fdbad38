/*
 * Static helpers convert database Y/N and text columns to Java values and double single quotes for
 * SQL literals; escapeQuotes goes through escapeChars, which calls escapeChar on each slice ending
 * at a match.
 */
package com.privoza.servlet.admin.common.db;

public class DBUtils {
	
	public static final String SINGLE_QUOTE = "'";
    public static final String SQL_ESCAPED_SINGLE_QUOTE = "''";

	/**
	 * Only an exact "Y" is true; null, "y" and "N" are all false.
	 */
	public static boolean convertYNToBoolean(String value)
	{
		if (value != null && value.equals("Y"))
			return true;
		else
			return false;
	}
	
	public static String convertBooleanToYN(boolean value)
	{
		if (value)
			return "Y";
		else 
			return "N";
	}
	
	/**
	 * Null gives -1; other non-numeric text makes parseInt throw NumberFormatException.
	 */
	public static int convertStringToint(String value)
	{
		if (value != null)
		{
			return Integer.parseInt(value);
		}
		else
			return -1;
	}

	public static String convertToString(String value)
	{
		if (value != null)
		{
			return value;
		}
		else
			return "";
	}
	
	public static String escapeQuotes(String value)
	{
		return escapeChars(value, SINGLE_QUOTE, SQL_ESCAPED_SINGLE_QUOTE);
	}
	
	public static String escapeChars(
			String value, 
			String charToFind,
			String replacementChars)
	{
		if (value == null)
			return null;
		String tmp = value;
		String newValue = "";
		// For example, "it's" yields the slice "it'", escaped to "it''", then the rest "s" is
		// appended, giving "it''s".
		int index = tmp.indexOf(charToFind);
		
		while (index >= 0)
		{
			newValue += escapeChar(tmp
										.substring(0, index + 1), 
									charToFind, 
									replacementChars);
			
			// Set up for next operation
			if (index < tmp.length())
			{
				tmp = tmp.substring(index + 1);
				index = tmp.indexOf(charToFind);
			}
			else
			{
				tmp = null;
				index = -1;
			}
		}
		
		newValue += tmp;
		
		return newValue;
	}

	public static String escapeChar(
			String value, String charToFind, String replacementChars)
	{
		if (value == null)
			return null;
		String newValue = value;
		// Replaces only the first match and drops one character after it, so charToFind is taken
		// as a single character.
		int index = value.indexOf(charToFind);

		if (index >= 0)
		{
			// Put in the replacement characters
			newValue = new String(value.substring(0, index)) +
						replacementChars;

			// Preserve existing string
			if (index < value.length())
			{
				newValue += new String(value.substring(index + 1));
			}
		}

		return newValue;
	}

}
