/*
 * Lets the user set security policies for a new clip by reusing the policy-editing flow. It swaps
 * that flow's tab setup, tab permission check, security-tab initialisation and forward for
 * ClipSaveUtil versions, so the page appears inside the clip tab container with clip_security.jsp
 * as its tab. Editing is further limited by two session restrictions checked in canEdit.
 */
package com.privoza.servlet.view;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.DoRedirectException;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.tabs.TabCollection;
import com.privoza.servlet.edit.EditPoliciesAction;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This class handles the security policies of a new clip
 */
public class OpenClipSecurityWindowAction extends EditPoliciesAction
{
   /**
    * Check if this user is allowed to change the security policies
    */
   protected boolean canEdit(Session session, HttpServletRequest req)
   {
       // Editing needs both rights: it is allowed only when neither EDIT_POLICY_MEMBERSHIP nor
       // CLIP_SAVE is restricted, and either restriction alone blocks it. The non-short-circuit &=
       // means both restriction checks always run.
       boolean canEdit = (!Common.isRestricted(session, "EDIT_POLICY_MEMBERSHIP"));
       canEdit &= (!Common.isRestricted(session, "CLIP_SAVE"));

       return canEdit;
   }


    /**
     * Security-tab setup goes to the shared ClipSaveUtil instance, passing the asset id through
     * unchanged.
     */
    protected void initSecTabIfNeeded(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session, String assetId)
          throws IOException, ServletException,DoRedirectException
    {
        ClipSaveUtil.getClipSaveUtilInstance().initSecTabIfNeeded(servlet, req, res, session, assetId);
    }


    protected void forwardToJsp(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res)
          throws ServletException, IOException
    {
        ClipSaveUtil.forwardToClipTabContainerJsp(servlet, req, res);
    }

    protected TabCollection setupTabs(HttpSession session)
    {
        return ClipSaveUtil.setupTabs();
    }


    protected void checkTabPermissions(TabCollection tabs, Session session, HttpServletRequest req)
    {
        ClipSaveUtil.checkTabPermissions(tabs, session, req);       
    }

    public String getTabJSPName()
    {
        return Common.getInstance().getJspPath()+Common.VIEW_JSP+"/clip_security.jsp";
    }
}
