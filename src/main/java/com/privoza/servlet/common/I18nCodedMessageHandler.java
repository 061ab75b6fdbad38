/*
 * Localizes a coded message key by passing it with the handler's locale to
 * TeamsI18n.getCodedMessage.
 */
package com.privoza.servlet.common;

import ttsg_teams.common.teamsi18n.TeamsI18n;

public class I18nCodedMessageHandler extends TeamsI18nTagHandler {
    public I18nCodedMessageHandler() {
    }


    public String teamsLocalize(String messageText) {
        return TeamsI18n.getCodedMessage(messageText, getLocale());
    }
}
