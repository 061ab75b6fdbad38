/*
 * Formats a numeric string as an integer for the handler's locale through TeamsI18n.formatInt.
 */
package com.privoza.servlet.common;

import ttsg_teams.common.teamsi18n.TeamsI18n;

public class I18nIntHandler extends TeamsI18nTagHandler {
    public I18nIntHandler() {
    }

    public String teamsLocalize(String quantityText) {
        return TeamsI18n.formatInt(quantityText, getLocale());
    }
}
