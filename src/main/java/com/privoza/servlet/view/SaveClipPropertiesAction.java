/*
 * Saves a new video clip cut from a parent asset. getUoiMetadata builds clip metadata from cleaned
 * request parameters, with the parent id in the uoi id field. saveBasicProperties checks that the
 * timecodes and the name are set and that at least one security policy is selected. It then
 * imports the clip through the import engine, moves the metadata onto the new clip's id, locks the
 * clip, runs the inherited save and unlocks it. A failure whose response is not yet sent is
 * forwarded to the clip edit window, or to the security page when no policy was chosen.
 */
package com.privoza.servlet.view;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.AccessControlDescriptor;
import com.eldanex.security.SecurityPolicy;
import com.eldanex.security.SecuritySession;
import com.eldanex.video.VideoClip;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.edit.SavePropertiesAction;
import com.privoza.servlet.security.PolicyMemberInfo;
import com.privoza.servlet.security.PolicyUtil;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.common.xdr.StatMsg;
import ttsg_teams.imprt.engine.ImportEngine;
import ttsg_teams.uoi.engine.CategoryData;
import ttsg_teams.uoi.engine.MasterFields;
import ttsg_teams.uoi.engine.NodeData;
import ttsg_teams.uoi.engine.UoiMetaCommonFields;
import ttsg_teams.uoi.engine.UoiMetadata;
import ttsg_teams.uoi.engine.VideoFields;

/**
 * This class handles saving a new video clip's properties
 */
public class SaveClipPropertiesAction extends SavePropertiesAction
{
    private static final Log log = LogFactory.getLog(SaveClipPropertiesAction.class);


    /**
     * Request attribute key; when it is set, forwardToJsp forwards to the URL it holds instead of
     * the clip edit window.
     */
    private static final String ATTR_SPECIAL_ERROR_PAGE = "ATTR_SPECIAL_ERROR_PAGE";
    /** The servlet path. */
    private static final String VIDEO_SERVLET_PATH = Common.getInstance().getServletPath() + "/" + Common.getInstance().getVideoServletName() + "?action=";
    /**
     * The action number is appended to the "?action=" prefix, so this URL ends in "?action=18".
     */
    private static final String SECURITY_POICY_URL = VIDEO_SERVLET_PATH + 18; // go back to clip security
    private static final String OPEN_CLIP_EDIT_WINDOW_URL = VIDEO_SERVLET_PATH + 3; // go back to clip edit window


    protected String getChildAction()
    {
        String l_s_actionName =  "clipEdit";
        return l_s_actionName;
    }


    /**
     * Get the UOI meta data for the asset
     */
    protected UoiMetadata[] getUoiMetadata(TeamsServlet servlet, Session session, HttpServletRequest req, String uoiId)
    {
        String start   = req.getParameter("stime");
        String end     = req.getParameter("etime");
        String ref     = req.getParameter("vref");
        String name  = req.getParameter("video_name");
        String model   = req.getParameter("modelId");
        // The uoi id passed in becomes the parent asset id in the metadata; saveBasicProperties
        // later builds the VideoClip from it.
        String parentAssetId  = uoiId;

        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        start  = cleaner.clean(start );
        end    = cleaner.clean(end   );
        ref    = cleaner.clean(ref   );
        name   = cleaner.clean(name  );
        model  = cleaner.clean(model );


        // modelId stays 1 whenever the cleaned value is not a decimal integer, e.g. "abc" gives 1,
        // and "7" gives 7.
        int modelId = 1;
        try
        {
            modelId = Integer.parseInt(model);
        }
        catch (NumberFormatException nfe)
        {
            // do nothing
        }

        // The cleaned clip name is exposed as a request attribute for whatever the request is
        // forwarded to.
        req.setAttribute("video_name", name);
        log.debug("SaveClipPropertiesAction:: start="+start+", end="+end+", video_ref="+ref+", name="+ name +", model="+model);
        
        // The video reference falls back to 0 in the same way when the parameter does not parse.
        int vref = 0;
        try
        {
            vref = Integer.parseInt(ref);
        }
        catch (NumberFormatException ne)
        {
            // keep the default reference
        }
        // The start and end timecodes go into VideoFields exactly as cleaned, with no range check
        // or clamping here.
        UoiMetaCommonFields commonFlds = new UoiMetaCommonFields(parentAssetId, "", "1", modelId, name, "VIDEO", "", "", 1, "", "", "", new byte[]{}, "", (AccessControlDescriptor) null, "", "", "", "", new VideoFields(vref, start, end),  new MasterFields("", "", 0L, ""));

        NodeData[] ndata = new NodeData[0];
        CategoryData[] cdata = new CategoryData[0];

        // Policies chosen in the request or session ride along with the metadata through the
        // four-argument constructor.
        TeamsNumberIdentifier[] policies = PolicyUtil.getPoliciesToBeAppended(req, session);
        UoiMetadata meta = new UoiMetadata(commonFlds, cdata, ndata, policies);

        meta.setStatMsg(new StatMsg(null, 0));

        return new UoiMetadata[] { meta };

    }



    /**
     * Import the video clip and then save its properties
     */
    protected SaveResult saveBasicProperties(TeamsServlet servlet, Session session, HttpServletRequest req, HttpServletResponse res, UoiMetadata newData, boolean duplicateTemplateCreation)
        throws ServletException, IOException
    {
        // The result starts as a success; the inherited save result replaces it after an import,
        // or it is marked failed below.
        SaveResult result = new SaveResult(true, null, false);
        UoiMetaCommonFields commonFlds = newData.getCommonFields();
        VideoFields vFlds = commonFlds.getVideoFields();
        String startsmpte = vFlds.getStart();
        String endsmpte = vFlds.getEnd();
        int video_ref = vFlds.getReference();
        String video_name = commonFlds.getAssetName();
        // The model id is read here before setModelId(1) overwrites it, so addModelField receives
        // the original request value.
        int modelId =  commonFlds.getModelId();
        AssetIdentifier clipAssetId=null;

        /*
             * For any reason if the video name or clip properties is getting null then it will not save
             * the video clip.
             */
        if ( !(startsmpte==null || startsmpte.equals("null") || startsmpte.equals("") ) &&
             !(endsmpte==null || endsmpte.equals("null") || endsmpte.equals("") ) &&
             !(video_name==null || video_name.equals("null") || video_name.equals("") )
             )
        {


            // if no security policy has been applied, go back to the security screen
            PolicyMemberInfo[] infoList = PolicyUtil.getInfoList(req.getSession(), "USER_SELECTIONS");
            // With no usable policy the result fails, and the special page is set to the security
            // URL, so showErrorOnClipWindow forwards there instead of to the edit window.
            if(PolicyUtil.noSecurityPolicyToApply(infoList) )
            {
                // set the request attribute to point the servlet to the correct destination
                req.setAttribute(ATTR_SPECIAL_ERROR_PAGE, SECURITY_POICY_URL);
                result.setSuccessful(false);
                result.setErrorText("Please select at least one valid security policy.");
                return showErrorOnClipWindow(servlet, session, req, res, result);
            }

            // the model id should not be 0. It needs to be 1
            commonFlds.setModelId(1);
            // This is the same object as newData, so the model id change above is seen by
            // everything that uses it later.
            UoiMetadata newData_ =  newData;

            // add model field to the new uoimetadata.
            addModelField(session, newData_, modelId,session.getSecuritySession());

            // Every selected entry contributes its SecurityPolicy, and the import applies the
            // whole list to the new clip.
            ArrayList<SecurityPolicy> secPolicyList = new ArrayList<SecurityPolicy>();
            SecurityPolicy policy = null;
            for(int i=0; i<infoList.length; i++)
            {
                //Get the list of SecurityPolicy objects
                policy = infoList[i].getPolicy();
                secPolicyList.add(policy);
            }

            ConnectionObj conObj = null;
            try
            {
                ConnectionMgr connMgr_ = servlet.connMgr_;
                // An import engine connection is taken for each save with the session's security
                // context; the finally block releases it with the session id.
                conObj = ConnectionMgr.getConnection("ttsg_teams.imprt.engine.ImportEngine", session.getTSecCtx());
                // commonFlds still holds the parent asset id here, so the clip is cut from the
                // parent between the two timecodes.
                VideoClip videoClip = new VideoClip(new AssetIdentifier(commonFlds.getUoiId()), startsmpte, endsmpte, video_name);
                videoClip.setVideoReference(video_ref);
                ImportEngine engine = (ImportEngine) conObj.getEngine();
                clipAssetId = engine.importVideoClip(videoClip,secPolicyList);
                // The uoi id must point at the new clip before the inherited save runs; otherwise
                // the properties would be written to the parent asset.
                newData_.getCommonFields().setUoiId(clipAssetId.asString());
                // The new clip stays locked during the inherited save; the finally block unlocks
                // it.
                lockAsset(clipAssetId,new SecuritySession(session.getTSecCtx()));
                // false is always passed as duplicateTemplateCreation, whatever this method
                // received.
                result = super.saveBasicProperties(servlet, session, req, res, newData_, false);
            }
            catch ( Exception exp )
            {
                // exception is thrown by super class.However, this (subclass) is not throwing
                // the BaseTeamsException so catching all possible exceptions here.
                log.error(exp.getMessage(), exp);
                // Any failure from the import, lock or save becomes a RecoverableException with
                // the same message; the finally block still runs.
                throw new RecoverableException(exp.getMessage());
            }
            finally {
                // The connection is released only if one was obtained.
                if ( conObj != null )
                    servlet.connMgr_.releaseConnection( conObj,session.getSessionId() );
                // The unlock runs whether the save succeeded or threw.
                unlockAsset(clipAssetId,new SecuritySession(session.getTSecCtx()));
            }
        }
        else
        {
            // Reached when the start, end or name is null, empty or the literal text "null"; e.g.
            // an empty name with valid timecodes ends here.
            log.error("Cannot save clip. start="+startsmpte+", end="+endsmpte+", video_ref="+video_ref+", name="+video_name+"model="+modelId);
            result.setSuccessful(false);
            result.setErrorText("Eldanex cannot save the video clip without the Video Clip Name field.");
        }
        // Both branches end here; a successful result passes through unchanged.
        return showErrorOnClipWindow(servlet, session, req, res, result);
    }

    /**
     * A failed save whose response is not sent yet shows its error on the clip window (or the page
     * ATTR_SPECIAL_ERROR_PAGE names), which the edit servlet's error page does not know.
     */
    private SaveResult showErrorOnClipWindow(TeamsServlet servlet, Session session, HttpServletRequest req, HttpServletResponse res, SaveResult result)
        throws ServletException, IOException
    {
        // Only a failure whose response is not yet sent is forwarded. Setting responseSent records
        // in the returned result that the forward already took place.
        if (!result.isSuccessful() && !result.isResponseSent())
        {
            req.setAttribute("errMsgs", result.getErrorText());
            forwardToJsp(servlet, req, res, session);
            result.setResponseSent(true);
        }
        return result;
    }

    /**
     * Return back to this AssetId's edit screen
     */
    protected void forwardToJsp(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session)
          throws ServletException, IOException
    {


        String errorPageUrl = null;

        // E.g. the no-policy branch sets the attribute, so the request goes to the action 18 URL;
        // any other failure goes to the action 3 edit window.
        Object specialErrPageObj = req.getAttribute(ATTR_SPECIAL_ERROR_PAGE);
        if (specialErrPageObj != null)
        {
            errorPageUrl = (String) specialErrPageObj;
        }
        else
        {
            errorPageUrl = OPEN_CLIP_EDIT_WINDOW_URL;
        }

        //request dispatcher for the above url
        RequestDispatcher dispatcher = servlet.getServletContext().getRequestDispatcher(errorPageUrl);

        dispatcher.forward(req, res);
           
    } //end forwardToJsp

    /**
     * A successful save forwards to the video servlet's go-to-previous-page action.
     */
    protected void forwardToJspOnSuccess(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res,Session session)
            throws ServletException, IOException
    {
        //request dispatcher for the clips editor url
        RequestDispatcher dispatcher = servlet.getServletContext().getRequestDispatcher (Common.getInstance().getServletPath()+
                                            "/"+Common.getInstance().getVideoServletName()+"?action="+TeamsServlet.ACT_GOTO_PREVIOUS_PAGE);
        dispatcher.forward(req, res);
    }

    /**
     * A failed lock is logged and the same exception is rethrown unchanged.
     */
    protected void lockAsset(AssetIdentifier assetId, SecuritySession session)
            throws BaseTeamsException {
        log.debug(">>lockAsset()");
        try {
            AssetServices.getInstance().lockAsset(assetId, session);
        }
        catch (BaseTeamsException e) {
            log.error(e.getMessage(), e);
            throw e;
        }
        log.debug("<<lockAsset()");
    }

    
    /**
     * A failed unlock is wrapped in a RecoverableException; because it runs from a finally block,
     * that exception replaces any exception already leaving the try block.
     */
    protected void unlockAsset(AssetIdentifier assetId, SecuritySession session) {
        log.debug(">>unlockAsset()");
        try {
            AssetServices.getInstance().unlockAsset(assetId, session);
        }
        catch (BaseTeamsException e) {
            log.error(e.getMessage(), e);
            throw new RecoverableException(e);
        }
        log.debug("<<unlockAsset()");
    }

}
