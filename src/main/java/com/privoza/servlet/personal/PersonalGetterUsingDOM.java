/*
 * Reads personal preference settings out of DOM elements and returns them as strings, ints,
 * arrays, hashtables and sorted Resource objects. The elements come from lookup methods such as
 * getResourceElement, getModelElement, getVideotypeNode and getMiscNode, which this class calls
 * but does not define. Per-model lists of fields, categories, metatables and full-text scopes are
 * parsed on first request and cached in hashtables keyed by model id. The field and scope lists
 * are first filtered through LegacyDataCache checks by sanitize. Each int[] getter delegates to
 * its Vector twin and then to convertToArray, and the section-taking overloads run checkSection
 * before delegating.
 */
package com.privoza.servlet.personal;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.LegacyDataCache;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ttsg_teams.common.common.NameValueComparer;
import ttsg_teams.common.common.QSort;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.fielded.data.FieldList;
import ttsg_teams.imprt.xdr.content.MimeInfo;
import ttsg_teams.search.simple.IdNameNode;

/**
 * Every getter treats a null element from the lookup methods as not configured and returns null,
 * -1, 0, false or an empty table instead of throwing.
 */
public abstract class PersonalGetterUsingDOM
extends PersonalOperator
implements PersonalGetter, Serializable 
{

    private static final Log log = LogFactory.getLog( PersonalGetterUsingDOM.class );

	/**
	 * Maps an Integer model id to a Vector of legacy field ids held as Strings, already sanitized.
	 * A model missing from the XML is never stored, so each later call for it parses again.
	 */
	private Hashtable m_fields = new Hashtable();
	/**
	 * Same caching scheme as m_fields, for category ids read from the categories element, without
	 * sanitizing.
	 */
	private Hashtable m_categories = new Hashtable();
	private Hashtable m_metaTables = new Hashtable();
	private Hashtable m_scopes = new Hashtable();		
	
	public PersonalGetterUsingDOM(String section) 
	{
    	super(section);
	}

    /**
     * Returns the resource's value attribute, or null when either the resource element or its
     * value attribute is absent.
     */
    public String getResource(String name) {
		Element resource;
		Attr valAttr;
		String val = null;
		resource = getResourceElement(name);
		if (resource != null) {
			valAttr = resource.getAttributeNode("value");
			if (valAttr != null) 
				val = valAttr.getValue();
		}
		return(val);
	}
 
    /**
     * Returns -1 when the element or its value attribute is absent; a non-numeric value makes
     * Integer.parseInt throw NumberFormatException. The session argument is not read.
     */
    public int getVideoOrder(String name, SecuritySession session) {
		Element videoorder;
		Attr valAttr;
		int val = -1;
		videoorder = getVideoOrderElement(name);
		if (videoorder != null) {
			valAttr = videoorder.getAttributeNode("value");
			if (valAttr != null) 
				val = Integer.parseInt(valAttr.getValue());
		}
		return(val);
	}

	/**
	 * Places each videoorder name at the index given by its value attribute, so (name a, value 1)
	 * and (name b, value 0) yield {"b", "a"}. Values must lie in 0..count-1, and an index that is
	 * not filled stays null. Returns null when there is no videotype node.
	 */
	public String[] getVideoOrders() {
		Element videotype_node_;
		NodeList videoorders;
		Element curr_videoorder;
		Attr nameAttr, valAttr; 
		String[] s = null;
		videotype_node_ = getVideotypeNode();
		if(videotype_node_!=null){
			videoorders = videotype_node_.getElementsByTagName("videoorder");
			s = new String[videoorders.getLength()];
			for(int i=0; i<videoorders.getLength(); i++) {	
				curr_videoorder = (Element)videoorders.item(i);
				nameAttr = curr_videoorder.getAttributeNode("name");
				valAttr = curr_videoorder.getAttributeNode("value");
				s[Integer.parseInt(valAttr.getValue())] = nameAttr.getValue();
			}
		}
		return(s);
	}

    /**
     * Expects every matching sub_resource to carry a value attribute; returns null only when the
     * resource or sub-resource element is missing.
     */
    public String getSubResource(String resource_name, String sub_resource_name) {
		Element resource;
		Element sub_resource;
		Attr valAttr;
		String val = null;
		resource = getResourceElement(resource_name);
		if (resource != null) {
			sub_resource = getSubResourceElement(resource, sub_resource_name);
			if (sub_resource != null) {
				valAttr = sub_resource.getAttributeNode("value");
				val = valAttr.getValue();
			}
		}
		return(val);
	}

    /**
     * True only for a hidden attribute of Y, yes or true in any letter case; any other value, or a
     * missing attribute or element, gives false.
     */
    public boolean isSubResourceHidden(String resource_name, String sub_resource_name) 
	{
		Element resource;
		Element sub_resource;
		Attr valAttr;
		String sval;
		resource = getResourceElement(resource_name);
		if (resource != null) {
			sub_resource = getSubResourceElement(resource, sub_resource_name);
			if (sub_resource != null) {
				valAttr = sub_resource.getAttributeNode("hidden");
				if(valAttr != null) 
				{
					sval=valAttr.getValue();
					if (sval.equalsIgnoreCase("Y") || 
						sval.equalsIgnoreCase("yes") || 
						sval.equalsIgnoreCase("true"))
						return true;
				}//if(valAttr != null)
			}//if (sub_resource != null) 
		}//if (resource != null)
		return false;
	}

    /**
     * Returns the raw rft attribute text without parsing it, or null when the resource or the
     * attribute is absent.
     */
    public String getResourceRFT(String resource_name) {
		Element resource;
		Attr valAttr;
		String sval;
		resource = getResourceElement(resource_name);
		if (resource != null) {
			valAttr = resource.getAttributeNode("rft");
			if(valAttr != null) 
			{
				sval=valAttr.getValue();
				return sval;
			}//if(valAttr != null) 
		}//if (resource != null) 
		return null;
	}

    /**
     * getElementsByTagName searches all descendants, so nested sub_resource elements are included
     * too. A later duplicate name overwrites the earlier value, and since Hashtable rejects nulls
     * both name and value attributes must be present.
     */
    public Hashtable getSubResources(String name) {
		Hashtable h = new Hashtable();
		Element resource;
		NodeList sub_res;
		Element curr_sub_res;
		Attr nameAttr, valAttr;
		resource = getResourceElement(name);
		if (resource != null) {
			sub_res = resource.getElementsByTagName("sub_resource");
			for(int i=0; i<sub_res.getLength(); i++) {	
				curr_sub_res = (Element)sub_res.item(i);
				nameAttr = curr_sub_res.getAttributeNode("name");
				valAttr = curr_sub_res.getAttributeNode("value");
				h.put((Object)nameAttr.getValue(), (Object)valAttr.getValue());
			}
		}
		return(h);
    }

    /**
     * Only the first mimes element under the player is read. Each mime's id attribute is parsed
     * into an int array, and that array is resolved to MimeInfo objects through LegacyDataCache.
     * The result is null when the player or its mimes element is missing.
     */
    public MimeInfo[] getMimesForPlayer(String name, SecuritySession session) throws TeamsException 
	{
		Element videoPlayer;
		Element mimesElement;
		NodeList mimesNode;
		NodeList mimes;
		Element curr_mime;
		Attr idAttr;

		MimeInfo[] mimeTypes = null;
		videoPlayer = getVideoPlayerElement(name);

		if (videoPlayer != null) 
		{
			mimesNode = videoPlayer.getElementsByTagName("mimes");
			if(mimesNode!=null && mimesNode.getLength() > 0)
			{
				mimesElement = (Element)mimesNode.item(0);
				mimes = mimesElement.getElementsByTagName("mime");
				int[] ids = new int[mimes.getLength()];
				for(int i=0; i<mimes.getLength(); i++) {	
					curr_mime = (Element)mimes.item(i);
					idAttr = curr_mime.getAttributeNode("id");
					ids[i] = Integer.parseInt(idAttr.getValue());
				}
				mimeTypes = LegacyDataCache.getMimetypes(ids, session);
			}
		}
		return(mimeTypes);
    }

    /**
     * Returns the document position of the first videoorder whose name matches, not its value
     * attribute, or -1 if none matches. Unlike getVideoOrders, this expects the videotype node to
     * exist.
     */
    public int getPlayerOrder(String name, SecuritySession session) throws TeamsException 
	{
		Element videotype_node = getVideotypeNode();
		NodeList player_list = videotype_node.getElementsByTagName("videoorder");
		Element cur_player;
		Attr name_attr;

		for (int i=0; i<player_list.getLength(); i++) {
			cur_player = (Element) player_list.item(i);
			if (cur_player != null) {
				name_attr = cur_player.getAttributeNode(
					"name");
				if(name_attr != null){
					if( name_attr.getValue().equals(name) ) {
							return i;
					}
				}
			}//if (cur_player != null)
		} 
		return -1;
	}

    /**
     * Yields null both for an undefined model and for a model whose sanitized field list is empty.
     */
    public int[] getFields(int model_id, SecuritySession session) throws TeamsException 
	{
		return convertToArray(getFieldsAsVector(model_id, session));
	}

    /**
     * On a cache miss the model's field elements are turned into legacy id strings, unresolvable
     * ones are skipped, and the rest are filtered by CheckFieldInModel. Only then is the list
     * cached. The result is null when the model element is missing.
     */
    public Vector getFieldsAsVector(int model_id, SecuritySession session) throws TeamsException 
	{
		log.trace( ">>getFieldsAsVector()" );
		String legacyId;
		
		Vector xfields = null;
		if((xfields = (Vector)m_fields.get(new Integer(model_id))) == null) 
		{
			Element model = getModelElement(model_id);
			if(model != null) {	
				NodeList field_list = model.getElementsByTagName("fields");
				// Expects the model to contain a fields element; only the first one is used.
				Element fields = (Element)field_list.item(0);
				NodeList children = fields.getElementsByTagName("field");
				if(children != null && children.getLength() > 0) 
				{
					xfields = new Vector(children.getLength());
					for (int i=0; i<children.getLength(); i++) 
					{
						Element field = (Element)children.item(i);
						legacyId = getLegacyFieldIdFromFieldElement( field, model_id, session);
						if ( legacyId != null )
							xfields.add( legacyId );// Note that this is a string!
					}
				}
				else 
					xfields = new Vector(0);
					
				// Filtering before caching makes every later hit return only ids that
				// LegacyDataCache confirms belong to this model.
				sanitize(xfields, model_id, new CheckFieldInModel(),session);		
				m_fields.put(new Integer(model_id), xfields);
			}
			else if ( log.isInfoEnabled() )
				log.info( "Model not defined in the default preferences XML, model id = " + model_id );
				
		}
		log.trace( "<<getFieldsAsVector()" );
		return xfields;
	}
	
	
	/**
	 * Transforms a "field" element from the preferences XML into a legacy field id.
	 * 
	 * If the "id" attribute of the element is present, it is taken to be the legacy field id,
	 * and it is kept only if the legacy id cache maps it to a field id. Otherwise the "fieldId"
	 * attribute is looked up in the legacy id cache for the given model. If no legacy id is
	 * found, the method returns null.
	 * 
	 * @param field DOM element representing a "field" element in the preferences XML
	 * @param model_id integer representing the model that it can be found under.
	 * @param session SecuritySession used for security purposes.
	 * @return legacy field id corresponding to a field element
	 * @throws TeamsException when accessing the legacy data cache fails
	 */
	private String getLegacyFieldIdFromFieldElement( Element field , int model_id, SecuritySession session) throws TeamsException
	{
	    log.trace( ">>getLegacyFieldIdFromFieldElement()" );
	    // A missing or blank id attribute routes the element to the fieldId branch.
	    String legacyId = field.getAttribute("id"); 
		if ( legacyId != null && legacyId.length() != 0)
		{
			Map legacyMap = LegacyDataCache.getLegacyIdToFieldIdMap( session );
			// new Integer throws NumberFormatException for a non-numeric id. A numeric id is
			// returned unchanged when the map knows it, and nulled when it does not.
			TeamsIdentifier metadataFieldId = (TeamsIdentifier)legacyMap.get( new Integer( legacyId ));
			if ( metadataFieldId == null)
			{
				log.warn( "No field id found for legacy id = " + legacyId + ". Ignoring id" );
			    legacyId = null;
			}
			
		}
		else
		{
		    String fieldId = field.getAttribute("fieldId");
			// The fieldId text is wrapped in a TeamsIdentifier to form the key into the per-model
			// reverse map from field id to legacy id.
			Integer intId = (Integer)LegacyDataCache.getFieldIdToLegacyIdMapForModel(model_id, session).get( new TeamsIdentifier( fieldId ));
			if ( intId == null)
			{
				if ( log.isWarnEnabled() )
					log.warn( "No legacy id found for field " + fieldId +  ". Ignoring field.");
			    legacyId = null;
			}
			else
			{
				legacyId = intId.toString();
				if ( log.isDebugEnabled() )
					log.debug( "Found legacy id " + legacyId + " for field " + fieldId );
			}
		}
		log.trace( "<<getLegacyFieldIdFromFieldElement()" );
		return legacyId;
	}

	public int[] getMetaTables(int model_id) throws TeamsException 
	{ 
		return convertToArray(getMetaTablesAsVector(model_id)); 
	}

	/**
	 * If the model has no metatables element, item(0) is null and getIntVals returns an empty
	 * Vector, which is still cached. These ids are not sanitized.
	 */
	public Vector getMetaTablesAsVector(int model_id) throws TeamsException 
	{
		Vector l_v_metatables = null;
		if((l_v_metatables = (Vector)m_metaTables.get(new Integer(model_id))) == null) 
		{
			Element model = getModelElement(model_id);
			if(model!=null)
			{
				NodeList metatable_list = model.getElementsByTagName("metatables");
				Element metatables = (Element)metatable_list.item(0);
				l_v_metatables = getIntVals(metatables, "metatable");
				m_metaTables.put(new Integer(model_id),l_v_metatables);
			}
		}
		return l_v_metatables;
	}
    public int[] getGroups(int model_id, SecuritySession session) throws TeamsException {
		return convertToArray(getGroupsAsVector(model_id, session));
	}

    /**
     * Follows the same cache-then-parse path as getMetaTablesAsVector, reading category ids from
     * the first categories element; the session is not read.
     */
    public Vector getGroupsAsVector(int model_id, SecuritySession session) throws TeamsException {
		Vector l_v_cats = null;
		if((l_v_cats = (Vector)m_categories.get(new Integer(model_id))) == null) 
		{
			Element model = getModelElement(model_id);
			if(model!=null)
			{
				NodeList l_l_catList = model.getElementsByTagName("categories");
				Element l_cat = (Element)l_l_catList.item(0);
				l_v_cats = getIntVals(l_cat, "category");
				m_categories.put(new Integer(model_id), l_v_cats);
			}
		}	
		return l_v_cats;
	}						

    public int[] getFullTextScopes(int model_id, SecuritySession session) 
	throws TeamsException 
	{
		return convertToArray(getFullTextScopesAsVector(model_id, session));
	}

    /**
     * Scope ids are kept only if CheckScope finds them among LegacyDataCache's scopes, and the
     * filtered list is cached per model.
     */
    public Vector getFullTextScopesAsVector( int model_id, SecuritySession session ) 
	throws TeamsException 
	{
		Vector xscopes = null;
		if((xscopes = (Vector)m_scopes.get(new Integer(model_id))) == null) {
			Element model = getModelElement(model_id);
			if(model!=null)
			{
				NodeList scope_list = model.getElementsByTagName("ft_scopes");
				Element scopes = (Element)scope_list.item(0);
				xscopes = getIntVals(scopes, "scope");
				sanitize(xscopes, model_id, new CheckScope(),session);		
				m_scopes.put(new Integer(model_id), xscopes);
			}
		}
		return xscopes;
	}

    public int getSortField(int model_id, SecuritySession session) 
        throws TeamsException 
    {
        // Only the first sort_field element is read. It must resolve to a legacy id that is both
        // in the model and sortable; otherwise the result is 0. The result is not cached.
        Element model = getModelElement(model_id);
        String legacyId;
        if ( model != null ) 
        {
            NodeList sorts = model.getElementsByTagName("sort_field");
            if ( sorts != null && sorts.getLength() > 0 ) 
            {
                Element sort_field = (Element)sorts.item(0);
                legacyId = getLegacyFieldIdFromFieldElement( sort_field, model_id, session);
                if ( legacyId != null ) 
                {
                    int sort_fld = parseInt(legacyId);
                    if ( new CheckSortableField().isConditionMet(model_id,sort_fld,session))
                        return sort_fld;
                }
            }
        }
        return 0;
    }

    public int getSortCategory(int model_id) throws TeamsException 
	{
		// Reads the id attribute of the first sort_category, which must be present, and returns -1
		// when the model or the element is missing.
		Element model = getModelElement(model_id);
		if ( model != null ) {
			NodeList sorts = model.getElementsByTagName("sort_category");
			if ( sorts != null && sorts.getLength() > 0 ) {
				Element sort_category = (Element)sorts.item(0);
				Attr id = sort_category.getAttributeNode("id");
				int sort_cat = parseInt(id.getValue());
				return(sort_cat);
			}
		}
		return(-1);
	}

	// public interface
    public boolean doesModelContainField(int model_id, int field_id, SecuritySession session)
		throws TeamsException 
	{
		// Cached ids are Strings, so the int is converted before contains; field 42 matches the
		// entry "42".
		Vector v = getFieldsAsVector(model_id, session);
		if(v!=null) 
			return v.contains(Integer.toString(field_id));
		return false;
	}
    /**
     * Uses the unsanitized metatable list, and the session argument is not read.
     */
    public boolean doesModelContainMetaTable(int model_id, int metaTable_id, SecuritySession session) 
		throws TeamsException 
	{
		Vector v = getMetaTablesAsVector(model_id);
		if(v!=null) 
			return v.contains(Integer.toString(metaTable_id));
		return false;	
	}
    /**
     * Same string comparison as doesModelContainField, made against the cached category list.
     */
    public boolean doesModelContainCategory(int model_id, int group_id, SecuritySession session) 
		throws TeamsException 
	{
		Vector v = getGroupsAsVector(model_id, session);
		if(v!=null) 
			return v.contains(Integer.toString(group_id));
		return false;		
	}

	// utility methods
    public Resource[] getAllResources() 
	{
		NodeList xres, xsubs;
		// Builds a Resource for every resource under the misc node, with its sub_resources
		// attached in document order. The array is sorted before it is returned. The result is
		// null when there is no misc node or no resource element.
		Element xmiscNode = getMiscNode();
		if(xmiscNode == null)
			return null;
			
		xres = xmiscNode.getElementsByTagName("resource");
		//	are there any resources?
		int xlen;
		if (xres != null && (xlen = xres.getLength()) != 0) 
		{		//	`xres' is a node list
			//	build resource array
			Resource[] xresources = new Resource[xlen];
			String xname, xval;
			Element xthisResNode;	//	resource node
			
			for (int i=0; i<xlen; i++) 
			{
				xthisResNode = (Element)xres.item(i);
				xname = xthisResNode.getAttribute("name");
				xval = xthisResNode.getAttribute("value");
				Resource xthisRes = new Resource(xname,xval);
				xresources[i] = xthisRes;
				xsubs = xthisResNode.getElementsByTagName("sub_resource");
				//	any sub-resources?
				for (int j=0; (xsubs != null) && (j<xsubs.getLength()); j++)
						xthisRes.addSubResource(((Element)xsubs.item(j)).getAttribute("name"), ((Element)xsubs.item(j)).getAttribute("value"));
			}//for (int i=0; i<xlen; i++) 
				
			//	sort
			QSort xsorter = new QSort();
			// The return value of sort is not used, so the array is reordered in place.
			xsorter.sort(xresources, true, new NameValueComparer(true));
			return xresources;
        }
        else	//	no resources
            return null;
    }
    
    /* *************************************************************************
     * Private Methods
     * ************************************************************************/
     
    // Sanitization methods
   
    private static void sanitize(Vector v, int model, CheckCondition c, SecuritySession session)
		throws TeamsException 
	{
		// The loop walks a copy because removeElement shifts later entries in v. Each failing
		// entry removes one occurrence, the first equal one.
		Vector clone = (Vector)v.clone();
		for(int i=0; i<clone.size(); i++) 
		{
			Object elt = clone.elementAt(i);
			if(!c.isConditionMet(model, parseInt((String)elt),session)) 
				v.removeElement(elt);
		}	
	}
	
	// data processing methods
	
	private static int[] convertToArray(Vector v) 
	{
		int[] vals = null;
		if(v!=null) 
		{
			// An empty Vector gives null, not a zero-length array, and the loop then does not run.
			vals = v.size()>0 ? new int[v.size()] : null;
			for(int i=0; i< v.size(); i++) 
				vals[i] = parseInt((String)v.elementAt(i));
		}	
		return vals;
	}
	
	/**
	 * Collects the id attribute of every descendant named tag, in document order, as unparsed
	 * Strings. Every such element must have an id. A null parent gives an empty Vector.
	 */
	private static Vector getIntVals(Element parent, String tag) 
	{
		Vector ids = new Vector();
		if(parent != null) 
		{
			NodeList children = parent.getElementsByTagName(tag);
			if(children != null && children.getLength() > 0) 
			{
				for (int i=0; i<children.getLength(); i++) 
				{
					Element field = (Element)children.item(i);
					Attr idAttr = field.getAttributeNode("id");
					ids.addElement(idAttr.getValue());
				}	
			}	
		}	
		return ids;
	}
	
	//deprecated interface
    public String getResource(String section, String name) throws TeamsException 
	{
		// Each overload in this group validates the section argument, then delegates to the
		// section-free method.
		checkSection(section);
		return getResource(name);
	} 
	
	public String getSubResource(String section, String resource_name, String sub_resource_name)
		throws TeamsException 
	{
		checkSection(section);
		return getSubResource(resource_name, sub_resource_name);
	}
	
    public Hashtable getSubResources(String section, String name) throws TeamsException 
	{
		checkSection(section);
		return getSubResources(name);
	}

    public int[] getFields(String section, int model_id, SecuritySession session)
		throws TeamsException 
	{
		checkSection(section);
		return getFields(model_id, session);
	}
	
	public int[] getFullTextScopes(String section, int model_id, SecuritySession session)
		throws TeamsException 
	{
		checkSection(section);
		return getFullTextScopes(model_id, session);
	}									 
	
    public int getSortField(String section, int model_id, SecuritySession session)
		throws TeamsException 
	{
		checkSection(section);
		return getSortField(model_id, session);				
	}
	
	/**
	 * Because this is a reference test, only the very same String object as getSection passes. A
	 * different object with equal text throws TeamsException.
	 */
	private void checkSection(String section) throws TeamsException 
	{
		//This compares references, not string contents
		if (section != this.getSection())
			throw new TeamsException("Using deprecated function call, "+
				"you asked about section "+section + " in PGetter for section "+this.getSection());
	}

    // inner interface
	interface CheckCondition 
	{ 
		/**
		 * Returns true when the id passes the check for the model. sanitize drops any id for which
		 * it returns false.
		 */
		boolean isConditionMet(int model, int id, SecuritySession session)
			throws TeamsException;
	}
	
	// inner classes
	class CheckSortableField implements CheckCondition 
	{
		/**
		 * A field counts as sortable only if the model contains it and the model's sortable
		 * FieldList also reports it sortable.
		 */
		public boolean isConditionMet(int model, int id, SecuritySession session)
			throws TeamsException 
		{
			if(LegacyDataCache.doesModelContainField(model, id,session)) 
			{
				FieldList flist = LegacyDataCache.getSortableFields(model,session);
				return flist.isSortable(id);
			}
			return false;
		}
	}
	
	class CheckFieldInModel implements CheckCondition 
	{
		public boolean isConditionMet(int model, int id, SecuritySession session)
			throws TeamsException 
		{
			// Keeps a field id only when LegacyDataCache says the model contains it.
			return LegacyDataCache.doesModelContainField(model, id,session);
		}
	}

	class CheckScope implements CheckCondition 
	{
		public boolean isConditionMet(int model_id, int id, SecuritySession session) 
			throws TeamsException 
		{
			// The model id is not used. The id is compared as a String with each scope's getId in
			// a linear scan, so 7 matches a scope whose id is "7".
			String id_str = Integer.toString(id);
			IdNameNode[] scopes = LegacyDataCache.getScopes(session);
			for(int i=0; i<scopes.length; i++) 
			{
				if(id_str.equals(scopes[i].getId()))
					return true;
			}
			return false;
		}
	}	
}
