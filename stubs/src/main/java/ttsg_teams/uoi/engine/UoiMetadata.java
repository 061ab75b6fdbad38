/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

import com.eldanex.entity.TeamsNumberIdentifier;

import ttsg_teams.common.xdr.StatMsg;

/**
 * The metadata of an asset as the edit screens read and save it: common fields, values by
 * category, vocabulary nodes, links, security policies and user groups, with the status of the call.
 */
public class UoiMetadata implements Serializable {
    private final UoiMetaCommonFields commonFields;
    private CategoryData[] categoryData;
    private final NodeData[] nodeData;
    private final Object linkData;
    private TeamsNumberIdentifier[] securityPolicyIdArr;
    private final String[] userGroups;
    private StatMsg statMsg = new StatMsg(0);

    public UoiMetadata(UoiMetaCommonFields commonFields, CategoryData[] categoryData, NodeData[] nodeData,
            Object linkData, TeamsNumberIdentifier[] securityPolicyIdArr, String[] userGroups) {
        this.commonFields = commonFields;
        this.categoryData = categoryData;
        this.nodeData = nodeData;
        this.linkData = linkData;
        this.securityPolicyIdArr = securityPolicyIdArr;
        this.userGroups = userGroups;
    }

    public UoiMetadata(UoiMetaCommonFields commonFields, CategoryData[] categoryData, NodeData[] nodeData,
            Object linkData, TeamsNumberIdentifier[] securityPolicyIdArr) {
        this(commonFields, categoryData, nodeData, linkData, securityPolicyIdArr, null);
    }

    public UoiMetadata(UoiMetaCommonFields commonFields, CategoryData[] categoryData, NodeData[] nodeData,
            TeamsNumberIdentifier[] securityPolicyIdArr) {
        this(commonFields, categoryData, nodeData, null, securityPolicyIdArr, null);
    }

    public UoiMetadata(UoiMetaCommonFields commonFields, CategoryData[] categoryData, NodeData[] nodeData) {
        this(commonFields, categoryData, nodeData, null, null, null);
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

    public String[] getUserGroups() {
        return userGroups;
    }

    public StatMsg getStatMsg() {
        return statMsg;
    }

    public void setStatMsg(StatMsg statMsg) {
        this.statMsg = statMsg;
    }

    /** Adds a scalar value to the category with this name (made when missing); false when the field already has one. */
    public boolean AddScalarUoi(String categoryName, MetaScalar scalar) {
        for (CategoryData category : categoryData == null ? new CategoryData[0] : categoryData)
            for (UoiData data : category.getUoiData())
                if (data != null && data.getScalarData() != null && data.getScalarData().getPromptId() == scalar.getPromptId())
                    return false;
        CategoryData[] more = new CategoryData[categoryData == null ? 1 : categoryData.length + 1];
        if (categoryData != null)
            System.arraycopy(categoryData, 0, more, 0, categoryData.length);
        more[more.length - 1] = new CategoryData();
        more[more.length - 1].AddUoi(scalar);
        categoryData = more;
        return true;
    }
}
