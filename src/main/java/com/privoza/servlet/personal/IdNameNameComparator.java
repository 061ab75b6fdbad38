package com.privoza.servlet.personal;

import java.util.Comparator;

import ttsg_teams.common.xdr.IdName;

public class IdNameNameComparator implements Comparator
{
    public IdNameNameComparator()
    {
    }

    /**
     * Ascending order by name; a null name throws NullPointerException.
     */
    public int compare (Object o1, Object o2)
  {
    IdName idName1 = (IdName)o1;
    IdName idName2 = (IdName)o2;

    // Sort order is ascending.  To reverse it, just reverse the order of the the "return strings" below in the compare function

    return idName1.getName().compareTo (idName2.getName());

  }

  /**
   * Two-argument overload, so it doesn't override Object.equals and Comparator.equals never calls
   * it.
   */
  public boolean equals (Object o1, Object o2)
  {
    IdName idName1 = (IdName) o1;
    IdName idName2 = (IdName)o2;

    return idName1.getName().equals(idName2.getName());
  }
}
