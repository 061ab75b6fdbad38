/*
 * Wraps an AssetProxy for one participant asset, identified by the reference ID given to the
 * constructor, and tags it with the participant model ID. Each property (TEAMS user ID, first
 * name, last name, department, email enabled) is stored under a table and column that
 * WorkflowHelper looks up on every call from the session and a prompt key. A getter therefore
 * reads what its matching setter wrote as long as that lookup gives the same pair. Setters log the
 * resolved table, column and value at debug level before adding the value, and getters return
 * whatever string AssetProxy holds at that location.
 */
package com.privoza.servlet.workflow;

import com.eldanex.toolkit.asset.AssetProxy;
import com.privoza.servlet.common.Session;
import com.privoza.workflow.WorkflowPropertyManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

/**
 * Provides access to participant-specific asset property information.
 */
public class ParticipantProxy extends AssetProxy {

    private static final Log log = LogFactory.getLog(ParticipantProxy.class);

    public ParticipantProxy(final String referenceId)
            throws TeamsException {
        // The super constructor runs first with the reference ID; after it, the UOIS MODEL_ID
        // property is added as the string form of the participant model ID, so every proxy of this
        // type carries it before any other property is set.
        super(referenceId);
        super.addPropertyValue("UOIS",
                "MODEL_ID", String.valueOf(WorkflowPropertyManager.getParticipantModelID()));
    }

    public void setTEAMSUserID(final String userId, Session session)
            throws TeamsException {
        // The table and column are resolved afresh from the user ID prompt on each call rather
        // than cached in the proxy.
        String tableName = WorkflowHelper.getTableNameforParticipantProperty(session,
                WorkflowConstants.PARTICIPANT_TEAMS_USER_ID_PROMPT);
        String columnName = WorkflowHelper.getColumnNameforParticipantProperty(session,
                WorkflowConstants.PARTICIPANT_TEAMS_USER_ID_PROMPT);
        // The value itself is written into the debug log together with the table and column names.
        if (log.isDebugEnabled()) {
            log.debug(new StringBuffer("ParticipantProxy.setTEAMSUserID():: Table Name: ")
                    .append(tableName).append(" | Column Name : ").append(columnName)
                    .append(" | value : ").append(userId).toString());
        }
        // Written through the same addPropertyValue call the constructor uses for MODEL_ID.
        super.addPropertyValue(tableName, columnName, userId);
    }

    public String getTEAMSUserID(Session session) throws TeamsException {
        // Resolves the same table and column pair as setTEAMSUserID, so it reads back what that
        // setter wrote.
        return super.getPropertyValue(WorkflowHelper.getTableNameforParticipantProperty(session,
                WorkflowConstants.PARTICIPANT_TEAMS_USER_ID_PROMPT),
                WorkflowHelper.getColumnNameforParticipantProperty(session,
                        WorkflowConstants.PARTICIPANT_TEAMS_USER_ID_PROMPT));
    }

    /**
     * Same lookup, log and add steps as setTEAMSUserID, keyed by the first name prompt.
     */
    public void setFirstName(final String firstName, Session session) throws TeamsException {
        String tableName = WorkflowHelper.getTableNameforParticipantProperty(session,
                WorkflowConstants.PARTICIPANT_FIRST_NAME_PROMPT);
        String columnName = WorkflowHelper.getColumnNameforParticipantProperty(session,
                WorkflowConstants.PARTICIPANT_FIRST_NAME_PROMPT);
        if (log.isDebugEnabled()) {
            log.debug(new StringBuffer("ParticipantProxy.setFirstName():: Table Name: ")
                    .append(tableName).append(" | Column Name : ").append(columnName)
                    .append(" | value : ").append(firstName).toString());
        }
        super.addPropertyValue(tableName, columnName, firstName);
    }

    public String getFirstName(Session session) throws TeamsException {
        return super.getPropertyValue(WorkflowHelper.getTableNameforParticipantProperty(session,
                WorkflowConstants.PARTICIPANT_FIRST_NAME_PROMPT),
                WorkflowHelper.getColumnNameforParticipantProperty(session,
                        WorkflowConstants.PARTICIPANT_FIRST_NAME_PROMPT));
    }

    /**
     * Keyed by the last name prompt; getLastName resolves the same pair to read it back.
     */
    public void setLastName(final String lastName, Session session) throws TeamsException {
        String tableName = WorkflowHelper.getTableNameforParticipantProperty(session,
                WorkflowConstants.PARTICIPANT_LAST_NAME_PROMPT);
        String columnName = WorkflowHelper.getColumnNameforParticipantProperty(session,
                WorkflowConstants.PARTICIPANT_LAST_NAME_PROMPT);
        if (log.isDebugEnabled()) {
            log.debug(new StringBuffer("ParticipantProxy.setLastName():: Table Name: ")
                    .append(tableName).append(" | Column Name : ").append(columnName)
                    .append(" | value : ").append(lastName).toString());
        }
        super.addPropertyValue(tableName, columnName, lastName);
    }

    public String getLastName(Session session) throws TeamsException {
        return super.getPropertyValue(WorkflowHelper.getTableNameforParticipantProperty(session,
                WorkflowConstants.PARTICIPANT_LAST_NAME_PROMPT),
                WorkflowHelper.getColumnNameforParticipantProperty(session,
                        WorkflowConstants.PARTICIPANT_LAST_NAME_PROMPT));
    }

    /**
     * Keyed by the department prompt; getDepartment resolves the same pair to read it back.
     */
    public void setDepartment(final String department, Session session) throws TeamsException {
        String tableName = WorkflowHelper.getTableNameforParticipantProperty(session,
                WorkflowConstants.PARTICIPANT_DEPARTMENT_PROMPT);
        String columnName = WorkflowHelper.getColumnNameforParticipantProperty(session,
                WorkflowConstants.PARTICIPANT_DEPARTMENT_PROMPT);
        if (log.isDebugEnabled()) {
            log.debug(new StringBuffer("ParticipantProxy.setDepartment():: Table Name: ")
                    .append(tableName).append(" | Column Name : ").append(columnName)
                    .append(" | value : ").append(department).toString());
        }
        super.addPropertyValue(tableName, columnName, department);
    }

    public String getDepartment(Session session) throws TeamsException {
        return super.getPropertyValue(WorkflowHelper.getTableNameforParticipantProperty(session,
                WorkflowConstants.PARTICIPANT_DEPARTMENT_PROMPT),
                WorkflowHelper.getColumnNameforParticipantProperty(session,
                        WorkflowConstants.PARTICIPANT_DEPARTMENT_PROMPT));
    }

    /**
     * Unlike the other properties, the email flag is keyed by
     * WorkflowPropertyManager.EMAIL_ENABLED rather than a WorkflowConstants prompt, and it comes
     * back as a string, not a boolean.
     */
    public String getEmailEnabled(Session session) throws TeamsException {
        return super.getPropertyValue(WorkflowHelper.getTableNameforParticipantProperty(session,
                WorkflowPropertyManager.EMAIL_ENABLED),
                WorkflowHelper.getColumnNameforParticipantProperty(session,
                        WorkflowPropertyManager.EMAIL_ENABLED));
    }

    /**
     * Stores the flag string unchanged, so callers choose its textual form; it pairs with
     * getEmailEnabled through the same lookup key.
     */
    public void setEmailEnabled(String emailEnabled, Session session) throws TeamsException {
        String tableName = WorkflowHelper.getTableNameforParticipantProperty(session,
                WorkflowPropertyManager.EMAIL_ENABLED);
        String columnName = WorkflowHelper.getColumnNameforParticipantProperty(session,
                WorkflowPropertyManager.EMAIL_ENABLED);
        if (log.isDebugEnabled()) {
            log.debug(new StringBuffer("ParticipantProxy.setEmailEnabled():: Table Name: ")
                    .append(tableName).append(" | Column Name : ").append(columnName)
                    .append(" | value : ").append(emailEnabled).toString());
        }
        super.addPropertyValue(tableName, columnName, emailEnabled);
    }

}
