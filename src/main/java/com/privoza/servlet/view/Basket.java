package com.privoza.servlet.view;

import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.personal.PersonalGetter;

import java.io.Serializable;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.uoi.engine.AssetsAndFields;
import ttsg_teams.uoi.engine.TUoiException;
import ttsg_teams.uoi.engine.UoiEngine;
import ttsg_teams.uoi.engine.UoiMetaCommonFields;
import ttsg_teams.uoi.engine.UoiMetaFields;

/**
 * Basket class is a wrapper aroung a vector of BasketItems.
 * That can be a combination of asset and taxonomy items.
 */
public class Basket implements Serializable 
{
    /** log for this class */
    private static final Log log = LogFactory.getLog(Basket.class);

	/**
	 * Items in insertion order. The add methods skip any item equal to one already present, so
	 * there are no duplicates.
	 */
	private Vector cItems = new Vector();

	/**
	 * Adds a BasketItem.
	 * 
	 */
	public void add(BasketItem xitem) 
	{
		// The membership scan is linear, so adding n items costs O(n²) overall.
		if (!itemPresent(xitem))
			cItems.addElement(xitem);
	}

	/**
	 * Adds a BasketItem array.
	 * 
	 */
	public void add(BasketItem[] xitems) 
	{
		// Duplicates within the same array are also skipped, because each add is visible to the
		// next check.
		for (int k = 0; k < xitems.length; k++) {
			if (!itemPresent(xitems[k]))
				cItems.addElement(xitems[k]);
		}
	}

	/**
	 * Clears the Basket.
	 * 
	 */
	public void clear() 
	{
		// Empties the basket in place, so anyone holding getItems() sees the change.
		cItems.removeAllElements();
	}
	
	/**
	 * Removes the given items from the Basket.
	 * 
	 */
	public int clear(ClearItem xitems[]) 
	{
		// Returns how many of the given items were actually found and removed. Null or unknown
		// items count as zero.
		int xremoved = 0;
		BasketItem xitem = null;
		
		if (xitems!=null) {
			for (int i = 0; i < xitems.length; i++) {
                xitem = retrieveItem(xitems[i]);
				if (xitem!=null) {
					cItems.removeElement(xitem);
					xremoved++;
				} // if
			} // for
		} // if
		return xremoved;
	}

	public int getItemCount() 
	{
		return cItems.size();
	}

	public BasketItem getItem(int xk) 
	{
		// A negative index is not guarded and throws from elementAt.
		if (xk < cItems.size())
			return (BasketItem) cItems.elementAt(xk);
		return null;
	}

	public Vector getItems() 
	{
		// Returns the live internal Vector, not a copy, so changes by the caller alter the basket.
		return cItems;
	}

	/**
	 * Deletes an item in the Basket.
	 * 
	 */
	public void delete(int xrow) 
	{
		// A negative row is not guarded and throws.
		if (xrow < cItems.size()) {
			cItems.removeElementAt(xrow);
		}
	}
	
	/**
	 * Deletes an item in the Basket.
	 * 
	 */
	public void delete(BasketItem xitem) 
	{
        cItems.removeElement(xitem);
	}

	/**
	 * Tests for a BasketItem existence.
	 * 
	 */
	public boolean itemPresent(BasketItem xitem) 
	{
		for (int k = 0; k < cItems.size(); k++) {
			BasketItem xelem = (BasketItem)cItems.elementAt(k);
			// Matching uses BasketItem.equals, so duplicate detection depends on its definition.
			if ( xelem.equals(xitem) )
				return true;
		}
		return false;
	}

	/**
	 * checks whether a given item is present and returns the ref to
	 * the matching BasketItem.
	 * 
	 */
	public BasketItem retrieveItem(ClearItem xitem) 
	{
		// Relies on BasketItem.equals accepting a ClearItem argument.
		if (xitem!=null) {
			for (int k = 0; k < cItems.size(); k++) {
				BasketItem xelem = (BasketItem)cItems.elementAt(k);
                if ( xelem.equals(xitem) )
                    return xelem;
			}
		}
	return null;
	}


	/**
	 * Move the objects.
	 * 
	 */
	public int move(int xlow, int xhigh, int xfinale) 
	{
		// Moves the block [xlow..xhigh] so it starts at xfinale, measured before removal. Returns
		// 0 on success and a negative code when the move is rejected.
		int xsize = cItems.size();
		
		// -1 means the target is out of range. Equal to the size means append at the end.
		if (xfinale < 0 || xfinale > xsize)
			return -1;
		if (xlow > xhigh)
			return -2;
		// -3 means the target lies inside the block being moved.
		if (xlow <= xfinale && xhigh >= xfinale)
			return -3;
		// -4 means the target is directly after the block, which would be a no-op.
		if (xfinale == xhigh + 1) 
			return -4;

		// The bounds of xlow and xhigh are not checked, so indices out of range throw from
		// elementAt.
		Object[] xitems = new Object[xhigh - xlow + 1];
		for (int k = 0; k < xhigh - xlow + 1; k++) {
			xitems[k] = cItems.elementAt(xlow);
			cItems.removeElementAt(xlow);
		}
		// Shifts the target left by the block length once the block is removed. For example,
		// moving 1..2 to 5 in 6 items gives 5 - 2 = 3.
		if (xfinale > xhigh)
			xfinale -= (xhigh - xlow + 1);
		for (int k = 0; k < xitems.length; k++)
			cItems.insertElementAt(xitems[k], xfinale + k);
		return 0;
	}

	public String[] getVideoAssets() 
	{
		Vector xvideos = new Vector();

		for (int k = 0; k < cItems.size(); k++) {
			BasketItem xitem = (BasketItem)cItems.elementAt(k);
			// Type 1 is the type getItems(1) also selects as assets, and the subtype here must be
			// exactly "VIDEO".
			if (xitem.getType() == 1 && xitem.getSubType().equals("VIDEO"))
				xvideos.addElement(xitem.getId());
		}
		String[] xelems = new String[xvideos.size()];
		for (int k = 0; k < xelems.length; k++)
			xelems[k] = (String)xvideos.elementAt(k);

		return xelems;
	}

	// creates an array of all valid assets in the basket
	// stick invalid assets in the deletedAssets and purgedAssets vectors
	public UoiMetaFields[] getValidAssets(SecuritySession xsec, Vector xdeletedAssets, Vector xpurgedAssets) throws TUoiException
	{
        //create vector for all good assets
        Vector xgoodAssetsVec = new Vector();
        //collect the ids of all assets in the basket
        Vector xallAssetsVec = getItems(1);
        // xallAssets[i] and xuois[i] are assumed to refer to the same asset. Deletion below
        // indexes xallAssetsVec by the result position.
        String [] xallAssets = new String[xallAssetsVec.size()];
        for (int i = 0; i < xallAssetsVec.size(); i++)
        {
            xallAssets[i] = ((BasketItem)xallAssetsVec.elementAt(i)).getId();
        }
        ConnectionMgr xmgr = null;
        ConnectionObj xconObj = null;
        try
        {
            // Create the connection
            xmgr = ConnectionMgr.getInstance();
            // The connection is released in finally even when the metadata call throws.
            xconObj = xmgr.getConnection("ttsg_teams.uoi.engine.UoiEngine", xsec.getTSecCtx());
            UoiEngine xuoiEngine = (UoiEngine)xconObj.getEngine();
            // create AssetsAndFields object with just the uoi_id (2nd param is null)
            AssetsAndFields xrequest = new AssetsAndFields(xallAssets, null, true);
            // The code treats a null result as too many ids requested. In that case nothing is
            // returned and the out-vectors stay unchanged.
            UoiMetaFields [] xuois = xuoiEngine.getUoiMetadataFieldsForIds(xrequest);

            // filter out deleted assets
            if(xuois != null)
            {
                for(int i = 0; i < xuois.length; i++)
                {
                    // determine why asset is not availble...
                    // -there are multiple reasons. Deleted, Locked, Checked out, etc..
                    int statnum = xuois[i].getStatMessage().getStatNum();
                    // A status of 0 means available. A nonzero status that is not isNotAvailable
                    // is neither returned nor removed.
                    if(statnum == 0)
                    {
                        // asset is available..
                        // but maybe due to a race condition the asset is either deleted or in a purged state...
                        // last sanity check to see if
                        if(xuois[i].isDeleted())
                        {
                            xdeletedAssets.addElement(xuois[i]);
                            // Deleting from the basket does not shift xallAssetsVec, which is a
                            // separate Vector from getItems.
                            delete((BasketItem)xallAssetsVec.elementAt(i));
                        }
                        else
                        {
                            xgoodAssetsVec.addElement(xuois[i]);                            
                        }
                    }
                    else
                    {
                        // asset is not avail...
                        // were interested in purged assets...
                        if(xuois[i].isNotAvailable())
                        {
                            // asset is in a purged state...
                            xpurgedAssets.addElement(xuois[i]);
                            delete((BasketItem)xallAssetsVec.elementAt(i));
                        }
                    }
                }
            }
            else
            {
                log.error("Too many assets are being put in the basket");
            }
        }
        finally
        {
            // xmgr is non-null whenever xconObj is, because it is assigned first.
            if (xconObj != null)
            {
                xmgr.releaseConnection(xconObj, xsec.getId());
            }
        }

        //copy vector contents to an array for good assets
        UoiMetaFields[] xgoodAssets = new UoiMetaFields[xgoodAssetsVec.size()];
        xgoodAssetsVec.copyInto(xgoodAssets);
        return xgoodAssets;
	}

    // returns an array of all valid and deleted assets in the basket
    // unavailable assets are stored in badAssets
    public UoiMetaFields[] getValidAndDeletedAssets(SecuritySession xsec, Vector xbadAssets) throws TUoiException
    {
        // Unlike getValidAssets, this method never removes items from the basket.
        Vector xassetList = new Vector();
        //collect the ids of all assets in the basket
        Vector xallAssetsVec = getItems(1);
        String [] xallAssets = new String[xallAssetsVec.size()];
        for (int i = 0; i < xallAssetsVec.size(); i++)
        {
            xallAssets[i] = ((BasketItem)xallAssetsVec.elementAt(i)).getId();
        }
        ConnectionMgr xmgr = null;
        ConnectionObj xconObj = null;
        try
        {
            // Create the connection
            xmgr = ConnectionMgr.getInstance();
            xconObj = xmgr.getConnection("ttsg_teams.uoi.engine.UoiEngine", xsec.getTSecCtx());
            UoiEngine xuoiEngine = (UoiEngine)xconObj.getEngine();
            // create the Assets and fields object with just the uoi_id (2nd param is null)
            AssetsAndFields xrequest = new AssetsAndFields(xallAssets, null, true);
            UoiMetaFields [] xuois = xuoiEngine.getUoiMetadataFieldsForIds(xrequest);

            // look through fields for assets in a locked state
            // filter out deleted assets as well
            if(xuois != null)
            {
                for(int i = 0; i < xuois.length; i++)
                {
                    UoiMetaFields xasset = xuois[i];
                    UoiMetaCommonFields xassetCommonFields = (UoiMetaCommonFields)xasset.getCommonFields();
                    // determine why asset is not availble...
                    // -there are multiple reasons. Deleted, Locked, Checked out, etc..
                    int statnum = xuois[i].getStatMessage().getStatNum(); 
                    // An asset is valid only with status 0 and a content state other than
                    // "LOCKED". Everything else goes to xbadAssets.
                    if((statnum == 0) && !xassetCommonFields.getContentState().equals("LOCKED"))
                    {
                        // valid asset, add to asset list
                        xassetList.addElement(xasset);
                    }
                    else
                    {
                        // invalid asset due to being locked or deleted
                        xbadAssets.addElement(xasset);
                    }
                }
            }
            else
            {
                log.error("Basket.getAllValidAndDeletedAssets: Too many assets are being put in the basket.");
            }
        }
        finally
        {
            if (xconObj != null)
            {
                xmgr.releaseConnection(xconObj, xsec.getId());
            }
        }

        UoiMetaFields[] xgoodAssets = new UoiMetaFields[xassetList.size()];
        xassetList.copyInto(xgoodAssets);
        return xgoodAssets;
    }

	/**
	 * xtypes is a bitmask tested against each item's type. The subtype filter applies only to
	 * type-1 items, and a null list means all subtypes.
	 */
	public Vector getItems(int xtypes, String xctypes[]) 
    {
        Vector xselItems = new Vector();
		int xsize = cItems.size();
		
		for (int k = 0; k < xsize; k++) {
			BasketItem xitem = (BasketItem)cItems.elementAt(k);
			short xtype = xitem.getType();
			String xctype = xitem.getSubType();
			// Any shared bit matches. For example, a mask of 3 selects types 1 and 2.
			boolean xmatched = (( xtypes & xtype ) > 0);

			if (xmatched) {
				if (xtype == 1) {
					if (xctypes==null || match(xctype, xctypes))
						xselItems.addElement(xitem);
				}
				else
					xselItems.addElement(xitem);
			}
		}
		return xselItems;
	}
	
	public Vector getItems(int xtypes) {
		return getItems(xtypes, (String[]) null);
	}

	private boolean match(String xs, String[] xsArray) 
    {
		// A null subtype never matches a non-null filter list.
		if (xsArray == null || xs==null)
			return false;

		for (int k = 0; k < xsArray.length; k++) {
			if (xs.equals(xsArray[k]))
				return true;
		}
		return false;
	}

	public static int getNumOfColumns() {
		return 5;
	}

	/**
	 * Adds fresh metadata items for the given ids, skipping those reported as not available.
	 * Existing equal items are not duplicated.
	 */
	public void addAssets(SecuritySession xsec, String[] xassets) throws TUoiException 
    {
        ConnectionMgr xmgr = null;
        ConnectionObj xconObj = null;

        try
        {
            // Create the connection
            xmgr = ConnectionMgr.getInstance();
            xconObj = xmgr.getConnection("ttsg_teams.uoi.engine.UoiEngine", xsec.getTSecCtx());
            UoiEngine xuoiEngine = (UoiEngine)xconObj.getEngine();
            // create the AssetsAndFields with just uoi_id (2nd param is null)
            AssetsAndFields xrequest = new AssetsAndFields(xassets, null, true);
            UoiMetaFields [] xuois2 = xuoiEngine.getUoiMetadataFieldsForIds(xrequest);

            if (xuois2 != null)
            {
                for(int k = 0; k < xuois2.length; k++)
                {
                    // filter out purged assets when adding to the basket.
                    if(!xuois2[k].isNotAvailable())
                    {
                        UoiMetaCommonFields xcFlds = (UoiMetaCommonFields)xuois2[k].getCommonFields();
                        // The name and content type are taken from the server, not from the
                        // caller.
                        add(BasketItem.createAsset(xcFlds.getUoiId(), xcFlds.getAssetName(), xcFlds.getContentType()));
                    }
                } // for
            } // if
            else
            {
                log.error("Too many assets are being put in the basket");
            }
        }
        finally
        {
            if (xconObj != null)
            {
                xmgr.releaseConnection(xconObj, xsec.getId());
            }
        }
	}
    
    /** retrieve the auto_clear for this user
     * This is set to false by default.
     */
    public static boolean wantAutoClear(Session xsession) {
    	// Defaults to false when the preference or its getter cannot be read.
    	boolean xautoClear = false;
    	PersonalGetter xpg = null;
        try{
        	xpg = xsession.getPersonalGetter("basket");
        } catch (TeamsException xte) {
            log.error("Exception Caught:: Cannot retrieve basket preferences.");
        }
        String xvalue = (xpg != null) ? xpg.getResource("auto_clear") : null; //this code is not localized
    	log.debug("Basket auto clear = " + xvalue);
    	if (xvalue != null) {
    		// Only a case-insensitive "true" gives true. Any other text gives false.
    		xautoClear = new Boolean(xvalue).booleanValue();
    	} else {
    		log.error("Cannot retrieve value for basket autoclear.");
    	}
        return xautoClear;
    } //end of wantAutoClear
} //end of class
