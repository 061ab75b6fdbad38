package com.privoza.servlet.view;

import com.eldanex.common.exception.NonRecoverableException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.AccessControlDescriptor;
import com.eldanex.video.VideoTimecodeUtil;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.DoRedirectException;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.tabs.TabCollection;
import com.privoza.servlet.edit.OpenEditWindowAction;
import com.privoza.servlet.imprt.ImportConstants;
import com.privoza.servlet.security.PolicyUtil;
import com.privoza.servlet.view.model.StoryBoardHandler;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.uoi.engine.CategoryData;
import ttsg_teams.uoi.engine.MasterFields;
import ttsg_teams.uoi.engine.NodeData;
import ttsg_teams.uoi.engine.UoiMetaCommonFields;
import ttsg_teams.uoi.engine.UoiMetadata;
import ttsg_teams.uoi.engine.VideoFields;

/**
 * Opens the clip properties tab for a new clip cut from a parent video, and hands off to the
 * shared clip tab container instead of the generic edit page.
 */
class OpenClipEditWindowAction  extends OpenEditWindowAction
{
    private static final Log log = LogFactory.getLog(OpenClipEditWindowAction.class);

    public OpenClipEditWindowAction()
    {
    }

    /**
     * Always returns null, so this action puts no validation errors on the request.
     */
    public HashMap validate(HttpServletRequest req, Session session)
    {
        // no validation is done for this call
        HashMap validationInfo = null;
        return validationInfo;
    }

    protected void performExecute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session)
        throws IOException, ServletException, NonRecoverableException, DoRedirectException
    {
        // Init the security tab if needed
        ClipSaveUtil.getClipSaveUtilInstance().initSecTabIfNeeded(servlet, req, res, session, null);

        // Check if there exists any policy permission problem.
        if (PolicyUtil.hasPolicyPermissionProblems(req))
        {
            // Policy problems send the user to the shared import/clip policy error page and stop
            // the edit window from opening.
            throw new DoRedirectException(ImportConstants.IMPORT_AND_CLIP_CREATION_POLICY_ERROR_URL);
        }

        // Runs only after the security tab is set up and the policy check passes, so the base edit
        // flow never starts with policy problems on the request.
        super.performExecute(servlet, req, res, session);
    }

    /**
     * Get the UOI meta data for the asset
     * also make sure that 'out time is greater than in time'.
     */
    protected UoiMetadata[] getUoiMetadata(TeamsServlet servlet, Session session, HttpServletRequest req, String uoiId, boolean needLock)
    {

        String start   = req.getParameter("stime");
        String end     = req.getParameter("etime");
        String ref     = req.getParameter("vref");
        String model   = req.getParameter("modelId");

        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        start = cleaner.clean(start);
        end   = cleaner.clean(end);
        ref   = cleaner.clean(ref);
        model = cleaner.clean(model);

        // Defaults to model 1 when modelId is missing or not a number.
        int modelId = 1;
        try
        {
            modelId = Integer.parseInt(model);
        }
        catch (NumberFormatException nfe)
        {
            // do nothing
        }

        //Verify that the out time is greater than the in time.
        StoryBoardHandler mgr = (StoryBoardHandler)req.getSession().getAttribute("storyboardhdlr");

        //Calculate times in milliseconds for verification
        float framerate = mgr.getFramerate();
        // Both timecodes are converted with the storyboard's frame rate, so they are only
        // comparable when stored under the same rate; a missing "storyboardhdlr" session attribute
        // makes this fail before any check.
        long startInSec = VideoTimecodeUtil. convertSmpteToMsec(start, framerate);
        long endInSec = VideoTimecodeUtil. convertSmpteToMsec(end, framerate);

        //throw an exception if out time is less then or eaual to in Time
        if (endInSec <= startInSec)
           throw new  RecoverableException ("Out time must be greater than In time.");

        // get the mins and maxes
        long l_parentStart = mgr.getParentStartTime();
        // Times outside the parent's range are clamped to its bounds, but only after the in/out
        // order check, so a clip lying wholly outside the parent still passes that check.
        long l_parentEnd   = mgr.getParentEndTime();

        // need to check if our start and end are outside of the min and max
        // if so, set the video that will display to the min/max.
        // A clamped time is turned back into the timecode that the metadata below carries.
        if (startInSec < l_parentStart)
        {
            startInSec = l_parentStart;
            start = VideoTimecodeUtil.convertMsecWithOffsetToSmpte(startInSec, 0, framerate);
        }

        if (endInSec > l_parentEnd)
        {
            endInSec = l_parentEnd;
            end = VideoTimecodeUtil.convertMsecWithOffsetToSmpte(endInSec, 0, framerate);
        }

        log.debug("ClipEdit-stime= " + start);
        log.debug("ClipEdit-etime= " + end);

        // Defaults to video reference 0 when vref is missing or not a number.
        int vref = 0;
        try
        {
            vref = Integer.parseInt(ref);
        }
        catch (NumberFormatException ne)
        {
            // keep the default reference
        }
        // The metadata holds only the model, the type "VIDEO" and the video fields; the asset id
        // and name are left empty because the clip does not exist yet.
        UoiMetaCommonFields commonFlds = new UoiMetaCommonFields("", "", "1", modelId,
            "", "VIDEO", "", "", 1, "", "", "", new byte[]{}, "", (AccessControlDescriptor) null, "", "", "", "", new VideoFields(vref, start, end), new MasterFields("", "", 0L, ""));
        NodeData[] ndata = new NodeData[0];
        CategoryData[] cdata = new CategoryData[0];


        UoiMetadata[] uoiMd = {new UoiMetadata(commonFlds, cdata, ndata)};

        return uoiMd;
    }



    /**
     * Forward to the clip tab container jsp
     */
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
        // Forwards to the clip properties page under the view JSP folder.
        return Common.getInstance().getJspPath() + Common.VIEW_JSP + "/clip_properties.jsp";
    }
}
