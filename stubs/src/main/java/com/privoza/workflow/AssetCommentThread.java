/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.workflow;

import ttsg_teams.common.common.TeamsException;

/** A comment thread on an asset or project: its title, author, invited participants, privacy and comments. */
public interface AssetCommentThread {
    AssetCommentThreadIdentifier getID();

    String getTitle();

    String getAuthorID();

    /** The invited participants' ids. */
    String[] getParticipants();

    boolean isPrivate();

    AssetComment[] getComments();

    /** 1 when the session now holds the thread's lock, 0 when another user holds it. */
    int lock();

    void unlock();

    /** The changes below need the session to hold the thread's lock. */
    void addComment(String body, Participant author) throws TeamsException;

    void setAccessType(boolean isPrivate) throws TeamsException;

    void addParticipants(String[] participantIDs) throws TeamsException;

    void removeParticipants(String[] participantIDs) throws TeamsException;
}
