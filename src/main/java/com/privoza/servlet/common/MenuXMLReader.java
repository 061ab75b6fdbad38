/*
 * Builds MenuGroup objects from a menu XML file whose path comes from a preference or a default
 * under the teams base directory. Each child element of the root becomes a MenuGroup named by its
 * name attribute. Each of that group's child elements is turned into a MenuItem by MenuItemFactory
 * and added to the group.
 */
package com.privoza.servlet.common;

import com.eldanex.common.prefs.PreferenceException;
import com.eldanex.common.prefs.TPrefJApi;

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

public class MenuXMLReader 
{
    
    private static final Log log = LogFactory.getLog(MenuXMLReader.class);
    private static final String DEFAULT_SAX_DRIVER_CLASS = "org.apache.xerces.parsers.SAXParser";
        
    public List getMenuGroups() {
        ArrayList menuGroups = null;
        String xmlFilePath = null;
        try{
            TPrefJApi prefs = new TPrefJApi();
            // The preference value is appended to the teams base directory, so it holds a path
            // relative to that base.
            xmlFilePath = Common.getInstance().getTeamsBase() +
                File.separator + prefs.TPrefGetString("WEB", "CONFIG", "MENU_XML_FILE");

            log.info("in Tresource, found and using non-default MENU_XML_FILE=" + xmlFilePath);
        }catch(PreferenceException pexp){
            // Any PreferenceException from the lookup selects the default file under the same base
            // directory.
            log.info("no MENU_XML_FILE Tresource entry found, so using default data/config/menu.xml");
            xmlFilePath = Common.getInstance().getTeamsBase() +
                File.separator + "data" + File.separator + "config" + File.separator + "menu.xml";
        }
        
        try {
            menuGroups = new ArrayList();
            SAXBuilder saxBuilder = new SAXBuilder(DEFAULT_SAX_DRIVER_CLASS);
            // do not resolve external entities
            saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc = saxBuilder.build(new File(xmlFilePath));
            Element root = doc.getRootElement();
            List children = root.getChildren();
            Iterator childIterator = children.iterator();
            while(childIterator.hasNext()) {
                Element group = (Element)childIterator.next();
                // A group element without a name attribute gets a null name, which MenuFactory
                // then uses as its map key.
                String menuGroupName = group.getAttributeValue("name");
                log.debug("menuGroupName: " + menuGroupName);
                MenuGroup menuGroup = new MenuGroup(menuGroupName);
                List menus = group.getChildren();
                Iterator menusIterator = menus.iterator();
                while(menusIterator.hasNext()) {
                    Element menuNode = (Element)menusIterator.next();                    
                    // MenuItemFactory returns null when the class named in menuItemClass cannot be
                    // found, instantiated or accessed, and that null is added to the group as is.
                    MenuItem menu = MenuItemFactory.getMenuItem(menuNode);
                    menuGroup.addChild(menu);
                }    
                menuGroups.add(menuGroup);    
            }
            
        } catch (IOException ioe) {
           log.error("Error reading menu xml file: " +  xmlFilePath + "\n" + ioe.getMessage());
        } catch (JDOMException je) {
           log.error("Failed to parse menu xml file: " + xmlFilePath + "\n" + je.getMessage());
           
        }
        // After a read or parse error the list is empty or holds only the groups finished before
        // the failure; it is created before parsing, so it is not null here.
        return menuGroups;
    }
}
