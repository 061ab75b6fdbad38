/*
 * Keeps per-model property metadata in static Hashtables that are filled lazily from
 * PropertyFactory the first time a model is asked for. cacheProperties loads a model's
 * PropertyList and also builds a map from tabular column names to their owning property.
 * getProperty, getTabularFieldName and cacheMutableProperties all reuse that load.
 * cacheDomainValues resolves a name as a property or else as a tabular column, then fetches its
 * lookup values and orders them. Date operators and category names are loaded once for the whole
 * process and then served from memory.
 */
package com.privoza.servlet.workflow;

import com.privoza.meta.Property;
import com.privoza.meta.PropertyFactory;
import com.privoza.meta.PropertyList;
import com.privoza.meta.ScalarProperty;
import com.privoza.meta.TabularProperty;
import com.privoza.query.QueryFactory;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.NameValue;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.fielded.data.Category;

/**
 * Property values and domain values (lookup values) are cached
 * per model.
 *
 */
@Deprecated
public class PropertyUtility {

    private static final Log log = LogFactory.getLog(PropertyUtility.class);

    /**
     * Model name to a Hashtable that maps each tabular column name to the name of the tabular
     * property owning it.
     */
    private static Hashtable _tabularPropertyNameCache = new Hashtable();
    /**
     * Model name to the full PropertyList returned by PropertyFactory.
     */
    private static Hashtable _propertyCache = new Hashtable();
    /**
     * Model name to a Hashtable that maps a property or column name to its ordered NameValue[]
     * lookups.
     */
    private static Hashtable _domainValueCache = new Hashtable();
    /**
     * Stays null until getAllDateOperators loads it, and is then shared by every caller.
     */
    private static String[] _searchDateOperators = null;
    /**
     * Model name to its editable properties, sorted by sequence number.
     */
    private static Hashtable _mutableProperties = new Hashtable();
    /**
     * Category id (boxed Integer) to category name; stays null until LegacyDataCache returns a
     * non-null array.
     */
    private static Hashtable _categories = null;

    /**
     * Looks up the name of the tabular property that owns the given column.
     *
     * @param columnPrompt
     * @param modelName
     * @param secCtx
     * @return A <code>String</code> value - the property name
     * @exception TeamsException if an error occurs
     */
    public static String getTabularFieldName(String columnPrompt, String modelName, TSecCtx secCtx) throws TeamsException {
        // On a miss the model is loaded and the cache read again. Null is returned if loading
        // failed or if no tabular property has this column.
        Hashtable modelPropertyHash = (Hashtable) PropertyUtility._tabularPropertyNameCache.get(modelName);
        if (modelPropertyHash == null) {
            PropertyUtility.cacheProperties(modelName, secCtx);
            modelPropertyHash = (Hashtable) PropertyUtility._tabularPropertyNameCache.get(modelName);
            if (modelPropertyHash == null) {
                return null;
            }
        }
        // If two tabular properties share a column name, the one enumerated later owns it, because
        // its put overwrote the earlier entry.
        return (String) modelPropertyHash.get(columnPrompt);
    }

    /**
     * Caches the full PropertyList of a model and the mapping of
     * tabular column names to their property names.
     */
    private static synchronized void cacheProperties(String modelName, TSecCtx secCtx) throws TeamsException {
        // Synchronized, so concurrent first loads run one after another and do not interleave
        // their writes to the two caches.
        if (log.isDebugEnabled()) {
            log.debug("PropertyUtility.getTabularFieldName:: caching properties for model : " + modelName);
        }
        PropertyList modelProperties = PropertyFactory.getPropertyFactory().retrieveAllProperties(modelName, secCtx);
        if (modelProperties == null) {
            if (log.isErrorEnabled()) {
                log.error("PropertyUtility.gatTabularFieldName:: modelProperties is NULL for model " + modelName);
            }
            // Nothing is cached on failure, so the next call for this model retries the retrieval.
            return;
        }
        _propertyCache.put(modelName, modelProperties);
        Hashtable modelPropertyHash = new Hashtable();
        Enumeration properties = modelProperties.getEnumeration();
        while (properties.hasMoreElements()) {
            Property property = (Property) properties.nextElement();
            // Only tabular properties add entries; scalar properties are found by name through
            // _propertyCache.
            if (property.isTabular()) {
                if (log.isDebugEnabled()) {
                    log.debug("PropertyUtility.getTabularFieldName:: TabularProperty : " + property.getName());
                }
                String[] columnNames = ((TabularProperty) property).getColumnNames();
                for (int i = 0; i < columnNames.length; i++) {
                    if (log.isDebugEnabled()) {
                        log.debug("PropertyUtility.getTabularFieldName:: == >Column Name : " + columnNames[i]);
                    }
                    // For example, a tabular property "Parts" with columns "Qty" and "Price"
                    // yields Qty->Parts and Price->Parts.
                    modelPropertyHash.put(columnNames[i], property.getName());
                }
            }
        }
        // The map is stored even when empty, so a model without tabular properties is not reloaded
        // on the next lookup.
        _tabularPropertyNameCache.put(modelName, modelPropertyHash);
        if (log.isDebugEnabled()) {
            log.debug("PropertyUtility.getTabularFieldName:: Caching completed");
        }
    }

    /**
     * A null result here is what cacheDomainValues takes to mean the name is a tabular column
     * rather than a property.
     */
    public static Property getProperty(String propertyName, String modelName, TSecCtx secCtx) throws TeamsException {
        PropertyList pList = (PropertyList) _propertyCache.get(modelName);
        if (pList == null) {
            PropertyUtility.cacheProperties(modelName, secCtx);
            pList = (PropertyList) _propertyCache.get(modelName);
            if (pList == null) {
                return null;
            }
        }
        return pList.getProperty(propertyName);
    }

    /**
     * Returns the cached domain (lookup) values of a property.
     *
     * @param propertyName
     * @param modelName
     * @param secCtx
     * @return A <code>NameValue[]</code> value
     * @exception TeamsException if an error occurs
     */
    public static NameValue[] getDomainValuesFor(String propertyName, String modelName, TSecCtx secCtx) throws TeamsException {
        // Two-level lookup: model first, then property or column name within that model.
        Hashtable modelHash = (Hashtable) PropertyUtility._domainValueCache.get(modelName);
        NameValue[] values = null;
        if (modelHash == null) {
            // Filling this property's values also creates and publishes the model's Hashtable.
            PropertyUtility.cacheDomainValues(propertyName, modelName, secCtx);
            modelHash = (Hashtable) PropertyUtility._domainValueCache.get(modelName);
            // Still null when the name resolved to neither a property nor a column, because
            // cacheDomainValues returned before storing anything.
            if (modelHash == null) {
                return null;
            }
        }
        values = (NameValue[]) modelHash.get(propertyName);
        if (values == null) {
            PropertyUtility.cacheDomainValues(propertyName, modelName, secCtx);
            // modelHash is the same object cacheDomainValues reads from the cache and adds to, so
            // this second get sees the new entry.
            values = (NameValue[]) modelHash.get(propertyName);
        }
        return values;
    }

    /**
     * Retrieves the editable properties for the specified Model. If properties
     * for the specified Model have not been cached then they are processed
     * and added to the cache - PropertyList and Property[].
     *
     * @param modelName
     * @param secCtx
     * @return A <code>Property[]</code> value
     * @exception TeamsException if an error occurs
     */
    public static Property[] getEmptyMutableProperties(String modelName, TSecCtx secCtx) throws TeamsException {
        // The cached array itself is returned, so every caller shares one instance per model.
        Property[] properties = (Property[]) _mutableProperties.get(modelName);
        if (properties == null) {
            PropertyUtility.cacheMutableProperties(modelName, secCtx);
            properties = (Property[]) _mutableProperties.get(modelName);
            if (properties == null) {
                return null;
            }
        }
        return properties;
    }

    /**
     * Works on a copy of the list's elements and leaves every cache untouched.
     */
    public static Property[] sortProperties(PropertyList propertyList) {
        if (log.isDebugEnabled()) {
            log.debug("PropertyUtility.sortProperties:: Sorting the property list");
        }
        Enumeration e = propertyList.getEnumeration();
        Vector properties = new Vector();
        while (e.hasMoreElements()) {
            properties.addElement(e.nextElement());
        }
        Property[] array = new Property[properties.size()];
        for (int i = 0; i < properties.size(); i++) {
            array[i] = (Property) properties.elementAt(i);
        }
        sort(array);
        if (log.isDebugEnabled()) {
            log.debug("PropertyUtility.sortProperties:: Finished sorting");
        }
        return array;
    }

    /**
     * Caches only mutable properties for a given TEAMS model
     */
    private static void cacheMutableProperties(String modelName, TSecCtx secCtx) throws TeamsException {
        // Not synchronized itself; only the nested cacheProperties call is.
        if (log.isDebugEnabled()) {
            log.debug("PropertyUtility.cacheMutableProperties:: Caching mutable properties for model : " + modelName);
        }
        PropertyList properties = (PropertyList) _propertyCache.get(modelName);
        if (properties == null) {
            PropertyUtility.cacheProperties(modelName, secCtx);
            properties = (PropertyList) _propertyCache.get(modelName);
            if (properties == null) {
                return;
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("PropertyUtility.cacheMutableProperties:: Retrieved all properties for the model");
        }

        Enumeration e = properties.getEnumeration();
        Vector mutableProperties = new Vector();
        while (e.hasMoreElements()) {
            Property prop = (Property) e.nextElement();
            // Non-editable properties are dropped here, so the cached array can be shorter than
            // the PropertyList.
            if (prop.isEditable()) {
                mutableProperties.addElement(prop);
            }
        }

        if (log.isDebugEnabled()) {
            log.debug("PropertyUtility.cacheMutableProperties:: Sorting the properties using PropertySorter");
        }
        Property[] arrayOfProperties = new Property[mutableProperties.size()];
        for (int i = 0; i < mutableProperties.size(); i++) {
            arrayOfProperties[i] = (Property) mutableProperties.elementAt(i);
        }
        // Sorted in place by sequence number before caching, so callers get display order.
        sort(arrayOfProperties);
        // An empty array is still non-null, so a model with no editable properties is not
        // processed again.
        _mutableProperties.put(modelName, arrayOfProperties);
        if (log.isDebugEnabled()) {
            log.debug("PropertyUtility.cacheMutableProperties:: Cached the properties");
        }
    }

    /**
     * This method looks up domain values of an enumerated property or
     * tabular column and caches them.
     */
    private static synchronized void cacheDomainValues(String propertyName, String modelName, TSecCtx secCtx) throws TeamsException, WorkflowException {
        if (log.isDebugEnabled()) {
            log.debug(new StringBuffer("PropertyUtility.cacheDomainValues:: Caching values for property: ").append(propertyName).append(" in model : ").append(modelName).toString());
        }
        // Reusing the existing table keeps entries already cached for other names; a new table is
        // only published at the put further down.
        Hashtable modelHash = (Hashtable) _domainValueCache.get(modelName);
        if (modelHash == null) {
            modelHash = new Hashtable();
        }

        Hashtable values = null;
        String[] names = null;
        // The name is tried as a property first and only then as a tabular column.
        Property prop = getProperty(propertyName, modelName, secCtx);
        String tabularFieldName = null;
        if (prop == null) //the propertyName is a Tabular field name so get the property name for this column
        {
            tabularFieldName = PropertyUtility.getTabularFieldName(propertyName, modelName, secCtx);
            if (tabularFieldName == null) {
                // A name that is neither a property nor a column caches nothing and returns
                // quietly.
                return;
            }
        }

        if (tabularFieldName != null) {
            // The column branch passes both the owning tabular property and the column name.
            values = PropertyFactory.getPropertyFactory().retrieveLookupValuesForEnumColumn(modelName, tabularFieldName, propertyName, secCtx);
            names = PropertyFactory.getPropertyFactory().retrieveValuesForEnumColumn(modelName, tabularFieldName, propertyName, secCtx);
        } else {
            values = PropertyFactory.getPropertyFactory().retrieveLookupValuesForEnumProperty(modelName, propertyName, secCtx);
            names = PropertyFactory.getPropertyFactory().retrieveValuesForEnumProperty(modelName, propertyName, secCtx);
        }
        NameValue[] lookups = null;
        // values is keyed by stored value. Each key is passed as the second NameValue argument,
        // and the entry is passed as the first, which getName() returns. Hashtable keys come out
        // in no fixed order, so names supplies the order.
        if (values != null && names != null) {
            Vector pairs = new Vector();
            Enumeration e = values.keys();
            while (e.hasMoreElements()) {
                String value = (String) e.nextElement();
                NameValue pair = new NameValue((String) values.get(value), value);
                pairs.addElement(pair);
                if (log.isDebugEnabled()) {
                    log.debug(new StringBuffer("PropertyUtility.cacheDomainValues:: Value = > ").append(value).append(" Name = > ").append(pair.getName()).toString());
                }
            }
            lookups = new NameValue[pairs.size()];
            for (int i = 0; i < lookups.length; i++) {
                lookups[i] = (NameValue) pairs.elementAt(i);
            }
            pairs = null;
            sortLookups(lookups, names);
            modelHash.put(propertyName, lookups);
            _domainValueCache.put(modelName, modelHash);
            if (log.isDebugEnabled()) {
                log.debug("PropertyUtility.cacheDomainValues:: Cached values");
            }
        } else {
            if (log.isErrorEnabled()) {
                log.error("PropertyUtility.cacheDomainValues:: Values retrieved from TEAMS are null");
            }
            // Thrown when either fetch returns null. Nothing is cached, so a later call retries.
            throw new WorkflowException("Eldanex was unable to retrieve lookup values. This is possibly due to a configuration problem.  Please contact the Eldanex administrator.");
        }
    }

    /**
     * For each position i, finds the first pair whose name equals orderedNames[i] and swaps it
     * into slot i. Example: [Alpha, Beta, Gamma] with names [Gamma, Alpha] becomes [Gamma, Beta,
     * Alpha], then [Gamma, Alpha, Beta]. Names with no match leave the array unchanged for that
     * step.
     */
    private static void sortLookups(NameValue[] lookups, String[] orderedNames) {
        for (int i = 0; i < orderedNames.length; i++) {
            for (int j = 0; j < lookups.length; j++) {
                if (lookups[j].getName().equals(orderedNames[i])) {
                    NameValue temp = lookups[j];
                    lookups[j] = lookups[i];
                    lookups[i] = temp;
                    break;
                }
            }
        }
    }

    /**
     * Loaded with the first caller's security context and then reused for all sessions. A null
     * result is not remembered, so the load is retried on the next call.
     */
    public static synchronized String[] getAllDateOperators(Session session) throws TeamsException {
        if (PropertyUtility._searchDateOperators == null) {
            PropertyUtility._searchDateOperators = QueryFactory.getQueryFactory().getOperatorsForDataType("DATE", session.getTSecCtx());
        }
        return PropertyUtility._searchDateOperators;
    }


    private static void sort(Property[] array) {
        // For an empty array max is -1, so the recursive sort returns at once.
        sort(array, 0, array.length - 1);
    }

    /**
     * Recursive selection sort ordering Property objects by sequence number.
     */
    private static void sort(Property[] array, int min, int max) {
        if (min >= max) return;
        // Picks the element with the smallest sequence number in [min, max] and swaps it to min.
        // Recursion depth grows with array length. Example: sequences [3,1,2] become [1,3,2], then
        // [1,2,3].
        int index = select(array, min, max);
        Property temp = array[min];
        array[min] = array[index];
        array[index] = temp;
        sort(array, min + 1, max);
    }

    private static int select(Property[] array, int min, int max) {
        int index = min;
        for (int i = min + 1; i <= max; i++) {
            // Every element must be a TabularProperty or a ScalarProperty; any other Property type
            // makes the cast throw ClassCastException. The strict < keeps the earliest of equal
            // sequence numbers.
            int iProp = array[i] instanceof TabularProperty ? ((TabularProperty) array[i]).getSequenceNumber() : ((ScalarProperty) array[i]).getSequenceNumber();
            int indexProp = array[index] instanceof TabularProperty ? ((TabularProperty) array[index]).getSequenceNumber() : ((ScalarProperty) array[index]).getSequenceNumber();
            if (iProp < indexProp) {
                index = i;
            }
        }
        return index;
    }

    public static synchronized String getCategoryName(int categoryId, Session session) throws TeamsException {
        if (_categories == null) {
            // Categories are read once, through the first caller's security session, and shared
            // afterwards.
            Category[] cats = LegacyDataCache.getCategories(session.getSecuritySession());
            if (cats != null) {
                _categories = new Hashtable(cats.length);
                for (int i = 0; i < cats.length; i++) {
                    _categories.put(new Integer(cats[i].getId()), cats[i].getName());
                }
            }
        }
        // Covers the case where LegacyDataCache returned null, leaving the map unset so a later
        // call tries again.
        if (_categories == null) {
            return null;
        }
        return (String) _categories.get(new Integer(categoryId));
    }

    public static int getScalarDataLength(String property, String model, TSecCtx secCtx) throws TeamsException {
        // The name must resolve to a scalar property; a tabular property fails the cast, and an
        // unknown name causes a NullPointerException on the next line.
        ScalarProperty xprop = (ScalarProperty) getProperty(property, model, secCtx);
        return xprop.getDataLength();
    }
}
