package com.privoza.servlet.imprt;

import com.eldanex.asset.imprt.ImportJob;
import com.eldanex.asset.imprt.services.AssetImportServices;
import com.eldanex.asset.imprt.util.AsyncImportSubmitter;
import com.eldanex.asset.imprt.util.ContentBeanFactory;
import com.eldanex.asset.imprt.util.FileUploadProcessor;
import com.eldanex.asset.imprt.util.ImportJobInfo;
import com.eldanex.asset.metadata.legacy.services.LegacyAssetMetadataServices;
import com.eldanex.bpm.ProcessInstance;
import com.eldanex.bpm.ProcessInstanceId;
import com.eldanex.bpm.context.ImportJobProcessContext;
import com.eldanex.bpm.services.BusinessProcessServices;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.utils.FilenameConflictUtils;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.manageddirectory.ManagedDirectory;
import com.eldanex.manageddirectory.services.ManagedDirectoryServices;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.MetadataTable;
import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.search.Search;
import com.eldanex.search.SearchConstants;
import com.eldanex.search.SearchMetadataCondition;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.web.imprt.helper.ImportHelper;
import com.eldanex.web.metadata.helper.MetadataProfileHelper;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.property.UserSelections;
import com.privoza.servlet.security.PolicyMemberInfo;
import com.privoza.servlet.security.PolicyUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.QuickSort;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.imprt.engine.ImportEngine;
import ttsg_teams.imprt.parser.UniformResourceIdentifierEscapeSequence;
import ttsg_teams.imprt.xdr.content.ImportConfig;

/**
 * Per-user import state lives in HTTP session and request attributes; the only instance state is
 * the applet mime-type cache below, which is shared by every request this servlet instance
 * handles.
 */
public class ImportServlet extends AbstractServlet {


    /**
     * Static so the static helpers getImportJobInfo, handleImportFailed and
     * executeRegisterUploadedAppletFilesAction can log; AppletPopupAction and CloseAppletAction
     * declare their own log field that hides this one.
     */
    private static final Log log = LogFactory.getLog(ImportServlet.class);

    /**
     * Set by loadMimeTypes as soon as it has tried once, whether or not any mime types were found,
     * so coreAppletExecute does not call it again for this servlet instance.
     */
    private boolean alreadyCached = false;

    /**
     * Mime type names from the import configuration, sorted by loadMimeTypes; null until then, and
     * an empty array when the configuration returned none.
     */
    private String[] sortedMimeTypes = null;

    /**
     * Semicolon-joined form of sortedMimeTypes handed to the applet form; coreAppletExecute
     * rebuilds it on each request while it is still empty.
     */
    private String _appletMimeTypeString = "";

    /**
     * Greedy group: on a line with several quoted parts it captures from the first single quote to
     * the last, so a 'x' b 'y' yields x' b 'y.
     */
    private static final Pattern filenamePattern = Pattern.compile("'(.*)'");

    /**
     * find() matches anywhere in a line, so profile12 yields 12 just as file12 does; only the
     * first match on a line is used.
     */
    private static final Pattern numberPattern = Pattern.compile("file([0-9]+)");

    /**
     * Each number is the action value a request selects; the third argument is a permission string
     * handed to addAction, with NONE given for several display and cancel steps. Actions 20 and 16
     * both get an AppletPopupAction, and 16 is the action reloadUploadApplet forwards back to.
     */
    @Override
    public void setupActions() {

        addAction(1,
                new DisplayLoadFilesAction(),
                "IMPORT_FILES");
        addAction(5,
                new ExecFromLoadFilesAction(),
                "PROPERTY_TEMPLATES:CREATE");
        addAction(10,
                new DisplayProcessingImportAction(), "NONE");
        addAction(12,
                new UploadFilesAndDisplayLoadFilesAction(),
                "IMPORT_FILES");
        addAction(13,
                new CancelJobAction(), "NONE");
        addAction(19,
                new ApplyPoliciesAction(), "PROPERTY_TEMPLATES:CREATE");
        addAction(21,
                new CloseAppletAction(), "NONE");
        addAction(22,
                new DisplayPolicyErrorAction(), "NONE");
        addAction(100,
                new DisplayAssetInfoAction(), "PROPERTY_TEMPLATES:CREATE");
        
        // These four go through the superclass overload that takes no permission string.
        super.addAction(20,
                new AppletPopupAction());
        super.addAction(16,
                new AppletPopupAction());
        super.addAction(17,
                new RegisterUploadedAppletFilesAction());
        super.addAction(23,
                new UploadAppletFilesAction());

    }

    @Override
    public String getSection() {

        return "import";
    }

    /**
     * Opens the multi-asset upload applet page: coreAppletExecute makes sure the session holds an
     * import job and puts the applet form on the request, then the applet JSP is rendered.
     */
    class AppletPopupAction implements TeamsAction {

        private final Log log = LogFactory.getLog(AppletPopupAction.class);

        @Override
        public void execute(TeamsServlet teamsServlet,
                HttpServletRequest request, HttpServletResponse response,
                com.privoza.servlet.common.Session session)
                throws IOException, ServletException {

            log.debug(">>execute()");
            // Must run before the forward, since the JSP is given the uploadAppletForm and
            // IMPORT_TITLE request attributes and the job id stored in the session here.
            coreAppletExecute(session, request, response);

            RequestDispatcher dispatcher = getServletContext().getRequestDispatcher(
                    ImportConstants.FULL_UPLOAD_APPLET_JSP_URL);
            dispatcher.forward(request, response);
            
            log.debug("<<execute()");
        }
    }

    // Multi Asset - upload applet files.
    class UploadAppletFilesAction implements TeamsAction {

        /**
         * Receives one multipart applet upload. The target job id is resolved first (from
         * processId, a jobID parameter or the session's ImportJobInfo), its managed directory then
         * gives the working area, the files are written below it, and the manifest is registered
         * through executeRegisterUploadedAppletFilesAction.
         */
        @Override
        public void execute(TeamsServlet servlet, HttpServletRequest request,
                HttpServletResponse response,
                com.privoza.servlet.common.Session session)
                throws IOException, ServletException {

            log.trace(">>UploadAppletFilesAction.execute()");
            File manifestFile;

            File workingArea = null;

            // In case 1 it is a jobID and in case 2 is a processId  
            String jobIDfromApplet = null;
            
            // Both processId and jobID pass through the XSS cleaner before they are used to look
            // up processes or directories.
            XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
            SecuritySession securitySession = new SecuritySession(session.getTSecCtx());

            String processIdfromApplet = cleaner.clean(request.getParameter("processId"));

            // Without a processId the job id comes from the jobID parameter, or failing that from
            // the ImportJobInfo that coreAppletExecute leaves in the session.
            if (processIdfromApplet == null) {
                log.info("No processId parameter passed, checking jobId parameter.");
                jobIDfromApplet = request.getParameter("jobID");
                jobIDfromApplet = cleaner.clean(jobIDfromApplet);
                if (jobIDfromApplet == null) {
                    // populate the ImportJobInfo Bean from the session
                    ImportJobInfo jobInfoFromSession = (ImportJobInfo) request.getSession().getAttribute(
                            "ImportJobInfoAttribute");
                    if (jobInfoFromSession != null) {
                        jobIDfromApplet = jobInfoFromSession.getJobId();
                    }
                }
                // Neither source gave an id: the client gets status 400 and the exception stops
                // the action before any file is read.
                if (jobIDfromApplet == null) {
                    log.error("The upload request does not contain jobID, upload abborted ");
                    response.sendError(HttpServletResponse.SC_BAD_REQUEST);
                    throw new RecoverableException(
                            "The upload request does not contain jobID, upload abborted. ");
                }
            } else if (processIdfromApplet.startsWith("renditionProcess_")) {
                // rendition uploads get their own managed directory named after the process id
                jobIDfromApplet = processIdfromApplet;
                try {
                    // A rendition process has no import job, so a managed directory is created
                    // whose id and directory name are the process id itself, directly under the
                    // IMPORT_WORKING_AREA location; the retrieveManagedDirectory call further down
                    // then resolves it by that same id.
                    ManagedDirectory renditionAssignDirectory = new ManagedDirectory();
                    renditionAssignDirectory.setNamedLocation("IMPORT_WORKING_AREA");

                    // The expiration is now plus the threshold in minutes; with the default of
                    // 120, a directory created at 10:00 expires at 12:00.
                    int ageThreshold = Preferences.getIntPreference("APPLICATION",
                            "CONTENT_SHARE",
                            "CLEANUP_FILE_AGE_THRESHOLD", 120);
                    Calendar expirationTime = Calendar.getInstance();
                    expirationTime.add(Calendar.MINUTE, ageThreshold);
                    renditionAssignDirectory.setExpiration(expirationTime);

                    renditionAssignDirectory.setDirectoryName(jobIDfromApplet);
                    renditionAssignDirectory.setPathRelativeToNamedLocation("");

                    renditionAssignDirectory.setManagedDirectoryId(new TeamsIdentifier(jobIDfromApplet));
                    ManagedDirectoryServices.getInstance().createManagedDirectory(renditionAssignDirectory,
                            securitySession);
                } catch (BaseTeamsException bte) {
                    throw new RecoverableException("Cannot create managed directory. ", bte);
                }
            } else {
                // Any other processId names a business process whose context holds the import job;
                // that job's id becomes the job id used below.
                log.info("Retreiveing job id from process context.");
                ProcessInstanceId processInstanceId = new ProcessInstanceId(processIdfromApplet);
                try {
                    @SuppressWarnings("unchecked")
                    ProcessInstance<ImportJobProcessContext> processInstance = BusinessProcessServices
                            .getInstance().retrieveProcessInstance(securitySession, processInstanceId);
                    ImportJob importJob = processInstance.getProcessInstanceContext().getImportJob();
                    jobIDfromApplet = importJob.getImportJobId().asString();
                } catch (BaseTeamsException bte) {
                    throw new RecoverableException("Cannot retreive process. ", bte);
                }
            }

            // Built fresh and placed on the request, so executeRegisterUploadedAppletFilesAction
            // finds it there instead of calling getImportJobInfo.
            ImportJobInfo jobInfo = new ImportJobInfo();
            // get import job info - setup the working area for
            // uploading
            try {
                // get managed directory by jobIDfromApplet
                TeamsIdentifier jobId = new TeamsIdentifier(jobIDfromApplet);
                // The job id doubles as the managed directory id; for rendition uploads this is
                // the directory created just above.
                ManagedDirectory managedDirectory = ManagedDirectoryServices.getInstance()
                        .retrieveManagedDirectory(jobId, securitySession);
                String workingAreaString = managedDirectory.getFullyQualifiedPath();
                workingArea = new File(FilenameConflictUtils.verifyFilePathForDataTraversal(workingAreaString));
                jobInfo.setJobId(jobIDfromApplet);
                // The job XML file is named after the job id, e.g. job 42 gives 42.xml inside the
                // working area; both the directory and the file name pass the traversal checks
                // first.
                File xmlFile = new File(
                        FilenameConflictUtils.verifyFilePathForDataTraversal(workingArea),
                        FilenameConflictUtils.validateFilenameForPathTraversal(jobIDfromApplet + ".xml"));
                jobInfo.setLocalWorkingArea(workingArea.getAbsolutePath());
                jobInfo.setLocalXmlFile(xmlFile.getAbsolutePath());
                // Local and server XML paths are set to the same absolute path, and the delimiter
                // is this JVM's file separator.
                jobInfo.setServerXmlFile(xmlFile.getAbsolutePath());
                jobInfo.setServerDelimiter(File.separator);
                // seed request with bean
                request.setAttribute("ImportJobInfoAttribute", jobInfo);
                log.debug("Job Info = " + jobInfo);
                log.debug("Content-type=" + request.getHeader("Content-type"));

            } catch (BaseTeamsException bte) {
                throw new RecoverableException("Cannot retreive Managed directory. ", bte);
            }

            // Checked only after the job lookup, so a non-multipart request for a valid job still
            // stops here with a RecoverableException and no files written.
            if (!FileUpload.isMultipartContent(request)) {
                log.error("Invalid request - request is not a valid multi-part request");
                throw new RecoverableException("Invalid request - request is not a valid multi-part request");
            }

            // Each non-rendition upload gets its own subdirectory of the job area, named by the
            // current time in milliseconds, so each batch's manifest and files sit apart;
            // rendition uploads use the job directory itself.
            try {
                // rendition uploads go straight into the job directory,
                // other uploads into a new time-stamped subdirectory
                if (processIdfromApplet != null && processIdfromApplet.startsWith("renditionProcess_")) {
                    workingArea = new File(
                            FilenameConflictUtils.verifyFilePathForDataTraversal(jobInfo.getLocalWorkingArea()));
                } else {
                    workingArea = new File(FilenameConflictUtils.verifyFilePathForDataTraversal(jobInfo
                            .getLocalWorkingArea()), Long.toString(System.currentTimeMillis()));
                }
            } catch (BaseTeamsException bte) {
                throw new RecoverableException("Invalid filepath - " + jobInfo.getLocalWorkingArea());
            }

            // A failure is only logged; the upload below is still attempted in that directory.
            if (!workingArea.mkdir()) {
                log.warn("Unable to create directory " + workingArea.getAbsolutePath());
            }

            // FileUploadProcessor writes the multipart parts into workingArea and returns the
            // manifest file, or null when none was sent.
            manifestFile = FileUploadProcessor.processFileUpload(workingArea, request, response);

            if (manifestFile == null) {
                throw new RecoverableException("Invalid request - no manifest file is sent");
            }

            // The request attribute set earlier holds this same jobInfo object, so these setters
            // must run before the registration call, which reads the manifest and asset directory
            // from it.
            jobInfo.setUploadManifestFile(manifestFile);
            jobInfo.setAssetDirectory(workingArea);

            // returns false if some of the uploaded files could not be registered
            executeRegisterUploadedAppletFilesAction(servlet, request, response, session, false);

            log.trace("<<UploadAppletFilesAction.execute()");
        }

    }

    // Multi Asset - close applet.
    class CloseAppletAction implements TeamsAction {

        private final Log log = LogFactory.getLog(CloseAppletAction.class);

        /**
         * Only renders the page that closes the applet; no session or job state is touched.
         */
        @Override
        public void execute(TeamsServlet teamsServlet,
                HttpServletRequest request, HttpServletResponse response,
                com.privoza.servlet.common.Session session)
                throws IOException, ServletException {

            log.debug(">>execute()");
            RequestDispatcher dispatcher = getServletContext().getRequestDispatcher(
                    ImportConstants.CLOSE_APPLET_JSP_URL);
            dispatcher.forward(request, response);
            log.debug("<<execute()");
        }
    }

    /**
     * Re-displays the upload applet by forwarding to action 16 with the applet suppressed; nothing
     * is read from the request here.
     */
    class RegisterUploadedAppletFilesAction implements TeamsAction {

        @Override
        public void execute(TeamsServlet teamsServlet,
                HttpServletRequest request, HttpServletResponse response,
                com.privoza.servlet.common.Session session)
                throws IOException, ServletException {

            reloadUploadApplet(teamsServlet, request, response);
        }
    }

    /**
     * Registers the uploaded applet files with toReloadItself set to true.
     */
    public static boolean executeRegisterUploadedAppletFilesAction(
            TeamsServlet teamsServlet, HttpServletRequest request,
            HttpServletResponse response,
            com.privoza.servlet.common.Session session) throws IOException,
            ServletException {

        // Public and static, taking the servlet as an argument rather than using this instance; it
        // passes true as toReloadItself.
        return executeRegisterUploadedAppletFilesAction(teamsServlet, request,
                response, session, true);
    }

    /**
     * Registers the files listed in the upload manifest with the import job.
     * Returns false if any file could not be registered.
     */

    public static boolean executeRegisterUploadedAppletFilesAction(
            TeamsServlet teamsServlet, HttpServletRequest request,
            HttpServletResponse response,
            com.privoza.servlet.common.Session session,
            boolean toReloadItself) throws IOException, ServletException {

        HttpSession httpSession = request.getSession();

        boolean isGood = true;
        log.debug(">>executeRegisterUploadedAppletFilesAction()");
        // Marks the request as coming from the import pages for whatever page is forwarded to
        // next.
        request.setAttribute("fromImportPages", "Y");

        try {
            // Prefers the ImportJobInfo that UploadAppletFilesAction put on the request, since
            // that object is where the manifest file and asset directory were set.
            ImportJobInfo jobInfo = (ImportJobInfo) request.getAttribute("ImportJobInfoAttribute");

            if (jobInfo == null) {
                jobInfo = getImportJobInfo(request, session);
            }

            ImportXMLJob importXMLJob = new ImportXMLJob(jobInfo, request, session);

            File manifest = jobInfo.getUploadManifestFile();

            // The manifest must exist and be named exactly manifest.xml; a file named Manifest.xml
            // fails the same way as no manifest at all.
            if (manifest == null || !manifest.exists()
                    || !"manifest.xml".equals(manifest.getName())) {

                String msg = "No manifest file found. Expecting manifest file with name "
                        + "manifest.xml" + " but got ";
                if (manifest == null) {
                    msg += "no manifest file";
                } else {
                    msg += manifest.getAbsolutePath();
                }
                log.error(msg);
                // Thrown inside the try, so it ends in the catch below: errMsg is set, the applet
                // page is reloaded and false is returned.
                throw new IOException(msg);
            }

            // ContentBeanFactory reads the manifest against the asset directory, and updateContent
            // registers those files with the job, returning the names it could not use.
            log.debug("Updating content...");

            // this will return a list of files that were not uploaded
            Vector badFiles = importXMLJob.updateContent(new ContentBeanFactory()
                    .buildContentBeanFromXml(jobInfo.getAssetDirectory(), manifest));

            log.debug("Content updated.");

            // put values back into session
            httpSession.setAttribute("jobId", jobInfo.getJobId());
            httpSession.setAttribute("localWorkingArea", jobInfo.getLocalWorkingArea());
            httpSession.setAttribute("localXmlFile", jobInfo.getLocalXmlFile());
            httpSession.setAttribute("serverXmlFile", jobInfo.getServerXmlFile());
            httpSession.setAttribute("serverDelimiter", jobInfo.getServerDelimiter());

            // Bad files make the method return false with reasons, errMsg and display flags on the
            // request; no forward happens in this method for this case.
            if (badFiles != null && badFiles.size() > 0) {

                request.setAttribute("reasons", getUploadFailedMessageList(badFiles));

                request.setAttribute("errMsg", "You specified an invalid file name.");

                request.setAttribute("hidePrevBtn", "true");

                request.setAttribute("newWin", "true");

                request.setAttribute("fromImportPages", "Y");

                toReloadItself = true;
                isGood = false;

            }
        } catch (Exception e) {

            // Any failure, including the manifest check above, is logged and answered by reloading
            // the applet page with errMsg set, so the response has been forwarded by the time
            // false is returned.
            log.error("An exception occurred registering uploaded files: " + e, e);

            request.setAttribute("errMsg", "Eldanex was unable to process your files after upload.");

            reloadUploadApplet(teamsServlet, request, response);

            isGood = false;
        }

        log.debug("<<executeRegisterUploadedAppletFilesAction()");

        return isGood;
    }

    /**
     * The target is IMPORT_SERVLET_ROOT with 16 appended, 16 being the number setupActions gives
     * an AppletPopupAction, so the applet page is rebuilt through coreAppletExecute.
     */
    private static void reloadUploadApplet(TeamsServlet teamsServlet, HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {

        java.lang.StringBuffer urlBuf = new java.lang.StringBuffer();
        urlBuf.append(ImportConstants.IMPORT_SERVLET_ROOT).append(
                16);
        RequestDispatcher dispatcher = teamsServlet.getServletContext().getRequestDispatcher(
                urlBuf.toString());

        // ATTR_NO_APPLET=Y and fromImportPages=Y are placed on the request before forwarding, for
        // the applet page to read.
        request.setAttribute("ATTR_NO_APPLET", "Y");

        request.setAttribute("fromImportPages", "Y");

        dispatcher.forward(request, response);
    }

    /**
     * Joins sortedMimeTypes with semicolons and no trailing separator: image/gif and image/png
     * give image/gif;image/png. A null or empty array gives the empty string, which leaves the
     * cache in coreAppletExecute empty.
     */
    private String buildAppletMimeTypeString() {

        log.debug("::buildAppletMimeTypeString()");

        StringBuffer buf = new StringBuffer(8192);
        if (sortedMimeTypes == null || sortedMimeTypes.length == 0) {
            log.warn("No mime types found.");
        } else {
            boolean isFirst = true;
            for (int i = 0; i < sortedMimeTypes.length; i++) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    buf.append(';');
                }
                buf.append(sortedMimeTypes[i]);
            }

        }

        return buf.toString();
    }

    /**
     * Prepares the applet page: fills the mime-type cache on first use, ensures the session holds
     * an import job, and puts a localized AppletForm on the request. When job creation fails it
     * forwards through handleImportFailed and returns without setting the form.
     */
    private void coreAppletExecute(Session session, HttpServletRequest request,
            HttpServletResponse response) throws IOException, ServletException {

        HttpSession httpSession = request.getSession();
       
        // loadMimeTypes runs at most once per servlet instance; later requests only rebuild the
        // string, which stays empty if no types were loaded.
        if (_appletMimeTypeString == null || _appletMimeTypeString.length() == 0) {
            if (!alreadyCached) {

                loadMimeTypes(session);
            }

            _appletMimeTypeString = this.buildAppletMimeTypeString();
        }

        // Marks the session as a multi-asset upload; handleImportFailed reads this value to route
        // errors back to the applet.
        httpSession.setAttribute("fileUploadType", "uploadmulti");

        // check for existing job
        String jobId = (String) httpSession.getAttribute("jobId");
        // A job id already in the session is reused, so reopening the applet continues the same
        // job; an empty string, as left after a submit, counts as no job.
        if (jobId == null || jobId.length() == 0) {

            log.debug("Creating new import job...");
            ImportJobInfo jobInfo = null;
            try {
                // getImportJobInfo also registers an ImportJobCleanup on the session when it has
                // to create a new job.
                jobInfo = getImportJobInfo(request, session);
            } catch (TeamsException te) {
                log.error("Unable to create import job: " + te.getDebugMessage(), te);
                handleImportFailed(request, response, session,
                        "Your import job could not be created."
                                + "  Please contact the Eldanex administrator.");
                return;
            }

            // put into session for next page
            jobId = jobInfo.getJobId();
            if (log.isDebugEnabled()) {
                log.debug("Import job created with id " + jobId);
            }
            httpSession.setAttribute("jobId", jobId);
            httpSession.setAttribute("localWorkingArea", jobInfo.getLocalWorkingArea());
            httpSession.setAttribute("localXmlFile", jobInfo.getLocalXmlFile());
            httpSession.setAttribute("serverXmlFile", jobInfo.getServerXmlFile());
            httpSession.setAttribute("serverDelimiter", jobInfo.getServerDelimiter());
            httpSession.setAttribute("ImportJobInfoAttribute", jobInfo);

        }

        // Localization appends a dot and the locale to the configuration URL unless the locale is
        // en_US; for de_DE a URL U becomes U.de_DE.
        AppletForm af = new AppletForm();

        // Localize the applet based on the session locale
        if (af.getConfigurationPropertiesUrl() != null && af.getConfigurationPropertiesUrl().length() > 0
                && !session.getLocale().toString().equals("en_US")) {
            af.setConfigurationPropertiesUrl(new StringBuffer(af.getConfigurationPropertiesUrl()).append('.')
                    .append(session.getLocale().toString()).toString());
        }
        af.setMimeTypeString(_appletMimeTypeString);
        request.setAttribute("uploadAppletForm", af);
        request.setAttribute("IMPORT_TITLE", "New Assets (Multi-Asset)");
    }
    
    // Displays Import>Files
    class DisplayLoadFilesAction extends ImportBaseTabAction {

        /**
         * Builds the basic Files tab: the number of asset and subfile inputs from personalization,
         * plus the files already declared in this job's working area and the next free file
         * number.
         */
        @Override
        public void performExecute(TeamsServlet teamsServlet,
                HttpServletRequest request, HttpServletResponse response,
                com.privoza.servlet.common.Session session)
                throws IOException, ServletException {

            HttpSession httpSession = request.getSession();

            int numberOfImportAssets = 0;
            int numberOfImportSubfiles = 0;
            int startNumber = 0;
            Vector uploadedFiles = new Vector();

            // Switching to the basic upload type means a later handleImportFailed routes back to
            // the Files page instead of the applet; the metadata profile markers are removed so
            // the next steps treat this as an asset import.
            httpSession.setAttribute("fileUploadType", "uploadbasic");
            httpSession.setAttribute("ATTR_IMPORT_TYPE", "not in import applet");

            httpSession.setAttribute("PARM_WHO_AM_I", "Files");
            httpSession.removeAttribute("isMetadataProfile");
            httpSession.removeAttribute("metadataProfile");

            request.setAttribute("IMPORT_TITLE", "New Asset");

            // get rid of errMsg in session if it's there
            String errMsg = (String) httpSession.getAttribute("errMsg");
            // An errMsg left in the session is moved to the request and blanked in the session, so
            // it is shown once.
            if (errMsg != null) {
                httpSession.setAttribute("errMsg", "");
            }

            // get the number of assets and subfiles from personalization
            try {
                // Both values are personalization strings parsed as ints; a lookup failure or a
                // non-numeric value falls back to 1 asset and 2 subfiles.
                PersonalGetter pg = session.getPersonalGetter("import");
                String numAssets = pg.getResource("number_of_assets");
                String numSubfiles = pg.getResource("number_of_subfiles");
                if (ImportServlet.log.isDebugEnabled()) {
                    ImportServlet.log.debug("Number of assets from personalization is: " + numAssets);
                    ImportServlet.log.debug("Number of subfiles from personalization is: " + numSubfiles);
                }
                numberOfImportAssets = Integer.parseInt(numAssets);
                numberOfImportSubfiles = Integer.parseInt(numSubfiles);
            } catch (TeamsException te) {
                ImportServlet.log.error("Caught Eldanex exception");
                numberOfImportAssets = 1;
                numberOfImportSubfiles = 2;

            } catch (NumberFormatException nfe) {
                ImportServlet.log
                        .error("Caught NumberFormatException, setting assets/subfiles counts to defaults.");
                numberOfImportAssets = 1;
                numberOfImportSubfiles = 2;
            }

            // get list of files already uploaded to the working directory
            // and pass to tag for display
            String localWorkingArea = ((String) httpSession.getAttribute("localWorkingArea"));

            // Existing files are listed only when the session already holds a working area;
            // otherwise the page shows none and numbering starts at 0.
            if (localWorkingArea != null && !localWorkingArea.equals("")) {
                String serverDelim = (String) httpSession.getAttribute("serverDelimiter");
                // A missing or empty delimiter falls back to this JVM's file separator.
                if (serverDelim == null || serverDelim.equals("")) {
                    serverDelim = File.separator;
                }

                // getUploadedFilesInfo supplies both the declared names and the number the new
                // inputs should start from.
                UploadedFileInfo fileInfo = getUploadedFilesInfo(localWorkingArea,
                        serverDelim);
                uploadedFiles = fileInfo.getFiles();
                startNumber = fileInfo.getStartNum();
            }

            request.setAttribute("numberOfAssets", new Integer(numberOfImportAssets));
            request.setAttribute("numberOfSubfiles", new Integer(numberOfImportSubfiles));
            request.setAttribute("uploadedFiles", uploadedFiles);
            request.setAttribute("startNumber", new Integer(startNumber));
            if (errMsg != null && !errMsg.equals("")) {
                request.setAttribute("errMsg", errMsg);
            }

            request.setAttribute("numberOfAssets",
                    new Integer(numberOfImportAssets));
        }

        @Override
        protected int getActionId() {
            return 1;
        }

        @Override
        public String getActiveTabLabel() {

            return "Files";
        }

        @Override
        public String getTabJSPName() {
            return ImportConstants.IMPRT_JSPS + "/LoadFiles.jsp";
        }
    }

    // Display Import>AssetInfo
    class DisplayAssetInfoAction extends ImportBaseTabAction {

        /**
         * Marks the session as being on the Info tab and sets isMetadataProfile to TRUE, which
         * DisplayLoadFilesAction removes again when the Files tab is shown.
         */
        @Override
        public void performExecute(TeamsServlet teamsServlet,
                HttpServletRequest request, HttpServletResponse response,
                Session session) throws IOException, ServletException {

            HttpSession httpSession = request.getSession();

            // set this so the page knows we are now out of Import Files
            httpSession.setAttribute("PARM_WHO_AM_I", "Info");
            httpSession.setAttribute("isMetadataProfile", "TRUE");

            // Loads the property vocabulary for the Info page through PropertyServlet, with the
            // calling servlet cast to AbstractServlet.
            PropertyServlet.preparePropVocab((AbstractServlet) teamsServlet, session, request);
        }

        @Override
        protected int getActionId() {
            return 100;
        }

        @Override
        public String getActiveTabLabel() {
            return "Info";
        }

        @Override
        public String getTabJSPName() {
            return ImportConstants.IMPRT_JSPS + "/assetInfo.jsp";
        }
    }

    // Display Import>AssetInfo>Apply
    class ExecFromLoadFilesAction implements TeamsAction {

        /**
         * Submits the import from the Info/Apply step. It resolves the job, saves the user's
         * selections, checks security policies, user groups and required fields, updates the
         * content, and then either stores a metadata profile or starts the asynchronous import and
         * shows the progress page.
         */
        @Override
        public void execute(TeamsServlet teamsServlet,
                HttpServletRequest request, HttpServletResponse response,
                com.privoza.servlet.common.Session session)
                throws IOException, ServletException {

            HttpSession httpSession = request.getSession();

            ImportJobInfo jobInfo = null;
            try {
                // On failure the user is forwarded back via handleImportFailed and nothing else in
                // this action runs.
                jobInfo = getImportJobInfo(request, session);
            } catch (TeamsException te) {
                log.error("Unable to create import job: " + te.getDebugMessage(), te);
                handleImportFailed(request, response, session,
                        "Your import job could not be created."
                                + "  Please contact the Eldanex administrator.");
                return;
            }

            log.debug("ExecFromLoadFilesAction Xml written for import user preferences");
            // Saves the form selections as action 5 into the job's working area; the returned
            // selections supply the model id and the name used further down.
            UserSelections us = PropertyServlet.saveUserSelectionsSafely(request, session,
                    5, jobInfo.getLocalWorkingArea(), null);
            us.getModelId();
            
            SecuritySession securitySession = new SecuritySession(session.getTSecCtx());

            // build the list of selected user groups
            boolean abortSubmit = false;
            Map<String, String> selectedUserGroupsMap = null;
            String userGroupName = "";
            String userGroupId = null;
            // Only when the session has no group map yet is a new one stored and group 1 looked
            // up; if a map already exists, no id is looked up and the session's map is used as it
            // is.
            if (httpSession.getAttribute("importTemplateSelectedUserGroups") == null) {
                selectedUserGroupsMap = new HashMap<String, String>();
                httpSession.setAttribute("importTemplateSelectedUserGroups", selectedUserGroupsMap);
                userGroupId = "1";
            }

            if (userGroupId != null) {
                try {
                    // Group names along the parentage are joined with &gt;, so a parentage A, B, C
                    // reads A&gt;B&gt;C; on any exception the name stays as far as it was built.
                    UserGroup[] parentageArray = UserGroupServices.getInstance()
                            .retrieveUserGroupParentage(
                                    new TeamsNumberIdentifier(Long.parseLong(userGroupId)),
                                    securitySession);
                    int length = parentageArray.length;

                    for (int i = 0; i < length; i++) {
                        userGroupName += parentageArray[i].getName();
                        if (i != length - 1)
                            userGroupName += "&gt;";
                    }

                } catch (Exception ex) { 
                    // the group name stays as far as it was built
                }
            }

            // A non-empty name is added under the looked-up id unless that id is already a key.
            if (userGroupName != null && !"".equals(userGroupName)
                    && !selectedUserGroupsMap.containsKey(userGroupId))
                selectedUserGroupsMap.put(userGroupId, userGroupName);

            // set the list of user_groups back
            if (httpSession.getAttribute("importTemplateSelectedUserGroups") != null)
                selectedUserGroupsMap = (Map<String, String>) httpSession
                        .getAttribute("importTemplateSelectedUserGroups");
            
            // The policy check comes first: with no policy to apply, the job paths are put back in
            // the session and the user is sent to the security page; abortSubmit then skips the
            // content update and the submit below.
            PolicyMemberInfo[] infoList = (PolicyMemberInfo[]) httpSession
                    .getAttribute("ATTR_SECURITY_POLICIES");
            if (PolicyUtil.noSecurityPolicyToApply(infoList)) {
                httpSession.setAttribute("jobId", jobInfo.getJobId());
                httpSession.setAttribute("localWorkingArea", jobInfo.getLocalWorkingArea());
                httpSession.setAttribute("localXmlFile", jobInfo.getLocalXmlFile());
                httpSession.setAttribute("serverXmlFile", jobInfo.getServerXmlFile());
                httpSession.setAttribute("serverDelimiter", jobInfo.getServerDelimiter());

                request.setAttribute("fromImportPages", "Y");

                request.setAttribute("errMsgs", "Please select at least one valid security policy.");
                String url = ImportConstants.IMPORT_SERVLET_ROOT
                        + ImportConstants.ACT_IMPT_DISPLAY_SECURITY;
                getServletConfig().getServletContext().getRequestDispatcher(url).forward(request,
                        response);
                abortSubmit = true;

            } else if (selectedUserGroupsMap == null || selectedUserGroupsMap.size() == 0) {
                // With policies set but no user group selected, the user is sent to the
                // user-groups action of the import property servlet.
                request.setAttribute("errMsgs", "Please select at least one valid user group.");
                String url = Common.getInstance().getServletPath() + "/" + Common.getInstance().getImprtPropertyServletName() + "?action=" + ImportConstants.ACT_IMPT_USER_GROUPS;
                getServletConfig().getServletContext().getRequestDispatcher(url).forward(request,
                        response);
                abortSubmit = true;
            }

            // check for required fields
            if (!areRequiredFieldsFilled(session, us, request, response)) {
                request.setAttribute("errMsg", "Please enter values for the properties below. Required fields are denoted by an *.");
                final String url = ImportConstants.PROPERTY_SERVLET;
                getServletConfig().getServletContext().getRequestDispatcher(url).forward(request, response);
                return;
            }

            // write the xml file & upload content
            Vector badFiles = new Vector();
            ImportXMLJob importXMLJob = null;
            if (!abortSubmit) {
                importXMLJob = new ImportXMLJob(jobInfo, request, session);
                
                try {
                    // For a metadata profile the content is not updated here; the profile is built
                    // from importXMLJob further down.
                    if (!MetadataProfileHelper.isMetadataProfile(request.getSession())){
                        badFiles = importXMLJob.updateContent();
                    }
                } catch (IOException ioe) {
                    // report the failure and stop
                    log.error("ExecFromLoadFilesAction: caught IOException, aborting job submission: " + ioe, ioe);
                    abortSubmit = true;
                    handleImportFailed(request, response, session,
                            "Eldanex was unable to process your files after upload.");
                    return;
                }
                
            }
            
            // Submission needs both an empty bad-file list and no abort; otherwise the else branch
            // puts the job paths back and, for bad files, reports them.
            if (badFiles.size() == 0 && !abortSubmit) {
                
                // A metadata profile in the session indicates that the
                // uploaded metadata profile is being stored, instead
                // of an asset import.
                if (MetadataProfileHelper.isMetadataProfile(httpSession)) {
                    
                    // The selection name becomes the profile name; a duplicate sends the user back
                    // to the Info page, while a failed duplicate check goes to the profile list.
                    final String metadataProfileName = us.getName();
                    try {
                        // check for duplicate name before proceeding
                        if (MetadataProfileHelper.isDuplicateMetadataProfileName(metadataProfileName, securitySession)) {
                            request.setAttribute("errMsgs", "Unable to create the metadata profile because the name of the Profile already exists.  " +
                                "Please select a different name or contact your System Administrator for help."); 
                            RequestDispatcher dispatcher = teamsServlet.getServletContext().getRequestDispatcher(
                                    ImportConstants.IMPORT_ASSET_INFO_URL);
                            dispatcher.forward(request, response);
                            return;
                        }
                    }
                    catch (BaseTeamsException e) {
                        request.setAttribute("errMsgs", "Eldanex was unable to create the metadata profile.  " +
                            "Please contact your System Administrator for help."); 
                        RequestDispatcher dispatcher = teamsServlet.getServletContext().getRequestDispatcher(
                                "/do/ManageMetadataProfiles");
                        dispatcher.forward(request, response);
                        return;
                    }
                    // ImportHelper builds the profile asset from importXMLJob and jobInfo; on
                    // failure the user returns to the Info page, on success to the profile list
                    // with an info message.
                    try {
                        // create the metadata profile ...
                        ImportHelper.createMetadataProfileAsset(importXMLJob, jobInfo, session.getTSecCtx(), request);
                    } catch (BaseTeamsException e) {
                        request.setAttribute("errMsgs", "Eldanex was unable to create the metadata profile.  " +
                                "Please contact your System Administrator for help."); 
                        RequestDispatcher dispatcher = teamsServlet.getServletContext().getRequestDispatcher(
                                ImportConstants.IMPORT_ASSET_INFO_URL);
                        dispatcher.forward(request, response);
                        return;
                    }
                    // NEXT go to metadata profile listing
                    request.setAttribute("infoMsgs", "The metadata profile was created.");
                    RequestDispatcher dispatcher = teamsServlet.getServletContext().getRequestDispatcher(
                            "/do/ManageMetadataProfiles");
                    dispatcher.forward(request, response);
                    return;
                } 
            

                // actually import the assets
                AsyncImportSubmitter submitter = importXMLJob.submit(session, httpSession,
                        jobInfo.getJobId());
                
                // store information about the import in our session,
                // so we can give the user more information about the
                // status of the job.
                httpSession.setAttribute("asyncJobInfo", submitter);

                // Null out the fields in the session that belong to this import
                // to ensure that another submit button click will not re-import
                // assets
                httpSession.setAttribute("jobId", "");
                // The blanked jobId makes getImportJobInfo and coreAppletExecute treat the session
                // as having no job, so the next import starts a new one.
                httpSession.setAttribute("localWorkingArea", "");
                httpSession.setAttribute("localXmlFile", "");
                httpSession.setAttribute("serverXmlFile", "");
                httpSession.setAttribute("serverDelimiter", "");

                // Remove the import job cleanup from the session to
                // prevent cleanup from happening.
                ImportJobCleanup ijc = new ImportJobCleanup(jobInfo.getJobId());
                // The job now belongs to the submitter, so the session cleanup registered when
                // getImportJobInfo created it is taken off.
                session.removeCleanupJob(ijc);

                httpSession.removeAttribute("PARM_WHO_AM_I");
                // to persist the import values across views
                httpSession.setAttribute("USER_SELECTIONS", us);
                // The progress page gets the job id and refresh rate;
                // DisplayProcessingImportAction is the action that later reads the submitter
                // stored above.
                request.setAttribute("jobId", jobInfo.getJobId());
                request.setAttribute("refreshRate", new Integer(getRefreshRate()));
                getServletConfig().getServletContext().getRequestDispatcher(
                        ImportConstants.IMPRT_JSPS + "/ProcessingImport.jsp").forward(request, response);

            } else {

                // On abort or bad files the job paths are put back in the session so the user can
                // retry within the same job.
                httpSession.setAttribute("jobId", jobInfo.getJobId());
                httpSession.setAttribute("localWorkingArea", jobInfo.getLocalWorkingArea());
                httpSession.setAttribute("localXmlFile", jobInfo.getLocalXmlFile());
                httpSession.setAttribute("serverXmlFile", jobInfo.getServerXmlFile());
                httpSession.setAttribute("serverDelimiter", jobInfo.getServerDelimiter());

                if (badFiles.size() != 0) { // if badFiles.size() == 0, all files uploaded ok

                    log.error("ExecFromLoadFilesAction: got bad files!");
                    String[] fileList = new String[1];
                    // ":::" needed for distinguishing the title from
                    // the error messages so they can be displayed correctly
                    fileList[0] = "The following file(s) were invalid.:::";
                    // Bad files become one string: the title ending in :::, then File=name entries
                    // joined by commas, e.g. a.jpg and b.tif give The following file(s) were
                    // invalid.:::File=a.jpg,File=b.tif.
                    for (int i = 0; i < badFiles.size(); i++) {
                        fileList[0] = fileList[0] + "File=" + (String) badFiles.elementAt(i);

                        if (i != badFiles.size() - 1) {
                            fileList[0] = fileList[0] + ",";
                        }
                    }

                    request.setAttribute("reasons", fileList);
                    request.setAttribute("errMsgs", "You specified an invalid file name.");

                    request.setAttribute("hidePrevBtn", "true");
                    request.setAttribute("newWin", "true");
                    request.setAttribute("fromImportPages", "Y");
                    final String url = ImportConstants.IMPORT_SERVLET;
                    teamsServlet.teamsForward(url, request, response);
                }

            }
        } 

        // if any required fields are not set, don't allow this action
        private boolean areRequiredFieldsFilled(Session session, UserSelections us, HttpServletRequest request, HttpServletResponse response) {

            // Returns false at the first required, editable field that has no value. A
            // BaseTeamsException from any lookup makes it log and return true, so a configuration
            // problem does not block the import.
            try {
                // The selections store a legacy model id; it is mapped to the model's identifier
                // to load the model and all its fields.
                Map<Integer, TeamsIdentifier> idMap = LegacyAssetMetadataServices.getInstance().retrieveLegacyIdToModelIdMap(session.getSecuritySession());
                TeamsIdentifier teamsModelId = idMap.get(us.getModelId());
                MetadataModel model = MetadataServices.getInstance().retrieveModelById(teamsModelId, session.getSecuritySession());
                MetadataField[] fields = model.getAllMetadataFields();

                // Maps each field id to its legacy id, which is the key the user selections use
                // for both scalar and tabular values.
                Map fieldIdToFmcIdMap = LegacyAssetMetadataServices.getInstance()
                .getMetadataFieldIdToLegacyIdMapForModel(
                        us.getModelId(), session.getSecuritySession().getTSecCtx());

                // Built on the first tabular field that needs it and reused for the later ones.
                Map<Integer,List<String>> tableDataMap = null;
                
                final boolean debug = log.isDebugEnabled();
                for (int fieldIdx = 0; fieldIdx < fields.length; fieldIdx++) {

                    // Fields that are required but not editable are not checked.
                    if (fields[fieldIdx].isRequired()
                            && fields[fieldIdx].isEditable()) {
                        
                        MetadataField field = fields[fieldIdx];
                        if (debug) {
                            log.debug("Found required, editable field " + field.getId());
                        }

                        final Integer legacyFmcId = (Integer) fieldIdToFmcIdMap
                                .get(field.getId());

                        // A field with no legacy id cannot be checked; the exception is caught at
                        // the end of this method, which then returns true.
                        if (legacyFmcId == null) {
                            throw new BaseTeamsException(
                                    "ComponentMsg655374",
                                    "Unable to find FMC id for field " + field.getId());
                        }
                        
                        // A scalar value counts as missing when null or empty; a value made only
                        // of spaces passes.
                        if (!field.isTabular()) {
                            String value = us.getBasicScalarValueForId(legacyFmcId);
                            
                            if (value == null || value.length() == 0) {
                                if (log.isInfoEnabled()) {
                                    log.info("User did not supply required value for field "
                                            + field.getId());
                                }
                                return false;
                            }
                        }
                        
                        else {
                            // tabular field
                            // first get all the data if we don't already have it
                            if (tableDataMap == null) {
                                tableDataMap = us.buildTabularMetadataMap();
                            }
                            if (!areValuesSuppliedForTableField(tableDataMap,
                                    (MetadataTableField) field,
                                    fieldIdToFmcIdMap,
                                    legacyFmcId)) {
                                return false;
                                
                            }
                        }
                                
                    }
                }
                return true;
            } catch (BaseTeamsException e) {
                LogUtils.logException(e);
                // we ran into a problem trying to resolve the fields, let the import continue
                return true;
            }
        }
        
       
        
        /**
         * A required table column passes only when it has at least one row, none of its rows is
         * null or empty, and no other column of the same table has more rows. E.g. a required
         * column with 2 rows beside a column with 3 rows fails.
         */
        private boolean areValuesSuppliedForTableField(Map<Integer,List<String>> tableDataMap,
                MetadataTableField tableField,
                Map fieldIdToFmcIdMap, Integer legacyFmcId)
        throws BaseTeamsException {
            
            List<String> rowList = tableDataMap.get(legacyFmcId);
            // A null or empty row list for the required column fails at once.
            if (rowList == null || rowList.isEmpty()) {
                if (log.isInfoEnabled()) {
                    log.info("User did not supply required value for field "
                            + tableField.getId());
                }
                return false;
            }
            
            // go through the rows to ensure nothing is blank
            for (String value : rowList) {
                if (value == null || value.length() == 0) {
                    if (log.isInfoEnabled()) {
                        log.info("User did not supply required value in one or more rows for tabular field "
                                + tableField.getId());
                    }
                    return false;
                }
            }
            
            // Now go through each of the *other* fields in this table
            // and ensure that none of them has more rows than this field.
            
            MetadataTable parentTable = tableField.getParentTable();
            // A column without a parent table, or a table without columns, raises a configuration
            // error; it propagates to areRequiredFieldsFilled, which then returns true.
            if(parentTable == null) {
                throw new BaseTeamsException("message.error.common.invalid-configuration",
                    "Invalid configuration for metadata table field " + tableField.getId() +
                    " - no parent table found");
            }
            MetadataTableField[] tableFields = parentTable.getTableFields();
            if(tableFields == null || tableFields.length == 0) {
                throw new BaseTeamsException("message.error.common.invalid-configuration",
                        "Invalid configuration for metadata table " + parentTable.getId()
                        + " - no table fields found");
            }
            final boolean debug = log.isDebugEnabled();
            for (int tableFieldIdx = 0; tableFieldIdx < tableFields.length; tableFieldIdx++) {
                if (debug) {
                    log.debug("Looking at table field " + tableFields[tableFieldIdx].getId());
                }
                // The column itself is skipped; a sibling with no row list at all, or with fewer
                // rows, never fails the check.
                if (!tableFields[tableFieldIdx].getId().equalsId(tableField.getId())) {
                    Integer legacyId = (Integer) fieldIdToFmcIdMap.get(tableFields[tableFieldIdx].getId());
                    if (legacyId == null) {
                        throw new BaseTeamsException(
                                "ComponentMsg655374",
                                "Unable to find FMC id for field " + tableField.getId());
                    }
                    List<String> colValueList = tableDataMap.get(legacyId);
                    if (colValueList != null && colValueList.size() > rowList.size()) {
                        if (log.isInfoEnabled()) {
                            log.info("User did not supply required value in one or more rows for tabular field "
                                    + tableField.getId()
                                    + "; there were more rows found for field "
                                    + tableFields[tableFieldIdx].getId());
                        }
                        return false;
                    }
                }
            }
            return true;
        }
    }

    /**
     * Basic-form upload on the Files page: registers the uploaded content with the job, reports
     * invalid names, saves the job paths in the session and returns to the Files page.
     */
    class UploadFilesAndDisplayLoadFilesAction implements TeamsAction {

        @Override
        public void execute(TeamsServlet teamsServlet,
                HttpServletRequest request, HttpServletResponse response,
                com.privoza.servlet.common.Session session)
                throws IOException, ServletException {

            ImportJobInfo jobInfo = null;
            HttpSession httpSession = request.getSession();
            try {
                jobInfo = getImportJobInfo(request, session);
            } catch (TeamsException te) {
                log.error("Unable to create import job: " + te.getDebugMessage(), te);
                handleImportFailed(request, response, session,
                        "Your import job could not be created."
                                + "  Please contact the Eldanex administrator.");
                return;
            }

            ImportXMLJob importXMLJob = new ImportXMLJob(jobInfo, request, session);

            Vector badFiles = new Vector();
            // An IOException only sets errMsg; badFiles stays empty, and the job paths are still
            // saved and the Files page shown.
            try {
                badFiles = importXMLJob.updateContent();
            } catch (IOException ioe) {
                log.error("UploadFilesAndDisplayLoadFilesAction: caught IOException, aborting job submission", ioe);
                request.setAttribute("errMsg", "Eldanex was unable to process your files after upload.");
            }

            // Same message format as getUploadFailedMessageList, placed under errMsg, where
            // ExecFromLoadFilesAction uses errMsgs.
            if (badFiles.size() != 0) { // if badFiles.size() == 0, all files uploaded ok

                log.error("UploadFilesAndDisplayLoadFilesAction: got bad files!");
                String[] fileList = new String[1];
                // ":::" needed for distinguishing the title from
                // the error messages so they can be displayed correctly
                fileList[0] = "The following file(s) were invalid.:::";
                for (int i = 0; i < badFiles.size(); i++) {
                    fileList[0] = fileList[0] + "File=" + (String) badFiles.elementAt(i);

                    if (i != badFiles.size() - 1) {
                        fileList[0] = fileList[0] + ",";
                    }
                }

                request.setAttribute("reasons", fileList);
                request.setAttribute("errMsg", "You specified an invalid file name.");

                request.setAttribute("hidePrevBtn", "true");
                request.setAttribute("newWin", "true");

            }

            // put values back into session
            httpSession.setAttribute("jobId", jobInfo.getJobId());
            httpSession.setAttribute("localWorkingArea", jobInfo.getLocalWorkingArea());
            httpSession.setAttribute("localXmlFile", jobInfo.getLocalXmlFile());
            httpSession.setAttribute("serverXmlFile", jobInfo.getServerXmlFile());
            httpSession.setAttribute("serverDelimiter", jobInfo.getServerDelimiter());

            request.setAttribute("fromImportPages", "Y");
            final String url = ImportConstants.IMPORT_SERVLET;
            teamsServlet.teamsForward(url, request, response);
        }
    }

    /**
     * Polled through the progress page: while the submitter in the session reports the import
     * incomplete it re-renders that page, and once complete it shows either the failure or the
     * success status.
     */
    class DisplayProcessingImportAction implements TeamsAction {

        @Override
        public void execute(TeamsServlet teamsServlet,
                HttpServletRequest request, HttpServletResponse response,
                com.privoza.servlet.common.Session session)
                throws IOException, ServletException {

            // The jobId parameter is used only for the re-rendered progress page and the import
            // job search; the import state itself comes from the session.
            String jobId = request.getParameter("jobId");
            XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
            jobId = cleaner.clean(jobId);
            HttpSession httpSession = request.getSession();

            AsyncImportSubmitter submitter = (AsyncImportSubmitter) httpSession
                    .getAttribute("asyncJobInfo");
            // No submitter means no import was started in this session or its result was already
            // shown, since completion removes it.
            if (submitter == null) {
                throw new RecoverableException("Unable to find import information in the session");
            }

            // If the import is done, display the results,
            // otherwise wait another refresh_rate seconds before
            // displaying the results.
            if (submitter.isImportComplete()) {
                // Remove the attribute for asynchronous
                // import
                // job from the session.
                httpSession.removeAttribute("asyncJobInfo");

                // An exception kept by the submitter supplies the message handed to
                // handleImportFailed, which routes back to the page the import began on.
                if (submitter.getImportException() != null) {
                    // an error occurred, so forward back to property
                    // page
                    handleImportFailed(teamsServlet, request, response, session, submitter
                            .getImportException().getMessage());

                } else {

                    // Unless ASSET_ADMIN is set, the stored selections are dropped and an internal
                    // database search is run for assets whose import job id field equals the job
                    // id; a search failure is logged and raised as a RecoverableException.
                    if (httpSession.getAttribute("ASSET_ADMIN") == null) {
                        httpSession.removeAttribute("USER_SELECTIONS");
                        try {
                            // search for the assets of this import job
                            SearchMetadataCondition[] mc = new SearchMetadataCondition[1];
                            mc[0] = new SearchMetadataCondition(
                                    MetadataFieldConstants.METADATA_FIELD_ID__IMPORT_JOB_ID,
                                    SearchConstants.OPERATOR_ID__NUMBER_IS, jobId);

                            Search search = new Search(mc);
                            search.setIsInternal(true);
                            search.setPluginId(SearchConstants.DATABASE_SEARCH_PLUGIN_ID);

                            // Runs with no hit limit under the user's security context.
                            AssetSearchServices.getInstance().runAssetSearch(search, SearchConstants.UNLIMITED_MAX_HITS, new SecuritySession(session.getTSecCtx()));

                        } catch (BaseTeamsException bte) {
                            LogUtils.logException(bte, null, false);
                            throw new RecoverableException(
                                    "An error occurred trying to forward import results to display in View");
                        }
                    }

                    request.setAttribute("STATUS_MSG", "SUCCESSFULLY IMPORTED YOUR ASSETS");
                    RequestDispatcher rd = request.getRequestDispatcher(ImportConstants.JSP_DIR
                            + "/webapi/displayStatus.jsp");
                    rd.forward(request, response);

                }

                return;
            }

            // Only get to this point if the import isn't complete
            request.setAttribute("jobId", jobId);
            // The same two attributes ExecFromLoadFilesAction sets when it first shows the
            // progress page.
            request.setAttribute("refreshRate", getRefreshRate());
            getServletConfig().getServletContext().getRequestDispatcher(
                    ImportConstants.IMPRT_JSPS + "/ProcessingImport.jsp").forward(request, response);

        }
    }

    /*
     * Forwards back to the video, applet or files page, depending on where
     * the import was started from.
     */
    private void handleImportFailed(HttpServletRequest request, HttpServletResponse response,
            Session session, String errorMessage) throws IOException, ServletException {

        // Instance shortcut that passes this servlet as the source of the request dispatcher.
        handleImportFailed(this, request, response, session, errorMessage);
    }

    /**
     * Routes back to where the import began: video when isVideo is Y (blanked so it is not
     * reused), the applet when fileUploadType is uploadmulti, else the Files page; the message
     * travels as the errMsg request attribute.
     */
    public static void handleImportFailed(TeamsServlet teamsServlet, HttpServletRequest request,
            HttpServletResponse response, Session session, String errorMessage)
            throws IOException, ServletException {

        HttpSession httpSession = request.getSession();
        String isFromVideo = (String) httpSession.getAttribute("isVideo");
        boolean isFromMultiAsset = "uploadmulti".equals((String) httpSession.getAttribute("fileUploadType"));
        String actionName;

        if (isFromVideo != null && isFromVideo.equals("Y")) {
            log.debug("handleImportFailed: forwarding to video");
            actionName = ImportConstants.VIDEO_SERVLET;
            httpSession.setAttribute("isVideo", "");

        } else if (isFromMultiAsset) {
            log.debug("handleImportFailed: forwarding to applet");
            // resetImportJob is a request attribute; getImportJobInfo sees it during the forwarded
            // request and creates a new job rather than reuse the session's.
            actionName = ImportConstants.IMPORT_APPLET_SERVLET;

            // the following request attribute will force the creation
            // of a new import job (so there won't be conflict with
            // existing applet files)
            request.setAttribute("resetImportJob", "true");

        } else {
            log.debug("handleImportFailed: forwarding to files");
            actionName = ImportConstants.IMPORT_SERVLET;
        }

        request.setAttribute("errMsg", errorMessage);
        final RequestDispatcher dispatcher = teamsServlet.getServletContext().getRequestDispatcher(
                actionName);
        dispatcher.forward(request, response);

    }

    /**
     * gets the ImportJobInfo out of the request or the session, or creates a new import job
     */
    public static ImportJobInfo getImportJobInfo(HttpServletRequest req, Session session)
            throws TeamsException {

        // Precedence: a jobId request parameter first, then the session's jobId, then a new job; a
        // resetImportJob request attribute skips both existing sources. Each source fills the id,
        // working area, XML paths and delimiter.
        log.trace(">>getImportJobInfo()");
        HttpSession httpSession = req.getSession();
        ImportJobInfo jobInfo = new ImportJobInfo();

        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();

        // A missing parameter becomes the empty string, which counts as absent.
        String requestJobId = StringUtils.defaultString(req.getParameter("jobId"));
        boolean resetJob = (req.getAttribute("resetImportJob") != null);

        // Unless a reset is requested, a job id in the request is used
        // first, then a job id in the session. Only if neither is
        // present will an import job be created.

        if (!resetJob && !requestJobId.equals("")) {
            // get ImportJobInfo for the job id of the filled out form,
            // resolving its working area from the job's managed directory
            log.debug("import job was in the request");
            // Cleaned after the emptiness test; the cleaned id names the managed directory whose
            // path becomes the working area.
            requestJobId = cleaner.clean(requestJobId);
            jobInfo.setJobId(requestJobId);
            try {
                ManagedDirectory managedDirectory = ManagedDirectoryServices.getInstance()
                        .retrieveManagedDirectory(new TeamsIdentifier(requestJobId),
                                new SecuritySession(session.getTSecCtx()));
                File workingArea = new File(FilenameConflictUtils
                        .verifyFilePathForDataTraversal(managedDirectory.getFullyQualifiedPath()));
                File xmlFile = new File(workingArea, FilenameConflictUtils
                        .validateFilenameForPathTraversal(requestJobId + ".xml"));
                jobInfo.setLocalWorkingArea(workingArea.getAbsolutePath());
                jobInfo.setLocalXmlFile(xmlFile.getAbsolutePath());
                jobInfo.setServerXmlFile(xmlFile.getAbsolutePath());
                jobInfo.setServerDelimiter(File.separator);
            } catch (BaseTeamsException e) {
                throw new TeamsException(e);
            }
        } else {
            // Values are copied as stored in the session; nothing is checked against the file
            // system on this path.
            String sessionJobId = StringUtils.defaultString((String) httpSession
                    .getAttribute("jobId"));
            sessionJobId = cleaner.clean(sessionJobId);
            if (!resetJob && !sessionJobId.equals("")) {
                // get ImportJobInfo out of the session
                log.debug("import job was in the session");
                jobInfo.setJobId(sessionJobId);
                jobInfo.setLocalWorkingArea((String) httpSession.getAttribute("localWorkingArea"));
                jobInfo.setLocalXmlFile((String) httpSession.getAttribute("localXmlFile"));
                jobInfo.setServerXmlFile((String) httpSession.getAttribute("serverXmlFile"));
                jobInfo.setServerDelimiter((String) httpSession.getAttribute("serverDelimiter"));
            } else {
                // We couldn't find a valid import job, so
                // create a new one
                log.debug("import job being created");
                try {
                    // A new job supplies its own root content directory, and its id names the XML
                    // file, e.g. job 57 gives 57.xml.
                    ImportJob job = AssetImportServices.getInstance().createImportJob(
                            new SecuritySession(session.getTSecCtx()));
                    jobInfo.setJobId(job.getImportJobId().asString());
                    File workingArea = new File(FilenameConflictUtils
                            .verifyFilePathForDataTraversal(job.getRootContentDirectory()));
                    File xmlFile = new File(workingArea, FilenameConflictUtils
                            .validateFilenameForPathTraversal(job.getImportJobId().asString()
                                    + ".xml"));
                    jobInfo.setLocalWorkingArea(workingArea.getAbsolutePath());
                    jobInfo.setLocalXmlFile(xmlFile.getAbsolutePath());
                    jobInfo.setServerXmlFile(xmlFile.getAbsolutePath());
                    jobInfo.setServerDelimiter(File.separator);
                } catch (BaseTeamsException e) {
                    throw new TeamsException(e);
                }
                // Add a job cleanup information to the
                // session.
                session.addCleanupJob(new ImportJobCleanup(jobInfo.getJobId()));
                httpSession.removeAttribute("resetImportJob");
            }
        }

        if (log.isDebugEnabled()) {
            log.debug("job id:                " + jobInfo.getJobId());
            log.debug("local working area:    " + jobInfo.getLocalWorkingArea());
            log.debug("local xml file:        " + jobInfo.getLocalXmlFile());
            log.debug("server xml file:       " + jobInfo.getServerXmlFile());
            log.debug("server file separator: " + jobInfo.getServerDelimiter());
        }
        log.trace("<<getImportJobInfo");
        return jobInfo;
    }

    /**
     * list / start # info
     */
    private UploadedFileInfo getUploadedFiles(String localWorkingArea, String serverDelimiter) {
        // initialize info
        UploadedFileInfo fileInfo = new UploadedFileInfo();
        Vector files = new Vector();
        int startNum = 0;

        // open files.decl for easier processing
        String filesDecl = localWorkingArea + File.separator + "files.decl";
        log.debug("In getUploadedFiles, checking on file " + filesDecl);
        File f = new File(filesDecl);

        if (f.exists()) {
            log.debug("This file exists: " + filesDecl);
            // read in file
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int maxLineLength = 8192;
            try {
                FileInputStream fis = new FileInputStream(f);
                StringBuffer line = new StringBuffer();

                while (true) {
                    int bytesRead = fis.read(buffer, 0, bufferSize);

                    if (bytesRead == -1) {
                        if (line.length() > 0) {
                            String lineText = new String(line);
                            // get the name of the file for
                            // this line
                            Matcher filenameMatcher = filenamePattern.matcher(lineText);
                            if (filenameMatcher.find()) {
                                String quotedPath = filenameMatcher.group(1);
                                String fileNameOnly = quotedPath.substring(quotedPath
                                        .lastIndexOf(serverDelimiter) + 1, quotedPath.length());
                                String fn = UniformResourceIdentifierEscapeSequence
                                        .decode(fileNameOnly);
                                log.debug("getUploadedFiles: fn is " + fn);
                                files.addElement(fn);
                            }

                            // get the number of the file
                            // for this line
                            Matcher numberMatcher = numberPattern.matcher(lineText);
                            if (numberMatcher.find()) {

                                int thisNum = Integer.parseInt(numberMatcher.group(1));
                                if (thisNum < startNum) {
                                    log.debug("thisNum " + thisNum
                                            + " is less than startNum " + startNum
                                            + ", not assigning");
                                } else {
                                    log.debug("thisNum " + thisNum
                                            + " is NOT less than startNum " + startNum
                                            + ", assigning");

                                    startNum = thisNum;
                                    log
                                            .debug("numberPattern matched, startNum is now "
                                                    + startNum);

                                    // since these are probably fileXXXX where
                                    // XXXX is an increasing number, need to
                                    // increment the start number by 1 so user
                                    // doesn't start with existing filename
                                    startNum++;
                                }

                                log.debug("after incrementing, startNum is now " + startNum);
                            }

                        }

                        fis.close();
                        break;
                    }

                    for (int i = 0; i < bytesRead; i++) {
                        byte currentByte = buffer[i];
                        // if we've reached the end of a line or
                        // our break length
                        if (currentByte == '\n' || line.length() == maxLineLength) {
                            // get the name of the file for this
                            // line
                            String lineText = new String(line);
                            Matcher filenameMatcher = filenamePattern.matcher(lineText);
                            if (filenameMatcher.find()) {
                                String quotedPath = filenameMatcher.group(1);
                                String fileNameOnly = quotedPath.substring(quotedPath
                                        .lastIndexOf(serverDelimiter) + 1, quotedPath.length());
                                String fn = UniformResourceIdentifierEscapeSequence
                                        .decode(fileNameOnly);
                                log.debug("getUploadedFiles: fn is " + fn);
                                files.addElement(fn);
                            }

                            // get the number of the file for
                            // this line
                            Matcher numberMatcher = numberPattern.matcher(lineText);
                            if (numberMatcher.find()) {

                                int thisNum = Integer.parseInt((numberMatcher.group(1)));
                                if (thisNum < startNum) {
                                    log.debug("thisNum " + thisNum
                                            + " is less than startNum " + startNum
                                            + ", not assigning");
                                } else {
                                    log.debug("thisNum " + thisNum
                                            + " is NOT less than startNum " + startNum
                                            + ", assigning");
                                    startNum = thisNum;
                                    log
                                            .debug("numberPattern matched, startNum is now "
                                                    + startNum);

                                    // since these are probably fileXXXX where
                                    // XXXX is an increasing number, need to
                                    // increment the start number by 1 so user
                                    // doesn't start with existing filename
                                    startNum++;
                                }

                                log.debug("after incrementing, startNum is now " + startNum);

                            }

                            line.setLength(0);
                            // the newline itself is not part of the next line
                            if (currentByte == '\n') {
                                continue;
                            }
                        }
                        line.append((char) currentByte);
                    }
                }
            } catch (FileNotFoundException fnfe) {
                log
                        .error("In getUploadedFiles, thought this file existed, but got FileNotFoundException: "
                                + filesDecl);
                fnfe.printStackTrace();
            } catch (IOException ioe) {
                log.error("In getUploadedFiles, got IO Exception!");
                ioe.printStackTrace();
            }
        } else {
            log.debug("This file does not exist: " + filesDecl);
        }

        fileInfo.setFiles(files);
        log.debug("at end of getUploadedFiles, setting start num on file info to " + startNum);
        fileInfo.setStartNum(startNum);
        return fileInfo;
    }

    /**
     * Builds a one-element array holding the whole message, the form the reasons attribute
     * carries. For bad files x.jpg and y.png it is The following file(s) were
     * invalid.:::File=x.jpg,File=y.png; an empty vector gives just the title.
     */
    public static String[] getUploadFailedMessageList(Vector badFiles) {
        log.debug("::getUploadFailedMessageList()");
        String[] fileList = new String[1];
        // ":::" needed for distinguishing the title from the
        // error messages so they can be displayed correctly
        fileList[0] = "The following file(s) were invalid.:::";
        for (int i = 0; i < badFiles.size(); i++) {
            fileList[0] = fileList[0] + "File=" + (String) badFiles.elementAt(i);

            if (i != badFiles.size() - 1) {
                fileList[0] = fileList[0] + ",";
            }
        }
        return fileList;
    }

    /**
     * Fills sortedMimeTypes with the key set from retrieveMimeTypes, sorted by QuickSort.
     * alreadyCached is set before the result is looked at, so a failed or empty load is not
     * retried.
     */
    private void loadMimeTypes(Session session) {

        log.debug(">>loadMimeTypes()");

        Map<String, Integer> mimeTypes = retrieveMimeTypes(session);
        alreadyCached = true;
        if (mimeTypes != null) {
            sortedMimeTypes = new String[mimeTypes.size()];
            int i = 0;
            for (final Iterator<String> keys = mimeTypes.keySet().iterator(); keys.hasNext();) {
                sortedMimeTypes[i++] = keys.next();
            }
            final QuickSort qs = new QuickSort();
            qs.sort(sortedMimeTypes, true);

        }

        log.debug("<<loadMimeTypes()");
    }

    /**
     * Asks the import engine for its configuration and returns its table of mime type names to
     * ids. Engine failures are logged and printed, not thrown.
     */
    private Map<String, Integer> retrieveMimeTypes(Session session) {

        log.trace(">>retrieveMimeTypes()");

        Map<String, Integer> mimeTypesHash = null;

        ImportEngine impEng = null;
        ConnectionObj connObj = null;
        try {
            ConnectionMgr.getInstance();
            // The engine connection is taken under the user's security context and released in
            // finally with the session id whenever one was obtained.
            connObj = ConnectionMgr.getConnection("ttsg_teams.imprt.engine.ImportEngine",
                    session.getTSecCtx());
            impEng = (ImportEngine) connObj.getEngine();
            ImportConfig ic = impEng.getImportConfig();
            if (ic != null) {
                // maps mime type name to content type id
                mimeTypesHash = ic.getTableOfMimeTypeNameAndId();
            }

            log.debug(ic);
        } catch (TeamsException te) {
            log.error("Caught Eldanex exception");
            te.printStackTrace();
        } finally {
            if (connObj != null) {
                ConnectionMgr.getInstance().releaseConnection(connObj, session.getSessionId());
            }

        }

        // Replacing null with an empty map means loadMimeTypes always gets a map, yielding an
        // empty array when nothing was found.
        if (mimeTypesHash == null) {
            mimeTypesHash = new HashMap<String, Integer>();
        }
        log.trace("<<retrieveMimeTypes()");
        return mimeTypesHash;
    }

    /**
     * Value holder returned by getUploadedFilesInfo: the decoded names of files already declared
     * for the job and the file number the form should start at.
     */
    class UploadedFileInfo {

        @SuppressWarnings("unchecked")
        private Vector files = null;

        private int startNum = 0;

        public UploadedFileInfo() {

        }

        @SuppressWarnings("unchecked")
        public void setFiles(Vector files) {

            this.files = files;
        }

        public void setStartNum(int startNum) {

            this.startNum = startNum;
        }

        @SuppressWarnings("unchecked")
        public Vector getFiles() {

            return files;
        }

        public int getStartNum() {

            return startNum;
        }
    }

    /**
     * Reads files.decl in the working area line by line. From each line it takes the last path
     * segment inside the quotes as a file name and the number after file as a candidate, ending
     * with one more than the largest number seen. A missing files.decl gives an empty list and 0.
     */
    private UploadedFileInfo getUploadedFilesInfo(String localWorkingArea, String serverDelimiter) {
        // initialize info
        UploadedFileInfo fileInfo = new UploadedFileInfo();
        Vector files = new Vector();
        int startNum = 0;

        // open files.decl for easier processing
        String filesDecl = localWorkingArea + File.separator + "files.decl";
        try {
            // If the path fails the traversal check the method returns at once, with its file list
            // still null and start number 0.
            filesDecl = FilenameConflictUtils.verifyFilePathForDataTraversal(filesDecl);
        } catch (BaseTeamsException e) {
            log.error(e.getMessage());
            e.printStackTrace();
            return fileInfo;
        }
        log.debug("In getUploadedFiles, checking on file " + filesDecl);
        File f = new File(filesDecl);

        if (f.exists()) {
            log.debug("This file exists: " + filesDecl);

            BufferedReader bufferedReader = null;

            try {
                // Decodes the file as UTF-8 so non-ASCII names survive; the reader is closed once
                // the last line has been read.
                bufferedReader = new BufferedReader(new InputStreamReader(
                        new FileInputStream(f), "UTF-8"));
                String line = new String();
                while ((line = bufferedReader.readLine()) != null) {
                    // Get the name of the file for this line...
                    Matcher filenameMatcher = filenamePattern.matcher(line);
                    if (filenameMatcher.find()) {
                        String quotedPath = filenameMatcher.group(1);
                        // Keeps only the text after the last delimiter: with delimiter / the path
                        // /work/7/photo.jpg gives photo.jpg; with no delimiter, lastIndexOf
                        // returns -1 and the whole quoted text is kept.
                        String fileNameOnly = quotedPath.substring(quotedPath.lastIndexOf(
                                serverDelimiter) + 1, quotedPath.length());
                        String fn = UniformResourceIdentifierEscapeSequence.decode(fileNameOnly);
                        log.debug("getUploadedFiles: fn is " + fn);
                        files.addElement(fn);
                    }

                    // Get the number of the file for this line.
                    Matcher numberMatcher = numberPattern.matcher(line);
                    // numberPattern is checked on every line, whether or not it held a quoted file
                    // name.
                    if (numberMatcher.find()) {
                        // A digit run too long for an int makes parseInt throw
                        // NumberFormatException, which the catch clauses below do not handle.
                        int thisNum = Integer.parseInt((numberMatcher.group(1)));
                        if (thisNum < startNum) {
                            log.debug("thisNum " + thisNum + " is less than startNum "
                                    + startNum + ", not assigning");
                        } else {
                            log.debug("thisNum " + thisNum + " is NOT less than startNum "
                                    + startNum + ", assigning");
                            // startNum ends as the largest number plus one: lines with file3,
                            // file7, file5 give 4, then 8, then 5 is below 8 and skipped, so the
                            // form starts at 8. A number equal to startNum also advances it by
                            // one.
                            startNum = thisNum;
                            log.debug("numberPattern matched, startNum is now " + startNum);

                            // since these are probably fileXXXX where XXXX
                            // is an increasing number, need to
                            // increment the start number by 1 so user
                            // doesn't start with existing filename
                            startNum++;
                        }

                        log.debug("after incrementing, startNum is now " + startNum);
                    }

                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (FileNotFoundException fnfe) {
                log.error("In getUploadedFiles, thought this file existed, but got "
                        + "FileNotFoundException: " + filesDecl);
                fnfe.printStackTrace();
            } catch (IOException ioe) {
                log.error("In getUploadedFiles, got IO Exception!");
                ioe.printStackTrace();
            }
        } else {
            log.debug("This file does not exist: " + filesDecl);
        }

        // On this path files is always set, possibly empty; only the traversal-check exit above
        // leaves it unset.
        fileInfo.setFiles(files);
        log.debug("at end of getUploadedFiles, setting start num on file info to "
                + startNum);
        fileInfo.setStartNum(startNum);
        return fileInfo;
    }

}
