/*
 * Sorts CurrentUser arrays ascending by one text field, with one comparator per field. Each
 * comparator treats null as an empty string, compares lowercased text and reduces the result to
 * -1, 0 or 1. The sort happens in place: each public method returns the array it was given, now
 * reordered. ShowCurrentUsersAction reverses that result for descending order.
 */
package com.privoza.servlet.admin.currentuser;

import java.util.Arrays;
import java.util.Comparator;

class SortCurrentUserInfoHelper
{
    /**
     * Arrays.sort on objects is stable, so users with equal names keep their incoming order;
     * elements must be non-null, which holds for arrays built by CurrentUserWrapper.
     */
    public CurrentUser[] sortByUsername(CurrentUser[] objectArray)
    {
        CurrentUser[] userInfoArray = objectArray;
        Arrays.sort(userInfoArray, new UsernameComparator());

        return userInfoArray;
    }

    public CurrentUser[] sortByLoginId(CurrentUser[] objectArray)
    {
        CurrentUser[] userInfoArray = objectArray;
        Arrays.sort(userInfoArray, new LoginIdComparator());

        return userInfoArray;
    }

    public CurrentUser[] sortByRole(CurrentUser[] objectArray)
    {
        CurrentUser[] userInfoArray = objectArray;
        Arrays.sort(userInfoArray, new RoleComparator());

        return userInfoArray;
    }

    public CurrentUser[] sortByClientMachineAddress(CurrentUser[] objectArray)
    {
        CurrentUser[] userInfoArray = objectArray;
        Arrays.sort(userInfoArray, new ClientMachineAddressComparator());

        return userInfoArray;
    }

    public CurrentUser[] sortByLoginTime(CurrentUser[] objectArray)
    {
        CurrentUser[] userInfoArray = objectArray;
        Arrays.sort(userInfoArray, new LoginTimeComparator());

        return userInfoArray;
    }

    public CurrentUser[] sortByLoginType(CurrentUser[] objectArray)
    {
        CurrentUser[] userInfoArray = objectArray;
        Arrays.sort(userInfoArray, new LoginTypeComparator());

        return userInfoArray;
    }


    // Utility method
    public static String setBlankIfNull(String checkString)
    {
        // Returns the argument unchanged unless it is null, in which case it returns an empty
        // string, so a null field sorts ahead of any non-empty value.
        String blankString = "";

        if(checkString == null)
            return blankString;

        return checkString;
    }


    // Comparators
    class UsernameComparator implements Comparator
    {
        /**
         * Compares display names ignoring case: "alice" against "Bob" becomes "alice" against
         * "bob", which is negative, so alice sorts first; a plain compareTo would put Bob first
         * because uppercase letters precede lowercase ones.
         */
        @Override
        public int compare(Object stuff1, Object stuff2)
        {
            // The casts throw ClassCastException for anything other than CurrentUser, since the
            // raw Comparator type gives no compile-time check.
            CurrentUser theStuff1 = (CurrentUser)stuff1;
            CurrentUser theStuff2 = (CurrentUser)stuff2;

            // In some cases the user's username is null
            String str1 = setBlankIfNull(theStuff1.getName()).toLowerCase();
            String str2 = setBlankIfNull(theStuff2.getName()).toLowerCase();

            str1 = setBlankIfNull(str1);
            str2 = setBlankIfNull(str2);

            // compareTo may return any int; a non-zero value below 1 is negative and becomes -1,
            // and otherwise the reversed comparison is negative and gives 1.
            if(str1.compareTo(str2) == 0)
                return 0;
            else if(str1.compareTo(str2) < 1)
                return -1;
            else if(str2.compareTo(str1) < 1)
                return 1;
            else
                return 0;
        }
    }

    class LoginIdComparator implements Comparator
    {
        /**
         * Uses the same scheme as UsernameComparator, applied to login ids.
         */
        @Override
        public int compare(Object stuff1, Object stuff2)
        {
            CurrentUser theStuff1 = (CurrentUser)stuff1;
            CurrentUser theStuff2 = (CurrentUser)stuff2;

            // In some cases the user's login is null
            String str1 = setBlankIfNull(theStuff1.getLoginId()).toLowerCase();
            String str2 = setBlankIfNull(theStuff2.getLoginId()).toLowerCase();

            str1 = setBlankIfNull(str1);
            str2 = setBlankIfNull(str2);

            if(str1.compareTo(str2) == 0)
                return 0;
            else if(str1.compareTo(str2) < 1)
                return -1;
            else if(str2.compareTo(str1) < 1)
                return 1;
            else
                return 0;
        }
    }

    class RoleComparator implements Comparator
    {
        /**
         * Uses the same scheme applied to role names; a user without a role compares as the empty
         * string, ahead of every named role.
         */
        @Override
        public int compare(Object stuff1, Object stuff2)
        {
            CurrentUser theStuff1 = (CurrentUser)stuff1;
            CurrentUser theStuff2 = (CurrentUser)stuff2;

            // In some cases the user's role is null
            String group1 = setBlankIfNull(theStuff1.getRole()).toLowerCase();
            String group2 = setBlankIfNull(theStuff2.getRole()).toLowerCase();

            group1 = setBlankIfNull(group1);
            group2 = setBlankIfNull(group2);

            if(group1.compareTo(group2) == 0)
                return 0;
            else if(group1.compareTo(group2) < 1)
                return -1;
            else if(group2.compareTo(group1) < 1)
                return 1;
            else
                return 0;
        }
    }

    class ClientMachineAddressComparator implements Comparator
    {
        @Override
        public int compare(Object stuff1, Object stuff2)
        {
            CurrentUser theStuff1 = (CurrentUser)stuff1;
            CurrentUser theStuff2 = (CurrentUser)stuff2;

            // In some cases the user's ClientMachineAddress is null
            String str1 = setBlankIfNull(theStuff1.getClientMachineAddress()).toLowerCase();
            String str2 = setBlankIfNull(theStuff2.getClientMachineAddress()).toLowerCase();

            str1 = setBlankIfNull(str1);
            str2 = setBlankIfNull(str2);

            if(str1.compareTo(str2) == 0)
                return 0;
            else if(str1.compareTo(str2) < 1)
                return -1;
            else if(str2.compareTo(str1) < 1)
                return 1;
            else
                return 0;
        }
    }

    class LoginTimeComparator implements Comparator
    {
        /**
         * Login times arrive as MM/dd/yyyy HH:mm:ss text from CurrentUserWrapper, so lowercasing
         * changes nothing and the order is that of the text, month first.
         */
        @Override
        public int compare(Object stuff1, Object stuff2)
        {
            CurrentUser theStuff1 = (CurrentUser)stuff1;
            CurrentUser theStuff2 = (CurrentUser)stuff2;

            // In some cases the user's loginTime is null
            String str1 = setBlankIfNull(theStuff1.getLoginTime()).toLowerCase();
            String str2 = setBlankIfNull(theStuff2.getLoginTime()).toLowerCase();

            str1 = setBlankIfNull(str1);
            str2 = setBlankIfNull(str2);

            if(str1.compareTo(str2) == 0)
                return 0;
            else if(str1.compareTo(str2) < 1)
                return -1;
            else if(str2.compareTo(str1) < 1)
                return 1;
            else
                return 0;
        }
    }

    class LoginTypeComparator implements Comparator
    {
        /**
         * CurrentUserWrapper sets only the labels Web and Stand-alone; once lowercased,
         * stand-alone precedes web in ascending order.
         */
        @Override
        public int compare(Object stuff1, Object stuff2)
        {
            CurrentUser theStuff1 = (CurrentUser)stuff1;
            CurrentUser theStuff2 = (CurrentUser)stuff2;

            // In some cases the user's loginType is null
            String str1 = setBlankIfNull(theStuff1.getLoginType()).toLowerCase();
            String str2 = setBlankIfNull(theStuff2.getLoginType()).toLowerCase();

            str1 = setBlankIfNull(str1);
            str2 = setBlankIfNull(str2);

            if(str1.compareTo(str2) == 0)
                return 0;
            else if(str1.compareTo(str2) < 1)
                return -1;
            else if(str2.compareTo(str1) < 1)
                return 1;
            else
                return 0;
        }
    }

}
