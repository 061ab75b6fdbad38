/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.workflow;

import ttsg_teams.admin.security.TSecCtx;

/** Who is who on a project: its owner, its participants, the participants of its current task. */
public class WorkflowUtil {
    private static Participant participantOf(String loginName, TSecCtx ctx) {
        for (ParticipantFactory.Stored stored : ParticipantFactory.all()) {
            Participant participant = new Participant(stored, ctx);
            if (loginName.equals(participant.getLoginName()))
                return participant;
        }
        return null;
    }

    public static boolean isUserAssignedToProject(String loginName, Project project) {
        Participant participant = participantOf(loginName, null);
        return participant != null && project.getParticipants().getProjectParticipant(participant.getParticipantID()) != null;
    }

    public static boolean isUserAssignedToProject(TSecCtx ctx, Project project) {
        return isUserAssignedToProject(ctx.getLoginName(), project);
    }

    public static boolean isUserOwnerOfProject(String loginName, Project project) {
        Participant participant = participantOf(loginName, null);
        return participant != null && participant.getParticipantID().equals(project.getOwnerID());
    }

    public static boolean isUserOwnerOfProject(TSecCtx ctx, Project project) {
        return isUserOwnerOfProject(ctx.getLoginName(), project);
    }

    /** Whether the user is assigned to the project's current task. */
    public static boolean isUserActiveOnProject(TSecCtx ctx, Project project) {
        Participant participant = participantOf(ctx.getLoginName(), ctx);
        return participant != null && participant.getParticipantProjects().getParticipantProject(project.getProjectID()) != null
                && participant.getParticipantProjects().getParticipantProject(project.getProjectID()).isActive();
    }
}
