/*
 * Stores both arrays by reference, with no copying or checks, so changes made through a caller's
 * reference show through the getters; both read null until set.
 */
package com.privoza.servlet.imprt;

/**
 *  Bean holding vocabulary paths and node ids.
 *
 */

public class VocabBean {
    
    private String[][] paths = (String[][]) null;
    private int[] nodeIds = null;
    
    public void setPaths( String[][] newPaths ) {
        paths = newPaths;
    }
    
    public void setNodeIds( int[] newNodeIds ) {
        nodeIds = newNodeIds;
    }
    
    public String[][] getPaths() {
        return paths;
    }
    
    public int[] getNodeIds() {
        return nodeIds;
    }
}
