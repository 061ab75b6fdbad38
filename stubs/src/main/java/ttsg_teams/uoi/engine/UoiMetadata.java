/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

import com.eldanex.entity.TeamsNumberIdentifier;

import ttsg_teams.common.xdr.StatMsg;

/**
 * The metadata of one asset as the legacy UoiEngine reads and saves it: its common fields, its
 * field values by category, its vocabulary nodes, its links (carried as they are), its security
 * policies and the user groups it is kept for (an import template's groups).
 */
public class UoiMetadata implements Serializable {
    private final UoiMetaCommonFields commonFields;
    private final CategoryData[] categoryData;
    private final NodeData[] nodeData;
    private final Object linkData;
    private TeamsNumberIdentifier[] securityPolicyIdArr;
    private final String[] userGroups;
    private StatMsg statMsg = new StatMsg(0);

    public UoiMetadata(UoiMetaCommonFields commonFields, CategoryData[] categoryData, NodeData[] nodeData,
            Object linkData, TeamsNumberIdentifier[] securityPolicyIdArr) {
        this(commonFields, categoryData, nodeData, linkData, securityPolicyIdArr, null);
    }

    public UoiMetadata(UoiMetaCommonFields commonFields, CategoryData[] categoryData, NodeData[] nodeData,
            Object linkData, TeamsNumberIdentifier[] securityPolicyIdArr, String[] userGroups) {
        this.commonFields = commonFields;
        this.categoryData = categoryData;
        this.nodeData = nodeData;
        this.linkData = linkData;
        this.securityPolicyIdArr = securityPolicyIdArr;
        this.userGroups = userGroups;
    }

    public UoiMetaCommonFields getCommonFields() {
        return commonFields;
    }

    public CategoryData[] getCategoryData() {
        return categoryData;
    }

    public NodeData[] getNodeData() {
        return nodeData;
    }

    public Object getLinkData() {
        return linkData;
    }

    public TeamsNumberIdentifier[] getSecurityPolicyIdArr() {
        return securityPolicyIdArr;
    }

    public void setSecurityPolicyIdArr(TeamsNumberIdentifier[] securityPolicyIdArr) {
        this.securityPolicyIdArr = securityPolicyIdArr;
    }

    /** The ids of the user groups the asset is kept for, or null. */
    public String[] getUserGroups() {
        return userGroups;
    }

    public StatMsg getStatMsg() {
        return statMsg;
    }

    public void setStatMsg(StatMsg statMsg) {
        this.statMsg = statMsg;
    }

    /** Adds a scalar value to the category with this name; false when the metadata has no such category. */
    public boolean AddScalarUoi(String categoryName, MetaScalar scalar) {
        for (int i = 0; categoryData != null && i < categoryData.length; i++)
            if (categoryName.equals(categoryData[i].getName())) {
                categoryData[i].AddUoi(scalar);
                return true;
            }
        return false;
    }
}
