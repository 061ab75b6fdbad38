/*
 * Holds the fixed English text for the security policy pages: button labels, titles, column
 * headers, help headings, tooltips, error messages and short phrases, all as public static final
 * String constants. Nothing here computes anything; callers read the constants directly. Several
 * messages carry numbered placeholders such as {0} that the caller must fill in before display.
 * Some short constants are phrases that fit into those placeholders.
 */
package com.privoza.servlet.security;

public class MessageCatalog
{
    public static final String POLICY_APPLY_REMOVE_LABEL = "EDIT SECURITY";
    public static final String BACK_TO_VIEW_LABEL = "BACK TO VIEW";
    public static final String SHOW_USER_ACCESS_LABEL = "Show User Access";
    /**
     * The two constants share the text SAVE but are separate, so changing one button's wording
     * leaves the other unchanged.
     */
    public static final String POLICY_SAVE_LABEL = "SAVE";
    public static final String APPLY_REMOVE_SINGLE_POLICY_LABEL = "SAVE";

    /**
     * Both title constants hold the same text, so each must be edited on its own if the two pages
     * should read differently.
     */
    public static final String TITLE_SHOW_SECURITY_POLICIES
            = "Security Policies";
    public static final String TITLE_APPLY_REMOVE_POLICY
            = "Security Policies";
    public static final String COL_SECURITY_POLICY
            = "Security Policy";
    public static final String COL_DESCRIPTION
            = "Description";
    public static final String COL_ADMINISTRATORS
            = "Administrators";


    /**
     * The three help headings share one text, but each page can be reworded independently.
     */
    public static final String HELP_SHOW_SECURITY_POLICIES
            = "Security Policy Tips";
    public static final String HELP_EDIT_SECURITY
            = "Security Policy Tips";
    public static final String HELP_APPLY_REMOVE_POLICY
            = "Security Policy Tips";

    public static final String POLICY_APPLY_REMOVE_TIP
            = "Apply/Remove security policy for this asset";
    public static final String BACK_TO_VIEW_TIP
            = "Back to previous view";
    public static final String SHOW_USER_ACCESS_LABEL_TIP
            = "Show Security Policy User Access for this asset";
    public static final String APPLY_REMOVE_SINGLE_POLICY_TIP
            = "Apply/Remove Assets from Security Policy";

    public static final String ERR_RETRIEVING_POLICY_LIST =
            "Contoso could not retrieve security policies.";
    public static final String ERR_EMPTY_EDITABLE_LIST =
            "You do not have permission to apply or remove any " +
            "Security Policies.";
    public static final String ERR_CANNOT_DETERMINE_ASSET_SELECTED =
            "Could not determine list of assets selected.";
    /**
     * The sentence reads with a phrase such as ERR_PART_APPLY in {1}, for example "Failure: P was
     * applied to none of the 5 selected assets."
     */
    public static final String ERR_SUBMIT_APPLY_REMOVE =
            "Failure: {0} was {1} none of the {2} selected assets.";
    public static final String ERR_APPLY_REMOVE_NOT_PERMITTED =
            "You are not permitted to apply/remove security policies to/from " +
            "the {0} asset(s) you selected.";
    /**
     * These are sentence openings with no object after "to" or "from".
     */
    public static final String ERR_APPLY = "Apply Security Policy to";
    public static final String ERR_REMOVE = "Remove Security Policy from";
    /**
     * {2} is a partial count and {3} the total, so 3 and 5 read "was applied to 3 of the 5
     * asset(s)".
     */
    public static final String ERR_PART_APPLY_REMOVE =
            "Security policy {0} was {1} {2} of the {3} asset(s).";
    public static final String ERR_PART_APPLY_REMOVE_FIRST_PAGE =
            "You are only allowed to apply/remove security policies to/from " +
            "{0} of the {1} asset(s) you selected.";
    /**
     * These phrases fit the {1} slot of the apply/remove messages and match TXT_APPLIED_TO and
     * TXT_REMOVED_FROM word for word.
     */
    public static final String ERR_PART_APPLY = "applied to";
    public static final String ERR_PART_REMOVE = "removed from";
    public static final String ERR_GENERIC_APPLY_REMOVE =
            "Contoso could not apply/remove Security Policies. Please contact " +
            "your Contoso administrator.";

    public static final String RFT_ERR_SHOW_SECURITY_POLICIES =
            "Permission to show security policies is restricted.";
    public static final String RFT_ERR_EDIT_POLICY_MEMBERSHIP =
            "Permission to edit policy membership is restricted.";

    /**
     * These fragments join into one sentence, for example "Choose the security policy from which
     * to Remove the selected assets."
     */
    public static final String TXT_CHOOSE_POLICY =
            "Choose the security policy";
    public static final String TXT_FROM_WHICH_TO = "from which to";
    public static final String TXT_THE_SELECTED_ASSETS = "the selected assets.";
    public static final String TXT_APPLY = "Apply";
    public static final String TXT_REMOVE = "Remove";
    public static final String TXT_ASSETS_SELECTED =
            "You have selected {0} asset(s).";
    /**
     * {2} appears twice, so one argument fills both counts: 4 reads "4 of 4 selected asset(s)".
     * The message therefore only describes a full success.
     */
    public static final String TXT_APPLY_REMOVE_SUCCESS =
            "Success: {0} was {1} {2} of {2} selected asset(s).";
    public static final String TXT_REMOVED_FROM = "removed from";
    public static final String TXT_APPLIED_TO = "applied to";

    public static final String TXT_SECURITY_POLICIES = "Security Policies";
    public static final String TXT_REMOVE_WARNING = "Are you sure you want to " +
        "remove assets from the selected policy?";

}
