/*
 * Imports an uploaded metadata configuration XML file as work in progress. After the session and
 * METADATA:CONFIGURE checks, a request carrying the import parameter has its multipart body split
 * by retrieveFileItem into a nonce and a file. The nonce is verified first, then the file's
 * version element is compared with the server configuration's version, and the content is
 * deserialized and validated. Any error collected along the way blocks the save, and the outcome
 * is reported on the importJSP view.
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
 * This action is used to import a metadata configuration file.
 */
public class  ImportMetadataConfigurationAction extends DispatcherAction
{
	private static final Log log = LogFactory.getLog(DisplayEditorAction.class);
	
	// in-memory size threshold for the uploaded configuration file
	private static final int MAX_IMPORT_CONFIG_FILE_SIZE = 5120000;  
	
	/**
	 * Element whose first occurrence in the uploaded XML holds the file's schema version.
	 */
	private static final String VERSION_NODE = "version";	
	/**
	 * Entry point for the executeAction.
	 * 
	 * @param  request		- Servlet request object
	 * @param  response		- Servlet response object
	 * @param  action		- Action name
	 * @throws ServletException
	 * @throws IOException
	 */
	@Override
	protected void executeAction(HttpServletRequest request ,HttpServletResponse response, String action)
			throws ServletException, IOException
	{
		log.trace(">>executeAction()");
		
		WebAdminSession was = super.getWebAdminSession( request);
		
		if( was == null)
		{
			log.error("No session found");
			super.setErrorMessage( request, "No session found.");
			super.forwardAction( "Logout", request, response);
			return;
		}
		
		was.getSecurityCtx();
		
		if (Common.isTokenRestricted(was.getSession().getSecuritySession(), "METADATA:CONFIGURE"))
		{
			log.error("Invalid request for metadata import from user without permission");
			super.setErrorMessage( request, "You do not have Metadata administration access. See your Eldanex Administrator.");
			super.forwardAction( "Logout", request, response);
			
			return;
		}
		
		// Built once here and shared by the version lookup, the validation and the save calls
		// below.
		SecuritySession secSession = new SecuritySession(was.getSecurityCtx());
		
		// The import parameter distinguishes a form submission from a plain request to show the
		// empty import page.
		if (request.getParameter("import") != null)
		{
			// Collects error-severity validation messages and any exception message; a non-empty
			// buffer at the end means the import failed.
			StringBuffer errMsg = new StringBuffer();
			FileItem configFile = null;
			String configData = null;
			
			try
			{
				//nonce validation part
				Map<String,FileItem> nonceToFileMap = retrieveFileItem(request);
				
				String nonceValue = null;
				
				// retrieveFileItem puts exactly one entry in the map, so this loop only unpacks
				// that single nonce/file pair; the nonce stays null if no nonce field was posted.
				for (String nonce : nonceToFileMap.keySet())
				{
					nonceValue = nonce;
					configFile = nonceToFileMap.get(nonce);
				}
				// The nonce is checked before the file is read, so a rejected request never
				// reaches parsing or saving.
				boolean csrfAttack = NonceManager.getInstance().isCSRFAttack(request, response, nonceValue);
				if(csrfAttack)
				{
					request.setAttribute("errMsgs","System detected it as forgery request, hence blocking it for security reasons...");
					this.forwardToJsp( "importJSP", request, response);
					log.trace("<<executeAction()");
					return;
				}
				
				// The UTF-8 text is kept for the JAXB deserialization and the save; the same item
				// is read again as a stream for the version check below.
				configData = new String(configFile.get(),"UTF-8");
				
				// Checking this file is correct version or not.
				boolean correctVersionOfImportFile = false;
				
				//Configure a parser 
				DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
				// External general and parameter entities are turned off and secure processing is
				// turned on before the parser is built.
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				docBuilderFactory.setFeature("http://javax.xml.XMLConstants/feature/secure-processing",true);
				
				DocumentBuilder parser = docBuilderFactory.newDocumentBuilder();
				
				// Parse the file
				Document importFile = parser.parse(configFile.getInputStream());
				
				// Only the first version element is compared; if the file has none, the version
				// check is skipped.
				NodeList versionNodes = importFile.getElementsByTagName(VERSION_NODE);
				if(versionNodes != null)
				{
					Node versionNode = versionNodes.item(0);
					if(versionNode != null)
					{
						String version = versionNode.getTextContent();
						// Compare with server version.
						MetadataConfiguration config = MetadataAdminServices.getInstance().retrieveMetadataConfiguration(secSession, true);
						String serverVersion = config.getVersion();
						
						// Plain string equality, so for example a file version of 2.0 against a
						// server version of 2.0.0 is rejected; the thrown message reaches errMsg
						// through the catch below.
						if(!serverVersion.equals(version))
						{
							throw new Exception("Schema version in import file does not exist or does not match server version. " +"Import file version is "+ version + " and server is expecting version " + serverVersion);
						}
					}
					log.info("Import File version is: " + versionNode.getTextContent());
				}
				
				MetadataConfiguration metadataConfiguration = (MetadataConfiguration) JaxbSerializationUtil.deserializeObjectFromString(configData,MetadataConfiguration.class);

				List<MetadataValidationMessage> validationMessages = MetadataAdminServices.getInstance().validateMetadataConfiguration(metadataConfiguration, secSession);
				
				boolean validationErrors = false;
				
				// Only messages of ERROR severity block the import; other severities are ignored,
				// and each error adds one line to the report.
				if(!validationMessages.isEmpty())
				{
					for(MetadataValidationMessage message : validationMessages)
					{
						if(message.getSeverity() == MetadataValidationMessage.Severity.ERROR)
						{
							errMsg.append(message.toString() + "\n");
							validationErrors = true;
						}
					}
				}
				
				if(!validationErrors)
				{
					// The raw XML string is saved, not the deserialized object.
					MetadataAdminServices.getInstance().saveMetadataWorkInProgress(configData, secSession);
				}	
			}
			catch (Exception e)
			{
				log.error("Error importing configuration file: " + e);
				errMsg.append(e.getMessage()); 
			}

			if(errMsg.length() != 0)
			{
				super.setErrorMessage( request, "The following validation errors exist in the import file:\n" + errMsg );
			}
			else
			{
				// Uses the name of the uploaded item as reported by the file upload library.
				String msg = "Metadata Configuration File " +   configFile.getName() + " imported successfully.";
				super.setInfoMessage( request, msg );
			}
			
			this.forwardToJsp( "importJSP", request, response);
		}
		else
		{
			this.forwardToJsp( "importJSP", request, response);
		}
		
		log.trace("<<executeAction()");
	}
	/**
	 * Parses the multipart request and returns a one-entry map from nonce value to uploaded file.
	 * The last non-form item becomes the file, and the last form field whose name ends with the
	 * nonce hidden-field name becomes the key.
	 */
	private   Map<String,FileItem> retrieveFileItem(HttpServletRequest request) throws FileUploadException
	{
		Map<String,FileItem> nonceToFileMap = new HashMap<String,FileItem>();
		
		String nonceValue = null;
		FileItem importFile = null;
		
		DiskFileItemFactory factory = new DiskFileItemFactory();
		// Uploaded items up to this many bytes are kept in memory; larger ones are written to disk
		// by the factory.
		factory.setSizeThreshold(MAX_IMPORT_CONFIG_FILE_SIZE);
			
		ServletFileUpload upload = new ServletFileUpload(factory);
		List<FileItem> items = upload.parseRequest(request);
			
			for (FileItem item : items)
			{
				if (!item.isFormField())
				{
					importFile = item;
				}
				else
				{
					if(item.isFormField() && item.getFieldName().endsWith(NonceInputTag.NONCE_DEFAULT_HIDDEN_FIELD_NAME))
					{
						nonceValue = item.getString();
					}
				}
			
			}
			
			// Exactly one entry is put, even when the nonce, the file or both were not found and
			// are null.
			nonceToFileMap.put(nonceValue, importFile);
		return nonceToFileMap;
	}
	
}
