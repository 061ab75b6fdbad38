package com.privoza.servlet.common;

import com.eldanex.web.common.MenuSecurity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.NameValue;

/**
 * A static menu item is a menu item that is contained within the configuration
 * file. It holds either an action with parameters or a list of sub-items.
 */
public class StaticMenuItem implements MenuItem, Serializable {
    /**
     * Leaf items fill m_action, m_servletAction, m_securityClass and m_params; group items fill
     * only m_subItems. The copy methods rely on this split.
     */
    private static final Log log = LogFactory.getLog(StaticMenuItem.class);
    private String m_name = null;
    private String m_servletAction = null;
    private ArrayList m_params = new ArrayList();
    private String m_token = null;
    private ArrayList m_subItems = new ArrayList();
    private String m_action = null;
    private String m_securityClass;


    /**
     * The class constructor
     * 
     */
    public StaticMenuItem() {
    }


    /**
     * @throws java.lang.Throwable
     */
    public void finalize() throws Throwable {
        super.finalize();
    }


    /**
     * Initializes this menu item, included all of it's child items. The
     * configuration is determined by default. If this behavior is not what
     * you want, then re-implement this class and change the behavior.
     */
    public void initialize(Element node) {
        m_name = node.getAttributeValue("name");
        m_token = node.getAttributeValue("token");

        // MENUITEM elements and elements with an action are leaf items whose children are parameters
        if (node.getName().equals("MENUITEM") || node.getAttributeValue("action") != null) {
            m_action = node.getAttributeValue("action");
            m_servletAction = node.getAttributeValue("servletAction");
            m_securityClass = node.getAttributeValue("securityClass");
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
                // Each sub-item names its own implementation class, which must have a public
                // no-argument constructor. A missing attribute makes Class.forName throw
                // NullPointerException, which is not caught here.
                String className = subItem.getAttributeValue("menuItemClass");

                try {
                    MenuItem item = (MenuItem) Class.forName(className).newInstance();
                    item.initialize(subItem);
                    m_subItems.add(item);
                }
                catch (ClassCastException cce) {
                    log.warn("ClassCastException for MenuItemClass: " + className);
                    log.warn("Check the menuItemClass value in TEAMS_HOME/data/config/menu.xml (or your custom menu file if one exists) for this entry.");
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
        // Returns null when there is no action or it is empty. Query parameters start with "?"
        // unless servletAction already opened the query string. For example, action "a.do",
        // servletAction "x" and params p=1, q=2 give "a.do?action=x&p=1&q=2". Values are appended
        // without encoding.
        String urlValue = null;
        if (m_action != null && m_action.length() != 0) {
            StringBuffer urlBuffer = new StringBuffer(m_action);
            if (m_servletAction != null) {
                urlBuffer.append("?action=" + m_servletAction);
            }
            if (m_params != null && m_params.size() > 0) {
                if (m_servletAction == null)
                    urlBuffer.append("?");
                else
                    urlBuffer.append("&");
                for (int i = 0; i < m_params.size(); i++) {
                    NameValue param = (NameValue) m_params.get(i);
                    if (i > 0) {
                        urlBuffer.append("&");
                    }
                    urlBuffer.append(param.getName());
                    urlBuffer.append("=");
                    urlBuffer.append(param.getValue());
                }
            }
            urlValue = urlBuffer.toString();
            log.debug("Menu Item URL:" + urlValue);
        }
        return urlValue;
    }


    public String getToken() {
        return m_token;
    }


    /**
     * @return ArrayList
     */
    public ArrayList getChildren() {
        return m_subItems;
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
        // Groups are kept only while at least one child survives, so a group whose children are
        // all filtered out returns null. The group's own token is never checked. Leaves must pass
        // both the token check and the MenuSecurity check.
        ArrayList childItems = new ArrayList();
        StaticMenuItem mi = null;
        
        log.debug("m_name: " + m_name);
        
        if (this.m_subItems != null && this.m_subItems.size() > 0) {
            MenuItem child = null;
            for (int i = 0; i < this.m_subItems.size(); i++) {
                child = (MenuItem) this.m_subItems.get(i);
                MenuItem clonedChild = child.removeRestricted(ssn);
                if (clonedChild != null) {
                    childItems.add(clonedChild);
                }
            }
            if (childItems.size() > 0) {
                // The new item shares m_params with the original rather than copying it, so
                // changes to one list affect both menus. m_securityClass is not copied, so the
                // result carries no security class.
                mi = new StaticMenuItem();
                mi.m_subItems = childItems;
                mi.m_name = this.m_name;
                mi.m_servletAction = this.m_servletAction;
                mi.m_params = this.m_params;
                mi.m_token = this.m_token;
                mi.m_action = this.m_action;
            }
        }
        else if (!Common.isTokenRestricted(ssn.getSecuritySession(), this.m_token) && checkMenuSecurity(ssn, this.m_securityClass, this.m_name)) {
            log.debug("MenuItem " + this.m_name + " is not restricted");
            mi = new StaticMenuItem();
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
        // This follows removeRestricted, but direct children named "Multi-Asset" (ignoring case)
        // are dropped. Deeper children are filtered with plain removeRestricted. A leaf here is
        // checked by token only, not by MenuSecurity.
        ArrayList childItems = new ArrayList();
        StaticMenuItem mi = null;

        log.debug("m_name: " + m_name);

        if (this.m_subItems != null && this.m_subItems.size() > 0) {
            MenuItem child = null;
            for (int i = 0; i < this.m_subItems.size(); i++) {
                child = (MenuItem) this.m_subItems.get(i);
                // A child with a null name throws NullPointerException at this point.
                if (!child.getName().equalsIgnoreCase("Multi-Asset")) {
                    child = child.removeRestricted(ssn);
                    if (child != null) {
                        childItems.add(child);
                    }
                }
            }
            if (childItems.size() > 0) {
                mi = new StaticMenuItem();
                mi.m_subItems = childItems;
                mi.m_name = this.m_name;
                mi.m_servletAction = this.m_servletAction;
                mi.m_params = this.m_params;
                mi.m_token = this.m_token;
                mi.m_action = this.m_action;
            }
        } else if (!Common.isTokenRestricted(ssn.getSecuritySession(), this.m_token)) {
            log.debug("MenuItem " + this.m_name + " is not restricted");
            mi = new StaticMenuItem();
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
     * Checks access to the menu with the configured MenuSecurity class. Access
     * is allowed when no class is configured or the class cannot be loaded.
     */
    private boolean checkMenuSecurity(Session ssn, String securityClassName, String menuName) {
        // Access is denied only when the security class loads and hasAccess returns false. Load,
        // instantiate and access failures fall through with retVal still true.
        boolean retVal = true;
        if (securityClassName == null) return true;
        if (securityClassName.length() == 0) return true;
        log.debug("Checking access security for menu [" + menuName + "] using security class [" + securityClassName + "].");
        try {
            MenuSecurity securityCheck = (MenuSecurity)Class.forName(securityClassName).newInstance();
            TSecCtx context = ssn.getTSecCtx();
            retVal = securityCheck.hasAccess(context, menuName);
        }
        catch (ClassNotFoundException ce) {
            log.warn("Could not find MenuSecurity Class: " + securityClassName, ce);
        }
        catch (InstantiationException ie) {
            log.warn("Could not instantiate MenuSecurity Class: " + securityClassName, ie);
        }
        catch (IllegalAccessException ie) {
            log.warn("Could not access MenuSecurity Class: " + securityClassName, ie);
        }
        
        log.debug("Menu security access allowed value is [" + retVal + "].");
        return retVal;

    }


    @Override
    public MenuItem removeRestrictedByPrivilege(String menuName) {
        // Drops direct children whose name matches menuName, ignoring case, with no session checks
        // and no recursion. The children are shared, not copied.
        ArrayList childItems = new ArrayList();
        for (int i = 0; i < m_subItems.size(); i++) {
            MenuItem child = (MenuItem) m_subItems.get(i);
            if (!child.getName().equalsIgnoreCase(menuName)) {
                childItems.add(child);
            }
        }
        StaticMenuItem mi = new StaticMenuItem();
        mi.m_subItems = childItems;
        mi.m_name = this.m_name;
        mi.m_servletAction = this.m_servletAction;
        mi.m_params = this.m_params;
        mi.m_token = this.m_token;
        mi.m_action = this.m_action;

        return mi;
    }


}
