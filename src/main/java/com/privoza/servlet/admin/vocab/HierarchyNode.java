/*
 * Pairs a FastTerm with its depth in Hierarchy's flat array, where root categories sit at level 0
 * and expanded children at their parent's level plus one.
 */
package com.privoza.servlet.admin.vocab;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

public class HierarchyNode implements Serializable {

    private static final Log log = LogFactory.getLog(HierarchyNode.class);

    private FastTerm _term;
    private int _level = 0;
    /**
     * Defaults to true, so a node whose child count cannot be read is treated as a leaf.
     */
    private boolean _isLeaf = true;
    
    public HierarchyNode(FastTerm t, int level) {
        _term = t;
        _level = level;
        try {
            _isLeaf = (_term.numChildren() == 0);
        }
        catch (TeamsException te) {
            log.error("An error occurred retrieving the number of child categories: "+te, te);
        }
    }
    
    /**
     * Leaves _isLeaf as it was set at construction.
     */
    protected void setTerm(FastTerm t) {
        _term = t;
    }
    
    protected void setLevel(int level) {
        _level = level;
    }
    
    public FastTerm getTerm() {
        return _term;
    }
    
    public int getLevel() {
        return _level;
    }    
    
    public boolean isLeafNode() {
        return _isLeaf;
    }
}
