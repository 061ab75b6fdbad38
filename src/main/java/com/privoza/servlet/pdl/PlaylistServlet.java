package com.privoza.servlet.pdl;

import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.sets.SetsServlet;

/**
 * PlaylistServlet: opens the PDL that a link names (action 6, pdlInfo "id|...", as the e-mail export's PDLItem
 * builds it); a PDL is kept as a set, so it is shown as the view servlet's hit list of that set.
 */
public class PlaylistServlet extends TeamsServlet {

	public static final int ACT_VIEW_PDL = 6;

	public String getSection() { return "none"; }

	public void setupActions() {
		// The link carries the PDL in pdlInfo with "|" between its fields, and the set view action
		// reads it.
		addAction(ACT_VIEW_PDL, new SetsServlet.ViewSetAction("pdlInfo", "|"), "NONE");
	}
}
