/*
 * Builds a fixed four-tab TabCollection for project information, participants, tasks and
 * notifications, each tab pointing at "ProjectServlet".
 */
package com.privoza.servlet.workflow;

import com.privoza.servlet.common.tabs.TabCollection;

public class InboxHelper {

    public static TabCollection createTestTabs()
    {
        TabCollection tc = new TabCollection(4);

        tc.addTab("PROJECT INFORMATION", "ProjectServlet");
        tc.addTab("PARTICIPANTS", "ProjectServlet");
        tc.addTab("TASKS", "ProjectServlet");
        tc.addTab("NOTIFICATIONS", "ProjectServlet");

        return tc;

    }

}
