/*
 * Abstract base for view actions. It redeclares the SecuritySession-taking execute from
 * BaseAbstractAction as abstract, so every concrete view action has to supply its own handling of
 * the mapping, form, request and response.
 */
package com.eldanex.web.view.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Base class for View Action classes.
 */
public abstract class BaseViewAction
    extends BaseAbstractAction
{


    @Override
    abstract public ActionForward execute(SecuritySession securitySession,
                                          ActionMapping mapping,
                                          ActionForm actionForm,
                                          HttpServletRequest request,
                                          HttpServletResponse response) throws Exception;

}
