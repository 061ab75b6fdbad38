/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.prefs;

import com.eldanex.common.exception.BaseTeamsException;

public class PreferenceException extends BaseTeamsException {
    public PreferenceException(String message) {
        super("message.error.preference", message);
    }
}
