package com.eldanex.web.export.video.util;

import com.eldanex.links.LinkType;
import com.eldanex.links.services.LinkTypeServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.export.video.action.VideoExportException;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility class that handles the retrieval of link information.
 * 
 */
public class LinksHelper {
    
    private final static Log log = LogFactory.getLog(
        LinksHelper.class.getName());
 
    /** an array of the link names for display */
    private static String[] linkNamesForDisplay = null;
    
    /** a map of linkName  keyed on link id */
    private static HashMap<String,String> linkNameForId = null; 
    
    /** a map of linkId keyed on link name */
    private static HashMap<String,String> linkIdForName = null; 
    
    /**
     * Method for retrieving a String array of the displayable link names.
     * 
     * @return a String array of the displayable link names
     * @throws VideoExportException on error
     */
    public static String[] getDisplayableLinkNames(SecuritySession secSession) throws VideoExportException {
        log.debug(">>getDisplayableLinkNames()");
        
        // The check outside the lock lets callers skip synchronization once loaded; init repeats
        // the check under the lock, so concurrent first calls retrieve link types only once.
        if(linkNamesForDisplay == null) {
            init(secSession);
        }
        
        log.debug("getDisplayableLinkNames()<<");
        return linkNamesForDisplay;
    }
    
    /** Initialization method for the LinksHelper class.
     * 
     * This method sets the link names array, the link id for name hashmap, and the
     * link name for id hashmap class properties.
     * 
     * @param secSession valid Teams SecuritySession instance
     * @throws VideoExportException on error
     */
    public static synchronized void init(SecuritySession secSession) throws VideoExportException {
        
        log.debug(">>init() - initializing LinksHelper");
        
        // already initialized - link information is only retrieved once
        if(LinksHelper.linkNamesForDisplay != null) {
            // Link data is never refreshed after the first successful load; a later call with a
            // different session gets the cached result.
            return;
        }
        
        try {
        	LinkType[] allLinkTypes =
                LinkTypeServices.getInstance().retrieveLinkTypes(secSession);

            String linksToHide = Configuration.getDefaultLinksToHide();
            log.debug("linksToHide string: " + linksToHide);
            
            // set up hashmap of link types to hide
            String[] linksToHideArr = linksToHide.split(Configuration.getDivaStdDelimiterRegex());
            HashMap<String,String> linksToHideHash = new HashMap<String,String>();
            for(int j=0; j<linksToHideArr.length; j++) {
                log.debug(" link type to hide: " + linksToHideArr[j].trim());
                linksToHideHash.put(linksToHideArr[j], linksToHideArr[j]);
            }
            
            HashMap<String,String> linkNameForIdTmp = new HashMap<String,String>();
            HashMap<String,String> linkIdForNameTmp = new HashMap<String,String>();
            ArrayList<String> linksToDisplayList = new ArrayList<String>();
            
            for(int i=0; i<allLinkTypes.length; i++) {
                
            	// Hidden ids are matched against the untrimmed configured pieces, so a space
            	// around a delimiter keeps that id from matching and the link stays displayed.
            	if(linksToHideHash.get(allLinkTypes[i].getId().asString()) == null) {
                	log.debug(" link name to display: " + allLinkTypes[i].getName());
                    linksToDisplayList.add(allLinkTypes[i].getName());
                }
            	
                // add the link id and link name to the respective maps
            	linkNameForIdTmp.put(allLinkTypes[i].getId().asString(), allLinkTypes[i].getName());
            	// If two link types share a name, the later one in the retrieved order wins in
            	// this map.
            	linkIdForNameTmp.put(allLinkTypes[i].getName(), allLinkTypes[i].getId().asString());
            }
            
            // set linksToDisplay array
            String[] linkNamesForDisplayTmp = new String[linksToDisplayList.size()];
            linkNamesForDisplayTmp = linksToDisplayList.toArray(linkNamesForDisplayTmp);
            
            // set all class properties after everything else succeeds
            LinksHelper.linkNameForId = linkNameForIdTmp;
            LinksHelper.linkIdForName = linkIdForNameTmp;
            // The display array is assigned last because it is the field the initialized check
            // reads; once it is non-null, both maps are already set.
            LinksHelper.linkNamesForDisplay = linkNamesForDisplayTmp;
        }
        catch(Exception e) {
            // Any failure leaves all three fields null, so the next call tries the retrieval
            // again.
            log.error("Exception occurred retrieving link information: " + e.getMessage(), e);
            throw new VideoExportException("Exception occurred retrieving link information: " + 
                e.getMessage());
        }
        
        log.debug("init()<<");
    }
    
    /** Retrieve the link type (ID) for a given link name
     * 
     * @param linkName String display name of the link
     * @param secSession SecuritySession instance
     * @return the link id associated with the given link name
     * @throws VideoExportException on error
     */
    public static String getLinkTypeforName(String linkName, 
            SecuritySession secSession) 
            throws VideoExportException {
        
        if(LinksHelper.linkIdForName == null) {
            init(secSession);
        }
        
        // Returns null when the name is unknown, including names not present when the cache was
        // first filled.
        return LinksHelper.linkIdForName.get(linkName);
    }
}
