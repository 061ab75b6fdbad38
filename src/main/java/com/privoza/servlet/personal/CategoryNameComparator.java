package com.privoza.servlet.personal;

import java.util.Comparator;

import ttsg_teams.fielded.data.Category;

/** Orders categories by name, ascending. */
public class CategoryNameComparator implements Comparator
{
    public int compare(Object o1, Object o2)
    {
        // Ordering is case-sensitive, and a null name throws NullPointerException.
        return ((Category) o1).getName().compareTo(((Category) o2).getName());
    }
}
