/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.user;

/** The workflow participant of a user: its asset (uoi) id, user id, name and e-mail. */
public class ParticipantData {
    private String uoiId;
    private String teamsUserId;
    private String firstName;
    private String lastName;
    private String emailAddress;
    private boolean emailEnabled;

    public String getUoiId() {
        return uoiId;
    }

    public void setUoiId(String uoiId) {
        this.uoiId = uoiId;
    }

    public String getTeamsUserId() {
        return teamsUserId;
    }

    public void setTeamsUserId(String teamsUserId) {
        this.teamsUserId = teamsUserId;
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
