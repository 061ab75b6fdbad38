/*
 * Saves changed resources and sub-resources from a form submission. Each request parameter is
 * matched to a resource of the current section, or of the core section when it carries a core:::
 * marker. Its old value comes from the personal getter, and a change goes to the matching setter.
 * If anything changed, the section setter is saved, then the core setter unless the section is
 * core itself. Finally, the user's locale is reread from core and pushed into both sessions.
 */
package com.privoza.servlet.personal;

import com.privoza.servlet.common.Session;

import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.jstl.core.Config;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

public class ResourceSaver implements Saver {

    /**
     * Logger for logging messages.
     */
    private static final Log log = LogFactory.getLog(ResourceSaver.class);

    public void save(HttpServletRequest req, SectionModel sectionModel, Session session)
            throws TeamsException {
        if (sectionModel == null) {
            throw new TeamsException("ResourceSaver got NULL SectionModel");
        }

        String xsection = sectionModel.getSectionName();
        ClientPersonalSetter xpsCore = session.getPersonalSetter("core");
        ClientPersonalSetter xps = session.getPersonalSetter(xsection);

        // Both setters and both getters must exist before any parameter is looked at. A missing
        // one throws TeamsException before anything has been set.
        if (xps == null || xpsCore == null) {
            throw new TeamsException("ResourceSaver got NULL PersonalSetter");
        }

        PersonalGetter xpg = session.getPersonalGetter(xsection);
        PersonalGetter xpgCore = session.getPersonalGetter("core");
        if (xpg == null || xpgCore == null) {
            throw new TeamsException("ResourceSaver got NULL PersonalGetter");
        }

        boolean xneedToSave = false;
        Enumeration xenum = req.getParameterNames();
        while (xenum.hasMoreElements()) {
            String xparam = (String) xenum.nextElement();
            String xval = req.getParameter(xparam);
            log.debug("$$" + xparam + "=" + xval);
            PersonalGetter xthisPg = xpg;
            ClientPersonalSetter xthisPs = xps;
            int xpos = -1;
            // parameters prefixed with "core:::" belong to the core section
            if ((xpos = xparam.indexOf("core:::")) != -1) {
                xthisPg = xpgCore;
                xthisPs = xpsCore;
                xparam = xparam.substring(xpos + "core".length()
                        + ":::".length());
            }
            // A name like "colors:::background" splits into resource "colors" and sub-resource
            // "background". A separator at position 0 fails the test, so ":::x" is handled as a
            // plain resource name.
            int xseparator = xparam.indexOf(":::");
            if (xseparator > 0) {
                String xsubName = xparam.substring(xseparator + ":::".length());
                String xresName = xparam.substring(0, xseparator);
                // A null old sub-resource value means no value is stored yet.
                String xoldValue = xthisPg.getSubResource(xresName, xsubName);

                // only set the sub-resource when its value changed
                if (xoldValue == null || xoldValue.equals(xval) == false) {
                    log.debug("$$SETTING sub " + xsection + "::" + xresName + "::" + xsubName + "="
                            + xval);
                    xthisPs.setSubResource(xresName, xsubName, xval);
                    xneedToSave = true;
                } else {
                    log.debug("No need to set sub: " + xsubName);
                }
            } else {
                // Unlike a sub-resource, a plain resource is set only when it already has a stored
                // value, so parameters that name no stored resource are passed over.
                String xoldVal = xthisPg.getResource(xparam);
                if (xoldVal != null && xoldVal.equals(xval) == false) {
                    log.debug("$$SETTING " + xparam);
                    xthisPs.setResource(xparam, xval);
                    xneedToSave = true;
                }
            }
        }

        if (xneedToSave) {
            log.debug("ResourceSaver: saving updates to server for section " + xsection);
            // When the section is core, only this save runs, since both setters were requested
            // under the name core.
            xps.save(session.getSecuritySession());

            // if we've changed resources for another section, always save changes to core too,
            // because we don't know which of the two setters received changes
            if (xsection.equals("core") == false) {
                log.debug("ResourceSaver: saving updates to server for section core");
                xpsCore.save(session.getSecuritySession());
            }
        }
        
        // set the current locale, as we may have changed it via locale preferences
        setCurrentLanguage(session, req.getSession());
    }
    
    /**
     * Runs after every save that gets past the checks, whether or not anything changed, so the
     * locale is refreshed from core each time. Any TeamsException here is only logged, and the
     * save already made stands.
     */
    private void setCurrentLanguage(Session session, HttpSession httpSession) {
        try {
            PersonalGetter xgetter = session.getPersonalGetter("core");
            String xlocaleName = xgetter.getResource("user locale");
            session.setLocale(xlocaleName);
            Locale locale = session.getLocale();

            // Without a servlet session, only the Teams session gets the new locale. With one,
            // Struts gets the Locale object and JSTL formatting gets its string form, for example
            // en_US.
            if (httpSession != null) {
                // Store locale in session scope "org.apache.struts.action.LOCALE"
                httpSession.setAttribute("org.apache.struts.action.LOCALE", locale);

                // Store locale in session scope "javax.servlet.jsp.jstl.fmt.locale"
                Config.set(httpSession, Config.FMT_LOCALE, locale.toString());
            }
        } catch (TeamsException xerr) {
            log.error("ResourceSaver: error getting user's locale: " + xerr);
        }
    }

}
