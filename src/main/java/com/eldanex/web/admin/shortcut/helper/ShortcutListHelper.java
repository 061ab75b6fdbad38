package com.eldanex.web.admin.shortcut.helper;

import com.eldanex.asset.metadata.legacy.services.LegacyAssetMetadataServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.services.SecurityPolicyServices;
import com.eldanex.security.session.services.AuthenticationServices;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.uoi.engine.Shortcut;

/**
 *
 * This class is a helper class for Shortcut List. Interacts with the TEAMS
 * Core.
 *
 */
public class ShortcutListHelper {

    /**
     * Shared by all static methods; the shortcut table is written only when debug logging is on.
     */
    private static Log log = LogFactory.getLog(ShortcutListHelper.class);

    private ShortcutListHelper() {
    }

    /**
     * Determines if the user can create shortcuts.
     *
     * @param tSecCtx
     * @return
     * @throws TeamsException
     */
    public static boolean canCreateShortcut(TSecCtx tSecCtx) throws TeamsException {
        
        return canCreateShortcut(new SecuritySession(tSecCtx));
    }
    
    /**
     * Determines if the user can create shortcuts.
     * @param securitySession
     * @return
     * @throws TeamsException 
     */
    public static boolean canCreateShortcut(SecuritySession securitySession) throws TeamsException{
        log.debug(">>>CanCreateShortcut");
        boolean rc;
        try {
            rc = SecurityPolicyServices.getInstance().canEditSomeAssetMembership(securitySession);
        } catch (BaseTeamsException e) {
            throw new TeamsException(e);
        }
        log.debug("<<<CanCreateShortcut");
        return rc;
    }

    /**
     * Returns a list of all shortcuts.
     *
     * @param tSecCtx
     * @return
     * @throws TeamsException
     */
    public static Shortcut[] getShortCutList(TSecCtx tSecCtx) throws TeamsException {
        log.debug(">>>GetShortCutList");
        // Overwritten by the service result; the empty array is the value only until the call
        // returns.
        Shortcut[] shortCuts = new Shortcut[0];

        try {
            shortCuts = LegacyAssetMetadataServices.getInstance().retrieveAllShortcuts(tSecCtx);
        } catch (BaseTeamsException e) {
            throw new TeamsException(e);
        }

        if (log.isDebugEnabled()) {
            dumpShortcuts(shortCuts);
        }

        log.debug("<<<GetShortCutList");
        return shortCuts;
    }

    /**
     * Column widths 25, 6, 10, 10, 10, 10 match the header; longer values are not cut, so they
     * push the later columns out of line.
     */
    private static void dumpShortcuts(Shortcut[] shortcuts) {

        //Header
        log.debug("Asset                    Model User      CreateDate UpdateDate CanDelete CanEdit");
        log.debug("--------------------------------------------------------------------------------");
        for (int i = 0; i < shortcuts.length; i++) {
            Shortcut shortcut = shortcuts[i];
            StringBuffer buff = new StringBuffer();
            // The last column is appended without padding since nothing follows it.
            buff.append(pad(shortcut.getName(), 25)).append(pad(shortcut.getModel(), 6)).append(pad(shortcut.getCreatedBy(), 10)).append(pad(shortcut.getCreateDate(), 10)).append(pad(shortcut.getUpdateDate(), 10)).append(pad("" + shortcut.isCanDelete(), 10)).append(shortcut.isCanEdit());
            log.debug(buff.toString());
        }
        log.debug("\n\n");
    }

    /**
     * Manual test entry point; waits for Enter, then checks the permission and logs the shortcut
     * list.
     */
    public static void main(String[] args) {


        pause();

        try {
            // Get some credentials
            String username = "tsuper";
            String password = "PASSWORD_PLACEHOLDER";

            // Login
            SecuritySession session = null;
            session = AuthenticationServices.getInstance().login(username, password);

            // Call the method
            boolean canCreateShortcut = canCreateShortcut(session);

            getShortCutList(session.getTSecCtx());

            System.out.println("\nUser can create shortcuts: " + canCreateShortcut + "\n");

            // Logout
            AuthenticationServices.getInstance().logout(session);
        } catch (BaseTeamsException e) {
            e.printStackTrace();
        } catch (TeamsException e) {
            e.printStackTrace();
        }
    } // main

    private static String pause() {
        System.out.println("Strike Enter to continue.");
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        try {
            return reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Right pads a string with empty space up to the specified length
     *
     * @param str
     * @param length
     * @return
     */
    private static String pad(String str, int length) {
        // Null prints as the text "null", padded like any other value.
        if (str == null) {
            return pad("null", length);
        }

        // For example, pad("abc", 6) gives "abc   "; a string at or over the length comes back
        // unchanged.
        if (str.length() < length) {
            int diff = length - str.length();
            StringBuffer buff = new StringBuffer(str);
            for (int i = 0; i < diff; i++) {
                buff.append(" ");
            }
            return buff.toString();
        } else {
            return str;
        }
    }

    /**
     * Left pads a string with empty space up to the specified length
     *
     * @param str
     * @param length
     * @return
     */
    private static String lpad(String str, int length) {

        if (str == null) {
            return lpad("null", length);
        }

        // For example, lpad("abc", 6) gives "   abc"; a string at or over the length comes back
        // unchanged.
        if (str.length() < length) {
            int diff = length - str.length();
            StringBuffer buff = new StringBuffer();
            for (int i = 0; i < diff; i++) {
                buff.append(" ");
            }
            buff.append(str);
            return buff.toString();
        } else {
            return str;
        }
    }
}
