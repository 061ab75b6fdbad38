/*
 * Turns the parallel, multi-valued form parameters of an export-list page into BuildList,
 * BuildListElement, ExportList and PrefInfo objects, then hands them to ProdMgmtEngine to save,
 * unlock, delete, retrieve or export. assembleBuildList and assembleBuildListElement build the
 * list header and rows; updateItems adds the user's default transformers, memo and latest-version
 * flags and any new row order on top of them. The export methods pair an ExportList from
 * createExportList with a PrefInfo from createPrefInfo. organizeTransformers fills a content-type
 * hashtable and the delivery, compression and XML vectors, which createPrefInfo, findTransformerId
 * and findAttrID read later. The class keeps no per-request state; its only field is a static
 * logger.
 */
package com.privoza.servlet.export;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.transformer.services.TransformerServices;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.IntString;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Reorderer;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.view.Basket;
import com.privoza.servlet.view.BasketItem;
import com.privoza.servlet.view.ClearItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.teamsi18n.TeamsI18n;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.common.xdr.StatMsg;
import ttsg_teams.export.Attributes;
import ttsg_teams.export.ExportClient;
import ttsg_teams.export.Transformer;
import ttsg_teams.prodmgmt.assembler.DefaultTransformer;
import ttsg_teams.prodmgmt.assembler.ExportExportListReply;
import ttsg_teams.prodmgmt.assembler.ExportList;
import ttsg_teams.prodmgmt.assembler.ExportListInfo;
import ttsg_teams.prodmgmt.assembler.ItemInfo;
import ttsg_teams.prodmgmt.assembler.PostProcess;
import ttsg_teams.prodmgmt.assembler.PrefInfo;
import ttsg_teams.prodmgmt.builder.BuildList;
import ttsg_teams.prodmgmt.builder.BuildListDetailResult;
import ttsg_teams.prodmgmt.builder.BuildListElement;
import ttsg_teams.prodmgmt.builder.BuildListResult;
import ttsg_teams.prodmgmt.builder.BuildListTransformerDefault;
import ttsg_teams.prodmgmt.engine.ProdMgmtEngine;
import ttsg_teams.uoi.engine.export.GetTransformerListingReply;
import ttsg_teams.uoi.engine.link.LinkType;

/**
 * Stateless helper: every engine call builds a new ProdMgmtEngine or ExportClient from the
 * session's security context, so one instance can serve any number of requests.
 */
class ExportHelper {
	private static final Log log = LogFactory.getLog(ExportHelper.class);
    public ExportHelper() {
	}
	
	
	/**
	 * Builds the list from the request with updateItems, then appends each basket item that is not
	 * already among the request's rows. For example, rows A and B plus basket items B and C give
	 * A, B, C. The match uses BuildListElement.equals through Vector.contains. The result is a new
	 * BuildList with the same header, today's date as its update date and the merged rows.
	 */
	public BuildList addItemsToBL(HttpServletRequest req, HttpSession session){
		BuildList bl = null;
		
    	
   		bl = assembleBuildList(req);
		BuildList tmpBl = updateItems(req);
		bl.setBlElements(tmpBl.getBlElements()); 
		BuildListElement[] blElts = null;
		// The session must hold a Basket under Common.TEAMS_BASKET, because bskt is dereferenced
		// right away.
		Basket bskt = (Basket)session.getAttribute(Common.TEAMS_BASKET);
		BuildListElement[] elts = tmpBl.getBlElements();
		if (bskt.getItems() != null){
			// Basket items are converted to build-list elements through BLElement before they are
			// compared.
			BLElement tmpElts = new BLElement(bskt.getItems(), null, null, null);
			blElts = tmpElts.getBlElts();
		}
		Vector blEltsVec = new Vector();
		if (elts != null){
			for (int i = 0; i < elts.length; i++){
				blEltsVec.addElement(elts[i]);
			}
		}
		// Request rows go in first, so they keep their order and win over equal basket items.
		for (int i = 0; blElts != null && i < blElts.length; i++){
			if (!blEltsVec.contains(blElts[i])){
				// Add item from export basket that does not already exist in BL
				blEltsVec.addElement(blElts[i]);
			}
		}
        BuildListElement[] finalBlElts = new BuildListElement[blEltsVec.size()];
        for (int i = 0; i < blEltsVec.size(); i++){
        	finalBlElts[i] = (BuildListElement)blEltsVec.elementAt(i);
        }
        
        // Rebuilt instead of mutated so that the update date can be replaced with getTime(), which
        // the setters used here do not cover.
        bl = new BuildList(bl.getId(), bl.getName(), bl.getCreateDt(), getTime(), bl.getUserId(),
       bl.getIsPublic(), bl.getStatus(), bl.getDesc(), bl.getNotes(), finalBlElts, bl.getTransformers());
       return bl;
   }
    
  /**
   * Each "index" value is a row position in the posted elements. That row is added to the session
   * basket as an asset, set, PDL or search item, chosen by its element type. Rows of any other
   * type are skipped. The returned BuildList carries the posted rows whatever is added.
   */
  public ExportStatMsg addToBasket(HttpServletRequest req){
    	String[] index = req.getParameterValues("index");
    	BuildListElement[] blElts = assembleBuildListElement(req);
    	BuildList b = assembleBuildList(req);
    	b.setBlElements(blElts);
    	Vector blEltsVec = new Vector();
    	if (blElts != null){
    		for (int i = 0; i < blElts.length; i++){
    			blEltsVec.addElement(blElts[i]);
    		}
    	}
    	Basket bskt = (Basket)req.getSession().getAttribute(Common.TEAMS_BASKET);
    	try { 
    		int j = 0;
    		// With no "index" parameter, index is null and index.length throws the
    		// NullPointerException that is turned into the "select an item" message with status
    		// -1.
    		for (int i = 0; i < index.length; i++){
    			j = new Integer(index[i]).intValue();
    		
    			if (blElts[j].getElementType().equals("UOI")){
    				bskt.add(BasketItem.createAsset(blElts[j].getUoiId(), blElts[j].getName(), blElts[j].getUoiContentType()));
    			}
    			else if (blElts[j].getElementType().equals("SET")){
    				bskt.add(BasketItem.createSet(String.valueOf(blElts[j].getSetId()), blElts[j].getName())); 
    			}
    			else if (blElts[j].getElementType().equals("PDL")){
    				// PDL rows are keyed by their set id, just like SET rows.
    				bskt.add(BasketItem.createPDL(String.valueOf(blElts[j].getSetId()), blElts[j].getName())); 
    			}
    			else if (blElts[j].getElementType().equals("SEARCH")){
    				bskt.add(BasketItem.createSearch(String.valueOf(blElts[j].getSrchId()), blElts[j].getName())); 
    			}
    		}
    		return new ExportStatMsg(new StatMsg("",0), b);
    	}
    	catch (NullPointerException exp){
    		StatMsg m = new StatMsg("Please select and item to add.", -1);
    		return new ExportStatMsg(m, b);
    	}
    }
    
    /**
     * Builds the list header from single-valued request parameters. The element array is left
     * null, and the default transformers come from assembleDefaultTransformers.
     */
    public BuildList assembleBuildList(HttpServletRequest req){
    	String blId = req.getParameter("blId");
    	String blName = req.getParameter("blName");
    	String blDesc = req.getParameter("blDesc");
    	String blCreateDt = req.getParameter("blCreateDt");
    	String blUpdateDt = req.getParameter("blUpdateDt");
    	String blIsPublic = req.getParameter("blIsPublic");
    	String blNotes = req.getParameter("blNotes");
    	String blStatus = req.getParameter("blStatus");
    	String blUserId = req.getParameter("blUserId");
    	
    	// The numeric id is parsed from the raw parameter before cleaning, so a missing or
    	// non-numeric blId throws NumberFormatException here.
    	int id = new Integer(blId).intValue();
    	XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		blId = cleaner.clean(blId);
		blName = cleaner.clean(blName);
		blDesc = cleaner.clean(blDesc);
		blCreateDt = cleaner.clean(blCreateDt);
		blUpdateDt = cleaner.clean(blUpdateDt);
		blIsPublic = cleaner.clean(blIsPublic);
		blNotes = cleaner.clean(blNotes);
		blStatus = cleaner.clean(blStatus);
		blUserId = cleaner.clean(blUserId);
		BuildList b = new BuildList(id, blName, blCreateDt, blUpdateDt, blUserId, blIsPublic,
    	blStatus, blDesc, blNotes, null, assembleDefaultTransformers(req));
    	return b;
    }
    
    /**
     * blContentType, blTransformerId and blTransformerArgs are parallel arrays matched by
     * position. Each of the other two must be at least as long as blContentType. Rows whose
     * transformer id is 0 are dropped. For example, ids {"5","0","9"} give two defaults, for the
     * first and third content types. When no content types are posted, the result is an empty
     * array, not null.
     */
    public BuildListTransformerDefault[] assembleDefaultTransformers(HttpServletRequest req){
    	String[] blContentType = req.getParameterValues("blContentType");
    	String[] blTransformerId = req.getParameterValues("blTransformerId");
    	String[] blTransformerArgs = req.getParameterValues("blTransformerArgs");
    	Vector v = new Vector();
    	if (blContentType != null){
				for (int i = 0; i < blContentType.length; i++){
					int trId = new Integer(blTransformerId[i]).intValue();
        			if(trId != 0)
        				v.addElement(new BuildListTransformerDefault(trId, blContentType[i], blTransformerArgs[i]));
				}
		}
		BuildListTransformerDefault[] blTrDf = new BuildListTransformerDefault[v.size()];
        v.copyInto(blTrDf);
        return blTrDf;
    }
    
    /**
     * Rebuilds the posted rows. Every per-row parameter is a parallel array read by the position
     * of "id", so each must have at least as many values as "id". The numeric fields (id, setId,
     * srchId, seqNum, transformerId) must parse as integers. The result is null when no "id" is
     * posted.
     */
    public BuildListElement[] assembleBuildListElement(HttpServletRequest req){
    	XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
    	String[] desc = cleaner.clean(req.getParameterValues("desc"));
    	String[] elementType = cleaner.clean(req.getParameterValues("elementType"));
    	String[] externalUtility = cleaner.clean(req.getParameterValues("externalUtility"));
    	String[] externalUtilityFilename = cleaner.clean(req.getParameterValues("externalUtilityFilename"));
    	String[] id = cleaner.clean(req.getParameterValues("id"));
    	String[] logicalUoiId = cleaner.clean(req.getParameterValues("logicalUoiId"));
    	String[] notes = cleaner.clean(req.getParameterValues("notes"));
    	String[] setId = cleaner.clean(req.getParameterValues("setId"));
    	String[] srchId = cleaner.clean(req.getParameterValues("srchId"));
    	String[] transformerArgs = cleaner.clean(req.getParameterValues("transformerArgs"));
    	String[] transformerId = cleaner.clean(req.getParameterValues("transformerId"));
    	String[] uoiContentType = cleaner.clean(req.getParameterValues("uoiContentType"));
    	String[] uoiId = cleaner.clean(req.getParameterValues("uoiId"));
    	String[] mem = cleaner.clean(req.getParameterValues("mem"));
    	String[] name = cleaner.clean(req.getParameterValues("name"));
    	String[] seqNum = cleaner.clean(req.getParameterValues("seqNum"));
    	String[] isLatestVersion = cleaner.clean(req.getParameterValues("isLatestVersion"));
    	
    	BuildListElement[] blElts = null;
    	int idS = 0;
    	int setIdS = 0;
    	int srchIdS = 0;
    	int seqNumS = 0;
    	int transformerIdS = 0;
    	
    	if (id != null){
    		blElts = new BuildListElement[id.length];
    		for (int i = 0; i < id.length; i++){
    			idS = new Integer(id[i]).intValue();
        		setIdS = new Integer(setId[i]).intValue();
        		srchIdS = new Integer(srchId[i]).intValue();
        		seqNumS = new Integer(seqNum[i]).intValue();
        		transformerIdS = new Integer(transformerId[i]).intValue();
        		blElts[i] = new BuildListElement(idS, seqNumS, name[i], desc[i], elementType[i], uoiId[i], logicalUoiId[i], setIdS, srchIdS,
        		isLatestVersion[i], transformerIdS, transformerArgs[i], externalUtility[i], externalUtilityFilename[i], notes[i], uoiContentType[i],
        		mem[i]);
    		}
    	}
    	return blElts;
    }
    
    /**
     * Same rows as updateItems, with transformer defaults, memo, latest flags and order applied,
     * but under a freshly assembled header. updateItems builds its own header as well; that one is
     * discarded here.
     */
    public BuildList assembleWholeBuildList(HttpServletRequest req){
    	BuildList b = updateItems(req);
    	BuildList b2 = assembleBuildList(req);
    	b2.setBlElements(b.getBlElements());
    	return b2;
    }
    
    /*
     * private method to create edit attributes for transformers
     */
    private IdName[] createEditAttributesArr(Attributes[] attributes){
    	// Keeps only attributes whose display is "EDITABLE", as id and name pairs. The result is
    	// null, not an empty array, when there are none, and callers such as
    	// getJobTransformersAttr pass that null on.
    	Vector editAttrib = new Vector();
        IdName[] editAttribArr = null;
        if (attributes != null){
       		for(int i = 0; i < attributes.length; i++){
       			if(attributes[i].getDisplay().equals("EDITABLE"))
       				editAttrib.addElement(new IdName(attributes[i].getName(),attributes[i].getID()));
       		}
       	}
       	if (editAttrib.size() > 0){
       		editAttribArr = new IdName[editAttrib.size()];
       		editAttrib.copyInto(editAttribArr);
       		editAttrib.removeAllElements();
       		editAttrib = null;
       	}
       	return editAttribArr;
    }
    
    /**
     * Copies name, user and description into the list info and wraps each row as an ItemInfo. When
     * "trans" is posted, trans[i] first overrides the transformer id of row i. This changes the
     * elements held by bl itself. Each list default is converted to a DefaultTransformer whose
     * first argument is 0.
     */
    public ExportList createExportList(HttpServletRequest req, Hashtable transformerHash, BuildList bl){
		int i = 0;
		String[] trans = req.getParameterValues("trans");
		ExportListInfo listInfo = new ExportListInfo();
    	listInfo.setName(bl.getName());
    	listInfo.setUserId(bl.getUserId());
    	listInfo.setDescription(bl.getDesc());
    	BuildListElement[] blElts = bl.getBlElements();
    	ItemInfo[] items = null;
    	if (blElts != null){
    		items = new ItemInfo[blElts.length];
    		for (i = 0; i < items.length; i++){
    			// trans must hold one numeric value per row; a shorter array throws
    			// ArrayIndexOutOfBoundsException.
    			if (trans != null){
    				int transId = new Integer(trans[i]).intValue();
    				blElts[i].setTransformerId(transId);
    			}
    			items[i] = new ItemInfo(blElts[i]);
    		}
    	}
    	BuildListTransformerDefault[] dt = bl.getTransformers();
		DefaultTransformer[] t = null; 
    	if(dt != null){
    		log.debug("ExportHelper.createExportList::Creating Def Transformers["+dt.length+"]");
    		t = new DefaultTransformer[dt.length];
    		for(int j = 0; j < dt.length; j++){
    			t[j] = new DefaultTransformer(0, dt[j].getTransformerId(),	dt[j].getUoiContentType(), dt[j].getTransformerArgs());
    		}
        }
    	ExportList exportList = new ExportList(listInfo, items, t);
    	return exportList;
    }
    
	/**
	 * Form values win over the user's "advanced_export" preferences. A CMODE or DMODE that is
	 * missing or non-numeric falls back to the stored compression or delivery mode, and a missing
	 * "other" (XML mode) falls back to 0. Any non-zero mode becomes a PostProcess, added in the
	 * order XML, compression, delivery. Its attribute values are read from request parameters
	 * named after each editable attribute's numeric id; attribute id 17, for example, is read from
	 * parameter "17".
	 */
	public PrefInfo createPrefInfo(HttpServletRequest req, Session session, Vector deliveryVec, Vector compressionVec, Vector xmlVec){
		String compressionMode = req.getParameter("CMODE");
		String deliveryMode = req.getParameter("DMODE");
		String xmlModeS = req.getParameter("other");
		String[] links = req.getParameterValues("links");
		String level = req.getParameter("level");
		String whatToExport = null;
		String compression = null;
		String delivery = null;
		String persoLink = null;
		String persoLevel = null;
		int compMode;
		try{
			PersonalGetter pgExport = session.getPersonalGetter("advanced_export");
    		whatToExport = pgExport.getSubResource("generalExport", "whatToExport");
    		compression = pgExport.getSubResource("generalExport", "compressionM");
    		delivery = pgExport.getSubResource("generalExport", "deliveryM");
    		persoLink = pgExport.getSubResource("linksTraversal", "alinkType");
    		persoLevel = pgExport.getSubResource("linksTraversal", "level");
		}
		catch (TeamsException e){
			log.error("Exception Caught::" + e.getMessage());
			 whatToExport = String.valueOf(1);
			 compression = "0";
			 delivery = "0";
			 throw new RecoverableException("Mediavault is unable to contact the server.  Please contact the Mediavault administrator.");
		}
        try { 
        	compMode = Integer.parseInt(compressionMode); 
        }
        catch(NumberFormatException e){ 
        	// The fallback is parsed without a catch, so a non-numeric stored preference throws
        	// NumberFormatException to the caller.
        	compMode = Integer.parseInt(compression);
        }
    	int delMode;
        try { 
        	delMode = Integer.parseInt(deliveryMode); 
        }
        catch(NumberFormatException e){
        	delMode = Integer.parseInt(delivery);
        }
        int xmlMode;
		try { 
        	xmlMode = Integer.parseInt(xmlModeS); 
        }
        catch(NumberFormatException e){
        	xmlMode = 0;
        }
        
        Vector postProcessVec = new Vector(); 
        PostProcess[] postProcess = null;
        IdName[] attrNameIds = null;
        String[] attrVals = null;
    	
		PrefInfo prefInfo = new PrefInfo();
		prefInfo.setUoiOrOriginal("ORIGINAL"); 
		prefInfo.setOverwriteLastVersion(1);
		
		// Add metadata indicator
    	String s = ExportServlet.getMetadataPref(session);
    	log.debug("metadataPref="+s);
    	prefInfo.setMetadataPref(s);


		try{
			// A non-numeric preference value for whatToExport falls back to 1.
			prefInfo.setWhatToExport((new Integer(whatToExport)).intValue());
		}catch (NumberFormatException exp){
			prefInfo.setWhatToExport(1);
		}
		
		try{
			// "none" turns link traversal off. The literal "----- all -----" keeps the posted
			// level but passes null relationships, meaning every link type. Any other values are
			// used as the list of link relationships.
			if (links[0].equals("none")){
				prefInfo.setLinkLevelsToFollow(0);
			}
			else{
				prefInfo.setLinkLevelsToFollow((new Integer(level)).intValue());
				if (links[0].equals("----- all -----"))
					// Apply ALL links
					prefInfo.setLinkRelationships(null);
				else
					prefInfo.setLinkRelationships(links);
			}	
		}
		catch (NullPointerException e){
			if (persoLink.equals("none")){
				prefInfo.setLinkLevelsToFollow(0);
			}
			else{
				prefInfo.setLinkLevelsToFollow(new Integer(persoLevel).intValue());
				if (persoLink.equals("----- all -----")){
					LinkType[] tmpLinks = null;
					try {
						tmpLinks = LegacyDataCache.getLinkTypes(session.getSecuritySession());
					} catch (TeamsException exp) {
						throw new RecoverableException("OpenEditWindowAction:: Error occured." + exp.getMessage());
					}
					if (tmpLinks != null){
						String[] linkStrings = new String[tmpLinks.length];
						for (int i = 0; i < tmpLinks.length; i++){
							linkStrings[i] = tmpLinks[i].getCode();
						}
						prefInfo.setLinkRelationships(linkStrings);
					}
					else{
						prefInfo.setLinkLevelsToFollow(0);
					} 
				}
				else
					prefInfo.setLinkRelationships(new String[] {persoLink});
			}
		}
		if (xmlMode != 0){
    		attrNameIds = getJobTransformersAttr(xmlMode, xmlVec);
    		if (attrNameIds != null){
    			attrVals = new String[attrNameIds.length];
        		for (int i = 0; i < attrNameIds.length; i++){
        			attrVals[i] = req.getParameter(Integer.toString(attrNameIds[i].getId()));
        		}
        		postProcessVec.addElement(new PostProcess(xmlMode, attrVals));
    		}
    		else{
    			postProcessVec.addElement(new PostProcess(xmlMode, null));
    		}
    	}
		// Cleared between modes so a mode without editable attributes does not reuse the previous
		// mode's values.
		attrNameIds = null;
		attrVals = null;
    	if (compMode != 0){
    		attrNameIds = getJobTransformersAttr(compMode, compressionVec);
    		if (attrNameIds != null){
    			attrVals = new String[attrNameIds.length];
        		for (int i = 0; i < attrNameIds.length; i++){
        			attrVals[i] = req.getParameter(Integer.toString(attrNameIds[i].getId()));
        		}
        		postProcessVec.addElement(new PostProcess(compMode, attrVals));
    		}
    		else{
    			postProcessVec.addElement(new PostProcess(compMode, null));
    		}
    	}
    	attrNameIds = null;
		attrVals = null;
    	if (delMode != 0){
    		attrNameIds = getJobTransformersAttr(delMode, deliveryVec);
    		if (attrNameIds != null){
    			attrVals = new String[attrNameIds.length];
        		for (int i = 0; i < attrNameIds.length; i++){
        			attrVals[i] = req.getParameter(Integer.toString(attrNameIds[i].getId()));
        		}
        		postProcessVec.addElement(new PostProcess(delMode, attrVals));
    		}
    		else{
    			postProcessVec.addElement(new PostProcess(delMode, null));
    		}
    	}
    	// Post-processes are set only when at least one mode is non-zero; otherwise PrefInfo keeps
    	// its own default.
    	if (postProcessVec.size() > 0){
    		postProcess = new PostProcess[postProcessVec.size()];
    		postProcessVec.copyInto(postProcess);
    		prefInfo.setPostProcesses(postProcess);
    	}
    	return prefInfo;
	}
    
    public StatMsg deleteBL(int blId, String usrId, Session session){
    	StatMsg msg = null;
    	ProdMgmtEngine eng = new ProdMgmtEngine(session.getTSecCtx());
    	msg = eng.deleteThisBuildList(blId, usrId);
    	return msg;
    }
    
    /**
     * Maps each row to a ClearItem by element type. PDL rows use the set id, and a row of any
     * other type leaves a null slot at its position. The result is null for null input.
     */
    public ClearItem[] createClearItems(BuildListElement[] elts){
    	ClearItem[] clearItems = null;
    	if (elts != null){
    		clearItems = new ClearItem[elts.length];
    		for (int i = 0; i < elts.length; i++){
    			if (elts[i].getElementType().equals("UOI"))
    				clearItems[i] = ClearItem.createAsset(elts[i].getUoiId());
    			else if (elts[i].getElementType().equals("SEARCH"))
    				clearItems[i] = ClearItem.createSearch(String.valueOf(elts[i].getSrchId()));
    			else if (elts[i].getElementType().equals("SET"))
    				clearItems[i] = ClearItem.createSet(String.valueOf(elts[i].getSetId()));
    			else if (elts[i].getElementType().equals("PDL"))
    				clearItems[i] = ClearItem.createPDL(String.valueOf(elts[i].getSetId()));
    		}
    	}
    	return clearItems;
    }
	
	/**
	 * Exports the list as edited on the page: rows come from updateItems, with the user's
	 * transformer defaults and the posted memo, latest flags and order. An empty name is replaced
	 * with the session id. A null reply from the engine is logged and returned as null.
	 */
	public ExportExportListReply exportBL(HttpServletRequest req, Session session, Vector deliveryVec, Vector compressionVec, Vector xmlVec, Hashtable transformerHash) throws BaseTeamsException{
		ExportExportListReply exportRes = null;
		BuildList b = updateItems(req);
		if (b.getName().equals("")) b.setName(String.valueOf(session.getSessionId()));

    	ProdMgmtEngine eng = new ProdMgmtEngine(session.getTSecCtx());		
		ExportList exportList = createExportList(req, transformerHash, b); 
        PrefInfo prefInfo = createPrefInfo(req, session, deliveryVec, compressionVec, xmlVec);
        exportRes = eng.exportExportList(exportList, prefInfo);
		if (exportRes == null){
			log.error("Unable to process export request. Please contact the administrator");
		}
		return exportRes;
	}
	
	/**
	 * Same export as exportBL, but for a BuildList the caller has already built. The list is
	 * neither rebuilt from the request nor renamed.
	 */
	public ExportExportListReply exportThisBL(HttpServletRequest req, Session session, Vector deliveryVec, Vector compressionVec, Vector xmlVec, Hashtable transformerHash, BuildList b) throws BaseTeamsException{
		ExportExportListReply exportRes = null;
    	ProdMgmtEngine eng = new ProdMgmtEngine(session.getTSecCtx());		
		ExportList exportList = createExportList(req, transformerHash, b); 
        PrefInfo prefInfo = createPrefInfo(req, session, deliveryVec, compressionVec, xmlVec);
        ExportExportListReply exportRep = eng.exportExportList(exportList, prefInfo);
		if (exportRep == null){
			log.error("Unable to process export request. Please contact the administrator");
		}
		exportRes = exportRep;
		return exportRes;
	}
    
    /**
     * Looks up the content type's transformer vector and returns the id of the entry whose name
     * matches. The loop leaves transObj at the last entry it visited, so with no match the id of
     * the last entry in the vector is returned.
     */
    public int findTransformerId(String contentType, String transformerName, Hashtable transformerHash){
    	int i = 0;
    	IntString transObj = null;
		Vector vec = (Vector)transformerHash.get(contentType);
    	for (i = 0; i < vec.size(); i++){
    		transObj = (IntString)vec.elementAt(i);
    		if (transObj.getName().equals(transformerName)){
    			break;
    		}
    	}
    	return transObj.getId();
    }
    
    /**
     * Linear search by id that returns "NO TRANSFORMER" when no transformer has that id.
     */
    public String findTransformerName(int transformerId, Transformer[] transformers){
    	String str = "NO TRANSFORMER";
    	for (int i = 0; i < transformers.length; i++){
    		if (transformerId == transformers[i].getId()){
    			str = transformers[i].getName();
    			break;
    		}
    	}
    	return str;
    }
    
    /**
     * Reads the user's "transformers" preference table, which maps a content type to a transformer
     * id string, into defaults with empty arguments. The array follows the Hashtable's enumeration
     * order, which is unspecified. If the preference read throws TeamsException, the error is
     * logged and null is returned.
     */
    public BuildListTransformerDefault[] getBuildListTransformerDefault(Session session){
    	BuildListTransformerDefault[] defaultTransformers = null;
    	try{
    		PersonalGetter pgExport = session.getPersonalGetter("advanced_export");
    		Hashtable t = pgExport.getSubResources("transformers");
    		defaultTransformers = new BuildListTransformerDefault[t.size()];
    		Enumeration contentTypes = t.keys();
    		int i = 0;
    		while(contentTypes.hasMoreElements()){
    			String cType = (String)contentTypes.nextElement();
    			// Every stored value must be a numeric string; otherwise NumberFormatException
    			// escapes, because only TeamsException is caught.
    			int id = new Integer((String)t.get(cType)).intValue();
    			defaultTransformers[i] = new BuildListTransformerDefault(id, cType, "");
    			log.debug("Setting DT::"+cType);
    			i++;
    		}
    	}
    	catch (TeamsException e){
			log.error("Exception Caught::" + e.getMessage());
		}
		return defaultTransformers;
    }
    
    /**
     * Same preference table as getBuildListTransformerDefault, returned as DefaultTransformer
     * objects whose first argument is 0.
     */
    public DefaultTransformer[] getDefaultTransformer(Session session){
    	DefaultTransformer[] defaultTransformers = null;
    	try{
    		PersonalGetter pgExport = session.getPersonalGetter("advanced_export");
    		Hashtable t = pgExport.getSubResources("transformers");
    		defaultTransformers = new DefaultTransformer[t.size()];
    		Enumeration contentTypes = t.keys();
    		int i = 0;
    		while(contentTypes.hasMoreElements()){
    			String cType = (String)contentTypes.nextElement();
    			int id = new Integer((String)t.get(cType)).intValue();
    			defaultTransformers[i] = new DefaultTransformer(0, id, cType, "");
    			i++;
    		}
    	}
    	catch (TeamsException e){
			log.error("Exception Caught::" + e.getMessage());
		}
		return defaultTransformers;
    }
    
    /**
     * Returns the editable attributes of the first entry in vec whose id matches. The result is
     * null when no entry matches or when that entry has no editable attributes.
     */
    public IdName[] getJobTransformersAttr(int id, Vector vec){
    	for (int i = 0; i < vec.size(); i++){
    		if (((IntString)vec.elementAt(i)).getId() == id)
    			return ((IntString)vec.elementAt(i)).getEditableAttr();
    	}
    	return null;
    }
    
    /**
     * Formats the current moment in the default time zone as two-digit month, two-digit day and
     * four-digit year, separated by slashes. applyPattern replaces the LONG date and time style
     * the formatter was created with.
     */
    public static String getTime(){
    	Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		
		// Current date as month/day/year in the default time zone
   		TimeZone tz = TimeZone.getDefault();

  	  	SimpleDateFormat formatter = (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
    	formatter.setTimeZone(tz);
   	 	formatter.applyPattern("MM/dd/yyyy");
    	return formatter.format(date);
   }
    
    /**
     * Requests the transformer listing through a new ExportClient. It returns the transformers
     * only when the call's status is 0, and null otherwise.
     */
    public Transformer[] getTransformers(Session session){
    	int status = 0;
    	GetTransformerListingReply results = null;
    	Transformer[] transformers = null;
    	ExportClient eng = new ExportClient(session.getTSecCtx());
    	status = eng.GetTransformerListing(0, "", 192, null, 1);   
    	results = eng.getGetTransformerListingReply();
    	if (status == 0){
    	transformers = results.getTransformers();
    	}
    	else{
    	status = results.getStatMsg().getStatNum();
    	}
		return transformers;
    }
    
    /**
     * Loads the stored list and gives row i the sequence number order[i], so order needs at least
     * one numeric value per stored row. On a successful save the list is unlocked and the unlock
     * result is returned; otherwise the save result is returned. If the load fails, its message
     * and status come back with a null build list.
     */
    public ExportStatMsg  orderItems(HttpServletRequest req, Session session){
    	String[] order = req.getParameterValues("order");
    	
    	String bl = req.getParameter("blId");
    	int blId = new Integer(bl).intValue();
    	BuildListDetailResult buildListDetail = retrieveBuildListDetail(blId, session.getTSecCtx().getUserId(), "Y", session);
    	BuildList b = null;
    	if (buildListDetail.getStatNum() == 0){	
    		b = buildListDetail.getBuildList();
    		BuildListElement[] blElts = b.getBlElements();
    		for (int i = 0; i < blElts.length; i++){
    			blElts[i].setSeqNum(new Integer(order[i]).intValue());
			}
			ExportStatMsg saveMsg = saveBL(b, session);
			if (saveMsg.getMsg().getStatNum() == 0)
				return unlockBL(saveMsg.getBuildList(), session);
			else
				return saveMsg;
		}
		else{
			StatMsg m = new StatMsg(buildListDetail.getStatMsg(), buildListDetail.getStatNum());
			return new ExportStatMsg(m, b);
		}
	}
	
 	/************************************************************************************   
	*  
	*    Organizes the transformers in the following manner:
	*    1.) ASSET_CONTENT transformers are organized by ASSET_TYPE.
	*    2.) Job DELIVERY transformers are organized in a delivery vector.
	*    3.) Job COMPRESSION transformers are organized in a compression vector.
	*    4.) Generic XML transformers are organized in similar fashion to the delivery
	*        and compression vectors.
	*  
	*************************************************************************************/ 
	public void organizeTransformers(Transformer[] transformers, Vector deliveryVec_, Vector compressionVec_, Vector xmlVec_, Hashtable transformerHash_){
		log.trace(">>>OrganizeTransformers");
		String[] types = null;
		Vector vec = null; 
		int filterMask = 0;
        // transformers must not be null; the caller is expected to pass the result of a successful
        // getTransformers.
        for(int i = 0; i < transformers.length; i++){
        	
        	if(log.isDebugEnabled()) {
        		StringBuffer b = new StringBuffer();
        		b.append("Transformer - id [");
        		b.append(transformers[i].getId());
        		b.append("], name [");
        		b.append(transformers[i].getName());
        		b.append("], type [");
        		b.append(transformers[i].getTransformerType());
        		b.append("], filter mask [");
        		b.append(transformers[i].getFilterMask());
        		b.append(",");
        		b.append(Integer.toBinaryString(transformers[i].getFilterMask()));
        		b.append("].");
        		log.debug(b.toString());
        	}
        	
        	// If the transformer type is ASSET_CONTENT, add transformer IDs and names
        	// to the vector where all applicable UOI content types will retrieve their
        	// respective transformers from.  Otherwise, if the transformer type is job,
        	// then add transformer IDs and names to the appropriate vector (delivery vs.
        	// compression).  
        	if(transformers[i].getTransformerType().equals("ASSET_CONTENT")){
        		log.debug("--- Transformer is type [ASSET_CONTENT].");
        		
        		// Get all applicable asset types for this transformer.
	        	types = transformers[i].getTypes();
	        	// A transformer that lists several content types is added to each type's vector.
	        	// Each vector is created on first use, so the hashtable may already hold entries
	        	// from earlier calls.
	        	for(int j = 0; types != null && j < types.length; j++){
	        		if(!transformerHash_.containsKey(types[j]))
	        			transformerHash_.put(types[j], new Vector());
	        		vec = (Vector)transformerHash_.get(types[j]);
	        		vec.addElement(new IntString(transformers[i].getId(), transformers[i].getName(), createEditAttributesArr(transformers[i].getAttributes() != null && transformers[i].getAttributes().length > 0 ? transformers[i].getAttributes(): null)));
	        		log.debug("--- Transformer added to transformer type vector for type [" + types[j] + "].");
	        	}
	        }
        	else if(transformers[i].getTransformerType().equals("JOB")){
        		log.debug("--- Transformer is type [JOB].");
        		
        	   	filterMask = transformers[i].getFilterMask();
           		// Bit 2 (value 4) selects compression and bit 3 (value 8) selects delivery.
           		// Because the test is else-if, a mask of 12 (binary 1100) has both bits set but is
           		// filed only as compression. A JOB with neither bit is not added anywhere.
           		if ((filterMask & (1 << 2)) == (1 << 2)) {
        	   		compressionVec_.addElement(new IntString(transformers[i].getId(), transformers[i].getName(), createEditAttributesArr(transformers[i].getAttributes())));
        	   		log.debug("--- Transformer added to transformer compression vector.");
        	   	}
        	   	else if ((filterMask & (1 << 3)) == (1 << 3)) {
        	   		deliveryVec_.addElement(new IntString(transformers[i].getId(), transformers[i].getName(), createEditAttributesArr(transformers[i].getAttributes())));
        	   		log.debug("--- Transformer added to transformer delivery vector.");
        	   	}
            }
        	else if((transformers[i].getFilterMask() & (1 << 6)) == (1 << 6)){
        		log.debug("--- Transformer has XML mask.");
        		
        	   	xmlVec_.addElement(new IntString(transformers[i].getId(), transformers[i].getName(), createEditAttributesArr(transformers[i].getAttributes())));
       	    }
        }
	
		log.trace("<<<OrganizeTransformers");
        
	}

    /**
     * Each "index" value is a position into the parallel "blId" and "BlName" arrays, and that list
     * is deleted. The result is null when either blId or index is missing. Otherwise it is a
     * vector with one entry per failed delete: the localized text of the status number, followed
     * by ":::Export List name.=" and the list name. An empty vector means every delete succeeded.
     */
    public Vector removeBL(HttpServletRequest req, Session session){
    	int blId = 0;
    	int selectedBlIndex = 0;
    	int succesCount = 0;
    	StatMsg msg = null;
    	StringBuffer errors = null;
    	Vector reasonsV = null;
    	
    	String[] names = req.getParameterValues("BlName");
    	String[] index = req.getParameterValues("index");
    	String[] bl = req.getParameterValues("blId");
    	if(bl != null && index != null){
    		reasonsV = new Vector();
    		for(int i = 0; i < index.length; i++){
    			selectedBlIndex = new Integer(index[i]).intValue();
    			blId = new Integer(bl[selectedBlIndex]).intValue();
    			msg = deleteBL(blId, session.getTSecCtx().getUserId(), session);
    			if (msg.getStatNum() == 0){
    				succesCount++;
    			}
    			else{
    				errors = new StringBuffer();
    				errors.append(TeamsI18n.getText(msg.getStatNum(),
    						"ttsg_teams.common.teamsi18n.TeamsCodedMessageBundle"));
    				errors.append(":::Export List name.=" + names[selectedBlIndex]);
    				reasonsV.addElement(errors.toString());
    			}
    		}
    	}
    	return reasonsV;
    }
    
    /**
     * Starts from the rows as updateItems returns them and removes the selected positions. With no
     * "index" parameter, the NullPointerException yields status -1 and the unchanged rows.
     */
    public ExportStatMsg removeItems(HttpServletRequest req){
    	String[] index = req.getParameterValues("index");
    	BuildList tmpBl = updateItems(req);
    	BuildListElement[] blElts = tmpBl.getBlElements();
	    BuildList b = assembleBuildList(req);
    	b.setBlElements(blElts);
    	Vector blEltsVec = new Vector();
    	if (blElts != null){
    		for (int i = 0; i < blElts.length; i++){
    			blEltsVec.addElement(blElts[i]);
    		}
    	}
    	try{
	    	// Removes from the last index to the first, so with ascending indexes an earlier
	    	// removal never shifts a later one. For example, indexes "1","3" on five rows remove
	    	// row 3 first and then row 1.
	    	for (int i = index.length -1 ; i >= 0; i--){
	    		blEltsVec.removeElementAt(new Integer(index[i]).intValue());
	    	}
	    	BuildListElement[] newItems = new BuildListElement[blEltsVec.size()];
	    	blEltsVec.copyInto(newItems);
	    	b.setBlElements(newItems);
	    	return new ExportStatMsg(new StatMsg("", 0), b);
    	}
    	catch (NullPointerException exp){
    		StatMsg m = new StatMsg("No items were selected to be removed.", -1);
    		return new ExportStatMsg(m, b);
    	}
    }
    
    /**
     * Lists the current user's build lists; each call uses a new engine.
     */
    public BuildListResult retrieveBuildLists(Session session){
    	BuildListResult buildLists = null;
    	ProdMgmtEngine eng = new ProdMgmtEngine(session.getTSecCtx());
    	buildLists = eng.retrieveBuildLists(session.getTSecCtx().getUserId());
    	return buildLists;
	}
    
    /**
     * Fetches one build list with its rows. readOnlyFlag is passed to the engine unchanged;
     * orderItems passes "Y".
     */
    public BuildListDetailResult retrieveBuildListDetail(int blListId, String usrId, String readOnlyFlag, Session session){ 
    	BuildListDetailResult buildListDetail = null;
    	ProdMgmtEngine eng = new ProdMgmtEngine(session.getTSecCtx()); 
    	buildListDetail = eng.retrieveDetailForBuildList(blListId, usrId, readOnlyFlag);  
    	return buildListDetail;
    }
    
    /**
     * The list is unlocked only after the save returns status 0. The unlock is done for the list
     * held in the save result, and its result replaces the save result.
     */
    public ExportStatMsg saveAndUnlock(BuildList b, Session session){
    	ExportStatMsg saveMsg = saveBL(b, session);
		if (saveMsg.getMsg().getStatNum() == 0)
				return unlockBL(saveMsg.getBuildList(), session);
		else
				return saveMsg;
    }
    
    /**
     * Returns the engine's status together with the same list object that was passed in.
     */
    public ExportStatMsg saveBL(BuildList bl, Session session){
    	log.debug("SAVING "+ bl);
    	StatMsg msg = null;
    	ProdMgmtEngine eng = new ProdMgmtEngine(session.getTSecCtx());
    	msg = eng.saveThisBuildList(bl);
    	return new ExportStatMsg(msg, bl);
    }
    
    /**
     * Takes the list and rows from the request and overrides name, description, notes and
     * visibility with the "new*" parameters. A missing description or note becomes "". newBlType
     * "0" makes the list public ("Y"), and any other value makes it private ("N"). newBlType must
     * be present.
     */
    public BuildList updateBL(HttpServletRequest req){
    	BuildList buildList = assembleBuildList(req);
    	buildList.setBlElements(assembleBuildListElement(req));
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		buildList.setName(cleaner.clean(req.getParameter("newName")));
		String desc = req.getParameter("newDesc");
		buildList.setDesc((desc == null ? "": cleaner.clean(desc)));
		String notes = req.getParameter("newNote");
		buildList.setNotes((notes == null ? "": cleaner.clean(notes)));
		String blType = req.getParameter("newBlType");
		String isPublic = (blType.equals("0")) ? "Y": "N";	
		buildList.setIsPublic(isPublic);
		return buildList;
    }
    
    /**
     * Builds rows and header from the request, then applies, in order: the user's transformer
     * defaults by content type, the posted memos, the latest-version flags and the posted order.
     * The session is read from the request attribute Common.TEAMS_SESSION.
     */
    public BuildList updateItems(HttpServletRequest req){
    	String[] order = req.getParameterValues("order");
    	req.getParameterValues("trans");
    	req.getParameterValues("transArgs");
    	String[] memo = req.getParameterValues("memo");
    	String[] latest = req.getParameterValues("latest");
    	req.getParameterValues("blTransformerId");
    	BuildList b = null;
    	BuildListElement[] blElts = assembleBuildListElement(req);
    	b = assembleBuildList(req);
    	
    	
    	/**
		 * Load the legacy transformer id map, then apply the
		 * Build List Transformer Defaults to the elements.
		 */ 
    	try {
			
			// Loads the legacy transformer id map before the defaults are read. A failure is only
			// logged at debug level, and the rest of the method continues without it.
			TransformerServices.getInstance().retrieveLegacyTransformerIdMap(((Session) req.getAttribute(Common.TEAMS_SESSION)).getSecuritySession());
		} catch (BaseTeamsException e1) {
			log.debug("An error occured trying to retrieve legacyTransformerIdMap");
			log.debug(e1);
		}
    	
    	BuildListTransformerDefault[] bLTransDef = getBuildListTransformerDefault((Session)req.getAttribute(Common.TEAMS_SESSION));
    	if (blElts != null){
    		for (int i = 0; i < blElts.length; i++){
    			String contentType = blElts[i].getUoiContentType();
    			// Every default whose content type equals the row's is applied in turn, so the
    			// last matching default wins. Each row must have a non-null content type.
    			for(int j = 0; j < bLTransDef.length; j++){
    				if(contentType.equals(bLTransDef[j].getUoiContentType())){
    					blElts[i].setTransformerId(bLTransDef[j].getTransformerId());
    					blElts[i].setTransformerArgs(bLTransDef[j].getTransformerArgs());
    				}
    			}
    		}
    	b.setBlElements(blElts);
    	}  	
    	// "latest" holds the positions of the checked rows, not one value per row. For example,
    	// {"0","2"} on three rows gives Y, N, Y. When "latest" is absent, each row keeps the flag
    	// it was posted with.
    	Vector latestVec = new Vector();
    	if (latest != null){
    		for (int i = 0; i < latest.length; i++){
    			latestVec.addElement(latest[i]);
    		}
    	}
    	
    	if (blElts != null){
	    	for (int i = 0; i < blElts.length; i++){
        		// memo is indexed by row, so it must have at least one value per row when it is
        		// posted.
        		if (memo != null)
        			blElts[i].setMemo(memo[i]);
        		if (latest != null){
	        		if (latestVec.contains(String.valueOf(i)))
	        			blElts[i].setIsLatestVersion("Y");
	        		else
	        			blElts[i].setIsLatestVersion("N");
        		}
	        }
	        if (order != null){
	        	Vector eVector = new Vector();
	        	Reorderer rdr = new Reorderer((blElts));
	        	// Reorderer rearranges the rows by the position map built from "order", and the
	        	// rows are then numbered 0, 1, 2… in their new sequence. If building the map puts
	        	// any entries into eVector, every row is marked invalid.
	        	BuildListElement[] blElts2 = (BuildListElement[])rdr.reorder(Reorderer.createPositionMap(order, eVector));
	        	for (int i = 0; i < blElts2.length; i++){
	        		blElts2[i].setSeqNum(i);
	        		if (eVector.size() > 0){
	        			blElts2[i].setIsValid(false);
	        		}
	        	}
	        	b.setBlElements(blElts2);
	        }
        }
        return b;
    }
    
    /**
     * Unlocks the list as posted. Defaults, memos and order are not applied, and only the id is
     * needed for the unlock itself.
     */
    public ExportStatMsg unlockThisBl(HttpServletRequest req, Session session){
    	BuildList b = assembleBuildList(req);
		b.setBlElements(assembleBuildListElement(req));
		return unlockBL(b, session);
    }
    
    /**
     * A list whose id is 0 is saved but not unlocked. Any other list is unlocked only after its
     * save returns status 0.
     */
    public ExportStatMsg updateSaveBuildList(HttpServletRequest req, Session session){
    	boolean unlock = true;
		BuildList b = updateBL(req);
		if (b.getId() == 0) unlock = false;
		ExportStatMsg saveMsg = saveBL(b, session);
		if (saveMsg.getMsg().getStatNum() == 0 && unlock)
				return unlockBL(saveMsg.getBuildList(), session);
		else
				return saveMsg;
    }
    
    /**
     * Saves the list as updateItems edits it (transformer defaults, memos, latest flags, order)
     * under the posted header, then unlocks it through saveAndUnlock.
     */
    public ExportStatMsg updateSaveBuildListItems(HttpServletRequest req, Session session){
    	return saveAndUnlock(assembleWholeBuildList(req), session);
    }
    
    /**
     * The unlock is done for the list's id and the session user. The same list is returned with
     * the engine's status.
     */
    public ExportStatMsg unlockBL(BuildList buildList, Session session){
    	StatMsg msg = null;
    	ProdMgmtEngine eng = new ProdMgmtEngine(session.getTSecCtx());
    	msg = eng.unlockThisBuildList(buildList.getId(), session.getTSecCtx().getUserId());
    	return new ExportStatMsg(msg, buildList);
    }
    
    /**
     * Searches the editable attributes of each entry in the vector, in order, and returns the id
     * of the first attribute with the given name as a string. It returns "" when no attribute
     * matches.
     */
    public String findAttrID(Vector deliveryVec, String attrName){
    	String ID = "";
    	IdName[] attr;

    	for (int ii = 0; ii < deliveryVec.size(); ii++){
    		attr = ((IntString)deliveryVec.elementAt(ii)).getEditableAttr();
    		if (attr != null){
    			log.debug("attr.length="+attr.length);
    			for (int jj = 0; jj < attr.length; jj++){
    				log.debug("attr.getName="+attr[jj].getName());
    				log.debug("passedName="+attrName);
    				if (attr[jj].getName().equals(attrName)){
    					ID = Integer.toString(attr[jj].getId());
    					log.debug("ID="+ID);
    			
    					// Pushing ii past the end stops the outer loop once the inner break has
    					// left the attribute loop, so only the first match is kept.
    					ii = deliveryVec.size() + 1;
    					break;
    				}
    			}
    		}
    	}
    	return ID;
    }
}
