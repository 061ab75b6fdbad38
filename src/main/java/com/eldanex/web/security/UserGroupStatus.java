package com.eldanex.web.security;

import java.io.Serializable;

/**
 * The user group being shown or edited in the session (kept under "currentUserGroupStatus"):
 * its id and whether it is locked for editing.
 */
public class UserGroupStatus implements Serializable {
	/**
	 * Stays null until setId is called, and a new status is unlocked until setLocked(true).
	 */
	private String id = null;
	private boolean isLocked = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isLocked() {
		return isLocked;
	}

	public void setLocked(boolean locked) {
		this.isLocked = locked;
	}
}
