/*
 * Formats a numeric string as a decimal for the handler's locale through TeamsI18n.formatDouble.
 */
package com.privoza.servlet.common;

import ttsg_teams.common.teamsi18n.TeamsI18n;

public class I18nDoubleHandler extends TeamsI18nTagHandler {
    public I18nDoubleHandler() {
    }

    public String teamsLocalize(String quantityText) {
        return TeamsI18n.formatDouble(quantityText, getLocale());
    }
}
