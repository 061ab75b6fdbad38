/*
 * Loads the FQS configuration XML and exposes it as a list of FQSField definitions. It also
 * exposes four optional display features (thumbnail, detail, download and type icon), each with an
 * on flag and an output tag. The constructor takes the file path from a preference, parses the
 * file with JDOM and handles each root child according to its element name. getFields then
 * flattens the parsed contents into the field ids relevant to one model, which FQSApiHelper passes
 * to the hit list manager as display preferences. A read or parse failure happens before any
 * element is handled, so it is logged and leaves an empty field list with every feature off.
 */
package com.eldanex.web.fqsapi;

import com.eldanex.common.prefs.PreferenceException;
import com.eldanex.common.prefs.TPrefJApi;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class FQSFields
{
    /**
     * Filled in document order, one entry per FQS_FIELD element.
     */
    private ArrayList<FQSField> m_fqsFields = null;

    /**
     * Each feature flag is true only when its element is enabled and has a non-empty element
     * attribute; the matching tag then holds that attribute.
     */
    private boolean m_thumbnail = false;
    private String m_thumbnailTag = null;    
    private boolean m_detail = false;
    private String m_detailTag = null;
    private boolean m_download = false;
    private String m_downloadTag = null;
    
    private boolean m_typeIcon = false;
    private String m_typeIconTag = null;
    
    private static final Log log = LogFactory.getLog(FQSApiHelper.class);

    /**
     * Passed to SAXBuilder as the SAX driver class; if that parser cannot be loaded, build fails
     * with a JDOMException that the constructor logs.
     */
    private static final String DEFAULT_SAX_DRIVER_CLASS = "org.apache.xerces.parsers.SAXParser";

    /**
     * enabled and element are the attribute names that the constructor reads from the feature
     * elements and from FQS_FIELD.
     */
    public interface FQSConstants
    {
        // attributes
        String NAME = "name";
        String ENABLED = "enabled";
        String ELEMENT = "element";
    }

    
    public FQSFields(SecuritySession securitySession)
    {
        String xmlFilePath = null;
        try
        {
            TPrefJApi p = new TPrefJApi();
            // The preference value is joined to the teams base directory with the platform
            // separator, so it is read as a path relative to that base.
            xmlFilePath = Common.getInstance().getTeamsBase() + File.separator + p.TPrefGetString("WEB", "CONFIG", "FQS_XML_FILE");

            log.info("in Tresource, found and using non-default FQS_XML_FILE=" +  xmlFilePath);
        }
        catch (PreferenceException pexp)
        {
            log.info("no FQS_XML_FILE Tresource entry found, so using default data/config/fqs.xml");
            xmlFilePath = Common.getInstance().getTeamsBase() + File.separator + "data" + File.separator + 
                              "config" + File.separator + "fqs.xml";
        }
        try
        {
            // Created before parsing, so a failed read or parse still leaves an empty list for
            // getFields.
            m_fqsFields = new ArrayList<FQSField>();

            SAXBuilder saxBuilder = new SAXBuilder(DEFAULT_SAX_DRIVER_CLASS);
            // do not resolve external entities
            saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // A missing or unreadable file raises IOException and malformed XML raises
            // JDOMException; both are logged below and the constructor returns normally.
            Document doc = saxBuilder.build(new File(xmlFilePath));
            Element root = doc.getRootElement();
            List children = root.getChildren();
            Iterator childIterator = children.iterator();

            // process the fields and their content
            while(childIterator.hasNext())
            {
                Element group = (Element)childIterator.next();
                // Root children are matched by exact element name and unknown names are skipped; a
                // later enabled feature element with the same name replaces the earlier tag.
                if (group.getName().equals("FQS_FIELD"))
                {
                    boolean cdata = false;
                    // a field name e.g. Asset Name or primary keywords
                    String elementName = group.getAttributeValue("element");
                    // cdata is on only for the value yes, in any case; an absent attribute or any
                    // other value leaves it off.
                    String strCdata = group.getAttributeValue("cdata");
                    if (strCdata != null && strCdata.equalsIgnoreCase("yes") )
                    {
                        cdata = true;
                    }   
                    FQSField fqsField =  new FQSField(elementName, group, cdata, securitySession);
                    m_fqsFields.add(fqsField);    
                }
                else if (group.getName().equals("THUMBNAIL"))
                {
                    String enabled = group.getAttributeValue("enabled");
                    // The feature needs enabled set to yes, in any case, and a non-empty element
                    // attribute; otherwise it stays off and its tag stays null.
                    if (enabled != null && enabled.equalsIgnoreCase("yes"))
                    {
                       String tag = group.getAttributeValue("element");
                       if (tag != null && tag.length() > 0)
                       {
                           m_thumbnail = true;
                           m_thumbnailTag = tag;
                       }
                    }
                    
                }
                else if (group.getName().equals("DETAIL"))
                {
                    String enabled = group.getAttributeValue("enabled");
                    if (enabled != null && enabled.equalsIgnoreCase("yes"))
                    {
                       String tag = group.getAttributeValue("element");
                       if (tag != null && tag.length() > 0)
                       {
                           m_detail = true;
                           m_detailTag = tag;
                       }
                    }
                }
                else if (group.getName().equals("DOWNLOAD"))
                {
                    String enabled = group.getAttributeValue("enabled");
                    if (enabled != null && enabled.equalsIgnoreCase("yes"))
                    {
                       String tag = group.getAttributeValue("element");
                       if (tag != null && tag.length() > 0)
                       {
                           m_download = true;
                           m_downloadTag = tag;
                       }
                    }                        
                }
                else if (group.getName().equals("TYPEICON"))
                {
                    String enabled = group.getAttributeValue("enabled");
                    if (enabled != null && enabled.equalsIgnoreCase("yes"))
                    {
                       String tag = group.getAttributeValue("element");
                       if (tag != null && tag.length() > 0)
                       {
                           m_typeIcon = true;
                           m_typeIconTag = tag;
                       }
                    }    
                }                
            }
        }
        catch(IOException ioe)
        {
            log.error("Error reading menu xml file: " + xmlFilePath  + "\n" + ioe.getMessage());
        }
        catch(JDOMException je)
        {
            log.error("Failed to parse menu xml file: " + xmlFilePath +"\n" + je.getMessage());
        }
    }

    /**
     * Asset has a model id.
     * This id can be used to get only the fields relevant to that model.
     * @param model
     * @return the field ids configured for the model
     */
    public int[] getFields(int model)
    {
        // Collects ids from contents tagged with this model or with model 0, and skips the
        // common-field entries whose id is 0. The order follows the fields and their contents, and
        // duplicates are kept. Example: contents (5, 12), (0, 30), (7, 40) and a common entry (0,
        // 0) give [12, 30] for model 5 and [30] for model 9.
        ArrayList<Integer> fieldIdsList = new ArrayList<Integer>();
        Iterator fieldsIterator = m_fqsFields.iterator();
        while (fieldsIterator.hasNext())
        {
            FQSField field = (FQSField)fieldsIterator.next();
            
            Iterator contentIterator = field.getContents().iterator();
            while(contentIterator.hasNext())
            {
                FQSContent content = (FQSContent)contentIterator.next();
                if ((model == content.getModel() || content.getModel() == 0) && content.getFieldId() != 0)
                {
                    fieldIdsList.add(Integer.valueOf(content.getFieldId()));
                }
            }
        }
        // convert the int array list to an int array
        int[] fields = new int[fieldIdsList.size()];
        for (int i=0; i < fieldIdsList.size(); i++)
        {
            fields[i] = fieldIdsList.get(i);
        }
        return fields;
    }
    
    /**
     * Returns the stored list itself, not a copy, so a caller's changes affect every later
     * getFields call.
     */
    public ArrayList<FQSField> getFQSFields()
    {
        return m_fqsFields;
    }
    
    public boolean showThumbnail()
    {
        return m_thumbnail;
    }

    public boolean showDetail()
    {
        return m_detail;
    }
    
    public boolean showDownload()
    {
        return m_download;
    }
    
    public boolean showTypeIcon()
    {
        return m_typeIcon;
    }
    
    /**
     * Each tag is null whenever the matching show method returns false.
     */
    public String getThumbnailTag()
    {
        return m_thumbnailTag;
    }
    
    public String getTypeIconTag()
    {
        return m_typeIconTag;
    }

    public String getDetailTag()
    {
        return m_detailTag;
    }

    public String getDownloadTag()
    {
        return m_downloadTag;
    }
}
