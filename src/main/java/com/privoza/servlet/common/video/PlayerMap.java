package com.privoza.servlet.common.video;

import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.personal.PersonalGetter;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.fielded.data.PlayerInfo;
import ttsg_teams.fielded.data.PlayerMapInfo;
import ttsg_teams.imprt.xdr.content.MimeInfo;

/**
 * This stores a list of players organized by file formats.  If a player can
 * play the format, an entry is made in that table.
 */
public class PlayerMap implements Serializable
{
	private static final Log log = LogFactory.getLog(PlayerMap.class);

	// operating systems
	public final static int OS_ALL     = 0;
	/**
	 * OS_WINDOWS is the only id used when building from personal settings, so a map built that way
	 * never holds OS_MAC entries.
	 */
	public final static int OS_WINDOWS = 1;
	public final static int OS_MAC     = 2;

	// private data members
	int m_osId;
	/**
	 * Maps player name to a boolean row; a row's slot is true when the player can play the
	 * mimetype stored at that slot in m_mimetypeIndex.
	 */
	Hashtable m_map;
	/**
	 * Maps mimetype name to its Integer slot in every boolean row of m_map.
	 */
	Hashtable m_mimetypeIndex;

	/**
	 * Constructor.
	 * 
	 * @param map - a map of the players to their supported mimetypes
	 * - eg. RealPlayer { video/mpeg, video/quicktime, video/avi }
	 * @param mimetypeIndex - the index for which mimetypes will be stored at
	 * which index in the map
	 * @param osId - the operating system this map is for
	 */
	public PlayerMap(Hashtable map, Hashtable mimetypeIndex, int osId)
	{
		m_osId = osId;
		m_map = map;
		m_mimetypeIndex = mimetypeIndex;
	}

	/**
	 * Converts the PlayerMap from the Eldanex proprietary objects into our
	 * own proprietary format.
	 * 
	 * @param pm - the Eldanex PlayerMap
	 */
	public static PlayerMap convertToPlayerMap(ttsg_teams.fielded.data.PlayerMap pm)
	{
		PlayerMap thisPM = null;
		if (pm != null)
		{
			thisPM = new PlayerMap(pm.getMap(), pm.getMimetypeIndex(), pm.getOS());
		}
		return thisPM;
	}

	
	/**
	 * Converts the PlayerMap from the PlayerMapInfo object into our custom
	 * format.
	 * 
	 * @param pmis - an array of PlayerMapInfo objects
	 * @param osId - PlayerMap.OS_WINDOWS or PlayerMap.OS_MAC
	 * @return the PlayerMap for the specified OS, or null if no information
	 * was passed in
	 */
	public static PlayerMap convertToPlayerMap(PlayerMapInfo[] pmis, int osId)
	{
		PlayerMap pm = null;

		// A null or empty array yields null rather than an empty map, so callers must check for
		// null.
		if (pmis != null && pmis.length != 0)
		{
			// count number of unique mimetypes
			Hashtable index = new Hashtable();
			Hashtable map = new Hashtable();
			Integer objInt;
			int idx = 0;	// index for mimetypes
			int i;
			for (i=0; i < pmis.length; i++)
			{
				// only add mimetypes for the machine's OS
				if (osId == pmis[i].getOS())
				{
					// The first pass only assigns slots, in order of first appearance: with
					// entries for mpeg, avi, mpeg the index becomes mpeg=0, avi=1 and each row has
					// length 2.
					if (!index.containsKey(pmis[i].getMimetype()))
					{
						index.put(pmis[i].getMimetype(), new Integer(idx));
						idx++;
					}
				}
			}
			// Rows are sized from this count, so all rows built here share one length and every
			// index slot fits in them.
			int numMimetypes = idx;

			for (i=0; i < pmis.length; i++)
			{
				// again, only check the mimetypes for the machine's OS
				if (osId == pmis[i].getOS())
				{
					// now fill the hashtable
					boolean[] b = (boolean[])map.get(pmis[i].getPlayerName());
					// A player seen for the first time gets a row of all false; later entries for
					// the same player set more slots in that same row.
					if (b == null)
					{
						b = new boolean[numMimetypes];
						map.put(pmis[i].getPlayerName(), b);
					}

					// fill in the value for this mimetype at this index
					objInt = (Integer)index.get(pmis[i].getMimetype());
					// Never null here, since the first pass indexed every mimetype that passes the
					// same OS filter.
					idx = objInt.intValue();
					b[idx] = true;
				}
			}

			log.debug("index =" + index.toString());
			log.debug("map = " + map.toString());
			// If no entry matched osId, the result holds an empty index and an empty map, not
			// null.
			pm = new PlayerMap(map, index, osId);
		}

		return pm;
	}

	/**
	 * Retrieves the PlayerMap for this session.  If it doesn't exist,
	 * it is created.
	 * 
	 * @param session
	 * @param httpSession
	 * @return the player map
	 */
	public static PlayerMap getPlayerMap(Session session, HttpSession httpSession)
		throws TeamsException
	{
		// first, determine if a playermap exists within the servlet space.
		// if not, compute the playermap and set it in the servlet space
		// for future reference
		PlayerMap pm = null;
		
		// The cached map lives under "playerMap" for the life of the HttpSession, so changes to
		// personal settings show only once that attribute is gone.
		pm = (PlayerMap)httpSession.getAttribute("playerMap");
		
		if (pm == null)
		// if it didn't get set, either the http session timed out
		// or we need to create the list
		{
			// createPlayerMap also stores the result in the session, so the next call is served
			// from the cache.
			pm = PlayerMap.createPlayerMap(session, httpSession, session.getSecuritySession());		}
		return pm;
	}	
	
	/**
	 * This generates the PlayerMap once and stores it in the servlet space until
	 * the HttpSession expires.
	 * 
	 * @param httpSession - used for session space retrieval
	 * @return a list of players which this machine can play
	 */
	public static PlayerMap createPlayerMap(Session session, HttpSession httpSession,
											SecuritySession secSession)
		throws TeamsException
	{
		PlayerMap pm = null;
		Vector v = new Vector();
		// This call takes players.length before the null check below, so a null result ends in a
		// NullPointerException.
		PlayerInfo[] players = LegacyDataCache.getPlayerInfo(new String[] {"VIDEO"}, secSession);
		MimeInfo[] mimes;
		
		log.debug("players.length = " + players.length);
		
		// aggregate all the mimetypes for the supported players
		if (players != null)
		{
			for (int i=0; i < players.length; i++)
			{
				// get personal getter object
				PersonalGetter pgVideo = session.getPersonalGetter("video");
				if (pgVideo == null)
				{
					throw new TeamsException("Eldanex was unable to retrieve video information from your personal settings.");
				}			
				
				log.debug("players[" + i + "].name = " + players[i].getName());
				mimes = pgVideo.getMimesForPlayer(players[i].getName(),secSession);
				// A player without mimetypes is skipped and gets no row, so it can never be
				// returned as compatible.
				if (mimes == null)
				{
					log.warn("Cannot retrieve personalized mime type information for player " +
							players[i].getName());
				}
				else
				{
					for (int j=0; j < mimes.length; j++)
					{
						 // Every entry is tagged OS_WINDOWS, matching the OS passed to
						 // convertToPlayerMap below; a different tag here would filter everything
						 // out.
						 v.addElement(new PlayerMapInfo(mimes[j].getMimeTypeName(), players[i].getName(), PlayerMap.OS_WINDOWS));
					}
				}
			} // end looping through the players		
			
			// save the PlayerMap in memory and compute the map
			PlayerMapInfo[] pmis = new PlayerMapInfo[v.size()];
			
			log.debug("pmis.length = " + pmis.length);
			
			v.copyInto(pmis);
			pm = PlayerMap.convertToPlayerMap(pmis, PlayerMap.OS_WINDOWS);
			
			// Null only when no player had any mimetype; nothing is cached then, so the next
			// request rebuilds the map.
			if (pm != null)
			{
				httpSession.setAttribute("playerMap", pm);
			}
		}
		
		return pm;
	}

	/**
	 * Returns the OS id of this map.
	 */
	public int getOS()
	{
		return m_osId;
	}
	
	/**
	 * Returns the underlying map.
	 */
	public Hashtable getMap()
	{
		return m_map;
	}


	/**
	 * Returns the underlying mimetype index map.
	 */
	public Hashtable getMimetypeIndex()
	{
		return m_mimetypeIndex;
	}

	/**
	 * Looks at all the mime types passed in and looks for players that can
	 * play all of them.
	 * 
	 * @param mimetypes - the list of mimetypes to look for a player
	 * @return a list of players which can play all the mimetypes passed
	 */
	public String[] getCompatiblePlayers(String[] mimetypes)
	throws TeamsException
	{
		// An empty request is an error, while an unknown or null mimetype below gives an empty
		// result instead.
		if (mimetypes == null || mimetypes.length == 0)
		{
			throw new TeamsException("No file types were received. Eldanex cannot retrieve players.");
		}

		// get all the indexes for the mimetypes we have
		int[] index = new int[mimetypes.length];
		for (int i=0; i < mimetypes.length; i++)
		{
			if (m_mimetypeIndex == null || mimetypes[i] == null)
			{
				log.debug("getCompatiblePlayers() :: Cannot get index for mimetype " + mimetypes[i]);
				return(new String[0]);
			}
				
			// get the index at which this mime type exists in the map
			Integer idx = (Integer)m_mimetypeIndex.get(mimetypes[i]);
			if (idx == null)
			{
				log.debug("getCompatiblePlayers() :: Cannot get index for mimetype " + mimetypes[i]);
				return(new String[0]); // exit immediately
			}
			else
			{
				index[i] = idx.intValue();
			}
		}

		// now, look at all the keys and see which ones support these indices
		// populate the vector with the ones that do support all the indices
		Enumeration keys = m_map.keys();
		String player;
		boolean[] row;
		int i;
		Vector v = new Vector();
		while (keys.hasMoreElements())
		{
			player = (String)keys.nextElement();
			row = (boolean[])m_map.get(player);
			i=0;
			for (i=0; i<index.length; i++)
			{
				// The length check guards rows shorter than the index, as in maps handed in
				// through the constructor.
				if (index[i] >= row.length || !row[index[i]])
				{
					break; // no good - break out
				}
			}
			// i reaches index.length only when no break happened, meaning every requested slot was
			// true.
			if (i == index.length) // all supported mimetypes were found
			{
				v.addElement(player);
			}
		}

		// copy over the vector into the array
		String[] players = new String[v.size()];
		v.copyInto(players);
		return players;
	}

	/**
	 * Based on the list of mimetype passed in, this finds the most
	 * appropriate player type to use.  Takes into account the user's ranking
	 * of players and the appropriateness of the plugin / activeX control
	 * used. 
	 * 
	 * @param session - the current user session
	 * @param mimetypes - the list of mimetypes to look for a player
	 * @return the player which can play all the mimetypes passed
	 */
	public PlayerInfo[] getCompatiblePlayers(Session session, String[] mimetypes)
	throws TeamsException
	{
		int i, n;
		String[] players = this.getCompatiblePlayers(mimetypes);
		PlayerInfo[] pis = new PlayerInfo[0];

		if (players.length > 0)
		{
			// get raw list
			PlayerInfo[] p = LegacyDataCache.getPlayerInfo(new String[] {"VIDEO"}, session.getSecuritySession());
			
			// get personal getter object
			PersonalGetter pgVideo = session.getPersonalGetter("video");

			// take user's preferences into account
			if (pgVideo != null)
			{
				// After ranking, players the user has not ranked are dropped, so a compatible but
				// unranked player is never returned.
				p = rankPlayers(pgVideo, p, session.getSecuritySession());	
			}
			
			if (p != null)
			{				
				Vector v = new Vector();
				// Sized for every compatible name; when p lacks some of them the trailing slots
				// stay null, and callers that read each entry must allow for that.
				pis = new PlayerInfo[players.length];
				
				// first, stuff it in the vector.  Comparing a string is more efficient
				// than calling getPlayerinfo on one player at a time
				for (i=0; i < players.length; i++)
				{
					v.addElement(players[i]);
				}
				
				// now, loop through the p info and fill out the return array
				// until it's the size of the player array...all in the order of the 
				// user's preference
				n=0;
				i=0;
				// Walks p in the user's preference order, so pis comes out ordered by rank, not by
				// the order of m_map.
				for ( ; n<pis.length && i<p.length; i++)
				{
					log.debug("p[" + i + "] = " + p[i]);
					// check if elem is contained
					if (v.contains(p[i].getName()))
					{
						pis[n] = p[i];
						n++;
					}
				}
		
			}
		}
		
		return pis;
	}


	/** 
	 * Rearranges the player info array according to how the user wants it.
	 * Players without a ranking are left out.
	 * 
	 * @param pg - the user's settings
	 * @param pis - the list of players to rank
	 */
	private PlayerInfo[] rankPlayers(PersonalGetter pg, PlayerInfo[] pis,SecuritySession session)
	throws TeamsException
	{
		int i;
		int len = pis.length;
		Vector v = new Vector();

		if (len > 0)
		{	
			// use our hashtable as a ranker for the PlayerInfo objects
			Hashtable ranking = new Hashtable();
			int rank;
			
			// put each ranked player into the ranking
			for (i=0; i < len; i++)
			{
				rank = pg.getPlayerOrder(pis[i].getName(),session);
				log.debug("pis[i] = " + pis[i].getName() + ", rank = " + rank);
				// -1 marks an unranked player, which is left out of the result.
				if (rank != -1)
				{
					// If two players report the same rank, the later one replaces the earlier one.
					ranking.put(new Integer(rank), pis[i]);
				}
			}
			
			// rebuild the list
			for (i=0; i < len; i++)
			{
				PlayerInfo pi = (PlayerInfo)ranking.get(new Integer(i));
				log.debug("rank[" + i + "] = " + pi);
				if (pi != null)
				{
					v.addElement(pi);
				}
				else
				{
					// A gap in the ranks just leaves that position out, so the result can be
					// shorter than the ranked set.
					log.warn("Cannot find preferred player for #" + i);
				}
			}
		}

		PlayerInfo[] result = new PlayerInfo[v.size()];
		v.copyInto(result);
		return result;
	}

	/**
	 * To string method - primarily for debugging purposes
	 */
	public String toString()
	{
		// Puts the index first and then one line per player with a 1 or 0 for each slot, read
		// against that index.
		String s = m_mimetypeIndex.toString();
		
		Enumeration keys = m_map.keys();
		String player;
		boolean[] b;
		while (keys.hasMoreElements())
		{
			player = (String)keys.nextElement();
			b = (boolean[])m_map.get(player);
			
			s += player + ": ";
			for (int i=0; i < b.length; i++)
			{
				s += (b[i] ? " 1" : " 0");
			}
			s += "\n";
		}

		return s;
	}
}
