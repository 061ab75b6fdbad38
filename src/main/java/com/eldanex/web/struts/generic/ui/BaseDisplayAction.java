/*
 * Base for display actions that fill a BaseActionForm instead of choosing a forward.
 */
package com.eldanex.web.struts.generic.ui;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.BaseActionForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class BaseDisplayAction extends BaseAbstractAction
{
	/**
	 * Called directly by the template page action with a freshly built form, which implementations
	 * populate.
	 */
	public abstract BaseActionForm execute(SecuritySession securitySession, BaseActionForm spreadsheetForm,
            HttpServletRequest request, HttpServletResponse response);
	
	/**
	 * Always throws, so reaching a subclass through the normal Struts path ends in the parent's
	 * generic "message" forward.
	 */
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		throw new Exception("Method is not supported, instead use the overloaded execute");
	}
}
