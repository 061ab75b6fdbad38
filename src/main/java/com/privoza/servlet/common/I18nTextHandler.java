package com.privoza.servlet.common;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.teamsi18n.DynamicMessageParser;
import ttsg_teams.common.teamsi18n.TeamsI18n;

public class I18nTextHandler extends TeamsI18nTagHandler {

    private final static Log log = LogFactory.getLog(I18nTextHandler.class);

    @Override
    public String teamsLocalize(String messageText) {
        if (messageText == null) {
            log.debug("I18nTextHandler got NULL key to look up. Returning empty String.");
            return "";
        }
        // First, modify key to handle the dynamic key:::value case
        if (messageText.indexOf(":::") != -1) {
            // For "key:::value" input only the static key part is looked up.
            messageText = DynamicMessageParser.getStaticText(messageText);
        }

        // Check to see if this value is an integer. If so, look in the coded message bundle
        boolean xlookupInCodedBundle = false;
        try {
            // Any text that parses as an int, such as "1234" or "-5", is treated as a coded
            // message key.
            Integer.parseInt(messageText);
            xlookupInCodedBundle = true;

            log.debug("I18nTextHandler will look in Coded bundle for key '" + messageText + "'");
        }
        catch (NumberFormatException xerr) {
            // Not a coded message...Ok (look in text bundle as usual)
        }

        if (xlookupInCodedBundle) {
            // Coded message.  Look in coded i18n bundle
            return TeamsI18n.getCodedMessage(messageText, getLocale());
        } else {
            // Normal text key.  Look in text i18n bundle
            return TeamsI18n.getText(messageText, getLocale());
        }
    }
}
