/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.security.util;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.Preferences;

/**
 * The server's password rules: 1 minimum length, 3 a digit, 4 a lower case letter, 5 an upper case
 * letter, 6 a special character. The minimum length and which character rules apply are the
 * SECURITY/PASSWORD preferences.
 */
public class PasswordValidation {
    private final int minimumLength;
    private int ruleViolated;

    public PasswordValidation(String password) throws BaseTeamsException {
        minimumLength = Preferences.getIntPreference("SECURITY", "PASSWORD", "MIN_LENGTH", 1);
        if (password.length() < minimumLength)
            ruleViolated = 1;
        else if (required("NUMERIC") && !password.matches(".*[0-9].*"))
            ruleViolated = 3;
        else if (required("LOWER_CASE") && !password.matches(".*[a-z].*"))
            ruleViolated = 4;
        else if (required("UPPER_CASE") && !password.matches(".*[A-Z].*"))
            ruleViolated = 5;
        else if (required("SPECIAL") && password.matches("[A-Za-z0-9]*"))
            ruleViolated = 6;
    }

    private static boolean required(String rule) {
        return "Y".equalsIgnoreCase(Preferences.getPreference("SECURITY", "PASSWORD", "REQUIRE_" + rule, "N"));
    }

    public boolean passwordIsOK() {
        return ruleViolated == 0;
    }

    public int getRuleViolated() {
        return ruleViolated;
    }

    public int getMinimumLength() {
        return minimumLength;
    }
}
