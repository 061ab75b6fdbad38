/*
 * Applies or removes one chosen security policy on a set of assets kept in the HTTP session.
 * execute checks the EDIT_POLICY_MEMBERSHIP restriction, turns the session's ATTR_ASSETS_LIST
 * metadata into asset identifiers, passes them to submit, and then hands back to the view. submit
 * finds the policy through the ChoosePolicy index into the session's Policy_Info_List. It locks
 * the assets, applies or removes the policy on the ones that locked, and unlocks them in finally.
 * The result text and its arguments go into the request attributes view_infoMsg, view_errMsg and
 * msgArgs for the view to fill in.
 */
package com.privoza.servlet.security;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.BulkAssetResult;
import com.eldanex.asset.security.services.AssetSecurityServices;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecurityPolicy;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.uoi.engine.UoiMetaFields;

/**
* Process the submission of either apply or remove policy from asset(s).
*
*/
public class SubmitApplyRemoveSecurityPolicyAction implements TeamsAction
{
	/** log for this action */
	private static final Log log = LogFactory.getLog(SubmitApplyRemoveSecurityPolicyAction.class);


	@Override
	public void execute(TeamsServlet xservlet, HttpServletRequest xreq, HttpServletResponse xres, Session xsession)
		throws IOException, ServletException
	{
        //check permission
        if (Common.isRestricted(xsession, "EDIT_POLICY_MEMBERSHIP"))
        {
            throw new RecoverableException("Permission to edit policy membership is restricted.");
        }
        //get asset ID(s) for processing
        UoiMetaFields[] xassetsMetaList = (UoiMetaFields[])xreq.getSession().getAttribute("ATTR_ASSETS_LIST");
        // ATTR_ASSETS_LIST must already be in the HTTP session; one identifier is built for each
        // entry, in the same order, so the counts in submit match the selection.
        AssetIdentifier[] xassetIds = new AssetIdentifier[xassetsMetaList.length];
        for (int i=0;i<xassetIds.length;i++) {
            String xuoiIdStr = xassetsMetaList[i].getCommonFields().getUoiId();        	
        	xassetIds[i] = new AssetIdentifier(xuoiIdStr);
        }
        
        //process
        submit(xreq, xsession, xassetIds);
        
        //redirect to view grid
        PolicyUtil.backToView(xservlet, xreq, xres);
        
    } //end of execute


    /** 
     * This method applies/removes the selected policy to/from the asset(s).
     * <b>TODO:</b>
     * <li>refactor the apply/remove handling to a helper method.</li>
     */
    private void submit(HttpServletRequest xreq, Session xsession, AssetIdentifier[] xassetIds)
	{
        //retrieve operation: apply or remove
        String xapplyRemoveStr = xreq.getParameter("ApplyOrRemove");
        // Any ApplyOrRemove value other than exactly "Apply" is treated as a remove.
        boolean xisApply = false;
        if (xapplyRemoveStr.equals("Apply")) { 
        	xisApply = true;
        }
        
        //retrieve selected policy
        TeamsNumberIdentifier[] xpolicyIds = new TeamsNumberIdentifier[1];
        // ChoosePolicy is a position in the Policy_Info_List array stored in the session, so the
        // page and the session list must agree on order; only the one policy at that position is
        // processed.
        int xpolicyIndex = new Integer(xreq.getParameter("ChoosePolicy")).intValue();
        SecurityPolicy[] xpolicylist = (SecurityPolicy[])xreq.getSession().getAttribute("Policy_Info_List");
        SecurityPolicy xpolicy = xpolicylist[xpolicyIndex];
        xpolicyIds[0] = xpolicy.getId(); 

        //setup session
        SecuritySession xsecSession = new SecuritySession(xsession.getTSecCtx());

        boolean xisPartialSuccess = false;
        // Stays empty until locking succeeds, so finally unlocks nothing if locking throws or
        // every lock fails.
        AssetIdentifier[] xlockedIds = new AssetIdentifier[0];

        try
        {

            //locking handling:
            //1. lock, regardless of empty assets
            //2. if all locks failed, throw message
            //3. if some locks failed, partial success
            //4. apply to lock list

            BulkAssetResult xlockResult = AssetServices.getInstance().lockAssets(xassetIds, xsecSession);
            List xfailedList = xlockResult.getListOfFailedAssetId();

            if (xfailedList != null && xfailedList.size() > 0) {
                // Every asset failed to lock, so throwing sends control to the catch, which
                // reports "Failure" while xlockedIds is still empty.
                if (xfailedList.size() >= xassetIds.length) {
                    throw new BaseTeamsException("message.error.security.securitypolicy.save", "SubmitApplyRemoveSecurityPolicyAction:All locks failed");
                } else {
                    xisPartialSuccess = true;

                    // Only the assets that locked get the policy change and the later unlock.
                    List xlockedList = xlockResult.getListOfSuccessfulAssetId();
                    xlockedIds = (AssetIdentifier[])xlockedList.toArray(xlockedIds);

                    //set view msg
                    ArrayList xmsgArgs = new ArrayList(4); //named params
                    // Worked example: 5 selected assets with 2 failed locks give 3, and the
                    // message reads that the policy was applied to 3 of the 5 asset(s).
                    int xsuccessCount = xassetIds.length-xfailedList.size();
                    String xpartMsg = null;
                    if (xisApply) {
                        xpartMsg = "applied to";
                    } else {
                        xpartMsg = "removed from";
                    }
                    xmsgArgs.add(0,"\""+xpolicy.getName()+"\""); //quote for name
                    xmsgArgs.add(1,xpartMsg);
                    xmsgArgs.add(2,new Integer(xsuccessCount).toString());
                    xmsgArgs.add(3,new Integer(xassetIds.length).toString());
                    // This is set before the assign or unassign call; if that call then throws,
                    // the catch clears it and finally replaces the arguments.
                    xreq.setAttribute("view_infoMsg", "Security policy {0} was {1} {2} of the {3} asset(s).");
                    xreq.setAttribute("msgArgs", xmsgArgs);
                }
            } else {
                // With no failures, or a null failure list, all selected assets are treated as
                // locked.
                xlockedIds = xassetIds;
            }

            if (xisApply)
            {
AssetSecurityServices.getInstance().assignSecurityPoliciesToAssets(xlockedIds, xpolicyIds, false, xsecSession);
            }
            else
            {
                AssetSecurityServices.getInstance().unassignSecurityPoliciesFromAssets(xlockedIds, xpolicyIds, xsecSession);
            }

            //set view msg
            if (!xisPartialSuccess) {
                // Uses {2} for both counts because on full success the changed and selected counts
                // are equal; the arguments come from finally.
                xreq.setAttribute("view_infoMsg", "Success: {0} was {1} {2} of {2} selected asset(s).");
            }

        }
        catch(BaseTeamsException xe)
        {
            // Reset so that finally writes the three-argument list the failure message expects,
            // even after a partial lock success.
            xisPartialSuccess = false;
            log.error("BaseTeamsException check server log. " + xe.getLocalizedMessage());

            //set view msg
			xreq.setAttribute("view_infoMsg","");
            xreq.setAttribute("view_errMsg", "Failure: {0} was {1} none of the {2} selected assets.");
        }
        finally
        {
            //unlock if need be
            if (xlockedIds != null && xlockedIds.length > 0) {
                // A failed unlock is only logged, so the result message set above still stands.
                try {
                    AssetServices.getInstance().unlockAssets(xlockedIds, xsecSession);
                } catch (BaseTeamsException xe) {
                            log.error("SubmitApplyRemoveSecurityPolicy: Problem unlocking assets:" 
                                + xe.getMessage() + ":" + xe.getStackTrace());
                }
            }

            //set view msg
            if (!xisPartialSuccess) {
                // Skipped on partial success so the four-argument list built in the partial branch
                // is kept.
                ArrayList xmsgArgs = new ArrayList(); //named params
                xmsgArgs.add(0,"\""+xpolicy.getName()+"\""); //quote for name
                if (xisApply) {
                    xmsgArgs.add(1,"applied to");
                } else {
                    xmsgArgs.add(1,"removed from");
                }
                xmsgArgs.add(2,new Integer(xassetIds.length).toString()); //success+fail=all
                xreq.setAttribute("msgArgs", xmsgArgs);
            }
		} //end of finally
	} //end of submit
} //end of class SubmitApplyRemoveSecurityPolicyAction
