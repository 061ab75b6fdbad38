/*
 * Supplies view logic shared by view helpers: a static lookup of the user's preferred view name
 * from the "core" personalization settings, with gallery_view as the fallback.
 */
package com.eldanex.web.view.helper;

import com.eldanex.web.common.helper.BaseHelper;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.personal.PersonalGetter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class provides methods that are common across View helper classes.
 */
public class BaseViewHelper
    extends BaseHelper
{

    private static final Log log = LogFactory.getLog(BaseViewHelper.class);

    /** Prefered View */
    public static String getPreferredView(Session teamsSession) {
        String preferredView = null;
        String defaultView = "gallery_view";
        try {
            PersonalGetter pgCore = teamsSession.getPersonalGetter("core");
            preferredView = pgCore.getResource("preferred view");
            // A stored value such as "Gallery View" becomes "gallery_view"; null or the literal
            // "null" falls back to gallery_view.
            if(preferredView != null && (!"null".equals(preferredView)|| preferredView.equals(""))) {
                preferredView = preferredView.toLowerCase().replace(' ', '_');
            }else {
                preferredView = defaultView;
            }

        }catch (Exception e) {
            // Any exception, including a null getter, yields the default instead of propagating.
            log.error("Error in retrieving Preferred View from Preferences.");
            preferredView = defaultView;
        }

        return preferredView;
    }
}
