package com.eldanex.web.admin.shortcut.helper;

import com.eldanex.asset.AssetIdMap;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.security.services.AssetSecurityServices;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecurityPolicy;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.services.SecurityPolicyServices;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.web.security.SecurityPolicyData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/**
 *
 * This class is a helper class for Shortcut detail List. Interacts with the
 * TEAMS Core.
 *
 */
public class ShortcutDetailHelper {

    /**
     * Shared by every static method; debug output is built only when debug logging is on, to avoid
     * the string work.
     */
    private static Log log = LogFactory.getLog(ShortcutDetailHelper.class);

    /**
     * Private so the class is used only through its static methods.
     */
    private ShortcutDetailHelper() {
    }

    /**
     * Assigns a set of security policies to an asset.
     *
     * @param uoiId
     * @param securityPolicyIds
     * @param replaceExistingPolices
     * @param tSecCtx
     * @throws TeamsException
     */
    public static void assignSecurityPoliciesToAsset(String uoiId, String[] securityPolicyIds, boolean replaceExistingPolices, TSecCtx tSecCtx) throws TeamsException {
        log.debug(">>>AssignSecurityPoliciesToAsset");
        SecuritySession session = new SecuritySession(tSecCtx);
        AssetIdentifier assetId = new AssetIdentifier(uoiId);
        TeamsNumberIdentifier[] policyIds = new TeamsNumberIdentifier[securityPolicyIds.length];
        for (int i = 0; i < securityPolicyIds.length; i++) {
            String securityPolicyId = securityPolicyIds[i];
            // For example, "42" becomes an identifier holding 42L.
            policyIds[i] = new TeamsNumberIdentifier(new Long(securityPolicyId));
        }
        try {
            // Core exceptions are wrapped in TeamsException so callers of the legacy string API
            // see a single checked type.
            assignSecurityPoliciesToAsset(assetId, policyIds, replaceExistingPolices, session);
        } catch (BaseTeamsException e) {
            throw new TeamsException(e);
        }
        log.debug("<<<AssignSecurityPoliciesToAsset");
    }

    /**
     * Assigns a set of assigned security policies to an asset.
     *
     * @param assetId
     * @param securityPolicyIds
     * @param replaceExistingPolices
     * @param session
     * @throws BaseTeamsException
     */
    public static void assignSecurityPoliciesToAsset(AssetIdentifier assetId, TeamsNumberIdentifier[] securityPolicyIds, boolean replaceExistingPolices, SecuritySession session) throws BaseTeamsException {
        log.debug(">>>AssignSecurityPoliciesToAsset");
        if (log.isDebugEnabled()) {
            StringBuffer buff = new StringBuffer();
            buff.append("Asset Id [").append(assetId).append("]");
            for (int i = 0; i < securityPolicyIds.length; i++) {
                TeamsNumberIdentifier securityPolicyId = securityPolicyIds[i];
                buff.append("\n - Security Policy Id [").append(securityPolicyId).append("]");
            }
            log.debug(buff.toString());
        }
        // lock all the assets passed
        AssetIdentifier[] assetIds = new AssetIdentifier[]{assetId};
        // The asset is locked before assignment and unlocked after, in that order, so the policy
        // change happens under the lock.
        AssetServices.getInstance().lockAssets(assetIds, session);
        try {
            AssetSecurityServices.getInstance().assignSecurityPoliciesToAssets(assetIds, securityPolicyIds, replaceExistingPolices, session);
        } finally {
            // Reached whether or not the assignment succeeds.
            AssetServices.getInstance().unlockAssets(assetIds, session);
        }

        log.debug("<<<AssignSecurityPoliciesToAsset");
    }

    /**
     * Returns an array of all security policies. Indicator used to determine if
     * a policy is applied to the current asset is set as part of the returned
     * object.
     *
     * @param uoiId
     * @param tSecCtx
     * @return
     * @throws TeamsException
     */
    public static SecurityPolicyData[] getSecurityPolicies(String uoiId, TSecCtx tSecCtx) throws TeamsException {
        if (log.isDebugEnabled()) {
            log.debug(">>>GetSecurityPolicies (uoiId=[" + uoiId + "]). Fetching all policies for which one can apply/remove Security Policies.");
        }

        // in some cases - value comes in as empty string - we treat this as null
        if (uoiId != null && uoiId.length() == 0) {
            log.debug("UoiId was empty string. Treating this as null.");
            uoiId = null;
        }
        // additionally, in some cases we receive a String literal "null"
        // - we treat this as null too
        if (uoiId != null && uoiId.equals("null")) {
            log.debug("UoiId was string containing \"null\". Treating this as null.");
            uoiId = null;
        }

        // Create our Teams context
        SecuritySession session = new SecuritySession(tSecCtx);

        SecurityPolicyData[] policyDataArray = new SecurityPolicyData[0];
        List policyDataList = new ArrayList();

        try {
            // get member editable security policies first
            SecurityPolicy[] memberEditablePolicies = getMemberEditableSecurityPolicies(session);

            // if no uoi is passed - we return all of the applicable security policies not selected
            if (uoiId != null) {
                if (log.isDebugEnabled()) {
                    log.debug("Shortcut uoiId is not null (value=[" + uoiId + "]). Fetching current assigned security policies.");
                }

                // get current assigned security policies for asset
                SecurityPolicy[] shortcutPolicies = getShortcutSecurityPolicies(uoiId, session);

                // mark which policies are assigned to asset
                for (int i = 0; i < memberEditablePolicies.length; i++) {
                    SecurityPolicy memberEditablePolicy = memberEditablePolicies[i];
                    SecurityPolicyData policyData = new SecurityPolicyData(memberEditablePolicy);
                    // Selected means the policy's ID matches one already assigned to the asset.
                    policyData.setSelected(policyIsPresent(memberEditablePolicy.getId(), shortcutPolicies));
                    policyDataList.add(policyData);
                }
            } else {
                log.debug("Shortcut uoiId is null. Will not fetch current assigned security policies.");
                for (int i = 0; i < memberEditablePolicies.length; i++) {
                    SecurityPolicy memberEditablePolicy = memberEditablePolicies[i];
                    SecurityPolicyData policyData = new SecurityPolicyData(memberEditablePolicy);
                    policyDataList.add(policyData);
                }
            }

        } catch (BaseTeamsException e) {
            throw new TeamsException(e);
        }

        // convert ArrayList to array
        policyDataArray = new SecurityPolicyData[policyDataList.size()];
        // toArray fills the presized array, so the result keeps the order returned by the policy
        // service.
        policyDataArray = (SecurityPolicyData[]) policyDataList.toArray(policyDataArray);

        if (log.isDebugEnabled()) {
            dumpPolicyData(uoiId, policyDataArray);
        }

        log.debug("<<<GetSecurityPolicies");
        return policyDataArray;
    }

    /**
     * Returns an array of all security policies that have asset membership edit
     * rights for this user.
     *
     * @return
     * @throws BaseTeamsException
     */
    private static SecurityPolicy[] getMemberEditableSecurityPolicies(SecuritySession session) throws BaseTeamsException {
        log.debug(">>>GetMemberEditableSecurityPolicies");

        SecurityPolicy[] policies = null;
        policies = SecurityPolicyServices.getInstance().retrieveMemberEditableSecurityPolicies(session);

        log.debug("<<<GetMemberEditableSecurityPolicies");
        return policies;
    }

    /**
     * Returns an array of all security policies currently assigned to the asset
     * corresponding to the uoiId passed.
     *
     * @param uoiId
     * @return
     * @throws BaseTeamsException
     */
    private static SecurityPolicy[] getShortcutSecurityPolicies(String uoiId, SecuritySession session) throws BaseTeamsException {
        log.debug(">>>GetShortcutSecurityPolicies");

        AssetIdentifier assetId = new AssetIdentifier(uoiId);
        AssetIdentifier[] assetIds = new AssetIdentifier[]{assetId};

        AssetIdMap assetMap = null;
        assetMap = AssetSecurityServices.getInstance().retrieveSecurityPoliciesForAssets(assetIds, session);

        SecurityPolicy policies[] = (SecurityPolicy[]) assetMap.getAssociatedObjectForAssetId(assetId);

        log.debug("<<<GetShortcutSecurityPolicies");
        return policies;
    }

    /**
     * Checks to see if a security policy id is present in an array of security
     * policies.
     *
     * @param policyId
     * @param policies
     * @return
     */
    private static boolean policyIsPresent(TeamsNumberIdentifier policyId, SecurityPolicy[] policies) {
        boolean rc = false;

        for (int i = 0; i < policies.length; i++) {
            SecurityPolicy policy = policies[i];
            if (policyId.equals(policy.getId())) {
                rc = true;
                break;
            }
        }

        return rc;
    }

    /**
     * Debug only; called when debug logging is enabled.
     */
    private static void dumpPolicyData(String uoiId, SecurityPolicyData[] dataArray) {
        StringBuffer buff = new StringBuffer();
        buff.append("Asset Id [").append(uoiId).append("]");
        for (int i = 0; i < dataArray.length; i++) {
            SecurityPolicyData data = dataArray[i];
            buff.append("\n - SecurityPolicy Id [").append(data.getId()).append("], Is Selected [").append(data.isSelected()).append("]");
        }
        log.debug(buff.toString());
    }

    /**
     * Manual test entry point; waits for Enter before logging in, then prints each policy.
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
            TSecCtx tSecCtx = null;
            String uoiId = null;
            SecurityPolicyData[] policies = getSecurityPolicies(uoiId, tSecCtx);

            // Dump data
            System.out.println("Get security policies for shortcut: " + uoiId);
            for (int i = 0; i < policies.length; i++) {
                SecurityPolicyData policy = policies[i];
                System.out.println("Id=[" + policy.getId() + "] Name=[" + policy.getName() + "] Selected=[" + policy.isSelected() + "].");
            }

            // Logout
            AuthenticationServices.getInstance().logout(session);
        } catch (BaseTeamsException e) {
            e.printStackTrace();
        } catch (TeamsException e) {
            e.printStackTrace();
        }
    } // main

    /**
     * Returns the typed line, or null on end of input or a read error.
     */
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
}
