package com.privoza.servlet.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

import ttsg_teams.common.common.NameValue;

public class SystemReportMenuItem implements MenuItem, Serializable {
    private static final Log log = LogFactory.getLog(SystemReportMenuItem.class);

    private String m_name = null;
    private String m_servletAction = null;
    private ArrayList m_params = new ArrayList();
    private String m_token = null;
    private ArrayList m_subItems = new ArrayList();
    private String m_action = null;


    /**
     * @throws java.lang.Throwable
     */
    public void finalize() throws Throwable {
        super.finalize();
    }


    /**
     * This method is responsible for initializing the menu item.
     * 
     * @param node
     *            Typically this is an MenuItem XML Element.
     */
    public void initialize(Element node) {

        // Unlike StaticMenuItem, this reads no securityClass. Its items are filtered by token
        // only.
        m_name = node.getAttributeValue("name");
        m_token = node.getAttributeValue("token");

        // MENUITEM elements and elements with an action are leaf items whose children are parameters
        if (node.getName().equals("MENUITEM") || node.getAttributeValue("action") != null) {
            m_action = node.getAttributeValue("action");
            m_servletAction = node.getAttributeValue("servletAction");
            List params = node.getChildren();
            Iterator pIterator = params.iterator();

            while (pIterator.hasNext()) {
                Element param = (Element) pIterator.next();
                NameValue nv = new NameValue(param.getAttributeValue("name"), param.getAttributeValue("value"));
                m_params.add(nv);
            }
        }
        else {
            // get the sub-items.
            List children = node.getChildren();
            java.util.Iterator subItems = children.iterator();
            while (subItems.hasNext()) {
                Element subItem = (Element) subItems.next();
                // A ClassCastException is not caught here, unlike in StaticMenuItem, so a
                // configured class that is not a MenuItem aborts initialization of the whole
                // subtree.
                String className = subItem.getAttributeValue("menuItemClass");
                try {
                    MenuItem item = (MenuItem) Class.forName(className).newInstance();
                    item.initialize(subItem);
                    m_subItems.add(item);
                }
                catch (ClassNotFoundException ce) {
                    log.warn("Could not find MenuItemClass: " + className);
                    log.warn("Could not find MenuItemClass: " + ce.getMessage());
                }
                catch (InstantiationException ie) {
                    log.warn("Could not Instantiate MenuItemClass: " + className);
                    log.warn("Could not Instantiate MenuItemClass: " + ie.getMessage());
                }
                catch (IllegalAccessException ie) {
                    log.warn("Could not access MenuItemClass: " + className);
                    log.warn("Could not access MenuItemClass: " + ie.getMessage());
                }
            }
        }
    }


    /**
     * This method returns the name of the menu item.
     * 
     * @return String
     */
    public String getName() {
        return m_name;
    }


    /**
     * This method returns the URL of the menu item.
     * 
     * @return String
     */
    public String getUrl() {
        StringBuffer urlBuffer = null;
        String urlValue = null;
        if (m_action != null && m_action.length() > 0) {
            urlBuffer = new StringBuffer();
            // Both branches append the action unchanged, so an "http" prefix makes no difference
            // to the result.
            String prefix = m_action.length() >= 4 ? m_action.substring(0, 4) : m_action;
            if (prefix.compareToIgnoreCase("http") == 0) {
                urlBuffer.append(m_action);
            }
            else {
                urlBuffer.append(m_action);
            }
            // A parameter is prefixed with "?" when no query has been started yet, otherwise "&".
            // For example, action "r.jsp" with param a=1 and no servletAction gives "r.jsp?a=1".
            if (m_servletAction != null)
                urlBuffer.append("?action=" + m_servletAction);
            if (m_params != null) {
                for (int i = 0; i < m_params.size(); i++) {
                    NameValue param = (NameValue) m_params.get(i);
                    urlBuffer.append(urlBuffer.indexOf("?") < 0 ? "?" : "&");
                    urlBuffer.append(param.getName());
                    urlBuffer.append("=");
                    urlBuffer.append(param.getValue());
                }
            }
        }
        if (urlBuffer != null)
            urlValue = urlBuffer.toString();
        return urlValue;
    }


    public String getToken() {
        return this.m_token;
    }


    /**
     * @return ArrayList
     */
    public ArrayList getChildren() {
        return this.m_subItems;
    }


    /**
     * This method is used to return a menu item that's all of it's children are
     * restricted, and itself is not. If all subItems are removed, then a null
     * value is returned. However if it is not restricted and it has no
     * subitems, then it still returns it.
     * 
     * @return MenuItem
     */
    public MenuItem removeRestricted(Session ssn) {
        // Groups survive only while some child survives. Leaves survive when their token is not
        // restricted. The copy shares m_params with the original.
        ArrayList childItems = new ArrayList();
        SystemReportMenuItem mi = null;
        if (m_subItems != null && m_subItems.size() > 0) {
            MenuItem child = null;
            for (int i = 0; i < m_subItems.size(); i++) {
                child = (MenuItem) m_subItems.get(i);
                MenuItem clonedChild = child.removeRestricted(ssn);
                if (clonedChild != null)
                    childItems.add(clonedChild);
            }
            if (childItems.size() > 0) {
                mi = new SystemReportMenuItem();
                mi.m_subItems = childItems;
                mi.m_name = this.m_name;
                mi.m_servletAction = this.m_servletAction;
                mi.m_params = this.m_params;
                mi.m_token = this.m_token;
                mi.m_action = this.m_action;
            }
        }
        else if (!Common.isTokenRestricted(ssn.getSecuritySession(), this.m_token)) {
            mi = new SystemReportMenuItem();
            mi.m_subItems = childItems;
            mi.m_name = this.m_name;
            mi.m_servletAction = this.m_servletAction;
            mi.m_params = this.m_params;
            mi.m_token = this.m_token;
            mi.m_action = this.m_action;
        }
        return mi;
    }


    /**
     * This method is used to return a menu item that's all of it's children are
     * restricted, and itself is not. If all subItems are removed, then a null
     * value is returned. However if it is not restricted and it has no
     * subitems, then it still returns it. Children named "Multi-Asset" are
     * left out.
     * 
     * @return MenuItem
     */
    public MenuItem removeRestrictedAndMultiAsset(Session ssn) {
        // Same as removeRestricted, except that direct children named "Multi-Asset" (ignoring
        // case) are skipped. Grandchildren go through plain removeRestricted.
        ArrayList childItems = new ArrayList();
        SystemReportMenuItem mi = null;

        log.debug("m_name: " + m_name);

        if (this.m_subItems != null && this.m_subItems.size() > 0) {
            MenuItem child = null;
            for (int i = 0; i < this.m_subItems.size(); i++) {
                child = (MenuItem) this.m_subItems.get(i);
                if (!child.getName().equalsIgnoreCase("Multi-Asset")) {
                    child = child.removeRestricted(ssn);
                    if (child != null) {
                        childItems.add(child);
                    }
                }
            }
            if (childItems.size() > 0) {
                mi = new SystemReportMenuItem();
                mi.m_subItems = childItems;
                mi.m_name = this.m_name;
                mi.m_servletAction = this.m_servletAction;
                mi.m_params = this.m_params;
                mi.m_token = this.m_token;
                mi.m_action = this.m_action;
            }
        }
        else if (!Common.isTokenRestricted(ssn.getSecuritySession(), this.m_token)) {
            log.debug("MenuItem " + this.m_name + " is not restricted");
            mi = new SystemReportMenuItem();
            mi.m_subItems = childItems;
            mi.m_name = this.m_name;
            mi.m_servletAction = this.m_servletAction;
            mi.m_params = this.m_params;
            mi.m_token = this.m_token;
            mi.m_action = this.m_action;
        }
        return mi;
    }


    @Override
    public MenuItem removeRestrictedByPrivilege(String menuName) {
        // This always returns null, whatever menuName is.
        return null;
    }

}
