package com.eldanex.web.system.ui.elements;

import com.eldanex.web.system.helper.IDataHolder;
import com.eldanex.web.system.ui.xml.beans.Data;
import com.eldanex.web.system.ui.xml.beans.DisplayField;
import com.eldanex.web.system.ui.xml.beans.Event;
import com.eldanex.web.system.ui.xml.beans.Events;
import com.eldanex.web.system.ui.xml.beans.Property;
import com.eldanex.web.system.ui.xml.beans.UIElement;
import com.eldanex.web.system.ui.xml.beans.Value;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base for the html renderers built from a UI element definition. Every subclass needs a
 * constructor taking (UIElement, IDataHolder), as the constructor doc below says, and fills in
 * getFragment.
 */
public abstract class HtmlElement
{
    private static final Log log = LogFactory.getLog(HtmlElement.class);

    private static final String logPrefix = HtmlElement.class.getSimpleName();

    /**
     * Data type specifications for {@link Data}
     */
    public static final String DATA_STATIC = "static";
    public static final String DATA_BOUND = "bound";
    public static final String DATA_REQUEST = "request";

    public static final String CHAR_SPACE = " ";

    protected UIElement mDisplayElement;

    protected DisplayField mDisplayField;

    protected List<Data> mElementValue;

    protected String mFieldType;

    protected IDataHolder mData;

    /**
     * All Html elements created must expose a constructor having the same signature
     * 
     * @param uiElement UI Element
     * @param data data passed by the custom tag to be used while creating html
     */
    public HtmlElement(UIElement uiElement, IDataHolder data)
    {
        mDisplayElement = uiElement;
        // uiElement and its display field must be non-null, because both are dereferenced right
        // away.
        mDisplayField = mDisplayElement.getDisplayField();

        mFieldType = mDisplayField.getType();
        // A field with no Value gets an empty, immutable list, so subclasses can iterate without a
        // null check but cannot add to it.
        mElementValue = (mDisplayField.getValue() == null) ? Collections.emptyList()
                : mDisplayField.getValue().getData();

        mData = data;
    }

    /**
     * Returns html fragment based on the given UI Data Bean and form bean to be used for retieving
     * data
     * 
     * @return html fragment
     */
    public abstract String getFragment();

    protected UIElement getDisplayElement()
    {
        return mDisplayElement;
    }

    protected String getFieldType()
    {
        return mFieldType;
    }

    protected DisplayField getDisplayField()
    {
        return mDisplayField;
    }

    protected IDataHolder getData()
    {
        return mData;
    }

    protected List<Data> getElementValue()
    {
        return mElementValue;
    }

    /**
     * Returns the text unchanged. Subclasses may override it.
     */
    protected String getLocalizedText(String text)
    {
        return text;
    }

    /**
     * Returns object related to the given Data bean which is of type bound
     * 
     * @param property the property
     * @return the row data value for the property
     */
    protected Object getBoundObject(String property)
    {
        log.trace("Retrieving the bounded value for property: " + property);
        // Needs a non-null data holder; it is only reached for data of type bound.
        return getData().getRowData(property);
    }

    /**
     * All html elements have some common attributes like class, id, name, events, style and
     * properties. Do not override this method unless common attributes need not be used.
     * 
     * @return concatenated string of all html element attributes
     */
    protected String getAllAttributes()
    {
        // Each part below returns "" when its source is absent, but a separator space is still
        // appended. A field with only an id gives "id='x'" followed by several spaces, and the
        // result always ends with a space.
        String propertyFrag = getPropertyListFragment();

        StringBuffer attrs = new StringBuffer();

        attrs.append(getIDAttribute())
                .append(CHAR_SPACE)
                .append(getNameAttribute())
                .append(CHAR_SPACE)
                .append(getClassAttribute())
                .append(CHAR_SPACE)
                .append(getEventsAttribute())
                .append(CHAR_SPACE)
                .append(getStyleAttribute())
                .append(CHAR_SPACE)
                .append((propertyFrag != null) ? propertyFrag : "")
                .append(CHAR_SPACE);

        return attrs.toString();
    }

    protected String getIDAttribute()
    {
        String fieldId = getDisplayField().getFieldId();
        StringBuffer id = new StringBuffer();

        // A null or empty id gives no attribute at all, rather than id=''.
        if (fieldId == null || "".equals(fieldId))
        {
            return "";
        }
        else
        {
            id.append("id=").append("'").append(fieldId).append("'");
            return id.toString();
        }
    }

    protected String getNameAttribute()
    {
        String fieldName = getDisplayField().getFieldName();

        StringBuffer name = new StringBuffer();

        if (fieldName == null || "".equals(fieldName))
        {
            return "";
        }
        else
        {
            name.append("name=").append("'").append(fieldName).append("'");
            return name.toString();
        }
    }

    /**
     * The class attribute is needed to provide styling for the html element. Currently
     * <code>class</code> String is taken as it is i.e. updating the class when an html element is
     * created.
     * 
     * @return String class attribute in key=value syntax
     */
    protected String getClassAttribute()
    {
        // A null or empty class gives no attribute. Otherwise the value is wrapped in single
        // quotes.
        log.trace("Creating class attribute");
        String cls = getDisplayField().getCls();

        if (cls == null || "".equals(cls))
        {
            cls = "";
        }
        else
        {
            cls = "class='" + cls + "'";
        }

        return cls;
    }

    /**
     * Events are needed to register with DOM for the html element being created. Each event is
     * written as name="handler"
     * 
     * @return the event attributes, or an empty string if there are none
     */
    protected String getEventsAttribute()
    {
        log.trace("Creating events attribute to register events with DOM");

        StringBuffer eventAttr = new StringBuffer();
        Events events = getDisplayField().getEvents();

        // Either a missing Events element or an empty list gives no event attributes.
        if (events == null)
        {
            return "";
        }

        List<Event> eventList = events.getEvent();
        if (eventList == null || eventList.size() == 0)
        {
            return "";
        }

        for (Event event : eventList)
        {
            // Each event becomes name="handler" plus a trailing space, for example onclick="go()"
            // .
            eventAttr.append(event.getName())
                    .append("=")
                    .append("\"" + event.getHandler() + "\" ");
        }

        return eventAttr.toString();
    }

    /**
     * Style attribute depends upon width and height of the element
     * 
     * @return the style attribute holding width and height, or an empty string if there are none
     */
    protected String getStyleAttribute()
    {
        log.trace("Creating html style attribute");
        StringBuffer style = new StringBuffer();

        String width = getDisplayField().getWidth();
        String height = getDisplayField().getHeight();

        // Width 100px and height 20px give style='width:100px;height:20px;'. Either one may be
        // absent.
        if (width != null && !"".equals(width))
        {
            style.append("width:").append(width).append(";");
        }

        if (height != null && !"".equals(height))
        {
            style.append("height:").append(height).append(";");
        }

        // With neither width nor height set, no style attribute is written.
        if (style.length() == 0)
        {
            return "";
        }

        return "style='" + style.toString() + "'";
    }

    /**
     * Returns fragment of properties as key value pairs. Value may be specified using {@link Value}
     * and/or a text format
     * 
     * @return fragment of properties representing key=value pair and their values
     */
    protected String getPropertyListFragment()
    {
        log.trace("Creating property fragment as name = value pairs");
        List<Property> propertyList = mDisplayField.getProperty();
        StringBuffer attrFrag = new StringBuffer();

        String key = "";
        String propValue = "";
        String text = "";

        if (propertyList == null)
        {
            return "";
        }

        for (Property item : propertyList)
        {
            key = item.getName();
            text = item.getText();
            Value itemValue = item.getValue();

            // A property with no Value element is skipped entirely, even when it has text.
            if (itemValue == null)
            {
                // skip properties without a value
                continue;
            }

            // Without text, the data values are joined by commas. With text, they are
            // MessageFormat arguments: text "{0}-{1}" with data a and b gives "a-b". In
            // MessageFormat a single quote starts quoting, so a literal quote must be written as
            // ''.
            if (text == null || "".equals(text))
            {
                propValue = getTransformedDataString(itemValue.getData());
            }
            else
            {
                List transformedData = getTransformedDataList(itemValue.getData());
                propValue = MessageFormat.format(text, transformedData.toArray());
            }

            // Each pair starts and ends with a space. The value is escaped and the key is written
            // as it stands.
            attrFrag.append(CHAR_SPACE + key + "=").append("'" + escapeAttribute(propValue) + "' ");
        }

        return attrFrag.toString();
    }

    /**
     * Replaces & first, so the entities added by the later replacements are not escaped again: "<"
     * becomes "&lt;", not "&amp;lt;". A null value gives "".
     */
    protected static String escapeAttribute(String value)
    {
        if (value == null)
        {
            return "";
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * From {@link Data} fetches the type and localized value
     * 
     * @param data
     * @return data type specific value
     */
    protected Object getTransformedData(Data data)
    {
        log.trace("Transforming data to actual value");

        // data.getType() must be non-null. A type matching none of the three branches leaves the
        // value null.
        String type = data.getType().value();
        String property = data.getValue();
        boolean localize = data.isLocalize();
        Object value = null;

        if (type == DATA_BOUND)
        {
            value = getBoundObject(property);
        }
        else if (type == DATA_STATIC)
        {
            if (localize)
            {
                value = getLocalizedText(property);
            }
            value = property;
        }
        else if (type == DATA_REQUEST)
        {
            // For request data, the Data value is the name of the request attribute to read.
            value = getData().getRequestAttribute(property);
        }

        return value;
    }

    /**
     * @param dataList
     * @return A list of object for the given list of {@link Data}
     */
    protected List<?> getTransformedDataList(List<Data> dataList)
    {
        log.trace("Transforming data list to actual value");

        List<Object> valObjList = new ArrayList<Object>();

        // A null or empty input returns an immutable empty list.
        if (dataList == null || dataList.size() == 0)
        {
            return Collections.emptyList();
        }

        Object transformedObject;
        for (Data data : dataList)
        {
            transformedObject = getTransformedData(data);

            // Null results are dropped, so later values move up a position. For data a, null, c,
            // text "{1}" gives "c".
            if (transformedObject != null)
            {
                valObjList.add(getTransformedData(data));
            }
        }

        return valObjList;
    }

    /**
     * Object List is converted to a comma separated string. Note, spaces are not removed from
     * values
     * 
     * @param dataList
     * @return comma separted string of values of all data objects
     */
    protected String getTransformedDataString(List<Data> dataList)
    {
        log.trace("Transforming data list to String");

        StringBuffer val = new StringBuffer();
        List<?> valList = getTransformedDataList(dataList);

        if (valList != null)
        {
            for (Object temp : valList)
            {
                // Values are joined through toString and are neither trimmed nor escaped here: "a"
                // and 5 give "a,5".
                val.append(temp.toString()).append(",");
            }

            if (val.length() > 0)
            {
                // Drops the trailing comma. An empty list gives "".
                val.deleteCharAt(val.length() - 1);
            }
        }

        return val.toString();

    }

    /**
     * Keys used to register element classes with HtmlElementFactory.
     */
    public interface ElementType
    {
        public static final String LABEL = "label";

        public static final String TEXT = "text";

        public static final String ANCHOR = "anchor";
    }

}
