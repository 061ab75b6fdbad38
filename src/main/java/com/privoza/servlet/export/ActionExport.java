/*
 * Handles three export actions chosen by the "action" request parameter: showing the export detail
 * form for a stored export list, showing the same form for one item, and running an export. Each
 * form is a DetailEL built from a BuildList and the servlet's shared transformer, delivery and
 * compression tables. Its options come from request values or from the user's "advanced_export"
 * personalization, and the bean is sent to detailExportList.jsp. An export run checks e-mail
 * addresses when needed, runs the export through AsynCaller with the nested ExecExport, and then
 * shows a download page, refreshes to the history page, or shows the detail form again. Failed
 * checks and failed exports call exportDetails again with an "errMsg" request attribute.
 */
package com.privoza.servlet.export;

import com.eldanex.common.ResourceUtils;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.AsynCaller;
import com.privoza.servlet.common.Asynchronizable;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.SimpleFileArray;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.export.download.ExportToggleEmailConfig;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.view.Basket;
import com.privoza.servlet.view.ViewServlet;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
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
import ttsg_teams.prodmgmt.builder.BuildList;
import ttsg_teams.prodmgmt.builder.BuildListDetailResult;
import ttsg_teams.prodmgmt.builder.BuildListElement;

//------------------------------------------------------------------------------
/**
 Action handler processing export actions.
 @see  ExportServlet
 */
class ActionExport implements TeamsAction
{
   //---------------------------------------------------------------------------
   // Local constants.
   //---------------------------------------------------------------------------

   private static final Log log = LogFactory.getLog(ActionExport.class);

   //---------------------------------------------------------------------------
   // Public methods - TeamsAction methods.
   //---------------------------------------------------------------------------

   /**
    Implementation.
    */
   public void execute(TeamsServlet servlet, HttpServletRequest request,
                       HttpServletResponse response, Session session)
      throws IOException, ServletException
   {
      // Action codes arrive as decimal strings and are compared with the ExportServlet constants
      // turned into strings; a code that matches none of the three writes nothing to the response.
      String action = request.getParameter("action");
      if (action.equals(String.valueOf(ExportServlet.ACT_EXPT_EXPORT_DETAIL))) {
         exportDetails(servlet, request, response, session);
      }
      else if (action.equals(String.valueOf(ExportServlet.ACT_EXPT_EXPORT_EXEC))) {
         exportExecute(servlet, request, response, session);
      }
      else if (action.equals(String.valueOf(ExportServlet.ACT_EXPT_THIS))) {
         exportThis(servlet, request, response, session);
      }
   }

   //---------------------------------------------------------------------------
   // Private methods.
   //---------------------------------------------------------------------------


   /**
    Handle the details request.
    @param  request
                HttpServletRequest
    @param  response
                HttpServletResponse
    @param  session
                TEAMS session information.
    @throws  ServletException
    @throws  IOException
    */
   private void exportDetails(TeamsServlet servlet,
                              HttpServletRequest request,
                              HttpServletResponse response,
                              Session session)
      throws IOException, ServletException
   {
      // Every parameter passes through the shared XssCleaner before use, and the cleaned values,
      // not the raw ones, are also pasted into the error-forward URLs further down.
      String bl = request.getParameter("blId");
      String direct = request.getParameter("direct");
      String mAction = request.getParameter("mAction");
      String isPublic = request.getParameter("isPublic");
      String exportMenu = request.getParameter("exportMenu");
      
      XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
      bl = cleaner.clean(bl);
      direct = cleaner.clean(direct);
      mAction = cleaner.clean(mAction);
      isPublic = cleaner.clean(isPublic);
      exportMenu = cleaner.clean(exportMenu);
      
      try {
         // A blId that does not parse as an int throws NumberFormatException here, which the catch
         // at the end turns into a forward back with "Please select an Export List."
         int blID = new Integer(bl);
         ExportHelper help = new ExportHelper();
         BuildList b = null;
         
         // With "direct" present the list is read by ID for the current user; otherwise
         // ExportHelper.updateItems builds it from the submitted form, and blID only serves as the
         // parse check above.
         if(direct != null) {
            BuildListDetailResult l = help.retrieveBuildListDetail(blID, session.getTSecCtx().getUserId(), "N",session);
            b = l.getBuildList();
         }
         else {
            b = help.updateItems(request);
         }
         // Check if the selected export list is not empty
         if(b.getBlElements() != null) {
            // The bean shares the servlet-wide transformer, delivery and compression tables, so
            // this path and exportThis show the same option sets.
            DetailEL exportDetailData = new DetailEL(b,
               ((ExportServlet)servlet).transformerHash,
               ((ExportServlet)servlet).deliveryVec,
               ((ExportServlet)servlet).compressionVec,
               ((ExportServlet)servlet).transformers);
            // The recipient parameter has no fixed name: it is the ID of the delivery attribute
            // labelled "To:" in the servlet's delivery table, and exportExecute uses the same
            // lookup to read it.
            String toID = help.findAttrID(((ExportServlet)servlet).deliveryVec, "To:");
            String email = ExportToggleEmailConfig.getEmailAddress(session);
            String to = request.getParameter(toID);
            String linktype = request.getParameter("links");
            String levels = request.getParameter("level");
            String compression = request.getParameter("CMODE");
            String delivery = request.getParameter("DMODE");

            to = cleaner.clean(to);
            linktype = cleaner.clean(linktype);
            levels = cleaner.clean(levels);
            compression = cleaner.clean(compression);
            delivery = cleaner.clean(delivery);
            
               try {
                  // Each of the four options falls back to the user's personalization only when
                  // the request left it out, so a form shown again after an error keeps what the
                  // user entered.
                  PersonalGetter pgExport = session.getPersonalGetter("advanced_export");
                  if(linktype == null)
                     linktype = pgExport.getSubResource("linksTraversal", "alinkType");
                  if(levels == null)
                     levels = pgExport.getSubResource("linksTraversal", "level");
                  if(compression == null)
                     compression = pgExport.getSubResource("generalExport", "compressionM");
                  if(delivery == null)
                     delivery = pgExport.getSubResource("generalExport", "deliveryM");
               }
               catch (TeamsException e) {
                  log.error("Personalization Exception Caught::"+e.getMessage());
                  throw new RecoverableException("OpenEditWindowAction:: PersonalGetter error occured: " + e.getMessage());
               }

            if(exportMenu != null)
                  exportDetailData.setDisplayDetail(false);
            // levels must hold a decimal integer by now; otherwise new Integer throws
            // NumberFormatException, and the outer catch forwards with the "select an Export List"
            // message.
            exportDetailData.setLevels(new Integer(levels));
            exportDetailData.setShowCompression(true);
            exportDetailData.setShowDelivery(true);
            exportDetailData.setTraverseLinks(true);
            exportDetailData.setTo(to);
            exportDetailData.setCompression(compression);
            exportDetailData.setDelivery(delivery);
            exportDetailData.setLinkType(linktype);
            exportDetailData.setEmail(email);

            exportDetailData.setLinkTypes(ExportServlet.getAllLinkTypes(session));
            request.setAttribute("exportDetailData", exportDetailData);
            request.setAttribute("blId", exportDetailData);
            // The optional flags become request attributes only when present, so the JSP sees null
            // for the ones the request left out.
            if(direct != null)
               request.setAttribute("direct", direct);
            request.setAttribute("mAction", mAction);
            if(isPublic != null)
               request.setAttribute("isPublic", isPublic);
            if(exportMenu != null)
               request.setAttribute("exportMenu", exportMenu);

            RequestDispatcher dispatcher = ((ExportServlet)servlet).getServletConfig().getServletContext().getRequestDispatcher(Common.getInstance().getJspPath() + Common.EXPT_JSP + "/detailExportList.jsp");
            // exportExecute sets USEINCLUDE to "Y" before it calls this method again after a
            // failed export; then the JSP is included, and any other value or no value forwards.
            String useInclude = (String)request.getAttribute("USEINCLUDE");
            if("Y".equals(useInclude)) {
               dispatcher.include(request, response);
            }
            else {
               dispatcher.forward(request, response);
            }
         }
         else {
            log.error ("Error occured = This is an empty Export List.  There's nothing to export.");
            // For an empty list the request goes back through the export servlet with the error in
            // the query string; the view-execute code keeps blId in the URL, and any other mAction
            // passes isPublic instead.
            if(mAction.equals(String.valueOf(ExportServlet.ACT_EXPT_VIEW_EXEC))) {
               RequestDispatcher dispatcher = servlet.getServletContext().getRequestDispatcher("/" + Common.getInstance().getExportServletName() + "?action=" + mAction  + "&blId=" +  bl + "&errMsg=" +"This is an empty Export List.  There's nothing to export.");
               dispatcher.forward(request, response);
            } else {
                log.error ("Error occured = This is an empty Export List.  There's nothing to export.");
                  RequestDispatcher dispatcher = servlet.getServletContext().getRequestDispatcher("/" + Common.getInstance().getExportServletName() + "?action=" + mAction + "&isPublic=" + isPublic + "&errMsg=" +"This is an empty Export List.  There's nothing to export.");
                  dispatcher.forward(request, response);
            }
         }
      }
      catch(NumberFormatException exp) {
         // Reached when either blId or levels fails to parse.
         log.error("NumberFormatException Exception Caught::"+exp.getMessage());
            RequestDispatcher dispatcher = servlet.getServletContext().getRequestDispatcher("/" + Common.getInstance().getExportServletName() + "?action=" + mAction + "&isPublic=" + isPublic + "&errMsg=" + "Please select an Export List.");
            dispatcher.forward(request, response);
      }
   }

   /**
    Handle the detail request.
    @param  request
                HttpServletRequest
    @param  response
                HttpServletResponse
    @param  session
                TEAMS session information.
    @throws  ServletException
    @throws  IOException
    */
   private void exportThis(TeamsServlet servlet,
                           HttpServletRequest request,
                           HttpServletResponse response,
                           Session session)
      throws IOException, ServletException
   {
      // Unlike exportDetails, nothing is read from storage: the form is built around one item
      // named by the request parameters.
      String name = request.getParameter("name");
      String id = request.getParameter("id");
      String type = request.getParameter("type");
      String subtype = request.getParameter("subtype");
      String exportMenu = request.getParameter("exportMenu");
      
      XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
      name = cleaner.clean(name);
      id = cleaner.clean(id);
      type = cleaner.clean(type);
      subtype = cleaner.clean(subtype);
      exportMenu = cleaner.clean(exportMenu);

      // Lazy-load our transformation stuff.
      if (((ExportServlet)servlet).transformerHash == null)
      {
         ((ExportServlet)servlet).getAllTransformers(servlet, request, response, session);
      }
      
      // The BuildList is built in memory with ID 0 around this single item's elements and the
      // current user's ID.
      BLElement item = new BLElement(name, type, id, subtype);
      BuildList b =  new BuildList(0, "", ExportHelper.getTime(), ExportHelper.getTime(),
                                   session.getTSecCtx().getUserId(), "N", "NORMAL",
                                   "", "", item.getBlElts(), null);
      DetailEL exportDetailData = new DetailEL(b,
                                     ((ExportServlet)servlet).transformerHash,
                                     ((ExportServlet)servlet).deliveryVec,
                                     ((ExportServlet)servlet).compressionVec,
                                     ((ExportServlet)servlet).transformers);
      // The "nada" start value never reaches the bean: the try block either replaces it or ends
      // the method by throwing.
      String email = null, linktype = "nada", levels = null, compression = null, delivery = null;

      // No request values come before the defaults here, so all four options come straight from
      // personalization, as does the sender address.
      try {
         PersonalGetter pgExport = session.getPersonalGetter("advanced_export");
         email = ExportToggleEmailConfig.getEmailAddress(session);
         linktype = pgExport.getSubResource("linksTraversal", "alinkType");
         levels = pgExport.getSubResource("linksTraversal", "level");
         compression = pgExport.getSubResource("generalExport", "compressionM");
         delivery = pgExport.getSubResource("generalExport", "deliveryM");
      }
      catch (TeamsException e) {
         log.error("Exception Caught::"+e.getMessage());
         throw new RecoverableException("OpenEditWindowAction:: PersonalGetter error occured: " + e.getMessage());
      }

      if(exportMenu != null)
         exportDetailData.setDisplayDetail(false);
      exportDetailData.setShowCompression(true);
      exportDetailData.setShowDelivery(true);
      exportDetailData.setTraverseLinks(true);
      exportDetailData.setLinkTypes(ExportServlet.getAllLinkTypes(session));
      // Levels is set only for a non-empty value, so an empty personalization entry keeps the
      // bean's default; a non-numeric one still throws NumberFormatException to the caller.
      if(levels != null && levels.length() > 0)
         exportDetailData.setLevels(new Integer(levels));
      exportDetailData.setCompression(compression);
      exportDetailData.setDelivery(delivery);
      exportDetailData.setLinkType(linktype);
      exportDetailData.setEmail(email);

      request.setAttribute("exportDetailData", exportDetailData);
      RequestDispatcher dispatcher = ((ExportServlet)servlet).getServletConfig().getServletContext().getRequestDispatcher(Common.getInstance().getJspPath() + Common.EXPT_JSP + "/detailExportList.jsp");
      // This path always forwards; only exportDetails may include.
      dispatcher.forward(request, response);
   }

   /**
    Handle the details Execute request.

    @param  request
                HttpServletRequest
    @param  response
                HttpServletResponse
    @param  session
                TEAMS session information.
    @throws  ServletException
    @throws  IOException
    */
   private void exportExecute(TeamsServlet servlet,
                              HttpServletRequest request,
                              HttpServletResponse response,
                              Session session)
      throws IOException, ServletException
   {
      log.trace(">>>ExportExecute");

      ExportHelper help = new ExportHelper();
      String toID, email, toS, fromS;
      // DMODE is the chosen delivery mode, and only the e-mail mode checks addresses before
      // exporting; other modes go straight to building the list.
      String delivery = request.getParameter("DMODE");
       if(delivery.equals("28")) // == e-mail
       {
	       
	       // The sender is the user's configured address, not a form field; without one the form
	       // is shown again with an error and nothing is exported.
	       email = ExportToggleEmailConfig.getEmailAddress(session);
               
               if(email == null || email.length() < 1)
               {
                  request.setAttribute("errMsg", "You do not have an email address configured. Please contact the Eldanex administrator.");
                  exportDetails(servlet, request, response, session);
                  return;
               }

               fromS = email;
               
               try
               {
                  // Building an InternetAddress only checks the syntax; the object is thrown away.
                  new InternetAddress(fromS);
               }
               catch(AddressException addrex)
               {
                  log.error("Invalid FROM address: " + fromS);
                  request.setAttribute("errMsg", "FROM: field must contain a valid email address.");
                  exportDetails(servlet, request, response, session);
                  return;
               }

               toID = help.findAttrID(((ExportServlet)servlet).deliveryVec, "To:");
               toS = request.getParameter(toID);

               String addr;
               int prevSemicolonIndex = -1;
               int semicolonIndex = toS.indexOf(';');
               while (true)
               {
                  if (semicolonIndex == -1)
                  {
                     addr = toS.substring(prevSemicolonIndex+1);
                  }
                  else
                  {
                     addr = toS.substring(prevSemicolonIndex+1, semicolonIndex);
                  }
               
                  log.debug("Validating 'TO' email address: " + addr);
               	  
                  try
                  {
                     new InternetAddress(addr);
                  }
                  catch(AddressException ex)
                  {
                     log.error("Invalid TO address: " + addr + ": " + ex);
                     request.setAttribute("errMsg", "TO: field must contain a valid email address.");
                     exportDetails(servlet, request, response, session);
                     return;
                  }
                  
                  if (semicolonIndex == -1)
                  {
                     // No more semicolons - break out.
                     break;
                  }
                  
                  prevSemicolonIndex = semicolonIndex;
                  semicolonIndex = toS.indexOf(';', semicolonIndex + 1);
               }
           }

      log.debug("Build export list.");
      // The elements are built before the export and used afterwards only to tell the basket which
      // items to clear.
      BuildListElement[] elts = help.assembleBuildListElement(request);

      log.debug("Call export.");
      // AsynCaller runs ExecExport.doTask with this request's servlet, request, response and
      // session, and its Object result is cast to the export reply.
      AsynCaller asyn = new AsynCaller(new ExecExport(help));
      ExportExportListReply exportResult = (ExportExportListReply)asyn.doTask(servlet, request, response, session);

      log.debug("Handle export result.");
      StatMsg msg = exportResult.getStatMsg();
      String namedAreaDir = exportResult.getNamedAreaDirectory();
      String[] fileArray = exportResult.getFileLocations();
      String[] mimeArray = exportResult.getMimeTypes();
      String[] fileNameArray = null;

      // There are three outcomes. If files were produced, the download page is shown even when the
      // status is nonzero, with errMsg set. With no files and status 0, the page refreshes to the
      // history page. With no files and an error, the detail form is shown again.
      if(fileArray != null && fileArray.length > 0) {
         // On success the session basket drops the exported items only when the user's auto-clear
         // setting allows it, and infoMsg is set only when at least one item was removed.
         if (msg.getStatNum() == 0) {
            Basket bskt = (Basket)request.getSession().getAttribute(Common.TEAMS_BASKET);
            if(Basket.wantAutoClear(session)) {
               int count = bskt.clear(help.createClearItems(elts));
               if (count > 0) {
                  request.setAttribute("infoMsg", "Items have been removed from Basket successfully.");
               }
            }
         } else {
            // Nonzero statuses are turned into text through the coded message bundle, and one
            // specific status number is swapped for a message from the web resource bundle.
            String errorMsg = TeamsI18n.getText(msg.getStatNum(), "ttsg_teams.common.teamsi18n.TeamsCodedMessageBundle");
            if(msg.getStatNum() == 458861) {
               errorMsg = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources", "message.warn.security.selective.export");
            }
            log.error(errorMsg);
            request.setAttribute("errMsg", errorMsg);
         }

         // Calculate export result file details.
         fileNameArray = new String[fileArray.length];
         // The short name is taken from each relative path before that entry is replaced in place
         // by its absolute path under the named area directory; e.g. relative "out/list.xml" under
         // "/area" gives "list.xml" and "/area/out/list.xml".
         for (int i = 0; i < fileArray.length; i++) {
            fileNameArray[i] = FilenameUtils.getName(fileArray[i]);

            String relativeName = fileArray[i];
            File fullyQualifiedFile = new File(namedAreaDir, relativeName);
            fileArray[i] = fullyQualifiedFile.getAbsolutePath();

            if (log.isDebugEnabled())
            {
               log.debug("Export list - short name [" + fileNameArray[i]
                                        + "], fully qualified name ["
                                        + fileArray[i]
                                        + "], relative name [" + relativeName + "].");
            }
         }
         request.setAttribute("FileNameArr", fileNameArray);
         request.setAttribute("FileArr", fileArray);
         request.setAttribute("MimeTypeArr", mimeArray);

         // The absolute paths are also stored in the HTTP session under "viewFileArray" as a
         // SimpleFileArray whose second argument is null.
         Common.addFileArray(request.getSession(),
                             "viewFileArray",
                             new SimpleFileArray(fileArray, null));

         // Show HTML download page.
         RequestDispatcher dispatcher = ((ExportServlet)servlet).getServletConfig().getServletContext().getRequestDispatcher(Common.getInstance().getJspPath() + Common.EXPT_JSP + "/downloadExportList.jsp");
         // Included rather than forwarded.
         dispatcher.include(request, response);
      } else {
         if (msg.getStatNum() == 0) {
            String redirectURL = Common.getInstance().getViewServletName() + "?action=" + ViewServlet.ACT_VIEW_HISTORY_PAGE;
            PrintWriter out = response.getWriter();
            // A zero-delay meta refresh written into the body sends the browser to the view
            // servlet's history page, instead of an HTTP redirect.
            out.println("<META HTTP-EQUIV=\"Refresh\" CONTENT=\"0;URL=" + redirectURL + "\">");
         } else {
            String errorMsg = TeamsI18n.getText(msg.getStatNum(), "ttsg_teams.common.teamsi18n.TeamsCodedMessageBundle");
            if(msg.getStatNum() == 458861) {
               errorMsg = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources", "message.warn.security.selective.export");
            }
            log.error(errorMsg);
            request.setAttribute("errMsg", errorMsg);
            // USEINCLUDE makes exportDetails include its JSP rather than forward; it rebuilds the
            // form from the same request's parameters.
            request.setAttribute("USEINCLUDE", "Y");
            exportDetails(servlet, request, response, session);
         }
      }
   }

   //---------------------------------------------------------------------------
   // Private classes.
   //---------------------------------------------------------------------------

   //------------------------------------------------------------------------------
   /**
    Private class implementing the Asynchronizable interface.  Responsible for
    calling the long-running export process.
    */
   class ExecExport implements Asynchronizable
   {
      /**
       * Holds the same ExportHelper that exportExecute used to assemble the elements.
       */
      ExportHelper m_help;

      public ExecExport(ExportHelper help) {
         m_help = help;
      }

      public Object doTask(TeamsServlet servlet,
                           HttpServletRequest request,
                           HttpServletResponse response,
                           Session session)
         throws Exception
      {
         // Passes the servlet's delivery, compression, XML and transformer tables to exportBL and
         // returns its reply unchanged for AsynCaller to hand back.
         ExportExportListReply exportResult = m_help.exportBL(request, session, ((ExportServlet)servlet).deliveryVec,
                                                              ((ExportServlet)servlet).compressionVec,
                                                              ((ExportServlet)servlet).xmlVec,
                                                              ((ExportServlet)servlet).transformerHash);
         return exportResult;
      }
   }
}
