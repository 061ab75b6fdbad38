package com.eldanex.web.common.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Generic action class that takes no action
 * and forwards the request to the "success" forward.
 */
public class GenericForwardAction extends BaseAbstractAction
{

	/**
	 * Ignores the form, request and session; every mapping using this class must define a
	 * "success" forward, which alone decides the page shown.
	 */
	public ActionForward execute(SecuritySession securitySession,
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws Exception
	{
		return mapping.findForward("success");
	}
}
