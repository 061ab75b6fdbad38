/*
 * Forwards as GenericForwardAction does, adding no behaviour of its own.
 */
package com.eldanex.web.security.action;

import com.eldanex.web.common.action.GenericForwardAction;

public class DisplaySecurityPolicyUserAccessPermissionsAction extends GenericForwardAction {
}
