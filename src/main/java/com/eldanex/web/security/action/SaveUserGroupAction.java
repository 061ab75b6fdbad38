/*
 * Handles the save of a user group form, creating a new group under a parent when the request has
 * no userGroupId and updating the existing group otherwise. On create it builds the group and adds
 * the current user as its administrator. It then marks every field restriction of the parent as
 * selected and applies them, and calls removeUser on UserGroupAdministratorsManager for the
 * current user. On update it either applies field restrictions or saves the general data,
 * depending on the field-restriction-tab flags. Both paths unlock the group and redirect in view
 * mode; any exception switches to the failure forward in edit mode.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.field.FieldRestriction;
import com.eldanex.security.field.services.FieldRestrictionServices;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.eldanex.web.security.UserGroupData;
import com.eldanex.web.security.form.UserGroupForm;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * attempts to save changes to the User Group
 */
public class SaveUserGroupAction extends BaseAbstractAction {
	private static final Log log = LogFactory
			.getLog(com.eldanex.web.security.action.SaveUserGroupAction.class);

	public ActionForward execute(SecuritySession securitySession,
			ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		log.trace(">>SaveUserGroupAction");

		// Starts on the success forward; only the catch block below swaps it for the failure
		// forward.
		final ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success")); // assume success
		final UserGroupForm userGroupForm = (UserGroupForm) form;
		final String userGroupId = request.getParameter("userGroupId");
		final String parentId = request.getParameter("parentId");
		final String isFieldRestrcitionTab = request.getParameter("isFieldRestrcitionTab");

		forward.addParameter("userGroupId", userGroupId);
		forward.addParameter("page", "Info");

		try {
			// A parent id is needed on both paths, and the exception thrown here is caught by this
			// method's own catch block, which turns it into the failure forward.
			if (parentId == null) {
				log.error("Error in saving User Group: No parent ID specified");
				throw new RecoverableException("Error in saving User Group: No parent ID specified");
			}

			TeamsNumberIdentifier newUserGroupId = null;
			// A missing userGroupId is what selects the create path; a present one means update.
			if (userGroupId == null) {
				newUserGroupId = UserGroupHelper.createUserGroup(parentId,
						userGroupForm.getUserGroupData(), getCurrentUserId(securitySession), securitySession);
				log.info("User group is created successfully..." + newUserGroupId);
				UserGroupHelper.addUserGroupAdministrator(newUserGroupId, getCurrentUserId(securitySession),
						userGroupForm.getUserGroupData(), securitySession);

				// construct all the field restrictions of the parent
				final List<FieldRestriction> fieldsRestrcition = FieldRestrictionServices.getInstance().getFieldRestrictionsForUserGroup(new TeamsNumberIdentifier(new Long(parentId)), securitySession);
				// The array is sized to the parent's list, so every slot is filled in order; a
				// parent with restrictions of ids 4 and 9 gives {"4", "9"}.
				final String selectedFields[] = new String[fieldsRestrcition.size()];
				int i =0;
				for (FieldRestriction f : fieldsRestrcition) {
					selectedFields[i] = f.getId().toString();
					i++;
				}
				UserGroupData userGroupData = userGroupForm.getUserGroupData();
				if (userGroupData == null) {
					userGroupData = UserGroupHelper.retrieveUserGroupData(userGroupId, false, securitySession);
				}
				// The selected set comes from the parent, while the full list set below comes from
				// the database, so applySelectedFieldsRestrictions receives both the complete list
				// and the chosen subset.
				userGroupData.setSelectedfieldRestriction(selectedFields);
				// we need other user group field restrcition status available for setting with userGroupform
				// thus getting that from DB
				List<FieldRestriction> fields = FieldRestrictionServices.getInstance().getAllFieldRestrictions(securitySession);
				userGroupData.setFieldRestriction(fields);
				userGroupForm.setUserGroupData(userGroupData);
				UserGroupHelper.applySelectedFieldsRestrictions(userGroupForm.getUserGroupData(), securitySession);
				// The new group's id goes on the redirect so the view opens the group just
				// created.
				forward.addParameter("userGroupId", newUserGroupId.asString());	
				request.setAttribute("infoMsgs", "The User Group has been added successfully.");
				forward.addParameter("userGroupIdToOpen",parentId);
				// Reached only after creation, administrator assignment and restriction setup have
				// all completed without an exception.
				UserGroupAdministratorsManager.getInstance().removeUser(getCurrentUserId(securitySession));
			} else {
				// apply field resictions changes
				if (userGroupForm.getUserGroupData().getIsFieldRestrcitionTab() != null && isFieldRestrcitionTab != null &&
						(userGroupForm.getUserGroupData().getIsFieldRestrcitionTab().equalsIgnoreCase("true") || isFieldRestrcitionTab.equalsIgnoreCase("true"))) {
					// get all available field restrictions
					final List<FieldRestriction> fields = FieldRestrictionServices.getInstance().getAllFieldRestrictions(securitySession);
					// Reached only when both the form flag and the request flag are non-null and
					// at least one equals "true" ignoring case; a form flag of "false" with a
					// request flag of "TRUE" lands here, while a missing request flag falls
					// through to saveUserGroup.
					UserGroupData userGroupData = userGroupForm.getUserGroupData();
					if (userGroupData == null) {
						userGroupData = UserGroupHelper.retrieveUserGroupData(userGroupId, false, securitySession);
					}
					userGroupData.setFieldRestriction(fields);
					// The selected restrictions are those assignAllParentRestriction returns for
					// this group and its parent, replacing whatever the form held.
					userGroupData.setSelectedfieldRestriction(UserGroupHelper.assignAllParentRestriction(userGroupData,parentId,securitySession));
					userGroupForm.setUserGroupData(userGroupData);
					UserGroupHelper.applySelectedFieldsRestrictions(userGroupForm.getUserGroupData(), securitySession);
					log.debug("User Group[" + userGroupId+ "]=" + userGroupData.getName() + " fields applied .");
				} else {
					// here the user groupData is all the field values of user group.
					UserGroupHelper.saveUserGroup(userGroupForm.getUserGroupData(), securitySession);
				}
				// The same success message is set whichever of the two update branches ran.
				log.info("User Group updated successfully.");
				request.setAttribute("infoMsgs", "Your changes have been edited successfully.");
			}
			forward.addParameter("refreshHierarchy", "TRUE");
			forward.addParameter("type","UserGroup");			
			// The group is unlocked by the id held in the form data; an exception here is still
			// caught below, so the failure forward is used even though the save above has already
			// completed.
			UserGroupHelper.unlockUserGroup(userGroupForm.getUserGroupData().getId(), securitySession);
			forward.addParameter("mode", "view");

		} catch (Exception e) {
			// Every exception, including the missing-parent one, ends here and is logged with its
			// stack trace.
			log.error("Error in saving or creating User Group.",e);
			forward.resetForward(mapping.findForward("failure"));
			// stay in edit mode
			forward.addParameter("mode", "edit");
			request.setAttribute("errMsgs", "Eldanex was unable to save the User Group.  Please contact the Eldanex administrator.");
		}

		log.trace("<<SaveUserGroupAction");
		return forward;
	}
}
