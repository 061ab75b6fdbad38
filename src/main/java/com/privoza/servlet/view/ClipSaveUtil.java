/*
 * Static helpers for the clip edit actions: builds the clip tab collection, forwards to the clip
 * tab container page and chooses security policies. setupTabs numbers its tabs according to the
 * vocabulary option, so the index for Security shifts when Categories is absent.
 * getSecurityPolicyInfoList reads a preferred policy from the user's import settings and passes
 * it, or null, to PolicyUtil.
 */
package com.privoza.servlet.view;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.tabs.TabCollection;
import com.privoza.servlet.edit.EditActionsUtil;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.security.PolicyMemberInfo;
import com.privoza.servlet.security.PolicyUtil;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ClipSaveUtil extends EditActionsUtil
{
    private static final Log log = LogFactory.getLog(ClipSaveUtil.class);
    private static ClipSaveUtil _clipSaveUtil;

    protected ClipSaveUtil()
    {
    }

    /**
     * Creates the instance on the first call and returns the same one on later calls.
     */
    public static ClipSaveUtil getClipSaveUtilInstance()
    {
        if(_clipSaveUtil == null)
        {
            _clipSaveUtil = new ClipSaveUtil();
        }
        return _clipSaveUtil;
    }

    /**
     * Resolved once when the class is initialized, from the JSP path settings in Common.
     */
    private static final String CLIP_TAB_CONTAINER_JSP = Common.getInstance().getJspPath() + Common.VIEW_JSP + "/clipTabContainer.jsp";

    protected static void forwardToClipTabContainerJsp(TeamsServlet servlet,
            HttpServletRequest req,
            HttpServletResponse res)
        throws ServletException, IOException
    {
        RequestDispatcher disp =  servlet.getServletContext().getRequestDispatcher(CLIP_TAB_CONTAINER_JSP);
        disp.forward(req, res);
    }

    /**
     * Get the TabCollection for the tabs on the JSP, with the
     * required functions set for each tab.
     * @return a TabCollection of initialized tabs
     */
    protected static TabCollection setupTabs()
    {
        TabCollection newTabs=null;
        // Only the exact string "Y" enables the Categories tab; equals is case-sensitive, so "y"
        // leaves it off.
        boolean supportVocab = Common.getInstance().getVocabOption().equals("Y");
        if(supportVocab)
        {
         newTabs = new TabCollection(new String[]
                    { "Properties", "Categories", "Security" },
                    new String[]
                    { "javascript:goClipPropTab()","javascript:goClipVocabTab()","javascript:goClipSecTab()" }, 50);
        }
        else
        {
         newTabs = new TabCollection(new String[]
                    { "Properties", "Security" },
                    new String[]
                    { "javascript:goClipPropTab()","javascript:goClipSecTab()" }, 50);
        }
        // Basic tab rfts
        String[] propEditRfts = {"IMPORT_DYNAMIC_METADATA"};
        // Tab 0 is Properties in both layouts, so its RFTs are set unconditionally.
        newTabs.setRFTs(0, propEditRfts);            
        // Starts at the Security index for the three-tab layout; with vocabulary on the tabs are 0
        // Properties, 1 Categories, 2 Security, and with it off the decrement below makes Security
        // index 1.
        int secTabOrder=2;
        // Vocab tab rfts
        if(supportVocab)
        {
            String[] vocabEditRfts = {"IMPORT_DYNAMIC_METADATA"};
            newTabs.setRFTs(1, vocabEditRfts);
        }
        else
          secTabOrder --;
        // Security tab rfts
        String[] secEditRfts = {"EDIT_POLICY_MEMBERSHIP"};
        // secTabOrder is 2 or 1 here, always the last tab in the chosen layout.
        newTabs.setRFTs(secTabOrder, secEditRfts);
        return newTabs;
    }
    
    /**
     * Empty body, so every tab built by setupTabs is left as it is.
     */
    protected static void checkTabPermissions(
            TabCollection tabs,
            Session session,
            HttpServletRequest req)
    {
    }

    @Override
    protected PolicyMemberInfo[] getSecurityPolicyInfoList(Session session, HttpServletRequest req, String assetId, SecuritySession sec)
    {
        TeamsNumberIdentifier preferredId=null;
        try
        {
            // Looks up the user's "import" settings and reads the default policy id from them.
            PersonalGetter xgetter = session.getPersonalGetter("import");
            String preferredIdStr = xgetter.getResource("z_import_default_security_policy");
            if(preferredIdStr!=null)
            {
                // The stored text must parse as a long: "42" yields an identifier for 42, while a
                // non-numeric value throws NumberFormatException and is handled by the catch
                // below.
                preferredId = new TeamsNumberIdentifier( new Long(preferredIdStr) );
            }
        }
        catch(Throwable t)
        {
            // Any failure, including a missing getter or a bad number, leaves preferredId null and
            // lets the method go on.
            log.warn("Problem determining the import default policy. Continuing");
        }

        // preferredId may be null here when no preference was set or it could not be read.
        PolicyMemberInfo[] infoList = PolicyUtil.getMemberEditableInfoList(session, req, preferredId);

        return infoList;
    }

}
