/*
 * Builds the selection page that assigns video mimetypes to each video player. All video players
 * and all video mimetypes are read from the legacy data cache. For each player, the mimetypes
 * already tied to it go in one list and the remaining ones in the other, and the two lists are
 * paired as a MultiSelection. All pairs share one SelectionBox, and the page hands submissions to
 * the saver named by a class string. A TeamsException from any lookup becomes a
 * RecoverableException with a fixed user message.
 */
package com.privoza.servlet.personal;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;

import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.NameValue;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.teamsi18n.TeamsI18n;
import ttsg_teams.fielded.data.PlayerInfo;
import ttsg_teams.imprt.xdr.content.MimeInfo;

public class VideoSelectionJsp extends JspSelectable {
  private static final Log log = LogFactory.getLog(VideoSelectionJsp.class);

  public static SelectionJsp createSelectionJsp(Session session) {
    try {
      SelectionJsp jsp = null;
      PersonalGetter pG = session.getPersonalGetter("video");
      String[] videoContentType = { "VIDEO" };
      PlayerInfo[] p = LegacyDataCache.getPlayerInfo(videoContentType, session
          .getSecuritySession());
      // With no video players there is nothing to configure, so the page fails with a
      // RecoverableException instead of showing an empty box.
      if ((p == null) || (p.length == 0)) {
        log
            .error("VideoSelectionJsp.createSelectionJsp - No players are returned from database");
        throw new RecoverableException(
            "No players were found.  Please contact the Eldanex administrator.");
      }
      Vector v = new Vector();
      NameValue[] nv_mimes = null;
      NameValue[] nv = null;
      MimeInfo[] videoMimes = LegacyDataCache.getMimetypes(videoContentType,
          session.getSecuritySession());
      log
          .debug("SelectionJsp.createSelectionJsp - Found some video mimetypes : "
              + videoMimes.length);

      // Each NameValue pairs a mimetype name with its legacy id as a string. The per-player list
      // uses the same shape, so the two lists can be compared entry by entry.
      nv_mimes = new NameValue[videoMimes.length];
      for (int j = 0; j < videoMimes.length; j++) {
        log.debug("SelectionJsp.createSelectionJsp - mime[" + j
            + "].MimeTypeName = " + videoMimes[j].getMimeTypeName());
        nv_mimes[j] = new NameValue(videoMimes[j].getMimeTypeName(), String
            .valueOf(videoMimes[j].getLegacyId()));
      }
      // searching for specific mimetypes for specific players
      for (int i = 0; i < p.length; i++) {
        MimeInfo[] mimes = pG.getMimesForPlayer(p[i].getName(), session
            .getSecuritySession());
        // This list is reset for every player. When getMimesForPlayer returns null, the player's
        // list stays empty and every video mimetype ends up in the available list.
        nv = new NameValue[0];
        Vector v1 = new Vector();
        Vector v2 = new Vector();
        if (mimes != null) {
          log
              .debug("SelectionJsp.createSelectionJsp - Found some video mimetypes : "
                  + mimes.length + "for " + p[i].getName());
          nv = new NameValue[mimes.length];
          for (int j = 0; j < mimes.length; j++) {
            nv[j] = new NameValue(mimes[j].getMimeTypeName(), String
                .valueOf(mimes[j].getLegacyId()));
            log.debug("SelectionJsp.createSelectionJsp - mime[" + j
                + "].MimeTypeName = " + mimes[j].getMimeTypeName());
          }
          for (int j = 0; j < nv.length; j++) {
            v1.addElement(nv[j]);
          }
        }
        // The available list holds the video mimetypes that Vector.contains does not find in the
        // player's own list. For example, video types A, B and C with player type B give available
        // A and C, and assigned B.
        for (int j = 0; j < nv_mimes.length; j++) {
          if (!v1.contains(nv_mimes[j])) {
            v2.addElement(nv_mimes[j]);
          }
        }
        NameValue[] filteredNV = new NameValue[v2.size()];
        v2.copyInto(filteredNV);
        // The available list's field name uses the loop index ("mimes0", "mimes1"). The assigned
        // list's name is the player name with spaces turned into underscores, so "Quick View"
        // gives "Quick_ViewMimes".
        Selection s1 = new Selection("List of File types", "mimes" + i,
            filteredNV, 0, 6);
        Selection s2 = new Selection(TeamsI18n.getText("File types for ",
            session.getLocale())
            + " " + TeamsI18n.getDBField(p[i].getName(), session.getLocale()),
            p[i].getName().replace(' ', '_') + "Mimes", nv, 0, 6);
        MultiSelection m = new MultiSelection(s1, s2, TeamsI18n.getDBField(p[i]
            .getName(), session.getLocale())
            + " " + TeamsI18n.getText("Setup", session.getLocale()), p[i]
            .getName().replace(' ', '_'));
        v.addElement(m);
      }
      SelectionBox sb = new SelectionBox("Players Settings", "video", v);
      jsp = new SelectionJsp("com.privoza.servlet.personal.VideoFieldsSaver", "Please make your selections below.",
          new SelectionBox[] { sb });
      return jsp;
    } catch (TeamsException xerr) {
      log.error("SelectionJsp.createSelectionJsp - " + xerr.getMessage());
      throw new RecoverableException(
          "Eldanex was unable to read the default settings.  Please contact the Eldanex administrator.");
    }
  }

}
