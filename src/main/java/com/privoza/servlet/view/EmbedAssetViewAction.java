package com.privoza.servlet.view;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.video.VideoTimecodeRange;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.SimpleFileArray;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.video.MetafileContent;
import com.privoza.servlet.common.video.MetafileHtmlObject;
import com.privoza.servlet.common.video.PlugInMapper;
import com.privoza.servlet.common.video.VideoMetadataContentInformation;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.view.model.HitListUoi;

/**
 * This class handles the displaying of an asset thru an embedded
 * player.
 * 
 * These values are expected to be in the input request:
 *   index:  index into the helper's HitListUois; 
 *   file:   "videomaster" for the video master file variant,
 *           anything else is treated as a proxy file.
 *   helper: helper bean name
 *   mimetype: mimetype or file type
 *   
 * If the request is not for the video master, a URL back into the
 * view servlet is constructed for the client video players.
 * 
 *       http://<host>/<root_path><servlet_path>/<view_servlet>?
 *            action=1000&file=<file>&helper=<helper>&index=<index>
 *            &cookie=<session_id>
 *            
 * If the request is for the video master, the actual streaming
 * video URL is passed to the client players.
 * 
 * This action also presents a 'back' URL to the asset view related
 * to the 'EmbedAssetView' action.
 *
 */
class EmbedAssetViewAction implements TeamsAction {

    /** initialization */
    private static final Log log = LogFactory.getLog(EmbedAssetViewAction.class);
    /**
     * Read once per instance, so a log level changed later is not seen by this flag.
     */
    boolean debug = log.isDebugEnabled();
    
    /** Jsp to forward */
    private final String EMBED_ASSET_JSP = Common.getInstance().getJspPath() +
                                           Common.COMMON_JSP +
                                           "/EmbedAsset.jsp";
    /**
     * Builds the embedded player markup for the requested asset and forwards
     * to the embed asset page.
     *
     * @param req is the HttpServletRequest.
     * @param res is the HttpServletResponse.
     * @param sn is the session object.
     * @exception IOException is an error that occurred during the forwarding process.
     * @exception ServletException is a servlet exception related to the request
     *                             object.
     */
    public void execute(TeamsServlet servlet, HttpServletRequest req,
            HttpServletResponse res, Session sn) throws IOException, ServletException
    {
        log.trace(">>>EmbedAssetViewAction.execute");

        // intialize
        HitListUoi []l_uois = null;
        // This one index selects both the video information and the hit list entry for the back
        // URL.
        Integer index = new Integer(req.getParameter("index"));
        String mimetype = new String (req.getParameter("mimetype"));
        String file = new String (req.getParameter("file"));
        // preview related
        String helperName = req.getParameter("helper");
        
        // Handle helper and filename inputs
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        // The cleaned helper name and file value are placed unencoded into the proxy URL built
        // below.
        helperName = cleaner.clean(helperName);
        mimetype = cleaner.clean(mimetype);
        file = cleaner.clean(file);
        
        // An empty or missing helper name falls back to the session attribute "ViewHelper".
        if (helperName == null || helperName.length() < 1)
        {
            // Just in case
            helperName = "ViewHelper";
        }
        // The helper comes from the HTTP session under the requested name.
        ViewHelper helper = (ViewHelper)req.getSession().getAttribute(helperName);
        
        String url = null;
        VideoTimecodeRange timecode = null;
        
        // Check for master url
        // Video metadata content object
        VideoMetadataContentInformation l_videoInfo = null;
        // "videomaster" in any letter case sends the player the streaming URL. Any other value
        // sends it back to action 1000 of this view servlet, with the session id carried as a
        // query parameter.
        if (file.equalsIgnoreCase("videomaster"))
        {
            int i = index.intValue();

            // Get the video master url
            l_videoInfo = helper.getVideoInformation(i);

            // Get master url parameters
            url = l_videoInfo.getMasterURL();            
            
            // Use the master mimetype
            mimetype = l_videoInfo.getMasterMime();
            // Get the master offset
            int l_masterOffset = l_videoInfo.getMasterOffset();
            // Check for start smpte
            String startSmpte = l_videoInfo.getStartSmpte();
            // A timecode range is built only when a start SMPTE is present. Otherwise a null
            // timecode reaches MetafileContent.
            if(startSmpte != null)
            {
                timecode = new VideoTimecodeRange(
                    l_videoInfo.getStartMsec(),
                    l_videoInfo.getEndMsec(),
                    l_masterOffset,
                    l_videoInfo.getFramerate(),
                    l_videoInfo.getParentStartMsec());
            }
            log.debug("Streaming Video Content. URL=" + url);
        }
        else
        {
            // Assume all other requests are for proxies
            // make view servlet url
            url = "http://" + 
                    req.getHeader("host") + 
                    Common.getInstance().getRootPath() + 
                    Common.getInstance().getServletPath() + 
                    "/" + 
                    Common.getInstance().getViewServletName() + 
                    "?action=" + 
                    1000 +
                    "&file=" + file + 
                    "&helper=" + helperName + 
                    "&index=" + index.toString() + 
                    "&" + "cookie" + "=" + sn.getSessionId();

            log.debug("Blob Video Content. URL=" + url);
        }

        // retrieve the selected asset id
        l_uois = helper.getUois();
        // The asset id is placed in the back URL without encoding.
        String l_uoiId = l_uois[index.intValue()].getUoiId();
        
        // body url
        // if preview, return to detail view
        Common cmn = Common.getInstance();
        String backUrl = null;
        // Only "detailViewHelper", in any letter case, returns to action 12 with this asset as the
        // single basket entry. Every other helper returns to the history page.
        if (helperName.equalsIgnoreCase(
            "detailViewHelper"))
        {
            // back url should point to single asset detail view. put the asset 
            // in 'basket_uois'
            backUrl = cmn.getViewServletName() +
                "?action=" + 12 +
                "&basket_uois=" + l_uoiId +
                "&type=detail_view&select=no";
        }
        // non-preview ... browse view
        else
        {
            backUrl = cmn.getViewServletName() +
                "?action=" + ViewServlet.ACT_VIEW_HISTORY_PAGE;
        }
        
        // Put the default folder file type of this mimetype in the session
        String[] mimeArray = new String[1];
        mimeArray[0] = mimetype;
        // A one-entry file array holding just this mimetype is stored in the session under
        // "viewFileArray".
        SimpleFileArray sfa = new SimpleFileArray(null, mimeArray);
        Common.addFileArray(req.getSession(), "viewFileArray", sfa);
        
        // Content handed to the plug-in mapper
        MetafileContent[] content = new MetafileContent[1];
        if (debug)
        {
            log.debug("EmbedAssetViewAction.index    = " + index.toString());
            log.debug("EmbedAssetViewAction.mimeType = " + mimetype);
            log.debug("EmbedAssetViewAction.url      = " + url);
        }
        MetafileContent mfContent = new MetafileContent(url, mimetype, timecode);
        content[0] = mfContent;
                
        // Check for extra content info
        String width = null;
        String height = null;
        // l_videoInfo is set only in the video master branch, so proxies never get a frame size.
        if(l_videoInfo != null)
        {
            // Get the frame size from the video information
            width = l_videoInfo.getFrameWidth();
            height = l_videoInfo.getFrameHeight();
            mfContent.setFrameHeight(height);
            mfContent.setFrameWidth(width);
        }

        // Generate original
        MetafileHtmlObject html = PlugInMapper.generateMetafile(content, req, servlet.getServletBase());
        // The generated width and height are replaced only when both frame dimensions are known.
        if (html != null && width != null && height != null)
        {
            html.setWidth(width);
            html.setHeight(height);
        }

        // set url and back url
        req.setAttribute("url", url);
        req.setAttribute("back_url", backUrl);
        // With no generated markup, the page gets "errMsg" instead of "html", so it must handle
        // either attribute.
        if (html != null)
        {
            req.setAttribute("html", html);
            log.debug("Generated HTML:\n " + html.getHtmlBlock());
        }
        else
        {
            // handles errorMessage
            req.setAttribute("errMsg", "Eldanex is unable to display the asset.");
        }
        log.debug("Forwarding to page: " + EMBED_ASSET_JSP);
        log.trace("<<<EmbedAssetViewAction.execute");
        // The page is forwarded to in both cases; "url" and "back_url" are always set.
        servlet.getServletContext().getRequestDispatcher(EMBED_ASSET_JSP).forward(req, res);
    }
}
