package com.privoza.servlet.admin.preference;

import com.eldanex.user.TeamsUser;

import java.util.Comparator;

/**
 * Orders users by display name, with a null name treated as the empty string, so unnamed users
 * sort first.
 */
public class TeamsUserNameComparator implements Comparator
{
	/**
	 * Sort the users by name
	 */
	@Override
	public int compare(Object obj1, Object obj2)
	{
		String str1 = ((TeamsUser) obj1).getName();
		String str2 = ((TeamsUser) obj2).getName();

		str1 = checkIfBlank(str1);
		str2 = checkIfBlank(str2);

		// The same order as str1.compareTo(str2), reduced to -1, 0 or +1.
		if (str1.compareTo(str2) < 0)
			return -1;
		else if (str2.compareTo(str1) < 0)
			return +1;
		else
			return 0;
	}

	/**
	 * check if string is null - if so, make it blank to prevent null pointer exceptions
	 */
	private String checkIfBlank(String str)
	{
		// Without this, compareTo on a null name would throw NullPointerException.
		if (str == null)
			str = "";
		return str;
	}
}
