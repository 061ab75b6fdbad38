package com.privoza.servlet.asset.cedit;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.imprt.ImportAsset;
import com.eldanex.asset.imprt.ImportJob;
import com.eldanex.asset.imprt.services.AssetImportServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.utils.FilenameConflictUtils;
import com.eldanex.content.ContentInfo;
import com.eldanex.security.SecuritySession;
import com.oreilly.servlet.MultipartRequest;
import com.privoza.servlet.asset.AssetConstants;
import com.privoza.servlet.asset.Uploader;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;

import ttsg_teams.common.teamsi18n.TeamsI18n;

/**
 * Checks in checked-out assets: the file uploaded for each (master_file&lt;id&gt;, with its
 * type master_mime_type&lt;id&gt;) becomes its new master content, and its check-out ends.
 */
class CheckinAction implements TeamsAction {

    /**
     * The import job's content directory receives the uploaded files. One check-in ImportAsset per
     * asset ID is added to the job, and the job is submitted once for all of them.
     */
    public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session)
            throws IOException, ServletException {
        SecuritySession secSession = new SecuritySession(session.getTSecCtx());
        ImportJob job;
        File jobDir;
        try {
            job = AssetImportServices.getInstance().createImportJob(secSession);
            // The path is verified before MultipartRequest writes any uploaded file into it.
            jobDir = new File(FilenameConflictUtils.verifyFilePathForDataTraversal(job.getRootContentDirectory()));
        } catch (BaseTeamsException ex) {
            throw new RecoverableException("Eldanex was unable to create an import job for the check-in.", ex);
        }
        // MultipartRequest reads the whole body and saves the files when it is constructed; a body
        // over MAX_FILE_UPLOAD_SIZE throws IOException.
        MultipartRequest multi = new MultipartRequest(req, jobDir.getAbsolutePath(), AssetConstants.MAX_FILE_UPLOAD_SIZE);
        String[] uoiIds = multi.getParameterValues(AssetConstants.LOCKED_UOIS);
        if (uoiIds == null || uoiIds.length == 0) {
            throw new RecoverableException("Eldanex was unable to retrieve any asset IDs for check-in.  Please contact the Eldanex administrator.");
        }
        Uploader uploader = new Uploader(uoiIds, multi);
        String autoDetect = TeamsI18n.getText("Autodetect", session.getLocale());
        // Index i pairs uoiIds[i] with the uploader's i-th file and type.
        for (int i = 0; i < uoiIds.length; i++) {
            String path = uploader.getMasterFileLoc(i);
            // One asset without a file stops the whole check-in, and nothing is submitted.
            if (path == null) {
                throw new RecoverableException("Eldanex was unable to locate the uploaded files for the asset. Please specify at least one file, and verify that all filenames are valid.");
            }
            ImportAsset checkinAsset = new ImportAsset("checkin", new Asset());
            checkinAsset.setCheckinAssetId(new AssetIdentifier(uoiIds[i]));
            ContentInfo content = new ContentInfo(new File(path));
            String mimeType = uploader.getMasterMimetype(i);
            // An empty type, or the localized "Autodetect" label, leaves the mime type unset.
            if (mimeType != null && mimeType.length() > 0 && !autoDetect.equals(mimeType)) {
                content.setMimeType(mimeType);
            }
            checkinAsset.getAsset().setMasterContentInfo(content);
            job.addImportAsset(checkinAsset);
        }
        try {
            AssetImportServices.getInstance().submitImportJob(job, secSession);
            req.setAttribute("infoMsg", "Your assets have been checked in.");
        } catch (BaseTeamsException ex) {
            // A submit failure is shown as a message, and the request still returns to the
            // previous view.
            req.setAttribute("errMsg", "Eldanex was unable to check-in the asset's content.  " + ex.getMessage());
        }
        CeditServlet.forwardToPreviousView(servlet, req, res, session);
    }
}
