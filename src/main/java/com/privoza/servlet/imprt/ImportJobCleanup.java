package com.privoza.servlet.imprt;

import com.eldanex.asset.imprt.services.AssetImportServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

import java.io.Serializable;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ImportJobCleanup
 * <p/>
 * Removes the import attributes from the HttpSession and deletes the
 * working directory of the import job stored in the session.
 *
 */
public class ImportJobCleanup extends TeamsCleanup implements Serializable
{
    private static final Log log = LogFactory.getLog(ImportJobCleanup.class);

    /**
     * Constructor for ImportJobCleanup
     * <p/>
     * In order to clean up an import job, we need to know the job ID
     * @param jobId_ The job Id to be cleaned up
     */
    public ImportJobCleanup( String jobId_ )
    {
        super( jobId_ );
    }

    /**
     * Top-level cleanup method.
     * <p/>
     * Clean up import attributes and then remove the working directory of the import job
     */
    @Override
    public void cleanup( Session session, HttpSession httpSession )
    {
        //remove the import attributes from the session
        httpSession.removeAttribute( ImportConstants.PARM_WHO_AM_I );
        // The session attributes are removed before the job id is checked, so they are cleared
        // even when there is no job to clean up.
        httpSession.removeAttribute( ImportConstants.ATTR_IMPORT_TYPE );
        httpSession.removeAttribute("ATTR_SECURITY_POLICIES");
        httpSession.removeAttribute( ImportConstants.SESSION_ATTR_IS_METADATA_PROFILE );

        String jobId = (String)httpSession.getAttribute( ImportConstants.JOB_ID );
        // An empty id is treated the same as a missing one, because a successful cleanup stores ""
        // in JOB_ID; a second cleanup therefore only logs a warning.
        if( jobId == null || jobId.length() == 0 )
        {
            log.warn( "ImportJobCleanup: no job to clean up" );
            return;
        }
        if(log.isInfoEnabled())
        {
            log.info( "ImportJobCleanup: cancelling import job id [" + jobId + "]" );
        }
        try
        {
            // Long.valueOf throws NumberFormatException for a non-numeric id. That exception is
            // not a BaseTeamsException, so it propagates out of cleanup after only the attributes
            // above have been removed.
            AssetImportServices.getInstance().removeImportWorkingDirectory(
                new TeamsNumberIdentifier( Long.valueOf( jobId ) ),session.getSecuritySession() );

            // clear the job information in the session
            httpSession.setAttribute( ImportConstants.JOB_ID, "" );
            // These keys are reset to "" and not removed, and only after the directory removal
            // succeeds. If the removal fails they keep the old job's values.
            httpSession.setAttribute( ImportConstants.LOCAL_WORKING_AREA, "" );
            httpSession.setAttribute( ImportConstants.LOCAL_XML_FILE, "" );
            httpSession.setAttribute( ImportConstants.SERVER_XML_FILE, "" );
            httpSession.setAttribute( ImportConstants.SERVER_DELIMITER, "" );
        }
        catch ( BaseTeamsException e )
        {
            LogUtils.logException( e );
        }
        finally
        {
            log.debug( "ImportJobCleanup: deleting connection from hashtable" );
        }
    }

}
