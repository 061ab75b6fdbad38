/*
 * Sorts TUserInfo arrays in ascending order with Arrays.sort and one of four comparators, keyed on
 * username, login id, group name or the disabled flag. Each sort method reorders the array it is
 * given in place and returns that same reference, so callers see their own array changed. Every
 * comparator maps a null key to "" through setBlankIfNull, compares with the case-sensitive
 * String.compareTo, and reduces the result to -1, 0 or 1.
 */
package com.privoza.servlet.admin.useradm;

import java.util.Arrays;
import java.util.Comparator;

import ttsg_teams.admin.security.TUserInfo;

/**
 * Utility class to sort <code>TUserInfo</code> arrays.
 */
class SortTUserInfo {

    /**
     * user name ascending
     */
    public TUserInfo[] sortByUsername(TUserInfo objectArray[]) {

        // No copy is made: userInfoArray is the caller's array, so the sort changes it.
        TUserInfo[] userInfoArray = objectArray;
        Arrays.sort(userInfoArray, new UsernameComparator());
        return userInfoArray;
    }

    /**
     * login id ascending
     */
    public TUserInfo[] sortByLoginId(TUserInfo objectArray[]) {

        TUserInfo[] userInfoArray = objectArray;
        Arrays.sort(userInfoArray, new LoginIdComparator());
        return userInfoArray;
    }

    /**
     * group ascending
     */
    public TUserInfo[] sortByGroup(TUserInfo objectArray[]) {

        TUserInfo[] userInfoArray = objectArray;
        Arrays.sort(userInfoArray, new GroupComparator());
        return userInfoArray;
    }

    /**
     * is disabled ascending
     */
    public TUserInfo[] sortByIsDisabled(TUserInfo objectArray[]) {

        TUserInfo[] userInfoArray = objectArray;
        Arrays.sort(userInfoArray, new IsDisabledComparator());
        return userInfoArray;
    }

    /**
     * Lets the comparators treat a missing key as the empty string, which sorts before every
     * non-empty string.
     */
    public static String setBlankIfNull(String checkString) {

        String blankString = "";
        if (checkString == null) {
            return blankString;
        } else {
            return checkString;
        }
    }

    /**
     * This class is instantiated by Arrays.sort(object, new UsernameComparator())
     * to compare TUserInfo objects. Implements the java.util.Comparator class Note that
     * this is a lexigraphic sort
     */
    class UsernameComparator implements Comparator {

        @Override
        public int compare(Object stuff1, Object stuff2) {

            // Raw Comparator: an element that is not a TUserInfo fails the cast with
            // ClassCastException, and a null element throws NullPointerException at getUsername.
            TUserInfo theStuff1 = (TUserInfo) stuff1;
            TUserInfo theStuff2 = (TUserInfo) stuff2;
            String str1 = theStuff1.getUsername();
            String str2 = theStuff2.getUsername();
            str1 = setBlankIfNull(str1);
            str2 = setBlankIfNull(str2);
            // Uppercase letters sort before lowercase ones here, e.g. "Zed" before "adam", since
            // 'Z' is 90 and 'a' is 97.
            if (str1.compareTo(str2) < 0) {
                return -1;
            }
            // Testing the reverse direction turns compareTo's distance into exactly 1; if neither
            // string is less, they are equal and 0 is returned.
            if (str2.compareTo(str1) < 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    // sort by loginId
    class LoginIdComparator implements Comparator {

        @Override
        public int compare(Object stuff1, Object stuff2) {

            TUserInfo theStuff1 = (TUserInfo) stuff1;
            TUserInfo theStuff2 = (TUserInfo) stuff2;
            // Null login ids sort first, because they are compared as "".
            String str1 = theStuff1.getLoginId();
            String str2 = theStuff2.getLoginId();
            str1 = setBlankIfNull(str1);
            str2 = setBlankIfNull(str2);
            if (str1.compareTo(str2) < 0) {
                return -1;
            }
            if (str2.compareTo(str1) < 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    // sort by group
    class GroupComparator implements Comparator {

        @Override
        public int compare(Object stuff1, Object stuff2) {

            TUserInfo theStuff1 = (TUserInfo) stuff1;
            TUserInfo theStuff2 = (TUserInfo) stuff2;
            // Group names compare case-sensitively, the same as usernames.
            String group1 = theStuff1.getGroupName();
            String group2 = theStuff2.getGroupName();
            group1 = setBlankIfNull(group1);
            group2 = setBlankIfNull(group2);
            if (group1.compareTo(group2) < 0) {
                return -1;
            }
            if (group2.compareTo(group1) < 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    // sort by isDisabled
    class IsDisabledComparator implements Comparator {

        @Override
        public int compare(Object stuff1, Object stuff2) {

            TUserInfo theStuff1 = (TUserInfo) stuff1;
            TUserInfo theStuff2 = (TUserInfo) stuff2;
            boolean isDisabled1 = theStuff1.isDisabled();
            boolean isDisabled2 = theStuff2.isDisabled();
            // The flag is compared as text: "false" sorts before "true", so enabled users come
            // first in ascending order.
            Boolean bBoolean1 = new Boolean(isDisabled1);
            Boolean bBoolean2 = new Boolean(isDisabled2);
            String str1 = bBoolean1.toString();
            String str2 = bBoolean2.toString();
            str1 = setBlankIfNull(str1);
            str2 = setBlankIfNull(str2);
            if (str1.compareTo(str2) < 0) {
                return -1;
            }
            if (str2.compareTo(str1) < 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
