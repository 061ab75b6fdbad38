/*
 * Turns a file parameter into an absolute path under the Teams home's data/product directory and
 * rejects any path whose canonical form falls outside it. When no mime type is given, it takes one
 * from the file extension. It streams nothing itself: it returns a "success" forward carrying the
 * URL-encoded path, stream_id_type=file, the encoded mime type, cache=none and any disposition as
 * given. These are the parameters StreamAssetContentAction reads and URL-decodes.
 */
package com.eldanex.web.common.action;

import com.eldanex.common.SystemProperty;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.FileExtensionToMime;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Streams a file on the application server's disk under $(TEAMS_HOME)/data/product.
 * A relative file name is resolved against that directory, and when no mime type
 * is supplied it is derived from the file extension.<br/>
 * <br/>
 * This action forwards to the {@link StreamAssetContentAction}.
 * 
 * @see StreamAssetContentAction
 */
public class StreamExportAction extends BaseAbstractAction
{
	private final static Log log = LogFactory.getLog(StreamExportAction.class);
	private static final String PARAM__STREAM_ID 	= "stream_id";
	private static final String PARAM__MIME_TYPE 	= "mimetype";
	private static final String PARAM__ID_TYPE 		= "stream_id_type";
	private static final String PARAM__CACHE 		= "cache";
	private static final String PARAM__FILE 		= "file";
	private static final String PARAM__DISPOSITION 	= "disposition";
	private static final String ID_TYPE__FILE 		= "file";
	private static final String CACHE_VALUE__NONE = "none";
    private static final String UTF_8 = "UTF-8";
	/**
	 * Appended to SystemProperty.getTeamsHome() to form the one directory that files may be served
	 * from.
	 */
	private static final String DATA_PRODUCT_SUB_DIRECTORY = "/data/product";
	private static final String FORWARD_SLASH = "/";

	/**
	 * Returns a forward instead of writing the response, so the stream is produced by whatever the
	 * "success" forward leads to. Every bad-parameter case leaves through a thrown
	 * BaseTeamsException instead.
	 */
	public ActionForward execute(SecuritySession securitySession,
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws Exception
    {
		log.debug(">>>Execute");
		String file = request.getParameter(PARAM__FILE);
		String mimetype = request.getParameter(PARAM__MIME_TYPE);
		String disposition 	= request.getParameter(PARAM__DISPOSITION);
		
		if(log.isDebugEnabled())
		{
			log.debug("Url params - file [" + file + "], mime type [" + mimetype + "].");
		}

		// A missing file parameter ends the request here, because throwBadParameterException
		// always throws; the code below relies on file being non-null.
		if(file == null)
		{
			StringBuilder builder = new StringBuilder("Url parameter [").append(PARAM__FILE).append("] is required.");
			throwBadParameterException(PARAM__FILE, builder.toString());
		}

		if(file != null)
		{
			// Decoding comes before the root comparison, so an encoded value such as
			// %2Freports%2Fa.pdf is compared as /reports/a.pdf.
			file = URLDecoder.decode(file,UTF_8);
		}
		if(mimetype != null)
		{
			mimetype = URLDecoder.decode(mimetype,UTF_8);
		}

		String rootDirectory = SystemProperty.getTeamsHome() + DATA_PRODUCT_SUB_DIRECTORY;
		String fullyQualifiedFile = null;
		
		// Example with Teams home /opt/t, which gives the root /opt/t/data/product. Both
		// reports/a.pdf and /reports/a.pdf become /opt/t/data/product/reports/a.pdf, while a value
		// already starting with the root is kept as it is.
		if(file.startsWith(rootDirectory))
		{
			fullyQualifiedFile = file;
		}
		else
		{
			StringBuilder builder = new StringBuilder();
			if(file.startsWith(FORWARD_SLASH))
			{
				builder.append(rootDirectory).append(file);
			}
			else
			{
				builder.append(rootDirectory).append(FORWARD_SLASH).append(file);
			}
			fullyQualifiedFile = builder.toString();
		}

		// Canonical paths resolve .. segments, so reports/../../x is judged by where it really
		// points. Requiring the root plus a separator rejects the root itself and sibling names
		// such as /opt/t/data/product2. getCanonicalPath may throw IOException, which propagates
		// out of execute.
		String canonicalRoot = new File(rootDirectory).getCanonicalPath();
		String canonicalFile = new File(fullyQualifiedFile).getCanonicalPath();
		if(!canonicalFile.startsWith(canonicalRoot + File.separator))
		{
			StringBuilder builder = new StringBuilder("Url parameter [").append(PARAM__FILE).append("] must refer to a file under [").append(rootDirectory).append("].");
			throwBadParameterException(PARAM__FILE, builder.toString());
		}

		// Only an absent parameter triggers the extension lookup; an empty mimetype string is
		// passed on unchanged.
		if(mimetype == null)
		{
			//NOTE: this code just looks at the file extension to get the mime type.
			mimetype = getMimetype(file,securitySession);
		}
		
		if(log.isDebugEnabled())
		{
			StringBuilder builder = new StringBuilder("Found filename [").append(fullyQualifiedFile).append("] and Mime Type [").append(mimetype).append("].");
			log.debug(builder.toString());
		}
		
		//NOTE: pass parameters to actual StreamAssetContentAction now.
		String pathEncoded 			= URLEncoder.encode(fullyQualifiedFile,UTF_8);
		String mimetypeEncoded 		= URLEncoder.encode(mimetype,UTF_8);
		
		
		StringBuilder builder = new StringBuilder("Forwarding to StreamAssetContent. Stream Id [ ").append(pathEncoded).append("], ");
		builder.append("Id Type [").append(ID_TYPE__FILE).append("], Mime Type [").append(mimetypeEncoded).append("], Cache [").append(CACHE_VALUE__NONE).append("].");
		
		log.debug(builder.toString());
		
		// Wraps the mapping's "success" forward. cache=none is always sent, which makes
		// StreamAssetContentAction turn its cache flag off.
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		forward.addParameter(PARAM__STREAM_ID, pathEncoded);
		forward.addParameter(PARAM__ID_TYPE, ID_TYPE__FILE);
		forward.addParameter(PARAM__MIME_TYPE, mimetypeEncoded);
		forward.addParameter(PARAM__CACHE, CACHE_VALUE__NONE);
		
		//NOTE: if the disposition is set, this is just forwards it to the StreamAssetContentAction Class.
		if (disposition != null) {
			// Passed through unchecked; StreamAssetContentAction's own validation accepts only
			// "attachment" and throws on any other value.
			forward.addParameter(PARAM__DISPOSITION, disposition);
		}
		
		if(log.isDebugEnabled())
		{
			log.debug("Forwarding using ActionForward [" + forward.toString() + "].");
		}

		log.debug("<<<Execute");
		return forward;
	}

    /**
     * Takes the text after the last dot, so a.tar.gz gives gz, and a name with no dot gives an
     * empty extension. The mapping to a mime type is done by FileExtensionToMime.
     */
    private String getMimetype(String filename, SecuritySession securitySession)
    throws BaseTeamsException
    {
        String ext = "";
        if (filename != null) 
        {
            int n = filename.lastIndexOf('.');
            if (n != -1)
                ext = filename.substring(n + 1);
        }
        String mtype = FileExtensionToMime.getMimeType(ext, securitySession);
        return mtype; 
    }
	
	/**
	 * Always throws. It stores the parameter name under ParameterName in a data map, uses the
	 * shared bad-parameter message key, and passes debug as the detail text.
	 */
	private void throwBadParameterException(String parameterName, String debug)
	throws BaseTeamsException
	{
		Map data = new HashMap();
		data.put("ParameterName", parameterName);
		
		BaseTeamsException bte = new BaseTeamsException("message.error.file.streaming.bad.parameter",
				debug,
				data);
		throw bte;
	}
	
}
