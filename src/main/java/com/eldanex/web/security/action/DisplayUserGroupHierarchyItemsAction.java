/*
 * Relies entirely on GenericForwardAction; this subclass adds no members.
 */
package com.eldanex.web.security.action;

import com.eldanex.web.common.action.GenericForwardAction;

public class DisplayUserGroupHierarchyItemsAction extends GenericForwardAction 
{   
}
