/*
 * Binds the security policy membership pages to the TeamsServlet base. setupActions pairs each
 * numeric action code with an action object and a string key: SHOW_SECURITY_POLICIES,
 * EDIT_POLICY_MEMBERSHIP or NONE. The ATTR_ and PARM_ constants are the shared names for request
 * attributes and parameters. RETURN_TO_SHOW_POLICIES_URL links back to the show-policies action.
 */
package com.privoza.servlet.security;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;

public class PolicyMemberServlet extends TeamsServlet
{
    /**
     * ACT_SHOW_SECURITY_POLICIES is the value placed in the action parameter of
     * RETURN_TO_SHOW_POLICIES_URL.
     */
    public static final int ACT_SHOW_SECURITY_POLICIES = 1;
    public static final int ACT_BACK_TO_VIEW = 2;
    public static final int ACT_EDIT_CANCEL = 20;
    public static final int ACT_APPLY_REMOVE_SECURITY_POLICY = 31;
    public static final int ACT_SUBMIT_APPLY_REMOVE_SECURITY_POLICY = 32;

    public static final String ATTR_APPLIED_POLICY_LIST = "Applied_Policies";
    public static final String ATTR_POLICY_LIST = "Policies";
    public static final String ATTR_CAN_EDIT = "Can_Edit";
    public static final String ATTR_POLICY_INFO_LIST = "Policy_Info_List";
    public static final String ATTR_ASSETS_LIST = "ATTR_ASSETS_LIST";

    public static final String PARM_POLICIES_TO_APPLY = "Policies_To_Apply";
    public static final String PARM_POLICY_NAME = "PolicyName";
    public static final String PARM_FROM_SHOW_POLICY_PAGE =
            "PARM_FROM_SHOW_POLICY_PAGE";
    public static final String PARM_ASSET_INDEX = "assetIndex";
    public static final String CHOOSE_POLICY = "ChoosePolicy";
    public static final String APPLY_OR_REMOVE = "ApplyOrRemove";
    public static final String APPLY = "Apply";
    public static final String REMOVE = "Remove";
    public static final String IS_FROM_SHOW_POLICY = "IS_FROM_SHOW_POLICY";

    /**
     * The URL is built once, when the class initialises, from Common's servlet path and servlet
     * name. With path /app and name X it becomes /app/X?action=1.
     */
    public static final String RETURN_TO_SHOW_POLICIES_URL =
            Common.getInstance().getServletPath() + "/" +
            Common.getInstance().getPolicyMemberServletName() +
            "?action=" + ACT_SHOW_SECURITY_POLICIES;


    public PolicyMemberServlet()
    {
        super();
    }

    @Override
    public String getSection()
    {
        // The method returns null, so no section is reported.
        return null;
    }

    @Override
    public void setupActions()
    {
        addAction(ACT_SHOW_SECURITY_POLICIES, new ShowPoliciesAction(),
                "SHOW_SECURITY_POLICIES");
        addAction(ACT_APPLY_REMOVE_SECURITY_POLICY,
                new ApplyRemoveSecurityPolicyAction(),
                "EDIT_POLICY_MEMBERSHIP");
        // The apply/remove form and its submit share the EDIT_POLICY_MEMBERSHIP key.
        addAction(ACT_SUBMIT_APPLY_REMOVE_SECURITY_POLICY,
                new SubmitApplyRemoveSecurityPolicyAction(),
                "EDIT_POLICY_MEMBERSHIP");
        // Cancel and back-to-view both register under the key NONE.
        addAction(ACT_EDIT_CANCEL, new CancelAction(), "NONE");
        addAction(ACT_BACK_TO_VIEW, new BackToViewAction(), "NONE");
    }
}
