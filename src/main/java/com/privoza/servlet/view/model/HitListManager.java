/*
 * Pages through a hit list held in a ListData and keeps its view and selection state. A
 * CurrentBitSet picks the shown hits and the page cursor, while selected and numSelected record
 * chosen hits by 1-based original index. A page request asks curSet for a start index, and
 * getGroupOfAssets turns it into positions with findPositions. It then borrows a UoiEngine
 * connection, fetches metadata through listData and wraps each item as a HitListUoi with its
 * selection flag. changeMode switches between showing all hits and only the selected ones, and
 * static factories build a manager for each kind of list data.
 */
package com.privoza.servlet.view.model;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.video.VideoInformationHelper;
import com.privoza.servlet.common.video.VideoMetadataContentInformation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.uoi.engine.DisplayPrefsForModel;
import ttsg_teams.uoi.engine.TUoiException;
import ttsg_teams.uoi.engine.UoiEngine;
import ttsg_teams.uoi.engine.UoiMetaCommonFields;
import ttsg_teams.uoi.engine.UoiMetaFields;
import ttsg_teams.uoi.engine.UoiPos;
import ttsg_teams.view.model.HitListUoi;

public class HitListManager
    implements Serializable
{
    private static final Log log = LogFactory.getLog(HitListManager.class);

    /**
     * False shows every hit; true limits curSet to the selected hits, as set by changeMode.
     */
    private boolean mode        = false;
    private ListData listData   = null;
    private SecuritySession _secSession = null;

    private CurrentBitSet curSet     = null;
    private BitSet selected          = null;
    /**
     * Stays equal to the number of set bits in selected because setSelected(int, boolean) only
     * adjusts it when a bit actually changes; getSelectedAssets and getSelectedPosnsInArray size
     * their arrays from it.
     */
    private int numSelected          = 0;

    private DisplayPrefsForModel[] dispPrefs = null;
    /**
     * Page size in hits; it stays 3 until setPreferences replaces it.
     */
    private int prefNoOfItems                = 3;

    /**
     * Video details keyed by asset id string; prepareVideo adds to it and never clears it.
     */
    private Hashtable videoInfoHash = null;
    /**
     * Reference numbers from the latest prepareVideo call that found videos, in the order those
     * video assets were found.
     */
    private int[] videoRef          = null;

    /**
    * Constructor HitListManager
    *
    * @param data
    * @param session
    *
    */
    public HitListManager(ListData data, SecuritySession session)
    {
        // Both bit sets are sized from the hit count reported here; a later setNumHits changes
        // only listData and does not resize them.
        curSet      = new CurrentBitSet(data.getNumHits());

        selected    = new BitSet(data.getNumHits());
        numSelected = 0;

        listData    = data;
        _secSession = session;
    }

    //********* DEFAULT CONSTRUCTION METHODS ********//

    /**
    * A static constructor for SearchManager
    *
    * @param session
    * @param id
    * @param numHits
    * @param name
    *
    * @return HitListManager
    */
    public static HitListManager getSearchManager(SecuritySession session,
                                                String id, int numHits,
                                                String name)
    {
        if (log.isDebugEnabled())
        {
            log.debug("Constructing a HitListManager for search -");
            log.debug("Search Id : "+id);
            log.debug("Num Hits : "+numHits);
            log.debug("Name : "+name);
        }
        SearchData srchData = new SearchData(id, numHits, name);
        HitListManager mgr = new HitListManager(srchData, session);
        return mgr;
    }

    /**
    * A static constructor for LinkManager
    *
    * @param session
    * @param id
    * @param numHits
    * @param name
    *
    * @return HitListManager
    */
    public static HitListManager getLinkManager(SecuritySession session,
                                                String id, int numHits,
                                                String name)
    {
        if (log.isDebugEnabled())
        {
            log.debug("Constructing a HitListManager for Link -");
            log.debug("Link Id : "+id);
            log.debug("Num Hits : "+numHits);
            log.debug("Name : "+name);
        }
        LinkData linkData = new LinkData(id, numHits, name);
        HitListManager mgr = new HitListManager(linkData, session);
        return mgr;
    }

    /**
    * A static constructor for SetManager
    *
    * @param session
    * @param id
    *
    * @return HitListManager
    *
    * @exception TeamsException
    */
    public static HitListManager getSetManager(SecuritySession session,
                                                String id)
        throws TeamsException
    {
        ConnectionMgr mgr      = null;
        ConnectionObj conObj   = null;
        try
        {
            mgr    = ConnectionMgr.getInstance();
            conObj = ConnectionMgr.getConnection("ttsg_teams.uoi.engine.UoiEngine", session.getTSecCtx());

            UoiEngine engine    = (UoiEngine) conObj.getEngine();
            SetData setData     = new SetData(id);
            // The set is reloaded through the engine before the manager is built, so the bit sets
            // are sized from the reloaded hit count.
            setData.reload(engine);

            if (log.isDebugEnabled())
            {
                log.debug("Constructing a HitListManager for Set -");
                log.debug("Set Id : "+id);
                log.debug("Num Hits : "+setData.getNumHits());
            }

            HitListManager hitMgr   = new HitListManager(setData, session);

            return hitMgr;
        }
        finally
        {
            // The connection is returned under the session id whether construction succeeds or
            // throws.
            if (conObj != null)
                mgr.releaseConnection(conObj, session.getId());
        }
    }

    /**
    * A static constructor for BasketManager
    *
    * @param id
    * @param session
    * @param uoi_ids
    * @param name
    *
    * @return HitListManager, or null if no UOI ids are given
    *
    * @exception TeamsException
    */
    public static HitListManager getBasketManager(String id, SecuritySession session, String[] uoi_ids, String name)
        throws TeamsException
    {
        log.debug("Constructing a HitListManager for Basket -");
        // A null id array yields no manager at all, while an empty array gives a manager with zero
        // hits.
        if (uoi_ids == null)
            return null;

        if (log.isDebugEnabled())
        {
            log.debug("UOI IDs : ");
            for (int i = 0; i<uoi_ids.length; i++)
            {
                log.debug(uoi_ids[i]+", ");
            }
        }

        // One hit per id, so the hit count is the array length.
        BasketData basketData   = new BasketData(id, uoi_ids.length, name);
        basketData.setUoiIds(uoi_ids);
        HitListManager hitMgr   = new HitListManager(basketData, session);

        return hitMgr;
    }

    public static HitListManager getBasketManager(SecuritySession session, String[] uoi_ids)
        throws TeamsException
    {
        // Uses a null id and the fixed name "basket".
        return getBasketManager(null, session, uoi_ids, "basket");
    }

    //**********************************************//

    /****************************************
    **  HitListUOI array RETRIEVAL METHODS **
    *****************************************/

    /**
    * Gets the first page of HitListUOI objects.
    *
    * @return HitListUoi[]
    *
    * @exception TUoiException
    */
    public HitListUoi[] getFirstPage()
        throws TUoiException
    {
        int posn = curSet.getFirstPagePosition();
        return getGroupOfAssets(posn, prefNoOfItems);
    }

    /**
    * Gets the last page of HitListUOI objects.
    *
    * @return HitListUoi[]
    *
    * @exception TUoiException
    */
    public HitListUoi[] getLastPage()
        throws TUoiException
    {
        int posn = curSet.getLastPagePosition(prefNoOfItems);
        return getGroupOfAssets(posn, prefNoOfItems);
    }

    /**
    * Gets the HitListUOI objects of the current page.
    *
    * @return HitListUoi[]
    *
    * @exception TUoiException
    */
    public HitListUoi[] getCurrentPage()
        throws TUoiException
    {
        int posn = curSet.getPosition();
        return getGroupOfAssets(posn, prefNoOfItems);
    }

    /**
    * Gets a page of HitListUOI objects starting at the given position.
    *
    * @param pos
    *
    * @return HitListUoi[]
    *
    * @exception TUoiException
    */
    public HitListUoi[] getAssets(int pos)
        throws TUoiException
    {
        int posn = curSet.getPagePosition(pos);
        return getGroupOfAssets(posn, prefNoOfItems);
    }

    /**
    * Gets one HitListUOI object for each given position; null if any of them
    * cannot be retrieved.
    *
    * @param pos
    *
    * @return HitListUoi[]
    *
    * @exception TUoiException
    */
    public HitListUoi[] getAssets(int[] pos)
        throws TUoiException
    {
        HitListUoi[] uois = new HitListUoi[pos.length];
        HitListUoi[] ret  = null;
        // Once a lookup fails, uois becomes null, which also ends the loop.
        for (int i = 0; uois!=null && i<uois.length; i++)
        {
            // Each entry is an original index, and findPositions returns the first current hit at
            // or after it, so an index that is not current yields the next current hit. Each
            // lookup borrows its own connection.
            ret = getGroupOfAssets(pos[i], 1);
            if (ret!=null  && ret.length>0 && ret[0]!=null)
            {
                uois[i] = ret[0];
            }
            else
                uois = null;
        }
        return uois;
    }

    /**
    * Return the hit list uoi array for a specific page.
    *
    * @param page
    *
    * @return HitListUoi[]
    *
    * @exception TUoiException
    */
    public HitListUoi[] getPage(int page)
        throws TUoiException
    {
        // page is 1-based over current hits: page 2 with size 3 moves the cursor to rank 4, which
        // getPagePosition turns into an original index.
        if (page>0 && page<=getNumPages())
        {
            int posn = curSet.getPagePosition(((page-1)*prefNoOfItems)+1);
            return getGroupOfAssets(posn, prefNoOfItems);
        }
        else
            return null;
    }

    /**
    * Return the page size specified
    *
    * @return int
    */
    public int getPageSize()
    {
        return prefNoOfItems;
    }

    /**
    * Gets the HitListUoi[] between start and end posn.
    *
    * @param startPos
    * @param numAssets
    *
    * @return HitListUoi[]
    *
    * @exception TUoiException
    */
    public HitListUoi[] getGroupOfAssets(int startPos, int numAssets)
        throws TUoiException
    {
        // startPos is an original index and numAssets an upper bound on how many hits come back.
        List nextPagePositions        = curSet.findPositions(startPos,numAssets);
        if (log.isDebugEnabled())
        {
            log.debug("HitListManager.getGroupOfAssets("+startPos+", "+numAssets+") :: Positions = "+nextPagePositions);
        }

        // Returns without borrowing a connection when no current hit lies at or after startPos.
        if (nextPagePositions.size()==0)
            return new HitListUoi[0];

        ConnectionMgr mgr       = null;
        ConnectionObj conObj    = null;
        try
        {
            mgr           = ConnectionMgr.getInstance();
            conObj        = ConnectionMgr.getConnection("ttsg_teams.uoi.engine.UoiEngine", _secSession.getTSecCtx());
            UoiEngine uoiEngine = (UoiEngine)conObj.getEngine();

            UoiMetaFields[] uois = listData.getMetaFieldsSync(uoiEngine,
                                                          nextPagePositions, dispPrefs, false);

            HitListUoi[] hlUois = new HitListUoi[uois.length];

            Integer hlListPosition = null;
            for (int i = 0; i<uois.length; i++)
            {
                // Metadata entries are paired with positions by array index, so uois must follow
                // the order of nextPagePositions.
                hlListPosition = (Integer)nextPagePositions.get(i);
                hlUois[i] = new HitListUoi(uois[i], hlListPosition, isSelected(hlListPosition.intValue()));
            }

            return hlUois;
        }
        finally
        {
            if (conObj != null)
                mgr.releaseConnection(conObj, _secSession.getId());
        }
    }

    /**
    * Get all the selected UOIs with their metadata
    *
    * @param dispPrefs
    *
    * @return UoiMetaFields[]
    *
    * @exception TUoiException
    */
    public UoiMetaFields[] getSelectedWithMeta(DisplayPrefsForModel[] dispPrefs)
        throws TUoiException
    {
        ArrayList positions = new ArrayList();
        // Scans every hit, not only current ones, and uses the dispPrefs argument rather than the
        // field; with nothing selected it returns null rather than an empty array.
        for (int i = 1; i<=curSet.getSize(); i++)
        {
            if (selected.get(i))
                positions.add(new Integer(i));
        }

        if (positions.size()==0)
            return null;

        ConnectionMgr mgr       = null;
        ConnectionObj conObj    = null;
        try
        {
            mgr           = ConnectionMgr.getInstance();
            conObj        = ConnectionMgr.getConnection("ttsg_teams.uoi.engine.UoiEngine", _secSession.getTSecCtx());
            UoiEngine uoiEngine    = (UoiEngine) conObj.getEngine();

            UoiMetaFields[] uois = listData.getMetaFieldsSync(uoiEngine,
                                                            positions,
                                                            dispPrefs,
                                                            true);
            return uois;
        }
        finally
        {
            if (conObj != null)
                mgr.releaseConnection(conObj, _secSession.getId());
        }
    }

    /**
    * Get all the selected UOI ids
    *
    * @return UoiPos[]
    *
    * @exception TUoiException
    */
    public UoiPos[] getSelectedAssets()
        throws TUoiException
    {
        int size  = curSet.getSize();
        int[] positions = new int [numSelected];
        int k = 0;
        // Fills the array with selected indices in ascending order and stops once numSelected have
        // been found.
        for (int i = 1; i<=size && k<numSelected; i++)
        {
            if (selected.get(i))
                positions[k++] = i;
        }

        // With nothing selected, the array built above is empty and is not used.
        if (numSelected==0)
            return null;

        ConnectionMgr mgr       = null;
        ConnectionObj conObj    = null;
        try
        {
            mgr           = ConnectionMgr.getInstance();
            conObj        = ConnectionMgr.getConnection("ttsg_teams.uoi.engine.UoiEngine", _secSession.getTSecCtx());
            UoiEngine uoiEngine    = (UoiEngine) conObj.getEngine();

            return listData.getAssetsSync(uoiEngine,positions);
        }
        finally
        {
            if (conObj != null)
                mgr.releaseConnection(conObj, _secSession.getId());
        }
    }

    /**************************
    **   ACCESSOR METHODS   **
    ***************************/

    public String getSetId()
    {
        // Only set data carries a set id; every other kind of list gives null.
        if (listData instanceof SetData)
            return ((SetData)listData).getActualSetId();
        else
            return null;
    }

    public String getId()
    {
        return listData.getId();
    }

    public int getNumHits()
    {
        return listData.getNumHits();
    }

    public void setNumHits(int hits)
    {
        listData.setNumHits(hits);
    }

    public boolean isSelected(int pos)
    {
        return selected.get(pos);
    }

    public void setSelected(int pos, boolean value)
    {
        // Testing the bit first keeps numSelected in step: selecting a hit that is already
        // selected, or clearing one that is not, changes nothing.
        if (value)
        {
            if (!selected.get(pos))
            {
                 selected.set(pos);
                 numSelected++;
            }
        }
        else
        {
            if (selected.get(pos))
            {
                selected.clear(pos);
                numSelected--;
            }
        }
    }

    public void setSelected(List pos, boolean value)
    {
        Integer uoiPos = null;
        int size = pos.size();
        for (int k = 0; k<size; k++)
        {
            uoiPos = (Integer)pos.get(k);
            setSelected(uoiPos.intValue(), value);
        }
    }

    public void setSelected(int[] pos, boolean value)
    {
        int size = pos.length;
        for (int k = 0; k<size; k++)
        {
            setSelected(pos[k], value);
        }
    }

    public int getPageOffset(int page)
    {
        return ((page-1)*prefNoOfItems);
    }

    public void setPageSelected(int page, boolean value)
    {
        int numPages = getNumPages();
        // Works on original indices over the full hit count. With 10 hits and size 3, page 2
        // covers 4..6, and last page 4 covers only 10 because 10 % 3 = 1; a page past getNumPages
        // is ignored.
        if (page<=numPages)
        {
            int low = getPageStart(page);
            int high = 0;
            if (page < numPages)
                high = low + prefNoOfItems - 1;
            else
            {
                int rest = getNumHits() % prefNoOfItems;
                high = low + (rest == 0 ? prefNoOfItems : rest) - 1;
            }
            setSelected(value, low, high);
        }
    }
    
    public void setPageSelected(int page, int[] pos)
    {
    	// Clears the page's whole range first, then selects the absolute indices in pos; a null
    	// pos just clears the page.
    	setPageSelected(page, false);
    	if (pos!=null)
    		setSelected(pos, true);
    }

    public void setPageRelPosSelected(int page, int[] relPos)
    {
    	int[] pos = new int[relPos.length];
    	for (int i = 0; i < pos.length; i++)
    	{
			// relPos counts from 1 within the page: relPos 1 on page 2 with size 3 becomes index
			// 4.
			pos[i] = relPos[i] + getPageOffset(page);
    	}
		setPageSelected(page, pos);
    }

    public void setSelected(boolean value, int low, int high)
    {
        for (int k = low; k<=high; k++)
        {
            setSelected(k, value);
        }
    }

    public void setSelected(boolean value)
    {
        // Touches only current hits, so in selected-only mode it reaches just the selected ones.
        List posns = curSet.getAllPositions();
        if (posns.size() > 0)
            setSelected(posns, value);
    }

    public void setSimpleSelected(int pos, boolean value)
    {
        // Leaves pos as the only hit that can stay selected; clearing a hit that is not selected
        // is a no-op.
        for (int k = 1; k<=curSet.getSize(); k++)
        {
            if (k==pos)
                setSelected(k, value);
            else
                setSelected(k, false);
        }
    }

    public void setCtrlSelected(int pos, boolean value)
    {
        setSelected(pos, value);
    }

    public List getSelectedPosns()
    {
        ArrayList v = new ArrayList(curSet.getSize());
        for (int k = 1; k<=curSet.getSize(); k++)
        {
            if (selected.get(k))
                v.add(new Integer(k));
        }
        return v;
    }
    
    public List getPageSelectedPosns(int page)
    {
    	List sels = getSelectedPosns();
    	ArrayList v = new ArrayList(sels.size());
    	for (int i = 0; i < sels.size(); i++)
    	{
			int val = ((Integer) sels.get(i)).intValue();
			// Keeps selections inside the page's original index range and returns them
			// page-relative. With size 3, a selection at 5 on page 2 comes back as 2, the inverse
			// of setPageRelPosSelected.
			if (val >= getPageStart(page) && val <= getPageEnd(page))
			{
				v.add(new Integer(val - getPageOffset(page)));
			}
    	}
    	return v;
    }
    
    public int getPageStart(int page)
    {
    	return getPageOffset(page)+1;
    }

    public int getPageEnd(int page)
    {
    	return getPageOffset(page)+getPageSize();
    }
    
    public int[] getPageSelectedPosnsInArray(int page)
    {
    	List sels = getPageSelectedPosns(page);
    	int[] selArray = new int[sels.size()];
    	for (int i = 0; i < selArray.length; i++)
    	{
			selArray[i] = ((Integer)sels.get(i)).intValue();
    	}
    	return selArray;
    }

    public int[] getSelectedPosnsInArray()
    {
        // Sized from numSelected, so it relies on that count matching the bits.
        int[] posns = new int[numSelected];
        int size    = curSet.getSize();
        int j       = 0;

        for (int k = 1; k<=size; k++)
        {
            if (selected.get(k))
                posns[j++] = k;
        }

        return posns;
    }

    public int getNumSelected()
    {
        return numSelected;
    }

    public boolean getMode()
    {
        return mode;
    }

    public int getSize()
    {
        return curSet.getSize();
    }

    public int getCurPage()
    {
        int pos = curSet.getCurPos();
        // Rounds curPos up to a page number: curPos 7 with size 3 gives 2 + 1 = 3, counted over
        // current hits.
        int page = pos/prefNoOfItems + ((pos%prefNoOfItems)>0 ? 1 : 0);
        return page;
    }

    public int getNumPages()
    {
        int num = curSet.getNumCurrent();
        // Rounds the current count up in the same way: 10 current with size 3 gives 4 pages, and 0
        // gives 0.
        int page = num/prefNoOfItems + ((num%prefNoOfItems)>0 ? 1 : 0);
        return page;
    }
    
    public int getPageForPosition(int pos)
    {
        int page = pos/prefNoOfItems + ((pos%prefNoOfItems)>0 ? 1 : 0);
        return page;
    }

    public boolean allSelected()
    {
        // Compares against the total hit count, not the number currently shown.
        return numSelected==curSet.getSize();
    }

    public int getNumCurrent()
    {
        return curSet.getNumCurrent();
    }

    public int getSession()
    {
        return _secSession.getId();
    }

    public boolean isAllCurrent()
    {
        return (curSet.isAllCurrent());
    }

    public int getCurPos()
    {
        return curSet.getCurPos();
    }

    public boolean managesSet()
    {
        return (listData instanceof SetData);
    }

    public boolean managesSearch()
    {
        return (listData instanceof SearchData);
    }

    public boolean managesLink()
    {
        return (listData instanceof LinkData);
    }

    public String getListName()
    {
        return listData.getName();
    }

    public String getTableName()
    {
        return listData.getTableName();
    }

    public void setPreferences(int noAssets, DisplayPrefsForModel[] prefs)
    {
        dispPrefs = prefs;
        prefNoOfItems = noAssets;
    }

    public DisplayPrefsForModel[] getDisplayPrefs()
    {
        return dispPrefs;
    }

    /*******************************
    * MODE HANDLING METHODS      **
    ********************************/

    public boolean changeMode()
    {
        // Refuses to enter selected-only mode when nothing is selected and reports false; leaving
        // that mode is always allowed.
        if (mode==false && numSelected==0)
        {
            return false;
        }
        mode = !mode;
        // curSet changes only here, so outside selected mode every hit is current. The AND then
        // leaves exactly the selected bits, which makes numSelected the right count. Both branches
        // reset the cursor to 1.
        if (mode)
            curSet.setAsCurrent(selected,numSelected);
        else
            curSet.setAllAsCurrent();
        return true;
    }

    //********* OTHER METHODS ***********//

    public int getCurPageStatus()
    {
        return curSet.getPageStatus(prefNoOfItems);
    }

    public void cleanup()
        throws TUoiException
    {
        // Builds a UoiEngine directly from the security context instead of borrowing a pooled
        // connection.
        if (listData!=null)
            listData.destroy(new UoiEngine(_secSession.getTSecCtx()));
    }

    public void dumpCurrent()
    {
        if (curSet!=null)
            curSet.dumpBits();
        else
            log.debug("** curSet not instantiated **");
    }

    public Hashtable prepareVideo(HitListUoi[] uois, Session session)
        throws TUoiException
    {
        if (videoInfoHash==null)
            videoInfoHash = new Hashtable();

        List assetList = new ArrayList();

        for (int k = 0; k<uois.length; k++)
        {
            UoiMetaFields flds            =  uois[k].getUoiMetaFieldsObj();
            UoiMetaCommonFields cFlds   = flds.getCommonFields();
            // Only assets of content type VIDEO that pass the status-number check are queried for
            // video details.
            if (cFlds.getContentType().equals("VIDEO") &&
                flds.getStatMessage().getStatNum()!=-2)
            {
                assetList.add(new AssetIdentifier(cFlds.getUoiId()));
            }
        }

        if (assetList.size()>0)
        {
            AssetIdentifier assetIds[] = new AssetIdentifier[assetList.size()];
            assetIds = (AssetIdentifier[])assetList.toArray(assetIds);

            // The returned information is read in the same order as assetIds, so entry k belongs
            // to asset k.
            VideoInformationHelper vidHelper   = new VideoInformationHelper(assetIds, new SecuritySession(session.getTSecCtx()));
            VideoMetadataContentInformation videoInfos[]     = vidHelper.retrieveInformation();
            // Indexed by position among this call's video assets, not by index into uois; a call
            // that finds no video leaves the previous array in place.
            videoRef                           = new int[assetIds.length];

            VideoMetadataContentInformation vFlds  = null;
            for (int k = 0; k<assetIds.length; k++)
            {
                vFlds                   = new VideoMetadataContentInformation();
                vFlds                   = videoInfos[k];
                videoRef[k]             = vFlds.getReference();
                videoInfoHash.put(assetIds[k].asString(), vFlds);
            }
        }
        return videoInfoHash;
    }

    public int getVideoReference(int pos)
    {
        // pos indexes the array built by the latest prepareVideo call that found videos.
        return videoRef[pos];
    }

    public Hashtable getVideoInfoHash()
    {
        return videoInfoHash;
    }

    @Override
    public String toString()
    {
        // Builds a multi-line summary of paging state for logging.
        StringBuffer xstr = new StringBuffer();
        xstr.append("  curpage=" + getCurPage());xstr.append("\n");
        xstr.append("  curPageStatus=" + getCurPageStatus());xstr.append("\n");
        xstr.append("  curPos=" + getCurPos());xstr.append("\n");
        xstr.append("  numHits=" + getNumHits());xstr.append("\n");
        xstr.append("  pageSize=" + getPageSize());xstr.append("\n");
        return xstr.toString();
    }

}
