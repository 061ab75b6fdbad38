package com.privoza.servlet.sets;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.view.ViewServlet;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * SetsServlet: opens the set that a link names (action 26, setInfo "id~...", as the e-mail export's SetItem
 * builds it) in the view servlet's hit list of that set.
 */
public class SetsServlet extends TeamsServlet {

	/**
	 * Action number that links opening a set must carry; it is registered below with the "setInfo"
	 * parameter and "~" delimiter.
	 */
	public static final int ACT_VIEW_SET = 26;

	public String getSection() { return "none"; }

	public void setupActions() {
		addAction(ACT_VIEW_SET, new ViewSetAction("setInfo", "~"), "NONE");
	}

	/** Reads the set id, the text of the info parameter before its first delimiter, and shows the set. */
	public static class ViewSetAction implements TeamsAction {
		private final String infoParam;
		private final String delimiter;

		public ViewSetAction(String infoParam, String delimiter) {
			this.infoParam = infoParam;
			this.delimiter = delimiter;
		}

		public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session)
				throws IOException, ServletException {
			String info = getXssCleanerInstance().clean(req.getParameter(infoParam));
			// The id is the text before the first delimiter, so "42~abc" gives "42". A value with
			// no delimiter is used whole, and null stays null.
			String id = (info == null || info.indexOf(delimiter) < 0) ? info : info.substring(0, info.indexOf(delimiter));
			// A null id becomes an empty id parameter. The id is URL-encoded so that characters
			// such as "&" in it cannot add query parameters.
			servlet.teamsForward("/" + Common.getInstance().getViewServletName() + "?action=" + ViewServlet.ACT_VIEW_SET
					+ "&id=" + (id == null ? "" : URLEncoder.encode(id, "UTF-8")), req, res);
		}
	}
}
