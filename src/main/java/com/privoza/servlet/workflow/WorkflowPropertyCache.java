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
 * Caches model metadata per model name: property lists, a map from tabular column prompts to field
 * names, mutable properties, domain values, date operators and categories. Entries are never
 * removed. The public methods are synchronized, and the private helpers run only while that lock
 * is held.
 */
public class WorkflowPropertyCache {
	
	/**
	 * Error and debug output below is checked against the level first, so the message strings are
	 * built only when logged.
	 */
	private static final Log log = LogFactory.getLog(WorkflowPropertyCache.class);

	/** A hash of Hashes to hold lists of tabular fields mapped to property names (by Property)
	 * for multiple Models */
	private Hashtable _tabularPropertyNameCache = new Hashtable();
	
	/** A hash to hold the property list of each Model */
	private Hashtable _propertyCache = new Hashtable();

	/** A hash of Hashes to hold domain values for multiple Models of properties */
	private Hashtable _domainValueCache = new Hashtable();
	
	/**
	 * Cache of date operators. 
	 */
	private String []_searchDateOperators = null;
	
	/**
	 * Mutable properties cache (for project and participant creation).
	 */
	private Hashtable _mutableProperties = new Hashtable();
	
	/**
	 * Categories, for looking up category name by ID.
	 */
	private Hashtable _categories = null;
	
	/**
	 * Retrieves the tabular field name for a given column name. If the model is not in the cache, 
	 * caches its properties. If it still can't be found, the function returns null.
	 * @param columnPrompt the given column name
	 * @param modelName the given model name
	 * @param secCtx the KM security context
	 * @return tabular field name
	 * @throws TeamsException
	 */
	public synchronized String getTabularFieldName(String columnPrompt, String modelName, TSecCtx secCtx) throws TeamsException {
		
		// get tabular field name by prompt
		Hashtable modelPropertyHash = (Hashtable) _tabularPropertyNameCache.get(modelName);
		// A model that is missing here may have been loaded already if its property list came back
		// null, in which case it is fetched again on every call.
		if (modelPropertyHash == null) {
			cacheProperties(modelName, secCtx);
			modelPropertyHash = (Hashtable) _tabularPropertyNameCache.get(modelName);
			// retrieveAllProperties returned null, so the model could not be cached.
			if (modelPropertyHash == null) {
				return null;
			}
		}
		// Null when the prompt is not a column of any tabular property in this model.
		return (String) modelPropertyHash.get(columnPrompt);
  	}
	
	
	/**
	 * Caches properties of a given model
	 * @param modelName the given model
	 * @param secCtx the KM security context
	 * @throws TeamsException
	 */
	private void cacheProperties(String modelName, TSecCtx secCtx)
	throws TeamsException {
		// Called only while holding the lock of a synchronized public method.
		if(log.isDebugEnabled()) {
			log.debug("WorkflowPropertyCache.getTabularFieldName:: caching properties for model : " + modelName);
		}
		
		// get property list from the model, return if null
		PropertyList modelProperties = PropertyFactory.getPropertyFactory().retrieveAllProperties(modelName, secCtx);
		// Nothing is cached on failure, so a later call tries again.
		if (modelProperties == null) {
			if(log.isErrorEnabled()) {
				log.error("WorkflowPropertyCache.gatTabularFieldName:: modelProperties is NULL for model " + modelName);
			}
			return;
		}
		// cache the lot
		_propertyCache.put(modelName, modelProperties);
		// Built from column prompt to tabular property name; if two tabular properties share a
		// column prompt, the later one overwrites the earlier.
		Hashtable modelPropertyHash = new Hashtable();
		Enumeration properties = modelProperties.getEnumeration();
		while (properties.hasMoreElements()) {
			Property property = (Property) properties.nextElement();
			// Only tabular properties go into the prompt map; scalar ones are reached through
			// _propertyCache.
			if (property.isTabular()) {
				if(log.isDebugEnabled()) {
					log.debug("WorkflowPropertyCache.getTabularFieldName:: TabularProperty : " + property.getName());
				}
				String[] columnNames = ((TabularProperty) property).getColumnNames();
				for (int i = 0; i < columnNames.length; i++) {
					if(log.isDebugEnabled()) {
						log.debug("WorkflowPropertyCache.getTabularFieldName:: == >Column Name : " + columnNames[i]);
					}
					// put prompt,field name
					modelPropertyHash.put(columnNames[i], property.getName());
				}
			}
		}
		// add this model's hash to the cache
		_tabularPropertyNameCache.put(modelName, modelPropertyHash);
		if(log.isDebugEnabled()) {
			log.debug("WorkflowPropertyCache.getTabularFieldName:: Caching completed");
		}
	}
	
	/**
	 * Retrieves a given property and caches it if it wasn't in the cache
	 * @param propertyName the given property 
	 * @param modelName the given model
	 * @param secCtx the KM security context
	 * @return Property a particular property
	 * @throws TeamsException
	 */
	public synchronized Property getProperty(String propertyName, String modelName, TSecCtx secCtx)
	throws TeamsException {
		// pList stays null when the model cannot be loaded, and then null is returned.
		PropertyList pList = (PropertyList)_propertyCache.get(modelName);
		if(pList == null) {
			cacheProperties(modelName, secCtx);
			pList = (PropertyList)_propertyCache.get(modelName);
			if(pList == null) {
				return null;
			}
		}
		return pList.getProperty(propertyName);
	}
	
	/**
	 * Retrieves Name-Value pair which represents all domain values of a particular property. If the pair does not exist in the cache, re-cache it.
	 * @param propertyName
	 * @param modelName
	 * @param secCtx
	 * @return NameValue[] pairs
	 * @throws TeamsException
	 */
	public synchronized NameValue[] getDomainValuesFor(String propertyName, String modelName, TSecCtx secCtx)
	throws TeamsException {

		// first, see if the _domainValueCache has this model - this should be very quick
		Hashtable modelHash = (Hashtable) _domainValueCache.get(modelName);
		// Null is returned if the model cannot be loaded or the property has no domain values.
		NameValue[] values = null;
		// cacheDomainValues stores a model hash even when no values are found, so this branch is
		// normally taken only once per model.
		if (modelHash == null) {
			// recache the cache
			cacheDomainValues(propertyName, modelName, secCtx);
			modelHash = (Hashtable) _domainValueCache.get(modelName);
			if (modelHash == null) {
				return null;
			}
		}
		// The same modelHash instance is kept in _domainValueCache, so entries that
		// cacheDomainValues adds later are visible through it.
		values = (NameValue[]) modelHash.get(propertyName);
		
		// is the dom value for the property cached? if not, lets cache it
		if(values == null) {
			// caching domain values
			 cacheDomainValues(propertyName, modelName, secCtx);
			 // Still null if the property has no values; every later call then tries to load it
			 // again.
			 values = (NameValue[]) modelHash.get(propertyName);
		
		}
		
		// and return it
		return values;
	}
	
	/**
	 * Retrieves mutable properties for a given model
	 * @param modelName the given model
	 * @param secCtx the KM securtiy context
	 * @return mutable properties
	 * @throws TeamsException
	 */
	public synchronized Property[] getEmptyMutableProperties(String modelName, TSecCtx secCtx) throws TeamsException{
		// Have we cache the model's mutable properties?
		// if we did, return the cached properties
		Property[] properties = (Property[]) _mutableProperties.get(modelName);
		// An empty array is cached as a real value, so it is not fetched again.
		if(properties == null) {
			// Else, that means that we haven't caching the properties
			// So, cache them now
			cacheMutableProperties(modelName, secCtx);
			properties = (Property[]) _mutableProperties.get(modelName);
			if(properties == null) {
				// Null means the model's property list could not be loaded.
				return null;
			}
		}
	
		// The cached array itself is returned, shared by all callers; changing it changes the
		// cache.
		return properties;
	}
	
	/**
	 * Sort the given property list
	 * @param propertyList the given property list
	 * @return Property[] the sorted property array
	 */
	public synchronized Property[] sortProperties(PropertyList propertyList) {
		// The given list is copied into a new array, so its own order is not changed.
		if(log.isDebugEnabled()) {
			log.debug("WorkflowPropertyCache.sortProperties:: Sorting the property list");
		}
		Enumeration e = propertyList.getEnumeration();
		Vector properties = new Vector();
		while(e.hasMoreElements()) {
			properties.addElement((Property)e.nextElement());
		}
		
		// The Vector serves only to learn the size before the array is allocated.
		Property[] array = new Property[properties.size()];
		for(int i = 0; i < properties.size(); i++) {
			array[i] = ((Property)properties.elementAt(i));
		}
		// Sorted by ascending sequence number with a selection sort.
		this.sort(array);
		if(log.isDebugEnabled()) {
			log.debug("WorkflowPropertyCache.sortProperties:: Finished sorting");
		}
		return array;
	}
	
	/**
	 * Caches mutable properties for a given model. 
	 * @param modelName the given model
	 * @param secCtx the KM security context
	 */
	private void cacheMutableProperties(String modelName, TSecCtx secCtx) throws TeamsException{
		// Called only while the lock of getEmptyMutableProperties is held.
		if(log.isDebugEnabled()) {
			log.debug("WorkflowPropertyCache.cacheMutableProperties:: Caching mutable properties for model : " + modelName);
		}
		// Check first if we have the properties cached
		PropertyList	properties = (PropertyList) _propertyCache.get(modelName);
		// Reuses the full property list if another lookup has already cached it.
		if(properties == null) {
			// properties are not cached, so we need to cache them
			cacheProperties(modelName, secCtx);
			properties = (PropertyList) _propertyCache.get(modelName);
			// No entry is stored, so the caller gets null and a later call tries again.
			if(properties == null) {
				// wow, something is wrong.  Is the model name there?
				// if it is, we might have trouble with KM or the XML file isn't loaded
				return; //simply return
			}
		}
		if(log.isDebugEnabled()) {
			log.debug("WorkflowPropertyCache.cacheMutableProperties:: Retrieved all properties for the model");
		}
		
		
		// Get the list of properties
		Enumeration e = properties.getEnumeration();
		Vector mutableProperties = new Vector();
		while(e.hasMoreElements()) {
			Property prop = (Property)e.nextElement();
			// Only editable properties are kept.
			if(prop.isEditable()) {
				mutableProperties.addElement(prop);
			}
		}
		// Sort the properties by ascending sequence number
		if(log.isDebugEnabled()) {
			log.debug("WorkflowPropertyCache.cacheMutableProperties:: Sorting the properties using PropertySorter");
		}
		Property[] arrayOfProperties = new Property[mutableProperties.size()];
		for(int i = 0; i < mutableProperties.size(); i++) {
			arrayOfProperties[i] = ((Property)mutableProperties.elementAt(i));
		}
		// Same sequence-number ordering as sortProperties.
		this.sort(arrayOfProperties);
	
		// An empty array is stored when the model has no editable properties.
		_mutableProperties.put(modelName, arrayOfProperties);
		if(log.isDebugEnabled()) {
			log.debug("WorkflowPropertyCache.cacheMutableProperties:: Cached the properties");
		}
	
	}
	
	/**
	 * Caches domain values of a particular property of a given model.
	 * @param propertyName
	 * @param modelName
	 * @param secCtx
	 * @throws TeamsException
	 */
	private void cacheDomainValues(String propertyName, String modelName, TSecCtx secCtx)
	throws TeamsException , WorkflowException{
		// May look up properties and tabular field names itself; this works because it runs under
		// the caller's lock.
		if(log.isDebugEnabled()) {
			log.debug("WorkflowPropertyCache.cacheDomainValues:: Caching values for property: " + propertyName + " in model : " + modelName);
		}
		Hashtable modelHash = (Hashtable) _domainValueCache.get(modelName);
		// A new hash is stored at the end even when no values are found.
		if (modelHash == null) {
			modelHash = new Hashtable();
		}
		
		Hashtable values = null;
		String[] names = null;
		// determine the prompt of this property field for getting domain values
		// we need to handle the difference between tabular fields and regular fields
		// cuz domain values are retrieved differently
		Property prop = getProperty(propertyName,  modelName, secCtx);
		String tabularFieldName = null;
		// A name that is not a property of the model is taken to be a column prompt of a tabular
		// property.
		if (prop == null) {
			// prop is null, so this must be a tabular field
			// get tabular field name by prompt
			tabularFieldName = getTabularFieldName(propertyName, modelName, secCtx);
			if (tabularFieldName == null) {
				// Returns without storing a model hash, so getDomainValuesFor returns null.
				return;
			}
		}
		// Tabular columns and plain properties use different factory calls.
		if (tabularFieldName != null) {
			values = PropertyFactory.getPropertyFactory().retrieveLookupValuesForEnumColumn(modelName,
				tabularFieldName, propertyName, secCtx);
			names = PropertyFactory.getPropertyFactory().retrieveValuesForEnumColumn(modelName, tabularFieldName, propertyName, secCtx);
		} else {
			values = PropertyFactory.getPropertyFactory().retrieveLookupValuesForEnumProperty(modelName,
				propertyName, secCtx);
			names =  PropertyFactory.getPropertyFactory().retrieveValuesForEnumProperty(modelName, propertyName, secCtx);
		}
		NameValue[] lookups = null;
		// Both the lookup map and the ordered name list are needed. If either is missing, the
		// property gets no entry and is fetched again on the next request.
		if (values != null && names != null) {
			// build the NameValue objects:
			// the enum display string as the name,
			// and the string representation of the key as the value

			Vector pairs = new Vector(); // for building the NV pairs
			// The values map goes from key to display string; each pair gets the display string as
			// its name and the key as its value.
			Enumeration e = values.keys();
			while(e.hasMoreElements()){
				String value = (String) e.nextElement();
				NameValue pair = new NameValue((String)values.get(value), value);
				// add this to pairs
				pairs.addElement(pair);
				if(log.isDebugEnabled()) {
					log.debug(new StringBuffer("WorkflowPropertyCache.cacheDomainValues:: Value = > ")
					.append(value)
					.append(" Name = > ")
					.append(pair.getName())
					.toString());
				}
			}
			
			// build the list of lookup values
			lookups = new NameValue[pairs.size()];
			// Hashtable keys come in no set order, so sortLookups restores the order given by
			// names.
			for (int i= 0; i < lookups.length; i++) {
				lookups[i] = (NameValue) pairs.elementAt(i);
			}
			// help gc
			pairs = null;
			// sort them in the order specified in names
			sortLookups(lookups, names);
			
			// put name values into hash
			modelHash.put(propertyName, lookups);
		} else {
			// Logs regardless of the warn level.
			log.warn("WorkflowPropertyCache.cacheDomainValues:: No values found for property " + propertyName + " in model " + modelName);
		}
		
		// Also stores a hash that is still empty, so the model counts as loaded.
		_domainValueCache.put(modelName, modelHash);
		if(log.isDebugEnabled()) {
			log.debug("WorkflowPropertyCache.cacheDomainValues:: Cached values");
		}
	}
	
	/**
	 * Sort Domain values
	 * @param lookups
	 * @param orderedNames
	 */
	private void sortLookups(NameValue[] lookups, String[] orderedNames) {

		// After step i, position i holds the entry named orderedNames[i]. This holds only while
		// every name matches exactly one lookup. If a name has no match, the next name is placed
		// at that same index and entries can shift.
		for (int i = 0; i < orderedNames.length; i++) {
			for (int j = 0; j < lookups.length; j++) {
				// Throws NullPointerException if a lookup has a null name.
				if (lookups[j].getName().equals(orderedNames[i])) {
					// match
					// swap
					NameValue temp = lookups[j];
					lookups[j] = lookups[i];
					lookups[i] = temp;
					break;
				}
			}
		}
	}
	
	/**
	 * Gets All date operators that searching supports
	 * @param session the session
	 * @return String[] of date operators
	 * @throws TeamsException
	 */
	public synchronized String []getAllDateOperators(Session session)
	throws TeamsException
	{
		// Loaded once using the security context of the first caller and then shared by every
		// session.
		if(_searchDateOperators == null)
		{
			// "DATE" is the data type name passed to the query factory.
			_searchDateOperators = QueryFactory.getQueryFactory().getOperatorsForDataType("DATE",session.getTSecCtx());
		}
		return _searchDateOperators;
	}
	
		/* The utility methods (sort, select) are used for sorting the list of properties */
	private void sort(Property[] array) {
		// For an empty array max is -1, so the recursive call returns at once.
		sort(array, 0, array.length - 1);
	}

	/**
	 * Selection sort, recursing once per element, so the stack depth grows with the array length.
	 */
	private void sort(Property[] array, int min, int max) {
		if (min >= max)
			return;
		else {
			// Moves the entry with the lowest sequence number to position min. The sort is not
			// stable: equal numbers may change order.
			int index = select(array, min, max);
			Property temp = array[min];
			array[min] = array[index];
			array[index] = temp;
			sort(array, min + 1, max);
		}
	}

	private int select(Property[] array, int min, int max) {
		int index = min;
		for (int i = min + 1; i <= max; i++) {
			// Any property that is not tabular is cast to ScalarProperty; another Property type
			// throws ClassCastException.
			int iProp = (array[i] instanceof TabularProperty) ? ((TabularProperty)array[i]).getSequenceNumber() : ((ScalarProperty)array[i]).getSequenceNumber();
			int indexProp = (array[index] instanceof TabularProperty) ? ((TabularProperty)array[index]).getSequenceNumber() : ((ScalarProperty)array[index]).getSequenceNumber();
			// Strict less-than keeps the first of several equal minimums.
			if (iProp < indexProp)
				index = i;
		}
		return index;
	}
	
	/**
	 * Get a category name, by ID. 
	 * @param categoryId
	 * @param session
	 * @return the category name
	 * @throws TeamsException
	 */
	public synchronized String getCategoryName(int categoryId, Session session)
	throws TeamsException {
		// Loaded once and shared. If getCategories returns null, nothing is stored and the get
		// below throws NullPointerException.
		if (_categories == null) {
			// get the categories
			Category[] cats = LegacyDataCache.getCategories(session.getSecuritySession());
			if (cats != null) {
				_categories = new Hashtable(cats.length);
				for (int i= 0; i < cats.length; i++) {
					_categories.put(new Integer(cats[i].getId()), cats[i].getName());
				}
			}
		}
		// Null for an unknown category ID.
		return (String) _categories.get(new Integer(categoryId));
	}

	/**
	 * Throws ClassCastException if the property is tabular, and NullPointerException if the
	 * property is unknown.
	 */
	public synchronized int getScalarDataLength(String property, String model, TSecCtx secCtx) throws TeamsException {
		ScalarProperty xprop = (ScalarProperty) getProperty(property, model, secCtx);
		return xprop.getDataLength();
	}
}
