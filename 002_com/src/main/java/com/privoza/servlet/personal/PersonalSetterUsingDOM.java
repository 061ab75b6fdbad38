/*
 * Writes personalization settings into a DOM tree. The tree's root is personalization, which holds
 * one section element; that section holds misc and, for the video section, videotype. The
 * constructor either adopts the caller's Document or builds that skeleton, then hands it to the
 * superclass, whose lookup helpers each setter uses to find its target. Setters either update an
 * attribute in place or build a fresh subtree and swap it in for the old one. Most setters follow
 * each appended element with a separator text node, and all of them change the one shared
 * document.
 */
package com.privoza.servlet.personal;

import com.ibm.xml.dom.DocumentImpl;

import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ttsg_teams.common.common.NameValue;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.imprt.xdr.content.MimeInfo;

/**
 * This class provides methods to create elements for the personalization XML document.
 */

public class PersonalSetterUsingDOM extends PersonalOperator implements PersonalSetter
{
	private static final Log log = LogFactory.getLog(PersonalSetterUsingDOM.class);

	//-------
	// PUBLIC
	//-------

	public
	PersonalSetterUsingDOM(Document doc, String section)
		throws TeamsException
	{
		super(section);

		// A null doc is replaced by a blank skeleton for this section, so the superclass gets a
		// document with the expected root and section.
		if (doc == null)
		{
			doc = createBlankDocument(section);
		}

		setDocument(doc);
	}


	/**
	 * Adds a named resource under misc if none exists, else overwrites its value attribute; a null
	 * value leaves an existing resource untouched, which setSubResource relies on.
	 */
	public void
	setResource(String name, String value)
	{
		Element resource = getResourceElement(name);

		if (resource == null)
		{
			resource = createResource(name, value);
			getMiscNode().appendChild(resource);
			getMiscNode().appendChild(createEmptyTextNode());
		}
		else if (value != null)
		{
			resource.setAttribute("value", value);
		}
	}


	/**
	 * Same create-or-update pattern as setResource, for videoorder entries under videotype, which
	 * a blank document gets only when its section is video.
	 */
	public void
	setVideoOrder(String name, String value)
	{
		Element videoorder = getVideoOrderElement(name);

		if (videoorder == null)
		{
			videoorder = createVideoOrder(name, value);
			getVideotypeNode().appendChild(videoorder);
			getVideotypeNode().appendChild(createEmptyTextNode());
		}
		else if (value != null)
		{
			videoorder.setAttribute("value", value);
		}
	}


	public void
	setSubResource(String resource_name, String sub_resource_name, String value)
	{
		// Passing null only ensures the parent resource exists; an existing resource keeps its
		// value.
		setResource(resource_name, null);

		Element resource = getResourceElement(resource_name);
		Element sub_resource = getSubResourceElement(resource, sub_resource_name);
		if (sub_resource == null)
		{
			sub_resource = createSubResource(resource, sub_resource_name, value);
		}
		// Runs for found and newly created sub-resources alike, so repeating a call with the same
		// name updates the entry rather than duplicating it.
		sub_resource.setAttribute("value", value);
	}


	/**
	 * Replaces a resource's whole set of sub-resources: a new element is filled from the pairs and
	 * swapped in at the old one's place, or appended with a separator if none existed. Only the
	 * old value attribute carries over, so an old resource with value 5 and children a and b,
	 * given [c], ends with value 5 and only c.
	 */
	public void
	setSubResources(String name, NameValue[] sub_resources)
	{
		Element new_resource = createResource(name, null);

		new_resource.appendChild(createEmptyTextNode());
		for (int i = 0; i < sub_resources.length; i++)
		{
			createSubResource(new_resource,
				sub_resources[i].getName(), sub_resources[i].getValue());
		}

		Element old_resource = getResourceElement(name);
		if (old_resource != null)
		{
			// transfer the value attribute, if there is one...
			Attr valAttr = old_resource.getAttributeNode("value");
			if (valAttr != null)
			{
				// The Attr is detached first because DOM refuses to attach an attribute still
				// owned by another element.
				old_resource.removeAttributeNode(valAttr);
				new_resource.setAttributeNode(valAttr);
			}

			getMiscNode().replaceChild(new_resource, old_resource);
		}
		else
		{
			getMiscNode().appendChild(new_resource);
			getMiscNode().appendChild(createEmptyTextNode());
		}
	}

	/**
	 * Rebuilds a model's field list as one field per id, each followed by a separator; the result
	 * replaces the first fields element found anywhere below the model. For example, {3, 8} gives
	 * field id=3 and field id=8.
	 */
	public void
	setFields(int model_id, int[] fields)
	{
		Element model = getModelElement(model_id);
		if (model == null)
		{
			model = createModel(model_id);
		}

		Element new_fields_elt = createElement("fields");
		new_fields_elt.appendChild(createEmptyTextNode());

		for (int i = 0; i < fields.length; i++)
		{
			Element field = createElement("field");
			field.setAttribute("id", toString(fields[i]));
			new_fields_elt.appendChild(field);
			new_fields_elt.appendChild(createEmptyTextNode());
		}

		NodeList field_list = model.getElementsByTagName("fields");
		Element old_fields_elt = (Element)field_list.item(0);
		model.replaceChild(new_fields_elt, old_fields_elt);
	}


	/**
	 * Splits each entry at its first dash: scalar entries become field elements and tabular
	 * entries become metatable elements, matched case-insensitively. Other types are ignored. Each
	 * new container replaces the model's first existing one, or is appended if the model has none.
	 * For example, scalar-12 and tabular-7 give field id=12 and metatable id=7.
	 */
	public void
	setFieldsMetaTables(int model_id, String[] fields)
	{
		Element model = getModelElement(model_id);
		if (model == null)
		{
			model = createModel(model_id);
		}

		Element new_fields_elt = createElement("fields");
		Element new_tables_elt = createElement("metatables");

		new_fields_elt.appendChild(createEmptyTextNode());
		new_tables_elt.appendChild(createEmptyTextNode());

		for (int i = 0; i < fields.length; i++)
		{
			String l_s_typeId = fields[i];

			// Each entry needs a dash, or substring gets an end of -1 and throws; scalar-a-b
			// yields id a-b.
			String l_s_type = l_s_typeId.substring(0, l_s_typeId.indexOf('-'));
			String l_s_id   = l_s_typeId.substring(l_s_typeId.indexOf('-') + 1,
												l_s_typeId.length());

			if (l_s_type.equalsIgnoreCase("scalar"))
			{
				Element field = createElement("field");
				field.setAttribute("id", l_s_id);
				new_fields_elt.appendChild(field);
				new_fields_elt.appendChild(createEmptyTextNode());
			}
			else if (l_s_type.equalsIgnoreCase("tabular"))
			{
				Element table = createElement("metatable");
				table.setAttribute("id", l_s_id);
				new_tables_elt.appendChild(table);
			}
		}

		NodeList field_list = model.getElementsByTagName("fields");
		Element old_fields_elt = (Element)field_list.item(0);
		if (old_fields_elt != null)
			model.replaceChild(new_fields_elt, old_fields_elt);
		else
			model.appendChild(new_fields_elt);

		NodeList table_list = model.getElementsByTagName("metatables");
		Element old_tables_elt = (Element)table_list.item(0);
		if (old_tables_elt != null)
			model.replaceChild(new_tables_elt, old_tables_elt);
		else
			model.appendChild(new_tables_elt);
	}

	/**
	 * Same rebuild-or-append pattern for categories, except the category entries get no separator
	 * after each one.
	 */
	public void
	setCats(int model_id, int[] categories)
	{
		Element model = getModelElement(model_id);
		if (model == null)
		{
			model = createModel(model_id);
		}

		Element new_cats_elt = createElement("categories");

		new_cats_elt.appendChild(createEmptyTextNode());
		for (int i = 0; i < categories.length; i++)
		{
			Element cat = createElement("category");
			cat.setAttribute("id", toString(categories[i]));
			new_cats_elt.appendChild(cat);
		}

		NodeList cat_list = model.getElementsByTagName("categories");
		Element old_cats_elt = (Element)cat_list.item(0);
		if (old_cats_elt != null)
			model.replaceChild(new_cats_elt, old_cats_elt);
		else
			model.appendChild(new_cats_elt);
	}


	/**
	 * Removes every videoorder element under videotype, then appends one per name in array order,
	 * so array position becomes the stored order.
	 */
	public void
	setPlayerOrder(String[] players)
	{
		Element videotype_node = getVideotypeNode();
		NodeList old_player_list = videotype_node.getElementsByTagName("videoorder");
		
		Element player = null;
	
		log.debug(this+" - Found Elements :  " +old_player_list.getLength());
		
		// The NodeList is live and shrinks on each removal, so walking from the end keeps the
		// remaining indexes valid.
		for (int i = old_player_list.getLength()-1; i >=0; i--)
		{
			log.debug(this+" - Removing "+((Element)old_player_list.item(i)).getAttributeNode("name").getValue());
			videotype_node.removeChild(old_player_list.item(i));
		}
		// append all currently checked players
		appendPlayerOrder(0,players.length,players);
	}

	/**
	 * Appends players[startIndex] up to but excluding players[endIndex], each followed by a
	 * separator.
	 */
	private void appendPlayerOrder(int startIndex, int endIndex, 
								   String[] players)
	{
		Element videotype_node = getVideotypeNode();
		Element player = null;
	
		for (int i = startIndex; i < endIndex; i++)
		{
			log.debug(this+" - Adding "+players[i]);
			player = createElement("videoorder");
			player.setAttribute("name", players[i]);
			videotype_node.appendChild(player);
			videotype_node.appendChild(createEmptyTextNode());
		}	
	}

	/**
	 * Rebuilds a video player's mimes list, creating the player first if it is missing; a null
	 * array yields an empty mimes element, and each mime is stored by its legacy id.
	 */
	public void
	setMimes(String name, MimeInfo[] mimes)
	{
		Element videoplayer = getVideoPlayerElement(name);
		if (videoplayer == null)
		{
			videoplayer = createVideoPlayer(name);
		}

		Element new_mimes_elt = createElement("mimes");

		new_mimes_elt.appendChild(createEmptyTextNode());
		if (mimes != null )
		{
			for (int i = 0; i < mimes.length; i++)
			{
				Element mime = createElement("mime");
				mime.setAttribute("id", String.valueOf(mimes[i].getLegacyId()));
				new_mimes_elt.appendChild(mime);
				new_mimes_elt.appendChild(createEmptyTextNode());
			}
		}

		NodeList mime_list = videoplayer.getElementsByTagName("mimes");
		Element old_mimes_elt = (Element)mime_list.item(0);
		videoplayer.replaceChild(new_mimes_elt,old_mimes_elt);
	}

    //===============================================================
    private int[] convertVectorToArray(Vector v)
    {
      // Parses each element as a decimal String, so ["4","9"] gives {4,9}; a null Vector gives
      // null, and a non-numeric element throws NumberFormatException.
      int[] ret = null;
      if (v != null)
      {
        ret = new int[v.size()];
        for (int i = 0; i < v.size(); i++)
        {
          log.debug("parsing int: " + v.elementAt(i));
          ret[i] = Integer.parseInt((String)v.elementAt(i));
        }
      }
      return ret;
    }

    public void setFields(int model_id, Vector v)
    {
       int[] fields = convertVectorToArray(v);
       setFields(model_id, fields);
    }

    public void setFieldsMetaTables(int model_id, Vector v)
    {
       // Every element must be a String, or copyInto throws ArrayStoreException.
       String[] fields = new String[v.size()];
       v.copyInto(fields);
       setFieldsMetaTables(model_id, fields);
    }

    public void setCats(int model_id, Vector v)
    {
       int[] cats = convertVectorToArray(v);
       setCats(model_id, cats);
    }

    public void setFullTextScopes(int model_id, int[] scopes)
    {
      Element model = getModelElement(model_id);
      if (model == null)
      {
         model = createModel(model_id);
      }

      Element new_scopes_elt = createElement("ft_scopes");
      new_scopes_elt.appendChild(createEmptyTextNode());

      for (int i = 0; i < scopes.length; i++)
      {
          Element scope = createElement("scope");
          scope.setAttribute("id", toString(scopes[i]));
          new_scopes_elt.appendChild(scope);
          new_scopes_elt.appendChild(createEmptyTextNode());
      }

      NodeList ft_list = model.getElementsByTagName("ft_scopes");
      Element old_scopes_elt = (Element)ft_list.item(0);
      model.replaceChild(new_scopes_elt, old_scopes_elt);
    }

    public void setFullTextScopes(int model_id, Vector v)
    {
       int[] scopes = convertVectorToArray(v);
       setFullTextScopes(model_id, scopes);
    }

    /**
     * Keeps a single sort field per model: it updates the first sort_field found, or appends a new
     * one with a separator; setSortCategory does the same for sort_category.
     */
    public void setSortField(int model_id, int field)
    {
        Element model = getModelElement(model_id);
        if (model == null)
        {
            model = createModel(model_id);
        }

        NodeList sort_flds = model.getElementsByTagName("sort_field");
        if (sort_flds != null && sort_flds.getLength() > 0)
        {
            Element sort_field = (Element)sort_flds.item(0);
            sort_field.setAttribute("id", toString(field));
        }
        else
        {
            Element sort_field = createElement("sort_field");
            sort_field.setAttribute("id", toString(field));
            model.appendChild(sort_field);
            model.appendChild(createEmptyTextNode());
        }
    }

    public void setSortCategory(int model_id, int sort_category)
    {
        Element model = getModelElement(model_id);
        if (model == null)
        {
            model = createModel(model_id);
        }

        NodeList categoryList = model.getElementsByTagName("sort_category");
        if (categoryList != null && categoryList.getLength() > 0)
        {
            Element sort_cats = (Element)categoryList.item(0);
            sort_cats.setAttribute("id", toString(sort_category));
        }
        else
        {
            Element category = createElement("sort_category");
            category.setAttribute("id", toString(sort_category));
            model.appendChild(category);
            model.appendChild(createEmptyTextNode());
        }
    }
    //===============================================================

	// Create a blank document. The document create will have the required structure in XML
	public static Document createBlankDocument(String _section){
		// For section video the result is personalization holding video, which holds misc and then
		// videotype, with newline text nodes between the elements. Other sections get only misc.
		// The section name becomes a tag, so it must be a valid XML name.
		Document xdoc 				= new DocumentImpl();

		Element xroot 				= xdoc.createElement("personalization");
		Element xmiscNode 			= xdoc.createElement("misc");
		Element xsectionNode		= xdoc.createElement(_section);

		xdoc.appendChild(xroot);
		xroot.appendChild(xdoc.createTextNode("\n"));
		xroot.appendChild(xsectionNode);
		xroot.appendChild(xdoc.createTextNode("\n"));

		xsectionNode.appendChild(xdoc.createTextNode("\n"));
		xsectionNode.appendChild(xmiscNode);
		xsectionNode.appendChild(xdoc.createTextNode("\n"));


		if (_section.equals("video")){
			Element xvideoNode = xdoc.createElement("videotype");
			xsectionNode.appendChild(xdoc.createTextNode("\n"));
			xsectionNode.appendChild(xvideoNode);
			xsectionNode.appendChild(xdoc.createTextNode("\n"));
		}

		return xdoc;
	}

	public Document getDocument(){
		return super.getDocument();
	}

}
