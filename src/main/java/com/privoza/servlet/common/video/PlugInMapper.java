package com.privoza.servlet.common.video;

import com.eldanex.common.TeamsConstants;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.DeleteFileCleanup;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.fielded.data.PlayerInfo;

/**
 * A rather short class of the various methods to group
 * streaming file plug ins into a group to that the clients
 * can interact with these plug ins as one unit.
 * <br>
 * This is useful for Embedded Objects like RealPlayer, QuickTime,
 * and Windows Media Player.
 */
public class PlugInMapper {
    private static final Log log = LogFactory.getLog(PlugInMapper.class);
    boolean debug = log.isDebugEnabled();
    
    //Constants for metafile types
    public static final String METAFILE_TYPE_ASX = "ASX";
    public static final String METAFILE_TYPE_SMIL = "SMIL";
    public static final String METAFILE_TYPE_NONE = "NONE";

    /**
     * Generate a metafile (for embed objects and streaming media urls) specific for a certain
     * plug in and generates the neccessary HTML tags to display the media on the user's window.
     *  
     * @param contents - a MetafileContent[] containing all the contents which should go into
     * the metafile.
     * @param request - the HttpServletRequest so the session can be obtained resulting
     * from the request.
     * @param base - the base location passed on to the metafile.
     * @return an HTML object for display.
     */
    public static MetafileHtmlObject generateMetafile(MetafileContent[] contents,
    												  HttpServletRequest request
    												  ,String base)
    	throws RecoverableException
    {
        MetafileHtmlObject metafileHtml = new MetafileHtmlObject();
        HttpSession httpSession = null;
        Session session = null;
        PlayerInfo[] players = null;
        
        //--------------------------------------------------//
        // Here we remove any possible XSS script injections
        //--------------------------------------------------//
		String hostUrl = request.getHeader( "host" );

		//get a reference to the tool for cleaning xss scripts from strings
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();				

		//clean this string of any possible scripts
		hostUrl = cleaner.clean(hostUrl);		

        // CHECK - simple check of request object
        httpSession = request.getSession();
        // The host header is checked after cleaning, so a request without one is treated as a
        // timed-out session.
        if (hostUrl == null ||
            httpSession == null)
        {
            throw new RecoverableException("Your session has timed out.");
        }

        // PHASE 1: GET PLAYER/OS INFO
        if (request.getAttribute(Common.TEAMS_SESSION) != null)
        {
            session = (Session)request.getAttribute(Common.TEAMS_SESSION);

            try
            {
				// The formats keep the order of contents, and every one of them must be playable
				// by the same player.
				String[] formats = new String[contents.length];
				for (int i=0; i < contents.length; i++)
				{
					formats[i] = contents[i].getMediaFormat();
				}
					
                // Builds the player map on first use and caches it in the HTTP session.
                PlayerMap playerMap = PlayerMap.getPlayerMap(session, request.getSession());

                if (playerMap != null)
                {
                    players = playerMap.getCompatiblePlayers(session, formats);

					if (log.isDebugEnabled())
					{
						for (int j = 0; j < players.length; j++) 
						{
							log.debug("playerinfo = " + players[j].toString());
						}
					}

                }
            }
            catch (TeamsException te)
            {
                log.error("An error occurred retrieving video players; message= " + te.getMessage(),te);       
                throw new RecoverableException(te.getMessage());
            }
        }
        else
        {
            throw new RecoverableException("Your session has timed out.");
        }

        // PHASE 2: USE PLAYER TYPE INFO TO GET THE METAFILE
        if (players != null && players.length > 0)
        {
            // handle special cases with this play
            Metafile metafile = null;
    
            //
            // A handler exists for this player, so use the handler
            //
            
            if ( players[0].getHandler() != null &&
                !players[0].getHandler().equals(""))
            {
                try
                {                        
                    PlayerHandler handler = (PlayerHandler)
                        Class.forName(players[0].getHandler()).newInstance();
                    // The handler may rewrite the file URLs in contents in place, so it has to run
                    // before any metafile is built from them.
                    handler.sanatizeMetafileContents(contents, request.getSession());
                }
                catch (Exception e)
                {
                    // A handler class that fails to load or run is only logged; the metafile is
                    // then built from the unchanged contents.
                    log.warn("Handler Does Not Exist " + players[0].getHandler() + ": " + e);
                }
            }
            if (METAFILE_TYPE_ASX.equalsIgnoreCase(players[0].getMetafileType()))
            {
            	metafile = new AsxFile(contents, players[0].getEmbedMimetype(),
            		String.valueOf(session.getSessionId()),base);
            }
            else if (METAFILE_TYPE_SMIL.equalsIgnoreCase(players[0].getMetafileType()))
            {
            	metafile = new SmilFile(contents, players[0].getEmbedMimetype(),
            		String.valueOf(session.getSessionId()),base);
            }
            else if (METAFILE_TYPE_NONE.equalsIgnoreCase(players[0].getMetafileType()))
            {
            	// The no-metafile case returns early with the first content's URL; there is no
            	// metafile file to delete, so no cleanup job is added.
            	metafile = new NoMetafile(contents, players[0].getEmbedMimetype(),
            		String.valueOf(session.getSessionId()),base);
          		metafileHtml.setPlayerHandler(players[0].getHandler());
            	metafileHtml.setUrlPath(contents[0].getFileUrl());
        		metafileHtml.setMetafile(metafile);
            	return (metafileHtml);
            }
            else
            {
            	throw new RecoverableException("An unknown metafile type was returned from personalization.");
            }
            // The metafile on disk is deleted when the session cleans up, so it lasts only as long
            // as the session.
            session.addCleanupJob(new DeleteFileCleanup(metafile.getPhysicalPath()));
            metafileHtml.setPlayerHandler(players[0].getHandler());
            metafileHtml.setUrlPath(hostUrl);
        	metafileHtml.setMetafile(metafile);
        }
        else
        {
        	// Without a compatible player the object is marked invalid and carries the requested
        	// mimetypes instead.
        	metafileHtml.setValid(false);
        	String[] mimes = new String[contents.length];
        	for (int i = 0; i < contents.length; i++)
        	{
        		mimes[i] = contents[i].getMediaFormat();
        	}
            metafileHtml.setMimeTypes(mimes);
        }
        return metafileHtml;
    }
    
    
    /**
     * This method will generate the correct html embed tags for the
     * given file name and player handler.
     * 
     * Once a file ( or a set of files) have been dumped to disk 
     * (meta file), we are ready to show the html data that will 
     * allow the client to display the video (and any controls).
     * 
     * @param fileName This is the name of the file for the video
     * to be streamed; if null, hostUrl is used as is.
     * @param playerHandler This is the Java class (implementing PlayerHandler)
     * that will create the HTML tags for each of the additional
     * controls, once the video is displayed.
     * @param width The width of the video to be displayed
     * @param height The height of the video to be displayed
     * @return a String containing the HTML to show the streaming 
     * video URL/File.
     * THROWS NO EXCEPTIONS
     */
    public static String generateHtml(String hostUrl,String fileName,
    									String embedMime,
										String playerHandler,
										String width, String height)
    {
        log.info(">>generateHtml");
        String urlPath;
        if(fileName != null)
        {
            urlPath = generateUrlPath(hostUrl, fileName);
        }
        else
        {
            urlPath = hostUrl;
        }
        log.debug("The URL path is : " + urlPath);
        PlayerHandler htmlGenerator = null;
        try
        {
            // An empty, unknown or non-PlayerHandler class name falls back to GenerateHtml's
            // generic handler, so this method never throws for a bad handler.
            htmlGenerator = (PlayerHandler)Class.forName(playerHandler).newInstance();
        }
        catch ( Exception createE)
        {
            htmlGenerator = new GenericPlayerHandler();
        }
        log.debug("<<generateHtml");
        return( htmlGenerator.generateHtmlBlock(embedMime, urlPath, width, height) );
    }

    /**
     * This method generates a URL String with which web clients
     * can use to play the streaming video files generated by Eldanex
     * 
     * @param hostUrl base request URL
     * @param fileName name of the file to be referenced
     * @return a String with the full URL path to the streaming media
     * THROWS NO EXCEPTIONS
     */
    public static String generateUrlPath(String hostUrl, String fileName)
    {
        String webAppUrl = TeamsConstants.getBaseWebApplicationsUrl();
        String rootPath = Common.getInstance().getRootPath();
        log.info("hostURL " + hostUrl);
        log.info("webAppUrl " + webAppUrl);
        
		// Without this check a root of "/" would give a double slash before "videodump".
		if (rootPath.equals("/"))
			return( webAppUrl + "/" + "videodump" + "/" + fileName);
		else
			return( webAppUrl + rootPath + "/" + "videodump" + "/" + fileName);
    }
}
