/*
 * Imports an uploaded metadata configuration file into the metadata work in progress. After the
 * same session and METADATA:CONFIGURE checks as the other metadata actions, a request without an
 * import parameter just shows the import page. With it, the multipart body is parsed into one file
 * and one nonce, and the nonce is checked. The file's version element is compared with the
 * server's version, then the file is unmarshalled and validated. It is saved only when there are
 * no ERROR-severity messages. Any exception becomes an error message, and the request ends on the
 * import JSP unless the nonce check forwards elsewhere.
 */
package com.privoza.servlet.admin.meta;

import com.eldanex.metadata.admin.MetadataConfiguration;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.metadata.validation.MetadataValidationMessage;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.filters.security.NonceInputTag;
import com.eldanex.web.filters.security.NonceManager;
import com.eldanex.xml.jaxb.util.JaxbSerializationUtil;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.JAXBElement;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Import a metadata configuration file.
 */
public class ImportMetadataConfigurationAction extends DispatcherAction {

	private static final Log log = LogFactory
			.getLog(DisplayEditorAction.class);
	/**
	 * Passed as the in-memory size threshold, 5,120,000 bytes: smaller uploads stay in memory,
	 * larger ones go to temporary files.
	 */
	private static final int MAX_IMPORT_CONFIG_FILE_SIZE = 5000 * 1024;
	/**
	 * Tag name looked up in the uploaded document; only its first occurrence is compared.
	 */
	private static final String VERSION_NODE = "version";

	@Override
	protected void executeAction(HttpServletRequest request,
			HttpServletResponse response, String action)
			throws ServletException, IOException {
		log.trace(">>executeAction()");

		// Check security session
		WebAdminSession was = super.getWebAdminSession(request);
		if (was == null) {
			log.error("No session found");
			setErrorMessage(request, "No session found.");
			forwardAction("Logout", request, response);
			return;
		}

		was.getSecurityCtx();

		// Check if user has access to metadata configuration
		if (Common.isTokenRestricted(was.getSession().getSecuritySession(),
				"METADATA:CONFIGURE")) {
			log
					.error("Invalid request for metadata import from user without permission");
			setErrorMessage(request,
					"You do not have Metadata administration access. See your Eldanex Administrator.");
			forwardAction("Logout", request, response);
			return;
		}

		SecuritySession secSession = new SecuritySession(was.getSecurityCtx());

		// When the import button is clicked
		if (request.getParameter("import") != null) {
			StringBuffer errMsg = new StringBuffer();
			StringBuilder errorMessage = new StringBuilder();
			FileItem configFile = null;
			String configData = null;

			try {
				// Retrieve the form
				Map<String, FileItem> nonceToFileMap = retrieveFileItem(request);
				String nonceValue = null;
				// Check if the incoming request qualifies the nonce semantics
				for (String nonce : nonceToFileMap.keySet()) {
					nonceValue = nonce;
					configFile = nonceToFileMap.get(nonce);
				}

				// The nonce check runs before the file is read; on failure an error attribute is
				// set and the request goes to the nonce manager's error page, skipping the import
				// JSP.
				boolean csrfAttack = NonceManager.getInstance().isCSRFAttack(request, response, nonceValue);
				if (csrfAttack) {
					request.setAttribute("errMsgs", "System detected it as forgery request, hence blocking it for security reasons...");
					NonceManager.forwardToErrorPage(request, response);
					return;
				}

				configData = new String(configFile.get(), "UTF-8");

				// Check the version of the imported file
				boolean correctVersionOfImportFile = true;

				DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
				// This is to prevent XML external entity attack
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				docBuilderFactory.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
				DocumentBuilder parser = docBuilderFactory.newDocumentBuilder();
				Document importFile = parser.parse(configFile.getInputStream());
				NodeList versionNodes = importFile
						.getElementsByTagName(VERSION_NODE);

				// A document with no version element gives an empty list whose item(0) is null, so
				// the file is rejected; a version differing from the server's, such as 2 against
				// 3, is rejected too.
				if (versionNodes != null) {
					Node versionNode = versionNodes.item(0);

					if (versionNode != null) {
						String version = versionNode.getTextContent();

						// Loads the current server configuration only to read its version string,
						// which must equal the element's text content exactly, whitespace
						// included.
						MetadataConfiguration config = MetadataAdminServices
								.getInstance().retrieveMetadataConfiguration(
										secSession, true);

						String serverVersion = config.getVersion();
						log.debug("Server Metadata config version:"
								+ serverVersion);

						if (!serverVersion.equals(version))
							correctVersionOfImportFile = false;

						log.info("Import File version is: "
								+ versionNode.getTextContent());
					} else {
						log.warn("Import file version is null or not specified");
						correctVersionOfImportFile = false;
					}
				}

				// Throw exception if the import file's version does not match
				// the server version
				if (!correctVersionOfImportFile) {
					throw new Exception(
							"Schema version in import file does not exist or does not match server schema version");
				}

				MetadataConfiguration metadataConfiguration = (MetadataConfiguration) ((JAXBElement) JaxbSerializationUtil
						.deserializeObjectFromString(configData,
								MetadataConfiguration.class)).getValue();

				List<MetadataValidationMessage> validationMessages = MetadataAdminServices
						.getInstance().validateMetadataConfiguration(
								metadataConfiguration, secSession);

				boolean validationErrors = false;
				if (!validationMessages.isEmpty()) {
					// Check validation messages for errors. Do not commit file if there are validation errors
					for (MetadataValidationMessage message : validationMessages) {
						// Only ERROR messages block the save and are collected, one per line;
						// other severities are ignored.
						if (message.getSeverity() == MetadataValidationMessage.Severity.ERROR) {
							errorMessage.append(message.toString() + "\n");
							validationErrors = true;
						}
					}
				}

				if (!validationErrors) {
					// Saves the decoded file text, not the deserialized object, as work in
					// progress.
					MetadataAdminServices.getInstance()
							.saveMetadataWorkInProgress(configData, secSession);
				}

			} catch (Exception e) {
				log.error("Error importing configuration file: " + e);
				// Any failure, including FileUploadException, a parser error or the version
				// mismatch thrown above, adds its message so the error branch below is taken.
				errorMessage.append(e.getMessage());
			}

			// A non-empty errorMessage is the only sign of failure; the collected text itself is
			// written to the log.
			if (errorMessage.length() != 0) {
				setErrorMessage(
						request,
						"There are validation errors in the import file."
								+ "Refer logs for more info" + "\n" + errMsg);
				log.error(errorMessage.toString());
			} else {
				String msg = "Metadata Configuration File "
						+ configFile.getName() + " imported successfully.";
				setInfoMessage(request, msg);
			}
			forwardToJsp("importJSP", request, response);
		} else {
			// Just show the import screen
			forwardToJsp("importJSP", request, response);
		}

		log.trace("<<executeAction()");
	}

	/**
	 * Parses the multipart request and returns a one-entry map from the nonce field's value to the
	 * uploaded file item. The nonce field is any form field whose name ends with the default
	 * hidden nonce field name. When several files or nonce fields are sent, the last of each wins,
	 * and either can be null if absent.
	 */
	private Map<String, FileItem> retrieveFileItem(HttpServletRequest request)
			throws FileUploadException {
		Map<String, FileItem> nonceToFileMap = new HashMap<>();
		String nonceValue = null;
		FileItem importFile = null;
		// Create a factory for disk-based file items
		DiskFileItemFactory factory = new DiskFileItemFactory();

		// Set factory constraints
		factory.setSizeThreshold(MAX_IMPORT_CONFIG_FILE_SIZE);

		// Create a new file upload handler
		ServletFileUpload upload = new ServletFileUpload(factory);

		// Parse the request
		List<FileItem> items = upload.parseRequest(request);

		for (FileItem item : items) {

			if (!item.isFormField()) {
				importFile = item;
			} else if (item.isFormField()) {
				if (item.getFieldName().endsWith(
						NonceInputTag.NONCE_DEFAULT_HIDDEN_FIELD_NAME)) {
					nonceValue = item.getString();
				}
			}
		}
		nonceToFileMap.put(nonceValue, importFile);
		return nonceToFileMap;
	}

}
