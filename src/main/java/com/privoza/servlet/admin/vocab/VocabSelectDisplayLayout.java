/*
 * Serializable description of what the vocabulary search page shows: four JSP names for the
 * search, message, detail and action-button areas, plus the hierarchy nodes to list. The actions
 * create one per browse or select, store it in the session and then change it through the setters,
 * as expand does with the nodes and the detail JSP.
 */
package com.privoza.servlet.admin.vocab;

import java.io.Serializable;

public class VocabSelectDisplayLayout implements Serializable
{
    private String          _termSearchJsp              = null;
    private String          _browseMsgJsp               = null;
    private String          _browseDetailJsp            = null;
    private String          _browseActionButtonsJsp     = null;
    /**
     * The nodes put on the request for the hierarchy display; may be null, and both the
     * constructor and the setter keep the array by reference rather than copying it.
     */
    private HierarchyNode[] _displayNodes               = null;

    public VocabSelectDisplayLayout(String termSearchJsp,
                                    String browseMsgJsp,
                                    String browseDetailJsp,
                                    String browseActionButtonsJsp,
                                    HierarchyNode[] displayNodes)
    {
        _termSearchJsp = termSearchJsp;
        _browseMsgJsp = browseMsgJsp;
        _browseDetailJsp = browseDetailJsp;
        _browseActionButtonsJsp = browseActionButtonsJsp;
        _displayNodes = displayNodes;
    }

    public void setTermSearchJsp(String jsp)
    {
        _termSearchJsp = jsp;
    }

    public void setBrowseMsgJsp(String jsp)
    {
        _browseMsgJsp = jsp;
    }

    public void setBrowseDetailJsp(String jsp)
    {
        _browseDetailJsp = jsp;
    }

    public void setBrowseActionButtonsJsp(String jsp)
    {
        _browseActionButtonsJsp = jsp;
    }

    public void setDisplayNodes(HierarchyNode[] nodes)
    {
        _displayNodes = nodes;
    }

    public String getTermSearchJsp()
    {
        return _termSearchJsp;
    }

    public String getBrowseMsgJsp()
    {
        return _browseMsgJsp;
    }

    public String getBrowseDetailJsp()
    {
        return _browseDetailJsp;
    }

    public String getBrowseActionButtonsJsp()
    {
        return _browseActionButtonsJsp;
    }

    public HierarchyNode[] getDisplayNodes()
    {
        return _displayNodes;
    }
}
