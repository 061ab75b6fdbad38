/*
 * Handles the request that opens a section's resource editing page. It validates the jump
 * parameter and saves the submitted form values. It then loads the user's personal getter and the
 * default settings for that section and for the core section, places them on the request, and
 * forwards to the resource edit JSP. An absent or invalid section sends the request to the page
 * that lists all sections instead. A TeamsRuntimeException anywhere in the flow ends on the common
 * message page.
 */
package com.privoza.servlet.personal;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.DocumentClient;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.common.TeamsRuntimeException;

public class ResourceAction extends PersonalAction {

    /**
     * Logger for logging messages.
     */
    private static final Log log = LogFactory.getLog(ResourceAction.class);

    /**
     * Handed to the inherited forward method as the next action.
     */
    private static final int NEXT_ACTION = 2;

    private final static String DEFAULT_RESOURCE_JSP = "resource_edit.jsp";

    public ResourceAction() {
        super();
    }

    public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res,
            Session session) throws IOException, ServletException {
        
        try {
            String xjumpSection = req.getParameter("jump");

            // standard defense against XSS attempts
            XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
            // Cleaning comes before the null check, so clean receives null when the parameter is
            // absent.
            xjumpSection = cleaner.clean(xjumpSection);

            xjumpSection = (xjumpSection == null) ? "" : xjumpSection.trim();
            // The comparison ignores case, so "NONE" also leads to the overview; an empty or
            // unknown name goes there too when Section rejects it.
            if (xjumpSection.equalsIgnoreCase("none") || Section.isValidSection(xjumpSection) == false ) {

                // No valid section was chosen: redirect to the personal page
                RequestDispatcher dispatcher = servlet.getServletContext().getRequestDispatcher(
                        Common.getInstance().getServletPath() + "/" + Common.getInstance().getPersonalServletName() + "?action="
                                + PersonalServlet.ACT_PERS_SHOW_ALL_SECTIONS);

                // The return stops this method from also saving or rendering after the forward to
                // the show-all-sections action.
                dispatcher.forward(req, res);

                return;
            }

            // create the personal/resource section model
            SectionModel xsectionModel = createSectionModel(req);

            // save the submitted form values
            saveFormInformation(req, xsectionModel, session);

            Document xdefdoc = null;
            Document xdefdocCore = null;
            // Reused for two loads: first the chosen section, then "core".
            String xdefSection = null;
            try {

                // -- Personal Getter for model/section
                PersonalGetter xpg = session.getPersonalGetter(xsectionModel.getSectionName());
                // Stored under fixed attribute names; whatever reads these getters must use the
                // same strings.
                req.setAttribute("Section Personal Getter", xpg);
                
                // -- Default Personal Getter for model/section
                xdefSection = xjumpSection;
                xdefdoc = DocumentClient.getDefaultDocument(xdefSection);
                DefaultPersonalGetter xdefget = new DefaultPersonalGetter(xdefdoc, xdefSection);
                req
                        .setAttribute("Default Personal Getter",
                                xdefget);
                
                // -- Default Personal Getter for Core Section 
                // -- needed for special resource info (handlers and domains) for certain core resources
                xdefSection = "core";
                xdefdocCore = DocumentClient.getDefaultDocument(xdefSection);
                DefaultPersonalGetter xdefgetCore = new DefaultPersonalGetter(xdefdocCore, xdefSection);
                req.setAttribute("Default Personal Getter For Core",
                                 xdefgetCore);
             
            } catch (TeamsException xerr) {
                // A failure in any of the default lookups is logged under the chosen section name,
                // even when the core load failed. It reaches the user as a RecoverableException
                // rather than a TeamsException.
                log.warn("Error reading default XML document for " + xjumpSection + ": " + xerr);
                throw new RecoverableException(
                        "Eldanex was unable to read the default settings.  Please contact the Eldanex administrator.");
            }

            String xbodyName = PersonalServlet.JSP_DIR + "/" + DEFAULT_RESOURCE_JSP;
            req.setAttribute("Jsp_Body", xbodyName);
            
            // Prevent client cache
            res.setHeader("cache-Control", "no-store");
            
            // The no-store header has to be set before forwarding, while the response can still
            // take headers.
            forward(servlet, req, res, NEXT_ACTION);
        } catch ( TeamsRuntimeException e ) {
        	log.debug("ResourceAction: Exception Caught::" + e.getMessage());
        	
        	// Forward this to the message.jsp page
            req.setAttribute("message", e.getMessage());
            // The message page is shown without the header and carries the exception's text. This
            // forward uses the JSP path, not the servlet path.
            req.setAttribute("hide_header", new Boolean(true));
            RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher(
            			 Common.getInstance().getJspPath() + Common.COMMON_JSP + "/message.jsp");
            disp.forward(req, res);
        }

    }
}
