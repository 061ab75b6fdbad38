package com.privoza.servlet.security;

import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Leaves the apply/remove security policy page without a change: forgets its assets and policies and returns to the view. */
public class CancelAction implements TeamsAction
{
    @Override
    public void execute(TeamsServlet xservlet, HttpServletRequest xreq, HttpServletResponse xres, Session xsession)
        throws IOException, ServletException
    {
        // Both attributes are removed before the forward, so a later apply/remove page does not
        // pick up this page's assets or policies.
        xreq.getSession().removeAttribute(PolicyMemberServlet.ATTR_ASSETS_LIST);
        xreq.getSession().removeAttribute(PolicyMemberServlet.ATTR_POLICY_INFO_LIST);
        PolicyUtil.backToView(xservlet, xreq, xres);
    }
}
