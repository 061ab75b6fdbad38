/*
 * Clears the per-row asset and link menu data that view pages leave in the HTTP session. cleanup
 * asks getPageSize for the user's assets-per-page setting. It then removes one asset-menu
 * attribute and one link-menu attribute for each row index below that size.
 */
package com.eldanex.web.view.action;

import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;
import com.privoza.servlet.personal.PersonalGetter;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

public class ViewMenuCleanup extends TeamsCleanup {

    private static final Log log = LogFactory.getLog(ViewMenuCleanup.class);

    public ViewMenuCleanup(String cleanupName) { super(cleanupName); }

    /**
     * Removes the per-row asset and link menu data stored in the HTTP session.
     */
    @Override
    public void cleanup(Session teamsSession, HttpSession session) {
        int pageSize = getPageSize(teamsSession);
        log.debug("ViewMenuCleanup: Cleaning up View menus for page size " + pageSize);

        // With a page size of 10 this removes assetMenuData0 through assetMenuData9 and the
        // matching linkMenuData keys; a size of zero or less removes nothing.
        for (int i = 0; i < pageSize; i++) {
            session.removeAttribute("assetMenuData" + i);
            session.removeAttribute("linkMenuData"  + i);
        }
    }

    /**
     * Reads the assets-per-page personalization setting, falling back to 6.
     */
    private int getPageSize(Session teamsSession)
    {
        // Stays 6 when the "search" getter or its setting is absent, or when reading or parsing
        // the setting fails.
        int pageSize = 6;

        try {
            PersonalGetter personalGetter = teamsSession.getPersonalGetter("search");
            
            if (personalGetter != null) {
                String size = personalGetter.getResource("assets_per_page");
                
                if (size != null) {
                    pageSize = Integer.parseInt(size);
                }
            }
        }
        catch (TeamsException te) {
            log.info("Eldanex is unable to retrieve information from personalization: " + te.getMessage());
        }
        catch (NumberFormatException ne) {
            log.info("Eldanex is unable to retrieve information from personalization: " + ne.getMessage());
        }
        
        return pageSize;
    }
}
