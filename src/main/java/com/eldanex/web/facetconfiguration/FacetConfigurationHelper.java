/*
 * Builds the data a facet configuration page needs, and converts between page-level FacetField
 * objects and stored FacetFieldRequest objects. constructDefaultData gathers the fields of all
 * metadata models and keeps the facetable ones. It puts them on the request and stores a map from
 * field id to facet type in the session, which FacetField.populateValue reads on a later
 * submission. createFacetFieldRequestsFromFacetFields turns submitted facet fields into typed
 * requests, and getFacetFieldsFromFacetConfig does the reverse for an existing configuration. Both
 * directions look up field metadata by id and pick a request type from the field's data type.
 * Dates are carried as MM/dd/yyyy strings on the page side.
 */
package com.eldanex.web.facetconfiguration;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.MetadataUtils;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.search.SearchConstants;
import com.eldanex.search.facet.FacetCascadingFieldRequest;
import com.eldanex.search.facet.FacetConfiguration;
import com.eldanex.search.facet.FacetDateRangeFieldRequest;
import com.eldanex.search.facet.FacetFieldRequest;
import com.eldanex.search.facet.FacetNumericRangeFieldRequest;
import com.eldanex.search.facet.FacetSimpleFieldRequest;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.searchconfiguration.MetadataFieldComparator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 *         This class provides helper methods for Facet Configuration.
 * 
 */
public class FacetConfigurationHelper
{
	private static final Log log = LogFactory.getLog(FacetConfigurationHelper.class);

	/**
	 * Sets the request attributes metadataFields and candidateMetadataFields and the session
	 * attribute fieldIdtoTypeMap. It sets changedFacetFieldType only when a changed field id is
	 * supplied and the type map knows it.
	 */
	public static void constructDefaultData(HttpServletRequest request, SecuritySession securitySession) throws BaseTeamsException
	{
		// get a list of all fields
		MetadataModel[] metadataModels = MetadataServices.getInstance().retrieveAllModels(securitySession);
		// Keyed by id string, so a field shared by several models appears once; a later model's
		// copy replaces an earlier one, and the values come out in no particular order.
		Map<String, MetadataField> metadataFieldsList = new HashMap<String, MetadataField>();
		for (MetadataModel metadataModel : metadataModels)
		{
			// get all fields in each model
			MetadataField[] metadataFieldArray = metadataModel.getAllMetadataFields();
			if (metadataFieldArray != null && metadataFieldArray.length > 0)
			{
				// put the fields in a map, so that the id can be used as the
				// key - to get an aggregate of
				// all fields from all models with no duplicates (in case a
				// single field exists on multiple
				// models)
				for (MetadataField metadataField : metadataFieldArray)
					metadataFieldsList.put(metadataField.getId().asString(), metadataField);
			}
		}

		// convert map to array
		MetadataField[] metadataFields = metadataFieldsList.values().toArray(new MetadataField[metadataFieldsList.size()]);

		List<MetadataField> candidateFacetableFields = null;
		List<MetadataField> searchableFields = null;
		List<TeamsIdentifier> domainIds = null;
		if (metadataFields != null)
		{
			// Parent table names already represented, so each table adds a single entry to
			// searchableFields no matter how many of its columns qualify.
			List<String> tableNames = new ArrayList<String>();
			searchableFields = new ArrayList<MetadataField>();
			candidateFacetableFields = new ArrayList<MetadataField>();
			domainIds = new ArrayList<TeamsIdentifier>();
			// A field qualifies only if it is enabled, searchable and facetable and its data type
			// is neither BLOB nor CLOB, compared without regard to case.
			for (MetadataField metadataField : metadataFields)
			{
				// keep only searchable fields
				if (metadataField.isEnabled() && metadataField.isSearchable() && metadataField.isFacetable()
						&& !("BLOB".equalsIgnoreCase(metadataField.getDataType())) && !("CLOB".equalsIgnoreCase(metadataField.getDataType())))
				{
					// A tabular field stands in searchableFields for its whole table: two
					// qualifying columns of one table give one table entry, yet both columns still
					// go into candidateFacetableFields below.
					if (metadataField.isTabular())
					{
						// The casts rely on every tabular field being a MetadataTableField; any
						// other class makes them throw ClassCastException.
						if (!tableNames.contains(((MetadataTableField) metadataField).getParentTableName()))
						{
							// use a clone of the field carrying the parent table's id and name, without a domain
							MetadataField mField = MetadataUtils.createCloneForField(metadataField);
							mField.setPrompt(((MetadataTableField) metadataField).getParentTableName());
							mField.setId(((MetadataTableField) metadataField).getParentTableId());
							mField.setDomainId(null);
							searchableFields.add(mField);
							tableNames.add(((MetadataTableField) metadataField).getParentTableName());
						}
					}
					else
					{
						searchableFields.add(metadataField);
						if (metadataField.isDomained())
							domainIds.add(metadataField.getDomainId());

					}

					// Every qualifying field, tabular or not, becomes a candidate, so
					// candidateFacetableFields can be longer than searchableFields.
					candidateFacetableFields.add(metadataField);

				}

			}

		}

		// Left in HashMap iteration order; only the candidate array is sorted.
		MetadataField[] facetableFieldsArray = searchableFields.toArray(new MetadataField[searchableFields.size()]);

		MetadataField[] candidateFacetableFieldsArray = candidateFacetableFields.toArray(new MetadataField[searchableFields.size()]);
		// MetadataFieldComparator decides the order of the candidate array published below.
		Arrays.sort(candidateFacetableFieldsArray, new MetadataFieldComparator());

		request.setAttribute("metadataFields", facetableFieldsArray);

		request.setAttribute("candidateMetadataFields", candidateFacetableFieldsArray);

		// Set map for metadata fieldid to field type
		Map<String, String> fieldIdToTypemap = getFieldIdToTypeMap(candidateFacetableFields, request);

		// Kept in the session because FacetField.populateValue reads it from there when the page
		// is submitted.
		request.getSession().setAttribute("fieldIdtoTypeMap", fieldIdToTypemap);

		// The request parameter wins and the request attribute is read only when the parameter is
		// absent. An id of a field that did not qualify has no map entry, so no type attribute is
		// set.
		String changedField = request.getParameter("changedFacetField");
		String changedFieldType = null;
		if (changedField == null)
		{
			changedField = (String) request.getAttribute("changedFacetField");
		}

		if (changedField != null)
		{
			changedFieldType = fieldIdToTypemap.get(changedField);
			if (changedFieldType != null)
			{
				request.setAttribute("changedFacetFieldType", changedFieldType);
			}
		}

	}

	/**
	 * Builds one request per facet field whose id resolves to a metadata field, keeping the input
	 * order. A null list gives an empty result, and a failed lookup is logged and rethrown to the
	 * caller.
	 */
	public static List<FacetFieldRequest> createFacetFieldRequestsFromFacetFields(HttpServletRequest request, List<FacetField> facetFields,
			FacetConfiguration config, SecuritySession securitySession) throws BaseTeamsException
	{
		List<FacetFieldRequest> facetFieldRequestList = new ArrayList<FacetFieldRequest>();

		List<TeamsIdentifier> fieldIdList = new ArrayList<TeamsIdentifier>();
		if (facetFields != null)
		{
			for (FacetField facetField : facetFields)
			{
				String facetFieldId = facetField.getFieldId();
				// Entries with id -PROPERTY- are never looked up, so the loop below finds no
				// metadata for them and they produce no request.
				if(!facetFieldId.equals("-PROPERTY-"))
				fieldIdList.add(new TeamsIdentifier(facetFieldId));
			}

			MetadataField[] metadataFieldsSdk = null;
			try
			{
				metadataFieldsSdk = MetadataServices.getInstance()
						.retrieveFieldsByIds(fieldIdList.toArray(new TeamsIdentifier[fieldIdList.size()]), securitySession);

			}
			catch (BaseTeamsException bte)
			{

				log.error("Error while getting facet fields from metadata field sdk...");
				throw bte;
			}

			// Keyed by id string so it can be matched directly against FacetField.getFieldId.
			Map<String, MetadataField> fieldIdToFieldMap = new HashMap<String, MetadataField>();
			for (MetadataField metadataFieldSdk : metadataFieldsSdk)
			{
				fieldIdToFieldMap.put(metadataFieldSdk.getId().asString(), metadataFieldSdk);
			}

			for (FacetField facetField : facetFields)
			{
				MetadataField metadataField = fieldIdToFieldMap.get(facetField.getFieldId());
				// Check if non existing metadata field is provided for some bad reason
				if (metadataField == null) continue;

				// Checks run in order and the first match wins: cascading group, then domained or
				// text type, then numeric, then date. A domained NUMBER field therefore becomes a
				// simple request, not a numeric range, and a field whose type is in no list is
				// skipped.
				if (metadataField.getCascadingGroupId() != null)
				{
					FacetCascadingFieldRequest cascadingFieldRequest = new FacetCascadingFieldRequest();
					cascadingFieldRequest.setFieldId(new TeamsIdentifier(facetField.getFieldId()));
					cascadingFieldRequest.setMultiSelect(facetField.isMultiSelected());
					facetFieldRequestList.add(cascadingFieldRequest);
					continue;
				}
				// These data type comparisons are case-sensitive, unlike the BLOB and CLOB filter
				// in constructDefaultData.
				if (metadataField.isDomained() || metadataField.getDataType().equals("CHARACTER")
						|| metadataField.getDataType().equals("CHAR") || metadataField.getDataType().equals("NCHAR")
						|| metadataField.getDataType().equals("NVARCHAR2") || metadataField.getDataType().equals("VARCHAR")
						|| metadataField.getDataType().equals("VARCHAR2"))
				{
					FacetSimpleFieldRequest simpleFieldRequest = new FacetSimpleFieldRequest();
					simpleFieldRequest.setFieldId(new TeamsIdentifier(facetField.getFieldId()));
					simpleFieldRequest.setMultiSelect(facetField.isMultiSelected());
					facetFieldRequestList.add(simpleFieldRequest);
					continue;

				}
				if (metadataField.getDataType().equals("NUMBER") || metadataField.getDataType().equals("INTEGER")
						|| metadataField.getDataType().equals("NUMERIC") || metadataField.getDataType().equals("LONG")
						|| metadataField.getDataType().equals("FLOAT"))
				{
					FacetNumericRangeFieldRequest numericRangeFieldRequest = new FacetNumericRangeFieldRequest();
					numericRangeFieldRequest.setFieldId(new TeamsIdentifier(facetField.getFieldId()));
					numericRangeFieldRequest.setMultiSelect(facetField.isMultiSelected());
					// Bounds and range size are copied as Long values, either the FacetField
					// defaults or the submitted ones.
					numericRangeFieldRequest.setStart(facetField.getStart());
					numericRangeFieldRequest.setEnd(facetField.getEnd());
					numericRangeFieldRequest.setRangeSize(facetField.getRangeSize());
					facetFieldRequestList.add(numericRangeFieldRequest);

					continue;

				}
				if (metadataField.getDataType().equals("DATE") || metadataField.getDataType().equals("DATETIME") || metadataField.getDataType().equals("TIMESTAMP"))
				{
					FacetDateRangeFieldRequest dateRangeFieldRequest = new FacetDateRangeFieldRequest();
					dateRangeFieldRequest.setFieldId(new TeamsIdentifier(facetField.getFieldId()));
					dateRangeFieldRequest.setMultiSelect(facetField.isMultiSelected());
					// Page dates are MM/dd/yyyy strings; a null or unparsable string becomes a
					// null Date here.
					dateRangeFieldRequest.setStart(convertDate(facetField.getStartDate()));
					dateRangeFieldRequest.setEnd(convertDate(facetField.getEndDate()));
					dateRangeFieldRequest.setRangeSize(facetField.getRangeDate());
					facetFieldRequestList.add(dateRangeFieldRequest);

					continue;
				}

			}
		}

		return facetFieldRequestList;
	}

	/**
	 * Uses the same order as createFacetFieldRequestsFromFacetFields (cascading, then domained or
	 * text, then numeric, then date) and stores the FacetFieldType name. Null entries and fields
	 * of other types get no entry. NVARCHAR maps to SIMPLE here.
	 */
	public static Map<String, String> getFieldIdToTypeMap(List<MetadataField> metadataFields, HttpServletRequest request)
	{
		Map<String, String> fieldIdToTypemap = new HashMap<String, String>();
		for (MetadataField metadataField : metadataFields)
		{
			if (metadataField == null)
				continue;
			if (metadataField.getCascadingGroupId() != null)
			{
				fieldIdToTypemap.put(metadataField.getId().asString(), SearchConstants.FacetFieldType.CASCADING.name());
				continue;
			}
			// This list of text types covers every text type used in
			// createFacetFieldRequestsFromFacetFields, and the date types match those used there.
			if (metadataField.isDomained() || metadataField.getDataType().equals("VARCHAR2")
					|| metadataField.getDataType().equals("CHAR") || metadataField.getDataType().equals("CHARACTER")
					|| metadataField.getDataType().equals("NCHAR") || metadataField.getDataType().equals("NVARCHAR2")
					|| metadataField.getDataType().equals("NVARCHAR") || metadataField.getDataType().equals("VARCHAR"))
			{
				fieldIdToTypemap.put(metadataField.getId().asString(), SearchConstants.FacetFieldType.SIMPLE.name());
				continue;

			}
			if (metadataField.getDataType().equals("NUMBER") || metadataField.getDataType().equals("INTEGER")
					|| metadataField.getDataType().equals("NUMERIC") || metadataField.getDataType().equals("LONG")
					|| metadataField.getDataType().equals("FLOAT"))
			{
				fieldIdToTypemap.put(metadataField.getId().asString(), SearchConstants.FacetFieldType.NUMERIC_RANGE.name());

				continue;

			}
			if (metadataField.getDataType().equals("DATE") || metadataField.getDataType().equals("DATETIME") || metadataField.getDataType().equals("TIMESTAMP"))
			{
				fieldIdToTypemap.put(metadataField.getId().asString(), SearchConstants.FacetFieldType.DATE_RANGE.name());
				continue;
			}

		}
		return fieldIdToTypemap;
	}

	/**
	 * Reverses createFacetFieldRequestsFromFacetFields. A null request list counts as empty, and
	 * when no request carries a field id the method returns an empty list without calling the
	 * metadata service.
	 */
	public static List<FacetField> getFacetFieldsFromFacetConfig(FacetConfiguration facetConfiguration, SecuritySession securitySession)
	{
		List<FacetFieldRequest> facetFieldRequests = facetConfiguration.getFacetFieldRequestList();
		if (facetFieldRequests == null)
			facetFieldRequests = new ArrayList<FacetFieldRequest>();
		List<FacetField> facetFields = new ArrayList<FacetField>();
		List<TeamsIdentifier> fieldIdList = new ArrayList<TeamsIdentifier>();

		for (FacetFieldRequest facetFieldRequest : facetFieldRequests)
		{
			if (facetFieldRequest != null)
			{
				if (facetFieldRequest.getFieldId() != null) fieldIdList.add(facetFieldRequest.getFieldId());
			}
		}

		if (fieldIdList.isEmpty()) { return facetFields; }

		MetadataField[] metadataFieldsSdk = null;
		TeamsIdentifier[] fieldIdArray = fieldIdList.toArray(new TeamsIdentifier[fieldIdList.size()]);

		try
		{
			metadataFieldsSdk = MetadataServices.getInstance().retrieveFieldsByIds(fieldIdArray, securitySession);
		}
		catch (BaseTeamsException bte)
		{

			// Unlike createFacetFieldRequestsFromFacetFields, a failed lookup is logged and
			// swallowed here instead of rethrown.
			log.error("Error while getting facet fields from metadata field sdk...");
			metadataFieldsSdk = new MetadataField[0];
		}

		// Keyed by TeamsIdentifier itself, so the lookups below depend on its equals and hashCode.
		Map<TeamsIdentifier, MetadataField> fieldIdToFieldMap = new HashMap<TeamsIdentifier, MetadataField>();
		// If the lookup above threw, metadataFieldsSdk is empty here and no facet fields are
		// returned.
		for (MetadataField metadataFieldSdk : metadataFieldsSdk)
		{
			fieldIdToFieldMap.put(metadataFieldSdk.getId(), metadataFieldSdk);
		}
		// Counts only the fields that are kept, so labels and sequences have no gaps: requests for
		// A, an unknown field and C give Facet_0 with seq 1 and Facet_1 with seq 2.
		int i = 0;

		for (FacetFieldRequest facetFieldRequest : facetFieldRequests)
		{
			MetadataField metadataField = fieldIdToFieldMap.get(facetFieldRequest.getFieldId());
			if (metadataField != null)
			{
				// The post-increment means the label uses the old value of i and the sequence set
				// just below uses the new one.
				FacetField facetField = new FacetField(("Facet_") + i++);

				facetField.setMultiSelected(facetFieldRequest.isMultiSelect());
				facetField.setFieldId(facetFieldRequest.getFieldId().asString());
				facetField.setSeq(Long.valueOf(new Long(i).intValue()));
				// Only range requests carry bounds; simple and cascading ones keep the FacetField
				// constructor defaults, and date bounds are turned back into MM/dd/yyyy strings.
				if (facetFieldRequest instanceof FacetNumericRangeFieldRequest)
				{
					FacetNumericRangeFieldRequest numericFacetRequest = (FacetNumericRangeFieldRequest) facetFieldRequest;
					facetField.setStart(numericFacetRequest.getStart());
					facetField.setEnd(numericFacetRequest.getEnd());
					facetField.setRangeSize(numericFacetRequest.getRangeSize());

				}
				else
				{
					if (facetFieldRequest instanceof FacetDateRangeFieldRequest)
					{
						FacetDateRangeFieldRequest dateFacetRequest = (FacetDateRangeFieldRequest) facetFieldRequest;
						facetField.setStartDate(convertDateString(dateFacetRequest.getStart()));
						facetField.setEndDate(convertDateString(dateFacetRequest.getEnd()));
						facetField.setRangeDate(dateFacetRequest.getRangeSize());

					}
				}

				facetFields.add(facetField);

			}
		}

		return facetFields;
	}

	// private methods
	private static String convertDateString(Date date)
	{
		// Returns null for a null date, else the date as MM/dd/yyyy; a new formatter is made on
		// each call because SimpleDateFormat is not thread-safe.
		String parsedDate = null;
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
		format.setLenient(false);

		if (date != null)
		{
			try
			{
				parsedDate = format.format(date);
			}
			catch (Exception e)
			{
				log.error("Error while parsing date for Date :" + date);
			}
		}
		return parsedDate;
	}

	/**
	 * Parses MM/dd/yyyy strictly, so a day past the end of its month is rejected instead of rolled
	 * over. A failed parse is logged and returns null, the same as a null input.
	 */
	private static Date convertDate(String date)
	{
		Date parsedDate = null;
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
		format.setLenient(false);

		if (date != null)
		{
			try
			{
				parsedDate = format.parse(date);
			}
			catch (ParseException iae)
			{
				log.error("Error while parsing date for Date :" + date);
			}
		}
		return parsedDate;
	}

}
