/*
 * Contract for menu entries that MenuItemFactory builds by reflection and then initializes from an
 * XML element; the three removeRestricted methods each take a session or privilege and return a
 * MenuItem.
 */
package com.privoza.servlet.common;

import java.util.ArrayList;

import org.jdom.Element;

public interface MenuItem
{
     
     public void initialize(Element node);
     
     public String getName();
     
     public String getUrl();
     
     public String getToken();
     
     public ArrayList getChildren();
     
     public MenuItem removeRestricted(Session xsession);
     
     public MenuItem removeRestrictedAndMultiAsset(Session xsession);
     
     public MenuItem removeRestrictedByPrivilege(String privilege);


}
