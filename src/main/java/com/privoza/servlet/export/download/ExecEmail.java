/*
 * Builds and sends one multipart email when run as an asynchronous task. The constructor only
 * stores the server, sender, subject, text, recipient vectors and file path list. doTask gets a
 * mail session and an addressed message from EmailFilesAction, adds a UTF-8 text part, then one
 * attachment part per path, and sends it with Transport. It returns Boolean.TRUE once sending
 * succeeds; a MessagingException is logged and rethrown to the caller.
 */
package com.privoza.servlet.export.download;

import com.eldanex.common.utils.FilenameConflictUtils;
import com.privoza.servlet.common.Asynchronizable;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Transport;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class ExecEmail implements Asynchronizable
{
	private final static Log log = LogFactory.getLog(ExecEmail.class);
	
	private String emailServer;
	private String emailFrom;
	private String emailSubject;
	private String emailMessage;
	Vector v_emailTO;
	Vector v_emailCC;
	Vector v_emailBCC;
	ArrayList filePath;

	public ExecEmail(String emailServer, String emailFrom, String emailSubject, String emailMessage, Vector v_emailTO,
			Vector v_emailCC, Vector v_emailBCC, ArrayList list)
	{
		this.emailServer = emailServer;
		this.emailFrom = emailFrom;
		this.emailSubject = emailSubject;
		this.emailMessage = emailMessage;
		this.v_emailTO = v_emailTO;
		this.v_emailCC = v_emailCC;
		this.v_emailBCC = v_emailBCC;
		this.filePath = list;
	}
	
	public Object doTask(TeamsServlet servlet, HttpServletRequest request, HttpServletResponse response, Session session) throws Exception
	{
		javax.mail.Session mailSession = EmailFilesAction.createMailSession(emailServer, emailFrom);
		MimeMessage msg = null;

		try
		{	
			msg = EmailFilesAction.createMailMessage(mailSession, v_emailTO, v_emailCC, v_emailBCC);

			// The subject is set only when it is non-empty, so a null or "" subject leaves the
			// header unset.
			if (emailSubject != null && emailSubject.length() > 0)
				msg.setSubject(emailSubject, "UTF-8");

			MimeMultipart multipart = new MimeMultipart();

			// the message body is never left empty
			if (emailMessage == null || emailMessage.equals("null"))
				emailMessage = " ";

			MimeBodyPart body;
			body = new MimeBodyPart();
			body.setText(emailMessage, "UTF-8");
			multipart.addBodyPart(body);

			if (filePath != null)
			{
				int fileCount = filePath.size();
				for (int k = 0; k < fileCount; k++)
				{
					// Each path string goes through
					// FilenameConflictUtils.verifyFilePathForDataTraversal, and the File is built
					// from what that returns.
					File f = new File(FilenameConflictUtils.verifyFilePathForDataTraversal((String) filePath.get(k)));
					// This sets a JVM-wide system property, so it affects every mail operation in
					// the process, not just this message.
					System.setProperty("mail.mime.charset","UTF-8");
					MimeBodyPart bodyPart = new MimeBodyPart();
					FileDataSource fds = new TeamsFileDataSource(f, f.getName());
					bodyPart.setDataHandler(new DataHandler(fds));
					// The attachment name is sent as a UTF-8 "B" (base64) encoded word, so
					// non-ASCII file names fit in the MIME header.
					bodyPart.setFileName(MimeUtility.encodeText(fds.getName(), "UTF-8", "B"));
					multipart.addBodyPart(bodyPart);
				}
			}

			msg.setContent(multipart);
			msg.setSentDate(new java.util.Date());
			Transport.send(msg);
		}
		catch (MessagingException mex)
		{
			log.error("Unable to send email: ", mex);
			throw mex;
		}
		return Boolean.TRUE;
	}
}
