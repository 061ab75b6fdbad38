/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.meta;

import ttsg_teams.common.common.TeamsException;

/** A column that a table property does not have. */
public class InvalidColumnException extends TeamsException {
    public InvalidColumnException(String message) {
        super(message);
    }
}
