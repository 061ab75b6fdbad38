package com.privoza.servlet.personal;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;

import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.NameValue;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.fielded.data.PlayerInfo;

/**
 * The player order selection page for creating user setup.
 */
public class VideoOrderJsp extends JspSelectable
{

	private static final Log log = LogFactory.getLog( VideoOrderJsp.class );

	/**
	 * create a selection jsp for the player order selections
	 */
	public static SelectionJsp createSelectionJsp( Session session )
	{
		try
		{
			final PlayerInfo[] p = LegacyDataCache.getPlayerInfo( new String[]
								{  "VIDEO" }, session.getSecuritySession() );
			if ( p == null || p.length == 0 )
			{
				log.error( "VideoOrderJsp.createSelectionJsp - No players are returned from database" );
				throw new RecoverableException( "No players were found.  Please contact the Eldanex administrator." );
			}

			final PersonalGetter pgVideo = session.getPersonalGetter( "video" );
			int rank;
			// Starts at the last index and moves down each time an unranked player is placed.
			int endBound = p.length -1;  // next free slot from the end, for players without a rank
			final NameValue[] nv = new NameValue[p.length];
			for ( int i = 0; i < p.length; i++ )
			{
				// A rank is used directly as an array index, so the ranks must be distinct and lie
				// between 0 and p.length - 1. Unranked players fill the array from the end. For
				// example, with three players ranked 0, -1 and 1, they land in slots 0, 2 and 1.
				rank = pgVideo.getPlayerOrder( p[ i ].getName(), session.getSecuritySession() );
				log.debug("VideoOrderJsp.createSelectionJsp -  Player = " + p[i].getName() + " / Rank = " + rank);

				try
				{
					// first see if there is a rank to sort all player selections by
					if( rank >= 0 )
					{
						// A player already in this slot is moved to the next free slot from the end.
						// A rank of p.length or more throws the bounds exception caught below.
						final NameValue displaced = nv[ rank ];
						nv[ rank ] = new NameValue( p[ i ].getName(), p[ i ].getName() );
						if ( displaced != null )
						{
							while ( nv[ endBound ] != null ) endBound--;
							nv[endBound] = displaced;
							endBound--;
						}
					}
					else  // if no rank is set then the player is placed from the end of the list
					{
						while ( nv[ endBound ] != null ) endBound--; // skip slots taken by ranked players
						nv[endBound] = new NameValue( p[ i ].getName(), p[ i ].getName() );
						endBound--; // reduce the end bound.
					}
				}
				catch ( ArrayIndexOutOfBoundsException exp )
				{
					log.error( "ArrayOutOfBoundsException Exception Caught, the players rank should be contiguous numbers: " +  exp.getMessage( ) );
					throw new RecoverableException( "The player ranks should be contiguous numbers." );
				}
				catch ( NumberFormatException exp )
				{
					log.error( "NumberFormatException Exception Caught: " + exp.getMessage( ) );
					throw new RecoverableException( "The player ranks should be integers." );
				}
			}

			final Selection s = new Selection( "Player Rank",
									   				  "video",
													   nv,
													   0,
													   8 );
			final SingleSelection single = new SingleSelection(
						s, "Player Order Setup" );
			final Vector v = new Vector();
			v.addElement( single );

			final SelectionBox sb = new SelectionBox( "", "video", v );
			// The saver for this page is named by its class name as a string. Renaming
			// VideoOrderSaver requires changing this string too.
			final SelectionJsp jsp = new SelectionJsp(
										"com.privoza.servlet.personal.VideoOrderSaver",
										"Please make your selections below.",
										new SelectionBox[] { sb } );
			return jsp;

		}
		catch ( TeamsException xerr )
		{
			log.error( "SelectionJsp.createSelectionJsp - " + xerr.getMessage() );
			throw new RecoverableException( "Eldanex was unable to read the default settings.  Please contact the Eldanex administrator." );
		}
	}
}
