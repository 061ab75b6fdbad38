package com.privoza.servlet.personal;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.SecurityPolicy;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.services.SecurityPolicyServices;
import com.privoza.servlet.common.Session;

import java.util.Hashtable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.NameValue;

/**
 * Handler class to load the set of Domains that may be used to
 * import an asset.  The list starts with the entry "None" (value "None"),
 * followed by the security policies the member may edit.
 *
 */
public class ProjectsDefaultSecurityPolicyDomainsHandler implements GetsDomains {

    /**
     * Logger
     */
    private static final Log log = LogFactory.getLog(ProjectsDefaultSecurityPolicyDomainsHandler.class);

    /**
     * Default constructor
     */
    public ProjectsDefaultSecurityPolicyDomainsHandler() {
        super();
    }

    /**
     * Retrieves a list of SecurityPolicies and loads them into a NameValue[]
     * for use later in a dropdown list.
     *
     * @param _params A list of request parameters to be used (not used)
     * @param _session A Session instance
     * @return A holder for the NameValue[] that will be returned
     */
    @Override
    public NameValue[] getDomains(Hashtable _params, Session _session) {

        // The session's security context is wrapped once and used for the single service call
        // below.
        SecuritySession sec = new SecuritySession(_session.getTSecCtx());

        SecurityPolicy[] fullList = null;
        NameValue[] nv = null;
        try {
            fullList = SecurityPolicyServices.getInstance().retrieveMemberEditableSecurityPolicies(sec);
        } catch (BaseTeamsException e) {
            // The original exception is neither logged nor chained; only the fixed message reaches
            // the caller.
            log.error("Eldanex was unable to retrieve security policies that grant you permission to import.");
            throw new RecoverableException("Eldanex was unable to retrieve security policies that grant you permission " +
                    "to import.");
        }

        if (fullList != null) {
            // One slot more than the policy count, keeping index 0 for the "None" entry; e.g. 3
            // policies give an array of 4.
            nv = new NameValue[fullList.length + 1];

            for (int i = 0; i < fullList.length; i++) {
                SecurityPolicy policy = fullList[i];
                String name = policy.getName();
                String value = policy.getId().toString();
                nv[i+1] = new NameValue(name,value);
            }
        }
        else {
            // With no policy list the result holds only the "None" entry.
            nv = new NameValue[1];
        }

        //
        // Insert the default value
        //
        nv[0] = new NameValue("None", "None");

        return nv;
    }

}
