/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.search.simple;

import java.io.Serializable;

/**
 * The category part of a search: vocabulary terms (ids) the assets are assigned to, each term only
 * (expand flag 0), or with its narrower terms (1) or its related terms (2); any term (boolean
 * operator 0) or all of them (1).
 */
public class SrchClass implements Serializable {
    private final IdNameNode[] nodeArr;
    private final int expandFlag;
    private final String expandLbl;
    private final int boolOper;
    private final String boolLbl;
    private final int groupInd;

    public SrchClass(IdNameNode[] nodeArr, int expandFlag, String expandLbl, int boolOper, String boolLbl) {
        this(nodeArr, expandFlag, expandLbl, boolOper, boolLbl, 0);
    }

    public SrchClass(IdNameNode[] nodeArr, int expandFlag, String expandLbl, int boolOper, String boolLbl, int groupInd) {
        this.nodeArr = nodeArr;
        this.expandFlag = expandFlag;
        this.expandLbl = expandLbl;
        this.boolOper = boolOper;
        this.boolLbl = boolLbl;
        this.groupInd = groupInd;
    }

    public IdNameNode[] getNodeArr() {
        return nodeArr;
    }

    public int getExpandFlag() {
        return expandFlag;
    }

    public String getExpandLbl() {
        return expandLbl;
    }

    public int getBoolOper() {
        return boolOper;
    }

    public String getBoolLbl() {
        return boolLbl;
    }

    public int getGroupInd() {
        return groupInd;
    }
}
