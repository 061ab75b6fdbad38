/*
 * Shows the transient assets of one collection. The "collectionId" request parameter is parsed as
 * a number and passed to ViewFramework.setupViewForTransientAssets, whose forward is returned
 * unchanged.
 */
package com.eldanex.web.asset.action;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.view.ViewFramework;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayTransientAssetsAction extends BaseAbstractAction
{
    private static final Log log = LogFactory.getLog(DisplayTransientAssetsAction.class);

    @Override
    public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        log.trace(">>DisplayTransientAssetsAction");
        String strCollectionId = request.getParameter("collectionId");
        Long collectionIdLong = null;
        try
        {
        	// new Long(String) throws NumberFormatException for null as well as for values like
        	// "abc" or "1.5", so a missing parameter also ends in the RecoverableException below.
        	collectionIdLong = new Long(strCollectionId);
        }
        catch (NumberFormatException e)
        {
            log.error("NumberFormatException:  collectionIdLong is invalid.");
            throw new RecoverableException("NumberFormatException:  collectionIdLong is invalid.");
        }

        // This is logged before setupViewForTransientAssets runs, so the exit trace appears even
        // when that call throws.
        log.trace("<<DisplayTransientAssetsAction");
        return ViewFramework.setupViewForTransientAssets(mapping, request, new TeamsNumberIdentifier(collectionIdLong), securitySession);
    }
}
