/*
 * Moves a sequential edit along the basket and then reopens the edit window for the asset now at
 * the current position. The basket position lives in an enumerator kept in the HTTP session under
 * basketEnumerator. Control then passes by a server-side forward to the edit servlet's
 * sequential-edit open action.
 */
package com.privoza.servlet.edit;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.StringArrayEnumerator;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NextAssetSeqEditAction extends SaveSeqEditPropertiesAction
{
    /*
     * Advances the basket enumerator to the requested next asset and
     * forwards to the sequential edit window.
     */
    protected void forwardToJspOnSuccess(
        TeamsServlet servlet,
        HttpServletRequest req,
        HttpServletResponse res,
        Session session)
        throws ServletException, IOException
    {
        // When SE_NEXT_INDEX is absent the enumerator is left alone, so the forward reopens the
        // same asset.
        String nextAssetIndexStr = req.getParameter("SE_NEXT_INDEX");
        if (nextAssetIndexStr != null)
        {
            int nextAssetIndex = Integer.parseInt(nextAssetIndexStr);
            StringArrayEnumerator assetsEnum =
                (StringArrayEnumerator) req.getSession().getAttribute("basketEnumerator");
            // The position moves only when the requested index equals the enumerator's next index:
            // with nextIndex 2, SE_NEXT_INDEX=2 calls next(), while SE_NEXT_INDEX=5 leaves the
            // position unchanged.
            if (nextAssetIndex == assetsEnum.nextIndex())
            {
                assetsEnum.next();
            }
        }
        // A forward rather than a redirect keeps this request, so its parameters and attributes
        // reach the open action.
        RequestDispatcher disp =
            servlet.getServletContext().getRequestDispatcher(
                Common.getInstance().getServletPath()
                    + "/"
                    + Common.getInstance().getEditServletName()
                    + "?"
                    + "action="
                    + PropertyEditServlet.ACT_SEQ_EDIT_OPEN);
        disp.forward(req, res);
    }

}
