/*
 * Holds one page position: a current page, a count per row, an index string and an asset id. The
 * constructor sets all four fields and nothing changes them afterwards. It implements
 * Serializable, so an instance can be written out with the standard Java serialisation.
 */
package com.privoza.servlet.view;

import java.io.Serializable;

public class PageInfo  implements Serializable
{
    //***********************
    //
    //		Variables
    //
    //***********************
    private int    curPage;
    private int    numPerRow;
    private String indx;
    private String assetId;
    //***********************
    //
    //		Constructors
    //
    //***********************
    public PageInfo(int currentPage, int numberPerRow, String index, String uoiId)
    {
        curPage = currentPage;
        numPerRow = numberPerRow;
        indx = index;
        assetId = uoiId;
    }


    public String getIndx()
    {
        return indx;
    }

    public int getCurPage()
    {
        return curPage;
    }

    public int getNumPerRow()
    {
        return numPerRow;
    }

    public String getAssetId()
    {
        return assetId;
    }
}
