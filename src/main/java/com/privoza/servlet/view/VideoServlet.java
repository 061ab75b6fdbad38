/*
 * Serves the video storyboard pages. Numeric action codes are mapped to inner handler classes, and
 * each handler reads request parameters and HTTP session state. OpenStoryBoard checks that the
 * video has keyframes, builds a StoryBoardHandler for it, and builds the clip navigation.
 * showStoryboard then stores that handler in the session under STORY_BOARD_HDLR and forwards to
 * VideoView.jsp. Later actions read that handler and the PageInfo under PAGE_INFO back from the
 * session, so they expect a storyboard to have been opened first. Preview requests forward to
 * EmbedAsset.jsp instead, and ShowThumbnail streams a keyframe image that is held in the session
 * once.
 */
package com.privoza.servlet.view;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.security.services.AssetSecurityServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.prefs.PreferenceException;
import com.eldanex.common.prefs.TPrefJApi;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.AccessControlDescriptor;
import com.eldanex.security.SecuritySession;
import com.eldanex.video.VideoTimecodeRange;
import com.eldanex.video.VideoTimecodeUtil;
import com.eldanex.video.services.VideoServices;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.EmbedAssetAction;
import com.privoza.servlet.common.FootPrint;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.video.MetafileContent;
import com.privoza.servlet.common.video.MetafileHtmlObject;
import com.privoza.servlet.common.video.PlugInMapper;
import com.privoza.servlet.common.video.VideoInformationHelper;
import com.privoza.servlet.common.video.VideoMetadataContentInformation;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.view.model.StoryBoardHandler;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.common.TeamsRuntimeException;

/**
 * The action codes below are the values carried by the action request parameter, as the footprint
 * URL in recordMyself shows. PreviewClip also parses that parameter itself.
 */
public class VideoServlet extends TeamsServlet
{

  private final static Log log = LogFactory.getLog(VideoServlet.class);

  public final static int ACT_VIDEO_OPEN_STORYBOARD          = 1;
  public final static int ACT_VIDEO_DISPLAY_STORYBOARD       = 2;
  public final static int ACT_VIDEO_CREATE_CLIP              = 3;
  public final static int ACT_VIDEO_PREVIEW_CLIP             = 4;
  public final static int ACT_VIDEO_PREVIEW_FRAME            = 5;
  public final static int ACT_VIDEO_EMBED_ASSET              = 6;
  public final static int ACT_VIDEO_RESTORE_STORYBOARD       = 7;
  public final static int ACT_VIDEO_SAVE_CLIP                = 8;
  public final static int ACT_VIDEO_OPEN_CLIP_VOCAB          = 10;
  public final static int ACT_VIDEO_LOOKUP_CLIP_TERM         = 11;
  public final static int ACT_VIDEO_CLIP_BACK_TO_BASIC       = 12;
  public final static int ACT_VIDEO_CLIP_CANCEL              = 13;
  public final static int ACT_VIDEO_ADD_TO_BASKET            = 14;
  public final static int ACT_VIDEO_ADD_ROW                  = 15;
  public final static int ACT_VIDEO_DELETE_ROW               = 16;
  public final static int ACT_SHOW_THUMBNAIL                 = 17;
  public final static int ACT_VIDEO_OPEN_CLIP_SECURITY       = 18;
  /**
   * A preference below this minimum is replaced by KEYFRAMES_PER_PAGE_DEFAULT (10), not by the
   * minimum itself.
   */
  public final static int KEYFRAMES_PER_PAGE_MINIMUM         = 1;
  private final static int KEYFRAMES_PER_PAGE_DEFAULT        = 10;
  /**
   * Keyframes per row are sent to the JSP only when a storyboard is first opened; later page
   * requests take the per-row count from PageInfo.
   */
  private final static int NUM_ITEMS_PER_ROW                 = 5;

  /**
   * Fallback used when the TrackRows preference cannot be read.
   */
  private final static int NUM_TRACK_ROWS                    = 20;

  /**
   * Key names for HTTP session attributes that the actions share between requests.
   */
  public static final String STORY_BOARD_HDLR                = "storyboardhdlr";
  public static final String PAGE_INFO                       = "sb_pageinfo";
  public static final String PARENT_ACCESSIBLE               = "isParentAccessible";

  /**
   * Both JSP paths are built once per servlet instance from Common's JSP root plus a section
   * folder.
   */
  private final String VIDEO_JSP         = Common.getInstance().getJspPath() + Common.VIEW_JSP   + "/VideoView.jsp";
  private final String CMN_EMBEDVIDEO_JSP             = Common.getInstance().getJspPath() + Common.COMMON_JSP + "/EmbedAsset.jsp";

  public void setupActions()
  {
	// One PreviewClip instance serves both the clip and the frame preview codes; it reads the
	// action parameter to tell which end time to use.
	PreviewClip pClip = new PreviewClip();
    // Each registration pairs a code with its handler and one of the strings CLIP_PLAY, CLIP_SAVE
    // or NONE, which addAction receives along with them.
    addAction(ACT_VIDEO_OPEN_STORYBOARD       , new OpenStoryBoard()           , "CLIP_PLAY");
    addAction(ACT_SHOW_THUMBNAIL              , new ShowThumbnail()            , "CLIP_PLAY");
    addAction(ACT_VIDEO_DISPLAY_STORYBOARD    , new DisplayStoryBoard()        , "CLIP_PLAY");
    addAction(ACT_VIDEO_CREATE_CLIP           , new OpenClipEditWindowAction() , "CLIP_SAVE");
    addAction(ACT_VIDEO_PREVIEW_CLIP          , pClip                          , "CLIP_PLAY");
    addAction(ACT_VIDEO_PREVIEW_FRAME         , pClip                          , "CLIP_PLAY");
    addAction(ACT_VIDEO_EMBED_ASSET           , new EmbedAssetAction()         , "NONE");
    addAction(ACT_VIDEO_RESTORE_STORYBOARD    , new RestoreStoryBoardPage()    , "NONE");
    addAction(ACT_VIDEO_SAVE_CLIP             , new SaveClipPropertiesAction() , "CLIP_SAVE");
    addAction(ACT_VIDEO_OPEN_CLIP_VOCAB       , new OpenClipVocabWindowAction(), "CLIP_SAVE");
    addAction(ACT_VIDEO_LOOKUP_CLIP_TERM      , new LookupClipTermAction()     , "CLIP_SAVE");
    addAction(ACT_VIDEO_CLIP_BACK_TO_BASIC    , new ClipBackToBasicAction()    , "CLIP_SAVE");
    addAction(ACT_VIDEO_CLIP_CANCEL           , new ClipCancelAction()         , "CLIP_SAVE");
    addAction(ACT_VIDEO_ADD_TO_BASKET         , new AddToBasketAction()        , "NONE");
    addAction(ACT_VIDEO_ADD_ROW               , new ClipAddRowAction()         , "CLIP_SAVE");
    addAction(ACT_VIDEO_DELETE_ROW            , new ClipDeleteRowAction()      , "CLIP_SAVE");
    addAction(ACT_VIDEO_OPEN_CLIP_SECURITY    , new OpenClipSecurityWindowAction() , "CLIP_SAVE");
  }

  public String getSection()
  {
    // The same "story_board" name is the preference section that getNumberOfKeyframesPerPage
    // reads.
    return "story_board";
  }

  protected void recordMyself(Session ssn, HttpServletRequest request)
  {
    //User goes back to one level
    Common cmn = Common.getInstance();
    // The path is the servlet path, a slash, the video servlet name and "?action=7", so following
    // this footprint runs RestoreStoryBoardPage.
    String path = cmn.getServletPath() + "/" +
                  cmn.getVideoServletName() + "?action=" +
                 ACT_VIDEO_RESTORE_STORYBOARD;
    FootPrint myPrint = new FootPrint(path);
    // An empty StoryBoardData is attached as back data. RestoreStoryBoardPage reads it back
    // through getBackData and applies checked ids and in/out times only where they are set.
    StoryBoardData sbd = new StoryBoardData();
    myPrint.setBackData(sbd);
    log.debug("Clip FootPrint url is " + myPrint.getUrl());
    ssn.setPrevFootPrint(myPrint);
  }

  /**
   * Adds the checked clips to the session basket, then shows the current storyboard page again
   * with the same page number and per-row count.
   */
  class AddToBasketAction implements TeamsAction
  {
    public void execute(TeamsServlet servlet, HttpServletRequest req,
                        HttpServletResponse res, Session ssn)
               throws IOException, ServletException
    {
      HttpSession httpSession = req.getSession();

      PageInfo pInfo = (PageInfo) httpSession.getAttribute(
          PAGE_INFO);
      // The page and per-row values come from the session's PageInfo, so the page the user was on
      // is rendered again.
      Integer curPage = new Integer(pInfo.getCurPage());
      Integer numPerRow = new Integer(pInfo.getNumPerRow());
      String indx = pInfo.getIndx();
      req.setAttribute("indx", indx);
      try
      {
        // The stored index must parse as an integer: "3" becomes intIndx 3, while "abc" ends the
        // request with a RecoverableException before the basket is touched.
        Integer iIndx = new Integer(indx);
        req.setAttribute("intIndx", iIndx);
      }
      catch (NumberFormatException e)
      {
       log.debug("AddToBasketAction-indx = " + indx);
       throw new RecoverableException(
             "Invalid clip index.  Please contact administrator.");
      }

      StoryBoardHandler mgr = (StoryBoardHandler) httpSession.
          getAttribute(STORY_BOARD_HDLR);
      try
      {
        // When no checkbox is checked, getParameterValues returns null. The exception this causes
        // is caught below and becomes an errMsg attribute, so the request does not fail.
        String[] uoiIds = req.getParameterValues("clipcheckbox");
        for (int i = 0; i < uoiIds.length; i++)
        {
           log.debug("Video-ATB.uoiIds = |" + uoiIds[i] + "|");
        }
        //Add checked clips to basket
        Basket basket = (Basket) httpSession.getAttribute(Common.TEAMS_BASKET);
        if (basket == null)
        {
          throw new TeamsException("Cannot find Basket for this session.");
        }
        // Asset ids are added under the user's security session; a missing basket throws so that
        // the catch below reports it.
        basket.addAssets(ssn.getSecuritySession(), uoiIds);
        log.debug("Video-ATB.basketLength= " +
                 basket.getItemCount());
      }
      catch (Exception e)
      {
        // Any failure while adding is logged only at debug level and shown to the user through
        // errMsg; the storyboard is still rendered afterwards.
        log.debug(e.toString());
        req.setAttribute("errMsg", "Eldanex is unable to add items to the basket");
      }
      showStoryboard(req, res, mgr, curPage, numPerRow, ssn);
    }
  }

  /**
   * Rebuilds the storyboard after the user navigates back. It reuses the handler already in the
   * session, reapplies the checked assets and times from the back data, and rebuilds the clip
   * navigation for the asset in PageInfo.
   */
  class RestoreStoryBoardPage implements TeamsAction
  {
    public void execute(TeamsServlet servlet, HttpServletRequest req,
                        HttpServletResponse res, Session ssn)
               throws IOException, ServletException
    {
      HttpSession httpSession = req.getSession();
      TSecCtx l_secCtx        = ssn.getTSecCtx();
      // A fresh SecuritySession is wrapped around the session's security context for the service
      // calls made by buildClipNavigation.
      SecuritySession l_securitySession = new SecuritySession(l_secCtx);

      StoryBoardHandler sbHandler = (StoryBoardHandler) httpSession.
                                        getAttribute(STORY_BOARD_HDLR);

      // The back data is used only when present; without it, neither checked assets nor times are
      // restored.
      StoryBoardData sbd = (StoryBoardData) servlet.getBackData(req);
      if (sbd != null)
      {
        String[] checkedAssetIds = sbd.getCheckedAssetIds();
        if (checkedAssetIds != null)
        {
          sbHandler.addCheckedAssets(checkedAssetIds);
        }
        // stime and etime go to the JSP as request attributes so the in/out fields reappear.
        req.setAttribute("stime", sbd.getStartTime());
        req.setAttribute("etime", sbd.getEndTime());
      }

      PageInfo pInfo = (PageInfo) httpSession.getAttribute(
          PAGE_INFO);

      String assetId = pInfo.getAssetId();

      ClipListArray cList = new ClipListArray();
      log.debug("RestoreStoryBoardPage-assetId=" + assetId);
      try
      {
        // buildClipNavigation fills cList and returns an index. A negative result means no current
        // index, and then neither indx nor intIndx is set.
        int index = sbHandler.buildClipNavigation(assetId, cList, l_securitySession);
        if (index >= 0)
        {
          req.setAttribute("indx",
                          Integer.toString(index));
          req.setAttribute("intIndx",
                          new Integer(index));
        }
        // The accessibility flag is stored in the HTTP session as the string "Y" or "N", not as a
        // boolean.
        if (sbHandler.isAccessible())
        {
          httpSession.setAttribute(PARENT_ACCESSIBLE, "Y");
        }
        else
        {
          httpSession.setAttribute(PARENT_ACCESSIBLE, "N");
        }
        // The clip list is stored under storyboardFileArray, which showStoryboard reads back and
        // publishes as the clipList session attribute.
        Common.addFileArray(req.getSession(), "storyboardFileArray", cList);
      }
      catch (Exception e)
      {
        // A failure here only sets errMsg; the handler is still forwarded to the view below.
        req.setAttribute("errMsg",
                         "Eldanex is unable to contact the server to retrieve Storyboard information.  Please contact the Eldanex administrator.");
      }

      log.debug("SB-pInfo.currentpage = " + pInfo.getCurPage());
      log.debug("SB-pInfo.numperrow = " + pInfo.getNumPerRow());
      log.debug("SB-sbHandler = " + sbHandler);
      showStoryboard(req, res, sbHandler, new Integer(pInfo.getCurPage()),
                     new Integer(pInfo.getNumPerRow()), ssn);
    }
  }

  /**
   * Entry action for a video. It requires at least one keyframe, reads the track-row and
   * keyframes-per-page preferences, creates a new StoryBoardHandler with the video's metadata and
   * access descriptor, builds the clip navigation, and shows page 1.
   */
  class OpenStoryBoard implements TeamsAction
  {
    public void execute(TeamsServlet servlet, HttpServletRequest req,
                        HttpServletResponse res, Session ssn)
               throws IOException, ServletException
    {
      HttpSession httpSession = req.getSession();
      String l_videoId        = req.getParameter("videoid");

      log.debug("video id to be processedd: " + l_videoId);

      XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
      // The videoid parameter is passed through the XssCleaner before it is used as an asset id or
      // logged again.
      l_videoId = cleaner.clean(l_videoId);

      AssetIdentifier l_assetId = new AssetIdentifier(l_videoId);

      TSecCtx l_secCtx          = ssn.getTSecCtx();
      SecuritySession l_securitySession = new SecuritySession(l_secCtx);

      int l_keyframeCount = 0;
      try
      {
        VideoServices videoServices    = VideoServices.getInstance();
        // A keyframe count of zero stops the request with a RecoverableException. A
        // BaseTeamsException from the lookup is replaced with a RecoverableException that carries
        // a different message.
        l_keyframeCount = videoServices.retrieveKeyframeCount(new AssetIdentifier(l_videoId), l_securitySession);

        if (l_keyframeCount == 0)
        {
          log.error("There are no keyframes associated with the video.");
          throw new RecoverableException("There is no Storyboard associated with the video.");
        }
      }
      catch (BaseTeamsException exp)
      {
        log.error("Could not retrieve keyframe count for the video.");
        throw new RecoverableException("Eldanex is unable to retrieve Storyboard count.");
      }

      // Opening always shows page 1 with NUM_ITEMS_PER_ROW (5) keyframes per row; only the track
      // rows and keyframes per page come from preferences.
      int numPerRow = NUM_ITEMS_PER_ROW;
      int numTrackRows = NUM_TRACK_ROWS;
      int page = 1;
      try
      {
        TPrefJApi l_Preference = new TPrefJApi();

        // Get the track rows number that the user wants to display
        numTrackRows = l_Preference.TPrefGetInt("VIEW", "ROWS_PER_ITEM", "TrackRows");

        log.debug("Num track rows - " + numTrackRows);
      }
      catch (PreferenceException exp)
      {
        log.debug("Customization of track rows is not available. Setting default - " + numTrackRows);
      }

      try
      {
        log.debug("Calling storyboard for - " + l_videoId);
        // The helper takes an array, so a one-element array is built. l_videoInfo[0] is therefore
        // the metadata of this video.
        AssetIdentifier[] l_assetIds = new AssetIdentifier[1];
        l_assetIds[0] = l_assetId;
        // Construct class to collect video metadata
        VideoInformationHelper l_videos = new  VideoInformationHelper(l_assetIds, l_securitySession);

        //Retrieve the information for the video
        VideoMetadataContentInformation[] l_videoInfo = l_videos.retrieveInformation();

        //get the access control descriptor of the video
        AccessControlDescriptor accessDescriptor =
                                    AssetSecurityServices.getInstance().retrieveAssetAccessControlDescriptor(l_assetId, l_securitySession);

        //Create a StoryBoardHandler object to handle the keyframe information
        //and the connections betweem the keyframe 
        StoryBoardHandler l_sbHandler = new StoryBoardHandler (ssn, l_videoInfo[0], accessDescriptor);
        //get the number of keyframes per page
        int keyframesPerPage = getNumberOfKeyframesPerPage(ssn);
        // intValue keeps only the low 32 bits, so the parent start and end milliseconds must fit
        // in an int, which is under about 24.8 days.
        l_sbHandler.setNumKFPerPage(keyframesPerPage);
        l_sbHandler.setNumTrackRows(numTrackRows);
        l_sbHandler.setParentStartTime(new Long(l_videoInfo[0].getParentStartMsec()).intValue());
        l_sbHandler.setParentEndTime(new Long(l_videoInfo[0].getParentEndMsec()).intValue());

        ClipListArray cList = new ClipListArray();
        try
        {
          // Navigation is built from the cleaned videoid string, while the handler itself was
          // built from the AssetIdentifier wrapping that same string.
          int index = l_sbHandler.buildClipNavigation(l_videoId, cList, l_securitySession);

          if (index >= 0)
          {
            req.setAttribute("indx", Integer.toString(index));
            req.setAttribute("intIndx", new Integer(index));
          }
          if (l_sbHandler.isAccessible())
          {
            httpSession.setAttribute(PARENT_ACCESSIBLE, "Y");
          }
          else
          {
            httpSession.setAttribute(PARENT_ACCESSIBLE, "N");
          }
          Common.addFileArray(req.getSession(), "storyboardFileArray", cList);
        }
        catch (Exception e)
        {
          // A failure while building navigation only sets errMsg, and the storyboard is still
          // shown. The errors in the outer try, including a failed forward, instead become the
          // RecoverableException below.
          req.setAttribute("errMsg",
                           "Eldanex is unable to contact the server to retrieve Storyboard information.  Please contact the Eldanex administrator.");
        }
        showStoryboard(req, res, l_sbHandler, new Integer(page), new Integer(numPerRow), ssn);
      }
      catch (Exception e)
      {
        // Every exception from metadata lookup, access descriptor retrieval, handler setup or
        // showStoryboard ends up as this single RecoverableException message.
        throw new RecoverableException("Eldanex is unable to contact the server to retrieve Storyboard information.  Please contact the Eldanex administrator.");
      }
    }

    /**
    * Get the number of keyframes per page for generating the story board views.
    */
   private int getNumberOfKeyframesPerPage(Session ssn)
   {
       if (log.isDebugEnabled())
       {
           log.debug(">>getNumberOfKeyframesPerPage()");
           log.debug("min value allowed is: " + KEYFRAMES_PER_PAGE_MINIMUM);
           log.debug("default value is:     " + KEYFRAMES_PER_PAGE_DEFAULT);
       }

       // Reads videos_per_page from the story_board section. For example, "25" gives 25, "abc"
       // gives 10, "0" or "-3" give 10 (the default, not the minimum 1), and a preferences error
       // or a missing value gives 10.
       String keyframesPerPagePreferenceStr = null;
       try {
           log.debug("retrieving preference section for story_board/videos_per_page");
           PersonalGetter pGetter = ssn.getPersonalGetter("story_board");
           keyframesPerPagePreferenceStr = pGetter.getResource("videos_per_page");
       } catch (TeamsException tExp) {
           // ignore -- fall back to the default value
           log.debug("Preferences error, so using default value");
       }

       int keyframesPerPage = KEYFRAMES_PER_PAGE_DEFAULT;
       if (keyframesPerPagePreferenceStr != null)
       {
           log.debug("preferences string value is " + keyframesPerPagePreferenceStr);
           try
           {
               keyframesPerPage = Integer.parseInt(keyframesPerPagePreferenceStr);
           }
           catch (NumberFormatException exp)
           {
               // the preference value is not a number, so use default value
               keyframesPerPage = KEYFRAMES_PER_PAGE_DEFAULT;
               if (log.isDebugEnabled())
                   log.debug("preferences value is not a number, so using default value");
           }
       }

       if (keyframesPerPage < KEYFRAMES_PER_PAGE_MINIMUM)
       {
         keyframesPerPage = KEYFRAMES_PER_PAGE_DEFAULT;

         if (log.isDebugEnabled())
         {
             log.debug("keyframes per page value is less than minimum, so using default value instead");
         }
       }

       log.debug("using keyframes per page = " + keyframesPerPage);

       if (log.isDebugEnabled())
       {
         log.debug("<<getNumberOfKeyframesPerPage()");
       }

       return keyframesPerPage;
     }
  }

  /**
   * Shows the storyboard page named by the page parameter, using the handler, index and per-row
   * count already held in the session.
   */
  class DisplayStoryBoard implements TeamsAction
  {
    public void execute(TeamsServlet servlet, HttpServletRequest req,
                        HttpServletResponse res, Session ssn)
               throws IOException, ServletException
    {
      HttpSession httpSession = req.getSession();

      // The page parameter must be an integer string. A missing or non-numeric value throws
      // NumberFormatException here, and this method does not catch it.
      Integer pageNo = new Integer(req.getParameter("page"));
      // get the current index or UOI id
      PageInfo pInfo = (PageInfo) httpSession.getAttribute(
          PAGE_INFO);
      String indx = pInfo.getIndx();
      req.setAttribute("indx", indx);
      Integer numPerRow = new Integer(pInfo.getNumPerRow());
      try
      {
        // The same index check as in AddToBasketAction: a non-numeric index ends the request with
        // a RecoverableException.
        Integer iIndx = new Integer(indx);
        req.setAttribute("intIndx", iIndx);
      }
      catch (NumberFormatException e)
      {
       log.debug("AddToBasketAction-indx = " + indx);
       throw new RecoverableException(
             "Invalid clip index.  Please contact administrator.");
      }

      StoryBoardHandler mgr = (StoryBoardHandler) httpSession.
          getAttribute(STORY_BOARD_HDLR);

      showStoryboard(req, res, mgr, pageNo, numPerRow, ssn);
    }
  }

  /**
   * Builds an embedded player for either a single frame or an in/out clip, clamped to the parent
   * video's time span. The result is rendered through EmbedAsset.jsp as a popup, with either an
   * html attribute or an errMsg.
   */
  class PreviewClip implements TeamsAction
  {
    public void execute(TeamsServlet servlet, HttpServletRequest req,
                        HttpServletResponse res, Session ssn)
               throws IOException, ServletException
    {
      // show popup window -- not the normal view
      req.setAttribute("popup", new Boolean(true));

      String[] filePaths = null;
      StoryBoardHandler mgr = (StoryBoardHandler) req.getSession()
                              .getAttribute(STORY_BOARD_HDLR);

      // the requested action decides whether a frame or a clip is previewed
      String type = req.getParameter("action");

      VideoTimecodeRange timecode = null;

      // since timecode is relative to the beginning of the video, the
      // parent offset must be used to display the correct timecodes.
      String clipStartSmpte= req.getParameter("stime");
      String clipEndSmpte  = null;
      
      // The action parameter is parsed as an integer. For code 5 the end time is the handler's
      // video end time, and for code 4 it is the etime parameter. Any other code leaves the end
      // null, so the parent end is used.
      int action = (new Integer(type)).intValue();

      if (action == ACT_VIDEO_PREVIEW_FRAME)
      {
          clipEndSmpte = mgr.getVideoEndTime();
      }
      else if (action == ACT_VIDEO_PREVIEW_CLIP)
      {
          clipEndSmpte = req.getParameter("etime");
      }

      long parentStartMsec = mgr.getParentStartTime();
      long parentEndMsec   = mgr.getParentEndTime();
      int  parentOffset    = mgr.getBaseOffset();
      float parentFramerate= mgr.getFramerate();

      // this is the msec value between the current parent video start time
      // and the actual clip start time
      long clipStartMsec   = 0;

      // if the clip end time is blank, use the current parent end time
      // instead since the clip must end somewhere
      long clipEndMsec     = 0;

      // A missing stime means playback starts at the parent start; otherwise the SMPTE string is
      // converted to milliseconds using the parent frame rate.
      if (clipStartSmpte == null)
      {
          clipStartMsec = parentStartMsec;
      }
      else
      {
        clipStartMsec = VideoTimecodeUtil.convertSmpteToMsec(clipStartSmpte, parentFramerate);
      }

      if (clipEndSmpte == null)
      {
          clipEndMsec = parentEndMsec;
      }
      else
      {
        clipEndMsec = VideoTimecodeUtil.convertSmpteToMsec(clipEndSmpte, parentFramerate);
      }

      if (log.isDebugEnabled())
      {
          log.debug("Parent video start msec: " + parentStartMsec);
          log.debug("Parent video end msec:   " + parentEndMsec);
          log.debug("Parent video offset:     " + parentOffset);
          log.debug("Clip start msec:         " + clipStartMsec);
          log.debug("Clip end msec:           " + clipEndMsec);
          log.debug("Clip start smpte:        " + clipStartSmpte);
          log.debug("Clip end smpte:          " + clipEndSmpte);
      }

      // Only a forward range is clamped and built. For example, with a parent span of 10000–70000
      // ms, a clip of 5000–90000 becomes 10000–70000, which is passed with the base offset and
      // frame rate.
      if (clipEndMsec > clipStartMsec)
      {
          if (clipStartMsec < parentStartMsec)
          {
            clipStartMsec = parentStartMsec;
          }
          if (clipEndMsec > parentEndMsec)
          {
            clipEndMsec = parentEndMsec;
          }

          // clamp the clip to the parent video before building the range
          timecode = new VideoTimecodeRange(clipStartMsec, clipEndMsec,
                                    parentOffset, parentFramerate, parentStartMsec);
      }
      else if (clipEndMsec == clipStartMsec)
      {
          req.setAttribute("errMsg",
                           "Cannot playback as the specified start time is at the end of the video.");
      }
      else
      {
          req.setAttribute("errMsg", "Out time must be greater than In time.");
      }

      // errMsg decides whether any player HTML is generated; the page is forwarded either way.
      String errMsg = (String) req.getAttribute("errMsg");
      if (errMsg == null)
      {
        String url = mgr.getBaseFile();
        String mimeType = mgr.getMimeType();
        log.debug("Clip-contents.url = " + url);
        log.debug("Clip-contents.mimetype = " + mimeType);
        if (timecode != null)
        {
          log.debug("Clip-contents.sTime = " +
                    timecode.getStartTimecode());
          log.debug("Clip-contents.eTime = " +
                    timecode.getEndTimecode());
        }

        // Without both the handler's base file URL and its MIME type, no metafile can be built, so
        // an error message is set instead.
        if ( (url != null) && (mimeType != null))
        {
          MetafileContent mfContent = new MetafileContent(url, mimeType,
              timecode);
          // put content and browser type into metafile content array
          MetafileContent[] contents = new MetafileContent[1];
          contents[0] = mfContent;

          // get metafile contents
          MetafileHtmlObject html = null;
          try
          {
            // generateMetafile builds the player HTML from the single content entry. The height
            // and width are then set from the handler's proxy frame size.
            html = PlugInMapper.generateMetafile(contents, req,
                                                 getServletBase());
            html.setHeight(mgr.getProxyFrameHeight());
            html.setWidth(mgr.getProxyFrameWidth());
          }
          catch (TeamsRuntimeException e)
          {
            // These attributes are set on the request before rethrowing, so they are present on
            // the request when the exception propagates.
            req.setAttribute("hide_header", new Boolean(true));
            req.setAttribute("hidePrevBtn", "true");
            throw e;
          }

          filePaths = new String[1];
          filePaths[0] = url;

          if (html != null)
          {
            req.setAttribute("html", html);
          }
          else
          {
            req.setAttribute("errMsg", "Eldanex is unable to display clip video.");
          }
        }
        else
        {
          req.setAttribute("errMsg",
              "Eldanex is unable to retrieve videos for the storyboard.");
        }
      }
      //forward to start preview logic
      getServletConfig().getServletContext().getRequestDispatcher(
          CMN_EMBEDVIDEO_JSP).forward(req, res);
    }
  }

  /**
  * This method stores the storyboard handler and the clip list in the session
  * and forwards to the video view
  *
  * @param req HttpServletRequest
  * @param res HttpServletResponse
  * @param sbHandler StoryBoardHandler
  */
  private void showStoryboard(HttpServletRequest req, HttpServletResponse res,
                              StoryBoardHandler sbHandler, Integer page, Integer videosPerRow,
                              Session ssn)
                              throws IOException, ServletException
  {
      HttpSession httpSession = req.getSession();
      if (log.isDebugEnabled())
      {
          log.debug("StoryBoardHandler.basefile = " + sbHandler.getBaseFile());
          log.debug("StoryBoardHandler.mimetype = " + sbHandler.getMimeType());
      }

      //Store the StoryBoardHandler in the session for later retrieval
      httpSession.setAttribute(STORY_BOARD_HDLR, sbHandler);
      // The clip list is read from the storyboardFileArray entry written by the open and restore
      // actions. The display and add-to-basket paths reuse whatever entry is already stored there.
      ClipListArray cList = (ClipListArray) Common.getFileArray(req.
                                                                getSession(), "storyboardFileArray");
      httpSession.setAttribute("clipList", cList);

      //Send the page number and the number of KFs to display per row to
      //the JSP for use.
      req.setAttribute("page", page);
      req.setAttribute("videosperrow", videosPerRow);

      //forward to the video view JSP
      log.debug("Forwarding to VideoView JSP");
      getServletConfig().getServletContext().getRequestDispatcher(VIDEO_JSP).
          forward(req, res);
  }

  /**
   * Streams a keyframe JPEG that is held in the session under "kfImage" plus the index parameter.
   * The image is removed after it is sent, so a second request for the same index finds nothing
   * and ends with a RecoverableException.
   */
  class ShowThumbnail implements TeamsAction
  {
    public void execute(TeamsServlet servlet, HttpServletRequest req,
                        HttpServletResponse res, Session ssn)
               throws IOException, ServletException
    {
      byte[] l_image = null;

      // getSession(false) does not create a session; when none exists, httpSession is null and the
      // getAttribute call below throws.
      HttpSession httpSession = req.getSession(false);
      String index = req.getParameter("index");

      // The key is built by concatenation: index "3" reads kfImage3, and a missing index parameter
      // reads kfImagenull.
      l_image = (byte[]) httpSession.getAttribute("kfImage"+index);

      if (l_image != null)
      {
        // The content type is fixed to image/jpeg whatever bytes are stored.
        res.setContentType("image/jpeg");

        ServletOutputStream stream = null;

        stream = res.getOutputStream();

        stream.write(l_image);

        stream.flush();
        stream.close();

        // The bytes are dropped from the session only after a successful write, which keeps
        // session memory from holding images that have already been served.
        httpSession.removeAttribute("kfImage"+index);
      }
      else
      {
        log.error("The thumbnail content is null");
        throw new RecoverableException("Eldanex is unable to display one or more keyframes.");
      }
    }
  }
}
