package com.eldanex.web.system.ui.elements;

import com.eldanex.web.system.helper.IDataHolder;
import com.eldanex.web.system.ui.xml.beans.UIElement;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

/**
 * Factory for {@link HtmlElement} instances. Each {@link HtmlElement} type needs to be registered
 * with the factory.
 */
public class HtmlElementFactory
{
    private static final Log log = LogFactory.getLog(HtmlElementFactory.class);

    private static final String logPrefix = HtmlElementFactory.class.getSimpleName() + "::";

    /**
     * Shared by all callers and keyed by field type. A later register for the same type replaces
     * the earlier class.
     */
    private static HashMap<String, Class<? extends HtmlElement>> elementRegistry = new HashMap<String, Class<? extends HtmlElement>>();

    /**
     * Returns null if the element could not be instantiated; the cause is logged.
     * 
     * @param uiElement the UI element whose field type selects the registered class
     * @param data
     * @return instance of a registered class implementing {@link HtmlElement}
     * @throws Exception if the element type is not registered
     */
    public static HtmlElement get(UIElement uiElement, IDataHolder data) throws Exception
    {
        log.trace(logPrefix + "HTML element producer");

        HtmlElement htmlElement = null;
        // A null uiElement or display field throws here, before the registry is consulted.
        String type = uiElement.getDisplayField().getType();
        Class<? extends HtmlElement> clazz = elementRegistry.get(type);

        if (clazz == null)
        {
            log.error("Element type is not registered: " + type);
            throw new TeamsException("Element type is not registered: " + type);
        }

        try
        {
            // All html elements have constructor with a similar signature
            Constructor<? extends HtmlElement> htmlCons = clazz.getConstructor(
                    UIElement.class,
                    IDataHolder.class);
            htmlElement = htmlCons.newInstance(uiElement, data);
        }
        catch (Exception ex)
        {
            // Construction failures, including exceptions thrown by the element's constructor, are
            // logged, and the method returns null instead of throwing.
            log.error("Error occured while creating Html element for the given type: "
                    + type
                    + "->Exception :"
                    + ex.getLocalizedMessage());
        }

        return htmlElement;
    }

    /**
     * A html element is registered depending upon the key attached to it. It also works as a look up
     * table for the corresponding class
     * 
     * @param type key to identify the html element uniquely
     * @param clazz the class implementing HtmlElement to be serviced for the type of element
     */
    public static void register(String type, Class<? extends HtmlElement> clazz)
    {
        elementRegistry.put(type, clazz);
        log.trace("Html element registered: " + type);
    }

}
