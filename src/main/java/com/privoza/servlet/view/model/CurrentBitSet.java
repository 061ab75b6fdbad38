/*
 * Tracks which hits of a 1-based list are in the current view, as bits 1..size of a BitSet with
 * bit 0 never used, and keeps a cursor curPos counted among current hits only. The page-position
 * methods move curPos and then turn it into an original index through currentToOriginal. They skip
 * that step when every hit is current, because the two numberings then match. setAsCurrent can
 * only narrow the view because it ANDs, so widening needs setAllAsCurrent, and every change of the
 * view resets curPos to 1.
 */
package com.privoza.servlet.view.model;

import com.privoza.servlet.view.ViewConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CurrentBitSet
    implements ViewConstants, Serializable
{
    private static final Log log = LogFactory.getLog(CurrentBitSet.class);

    private BitSet current     = null;
    /**
     * Must equal the number of set bits in 1..size; the two-argument setAsCurrent trusts its
     * caller for this count instead of recounting.
     */
    private int    numCurrent  = 0;
    private int    size        = 0;
    /**
     * A 1-based rank among current hits, not an original index.
     */
    private int    curPos      = 0;

    public CurrentBitSet(int numHits)
    {
        current = new BitSet(numHits);
        size    = numHits;
        // Sets bits 1..size; setting bit numHits grows the BitSet past its initial capacity of
        // numHits bits.
        setAllAsCurrent();
        curPos = 1;
    }

    public void setAsCurrent(BitSet newCurrents)
    {
        current.and(newCurrents);
        numCurrent = 0;
        for (int i = 1; i<=size; i++)
        {
            if (current.get(i)) numCurrent++;
        }
        curPos = 1;
    }

    public void setAsCurrent(BitSet newCurrents, int num)
    {
        current.and(newCurrents);
        // The caller supplies the count, which skips the scan done by the one-argument version.
        numCurrent = num;
        curPos = 1;
    }

    public void setAllAsCurrent()
    {
        numCurrent = size;
        for (int i = 1; i<=size; i++)
        {
            current.set(i);
        }
        curPos = 1;
    }

    /**
     * Returns the original index of the curPos-th current hit: with bits 2, 5 and 9 set, curPos 2
     * gives 5. When fewer than curPos hits are current, including none at all, it falls back to 1.
     */
    public int currentToOriginal(int curPos)
    {
        int numberFound = 0;
        for (int i = 1; i<=size; i++)
        {
            if (current.get(i))
            {
                numberFound++;
                if (numberFound >= curPos)
                    return (i);
            }
        }
        return 1;
    }

    /**
     * Counts current hits at or before orgPos, so with bits 2, 5 and 9 set, orgPos 6 gives 2; for
     * a current index this undoes currentToOriginal.
     */
    public int originalToCurrent(int orgPos)
    {
        int currentNum = 0;
        for (int i = 1; i<=orgPos; i++)
        {
            if (current.get(i))
                currentNum++;
        }
        return currentNum;
    }

    public boolean isCurrent(int pos)
    {
        return (current.get(pos));
    }

    /**
     * startPos is an original index; collects up to numToRet current indices from there upward as
     * Integers, or fewer when the list ends first.
     */
    public List findPositions(int startPos, int numToRet)
    {
        int numFound = 0;
        ArrayList positions = new ArrayList(numToRet);
        for (int i = startPos; i<=size; i++)
        {
            if (current.get(i))
            {
                positions.add(new Integer(i));
                numFound++;
                if (numFound >= numToRet)
                    return positions;
            }
        }
        return positions;
    }

    public List getAllPositions()
    {
        // Starts at the first current hit; with none current the scan finds nothing and the list
        // is empty.
        return findPositions(currentToOriginal(1), numCurrent);
    }

    public int getNumCurrent()
    {
        return numCurrent;
    }

    public int getSize()
    {
        return size;
    }

    public boolean isAllCurrent()
    {
        return (numCurrent==size);
    }

    public int getFirstPagePosition()
    {
        curPos = 1;
        return curPos;
    }

    public int getNextPagePosition(int num)
    {
        // Clamps to the last current hit, not the start of the last page: with 10 current, curPos
        // 8 and a step of 3, the cursor lands on 10.
        if ((curPos+num)<=numCurrent)
            curPos += num;
        else
            curPos = numCurrent;
        if (numCurrent==size) return curPos;
        return currentToOriginal(curPos);
    }

    public int getPrevPagePosition(int num)
    {
        if ((curPos-num)<=0)
            curPos = 1;
        else
            curPos -= num;
        if (numCurrent==size) return curPos;
        return currentToOriginal(curPos);
    }

    public int getLastPagePosition(int num)
    {
        // Counts one page back from the end: 10 current with num 3 gives 8, and fewer current than
        // num gives 1.
        if ((numCurrent-num+1)<=0)
            curPos = 1;
        else
            curPos = numCurrent-num+1;
        if (numCurrent==size) return curPos;
        return currentToOriginal(curPos);
    }

    public int getPagePosition(int pos)
    {
        // pos is taken as a rank among current hits and is not range-checked.
        curPos = pos;
        if (numCurrent==size) return curPos;
        return currentToOriginal(curPos);
    }

    // 1 = first page, 2 = first and last page, 3 = in between, 4 = last page
    public int getPageStatus(int cPos, int num)
    {
        int loc = 0;

        // cPos+num > numCurrent means this page reaches the final hit. With 10 current and num 3,
        // cPos 8 gives 4 but cPos 7 gives 3, since hit 10 still follows that page.
        if (cPos==1)
        {
            if ((cPos+num)>numCurrent)
                loc = 2;
            else
                loc = 1;
        }
        else
        {
            if ((cPos + num)>numCurrent)
                loc = 4;
            else
                loc = 3;
        }

        return loc;
    }

    public int getPageStatus(int num)
    {
        return getPageStatus(curPos, num);
    }

    public int getCurPos()
    {
        return curPos;
    }

    public int getPosition()
    {
        // Translates the cursor the same way the paging methods do, without moving it.
        if (numCurrent==size) return curPos;
        return currentToOriginal(curPos);
    }

    public void dumpBits()
    {
        log.debug("BitSet size - "+size);
        log.debug("Current size - "+numCurrent);
        log.debug("Current posn - "+curPos);
        for (int k = 1; k<=size; k++)
        {
            log.debug(k+" --> "+current.get(k));
        }
        log.debug("--------------------------------");
    }

}
