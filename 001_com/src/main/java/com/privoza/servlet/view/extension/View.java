/*
 * Connects HTTP requests to the asset layer for the view pages. It builds a detail-view popup URL
 * for an asset and keeps a Basket of BasketItem records in the HTTP session under
 * Common.TEAMS_BASKET. It turns either that basket or the hit-list page selection back into an
 * AssetCollection, resolving each id through AssetFactory with the security context from the
 * TeamsServlet session. The one shared instance holds no per-request state, since everything it
 * reads or changes lives in the request and its HTTP session. Add methods create the basket on
 * first use, while remove methods throw TeamsException when it is missing.
 */
package com.privoza.servlet.view.extension;

import com.privoza.asset.Asset;
import com.privoza.asset.AssetCollection;
import com.privoza.asset.AssetEnumerator;
import com.privoza.asset.AssetFactory;
import com.privoza.asset.AssetIdentifier;
import com.privoza.meta.PrefetchPropertyList;
import com.privoza.meta.PropertyList;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.view.Basket;
import com.privoza.servlet.view.BasketItem;
import com.privoza.servlet.view.ViewAction;
import com.privoza.servlet.view.ViewAttributes;
import com.privoza.servlet.view.model.HitListManager;

import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

public class View {
	private static final Log log = LogFactory.getLog(View.class);
	
	/**
	 * This String constant is defined for indicating Gallery View
	 */
	public final static String GALLERY_VIEW = "gallery_view";
	/**
	 * This String constant is defined for indicating Split Detail View
	 */
	public final static String DETAIL_VIEW = "detail_view";
	/**
	 * This String constant is defined for indicating Spreadsheet View
	 */
	public final static String SPREADSHEET_VIEW = "spreadsheet_view";

	/**
	 * Built eagerly when the class loads, so getInstance needs no locking; one object can serve
	 * every request because no method here changes any of its fields.
	 */
	private static View _instance = new View();    
	
	private View() {
	}

	public static View getInstance() {
		return _instance;
	}
	
	/**
	 * This method is used for creating the URL to display the given asset in Detail view in
	 * a pop up image window
	 * 
	 * @param asset asset for which pop up window with image needs to be created
	 * @return String url for displaying the image
	 * @exception TeamsException
	 */
	public String getPopupViewURL(Asset asset) throws TeamsException
	{
        String url = null;
        
        log.debug("View::getPopupViewURL()");
        
        // Checked before asset.getId() is called, so a null asset reaches the caller as a logged
        // TeamsException instead of a NullPointerException.
        if (asset == null)
        {
            log.error("View::getPopupViewURL: asset is null");
            throw new TeamsException("View::getPopupViewURL: asset is null");
        }
        
		String uoiId = asset.getId().getAssetId();        
		// Appends the asset id and fixed parameters to the view servlet name; with servlet name
		// ViewServlet and asset id A1 the result is
		// ViewServlet?action=12&basket_uois=A1&type=detail_view&select=no.
		url = Common.getInstance().getViewServletName() + 
			  "?action=" + 12 +
		      "&basket_uois=" + uoiId +
		      "&type=" + DETAIL_VIEW +
		      "&select=no";
		
		return url;
	}
	
	/**
	 * Resolves the basket items read with getItems(1) into assets, passing propList to each
	 * findAsset call. Returns null when the HTTP session has no basket or getItems yields null or
	 * nothing. The session and security context checks come first, so their absence throws even
	 * for an empty basket.
	 */
	public AssetCollection getAssetsFromBasket(HttpServletRequest request, PrefetchPropertyList propList) throws TeamsException
	{
		AssetCollection col = null;
		
        Session session = TeamsServlet.getSession(request);
        if (session == null)
        {
            throw new TeamsException("View::getAssetsFromBasket: no Eldanex session available");            
        }
        
        TSecCtx secCtx = session.getTSecCtx();
        if (secCtx == null)
        {
            throw new TeamsException("View::getAssetsFromBasket: unable to get security context from the client session");
        }
        
		// The basket lives in the container's HttpSession; the TeamsServlet Session above only
		// supplies the security context.
		Basket basket = (Basket) request.getSession().getAttribute(Common.TEAMS_BASKET);		
		if (basket == null)
			return col;
		
		// 1 is the same value every method here gives BasketItem when building items.
		Vector items = basket.getItems(1);
		if (items != null && items.size() > 0)
		{
			col = new AssetCollection();
			
			int size = items.size();
			for (int i=0; i < size; i++)
			{
				BasketItem bitem = (BasketItem) items.elementAt(i);
				String id = bitem.getId();
                AssetIdentifier aid = AssetIdentifier.fromString(id);
                // Ids that findAsset cannot resolve are skipped, so a basket of three ids with one
                // unresolved yields a collection of two.
                Asset asset = AssetFactory.getAssetFactory().findAsset(aid, secCtx, propList);
                if (asset != null)
                    col.addAsset(asset);          
			}
		}
		
		return col;
	}	

	/**
	 * When retrieveModelProperties returns null the item is added with null name and content type;
	 * what happens to an id already present is up to Basket.add.
	 */
	public void addToBasket(Asset asset, HttpServletRequest request) throws TeamsException
	{
        if (asset == null)
        {
            log.error("View::addToBasket: asset is null");
            throw new TeamsException("View::addToBasket: asset is null");            
        }

        // The TeamsServlet session is only checked, not used further; a request without one is
        // refused before any basket is touched.
        Session session = TeamsServlet.getSession(request);
        if (session == null)
        {
            log.error("View::addToBasket: session is null");
            throw new TeamsException("View::addToBasket: session is null");            
        }
        
        Basket basket = (Basket) request.getSession().getAttribute(Common.TEAMS_BASKET);        
        // The first add in a session creates the basket and stores it, so later requests find the
        // same object.
        if (basket == null)
        {
            basket = new Basket();
            request.getSession().setAttribute(Common.TEAMS_BASKET, basket);
            log.debug("New basket created upon request of adding asset");
        }
        
        String uoiId = asset.getId().getAssetId();
        String name = null;
        String contentType = null;
        String[] props = {"Asset Name", "Content Type"};
        
		PropertyList pList = asset.retrieveModelProperties(props);
		if (pList != null)
		{
            name = pList.getProperty("Asset Name").getValue();
			contentType = pList.getProperty("Content Type").getValue();
		}
        
		BasketItem item = new BasketItem(
				(short) 1,
				contentType,
				uoiId,
				name);
		
        basket.add(item);
	}	

	/**
	 * Adds one item per asset in enumerator order, as the single-asset method does. An empty
	 * collection still creates the basket, and an exception partway leaves earlier items added.
	 */
	public void addToBasket(AssetCollection collection, HttpServletRequest request) throws TeamsException
	{
        if (collection == null)
        {
            log.error("View::addToBasket: asset collection is null");
            throw new TeamsException("View::addToBasket: asset collection is null");            
        }

        Session session = TeamsServlet.getSession(request);
        if (session == null)
        {
            log.error("View::addToBasket: session is null");
            throw new TeamsException("View::addToBasket: session is null");            
        }
        
        Basket basket = (Basket) request.getSession().getAttribute(Common.TEAMS_BASKET);        
        if (basket == null)
        {
            basket = new Basket();
            request.getSession().setAttribute(Common.TEAMS_BASKET, basket);
            log.debug("New basket created upon request of adding assets");
        }
        
        AssetEnumerator enumer = collection.getEnumerator();
        while (enumer.hasMoreAssets())
        {
        	Asset asset = enumer.nextAsset();
        
	        String uoiId = asset.getId().getAssetId();
	        String name = null;
	        String contentType = null;
	        String[] props = {"Asset Name", "Content Type"};
	        
			PropertyList pList = asset.retrieveModelProperties(props);
			if (pList != null)
			{
	            name = pList.getProperty("Asset Name").getValue();
				contentType = pList.getProperty("Content Type").getValue();
			}
	        
			BasketItem item = new BasketItem(
					(short) 1,
					contentType,
					uoiId,
					name);
	        basket.add(item);
        }
	}	
	
	
	/**
	 * Deletes by a probe item carrying only type 1 and the asset id, with null content type and
	 * name, so any match Basket.delete makes can rest only on those.
	 */
	public void removeFromBasket(Asset asset, HttpServletRequest request) throws TeamsException
	{
        if (asset == null)
        {
            log.error("View::removeFromBasket: asset is null");
            throw new TeamsException("View::removeFromBasket: asset is null");            
        }

        Session session = TeamsServlet.getSession(request);
        if (session == null)
        {
            log.error("View::removeFromBasket: session is null");
            throw new TeamsException("View::removeFromBasket: session is null");            
        }
        
        Basket basket = (Basket) request.getSession().getAttribute(Common.TEAMS_BASKET);
        if (basket == null)
        {
            log.error("View::removeFromBasket: no basket available for the session");
            throw new TeamsException("View::removeFromBasket: no basket available");            
        }
        
        String uoiId = asset.getId().getAssetId();        
		BasketItem item = new BasketItem(
                (short) 1,
				null,
				uoiId,
				null);
        basket.delete(item);		
	}	

	/**
	 * Deletes one probe item per asset in enumerator order; an exception partway leaves the
	 * earlier deletions in effect.
	 */
	public void removeFromBasket(AssetCollection collection, HttpServletRequest request) throws TeamsException
	{
        if (collection == null)
        {
            log.error("View::removeFromBasket: asset collection is null");
            throw new TeamsException("View::removeFromBasket: asset collection is null");            
        }

        Session session = TeamsServlet.getSession(request);
        if (session == null)
        {
            log.error("View::removeFromBasket: session is null");
            throw new TeamsException("View::removeFromBasket: session is null");            
        }
        
        Basket basket = (Basket) request.getSession().getAttribute(Common.TEAMS_BASKET);
        if (basket == null)
        {
            log.error("View::removeFromBasket: no basket available for the session");
            throw new TeamsException("View::removeFromBasket: no basket available");            
        }

        AssetEnumerator enumer = collection.getEnumerator();
        while (enumer.hasMoreAssets())
        {
        	Asset asset = enumer.nextAsset();

	        String uoiId = asset.getId().getAssetId();       
        	
			BasketItem item = new BasketItem(
                    (short) 1,
					null,
					uoiId,
				    null);
			basket.delete(item);
        }
	}	
	
	
	/**
	 * Deletes each item getItems(1) returns, reading the count once before the loop; a null or
	 * empty list leaves the basket unchanged.
	 */
	public void removeAssetsFromBasket(HttpServletRequest request) throws TeamsException
	{
        Session session = TeamsServlet.getSession(request);
        if (session == null)
        {
            log.error("View::removeAssetsFromBasket: session is null");
            throw new TeamsException("View::removeAssetsFromBasket: session is null");            
        }
        
        Basket basket = (Basket) request.getSession().getAttribute(Common.TEAMS_BASKET);
        if (basket == null)
        {
            log.error("View::removeAssetsFromBasket: no basket available for the session");
            throw new TeamsException("View::removeAssetsFromBasket: no basket available");            
        }
        
        Vector items = basket.getItems(1);
		if (items != null && items.size() > 0)
		{
			int size = items.size();
			for (int i=0; i < size; i++)
			{
				BasketItem bitem = (BasketItem) items.elementAt(i);
				basket.delete(bitem);
			}
		}
	}	

	
	/**
	 * Stores the submitted selection for the hit list's current page in the HitListManager, then
	 * resolves the ids ViewAction reports as selected. Returns null when there is no manager, no
	 * packed attributes or no ids; otherwise returns a collection that is empty if no id resolves.
	 */
	public AssetCollection getSelectedAssets(HttpServletRequest request) throws TeamsException
	{
        Session session = TeamsServlet.getSession(request);
        if (session == null)
        {
            throw new TeamsException("View::getSelectedAssets: no Eldanex session available");            
        }        
        
		// Read from the HTTP session under the literal key HitListManager; a missing manager
		// returns null rather than throwing.
		HitListManager mgr = (HitListManager) request.getSession().getAttribute("HitListManager");
		if (mgr == null)
		{
			log.error("No HitListManager available from the request");
			return null;
		}
		
        ViewAttributes va = ViewAction.packAttributes(request);        
		if (va != null)
		{
			int curPage = mgr.getCurPage();
			int[] sels = va.getSelected();
			// A null selection is only logged and is still handed to setPageSelected.
			if (sels == null)
				log.error("View::getSelectedAssets(): none of the assets were selected");
			
	    	mgr.setPageSelected(curPage, sels);
	    	
	        AssetCollection col = null;
		    String[] uoi_ids = null;
		    
			try {
				uoi_ids = ViewAction.getSelectedAssets(request);
			} catch (ServletException exp) {				
				log.error(exp.getMessage(), exp);
				throw new TeamsException(exp.getMessage());
			}			
		    
		    if (uoi_ids == null)
		    {
	            log.error("View::getSelectedAssets(): no assets were selected");
		    	return col;
		    }

	        // Checked only once ids exist, so a request with nothing selected returns null even
	        // without a security context.
	        TSecCtx secCtx = session.getTSecCtx();
	        if (secCtx == null)
	        {
	            throw new TeamsException("View::getSelectedAssets: unable to get security context from the client session");
	        }
	        
		    int size = uoi_ids.length;
		    col = new AssetCollection();
		    for (int i = 0; i < size; i++) 
		    {
		    	AssetIdentifier aid = AssetIdentifier.fromString(uoi_ids[i]);
		        // Uses the two-argument findAsset, without the property list that
		        // getAssetsFromBasket passes.
		        Asset asset = AssetFactory.getAssetFactory().findAsset(aid, secCtx);
		        if (asset != null)
		        	col.addAsset(asset);
		    }
		    
		    return col;
		}
		else
		{
		    log.error("View::getSelectedAssets(): no attributes available from the request");
		    return null;
		}
	}
}
