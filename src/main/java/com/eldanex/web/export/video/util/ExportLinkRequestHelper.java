/*
 * Builds an ExportLinkRequest from link type names and a link level string. Each name is resolved
 * to a link type id through LinksHelper, and the level is parsed to an Integer, with null used
 * when it is not a valid number.
 */
package com.eldanex.web.export.video.util;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.export.ExportLinkRequest;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.export.video.action.VideoExportException;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Builds a Teams export link request object
 */
public class ExportLinkRequestHelper
{
    private static final Log log = LogFactory.getLog(ExportLinkRequestHelper.class.getName());

    /**
     * The ids keep the order of linkNames, and exceptions from LinksHelper pass through. A null or
     * non-numeric linkLevel, such as "" or "all", yields a null level rather than an error, while
     * "3" gives 3 and no range check is made.
     */
    public static ExportLinkRequest getExportLinkRequest (String[] linkNames, String linkLevel, SecuritySession secSession) 
    		throws VideoExportException
    {
        log.debug(">>getExportLinkRequest() - linkLevel: " + linkLevel);
        for (String linkName : linkNames)
        {
        	log.debug(" link type name: " + linkName);
        }
        
        ArrayList<TeamsIdentifier> teamsIdList = new ArrayList<TeamsIdentifier>();
        for (int i = 0; i < linkNames.length; i++)
        {
        	teamsIdList.add(new TeamsIdentifier(LinksHelper.getLinkTypeforName(linkNames[i], secSession)));
        }
        TeamsIdentifier[] teamsIds = new TeamsIdentifier[teamsIdList.size()];
        teamsIds = teamsIdList.toArray(teamsIds);
        
        Integer linkInt = null;
        try
        {
            linkInt = new Integer(linkLevel);
            log.debug("Link level: " + linkInt);
        }
        catch (NumberFormatException e)
        {
            linkInt = null;
        }
        if (linkInt == null)
        {
            log.debug("Link level value is treated as null - and will allow unlimited link traversals");
        }
        log.debug("getExportLinkRequest()<<");
        return new ExportLinkRequest(teamsIds, linkInt);
    }
}
