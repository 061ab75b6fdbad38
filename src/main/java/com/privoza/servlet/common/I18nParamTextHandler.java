/*
 * Localizes a text key, then fills its MessageFormat placeholders, {0} first, with whatever list
 * setParamValues last stored, after localizing each value as a key too. A null key yields an empty
 * string, and a null or empty list leaves the looked-up text unformatted.
 */
package com.privoza.servlet.common;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.teamsi18n.TeamsI18n;

public class I18nParamTextHandler extends TeamsI18nTagHandler {
    private final static Log log = LogFactory.getLog(I18nParamTextHandler.class);

    private ArrayList paramValues = null;

    public String teamsLocalize(String messageText) {
        if(messageText == null) {
            log.debug("I18nParamTextHandler got NULL key to look up. Returning empty String.");
            return "";
        }
        String msg = TeamsI18n.getText(messageText, getLocale());

        // Before we format this message with the parameter values, we need to
        // turn any possible i18n bundle key values we got into localized text.
        for(int i = 0;paramValues != null && i < paramValues.size();i++) {
            // Writes back into the very list given to setParamValues, so that caller's list and
            // getParamValues then hold the localized values.
            paramValues.set(i,TeamsI18n.getText((String)paramValues.get(i),getLocale()));
        }

        if(paramValues != null && !paramValues.isEmpty()) {
            msg = MessageFormat.format(msg, paramValues.toArray());
        }
        else {
            log.debug("I18nParamTextHandler got NULL param values. Using unformatted message.");
        }

        return msg;
    }

    public void setParamValues(ArrayList vals) {
        this.paramValues = vals;
    }

    public ArrayList getParamValues() {
        return this.paramValues;
    }
}
