/*
 * Lists and edits metadata domains for the domain editor by calling the MetadataServices
 * singleton. The two listing methods read a '|'-separated list of domain ids to hide from the
 * DOMAIN_EDITOR / SYSTEM / EXCLUDED_DOMAINS preference. They fetch every field through
 * retrieveAllFieldsForAModel and keep only domained fields whose domain id is not in that list.
 * The add and delete methods pass edits straight to the service and turn its message ids into
 * BaseTeamsException instances with fixed English texts. The helper keeps no state besides its
 * logger, so a new instance can be made for each request.
 */
package com.privoza.servlet.admin.domaineditor;

import com.eldanex.common.cache.CacheManager;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.entity.TeamsIdMap;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

public class DomainEditorHelper implements Serializable {
    private static final Log log = LogFactory.getLog(DomainEditorHelper.class);

    /**
     * Component, key and name of the preference whose value lists the domain ids to hide,
     * separated by '|'.
     */
    static public final String DOMAIN_COMPONENT = "DOMAIN_EDITOR";
    static public final String DOMAIN_KEY = "SYSTEM";
    static public final String DOMAIN_NAME = "EXCLUDED_DOMAINS";


    /**
     * Maps each kept domain id to the name of a field using it; when several fields share a
     * domain, put replaces the earlier name, so the last field in the array wins.
     */
    public Hashtable retrieveDisplayableDomainIds(SecuritySession session) throws TeamsException
    {
        Hashtable domainIdSet = new Hashtable();
        try {
            String excludedDomainString = Preferences.getPreference(DOMAIN_COMPONENT,
                    DOMAIN_KEY, DOMAIN_NAME);

            // A null preference gives null here and takes the no-exclusions branch. An empty
            // string gives an empty array, whose loop never runs, so excluded stays false and
            // every domained field is kept.
            String[] excludedDomains = StringUtils.split(excludedDomainString, '|');
            MetadataField[] fields = retrieveAllFieldsForAModel(session);
            boolean excluded = false;
            if (fields != null) {
                for (int i = 0; i < fields.length; i++) {
                    if (fields[i].isDomained()) {
                        if (excludedDomains != null) {
                            for (int j = 0; j < excludedDomains.length; j++) {
                                // The flag is reset on each pass, but the loop breaks on a match,
                                // so afterwards it is true exactly when some listed id equals this
                                // field's domain id. Example: with the list "D1|D2", a field on D2
                                // ends with true and a field on D3 ends with false.
                                excluded = false;
                                if (fields[i].getDomainId().equals(new TeamsIdentifier(excludedDomains[j]))) {
                                    excluded = true;
                                    break;
                                }
                            }

                            if (!excluded) {
                                domainIdSet.put(fields[i].getDomainId(), fields[i].getName());
                            }
                        } else { // No exclusions defined
                            domainIdSet.put(fields[i].getDomainId(), fields[i].getName());
                        }
                    }
                }
            }

            return domainIdSet;
        } catch (TeamsException e) {
            // The caught exception is only logged at debug level; the caller gets a new
            // TeamsException built without it.
            log.debug(e);
            throw new TeamsException();
        }

    }

    public DomainValue[] retrieveDomainValuesForDomain(TeamsIdentifier domainId,
                                                       SecuritySession session)
            throws TeamsException {
        DomainValue[] domainValue = null;
        try {
            CacheManager cm = CacheManager.getInstance();
            // Every call drops the METADATA_INFO cache category before the service lookup.
            cm.removeCachedCategory("METADATA_INFO");

            domainValue = MetadataServices.getInstance().
                    retrieveDomainValuesForDomain(domainId, session);

        } catch (BaseTeamsException e) {
            throw new TeamsException(e);
        }
        return domainValue;
    }

    /**
     * This is a simple method that returns all domains assigned to all domained metadata fields
     * Does NOT produce duplicates for domains
     *
     * @param session
     * @return the domain values keyed by domain id, or null if no fields were found
     * @throws TeamsException
     */
    public Hashtable retrieveDomainIdsAndValues(SecuritySession session) throws TeamsException {
        // Stays null when the service returns no fields, and becomes an empty table when no field
        // passes the domained and exclusion checks.
        Hashtable ret = null;
        try {
            CacheManager cm = CacheManager.getInstance();
            cm.removeCachedCategory("METADATA_INFO");

            // Field id to field, so each field is visited once later. The set holds each domain id
            // once, so the batched service call asks for every domain a single time.
            HashMap domainFieldMap = new HashMap();
            HashSet domainIdSet = new HashSet();

            String excludedDomainString = Preferences.getPreference(DOMAIN_COMPONENT,
                    DOMAIN_KEY, DOMAIN_NAME);

            String[] excludedDomains = StringUtils.split(excludedDomainString, '|');
            boolean excluded = false;
            MetadataField[] fields = retrieveAllFieldsForAModel(session);

            if (fields != null) {
                for (int i = 0; i < fields.length; i++) {
                    if (fields[i].isDomained()) {
                        if (excludedDomains != null) {
                            for (int j = 0; j < excludedDomains.length; j++) {
                                excluded = false;
                                if (fields[i].getDomainId().equals(new TeamsIdentifier(excludedDomains[j]))) {
                                    excluded = true;
                                    break;
                                }
                            }

                            if (!excluded) {
                                domainFieldMap.put(fields[i].getId(), fields[i]);
                                domainIdSet.add(fields[i].getDomainId());
                            }

                        } else {  // No exclusions defined
                            domainFieldMap.put(fields[i].getId(), fields[i]);
                            domainIdSet.add(fields[i].getDomainId());
                        }
                    }
                }

                if (!domainIdSet.isEmpty()) {
                    // Sized to the field count with load factor 1.0. The table gets one key per
                    // distinct domain, which is never more than the field count.
                    ret = new Hashtable(domainFieldMap.size(), 1.0f);

                    // extract domain Ids into an array
                    TeamsIdentifier[] domainIds = (TeamsIdentifier[]) domainIdSet.toArray(
                            new TeamsIdentifier[domainIdSet.size()]);

                    // One service call covers all distinct domains; its result is then looked up
                    // per field by domain id.
                    TeamsIdMap domainMap = MetadataServices.getInstance().
                            retrieveDomainValuesForDomains(domainIds, session);

                    // Since actual fields themselves are not returned back, we'll reference them by their ids
                    Iterator fieldIds = domainFieldMap.keySet().iterator();
                    while (fieldIds.hasNext()) {
                        TeamsIdentifier fieldId = (TeamsIdentifier) fieldIds.next();
                        MetadataField field = (MetadataField) domainFieldMap.get(fieldId);
                        // This is null when the service returned nothing for the domain. No entry
                        // is then stored, so a lookup by that domain id returns null.
                        DomainValue[] values = (DomainValue[]) domainMap.getAssociatedObjectForTeamsId(field.getDomainId());
                        // Each value is copied into a new DomainValue whose code is a String:
                        // String codes are kept, and any other type goes through toString, so an
                        // Integer 5 becomes "5". Display values are carried over.
                        DomainValue[] lookups = null;
                        if (values != null) {
                            lookups = new DomainValue[values.length];
                            for (int i = 0; i < lookups.length; i++) {
                                Object value = values[i].getFieldValue();
                                String code;
                                if (value instanceof String) {
                                    code = (String) value;
                                } else {
                                    code = value.toString();
                                }
                                lookups[i] = new DomainValue(code, values[i].getDisplayValue());
                            }
                        }
                        if (lookups != null) {
                            // The key is the domain id string, so fields that share a domain write
                            // to the same key with arrays built from the same service result.
                            // Example: fields A and B on D1 and C on D2 give two keys, D1 and D2.
                            ret.put(field.getDomainId().asString(), lookups);
                        }
                    }
                } else // No domains returned
                {
                    ret = new Hashtable(0);
                }
            }
        } catch (BaseTeamsException e) {
            throw new TeamsException(e);
        }
        return ret;
    }

    /**
     * Returns the service's field array as it comes, possibly null, which both listing methods
     * check for.
     */
    public MetadataField[] retrieveAllFieldsForAModel(SecuritySession session) throws TeamsException {
        MetadataField[] fields = null;
        try {
            fields = MetadataServices.getInstance().retrieveAllFields(session);
        } catch (BaseTeamsException e) {
            throw new TeamsException(e);
        }
        return fields;
    }

    /**
     * The duplicate-code and non-integer-code message ids are passed on unchanged with a fixed
     * text. Any other failure becomes message.error.domain.add.domain-value, and the original
     * exception is only logged at debug level.
     */
    public void addDomainValue(DomainValue[] domainValue, TeamsIdentifier domainId, SecuritySession session)
            throws BaseTeamsException {

        try {
            MetadataServices.getInstance().addDomainValueToDomain(domainValue, domainId, session);
        } catch (BaseTeamsException e) {
            log.debug(e);
            String msgId = e.getMessageId();

            if ("message.error.domain.duplicate.code-value".equals(msgId)) {
                throw new BaseTeamsException("message.error.domain.duplicate.code-value",
                        "Value of code for a domain must be unique.");
            } else if ("message.error.value.specified.not.integer".equals(msgId)) {
                throw new BaseTeamsException("message.error.value.specified.not.integer",
                        "An invalid value was specified for domain code. Please specify a valid integer value");
            } else {
                throw new BaseTeamsException("message.error.domain.add.domain-value",
                        "An error occurred while adding value to the domain");
            }
        }
    }

    /**
     * Works the same way as addDomainValue: a constraint failure, meaning the value is still in
     * use, keeps its id, and every other failure becomes message.error.domain.delete.domain-value.
     */
    public void deleteDomainValue(DomainValue[] domainValue, TeamsIdentifier domainId, SecuritySession session)
            throws BaseTeamsException {
        try {
            MetadataServices.getInstance().deleteDomainValue(domainValue, domainId, session);

        } catch (BaseTeamsException e) {
            log.debug(e);
            String msgId = e.getMessageId();
            if ("message.error.domain.delete.constraint".equals(msgId)) {
                throw new BaseTeamsException("message.error.domain.delete.constraint",
                        "This value is in use and cannot be deleted from the domain");
            } else {
                throw new BaseTeamsException("message.error.domain.delete.domain-value",
                        "An error occurred while deleting value from the domain");
            }
        }
    }
}
