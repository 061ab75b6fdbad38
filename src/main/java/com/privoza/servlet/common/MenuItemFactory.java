package com.privoza.servlet.common;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

public class MenuItemFactory 
{
    private static final Log log = LogFactory.getLog(MenuItemFactory.class);
    
    public MenuItemFactory() 
    {
    }
    
    public void finalize() throws Throwable 
    {
        super.finalize();
    }
    
    /**
     * Builds a menu item from a node's menuItemClass attribute; returns null when the class cannot
     * be loaded or created.
     */
    public static MenuItem getMenuItem(Element node) {
        // 1- get the node's menuItemClass
        String className = node.getAttributeValue(MenuConstants.MENU_ITEM_CLASS);
        MenuItem item = null;

        // 2- instantiate the class
        try {
                // Needs a public no-argument constructor in the named class.
                item = (MenuItem)Class.forName( className ).newInstance();
                // Exceptions thrown inside initialize are not caught here and reach the caller.
                item.initialize(node);
        } catch( ClassNotFoundException ce ) {
                // strange that this would be a problem with dynamic loading
                // we should log this problem and continue
                log.error( "Could not find MenuItemClass: " + className );
                log.error( "Could not find MenuItemClass: " + ce.getMessage() );
        } catch( InstantiationException ie ) {
                // strange that this would be a problem with dynamic loading
                // we should log this problem and continue
                log.error( "Could not Instantiate MenuItemClass: " + className );
                log.error( "Could not Instantiate MenuItemClass: " + ie.getMessage() );
        } catch( IllegalAccessException ie ) {
                // strange that this would be a problem with dynamic loading
                // we should log this problem and continue
                log.error( "Could not access MenuItemClass: " + className );
                log.error( "Could not access MenuItemClass: " + ie.getMessage() );
        }
        // Null items are still added to the group by MenuXMLReader.
        return item;
    }


}
