/*
 * Adds the assets selected in a request to each project listed in the comma-separated "projectids"
 * parameter, then forwards to the view servlet with action 10. addAssetToProjects first resolves
 * every asset id into one AssetCollection. It then goes through the project ids in turn: it
 * retrieves each project, checks that the user is assigned to it unless the user is a system
 * administrator, locks it, adds the collection, and finally unlocks and refreshes it. Results
 * reach the user only through the "errMsg" or "view_infoMsg" request attributes that the forwarded
 * page reads.
 */
package com.privoza.servlet.workflow;

import com.eldanex.common.exception.NonRecoverableException;
import com.privoza.asset.Asset;
import com.privoza.asset.AssetCollection;
import com.privoza.asset.AssetFactory;
import com.privoza.asset.AssetIdentifier;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.view.ViewAction;
import com.privoza.workflow.Project;
import com.privoza.workflow.ProjectFactory;
import com.privoza.workflow.WorkflowUtil;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/**
 * This class is to add an asset to selected projects.
 */
public class AddAssetToProjectsAction implements TeamsAction {

    private static final Log log = LogFactory.getLog(AddAssetToProjectsAction.class);

  	public AddAssetToProjectsAction() {
  	}

    public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session)
        throws IOException, ServletException, NonRecoverableException
    {
        // Runs before the forward so that the message attributes it sets are visible to the target
        // page.
        addAssetToProjects(req, session);

        forwardJsp(servlet, req, res);

    }

    protected void forwardJsp( TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res )
        throws ServletException, IOException
    {
        // The path is built from Common's servlet path and view servlet name; for example, a
        // servlet path "/s" and a name "View" give "/s/View?action=10".
        RequestDispatcher dispatcher = servlet.getServletContext().getRequestDispatcher(
            Common.getInstance().getServletPath()+'/'+Common.getInstance().getViewServletName()+"?action=10");
        dispatcher.forward(req, res);
    }

    private void addAssetToProjects(HttpServletRequest req, Session session)
        throws ServletException, NonRecoverableException
    {
        String[] assetIDs = null;
        TSecCtx secCtx = session.getTSecCtx();

        //step 1: get all selected asset ids
        try
        {
            assetIDs = ViewAction.getSelectedAssets(req);
        }
        catch (TeamsException e)
        {
            log.error("Unable to select assets: ",e);
        }


        // A failure in getSelectedAssets is only logged above and leaves assetIDs null, so it ends
        // here with the same message as making no selection.
        if (assetIDs == null)
        {
            req.setAttribute("errMsg","No asset is selected.");
            return;
        }

        //step 2: get all selected project ids
        String projectIds=req.getParameter("projectids");
        // Only a missing parameter is rejected here; an empty string passes, yields no tokens
        // below, processes no project and ends with the success message.
        if (projectIds == null)
        {
            req.setAttribute("errMsg","Please select at least one project.");
            return;
        }

        //get selected assets
        AssetCollection col=new AssetCollection();
        // Every asset must resolve before any project is touched: the first null result or
        // exception sets errMsg and returns, so no project is given a partial collection.
        for (int i=0; i < assetIDs.length; i++)
        {
            Asset theAsset = null;

            try
            {
                String assetId = assetIDs[i];
                theAsset = AssetFactory.getAssetFactory().findAsset(AssetIdentifier.fromString(assetId), secCtx);
                if (theAsset == null)
                {
                    req.setAttribute("errMsg","Error retrieving the asset.");
                    return;
                }
            }
            catch(Exception e)
            {
                req.setAttribute("errMsg","Error retrieving the asset.");
                log.error("AddAssetToProjectsAction.addAssetToProjects >> exception: can't retrieve asset...",e);
                return;
            }

            col.addAsset(theAsset);
        }

        //get projects
        StringTokenizer st = new StringTokenizer(projectIds, ",");
        Project curProject = null;
        // System administrators skip the per-project assignment check below.
        boolean bHasPermissionToAllProjects = secCtx.isSystemAdministrator();
        Vector prohibitedProjects = new Vector();
        int numProjects = 0;
        while(st.hasMoreTokens())
        {
            String projectId = st.nextToken();
            if (log.isDebugEnabled())
                log.debug("AddAssetToProjectsAction.addAssetToProjects >> Process project: "+projectId);

            // Counted before retrieval, so a project that fails to load still counts toward
            // numProjects but never enters prohibitedProjects.
            numProjects++;

            try
            {
                curProject = ProjectFactory.retrieveProject(projectId, secCtx);
            }
            catch (TeamsException te)
            {
                log.debug("AddAssetToProjectsAction.addAssetToProjects: couldn't find project id=" + projectId, te);
                // A project that cannot be retrieved is skipped with only a debug log entry and
                // produces no user message.
                continue;
            }

            if (!bHasPermissionToAllProjects)  //if users are not sys admin, they need to be assigned to the selected project
            {
                if (!WorkflowUtil.isUserAssignedToProject(secCtx.getLoginName(), curProject))
                {
                    prohibitedProjects.addElement(curProject.getName());
                    continue;
                }
            }

            try
            {
                int lockState = curProject.lock();

                // Only a lock result of 1 allows the add; any other value sets the shared errMsg
                // and the loop moves on to the next project.
                if (lockState==1)
                {
                        curProject.addAssets(col);
                }
                else
                {
                    if (log.isDebugEnabled())
                        log.debug("AddAssetToProjectsAction.addAssetToProjects >> project locked by another user...");
                    req.setAttribute("errMsg","Some of the projects could not be locked or modified to contain the asset.");
                }
            }
            catch (TeamsException te)
            {
                log.error("AddAssetToProjectsAction: error adding assets to "+curProject.getName(), te);
                // A failed add is reported to the user the same way as a missing permission, by
                // adding the project's name to prohibitedProjects.
                prohibitedProjects.addElement(curProject.getName());
            }
            finally
            {
                // Runs for every project that got past the permission check, whatever lock()
                // returned or threw; a refresh failure is only logged, so the loop continues.
                curProject.unlock();
                try
                {
                    curProject.refresh();
                }
                catch(TeamsException e)
                {
                    log.warn("AddAssetToProjectsAction.addAssetToProjects: fail to refresh ", e);
                }
            }

        }

        // An errMsg set above, such as a lock conflict, takes precedence over both the permission
        // summary and the success message.
        if( req.getAttribute("errMsg")==null )
        {
            int numProhibitedProjects = prohibitedProjects.size();
            if( numProhibitedProjects> 0)
            {
                // When every counted project was prohibited, one blanket message is used. For
                // example, 2 prohibited out of 2 ids gives the general message, while 1 out of 3
                // lists that one project's name.
                if( numProhibitedProjects>=numProjects )
                    req.setAttribute("errMsg","You do not have the required permission to add assets into the selected projects.");
                else
                {
                    // Joins the prohibited names with ", "; for example, projects A and B give "A,
                    // B".
                    StringBuffer sb = new StringBuffer().append( (String)prohibitedProjects.elementAt(0) );
                    for( int i=1; i<numProhibitedProjects; i++ )
                        sb.append(", ").append( (String)prohibitedProjects.elementAt(i) );
                    req.setAttribute("errMsg",
                                     "Asset(s) have been added into the projects you selected except the following projects which you do not have the required permission to modify: " +
                                     sb.toString());
                }
            }
            else
                req.setAttribute("view_infoMsg","Asset(s) have been added into the selected projects.");
        }
    }


}
