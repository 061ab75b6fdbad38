/*
 * Creates a new user by reusing EditUserAction's request handling. The inherited executeAction
 * collects the form into a UserInformationHelper, and because getCreateEditMode returns
 * CREATE_MODE, collectRequestUserInfo starts from an empty ParticipantData instead of loading a
 * stored user. The overridden editOrCreateUser then adds the user and refreshes both caches for
 * the new user's id.
 */
package com.privoza.servlet.admin.useradm;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.user.TeamsUser;
import com.privoza.servlet.admin.common.security.UserAdminWrapper;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

/**
 * Creates a User. Reuses EditUserAction to collect the request
 * data, but adds a new user instead of updating an existing one.
 */
public class CreateUserAction extends EditUserAction 
{
   private static final Log log = LogFactory.getLog(CreateUserAction.class);
   /* (non-Javadoc)
    * @see com.privoza.servlet.admin.useradm.EditUserAction#editOrCreateUser(javax.servlet.http.HttpServletRequest, com.privoza.servlet.admin.common.security.UserAdminWrapper, com.privoza.servlet.admin.useradm.UserInformationHelper, ttsg_teams.admin.security.TSecCtx)
    */
   protected void editOrCreateUser(HttpServletRequest req, UserAdminWrapper wrapper,
      UserInformationHelper userInfo, TSecCtx secCtx) throws BaseTeamsException, ServletException
   {
      log.debug(">>>editOrCreateUser (CREATE)");
      TeamsUser user = null;
      try
      {
         // The returned TeamsUser supplies the id for the cache refreshes below, since the
         // optional "userid" form field can leave userInfo without one for a new user.
         user = wrapper.addUser(userInfo, secCtx);
      }
      catch (BaseTeamsException tex)
      {
    	 // Logged here, then rethrown so that executeAction's catch shows the message and forwards
    	 // back to showuserdetail.
    	 LogUtils.logException(tex);
    	 throw tex;
      }

      // Both caches are refreshed every time, unlike an edit, which refreshes a cache only when
      // the matching administrator flag changed.
      wrapper.updateSecurityPolicyCache(user.getUserId(), secCtx);
      wrapper.updateUserGroupCache(user.getUserId(), secCtx);
      setInfoMessage(req, "User successfully created");
      log.debug("<<<editOrCreateUser (CREATE)");

   }

   /* (non-Javadoc)
    * @see com.privoza.servlet.admin.useradm.EditUserAction#getCreateEditMode()
    */
   protected int getCreateEditMode()
   {
      // Makes collectRequestUserInfo build a fresh participant instead of retrieving an existing
      // user.
      return this.CREATE_MODE;
   }
}
