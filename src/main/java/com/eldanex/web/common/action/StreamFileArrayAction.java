/*
 * Resolves a file path from a FileArray kept in the HTTP session. The tableSection parameter picks
 * the array out of the session's filePathsTable hashtable, index picks the entry, and the entry's
 * path is joined to a base directory. The mime type comes from the entry or, failing that, from
 * the joined path's extension. Like StreamExportAction it streams nothing itself: it returns a
 * "success" forward with the URL-encoded path, stream_id_type=file, the encoded mime type and
 * cache=none. The session table must have been filled earlier in the same session, or the request
 * fails.
 */
package com.eldanex.web.common.action;

import com.eldanex.common.TeamsConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.FileArray;
import com.privoza.servlet.common.FileExtensionToMime;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Streams a file taken from a FileArray stored in the session's "filePathsTable"
 * hashtable, selected by the table key and array index request parameters.<br/>
 * <br/>
 * This action forwards to the {@link StreamAssetContentAction}.
 * 
 * @see StreamAssetContentAction
 */
public class StreamFileArrayAction extends BaseAbstractAction
{
	private final static Log log = LogFactory.getLog(StreamFileArrayAction.class);
	private static final String PARAM__STREAM_ID 	= "stream_id";
	private static final String PARAM__MIME_TYPE 	= "mimetype";
	private static final String PARAM__ID_TYPE 		= "stream_id_type";
	private static final String PARAM__CACHE 		= "cache";
	private static final String PARAM__ARRAY_INDEX 	= "index";
	private static final String PARAM__BASE_PATH 	= "base";
	private static final String PARAM__MAP_KEY 		= "tableSection";
	private static final String ID_TYPE__FILE 		= "file";
	private static final String CACHE_VALUE__NONE = "none";
    private static final String UTF_8 = "UTF-8";

	/**
	 * Checks run in a fixed order: index present, key present, index numeric, session table,
	 * array, then base. The first failing check is the one reported, always through a thrown
	 * BaseTeamsException.
	 */
	public ActionForward execute(SecuritySession securitySession,
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws Exception
    {
		log.debug(">>>Execute");
		String path = null;
		String mimetype = null;
		String index = request.getParameter(PARAM__ARRAY_INDEX);
		String base = request.getParameter(PARAM__BASE_PATH);
		String key = request.getParameter(PARAM__MAP_KEY);
		
		if(log.isDebugEnabled())
		{
			log.debug("Url params - key [" + key + "], index [" + index + "], base [" + base + "].");
		}

		
		if(index == null)
		{
			StringBuilder builder = new StringBuilder("Url parameter [").append(PARAM__ARRAY_INDEX).append("] is required.");
			throwBadParameterException(PARAM__ARRAY_INDEX, builder.toString());
		}

		if(key == null)
		{
			StringBuilder builder = new StringBuilder("Url parameter [").append(PARAM__MAP_KEY).append("] is required.");
			throwBadParameterException(PARAM__MAP_KEY, builder.toString());
		}

		// A non-numeric index such as abc fails with the general streaming-exception key rather
		// than the bad-parameter key, keeping the NumberFormatException as its cause. Any int
		// parses here, including negative values; this method checks no bounds.
		int i = -1;
		try 
		{
			i = Integer.parseInt(index);
		} 
		catch (NumberFormatException nfe) 
		{
			throw new BaseTeamsException("message.error.file.streaming.exception", "Could not parse index value.", nfe);
		}
		
		// getSession() creates a session when none exists; the attribute is then absent, and the
		// request fails below with filePathsTable as the parameter name.
		Hashtable filePaths =	(Hashtable) request.getSession().getAttribute("filePathsTable");
		
		if (filePaths != null) 
		{
			FileArray table = (FileArray) filePaths.get(key);
			if (table != null) 
			{
				

				// Base has three cases. If absent, the repository home is used. If empty, it stays
				// empty, so the separator added below makes the path start at the separator, for
				// example /docs/a.pdf on a '/' system. Any other value must pass
				// isWithinRepository and then gets a '/' appended.
				if (base == null) 
				{
					base = TeamsConstants.getTeamsRepositoryHomeString();
				} 
				else 
				{
					if (!base.equals("")) 
					{
						if (!isWithinRepository(base))
						{
							StringBuilder builder = new StringBuilder("Url parameter [").append(PARAM__BASE_PATH).append("] must be within the repository.");
							throwBadParameterException(PARAM__BASE_PATH, builder.toString());
						}
						base += "/";
					}
				}
				
				// Where the separator is '/', a non-empty base already ends with one after the
				// append above. So this step only adds one to an empty base, or to the repository
				// home when it lacks one.
				if (!base.endsWith(File.separator)) 
				{
					base += File.separator;
				}
				// Example: base /repo/proj and entry docs/a.pdf give /repo/proj/docs/a.pdf. The
				// entry's own mime type is used when it is non-null.
				path = base + table.getFilePath(i);
				mimetype = table.getMimeType(i);
				
			} 
			else 
			{
				StringBuilder builder = new StringBuilder("Cannot find FileArray in [").append("filePathsTable").append("] hashtable for key [").append(key).append("].");
				throwBadParameterException(PARAM__MAP_KEY, builder.toString());
			}
		} 
		else 
		{
			StringBuilder builder = new StringBuilder("Cannot find file paths hashtable [").append("filePathsTable").append("] in Eldanex Session.");
			throwBadParameterException("filePathsTable", builder.toString());
		}

		// The extension comes from the full joined path, since that is the value passed in.
		if (mimetype == null) 
		{
			//NOTE: this code just looks at the file extension to get the mime type.
			mimetype = getMimetype(path,securitySession);
		}
		
		if(log.isDebugEnabled())
		{
			StringBuilder builder = new StringBuilder("Found filename [").append(path).append("] and Mime Type [").append(mimetype).append("].");
			log.debug(builder.toString());
		}
		
		//NOTE: pass parameters to actual StreamAssetContentAction now.
		String pathEncoded 			= URLEncoder.encode(path,UTF_8);
		String mimetypeEncoded 		= URLEncoder.encode(mimetype,UTF_8);
		
		
		StringBuilder builder = new StringBuilder("Forwarding to StreamAssetContent. Stream Id [ ").append(pathEncoded).append("], ");
		builder.append("Id Type [").append(ID_TYPE__FILE).append("], Mime Type [").append(mimetypeEncoded).append("], Cache [").append(CACHE_VALUE__NONE).append("].");
		
		log.debug(builder.toString());
		
		// No disposition parameter is forwarded. StreamAssetContentAction therefore receives none,
		// unless the mime type contains smil, indesign or quark, which makes it force attachment.
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		forward.addParameter(PARAM__STREAM_ID, pathEncoded);
		forward.addParameter(PARAM__ID_TYPE, ID_TYPE__FILE);
		forward.addParameter(PARAM__MIME_TYPE, mimetypeEncoded);
		forward.addParameter(PARAM__CACHE, CACHE_VALUE__NONE);

		if(log.isDebugEnabled())
		{
			log.debug("Forwarding using ActionForward [" + forward.toString() + "].");
		}

		log.debug("<<<Execute");
		return forward;
	}

    /**
     * Same rule as in StreamExportAction: the text after the last dot, or empty when there is
     * none. A dot inside a directory name also counts when the file name itself has none.
     */
    private String getMimetype(String filename, SecuritySession session)
    throws BaseTeamsException
    {
        String ext = "";
        if (filename != null) 
        {
            int n = filename.lastIndexOf('.');
            if (n != -1)
                ext = filename.substring(n + 1);
        }
        String mtype = FileExtensionToMime.getMimeType(ext, session);
        return mtype; 
    }
	
	/**
	 * Compares canonical forms, so .. segments are resolved first. With home /repo, both /repo and
	 * /repo/sub pass, while /repo2 and /repo/../etc fail. A separator is added to the prefix only
	 * when home lacks one, for example when home is the filesystem root. IOException from
	 * canonicalisation propagates out of execute.
	 */
	private boolean isWithinRepository(String dir) throws IOException
	{
		String home = new File(TeamsConstants.getTeamsRepositoryHomeString()).getCanonicalPath();
		String target = new File(dir).getCanonicalPath();
		String prefix = home.endsWith(File.separator) ? home : home + File.separator;
		return target.equals(home) || target.startsWith(prefix);
	}

	/**
	 * Always throws, with the parameter name under ParameterName in the data map and the shared
	 * bad-parameter message key. Callers rely on this to stop the request at the failed check.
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
