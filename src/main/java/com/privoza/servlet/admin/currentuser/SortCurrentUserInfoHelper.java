/*
 * Sorts arrays of CurrentUser records by one chosen column. Each public sortBy method passes the
 * caller's array to Arrays.sort with a matching inner comparator and returns that same array, so
 * the input is reordered in place. Text columns compare lowercased strings, so the order ignores
 * letter case. Login and last-ping times are parsed as timestamps, and blank or unparsable ones
 * are placed first. Arrays.sort on objects is stable, so rows with equal keys keep their incoming
 * order.
 */
package com.privoza.servlet.admin.currentuser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class SortCurrentUserInfoHelper
{
	/**
	 * Used only by the two time comparators, to record values that fail to parse.
	 */
	private static final Log log = LogFactory.getLog(SortCurrentUserInfoHelper.class);

	/**
	 * The local variable is an alias, not a copy: Arrays.sort reorders the caller's array and the
	 * same reference is returned, so a caller may ignore the return value.
	 */
	public CurrentUser[] sortByUsername(CurrentUser[] objectArray)
	{
		CurrentUser[] userInfoArray = objectArray;
		
        Arrays.sort(userInfoArray,new UsernameComparator());
		
        return userInfoArray;
	}
	
	public CurrentUser[] sortByLoginId(CurrentUser[] objectArray)
	{
		CurrentUser[] userInfoArray = objectArray;
		Arrays.sort(userInfoArray,new LoginIdComparator());
        return userInfoArray;
	}
	
	public CurrentUser[] sortByRole(CurrentUser[] objectArray)
	{
		CurrentUser[] userInfoArray = objectArray;
		Arrays.sort(userInfoArray,new RoleComparator());
        return userInfoArray;
	}
	
	public CurrentUser[] sortByClientMachineAddress(CurrentUser[] objectArray)
	{
		CurrentUser[] userInfoArray = objectArray;
		Arrays.sort(userInfoArray,new ClientMachineAddressComparator());
        return userInfoArray;
	}
	
	public CurrentUser[] sortByLoginTime(CurrentUser[] objectArray)
	{
		CurrentUser[] userInfoArray = objectArray;
		Arrays.sort(userInfoArray,new LoginTimeComparator());
        return userInfoArray;
	}

	public CurrentUser[] sortByLastPingTime(CurrentUser[] objectArray)
	{
		CurrentUser[] userInfoArray = objectArray;
		Arrays.sort(userInfoArray,new LastPingTimeComparator());
        return userInfoArray;
	}

	public CurrentUser[] sortByLoginType(CurrentUser[] objectArray)
	{
		CurrentUser[] userInfoArray = objectArray;
		Arrays.sort(userInfoArray,new LoginTypeComparator());
        return userInfoArray;
	}

	
    /**
     * Maps null to the empty string and returns any other value unchanged, so a missing key
     * compares lowest under String.compareTo.
     */
    public static String setBlankIfNull(String checkString) 
    {
        String blankString = "";
        if (checkString == null) 
        {
        	return blankString;
        }
        else
        	return checkString;
    }

	/**
	 * Orders users by name, ignoring case; the other text comparators repeat this three-way test
	 * on a different getter.
	 */
	class UsernameComparator implements java.util.Comparator {
		
		public int compare(Object stuff1,Object stuff2) 
		{
			CurrentUser theStuff1;
			CurrentUser theStuff2;
			theStuff1 = (CurrentUser) stuff1;
			theStuff2 = (CurrentUser) stuff2;
			// Lowercasing makes "Bob" and "bob" equal, so compare returns 0 and the stable sort
			// keeps their incoming order.
			String str1 = theStuff1.getName().toLowerCase();
			String str2 = theStuff2.getName().toLowerCase();
			
			str1 = setBlankIfNull(str1);
			str2 = setBlankIfNull(str2);

			// Collapses compareTo's signed difference to -1, 0 or 1: "alice" against "bob" gives
			// 'a' minus 'b', which is -1, so this returns -1; "bob" against "alice" fails the
			// first two tests, and the reversed compareTo is negative, so it returns 1.
			if (str1.compareTo(str2) == 0) 
				return 0;
			else if (str1.compareTo(str2) < 1)
				return -1;
			else if (str2.compareTo(str1) < 1) 
				return 1;
			// The tests above cover every pair of strings, so this return is not reached.
			return 0;
		}
	}
	
	/**
	 * Same case-insensitive three-way test as UsernameComparator, keyed on login ID.
	 */
	class LoginIdComparator implements java.util.Comparator {
		public int compare(Object stuff1,Object stuff2) 
		{
			CurrentUser theStuff1;
			CurrentUser theStuff2;
			theStuff1 = (CurrentUser) stuff1;
			theStuff2 = (CurrentUser) stuff2;
			String str1 = theStuff1.getLoginId().toLowerCase();
			String str2 = theStuff2.getLoginId().toLowerCase();
			
			str1 = setBlankIfNull(str1);
			str2 = setBlankIfNull(str2);

			if (str1.compareTo(str2) == 0) 
				return 0;
			else if (str1.compareTo(str2) < 1)
				return -1;
			else if (str2.compareTo(str1) < 1) 
				return 1;
			return 0;
		}
	}

	/**
	 * Same case-insensitive test, keyed on role.
	 */
	class RoleComparator implements java.util.Comparator {
		public int compare(Object stuff1,Object stuff2) 
		{
			CurrentUser theStuff1;
			CurrentUser theStuff2;
			theStuff1 = (CurrentUser) stuff1;
			theStuff2 = (CurrentUser) stuff2;
			String group1 = theStuff1.getRole().toLowerCase();
			String group2 = theStuff2.getRole().toLowerCase();
			
			group1 = setBlankIfNull(group1);
			group2 = setBlankIfNull(group2);

			if (group1.compareTo(group2) == 0) 
				return 0;
			else if (group1.compareTo(group2) < 1)
				return -1;
			else if (group2.compareTo(group1) < 1) 
				return 1;
			return 0;
		}
	}
	
	/**
	 * Same case-insensitive test, keyed on client machine address.
	 */
	class ClientMachineAddressComparator implements java.util.Comparator {
		public int compare(Object stuff1,Object stuff2) 
		{
			CurrentUser theStuff1;
			CurrentUser theStuff2;
			theStuff1 = (CurrentUser) stuff1;
			theStuff2 = (CurrentUser) stuff2;
			String str1 = theStuff1.getClientMachineAddress().toLowerCase();
			String str2 = theStuff2.getClientMachineAddress().toLowerCase();
			
			str1 = setBlankIfNull(str1);
			str2 = setBlankIfNull(str2);

			if (str1.compareTo(str2) == 0) 
				return 0;
			else if (str1.compareTo(str2) < 1)
				return -1;
			else if (str2.compareTo(str1) < 1) 
				return 1;
			return 0;
		}
	}

	/**
	 * Orders users by login time, parsed as month/day/year with a 24-hour clock. Blank or
	 * unparsable values sort before all others.
	 */
	class LoginTimeComparator implements java.util.Comparator {
		public int compare(Object stuff1,Object stuff2) 
		{
			CurrentUser theStuff1;
			CurrentUser theStuff2;
			theStuff1 = (CurrentUser) stuff1;
			theStuff2 = (CurrentUser) stuff2;
			// A new formatter is built on every call, so no parser state is shared between
			// comparisons.
			SimpleDateFormat formatter = new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss");
			Date date1 = null;
			Date date2 = null;
			String str1 = theStuff1.getLoginTime().toLowerCase();
			String str2 = theStuff2.getLoginTime().toLowerCase();
			str1 = setBlankIfNull(str1);
			str2 = setBlankIfNull(str2);
			
			// A blank string is not parsed, so date1 stays null and the row is treated like an
			// unparsable one.
			if(StringUtils.isNotBlank(str1))
			{
				try {
					date1 = formatter.parse(str1);
				} catch (ParseException e) {
					// A parse failure is only logged at debug level; date1 stays null and the row
					// sorts with the blank ones.
					log.debug("Error in parsing of date for comparing");
				}
			}
			if(StringUtils.isNotBlank(str2))
			{
				try {
					date2 = formatter.parse(str2);
				} catch (ParseException e) {
					log.debug("Error in parsing of date for comparing");
				}
			}

			// A blank value, or one that failed to parse, sorts before every parsed time.
			if (date1 == null || date2 == null)
			{
				// Each side maps to 0 when missing and 1 when parsed: missing against parsed gives
				// 0 - 1 = -1, parsed against missing gives 1, and two missing values give 0, so
				// they keep their order.
				return (date1 == null ? 0 : 1) - (date2 == null ? 0 : 1);
			}
			// A date is parsed only from a non-blank string, so when both dates are set this test
			// always passes.
			if(StringUtils.isNotBlank(str1) && StringUtils.isNotBlank(str2))
			{
				// Both dates are parsed at this point.
				if (date1.equals(date2)) 
				{
					return 0;
				}
				else if (date1.before(date2))
				{ 
					return -1;
				}
				else if (date1.after(date2)) 
				{ 
					return 1;
				}
			}
			return 0;
		}
	}

	/**
	 * Orders users by last ping time, parsed as month/day/year with a 24-hour clock. Blank or
	 * unparsable values sort before all others.
	 */
	class LastPingTimeComparator implements java.util.Comparator {
		/**
		 * Same logic as LoginTimeComparator, keyed on last ping time instead of login time.
		 */
		public int compare(Object stuff1,Object stuff2) 
		{
			CurrentUser theStuff1;
			CurrentUser theStuff2;
			theStuff1 = (CurrentUser) stuff1;
			theStuff2 = (CurrentUser) stuff2;
			SimpleDateFormat formatter = new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss");
			Date date1 = null;
			Date date2 = null;
			String str1 = theStuff1.getLastPingTime().toLowerCase();
			String str2 = theStuff2.getLastPingTime().toLowerCase();
			str1 = setBlankIfNull(str1);
			str2 = setBlankIfNull(str2);
			

			if(StringUtils.isNotBlank(str1))
			{
				try {
					date1 = formatter.parse(str1);
				} catch (ParseException e) {
					log.debug("Error in parsing of date for comparing");
				}
			}
			if(StringUtils.isNotBlank(str2))
			{
				try {
					date2 = formatter.parse(str2);
				} catch (ParseException e) {
					log.debug("Error in parsing of date for comparing");
				}
			}
			
			if (date1 == null || date2 == null)
			{
				// Same 0/1 mapping as above: a missing ping time against a parsed one gives -1.
				return (date1 == null ? 0 : 1) - (date2 == null ? 0 : 1);
			}
			if(StringUtils.isNotBlank(str1) && StringUtils.isNotBlank(str2))
			{
				if (date1.equals(date2)) 
				{
					return 0;
				}
				else if (date1.before(date2))
				{ 
					return -1;
				}
				else if (date1.after(date2)) 
				{ 
					return 1;
				}
			}
			return 0;
		}
	}

	class LoginTypeComparator implements java.util.Comparator {
		public int compare(Object stuff1,Object stuff2) 
		{
			CurrentUser theStuff1;
			CurrentUser theStuff2;
			theStuff1 = (CurrentUser) stuff1;
			theStuff2 = (CurrentUser) stuff2;
			// Here null is replaced before lowercasing, so a missing login type becomes "" and
			// sorts first.
			String str1 = setBlankIfNull(theStuff1.getLoginType()).toLowerCase();
			String str2 = setBlankIfNull(theStuff2.getLoginType()).toLowerCase();
			
			// These calls leave both strings unchanged, since they are already non-null.
			str1 = setBlankIfNull(str1);
			str2 = setBlankIfNull(str2);

			if (str1.compareTo(str2) == 0) 
				return 0;
			else if (str1.compareTo(str2) < 1)
				return -1;
			else if (str2.compareTo(str1) < 1) 
				return 1;
			return 0;
		}
	}
}
