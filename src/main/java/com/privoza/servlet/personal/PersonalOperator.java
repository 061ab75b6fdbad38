package com.privoza.servlet.personal;

import java.io.Serializable;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import ttsg_teams.common.common.TeamsException;

/**
 Base class for classes manipulating the Personalization Document.
 <p>
 Provides Document, Element, and generic attribute manipulation functionality
 common to all implementating classes.
 <p>
 */
abstract class PersonalOperator implements Serializable
{
    /**
     Logger
     */
    private static final Log log = LogFactory.getLog(PersonalOperator.class);

    /**
     Personalization Document
     */
    private Document doc_ = null;

    /**
     Personalization Document <code>&lt;misc&gt;</code> Element
     */
    private Element misc_node_ = null;

    /**
     Personalization Document <code>&lt;videotype&gt;</code> Element
     */
    private Element videotype_node_ = null;

    /**
     <code>String</code> representation of the starting Element's name.
     */
    private String section_heading_ = null;

    /**
     Personalization Document's starting section Element.
     */
    private Element section_node_ = null;

    /**
     String representation of the section tied to this instance.
     */
    private String m_section = null;



    /**
     Base constructor.
     */
    public PersonalOperator(String section)
    {
        // The section name is fixed here; setDocument later rejects any document whose first
        // element child of the root is not named exactly this.
        m_section = section;
    }

    /**
     String representation of the section tied to this instance.
     */
    public String getSection() {
        return m_section;
    }

    /**
     Accessor method for the <code>Document</code> instance tied to this object.
     <p>
     Additionally, initializes other utility instances, including:
     <ul>
     <li><code>section_node_</code></li>
     <li><code>misc_node_</code></li>
     <li><code>videotype_node_</code></li>
     </ul>
     @param doc The current Personalization <code>Document</code>.
     <p>
     */
    public void setDocument(Document doc) throws TeamsException
    {
        // A null document is refused up front; init below dereferences doc_ without a check.
        if (doc == null) throw new TeamsException("Document is null.");
        doc_ = doc;
        // init must run before the checks below, because it is what fills section_node_ and
        // section_heading_ from the new document.
        init();

        // check a bit
        if (section_node_ == null) {
            throw new TeamsException("No section in document.");
        } else if (section_heading_ == null || !section_heading_.equals(m_section)) {
            throw new TeamsException("Faulty section heading in document.");
        }
    }

    /**
     Accessor method for the <code>Document Element</code> for
     <code>&lt;misc&gt;</code>.
     <p>
     @return The <code>Document Element</code> representing the
     <code>&lt;misc&gt;</code> tag in a Personalization document.
     <p>
     */
    protected Element getMiscNode()
    {
        return misc_node_;
    }

    /**
     Accessor method for the <code>Document Element</code> for
     <code>&lt;videotype&gt;</code>.
     <p>
     @return The <code>Document Element</code> representing the
     <code>&lt;videotype&gt;</code> tag in a Personalization document.
     <p>
     */
    protected Element getVideotypeNode()
    {
        return videotype_node_;
    }

    /**
     Returns the <code>sub_resource</code> Element whose <code>name</code>
     attribute equals <code>_subresource</code>, contained in the resource
     Element whose <code>name</code> attribute equals <code>_resource</code>.

     @param _resource The name of the resource containing the subresource.
     @param _subresource The value of the sub-resource's <code>name</code>
     attribute.
     <p>
     @return The matching <code>sub_resource</code> Element, or null if no
     such <code>Element</code> exists.
     */
    protected Element getSubResourceElement(String _resource, String _subresource)
    {
        // Returns null both when the resource is missing and when it has no matching sub_resource,
        // so callers cannot tell the two cases apart.
        Element xresource = getResourceElement(_resource);
        if(xresource != null) return getSubResourceElement(xresource, _subresource);
        else return null;
    }

    /**
     Returns the <code>sub_resource</code> Element whose <code>name</code>
     attribute equals <code>name</code>, contained in the <code>Element</code>
     <code>resource</code>.

     @param resource The resource containing the subresource.
     @param name The value of the sub-resource's <code>name</code> attribute.
     <p>
     @return The matching <code>sub_resource</code> Element, or null if no
     such <code>Element</code> exists.
     */
    protected Element getSubResourceElement(Element resource, String name)
    {
        // getElementsByTagName searches all descendants, not just direct children, so a
        // sub_resource nested deeper under this resource also matches.
        NodeList sub_res = resource.getElementsByTagName("sub_resource");
        for (int i=0; i<sub_res.getLength();i++)
        {
            Element curr_sub_res = (Element)sub_res.item(i);
            Attr nameAttr = curr_sub_res.getAttributeNode("name");
            // Every sub_resource is expected to carry a name attribute; one without it makes
            // getAttributeNode return null and this line throw NullPointerException.
            if(nameAttr.getValue().equals(name)) return curr_sub_res;
        }
        return null;
    }

    /**
     Returns the <code>Element</code>, contained in the
     <code>&lt;misc&gt;</code> tag, whose <code>name</code> attribute equals
     <code>name</code>.

     @param name The value of the <code>Element</code>'s <code>name</code>
     attribute.
     <p>
     @return The <code>Element</code> whose <code>name</code> attribute equals
     <code>name</code>, or null if no such <code>Element</code> exists.
     */
    protected Element getResourceElement(String name)
    {
        // misc_node_ stays null when the section has zero or several misc elements, in which case
        // every resource lookup returns null.
        if(misc_node_ != null) {
            NodeList resources = misc_node_.getElementsByTagName("resource");
            for (int i=0; i<resources.getLength();i++)
            {
                Element curr_resource = (Element)resources.item(i);
                Attr nameAttr = curr_resource.getAttributeNode("name");
                // The first match in document order wins, so with duplicate names the later
                // resources are never found.
                if(nameAttr.getValue().equals(name)) return curr_resource;
            }
        }
        return null;
    }

    /**
     Returns the <code>videoplayer</code> Element, contained in the
     <code>&lt;videotype&gt;</code> tag, whose <code>name</code> attribute
     equals <code>name</code>.

     @param name The value of the <code>Element</code>'s <code>name</code>
     attribute.
     <p>
     @return The <code>Element</code> whose <code>name</code> attribute equals
     <code>name</code>, or null if no such <code>Element</code> exists.
     */
    protected Element getVideoPlayerElement(String name)
    {
        if(videotype_node_ != null) {
            NodeList videoplayers = videotype_node_.getElementsByTagName("videoplayer");
            for (int i=0; i<videoplayers.getLength();i++)
            {
                Element curr_videoplayer = (Element)videoplayers.item(i);
                Attr nameAttr = curr_videoplayer.getAttributeNode("name");
                // As with resources, a videoplayer lacking a name attribute throws here and the
                // first duplicate wins.
                if(nameAttr.getValue().equals(name)) return curr_videoplayer;
            }
        }
        return null;
    }

    /**
     Returns the <code>videoorder</code> Element, contained in the
     <code>&lt;videotype&gt;</code> tag, whose <code>name</code> attribute
     equals <code>name</code>.

     @param name The value of the <code>Element</code>'s <code>name</code>
     attribute.
     <p>
     @return The <code>Element</code> whose <code>name</code> attribute equals
     <code>name</code>, or null if no such <code>Element</code> exists.
     */
    protected Element getVideoOrderElement(String name)
    {
        if(videotype_node_ != null) {
            NodeList videoorders = videotype_node_.getElementsByTagName("videoorder");
            for (int i=0; i<videoorders.getLength();i++)
            {
                Element curr_videoorder = (Element)videoorders.item(i);
                Attr nameAttr = curr_videoorder.getAttributeNode("name");
                // First matching videoorder in document order is returned; duplicates after it are
                // ignored.
                if(nameAttr.getValue().equals(name)) return curr_videoorder;
            }
        }
        return null;
    }

    /**
     Searches the Personalization document for the <code>&lt;model&gt;</code>
     element whose <code>id</code> attribute equals <code>model_id</code>.

     @param model_id The id of the model in which we are interested.
     <p>
     @return The <code>Element</code> found in the Personalization document
     with the id given, or null if there is none.
     */
    protected Element getModelElement(int model_id)
    {
        // Requires setDocument to have succeeded, since section_node_ is dereferenced without a
        // null check.
        NodeList models = section_node_.getElementsByTagName("model");
        if(models != null && models.getLength() > 0)
        {
            for(int i = 0; i < models.getLength(); i++)
            {
                Element curr_model = (Element)models.item(i);
                Attr idAttr = curr_model.getAttributeNode("id");
                // parseInt maps a null id to 0 and a malformed id to -1, so model ids 0 and -1 can
                // match models whose id is absent or unreadable; a model with no id attribute at
                // all throws before that.
                if(parseInt(idAttr.getValue()) == model_id) return curr_model;
            }
        }
        return null;
    }

    /**
     Wrapper for the <code>Document</code> method <code>createElement(String)</code>,
     which creates a <code>Document Element [node]</code> with the specified
     name.

     @param tag The desired tag name of the <code>Element [node]</code>.
     <p>
     @return A <code>Document Element [node]</code> created in the
     Personalization <code>Document</code>.
     */
    protected Element createElement(String tag)
    {
        return doc_.createElement(tag);
    }

    /**
     Creates a <code>Document Text Node</code> with a tokenized empty string
     (carriage return "\n") as a value.
     <p>
     @return Creates a <code>Document Text Node</code> with a tokenized empty
     string (carriage return "\n") as a value.
     */
    protected Text createEmptyTextNode()
    {
        // Newline text nodes are interleaved between appended elements throughout this class so
        // the serialized document keeps one element per line.
        return doc_.createTextNode("\n");
    }

    /**
     Creates a <code>model</code> Element with the given id, containing empty
     <code>fields</code> and <code>ft_scopes</code> Elements, and appends it
     to the section Element.

     @param model_id The id of the model to be created.
     <p>
     @return The <code>model</code> Element created.
     */
    protected Element createModel(int model_id)
    {
        // The new model always gets fields and ft_scopes, so setFields and setFullTextScopes can
        // replace them without a null check; categories and metatables are not created here.
        Element model = doc_.createElement("model");
        model.setAttribute("id",toString(model_id));
        Element fields = doc_.createElement("fields");
        Element scopes = doc_.createElement("ft_scopes");
        model.appendChild(createEmptyTextNode());
        model.appendChild(fields);
        model.appendChild(createEmptyTextNode());
        model.appendChild(scopes);
        model.appendChild(createEmptyTextNode());
        // Appended to the section element, so setDocument must have run first; a section without
        // prior models simply gains this as its last child.
        section_node_.appendChild(model);
        section_node_.appendChild(createEmptyTextNode());
        return model;
    }

    /**
     Creates a child <code>videoplayer Element</code> Element named
     <code>name</code>, belonging to the <code>videotype</code> Element
     contained in the personalization <code>Document</code> tied to this class
     instance.

     @param name A <code>String</code> representing the name of the
     <code>videoplayer</code> Element to be created.
     <p>
     @return Creates a child <code>videoplayer Element</code> with type
     <code>name</code>, belonging to the <code>videotype</code> Element
     in the personalization <code>Document</code> tied to this class instance.
     */
    protected Element createVideoPlayer(String name)
    {
        Element videoplayer = doc_.createElement("videoplayer");
        videoplayer.setAttribute("name", name);
        Element mimes = doc_.createElement("mimes");
        videoplayer.appendChild(createEmptyTextNode());
        videoplayer.appendChild(mimes);
        videoplayer.appendChild(createEmptyTextNode());
        // Requires a videotype element; on a document without one videotype_node_ is null and this
        // throws NullPointerException.
        videotype_node_.appendChild(videoplayer);
        videotype_node_.appendChild(createEmptyTextNode());
        return videoplayer;
    }

    /**
     Creates a child videoorder Element named <code>name</code>, with
     the corresponding value <code>value</code>, and appends it to the
     <code>&lt;videotype&gt;</code> Element of the personalization
     <code>Document</code>.

     @param name A <code>String</code> representing the name of the
     <code>videoorder element</code> Element to be created.
     @param value A <code>String</code> representing the value of the
     <code>videoorder element</code> Element to be created.
     <p>
     @return The <code>videoorder</code> Element created.
     */
    protected Element createVideoOrder(String name, String value)
    {
        Element videoorder = doc_.createElement("videoorder");
        videoorder.setAttribute("name", name);
        videoorder.setAttribute("value", value);
        // Appends directly to videotype, so it shares the null videotype precondition of
        // createVideoPlayer.
        videotype_node_.appendChild(videoorder);
        videotype_node_.appendChild(createEmptyTextNode());
        return videoorder;
    }

    /**
     Creates a resource Element named <code>name</code>, with
     the corresponding value <code>value</code>. The Element is not
     appended to the document.

     @param name A <code>String</code> representing the name of the resource
     Element to be created.
     @param value A <code>String</code> representing the value of the resource
     Element to be created.
     <p>
     @return The resource Element created for the corresponding
     <code>name</code>.
     */
    protected Element createResource(String name, String value)
    {
        Element resource = createElement("resource");
        resource.setAttribute("name", name);

        // If the value == null, don't add a "value" attribute to this element
        if (value != null)
             resource.setAttribute("value", value);

        // The caller must append the returned element itself; nothing here inserts it into the
        // document.
        return resource;
    }

    /**
     Creates a <code>sub_resource</code> Element Element named
     <code>name</code>, belonging to the resource specified by the
     <code>resource</code> parameter.

     @param resource A <code>Document Element</code> representing the resource
     element, contained in the <code>&lt;misc&gt;</code> element in the
     personalization document.
     @param name The name of the <code>sub_resource</code> Element to be
     created.
     @param value The value corresponding to the <code>sub_resource</code>
     being created.
     <p>
     @return The <code>sub_resource</code> Element created
     */
    protected Element createSubResource(Element resource, String name,
        String value)
    {
        Element sub_resource = createElement("sub_resource");
        sub_resource.setAttribute("name", name);
        sub_resource.setAttribute("value", value);
        // The sub_resource is appended to the resource as a side effect, unlike createResource.
        resource.appendChild(sub_resource);
        resource.appendChild(createEmptyTextNode());
        return sub_resource;
    }

    /**
     Wraps <code>Integer</code>'s method <code>parseInt(String)</code> for
     convenience and error handling.

     @param str The <code>String</code> to be parsed to an <code>int</code>.
     <p>
     @return The <code>int</code> representing the <code>String</code>
     parameter, or <code>0</code> if the <code>String</code> parameter is null,
     or <code>-1</code> if the <code>String</code> cannot be parsed.
     */
    protected static int parseInt(String str)
    {
        try
        {
            // A null string yields 0 rather than an exception, e.g. parseInt(null) is 0 and
            // parseInt("12") is 12.
            return (str != null)?Integer.parseInt(str):0;
        }
        catch (NumberFormatException nexp)
        {
            log.warn("Illegal number: " + nexp.getMessage());
            // -1 is the failure marker, e.g. parseInt("abc") logs a warning and returns -1;
            // callers cannot tell it from a real -1.
            return -1;
        }
    }

    /**
     Wraps <code>Integer</code>'s method <code>toString(int)</code> for
     convenience.

     @param val The value to be converted to a <code>String</code>.
     <p>
     @return The <code>String</code> representation of <code>val</code>.
     */
    protected static String toString(int val)
    {
        return Integer.toString(val);
    }

    /**
     Initializes the <code>Element</code> instance variables needed for later
     operations.
     */
    private void init()
    {
        Element  elt = doc_.getDocumentElement();
        misc_node_ = null;
        videotype_node_ = null;

        // Section fields keep their old values if no element is found, since they are only
        // assigned on a match; misc and videotype are reset above.
        if (elt.hasChildNodes()) {
            NodeList children = elt.getChildNodes();
            // Whitespace and comment nodes before the section are skipped; the loop stops at the
            // first element child.
            for (int i = 0; i < children.getLength(); i++) {
                Node n = children.item(i);
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    section_heading_ = n.getNodeName();
                    section_node_ = (Element)n;
                    break;
                }
            }
        }

        if (section_node_ != null) {
            NodeList elements = section_node_.getElementsByTagName("misc");
            // Exactly one misc element is required; zero or several leave misc_node_ unset.
            if (elements.getLength() == 1) {
                misc_node_ = (Element)elements.item(0);
            }
            NodeList elements2 = section_node_.getElementsByTagName("videotype");
            // Unlike misc, the first videotype is taken even when several exist.
            if ((Element)elements2.item(0) != null) videotype_node_ = (Element)elements2.item(0);
        }
    }

    /**
     Accessor method for the <code>Document</code> instance tied to this object.
     @return The current Personalization <code>Document</code>.
     */
    protected Document getDocument()
    {
        return doc_;
    }

    /**
     Retrieves the first immediate <code>display_handler</code> child element
     of the given parent element.

     @param parent The <code>Element</code> whose child
     <code>display_handler</code> is to be returned.
     <p>
     @return The first immediate <code>display_handler</code> child of
     <code>parent</code>, or null if there is none or <code>parent</code>
     is null.
     */
    protected Element getHandlerElement(Element parent)
    {
        Element xhandler = null;
        if(parent != null)
        {
            // check to see if a display_handler node exists at this level.
            Element[] xelements = getImmediateChildrenByName
                ("display_handler", parent);

            // getImmediateChildrenByName never returns null, so the first check only guards
            // against a change in that method.
            if(xelements != null && xelements.length > 0)
            {
                return xelements[0];
            }
        }
        return null;
    }

    /**
     Does a shallow query for the immediate children of <code>_parent</code>,
     And returns only the Elements that match the name specified.

     @param _name The name of the child Elements to be returned.
     @param _parent The <code>Element</code> whose immediate children we should
     search.
     @return The list of children <code>Element</code> children of
     <code>_parent</code> with the name <code>name</code>.
     */
    protected Element[] getImmediateChildrenByName(String _name, Element _parent)
    {
        // do a shallow query for the immediate children of _parent.
        Vector xvkids = new Vector();
        // Only direct children are scanned, unlike the getElementsByTagName lookups elsewhere that
        // descend the whole subtree.
        NodeList xchildren = _parent.getChildNodes();
        for(int i = 0; i < xchildren.getLength(); i++)
        {
            // Matching is by node name alone; a non-element child whose name equals _name would
            // fail the cast below.
            if(xchildren.item(i).getNodeName().equals(_name))
            {
                xvkids.addElement((Element)xchildren.item(i));
            }
        }
        // An empty array, never null, is returned when nothing matches.
        Element[] xkids = new Element[xvkids.size()];
        xvkids.copyInto(xkids);
        return xkids;
    }


}
