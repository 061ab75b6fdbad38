package com.privoza.servlet.workflow;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.table.Renderer;

/**
 * Renderer for the "Assigned" field in the inbox.  Renders an image path.
 *
 */
class AssignedCellRenderer implements Renderer
{
    private String imgPath = Common.getInstance().getImagePath()+Common.WORKFLOW_IMG + "/";

    /**
     * Value "1" yields the checkbox image path and anything else an empty string; a non-String
     * value throws ClassCastException.
     */
    public String render(Object o, int row, int col)
    {
        String value = (String)o;
        if (value.equals("1"))
            return imgPath+"checkbox.gif";
        else
            return "";
    }


}
