/*
 * Serves server-side data shared by all sessions: scopes, link types, export transformers and
 * their option lists, fielded model metadata, player and MIME info, and legacy field-id maps. The
 * caches and maps are static, so every instance reads and clears the same data, while each
 * instance carries its own SecuritySession. Most getters open a connection with getConnection for
 * a named engine, cast the returned engine to its client type and hand it to a cache object. The
 * fielded getters first try a cached lookup that needs no connection and go to the server only on
 * a miss. Calls that reach the server need a handle built with a session, because the no-argument
 * constructor leaves _secSession null.
 */
package com.privoza.servlet.common;

import com.eldanex.asset.metadata.legacy.services.LegacyAssetMetadataServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.security.SecuritySession;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsDataHandle;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.export.ExportClient;
import ttsg_teams.fielded.data.Category;
import ttsg_teams.fielded.data.LookupValue;
import ttsg_teams.fielded.data.PlayerInfo;
import ttsg_teams.fielded.data.PlayerMap;
import ttsg_teams.fielded.engine.FieldEngine;
import ttsg_teams.imprt.engine.ImportEngine;
import ttsg_teams.imprt.xdr.content.MimeInfo;
import ttsg_teams.search.simple.SearchEngine;
import ttsg_teams.uoi.engine.UoiEngine;

/**
 *  This class is independent of the actual session and as such should be used to
 *  hold cached data that is shared across multiple sessions. Initially contains
 *  cache of lookup tables.
 */
class MultiSessionDataHandle implements TeamsDataHandle {

	/**
	 * Shared by all instances. The lookup getters log at debug level each time they go to the
	 * server, which shows how often the caches miss.
	 */
	private static final Log log = LogFactory.getLog(MultiSessionDataHandle.class);

	/**
	 * Static and not final, so clearPropertyCache can swap in a fresh instance that every handle
	 * then uses. A call that has already read the old reference keeps working with the old object.
	 */
	private static FieldedCacheForWebClient field_cache_ = new FieldedCacheForWebClient();
	/**
	 * Replaced wholesale by clearLinkTypeCache. Every link-type getter reads this field at call
	 * time.
	 */
	private static LinkTypeCache link_type_cache_ = new LinkTypeCache();
	/**
	 * Replaced wholesale by clearTransformerCache. Each export-list getter passes its ExportClient
	 * to whichever instance is current.
	 */
	private static TransformerCache transformer_cache_ = new TransformerCache();
	
	/**
	 * Maps an Integer legacy model id to that model's field-id map. It is created lazily by
	 * getFieldIdToLegacyIdMapForModel and set back to null by clearPropertyCache.
	 */
	private static Map _legacyFieldIdMap;
	
	/**
	 * Holds one whole map loaded by getLegacyIdToFieldIdMap. Null means not yet loaded, or cleared
	 * by clearPropertyCache.
	 */
	private static Map _legacyIdToFieldIdMap;

	/**  Scope list, loaded once and shared between all handles. */
	private static ttsg_teams.search.simple.IdNameNode[] scope_list_ = null;

	/**
	 * Per-instance security session. Its getTSecCtx() supplies the context for every connection
	 * and for the scope and legacy-model lookups; getLegacyIdToFieldIdMap passes the session
	 * object itself.
	 */
	private SecuritySession _secSession;
	/**
	 *  Create an empty data handle...
	 *
	 */
	public MultiSessionDataHandle()
	{
	}


	/**
	 * Create a data handle that can retrieve values from teams.
	 *
	 * @param session
	 */
	public MultiSessionDataHandle(SecuritySession session) {
		// The session is stored without a null check; a null session fails later, when a
		// connection is requested.
		_secSession = session;
	}

	/**
	 * Connect to the server for a connection that we can use.
	 *
	 * @param engine_name
	 * @throws ttsg_teams.common.common.TeamsException
	 * @return
	 */
	private ConnectionObj getConnection(String engine_name) throws TeamsException {
		ConnectionObj conn = null;
		// The value returned by getInstance is discarded; the connection comes from the static
		// getConnection call on the next line.
		ConnectionMgr.getInstance();
		// The engine name is a fully qualified class name. Each caller then casts conn.getEngine()
		// to that same class, so the name and the cast must match or a ClassCastException results.
		conn = ConnectionMgr.getConnection(engine_name, _secSession.getTSecCtx());

		// A missing connection and an invalid one are treated alike and turned into a
		// TeamsException that names the engine.
		if (conn == null || !conn.isValid()) {
			throw new TeamsException("Couldn't get connection to server via engine " + engine_name);
		}

		// Reached only with a non-null, valid connection, so this method either throws or returns
		// a usable connection.
		return conn;
	}


	/**
	 * Connections are not released explicitly; this does nothing.
	 *
	 * @param conn
	 */
	private void releaseConnection(ConnectionObj conn) {
	}


	/**
	 * Return an array of all the scopes.
	 * The list is loaded once and shared between sessions.
	 *
	 * @return
	 * @throws ttsg_teams.common.common.TeamsException
	 */
	public synchronized ttsg_teams.search.simple.IdNameNode[] getScopes() throws TeamsException {
		// The scope list is loaded on the first call and then kept for every handle because it is
		// static. If retrieveScopes returns null, the next call tries again.
		if (scope_list_ == null)
		{
			// The scope lookup builds its own SearchEngine from this session's context rather than
			// using a connection from getConnection.
			SearchEngine eng = new SearchEngine(_secSession.getTSecCtx());
			scope_list_ =  eng.retrieveScopes();
		}
		return scope_list_;
	}

	/**
	 * Unlike the fielded getters, this opens a connection on every call before the cache is
	 * consulted. If no connection is available, a TeamsException propagates and link_type_cache_
	 * is never asked.
	 */
	public ttsg_teams.uoi.engine.link.LinkType[] getLinkTypes() throws TeamsException
	{
		ttsg_teams.uoi.engine.link.LinkType[] linkTypes = null;
		String engine_name = "ttsg_teams.uoi.engine.UoiEngine";
		ConnectionObj conn = null;
		try
		{
			// If this call throws, conn is still null when the finally block runs, and
			// releaseConnection ignores its argument anyway.
			conn = getConnection(engine_name);
			UoiEngine eng = (UoiEngine)conn.getEngine();
			linkTypes = link_type_cache_.getLinkTypes(eng);
		}
		finally
		{
			releaseConnection(conn);
		}
		return linkTypes;
	}

	
	public ttsg_teams.uoi.engine.link.LinkType getLinkType(String code) throws TeamsException
	{
		ttsg_teams.uoi.engine.link.LinkType linkType = null;
		String engine_name = "ttsg_teams.uoi.engine.UoiEngine";
		ConnectionObj conn = null;
		try
		{
			conn = getConnection(engine_name);
			UoiEngine eng = (UoiEngine)conn.getEngine();
			// The code is passed through unchanged; what an unknown code yields is decided by
			// LinkTypeCache.
			linkType = link_type_cache_.getLinkType(eng, code);
		}
		finally
		{
			releaseConnection(conn);
		}
		return linkType;
	}	


	public ttsg_teams.uoi.engine.link.LinkType[] getEditableLinkTypes() throws TeamsException
	{
		ttsg_teams.uoi.engine.link.LinkType[] linkTypes = null;
		String engine_name = "ttsg_teams.uoi.engine.UoiEngine";
		ConnectionObj conn = null;
		try
		{
			conn = getConnection(engine_name);
			UoiEngine eng = (UoiEngine)conn.getEngine();
			// Same pattern as getLinkTypes, differing only in which LinkTypeCache method receives
			// the engine.
			linkTypes = link_type_cache_.getEditableLinkTypes(eng);
		}
		finally
		{
			releaseConnection(conn);
		}
		return linkTypes;
	}

	public ttsg_teams.export.Transformer[] getTransformers() throws TeamsException
	{
		ttsg_teams.export.Transformer[] transformers = null;
		// All five export-list getters use this engine name and cast the engine to ExportClient,
		// then differ only in which TransformerCache method they call.
		String engine_name = "ttsg_teams.export.ExportClient";
		ConnectionObj conn = null;
		try
		{
			conn = getConnection(engine_name);
			ExportClient eng = (ExportClient)conn.getEngine();
			transformers = transformer_cache_.getTransformers(eng);
		}
		finally
		{
			releaseConnection(conn);
		}
		return transformers;
	}

	public Hashtable getTransformerHash() throws TeamsException
	{
		Hashtable transformerHash = null;
		String engine_name = "ttsg_teams.export.ExportClient";
		ConnectionObj conn = null;
		try
		{
			conn = getConnection(engine_name);
			ExportClient eng = (ExportClient)conn.getEngine();
			// The returned Hashtable comes from transformer_cache_ as it is; its keys and values
			// are defined there.
			transformerHash = transformer_cache_.getTransformerHash(eng);
		}
		finally
		{
			releaseConnection(conn);
		}
		return transformerHash;
	}

	public Vector getCompressionVec() throws TeamsException
	{
		Vector compressionVec = null;
		String engine_name = "ttsg_teams.export.ExportClient";
		ConnectionObj conn = null;
		try
		{
			conn = getConnection(engine_name);
			ExportClient eng = (ExportClient)conn.getEngine();
			// Compression, delivery and XML lists each come from the same TransformerCache, so
			// clearTransformerCache resets all of them together.
			compressionVec = transformer_cache_.getCompressionVec(eng);
		}
		finally
		{
			releaseConnection(conn);
		}
		return compressionVec;
	}
	
	public Vector getDeliveryVec() throws TeamsException
	{
		Vector deliveryVec = null;
		String engine_name = "ttsg_teams.export.ExportClient";
		ConnectionObj conn = null;
		try
		{
			conn = getConnection(engine_name);
			ExportClient eng = (ExportClient)conn.getEngine();
			deliveryVec = transformer_cache_.getDeliveryVec(eng);
		}
		finally
		{
			releaseConnection(conn);
		}
		return deliveryVec;
	}

	public Vector getXmlVec() throws TeamsException
	{
		Vector xmlVec = null;
		String engine_name = "ttsg_teams.export.ExportClient";
		ConnectionObj conn = null;
		try
		{
			conn = getConnection(engine_name);
			ExportClient eng = (ExportClient)conn.getEngine();
			xmlVec = transformer_cache_.getXmlVec(eng);
		}
		finally
		{
			releaseConnection(conn);
		}
		return xmlVec;
	}

	/**
	 * This gets lookup tables for ALL the fields in a model.
	 *
	 * @param _modelId
	 * @return	A Hashtable with lookup tables for each field. The @see FieldedCacheForWebClient
	 * 			class for details on the structure.
	 * @throws ttsg_teams.common.common.TeamsException
	 */
	public Hashtable getLookupValues(int _modelId) throws TeamsException
	{
		Hashtable lookupVals = null;
		// The cache is tried first without a connection, so a hit never touches the server.
		lookupVals = field_cache_.getCachedLookupValues(_modelId); 

        // Null means a cache miss. If the server-side fetch also yields null, the next call goes
        // to the server again.
        if (lookupVals == null)
        {
          	String engine_name = "ttsg_teams.fielded.engine.FieldEngine";
    		log.debug("MultiSessionDataHandle: Going to server for lookup values for model " + _modelId);

	   		// Obtained outside the try block, so a failed connection throws before any finally
	   		// block runs and nothing needs releasing.
	   		ConnectionObj conn = getConnection(engine_name);
	
	   		if (conn != null) {
				try {
		    		FieldEngine eng = (ttsg_teams.fielded.engine.FieldEngine)conn.getEngine();
		    	    // Lookup values for the whole model are fetched and, judging by the cached
		    	    // lookup above, kept by field_cache_.
		    	    lookupVals = field_cache_.getLookupValues(eng, _modelId);
				}
				finally {
					releaseConnection(conn);
		}
	   		}
        } // end if

		return(lookupVals);
	}


	/**
	 * Get lookup values for a field in a model.
	 *
	 * @param _modelId
	 * @param _fieldId
	 * @return
	 * @throws ttsg_teams.common.common.TeamsException
	 */
	public LookupValue[] getLookupValues(int _modelId, int _fieldId) throws TeamsException
	{
		LookupValue[] lookupVals = null;
		// The per-field lookup uses its own cached entry; a miss fetches just this model and field
		// pair from the server.
		lookupVals = field_cache_.getCachedLookupValues(_modelId, _fieldId);

		if (lookupVals == null)
		{
			String engine_name = "ttsg_teams.fielded.engine.FieldEngine";
			log.debug("MultiSessionDataHandle: Going to server for lookup values for model " + _modelId + ", field " + _fieldId);
			ConnectionObj conn = getConnection(engine_name);

			if (conn != null) {
				try {
					FieldEngine eng = (ttsg_teams.fielded.engine.FieldEngine)conn.getEngine();
					lookupVals = field_cache_.getLookupValues(eng, _modelId, _fieldId);
				}
				finally {
					releaseConnection(conn);
				}
			}
		} // end if

		return(lookupVals);
	}


	/**
	 * Get list of displayable fields for a model.
	 *
	 * @param _modelId
	 * @return
	 * @throws ttsg_teams.common.common.TeamsException
	 */
	public ttsg_teams.fielded.data.FieldList getDisplayableFields(int _modelId) throws TeamsException
	{
		ttsg_teams.fielded.data.FieldList fields = null;
		// The displayable, searchable, sortable, editable and lookup field getters all share this
		// shape: cached lookup by model id, then on a miss a FieldEngine fetch through
		// field_cache_.
		fields = field_cache_.getCachedDisplayableFields(_modelId);	
		
		if (fields == null) 
		{
			String engine_name = "ttsg_teams.fielded.engine.FieldEngine";
			log.debug("MultiSessionDataHandle: Going to server for displayable fields for model " + _modelId);
			ConnectionObj conn = getConnection(engine_name);
			
			if (conn != null) {
				try {
					FieldEngine eng = (ttsg_teams.fielded.engine.FieldEngine)conn.getEngine();
					fields = field_cache_.getDisplayableFields(eng, _modelId);	
				}
				finally {
					releaseConnection(conn);
				}
			}
		} // end if

		return(fields);
	}


	/**
	 * Get a list of searchable fields for a model.
	 *
	 * @param _modelId
	 * @return
	 * @throws ttsg_teams.common.common.TeamsException
	 */
	public ttsg_teams.fielded.data.FieldList getSearchableFields(int _modelId) throws TeamsException
	{
		ttsg_teams.fielded.data.FieldList fields = null;
		fields = field_cache_.getCachedSearchableFields(_modelId);	

		if (fields == null) 
		{
			String engine_name = "ttsg_teams.fielded.engine.FieldEngine";
			log.debug("MultiSessionDataHandle: Going to server for searchable fields for model "  + _modelId );
			ConnectionObj conn = getConnection(engine_name);
			
			if (conn != null) {
				try {
					FieldEngine eng = (ttsg_teams.fielded.engine.FieldEngine)conn.getEngine();
					fields = field_cache_.getSearchableFields(eng, _modelId);	
				}
				finally {
					releaseConnection(conn);
				}
			}
		} // end if

		return(fields);
	}


	public ttsg_teams.fielded.data.FieldList getSortableFields(int _modelId) throws TeamsException
	{
		ttsg_teams.fielded.data.FieldList fields = null;
		fields = field_cache_.getCachedSortableFields(_modelId);	

		if (fields == null) 
		{
			String engine_name = "ttsg_teams.fielded.engine.FieldEngine";
			log.debug("MultiSessionDataHandle: Going to server for sortable fields for model "  + _modelId );
			ConnectionObj conn = getConnection(engine_name);
			
			if (conn != null) {
				try {
					FieldEngine eng = (ttsg_teams.fielded.engine.FieldEngine)conn.getEngine();
					fields = field_cache_.getSortableFields(eng, _modelId);	
				}
				finally {
					releaseConnection(conn);
				}
			}
		} // end if

		return(fields);
	}
 

	
	public	ttsg_teams.fielded.data.FieldList getEditableFields(int _modelId) throws TeamsException
	{
		ttsg_teams.fielded.data.FieldList fields = null;
		fields = field_cache_.getCachedEditableFields(_modelId);
		
		if (fields == null) 
		{
			String engine_name = "ttsg_teams.fielded.engine.FieldEngine";
			log.debug("MultiSessionDataHandle: Going to server for editable fields for model "  + _modelId );
			ConnectionObj conn = getConnection(engine_name);
			
			if (conn != null) {
				try {
					FieldEngine eng = (ttsg_teams.fielded.engine.FieldEngine)conn.getEngine();
					fields = field_cache_.getEditableFields(eng, _modelId);	
				}
				finally {
					releaseConnection(conn);
				}
			}
		} // end if

		return(fields);
	}
	
	public	ttsg_teams.fielded.data.FieldList getLookupFields(int _modelId) throws TeamsException
	{
		ttsg_teams.fielded.data.FieldList fields = null;
		fields = field_cache_.getCachedLookupFields(_modelId);
		
		if (fields == null) 
		{
			String engine_name = "ttsg_teams.fielded.engine.FieldEngine";
			log.debug("MultiSessionDataHandle: Going to server for lookup fields for model "  + _modelId );
			ConnectionObj conn = getConnection(engine_name);
			
			if (conn != null) {
				try {
					FieldEngine eng = (ttsg_teams.fielded.engine.FieldEngine)conn.getEngine();
					fields = field_cache_.getLookupFields(eng, _modelId);	
				}
				finally {
					releaseConnection(conn);
				}
			}
		} // end if

		return(fields);
	}	
	
	public Category[] getCategories() throws TeamsException
	{
		Category[] cats = null;
		// Categories are not tied to a model, so the cache is checked with no arguments.
		cats = field_cache_.getCachedCategories();	
		
		if (cats == null)
		{
			String engine_name = "ttsg_teams.fielded.engine.FieldEngine";
			log.debug("MultiSessionDataHandle: Going to server for categories");
			ConnectionObj conn = getConnection(engine_name);
			
			if (conn != null) {
				try {
					FieldEngine eng = (ttsg_teams.fielded.engine.FieldEngine)conn.getEngine();
					cats = field_cache_.getCategories(eng);	
				}
				finally {
					releaseConnection(conn);
				}
			}
		}
	
		return(cats);
		
	}


	/**
	 * Get the map of fields that a given OpenStore avails.
	 *
	 * @see FieldedCacheForWebClient.getPlayerMap()
	 *
	 * @param _osId
	 * @return
	 * @throws ttsg_teams.common.common.TeamsException
	 */
	public PlayerMap getPlayerMap(int _osId) throws TeamsException
	{
		// No cached lookup is tried first, so every call connects and logs a server trip; any
		// caching happens inside field_cache_.
		log.debug("MultiSessionDataHandle: Going to server to get player map for os id " + _osId);
		String engine_name = "ttsg_teams.fielded.engine.FieldEngine";
		PlayerMap pm = null;
		ConnectionObj conn = getConnection(engine_name);

		if (conn != null) {
			try {
				FieldEngine eng = (ttsg_teams.fielded.engine.FieldEngine)conn.getEngine();
				pm = field_cache_.getPlayerMap(eng, _osId);	
			}
			finally {
				releaseConnection(conn);
			}
		}

		return pm;
	}

	
	public void clearTransformerCache()
	{
		// Replaces the static reference, so the next export-list call on any handle starts from an
		// empty TransformerCache.
		transformer_cache_ = new TransformerCache();
	}
	
	/**
	 * Clears the cache of properties like models, mimetypes, field types etc.
	 */
	public void clearPropertyCache() {
		// Replace the cache object rather than clearing it in place.
		this.field_cache_ = new FieldedCacheForWebClient();
		// Nulling both legacy maps makes the next calls to getFieldIdToLegacyIdMapForModel and
		// getLegacyIdToFieldIdMap reload them from the service.
		_legacyFieldIdMap = null;
		_legacyIdToFieldIdMap = null;
	}

	/**
	 * Only link types are reset; field metadata and transformers keep their caches.
	 */
	public void clearLinkTypeCache() {
		// Replace the cache object rather than clearing it in place.
		this.link_type_cache_ = new LinkTypeCache();
	}


	/**
	 * Get all the models that are fielded.
	 *
	 * @return	Array of IdNames
	 * @throws TeamsException
	 */
	public IdName[] getModels() throws TeamsException
	{
		IdName[] models = null;
		String engine_name="ttsg_teams.fielded.engine.FieldEngine";
		ConnectionObj conn = null;

		try
		{
			conn = getConnection(engine_name);
			FieldEngine eng=(FieldEngine)conn.getEngine();
			// A connection is opened every call and the FieldEngine is handed to
			// getFilteredModels, which returns the filtered model list.
			models = field_cache_.getFilteredModels(eng);
		}
		finally
		{
			releaseConnection(conn);
		}
		return(models);
	}


	public IdName[] getModels(String scope) throws TeamsException
	{
		String engine_name = "ttsg_teams.fielded.engine.FieldEngine";
		ConnectionObj conn = null;
		IdName[] models = null;
		try
		{
			conn = getConnection(engine_name);

			FieldEngine eng = (FieldEngine) conn.getEngine();
			// The scope string is passed through to field_cache_ to filter models by scope.
			models = field_cache_.getFilteredModels(eng, scope);
		}
		finally
		{
			releaseConnection(conn);
		}

		return(models);
	}


	public boolean doesModelContainField(int _modelId, int _fieldId) throws TeamsException
	{
		String engine_name = "ttsg_teams.fielded.engine.FieldEngine";
		ConnectionObj conn = getConnection(engine_name);

		if (conn != null) {
			try {
				FieldEngine eng = (ttsg_teams.fielded.engine.FieldEngine)conn.getEngine();
				// The return happens inside the try block, and the finally block still runs
				// releaseConnection before control leaves.
				return field_cache_.doesModelContainField(eng, _modelId, _fieldId);	
			}
			finally {
				releaseConnection(conn);
			}
		}

		return false;
	}

	
	public PlayerInfo[] getPlayerInfo(String[] _contentTypes) throws TeamsException
	{
		log.debug("MultiSessionDataHandle: Going to server to get player info for content types");
		String engine_name = "ttsg_teams.fielded.engine.FieldEngine";
		// The connection is requested before the empty-array check below, so even an empty request
		// throws TeamsException when no connection is available. getMimetypes does its check
		// first.
		ConnectionObj conn = getConnection(engine_name);
		PlayerInfo[] pis = new PlayerInfo[0];

		// getAllPlayerInfo passes null here, which asks the server for the players of every
		// content type.
		if (_contentTypes != null && _contentTypes.length == 0)
			return pis;

		if (conn != null) {
			try {
				FieldEngine eng = (ttsg_teams.fielded.engine.FieldEngine)conn.getEngine();
				pis = field_cache_.getPlayerInfo(eng, _contentTypes);	
			}
			finally {
				releaseConnection(conn);
			}
		}

		return pis;
	}
	
	public PlayerInfo[] getAllPlayerInfo() throws TeamsException
	{
		// Passing null selects the server's full player list, as the check in getPlayerInfo lets
		// null through.
		return getPlayerInfo(null);
	}

	public MimeInfo[] getMimetypes(String[] _contentTypes) throws TeamsException
	{
		// An empty list returns an empty array without touching the server. getAllMimetypes
		// passes null, which asks the server for the MIME types of every content type.
		if (_contentTypes != null && _contentTypes.length == 0)
			return new MimeInfo[0];
		
		log.debug("MultiSessionDataHandle: Going to server for mime types for content types ");
		String engine_name = "ttsg_teams.imprt.engine.ImportEngine";
		ConnectionObj conn = getConnection(engine_name);
		// Default for the connection branch; the value actually returned on success is whatever
		// field_cache_ supplies.
		MimeInfo[] mis = new MimeInfo[0];

		if (conn != null) {
			try {
				ImportEngine eng = (ttsg_teams.imprt.engine.ImportEngine)conn.getEngine();
				mis = field_cache_.getMimetypes(eng, _contentTypes);	
			}
			finally {
				releaseConnection(conn);
			}
		}

		return mis;

	}

	public MimeInfo[] getMimetypes(int[] _ids) throws TeamsException
	{
		// Unlike the String[] overload, this has no empty-array shortcut, so an empty id array
		// still goes to the server.
		log.debug("MultiSessionDataHandle: Going to server for mime types for ids");
		String engine_name = "ttsg_teams.imprt.engine.ImportEngine";
		ConnectionObj conn = getConnection(engine_name);
		MimeInfo[] mis = null;

		if (conn != null) {
			try {
				ImportEngine eng = (ttsg_teams.imprt.engine.ImportEngine)conn.getEngine();
				mis = field_cache_.getMimetypes(eng, _ids);	
			}
			finally {
				releaseConnection(conn);
			}
		}

		return mis;

	}
	
	public MimeInfo[] getAllMimetypes() throws TeamsException
	{
		// The cast is required. Without it a bare null matches both getMimetypes(String[]) and
		// getMimetypes(int[]), and the call would not compile.
		return getMimetypes((String[]) null);
	}

	
	
	
	
	/**
	 * Get a map of Teams field IDs to legacy field IDs for a given legacy model.
	 *
	 * @param legacyModelId
	 * @return
	 * @throws TeamsException
	 */
	public Map getFieldIdToLegacyIdMapForModel(int legacyModelId) throws TeamsException {
		// Each legacy model's map is loaded at most once while the outer map exists. For model 12,
		// the first call fetches the map and stores it under Integer 12, and a later call for 12
		// finds it without calling the service.
		log.trace(">>getFieldIdToLegacyIdMapForModel()");
		// Lazy load.
		if (_legacyFieldIdMap == null)
			_legacyFieldIdMap = new HashMap();
		// Integer compares by value, so this lookup matches the key stored by the put below even
		// though both are distinct objects.
		Map idMap = (Map)_legacyFieldIdMap.get(new Integer(legacyModelId));
		if (idMap == null) {
			if (log.isDebugEnabled())
				log.debug("Loading map for model " + legacyModelId);
			try {
				// On failure nothing is stored, so the next call for the same model retries. A
				// null result is stored but still reads as a miss, so it is fetched again too.
				idMap = LegacyAssetMetadataServices.getInstance().getMetadataFieldIdToLegacyIdMapForModel(new Integer(legacyModelId), _secSession.getTSecCtx());
				_legacyFieldIdMap.put(new Integer(legacyModelId), idMap);
			}
			catch (BaseTeamsException e) {
				LogUtils.logException(e);
				// The BaseTeamsException is logged and then wrapped, so callers only see
				// TeamsException.
				throw new TeamsException(e);
			}
		}
		log.trace("<<getFieldIdToLegacyIdMapForModel()");
		return idMap;
	}




	
	/**
	 * The whole legacy-id map is loaded once and then shared by all handles until
	 * clearPropertyCache nulls it.
	 */
	public Map getLegacyIdToFieldIdMap() throws TeamsException {
		log.trace(">>getLegacyIdToFieldIdMap()");
		// Lazy load.
		if (_legacyIdToFieldIdMap == null) {
			log.debug("Loading field id map...");
			try {
				// This service call takes the SecuritySession itself rather than its getTSecCtx()
				// context. On an exception the field stays null, so the next call retries.
				_legacyIdToFieldIdMap = LegacyAssetMetadataServices.getInstance().retrieveLegacyIdToFieldIdMap(_secSession);
			}
			catch (BaseTeamsException e) {
				LogUtils.logException(e);
				throw new TeamsException(e);
			}
		}
		log.trace("<<getLegacyIdToFieldIdMap()");
		return _legacyIdToFieldIdMap;
	}
	

}
