/*
 * Shared request handling for the comment actions. execute sets a no-store cache header, takes
 * assetID from the request parameter or else the request attribute, cleans it for XSS and stores
 * it back as an attribute. It then branches: in project mode it loads the session's cached current
 * project and stops with an error page if that project is missing or unnamed, and otherwise it
 * builds the detail view objects for the asset. Only after that does it call the subclass's
 * performExecute. The other methods merge or split party lists, lock and unlock comment threads,
 * and compute permission flags, which they leave on the request under CommentConstants keys for
 * the JSPs.
 */
package com.privoza.servlet.workflow.comments;

import com.eldanex.common.exception.NonRecoverableException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.asset.Asset;
import com.privoza.asset.AssetFactory;
import com.privoza.asset.AssetIdentifier;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.view.ViewAction;
import com.privoza.servlet.view.ViewAttributes;
import com.privoza.servlet.view.ViewHelper;
import com.privoza.servlet.view.model.HitListManager;
import com.privoza.servlet.workflow.WorkflowHelper;
import com.privoza.workflow.AssetCommentThread;
import com.privoza.workflow.Project;
import com.privoza.workflow.WorkflowUtil;

import java.io.IOException;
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
*
* Base class that all Comment Actions must derive from
*/
public abstract class CommentAction implements TeamsAction {

    private static final Log log = LogFactory.getLog(CommentAction.class);
    
    /**
     * Session attribute name under which saveHitListManager stores the hit list manager in the
     * HttpSession.
     */
    protected static final String BsktHitListMgrSessionName = "BasketHitListManager";

    /**
     * Both paths are built once, at class load, from the Common singleton. s_commentJSP is the
     * workflow JSP folder, and s_commentServlet is the comment servlet's URL, which actions
     * forward to with an action code appended.
     */
    protected static final String s_commentJSP =  Common.getInstance().getJspPath() + Common.WORKFLOW_JSP;
    protected static final String s_commentServlet = Common.getInstance().getServletPath() + "/" + Common.getInstance().getCommentServletName();

    @Override
	public void execute(TeamsServlet servlet, HttpServletRequest req,
            HttpServletResponse res, Session session) throws IOException,
            ServletException, NonRecoverableException {
        //common code for all actions
        res.setHeader("Cache-Control", "no-store");

        //get assetID, could come from a param, or an attribute
        String assetID = req.getParameter("assetID");
        // An empty parameter is treated like a missing one, so a forwarded request can carry the
        // ID as an attribute instead.
        if (assetID == null || assetID.equals("")) {
            assetID = (String)req.getAttribute("assetID");
        }
        //clean the string
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        // The cleaned value replaces the raw one, so every later reader of the assetID attribute
        // gets the cleaned text.
        assetID = cleaner.clean(assetID);
        //add the assetID as an attrib for the jsp page
        req.setAttribute("assetID", assetID);


        //determine if we are in a project, before running performExecute
        if (isProject(req, session)) {
            //real object is in the service cache, so use that one
            Project proj = session.getCachedProject("currentProject");
            // Without a cached project there is nothing to show, so the error page is forwarded
            // and performExecute is skipped.
            if (proj == null) {
                displayError(servlet, req, res);
                return;
            }
            // A project with a null or empty name is treated as stale: it is dropped from both the
            // request and the session cache before the same error page is shown.
            if (proj.getName() == null || proj.getName().equals("")) {
                req.removeAttribute("currentProject");
                session.setCachedProject("currentProject", null);
                displayError(servlet, req, res);
                return;
            }

            // In project mode the assetID attribute is overwritten with the project ID, so later
            // readers of that attribute see the project's ID and not the cleaned request value.
            req.setAttribute("assetID", proj.getProjectID());
            req.setAttribute("currentProject", proj);
            req.setAttribute("isProj", "Y");

        } else {
            //prepare the view taglib with the assets data
            //such that we can access the ViewHelper
            prepareDetailView(assetID, servlet, req, session);
        }

        //run custom code
        performExecute(servlet, req, res, session);


    }

    /**
     * Forwards to the common message.jsp with a fixed 'project not found' text in errMsg. Because
     * the response has already been forwarded, the caller must return straight afterwards.
     */
    private void displayError(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res)
    throws IOException, ServletException, NonRecoverableException {
        String msg = "Eldanex was unable to locate the specified project.";
        req.setAttribute("errMsg", msg);
        //call the view helper
        String xerrJSP = Common.getInstance().getJspPath() + Common.COMMON_JSP + "/message.jsp";
        RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher(xerrJSP);
        disp.forward(req, res);
    }

    /**
     * The request parameter wins over the attribute, which is consulted only when the parameter is
     * absent. For example, parameter 'N' with attribute 'Y' gives false, while no parameter with
     * attribute 'Y' gives true.
     */
    protected boolean isProject(HttpServletRequest req, Session session) {
        String p = req.getParameter("isProj");
        String p2 = (String)req.getAttribute("isProj");
        if (p == null)
            p = p2;
        if (p != null && "Y".equals(p))
            return true;
        return false;
    }
    
    /**
     * Records which page the JSP should include. In project mode it goes under tabJSPName, with
     * isProj and mode also set; otherwise it goes under compage.
     */
    protected void setCommentPage(HttpServletRequest req, Session session, String page, boolean isProject) {
        if (isProject) {
            //for the tabs to use at runtime (see projectDisplay.jsp)
            req.setAttribute("tabJSPName", page);
            req.setAttribute("isProj", "Y");
            req.setAttribute("mode", "show");
            session.getCachedProject("currentProject");
        } else {
            req.setAttribute("compage", page);
        }
    }

    /**
     * Pairs with setCommentPage: a project request goes to projectDisplay.jsp, which shows the
     * page as a tab, and any other request goes to comment.jsp in the same workflow JSP folder.
     */
    protected String getForwardURL(boolean isProject) {
        if (isProject) {
            return Common.getInstance().getJspPath() + Common.WORKFLOW_JSP + "/projectDisplay.jsp";
        } else {
            return s_commentJSP + "/comment.jsp";
        }

    }

    /**
     * Builds the 'detail_view' attributes and view helper for the asset and publishes them on the
     * request and session. Any failure, including an empty UOI list or a missing hit list manager,
     * is logged and turned into an errMsg attribute rather than an exception, so execute still
     * goes on to performExecute.
     */
    private static void prepareDetailView(String assetID, TeamsServlet servlet, HttpServletRequest req, Session session) {
        try {
            ViewAttributes va = ViewAction.packAttributes(servlet, req, assetID, "detail_view");
            va.setSelectable(false);

            //DETAIL-MODE
            String[] uoi_ids = va.getBasketUois();
            // A detail view needs at least one UOI, and only the first one becomes the view's id.
            if (uoi_ids == null || uoi_ids.length == 0) {
                throw new RecoverableException("PREVIEW_WITHOUT_UOIS");
            }
            va.setId(uoi_ids[0]);

            //still need to use the HitListManager even though we are not in basket mode.
            HitListManager mgr = HitListManager.getBasketManager(session.getSecuritySession(), uoi_ids);
            if (mgr == null) {
                throw new TeamsException("CANNOT_GET_HITLISTMANAGER");
            }
            ViewHelper helper = ViewHelper.getHelper(mgr, 1, session, va);

            //has to save hitlist mgr to HttpSession
            saveHitListManager(req, mgr);

            //use the viewtaglib approach to get access to the ViewHelper
            passObjects(req, va, helper);
        } catch (Exception e){ 
            log.error("Unable to display asset" + WorkflowHelper.ThrowableToString(e));
            req.setAttribute("errMsg", "Eldanex was unable to find the asset that you requested.");
        }
    }

    /**
     * Makes va and helper available to the view taglib for this request. The helper is also kept
     * in the HttpSession, but only when the request carries the Teams Session attribute.
     */
    protected static void passObjects(HttpServletRequest req, ViewAttributes va, ViewHelper helper) {
        req.setAttribute("viewAttributes", va);
        req.setAttribute("viewHelper", helper);
        
        //save the ViewHelper to the session for later requests
        Session session = (Session)req.getAttribute(Common.TEAMS_SESSION);
        if (session != null) {            
            req.getSession().setAttribute("ViewHelper", helper);
        }
        
    }

    /**
     * Stores the selection indices from va against the manager's current page.
     */
    protected static void updateSelections(ViewAttributes va, HitListManager mgr) {
        int curPage = mgr.getCurPage();
        int[] sels = va.getSelected();
        mgr.setPageSelected(curPage, sels);

    }
    /**
     * Replaces any manager stored earlier under the same session key.
     */
    protected static void saveHitListManager(HttpServletRequest req, HitListManager mgr) {
        req.getSession().setAttribute(BsktHitListMgrSessionName, mgr);
    }

    /**
     * Merges new parties into an existing ID/name list, keeping each name at the same index as its
     * ID, and returns {ids, names}. An ID already present, whether from the old list or from
     * earlier in newIds, is skipped together with its name, while IDs duplicated inside partyIDs
     * are kept. Example: ids [a,b] plus new [b,c] gives [a,b,c]. If newIds is null the inputs come
     * back unchanged, possibly as nulls. Each names array must be at least as long as its ID
     * array.
     */
    protected static String[][] union(String[] partyIDs, String[] partyNames, String[] newIds, String[] newNames) {
        if (newIds != null) {
            Vector vIds = new Vector();
            Vector vNames = new Vector();

            if (partyIDs != null) {
                for (int i = 0; i < partyIDs.length; i++) {
                    vIds.addElement(partyIDs[i]);
                    vNames.addElement(partyNames[i]);
                }
            }
            for (int j = 0; j < newIds.length; j++) {
                if (!vIds.contains(newIds[j])) {
                    vIds.addElement(newIds[j]);
                    vNames.addElement(newNames[j]);
                }
            }
            partyIDs = new String[vIds.size()];
            partyNames = new String[vIds.size()];
            vIds.copyInto(partyIDs);
            vNames.copyInto(partyNames);
        }
        return new String[][] { partyIDs, partyNames};
    }

    /**
     * Splits s at each splitter character but stops at the first empty piece: 'a,b' gives [a,b],
     * 'a,,b' gives only [a], and ',a' gives an empty array. A null or empty s returns null, not an
     * empty array.
     */
    protected static String[] splitArgs(String s, char splitter) {

        if ((s == null) || (s.length() < 1)) {
            return null;
        }

        Vector strings = new Vector();
        int begin = 0;
        int end = s.indexOf(splitter, begin);
        if ((end == -1) || (end > s.length())) {
            end = s.length();
        }

        // A zero-length span ends the loop. After the last piece, begin passes s.length() while
        // end is clamped to it, so end - begin turns negative, which also ends the loop; for 'a,b'
        // this happens with begin 4 and end 3.
        while ((end - begin) > 0) {
            strings.addElement(s.substring(begin, end));
            begin = end + 1;
            end = s.indexOf(splitter, begin);
            if ((end == -1) || (end > s.length())) {
                end = s.length();
            }
        }

        String[] result = new String[strings.size()];
        strings.copyInto(result);
        return result;
    }


    /**
     * Joins arr with s between the elements, so [x,y,z] with ',' gives 'x,y,z'. A null or empty
     * array yields the empty string.
     */
    static protected String combineArray(String [] arr, String s) {
        if (arr == null || arr.length < 1) {
            return "";
        }
        StringBuffer sb = new StringBuffer(arr[0]);
        for (int i = 1; i < arr.length; i++) {
            sb.append(s).append(arr[i]);
        }
        return sb.toString();
    }

    //============action===============
    abstract public void performExecute(TeamsServlet servlet, HttpServletRequest req,
            HttpServletResponse res, Session session) throws IOException,
            ServletException, NonRecoverableException;
    /**
     * Tries to take the thread's lock and reports the outcome as a boolean. Any other lock state,
     * or any Throwable from lock(), leaves the same errMsg on the request and returns false, so
     * callers only need to check the result.
     */
    public static boolean lockThreadAndReportErrorInRequest(HttpServletRequest req, AssetCommentThread thread)  {
        try {
            int xlockState = thread.lock();
            // lock state 1 means the lock was acquired
            if ( xlockState == 1 ) { 
                return true;
            }  else {
                req.setAttribute("errMsg", "Eldanex was unable to lock the topic for modifications.");
                return false;
            }
        } catch (Throwable e) {
          if (log.isDebugEnabled())
            log.debug("ProjectAssetsAddAction.performExecute >> exception: locking project..." + TeamsException.getStackTrace(e));
            req.setAttribute("errMsg", "Eldanex was unable to lock the topic for modifications.");
            return false;
        }
    }
    /**
     * Releases the thread's lock. A null thread is allowed and every Throwable from unlock() is
     * discarded, so the call cannot replace an outcome already decided by the caller.
     */
    public static void unlockThreadAndSwallowException(AssetCommentThread thread)  {
        try {
            if ( thread != null )
                thread.unlock();
        } catch (Throwable e) {
        }
    }
    /**
     * Checks run in this order: a null security context throws (code 3), and a system
     * administrator is allowed even when project is null. After that a null project throws, and
     * any other user needs both the comments permission on the project and assignment to it.
     */
    public boolean canUserModifyProjectCommentThread(Project project, TSecCtx secCtx) throws TeamsException {  
        if ( secCtx == null ) {
            throw new TeamsException(3, "secCtx is null");
        }
      
        if ( secCtx.isSystemAdministrator() == true ) {
            return true;
        }
      
        if (  project == null ) {
            throw new TeamsException(3, "Project is null");
        }
      
        if ( project.isUserGivenPermission("text.securityPolicy.permission.CommentsPermission") 
             && WorkflowUtil.isUserAssignedToProject(secCtx, project)  ) {
          return true;
        }
      
        return false;
      }

    /**
     * Chooses the project or the asset as the permission source and delegates to the six-argument
     * overload. The asset is looked up from the assetID request attribute that execute set; if
     * that lookup throws a TeamsException, it is only logged and no permission attributes are set
     * on the request.
     */
    public void setThreadAccessControl(Session session, HttpServletRequest req, AssetCommentThread thread) {
        if (isProject(req, session)) {
            setThreadAccessControl(session, req, thread, true, session.getCachedProject("currentProject"), null);
        } else {
            String assetID = (String)req.getAttribute("assetID");

            try {
                Asset asset = AssetFactory.getAssetFactory().findAsset(AssetIdentifier.fromString(assetID), session.getTSecCtx());
                setThreadAccessControl(session, req, thread, false, null, asset);
            } catch (TeamsException te) {
                log.debug("Error retrieving asset: " + assetID + te);
            }
        }
    }

    /**
     * Computes five flags for the current user on the given thread and writes them as Boolean
     * request attributes at the end. Administrators get everything and everyone else starts from
     * false. If a TeamsException interrupts the checks, flags already decided, such as
     * canViewThread, keep their values and the rest stay false.
     */
    public void setThreadAccessControl(Session session, HttpServletRequest req, 
                                       AssetCommentThread thread, boolean isProject, Project project, 
                                       Asset asset) {
        
        // initialise the permissions to false
        boolean canViewThread = false;
        boolean canCreateThread = false;
        boolean canAddComment = false;
        boolean canManageThread = false;
        boolean canDeleteThread = false;

        TSecCtx secCtx = session.getTSecCtx();
        if (secCtx.isSystemAdministrator()){
            // save ourselves the trouble
            canViewThread = true;
            canCreateThread = true;
            canAddComment = true;
            canManageThread = true;
            canDeleteThread = true;
        } else {
            try {
                // determine whether this logged in user is the author or a participant
                String currentUserID = session.getCurrentUserAsParticipant().getParticipantID();
                // Authorship is a plain ID match between the thread's author and the current
                // participant.
                boolean isAuthor = (thread.getAuthorID().equals(currentUserID)) ? true: false; 
                boolean isInvitedUser = false;
                String[] invitedParticipants = thread.getParticipants();
                // Invitation means the current participant's ID appears in the thread's
                // participant list; a null list means nobody is invited.
                if (invitedParticipants!= null)
                    for (int i=0; i<invitedParticipants.length; i++) {
                        if (currentUserID.equals(invitedParticipants[i])) {
                            isInvitedUser = true;
                        }
                    }
                
                // all allowed to view a public thread
                if (thread.isPrivate())
                    canViewThread = (isAuthor || isInvitedUser)? true: false;
                else
                    canViewThread = true;

                // For project threads, every right except viewing needs both project assignment
                // and the comments permission on the project, and the project owner can delete
                // whatever the other checks say. For example, on a private thread an invited
                // non-author participant with the permission can view, add comments and create
                // threads, but cannot manage it and can delete it only as project owner.
                if (isProject) {
                    // is the user given comments permission on this project?
                    boolean withEC = project.isUserGivenPermission("text.securityPolicy.permission.CommentsPermission");
                    // is the current user participant of the project?
                    boolean isParticipant = WorkflowUtil.isUserAssignedToProject(secCtx, project);
                    // is this user the owner of the project
                    boolean isOwner = WorkflowUtil.isUserOwnerOfProject(secCtx, project);

                    // set the other permissions
                    if (thread.isPrivate()) {
                        canAddComment = ((isAuthor || isInvitedUser) && isParticipant && withEC) ? true:false;
                        canManageThread = (isAuthor && isParticipant && withEC) ? true:false;
                        canCreateThread = (isParticipant && withEC) ? true:false;
                        canDeleteThread = (isAuthor && isParticipant && withEC) || isOwner ? true:false;
                    } else {
                        // all participants in the project who have comments permission can..
                        // .. add comments to a public thread
                        canAddComment = (isParticipant && withEC) ? true:false;
                        // and manage public threads
                        canManageThread = (isParticipant && withEC) ? true:false;
                        // and create public comment threads
                        canCreateThread = (isParticipant && withEC) ? true:false;
                        // delete control is determined by whether the user is the author
                        canDeleteThread = (isAuthor && isParticipant && withEC) || isOwner? true:false;
                    }
                } else {
                    // general logic is similar to above, except that the comments permission
                    // comes from the asset's access control descriptor
                    boolean withEC = asset.getAccessControlDescriptor().hasPermission("text.securityPolicy.permission.CommentsPermission");
                    // No participation or owner check applies here. On public threads withEC alone
                    // gates create, add and manage, and in both branches delete also needs
                    // authorship.
                    if (thread.isPrivate()) {
                        canAddComment = ((isAuthor || isInvitedUser) && withEC)  ? true:false;
                        canManageThread = (isAuthor && withEC) ? true:false;
                        canCreateThread = (withEC) ? true:false;
                        canDeleteThread = (isAuthor && withEC) ? true:false;
                    } else {
                        canAddComment = withEC ? true:false;
                        canManageThread = (withEC) ? true:false;
                        canCreateThread = (withEC) ? true:false;
                        canDeleteThread = (isAuthor && withEC) ? true:false;
                    }
                }
            } catch (TeamsException te) {
                     log.debug("error setting access control on comment threads: " + te);
            }// end try/catch
        }// end if/else
        
        // now set the permissions on the request for jsp to pick up
        req.setAttribute(CommentConstants.REQ_CAN_VIEW_THREAD, new Boolean(canViewThread));
        req.setAttribute(CommentConstants.REQ_CAN_CREATE_THREAD, new Boolean(canCreateThread));
        req.setAttribute(CommentConstants.REQ_CAN_ADD_COMMENT, new Boolean(canAddComment));
        req.setAttribute(CommentConstants.REQ_CAN_MANAGE_THREAD, new Boolean(canManageThread));
        req.setAttribute(CommentConstants.REQ_CAN_DELETE_THREAD, new Boolean(canDeleteThread));
    }

    /**
     * Uses the same routing as setThreadAccessControl, for when no thread exists yet. It decides
     * only canCreateThread, and a failed asset lookup leaves that attribute unset.
     */
    public void setCreateThreadAccessControl(Session session, HttpServletRequest req) {
        if (isProject(req, session)) {
            log.debug("setCreateThreadAccessControl: is a project");
            setCreateThreadAccessControl(session, req, true, session.getCachedProject("currentProject"), null);
        } else {
            log.debug("setCreateThreadAccessControl: is not a project");
            String assetID = (String)req.getAttribute("assetID");

            try {
                Asset asset = AssetFactory.getAssetFactory().findAsset(AssetIdentifier.fromString(assetID), session.getTSecCtx());
                setCreateThreadAccessControl(session, req, false, null, asset);
            } catch (TeamsException te) {
                log.debug("Error retrieving asset: " + assetID + te);
            }
        }
    }

    /**
     * Decides create permission alone: administrators always get it, a project user needs
     * assignment plus the project comments permission, and an asset user needs the descriptor's
     * comments permission. A TeamsException leaves it false, and that false is still written to
     * the request.
     */
    public void setCreateThreadAccessControl(Session session, HttpServletRequest req, 
                                             boolean isProject, Project project, Asset asset) {
        boolean canCreateThread = false;

        TSecCtx secCtx = session.getTSecCtx();
        if (secCtx.isSystemAdministrator()){
            log.debug("setCreateThreadAccessControl: sysadmin can do anything");
            canCreateThread = true;
        } else {
             try {
                 if (isProject) {
                     // check the permission on the project
                     boolean withEC = project.isUserGivenPermission("text.securityPolicy.permission.CommentsPermission");
                     // is the current user participant of the project?
                     boolean isParticipant = WorkflowUtil.isUserAssignedToProject(secCtx, project);
                     // let them create the thread if all fine
                     canCreateThread = (isParticipant && withEC) ? true:false;
                 } else {
                     // check the permission on the asset
                     boolean withEC = asset.getAccessControlDescriptor().hasPermission("text.securityPolicy.permission.CommentsPermission");
                     canCreateThread = (withEC) ? true:false;
                 }
             } catch (TeamsException te) {
                     log.debug("error setting access control on comment threads: " + te);
             }// end try/catch
        }// end if/else
      
        // now set the permissions on the request for jsp to pick up
        req.setAttribute(CommentConstants.REQ_CAN_CREATE_THREAD, new Boolean(canCreateThread));
    }
}
