/*
 * Looks up the localized label for a database field name through TeamsI18n.getDBField and the
 * handler locale.
 */
package com.privoza.servlet.common;

import ttsg_teams.common.teamsi18n.TeamsI18n;

public class I18nDbFieldHandler extends TeamsI18nTagHandler {
    public I18nDbFieldHandler() {
    }

    public String teamsLocalize(String fieldName) {
        return TeamsI18n.getDBField(fieldName, getLocale());
    }
}
