/*
 * Turns a one-click request for selected sets, PDLs or saved searches into a compressed export,
 * then hands the resulting file location to the history view page. execute maps the "type"
 * parameter to a request parameter name, an ID delimiter and an archive base name. It cuts each
 * selected value down to its ID, wraps the IDs in export items, and builds an ExportList and a
 * PrefInfo from them. The export runs through an AsynCaller wrapped around ExecExport. The reply's
 * file locations and status number decide whether the view page is included with one-click
 * download attributes or with an error message.
 */
package com.privoza.servlet.export.download;

import com.eldanex.common.SystemProperty;
import com.privoza.servlet.common.AsynCaller;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.view.ViewServlet;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.teamsi18n.TeamsI18n;
import ttsg_teams.common.xdr.StatMsg;
import ttsg_teams.export.Transformer;
import ttsg_teams.prodmgmt.assembler.ExportExportListReply;
import ttsg_teams.prodmgmt.assembler.ExportList;
import ttsg_teams.prodmgmt.assembler.ExportListInfo;
import ttsg_teams.prodmgmt.assembler.ItemInfo;
import ttsg_teams.prodmgmt.assembler.PostProcess;
import ttsg_teams.prodmgmt.assembler.PrefInfo;

/**
* Creates one-click downloads of sets, PDLs and saved searches. 
*/
public class SetOneClickAction implements TeamsAction{

   private static final Log log = LogFactory.getLog(SetOneClickAction.class);

   /**
    * Exports the selected items and hands the resulting file to the view page. 
    */     
   @Override
   public void execute(TeamsServlet teamsServlet,	HttpServletRequest request, HttpServletResponse response, Session session)  
      throws IOException, ServletException{

     RequestDispatcher disp = null;
     // every way out includes the view page, after the export has written to the response
     request.setAttribute(com.privoza.servlet.view.ViewServlet.PARAM_URL_INCLUDE, "TRUE");
     try{

       boolean isSearch = false;
			 String type = request.getParameter("type");
       String paramName = null;
       String delimiter = null;
       String zipName = null;

       // Each type fixes three things: the request parameter that holds the selections, the
       // character that ends the ID inside each value, and the archive name passed to
       // createPrefInfo. For example, type "pdl" reads pdlInfo values, splits them at "|" and
       // names the archive "pdl".
       if( "SET".equalsIgnoreCase(type)){
				   paramName = "setInfo";
				   zipName = "set";
				   delimiter = "~";	 	   
       }
       else if( "PDL".equalsIgnoreCase(type) ){
				   paramName = "pdlInfo";
				   zipName = "pdl";
				   delimiter = "|";
       }else if( "SEARCH".equalsIgnoreCase(type) ){
				   paramName = "item";
				   zipName = "search";
				   delimiter = null;
				   isSearch = true;							
       } else {
	 	      // A missing or unknown type reports the error through the view page and leaves
	 	      // paramName null, so the return below ends the method without exporting.
	 	      log.error("No items are selected. Please select one or more items by clicking in the item's checkbox.");
          request.setAttribute( "errMsg", "No items are selected. Please select one or more items by clicking in the item's checkbox." );
          reportError(teamsServlet,request,response);
       }
       if(paramName == null){return;} //break out of control

       //get and process the request parameters
       String[] setInfos = request.getParameterValues(paramName);
       //there must be at least one set selected in order to export
       if(setInfos == null){
          // This exception is caught at the end of execute, where the generic failure text
          // replaces this message before the view page is shown.
          throw new TeamsException("No items are selected. Please select one or more items by clicking in the item's checkbox.");
       }
       //get the item ids
       //check to see if selected items are sets or pdlListItems
       ArrayList sets = new ArrayList(setInfos.length);
       // For a value "42~My Set" the ID is "42", the text before the first delimiter. SET and PDL
       // values must therefore contain their delimiter.
       for(int i = 0; i < setInfos.length; i++) {
           String setInfo = setInfos[i];
           String setID = null;
           if( delimiter != null){
              setID = setInfo.substring(0, setInfo.indexOf(delimiter));
           }else{
              setID = setInfo;
           }
           if( isSearch ){
				       // Name and description are filled with "none" here; no lookup of the real
				       // values is made.
				       sets.add( new SearchItem(setID,"none","none",session));
				   }else{
              if( "SET".equalsIgnoreCase(type) ){//set
                  sets.add( new SetItem(setID,"none","none",session)); 
              }else{//pdl
                  sets.add( new PDLItem(setID,"none","none",session));
              }
           }
       }

       // Items keep the order of the request values, and createExportList numbers them by that
       // position.
       ExportItemCollection eic = new ExportItemCollection(sets);

       ExportList exportList = createExportList(eic,session);
       PrefInfo prefInfo = createPrefInfo(zipName,session);
 		   // doTask returns the ExecExport reply as an Object. A null result is logged as the
 		   // export server being unavailable, and the user gets a generic failure message.
 		   AsynCaller asyn = new AsynCaller( new ExecExport(exportList, prefInfo) );
       ExportExportListReply exportResult = (ExportExportListReply)asyn.doTask(teamsServlet, request,  response, session);
       if( exportResult == null ){
	 		    log.error("Eldanex is unable to prepare the export.  Please check if the Export Server is running.");
          request.setAttribute( "errMsg", "Eldanex is unable to prepare the export.  Please refer to the user logs and contact the Eldanex administrator.");
          reportError(teamsServlet,request,response);
	 		    return;
       }

       //get and check the results
       if( exportResult==null ){
			       log.error("Eldanex is unable to prepare the export.  Please check if the Export Server is running.");
             request.setAttribute( "errMsg", "Eldanex is unable to prepare the export.  Please refer to the user logs and contact the Eldanex administrator.");
             reportError(teamsServlet,request,response);
			       return;
       }//if

 			 // The status number both selects the success branch (0) and is the key for the
 			 // localized error text in the coded message bundle.
 			 StatMsg msg = exportResult.getStatMsg();
 			 String[] fileArray = exportResult.getFileLocations();
 			 // With no file there is nothing to download, so the status number is turned into a
 			 // localized message and the view page is included directly.
 			 if( fileArray==null || fileArray.length==0 ){
             String errorMsg = TeamsI18n.getText( msg.getStatNum(), "ttsg_teams.common.teamsi18n.TeamsCodedMessageBundle" );
       		 log.error( errorMsg );
             request.setAttribute("errMsg",errorMsg);
             disp = teamsServlet.getServletContext().getRequestDispatcher( "/" + Common.getInstance().getViewServletName() +"?action=" + ViewServlet.ACT_VIEW_HISTORY_PAGE);
             disp.include(request,response);
             return;
				}

       /* let's get the file */
       if( msg.getStatNum() == 0 ){

            String path = null;

            // With one file its location is used; with more than one, the entry at index 1 is
            // taken.
            if( fileArray.length == 1 ){
               path  = ExportItemsAction.getRelativePath(fileArray[0]);
            }else if( fileArray.length > 1 ){
               path  = ExportItemsAction.getRelativePath(fileArray[1]);
            }else{
               path = ExportItemsAction.getRelativePath(fileArray[1]);
               log.error("Multiple files returned to export!");
            }

            // Example: path "a/b/c.zip" gives delimIndex 3 and filePath "c.zip". filePath then
            // holds no slash, so the second indexOf returns -1, delimIndex+1 is 0 and the whole
            // name is kept before URL encoding.
            int delimIndex = path.lastIndexOf("/");
            String filePath = path.substring(delimIndex+1,path.length());
            delimIndex = filePath.indexOf("/");
            String fileName = URLEncoder.encode(filePath.substring(delimIndex+1,filePath.length()));

            final String teamsHome = SystemProperty.getTeamsHome();
            // The home directory, the platform separator and the relative path are joined and
            // URL-encoded as one string with the platform default charset, so separators become
            // percent escapes.
            String fullPath = URLEncoder.encode(teamsHome + File.separator + path);

            // These three request attributes are what the included view page receives to offer the
            // one-click download.
            request.setAttribute("oneClickEnabled","TRUE");
            request.setAttribute("oneClickFilename",fileName);
            request.setAttribute("oneClickFilepath",fullPath);

            final String url =  "/" + Common.getInstance().getViewServletName() +"?action=" + ViewServlet.ACT_VIEW_HISTORY_PAGE;
            final RequestDispatcher dispa = teamsServlet.getServletContext().getRequestDispatcher(url);
            dispa.include(request,response);
            return;
       }else{//error condition
          // A nonzero status, even with files present, is reported with the localized text for
          // that status.
          final String errorMsg = TeamsI18n.getText( msg.getStatNum(), "ttsg_teams.common.teamsi18n.TeamsCodedMessageBundle" );
          log.error( errorMsg );
          request.setAttribute("errMsg", errorMsg);
          reportError(teamsServlet,request,response);
          return;
       }

    }catch(TeamsException e){
			 // Any TeamsException from building or running the export ends here. The user sees a
			 // generic message, and the exception text goes only to the log.
			 request.setAttribute("errMsg","Eldanex is unable to prepare the export.  Please refer to the user logs and contact the Eldanex administrator.");
       log.error("Error when processing export: " + Common.ThrowableToString(e));
       reportError(teamsServlet,request,response);
       return;
    }
 }

 private void reportError(TeamsServlet teamsServlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
       // Includes rather than forwards the history view page, so errMsg set as a request attribute
       // reaches that page and output already written stays in the response.
       RequestDispatcher disp = teamsServlet.getServletContext().getRequestDispatcher( "/" + Common.getInstance().getViewServletName() +"?action=" + ViewServlet.ACT_VIEW_HISTORY_PAGE);
       disp.include(request,response);
 }

 private PrefInfo createPrefInfo(String zipName, Session session){

     // Builds export preferences: whatToExport 1, "ORIGINAL", overwrite last version 1, and
     // exactly one post-process step that compresses the output into an archive named by zipName.
     // Example: zipName "set" with no stored preference gives one PostProcess using the ".zip"
     // transformer with args {"@name=set"}.
     PrefInfo prefInfo = new PrefInfo();
     prefInfo.setWhatToExport(1);
     prefInfo.setUoiOrOriginal("ORIGINAL");
     prefInfo.setOverwriteLastVersion(1);

     String[] args = null;
	   Integer transID = null;

    //get the default compression preference for the user
    ExportAssetsHelper helper = new ExportAssetsHelper();
    String fileType = null;
    try{
		   // The archive type is read from the user's "export" personal settings, key
		   // "3compressionFileType" under "1compression". A read failure, a null value or an empty
		   // value all fall back to ".zip".
		   PersonalGetter pgExport = session.getPersonalGetter("export");
       Hashtable compressConf = pgExport.getSubResources("1compression");
       fileType = (String)compressConf.get("3compressionFileType");
    }catch(Exception e){
          log.error("Unable to read preferences for compression.");
          fileType = ".zip";
    }
    if(fileType == null || fileType.length() < 1){
        fileType = ".zip";
    }
    // The file type is mapped to a transformer name and resolved to a Transformer; its numeric ID
    // identifies the compression step in the PostProcess.
    Transformer trans = helper.getCompresionTransformer( ExportAssetsHelper.transformerName( fileType ), session.getSecuritySession() );
    transID = new Integer(trans.getId());
    args = new String[]{"@name=" + zipName.trim()};

  	PostProcess[] postProcess = new PostProcess[1];
  	postProcess[0] = new PostProcess(transID,args);
  	prefInfo.setPostProcesses(postProcess);
  	return prefInfo;
  }

   private ExportList createExportList(ExportItemCollection eic, Session session){

		   //create the export information
       ExportListInfo listInfo = new ExportListInfo();
       // The list is named with the session ID and owned by the session user. Each ItemInfo
       // receives its position in the collection, so three selected sets become items 0, 1 and 2.
       listInfo.setName(String.valueOf(session.getSessionId()));
       listInfo.setUserId( session.getUserId() );
       listInfo.setDescription("one-click download");

       ItemInfo[] itemInfo = new ItemInfo[ eic.size()];
		   for( int i=0; i < itemInfo.length ; i++){
             itemInfo[i] = (eic.getExportItem(i)).toItemInfo(i);
       }
       ExportList exportList = new ExportList( listInfo, itemInfo, null );
       return exportList;
  }

}
