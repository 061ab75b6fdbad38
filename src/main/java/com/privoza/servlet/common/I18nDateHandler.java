/*
 * Formats a date string for the handler's locale through TeamsI18n.formatDate and returns that
 * text.
 */
package com.privoza.servlet.common;

import ttsg_teams.common.teamsi18n.TeamsI18n;

public class I18nDateHandler extends TeamsI18nTagHandler {
    public I18nDateHandler() {
    }


    public String teamsLocalize(String dateText) {
        return TeamsI18n.formatDate(dateText, getLocale());
    }
}
