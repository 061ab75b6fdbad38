/*
 * Prepares the video export page for a single SLE asset and shot list carried on the form. It
 * marks the form as an SLE export and lets the helper fill the form from the request and session.
 * It then goes to "success" only if the helper reports at least one video. Any helper exception,
 * or a count of "0", saves an error and goes to the "error" forward instead.
 */
package com.eldanex.web.export.video.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.export.video.form.VideoExportForm;
import com.eldanex.web.export.video.util.DisplaySLEVideoExportHelper;
import com.eldanex.web.view.action.BaseViewAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class DisplaySLEVideoExportAction extends BaseViewAction {
    
    private static final Log log = LogFactory.getLog (DisplaySLEVideoExportAction.class.getName());
    
    @Override
    public ActionForward execute(SecuritySession secSession, ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception {
        
        log.debug(">>execute()");
        
        VideoExportForm vidExportForm = (VideoExportForm) actionForm;
        
        log.debug("sleAssetId: " + vidExportForm.getSleAssetId());
        log.debug("sleShotlistString: " + vidExportForm.getSleShotlistString());
        // Set before the helper runs, so the form the helper receives is already marked as an SLE
        // export.
        vidExportForm.setSleFlag(true);
        
        // setup the jsp page
        try {
        DisplaySLEVideoExportHelper.init(request, vidExportForm, secSession);
        } catch (Exception e) {
            // The exception text goes into the message, so the error page shows the cause, not
            // only a generic notice.
            log.error("Exception occurred initializing the SLE Video Export page: " + e, e);
            ActionErrors actionErrors = new ActionErrors();
            actionErrors.add("org.apache.struts.action.ERROR", new ActionMessage("message.export.video.init.error", e.getLocalizedMessage()));
            super.saveErrors(request, actionErrors);
            return actionMapping.findForward("error");
        }
        
        log.debug("execute()<<");
        // The count is a string, and only the exact text "0" is treated as empty; the helper's
        // init must have filled it by this point.
        if (vidExportForm.getVideoCount().equals("0")) {
            log.debug("There are no video assets to export - report error");
            ActionErrors actionErrors = new ActionErrors();
            actionErrors.add("org.apache.struts.action.ERROR", new ActionMessage("message.export.video.none.selected"));
            super.saveErrors(request, actionErrors);
            return actionMapping.findForward("error");
        }
        return actionMapping.findForward("success");
    }
}
