/*
 * Answers personal-setup lookups from a user's own DOM first and, when that gives nothing, from a
 * fallback getter that holds the defaults. Each getter override runs the inherited DOM lookup only
 * after a non-null document has been set, then treats a null, empty, negative or -1 result as not
 * found and asks the fallback instead. With no document and no fallback the initial value comes
 * back, such as null, -1 or an empty Hashtable. getAllResources works the other way round: it
 * starts from the fallback's full resource list and overwrites values found in the user DOM,
 * matching them by name through the inner ResourceCollection.
 */
package com.privoza.servlet.personal;

import com.eldanex.security.SecuritySession;

import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ttsg_teams.common.common.NameValueComparer;
import ttsg_teams.common.common.QSort;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.imprt.xdr.content.MimeInfo;

public class UserPersonalGetter extends PersonalGetterUsingDOM
	implements PersonalGetter
{
	private final static Log log = LogFactory.getLog(
									UserPersonalGetter.class );

	/**
	 * May stay null; every lookup checks it before delegating, so a getter without defaults
	 * answers from the user DOM alone.
	 */
	protected PersonalGetterUsingDOM m_fallbackGetter = null; // Fallback, Default

	/**
	 * Starts true and is cleared only by setDocument with a non-null document; a later call with
	 * null leaves it false.
	 */
	boolean isDocumentNull = true;

	/**
	 * The section goes to the parent before the document is set; a null doc is accepted and leaves
	 * every lookup to the fallback getter.
	 */
	public UserPersonalGetter( Document doc, String section, PersonalGetterUsingDOM fallbackPG )
		throws TeamsException {
		super( section );

		setDocument( doc );

		setFallbackGetter( fallbackPG ); // Indicate the fallback getter to use
	}


	/**
	 * A null from the user DOM, whether the name is absent or no document is set, sends the lookup
	 * to the fallback; a value present in the user DOM always wins over the fallback's.
	 */
	public String getResource( String name ) {
		String xresource = null;
		
		if( isDocumentNull == false )
			xresource = super.getResource( name );
			
		if ( xresource == null && getFallbackGetter() != null ) {
			log.debug( "UserPersonalGetter: using fallback (default) getter to find '" + name + "'" );
			xresource = getFallbackGetter().getResource( name );
		};

		return xresource;
	};


	/**
	 * Any negative order counts as not found, so a user DOM answer of -1 or -2 both fall through
	 * to the fallback, while 0 and above are kept.
	 */
	public int getVideoOrder( String name, SecuritySession session )
	{

		int xvideoorder = -1;
		if( isDocumentNull == false )
			xvideoorder = super.getVideoOrder( name, session );

		if ( xvideoorder < 0 && getFallbackGetter() != null ) {
			log.debug( "UserPersonalGetter: using fallback (default) getter to find '" + name + "'" );
			xvideoorder = getFallbackGetter().getVideoOrder( name, session );
		};

		return xvideoorder;
	}

	/**
	 * Same rule as getVideoOrder, a result below 0 asks the fallback, and a TeamsException from
	 * either lookup passes to the caller.
	 */
	public int getPlayerOrder( String name, SecuritySession session )
		throws TeamsException
	{
		int xplayerorder = -1;
		
		if( isDocumentNull == false )
			xplayerorder = super.getPlayerOrder( name, session );

		if ( xplayerorder < 0 && getFallbackGetter() != null ) {
			log.debug( "UserPersonalGetter: using fallback (default) getter to find '" + name + "'" );
			xplayerorder = getFallbackGetter().getPlayerOrder( name, session );
		}	// end of if - using fallback mechanism since we didn't find in "User DOM" set

		return xplayerorder;
	}

	/**
	 * Only a null array triggers the fallback; an empty array from the user DOM is returned as it
	 * is.
	 */
	public MimeInfo[] getMimesForPlayer( String name, SecuritySession session )
		throws TeamsException {
		MimeInfo[] xmimes = null;

		if( isDocumentNull == false )		 
			xmimes = super.getMimesForPlayer( name, session );

		if ( xmimes == null && getFallbackGetter() != null ) {
			log.debug( "UserPersonalGetter: using fallback (default) getter to find '" + name + "'" );			
			xmimes = getFallbackGetter().getMimesForPlayer( name, session );
		};

		return xmimes;
	};


	/**
	 * Looks up one named sub-resource of a resource; null from the user DOM falls back, and the
	 * debug log shows the pair as [resource:sub].
	 */
	public String getSubResource( String resource_name, String sub_resource_name ) {
		String xsub = null;
		
		if( isDocumentNull == false )		
			xsub = super.getSubResource( resource_name, sub_resource_name );

		if ( xsub == null && getFallbackGetter() != null ) {
			log.debug( "UserPersonalGetter: using fallback (default) to find [" + resource_name + ":" + sub_resource_name + "]" );
			xsub = getFallbackGetter().getSubResource( resource_name, sub_resource_name );
		};
		return xsub;
	};

	/**
	 * Starts from an empty Hashtable so that, with no document, size 0 routes straight to the
	 * fallback; a user table with even one entry is returned whole and is not merged with the
	 * defaults.
	 */
	public Hashtable getSubResources( String name ) {
		Hashtable xsubs = new Hashtable();
		
		if( isDocumentNull == false )
			xsubs = super.getSubResources( name );
			
		if ( xsubs.size() == 0 && getFallbackGetter() != null )
			xsubs = getFallbackGetter().getSubResources( name );
				
		return xsubs;
	};

	/**
	 * Null or zero length both mean not found here, unlike getMimesForPlayer; the same test guards
	 * the array and Vector lookups below for meta tables, groups and full-text scopes.
	 */
	public int[] getFields( int model_id, SecuritySession session )
		throws TeamsException {
		int[] xfields = null;
		
		if( isDocumentNull == false )
			xfields = super.getFields( model_id, session );

		if ( ( xfields == null || xfields.length == 0 ) && getFallbackGetter() != null )
			xfields = getFallbackGetter().getFields( model_id, session );

		return xfields;
	};

	/**
	 * Vector form of getFields; null or an empty Vector falls back.
	 */
	public Vector getFieldsAsVector( int model_id, SecuritySession session )
		throws TeamsException {
		Vector xfields = null;
		
		if( isDocumentNull == false )
			xfields = super.getFieldsAsVector( model_id, session );

		if ( ( xfields == null || xfields.size() == 0 ) && getFallbackGetter() != null )
			xfields = getFallbackGetter().getFieldsAsVector( model_id, session );

		return xfields;
	};

	public int[] getMetaTables( int model_id )
		throws TeamsException {
		int[] xmetatables = null;
		
		if( isDocumentNull == false )		
			xmetatables = super.getMetaTables( model_id );

		if ( ( xmetatables == null || xmetatables.length == 0 ) && getFallbackGetter() != null )
			xmetatables = getFallbackGetter().getMetaTables( model_id );

		return xmetatables;
	};

	public Vector getMetaTablesAsVector( int model_id )
		throws TeamsException {
		Vector xmetatables = null;
		
		if( isDocumentNull == false )
			xmetatables = super.getMetaTablesAsVector( model_id );

		if ( ( xmetatables == null || xmetatables.size() == 0 ) && getFallbackGetter() != null )
			xmetatables = getFallbackGetter().getMetaTablesAsVector( model_id );

		return xmetatables;
	};

	public int[] getGroups( int model_id, SecuritySession session )
		throws TeamsException {
		int[] xgroups = null;
		
		if( isDocumentNull == false )				
			xgroups = super.getGroups( model_id, session );

		if ( ( xgroups == null || xgroups.length == 0 ) && getFallbackGetter() != null )
			xgroups = getFallbackGetter().getGroups( model_id, session );

		return xgroups;
	};

	/**
	 * Vector form of getGroups; null or an empty Vector falls back.
	 */
	public Vector getGroupsAsVector( int model_id, SecuritySession session )
		throws TeamsException {

		Vector xfields = null;
		
		if( isDocumentNull == false )		
			xfields = super.getGroupsAsVector( model_id, session );

		if ( ( xfields == null || xfields.size() == 0 ) && getFallbackGetter() != null )
			xfields = getFallbackGetter().getGroupsAsVector( model_id, session );

		return xfields;
	};

	public int[] getFullTextScopes( int model_id, SecuritySession session )
		throws TeamsException {
		int[] xscopes = null;
		
		if( isDocumentNull == false )
			xscopes = super.getFullTextScopes( model_id, session );

		if ( ( xscopes == null || xscopes.length == 0 ) && getFallbackGetter() != null )
			xscopes = getFallbackGetter().getFullTextScopes( model_id, session );

		return xscopes;
	};

	public Vector getFullTextScopesAsVector( int model_id, SecuritySession session )
		throws TeamsException {
		Vector xscopes = null;
		
		if( isDocumentNull == false )
			xscopes = super.getFullTextScopesAsVector( model_id, session );

		if ( ( xscopes == null || xscopes.size() == 0 ) && getFallbackGetter() != null )
			xscopes = getFallbackGetter().getFullTextScopesAsVector( model_id, session );

		return xscopes;
	};
	
	/**
	 * Only exactly -1 falls back; any other negative value from the user DOM is returned as it is,
	 * unlike the order lookups, which test below 0.
	 */
	public int getSortField( int model_id, SecuritySession session )
		throws TeamsException {
		int xfield = -1; // -1 is an invalid field entity id
		
		if( isDocumentNull == false )
			xfield = super.getSortField( model_id, session );

		if ( xfield == -1 && getFallbackGetter() != null )
			xfield = getFallbackGetter().getSortField( model_id, session );

		return xfield;
	};
	
	/**
	 * Same exact -1 test as getSortField, keyed by model id alone.
	 */
	public int getSortCategory( int model_id )
		throws TeamsException {
		int xfield = -1; // -1 is an invalid field entity id
		
		if( isDocumentNull == false )
			xfield = super.getSortCategory( model_id );

		if ( xfield == -1 && getFallbackGetter() != null )
			xfield = getFallbackGetter().getSortCategory( model_id );

		return xfield;
	};
	


	/** ---------------------------------------------------------------------------------
	 *
	 *  setDocument()
	 *     This method overrides the parent method in order to record whether
	 *   a document was given; a null document is ignored.
	 *
	 *  Parameter(s):
	 *	   doc	-	Document to be parsed.
	 *
	 */
	public void setDocument(Document doc) throws TeamsException {
		// Since the constructor goes through this override, a null document there skips the
		// parent's setDocument entirely and the flag stays true.
		if(doc!=null) {
			isDocumentNull=false;		
			super.setDocument(doc);
		}
	}

	/**
	 * The fallback's resources form the base list, and each user resource only changes the value
	 * of a default with the same name, so a user resource with no matching default is dropped.
	 */
	public Resource[] getAllResources() {

		ResourceCollection xresColl = new ResourceCollection();

		// First, load up the fallback resources
		//
		if ( getFallbackGetter() != null ) {
			Resource[] xallResources = getFallbackGetter().getAllResources();
			// Without a fallback the collection holds a null array, so every later
			// setResourceValue call does nothing and the method returns null.
			xresColl = new ResourceCollection( xallResources );
		};
		log.debug( "Default resource values (from XML): " + xresColl );

		// Then load the resources used by this object (merge with the defaults)
		//
		Element xmiscNode = getMiscNode();
		// A missing misc node is treated like one with no resource elements, so the defaults are
		// returned unsorted.
		NodeList xres = xmiscNode != null ? xmiscNode.getElementsByTagName( "resource" ) : null;
		int xlen;

		if ( xres != null && ( ( xlen = xres.getLength() ) != 0 ) ) {
			for( int i = 0; i < xlen; i++ ) {

				Element xthisResNode = (Element)xres.item( i );
				final String xname = xthisResNode.getAttribute( "name" );
				final String xval = xthisResNode.getAttribute( "value" );
				// Resources are applied in document order, so if the same name appears twice the
				// later element's value is the one kept.
				xresColl.setResourceValue( xname, xval );

                // Look for any sub_resources
				//
				NodeList xsubs = xthisResNode.getElementsByTagName( "sub_resource" );
				// getElementsByTagName searches all descendants, so sub_resource elements at any
				// depth under this resource are applied to it.
				for(int j=0;xsubs!=null&&j<xsubs.getLength();j++)
					xresColl.setSubResourceValue(xname,
						((Element)xsubs.item(j)).getAttribute("name"),
						((Element)xsubs.item(j)).getAttribute("value"));

			} // end of for - thru' the resources

			log.debug( "Merged resource values (overridden by user DOM): " + xresColl );

			// We sort the resources.  This is optional. It makes the info displayed in the User Setup screens
			// look better.  Otherwise, the default resources would be listed first followed by user-defined resource, probably overriding several system-defaults.
			
			Resource[] xresources = xresColl.getResources();
			// Sorting happens only on this branch, when the user DOM has at least one resource
			// element, and is skipped when the collection holds no array.
			if ( xresources != null ) {
				final QSort xsorter = new QSort();
				xsorter.sort( xresources, true, new NameValueComparer( true ) );
			}
			return xresources; // This is an array of objects w/resources

		} else  {
			// no user-defined resources, so return the defaults
			return xresColl.getResources();
		}
		
	};

	// _____________________________________________________________________________________
	protected void setFallbackGetter( PersonalGetterUsingDOM fallbackGetter ) {
		m_fallbackGetter = fallbackGetter;
	}

	protected PersonalGetterUsingDOM getFallbackGetter() {
		return m_fallbackGetter;
	};


	// ======================================================================================
	//
	//  NON-TEAMS CLASS USED TO HOLD RESOURCE OBJECTS
	//  NOTE: This is a non-static (inner) class!
	//
	class ResourceCollection
	{
		/**
		 * Null until built from the fallback's array; every method loops with a null check so it
		 * tolerates that.
		 */
		Resource[] m_resources = null;

		public ResourceCollection() {}

		public ResourceCollection( Resource[] _resources ) { m_resources = _resources; }

		public Resource[] getResources() { return m_resources; }

		/**
		 * Updates only the first resource whose name matches exactly; an unknown name changes
		 * nothing and adds no entry.
		 */
		public void setResourceValue( String _name, String _value ) {
			for ( int i = 0; ( m_resources != null && i < m_resources.length ); i++ ) {
				if ( m_resources[ i ].getName().equals( _name ) ) {
					m_resources[ i ].setValue( _value );
					return;
				};
			} // end of for
			return;
		}

		/**
		 * Same first-match rule, but sets a sub-resource on the named resource; sub-resources of a
		 * resource not in the list are dropped.
		 */
		public void setSubResourceValue( String _res, String _sub, String _val ) {
			for ( int i = 0; ( m_resources != null && i < m_resources.length ); i++ ) {
				if ( m_resources[ i ].getName().equals( _res ) ) {
					m_resources[ i ].setSubResource( _sub, _val );
					return;
				};
			} // end of for
			return;
		}

		/**
		 * Puts each resource on its own line after a leading newline, for the debug logs in
		 * getAllResources; a null or empty array yields an empty string.
		 */
		public String toString() {
			StringBuffer xbuf = new StringBuffer();
			for ( int i = 0; ( m_resources != null && i < m_resources.length ); i++ )
				xbuf.append( "\n" + m_resources[ i ] );
			return xbuf.toString();
		}

	} // end of class


}
