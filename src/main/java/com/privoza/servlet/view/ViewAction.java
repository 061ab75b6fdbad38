/*
 * Turns request parameters into ViewAttributes, keeps each user's HitListManager in the HTTP
 * session, and works out which assets are selected from that manager. packAttributes builds
 * parallel name and value arrays. saveViewSnapshot stores them with the manager under the fixed
 * key "last_view_page_status", which getLastViewedPageSnapshot and autoUnselect read back. The
 * selection helpers all fetch the manager through getHitListManager and, unless the forward URL
 * marks an undelete, drop unavailable and deleted items. validatePermissionsForMultAssets writes
 * the permitted assets back to the request as "multiValidatedAssets", so it must run before
 * getSelectedAssetsForModelNotPurged, which reads that attribute.
 */
package com.privoza.servlet.view;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.web.security.WebAccessController;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.view.model.HitListManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.uoi.engine.UoiMetaFields;

/**
 * Holds shared static helpers for selection and snapshots, plus instance helpers that publish view
 * objects to the request and session.
 */
public abstract class ViewAction implements TeamsAction {

    /**
     * Session attribute key that saveHitListManager writes and getHitListManager reads, so both
     * must keep using this constant.
     */
    public static final String HitListMgrSessionName = "HitListManager";
    
    private static final Log log = LogFactory.getLog(ViewAction.class);

    public static final String SPREADSHEET_MODELS = "spreadsheet_models";
    public static final String SPREADSHEET_COLUMNS = "spreadsheet_cols";


    /**
     * packs all the attributes of the request into a ViewAttributes bean.
     */
    public static ViewAttributes packAttributes(TeamsServlet servlet, HttpServletRequest req) {
        // Parallel lists: the value array at index k belongs to the name at index k, and the two
        // lists are turned into arrays in that same order.
        ArrayList vn = new ArrayList();
        ArrayList vv = new ArrayList();
        
        Enumeration params = servlet.getTeamsParameterNames(req); 
        while (params.hasMoreElements()) {
            String name = (String) params.nextElement();
            String[] vals = servlet.getTeamsParameterValues(req, name);
            // An empty value array becomes a single empty string, so every name has at least one
            // value downstream.
            if (vals.length == 0)
                vals = new String[] { "" };
            vn.add(name);
            vv.add(vals);
        }
        String[] names = (String[]) vn.toArray(new String[vn.size()]);
        String[][] values = (String[][]) vv.toArray(new String[vv.size()][]);
        return new ViewAttributes(names, values);
    }


    /**
     * Special case of packAttributes - the "basket_uois" and "type" parameters are
     * replaced by the given asset id and view type when those are not empty.
     */
    public static ViewAttributes packAttributes(TeamsServlet servlet, HttpServletRequest req, String assetID, String viewType) {
        // Gathers parameters exactly as the servlet-based overload does, then overrides two of
        // them before building the bean.
        ArrayList vn = new ArrayList();
        ArrayList vv = new ArrayList();
        
        Enumeration params = servlet.getTeamsParameterNames(req);
        while (params.hasMoreElements()) {
            String name = (String) params.nextElement();
            String[] vals = servlet.getTeamsParameterValues(req, name);
            if (vals.length == 0)
                vals = new String[] { "" };
            vn.add(name);
            vv.add(vals);
        }

        // Overrides run after collection, so a non-empty argument wins over any request value; for
        // example type=list with viewType "grid" ends as type={"grid"}.
        replaceParamWithValue(req, vn, vv, "basket_uois", assetID);
        replaceParamWithValue(req, vn, vv, "type", viewType);

        String[] names = (String[]) vn.toArray(new String[vn.size()]);
        String[][] values = (String[][]) vv.toArray(new String[vv.size()][]);

        return new ViewAttributes(names, values);
    }

    /**
     * Made a little more generic.  Works directly with req.  Not with servlet.
     */
    public static ViewAttributes packAttributes(HttpServletRequest req) {
        // Reads the raw request instead of the servlet's parameter view, so this overload needs no
        // TeamsServlet and can be called from static snapshot code.
        ArrayList vn = new ArrayList();
        ArrayList vv = new ArrayList();

        Enumeration params = req.getParameterNames(); 
        int i = 0;
        while (params.hasMoreElements()) {
            String name = (String) params.nextElement();
            String[] vals = req.getParameterValues(name);

            // Run params through XssCleaner.
            XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
            // Cleaning happens before the empty check, so the padding below applies to the cleaned
            // array.
            vals = cleaner.clean(vals);

            if (vals.length == 0)
                vals = new String[] { "" };
            vn.add(name);
            vv.add(vals);
            i++;
        }

        String[] names = (String[]) vn.toArray(new String[vn.size()]);
        String[][] values = (String[][]) vv.toArray(new String[vv.size()][]);

        return new ViewAttributes(names, values);
    }

    /**
     * Keeps names and values index-aligned: a present name has its value array replaced at the
     * same index, an absent name is appended to both lists together. A null or empty value leaves
     * both lists untouched.
     */
    private static void replaceParamWithValue(HttpServletRequest req, List names, List values, String param, String value) {
            if (value != null)
            {
                if (value.length() > 0)
                {
                    if (!names.contains(param)) {
                        names.add(param);
                        String[] realVal = { value };
                        values.add(realVal);
                    } else {
                        int param_id = names.indexOf(param);
                        values.set(param_id, new String[] {value});
                    }
                }
            }
    }


	/**
	 * Needs two things: a Session object in the request attribute Common.TEAMS_SESSION and a
	 * manager in the HTTP session; if either is missing it throws RecoverableException instead of
	 * returning null.
	 */
	public static HitListManager getHitListManager(HttpServletRequest req) {
		Session session = (Session) req.getAttribute(Common.TEAMS_SESSION);
		if (session == null)
			throw new RecoverableException("Eldanex was unable to find session information (HTTPSession).");

		// getSession() with no argument creates an HTTP session if none exists, so a missing
		// manager shows up as the second exception, not as a null session.
		HitListManager mgr = (HitListManager) req.getSession().getAttribute(HitListMgrSessionName);
		if (mgr == null)
			throw new RecoverableException("Eldanex was unable to find session information (HitListManager).");
		
		return mgr;
	}
	
	public void saveHitListManager(HttpServletRequest req, HitListManager mgr) {
		// Writes under the same key getHitListManager reads, which makes the manager available to
		// later requests in this session.
		req.getSession().setAttribute(HitListMgrSessionName, mgr);
	}
	
	public void passObjects(HttpServletRequest req, ViewAttributes va, ViewHelper helper) {
		req.setAttribute("viewAttributes", va);
		req.setAttribute("viewHelper", helper);
        // getSession(false) does not create a session; without one the helper is published only on
        // the request.
        HttpSession session = req.getSession(false);
        if (session != null) {
            session.setAttribute("ViewHelper", helper);
        }
	}

	/**
	 * Same pattern as passObjects, but the helper goes under "detailViewHelper" in both the
	 * request and the session.
	 */
	public void passObjectsBasketView(HttpServletRequest req, ViewAttributes va, ViewHelper helper) {
		req.setAttribute("viewAttributes", va);
		req.setAttribute("detailViewHelper", helper);
        HttpSession session = req.getSession(false);
        if (session != null) {
            session.setAttribute("detailViewHelper", helper);
        }
	}
	
	public void updateSelections(ViewAttributes va, HitListManager mgr) {
		// set selected statuses
		int curPage = mgr.getCurPage();
		// The selected indexes from the request are applied only to the manager's current page;
		// other pages keep their selection.
		int[] sels = va.getSelected();
		mgr.setPageSelected(curPage, sels);
	}

	/**
	 * Entry point when only the request is at hand; it throws RecoverableException if the manager
	 * is not in the session.
	 */
	public static ViewSnapshot saveViewSnapshot(HttpServletRequest _req, Session _session) throws ServletException, TeamsException {
	    HitListManager xhitListManager =  getHitListManager(_req);
	    return saveViewSnapshot (_req, _session, xhitListManager);
	}
	
	public static ViewSnapshot saveViewSnapshot(HttpServletRequest req, Session session, HitListManager hitListManager) {
		// Attributes come from the raw, XSS-cleaned request parameters, not from the servlet's
		// parameter view.
		ViewAttributes xva = packAttributes(req);
		return ViewAction.saveViewSnapshot(req.getSession(), session, hitListManager, xva);
	}

    /**
     * Each call stores the snapshot under the fixed key "last_view_page_status", so a new save
     * overwrites the previous one for that key.
     */
    public static ViewSnapshot saveViewSnapshot(HttpSession httpSession, Session session, HitListManager hitListManager, ViewAttributes va){
		ViewSnapshot xpageAboutToShow = new ViewSnapshot("last_view_page_status", va, hitListManager);
		log.debug("VIEWACTION.saveViewSnapshot...");
		// External page and subtitle are copied from the HTTP session as they stand at call time,
		// so callers that change those attributes afterwards are not reflected here.
		xpageAboutToShow.setExternalPage( (String) httpSession.getAttribute("external_page"));
		xpageAboutToShow.setSubtitle( (String) httpSession.getAttribute("subtitle"));
		Common.getViewSnapshotsManager(httpSession).addSnapshot(xpageAboutToShow);
		session.getReturnToURLAndClearIt(); // This was an initial snapshot, so any returnToURL is cleared and the stored snapshot is used.
		return xpageAboutToShow;
	}
	/**
	 * Returns whatever the snapshots manager holds under the shared key; null is possible when no
	 * snapshot was saved, which autoUnselect checks for.
	 */
	public static ViewSnapshot getLastViewedPageSnapshot(HttpSession session) {
		log.debug("ViewAction.getLastViewedPageSnapshot()");
	    return Common.getViewSnapshotsManager(session).getSnapshot("last_view_page_status");
	}
	
	public static final String UNDELETE_URL = "/Delete.do?action=4"; 
	/**
	 * The request parameter takes priority over the request attribute, and the comparison ignores
	 * case; with neither set, the action is not an undelete.
	 */
	public static boolean isActionUndelete(HttpServletRequest req) {
		String forwardURL = req.getParameter("multiAssetsForwardURL");
		if (forwardURL == null)
			forwardURL = (String) req.getAttribute("multiAssetsForwardURL");

		if (forwardURL == null)
			return false;

		return forwardURL.equalsIgnoreCase(UNDELETE_URL);
	}
	

	/**
	 * Any failure while reading the manager or its selection becomes UnavailableException, so the
	 * original cause is not passed on.
	 */
	public static String[] getSelectedAssets(HttpServletRequest req) throws ServletException, TeamsException, UnavailableException {

		UoiMetaFields[] uois = null;
		try {
			HitListManager mgr = getHitListManager(req);
			uois = mgr.getSelectedWithMeta(null);
		} catch (Exception e) {
			throw new UnavailableException("HitListManager not available.");
		}

		// A null selection from the manager is passed through as null.
		if (uois == null)
			return null;

		String[] ids = null;

		// must call this with the "undelete" action
		if (isActionUndelete(req)) {
			// For undelete, every selected id is kept, deleted ones included, since those are what
			// undelete works on.
			ids = new String[uois.length];
			for (int i=0; i<uois.length; i++)
				ids[i] = uois[i].getCommonFields().getUoiId();
		} else {
			ArrayList idvec = new ArrayList();
			for (int i=0; i<uois.length; i++)
				if (!uois[i].isNotAvailable() && !uois[i].isDeleted())
					idvec.add(uois[i].getCommonFields().getUoiId());

			// With nothing left after filtering, the result stays null rather than an empty array;
			// for example, two selected items that are both deleted give null.
			if (idvec.size()>0)
				ids = (String[]) idvec.toArray(new String[idvec.size()]);
		}

		return ids;
	}
	
	
    /**
     * Returns the selected UOI's of the hit list manager, wrapped as the single
     * element of a List. Unavailable and deleted UOI's are left out unless the
     * action is "undelete".
     * @param req HttpServletRequest passed into doPost
     * @return A List holding one List of the selected UOI's, or null if nothing is selected.
     * @throws ServletException
     * @throws TeamsException
     * @throws UnavailableException
     */
    protected List getFilteredAssets(HttpServletRequest req) 
    throws ServletException, TeamsException, UnavailableException {

        UoiMetaFields[] selectedUois = null;
        try {
            HitListManager mgr = getHitListManager(req);
            selectedUois = mgr.getSelectedWithMeta(null);
        } catch (Exception e) {
            throw new UnavailableException("HitListManager not available.");
        }

        if (selectedUois == null)
            return null;

        // Both branches wrap the chosen items as the single element of an outer list; the outer
        // list is null only when the manager returned no selection.
        List filteredUois = null;

        // must call this with the "undelete" action
        if (isActionUndelete(req)) {
            ArrayList uoiVecForDeleted = new ArrayList();
            for (int i=0; i<selectedUois.length; i++)
                uoiVecForDeleted.add(selectedUois[i]);
            
            filteredUois = new ArrayList();
            filteredUois.add(uoiVecForDeleted);
            
        } else {
            ArrayList uoiVec = new ArrayList();
            for (int i=0; i<selectedUois.length; i++)
                if (!selectedUois[i].isNotAvailable() && !selectedUois[i].isDeleted())
                    uoiVec.add(selectedUois[i]);

            filteredUois = new ArrayList();
            filteredUois.add(uoiVec);

        }

        return filteredUois;
    }
    
    
	/**
	 * Follows the same steps as getSelectedAssets: null when nothing is selected or nothing passes
	 * the filter, every id when the action is undelete.
	 */
	public static String[] getSelectedAssetsNotPurged(HttpServletRequest req) throws ServletException, TeamsException, UnavailableException {

		UoiMetaFields[] uois = null;
		try {
			HitListManager mgr = getHitListManager(req);
			uois = mgr.getSelectedWithMeta(null);
		} catch (Exception e) {
			throw new UnavailableException("HitListManager not available.");
		}

		if (uois == null)
			return null;

		String[] ids = null;
		
		// must call this with the "undelete" action
		if (isActionUndelete(req)) {
			ids = new String[uois.length];
			for (int i=0; i<uois.length; i++)
				ids[i] = uois[i].getCommonFields().getUoiId();
		} else {
			ArrayList idvec = new ArrayList();
			for (int i=0; i<uois.length; i++)
				if (!uois[i].isNotAvailable() && !uois[i].isDeleted())
					idvec.add(uois[i].getCommonFields().getUoiId());

			if (idvec.size()>0)
				ids = (String[]) idvec.toArray(new String[idvec.size()]);
		}

		return ids;
	}

	/**
	 * Filters the result of getSelectedUois by model id and returns an empty array, never null,
	 * when nothing matches.
	 */
	public static String[] getSelectedAssetsForModel(HttpServletRequest req, int p_i_modelId) throws ServletException, TeamsException {
		ArrayList l_v_assetIds = new ArrayList();
		UoiMetaFields[] l_metaFields = getSelectedUois(req);
		if (l_metaFields != null) {
			for (int x=0; x < l_metaFields.length; x++) {
				// Model ids are compared as ints, so only exact matches against p_i_modelId are
				// kept.
				if (l_metaFields[x].getCommonFields().getModelId() == p_i_modelId) {
					l_v_assetIds.add(l_metaFields[x].getCommonFields().getUoiId());
				}
			}
		}
		return (String[]) l_v_assetIds.toArray(new String[l_v_assetIds.size()]);
	}

	
	public static String[] getSelectedAssetsForModelNotPurged(HttpServletRequest req, int p_i_modelId) throws ServletException, TeamsException {
        // Reads the list that validatePermissionsForMultAssets stores on the request; if that step
        // has not run, the attribute is absent and the method returns null.
        List uoiVec = (List) req.getAttribute("multiValidatedAssets");
        ArrayList uoiIdList = null; 
        
        if (uoiVec != null && uoiVec.size() > 0) {
            uoiIdList = new ArrayList(uoiVec.size());
            
            for (int i = 0; i < uoiVec.size(); i++) {
                // An asset is kept only if it has the given model id and the metadata edit
                // permission passes for it.
                if (((UoiMetaFields)uoiVec.get(i)).getCommonFields().getModelId() == p_i_modelId &&
                    WebAccessController.hasAccess("text.securityPolicy.permission.MetaDataEditPermission",
                        (UoiMetaFields)uoiVec.get(i))){
                    uoiIdList.add(((UoiMetaFields)uoiVec.get(i)).getCommonFields().getUoiId());
                }
            }
            
            uoiIdList.trimToSize();
        } 

        String[] uoiIds = null;
        // Unlike getSelectedAssetsForModel, no match here yields null rather than an empty array.
        if (uoiIdList != null && uoiIdList.size() > 0) {
            uoiIds = new String[uoiIdList.size()];
            uoiIds = (String[])uoiIdList.toArray(uoiIds);
        }
        return uoiIds;
    }

	/**
	 * Returns the manager's selection unchanged for undelete; otherwise only available, undeleted
	 * items, or null when none remain.
	 */
	public static UoiMetaFields[] getSelectedUoisNotPurged(HttpServletRequest req) throws ServletException, TeamsException {
		HitListManager mgr = getHitListManager(req);
		UoiMetaFields[] uois = mgr.getSelectedWithMeta(null);
	
		// must call this with the "undelete" action
		if (isActionUndelete(req)) {
			return uois; 
		} else {
			ArrayList idvec = new ArrayList();
			for (int i=0; i<uois.length; i++)
				if (!uois[i].isNotAvailable() && !uois[i].isDeleted())
					idvec.add(uois[i]);
	
			UoiMetaFields[] undeletedUois = null;
			if (idvec.size()>0)
				undeletedUois = (UoiMetaFields[]) idvec.toArray(new UoiMetaFields[idvec.size()]);

			return undeletedUois;
		}
	}
	
	/**
	 * Same filtering as getSelectedUoisNotPurged; getSelectedAssetsForModel relies on it.
	 */
	public static UoiMetaFields[] getSelectedUois(HttpServletRequest req) throws ServletException, TeamsException {
		HitListManager mgr = getHitListManager(req);
		UoiMetaFields[] uois = mgr.getSelectedWithMeta(null);

		// must call this with the "undelete" action
		if (isActionUndelete(req)) {
			return uois; 
		} else {
			ArrayList idvec = new ArrayList();
			for (int i=0; i<uois.length; i++)
				if (!uois[i].isNotAvailable() && !uois[i].isDeleted())
					idvec.add(uois[i]);

			UoiMetaFields[] undeletedUois = null;
			if (idvec.size()>0)
				undeletedUois = (UoiMetaFields[]) idvec.toArray(new UoiMetaFields[idvec.size()]);

			return undeletedUois;
		}
	}

    
    /**
     * There is a preference that automatically unselects all 
     * the assets in the view. This method will retrieve that configuration.
     * @param session
     */
    public static boolean wantAutoUnselect (Session session){
        // Defaults to false: a failed preference lookup or a missing value both leave
        // auto-unselect off.
        boolean autoUnselect = false;
        String value = null;
        PersonalGetter pg = null;
        try
        {
            pg = session.getPersonalGetter("core");
        }
        catch (TeamsException te)
        {
            // The TeamsException is logged and swallowed, so pg stays null and the value lookup is
            // skipped.
            log.error("Exception Caught:: Cannot retrieve core preferences.");
        }
        
        if (pg != null)
        {
            value = pg.getResource("auto_clear_selection");
        }
        if (value != null)
        {
            // Boolean parsing gives true only for "true" in any letter case; any other text, such
            // as "yes" or "1", yields false.
            autoUnselect = new Boolean(value).booleanValue();
        }
        else            
        {
            log.debug("Cannot retrieve value for view auto unselect.");
        }
        
        return autoUnselect;
    }
    
    
    /**
     * when auto unselect is enabled deselect
     * the assets and reset user selection in the last view page.
     * @param req
     * @param session
     */
    public static void autoUnselect(HttpServletRequest req, Session session){
        // This will not throw an exception; otherwise we would need to protect this call.
        boolean autoUnselect = ViewAction.wantAutoUnselect(session);
        // When enabled, clears both the stored selection in the last snapshot and the live
        // selection on the manager.
        if (autoUnselect){
            ViewAttributes va = null;
            ViewSnapshot xlastPageSnap = getLastViewedPageSnapshot(req.getSession());
            if (xlastPageSnap!=null) {
                va = xlastPageSnap.getViewAttributes();  
                // The snapshot's attributes object is changed in place, so the cleared selection
                // is seen by whoever reads the snapshot later.
                va.setSelected(null);
            }
            //unselect current page assets
            HitListManager mgr = getHitListManager(req);
            mgr.setSelected(false);
        }
    }
    
    /**
     * Verifies if the action performed is a multi-asset action.
     * @param req
     * @return true/false 
     */
    public static boolean isMultiAssetAction(HttpServletRequest req){    
        String isMultiAssetActionStr = null;
        
        // A null request is treated as not being a multi-asset action instead of failing.
        if(req == null)
        {
            return false;
        }

        /* Get String as a Parameter */
        isMultiAssetActionStr = req.getParameter(PARAM_MULTI_ASSET_ACTION);
        // An empty parameter counts as absent, so the request attribute is consulted in that case
        // too.
        if(isMultiAssetActionStr == null || isMultiAssetActionStr.equals("")){
            isMultiAssetActionStr = (String) req.getAttribute(PARAM_MULTI_ASSET_ACTION);
        }
        
        // Parsing ignores case, so "TRUE" is true and any text other than "true" is false.
        return isMultiAssetActionStr != null? Boolean.valueOf(isMultiAssetActionStr).booleanValue() : false;
    }
    
    /**
     * This is a place to hold constants and it is easy for other classes to get to.
     */
    public static final String PARAM_MULTI_ASSET_ACTION = "multiAssetAction";
    
    /**
     * Method that accesses the request and validates the permissions for the current user
     * for all the assets that have been marked as requiring permissions validation.  It 
     * stores the validated assets back into the same request for further processing.  
     * 
     * @param request         Takes the request object passed to doPost().
     * @param currentAction   String representing the current action to be used in error messages
     * 
     * @return null if no validation was required (ie. non-view page) or if all of the
     *         selected assets passed permissions validation; otherwise a HashMap holding
     *         the message under the key "errMsg" and its arguments under "msgArgs".
     */
    public static HashMap validatePermissionsForMultAssets(HttpServletRequest request, String currentAction){
        ArrayList msgArgs = null;
        HashMap results = null;
        StringBuffer debugMsg = null;
           
        // The check below runs when type is missing or empty, or when "view" occurs after the
        // first character, e.g. "list_view"; a type equal to "view" has it at index 0 and is
        // skipped.
        String type = request.getParameter("type");  
        
        
        if (type == null || type.length() < 1 || type.lastIndexOf("view") > 0)
        {
            // The permission name is taken from the request and checked against each asset in
            // turn.
            String assetPerm = (String)request.getAttribute("actionPermission");    

            //get assets from request, should be an arrayList of UoiMetaFields
            List selectedAssets = (List)request.getAttribute("multiValidatedAssets");
            // The request attribute takes priority; the session copy is used only when the request
            // has none.
            if(selectedAssets == null){
                selectedAssets = (List)request.getSession().getAttribute("multiValidatedAssets");
            }
            List validatedAssets = new ArrayList();
            
            // With a null list there are no results, so the method returns null; the error is set
            // on the request instead.
            if(selectedAssets != null){
                if(selectedAssets.size() != 0){
                    for(int i=0; i<selectedAssets.size(); i++){
                        if(WebAccessController.hasAccess(assetPerm, (UoiMetaFields)selectedAssets.get(i))){
                            validatedAssets.add(selectedAssets.get(i));
                        }
                    }
                }
                
                debugMsg = new StringBuffer("validated permissions for ");
                debugMsg.append(validatedAssets.size());
                debugMsg.append(" of ");
                debugMsg.append(selectedAssets.size());
                debugMsg.append(" assets");
                log.debug(debugMsg.toString());
                
                // No permitted assets produce one argument set: for action "Delete" with 4
                // selected, msgArgs is ["Delete", "4"].
                if(validatedAssets.size() == 0){
                    results = new HashMap();            
                    // user has no permissions for any of the assets
                    results.put("errMsg", "You are not permitted to perform {0} on any of the {1} assets you selected.");

                    msgArgs = new ArrayList(2);
                    msgArgs.add(0, currentAction);
                    msgArgs.add(1, Integer.toString(selectedAssets.size()));
                    results.put("msgArgs", msgArgs);
                    
                }else if(validatedAssets.size() != selectedAssets.size()){
                    results = new HashMap();        
                    // user has no permissions for some of the assets
                    results.put("errMsg", "You are only permitted to perform {0} on {1} of the {2} assets you selected.");

                    msgArgs = new ArrayList(3);
                    msgArgs.add(0, currentAction);
                    msgArgs.add(1, Integer.toString(validatedAssets.size()));
                    msgArgs.add(2, Integer.toString(selectedAssets.size()));
                    results.put("msgArgs", msgArgs);
                }
                
            }else{
                log.warn("expected assets in the request, not found, maybe multi-asset processing was skipped");
                request.setAttribute("errMsg", "Eldanex could not find the selected assets as expected.");
            }   
        //add the validated assets to the request
        request.setAttribute("multiValidatedAssets", validatedAssets);
        }
        return results;
    }
    

    


}
