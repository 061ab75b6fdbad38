package com.privoza.servlet.imprt;

import com.eldanex.asset.imprt.ImportJob;
import com.eldanex.asset.imprt.util.AssetDocument;
import com.eldanex.asset.imprt.util.AsyncImportSubmitter;
import com.eldanex.asset.imprt.util.ContentBean;
import com.eldanex.asset.imprt.util.ImportJobInfo;
import com.eldanex.common.SystemProperty;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.utils.FilenameConflictUtils;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.imprt.asset.ContentHandle;
import com.privoza.servlet.imprt.asset.MetadataHandle;
import com.privoza.workflow.Project;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

/**
 * ImportXMLJob - represents a pending/new import using XML import.
 */
public class ImportXMLJob implements Serializable
{
    private static final Log log = LogFactory.getLog( ImportXMLJob.class );
    private MetadataHandle _metadataHandle;
    private ContentHandle _contentHandle;
    private HttpServletRequest _request;
    private Session _session;
    private ImportJobInfo _jobInfo;
    private File _workDir;

    /**
     * Constructor.  Throws a RecoverableException if a problem is detected.
     *
     * @param jobInfo_ - a set of info about this job
     * @param request  - the HTTP request being used
     * @param session  - the user's session
     */
    public ImportXMLJob( ImportJobInfo jobInfo_, HttpServletRequest request, Session session )
        throws RecoverableException
    {
        _request = request;
        _session = session;
        _jobInfo = jobInfo_;
        _workDir = null;

        try
        {
            // The working-area path goes through a traversal check before a File is made; a
            // rejected path surfaces as a RecoverableException.
            _workDir = new File(FilenameConflictUtils.verifyFilePathForDataTraversal(_jobInfo.getLocalWorkingArea()));
        }
        catch (BaseTeamsException bte)
        {
            throw new RecoverableException(bte);            
        }        
       
        if (!_workDir.exists())
        {
            log.debug( "ImportXMLJob: Working dir: [" + _jobInfo.getLocalWorkingArea()
                        + "] does not exist!  Cannot proceed." );
            throw new RecoverableException( "The local working area for this import job does not exist.  "
                + "Restart your import from the 'Select Files' page or contact the Acme administrator." );
        }

        try
        {
            // The asset XML file has to be written before any handle is built on the working
            // directory. Either IO or TEAMS failure is rethrown as a RecoverableException carrying
            // only the message text.
            AssetDocument.writeAssetDocumentXmlFile(_jobInfo.getLocalXmlFile());
            // set up the subobjects
            _metadataHandle = new MetadataHandle( _workDir );            
        }
        catch ( java.io.IOException ioe )
        {
            log.error("Unable to write xml file: " + ioe, ioe);
            throw new RecoverableException( "Unable to write xml file: " + ioe);
        }
        catch (BaseTeamsException bte)
        {
            log.error("Unable to write xml file: " + bte, bte);
            throw new RecoverableException( "Unable to write xml file: " + bte);            
        }
        
        // The content handle is built outside the try block, so it is created only after the
        // metadata handle exists.
        _contentHandle = new ContentHandle( _workDir, session.getUserId(), _jobInfo.getJobId(),
            _jobInfo.getServerDelimiter() );
    }

    /**
     * Initiate this import, immediately.
     *
     * @param jobId - the id of this import job
     */
    public AsyncImportSubmitter submit(Session session, HttpSession httpSession, String jobId)
    {
        // With no content files, a metadata-only record is written so that property-only imports
        // still run. With neither content files nor metadata, the job is cleaned up and rejected.
        if ( !_contentHandle.doContentFilesExist() )
        {
            // check to see if only metadata in a property profile was entered
            if ( !_metadataHandle.doesMetadataFileExist() )
            {
                // neither files nor metadata: clean up the job instead of running it and report an error
                httpSession.setAttribute( ImportConstants.JOB_ID, jobId );
                ImportJobCleanup ijc = new ImportJobCleanup( jobId );
                ijc.cleanup( session, httpSession );
                throw new RecoverableException( "Please specify either files or property data to be imported." );
            }

            _contentHandle.serializeMetadataOnlyRecord();
        }
   
        return invokeEngine();
    }

    /**
     * Update metadata only from the form.
     */
    public void updateMetadata()
    {
        _metadataHandle.update( _request );
    }

    /**
     * Update both metadata and files from the request.
     */
    public Vector updateContent() throws IOException
    {
        return _contentHandle.update( _request );
    }

    /**
     * Update both metadata and files from the supplied content bean.
     */
    public Vector updateContent(final ContentBean contentBean) throws IOException
    {
        // The default locale is used if the TEAMS session cannot be obtained from the request; the
        // failure is only logged at debug level.
        Locale locale = Locale.getDefault();
        Session xsession;
        try
        {
            xsession = TeamsServlet.getSession( _request );
            locale = xsession.getLocale();
        }
        catch ( TeamsException e )
        {
            log.debug( "ContentHandle.update got exception: " + e );
        }
        return _contentHandle.update(contentBean, locale);
    }

    /**
     * Records a metadata-only asset for this job.
     */
    public void serializeMetadataOnlyRecord()
    {
        _contentHandle.serializeMetadataOnlyRecord();
    }

    /**
     * Add Project information for Submission into Import Engine of imported files
     *
     * @param p - the project for this asset
     */
    public void addProjectInformation( Project p ) throws TeamsException
    {
        _contentHandle.addProjectInformation( p, _jobInfo.getJobId() );
    }

    /**
     * Add Project information for Submission into Import Engine of imported files
     *
     * @param ids - the IDs of Project for this asset
     */
    public void addProjectInformation( String[] ids ) throws TeamsException
    {
        _contentHandle.addProjectInformation( ids, _jobInfo.getJobId() );
    }

    /*************************************************************************************
     * Private Methods
     *************************************************************************************/
    private AsyncImportSubmitter invokeEngine()
    {
        ImportJob job = new ImportJob();
        // The job id must parse as a long; otherwise NumberFormatException is thrown here, before
        // submission.
        job.setImportJobId( new TeamsNumberIdentifier( Long.valueOf(_jobInfo.getJobId()) ) );
        job.setImportXmlFilePath( _jobInfo.getServerXmlFile() );
        job.setStripXmlProcessingInstructions( false );
        String workingDir = _jobInfo.getLocalWorkingArea();
        // Strip Root Content Directory out of working directory location
        if (workingDir.startsWith(SystemProperty.getTeamsHome()))
        {
            workingDir = workingDir.substring(SystemProperty.getTeamsHome().length());
            if (workingDir.startsWith(File.separator))
            {
                workingDir = workingDir.substring(1);
            }
        }
        job.setRootContentDirectory(workingDir);

        if (log.isDebugEnabled())
        {
            log.debug( "Submitting job: " + job );
        }
        AsyncImportSubmitter submitter = new AsyncImportSubmitter( job,
            new SecuritySession(_session.getTSecCtx()), false );
        // Submission starts at this call. The submitter is returned so the caller can follow the
        // asynchronous job.
        submitter.submitImport();
        return submitter;
    }

}
