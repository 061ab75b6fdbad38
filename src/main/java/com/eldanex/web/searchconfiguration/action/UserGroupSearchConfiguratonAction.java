package com.eldanex.web.searchconfiguration.action;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.web.struts.BaseAbstractAction;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action that keeps a session-scoped map of selected user groups for search configuration,
 * keyed by the user group id string with the group's parentage path as the value.
 */
public class UserGroupSearchConfiguratonAction extends BaseAbstractAction
{
   private static final Log log = LogFactory.getLog( UserGroupSearchConfiguratonAction.class );
   /**
    * Adds or removes a user group in the session map of selected user groups.
    * When the request or the session carries the viewOnly flag, nothing is
    * changed and the session is marked as viewOnly.
    * 
    * The user group is stored with its full parentage name.
    * 
    * @param securitySession
    *           the current security session
    * @param mapping
    *           the action mapping
    * @param form
    *           the action form
    * @param request
    *           the HTTP request
    * @param response
    *           the HTTP response
    * @return the ActionForward
    * @exception Exception
    *               if the application business logic throws an exception
    */
   @Override
   @SuppressWarnings("unchecked")
   public ActionForward execute( SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception
   {
      log.trace( ">>UserGroupSearchConfiguratonAction" );
      
      //by default we would like to create the search configuration form to return
      ActionForward configurationForward = mapping.findForward("success");
      
      //check that we have permissions to perform this action
      if (!securitySession.isSystemAdministrator())
      {
         // Only system administrators may change the selection; everyone else is sent to the
         // failure forward with a plain-text message in the errMsgs request attribute.
         ActionForward errorForward = mapping.findForward("failure");
         request.setAttribute("errMsgs", "You do not have permission to perform this action.");
         return errorForward;
      }
     
      //if we are in edit mode get on with the work
      if( request.getParameter( "viewOnly" ) == null && request.getSession().getAttribute( "viewOnly" ) == null )
      {
         boolean isDefaultUserGroupSelected = false;
   
         // Get information to either add or remove the user group
         String userGroupId = request.getParameter( "userGroupId" );
   
         // Create or retrieve user groups for the session
         Map<String, String> selectedUserGroups = null; // where the user groups
         // will be persisted
   
         // Get the selectedUserGroups map from session if already set,
         // otherwise create one.
         HttpSession httpSession = request.getSession();
         // The map lives in the HTTP session under selectedUserGroups, so one selection persists
         // across requests and is shared by every request in that session.
         if( httpSession.getAttribute( "selectedUserGroups" ) != null )
         {
            selectedUserGroups = (Map<String, String>) httpSession.getAttribute( "selectedUserGroups" );
         }
         else
         {
            selectedUserGroups = new HashMap<String, String>();
            // The new map is stored in the session before it is filled, so later puts and removes
            // change the session copy directly without setting the attribute again.
            httpSession.setAttribute( "selectedUserGroups", selectedUserGroups );
         }
   
         String type = request.getParameter( "type" ); // add or delete
   
         // If we are removing a selected user group...
         if( (type != null) && ("delete".equals( type )) )
         {
            // A delete for an id that is not in the map changes nothing; it never adds the group.
            selectedUserGroups.remove( userGroupId ); // remove the user group
            return configurationForward;
         }
   
         // This adds the User Group Name
         String userGroupName = "";
         // A missing userGroupId leaves the name empty, so nothing is added; a non-numeric id
         // makes Long.parseLong throw NumberFormatException.
         if( userGroupId != null )
         {
            // Build the name from the parentage of the user group
            UserGroup[] parentageArray = UserGroupServices.getInstance().retrieveUserGroupParentage( new TeamsNumberIdentifier( Long.parseLong( userGroupId ) ), securitySession );
   
            int length = parentageArray.length;
            for( int i = 0; i < length; i++ )
            {
               userGroupName += parentageArray[i].getName();
               if( i != length - 1 )
               {
                  // The separator is the HTML entity for a greater-than sign, so a path of Root,
                  // Sales, East is stored as Root&gt;Sales&gt;East for display in a page.
                  userGroupName += "&gt;";
               }
            }
         }
   
         // Add the user group if it isn't blank and not already in the map.
         if( (userGroupName != null && !"".equals( userGroupName )) && !selectedUserGroups.containsKey( userGroupId ) )
         {
            // An id already in the map is never overwritten, so its first stored name stays even
            // if the hierarchy changes later.
            selectedUserGroups.put( userGroupId, userGroupName );
         }
   
         // This trace is only reached on the edit path; the view-only path and the early delete
         // return skip it.
         log.trace( "<<UserGroupSearchConfiguratonAction" );
      }
      //in viewOnly mode, just return the view forward which renders the search configuration
      else 
      {
         // Once set, viewOnly stays in the session, so later requests in that session also skip
         // editing until the attribute is removed elsewhere.
         request.getSession().setAttribute( "viewOnly", true );
      }

      return configurationForward;
   }
}
