/*
 * Holds the state behind one video storyboard view. The constructor copies timing, file, parent
 * and access details out of a VideoMetadataContentInformation and builds a SecuritySession from
 * the session's security context. The keyframe methods page through the video's keyframes via
 * VideoServices, and all of them use m_numKFPerPage, so changing it between calls changes which
 * keyframes a page number maps to. createClip imports a time range as a new clip through a pooled
 * ImportEngine connection. buildClipNavigation fills a ClipListArray with the parent video and its
 * clips and returns which entry is selected, while a hashtable records the asset IDs the user has
 * checked.
 */
package com.privoza.servlet.view.model;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.search.SearchResultSummary;
import com.eldanex.security.AccessControlDescriptor;
import com.eldanex.security.SecuritySession;
import com.eldanex.video.VideoKeyframe;
import com.eldanex.video.services.VideoServices;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.video.ClipInformationHelper;
import com.privoza.servlet.common.video.VideoMetadataContentInformation;
import com.privoza.servlet.view.ClipListArray;
import com.privoza.servlet.view.VideoServlet;

import java.io.Serializable;
import java.util.Hashtable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.imprt.engine.ImportEngine;
import ttsg_teams.imprt.xdr.content.ImportMetadata;

/**
 * StoryBoardHandler
 * 
 * 
 */

public class StoryBoardHandler implements Serializable
{
  private static final Log log = LogFactory
                                   .getLog(StoryBoardHandler.class);

  private static final int MIME_TYPE = 12; // SMIL Mime Type

  public static final int ERROR_CODE = -1;

  private String m_baseFile = null;

  private String m_startSmpte = null;

  private String m_endSmpte = null;

  private String m_mimeType = null;

  private int m_videoRef = 0;

  private AssetIdentifier m_teamsId = null;

  private AssetIdentifier m_parentTeamsId = null;

  /**
   * Maps asset ID strings to Boolean true for assets the user has ticked; filled by
   * addCheckedAssets and read by isCheckedAsset.
   */
  private Hashtable m_checkedAssets = null;

  private int m_modelId = 0;

  // number of keyframes per page
  private int m_numKFPerPage = 1;

  // number of track rows per page
  private int m_numTrackRows = 20;

  /**
   * Built once from the session's security context and passed to every keyframe lookup and to
   * ClipInformationHelper.
   */
  private SecuritySession m_secSession = null;

  /**
   * Kept for createClip, which needs its security context to obtain a connection and its session
   * ID to release it.
   */
  public Session m_session = null;
  private float m_framerate = 0;

  private int m_baseOffset = 0;

  private long m_parentStartTime = 0;

  private long m_parentEndTime = 0;

  private String m_parentStartSmpte = null;

  private String m_parentThumbnailPath = null;

  private String m_parentName = null;

  private boolean m_isAccessible = false;

  private AccessControlDescriptor m_accessDescriptor = null;

  private String m_proxyFrameHeight = "";

  private String m_proxyFrameWidth = "";

  /**
   * Copies the needed values out of the video information once, so later calls work from these
   * fields and not from p_videoInfo; the access descriptor is stored as given and may be null,
   * which hasPermissionAccess treats as no permission.
   */
  public StoryBoardHandler(final Session p_session,
                           final VideoMetadataContentInformation p_videoInfo,
	                         final AccessControlDescriptor p_accessDescriptor)
  {

    m_videoRef = p_videoInfo.getReference();
    m_startSmpte = p_videoInfo.getStartSmpte();
    m_endSmpte = p_videoInfo.getEndSmpte();
    m_baseFile = p_videoInfo.getScreenURL();
    m_mimeType = p_videoInfo.getScreenMime();
    m_checkedAssets = new Hashtable();
    m_teamsId = p_videoInfo.getAssetId();
    m_secSession = new SecuritySession(p_session.getTSecCtx());
    m_session = p_session;
    m_framerate = p_videoInfo.getFramerate();
    m_baseOffset = p_videoInfo.getScreenOffset();
    m_parentStartTime = p_videoInfo.getParentStartMsec();
    m_parentEndTime = p_videoInfo.getParentEndMsec();
    m_parentStartSmpte = p_videoInfo.getParentStartSmpte();
    m_parentTeamsId = p_videoInfo.getParentAssetId();
    m_parentThumbnailPath = p_videoInfo.getParentThumPath();
    m_parentName = p_videoInfo.getParentName();
    m_isAccessible = p_videoInfo.isAccessible();
    m_modelId = p_videoInfo.getModelId();
    m_accessDescriptor = p_accessDescriptor;

    m_proxyFrameHeight = p_videoInfo.getProxyFrameHeight();

    m_proxyFrameWidth = p_videoInfo.getProxyFrameWidth();

    log.debug("Video Reference = " + m_videoRef);
    log.debug("Video TEAMS ID = " + m_teamsId);
    log.debug("Video Start = " + m_startSmpte);
    log.debug("Video End = " + m_endSmpte);
    log.debug("Video Base File = " + m_baseFile);
    log.debug("Video Mime = " + m_mimeType);
    log.debug("---------------------------------");
  }

  public long getParentStartTime()
  {
    return m_parentStartTime;
  }

  public void setParentStartTime(final int p_parentStartTime)
  {
    m_parentStartTime = p_parentStartTime;
  }

  public long getParentEndTime()
  {
    return m_parentEndTime;
  }

  public void setParentEndTime(final int p_parentEndTime)
  {
    m_parentEndTime = p_parentEndTime;
  }

  public float getFramerate()
  {
    return m_framerate;
  }

  public String getAssetId()
  {
    return m_teamsId.asString();
  }

  /**
   * Values below 1 are ignored and logged, keeping the per-page count at least 1 so getNumPages
   * never divides by zero and every page range in getPage holds at least one keyframe number.
   */
  public void setNumKFPerPage(final int p_numPerPage)
  {
    if (p_numPerPage >= 1)
    {
      m_numKFPerPage = p_numPerPage;
    }
    else
    {
      log.warn("not using passed in number of keyframes per page because it is not > 0; value=" + p_numPerPage);
    }
  }

  /**
   * Page numbers start at 1, and page 0 returns null instead of keyframes. The requested range is
   * inclusive: with 10 keyframes per page, page 3 asks for keyframes 21 through 30.
   */
  public VideoKeyframe[] getPage(final int p_pageNum)
    throws BaseTeamsException
  {
    if (p_pageNum == 0)
      return null;
    VideoKeyframe[] l_keyframes = null;
    final int l_startKeyframeNum = ((p_pageNum - 1) * m_numKFPerPage) + 1;

    l_keyframes = VideoServices.getInstance().retrieveKeyframes(m_teamsId,
                                                                l_startKeyframeNum,
                                                                (p_pageNum * m_numKFPerPage),
                                                                m_secSession);

    return l_keyframes;
  }

  /**
   * Fetches the same keyframe range as getPage and returns true as soon as one keyframe has at
   * least one text track; page 0 and pages whose keyframes carry no tracks give false.
   */
  public boolean doesPageHasTracks(final int p_pageNum)
    throws BaseTeamsException
  {
    if (p_pageNum == 0)
      return false;
    VideoKeyframe[] l_keyframes = null;
    final int l_startKeyframeNum = ((p_pageNum - 1) * m_numKFPerPage) + 1;

    l_keyframes = VideoServices.getInstance().retrieveKeyframes(m_teamsId,
                                                                l_startKeyframeNum,
                                                                (p_pageNum * m_numKFPerPage),
                                                                m_secSession);

    for (int x = 0; x < l_keyframes.length; x++)
    {
      if (l_keyframes[x].getVideoTextTracks().length > 0)
      {
        return true;
      }
    }

    return false;
  }

  public String getBaseFile()
  {
    return m_baseFile;
  }

  public String getVideoStartTime()
  {
    return m_startSmpte;
  }

  public String getVideoEndTime()
  {
    return m_endSmpte;
  }

  public int getVideoRef()
  {
    return m_videoRef;
  }

  public int getBaseOffset()
  {
    return m_baseOffset;
  }

  /**
   * Asks the video service on every call instead of caching, so the count follows the stored
   * keyframes.
   */
  public int getNumKeyframes()
    throws BaseTeamsException
  {
    int l_keyframeCount = 0;

    l_keyframeCount = VideoServices.getInstance()
                                   .retrieveKeyframeCount(m_teamsId,
                                                          m_secSession);

    return l_keyframeCount;
  }

  /**
   * Rounds up: 25 keyframes at 10 per page gives 2 full pages plus a remainder of 5, so 3 pages.
   * The count is fetched from the service twice, once for the division and once for the remainder.
   */
  public int getNumPages()
    throws BaseTeamsException
  {

    int l_numPages = getNumKeyframes() / m_numKFPerPage;

    if ((getNumKeyframes() % m_numKFPerPage) > 0)
    {
      l_numPages++;
    }

    return l_numPages;
  }

  public int getNumKFPerPage()
  {
    return m_numKFPerPage;
  }

  public int getNumTrackRows()
  {
    return m_numTrackRows;
  }

  public void setNumTrackRows(final int p_numTracks)
  {
    m_numTrackRows = p_numTracks;
  }

  public String getMimeType()
  {
    return this.m_mimeType;
  }

  /**
   * Borrows an ImportEngine connection under the session's security context and asks it to import
   * a clip of the referenced video between the two timecodes, with the SMIL mime type and empty
   * metadata. It returns the engine's status, and errors from the engine propagate as
   * TeamsException.
   */
  public boolean createClip(final String clipName, final String stime, final String etime)
                    throws TeamsException
  {
     ConnectionMgr   mgr    = null;
     ConnectionObj   conObj = null;

     try
     {
	     mgr = ConnectionMgr.getInstance();
       conObj = mgr.getConnection("ttsg_teams.imprt.engine.ImportEngine", m_session.getTSecCtx());

       final ImportEngine impEng = (ImportEngine) conObj.getEngine();

			 log.debug("Creating a clip with ref=" + m_videoRef);
			 log.debug("Name=" + clipName);
			 log.debug("Start=" + stime);
			 log.debug("End=" + etime);

       final ImportMetadata dummyMeta = new ImportMetadata("", 1);

	     final boolean status = impEng.importVideoClip(stime, etime, clipName, m_videoRef, MIME_TYPE, dummyMeta);

       return status;
     }
     finally
     {
       // Runs whether the import returned or threw, and releases the connection only if one was
       // obtained.
       if ( conObj != null )
       {
         //return the connection
		     mgr.releaseConnection(conObj,m_session.getSessionId());
       }
     }
  }

  /**
   * Returns the SMPTE timecode of the page's first keyframe, or null for page 0, where getPage
   * returns null.
   */
  public String getStartOfFirstFrame(final int p_pageNum)
    throws BaseTeamsException
  {
    final VideoKeyframe[] l_keyframes = getPage(p_pageNum);
    String l_startTimecode = null;
    if (l_keyframes != null)
    {
      l_startTimecode = l_keyframes[0].getSmpteTimecode();
    }
    return l_startTimecode;
  }

  /**
   * Same as getStartOfFirstFrame but takes the timecode of the page's last keyframe.
   */
  public String getStartOfLastFrame(final int p_pageNum)
    throws BaseTeamsException
  {
    final VideoKeyframe[] l_keyframes = getPage(p_pageNum);
    String l_startTimecode = null;
    if (l_keyframes != null)
    {
      l_startTimecode = l_keyframes[l_keyframes.length - 1]
          .getSmpteTimecode();
    }
    return l_startTimecode;
  }

  /**
   * Appends the parent video, when accessible, and then every clip found for that parent to
   * clArray, each with a storyboard link. It returns the position of assetId among the added
   * entries, falling back to 0 and then to -1 as traced below.
   */
  public int buildClipNavigation(final String assetId,
                                 final ClipListArray clArray,
                                 final SecuritySession session)
    throws Exception
  {
    int index = -1;
    try
    {
      // run some search to retrieve all the ids
      final SearchResultSummary results = VideoServices.getInstance().runAssetSearchForClips(
                                                                                             m_parentTeamsId,
                                                                                             session);

      // The long hit count is turned into an int through its decimal text and used as the last
      // position requested, so positions 1 through the final hit are fetched.
      final int endPos = Integer.parseInt(new Long(results.getHitCount())
          .toString());
      final AssetIdentifier clipAssets[] = AssetServices.getInstance()
                                                  .retrieveAssetIdsFromResultSet(
                                                                                    results.getId(),
                                                                                    1,
                                                                                    endPos,
                                                                                    session);

      final Common comObj = Common.getInstance();
      // Shared link prefix; each entry appends its own asset ID so the link opens that asset's
      // storyboard.
      final String openStoryBoardLink = comObj.getVideoServletName()
          + "?action=" + VideoServlet.ACT_VIDEO_OPEN_STORYBOARD
          + "&videoid=";

      // add the parent video
      if (m_isAccessible == true)
      {
        log.debug("ParentVideoId= |" + m_parentTeamsId.asString() + "| is accessible");
        clArray.add(m_parentThumbnailPath, m_parentName,
            m_parentStartSmpte,
            openStoryBoardLink + m_parentTeamsId.asString(),
            m_parentTeamsId.asString());

        // The comparison ignores case; a match selects the parent, which is the first entry added.
        if (assetId
                   .equalsIgnoreCase(m_parentTeamsId.asString()))
        {
          index = 0;
        }
      }

      final ClipInformationHelper clipHelper = new ClipInformationHelper(
                                                                       clipAssets,
                                                                       m_secSession);
      // clipInfo is read with the same index as clipAssets in the loop below, so its entries are
      // expected in the same order.
      VideoMetadataContentInformation clipInfo[] = null;
      clipInfo = clipHelper.retrieveInformation();

      // add the clips
      for (int i = 0; i < clipAssets.length; i++)
      {
        final String clipId = clipAssets[i].asString();

        // check if the selected asset is a parent video or a clip
        // this is a clip.
        if ((index == -1)
            && (assetId.equalsIgnoreCase(clipId)))
        {
          if (m_isAccessible == true)
            index = i + 1;
          else
            index = i;
        }

        clArray.add(clipInfo[i].getThumPath(), clipInfo[i].getName(),
            clipInfo[i].getStartSmpte(), openStoryBoardLink + clipId,
            clipId);

        log.debug("ClipVideoId= |" + clipId + "|");
      }

      // no clip or parent video selected ? we just want the first.
      if ((index == -1) && (clArray.size() > 0))
      {
        index = 0;
      }
      log.debug("buildClipNavigation: index=" + index);

      return index;

    }
    catch (final Exception e)
    {
      // Logs and rethrows the same exception unchanged, so callers see the service's own exception
      // type.
      log.debug(e.toString());
      throw e;
    }

  }

  public int getModelId()
  {
    return m_modelId;
  }

  /**
   * Marks each ID as checked; a repeated ID overwrites the same entry, and marks from earlier
   * calls stay.
   */
  public void addCheckedAssets(final String assetIds[])
  {
    for (int i = 0; i < assetIds.length; i++)
    {
      m_checkedAssets.put(assetIds[i], new Boolean(true));
    }
  }

  /**
   * IDs never added give false instead of failing on the null lookup.
   */
  public boolean isCheckedAsset(final String assetId)
  {
    final Boolean checked = (Boolean) m_checkedAssets.get(assetId);
    if (checked == null)
    {
      return false;
    }

    return checked.booleanValue();

  }

  public boolean isAccessible()
  {
    return m_isAccessible;
  }

  /**
   * Delegates to the access descriptor; a null descriptor denies every permission.
   */
  public boolean hasPermissionAccess(final String permissionName)
  {
    if (m_accessDescriptor != null)
    {

      final boolean rc = m_accessDescriptor.hasPermission(permissionName);

      if (log.isDebugEnabled()) log.debug("HasPermissionAccess not null AccessDescriptor checks permission [" +
      		permissionName + "] returns [" + rc + "].");

      return rc;
    }
    else
    {
      if (log.isDebugEnabled()) log.debug("HasPermissionAccess null AccessDescriptor checks permission [" +
      		permissionName + "] returns [false]. Descriptor should not be null.");
      return false;
    }

  }

  public String getProxyFrameHeight()
  {
    return m_proxyFrameHeight;
  }

  public String getProxyFrameWidth()
  {
    return m_proxyFrameWidth;
  }

}

// END OF FILE
