/*
 * Gives servlets one shared entry point for showing asset collections and for keeping a per-user
 * basket of asset identifiers in the HTTP session. The basket is stored under Common.TEAMS_BASKET.
 * The add methods create and store it on first use, the remove methods throw a TeamsException when
 * it is absent, and getAssetsFromBasket returns null in that case. Every basket and selection
 * method first requires a TeamsServlet session and throws when none exists. The two reading
 * methods turn stored identifier strings back into assets through AssetFactory with that session's
 * security context, and skip identifiers that resolve to null.
 */
package com.privoza.servlet.view.extension;

import com.eldanex.web.view.ViewFramework;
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

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/**
 * Has no instance fields, so the one shared object carries no per-user data. Everything
 * user-specific is read from or written to the request and its HTTP session.
 */
public class View {
    /**
     * Common logging facility.
     */
    private static final Log log = LogFactory.getLog(View.class);

    //view types
    public static final String GALLERY_VIEW = "gallery_view";
    /**
     * DETAIL_VIEW is the value getPopupViewURL writes into the URL's type parameter. The three
     * constants are the view type strings in the form they travel as request values.
     */
    public static final String DETAIL_VIEW = "detail_view";
    public static final String SPREADSHEET_VIEW = "spreadsheet_view";

    /**
     * Created eagerly when the class loads, and the private constructor below keeps it the only
     * instance, so getInstance never returns null.
     */
    private static View _instance = new View();

    private View() {
    }

    /**
     * This method returns a singleton and static instance of this class
     */
    static public View getInstance() {
        return _instance;
    }

    public void displayInTeamsView(AssetCollection collection, String view_type, HttpServletRequest request, HttpServletResponse response, HttpServlet servlet) throws IOException, ServletException, TeamsException {
        // Adds no behaviour of its own: the collection, view type and servlet objects go straight
        // to ViewFramework, and its exceptions propagate unchanged.
        ViewFramework.displayInView(collection, view_type, request, response, servlet);
    }

    /**
     * Builds a relative URL to the view servlet for a single asset. For example, with servlet name
     * "view" and asset id "abc" the result is
     * "view?action=12&basket_uois=abc&type=detail_view&select=no". Only the asset id varies
     * between calls; a null asset is logged and rejected with a TeamsException.
     */
    public String getPopupViewURL(Asset asset) throws TeamsException {
        String url = null;

        log.debug("View::getPopupViewURL()");
        if (asset == null) {
            log.error("View::getPopupViewURL: asset is null");
            throw new TeamsException("View::getPopupViewURL: asset is null");
        }

//        initialize required fields
        String uoiId = asset.getId().getAssetId();

//        create the view url
        url = Common.getInstance().getViewServletName() + "?action=" + 12 + "&basket_uois=" + uoiId + "&type=" + DETAIL_VIEW + "&select=no";

        return url;
    }

    /**
     * Returns null in two cases: when the HTTP session holds no basket, and when the basket's item
     * vector is null or empty. Otherwise it returns a collection, possibly empty, holding the
     * resolved assets in basket order. Because the security context is checked before the basket
     * is looked up, a missing context throws even when there is no basket.
     */
    public AssetCollection getAssetsFromBasket(HttpServletRequest request, PrefetchPropertyList propList) throws TeamsException {
        AssetCollection col = null;

        Session session = TeamsServlet.getSession(request);
        if (session == null) {
            throw new TeamsException("View::getAssetsFromBasket: no Eldanex session available");
        }
        TSecCtx secCtx = session.getTSecCtx();
        if (secCtx == null) {
            throw new TeamsException("View::getAssetsFromBasket: unable to get security context from the client session");
        }

        // The basket is read from the servlet container's HttpSession, not from the TeamsServlet
        // Session object checked above, which supplies only the security context.
        Basket basket = (Basket) request.getSession().getAttribute(Common.TEAMS_BASKET);
        if (basket == null) {
            return col;
        }

        // getItems is called with 1, the same value this class passes as the first argument to
        // every BasketItem it creates.
        Vector items = basket.getItems(1);
        if (items != null && items.size() > 0) {
            col = new AssetCollection();
            int size = items.size();
            for (int i = 0; i < size; i++) {
                String uoiId = ((BasketItem) items.elementAt(i)).getId();
                AssetIdentifier id = AssetIdentifier.fromString(uoiId);
                // propList is handed through to findAsset unchanged. getSelectedAssets uses the
                // overload without it.
                Asset asset = AssetFactory.getAssetFactory().findAsset(id, secCtx, propList);
                if (asset != null) {
                    col.addAsset(asset);
                }
            }
        }
        return col;
    }

    /**
     * The TeamsServlet session is only checked here, never used. A missing basket is created and
     * stored in the HttpSession so later requests find it. If retrieveModelProperties returns
     * null, the item is still added with a null name and null content type.
     */
    public void addToBasket(Asset asset, HttpServletRequest request) throws TeamsException {
        if (asset == null) {
            log.error("View::addToBasket: asset is null");
            throw new TeamsException("View::addToBasket: asset is null");
        }
        Session session = TeamsServlet.getSession(request);
        if (session == null) {
            log.error("View::addToBasket: session is null");
            throw new TeamsException("View::addToBasket: session is null");
        }
        Basket basket = (Basket) request.getSession().getAttribute(Common.TEAMS_BASKET);
        if (basket == null) {
            basket = new Basket();
            request.getSession().setAttribute(Common.TEAMS_BASKET, basket);
            log.debug("New basket created upon request of adding asset");
        }

        String uoiId = asset.getId().getAssetId();
        String name = null;
        String contentType = null;
        String[] props = {"Asset Name", "Content Type"};
        PropertyList pList = asset.retrieveModelProperties(props);
        if (pList != null) {
            name = pList.getProperty("Asset Name").getValue();
            contentType = pList.getProperty("Content Type").getValue();
        }

//        add the uoi_id and the name into the basket
        BasketItem item = new BasketItem((short) 1, contentType, uoiId, name);
        basket.add(item);
    }

    /**
     * Repeats the single-asset add for each asset in enumeration order, with a separate property
     * retrieval per asset. An empty collection adds nothing but still creates and stores a basket
     * if none existed.
     */
    public void addToBasket(AssetCollection collection, HttpServletRequest request) throws TeamsException {
        if (collection == null) {
            log.error("View::addToBasket: asset collection is null");
            throw new TeamsException("View::addToBasket: asset collection is null");
        }
        Session session = TeamsServlet.getSession(request);
        if (session == null) {
            log.error("View::addToBasket: session is null");
            throw new TeamsException("View::addToBasket: session is null");
        }

        Basket basket = (Basket) request.getSession().getAttribute(Common.TEAMS_BASKET);
        if (basket == null) {
            basket = new Basket();
            request.getSession().setAttribute(Common.TEAMS_BASKET, basket);
            log.debug("New basket created upon request of adding assets");
        }

        AssetEnumerator enumer = collection.getEnumerator();
        while (enumer.hasMoreAssets()) {
            Asset asset = enumer.nextAsset();

            String uoiId = asset.getId().getAssetId();
            String name = null;
            String contentType = null;
            String[] props = {"Asset Name", "Content Type"};
            PropertyList pList = asset.retrieveModelProperties(props);
            if (pList != null) {
                name = pList.getProperty("Asset Name").getValue();
                contentType = pList.getProperty("Content Type").getValue();
            }

//          add the uoi_id and the name into the basket
            BasketItem item = new BasketItem((short) 1, contentType, uoiId, name);
            basket.add(item);
        }
    }

    /**
     * Unlike adding, removal never creates a basket. It throws when the HttpSession has none.
     */
    public void removeFromBasket(Asset asset, HttpServletRequest request) throws TeamsException {
        if (asset == null) {
            log.error("View::removeFromBasket: asset is null");
            throw new TeamsException("View::removeFromBasket: asset is null");
        }
        Session session = TeamsServlet.getSession(request);
        if (session == null) {
            log.error("View::removeFromBasket: session is null");
            throw new TeamsException("View::removeFromBasket: session is null");
        }
        Basket basket = (Basket) request.getSession().getAttribute(Common.TEAMS_BASKET);
        if (basket == null) {
            log.error("View::removeFromBasket: no basket available for the session");
            throw new TeamsException("View::removeFromBasket: no basket available");
        }

        String uoiId = asset.getId().getAssetId();

//      remove the uoi_id from the basket
        BasketItem item = new BasketItem((short) 1, null, uoiId, null);
        // No properties are retrieved for removal. The item passed to delete is a new object
        // carrying only the identifier and the same first argument used when adding, with name and
        // content type null.
        basket.delete(item);
    }

    /**
     * All checks run before the loop, so a null collection, missing session or missing basket
     * throws before any item is removed.
     */
    public void removeFromBasket(AssetCollection collection, HttpServletRequest request) throws TeamsException {
        if (collection == null) {
            log.error("View::removeFromBasket: asset collection is null");
            throw new TeamsException("View::removeFromBasket: asset collection is null");
        }
        Session session = TeamsServlet.getSession(request);
        if (session == null) {
            log.error("View::removeFromBasket: session is null");
            throw new TeamsException("View::removeFromBasket: session is null");
        }
        Basket basket = (Basket) request.getSession().getAttribute(Common.TEAMS_BASKET);
        if (basket == null) {
            log.error("View::removeFromBasket: no basket available for the session");
            throw new TeamsException("View::removeFromBasket: no basket available");
        }

        AssetEnumerator enumer = collection.getEnumerator();
        while (enumer.hasMoreAssets()) {
            Asset asset = enumer.nextAsset();

            String uoiId = asset.getId().getAssetId();

//          remove the uoi_id from the basket
            BasketItem item = new BasketItem((short) 1, null, uoiId, null);
            basket.delete(item);
        }
    }

    /**
     * Passes each item returned by getItems(1) back to delete. The loop bound is read once, before
     * any deletion. A null or empty vector leaves the basket as it is.
     */
    public void removeAssetsFromBasket(HttpServletRequest request) throws TeamsException {
        Session session = TeamsServlet.getSession(request);
        if (session == null) {
            log.error("View::removeAssetsFromBasket: session is null");
            throw new TeamsException("View::removeAssetsFromBasket: session is null");
        }
        Basket basket = (Basket) request.getSession().getAttribute(Common.TEAMS_BASKET);
        if (basket == null) {
            log.error("View::removeAssetsFromBasket: no basket available for the session");
            throw new TeamsException("View::removeAssetsFromBasket: no basket available");
        }

        Vector items = basket.getItems(1);
        if (items != null && items.size() > 0) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                BasketItem item = (BasketItem) items.elementAt(i);
                basket.delete(item);
            }
        }
    }

    /**
     * Returns null when the HttpSession holds no HitListManager, when the request yields no
     * ViewAttributes, or when ViewAction reports no selected ids. A ServletException from
     * ViewAction is logged and rethrown as a TeamsException carrying only its message. The
     * security context is checked only after ids are found, so a missing context with no selection
     * returns null instead of throwing.
     */
    public AssetCollection getSelectedAssets(HttpServletRequest request) throws TeamsException {
        Session session = TeamsServlet.getSession(request);
        if (session == null) {
            throw new TeamsException("View::getSelectedAssets: no Eldanex session available");
        }

        HitListManager mgr = (HitListManager) request.getSession().getAttribute("HitListManager");
        if (mgr == null) {
            log.error("No HitListManager available from the request");
            return null;
        }

        ViewAttributes va = ViewAction.packAttributes(request);
        if (va != null) {
            int curPage = mgr.getCurPage();
            int[] sels = va.getSelected();
            if (sels == null) {
                log.error("View::getSelectedAssets(): none of the assets were selected");
            }
            // Stores the current page's selected indexes on the manager before
            // ViewAction.getSelectedAssets is asked for ids. This call is reached even when sels
            // is null, because that case is only logged.
            mgr.setPageSelected(curPage, sels);
        } else {
            log.error("View::getSelectedAssets(): no attributes available from the request");
            return null;
        }

        AssetCollection col = null;
        String[] uoi_ids = null;
        try {
            uoi_ids = ViewAction.getSelectedAssets(request);
        } catch (ServletException exp) {
            log.error(exp.getMessage(), exp);
            throw new TeamsException(exp.getMessage());
        }

        if (uoi_ids == null) {
            log.error("View::getSelectedAssets(): no assets were selected");
            return col;
        }

        TSecCtx secCtx = session.getTSecCtx();
        if (secCtx == null) {
            throw new TeamsException("View::getSelectedAssets: unable to get security context from the client session");
        }

        int size = uoi_ids.length;
        // From here the result is never null. Ids for which findAsset returns null are skipped, so
        // the collection may be empty.
        col = new AssetCollection();
        for (int i = 0; i < size; i++) {
            AssetIdentifier id = AssetIdentifier.fromString(uoi_ids[i]);
            Asset asset = AssetFactory.getAssetFactory().findAsset(id, secCtx);
            if (asset != null) {
                col.addAsset(asset);
            }
        }
        return col;
    }
}
