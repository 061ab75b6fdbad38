/*
 * Persists the video player order a user submitted on the personal settings page, and acts only
 * for the "video" section. The submitted "video_order" values become the player order on that
 * section's personal setter. The setter is saved through the security session, and the player map
 * is rebuilt in the HTTP session afterwards.
 */
package com.privoza.servlet.personal;

import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.video.PlayerMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

class VideoOrderSaver implements Saver {
  private static final Log log = LogFactory.getLog(VideoOrderSaver.class);

  @Override
  public void save(HttpServletRequest req, SectionModel secModel,
      Session session) throws TeamsException {
    String section = secModel.getSectionName();
    if (!section.equals("video")) {
      return;
    }
    ClientPersonalSetter pS = session.getPersonalSetter(section);
    String[] videofields = req.getParameterValues("video_order");
    // If the request has no "video_order" values, the stored order and the player map are left
    // untouched.
    if (videofields == null) {
      return;
    }
    for (int i = 0; (videofields != null) && (i < videofields.length); i++) {
      log.debug(this + "\tVal " + i + ": " + videofields[i]);
    }
    // The steps run in order: set the order, save it, and only then rebuild the player map.
    pS.setPlayerOrder(videofields);
    pS.save(session.getSecuritySession());
    PlayerMap.createPlayerMap(session, req.getSession(), session
        .getSecuritySession());
  } // save
}
