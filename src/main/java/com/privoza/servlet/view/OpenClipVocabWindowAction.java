/*
 * Reuses the vocabulary editing flow for a clip. Its tab setup, tab permission check and forward
 * are replaced with ClipSaveUtil versions, so the page opens inside the clip tab container rather
 * than the general edit window, with clip_vocab_edit.jsp as its tab page.
 */
package com.privoza.servlet.view;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.tabs.TabCollection;
import com.privoza.servlet.edit.OpenVocabWindowAction;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class OpenClipVocabWindowAction extends OpenVocabWindowAction
{
    protected void forwardToJsp(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res)
          throws ServletException, IOException
    {
        ClipSaveUtil.forwardToClipTabContainerJsp(servlet, req, res);
    }

    protected TabCollection setupTabs(HttpSession session)
    {
        return ClipSaveUtil.setupTabs();
    }

    protected void checkTabPermissions(TabCollection tabs, Session session, HttpServletRequest req)
    {
        ClipSaveUtil.checkTabPermissions(tabs, session, req);
    }

    @Override
    public String getTabJSPName()
    {
        return Common.getInstance().getJspPath() + Common.VIEW_JSP + "/clip_vocab_edit.jsp";
    }
}
