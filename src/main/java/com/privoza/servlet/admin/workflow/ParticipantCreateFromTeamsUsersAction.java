package com.privoza.servlet.admin.workflow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserCriteria;
import com.eldanex.user.ParticipantData;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserIdentifier;
import com.eldanex.user.services.UserServices;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.useradm.UserDetailAction;
import com.privoza.workflow.ParticipantFactory;

import ttsg_teams.common.common.TeamsException;

/**
 * Makes workflow participants of the chosen users (userid, one or more), with their names and
 * e-mail as the user edit gives its participant, then shows the users that are no participants
 * yet (attribute "users"), to choose from, on the bulk load page.
 */
public class ParticipantCreateFromTeamsUsersAction extends DispatcherAction
{
    private static final Log log = LogFactory.getLog(ParticipantCreateFromTeamsUsersAction.class);

    public void executeAction(HttpServletRequest req, HttpServletResponse res, String mapping) throws ServletException, IOException
    {
        // This is null when no user was chosen. Then nothing is updated and no info message is
        // set, but the candidate list is still built.
        String[] userIds = req.getParameterValues(UserDetailAction.USER_ID_PARAM);
        SecuritySession session = new SecuritySession(getSecurityContext(req));
        UserServices users = UserServices.getInstance();
        try
        {
            for (int i = 0; userIds != null && i < userIds.length; i++)
            {
                UserIdentifier id = new UserIdentifier(userIds[i]);
                TeamsUser user = users.retrieveTeamsUser(id, session);
                // An existing participant is reused, so its other fields are kept and only name,
                // e-mail and user id are overwritten.
                ParticipantData participant = user.getParticipant() == null ? new ParticipantData() : user.getParticipant();
                participant.setTeamsUserId(userIds[i]);
                participant.setFirstName(user.getFirstName());
                participant.setLastName(user.getLastName());
                participant.setEmailAddress(user.getEmailAddress());
                // E-mail is enabled whenever an address is present, including an empty string.
                participant.setEmailEnabled(user.getEmailAddress() != null);
                user.setParticipant(participant);
                // The user's current administrator-candidate flags are read and passed back, so
                // the update keeps them unchanged.
                users.updateEldanexUser(user, null, users.retrieveIsUserGroupCandidateAdministrator(id, session),
                        users.retrieveIsSecurityPolicyCandidateAdministrator(id, session), null, session);
            }
            if (userIds != null)
                setInfoMessage(req, "The selected users are workflow participants now.");
            UserCriteria everyone = new UserCriteria();
            // The last name "*" is the criterion used here to list all users.
            everyone.setLastName("*");
            List<TeamsUser> candidates = new ArrayList<TeamsUser>();
            for (TeamsUser user : users.retrieveUsers(everyone, session))
                if (!isParticipant(user))
                    candidates.add(user);
            req.setAttribute("users", candidates);
        }
        catch (BaseTeamsException e)
        {
            log.warn("ParticipantCreateFromTeamsUsersAction - " + e.getMessage());
            setErrorMessage(req, e.getMessage());
        }
        forwardToJsp("bulkloadparticipantsdisplayJSP", req, res);
    }

    private boolean isParticipant(TeamsUser user)
    {
        try
        {
            // Only the absence of an exception matters. Any TeamsException, not just "not found",
            // counts as no participant.
            ParticipantFactory.retrieveParticipantByUserID(user.getUserId().asString(), null);
            return true;
        }
        catch (TeamsException e)
        {
            return false;
        }
    }
}
