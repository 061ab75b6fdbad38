/*
 * Formats a date-time string for the handler's locale through TeamsI18n.formatDateTime and returns
 * that text.
 */
package com.privoza.servlet.common;

import ttsg_teams.common.teamsi18n.TeamsI18n;

public class I18nDateTimeHandler extends TeamsI18nTagHandler {
    public I18nDateTimeHandler() {
    }

    public String teamsLocalize(String dateTimeText) {
        return TeamsI18n.formatDateTime(dateTimeText, getLocale());
    }
}
