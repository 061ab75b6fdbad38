package com.privoza.servlet.view;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.table.DefaultHtmlTableModel;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ttsg_teams.common.common.TeamsException;

/**
 * Servlet for viewing and modifying items in a basket
 */
public class BasketServlet extends TeamsServlet {

	// display basket type
	public static final int ACT_BSKT_DISPLAY = 1;
	// delete basket item type
	public static final int ACT_BSKT_DELETE = 2;
	// sort basket type
	public static final int ACT_BSKT_SORT = 3;
	// move basket item type
	public static final int ACT_BSKT_MOVE = 4;
	// no basket sort
	private static final int NO_SORT = -1;
	// jsp file for displaying basket
	private static final String TABLE_JSP = Common.getInstance().getJspPath()
			+ Common.VIEW_JSP + "/Basket.jsp";

	//
	// Setup the actions for this servlet
	//
	public void setupActions() {
		// add in actions for displaying table
		addAction(ACT_BSKT_DISPLAY, new DisplayAction(), "NONE");
		// These codes arrive as the action parameter; ACT_BSKT_DELETE and ACT_BSKT_SORT are also
		// written into links, so their values must stay stable.
		addAction(ACT_BSKT_DELETE, new DeleteAction(), "NONE");
		addAction(ACT_BSKT_SORT, new SortAction(), "NONE");
		addAction(ACT_BSKT_MOVE, new MoveAction(), "NONE");
	}

	// identify section to search in.
	// @return section to search in
	public String getSection() {
		return "core";
	}

	//
	// display the basket to the user
	//
	public void displayBasket(HttpServletRequest req,
			HttpServletResponse res, Basket bskt, int sortCol) {

		// set locale for basket table, set default if there's no session
		Locale xlocale = Locale.getDefault();
		// Without a session the default locale stays; BasketTable does not use it anyway.
		try {
			xlocale = TeamsServlet.getSession(req).getLocale();
		} catch (TeamsException xerr) {
			// do nothing, no session so default locale
		}

		// If the request holds no session attribute, the converter shows raw sub types.
		DefaultHtmlTableModel table = new BasketTable(bskt, xlocale,
				(Session) req.getAttribute(Common.TEAMS_SESSION)).getTable();
		// if sort the table
		if (sortCol > NO_SORT) {
			// NO_SORT is -1, so any column index of 0 or more sorts, zero-based.
			table.sort(sortCol);
		}
		try {

			Common comObj = Common.getInstance();
			String sortHdlr = comObj.getBsktServletName() + "?action="
					+ BasketServlet.ACT_BSKT_SORT;
			// display the basket table
			res.setHeader("Cache-Control", "no-store");
			req.setAttribute("TYPE", new Integer(0));
			req.setAttribute("html_table_model", table);
			req.setAttribute("SORT_HANDLER", sortHdlr);
			// The JSP reads html_table_model and SORT_HANDLER, so both are set before forwarding.
			// Any failure is printed and not rethrown.
			getServletConfig().getServletContext().getRequestDispatcher(
					TABLE_JSP).forward(req, res);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	// display action for servlet
	class DisplayAction implements TeamsAction {
		public void execute(TeamsServlet servlet, HttpServletRequest req,
				HttpServletResponse res, Session ssn) throws IOException,
				ServletException {

			Basket bskt = (Basket) req.getSession().getAttribute(
					Common.TEAMS_BASKET);
			displayBasket(req, res, bskt, NO_SORT);
		}
	}

	// sort action for servlet
	class SortAction implements TeamsAction {
		public void execute(TeamsServlet servlet, HttpServletRequest req,
				HttpServletResponse res, Session ssn) throws IOException,
				ServletException {

			Basket bskt = (Basket) req.getSession().getAttribute(
					Common.TEAMS_BASKET);
			String col = req.getParameter("column");
			// A missing or non-numeric column parameter throws NumberFormatException before
			// anything is displayed.
			int intCol = (new Integer(col)).intValue();
			displayBasket(req, res, bskt, intCol);
		}
	}

	// delete action for servlet; clears the basket when no row is given
	class DeleteAction implements TeamsAction {
		public void execute(TeamsServlet servlet, HttpServletRequest req,
				HttpServletResponse res, Session ssn) throws IOException,
				ServletException {

			Basket bskt = (Basket) req.getSession().getAttribute(
					Common.TEAMS_BASKET);
			String row = req.getParameter("row");
			// With a row parameter only that zero-based row is removed; without it the whole
			// basket is cleared.
			if (row != null) {
				int intRow = (new Integer(row)).intValue();
				bskt.delete(intRow);
			} else
				bskt.clear();
			displayBasket(req, res, bskt, NO_SORT);
		}
	}

	// move action for servlet
	class MoveAction implements TeamsAction {
		public void execute(TeamsServlet servlet, HttpServletRequest req,
				HttpServletResponse res, Session ssn) throws IOException,
				ServletException {

			Basket bskt = (Basket) req.getSession().getAttribute(
					Common.TEAMS_BASKET);
			String rowFrom = req.getParameter("rowfrom");
			String rowTo = req.getParameter("rowto");
			String rowFinal = req.getParameter("rowfinal");
			// All three parameters must be present and numeric, or parsing throws before the
			// basket changes.
			int from = (new Integer(rowFrom)).intValue();
			int to = (new Integer(rowTo)).intValue();
			int finale = (new Integer(rowFinal)).intValue();
			bskt.move(from, to, finale);
			displayBasket(req, res, bskt, NO_SORT);
		}
	}

}
