package com.privoza.servlet.admin.shortcut;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.admin.common.DispatcherAction;

import ttsg_teams.uoi.engine.Shortcut;

/**
 * Sorts the shortcut list by a column (sortBy: 0 name, 1 model, 2 created); the same column again
 * turns the order round. The sort is kept in the console session, so the list keeps it.
 */
public class ResortShortcutsAction extends DispatcherAction
{
    /**
     * These values are stored in the console session as the sort order.
     */
    public static final int SORT_ASC = 0;
    public static final int SORT_DESC = 1;

    public void executeAction(HttpServletRequest req, HttpServletResponse res, String mapping) throws ServletException, IOException
    {
        WebAdminSession adminSession = getWebAdminSession(req);
        String sortBy = req.getParameter("sortBy");
        // Only a single digit 0 to 2 is accepted. Anything else leaves the stored sort unchanged.
        if (sortBy == null || !sortBy.matches("[0-2]"))
            setErrorMessage(req, "Please choose a column to sort by.");
        else
        {
            Integer prevSortBy = adminSession.getPrevShortcutSortBy();
            Integer prevSortOrder = adminSession.getPrevShortcutSortOrder();
            boolean again = prevSortBy != null && prevSortBy.intValue() == Integer.parseInt(sortBy);
            // Choosing column 0 sorts it ascending, choosing 0 again sorts descending, and a third
            // time ascending again. Switching to column 1 starts ascending.
            adminSession.setPrevShortcutSortOrder(again && prevSortOrder != null && prevSortOrder.intValue() == SORT_ASC ? SORT_DESC : SORT_ASC);
            adminSession.setPrevShortcutSortBy(Integer.parseInt(sortBy));
        }
        forwardAction("shortcuts", req, res);
    }

    /** The shortcuts in the order the console session keeps, if it keeps one. */
    static Shortcut[] sort(Shortcut[] shortcuts, WebAdminSession adminSession)
    {
        // With no session or no stored column, the same array instance is returned unsorted.
        final Integer sortBy = adminSession == null ? null : adminSession.getPrevShortcutSortBy();
        if (sortBy == null)
            return shortcuts;
        // Values are compared lower-cased, with null as "", so null values come first in ascending
        // order. The create date is compared as a string.
        Comparator<Shortcut> order = Comparator.comparing((Shortcut s) -> {
            String value = sortBy.intValue() == 0 ? s.getName() : sortBy.intValue() == 1 ? s.getModel() : s.getCreateDate();
            return value == null ? "" : value.toLowerCase();
        });
        // The caller's array keeps its order, because the sort works on a copy.
        Shortcut[] sorted = shortcuts.clone();
        Arrays.sort(sorted, adminSession.getPrevShortcutSortOrder() != null && adminSession.getPrevShortcutSortOrder().intValue() == SORT_DESC
                ? order.reversed() : order);
        return sorted;
    }
}
