/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.user;

/** The workflow participant of a user: its user, its name and e-mail, and whether it gets e-mail. */
public class ParticipantData {
    private String teamsUserId;
    private boolean emailEnabled;
    private String firstName;
    private String lastName;
    private String emailAddress;

    /** The participant's asset id: the stand-in finds a user's workflow participant by its user instead. */
    public void setUoiId(String uoiId) {
    }

    public void setTeamsUserId(String teamsUserId) {
        this.teamsUserId = teamsUserId;
    }

    public String getTeamsUserId() {
        return teamsUserId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public boolean isEmailEnabled() {
        return emailEnabled;
    }

    public void setEmailEnabled(boolean emailEnabled) {
        this.emailEnabled = emailEnabled;
    }
}
