package com.privoza.servlet.common.tabs;

import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;

import java.io.Serializable;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.RestrictionTracker;

/** 
 * Holds the labels, URLs, enabled state and the RFT / token restrictions
 * of a set of tabs.
 **/
public class TabCollection implements Serializable {

    private static final Log log = LogFactory.getLog(TabCollection.class);

    private static final int WIDTH = 200;

    /**
     * m_tabs, m_urls and m_tabsEnabled are parallel by index; m_rfts and m_tokens share that index
     * but may be shorter until padded.
     */
    private Vector            m_tabs;
    private Vector            m_urls;
    private int               m_width     = WIDTH;
    private int               m_activeTab = 0;

    private boolean inactiveTabsDisabled = false;

    // RFT related options.
    private Vector          m_rfts = null;
    private Vector          m_tabsEnabled;
    private Vector			m_tokens = null;


    /**
     * Here m_rfts and m_tokens start empty while addTab does not grow them; call setRFTs and
     * setTokens for each tab before removeTab or a restriction check.
     */
    public TabCollection() {
        m_tabs = new Vector();
        m_urls = new Vector();
        m_tabsEnabled = new Vector();
        m_rfts = new Vector();
        m_tokens = new Vector();
    }


    public TabCollection(String[] labels, String[] urls, int lineWidth) {

        // Reads urls[i] for each label, so urls must be at least as long as labels.
        m_tabs = new Vector(labels.length);
        m_urls = new Vector(labels.length);
        m_tabsEnabled = new Vector(labels.length);

        for (int i = 0; i < labels.length; i++)
            addTab(labels[i], urls[i]);

        setLineWidth(lineWidth);
        // Fills one empty restriction array per tab so isRestricted and removeTab work for every
        // index at once.
        initRFTHolder(labels.length);
        initTokenHolder(labels.length);
    }


    public TabCollection(String[] labels, String[] urls) {

        this(labels, urls, WIDTH);
    }


    /**
     * Only holder sizes are reserved; getNumTabs is 0 until tabs are added.
     */
    public TabCollection(int numTabs) {
        m_tabs = new Vector();
        m_urls = new Vector();
        m_tabsEnabled = new Vector();
        m_urls.ensureCapacity(numTabs);
        m_tabs.ensureCapacity(numTabs);

        initRFTHolder(numTabs);
        initTokenHolder(numTabs);
    }

    private void initRFTHolder(int size) {
        m_rfts = new Vector(size);
        for (int i=0; i<size; i++)
            m_rfts.addElement(new String[] {});
    }

    private void initTokenHolder(int size) {
        m_tokens = new Vector(size);
        for (int i=0; i<size; i++)
            m_tokens.addElement(new String[] {});
    }

    /**
     * The new tab starts enabled.
     */
    public void addTab(String label, String url) {
        m_tabs.addElement(label);
        m_urls.addElement(url);
        m_tabsEnabled.addElement(new Boolean("true"));

        // NOTE: We don't add elements to the RFT and Token Holder.  Users will add one at a time.
    }

    public void removeTab(String label) {
        int index = m_tabs.indexOf(label);
        if (index != -1) {
            removeTab(index);
        }
    }

    /**
     * Removes the index from all five vectors; throws if any of them, the restriction holders
     * included, is shorter than order + 1.
     */
    public void removeTab(int order) {
        m_tabs.removeElementAt(order);
        m_urls.removeElementAt(order);
        m_tabsEnabled.removeElementAt(order);
        m_rfts.removeElementAt(order);
        m_tokens.removeElementAt(order);
    }

    public int getPosition(String label) {
        return (m_tabs.indexOf(label));
    } 
    
    public int getPositionCaseInsensitive(String label) {
        if ((label == null)) {
            return (-1); // not found
        }
        // Returns the first match, or -1 when no label matches.
        int xposition = -1;        
        for (int i=0; (m_tabs != null) && (i<m_tabs.size()); i++) {
            if (label.equalsIgnoreCase((String) m_tabs.elementAt(i))) {
                xposition = i;
                break;                
            }                
        }
        return (xposition);
    } 

    
    public int getNumTabs() {
        return m_tabs.size();
    }

    
    /**
     * 
     * @return Number of tabs that are not Referenced as Restricted.
     */
    public int getNumUnrestrictedTabs( SecuritySession session ) {
        int xcnt = 0;
        for (int i=0; i<m_tabs.size(); i++) {
            if (!isTokenRestricted( i, session )) // if not restricted, then ..
                xcnt++;     
        }
        return xcnt;
    }
    
    /**
     * 
     * @return Zero-based array of tab positions that are Unrestricted.
     */
    public int[] getPositionsOfUnrestrictedTabs( SecuritySession session ) {
        // The first pass sizes the array, the second fills it; both ask the session, so each
        // restriction check runs twice per tab.
        int[] xposes = new int[getNumUnrestrictedTabs(session)];
        int xposIndex = 0;
        for (int i=0; i<m_tabs.size(); i++) {
            if (!isTokenRestricted( i, session )) // if not restricted, then ..
                xposes[xposIndex++] = i;
        }
        
        return xposes;
    }
    
    public String getTabLabel(int order) {

        Object o = m_tabs.elementAt(order);
        if (o == null) return null;

        try {
            return (String) o;
        } catch (ClassCastException e) {
            return null;
        }
    }


    public String getTabURL(int order) {

        return (String) m_urls.elementAt(order);
    }

    public boolean isTabEnabled(int order) {
        return ((Boolean) m_tabsEnabled.elementAt(order)).booleanValue();
    }


    public String getActiveTabLabel() {

        return getTabLabel(m_activeTab);
    }


    public String getActiveTabURL() {

        return getTabURL(m_activeTab);
    }


    public int getActiveTab() {

        return m_activeTab;
    }


    public void setTabLabel(String label, int order) {

        m_tabs.setElementAt(label, order);
    }


    public void setTabURL(String url, int order) {

        m_urls.setElementAt(url, order);
    }


    /**
     * An unknown label sets the active tab to -1 and later getActiveTabLabel and getActiveTabURL
     * throw.
     */
    public void setActiveTab(String label) {

        int pos = getPosition(label);
        m_activeTab = pos;
    }


    public void setActiveTab(int order) {

        m_activeTab = order;
    }


    public void setLineWidth(int width) {

        m_width = width;
    }


    public int getLineWidth() {

        return m_width;
    }

    public void setRFTs(int index, String[] RFTs) {
        // Sized by tab count, then padded with empty arrays so index exists; e.g. 2 entries and
        // index 4 adds entries 2 to 4.
        if (m_rfts==null) initRFTHolder(m_urls.size());

        // pad the holder so that the given index exists
        if (m_rfts.size() <= index) {
            for (int i=m_rfts.size(); i<=index; i++) {
                m_rfts.addElement(new String[] {});
            }
        }
        try {
            m_rfts.setElementAt(RFTs, index);
        } catch (Throwable e) { 
            log.warn("TabCollection error: "+e.getMessage());
        }
    }

    public void setTokens(int index, String[] tokens) {
        if (m_tokens==null) initTokenHolder(m_urls.size());

        // pad the holder so that the given index exists
        if (m_tokens.size() <= index) {
            for (int i=m_tokens.size(); i<=index; i++) {
                m_tokens.addElement(new String[] {});
            }
        }
        try {
            m_tokens.setElementAt(tokens, index);
        } catch (Throwable e) { 
            log.warn("TabCollection error: "+e.getMessage());
        }
    }

    public boolean isRestricted(int index, RestrictionTracker resTracker) {

        // Empty or null arrays mean not restricted; "NONE" entries are skipped, so a tab restricts
        // when any other entry exists in the tracker.
        String xrfts[] = (String[]) m_rfts.elementAt(index);
        for (int i=0; (xrfts!=null) && (i<xrfts.length); i++) {
            if ((!xrfts[i].equals("NONE")) && 
                (resTracker.restrictionExists(xrfts[i]))) {
                return true;    
            }            
        }
        return false;

    }

    public boolean isTokenRestricted(int index, SecuritySession session) {
        // Throws when index is past the stored tokens, e.g. tabs added with addTab and never given
        // tokens.
        String xtokens[] = (String[]) m_tokens.elementAt(index);
        for (int i=0; (xtokens!=null) && (i<xtokens.length); i++) {
            // Entries must be non-null; a null entry throws NullPointerException.
            if ((!xtokens[i].equals("NONE")) &&
            (Common.isTokenRestricted(session, xtokens[i]))) {
                return true;
            }
        }
        return false;
    }


    /**
     * 
     * @return the current state of the option which makes inactive
     * tabs show as disabled.  Note that this is separate from "enabling" a tab
     * or adding permitting or restricting acccess to a tab via RFTs or
     * Tokens. 
     */
    public boolean isInactiveTabsDisabled() {
        return inactiveTabsDisabled;
    }


    /**
     * use this method to set the option that controls whether inactive
     * tabs appear as disabled.
     * note that this is separate from "enabling" a tab or adding permitting 
     * or restricting acccess to a tab via RFTs or Tokens. 
     * 
     * @param inactiveTabsDisabled
     */
    public void setInactiveTabsDisabled( boolean inactiveTabsDisabled ) {
        this.inactiveTabsDisabled = inactiveTabsDisabled;
    }


    public void setTabEnabled(int index, boolean enabled) {
        m_tabsEnabled.setElementAt(new Boolean(enabled), index);
    }
}
