package com.privoza.servlet.common;

import com.eldanex.asset.metadata.legacy.services.LegacyAssetMetadataServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.content.ContentManagerInfo;
import com.eldanex.content.services.ContentServices;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.CascadingGroup;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.CategorySequenceVector;
import ttsg_teams.common.common.FieldSequenceVector;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.export.ExportClient;
import ttsg_teams.export.Transformer;
import ttsg_teams.fielded.data.Category;
import ttsg_teams.fielded.data.Field;
import ttsg_teams.fielded.data.FieldList;
import ttsg_teams.fielded.data.LookupValue;
import ttsg_teams.fielded.data.PlayerInfo;
import ttsg_teams.fielded.data.PlayerMap;
import ttsg_teams.fielded.engine.FieldEngine;
import ttsg_teams.imprt.engine.ImportEngine;
import ttsg_teams.imprt.xdr.content.MimeInfo;
import ttsg_teams.search.simple.IdNameNode;
import ttsg_teams.search.simple.SearchEngine;
import ttsg_teams.uoi.engine.UoiEngine;
import ttsg_teams.uoi.engine.link.LinkType;

public class LegacyDataCache {
	private static final Log log = LogFactory.getLog(LegacyDataCache.class);

	/**
	 * Selector values for getSpecificTypeOfFields. Any value other than EDITABLE is treated as
	 * displayable.
	 */
	private static int EDITABLE = 0;
	private static int DISPLAYABLE = 1;
	/**
	 * The cache for field and category data hidden behind the
	 * FieldedCacheForWebClient class.
	 */
	private static FieldedCacheForWebClient _fieldCache = new FieldedCacheForWebClient();

	/**
	 * The cache for link types.
	 */
	private static LinkTypeCache _linkTypeCache = new LinkTypeCache();

	/**
	 * The cache for Transformers and their ancillary data.
	 */
	private static TransformerCache _transformerCache = new TransformerCache();

	/**
	 * The cache, per legacy model id, of field id to legacy id mappings
	 */
	private static Map _legacyFieldIdMap;

	/**
	 * The cache of legacy id to field id mapping
	 */
	private static Map _legacyIdToFieldIdMap;

	/**
	 * The cache for editable fields only
	 */
	private static Map _editableFieldMap = new HashMap(251);

	/**
	 * The cache for displayable fields only
	 */
	private static Map _displayableFieldMap = new HashMap(251);

	/**
	 * The local cache for teams scope list
	 */
	private static IdNameNode[] _scopeList = null;

	/*
	 * The sortable fields for NOMODEL
	 */
	private static FieldList _nomodelsortablefields = null;

	/**
	 * The cache of ContentManagerInfo Objects
	 */
	private static Map<TeamsIdentifier, ContentManagerInfo> _contentManagerInfoMap = null;

	// This object can't be instantiated
	private LegacyDataCache() {
	}

	/**
	 * Drops every cache held here, so the next call to any getter reloads from the server. The
	 * caches are replaced or nulled, not emptied in place, which means a caller still holding an
	 * old cache object or a returned collection keeps that old data.
	 */
	public static void clearCache() {
		_fieldCache = new FieldedCacheForWebClient();
		_linkTypeCache = new LinkTypeCache();
		_transformerCache = new TransformerCache();
		_legacyFieldIdMap = null;
		_legacyIdToFieldIdMap = null;
		_editableFieldMap = null;
		_displayableFieldMap = null;
		_scopeList = null;
		_nomodelsortablefields = null;
		_contentManagerInfoMap = null;
		log.info("Cache cleared");
	}

	/**
	 * Get all categories. These are globals.
	 * 
	 * @param session
	 *            <code>SecuritySession</code>
	 * @return <code>Category[]</code>
	 */
	public static Category[] getCategories(SecuritySession session) throws TeamsException {
		// Categories are global, so a single cached array serves every session. The session is
		// used only on a miss, to reach the server.
		Category[] cats = _fieldCache.getCachedCategories();

		if (cats == null) {
			log.debug("MultiSessionDataHandle: Going to server for categories");
			FieldEngine eng = new FieldEngine(session.getTSecCtx());
			cats = _fieldCache.getCategories(eng);
		}

		return cats;
	}

	/*
	 * Get sorted categories
	 */
	public static synchronized IdName[] getSortedCategories(SecuritySession session) throws TeamsException {
		// Stays null when no categories come back, so callers must check for null rather than for
		// an empty array.
		IdName[] categories = null;
		Category cats[] = getCategories(session);
		if (cats != null) {
			if (log.isDebugEnabled()) {
				log.debug("Found " + cats.length + " categories from TeamsDataHandle!");
			}

			// The CategorySequenceVector sets the order. The array returned follows that order,
			// not the server's order.
			CategorySequenceVector csv = new CategorySequenceVector();
			for (int i = 0; i < cats.length; i++) {
				if (log.isDebugEnabled()) {
					log.debug("category id is " + cats[i].getId());
					log.debug("category name is " + cats[i].getName());
					log.debug("category seq num is " + cats[i].getSequenceNum());
					log.debug("About to add this category to the sequenced vector!");
				}
				csv.addElement(cats[i]);
			}

			Vector v = csv.getVector();
			categories = new IdName[v.size()];
			for (int i = 0; i < v.size(); i++) {
				Category c = (Category) v.elementAt(i);
				if (log.isDebugEnabled()) {
					log.debug("Adding category id: " + c.getId() + ", name: " + c.getName()
							+ ", sequence num: " + c.getSequenceNum() + " to hashtable");
				}

				// IdName takes the name first and then the id.
				categories[i] = new IdName(c.getName(), c.getId());
			}
		}

		return categories;
	}

	/*
	 * Get all editable fields for a specific model and category. This will retrieve
	 * all fields for a model, and then sort out which ones are in which category
	 * 
	 * @param modelId
	 * 
	 * @param categoryId
	 * 
	 * @return Vector of <code>Field</code> objects
	 * 
	 * @exception TeamsException
	 */
	public static Vector getEditableFields(int modelId, int categoryId, SecuritySession session)
			throws TeamsException {
		return getSpecificTypeOfFields(modelId, categoryId, EDITABLE, session);
	}

	public static Vector getDisplayableFields(int modelId, int categoryId, SecuritySession session)
			throws TeamsException {
		return getSpecificTypeOfFields(modelId, categoryId, DISPLAYABLE, session);
	}

	/**
	 * Serves one category's slice of a model's editable or displayable fields, memoised as model
	 * id to (category id to FieldSequenceVector). Only the full per-model FieldList comes from the
	 * field cache; the per-category split is built here on first request.
	 */
	private static Vector getSpecificTypeOfFields(int modelId, int categoryId, int typeId,
			SecuritySession session) throws TeamsException {
		// clearCache nulls both maps rather than emptying them, so they are recreated lazily here
		// before any lookup.
		if (_editableFieldMap == null) {
			_editableFieldMap = new HashMap();
		}

		if (_displayableFieldMap == null) {
			_displayableFieldMap = new HashMap();
		}

		Vector eFieldIds = null;
		ttsg_teams.fielded.data.Field xfield = null;

		FieldSequenceVector fsv = null;
		Hashtable modelHT = null;

		log.debug("in getSpecificTypeOfFields, checking on model id: " + modelId
				+ ", category id: " + categoryId + ", typeId: " + typeId);
		if (typeId == EDITABLE) {
			log.debug("getting editable fields for this model: " + modelId);
			// Autoboxing gives an Integer key equal to the new Integer keys used on insert, so
			// both branches hit the same entries.
			modelHT = (Hashtable) _editableFieldMap.get(modelId);

			if (modelHT != null) {
				log.debug("about to get vector from local editable fields hashtable");
				fsv = (FieldSequenceVector) modelHT.get(categoryId);
			}
		} else {
			log.debug("getting displayable fields for this model: " + modelId);
			modelHT = (Hashtable) _displayableFieldMap.get(new Integer(modelId));

			if (modelHT != null) {
				log.debug("about to get vector from local displayable fields hashtable");
				fsv = (FieldSequenceVector) modelHT.get(new Integer(categoryId));
			}
		}

		// A cached vector is returned as is, not copied, so callers share it with every later
		// request for the same model and category.
		if (fsv != null) {
			log.debug("Found existing vector for model's category id: " + categoryId);
			eFieldIds = fsv.getVector();
		} else {
			log.debug("Didn't find existing vector for category id: " + categoryId
					+ ", building new one");
			FieldList m_fieldList = null;
			if (typeId == EDITABLE) {
				m_fieldList = getEditableFields(modelId, session);
			} else {
				m_fieldList = getDisplayableFields(modelId, session);
			}

			log.debug("got field list, getting field ids");
			// When there are no field ids, nothing is cached and null is returned, so the next
			// call asks the server again.
			int[] fieldIds = m_fieldList.getFieldIds(false);

			if (fieldIds != null) {
				log.debug("found this many field ids: " + fieldIds.length);
				fsv = new FieldSequenceVector();
				for (int i = 0; i < fieldIds.length; i++) {
					xfield = (ttsg_teams.fielded.data.Field) m_fieldList.getField(fieldIds[i]);

					// Fields whose category id does not match are skipped, so a category with no
					// fields still caches and returns an empty vector.
					if (xfield.getCategoryId() == categoryId) {
						log.debug("Field id: " + fieldIds[i] + " belongs to this category!");
						fsv.addElement(xfield);
					}
				}

				// Storing under the category id replaces any earlier vector for that model and
				// category. Other categories already held in modelHT are kept.
				if (typeId == EDITABLE) {
					modelHT = (Hashtable) _editableFieldMap.get(new Integer(modelId));

					if (modelHT == null) {
						log.debug("creating new modelHT");
						modelHT = new Hashtable();
						modelHT.put(new Integer(categoryId), fsv);
						_editableFieldMap.put(new Integer(modelId), modelHT);
					} else {
						log.debug("appending to existing modelHT");
						modelHT.put(new Integer(categoryId), fsv);
					}
				} else {
					modelHT = (Hashtable) _displayableFieldMap.get(new Integer(modelId));

					if (modelHT == null) {
						log.debug("creating new modelHT");
						modelHT = new Hashtable();
						modelHT.put(new Integer(categoryId), fsv);
						_displayableFieldMap.put(new Integer(modelId), modelHT);
					} else {
						log.debug("appending to existing modelHT");
						modelHT.put(new Integer(categoryId), fsv);
					}
				}
				
				eFieldIds = fsv.getVector();
			} else
				log.debug("didn't find any fields for this model: " + modelId);
		}

		return eFieldIds;
	}

	/**
	 * Gets the search scopes, loading them from the server on first use.
	 */
	public static synchronized IdNameNode[] getScopes(SecuritySession session)
			throws TeamsException {
		// Scopes are fetched once with the first caller's session and then shared by all sessions
		// until clearCache runs.
		if (_scopeList == null) {
			SearchEngine eng = new SearchEngine(session.getTSecCtx());
			_scopeList = eng.retrieveScopes();
		}

		return _scopeList;
	}

	/**
	 * Gets all link types.
	 * 
	 * @return an array of <code>LinkType</code> Objects.
	 */
	public static LinkType[] getLinkTypes(SecuritySession session) throws TeamsException {
		// A new engine is built on every call and passed to the link type cache, which decides
		// whether the server is actually contacted.
		LinkType[] linkTypes = null;
		UoiEngine eng = new UoiEngine(session.getTSecCtx());
		linkTypes = _linkTypeCache.getLinkTypes(eng);
		return linkTypes;
	}

	/**
	 * Gets the requested link type.
	 * 
	 * @param code
	 *            the link type code.
	 * @return the <code>LinkType</code> Object.
	 */
	public static LinkType getLinkType(String code, SecuritySession session)
			throws TeamsException {
		LinkType linkType = null;
		UoiEngine eng = new UoiEngine(session.getTSecCtx());
		linkType = _linkTypeCache.getLinkType(eng, code);
		return linkType;
	}

	/**
	 * Gets all editable link types.
	 * 
	 * @return an array of <code>LinkType</code> Objects.
	 */
	public static LinkType[] getEditableLinkTypes(SecuritySession session)
			throws TeamsException {
		LinkType[] linkTypes = null;
		UoiEngine eng = new UoiEngine(session.getTSecCtx());
		linkTypes = _linkTypeCache.getEditableLinkTypes(eng);
		return linkTypes;
	}

	/**
	 * Gets all transformers, using an ExportClient.
	 * 
	 * @return an array of Transformer Objects.
	 */
	public static Transformer[] getTransformers(SecuritySession session) throws TeamsException {
		Transformer[] transformers = null;
		// The transformer cache is given a fresh ExportClient on each call, in the same way as the
		// other transformer getters below.
		ExportClient eng = new ExportClient(session.getTSecCtx());
		transformers = _transformerCache.getTransformers(eng);
		return transformers;
	}

	/**
	 * Gets a hashtable of all the transformers.
	 * 
	 * @return A hashtable of <code>Transformer</code> Objects.
	 */
	public static Hashtable getTransformerHash(SecuritySession session) throws TeamsException {
		Hashtable transformerHash = null;
		ExportClient eng = new ExportClient(session.getTSecCtx());
		transformerHash = _transformerCache.getTransformerHash(eng);
		return transformerHash;
	}

	/**
	 * Gets a vector of all the compression methods.
	 * 
	 * @return A vector of <code>Compression</code> Objects.
	 */
	public static Vector getCompressionVec(SecuritySession session) throws TeamsException {
		Vector compressionVec = null;
		ExportClient eng = new ExportClient(session.getTSecCtx());
		compressionVec = _transformerCache.getCompressionVec(eng);
		return compressionVec;
	}

	/**
	 * Gets a vector of all the delivery methods.
	 * 
	 * @return A vector of <code>Delivery</code> Objects.
	 */
	public static Vector getDeliveryVec(SecuritySession session) throws TeamsException {
		Vector deliveryVec = null;
		ExportClient eng = new ExportClient(session.getTSecCtx());
		deliveryVec = _transformerCache.getDeliveryVec(eng);
		return deliveryVec;
	}

	/**
	 * Gets a vector of all the xml formats.
	 * 
	 * @return A vector of <code>XmlFormat</code> Objects.
	 */
	public static Vector getXmlVec(SecuritySession session) throws TeamsException {
		Vector xmlVec = null;
		ExportClient eng = new ExportClient(session.getTSecCtx());
		xmlVec = _transformerCache.getXmlVec(eng);
		return xmlVec;
	}

	/**
	 * Get a list of lookup value ids -> lookup value for the given model.
	 * 
	 * @param modelId
	 * @param session
	 *            <code>SecuritySession</code>
	 * @return <code>Hashtable</code> of lookup value ids to their actual lookup value
	 */
	public static Hashtable getLookupValues(int modelId, SecuritySession session)
			throws TeamsException {

		FieldEngine eng = new FieldEngine(session.getTSecCtx());
		return _fieldCache.getLookupValues(eng, modelId);
	}
	
	/**
	 * Get a list of CascadingGroups -> for the given model.
	 * 
	 * @param modelId
	 * @param session
	 *            <code>SecuritySession</code>
	 * @return <code>Map</code> of cascading group ids to their actual cascading group
	 */
	public static Map<Integer, CascadingGroup> getCascadingGroupSForModel(int modelId, SecuritySession session)
			throws TeamsException {

		// Cascading groups are not cached here. Every call builds an engine and goes to the
		// server.
		FieldEngine eng = new FieldEngine(session.getTSecCtx());
		return eng.retrieveCascadingGroupsForModel(modelId);
	}

	/**
	 * Get list of lookup values this model and field
	 * 
	 * @param modelId
	 * @throws TeamsException
	 */
	public static ttsg_teams.fielded.data.LookupValue[] getLookupValues(int modelId,
			int fieldId, SecuritySession session) throws TeamsException {
		FieldEngine eng = new FieldEngine(session.getTSecCtx());
		return _fieldCache.getLookupValues(eng, modelId, fieldId);
	}

	/**
	 * Gets displayable fields for the requested model id.
	 * 
	 * @param modelId
	 *            the model id.
	 * @param session
	 *            <code>SecuritySession</code>
	 * @return FieldList
	 */
	public static FieldList getDisplayableFields(int modelId, SecuritySession session)
			throws TeamsException {
		// The cache is checked without a session-bound engine first, so a hit creates no
		// FieldEngine. The sortable, searchable, editable and lookup getters follow the same
		// pattern.
		FieldList fields = _fieldCache.getCachedDisplayableFields(modelId);
		if (fields == null) {
			log.debug("MultiSessionDataHandle: Going to server for displayable fields for model "
					+ modelId);
			FieldEngine eng = new FieldEngine(session.getTSecCtx());
			fields = _fieldCache.getDisplayableFields(eng, modelId);
		}

		return fields;
	}

	/**
	 * Gets searchable fields for the requested model id.
	 * 
	 * @param modelId
	 *            the model id.
	 * @param session
	 *            <code>SecuritySession</code>
	 * @return FieldList
	 */
	public static FieldList getSearchableFields(int modelId, SecuritySession session)
			throws TeamsException {
		FieldList fields = _fieldCache.getCachedSearchableFields(modelId);
		if (fields == null) {
			log.debug("MultiSessionDataHandle: Going to server for searchable fields for model "
					+ modelId);
			FieldEngine eng = new FieldEngine(session.getTSecCtx());
			fields = _fieldCache.getSearchableFields(eng, modelId);
		}

		return fields;
	}

	/**
	 * Gets sortable fields for the requested model id.
	 * 
	 * @param modelId
	 *            the model id.
	 * @param session
	 *            <code>SecuritySession</code>
	 * @return FieldList
	 */
	public static FieldList getSortableFields(int modelId, SecuritySession session)
			throws TeamsException {
		FieldList fields = null;
		// -99 requests the sortable fields merged across all asset models
		if (modelId == -99) {
			fields = _nomodelsortablefields;
			if (fields == null) {
				fields = getNOMODELSortableFields(session);
			}
		} else {
			fields = _fieldCache.getCachedSortableFields(modelId);
			if (fields == null) {
				log.debug("MultiSessionDataHandle: Going to server for sortable fields for model "
						+ modelId);
				FieldEngine eng = new FieldEngine(session.getTSecCtx());
				fields = _fieldCache.getSortableFields(eng, modelId);
			}

		}

		return fields;
	}

	/**
	 * Gets editable fields for the requested model id using the given
	 * <code>SecuritySession</code>.
	 * 
	 * @param modelId
	 * @param session
	 * @return FieldList
	 */
	public static FieldList getEditableFields(int modelId, SecuritySession session)
			throws TeamsException {
		FieldList fields = _fieldCache.getCachedEditableFields(modelId);
		if (fields == null) {
			log.debug("MultiSessionDataHandle: Going to server for editable fields for model "
					+ modelId);
			FieldEngine eng = new FieldEngine(session.getTSecCtx());
			fields = _fieldCache.getEditableFields(eng, modelId);
		}

		return fields;
	}

	/**
	 * Returns all lookup fields for the requested model.
	 * 
	 * @param modelId
	 *            the model id.
	 * @return FieldList
	 */
	public static FieldList getLookupFields(int modelId, SecuritySession session)
			throws TeamsException {
		FieldList fields = _fieldCache.getCachedLookupFields(modelId);
		if (fields == null) {
			log.debug("MultiSessionDataHandle: Going to server for lookup fields for model "
					+ modelId);
			FieldEngine eng = new FieldEngine(session.getTSecCtx());
			fields = _fieldCache.getLookupFields(eng, modelId);
		}

		return fields;
	}

	/**
	 * Returns the player map of field ids -> (field positions, field ids), for the
	 * given OS.
	 * 
	 * @param osId
	 */
	public static PlayerMap getPlayerMap(int osId, SecuritySession session) throws TeamsException {
		log.debug("MultiSessionDataHandle: Going to server to get player map for os id " + osId);

		PlayerMap pm = null;
		FieldEngine eng = new FieldEngine(session.getTSecCtx());
		pm = _fieldCache.getPlayerMap(eng, osId);

		return pm;
	}

	/**
	 * Clears the cached Transformer information. This can be used if the
	 * administrator changes the transformer information.
	 */
	public static void clearTransformerCache() {
		// The new instance takes effect for later calls only. Arrays and vectors already returned
		// are left unchanged.
		_transformerCache = new TransformerCache();
	}

	/**
	 * Clears the cached Property and field information. This can be used if the
	 * administrator changes the field information.
	 */
	public static void clearPropertyCache() {
		_fieldCache = new FieldedCacheForWebClient();
		_legacyFieldIdMap = null;
		_legacyIdToFieldIdMap = null;
	}

	/**
	 * Clears the cached LinkType information. This can be used if the administrator
	 * changes the link type information.
	 */
	public static void clearLinkTypeCache() {
		_linkTypeCache = new LinkTypeCache();
	}

	public static IdName[] getModels(SecuritySession session) throws TeamsException {
		IdName[] models = null;
		FieldEngine eng = new FieldEngine(session.getTSecCtx());
		models = _fieldCache.getFilteredModels(eng);

		return models;
	}

	public static IdName[] getModels(String scope, SecuritySession session) throws TeamsException {
		try {
			List<MetadataModel> metadataModels = MetadataServices.getInstance()
					.retrieveModelsByObjectType(MetadataModel.MODEL_OBJECT_TYPES.ASSET.name(), session);
			List<IdName> modelList = new ArrayList<IdName>(metadataModels.size());
			for (MetadataModel model : metadataModels) {
				// Skip models with a negative legacy id for the Asset scope.
				if (model.getLegacyId() < 0 && "Asset".equals(scope)) continue;
				modelList.add(new IdName(model.getName(), model.getLegacyId()));
			}
			IdName[] ret = modelList.toArray(new IdName[modelList.size()]);
			return ret;
		} catch (BaseTeamsException e) {
			throw new TeamsException(e);
		}
	}

	/**
	 * Given a model id and field id, determine whether the model contains the field.
	 * 
	 */
	public static boolean doesModelContainField(int modelId, int fieldId, SecuritySession session)
			throws TeamsException {
		FieldEngine eng = new FieldEngine(session.getTSecCtx());
		return _fieldCache.doesModelContainField(eng, modelId, fieldId);
	}

	/**
	 * Get player info for the given content types.
	 * 
	 * @param contentTypes
	 * @param session
	 */
	public static PlayerInfo[] getPlayerInfo(String[] contentTypes, SecuritySession session)
			throws TeamsException {
		log.debug("MultiSessionDataHandle: Going to server to get player info for content types");

		// An empty content type array returns an empty array without contacting the server; null
		// asks it for the players of every content type.
		PlayerInfo[] pis = new PlayerInfo[0];
		if (contentTypes != null && contentTypes.length == 0) {
			return pis;
		} else {
			FieldEngine eng = new FieldEngine(session.getTSecCtx());
			pis = _fieldCache.getPlayerInfo(eng, contentTypes);
			return pis;
		}

	}

	/**
	 * Get all player info from the server.
	 * 
	 * @param session
	 */
	public static PlayerInfo[] getAllPlayerInfo(SecuritySession session) throws TeamsException {
		// Passing null asks the server for the players of every content type.
		return getPlayerInfo(null, session);
	}

	/**
	 * Get mime types from the server for the given content types
	 * 
	 * @param contentTypes
	 * @param session
	 */
	public static MimeInfo[] getMimetypes(String[] contentTypes, SecuritySession session)
			throws TeamsException {
		MimeInfo[] mis = new MimeInfo[0];
		if (contentTypes != null && contentTypes.length == 0) {
			return mis;
		} else {
			log.debug("MultiSessionDataHandle: Going to server for mime types for content types ");

			ImportEngine eng = new ImportEngine(session.getTSecCtx());
			mis = _fieldCache.getMimetypes(eng, contentTypes);
			return mis;
		}

	}

	/**
	 * Get mime types from the server for the given ids
	 * 
	 * @param ids
	 * @param session
	 */
	public static MimeInfo[] getMimetypes(int[] ids, SecuritySession session)
			throws TeamsException {
		// Unlike the String[] overload, this one has no empty-input short cut: the ids are always
		// passed to the field cache, even when null or empty.
		MimeInfo[] mis = null;
	
			log.debug("MultiSessionDataHandle: Going to server for mime types for ids");

			ImportEngine eng = new ImportEngine(session.getTSecCtx());
			mis = _fieldCache.getMimetypes(eng, ids);
			return mis;
		
	}

	/**
	 * Get all mime types from the server.
	 * 
	 * @param session
	 */
	public static MimeInfo[] getAllMimetypes(SecuritySession session) throws TeamsException {
		// The cast picks the String[] overload. A null there asks the server for the MIME types of
		// every content type.
		return getMimetypes((String[]) null, session);
	}

	/**
	 * The cache is keyed by legacy model id and filled lazily, one model at a time. A model's map
	 * is stored only after a successful load, so a failure leaves nothing cached and the next call
	 * tries again.
	 */
	public static Map getFieldIdToLegacyIdMapForModel(int legacyModelId, SecuritySession session)
			throws TeamsException {
		log.trace(">>getFieldIdToLegacyIdMapForModel()");
		if (_legacyFieldIdMap == null) _legacyFieldIdMap = new HashMap();
		// The int is autoboxed to an Integer equal to the key stored by the put below.
		Map idMap = (Map) _legacyFieldIdMap.get(legacyModelId);
		if (idMap == null) {
			if (log.isDebugEnabled()) {
				log.debug("Loading map for model " + legacyModelId);
			}
			try {
				idMap = LegacyAssetMetadataServices.getInstance()
						.getMetadataFieldIdToLegacyIdMapForModel(new Integer(legacyModelId),
								session.getTSecCtx());
				_legacyFieldIdMap.put(new Integer(legacyModelId), idMap);
			} catch (BaseTeamsException e) {
				LogUtils.logException(e);
				throw new TeamsException(e);
			}
		}
		log.trace("<<getFieldIdToLegacyIdMapForModel()");
		return idMap;
	}

	/**
	 * One global map, loaded once and shared until clearPropertyCache or clearCache sets it to
	 * null.
	 */
	public static Map getLegacyIdToFieldIdMap(SecuritySession session) throws TeamsException {

		log.trace(">>getLegacyIdToFieldIdMap()");

		if (_legacyIdToFieldIdMap == null) {
			log.debug("Loading field id map...");
			try {
				_legacyIdToFieldIdMap = LegacyAssetMetadataServices.getInstance()
						.retrieveLegacyIdToFieldIdMap(session);
			} catch (BaseTeamsException e) {
				LogUtils.logException(e);
				throw new TeamsException(e);
			}
		}

		log.trace("<<getLegacyIdToFieldIdMap()");

		return _legacyIdToFieldIdMap;
	}

	public static synchronized FieldList getNOMODELSortableFields(SecuritySession session)
			throws TeamsException {

		// Builds one sortable field list across all Asset-scope models and keeps it until
		// clearCache. clearPropertyCache does not reset it.
		if (_nomodelsortablefields == null) {

			IdName[] models = getModels("Asset", session);
			System.out.println("++++++++LegacyDataCache ");
			// The first model's sortable fields are copied as the base, so that model wins for
			// every prompt it defines.
			FieldList nomodelFields = new FieldList(getSortableFields(models[0].getId(), session));
			if (models.length > 1) {
				HashMap promptToIds = new HashMap();
				Hashtable fieldTable = nomodelFields.getFields();
				Enumeration e = fieldTable.keys();
				while (e.hasMoreElements()) {
					Field field = (Field) fieldTable.get(e.nextElement());
					// Fields are keyed by prompt, not by id. A later model's field is added only
					// when its prompt is new, so two models with a "Title" prompt give one entry,
					// the first model's. With models A{Title, Date} and B{Title, Size}, the result
					// holds A.Title, A.Date and B.Size.
					promptToIds.put(field.getPrompt(), field.getFieldId());
				}

				for (int i = 1; models != null && i < models.length; i++) {
					fieldTable = getSortableFields(models[i].getId(), session).getFields();
					Enumeration e1 = fieldTable.keys();
					while (e1.hasMoreElements()) {
						Field field = (Field) fieldTable.get(e1.nextElement());
						if (!promptToIds.containsKey(field.getPrompt())) {
							promptToIds.put(field.getPrompt(), field.getFieldId());
							nomodelFields.setField(field.getFieldId(), field);
						}
					}
				}
			}
			_nomodelsortablefields = nomodelFields;
		}

		return _nomodelsortablefields;
	}

	public static Map<TeamsIdentifier, ContentManagerInfo> getContentManagerInfoMap(
			SecuritySession session) throws BaseTeamsException {
		// Loaded once with the first caller's session and shared until clearCache. Failures
		// propagate as BaseTeamsException, unlike the other getters here.
		if (_contentManagerInfoMap == null) {
			_contentManagerInfoMap = ContentServices.getInstance()
					.retrieveContentManagerInfoMap(session);
		}
		return _contentManagerInfoMap;
	}

}
