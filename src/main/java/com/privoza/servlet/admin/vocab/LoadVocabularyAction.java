package com.privoza.servlet.admin.vocab;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.vocabulary.services.VocabularyServices;
import com.eldanex.web.filters.security.NonceInputTag;
import com.eldanex.web.filters.security.NonceManager;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LoadVocabularyAction extends DispatcherAction {

    /** Logger object for the class. */
    private static final Log log = LogFactory
            .getLog(LoadVocabularyAction.class);
	public static final String IMPORT = "import";
	public static final String TITLE_THESAURUS = "Thesaurus Loader" ;
	public static final String VOCABACTION = "vocabAction";
	public static final String TERM_NAME = "termName";
	/**
	* The maximum size of file that you can import for thesaurus
	* 5000 KB
	*/
	private static final int MAX_IMPORT_THESAURUS_FILE_SIZE  = ( 5000 * 1024);

	
   /**
    * this method initializes the WebAdminSession object
    * and will determine what action should be taken
    * @param request  HttpServletRequest
    * @param response HttpServletResponse
    * @param action   string which indicates the action that should be taken
    * @throws ServletException Thrown when there is an error in the servlet
    * @throws IOException Thrown when there is an error IO same as the servlet
    */
    @Override
    protected void executeAction(HttpServletRequest request,
                                 HttpServletResponse response,
                                 String action)
        throws ServletException, IOException {
                log.trace("excuteAction>>");
		 WebAdminSession webAdmSession = getWebAdminSession(request);
		 if (webAdmSession == null) {
			setErrorMessage(request, "web admin session not found");
			forwardAction("Logout", request, response);
			return;
		}
		// Only the parameter value "imprt" (in any letter case) selects an import, and "exprt"
		// selects an export; any other value, or no parameter, falls through to showing the loader
		// page.
		if ("imprt".equalsIgnoreCase(request.getParameter(VOCABACTION))) {
			try {
				SecuritySession secSession = new SecuritySession(webAdmSession.getSecurityCtx());	
				// The map always holds exactly one entry: the last nonce form field and the last
				// file part, either of which may be null when absent from the upload.
				Map<String ,FileItem> nonceToFileMap =  retrieveFileItem(request);
				String nonceValue = null;
				FileItem file = null;
				// With a single entry this loop just unpacks the one key and value; a map with a
				// null key still yields that key here.
				for ( String nonce : nonceToFileMap.keySet() ) {
					nonceValue = nonce;
					file = nonceToFileMap.get(nonce);
				}
				// A request with no file part leaves file null, and the NullPointerException
				// thrown here is reported by the catch below.
				InputStream  inStream = file.getInputStream();
				//CSRF Attack Check
				boolean csrfAttack = NonceManager
				.getInstance().isCSRFAttack(request, response, nonceValue);
				// When the nonce check fails the stream is never read or closed, and the loader
				// page is still shown.
				if ( csrfAttack ) {
					request.setAttribute("errMsgs", "System detected it as forgery request, hence blocking it for security reasons...");
				} else {
					String inputString = convertStreamToString(inStream);
					Integer returnStatus = VocabularyServices.getInstance().loadVocabularies(inputString, secSession);
					// Auto-unboxing throws NullPointerException if the service returns null; only
					// status 0 sets a success message, and any other status adds no message.
					if ( returnStatus == 0 ) {
						setInfoMessage(request, "Thesaurus successfully Imported");
					}
				}
				//CSRF Attack Check Ends
			} catch (FileUploadException fileuploadex) {
				setErrorMessage(request, fileuploadex.getMessage());
			} catch (NullPointerException npe) {
				log.error("the file could not be converted to InputStream");
				setErrorMessage(request, npe.getMessage());
			} catch (BaseTeamsException bte) {
				setErrorMessage(request, bte.getDebugMessage());
			}
			// All import outcomes, including caught errors, end on the same loader page.
			this.forwardToJsp("vocabLoadJSP", request, response);

		} else if ("exprt".equalsIgnoreCase(request.getParameter(VOCABACTION))) {
			SecuritySession secSession = new SecuritySession(webAdmSession.getSecurityCtx());	
			String thesName =  request.getParameter(TERM_NAME);
			// The encoded name is used as the download file name; a missing termName parameter
			// makes encode throw before any header is set.
			String fileName = URLEncoder.encode(thesName , "UTF-8");
			response.setHeader("Content-disposition", "attachment; filename=" +fileName+ ".txt");
			response.setContentType("text/plain; charset=UTF-8");		
			OutputStream outStream = response.getOutputStream();
			// Trimming happens after the file name is built, so surrounding spaces still appear in
			// the file name but not in the looked-up thesaurus name.
			thesName = thesName.trim();
			Integer staus;
			try {
				staus = VocabularyServices.getInstance().exportVocabularies(thesName,outStream, secSession) ;
				// The success message is set before the status is checked, so a failed export also
				// carries it.
				setInfoMessage(request, "Exported the file successfully");
				if  ( staus != 0 ) {
					throw new BaseTeamsException("", "Export Failed");
				}
				response.setStatus(HttpServletResponse.SC_OK);
			} catch (BaseTeamsException bte ) {
				// After a failed export only a log entry is written, because the body has already
				// gone to the response stream.
				log.error(bte.getMessage());
			}
		} else {
			request.setAttribute("template_title", LoadVocabularyAction.TITLE_THESAURUS); 
			this.forwardToJsp("vocabLoadJSP", request, response);
		}
       log.trace("excuteAction<<");
    }
    /**
    * 
    * This method will be used to retrieve the fileitems
    * 
    * @param request
    * @return Map<String,FileItem>
    * @throws FileUploadException
    */
    private Map<String,FileItem> retrieveFileItem(HttpServletRequest request)
			throws FileUploadException {
				
		Map<String, FileItem> nonceToFileMap = new HashMap<String,FileItem>();
		String nonceValue = null;
		FileItem importFile = null;

		// Create a factory for disk-based file items
		DiskFileItemFactory factory = new DiskFileItemFactory();		
		// This sets the size above which an upload part is kept on disk instead of in memory (5000
		// * 1024 = 5,120,000 bytes); it does not cap the upload size.
		factory.setSizeThreshold(MAX_IMPORT_THESAURUS_FILE_SIZE );

		// Create a new file upload handler
		ServletFileUpload upload = new ServletFileUpload(factory);

		// Parse the request
		@SuppressWarnings("unchecked")
		List<FileItem> items = upload.parseRequest(request);
		for (FileItem item : items) {
			// Keep the uploaded file; from the form fields take the nonce
			if (!item.isFormField() ) {
				importFile = item;				
			} else {
				// Matching by suffix accepts any field whose name ends with the nonce field name;
				// if several match, the last one wins.
				if (item.isFormField() && item.getFieldName().endsWith( NonceInputTag.NONCE_DEFAULT_HIDDEN_FIELD_NAME  ) ) {
					nonceValue =item.getString() ;
				}				
			}
		}	
		nonceToFileMap.put(nonceValue, importFile);
		return nonceToFileMap;
	}

    
    /**
    * Reads the stream as UTF-8 text and closes it.
    */    
    public String convertStreamToString(InputStream is)
        throws BaseTeamsException {
    	StringBuilder sb = new StringBuilder();
        String line = null;    	
        try {
            BufferedReader reader = new BufferedReader(
            new InputStreamReader(is, "UTF-8"));
            while ((line = reader.readLine()) != null) {
                // Every line, including the last, is given a "\n", so the result always ends with
                // a newline unless the input is empty; CRLF endings become "\n".
                sb.append(line + "\n");
            }
        } catch (IOException ioe) {
            log.error(ioe.getMessage());
            throw new BaseTeamsException("", ioe.getMessage());
        } finally {
            try {
                // The stream is closed here even when reading fails, so callers must not reuse it.
                is.close();
            } catch (IOException ioe) {
                log.error(ioe.getMessage());
            }
        }
        return sb.toString();
    }	
    
}//end class LoadVocabularyAction
