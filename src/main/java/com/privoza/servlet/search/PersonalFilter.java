/*
 * Turns a user's saved search preferences into filters. getFilters reads the "search" personal
 * settings, takes every entry under the "filters" resource except those whose value is "no", and
 * wraps each string in a PersonalFilter that keeps the raw string.
 * getFiltersAsSearchMetadataConditions maps three known strings (hide deleted, hide shortcuts,
 * latest version only) onto metadata search conditions. applyFilters hands the loaded filters to
 * the inherited Filter logic for a SearchData. The filters are loaded from the session again on
 * every call.
 */
package com.privoza.servlet.search;

import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.search.SearchConstants;
import com.eldanex.search.SearchMetadataCondition;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.personal.Resource;

import java.io.Serializable;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.NameValue;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.search.simple.Filter;
import ttsg_teams.search.simple.SearchData;

public class PersonalFilter
        extends    Filter
        implements Serializable
{
    private static final Log log = LogFactory.getLog(PersonalFilter.class);

    /**
     * These strings use ":::" between field, operator and value.
     * getFiltersAsSearchMetadataConditions compares stored strings with these constants exactly,
     * so any difference in spacing or case stops the match.
     */
    private static final String HIDE_DELETED_ASSETS_FILTER = "CONTENT_STATE:::is not:::DELETED";
    private static final String HIDE_SHORTCUT_ASSETS_FILTER = "CONTENT_TYPE:::is not:::SHORTCUT";
    private static final String HIDE_PREVIOUS_VERSIONS_FILTER = "IS_LATEST_VERSION:::is:::Y";

    /**
     * Kept verbatim from the constructor because the matching below compares whole strings. It
     * stays null after the no-argument constructor, so such a filter matches none of the known
     * strings.
     */
    private String originalValueString = null;

    public PersonalFilter() { }

    public PersonalFilter (String     valueString)
            throws TeamsException {

        super (valueString);
        // The Filter superclass handles the string. A string it does not accept is rejected here
        // with error code 1 instead of producing a filter.
        if (!isValid()) {
            throw new TeamsException
                    (1,
                            "Couldn't construct PersonalFilter with valueString [" + valueString + "]");
        }

        originalValueString = valueString;

    }


    public String getOriginalValueString() {
        return originalValueString;
    }

    public void setOriginalValueString(String originalValueString) {
        this.originalValueString = originalValueString;
    }


    /**
     * Return Filters
     */
    public static Filter[] getFilters (Session  ssn)
    {
        log.debug ("PersonalFilter.getFilters... ");

        Filter[] results = new Filter[0];
        Vector   filters = new Vector();

        // Any exception, including a TeamsException from an invalid entry, ends the scan and is
        // only logged. Filters collected before it are still returned, so a bad entry drops itself
        // and every entry after it.
        try {
            PersonalGetter  pGetter = ssn.getPersonalGetter("search");
            Resource[]      xallResources = null;
            String          xresName      = null;

            xallResources = pGetter.getAllResources();
            for (int i = 0; ((xallResources != null) && (i < xallResources.length)); i++) {
                xresName = xallResources[i].getName();
                if (xresName.equals ("filters"))
                {
                    NameValue[]     xsubResources = null;
                    String          xsubValue     = null;

                    xsubResources = xallResources[i].getSubResources (true);
                    for (int j = 0; ((xsubResources != null) && (j < xsubResources.length)); j++)
                    {
                        xsubValue = xsubResources[j].getValue();
                        // Entries whose value is "no" are skipped and produce no filter.
                        if (xsubValue.equals("no"))
                            continue;
                        filters.addElement (new PersonalFilter(xsubValue));
                        if (log.isDebugEnabled())
                            log.debug("PersonalFilter: added filter:["+xsubValue+"]");
                    }
                }
            }
        } catch (Exception err) {
            log.error("Error when trying to access filter settings: ["+err.getMessage()+"]");
        }

        // Built after the try block, so the caller always receives an array, which is empty when
        // the settings are missing or fail to load.
        results = new Filter[filters.size()];
        filters.copyInto (results);

        if (log.isDebugEnabled()) {
            log.debug("PersonalFiler.getFilters:: results.length = " + results.length);
        }

        return results;
    }

    public static SearchMetadataCondition[] getFiltersAsSearchMetadataConditions(Session session) {

        SearchMetadataCondition[] searchMetadataConditions = null;

        Filter[] filters = getFilters(session);

        if (filters != null) {

            // Returns null, not an empty array, when the user has no filters.
            if (filters.length == 0) {
                return null;
            }

            searchMetadataConditions = new SearchMetadataCondition[filters.length];

            for (int i = 0; i < filters.length; i++) {

                // The cast holds because getFilters adds only PersonalFilter objects.
                PersonalFilter filter = (PersonalFilter)filters[i];
                String originalValueString = filter.getOriginalValueString();

                // Each recognised string becomes one condition joined with "and", using the value
                // held by the filter. An unrecognised string leaves a null slot at that index, so
                // callers must skip nulls.
                if ((originalValueString != null) && (originalValueString.equals(HIDE_DELETED_ASSETS_FILTER))) {

                    searchMetadataConditions[i] = new SearchMetadataCondition(MetadataFieldConstants.METADATA_FIELD_ID__CONTENT_STATUS,
                                                                              SearchConstants.OPERATOR_ID__CHAR_IS_NOT,
                                                                              filter.getValue());
                    searchMetadataConditions[i].setRelationalOperator("and");

                }
                else if ((originalValueString != null) && (originalValueString.equals(HIDE_PREVIOUS_VERSIONS_FILTER))) {

                    searchMetadataConditions[i] = new SearchMetadataCondition(MetadataFieldConstants.METADATA_FIELD_ID__IS_LATEST_VERSION,
                                                                              SearchConstants.OPERATOR_ID__CHAR_IS,
                                                                              filter.getValue());
                    searchMetadataConditions[i].setRelationalOperator("and");

                }
                else if ((originalValueString != null) && (originalValueString.equals(HIDE_SHORTCUT_ASSETS_FILTER))) {

                    searchMetadataConditions[i] = new SearchMetadataCondition(MetadataFieldConstants.METADATA_FIELD_ID__CONTENT_TYPE,
                                                                              SearchConstants.OPERATOR_ID__CHAR_IS_NOT,
                                                                              filter.getValue());
                    searchMetadataConditions[i].setRelationalOperator("and");

                }

            }

        }

        return searchMetadataConditions;

    }

    /**
     * Apply Filters
     */
    public static void applyFilters (Session  session,
            SearchData   srchData) {

        // Filters are loaded afresh from the session's settings, then applied to the search data
        // by the two-argument applyFilters inherited from Filter.
        Filter[] filters = getFilters(session);
        applyFilters(filters, srchData);

    }

}
