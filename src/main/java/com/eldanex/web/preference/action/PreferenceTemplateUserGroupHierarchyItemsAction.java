/*
 * Takes all its behaviour from GenericForwardAction and adds no members.
 */
package com.eldanex.web.preference.action;

import com.eldanex.web.common.action.GenericForwardAction;

public class PreferenceTemplateUserGroupHierarchyItemsAction extends GenericForwardAction {

}
