/*
 * Resolves an image URL for the handler's locale through TeamsI18n.getImage and returns the
 * result.
 */
package com.privoza.servlet.common;

import ttsg_teams.common.teamsi18n.TeamsI18n;

public class I18nImageHandler extends TeamsI18nTagHandler {
    public I18nImageHandler() {
    }

    public String teamsLocalize(String imageURL) {
        return TeamsI18n.getImage(imageURL, getLocale());
    }
}
