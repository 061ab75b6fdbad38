/*
 * Orders Field objects either by name, using natural String order, or by sequence number. The
 * constructor flag picks the mode once, and it is used for every comparison.
 */
package com.privoza.servlet.property;

import java.util.Comparator;

import ttsg_teams.fielded.data.Field;

public class PropertyComparator implements Comparator
{

    /**
     * When true, compare and equals use getName. When false, they use getSeqNum.
     */
    boolean m_b_compName = false;

    public PropertyComparator(boolean l_b_compName)
    {
        m_b_compName = l_b_compName;
    }

    /**
     * Both arguments are cast to Field, so any other type throws ClassCastException. For example,
     * in sequence mode seqNum 2 against 5 returns -1.
     */
    public int compare(Object o1, Object o2)
    {
        Field field1 = (Field) o1;
        Field field2 = (Field) o2;

        if(m_b_compName)
        {
            return field1.getName().compareTo(field2.getName());
        }
        else if (field1.getSeqNum() < field2.getSeqNum())
        {
            return -1;
        }
        else if (field1.getSeqNum() == field2.getSeqNum())
        {
            return 0;
        }
        else if (field1.getSeqNum() > field2.getSeqNum())
        {
            return 1;
        }

        return 0;
    }

    /**
     * This two-argument method is an overload, not Comparator.equals(Object). It agrees with
     * compare: it is true exactly when compare would return 0 by name, or when the seqNums are
     * equal.
     */
    public boolean equals(Object o1, Object o2)
    {
        Field field1 = (Field) o1;
        Field field2 = (Field) o2;

        if(m_b_compName)
        {
            return field1.getName().equals(field2.getName());
        }
        else if (field1.getSeqNum()  == field2.getSeqNum())
        {
            return true;
        }

        return false;
    }
}
