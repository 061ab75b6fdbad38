/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.workflow;

import java.io.Serializable;

/** A comment of a thread: who wrote it, when (as the server's display date) and its text. */
public class AssetComment implements Serializable {
    private final String authorID;
    private final String authorFullName;
    private final String createdDate;
    private final String commentBody;

    AssetComment(String authorID, String authorFullName, String createdDate, String commentBody) {
        this.authorID = authorID;
        this.authorFullName = authorFullName;
        this.createdDate = createdDate;
        this.commentBody = commentBody;
    }

    public String getAuthorID() {
        return authorID;
    }

    public String getAuthorFullName() {
        return authorFullName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getCommentBody() {
        return commentBody;
    }
}
