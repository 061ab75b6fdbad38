/*
 * Shows one asset from a federated search in the detail view, optionally with a link back to the
 * results page. The cleaned uoi_id becomes a one-element identifier array, and the cleaned
 * basepage parameter, when it passes isWebLocation, is escaped with toJsString and embedded in a
 * script that the back link calls. Without a usable basepage the session's subtitle attribute is
 * removed instead. Failures from ViewFramework are logged and rethrown as RecoverableException.
 */
package com.privoza.servlet.view;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.web.view.ViewFramework;
import com.eldanex.web.view.ViewFrameworkData;
import com.privoza.asset.AssetIdentifier;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ViewAssetFromFQSAction extends ViewAction {

    private static final Log log = LogFactory.getLog(ViewAssetFromFQSAction.class);
    private static final String REQ_BASE_PAGE  = "basepage";

    @Override
    public void execute(TeamsServlet servlet,
                        HttpServletRequest req,
                        HttpServletResponse res,
                        Session session) throws IOException, ServletException{

        String uoiId = req.getParameter("uoi_id");
        XssCleaner cleaner= TeamsServlet.getXssCleanerInstance();
        uoiId = cleaner.clean(uoiId);
        AssetIdentifier[] assetIds = new AssetIdentifier[1];
        assetIds[0] = AssetIdentifier.fromString(uoiId);
        ViewFrameworkData frameworkData = new ViewFrameworkData(
			"detail_view",
			"Federated Result",
			null, //tips none for federation
			Boolean.TRUE, //render tip string
			"View Tips",
			"javascript:openTips('TeamsHelp047')",
			Boolean.FALSE //is results search
		);

        String basepage = req.getParameter(REQ_BASE_PAGE);
		basepage = cleaner.clean(basepage);
        // A null, empty or rejected basepage skips the back link entirely.
        if (basepage != null && basepage.length() > 0 && isWebLocation(basepage)) {
            String backButton =
                "<script type=\"text/javascript\"> " +
                "function backToResults() { " +
                "window.location = \"" + toJsString(basepage) + "\"; " +
                "} " +
                "</script>" +
                "<a href=\"javascript:backToResults()\" class=\"pageAction\">" +
                "Return to Search Results" +
                "</a>";
            frameworkData.setSubtitle(backButton);
        } else {
            req.getSession().removeAttribute("subtitle");
        }

        try {
		    ViewFramework.displayInView(assetIds,
		                                session.getTSecCtx(),
		                                req,
		                                res,
		                                servlet,
		                                frameworkData);
		} catch (BaseTeamsException e) {
		    log.warn("warning: TeamsException trying to forward to view");
		    throw new RecoverableException(
		        "Eldanex is unable to display the asset.");
		}
    }

    private static boolean isWebLocation(String url) {
        String s = url.trim();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                return true;
            }
            if (c == ':') {
                String scheme = s.substring(0, i).toLowerCase();
                return scheme.equals("http") || scheme.equals("https");
            }
        }
        return true;
    }

    private static String toJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // The c < 128 test is needed because isLetterOrDigit also accepts non-ASCII letters,
            // which are escaped instead.
            if ((c < 128 && Character.isLetterOrDigit(c)) || "/:.?=&-_%~+,;#".indexOf(c) >= 0) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
