/*
 * Handles a multipart upload that attaches a file to an existing asset. It creates an import job
 * and lets the upload land in the job's root content directory. It then submits one check-in entry
 * that names the target asset and carries the file as its master content. Every outcome sets one
 * message attribute and forwards to the view servlet's history page: failure to create the job, a
 * failed path check, a missing upload, a submission error or success.
 */
package com.privoza.servlet.asset.attach;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.imprt.ImportAsset;
import com.eldanex.asset.imprt.ImportJob;
import com.eldanex.asset.imprt.services.AssetImportServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.FilenameConflictUtils;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.content.ContentInfo;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.view.ViewServlet;
import com.oreilly.servlet.MultipartRequest;

import java.io.File;
import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.teamsi18n.TeamsI18n;

public class AttachContentAction implements TeamsAction {
    /** Logger */
    private static final Log log = LogFactory.getLog(AttachContentAction.class);

    /**
     * Accepts the uploaded file and submits an import job that checks it in
     * as the master content of the selected asset.
     */
    public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session)
            throws IOException, ServletException {
        log.debug("AttachContentAction : ");

        // The same security session is used both to create the job and to submit it.
        SecuritySession secSession = new SecuritySession(session.getTSecCtx());

        ImportJob job;
        File jobDir = null;
        try {
            // The job must exist before the request body is parsed, because its root content
            // directory is where the uploaded file is written.
            job = AssetImportServices.getInstance().createImportJob(secSession);
        } catch (BaseTeamsException ex) {
            LogUtils.logException(ex);
            req.setAttribute("errMsg", MessageCatalog.CREATING_JOB_FAILED);
            forwardToView(servlet, req, res);
            return;
        }

        try {
            // The job's directory path goes through verifyFilePathForDataTraversal before it is
            // used as the write target. A rejection is reported with the same message as a failure
            // to create the job.
            jobDir = new File(FilenameConflictUtils.verifyFilePathForDataTraversal(job.getRootContentDirectory()));
        } catch (BaseTeamsException ex) {
            LogUtils.logException(ex);
            req.setAttribute("errMsg", MessageCatalog.CREATING_JOB_FAILED);
            forwardToView(servlet, req, res);
            return;
        }
        // 1073741824 is 1024 × 1024 × 1024 bytes, a 1 GiB cap on the multipart request.
        int maxFileUploadSize = 1073741824;
        // Constructing the MultipartRequest parses the body and saves the file part into jobDir.
        // Form fields in a multipart body are read from mreq rather than from req.
        MultipartRequest mreq = new MultipartRequest(req, jobDir.getAbsolutePath(), maxFileUploadSize);

        String assetId = mreq.getParameter("assetId");
        String mimeType = mreq.getParameter("mimetype");
        File f = mreq.getFile("fileName");
        // Rejects a request with no file part, a file that does not exist on disk, or a
        // zero-length upload.
        if (f == null || !f.exists() || f.length() <= 0) {
            req.setAttribute("errMsg", MessageCatalog.UPLOADING_FAILED);
            forwardToView(servlet, req, res);
            return;
        } else {
            log.debug("Uploaded file " + f.getAbsolutePath());
        }

        try {
            // A "checkin" entry wraps an empty Asset. The asset to update is identified only by
            // the assetId form field.
            ImportAsset checkinAsset = new ImportAsset("checkin", new Asset());
            checkinAsset.setCheckinAssetId(new AssetIdentifier(assetId));
            ContentInfo masterContent = new ContentInfo(f);
            String autoDetect = TeamsI18n.getText("Autodetect", session.getLocale());
            // If the form sends the "Autodetect" label as localized for the user's locale, the
            // content keeps no explicit mime type. Any other value is set as given.
            if (!autoDetect.equals(mimeType)) {
                masterContent.setMimeType(mimeType);
            }
            checkinAsset.getAsset().setMasterContentInfo(masterContent);
            job.addImportAsset(checkinAsset);

            // execute job
            AssetImportServices.getInstance().submitImportJob(job, secSession);
            req.setAttribute("infoMsg", MessageCatalog.ATTACH_FILE_SUCCESS);
        } catch (BaseTeamsException ex) {
            LogUtils.logException(ex);
            // The exception's localized text is appended to a prefix that ends in ": ".
            req.setAttribute("errMsg", MessageCatalog.IMPORT_ENGINE_ERROR + ex.getLocalizedMessage());
        }
        // Reached after either a successful submission or an import error, so the view always
        // shows one of the two messages.
        forwardToView(servlet, req, res);
    }

    /**
     * Forwards the request back to the table view.
     */
    private void forwardToView(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res)
            throws IOException, ServletException {
        String jspPage = Common.getInstance().getServletPath() + "/" + Common.getInstance().getViewServletName()
                + "?action=" + ViewServlet.ACT_VIEW_HISTORY_PAGE;
        RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher(jspPage);
        disp.forward(req, res);

    }
}
