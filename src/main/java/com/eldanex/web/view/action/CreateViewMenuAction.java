/*
 * An empty subclass, so it behaves exactly as GenericForwardAction does.
 */
package com.eldanex.web.view.action;

import com.eldanex.web.common.action.GenericForwardAction;

@SuppressWarnings("serial")
public class CreateViewMenuAction
    extends GenericForwardAction
{

}
