/*
 * Loads all menu groups from MenuXMLReader on the first getMenuGroup call and keeps them in a
 * static map keyed by group name for the life of the class.
 */
package com.privoza.servlet.common;

import com.eldanex.common.exception.RecoverableException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MenuFactory 
{

    private static final Log log = LogFactory.getLog(MenuFactory.class);
    private static HashMap m_menuGroups = new HashMap();
    private static MenuFactory factory = null;
    
    private MenuFactory() {
        log.debug(">>MenuFactory()");
        MenuXMLReader xmlReader = new MenuXMLReader();
        List groups = xmlReader.getMenuGroups();
        Iterator groupsIterator = groups.iterator();
        while(groupsIterator.hasNext()){
            MenuGroup group = (MenuGroup)groupsIterator.next();
            // A later group with the same name replaces an earlier one.
            m_menuGroups.put(group.getName(), group);
        }
    }
    
    public static List getMenuGroup(String menuGroup) {
        log.debug(">>getMenuGroup()");
        // The lazy init is synchronized, so only the first call builds the factory
        // and fills the shared map.
        synchronized(MenuFactory.class){
            if(factory == null){
                log.debug("factory is null");
                factory = new MenuFactory();
            }
        }
        // Returns the group's own ArrayList rather than a copy, so changes made by one caller are
        // seen by all later callers.
        MenuGroup group = (MenuGroup)m_menuGroups.get(menuGroup);
        if(group != null){
            return group.getChildren();            
        }else{
            // An unknown name throws rather than returning null.
            throw new RecoverableException("there was an error retrieving menu groups");
        }
    }
}
