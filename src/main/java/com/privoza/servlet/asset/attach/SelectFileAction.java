/*
 * Gates the file-selection step of attaching content. validate checks the caller's permission on
 * the asset at the requested table position, and execute either shows selectFile.jsp or returns to
 * the view history page with a permission error. The two methods share state through the
 * validationInfo field, so validate must run before execute on the same instance. A null map means
 * access was granted.
 */
package com.privoza.servlet.asset.attach;

import com.eldanex.web.security.WebAccessController;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.TeamsValidatingAction;
import com.privoza.servlet.view.ViewHelper;
import com.privoza.servlet.view.ViewServlet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SelectFileAction implements TeamsValidatingAction {

    /** The map that stores the validation results */
    private HashMap validationInfo = null;
    /** The arg list that stores message arguments */
    private ArrayList msgArgs = null;

    public HashMap validate(HttpServletRequest request, Session session) {

        // The reset keeps a denial recorded for an earlier request from making a later execute
        // show the error.
        validationInfo = null;
        // pulling actionPermission and asset position from the request
        String assetPerm = (String) request.getAttribute("actionPermission");

        ViewHelper helper = (ViewHelper) request.getSession().getAttribute("ViewHelper");
        String assetIndex = request.getParameter("position");

        // The permission name comes from the actionPermission request attribute, the ViewHelper
        // from the HTTP session, and the selected row from the position parameter.
        if (!WebAccessController.hasAccess(assetPerm, helper, assetIndex)) {
            validationInfo = new HashMap();
            // {0} is filled from msgArgs index 0, which gives "You are not permitted to perform
            // attach file on the selected asset."
            validationInfo.put("errMsg", "You are not permitted to perform {0} on the selected asset.");
            msgArgs = new ArrayList(1);
            msgArgs.add(0, MessageCatalog.ATTACH_FILE_ACTION);
            validationInfo.put("msgArgs", msgArgs);
        }
        return validationInfo;
    }

    public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session)
            throws IOException, ServletException {
        RequestDispatcher disp = null;

        if (validationInfo == null) {
            disp = servlet.getServletContext().getRequestDispatcher(
                    Common.getInstance().getJspPath() + Common.ATTACH_JSP + "/" + "selectFile.jsp");
        } else {
            // add the error messages and args to the request
            req.setAttribute("view_errMsg", validationInfo.get("errMsg"));
            // The error text goes under view_errMsg and its placeholder arguments under msgArgs,
            // for the history page to render.
            req.setAttribute("msgArgs", validationInfo.get("msgArgs"));

            // construct the url to forward the request back into the view
            // servlet
            StringBuffer viewPageURL = new StringBuffer(Common.getInstance().getServletPath());
            viewPageURL.append("/");
            viewPageURL.append(Common.getInstance().getViewServletName());
            viewPageURL.append("?action=");
            viewPageURL.append(ViewServlet.ACT_VIEW_HISTORY_PAGE);
            disp = servlet.getServletContext().getRequestDispatcher(viewPageURL.toString());
        }
        disp.forward(req, res);
    }
}
