/*
 * Renders a table cell as an HTML link to the project servlet's display action for the project
 * assigned at that row, with the HTML-escaped cell value as link text; any failure is logged and a
 * non-breaking space is returned.
 */
package com.privoza.servlet.workflow;

import com.privoza.meta.TabularProperty;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.table.Renderer;
import com.privoza.workflow.WorkflowPropertyManager;

import java.net.URLEncoder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class ProjectNameCellRenderer
        implements Renderer
{
    private static final Log log = LogFactory.getLog(ProjectNameCellRenderer.class);
    /**
     * Action code sent as the action parameter of the project URL.
     */
    int ACT_PROJECT_DISPLAY_INFO = 1;

    private TabularProperty m_prop = null;

    public ProjectNameCellRenderer(TabularProperty prop)
    {
        m_prop = prop;

    }

    @Override
    public String render(Object o, int row, int col)
    {


        try{
            String projID = m_prop.getStringAt(row, WorkflowPropertyManager.ASSIGNED_TASK_PROJECT_ID);

            String projectServletURL = Common.getInstance().getProjectServletName() + "?action=" + ACT_PROJECT_DISPLAY_INFO;
            // The project id is URL-encoded as UTF-8; String.valueOf turns a null id into the text
            // null.
            String url = projectServletURL+"&projectID=" + URLEncoder.encode(String.valueOf(projID), "UTF-8");

            return "<a class=\"pageAction\" href=\"" + url + "\">"  +WorkflowHelper.escapeHtmlString((String)o) + "</a>";
        }
        catch(Exception e)
        {
            // Any exception, including a failed cast of the cell value, ends here and falls
            // through to the blank cell.
            log.error("InboxPropertyModelConverter exception: "+WorkflowHelper.ThrowableToString(e));
        }

        return "&nbsp;";
    }


}
