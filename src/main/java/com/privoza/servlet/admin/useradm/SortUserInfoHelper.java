/*
 * Sorts UserInformationHelper arrays in ascending order for ShowUseradmAction.sortUsers, which
 * reverses the result for descending views. Each of the five sort methods runs Arrays.sort in
 * place on the caller's array and returns the same reference. The comparator used is keyed on
 * name, login name, preference template, role name or the disabled flag. The string comparators
 * fold case with toLowerCase and treat null as "", and every comparator reduces its result to -1,
 * 0 or 1.
 */
package com.privoza.servlet.admin.useradm;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Utility class to sort object arrays.
 * Same as SortTUserInfo class, except this is modified to work with UserInformationHelper instead 
 * of TUserInfo
 */
class SortUserInfoHelper {

    /**
     * name ascending
     */
    public UserInformationHelper[] sortByUsername(UserInformationHelper objectArray[]) {
    	// The array is not copied, so the caller's array is reordered and returned.
    	UserInformationHelper userInfoArray[] = objectArray;
        Arrays.sort(userInfoArray, new UsernameComparator());
        return userInfoArray;
    }

    /**
     * login name ascending
     */
    public UserInformationHelper[] sortByLoginId(UserInformationHelper objectArray[]) {
    	UserInformationHelper userInfoArray[] = objectArray;
        Arrays.sort(userInfoArray, new LoginIdComparator());
        return userInfoArray;
    }
    
    /**
     * preference template ascending
     */
    public UserInformationHelper[] sortByUserId(UserInformationHelper objectArray[]) {
    	// Orders by preference template; this is the key ShowUseradmAction's SORT_BY_USERID column
    	// sorts on.
    	UserInformationHelper userInfoArray[] = objectArray;
        Arrays.sort(userInfoArray, new UserIdComparator());
        return userInfoArray;
    }

    /**
     * group ascending
     */
    public UserInformationHelper[] sortByGroup(UserInformationHelper objectArray[]) {
    	UserInformationHelper userInfoArray[] = objectArray;
        Arrays.sort(userInfoArray, new GroupComparator());
        return userInfoArray;
    }

    /**
     * is disabled ascending
     */
    public UserInformationHelper[] sortByIsDisabled(UserInformationHelper objectArray[]) {
    	UserInformationHelper userInfoArray[] = objectArray;
        Arrays.sort(userInfoArray, new IsDisabledComparator());
        return userInfoArray;
    }

    /**
     * Null keys become "", which sorts before any non-empty key.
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
     * to compare UserInformationHelper objects. Implements the java.util.Comparator class Note that
     * this is a lexigraphic sort
     */
    class UsernameComparator implements Comparator {
        @Override
        public int compare(Object stuff1, Object stuff2) {
        	// A null element throws NullPointerException at getName, and an element of another
        	// type fails the cast.
        	UserInformationHelper theStuff1 = (UserInformationHelper) stuff1;
        	UserInformationHelper theStuff2 = (UserInformationHelper) stuff2;
            // Case is folded before comparing, and a null name is treated as "".
            String str1 = setBlankIfNull(theStuff1.getName()).toLowerCase();
            String str2 = setBlankIfNull(theStuff2.getName()).toLowerCase();
            str1 = setBlankIfNull(str1);
            str2 = setBlankIfNull(str2);
            // Once equality is ruled out, compareTo(...) < 1 is the same as < 0, so this returns
            // -1 when str1 sorts first and 1 otherwise. Example: "Bob" and "alice" fold to "bob"
            // and "alice", giving 1, so alice comes first.
            if (str1.compareTo(str2) == 0) {
            	return 0;
            }
            else if (str1.compareTo(str2) < 1) {
                return -1;
            }
            else if (str2.compareTo(str1) < 1) {
                return 1;
            } 
            else {
                return 0;
            }
        }
    }
    
    // sort by loginId
    class LoginIdComparator implements Comparator {
        @Override
        public int compare(Object stuff1, Object stuff2) {
            UserInformationHelper theStuff1 = (UserInformationHelper) stuff1;
            UserInformationHelper theStuff2 = (UserInformationHelper) stuff2;
            // Case-insensitive, unlike the login id sort in SortTUserInfo. "ADMIN" and "admin"
            // compare equal and keep their incoming order, since Arrays.sort on objects is stable.
            String str1 = setBlankIfNull(theStuff1.getLoginName()).toLowerCase();
            String str2 = setBlankIfNull(theStuff2.getLoginName()).toLowerCase();
            str1 = setBlankIfNull(str1);
            str2 = setBlankIfNull(str2);
            if (str1.compareTo(str2) == 0) {
            	return 0;
            }
            else if (str1.compareTo(str2) < 1) {
                return -1;
            }
            else if (str2.compareTo(str1) < 1) {
                return 1;
            } 
            else {
                return 0;
            }
        }
    }
    
    // sort by preference template
    class UserIdComparator implements Comparator {
        @Override
        public int compare(Object stuff1, Object stuff2) {
            UserInformationHelper theStuff1 = (UserInformationHelper) stuff1;
            UserInformationHelper theStuff2 = (UserInformationHelper) stuff2;
            // Users with no preference template sort first, because they are compared as "".
            String str1 = setBlankIfNull(theStuff1.getPreferenceTemplate()).toLowerCase();
            String str2 = setBlankIfNull(theStuff2.getPreferenceTemplate()).toLowerCase();
            str1 = setBlankIfNull(str1);
            str2 = setBlankIfNull(str2);
            if (str1.compareTo(str2) == 0) {
            	return 0;
            }
            else if (str1.compareTo(str2) < 1) {
                return -1;
            }
            else if (str2.compareTo(str1) < 1) {
                return 1;
            } 
            else {
                return 0;
            }
        }
    }

    // sort by group
    class GroupComparator implements Comparator {
        @Override
        public int compare(Object stuff1, Object stuff2) {
        	UserInformationHelper theStuff1 = (UserInformationHelper) stuff1;
        	UserInformationHelper theStuff2 = (UserInformationHelper) stuff2;
            // The key is the role name; case is folded as in the other string comparators.
            String group1 = setBlankIfNull(theStuff1.getRoleName()).toLowerCase();
            String group2 = setBlankIfNull(theStuff2.getRoleName()).toLowerCase();
            group1 = setBlankIfNull(group1);
            group2 = setBlankIfNull(group2);
            if (group1.compareTo(group2) == 0) {
            	return 0;
            }
            if (group1.compareTo(group2) < 1) {
                return -1;
            }
            if (group2.compareTo(group1) < 1) {
                return 1;
            } 
            else {
                return 0;
            }
        }
    }
    
    // sort by isDisabled
    class IsDisabledComparator implements Comparator {
        @Override
        public int compare(Object stuff1, Object stuff2) {
        	UserInformationHelper theStuff1 = (UserInformationHelper) stuff1;
        	UserInformationHelper theStuff2 = (UserInformationHelper) stuff2;
            boolean isDisabled1 = theStuff1.isDisabled();
            boolean isDisabled2 = theStuff2.isDisabled();
            // Compared as text after toString, so "false" sorts before "true" and enabled users
            // lead in ascending order.
            Boolean bBoolean1 = new Boolean(isDisabled1);
            Boolean bBoolean2 = new Boolean(isDisabled2);
            String str1 = bBoolean1.toString();
            String str2 = bBoolean2.toString();
            str1 = setBlankIfNull(str1);
            str2 = setBlankIfNull(str2);
            if (str1.compareTo(str2) == 0) {
            	return 0;
            } else if (str1.compareTo(str2) < 1) {
                return -1;
            } else if (str2.compareTo(str1) < 1) {
                return 1;
            } 
            else {
                return 0;
            }
        }
    }
}
