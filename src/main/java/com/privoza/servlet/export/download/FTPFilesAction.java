/*
 * Uploads exported files to an FTP server. execute reads the item collection from the HTTP
 * session. An index of "-1" uploads every item followed by the metadata item; any other index
 * uploads one item, and an index equal to the collection size selects the metadata. Each upload
 * goes through doFTP, which refreshes the FTP and email form state and then connects, logs in,
 * changes directory and switches to binary mode. It then runs ExecFTP through AsynCaller, whose
 * result is read as a Boolean success flag. Outcomes are reported only as errMsg or infoMsg
 * request attributes. forwardResult then includes exportDownload.jsp.
 */
package com.privoza.servlet.export.download;

import com.eldanex.common.utils.FilenameConflictUtils;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.AsynCaller;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;

import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import ttsg_teams.common.common.TeamsException;

public class FTPFilesAction implements TeamsAction {
  private static final Log log = LogFactory.getLog(FTPFilesAction.class);
  
    public FTPFilesAction() {
    }

    @Override
    public void execute(TeamsServlet servlet, HttpServletRequest req,
        HttpServletResponse res, Session session)
        throws IOException, ServletException {
        String itemPath="";
        String itemName = "";
        // A missing parameter or "0" keeps the panel closed; any other value reopens it.
        String isFTP = req.getParameter("showFTP");
        if (isFTP!=null && !isFTP.equals("0"))
        {
        	req.setAttribute("showFTP", "1");
        }
        else
        {
        	req.setAttribute("showFTP", "0");
        }
        
        try
				{
	    	  PostExportItemCollection itemCollection = (PostExportItemCollection) req.getSession().getAttribute("peItemCollection");
				req.setAttribute("peItemCollection", itemCollection);
	    	  String index = req.getParameter("index");
	    	  if ("-1".equals(index))
	    	  {
            // the extra last pass transfers the metadata item
            for (int i=0; i<=itemCollection.size(); i++)
            {
            	PostExportItem item;
            	if (i==itemCollection.size())
            	{
                item = itemCollection.getMetadata();
            	}
            	else
            	{
                item = itemCollection.getPostExportItem(i);
            	}

	            // Null items and items with an empty path are skipped without any message.
	            if (item !=null)
	            {
	            	itemPath = item.getPath();
	                itemName = item.getName();
	                
	                if (!itemPath.equals(""))
	                {
			                  // Each item opens and closes its own FTP connection, so one failure
			                  // does not stop later items.
			                  doFTP(servlet, req, res, session, itemPath, itemName);
	                }
	            }
            }
	          // The summary is set only if no pass left an errMsg. Example: with three items where
	          // the second is refused, errMsg stays set and the summary is skipped, though the
	          // third pass's own infoMsg remains.
	          if (req.getAttribute("errMsg") == null) req.setAttribute("infoMsg", "All items successfully transferred via FTP.");
	    	  }
	    	  else
	    	  {
			        try
				      {
			        	  PostExportItem item = null;
			        	  // Parsing a missing or non-numeric index throws, and so does a null item
			        	  // at getPath; both land in the catch below. Example: with four items,
			        	  // index "4" selects the metadata.
			        	  int idx = new Integer(index);
			        	  if (idx == itemCollection.size())
			        	  {
			        		  item = itemCollection.getMetadata();
			        	  }
			        	  else
			              {
			                  item = itemCollection.getPostExportItem(idx);
			        	  }
	              itemPath = item.getPath();
		              itemName = item.getName();
				      }
				      catch (Exception e)
				      {
				          req.setAttribute("errMsg", "Eldanex is unable to FTP this file; it is invalid.  Please contact the Eldanex administrator.");
				          // Returns right after forwarding so the page is not included a second
				          // time at the end.
				          forwardResult(servlet, req, res);
				  	      return;
				      }
			        
			        if (!itemPath.equals(""))
			        {
	                  doFTP(servlet, req, res, session, itemPath, itemName);
			        }
	    	  }
				}
				catch (Exception e)
				{
	          // Catches anything else, such as a null collection in the "-1" branch, and still
	          // falls through to a single forward.
	          req.setAttribute("errMsg", "Eldanex is unable to FTP the file.  Please contact the Eldanex administrator.");
	          log.error("Unable to start FTP: " + Common.ThrowableToString(e));
				}
				forwardResult(servlet, req, res);
    }

    /**
     * Puts the cleaned server, directory and user on the request. A non-null password replaces the
     * one on the HTTP session, so later requests can omit it.
     */
    public static void saveFTPOptions(HttpServletRequest req, Session session)
    {    	String ftpServer = req.getParameter("ftpServer");
    	String ftpUser = req.getParameter("ftpUser");
    	String ftpDir = req.getParameter("ftpServerDirectory");
    	String ftpPassword = req.getParameter("ftpUserPassword");
    	
    	//XssCleaner
				XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();

    	ftpServer = cleaner.clean(ftpServer);
    	ftpDir = cleaner.clean(ftpDir);
    	ftpUser = cleaner.clean(ftpUser);
    	ftpPassword = cleaner.clean(ftpPassword);
    	
    	if (ftpPassword != null)
			{
				req.getSession().setAttribute("ftpUserPassword", ftpPassword);
			}
			else
			{
				ftpPassword = (String)req.getSession().getAttribute("ftpUserPassword");
			}
    	
    	req.setAttribute("ftpServer", ftpServer);
    	req.setAttribute("ftpServerDirectory", ftpDir);
    	req.setAttribute("ftpUser", ftpUser);
    }
    
    
    
    
    private void doFTP(TeamsServlet servlet, HttpServletRequest req,
                       HttpServletResponse res, Session session, String filePath, String fileName)
            throws TeamsException {
        // Refreshes both panels' state before uploading so the redrawn page shows what was
        // submitted.
        saveFTPOptions(req, session);
        EmailFilesAction.saveEmailOptions(req);
        FileInputStream fileIS = null;
        String ftpServer = req.getParameter("ftpServer");	
    	String ftpUser = req.getParameter("ftpUser");
    	String ftpDir = req.getParameter("ftpServerDirectory");
    	String ftpPassword = req.getParameter("ftpUserPassword");
    	
	    	//XssCleaner
			XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();

	    	ftpServer = cleaner.clean(ftpServer);
	    	ftpDir = cleaner.clean(ftpDir);
	    	ftpUser = cleaner.clean(ftpUser);
	    	ftpPassword = cleaner.clean(ftpPassword);
    	
			
			// A password from the form replaces the session copy; without one, the session copy
			// from an earlier request is used for login.
			if (ftpPassword != null)
			{
				req.getSession().setAttribute("ftpUserPassword", ftpPassword);
			}
			else
			{
				ftpPassword = (String)req.getSession().getAttribute("ftpUserPassword");
			}
			
			FTPClient ftp = new FTPClient();
			
        // A null server, an empty string or a single space is rejected before any connection is
        // attempted.
        if (ftpServer != null && !ftpServer.equals(" ") && !ftpServer.equals(""))
      	{
	        try {
	            ftp.connect(ftpServer);
	            int reply = ftp.getReplyCode();
	            // The greeting reply must be a positive completion code; otherwise the connection
	            // is dropped and only an error is recorded.
	            if (!FTPReply.isPositiveCompletion(reply)) {
	          	    ftp.disconnect();
	          	    log.error("Eldanex is unable to connect to the FTP server.  Please contact the Eldanex administrator.");
	                  req.setAttribute("errMsg", "Eldanex is unable to connect to the FTP server.  Please contact the Eldanex administrator.");
	            }
	            else if (!ftp.login(ftpUser, ftpPassword))
			    {
			        req.setAttribute("errMsg", "The FTP server did not accept your username and password.  Please make sure they are correct.");
			    	ftp.disconnect();
				
			    }
	            else if (!ftp.changeWorkingDirectory(ftpDir))
				 {
					req.setAttribute("errMsg", "The directory specified does not exist.  Please specify a valid directory.");
					ftp.disconnect();
	             }	       
	            else
	            {
	          	    try {
	          	    	log.debug("Starting FTP...");
						// Binary mode keeps the file bytes from being altered by ASCII line-ending
						// conversion during transfer.
						ftp.setFileType(FTP.BINARY_FILE_TYPE);

						// A file that cannot be opened throws TeamsException here, which the catch
						// below reports as a refused upload.
						fileIS = getFileInputStream(filePath, session, res);
						AsynCaller asynCaller = new AsynCaller(new ExecFTP(ftp, fileIS, fileName));
	                      
						Object obj = null;
                      
						obj = asynCaller.doTask(servlet, req, res, session);
                  	  
	                      // A non-Boolean or null result throws during the cast and goes to the
	                      // same refused-upload handling.
	                      boolean isSuccess = (Boolean)obj;

	                      if (!isSuccess)
						  {
							  // Turns a false result into an exception so that both failure kinds
							  // share one message and disconnect path.
							  throw new IOException("Unable to store file via FTP.");
			              }

						  log.debug("FTP completed successfully.");
	                      ftp.disconnect();
	                      req.setAttribute("infoMsg", "Item successfully transferred via FTP.");
	                  
	          	    } catch (Exception e) {
					req.setAttribute("errMsg", "The FTP server refused the upload.  Please contact the Eldanex administrator.");
					log.error("The FTP server refused the upload.  Please contact the Eldanex administrator.:"+Common.ThrowableToString(e));

	            	ftp.disconnect();
	          	    }
	            }

                
	        } catch (IOException e) {
                  // Reached on connection-level IOExceptions. Disconnect errors are ignored so
                  // that the original failure is the one reported.
                  if (ftp.isConnected()) {
                      try {
                          ftp.disconnect();
                      } catch (IOException f) {
                          // do nothing
                      }
                  }
                  req.setAttribute("errMsg", "Eldanex is unable to connect to the FTP server.  Please contact the Eldanex administrator.");
                  log.error("Eldanex is unable to connect to the FTP server.  Please contact the Eldanex administrator.:"+Common.ThrowableToString(e));
            }
      	}
        else
        {
	        req.setAttribute("errMsg", "You must specify an FTP server.");
        }
    }

    private FileInputStream getFileInputStream(String filePath,
        Session session, HttpServletResponse res)
        throws TeamsException {
        FileInputStream fileIS = null;
        try {
            // The path goes through verifyFilePathForDataTraversal before opening; any failure
            // there or in opening becomes a TeamsException with a generic message.
            fileIS = new FileInputStream(FilenameConflictUtils.verifyFilePathForDataTraversal(filePath));
        } catch (Exception e) {
            log.error("Unable to retrieve file "+Common.ThrowableToString(e));
            throw new TeamsException(
                "Eldanex is unable to email the selected item.  Please verify that the item is valid and has files or contact the Eldanex administrator.");
        }
        return fileIS;
    }

    private void forwardResult(TeamsServlet servlet, HttpServletRequest req,
        HttpServletResponse res)
        throws ServletException, IOException {

        RequestDispatcher disp =
            servlet.getServletContext().getRequestDispatcher(new StringBuilder().append(Common.getInstance().getJspPath()).append(Common.EXPT_DOWNLOAD_JSP).append("/").append("exportDownload.jsp").toString());
        // The content type is set before the include, because an included page cannot set response
        // headers itself.
        res.setContentType("text/html");
        disp.include(req, res);
    }
}
