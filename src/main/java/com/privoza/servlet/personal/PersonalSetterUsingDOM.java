package com.privoza.servlet.personal;

import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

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
 * Personalization document setter using the Document Object Model
 *
 */
public class PersonalSetterUsingDOM extends PersonalOperator implements PersonalSetter
{
    /**
     * Logger
     */
    private static final Log log = LogFactory.getLog(PersonalSetterUsingDOM.class);

    /**
     Construct PersonalSetter
     @param doc Personalization Document to use; a blank one is created if null
     @param section The section tied to this instance
     <p>
     */
    public PersonalSetterUsingDOM(Document doc, String section) throws TeamsException
    {
      // super must run first so m_section is set before setDocument validates the document's
      // section heading against it.
      super(section);
      if (doc == null) {
        // A blank document is built with the section as its heading, so it always passes the check
        // in setDocument.
        doc = createBlankDocument(section);
      }
      // Any supplied document whose first section does not match the section argument makes the
      // constructor throw TeamsException.
      this.setDocument(doc);
    }

    /**
        Sets a <code>resource</code> Element to a new value.  It does so
        by searching for a <code>resource</code> Element contained within
        the <code>misc element</code>, whose <code>name</code> attribute
        equals the <code>resource_name</code> parameter provided.  If one
        is found, its value is set the <code>value</code> parameter
        provided.  If none is found, a new <code>resource</code> Element
        with these attributes is created, and then appended to the
        <code>misc element</code>.

        @param name The name of the <code>resource</code> Element to be set
        or created.
        @param value The value we are setting the <code>resource</code> to.
    */
    @Override
    public void setResource(String name, String value)
    {
        // A null value keeps an existing value unchanged and creates a new resource without a
        // value attribute.
        Element resource = getResourceElement(name);
        if(resource == null)
        {
            resource = createResource(name, value);
            // Requires a single misc element in the section; otherwise getMiscNode returns null
            // and this throws.
            getMiscNode().appendChild(resource);
            getMiscNode().appendChild(createEmptyTextNode());
        }
        else
        {
            if (value != null) resource.setAttribute("value", value);
        }
    }

    /**
        Sets a <code>videoorder</code> Element to a new value.  It does so
        by searching for a <code>videoorder</code> Element contained within
        the <code>videotype element</code>, whose <code>name</code> attribute
        equals the <code>name</code> parameter provided.  If one
        is found, its value is set the <code>value</code> parameter
        provided.  If none is found, a new <code>videoorder</code> Element
        with these attributes is created, and then appended to the
        <code>videotype element</code>.

        @param name The name of the <code>videoorder</code> Element to be set
        or created.
        @param value The value we are setting the <code>videoorder</code> to.
    */
    @Override
    public void setVideoOrder(String name, String value)
    {
        Element videoorder = getVideoOrderElement(name);
        if(videoorder == null)
        {
            // createVideoOrder already appends the element to videotype, so these two lines move
            // it to the end again and add a second newline node.
            videoorder = createVideoOrder(name, value);
            getVideotypeNode().appendChild(videoorder);
            getVideotypeNode().appendChild(createEmptyTextNode());
        }
        else
        {
            // A null value leaves the existing videoorder value untouched.
            if (value != null) videoorder.setAttribute("value", value);
        }
    }

    /**
        Sets a <code>sub_resource</code> Element to a new value.  It does so
        by searching for a <code>resource</code> Element contained within
        the <code>misc element</code>, whose <code>name</code> attribute
        equals the <code>resource_name</code> parameter provided.  If one
        is found, this <code>resource</code> Element is searched for a
        <code>sub_resource</code> Element contained within the
        <code>resource element</code> whose <code>name</code> attribute
        equals the <code>sub_resource_name</code> parameter provided.
        If none is found, it is created, and then appended to the
        <code>resource element</code>.  Either way, the
        <code>sub_resource</code> then has its value set to <code>value</code>.

        @param resource_name The name of the <code>resource</code> element
        containing the <code>sub_resource</code> being set or created.
        @param sub_resource_name The name of the <code>sub_resource</code>
        Element being set or created.
        @param value The value we are setting the <code>sub_resource</code>
        to.
    */
    @Override
    public void setSubResource(String resource_name, String sub_resource_name,
        String value)
    {
        // Called with a null value so the resource is created if missing but an existing value is
        // not overwritten.
        setResource(resource_name, null);
        // The resource is looked up again because setResource does not return the element it found
        // or made.
        Element resource = getResourceElement(resource_name);
        Element sub_resource =
            getSubResourceElement(resource, sub_resource_name);
        if(sub_resource == null)
        {
            sub_resource = createSubResource(resource, sub_resource_name,
                value);
        }
        // Runs in both branches; for a newly created sub_resource it just reapplies the same
        // value.
        sub_resource.setAttribute("value", value);
    }

    /**
        Sets multiple subresources for a resource, replacing any existing
        subresources of that resource.
        @param name The name of the owning resource.
        @param sub_resources An array of sub_resource
        <code>NameValue</code> pairs to be added.
    */
    @Override
    public void setSubResources(String name, NameValue[] sub_resources)
    {
        // The new resource is built detached and only swapped in at the end, so the old one stays
        // in place until the replacement is complete.
        Element new_resource = this.createResource(name, null);

        new_resource.appendChild(this.createEmptyTextNode());
        // A null sub_resources array throws NullPointerException; an empty array leaves the
        // resource with no sub_resources.
        for (int i=0; i<sub_resources.length;i++)
        {
            this.createSubResource(new_resource, sub_resources[i].getName(),
                sub_resources[i].getValue());
        }

        Element old_resource = getResourceElement(name);

        if(old_resource != null)
        {
            //
            // Keep the existing resource's value and replace it
            //
            Attr val = old_resource.getAttributeNode("value");

            if(val != null)
            {
                // The value is copied onto the new resource; the old resource is discarded by the
                // replace below.
                new_resource.setAttribute("value", val.getValue());
            }
            this.getMiscNode().replaceChild(new_resource, old_resource);
        }
        else
        {
            //
            // Otherwise append the new resource to the MiscNode
            //
            this.getMiscNode().appendChild(new_resource);
            this.getMiscNode().appendChild(this.createEmptyTextNode());
        }
    }

    /**
        Sets the fields to be displayed for a given personalization
        model.
        @param model_id The id of the model whose fields are to be
        specified
        @param fields An integer array representing the column
        ids to be used
     */
    @Override
    public void setFields(int model_id, int[] fields)
    {
        Element new_fields_elt, field, old_fields_elt;
        NodeList field_list;
        // A missing model is created first, which guarantees an existing fields element for
        // replaceChild below.
        Element model = getModelElement(model_id);
        if(model == null) model = createModel(model_id);
        new_fields_elt = createElement("fields");
        new_fields_elt.appendChild(createEmptyTextNode());

        for(int i = 0; i < fields.length; i++)
        {
            field = createElement("field");
            field.setAttribute("id",toString(fields[i]));
            new_fields_elt.appendChild(field);
            new_fields_elt.appendChild(createEmptyTextNode());
        }

        // Searches all descendants of the model and replaces the first fields element found.
        field_list = model.getElementsByTagName("fields");
        old_fields_elt = (Element) field_list.item(0);
        // If an existing model has no fields element, old_fields_elt is null and replaceChild
        // throws.
        model.replaceChild(new_fields_elt, old_fields_elt);
    }

    /**
        Sets the fields to be displayed for a given personalization
        model, with metatables support.
        @param model_id The id of the model whose fields are to be
        specified
        @param fields A string array of strings representing the type
        and various ids.  For ex., { "scalar-1", "scalar-3", "tabular-7", "tabular-9" ...}
     */
    @Override
    public void setFieldsMetaTables(int model_id, String[] fields)
    {
        Element new_fields_elt, new_tables_elt, field, table, old_fields_elt, old_tables_elt;
        NodeList field_list, table_list;
        Element model = getModelElement(model_id);
        if(model == null) model = createModel(model_id);
        new_fields_elt = createElement("fields");
        new_tables_elt = createElement("metatables");
        new_fields_elt.appendChild(createEmptyTextNode());
        new_tables_elt.appendChild(createEmptyTextNode());

        for(int i = 0; i < fields.length; i++)
        {
          String l_s_typeId  = fields[i];
          // Each entry must contain a '-'; without one indexOf returns -1 and substring throws
          // StringIndexOutOfBoundsException. E.g. "tabular-7" yields type "tabular" and id "7".
          String l_s_type = l_s_typeId.substring( 0, l_s_typeId.indexOf('-') );
          String l_s_id = l_s_typeId.substring( l_s_typeId.indexOf('-') + 1, l_s_typeId.length() );
          // Types other than scalar or tabular are silently dropped.
          if (l_s_type.equalsIgnoreCase( "scalar" ) )
          {
            field = createElement("field");
            field.setAttribute("id",l_s_id);
            new_fields_elt.appendChild(field);
            new_fields_elt.appendChild(createEmptyTextNode());
          }
          else if (l_s_type.equalsIgnoreCase( "tabular"  ) )
          {
            table = createElement("metatable");
            table.setAttribute("id",l_s_id);
            // Unlike fields, no newline text node follows each metatable.
            new_tables_elt.appendChild(table);
          }
        }

        field_list = model.getElementsByTagName("fields");
        old_fields_elt = (Element) field_list.item(0);
        // Unlike setFields, a model lacking fields gets one appended instead of failing.
        if ( old_fields_elt != null )
        {
          model.replaceChild(new_fields_elt, old_fields_elt);
        }
        else
        {
          model.appendChild(new_fields_elt);
        }
        table_list = model.getElementsByTagName("metatables");
        old_tables_elt = (Element) table_list.item(0);
        if ( old_tables_elt != null )
        {
          model.replaceChild(new_tables_elt, old_tables_elt);
        }
        else
        {
          model.appendChild(new_tables_elt);
        }
    }

    /**
        Sets the categories to be displayed for a given personalization
        model.
        @param model_id The id of the model whose categories are to be
        specified
        @param categories An integer array representing the category
        ids to be used
     */
    @Override
    public void setCats(int model_id, int[] categories)
    {
        Element new_cats_elt, cat, old_cats_elt;
        NodeList cat_list;
        Element model = getModelElement(model_id);
        if(model == null) model = createModel(model_id);
        new_cats_elt = createElement("categories");
        new_cats_elt.appendChild(createEmptyTextNode());

        for(int i = 0; i < categories.length; i++)
        {
            cat = createElement("category");
            cat.setAttribute("id", toString(categories[i]));
            new_cats_elt.appendChild(cat);
        }

        // A categories element is not part of a new model, so it is appended when absent.
        cat_list = model.getElementsByTagName("categories");
        old_cats_elt = (Element) cat_list.item(0);
        if ( old_cats_elt != null )
        {
          model.replaceChild(new_cats_elt, old_cats_elt);
        }
        else
        {
          model.appendChild(new_cats_elt);
        }
    }

    /**
        Replaces the display order of the videoplayers.
        @param players An array of strings representing the videoplayers
        to be displayed per display order.
        i.e. if array[0] = quicktime videotype ordered [0] [1] [2]....
     */
    @Override
    public void setPlayerOrder(String[] players)
    {
        Element videotype_node = getVideotypeNode();
        NodeList old_player_list =
            videotype_node.getElementsByTagName("videoorder");
        Element player = null;
            log.debug(this + " - Found Elements :  " + old_player_list.getLength());
        // The length was already read on the line above, so the null check here cannot prevent a
        // failure there.
        if (old_player_list != null && old_player_list.getLength()>0)
        {
            //
            // Loop through each of them and delete
            //
            for (int i =old_player_list.getLength()-1; i>=0; i--)
            {
                // A videoorder without a name attribute throws here while logging.
                log.debug(this + " - Removing " + ((Element)old_player_list.item(i)).getAttributeNode("name").getValue());
                // removeChild expects a direct child of videotype; a deeper videoorder would throw
                // NOT_FOUND_ERR. The newline text nodes that followed removed entries stay behind.
                videotype_node.removeChild(old_player_list.item(i));
            }
        }
        //
        // Loop through each of the new ones and append them
        //
        appendPlayerOrder(0, players.length, players);
    }

    private void appendPlayerOrder(int startIndex, int endIndex, String[] players)
    {
        Element videotype_node = getVideotypeNode();
        Element player = null;
        for(int i = startIndex; i < endIndex; i++)
        {
            log.debug(this + " - Adding " + players[i]);
            player = createElement("videoorder");
            player.setAttribute("name",players[i]);
            videotype_node.appendChild(player);
            videotype_node.appendChild(createEmptyTextNode());
        }
    }

    /**
        Sets the the MimeInfo's to be displayed for a given videoplayer.
        @param name The name of the videoplayer to set the MimeInfo's for.
        @param mimes A MimeInfo array.
     */
    @Override
    public void setMimes(String name, MimeInfo[] mimes)
    {
        Element new_mimes_elt, mime, old_mimes_elt;

        Element videoplayer = getVideoPlayerElement(name);
        // A new videoplayer already has a mimes child, so replaceChild below always has a target.
        if(videoplayer == null) videoplayer = createVideoPlayer(name);
        new_mimes_elt = createElement("mimes");
        new_mimes_elt.appendChild(createEmptyTextNode());

        // A null mimes array clears the player's mime list instead of throwing.
        if (mimes != null) {
            for (int i = 0; i < mimes.length; i++) {
                mime = createElement("mime");
                mime.setAttribute("id",String.valueOf(mimes[i].getLegacyId()));
                new_mimes_elt.appendChild(mime);
                new_mimes_elt.appendChild(createEmptyTextNode());
            }
        }
        NodeList mime_list = videoplayer.getElementsByTagName("mimes");
        old_mimes_elt = (Element) mime_list.item(0);
        // An existing videoplayer lacking a mimes element makes replaceChild throw.
        videoplayer.replaceChild(new_mimes_elt, old_mimes_elt);
    }

    /**
     * A null vector yields a null array, which the int[] setters then fail on with
     * NullPointerException.
     */
    private int[] convertVectorToArray(Vector v)
    {
        int ret[] = null;
        if ( v != null ) {
            ret = new int[v.size()];
            for ( int i = 0; i < v.size(); i++ ) {
                log.debug("parsing int: " + v.elementAt(i));
                // Uses Integer.parseInt directly, so a non-numeric entry throws
                // NumberFormatException instead of giving the -1 that the parseInt wrapper
                // returns.
                ret[i] = Integer.parseInt( ( String ) v.elementAt( i ) );
            }
        }
        return ret;
    }

    /**
        Sets the fields to be displayed for a given personalization
        model.
        @param model_id The id of the model whose fields are to be
        specified
        @param v A Vector of String objects representing the column
        ids to be used
     */
    @Override
    public void setFields(int model_id, Vector v)
    {
        int fields[] = convertVectorToArray( v );
        setFields( model_id, fields );
    }

    @Override
    public void setFieldsMetaTables( int model_id, Vector v)
    {
      String fields[] = new String[v.size()];
      // copyInto throws ArrayStoreException if any element is not a String.
      v.copyInto(fields);
      setFieldsMetaTables( model_id, fields );
    }

    /**
        Sets the caregories to be displayed for a given personalization
        model.
        @param model_id The id of the model whose categories are to be
        specified
        @param v A Vector of String objects representing the category
        ids to be used.
     */
    @Override
    public void setCats(int model_id, Vector v)
    {
        int cats[] = convertVectorToArray( v );
        setCats( model_id, cats );
    }

    /**
        Sets the full text scopes for a given personalization model.
        @param model_id The id of the model whose scopes are to be
        specified
        @param scopes An integer array representing the scope
        ids to be used
     */
    @Override
    public void setFullTextScopes(int model_id, int[] scopes)
    {
        Element new_scopes_elt, scope, old_scopes_elt;
        NodeList ft_list;
        Element model = getModelElement(model_id);
        if(model == null) model = createModel(model_id);
        new_scopes_elt = createElement("ft_scopes");
        new_scopes_elt.appendChild(createEmptyTextNode());
        for(int i = 0; i < scopes.length; i++)
        {
            scope = createElement("scope");
            scope.setAttribute("id",toString(scopes[i]));
            new_scopes_elt.appendChild(scope);
            new_scopes_elt.appendChild(createEmptyTextNode());
        }
        ft_list = model.getElementsByTagName("ft_scopes");
        old_scopes_elt = (Element) ft_list.item(0);
        // Same precondition as setFields: an existing model without ft_scopes makes replaceChild
        // throw.
        model.replaceChild(new_scopes_elt, old_scopes_elt);
    }

    /**
        Sets the full text scopes for a given personalization model.
        @param model_id The id of the model whose scopes are to be
        specified
        @param v A Vector of String objects representing the scope
        ids to be used.
     */
    @Override
    public void setFullTextScopes(int model_id, Vector v)
    {
            int scopes[] = convertVectorToArray( v );
            setFullTextScopes( model_id, scopes );
    }

    /**
        Sets the field id to be used as the "sort" field in the model
        @param model_id The id of the model whose field is to be used
        as a sorter.
        @param field An integer representing the id of the field to be used in
        sorting.
     */
    @Override
    public void setSortField(int model_id, int field)
    {
        Element model = getModelElement(model_id);
        if(model == null) model = createModel(model_id);

        // Searches all descendants; only the first sort_field is updated, so one per model is
        // kept.
        NodeList sort_flds = model.getElementsByTagName("sort_field");

        if(sort_flds != null && sort_flds.getLength() > 0)
        {
            Element sort_field = (Element)sort_flds.item(0);
            sort_field.setAttribute("id", toString(field));
        }
        else
        {
            Element sort_field = createElement("sort_field");
            sort_field.setAttribute("id",toString(field));

            model.appendChild(sort_field);
            model.appendChild(createEmptyTextNode());
        }
    }

    /**
        Sets the category id to be used as the "sort" category for the model
        @param model_id The id of the model whose category is to be used
        as a sorter.
        @param sortCategory An integer representing the id of the category to be used in
        sorting.
     */
    @Override
    public void setSortCategory(int model_id, int sortCategory) {
        Element model = getModelElement(model_id);
        if(model == null) model = createModel(model_id);

        // Only one sort category is kept per model.

        NodeList categoryList = model.getElementsByTagName("sort_category");

        if( categoryList != null && categoryList.getLength() > 0 )
        {
          Element sort_cats = (Element)categoryList.item(0);
          sort_cats.setAttribute("id", toString(sortCategory));
        }
        else
        {
          Element category = createElement("sort_category");
          category.setAttribute("id",toString(sortCategory));

          model.appendChild(category);
          model.appendChild(createEmptyTextNode());
        }

    }



    public static Document createBlankDocument(String _section)
    {
      Document xdoc = null;
      try {
        // Configuration failure is logged and rethrown unchecked, so this method declares no
        // checked exception.
        xdoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      } catch (ParserConfigurationException ex) {
        log.error(ex);
        throw new RuntimeException(ex);
      }
      Element xroot = xdoc.createElement("personalization");
      Element xmiscNode = xdoc.createElement("misc");
      // The section name becomes the element tag, so it must be a legal XML name or createElement
      // throws.
      Element xsectionNode = xdoc.createElement(_section);

      xdoc.appendChild(xroot);
      xroot.appendChild(xdoc.createTextNode("\n"));
      xroot.appendChild(xsectionNode);
      xroot.appendChild(xdoc.createTextNode("\n"));
      xsectionNode.appendChild(xdoc.createTextNode("\n"));
      xsectionNode.appendChild(xmiscNode);
      xsectionNode.appendChild(xdoc.createTextNode("\n"));
      // Only the "video" section gets a videotype element; the videoplayer and videoorder setters
      // throw on other sections.
      if(_section.equals("video")){
        Element xvideoNode = xdoc.createElement("videotype");
        xsectionNode.appendChild(xdoc.createTextNode("\n"));
        xsectionNode.appendChild(xvideoNode);
        xsectionNode.appendChild(xdoc.createTextNode("\n"));
      }
    return xdoc;
    }


    /**
        Returns the Document instance tied to this object.
        @return The Document instance tied to this object.
     */
    @Override
    public Document getDocument() {
        return super.getDocument();
    }

}
