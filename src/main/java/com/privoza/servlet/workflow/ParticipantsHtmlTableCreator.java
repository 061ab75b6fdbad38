/*
 * Turns a collection of participant assets into a DefaultHtmlTableModel for search-result pages.
 * createTable first reads the user's extra result columns from personalization settings. It adds
 * them to last name, first name and email to form one prefetch list. It then reads the assets in
 * batches of 20 and fills one row of HtmlTableCell per asset: an optional checkbox, a linked full
 * name, a mailto email and one cell per extra property. Column headers are built last, sortable
 * according to the constructor flag, with a date comparer for extra properties whose scalar type
 * is DATE.
 */
package com.privoza.servlet.workflow;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.asset.Asset;
import com.privoza.asset.AssetCollection;
import com.privoza.asset.AssetEnumerator;
import com.privoza.meta.PrefetchPropertyList;
import com.privoza.meta.Property;
import com.privoza.meta.PropertyList;
import com.privoza.meta.ScalarProperty;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.table.Column;
import com.privoza.servlet.common.table.Comparer;
import com.privoza.servlet.common.table.DateStringComparerForTables;
import com.privoza.servlet.common.table.DefaultHtmlTableModel;
import com.privoza.servlet.common.table.HtmlTableCell;
import com.privoza.servlet.personal.PersonalGetter;

import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/**
 *  A convenience class to create search results in the HTML table format.
 *
 **/
public class ParticipantsHtmlTableCreator
{

    private static final Log log = LogFactory.getLog(ParticipantsHtmlTableCreator.class);
    /**
     * Base properties that are always prefetched; last and first name merge into one display
     * column, so with N extra columns the prefetch list has N+3 entries while a row without a
     * checkbox has N+2 cells.
     */
    private static final String[] PREFETCH_PROPERTIES =
        { WorkflowConstants.PARTICIPANT_LAST_NAME_PROMPT, WorkflowConstants.PARTICIPANT_FIRST_NAME_PROMPT,
          WorkflowConstants.PARTICIPANT_EMAIL_PROMPT };
    private static final int TABLE_COLUMN_WIDTH = 172;
    private static final int FULLNAME_COLUMN_WIDTH = 200;
    private static final int CHECKBOX_COLUMN_WIDTH = 14;
    /**
     * Columns shared by every instance; the second constructor argument is false for the checkbox
     * and the NO_SORT variants, and createTable passes _isSortable in that position for extra
     * columns.
     */
    private static final Column CHECKBOX_COLUMN = new Column("", false, null, null, "input", "checkbox", CHECKBOX_COLUMN_WIDTH);
    private static final Column FULLNAME_COLUMN = new Column("Participant Name", true, null, null, "text", "subtype_db_text", FULLNAME_COLUMN_WIDTH);
    private static final Column EMAIL_COLUMN = new Column(WorkflowConstants.PARTICIPANT_EMAIL_PROMPT, true, null, null, "text", "subtype_db_text", TABLE_COLUMN_WIDTH);
    private static final Column FULLNAME_COLUMN_NO_SORT = new Column("Participant Name", false, null, null, "text", "subtype_db_text", FULLNAME_COLUMN_WIDTH);
    private static final Column EMAIL_COLUMN_NO_SORT = new Column(WorkflowConstants.PARTICIPANT_EMAIL_PROMPT, false, null, null, "text", "subtype_db_text", TABLE_COLUMN_WIDTH);
    /**
     * Used in rows whose email is null; the same instance is shared across rows and tables.
     */
    private static final HtmlTableCell EMPTY_CELL = new HtmlTableCell(null, "&nbsp;");
    /**
     * Chooses how the full-name cell is linked: getURLForParticipantDetails with true when set,
     * getParticipantDetailsURL with false otherwise.
     */
    private boolean _isPopUp = false;
    /**
     * Sets the sortable flag of the name, email and extra columns; the checkbox column is never
     * sortable.
     */
    private boolean _isSortable = true;

    /**
     * Keeps the field defaults: no pop-up links, sortable table.
     */
    public ParticipantsHtmlTableCreator()
    {

    }

    /**
     *  Constructs a search results table creator.
     *
     *  @param isPopUp Should anchor tags be generated for JavaScript pop-up windows.
     */
    public ParticipantsHtmlTableCreator(boolean isPopUp)
    {
        _isPopUp = isPopUp;
    }

    /**
     *  Constructs a search results table creator.
     *
     *  @param isPopUp Should anchor tags be generated for JavaScript pop-up windows.
     *  @param isSortable Should the table be sortable.
     */
    public ParticipantsHtmlTableCreator(boolean isPopUp, boolean isSortable)
    {
        _isPopUp = isPopUp;
        _isSortable = isSortable;
    }


     /**
     *  Creates a table object of search results.
     *
     *  @exception TeamsException Most Teams API's throw this exception.
     *  @exception RecoverableException If table preparation is not successful.
     */
    public DefaultHtmlTableModel createTable(AssetCollection ac, Session session, boolean displayCheckbox)
            throws TeamsException, RecoverableException
    {
        String[] prefetchProperties = null;
        String[] additionalProperties = null;
        String[] additionalPropertyDataTypes = null;
        try
        {
            // Both getters are needed: the default one decides how many extra columns exist and
            // the user one names them; if either is null no extra columns are added.
            additionalProperties = getAdditionalResultColumns(session.getPersonalGetter("projects"), session.getPersonalGetterForDefaultSettings("projects"));
            prefetchProperties = getPrefetchProperties(additionalProperties);

        }
        catch (TeamsException te)
        {
            // Personalization failures are logged with the session locale and rethrown as a
            // RecoverableException carrying a user-facing message.
            log.error("ParticipantsHtmlTableCreator.createTable:: Can not get personalization info" + te.getLocalizedMessage(session.getLocale()));
            throw new RecoverableException("Eldanex was unable to retrieve the preferences information.  Please contact the Eldanex administrator.");
        }
        int numResults = ac.size();
        AssetEnumerator assets = ac.getEnumerator(createPrefetchPropertyList(session.getTSecCtx(), prefetchProperties));
        // An empty collection yields null rather than an empty model, so callers must check for
        // null.
        if (numResults == 0)
        {
            return null;
        }
        HtmlTableCell[][] resultCells = null;
        // Row width equals the prefetch count when a checkbox is shown: with 2 extras, prefetch
        // has 5 names and a row holds checkbox, name, email and 2 extras, which is 5 cells;
        // without the checkbox it is 4.
        if (displayCheckbox)
        {
            resultCells = new HtmlTableCell[numResults][prefetchProperties.length];
        }
        else
        {
            resultCells = new HtmlTableCell[numResults][prefetchProperties.length - 1];
        }

        // Row index into resultCells across all batches; unlike i, it keeps growing from one batch
        // to the next.
        int assetCount = 0;

        while (assets.hasMoreAssets())
        {
            // Assets are pulled 20 at a time, so the last batch may be shorter.
            Asset[] assetBatch = assets.nextAssets(20);
            for (int i = 0; i < assetBatch.length; i++)
            {
                int numColumn = 0;
                Asset asset = assetBatch[i];

                PropertyList pList = asset.getPrefetchedProperties();
                // Built as "Last, First"; a null part appears as the text null through string
                // concatenation.
                String fullName = pList.getProperty(WorkflowConstants.PARTICIPANT_LAST_NAME_PROMPT).getValue() + ", " +
                        pList.getProperty(WorkflowConstants.PARTICIPANT_FIRST_NAME_PROMPT).getValue();

                if (displayCheckbox)
                {
                    String checkboxName = "item" + i;
                    // The value joins the asset id and the JavaScript-escaped name with a colon,
                    // for example an id of 42 gives "42:" followed by the escaped name.
                    String checkboxValue = asset.getId() + ":" + WorkflowHelper.escapeJavaScriptString(fullName);
                    resultCells[assetCount][numColumn++] = new HtmlTableCell(checkboxName, checkboxValue);
                }

                // Start with Full Name
                if (log.isDebugEnabled())
                {
                    log.debug("ParticipantsHtmlTableCreator.createTable: Full Name: " + fullName);
                }

                // Both branches HTML-escape the name; only the link builder and its boolean
                // argument differ.
                if (_isPopUp)
                {
                    resultCells[assetCount][numColumn++] = new HtmlTableCell(null, WorkflowHelper.escapeHtmlString(fullName),
                            WorkflowHelper.getURLForParticipantDetails(asset.getId().toString(), true));
                }
                else
                {
                    resultCells[assetCount][numColumn++] = new HtmlTableCell(null, WorkflowHelper.escapeHtmlString(fullName),
                            WorkflowHelper.getParticipantDetailsURL(asset.getId().toString(), false));
                }

                // Add Email
                String email = pList.getProperty(WorkflowConstants.PARTICIPANT_EMAIL_PROMPT).getValue();
                // The escaped address serves both as the visible text and in the mailto link.
                if (email != null)
                {
                    email = WorkflowHelper.escapeHtmlString(email);
                    resultCells[assetCount][numColumn++] = new HtmlTableCell(null, email, "mailto:" + email);
                }
                else
                {
                    resultCells[assetCount][numColumn++] = EMPTY_CELL;
                }

                // Allocated once on the first asset and kept for all rows, so each extra column's
                // type comes from the first asset whose property for it is scalar.
                if (additionalPropertyDataTypes == null)
                {
                    additionalPropertyDataTypes = new String[additionalProperties.length];
                }

                // Add additional Properties
                for (int k = 0; k < additionalProperties.length; k++)
                {
                    Property prop = pList.getProperty(additionalProperties[k]);
                    if (log.isDebugEnabled())
                    {
                        log.debug("ParticipantsHtmlTableCreator.createTable: " + additionalProperties[k] + "==>> " + prop.getValue());
                    }
                    // Non-scalar properties leave the type null, which later means no date
                    // comparer for that column.
                    if (additionalPropertyDataTypes[k] == null && prop.isScalar())
                    {
                        additionalPropertyDataTypes[k] = ((ScalarProperty) prop).getType();
                    }
                    // Extra cells start right after the name and email cells, so k + numColumn
                    // gives their index without advancing numColumn.
                    resultCells[assetCount][k + numColumn] = new HtmlTableCell(null, WorkflowHelper.escapeHtmlString(prop.getValue()));
                }
                assetCount++;
            }
        }
        log.debug("ParticipantSearchAction,execute:: Preparing the result table columns");
        Vector tableColumns = new Vector();
        // Headers are added in the same order the cells were filled: checkbox, name, email, then
        // extras.
        if (displayCheckbox)
        {
            tableColumns.addElement(CHECKBOX_COLUMN);
        }

        if (_isSortable)
        {
            tableColumns.addElement(FULLNAME_COLUMN);
            tableColumns.addElement(EMAIL_COLUMN);
        }
        else
        {
            tableColumns.addElement(FULLNAME_COLUMN_NO_SORT);
            tableColumns.addElement(EMAIL_COLUMN_NO_SORT);
        }

        for (int i = 0; i < additionalProperties.length; i++)
        {
            Comparer comp = null;
            // Only a DATE type gets a special comparer; every other extra column passes null as
            // the comparer.
            if (additionalPropertyDataTypes[i] != null && additionalPropertyDataTypes[i].equals("DATE"))
            {
                comp = new DateStringComparerForTables();
            }
            Column col = new Column(additionalProperties[i], _isSortable, null, comp, "text", "subtype_db_text", TABLE_COLUMN_WIDTH);
            tableColumns.addElement(col);
        }

        // The Vector is copied into an array because DefaultHtmlTableModel takes Column[].
        Column[] columns = new Column[tableColumns.size()];
        for (int i = 0; i < tableColumns.size(); i++)
        {
            columns[i] = (Column)tableColumns.elementAt(i);
        }
        DefaultHtmlTableModel tableModel = new DefaultHtmlTableModel(columns, resultCells);
        if (displayCheckbox)
        {
            // Column 0 is the checkbox, whose cells carry the id:name value.
            tableModel.setKeyColumn(0);
        }
        return tableModel;
    }

    /**
     *  Gets the list of properties user wants displayed on the result list.
     *
     * @param pGetter  The default user PersonalGetter.
     * @param defaultPGetter The system default PersonalGetter.
     * @exception TeamsException Most Teams API's throw this exception.
     */
    private String[] getAdditionalResultColumns(PersonalGetter pGetter, PersonalGetter defaultPGetter)
        throws TeamsException
    {
        if (pGetter == null || defaultPGetter == null)
        {
            return new String[0];
        }
        // Only the number of sub-resources in the default settings is used here; the names come
        // from the user settings.
        Hashtable subResources = defaultPGetter.getSubResources("participant_form_search_results");

        String[] columns = new String[subResources.size()];

        for (int i = 0; i < columns.length; i++)
        {
            // With 3 default entries, the user getter is asked for column_0, column_1 and
            // column_2, and its answer for each key becomes that column's property name.
            String resourceName = "column_" + i;
            if (log.isDebugEnabled())
            {
                log.debug("ParticipantsHtmlTableCreator.getAdditioanlresultColumns:: SubResopurce: " + resourceName);
            }

            columns[i] = pGetter.getSubResource("participant_form_search_results",
                                                resourceName);
            if (log.isDebugEnabled())
            {
                log.debug("ParticipantsHtmlTableCreator.getAdditioanlresultColumns:: Column: " + columns[i]);
            }
        }
        return columns;
    }

    /**
     *  Returns the properties to be prefetched.
     *
     * @param additionalProperties The array of additional properties to show as columns on the result list.
     */
    private String[] getPrefetchProperties(String[] additionalProperties)
    {
        // The three base names come first, then the extras in order; 2 extras give a 5-entry array
        // with the extras at indexes 3 and 4.
        String[] properties = new String[PREFETCH_PROPERTIES.length + additionalProperties.length];

        for (int i = 0; i < PREFETCH_PROPERTIES.length; i++)
        {
            properties[i] = PREFETCH_PROPERTIES[i];
            if (log.isDebugEnabled())
            {
                log.debug("ParticipantsHtmlTableCreator.getPrefetchProperties:: Prefetch Property: " + properties[i]);
            }
        }

        for (int i = 0; i < additionalProperties.length; i++)
        {
            properties[i+PREFETCH_PROPERTIES.length] = additionalProperties[i];
            if (log.isDebugEnabled())
            {
                log.debug("ParticipantsHtmlTableCreator.getPrefetchProperties:: Prefetch Property: " + properties[i+PREFETCH_PROPERTIES.length]);
            }
        }
        return properties;
    }

    /**
     *  Creates the prefetched properties object created to enumerate the search
     *  results. These values are necessary to show the proper information.
     *
     *  @param secCtx The user security context.
     *  @param propertyNames The names of all the prefetched properties.
     *
     *  @return The PrefetchPropertyList.
     *
     *  @exception TeamsException Most Teams API's throw this exception.
     */
    private PrefetchPropertyList createPrefetchPropertyList(TSecCtx secCtx, String[] propertyNames)
            throws TeamsException
    {
        if (log.isDebugEnabled())
        {
            log.debug("ParticipantsHtmlTableCreator.createTablePrefetchPropertyList:: Prefetch properties: " + propertyNames);
        }
        PrefetchPropertyList propertyList = new PrefetchPropertyList();
        // All names are registered under the participant model with the caller's security context;
        // createTable passes this list to getEnumerator so each asset's prefetched properties
        // contain them.
        propertyList.add(WorkflowConstants.PARTICIPANT_MODEL_NAME, propertyNames, secCtx);
        log.debug("ParticipantsHtmlTableCreator.createTablePrefetchPropertyList:: Created prefetechPropertyList");
        return propertyList;
    }
}
