package com.privoza.servlet.imprt.asset;

import com.eldanex.asset.imprt.util.ContentBean;
import com.eldanex.asset.imprt.util.MasterBean;
import com.eldanex.asset.imprt.util.ObjectBean;
import com.eldanex.asset.imprt.util.ObjectFile;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.internal.FilenameSanitizer;
import com.eldanex.common.prefs.PreferenceException;
import com.eldanex.common.prefs.TPrefJApi;
import com.eldanex.common.utils.FilenameConflictUtils;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.workflow.Project;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.teamsi18n.TeamsI18n;
import ttsg_teams.imprt.parser.UniformResourceIdentifierEscapeSequence;

//-----------------------------------------------------------------------------

/**
 * This is the chief class for managing an importing session for asset data.
 * It handles the writing of information to the necessary files for bootstrapping
 * of metadata and content.
 */
public class ContentHandle
{
	private static final Log log = LogFactory.getLog(ContentHandle.class);
	private static final String declaration_filename = "files.decl";
	private static final String reference_filename   = "assets.ref";
	private static final String linkcollection_filename = "linksc.ref";
	private static final String links_filename = "links.ref";
	private static final String project_filename= "project.ref";

	private String userId;
	private String jobId;
	private String serverDelimiter;
	private boolean wroteSet = false;

	private File workPath;
	private File declaration_file;
	private File reference_file;
	private File linkcollection_file;
	private File links_file;
	private File project_file;
	
//-----------------------------------------------------------------------------
	/**
	 * Creates the handle and the work files in the given working directory.
	 */
	public ContentHandle(File workPath_, String userId_, String jobId_, String serverDelimiter_)
	{
		this.workPath = workPath_;
		this.userId = userId_;
		this.jobId = jobId_;
		this.serverDelimiter = serverDelimiter_;
		
		try {
            // The cleaned path is used only for the work files. The fields set above keep the
            // unchecked argument, and on failure all file fields stay null, so later calls would
            // fail.
            workPath_ = FilenameConflictUtils.verifyFilePathForDataTraversal(workPath_);
        } catch (BaseTeamsException e) { 
            // only hit when the path has traversal characters in it
            log.error("ContentHandle constructor: caught BaseTeamsException!" + e.getDebugMessage());
            return;
        }
	    
		// The five work files share one directory. Each method below appends to them, so one
		// handle can serve several update calls in the same job.
		declaration_file = new File(workPath_ + File.separator + declaration_filename);
		reference_file   = new File(workPath_ + File.separator + reference_filename);
		linkcollection_file   = new File(workPath_ + File.separator + linkcollection_filename);
		links_file   = new File(workPath_ + File.separator + links_filename);
		project_file   = new File(workPath_ + File.separator + project_filename);

		try
		{
			// Create the reference and declaration files
			if (!declaration_file.exists())
			{
				PrintWriter create = new PrintWriter(new FileOutputStream(declaration_file));
				create.close();
			}

			if (!reference_file.exists())
			{
				PrintWriter create = new PrintWriter(new FileOutputStream(reference_file));
				create.close();
			}
			
			if (!linkcollection_file.exists())
			{
				PrintWriter create = new PrintWriter(new FileOutputStream(linkcollection_file));
				create.close();
			}
			
			if (!links_file.exists())
			{
				PrintWriter create = new PrintWriter(new FileOutputStream(links_file));
				create.close();
			}
			
			if (!project_file.exists())
			{
				PrintWriter create = new PrintWriter(new FileOutputStream(project_file));
				create.close();
			}
		}
		catch (IOException e)
		{
		    log.error("ContentHandle constructor: caught IOException!");
			e.printStackTrace();
		}


	}

	
//-----------------------------------------------------------------------------
	// Public Methods
	//-----------------------------------------------------------------------------
	/**
	 * A simple check for emptyness on the content files
	 * Just check whether the length of the content file is zero bytes.
	 */
	public boolean doContentFilesExist()
	{
		// Only the declaration file is checked, because every asset with content adds at least one
		// entity to it. Metadata-only records do not.
		if(declaration_file.length() == 0)
		{
			return false;
		}

		return true;
	}

//-----------------------------------------------------------------------------

	/**
	 * Create an import record to represent an asset with only metadata.
	 */
	public void serializeMetadataOnlyRecord() {

		try {
			RandomAccessFile assets =
				new RandomAccessFile(reference_file, "rw");

			// Seeking to the current length turns "rw" mode into an append.
			assets.seek(reference_file.length());

			// The record will look the following:
			//  <ASSET>
			//    <METADATA>&metadata;</METADATA>
			//    <CONTENT/>
			//  </ASSET>
			assets.write("<ASSET>\n".getBytes("UTF-8"));
			assets.write("  <METADATA>&metadata;</METADATA>\n".getBytes("UTF-8"));
			assets.write("  <CONTENT/>\n".getBytes("UTF-8"));
			assets.write("</ASSET>\n".getBytes("UTF-8"));
			assets.close();
		}
		catch (IOException e) {
            log.error("ContentHandle.serializeMetadataOnlyRecord(): java.io.Exception caught in ContentHandle::serializeMetadataOnlyRecord");
			e.printStackTrace();
		}
	}
	
	/**
	 * Call to allow updating the content files.
	 *
	 * @param bean contains all information necessary to write both files
	 * @throws IOException
	 */

    public Vector update(ContentBean bean, Locale pLocale) throws IOException
    {
        return updateXMLfile(bean, pLocale);
    }
    
	/**
	 * Call to allow updating the content files.
	 *
	 * @param request pass in the current request for data or if we request from context
	 * @throws IOException
	 */
	public Vector update(HttpServletRequest request) throws IOException
	{
	    Vector badFiles = new Vector();
	    log.debug("ContentHandle.update(): before transferFiles()");
		ContentMultipartRequest handle = transferFiles(request);
		log.debug("ContentHandle.update(): after transferFiles()");

		if(null != handle)
		{
		    log.debug("ContentHandle.update(): handle is not null");
			ContentBean bean = structureData(handle);
			Locale xlocale = Locale.getDefault();
            try
            {
                Session xsession = TeamsServlet.getSession(request);
                xlocale = xsession.getLocale();
            }
            catch (TeamsException e)
            {
               log.error("ContentHandle.update(): TeamsException: " + e);
            }                    
            log.debug("ContentHandle.update(): before updateXMLfile()");
			badFiles = updateXMLfile(bean, xlocale);
			log.debug("ContentHandle.update(): after updateXMLfile()");
			
		}
		return badFiles;
	}
	
	
	/**
	 * This method will add project information related to this import data set by linking
	 * the given project to the assets of this import job.
	 * @param p the Project instance the imported assets are linked to.
	 * @param importJobId the unique identifier for this import job.
     * @throws TeamsException if the link information cannot be written.
	 */
	public void addProjectInformation(Project p, String importJobId)
	    throws TeamsException
	{
		addProjectInformation(new String[] { p.getProjectID() }, importJobId);
	}
	
	public void addProjectInformation(String[] projectIds, String importJobId)
		throws TeamsException
	{
	    RandomAccessFile linksCollection = null;
	    RandomAccessFile links = null;
	    
	    String uoiQry = "";
	    // With null or empty ids nothing is written and no exception is raised.
	    if (projectIds != null && projectIds.length > 0)
	    {
	        // Several project ids are joined by '/', so for ids A and B the query is
	        // "(:uois:uoi_id:eq:A:)/(:uois:uoi_id:eq:B:)".
	        StringBuffer qry = new StringBuffer("(:uois:uoi_id:eq:").append(projectIds[0]).
	        		append(":)");
	        
	        for (int i=1; i<projectIds.length; i++)
	        {
	            qry.append("/(:uois:uoi_id:eq:").append(projectIds[i]).append(":)");
	        }
	        
	        uoiQry = qry.toString();
		    try
		    {
		        linksCollection = new RandomAccessFile(linkcollection_file, "rw");
		        linksCollection.seek(linkcollection_file.length());
	
		        links = new RandomAccessFile(links_file, "rw");
		        links.seek(links_file.length());
	
		        linksCollection.write(new StringBuilder().
		        		append("<!ENTITY projectEntity SYSTEM \"teams:/query-uoi?").
		        		append(uoiQry).append("\"").
		        		append(" NDATA teams_query>\n").toString().getBytes("UTF-8"));
		        
		        linksCollection.write(new StringBuilder().
		        		append("<!ENTITY assetsEntity SYSTEM \"teams:/query-uoi?uois:import_id:eq:").
		        		append(importJobId).append("\"").
		        		append(" NDATA teams_query>\n").toString().getBytes("UTF-8"));
	
		        // The two entity names written above are referenced here by name, so they must
		        // stay in step.
		        links.write(("<LINK SOURCE=\"projectEntity\" LINK_TYPE=\"PRJ-AST\" DESTINATION=\"assetsEntity\"" + 
		        		" SEQ_NUM=\"0\" FOLLOW_LATEST=\"Y\"/>").getBytes("UTF-8"));
		    }
		    catch(Exception e)
		    {
		        log.error("ContentHandle.addProjectInformation(): error found when adding project information to import: " 
		        		+ e.getMessage());
	            throw new TeamsException(e.getMessage());
		    }
		    finally
		    {
		        // make sure to close our open files
		        try
		        {
		            if (links != null) links.close();
		            if (linksCollection != null) linksCollection.close();
		        }
		        catch(Exception e)
		        {
		            log.error("ContentHandle.addProjectInformation(): error found when closing files: " + e.getMessage());
		        }
		    }
	    }

	}


	/**
	 * Hook for cleaning up the import data once an import bean has been fully prepared
	 * for importing; currently does nothing.
	 */
	public void cleanup() {
	}

	// Private Methods
	//-----------------------------------------------------------------------------
	/**
	 * Use the fully configurable ContentMultipartRequest to transfer files from temporary to
	 * working storage
	 *
	 * @param request has the request data from multipart
	 */
	private ContentMultipartRequest transferFiles(HttpServletRequest request) throws IOException
	{
	    log.debug(">>>TransferFiles");
		ContentMultipartRequest handle = null;
        // Integer.MAX_VALUE stays the limit if the preference cannot be read.
        int maxFileUploadSize = Integer.MAX_VALUE;
	    try
	    {
	        TPrefJApi pref = new TPrefJApi();
	        maxFileUploadSize = pref.TPrefGetInt("IMPORT", "CLIENT", "MAX_UPLOAD_SIZE");
	    }
	    catch(PreferenceException pe)
	    {
	        // if we have a perference exception (most likely no preference set)
	        // then we are going to use the hard limit of Integer.Max
	        log.debug("ContentHandle.transferFiles(): no IMPORT/CLIENT/MAX_UPLOAD_SIZE in Tresource; using hardcoded default of " + maxFileUploadSize);
	    }
	    
	    if (log.isDebugEnabled())
	    {
	        log.debug("Using Max File Upload Size [" + maxFileUploadSize + "]. Max Int is [" + Integer.MAX_VALUE + "].");
	    }
		
		try
		{
			// transfer the files from temp to its location in the working directory
		    log.debug("Before ContentMultipartRequest()");
			handle = new ContentMultipartRequest(request, workPath, maxFileUploadSize);
			log.debug("After ContentMultipartRequest()");
		}
		catch (IOException ioe)
		{
			log.warn("ContentHandle.transferFiles(): caught IOException");
            throw ioe;
		}
		catch(Exception e) {
            log.warn("ContentHandle.transferFiles(): caught Exception");
			e.printStackTrace();
		}
		log.debug("<<<TransferFiles");

		return handle;
	}

	// Property Parsing
	//-----------------------------------------------------------------------------
	/**
	 * Place the structured data into the content bean heirarchy
	 *
	 * @param handle the ContentMultipartRequest with context data
	 * @returns a ContentBean loaded with all of the content files info.
	 */
	private ContentBean structureData(ContentMultipartRequest handle) throws IOException
	{
		ContentBean contentBean = new ContentBean();

		// Iterate through all of the uploaded file names
		Enumeration files = handle.getFileNames();

		while(files.hasMoreElements())
		{
			String name = (String)files.nextElement();
			String filename = handle.getFilesystemName(name);

			// Makes sure that the file uploaded was valid
			if(filename != null)
			{
				// Upload field names carry an 8-character prefix followed by the keys, so the name
				// must be at least 13 characters long or substring throws. Characters 8-12 form
				// the master key, and characters 13-15 (when present) form the object key. For
				// example, a name with prefix "XXXXXXXX" and keys "00001002" gives wholeKey
				// "00001002", masterKey "00001" and objectKey "002".
				String wholeKey = name.substring(8);
				String masterKey = name.substring(8, 13);
				String objectKey = null;
				try
				{
					// A name that ends at character 13 has no object part, so the exception marks
					// the file as the master's own file. A name 14 or 15 characters long also
					// throws here and is likewise treated as a master file.
					objectKey = name.substring(13, 16);
				}
				catch(StringIndexOutOfBoundsException e)
				{
					objectKey = null;
				}

				MasterBean masterBean;
				// If no master is found, create a new one
				if(contentBean.getMasters().containsKey(masterKey))
				{
					masterBean = (MasterBean)contentBean.getMasters().get(masterKey);
				}
				else
				{
					masterBean = new MasterBean();
				}

				// Create the ObjectFile and store it in the master or object
				ObjectFile file = null;
                try {
                    // Each uploaded file path is checked for traversal before it is recorded.
                    // Failing the check aborts the whole structuring step with an IOException.
                    file = new ObjectFile(FilenameConflictUtils.verifyFilePathForDataTraversal(
                            handle.getFile(name).toString()), handle.getParameter("mimetype" + wholeKey),
                            handle.getFilesystemName(name), handle.getFilePathOnly(name));

                } catch (BaseTeamsException e) {
                    throw new IOException("Given path is invalid. "
                            + handle.getFile(name).toString()
                            + " has path traversal characters in it.");
                }

				// Store whether or not this content file is the proxy
				String proxyValue = handle.getParameter("proxy" + masterKey);
				boolean preview = false;
				if(proxyValue != null)
				{
					// Only the upload whose whole key equals the "proxy"+masterKey parameter is
					// flagged as the preview. Every other file of that master gets false.
					preview = proxyValue.equals(wholeKey);
				}

				if(objectKey == null)
				{
					masterBean.setFile(file);
					masterBean.setPreview(preview);
				}
				else
				{
					ObjectBean objectBean;
					if(masterBean.getObjects().containsKey(objectKey))
						objectBean = (ObjectBean)masterBean.getObjects().get(objectKey);
					else
						objectBean = new ObjectBean();

					objectBean.setFile(file);
					objectBean.setPreview(preview);

					masterBean.getObjects().put(objectKey, objectBean);
				}

				// The bean is put back into the map every time, so a master seen for the first
				// time is registered. Repeated calls simply overwrite the entry with the same
				// object.
				contentBean.getMasters().put(masterKey, masterBean);
			}
		}

		contentBean.setSetName(handle.getParameter("importSetName"));
		contentBean.setSetAccess(handle.getParameter("importSetAccess"));

		return contentBean;
	}

	
	
	private String getSanitizedFilename(String _filename)
	{
	    String xsanitizedName = _filename;
	    log.debug("ContentHandle::getSanitizedFilename(): about to sanitize [" + xsanitizedName + "]");
	    xsanitizedName = FilenameSanitizer.getInstance().sanitize(xsanitizedName);
	    
	    return xsanitizedName;
	}

	// Update Writes
	//-----------------------------------------------------------------------------

	/**
	 * Create a declaration file in the bootstrap process for an import.  All of
	 * the content must be in the declaration file to reference the assets.
	 *
	 * @param contentBean contains the beans hierarchy for assets
	 */
	private Vector updateXMLfile(ContentBean contentBean, Locale userLocale)
	{
		Vector badFiles = new Vector();
		
		try
		{
			// Entity reference file
			RandomAccessFile declar =
				new RandomAccessFile(declaration_file, "rw");

			// Import asset reference file
			RandomAccessFile assets =
				new RandomAccessFile(reference_file, "rw");

			// Go to the end of the file
			declar.seek(declaration_file.length());
			assets.seek(reference_file.length());

			updateAssetsFile(contentBean, badFiles, assets, userLocale, declar);

			// Close the files and finish up the write process
			declar.close();
			assets.close();
		}
		catch (IOException e)
		{
		    log.error("ContentHandle.updateXMLfile(): caught IOException");
			e.printStackTrace();
		}
		
		return badFiles;
	}

	
	/**
	 * This method verifies the item identified as the given ObjectFile instance
	 * refers to a valid file.  If the file exists, then it will be true and nothing
	 * will happen
	 * @param objectFile the instance to examine
	 * @param badFiles collection of any other files that are known to be invalid
	 */
	private boolean verifyFile(ObjectFile objectFile, Vector badFiles)
	{
	    boolean result = true;
	    boolean debug = log.isDebugEnabled();
	    
	    String xsanitizedNameOnly = getSanitizedFilename(objectFile.getFileNameOnly().toString());
	    
	    if (debug) log.debug("ContentHandle.updateAssetsFile(): Sanitized master name only = " + xsanitizedNameOnly);
	    
	    // The directory part is joined directly to the name, so getFilePathOnly must end with a
	    // separator.
	    String xsanitizedName = objectFile.getFilePathOnly() + xsanitizedNameOnly;
	
	    if (debug) log.debug("ContentHandle.updateAssetsFile(): Final master = " + xsanitizedName);
	    
	    try
	    {
	        xsanitizedName = FilenameConflictUtils.verifyFilePathForDataTraversal(
	                xsanitizedName);
	    }
	    catch(BaseTeamsException e)
	    {
	        log.error("ContentHandle.verifyFile(): caught BaseTeamsException" + e.getDebugMessage());
	        e.printStackTrace();
	        return false;
	    }
	        
	
	    File f = new File(xsanitizedName);
	    
	    if (debug) log.debug("ContentHandle.updateAssetsFile(): checking on file: " 
	                + xsanitizedName);
	
	    if (!f.exists())
	    {
	        log.debug("updateXMLFile: file doesn't exist, adding to vector");
	        // strip off the path information and add just the filename to the vector
	        String fileOnly = getFilenameOnly(xsanitizedName);
	        badFiles.addElement(fileOnly);
	        result = false;
	    }
	    
	    return result;
	}
	
	
	/**
	 * Add the assets from the context bean to the reference file.
	 * @param contentBean the contentBean containing the assets to create
	 * @param badFiles an array of missing files
	 * @param assets the file to write the assets to
	 * @param userLocale Locale to ensure that the AUTODETECT mimetype header used matches user string
	 * @param declar the declar file
	 * @throws IOException when read/write issues occur accessing the files
	 */
	private void updateAssetsFile(ContentBean contentBean, Vector badFiles,
			RandomAccessFile assets, Locale userLocale, RandomAccessFile declar)
			throws IOException {
		boolean debug = log.isDebugEnabled();
		// Iterate through the MasterBeans and add them to the declaration file
		Enumeration masters = contentBean.getMasters().keys();
		while(masters.hasMoreElements())
		{
			String masterKey = (String)masters.nextElement();
			MasterBean masterBean = (MasterBean) contentBean.getMasters().get(masterKey);

			// An asset with any missing file (master or object) is skipped entirely, and the
			// missing names are gathered into badFiles for the caller.
			boolean foundBadFile = verifyMasterBean(badFiles, masterBean);
			if (foundBadFile) {
				log.debug("ContentHandle.updateAssetsFile(): found bad file, skipping this asset");
				continue;
			}
			
			String tmpMT; // holder for mimetype
			
			assets.write("<ASSET".getBytes("UTF-8"));
			if (masterBean != null && masterBean.getCheckInId() != null) {
				assets.write(" UOI_ID=\"".getBytes("UTF-8"));
				assets.write(masterBean.getCheckInId().getBytes("UTF-8"));
				assets.write("\"".getBytes("UTF-8"));
			}
			
			if (masterBean != null && masterBean.getPropertyTemplateId() != null) {
				assets.write(" PROPERTY_TEMPLATE_ID=\"".getBytes("UTF-8"));
				assets.write(masterBean.getPropertyTemplateId().getBytes("UTF-8"));
				assets.write("\"".getBytes("UTF-8"));
			}
			assets.write(">\n".getBytes("UTF-8"));
			assets.write("  <METADATA>&metadata;</METADATA>\n".getBytes("UTF-8"));
			assets.write("  <CONTENT>\n".getBytes("UTF-8"));
			
			// The master and its objects are written only when the master has a file. Otherwise
			// the asset is written with an empty CONTENT element, and its objects are not emitted.
			if (masterBean.getFile() != null)
			{
				// Add the master file to the declarations and the asset, as well as the resource fork, if any
				tmpMT = masterBean.getFile().getMimeType();
				String xlocalizedAutodetectLabel = TeamsI18n.getText("Autodetect", userLocale);
				String newMT = "unspecified";
				
				// A missing mime type, or the user's localized "Autodetect" label, becomes
				// "unspecified". Otherwise '/' becomes '_', which makes it usable as an NDATA
				// notation name, so "image/tiff" becomes "image_tiff".
				if (tmpMT != null && !tmpMT.equals(xlocalizedAutodetectLabel))
					newMT = tmpMT.replace('/', '_');
				
				String masterFile = masterBean.getFile().getFilePathOnly() + 
									getSanitizedFilename(masterBean.getFile().getFileNameOnly());

				// masterFile must lie under workPath, because the relative path below is cut off
				// by length. A file outside it aborts the whole write with an IOException, which
				// updateXMLfile catches, so assets written before it stay in the files.
				if (!masterFile.startsWith(workPath.getAbsolutePath())) {
					throw new IOException("Content not found in working area." +
							" File path " + masterFile + " does not contain" +
									" the working path " + workPath.getAbsolutePath());
				}
				
				// The +1 drops the separator after the work path. For example, workPath "/w" and
				// "/w/a/b.tif" give "a/b.tif".
				String relMasterFile = masterFile.substring(
						workPath.getAbsolutePath().length()+1);
				
				// swap delimiters
				if (debug) log .debug(
						"ContentHandle.updateAssetsFile(): " +
						"swapping our delimiter with server's: " + serverDelimiter);
				// Only the first character of serverDelimiter is used for the swap, and the local
				// separator is assumed to be a single character.
				String rmf = relMasterFile.replace(File.separator.charAt(0),
									serverDelimiter.charAt(0));
				
				if (debug) log.debug("Relative master file is " + rmf);
				// If there is no delimiter, lastIndexOf returns -1, and after the increment the
				// index is 0. In that case pathOnly is empty and fno is the whole string. For
				// example, "a/b.tif" gives pathOnly "a/" and fno "b.tif".
				int fileNameIndex = rmf.lastIndexOf(serverDelimiter);
				fileNameIndex++;
				String pathOnly = rmf.substring(0, fileNameIndex);
				String fno = rmf.substring(fileNameIndex, rmf.length());
				
				if (debug) log.debug(
						"ContentHandle.updateAssetsFile(): fno is [" +
						fno + "]");
				
				// Only the file-name part is URI-escaped. The path part is written into the entity
				// unescaped.
				String newfno = UniformResourceIdentifierEscapeSequence.encode(fno);
				
				if (debug) log.debug(
						"ContentHandle.updateAssetsFile(): newfno is [" +
						newfno + "]");
				
				// The entity name "file"+masterKey must match the MASTER FILE attribute written
				// below. Each object's entity uses "file"+masterKey+"-"+objectKey, so the keys
				// must be unique per import.
				declar.write(("<!ENTITY file" + masterKey + " SYSTEM \'"+
					pathOnly + newfno +"\' NDATA " + newMT +
					">\n").getBytes("UTF-8"));

				if(masterBean.getResourceFile() != null)
				{
					String resPath = masterBean.getResourceFile().getAbsolutePath();
					if (!resPath.startsWith(workPath.getAbsolutePath())) {
						throw new IOException("Content not found in working area." +
								" File path " + resPath +
								" does not contain the working path " +
								workPath.getAbsolutePath());
					}
					String relPath = resPath.substring(
							workPath.getAbsolutePath().length()+1);
					String resPathOnly = FilenameUtils
											.getPath(relPath);
					// Make sure the path ends with a separator
					if (!resPathOnly.endsWith(File.separator)) {
						resPathOnly += File.separator;
					}
					String resName = FilenameUtils.getName(
							masterBean.getResourceFile().getName());
					if (null != resName)
					{
						resName = getSanitizedFilename(resName);
					}
					// change the delimiter of the path to whatever the server uses
					resPathOnly = resPathOnly.replace(File.separatorChar, serverDelimiter.charAt(0));
					
					String resKey = masterKey + "-RES";
					declar.write(("<!ENTITY " + resKey + " SYSTEM \'"+ 
                            resPathOnly + UniformResourceIdentifierEscapeSequence.encode(resName) +
						"\' NDATA application_applefile>\n").getBytes("UTF-8"));
					
					assets.write(("    <MASTER FILE=\'file" + masterKey + "\' RESOURCEFORK=\'" + resKey + "\'>\n").getBytes("UTF-8"));
				}
				else
					assets.write(("    <MASTER FILE=\'file" + masterKey + "\'>\n").getBytes("UTF-8"));

				Enumeration objects = masterBean.getObjects().keys();
				while(objects.hasMoreElements())
				{
					String objectKey = (String)objects.nextElement();
					ObjectBean objectBean = (ObjectBean)masterBean.getObjects().get(objectKey);

					// Add all of the objects to the declaration file
					tmpMT = objectBean.getFile().getMimeType();
					newMT = "unspecified";
					if (tmpMT != null && !tmpMT.equals(xlocalizedAutodetectLabel))
						newMT = tmpMT.replace('/', '_');

					log.debug("ContentHandle.updateAssetsFile(): sub file to string is " + objectBean.getFile().toString());
					String xsanitizedSubFilename = getSanitizedFilename(objectBean.getFile()
										.getFileNameOnly().toString());
					log.debug("ContentHandle.updateAssetsFile(): xsanitizedSubFilename is " + 
										xsanitizedSubFilename);
					
					String subFilePath = objectBean.getFile().getFilePathOnly();
					
					log.debug("ContentHandle.updateAssetsFile(): subFilePath is " + subFilePath);
					
					// This check tests only the object's directory; the sanitized name is added
					// afterwards.
					if (!subFilePath.startsWith(workPath.getAbsolutePath())) {
						throw new IOException("Content not found in working area." +
								" File path " + subFilePath + " does not contain" +
										" the working path " + workPath.getAbsolutePath());
					}
					
					String relSubFile = subFilePath + xsanitizedSubFilename;
					
					relSubFile = relSubFile.substring(
							workPath.getAbsolutePath().length()+1);
					
					log.debug("ContentHandle.updateAssetsFile(): " +
							"relSubFile is " + relSubFile);

					// swap delimiters
					log.debug("ContentHandle.updateAssetsFile(): " +
							"swapping our delimiter with server's: " + serverDelimiter);
					
					String rsf = relSubFile.replace(File.separator.charAt(0),
											serverDelimiter.charAt(0));

					log.debug("ContentHandle.updateAssetsFile(): relative subfile is " + rsf);
					
					fileNameIndex = rsf.lastIndexOf(serverDelimiter);
					fileNameIndex++;
					pathOnly = rsf.substring(0, fileNameIndex);
					fno = rsf.substring(fileNameIndex, rsf.length());
					
					log.debug("ContentHandle.updateAssetsFile(): " +
							"sub fno is [" + fno + "]");
					
					newfno = UniformResourceIdentifierEscapeSequence.encode(fno);
					
					log.debug("ContentHandle.updateAssetsFile(): " +
							"sub newfno is [" + newfno + "]");
					
					declar.write(("<!ENTITY file" + masterKey + '-' + objectKey + " SYSTEM \'"+ 
							pathOnly + newfno + "\' NDATA " + newMT +
							">\n").getBytes("UTF-8"));

					assets.write(("      <OBJECT FILE=\'file" + masterKey + '-' + objectKey + "\' PREVIEW=\'" + (objectBean.getPreview() ? 'Y' : 'N') + "\'/>\n").getBytes("UTF-8"));
				}

				assets.write("    </MASTER>\n".getBytes("UTF-8"));
			}
			assets.write("  </CONTENT>\n".getBytes("UTF-8"));
			assets.write("</ASSET>\n".getBytes("UTF-8"));

		}
	}

	/**
	 * This method scrutinzes an entire master asset (file plus objects) to ensure boolean
	 * consistency in whether or not a file problem occurred.
	 * 
	 * @param badFiles vector of files
	 * @param masterBean the asset bean to verify
	 */
	private boolean verifyMasterBean(Vector badFiles, MasterBean masterBean) {
		boolean foundBadFile = false;
		// check for master verification

		if(masterBean.getFile() != null)
		{
			// Every file is checked, even after one fails, so that badFiles lists all missing
			// names, not only the first.
			if (verifyFile(masterBean.getFile(), badFiles) == false) {
				foundBadFile = true;
			}
		}
		
		// check for any file associated objects
		Enumeration objects = masterBean.getObjects().keys();
		while(objects.hasMoreElements())
		{
			String objectKey = (String)objects.nextElement();
			ObjectBean objectBean = (ObjectBean)masterBean.getObjects().get(objectKey);

			if (verifyFile(objectBean.getFile(), badFiles) == false) {
				foundBadFile = true;
			}
		}
		return foundBadFile;
	}
	
	/**
	 * This file strips off the file path and returns just the name
	 * @param _filename the full path filename
	 * @return String containing just the filename portion without any path information
	 */
	private String getFilenameOnly(String _filename)
	{
	    // With no separator present, the index becomes 0 and the whole string is returned.
	    int delimiterIndex = _filename.lastIndexOf(File.separator);
	    
	    delimiterIndex++;
	    return _filename.substring(delimiterIndex);
	}

}
