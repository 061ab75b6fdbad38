/*
 * Runs an export for the current session and shows its results. execute reads the item collection,
 * options and helper from the HTTP session and lets DownloadServlet apply request values. It then
 * builds the export list and preference info and hands them to an asynchronous caller. The reply's
 * files become a post-export collection stored on the request and the HTTP session; view selection
 * is cleared, and FTP and email defaults are loaded before the download page is included. Any
 * exception instead includes the download servlet's asset display action with the message and the
 * active tab.
 */
package com.privoza.servlet.export.download;

import com.eldanex.common.prefs.TPrefJApi;
import com.privoza.servlet.common.AsynCaller;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.view.ViewAction;
import com.privoza.servlet.view.ViewServlet;

import java.io.File;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.teamsi18n.TeamsI18n;
import ttsg_teams.common.xdr.StatMsg;
import ttsg_teams.prodmgmt.assembler.ExportExportListReply;
import ttsg_teams.prodmgmt.assembler.ExportList;
import ttsg_teams.prodmgmt.assembler.PrefInfo;

/**
 * The action transition from show export items to showing transformed output,
 * calls the export server to do all the work.
 */
public class ExportItemsAction implements TeamsAction {
    private final static Log log = LogFactory.getLog(ExportItemsAction.class);

    /**
     * The servlet must be a DownloadServlet; any other type fails the cast and, like every
     * exception here, ends on the asset display page with the exception message.
     */
    public void execute(TeamsServlet servlet, HttpServletRequest req,
            HttpServletResponse res, Session session) throws IOException,
            ServletException {
        // A value left here after the checks means the export produced files but reported a
        // nonzero status, and it replaces the success message.
        String errorMsg = null;
        log.debug(">>>ExportItemsAction.execute");
        try {
            // pull out all the objects we're going to need
            ExportItemCollection itemCollection = (ExportItemCollection) req
                    .getSession().getAttribute(
                            ExportConstants.EXPORT_ITEM_COLLECTION);
            ExportOptions exportOptions = (ExportOptions) req.getSession()
                    .getAttribute(ExportConstants.EXPORT_OPTIONS);
            // A missing helper surfaces as a NullPointerException at createExportList, which the
            // catch below turns into the error page.
            ExportAssetsHelper helper = (ExportAssetsHelper) req.getSession()
                    .getAttribute(ExportConstants.EXPORT_ASSETS_HELPER);

            ((DownloadServlet) servlet).setExportOptions(req, session);
            ((DownloadServlet) servlet).setTransformerArguments(itemCollection,
                    req);

            // create teams objects necessary for the export call
            ExportList exportList = helper.createExportList(itemCollection,
                    exportOptions, session.getSecuritySession());
            PrefInfo prefInfo = helper.createPrefInfo(exportOptions, session
                    .getTSecCtx());

            // run the export
            log.debug("Execute export ...");
            ExportExportListReply exportResult = doExport(exportList, prefInfo,
                    servlet, req, res, session);
            log.debug("Execute export complete.");
            // A null reply means no result came back; the message set here is overwritten in the
            // catch by the same text taken from the thrown exception.
            if (exportResult == null) {
                log.error("Eldanex is unable to prepare the export."
                        + "  Please refer to the user logs and contact the Eldanex administrator. Check if the Export server is running.");
                req
                        .setAttribute(
                                "errMsg",
                                "Eldanex is unable to prepare the export."
                                        + "  Please refer to the user logs and contact the Eldanex administrator.");
                throw new InvalidObjectException(
                        "Eldanex is unable to prepare the export."
                                + "  Please refer to the user logs and contact the Eldanex administrator.");
            }
            StatMsg msg = exportResult.getStatMsg();
            String[] fileArray = exportResult.getFileLocations();
            // With no file locations the export produced nothing, so the status code is turned
            // into localized text from the coded message bundle and the request falls to the error
            // page.
            if (fileArray == null || fileArray.length == 0) {
                errorMsg = TeamsI18n.getText(
                        msg.getStatNum(),
                        "ttsg_teams.common.teamsi18n.TeamsCodedMessageBundle");
                log.error(errorMsg);
                req.setAttribute("errMsg", errorMsg);
                throw new InvalidObjectException(
                        "Eldanex is unable to prepare the export."
                                + "  Please refer to the user logs and contact the Eldanex administrator.");
            }
            // Files exist but the status is nonzero: the error text is kept and shown on the
            // download page instead of the success message, and processing continues.
            if (msg.getStatNum() != 0) {
                errorMsg = TeamsI18n.getText(
                        msg.getStatNum(),
                        "ttsg_teams.common.teamsi18n.TeamsCodedMessageBundle");
                log.error(errorMsg);
            }

            // create postexportcollection and set it in the session (will be
            // used on next page)
            log.debug("Creating PostExportItemCollection.");
            PostExportItemCollection peCol = this.createPostExportCollection(
                    exportResult, exportOptions);
            // Stored on the request for the JSP included below and on the HTTP session so later
            // requests can still find it.
            req
                    .setAttribute(ExportConstants.POST_EXPORT_ITEM_COLLECTION,
                            peCol);
            req.getSession().setAttribute(
                    ExportConstants.POST_EXPORT_ITEM_COLLECTION, peCol);
            log.debug("Set item collection in session on ["
                    + ExportConstants.POST_EXPORT_ITEM_COLLECTION + "].");

            // unselect the exported assets in the view
            try {
                // Clearing the view selection is secondary, so a failure is only logged and the
                // download page is still shown.
                ViewAction.autoUnselect(req, session);
            } catch (Exception e) {
                log.error("Unable to unselect view assets:"
                        + Common.ThrowableToString(e));
            }

            // PREPARE FTP OPTIONS
            prepareFTPOptions(session, req);

            // go to export download page
            if (errorMsg != null) {
                req.setAttribute("errMsg", errorMsg);
            } else {
                req
                        .setAttribute("infoMsg",
                                "Eldanex successfully exported your assets. You may now retrieve the files.");
            }
            RequestDispatcher disp = servlet.getServletContext()
                    .getRequestDispatcher(
                            Common.getInstance().getJspPath()
                                    + Common.EXPT_DOWNLOAD_JSP + "/"
                                    + "exportDownload.jsp");
            disp.include(req, res);
        } catch (Exception e) {// if anything goes wrong, show error on
            // transformer page.
            log.error("ExportItemsAction - Exception message: " + e.getMessage(),e);
            // The exception message becomes the page's error text, which is null for exceptions
            // created without one.
            req.setAttribute("errMsg", e.getMessage());
            // Returns the user to the tab they came from, or to tab "0" when the parameter is
            // absent.
            String tabID = req.getParameter(ExportConstants.ACTIVE_TAB_ID);
            if (tabID == null)
                tabID = "0";
            // Includes the download servlet's asset display action rather than a JSP, so the error
            // shows on the transformer page.
            RequestDispatcher disp = servlet.getServletContext()
                    .getRequestDispatcher(
                            "/"
                                    + Common
                                            .getInstance()
                                            .getDownloadServletName()
                                    + "?"
                                    + "action"
                                    + "="
                                    + DownloadServlet.ACT_EXPT_DISPLAY_EXPORT_ASSETS
                                    + "&" + ExportConstants.ACTIVE_TAB_ID + "="
                                    + tabID);
            req.setAttribute(ViewServlet.PARAM_URL_INCLUDE, "TRUE");
            disp.include(req, res);
        }
    }

    /**
     * Copies the user's saved FTP settings from the "export" preferences into request attributes,
     * except the password, which goes on the HTTP session. Only TeamsException is caught here;
     * runtime failures propagate to execute's catch and show the error page.
     */
    private void prepareFTPOptions(Session session, HttpServletRequest req) {
        try {
            // UPDATE FTP OPTIONS
            PersonalGetter pgExport = session
                    .getPersonalGetter("export");
            Hashtable ftpConf = pgExport
                    .getSubResources(ExportConstants.REQ_FTP_SECTION);
            // A key absent from the preferences yields null, and setting a null request attribute
            // removes it under the servlet spec.
            req.setAttribute(ExportConstants.REQ_FTP_SERVER, ftpConf
                    .get(ExportConstants.REQ_FTP_SERVER));
            req.setAttribute(ExportConstants.REQ_FTP_SERVER_DIRECTORY, ftpConf
                    .get(ExportConstants.REQ_FTP_SERVER_DIRECTORY));
            req.setAttribute(ExportConstants.REQ_FTP_USER, ftpConf
                    .get(ExportConstants.REQ_FTP_USER));
            // get password
            req.getSession().setAttribute(
                    ExportConstants.REQ_FTP_USER_PASSWORD,
                    ftpConf.get(ExportConstants.REQ_FTP_USER_PASSWORD));
            req.setAttribute(ExportConstants.REQ_EMAIL_TO,
                    ExportToggleEmailConfig.getEmailAddress(session));
        } catch (TeamsException e) {
            log.error("Unable to access FTP preferences: "
                    + Common.ThrowableToString(e));
        }
    }

    /**
     * Wraps the export in ExecExport and runs it through AsynCaller.doTask with the same servlet,
     * request, response and session; a null result is only logged here and judged by execute.
     */
    private ExportExportListReply doExport(ExportList exportList,
            PrefInfo prefInfo, TeamsServlet servlet, HttpServletRequest req,
            HttpServletResponse res, Session session) throws IOException,
            ServletException {
        // The export runs through AsynCaller, which returns null when the export gives no reply.
        AsynCaller asyn = new AsynCaller(new ExecExport(exportList, prefInfo));
        ExportExportListReply exportResult = (ExportExportListReply) asyn
                .doTask(servlet, req, res, session);
        if (exportResult == null) {
            log
                    .error("Unable to process export request. Please contact the administrator");
        }
        return exportResult;
    }

    /**
     * Creates the post export collection using the export result. Each file
     * location is resolved against the named area directory to get its full
     * path.
     */
    private PostExportItemCollection createPostExportCollection(
            ExportExportListReply exportResult, ExportOptions exportOptions) {
        log.trace(">>>CreatePostExportCollection");
        PostExportItemCollection itemCollection = new PostExportItemCollection();
        String namedAreaDirectory = exportResult.getNamedAreaDirectory();
        String[] fileArray = exportResult.getFileLocations();
        String[] mimeArray = exportResult.getMimeTypes();
        int[] sizeArray = exportResult.getFileSizes();

        // The file, mime type and size arrays are read in parallel: entry i in each describes the
        // same file, so the mime and size arrays must be at least as long as the file array.
        for (int i = 0; i < fileArray.length; i++) {
            // create post export item from the relative file location
            String relativeName = fileArray[i];
            String mimeType = mimeArray[i];
            int size = sizeArray[i];
            // getName drops any directory part with either separator, so "img/a.jpg" gives
            // "a.jpg", while the full path joins the named area directory with the relative name.
            String shortName = FilenameUtils.getName(relativeName);
            File fullFile = new File(namedAreaDirectory, relativeName);
            String fullName = fullFile.getAbsolutePath();
            PostExportItem item = new PostExportItem(shortName, fullName,
                    mimeType, size);
            if (log.isDebugEnabled()) {
                log.debug("Creating PostExportItem - short name [" + shortName
                        + "], full name [" + fullName + "], mime type ["
                        + mimeType + "], and size [" + size + "].");
            }
            // Matching uses indexOf, so "item1_assetProperties.xml" also counts; such a file
            // becomes the metadata item only when its size is above zero and is never added to the
            // visible list.
            if (shortName.indexOf(ExportConstants.PROP_FILE_NAME) >= 0) {
                if(item.getSize() > 0){
                    itemCollection.setMetadata(item);
                }
            } else {
                // Every other file is listed unless its name matches the hidden-extension
                // preference, which is read again for each file.
                if (!hasForbiddenExtension(shortName)) {
                    itemCollection.addPostExportItem(item);
                }
            }
        }
        log.trace("<<<CreatePostExportCollection");
        return itemCollection;
    }

    /**
     * Reads the pipe-separated HIDE_EXTENSIONS value of the EXPORT CLIENT preference and tests
     * each piece as a substring anywhere in the name: with "tif|psd", both "a.tiff" and
     * "psd_notes.txt" match. An empty piece, such as one after a trailing pipe, matches every
     * name.
     */
    public static boolean hasForbiddenExtension(String fileName) {
        try {
            TPrefJApi tpref = new TPrefJApi();
            String forbid = tpref.TPrefGetString("EXPORT", "CLIENT",
                    "HIDE_EXTENSIONS");
            if (forbid == null || forbid.length() < 1) {
                return false;
            }
            ArrayList forbidExtensions = new ArrayList();
            int index = forbid.indexOf("|");
            int mark = 0;
            // Splits on each pipe; the text after the last pipe, or the whole value when there is
            // none, is added after the loop.
            while (index != -1) {
                forbidExtensions.add(forbid.substring(mark, index));
                mark = index + 1;
                index = forbid.indexOf("|", mark);
            }
            // add last string
            forbidExtensions.add(forbid.substring(mark, forbid.length()));
            for (int i = 0; i < forbidExtensions.size(); i++) {
                String forbidStr = (String) forbidExtensions.get(i);
                if (fileName.indexOf(forbidStr) != -1) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // Any failure reading the preference shows the file rather than hiding it.
            log.debug("Unable to read TResource file: ", e);
            return false;
        }

    }

    /**
     * Returns a relative path based on a string containing the "data" folder
     * and everything that follows it.
     * 
     * @param actualPath
     * @return the path from the "data" folder on, or an empty string
     */
    public static String getRelativePath(String actualPath) {
        String modifiedPath = "";
        if (actualPath != null && !actualPath.equals("")) {
            String data = "data";
            // Tries the last "/data/" segment, then the last "\data\" segment, then the first
            // plain "data" anywhere: "/srv/x/data/img/a.jpg" yields "data/img/a.jpg", and
            // "mydata/a.jpg" yields "data/a.jpg"; null, empty or unmatched paths give an empty
            // string.
            int index = actualPath.lastIndexOf("/" + data + "/");
            if (index == -1) {
                index = actualPath.lastIndexOf("\\" + data + "\\");
                if (index == -1) {
                    index = actualPath.indexOf(data);
                }
            }
            log.debug("getRelativePath: actualPath = [" + actualPath
                    + "], index of '/data/' = " + index);
            if (index != -1) {
                char c = actualPath.charAt(index);
                // The slash or backslash found by the first two searches is skipped so the result
                // starts with "data".
                if (c == '/' || c == '\\') {
                    index++;
                }
                modifiedPath = actualPath.substring(index, actualPath.length());
                log.debug("getRelativePath: modifiedPath = [" + modifiedPath
                        + "]");
            }
        }
        return modifiedPath;
    }
}
