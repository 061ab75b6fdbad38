/*
 * Gathers transformer listings, link types and metadata field lists, and turns a user's item
 * selections and export options into the ExportList and PrefInfo objects the export engine takes.
 * Data is fetched lazily and cached in fields of each helper instance. The full transformer list
 * comes from LegacyDataCache and is indexed by id and by content type. Compression, delivery and
 * packaging transformers come from separate ExportClient listings keyed by name. createPrefInfo
 * reads the metadata preference, packaging map and compression map, so its first call may set off
 * several remote lookups. Most lookup failures are logged rather than thrown; the metadata lookup
 * rethrows.
 */
package com.privoza.servlet.export.download;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.LegacyDataCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.export.ExportClient;
import ttsg_teams.export.Transformer;
import ttsg_teams.fielded.data.FieldList;
import ttsg_teams.prodmgmt.assembler.DefaultTransformer;
import ttsg_teams.prodmgmt.assembler.ExportList;
import ttsg_teams.prodmgmt.assembler.ExportListInfo;
import ttsg_teams.prodmgmt.assembler.ItemInfo;
import ttsg_teams.prodmgmt.assembler.PostProcess;
import ttsg_teams.prodmgmt.assembler.PrefInfo;
import ttsg_teams.uoi.engine.export.GetTransformerListingReply;
import ttsg_teams.uoi.engine.link.LinkType;

public class ExportAssetsHelper implements Serializable
{
	private static final Log log = LogFactory.getLog( ExportAssetsHelper.class );
	
	/**
	 * Maps a content type to a Vector of the transformers that list it; it is built on first use
	 * and never rebuilt.
	 */
	private HashMap _transformersByContentHash = null;
    /**
     * Maps an Integer transformer id to its Transformer.
     */
    private HashMap  _transformersByIdHash = null;
    /**
     * This and the next two maps go from transformer name to Transformer for one listing each;
     * each stays null until its listing succeeds.
     */
    private HashMap  _compressTransformers = null;
	private HashMap  _packageTransformers = null;
	private HashMap  _deliveryTransformers = null;
    /**
     * Holds file extensions derived from compression transformer names, such as ".zip".
     */
    private String[] _compressExtensions = null;
	private String[] _packageTransformerNames = null;
    private Transformer[]       _transformers = null;
    /**
     * Holds the cached metadata preference string; it is reset to null when building fails, so the
     * next call starts again.
     */
    private StringBuffer _metadataPref;

    /**
     * For "Set" and "PDL" every transformer is offered in a fresh Vector. For any other type the
     * cached Vector itself is returned, so changing it changes the cache, and an unlisted type
     * gives null.
     */
    public Vector getTransformers(String contentType, SecuritySession session)
    {
        Vector v;
        if("Set".equals(contentType) || "PDL".equals(contentType)){
            Transformer[] trans = getAllTransformers(session);
            v = new Vector();
            for (int i = 0; i < trans.length; i++) {
			  Transformer tran = trans[i];
			  v.addElement(tran);
            }
        } else {
            v = (Vector)getTransformerHashByContent(session).get(contentType);
        }
    	return v;
    }

    public HashMap getTransformerHashById(SecuritySession session)
    {
        if (_transformersByIdHash == null)
        {
            // If the load failed, getAllTransformers gives an empty array, so an empty map is
            // cached for the life of this helper.
            Transformer[] allTrans = getAllTransformers(session);
            _transformersByIdHash = new HashMap();
            for( int i=0; i<allTrans.length; i++ )
            {
                Transformer tran = allTrans[i];
                _transformersByIdHash.put(new Integer(tran.getId()),tran);
            }
        }
        return _transformersByIdHash;
    }

    public TransformerWrapper getTransformer(int id, SecuritySession session)
    {
        // An unknown id finds nothing, and the wrapper is built around that null.
        Transformer transformer = (Transformer)getTransformerHashById(session).get(new Integer(id));
        TransformerWrapper wrapper = new TransformerWrapper(transformer);
        return wrapper;
    }

    public HashMap getTransformerHashByContent(SecuritySession session)
    {
        if (_transformersByContentHash == null)
        {
            Transformer[] allTrans = getAllTransformers(session);
            _transformersByContentHash = new HashMap();
            if(allTrans != null){
              for( int i=0; i<allTrans.length; i++ )
              {
                  Transformer tran = allTrans[i];
                  String[] contentTypes = tran.getTypes();

                  // A transformer listing several types is added to each type's Vector; one with
                  // types {"Image","Video"} appears under both keys.
                  for( int j=0; j<contentTypes.length; j++ )
                  {
                      String type = contentTypes[j];
                      // Each Vector is fetched or created, then put back, so the first transformer
                      // of a type creates its entry.
                      Vector contentVector = (Vector)_transformersByContentHash.get(type);
                      if (contentVector == null)
                      {
                          contentVector = new Vector();
                      }
                      contentVector.add(tran);
                      _transformersByContentHash.put(type,contentVector);
                  }

              }
            }
        }
        return _transformersByContentHash;
    }

    public Transformer[] getAllTransformers(SecuritySession session){
        // The first result is cached. A TeamsException caches an empty array instead, so later
        // calls do not retry.
        if (_transformers == null)
        {
            try
            {
                _transformers = LegacyDataCache.getTransformers(session);
            }
            catch (TeamsException e)
            {
            	log.error("ExportAssetsHelper.getAllTransformers - Exception: " + e, e);
                _transformers = new Transformer[0];
            }
        }
    	return _transformers;
    }


    /**
     * Creates a new ExportListInfo object that can
     * be sent to the engine.
     */

    public ExportListInfo createExportListInfo(SecuritySession session) {
    	ExportListInfo listInfo = new ExportListInfo();
    	// The list is named after the session id; a session id of 42 gives the name "42".
    	listInfo.setName(String.valueOf(session.getId()));
    	listInfo.setUserId(session.getUserId().asString());
        listInfo.setDescription("download from Export Assets page");
    	return listInfo;
    }

    /**
     * Creates itemInfo arguments for the export list
     * @return ItemInfo[]
     * @param exportItemCollection ExportItemCollection
     * @param exportOptions ExportOptions
     */
    public ItemInfo[] createItemInfoList(ExportItemCollection exportItemCollection, ExportOptions exportOptions) {
      ArrayList itemInfoList = new ArrayList();

      Iterator items = exportItemCollection.getExportItems();
      ExportItem item        = null;
      ItemInfo itemInfo      = null;
      TransformerWrapper transformer = null;
      TransformerWrapper[] selectedTransformers = null;
      // seqNum numbers the entries in order. An item that includes its original uses up one number
      // even when it has transformers and so gets no plain entry. For example, item A with its
      // original and two transformers yields entries 1 and 2, skipping 0, and a following item B
      // with only its original gets 3.
      int seqNum = 0;
      String args = null;

      while(items.hasNext()){
    	  item = (ExportItem) items.next();
          if(item.getIncludeOriginal()) {
	          // Only an item with no transformers gets a plain entry. Otherwise each transformer
	          // entry carries the include-original flag.
	          if(item.getNumTransformers() == 0) {
	        	  itemInfo = item.toItemInfo(seqNum);
	        	  itemInfoList.add(itemInfo);
	          }
	          seqNum++;
          }
          if(item.getNumTransformers() != 0) {
			selectedTransformers = item.getTransformers();
			for (int i = 0; i < selectedTransformers.length; i++) {
				transformer = selectedTransformers[i];
				// Null slots are skipped and use up no sequence number.
				if (transformer != null) {
					itemInfo = item.toItemInfo(seqNum);
					// The relationship level is parsed as an int, so a non-numeric level throws
					// NumberFormatException.
					itemInfo.setLinkLevelsToFollow(Integer.parseInt(exportOptions.getRelationshipLevel()));
					itemInfo.setLinkRelationships(exportOptions.getRelationships());
					itemInfo.setTransformerId(transformer.getId());
					args = transformer.getArgumentsAsString();
					itemInfo.setTransformerArgs(args);
					itemInfo.setIncludeOriginalAssetContent(item.getIncludeOriginal());
					itemInfoList.add(itemInfo);
					seqNum++;
				}
			}
		}
      }
      return (ItemInfo[]) itemInfoList.toArray(new ItemInfo[itemInfoList.size()]);
    }
    /**
     * No default transformers are specified
     * @return DefaultTransformer[]
     */
    public DefaultTransformer[] createDefaultTransformers() {
      return null;
    }

    /**
     * createExportList
     * @param exportItemCollection ExportItemCollection
     * @return ExportList
     */
    public ExportList createExportList(ExportItemCollection exportItemCollection, ExportOptions exportOptions, SecuritySession session) {
      return new ExportList(createExportListInfo(session),
                                  createItemInfoList(exportItemCollection, exportOptions),
                                  createDefaultTransformers());
      }

    public PrefInfo createPrefInfo(ExportOptions exportOptions, TSecCtx secCtx) {
      SecuritySession session = new SecuritySession(secCtx);
      PrefInfo prefInfo        = null;
      PostProcess[]   postProcess  = null;
      Transformer transformer = null;
      Vector transformers = new Vector();
      String [] args = null;
      Vector transformerArgs = new Vector();
      String level = null;
      String compressionType = null;
      String[] relationships = null;
      String metadataPref = null;
      String name = null;
      prefInfo        = new PrefInfo();
      // Every export uses the original content and the value 1 for overwriting the last version.
      prefInfo.setUoiOrOriginal("ORIGINAL");
      prefInfo.setOverwriteLastVersion(1);
      // A metadata lookup failure surfaces here as a RecoverableException and ends createPrefInfo.
      metadataPref = getMetadataPref(session);
      prefInfo.setMetadataPref(metadataPref);
      prefInfo.setWhatToExport(getWhatToExport(exportOptions));
      if(exportOptions.getIncludeRelatedAssets()){
      	level = exportOptions.getRelationshipLevel();
        // The level is parsed before the relationships are checked, so a null relationship array
        // still needs a numeric level, which is then reset to 0.
        prefInfo.setLinkLevelsToFollow(Integer.parseInt(level));
		relationships = exportOptions.getRelationships();
		if (relationships == null) {
			prefInfo.setLinkLevelsToFollow(0);
		}
		else if (relationships[0].equalsIgnoreCase("--- All Relationships ---")){
			prefInfo.setLinkRelationships(null);
		}
		else {
			prefInfo.setLinkRelationships(exportOptions.getRelationships());
		}
	}
	else {
		prefInfo.setLinkLevelsToFollow(0);
		prefInfo.setLinkRelationships(null);
	}

	if(exportOptions.getUsePackaging()) {
				// The packaging transformer is looked up by name; an unknown name adds no
				// post-process, and a found one runs with no arguments.
				Transformer trans = (Transformer)getPackagingTransformers(session).get(exportOptions.getPackageTransformerName());
				if(trans != null) {
					transformers.addElement(trans);
					transformerArgs.addElement(new String[0]);
				}
			}
	if(exportOptions.getUseCompression()) {
		compressionType = exportOptions.getCompressionFileType();
		// With no type chosen, ".zip" is assumed, which transformerName turns into the lookup name
		// "Zip".
		if(compressionType == null)
			compressionType = ".zip";
		Transformer trans = getCompresionTransformer(transformerName(compressionType), session);
                if (trans == null)
      			    log.error("Cannot find compression transformer: "+compressionType);
                else
		transformers.addElement(trans);
log.debug("PostProcessor " + compressionType + " is added");
		args = new String[0];
		name = exportOptions.getCompressionFileName();
		if(name != null && !name.trim().equals(""))
			args = new String[]{"@name=" + name.trim()};
		// Arguments are added only together with their transformer, so the two vectors keep the
		// same index for the loop below.
		if (trans != null)
		transformerArgs.add(args);
	}
	// Post-processes run in the order they were added: packaging first, then compression. With
	// neither, no post-processes are set.
	if (transformers.size() > 0) {
		postProcess = new PostProcess[transformers.size()];
		PostProcess newPP = null;
		for(int i=0; i<transformers.size(); i++) {
			transformer = (Transformer)transformers.elementAt(i);
			args = (String[]) transformerArgs.elementAt(i);
			newPP = new PostProcess(transformer.getId(), args);
			postProcess[i] = newPP;
		}
		prefInfo.setPostProcesses(postProcess);
    	}
        return prefInfo;
    }

    /** getWhatToExport converts an ExportProperties string as returned
     * from ExportOptions.getExportProperties() into the appropriate value
     * expected by PrefInfo.
     * @param exportOptions Export Options
     * @return int
     */
    private int getWhatToExport(ExportOptions exportOptions)
    {
        // "CONTENT_ONLY" maps to 1 and "PROPERTIES_ONLY" to 0; any other value, including null,
        // maps to 2.
        if ("CONTENT_ONLY".equals(exportOptions.getExportProperties()))
        {
            return 1;
        }
        else if ("PROPERTIES_ONLY".equals(exportOptions.getExportProperties()))
        {
            return 0;
        }
        else
        {
            return 2;
        }
    }

    /**
     * Builds "modelId:field,field;modelId:..." across all models. For model 5 with fields 10, 11,
     * 12 and model 7 with none, the result is "5:10,11,12;7:".
     */
    private String getMetadataPref(SecuritySession session){

        if(_metadataPref != null)
            return _metadataPref.toString();

        _metadataPref = new StringBuffer();

        try{

            IdName[] models = LegacyDataCache.getModels(session);
            for(int i=0; i<models.length; i++){
                _metadataPref.append( models[i].getId() );
                _metadataPref.append(":");

                FieldList fl = LegacyDataCache.getDisplayableFields(models[i].getId(), session);
                int[] fields = fl.getFieldIds( true );
                // All fields but the last get a trailing comma, and the last is appended alone, so
                // no comma is left dangling.
                for(int j=0; j<fields.length-1; j++){
                    _metadataPref.append(fields[j]);
                    _metadataPref.append(",");
                }
                if(fields.length > 0)
                    _metadataPref.append(fields[fields.length-1]);

                if(i<models.length-1)
                    _metadataPref.append(";");
            }
        }
        catch(TeamsException exp)
        {
        	// Clearing the buffer keeps a half-built string from being returned by a later call.
        	_metadataPref = null;
        	// The TeamsException is wrapped with only its message, not as the cause.
        	throw new RecoverableException("ExportAssetsHelper:: Error occured." + exp.getMessage());
        }
        catch(RuntimeException exp)
        {
        	_metadataPref = null;
        	throw exp;
        }
        if(log.isDebugEnabled())
        	log.debug("Export:: Sending metadata request for fields:" + _metadataPref.toString());

        return _metadataPref.toString();
    }

    public Transformer getCompresionTransformer(String name, SecuritySession session){

    	HashMap transformerMap = getCompressionTransformers(session);
    	// Names are keys such as "Zip", and an unknown name returns null.
    	return (Transformer) transformerMap.get(name);
    }

	public HashMap getPackagingTransformers(SecuritySession session) {
		if (_packageTransformers == null) {
			ExportClient eng = new ExportClient(session.getTSecCtx());
			try {
				// The three getters ask for listings with third arguments 0, 4 and 8. Packaging
				// keeps the 0 listing minus any name found in the compression or delivery maps.
				int status = eng.GetTransformerListing(0, "JOB", 0, null, 1);
				if (status == 0) {
					GetTransformerListingReply results = eng
							.getGetTransformerListingReply();
					Transformer[] trans = results.getTransformers();
					_packageTransformers = new HashMap();
					HashMap compressTransformers = getCompressionTransformers(session);
					HashMap deliveryTransformers = getDeliveryTransformers(session);
					for (int i = 0; i < trans.length; i++) {
						Transformer transformer = trans[i];
						if (!compressTransformers.containsKey(transformer.getName()) && 
							!deliveryTransformers.containsKey(transformer.getName())) {
							_packageTransformers.put(transformer.getName(),
									transformer);

						}

					}
				} else {
					// A non-zero status is thrown so it goes down the same logging path. The map
					// stays null, and a later call tries again.
					throw new TeamsException("Export Engline returned failure.");

				}

			} catch (Exception e) {
            	log.error("Unable to retrieve packaging transformers: " + Common.ThrowableToString(e));

			}
		}
		return _packageTransformers;

	}
	
	public String[] getPackagingTransformerNames(SecuritySession session) {
		if (_packageTransformerNames == null) {
			HashMap packageTransformer = getPackagingTransformers(session);
			Iterator it = packageTransformer.entrySet().iterator();
			// The array has one slot per map entry and is filled in HashMap iteration order, which
			// is not fixed.
			_packageTransformerNames = new String[packageTransformer.size()];
			int i = 0;
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				_packageTransformerNames[i] = ((Transformer) entry.getValue()).getName();
				i++;
			}
		}
		return _packageTransformerNames;

	}

    public HashMap getCompressionTransformers(SecuritySession session){
        if(_compressTransformers == null) {
            ExportClient eng = new ExportClient(session.getTSecCtx());
            try {
                int status = eng.GetTransformerListing(0,
                          "JOB", 4, null, 1);
                if (status == 0) {
                    GetTransformerListingReply results = eng.getGetTransformerListingReply();
                    Transformer[] trans = results.getTransformers();
                    // Transformers are keyed by name, so of two with the same name the later one
                    // wins.
                    _compressTransformers = new HashMap();
                    for (int i = 0; i < trans.length; i++) {
                        Transformer transformer = trans[i];
                        _compressTransformers.put(transformer.getName(),transformer);
                    }
                } else
                    throw new TeamsException("Export Engline returned failure.");
            } catch (Exception e) {
            	log.error("Unable to retrieve compression transformers: " + Common.ThrowableToString(e));
            }
        }
        return _compressTransformers;
    }

	public HashMap getDeliveryTransformers(SecuritySession session) {
		if (_deliveryTransformers == null) {
			ExportClient eng = new ExportClient(session.getTSecCtx());
			try {
				int status = eng.GetTransformerListing(0, "JOB", 8, null, 1);
				if (status == 0) {
					GetTransformerListingReply results = eng
							.getGetTransformerListingReply();
					Transformer[] trans = results.getTransformers();
					_deliveryTransformers = new HashMap();
					for (int i = 0; i < trans.length; i++) {
						Transformer transformer = trans[i];
						_deliveryTransformers.put(transformer.getName(),
								transformer);

					}
				} else
					throw new TeamsException("Export Engline returned failure.");
			} catch (Exception e) {
				log.error("Unable to retrieve delivery transformers: " + e, e);
			}
		}
		return _deliveryTransformers;

	}

    /**
     * Get all compresion extension in the system
     * @return String[]
     */
    public String[] getCompressionExtensions(SecuritySession session){
    	if(_compressExtensions == null){
    		HashMap allCompress = getCompressionTransformers(session);
    		// A failed listing gives an empty array that is not cached, so a later call retries
    		// the lookup.
    		if(allCompress == null){
    			return new String[0];
    		}
    		else{
    			_compressExtensions = new String[allCompress.size()];
    			Iterator it = allCompress.entrySet().iterator();
    			int i=0;
    			while(it.hasNext()){
    			    Map.Entry entry = (Map.Entry) it.next();
    			    Transformer trans = (Transformer)entry.getValue();
    			    // Each transformer name is turned into an extension, so "Zip" becomes ".zip".
    			    _compressExtensions[i] = ExportAssetsHelper.compressionExtension(trans.getName());
    			    i++;
    			}
    		}
    	}

    	return _compressExtensions;
    }
    /**
     * Change transformer name to a file extension
     * @param transformerName String
     * @return String
     */
    public static String compressionExtension(String transformerName){

    	// Only the first letter is lowercased and a dot is added: "Zip" gives ".zip" and "TarGz"
    	// gives ".tarGz".
    	return "." + transformerName.substring(0, 1).toLowerCase() + transformerName.substring(1, transformerName.length());
    }
    /**
     * compressionExtension to a transformer name
     * @param compressionExtension String
     * @return String
     */
    public static String transformerName(String compressionExtension) {

        // Reverses compressionExtension by dropping the leading dot and uppercasing the next
        // letter, so ".zip" gives "Zip". It expects at least two characters.
        return compressionExtension.substring(1, 2).toUpperCase() +
            compressionExtension.substring(2, compressionExtension.length());
    }
	
	public String[] getLinkTypeNames(SecuritySession session){
        String[] linkNames = null;
        try
        {
            LinkType[] l = LegacyDataCache.getLinkTypes(session);
            // Index 0 holds the "all" sentinel and index i holds link type i-1, matching
            // getLinkTypeCodes position for position when both calls see the same list. A
            // TeamsException leaves the result null.
            linkNames = new String[l.length+1];
            linkNames[0] = "--- All Relationships ---";
            LinkType type = null;
            for(int i=1; i<linkNames.length;i++){
              type = l[i-1];
              linkNames[i] = type.getName();
            }
        }
        catch (TeamsException e)
        {
            log.error("Unable to retrieve Link Type names: " + e, e);
        }
        return linkNames;
	}

	public String[] getLinkTypeCodes(SecuritySession session){
        String[] linkTypes = null;
        try
        {
            LinkType[] l = LegacyDataCache.getLinkTypes(session);
            linkTypes = new String[l.length+1];
            linkTypes[0] = "--- All Relationships ---";
            LinkType type = null;
            for(int i=1; i<linkTypes.length; i++){
              type = l[i-1];
              linkTypes[i] = type.getCode();
            }
            return linkTypes;
        }
        catch (TeamsException e)
        {
            log.error("Unable to retrieve Link Type codes : " + e, e);
        }
		return linkTypes;
	}

	public String[] getLinkTypeCodesNotAll(SecuritySession session){
	    String[] linkTypes = null;
	    try
	    {
	        LinkType[] l = LegacyDataCache.getLinkTypes(session);
	        // Unlike getLinkTypeCodes there is no sentinel, so index i holds link type i.
	        linkTypes = new String[l.length];
	        LinkType type = null;
	        for(int i=0; i<linkTypes.length; i++){
	          type = l[i];
	          linkTypes[i] = type.getCode();
	        }
	        return linkTypes;
	    }
	    catch (TeamsException e)
	    {
	        log.error("Unable to retrieve Link Type codes : " + e, e);
	    }
		return linkTypes;
	}
}
