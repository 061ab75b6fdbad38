/*
 * Handles the admin configuration import page and only lets system administrators through. On an
 * import request it collects uploaded XML files from the Struts multipart handler, or else by
 * parsing the raw request again with Commons FileUpload, and resolves a nonce for the CSRF check.
 * It then merges every readable file into one AdminConfigurations object and hands it to an
 * asynchronous submitter unless the lock-file check reports an import already in progress. On
 * every administrator request it also builds up to five status reports from recent
 * AdminConfigurations events for the page.
 */
package com.eldanex.web.adminconfigurations.action;

import com.eldanex.admin.configurations.AdminConfigurations;
import com.eldanex.admin.configurations.AdminConfigurationsAsyncSubmitter;
import com.eldanex.admin.configurations.AdminConfigurationsHelper;
import com.eldanex.admin.configurations.EventsReport;
import com.eldanex.event.Event;
import com.eldanex.event.StatusEventResult;
import com.eldanex.event.services.EventServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.services.UserServices;
import com.eldanex.web.adminconfigurations.MessageCatalog;
import com.eldanex.web.adminconfigurations.form.AdminConfigurationsForm;
import com.eldanex.web.filters.security.NonceInputTag;
import com.eldanex.web.filters.security.NonceManager;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.xml.jaxb.util.JaxbSerializationUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.apache.struts.upload.MultipartRequestWrapper;

/**
 * The Class ImportAdminConfiguratonsAction.
 *
 */
public class ImportAdminConfiguratonsAction extends BaseAbstractAction {

    /** The Constant log. */
    private static final Log log = LogFactory.getLog(ImportAdminConfiguratonsAction.class);

    /**
     * @see com.eldanex.web.struts.BaseAbstractAction#execute(com.eldanex.security.SecuritySession,
     *      org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm,
     *      javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    @Override
    public ActionForward execute(SecuritySession securitySession,
                                 ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {

        log.debug(">>ImportAdminConfiguratonsAction");

        // Every return path, including the permission and CSRF rejections, hands back this same
        // forward; the outcome reaches the page only through the errMsgs and infoMsgs request
        // attributes.
        ActionForward forward = mapping.findForward("success");
        AdminConfigurationsForm adminConfigurationsForm = (AdminConfigurationsForm) form;

        //If user is not system administrator then he does not have permission to import or export.
        if (!securitySession.isSystemAdministrator()) {
            mapping.findForward("failure");
            // The message goes into the request under errMsgs, and the forward looked up at the
            // start is returned, so no event report is built for non-administrators.
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return forward;
        } else {
            //If import parameter is set true then trigger import process.
            if (request.getParameter(MessageCatalog.IMPORT_PARAM) != null) {
                //Check if load from Teams is checked, if so then no need to get configuration hits from import config file.
                boolean loadConfigsFromTeams = false;
                String checkBoxParam = request.getParameter(MessageCatalog.CHECKBOX_FROM_TEAMS_PARAM);
                if (checkBoxParam != null){
                    // The checkbox counts as ticked only for the values "on" or "checked",
                    // compared case-insensitively; a missing parameter leaves it false, so files
                    // are expected from the upload.
                    loadConfigsFromTeams = checkBoxParam.equalsIgnoreCase("on") || checkBoxParam.equalsIgnoreCase("checked");
                }

                List<FormFile> formFiles = new ArrayList<FormFile>();
                List<FileItem> importFiles = new ArrayList<FileItem>();
                // The nonce is read first as a plain parameter; the multipart elements and then
                // the raw form fields are consulted only while it is still null, so the earliest
                // source wins.
                String nonceValue = request.getParameter(NonceInputTag.NONCE_DEFAULT_HIDDEN_FIELD_NAME);

                //If configurations are not loaded from Teams home.
                if (!loadConfigsFromTeams) {
                    //Loop through current request file elements to accumulate config import files uploaded by user.
                    Hashtable files = adminConfigurationsForm.getMultipartRequestHandler().getFileElements();
                    // The upload field can hold either a list of FormFile entries when several
                    // files were sent or a single FormFile, so both shapes are put into formFiles.
                    if (List.class.isAssignableFrom(files.get(MessageCatalog.IMPORT_CONFIG_FILE_PARAM).getClass())) {
                        ArrayList list = (ArrayList) files.get(MessageCatalog.IMPORT_CONFIG_FILE_PARAM);
                        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                            FormFile file = (FormFile) iterator.next();
                            formFiles.add(file);
                            log.debug(file.getFileName());
                        }
                    } else if (FormFile.class.isAssignableFrom(files.get(MessageCatalog.IMPORT_CONFIG_FILE_PARAM).getClass())) {
                        FormFile file = (FormFile) files.get(MessageCatalog.IMPORT_CONFIG_FILE_PARAM);
                        formFiles.add(file);
                    }

                    // Fall back to the multipart elements for the nonce value
                    // when it is not a plain request parameter
                    if (nonceValue == null) {
                        files = adminConfigurationsForm.getMultipartRequestHandler().getAllElements();
                        // When loading from Teams this fallback is skipped, so the CSRF check then
                        // sees only the plain request parameter.
                        nonceValue = (String) files.get(NonceInputTag.NONCE_DEFAULT_HIDDEN_FIELD_NAME);
                    }

                    DiskFileItemFactory factory = new DiskFileItemFactory();

                    //Maximum size that will be stored in memory
                    factory.setSizeThreshold(5120000);

                    ServletFileUpload upload = new ServletFileUpload(factory);
                    // The request must be the Struts MultipartRequestWrapper, because the
                    // unwrapped servlet request is what gets parsed again here.
                    List<FileItem> items = upload.parseRequest((HttpServletRequest) ((MultipartRequestWrapper) request).getRequest());
                    Iterator<FileItem> iterator = items.iterator();

                    while (iterator.hasNext()) {
                        FileItem item = iterator.next();
                        // Non-field items are kept as import files even when formFiles is already
                        // filled; they are read only when formFiles is empty.
                        if (!item.isFormField()) {
                            importFiles.add(item);
                        } else if (item.isFormField()) {
                            // The field name is matched by suffix, so a prefixed nonce field is
                            // also accepted, and only the first match is kept.
                            if (item.getFieldName().endsWith(NonceInputTag.NONCE_DEFAULT_HIDDEN_FIELD_NAME)) {
                                if (nonceValue == null) {
                                    nonceValue = item.getString();
                                }
                            }
                        }
                    }
                }

                // The check runs after the uploads are collected but before any XML is
                // deserialized, so a rejected request starts no import.
                if (NonceManager.getInstance().isCSRFAttack(request, response, nonceValue)) {
                    request.setAttribute("errMsgs", NonceManager.ERR_OUT_OF_CONTEXT_ACCESS);
                    return forward;
                }

                // The merged object starts empty and stays empty when loading from Teams; the
                // submitter receives it either way along with the flag.
                AdminConfigurations adminConfigurationTotal = new AdminConfigurations();

                //If configurations are not loaded from Teams home.
                if (!loadConfigsFromTeams) {
                    if (formFiles.size() > 0) {
                        for (FormFile formFile : formFiles) {
                            try {
                                //Unmarshall the file XML content
                                String configData = new String(formFile.getFileData(), "UTF-8");
                                AdminConfigurations conf = (AdminConfigurations) JaxbSerializationUtil.deserializeObjectFromString(configData, AdminConfigurations.class);
                                //Merge input files into single adminConfigurationTotal configuration object.
                                AdminConfigurationsHelper.fillupAdminConfigurations(adminConfigurationTotal, conf);
                            } catch (Exception e) {
                                log.error("Error while processing AdminConfigurations for " + formFile.getFileName() + " as :: " + e.getMessage());
                                continue;
                            }
                        }
                    } else if (importFiles.size() > 0) {
                        for (FileItem fileItem : importFiles) {
                            try {
                            	//Unmarshall the file XML content
                                String configData = new String(fileItem.get(), "UTF-8");
                                AdminConfigurations conf = (AdminConfigurations) JaxbSerializationUtil.deserializeObjectFromString(configData, AdminConfigurations.class);
                              	//Merge input files into single adminConfigurationTotal configuration object.
                                AdminConfigurationsHelper.fillupAdminConfigurations(adminConfigurationTotal, conf);
                            } catch (Exception e) {
                                log.error("Error while processing AdminConfigurations for " + fileItem.getName() + " as :: " + e.getMessage());
                                continue;
                            }
                        }
                    }
                }

                //Before initiating new thread, check if an import is already running.
                Boolean alreadyAprocessRunning = AdminConfigurationsHelper.checkLockFile();
        		// The Boolean from the lock check is unboxed here. A false result starts a new
        		// import, and a true result only reports that one is in progress.
        		if(!alreadyAprocessRunning){
                	//Initiate a new task to process AdminConfigurations in asynchronous manner.
                    AdminConfigurationsAsyncSubmitter thread = new AdminConfigurationsAsyncSubmitter(adminConfigurationTotal, loadConfigsFromTeams, securitySession);
                    thread.initiate();
                    request.setAttribute("infoMsgs", "Import Configurations has been initiated, refresh the page to see the status");
                }
                else {
                	request.setAttribute("errMsgs", "Import Configurations is inprogress, refresh the page to see the status");
                }
                

            } else {
                //Reset the adminConfigurationForm.
                adminConfigurationsForm = new AdminConfigurationsForm();
                // A non-import request stores a fresh empty form under the admin configuration
                // key, so the page shows no earlier input.
                request.setAttribute(MessageCatalog.ADMIN_CONFIGURATION_PARAM, adminConfigurationsForm);
                log.debug("<<ImportAdminConfiguratonsAction  import request was not made....");

            }

            List<Event> eventList;
            try {
                // Fetches status events for the object type "AdminConfigurations" with the
                // arguments 0 and 25. Any failure in this block only logs an error and leaves the
                // report attribute unset, while the page is still forwarded.
                StatusEventResult statusEventResult = EventServices.getInstance().retrieveStatusEventsByObjectType("AdminConfigurations", 0, 25, securitySession);
                eventList = statusEventResult.getEvents();
                EventsReport eventReport = null;
                List<EventsReport> eventsReport = new ArrayList<EventsReport>();
                // The i != 5 bound caps the output at five reports. With twelve events only
                // indices 0 to 4 are used, after any start events merged below are removed.
                for (int i = 0; i < eventList.size() && i != 5; i++) {
                    Event event = eventList.get(i);
                    eventReport = new EventsReport();
                    // The event message is stored both as the error message and as the status of
                    // the report.
                    eventReport.setErrorMessage(event.getMessage());
                    eventReport.setEventId(event.getObjectId());
                    eventReport.setStatus(event.getMessage());
                    // One user lookup per reported event turns its user id into a display name.
                    TeamsUser user = UserServices.getInstance().retrieveTeamsUser(event.getUserId(), securitySession);
                    eventReport.setUserId(user.getName());
                    boolean startTimeAdded = false;
                    // This looks ahead for a later event with the same object id whose message is
                    // "Import Admin Configurations is started". Its time becomes the start time
                    // and it is removed so it cannot become a report of its own. For example, with
                    // [A completed, A started, B started], A gets start from the second entry and
                    // end from the first. B then moves to index 1 and gets start time only.
                    for (int j = i + 1; j < eventList.size(); j++) {
                        if (event.getObjectId().equalsIgnoreCase(eventList.get(j).getObjectId()) && eventList.get(j).getMessage().equalsIgnoreCase("Import Admin Configurations is started")) {
                            eventReport.setStartTime(eventList.get(j).getTime().toGMTString());

                            startTimeAdded = true;
                            eventList.remove(j);
                            break;
                        }
                    }
                    if (!startTimeAdded) {
                        // With no matching start event, the event itself is treated as a start
                        // that has not finished, so its time is the start and the end stays null.
                        eventReport.setEndTime(null);
                        eventReport.setStartTime(event.getTime().toGMTString());
                    } else {
                        // With a start event found, this event's own time is the end of that
                        // import run.
                        eventReport.setEndTime(event.getTime().toGMTString());
                    }
                    eventsReport.add(eventReport);
                }
                request.setAttribute(MessageCatalog.EVENTS_REPORTS, eventsReport);
            } catch (Exception e) {
                log.error("Error while collecting Events Report for recent Import Configurations hits...");
            }
        }
        return forward;
    }
}
