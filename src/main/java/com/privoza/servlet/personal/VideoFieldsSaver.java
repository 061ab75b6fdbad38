/*
 * Saves, for the video section only, which file types each video player may handle, reading the
 * choices from the request. save looks up every player of content type VIDEO, parses each player's
 * request parameter into mime ids, resolves each id to a MimeInfo, and sets that array on the
 * section's personal setter. It then saves the setter and rebuilds the player map in the HTTP
 * session. A missing player list, an unknown id or a non-numeric id ends in a
 * RecoverableException.
 */
package com.privoza.servlet.personal;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.video.PlayerMap;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.fielded.data.PlayerInfo;
import ttsg_teams.imprt.xdr.content.MimeInfo;

/**
 * saving the selected mime types of each video player to the 'video' section
 */
class VideoFieldsSaver implements Saver
{
	private final static Log log = LogFactory.getLog(
									VideoFieldsSaver.class );

	public VideoFieldsSaver()
	{
	}

	public void save( HttpServletRequest req,
					  SectionModel secModel,
					  Session session) throws TeamsException
	{
		String section = null; 
		// A null section model or section name is caught here and only logged, so the save does
		// nothing for it.
		try {
			section = secModel.getSectionName();
			if(!section.equals("video")) {
				return;
			}
		} catch (NullPointerException exp) {
			log.warn("VideoFieldsSaver.save - Section is null");
			return;
		}
	
		final ClientPersonalSetter pS = session.getPersonalSetter(section);

		final String[] videoContentType = {"VIDEO"};
		final PlayerInfo[] p = LegacyDataCache.getPlayerInfo(videoContentType,
											session.getSecuritySession());
		
		if (p == null || p.length == 0){
			log.warn("VideoFieldsSaver.save - No players are returned from database");
			throw new RecoverableException(
					 "No players were found.  Please contact the Eldanex administrator.");
		}

		try {
			for (int i = 0; i < p.length; i++) {
				// The parameter is named after the player with spaces turned to underscores, so
				// Media Player is read from Media_Player; a missing parameter gives an empty
				// Vector and stores an empty mime array for that player.
				final Vector v = parseMimeIds(req.getParameter(p[i].getName().replace(' ', '_')));
				MimeInfo[] mimes = new MimeInfo[v.size()];
				for (int j = 0; j < v.size(); j++) {
					final int[] ids = new int[1];
					ids[0] = Integer.parseInt((String) v.elementAt(j));
					// Each id is looked up on its own so that an id with no MimeInfo can be
					// reported by number; only the first returned entry is kept.
					MimeInfo[] m = LegacyDataCache.getMimetypes(ids, session.getSecuritySession());
					if (m == null || m.length < 1) {
						log.warn("VideoFieldsSaver.save():::There's no MimeInfo for mimeId " + ids[0]);
						throw new RecoverableException(
						"File type mismatch error.  Please contact the Eldanex administrator.");
					}
					mimes[j] = m[0];
				}
				pS.setMimes(p[i].getName(), mimes);
			}

			// Runs only after every player's mimes are set; an exception earlier leaves the setter
			// changed but unsaved and the player map not rebuilt.
			pS.save( session.getSecuritySession() );
			PlayerMap.createPlayerMap( session, req.getSession(), session.getSecuritySession() ); // create default player map in session
		} catch (NumberFormatException exp ) {
			log.error( "NumberFormatException Exception Caught: " + exp.getMessage( ) );
			throw new RecoverableException(
					"The file type id should be an integer." );
		}
	}// save

	/**
	 * Parse the string and extract the tokens
	 *
	 * @param _fieldList - a delimited String of the tokens
	 * @return a vector of the tokens from the _fieldList
	 */
	private Vector parseMimeIds(String _fieldList) {
	
		final Vector xfieldIds = new Vector();
		if (_fieldList != null) {
			// StringTokenizer treats each colon as a delimiter and skips empty tokens, so 3:::7,
			// 3:7 and :3::7: all give the tokens 3 and 7.
			StringTokenizer xst = new StringTokenizer(_fieldList, ":::");
			while (xst.hasMoreTokens()) {
				final String xt = xst.nextToken();
				xfieldIds.addElement(xt);
			}
		}
		return xfieldIds;
	};

}
