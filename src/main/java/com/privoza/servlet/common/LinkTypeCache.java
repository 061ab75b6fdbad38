package com.privoza.servlet.common;

import com.eldanex.common.prefs.PreferenceException;
import com.eldanex.common.prefs.TPrefJApi;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.uoi.engine.UoiEngine;
import ttsg_teams.uoi.engine.link.LinkType;
import ttsg_teams.uoi.engine.link.LinkTypeReply;
import ttsg_teams.uoi.engine.link.LinkTypeRequest;

/**
 * Caches link types from the engine; the first call fills each cache, and it then keeps serving
 * that result, null included, until it is rebuilt.
 */
class LinkTypeCache 
{
	/********************
	 * Fields
	 ********************/
	 
	private final static Log log = LogFactory.getLog(LinkTypeCache.class);
	private LinkType[] editable_link_types_ = null;
	private LinkType[] link_types_ = null;
	private Hashtable   link_hash_ = null; //holds the link types by their code for fast retrieval

    /********************
	 * Constructors
	 ********************/
	public LinkTypeCache() { }

	/********************
	 * Public Methods
	 ********************/	
	//return all of the link types 
	public synchronized LinkType[] getLinkTypes( UoiEngine eng )
			throws TeamsException {
		// A null result from a failed load leaves this null, so the next call asks the server
		// again.
		if( link_types_ == null )
			initLinkTypes( eng );
            
		return link_types_;
	}


	//returns the LinkType for the given link code ( return null if not found )
	public synchronized LinkType getLinkType( UoiEngine eng, String code )
			throws TeamsException {
		if( link_hash_ == null )
			initLinkHash( eng );
			
		// Returns null if no link types were loaded, because the hash is then not built in
		// initLinkHash.
		return link_hash_ == null ? null : (LinkType) link_hash_.get( code );
	}
    	
    //return the editable link types
    public synchronized LinkType[] getEditableLinkTypes( UoiEngine eng )
    		throws TeamsException {
		// Kept apart from link_types_ because it comes from a separate engine call and is filtered
		// on its own.
		if( editable_link_types_ == null )
			initEditableLinkTypes( eng );
            
		return editable_link_types_;
    }


	/********************
	 * Private Methods
	 ********************/

    //build the link hash
    private void initLinkHash( UoiEngine eng )
    		throws TeamsException {

		//ensure the link types have been loaded from the server		
		LinkType[] links = getLinkTypes( eng );
		if( links == null )
			return;
			
		//turn the array into a hash
		link_hash_ = new Hashtable( links.length );	
		// Codes are matched exactly here, while filtering ignores case; with duplicate codes the
		// later entry wins.
		for( int i = 0; i < links.length; i++ ) {
			link_hash_.put( links[i].getCode(), links[i] );
		}
	}
        
	//initialize the array of link types 
	private void initLinkTypes( UoiEngine eng )
    		throws TeamsException {
		// Fails early so the engine call below never runs on a null engine.
		if( eng == null ) 
			throw new TeamsException( "invalid engine" );
		
		//retrieve the link types
		log.debug("retrieving link types from the server");
		LinkType[] allLinkTypes = null;
		LinkTypeRequest linkTypeRequest = new LinkTypeRequest("");
        
		// An empty code in the request is the only argument passed; the reply status decides
		// whether the array is used.
		LinkTypeReply reply = eng.getLinkTypes( linkTypeRequest );
		// Any nonzero status leaves allLinkTypes null, and filterLinkTypes then returns null.
		if( reply.getStatMsg().getStatNum() == 0 ) {
			allLinkTypes = reply.getlinkTypes();
		}

		//filter out the unwanted links in the array
		link_types_ = filterLinkTypes(allLinkTypes);		
    }
        
    //initialize the array of editable link types    
	private void initEditableLinkTypes( UoiEngine eng )
    		throws TeamsException {
		if( eng == null ) 
			throw new TeamsException( "invalid engine" );

		//retrieve the link types from the server
		log.debug("retrieving editable link types from the server");
		LinkType[] allEditableLinkTypes = null;
        
		// The status check follows the same rule as in initLinkTypes.
		LinkTypeReply reply = eng.getEditableLinkTypes();
		if( reply.getStatMsg().getStatNum() == 0 ) {
			allEditableLinkTypes = reply.getlinkTypes();
		}
		
		//exclude the link types we don't want, if any
		editable_link_types_ = filterLinkTypes(allEditableLinkTypes);
    }

    //return the LinkType objecs excluding the unwanted array items
    //based on the preference entry
    private LinkType[] filterLinkTypes(LinkType[] allLinkTypes) {
		// A null input passes through unchanged so a failed load stays null.
		if( allLinkTypes == null ) return null;
		
		//look to get the preferences for links that we do not want to show
		String[] excludeLinkCodes = null;
		try {
			TPrefJApi pref = new TPrefJApi();
			// The preference holds codes separated by "|", e.g. "A|B" excludes codes A and B, with
			// case ignored.
			String excludeCodes = pref.TPrefGetString("WEB", "GENERAL",
				"EXCLUDE_LINK_TYPES");
			
			if( excludeCodes != null ) {
				StringTokenizer st = new StringTokenizer(excludeCodes,"|");
				excludeLinkCodes = new String[st.countTokens()];
				int index = 0;
				while( st.hasMoreTokens() ) {
					excludeLinkCodes[index++] = st.nextToken();
				}
			}
		} catch( PreferenceException prefExp ) { 
			//ok, just go with no excludes	
		}		
		
		if( excludeLinkCodes == null ) {
			return allLinkTypes;
		}		
		

		//by this point we know the exclude flag, by
		//link type was set in tresource indicating that we want to exclude 
		//one or more link types
		LinkType[] filteredTypes = null;

		//go through the array and add the non-excluded elements to a vector
		//First, a Vector is temporarily used because its capacity increases
		//as new elements are added.
		Vector publicLinks = new Vector();
		for( int i = 0; i < allLinkTypes.length; i++ ) {
			boolean excluded = false;

			for( int j = 0; j < excludeLinkCodes.length; j++ ) {
				if( allLinkTypes[i].getCode().equalsIgnoreCase(
						excludeLinkCodes[j]) ) {
					excluded = true;
					break;	
				}	
			}
			
			//add the current LinkType object
			if( !excluded ) {
				publicLinks.addElement(allLinkTypes[i]);
			}				
		}
		
		//by now, we should have our array filtered to the public links
		if( publicLinks.size() > 0 ) {
			//create a fixed-size array from the contents of the Vector
			//because we now KNOW its size won't change
			filteredTypes = new LinkType[publicLinks.size()];
			publicLinks.copyInto(filteredTypes);
		}
		
		return filteredTypes;	
    }
}
