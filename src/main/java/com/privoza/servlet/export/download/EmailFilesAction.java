/*
 * Sends exported asset files, or links to the selected assets, by email. execute reads the
 * recipients and text from the request and validates them, taking the sender address from the
 * user's configuration. It then takes one of two paths. When url is "1", doEmailURL sends a text
 * body listing each export item's URL. Otherwise lookupFiles gathers file paths and an ExecEmail
 * task runs them through AsynCaller. lookupFiles either runs a fresh export, takes every file from
 * the session's post-export collection, or takes a single item from that collection by index.
 * Every failure is shown to the user through reportError, with the message stored in the "errMsg"
 * request attribute.
 */
package com.privoza.servlet.export.download;

import com.eldanex.common.utils.FilenameConflictUtils;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.AsynCaller;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.view.ViewAction;
import com.privoza.servlet.view.ViewServlet;

import java.io.File;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.eventlog.workflow.ConfigReader;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.teamsi18n.TeamsI18n;
import ttsg_teams.common.xdr.StatMsg;
import ttsg_teams.prodmgmt.assembler.ExportExportListReply;
import ttsg_teams.prodmgmt.assembler.ExportList;
import ttsg_teams.prodmgmt.assembler.PrefInfo;

public class EmailFilesAction implements TeamsAction
{
	private static final Log			log			= LogFactory.getLog(EmailFilesAction.class);
	
	/**
	 * Sentinel values of the "index" parameter. Because they are negative, they cannot collide
	 * with a real position in the post-export collection: "-1" emails the files already exported,
	 * and "-2" runs a new export first.
	 */
	public static String				EMAIL_EXPORT_MODE	= "-1";
	public static String				EMAIL_MODE		= "-2";
	public String						m_hostURL	= null;
	
	/**
	 * Runs one email request from start to finish. Every early return and every caught exception
	 * passes through reportError, so the user always gets a page back, either the email form or
	 * the export page.
	 */
	public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res,
			Session session) throws IOException, ServletException
	{
		// just setting parameters
		req.setAttribute(ViewServlet.PARAM_URL_INCLUDE, "TRUE");
		
		String tab = req.getParameter("tab");
		if (tab == null || tab.length() < 1) {
			tab = "0";
		}
		
		// Normalises the flag to "1" or "0", so any value other than "0" counts as shown.
		String isEmail = req.getParameter("showEMAIL");
		if (isEmail != null && !isEmail.equals("0")) {
			req.setAttribute("showEMAIL", "1");
		} else {
			req.setAttribute("showEMAIL", "0");
		}
		
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		//
		// send email
		//
		try {
			//
			// retrieve the post export item collection from the session
			//
			PostExportItemCollection itemCollection = (PostExportItemCollection) req.getSession()
					.getAttribute("peItemCollection");
			ExportItemCollection eic = (ExportItemCollection) req.getSession().getAttribute("exportItemCollection");
			String index = req.getParameter("index");
			String url = req.getParameter("url");
			url = cleaner.clean(url);
			// Both the link mode and the export-now mode read the export item collection, so an
			// empty or absent collection is rejected before any other validation.
			if ((url != null && url.equals("1")) || (index != null && index.equals(EMAIL_MODE))) {
				if(eic ==null || eic.size() == 0){
					req.setAttribute("errMsg", "Please include at least one asset to send an email.");
					reportError(servlet, tab, req, res);
					return;
				}
			}
			req.setAttribute("peItemCollection", itemCollection);
			
			String emailServer = ConfigReader.getEmailServer();
			
			// retrieve email parameters from http request
			String emailTO = req.getParameter("emailTO");
			String emailCC = req.getParameter("emailCC");
			String emailBCC = req.getParameter("emailBCC");
			String emailSubject = req.getParameter("emailSUBJECT");
			String emailMessage = req.getParameter("emailMESSAGE");
			// Saved before validation so that an error page can show the form again with what the
			// user typed. The FTP options are saved for the same reason.
			saveEmailOptions(req);
			
			// save the ftp options as well
			FTPFilesAction.saveFTPOptions(req, session);
			
			req.setAttribute("url", url);
			// retrieve from server the FROM email address
			String emailFrom = ExportToggleEmailConfig.getEmailAddress(session);
			// Without a sender address no mail session can be set up, so the request stops here.
			if (emailFrom == null || emailFrom.length() < 1) {
				req
						.setAttribute("errMsg",
								"You do not have an email address configured. Please contact the Eldanex administrator.");
				reportError(servlet, tab, req, res);
				return;
			}
			
			// convertEmailToVector returns null for an empty To field, which makes a To address
			// mandatory. An empty CC or BCC field is simply left off the message.
			Vector v_emailTO = convertEmailToVector(emailTO);
			if (v_emailTO == null) {
				req.setAttribute("errMsg", "You must enter a To: address to send the email.");
				reportError(servlet, tab, req, res);
				return;
			}
			
			Vector v_emailCC = convertEmailToVector(emailCC);
			Vector v_emailBCC = convertEmailToVector(emailBCC);
			// here we have to special case the use existing url's option
			if ("1".equals(url)) {
				// this is special case code
				doEmailURL(emailServer, emailFrom, emailSubject, emailMessage, v_emailTO, v_emailCC,
						v_emailBCC, eic);
				PrintWriter out = res.getWriter();
				res.setContentType("text/html");
				out.println("<!-- -->");
			} else {
				ArrayList filePaths = lookupFiles(servlet, req, res, session);
				// send the email with granted permission
				AsynCaller asynCaller = new AsynCaller(new ExecEmail(emailServer, emailFrom,
						emailSubject, emailMessage, v_emailTO, v_emailCC, v_emailBCC, filePaths));
				// The email task returns a Boolean. False is turned into a TeamsException, so the
				// user sees "Email not sent." through the TeamsException handler below.
				boolean result = ((Boolean) asynCaller.doTask(servlet, req, res, session))
						.booleanValue();
				if (!result) {
					throw new TeamsException("Email not sent.");
				}
			}
			
			//
			// now that the email is sent, set return parameter and show the
			// result page
			//
			req.setAttribute("infoMsg", "Eldanex successfully sent the email.");
			try {
				// Exceptions from unselecting are ignored, so that an email already sent is never
				// reported as a failure.
				ViewAction.autoUnselect(req, session);
			} catch (Exception ignored) {
			}
			forwardResult(servlet, req, res);
		} catch (AddressException e) {
			// An AddressException raised by convertEmailToVector while a typed address is being
			// validated ends up here. Other exceptions are grouped as TeamsException, which keeps
			// its own message, or as anything else, which gets a generic server-contact message.
			log.error("Error parsing email addresses in form: ", e);
			req
					.setAttribute("errMsg",
							"One of the email addresses is invalid.  Please enter all email addresses with a semicolon between them.");
			reportError(servlet, tab, req, res);
		} catch (TeamsException te) {
			log.error("Error sending email: ", te);
			req.setAttribute("errMsg", te.getMessage());
			reportError(servlet, tab, req, res);
		} catch (Exception e) {
			log.error("Error sending email: ", e);
			req
					.setAttribute("errMsg",
							"Eldanex is unable to contact the email server.  Email not sent.  Please contact the Eldanex administrator.");
			reportError(servlet, tab, req, res);
		}
	}
	
	private void reportError(TeamsServlet servlet, String tab, HttpServletRequest req,
			HttpServletResponse res) throws ServletException, IOException
	{
		// Requests from the export form ("exportForm"=TRUE) get the export download JSP again. All
		// other requests get the email form action with their original tab. The page is included
		// rather than forwarded, so it is written into the current response.
		String url;
		if ("TRUE".equals(req.getParameter("exportForm"))) {
			url = new StringBuilder().append(Common.getInstance().getJspPath())
					.append(Common.EXPT_DOWNLOAD_JSP).append("/").append(
							"exportDownload.jsp").toString();
		} else {
			url = new StringBuilder().append("/").append(
					Common.getInstance().getDownloadServletName()).append("?action=").append(
					DownloadServlet.ACT_VIEW_SEND_EMAIL).append("&tab=").append(tab).toString();
		}
		ServletContext sc = servlet.getServletContext();
		RequestDispatcher disp = sc.getRequestDispatcher(url);
		disp.include(req, res);
	}
	
	/**
	 * Look up all the files to be emailed.
	 * 
	 * @param servlet
	 * @param req
	 * @param res
	 * @param session
	 * @return an array of path of all files found
	 * @throws IOException
	 * @throws TeamsException
	 */
	private ArrayList lookupFiles(TeamsServlet servlet, HttpServletRequest req,
			HttpServletResponse res, Session session) throws IOException, TeamsException
	{
		//
		// the post export item collection from the session
		//
		PostExportItemCollection peCol = (PostExportItemCollection) req.getSession().getAttribute(
				"peItemCollection");
		// Shared with the result page so it can list the files currently held, even in modes that
		// build a new collection.
		req.setAttribute("peItemCollection", peCol);
		
		String index = req.getParameter("index");
		ArrayList filePaths = new ArrayList();
		
		//
		// export now
		//
		if (EMAIL_MODE.equals(index)) {
			
			// Export-now mode runs a fresh export of the session's export items and builds a new
			// post-export collection from its output. Any failure inside is rethrown as a
			// TeamsException carrying a generic message.
			try {
				// obtain the export item collection (EIC) object
				ExportItemCollection eic = (ExportItemCollection) req.getSession().getAttribute(
						"exportItemCollection");
				
				// collect the export options
				ExportOptions options = (ExportOptions) req.getSession().getAttribute(
						"exportOptions");
				// A new ExportOptions is used when none is held yet. It is stored back into the
				// session below.
				if (options == null) {
					options = new ExportOptions();
				}
				XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
				String useCompression = req.getParameter("useCompression");
				useCompression = cleaner.clean(useCompression);
				options.setUseCompression(useCompression);
				
				if (options.getUseCompression()) {
					String compressionFileName = req.getParameter("compressionFileName");
					compressionFileName = cleaner.clean(compressionFileName);
					options.setCompressionFileName(compressionFileName);
					// An empty file name falls back to "asset", so the archive always has a name.
					if (options.getCompressionFileName().equals("")) {
						options.setCompressionFileName("asset");
					}
					String compressionFileType = req.getParameter("compressionFileType");
					compressionFileType = cleaner.clean(compressionFileType);
					options.setCompressionFileType(compressionFileType);
				}
				
				// Written back so that the compression choices made here persist for later export
				// pages.
				req.getSession().setAttribute("exportOptions", options);
				// now we get the session and set up the export message
				ExportAssetsHelper helper = new ExportAssetsHelper();
				ExportList exportList = helper.createExportList(eic, options, session
						.getSecuritySession());
				
				// we need to populate the preferences information
				PrefInfo prefInfo = helper.createPrefInfo(options, session.getTSecCtx());
				
				// now run the export
				ExportExportListReply exportResult = null;
				AsynCaller asyn = new AsynCaller(new ExecExport(exportList, prefInfo));
				// The export runs through AsynCaller, and the reply is cast to
				// ExportExportListReply.
				exportResult = (ExportExportListReply) asyn.doTask(servlet, req, res, session);
				// now let's get the status message from the result
				StatMsg msg = exportResult.getStatMsg();
				
				// fileLocations is a array of Strings, relative path
				// names relative to namedAreaDirectory
				
				String[] fileArray = exportResult.getFileLocations();
				String[] mimeArray = exportResult.getMimeTypes();
				int[] sizeArray = exportResult.getFileSizes();
				
				
				// An export that returns no files, or that returns a nonzero status, is treated as
				// failed. The status number is turned into a message from the coded message
				// bundle, and the catch below then replaces it with the generic text.
				if ((fileArray == null) || (fileArray.length == 0)) {
					String errorMsg = TeamsI18n.getText(msg.getStatNum(),
							"ttsg_teams.common.teamsi18n.TeamsCodedMessageBundle");
					log.error(errorMsg);
					req.setAttribute("errMsg", errorMsg);
					throw new IOException(errorMsg);
				}
				if ((msg.getStatNum()) != 0) {
					String errorMsg = TeamsI18n.getText(msg.getStatNum(),
							"ttsg_teams.common.teamsi18n.TeamsCodedMessageBundle");
					log.error(errorMsg);
					
					// store on request as attribute
					req.setAttribute("errMsg", errorMsg);
					throw new IOException(errorMsg);
				}
				// now I need to add the relative references to get the absolute
				// paths
				
				peCol = new PostExportItemCollection();
				// The reply gives file locations relative to the named area directory, so each one
				// is resolved against that root. The root path is checked by
				// verifyFilePathForDataTraversal before use.
				File rootExportDir = new File(FilenameConflictUtils.verifyFilePathForDataTraversal(exportResult.getNamedAreaDirectory()));
				for (int i = 0; i < fileArray.length; i++) {
					// gets the file
					File exportFile = new File(rootExportDir, fileArray[i]);
					// The mime type and size arrays are read at the same index as the file array,
					// so the three are taken as parallel.
					String mime = mimeArray[i];
					int size = sizeArray[i];
					
					
					String name = exportFile.getName();
					PostExportItem peItem = new PostExportItem(name,
							exportFile.getAbsolutePath(), mime, size);
					// A file whose name contains "assetProperties.xml" becomes the collection's
					// metadata, and only when it is non-empty. Other files are added unless
					// ExportItemsAction reports a forbidden extension.
					if (name.indexOf("assetProperties.xml") >= 0) {
						if (peItem.getSize() > 0) {
							peCol.setMetadata(peItem);
						}
					} else {
						if (!ExportItemsAction.hasForbiddenExtension(name)) {
							peCol.addPostExportItem(peItem);
						}
					}
					
				}
			} catch (Exception e) {
				// The cause is logged and the user gets a general message instead.
				String msg = "Eldanex is unable to email the selected item.  Please verify that the item is valid and has files or contact the Eldanex administrator.";
				log.error(msg, e);
				req.setAttribute("errMsg", msg);
				throw new TeamsException(msg);
			}
			// The fresh export's metadata is left out of the paths to send.
			filePaths = createFilePaths(peCol, false);
		}
		
		//
		// email the already exported items
		//
		else if (EMAIL_EXPORT_MODE.equals(index)) {
			// return all files in the peItemCollection
			filePaths = createFilePaths(peCol, true);
		}
		
		else {
			
			// Any other index selects one item of the session collection. For a collection of 3
			// items, indexes 0–2 pick items and index 3 picks the metadata.
			try {
				PostExportItem item = null;
				// A missing or non-numeric index raises an exception inside this try, as does an
				// index out of range. All of these are reported as InvalidObjectException with the
				// generic message.
				int idx = (new Integer(index)).intValue();
				if (idx == peCol.size()) {
					// there is metadata
					item = peCol.getMetadata();
				} else {
					// normal items
					item = peCol.getPostExportItem(idx);
				}
				
				filePaths.add(item.getPath());
			} catch (Exception e) {
				String msg = "Eldanex is unable to email the selected item.  Please verify that the item is valid and has files or contact the Eldanex administrator.";
				log.error(msg, e);
				req.setAttribute("errMsg", msg);
				throw new InvalidObjectException(msg);
			}
			
		}
		
		return filePaths;
	}
	
	/**
	 * @param itemCollection
	 * @param includeMetadata
	 * @return ArrayList of all file paths
	 */
	private ArrayList createFilePaths(PostExportItemCollection itemCollection, boolean includeMetadata)
	{
		ArrayList filePaths = new ArrayList();
		// Walks size+1 slots, and the extra final slot stands for the metadata. With 2 items and
		// includeMetadata true, the paths are item 0, item 1 and then the metadata path if
		// metadata is set. Empty slots, including absent metadata, are skipped.
		for (int i = 0; i <= itemCollection.size(); i++) {
			PostExportItem item = null;
			if (i == itemCollection.size()) {
				if (includeMetadata) {
					// there is metadata
					item = itemCollection.getMetadata();
				}
			} else {
				// normal items
				item = itemCollection.getPostExportItem(i);
			}
			if (item != null)
				filePaths.add(item.getPath());
		}
		return filePaths;
	}
	
	public void doEmailURL(String emailServer, String emailFrom, String emailSubject,
			String emailMessage, Vector v_emailTO, Vector v_emailCC, Vector v_emailBCC,
			ExportItemCollection eic) throws TeamsException
	{
		// Sends one message whose body is the user's text followed by each export item's URL. For
		// message "Hi" and two items, the body is "Hi\n\nurl1\n\nurl2". No files are attached.
		javax.mail.Session mailSession = createMailSession(emailServer, emailFrom);
		try {
			MimeMessage msg = createMailMessage(mailSession, v_emailTO, v_emailCC, v_emailBCC);
			if (emailSubject != null && emailSubject.length() > 0) {
				msg.setSubject(emailSubject, "UTF-8");
			}
			MimeMultipart multipart = new MimeMultipart();
			
			// A missing message, or the literal text "null", becomes a single space so the URLs
			// are still sent.
			if (emailMessage == null || emailMessage.equals("null")) {
				emailMessage = " ";
			}
			
			for (int i = 0; i < eic.size(); i++) {
				ExportItem item = eic.getExportItem(i);
				String url = item.getURL();
				
				emailMessage = emailMessage + "\n\n" + url;
			}
			
			MimeBodyPart body = new MimeBodyPart();
			body.setText(emailMessage, "UTF-8");
			multipart.addBodyPart(body);
			msg.setContent(multipart);
			msg.setSentDate(new Date());
			Transport.send(msg);
		} catch (javax.mail.MessagingException e) {
			// Mail errors are wrapped in a TeamsException, so execute shows this text to the user.
			throw new TeamsException("EmailClient::sendMail() error: " + e.getMessage());
		}
	}
	
	/**
	 * Builds the message with its To, CC and BCC recipients. v_emailTO must not be null. CC and
	 * BCC may be null or empty, in which case they are left off. An address that cannot be parsed
	 * raises AddressException.
	 */
	static javax.mail.internet.MimeMessage createMailMessage(javax.mail.Session mailSession,
			Vector v_emailTO, Vector v_emailCC, Vector v_emailBCC) throws MessagingException
	{
		// Create a message with recipients
		javax.mail.internet.MimeMessage msg = new javax.mail.internet.MimeMessage(mailSession);
		// With no argument, JavaMail takes the sender from the session's "mail.from" property,
		// which createMailSession fills with the user's address.
		msg.setFrom();
		
		// create InternetAddress[] for email recipient list TO:
		int destCount = v_emailTO.size();
		InternetAddress[] addressList = new InternetAddress[destCount];
		for (int i = 0; i < destCount; i++) {
			String dest = (String) v_emailTO.elementAt(i);
			addressList[i] = new InternetAddress(dest);
		}
		msg.setRecipients(Message.RecipientType.TO, addressList);
		
		// list CC:
		if (v_emailCC != null && v_emailCC.size() > 0) {
			// BCC below is handled the same way.
			int ccCount = v_emailCC.size();
			InternetAddress[] ccList = new InternetAddress[ccCount];
			for (int i = 0; i < ccCount; i++) {
				String cc = (String) v_emailCC.elementAt(i);
				ccList[i] = new InternetAddress(cc);
			}
			msg.setRecipients(Message.RecipientType.CC, ccList);
		}
		
		// list BCC:
		if (v_emailBCC != null && v_emailBCC.size() > 0) {
			int bccCount = v_emailBCC.size();
			InternetAddress[] bccList = new InternetAddress[bccCount];
			for (int i = 0; i < bccCount; i++) {
				String bcc = (String) v_emailBCC.elementAt(i);
				bccList[i] = new InternetAddress(bcc);
			}
			msg.setRecipients(Message.RecipientType.BCC, bccList);
		}
		return msg;
	}
	
	static javax.mail.Session createMailSession(String emailServer, String emailFrom)
	{
		// Builds a new JavaMail session for each send. The host is the configured email server and
		// the user's address is used as both mail user and sender, with SMTP as the transport. No
		// authenticator is supplied.
		Properties p = new Properties();
		
		String storeProtocol = "pop3";
		String transportProtocol = "smtp";
		
		// Setup mail server
		p.put("mail.host", emailServer);
		p.put("mail.user", emailFrom);
		p.put("mail.from", emailFrom);
		p.put("mail.store.protocol", storeProtocol);
		p.put("mail.transport.protocol", transportProtocol);
		
		// Get a mail session
		javax.mail.Session mailSession = javax.mail.Session.getInstance(p, null);
		mailSession.setDebug(false);
		return mailSession;
	}
	
	private Vector convertEmailToVector(String emailTo) throws AddressException
	{
		// Null, the literal "null", and any input shorter than two characters all mean no
		// addresses, and the method returns null.
		if (emailTo == null || emailTo.length() < 2 || "null".equals(emailTo)) {
			return null;
		}
		Vector allEmails = new Vector();
		int prevSemicolonIndex = -1;
		int semicolonIndex = emailTo.indexOf(';');
		String addr;
		while (true) {
			if (semicolonIndex == -1) {
				addr = emailTo.substring(prevSemicolonIndex + 1);
			} else {
				addr = emailTo.substring(prevSemicolonIndex + 1, semicolonIndex);
			}
			log.debug("Validating 'TO' email address: " + addr);
			// throws AddressException when the address is invalid
			new InternetAddress(addr);
			// Each address is kept as typed, without trimming. Only its parse is used for
			// validation.
			allEmails.add(addr);
			
			if (semicolonIndex == -1) {
				break;
			} else {
				prevSemicolonIndex = semicolonIndex;
				semicolonIndex = emailTo.indexOf(';', semicolonIndex + 1);
			}
		}
		return allEmails;
		
	}
	
	private void forwardResult(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException
	{
		RequestDispatcher disp;
		// When "view" is 1, the result is shown through the email form action at tab 0. Otherwise
		// the export download JSP is shown. In both cases the page is written into the current
		// response.
		if ("1".equals(req.getParameter("view"))) {
			req.setAttribute(ViewServlet.PARAM_URL_INCLUDE, "TRUE");
			disp = servlet.getServletContext().getRequestDispatcher(
					new StringBuilder().append("/").append(
							Common.getInstance().getDownloadServletName()).append("?action=")
							.append(DownloadServlet.ACT_VIEW_SEND_EMAIL).append("&tab=0").toString());
		} else {
			disp = servlet.getServletContext().getRequestDispatcher(
					new StringBuilder().append(Common.getInstance().getJspPath()).append(
							Common.EXPT_DOWNLOAD_JSP).append("/").append("exportDownload.jsp")
							.toString());
		}
		disp.include(req, res);
	}
	
	/**
	 * Save the email options in the request for errors and record keeping
	 * 
	 * @param req
	 */
	public static void saveEmailOptions(HttpServletRequest req)
	{
		// Each value is passed through the XSS cleaner before it is stored as a request attribute
		// under the same name as its parameter. The send itself in execute reads the raw
		// parameters.
		String emailTO = req.getParameter("emailTO");
		String emailCC = req.getParameter("emailCC");
		String emailBCC = req.getParameter("emailBCC");
		String emailSubject = req.getParameter("emailSUBJECT");
		String emailMessage = req.getParameter("emailMESSAGE");
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		emailTO = cleaner.clean(emailTO);
		emailCC = cleaner.clean(emailCC);
		emailBCC = cleaner.clean(emailBCC);
		emailSubject = cleaner.clean(emailSubject);
		emailMessage = cleaner.clean(emailMessage);
		req.setAttribute("emailTO", emailTO);
		req.setAttribute("emailCC", emailCC);
		req.setAttribute("emailBCC", emailBCC);
		req.setAttribute("emailSUBJECT", emailSubject);
		req.setAttribute("emailMESSAGE", emailMessage);
	}
}
