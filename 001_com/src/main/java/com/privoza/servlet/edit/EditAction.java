/*
 * Base class for the edit dialog actions that change an asset's property metadata, categories and
 * security. execute stores the metadata-profile flag, builds the tab set, merges the form posted
 * by the tab just left into session state through updateData, runs the subclass hook
 * performExecute, then checks tab rights and forwards to a JSP. A DoRedirectException thrown
 * inside that sequence makes it forward to the exception's URL instead. Form parameters named
 * scalarN and table_field_row_seq are parsed into field lists and merged with the table values
 * saved in UserSelections. They are then regrouped per category into CategoryData holding
 * MetaScalar and MetaTable entries. The add-row and delete-row flags are instance fields that are
 * set just before a collectProperties call and cleared after it, and createTableUoiData reads them
 * during that call.
 */
package com.privoza.servlet.edit;

import com.eldanex.common.exception.NonRecoverableException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.AccessControlDescriptor;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadata.helper.MetadataProfileHelper;
import com.eldanex.web.security.WebAccessController;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.DoRedirectException;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.tabs.TabCollection;
import com.privoza.servlet.property.NodeInfo;
import com.privoza.servlet.property.TablePosition;
import com.privoza.servlet.property.UserSelections;
import com.privoza.servlet.security.PolicyUtil;
import com.privoza.servlet.view.ViewHelper;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.common.TeamsString;
import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.fielded.data.Field;
import ttsg_teams.fielded.data.FieldList;
import ttsg_teams.fielded.data.LookupValue;
import ttsg_teams.uoi.engine.CategoryData;
import ttsg_teams.uoi.engine.MetaScalar;
import ttsg_teams.uoi.engine.MetaTable;
import ttsg_teams.uoi.engine.NodeData;
import ttsg_teams.uoi.engine.UoiData;
import ttsg_teams.uoi.engine.UoiMetaCommonFields;
import ttsg_teams.uoi.engine.UoiMetadata;
import ttsg_teams.vocab.VocabEngine;
import ttsg_teams.vocab.VocabNode;

/**
 * Abstract class for edit actions (used to modify metadata and security)
 */
public abstract class EditAction implements TeamsAction
{
	private static final Log log = LogFactory.getLog(EditAction.class);
	/**
	 * Fixed tab positions used by checkTabPermissions to blank tab URLs. In the default and
	 * sequential tab sets they are Properties, Categories and Security. In the metadata profile
	 * set the same indices land on Info, Properties and Security.
	 */
	public static final int TAB_ORDER_PROP =0;
	public static final int TAB_ORDER_VOCAB =1;
	public static final int TAB_ORDER_SEC = 2;
	/**
	 * Rebuilt on every execute by initTabs, then read and possibly set to null by layoutTabs.
	 */
	private TabCollection tabs = null;
    /** True if the row given by m_s_rowToDelete should be deleted */
    boolean m_b_deleteRow=false;

    /**
     * The row to delete, in the form categoryId_seqNum_rowId.
     */
    String m_s_rowToDelete = null;

    /**
     * Add-row counterpart of the delete fields. m_s_rowToAdd has the form categoryId_seqNum and is
     * parsed in createTableUoiData.
     */
    boolean m_b_addRow=false;
    String m_s_rowToAdd = null;
    /** True if the current operation is an add row or delete row */
    boolean fromAddOrDeleteRow = false;

	
	/**
	 * Subclasses return true for the sequential dialog. This selects the tab set with the goSeq
	 * javascript targets and makes canEditProp grant property editing without any permission
	 * lookup.
	 */
	protected boolean isSequentialEdit(){
		return false;
	}
	private void initTabs(HttpSession session){
		tabs = setupTabs(session);			
	}

	/**
	 * request.getSession() with no argument creates a session when the request has none.
	 */
	protected HttpSession getHttpSession(HttpServletRequest request){		
		return request.getSession();
	}
	/**
	 * The cleaned parameter is copied into the session only when it is non-empty. A request
	 * without it leaves any value stored by an earlier request in place, and setupTabs reads that
	 * value through MetadataProfileHelper.
	 */
	private void setIsMetadataProfile(HttpServletRequest request, HttpSession session){
		String isMetadataProfile = request.getParameter("isMetadataProfile");		
        	XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        	isMetadataProfile = cleaner.clean(isMetadataProfile); 

		if (isMetadataProfile != null && ! isMetadataProfile.equals("")){
			session.setAttribute("isMetadataProfile", isMetadataProfile);
		}		
	}
    /**
     * Picks one of three tab sets. The metadata-profile set is chosen first, then the default set
     * unless isSequentialEdit is true. Every branch constructs a new TabCollection, so the result
     * is never null. The profile set attaches requirements with setTokens, the other two with
     * setRFTs.
     */
    protected TabCollection setupTabs(HttpSession session){
        TabCollection newTabs= null;
		if (MetadataProfileHelper.isMetadataProfile(session)){
			// set up tabs for metadata profile dialog
			newTabs = new TabCollection(
					            new String[]{ "Info","Properties", "Security", "User Groups"},
					            		new String[]{
                            "javascript:goInfoTab()",
											 "javascript:goEditTab()",
											 "javascript:goSecTab()",
                            "javascript:goUserGroupsTab()"},
											 50);
			// All four profile tabs require the same PROPERTY_TEMPLATES:CREATE token.
			String[] infoEditRfts = { "PROPERTY_TEMPLATES:CREATE"};
			newTabs.setTokens(0, infoEditRfts);
			String[] propEditRfts = { "PROPERTY_TEMPLATES:CREATE"};
			newTabs.setTokens(1, propEditRfts);
			String[] secEditRfts = { "PROPERTY_TEMPLATES:CREATE"};
			newTabs.setTokens(2, secEditRfts);
            String[] userGroupEditRfts = { "PROPERTY_TEMPLATES:CREATE"};
            newTabs.setTokens(3, userGroupEditRfts);

		} else if (!isSequentialEdit()){
				// set up tabs for default edit dialog
				newTabs = new TabCollection(new String[]{ "Properties", "Categories", "Security"},
				        						new String[]{ "javascript:goEditTab()", "javascript:goVocabTab()", "javascript:goSecTab()"},
				        						50);
				// Properties and Categories share the PROPERTY_EDIT right, and Security needs
				// EDIT_POLICY_MEMBERSHIP.
				String[] propEditRfts = { "PROPERTY_EDIT"};
				newTabs.setRFTs(0, propEditRfts);
				String[] vocabEditRfts = { "PROPERTY_EDIT"};
				newTabs.setRFTs(1, vocabEditRfts);
				String[] secEditRfts = { "EDIT_POLICY_MEMBERSHIP"};
				newTabs.setRFTs(2, secEditRfts);
		}else{
				// set up tabs for sequential dialog
				newTabs = new TabCollection(new String[]{ "Properties", "Categories", "Security"},
							new String[]{ "javascript:goSeqEditTab()", "javascript:goSeqVocabTab()", "javascript:goSeqSecTab()"},
									50);
				// Same rights as the default dialog; only the javascript targets differ.
				String[] propEditRfts = { "PROPERTY_EDIT"};
				newTabs.setRFTs(0, propEditRfts);
				String[] vocabEditRfts = { "PROPERTY_EDIT"};
				newTabs.setRFTs(1, vocabEditRfts);
				String[] secEditRfts = { "EDIT_POLICY_MEMBERSHIP"};
				newTabs.setRFTs(2, secEditRfts);
		}
        return newTabs;
    }
		
    /**
     * The order of steps matters. The profile flag must be in the session before initTabs, because
     * setupTabs reads it. updateData must run before performExecute so the subclass sees the
     * values just posted. layoutTabs comes last because it forwards the request. A
     * DoRedirectException leaving the try block is answered by a forward to its URL, and the
     * remaining steps are then skipped.
     */
    public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session) throws IOException, ServletException
	{
		try{
			setIsMetadataProfile(req, req.getSession());	
			// Both flags are set to true on every request before any other step runs.
			req.setAttribute("nullValue", new Boolean(true));		
			req.setAttribute("singleEdit", new Boolean(true));
			initTabs(req.getSession());	
			updateData(req, session);
			performExecute(servlet, req, res, session);
			layoutTabs(session, req, servlet, res);
		}catch(DoRedirectException e){
			RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher(e.getRedirectUrl());
			disp.forward(req, res);
		}				
					
	}
    /**
     *  Set up the tabs for the JSP
     * @param session
     * @param req
     * @param servlet
     * @param res
     * @throws ServletException
     * @throws IOException
     */
    protected void layoutTabs(Session session,  HttpServletRequest req, TeamsServlet servlet, HttpServletResponse res) throws ServletException, IOException{
		// tabs is non-null here because setupTabs builds one in every branch. Permissions are
		// applied before the active-label check, which may discard the collection.
		checkTabPermissions(tabs, session, req);
		req.setAttribute("tabJSPName", getTabJSPName());
		// The base getActiveTabLabel returns null. Unless a subclass overrides it, the JSP
		// therefore receives null as the tabs attribute.
		if (getActiveTabLabel() == null){
			tabs = null;
		}
        if (tabs != null)
            tabs.setActiveTab(getActiveTabLabel());
        req.setAttribute("tabs", tabs);

        forwardToJsp(servlet, req, res);        
    }

    /**
     * Forwards the call to the JSP. Subclasses can override to forward to a
     * different JSP
     * 
     */
    protected void forwardToJsp(TeamsServlet servlet, HttpServletRequest req,
                    HttpServletResponse res) throws ServletException,
                    IOException {
        // The target path is the configured JSP path, then EDIT_JSP, then /edit.jsp.
        Common xcommon = Common.getInstance();
        RequestDispatcher disp = servlet.getServletContext()
                        .getRequestDispatcher(
                                        xcommon.getJspPath() + Common.EDIT_JSP
                                                        + "/edit.jsp");
        disp.forward(req, res);
    }

	/**
	* @return an array of category data from the given asset
	* @param data the asset metadata
	*/
	public CategoryData[] getCategoryData(UoiMetadata data) throws RecoverableException
	{
		// Missing category data raises a RecoverableException instead of returning null, so
		// callers can loop over the result directly.
		CategoryData[] cdata = data.getCategoryData();
		if (cdata == null) throw new RecoverableException("Eldanex was unable to retrieve asset properties.");
		return cdata;
	}

	/**
	* @return an array of table data from the given asset
	* @param data the asset metadata
	*/
	public TablePosition[] getTabularFieldValues(UoiMetadata data, SecuritySession session)
	{
		return getTabularFieldValues(data, session, true);
	}
	/**
	* @return an array of table data from the given asset
	* @param data the asset metadata
	*/
	public TablePosition[] getTabularFieldValues(UoiMetadata data, SecuritySession session, boolean translateCode)
	{
		// Flattens every MetaTable of the asset into TablePosition entries, one per cell whose
		// column prompt id matches an editable field of its category. For example, a table with
		// prompt ids {25,26} and two rows gives (25,row0), (26,row0), (25,row1), (26,row1) in that
		// row-major order. Cells in columns with no matching editable field are skipped. When
		// translateCode is true, combo-style display names are replaced by their codes.
		Vector tablePos = new Vector();
		CategoryData[] cdata = getCategoryData(data);
		IdName[] categories = null;

		try
		{
			categories = LegacyDataCache.getSortedCategories(session);
		}
		catch (TeamsException e)
		{
			// A lookup failure is rethrown as a RecoverableException carrying the same message.
			throw new RecoverableException(e.getMessage());
		}

		for (int i=0; i < cdata.length; i++)
		{
			UoiData[] udata = cdata[i].getUoiData();
			// Categories with null or empty uoi data are skipped before their editable fields are
			// loaded.
			if (udata != null && udata.length > 0)
			{
				// The editable fields are loaded once per category and then searched linearly for
				// each cell.
				Vector fields = getFields(getModel(data), categories, cdata[i], session);
				log.debug("fields.size = " + fields.size());
				for (int j=0; j< udata.length; j++)
				{
					if (udata[j] == null) continue;
					MetaTable table = udata[j].getTableData();
					if (table == null) continue;
					int[] ids = table.getPromptIds();
					String[][] vals = table.getValues();
					if (vals != null && ids != null && vals.length > 0)
					{
						// The column count is taken from the first row and used for every row.
						// Column l is paired with prompt id ids[l].
						log.debug("vals[" + vals.length + "][" + vals[0].length + "]");
						log.debug("ids[" + ids.length + "]");

						for (int k=0; k < vals.length; k++)
						{
							for (int l=0; l< vals[0].length; l++)
							{
								Field field = null;
								for (int m=0; m < fields.size(); m++)
								{
									// The first field with an equal id wins.
									if (((Field)fields.elementAt(m)).getFieldId() == ids[l])
									{
										field = (Field)fields.elementAt(m);
										break;
									}
								}
								if (field != null)
								{
									log.debug("vals=" + vals[k][l]);

                                    // COMBO, COMBO_NOTNULL and TYPE_AHEAD values hold a display
                                    // name. getComboCode maps that name to its lookup code and
                                    // returns null when no name matches, so the stored cell then
                                    // becomes null.
                                    if ((
                                                    field.getEditType().equals("COMBO")
                                                                    || field.getEditType().equals("COMBO_NOTNULL")
                                                                    || field.getEditType().equals("TYPE_AHEAD"))
                                                    && translateCode) {

										vals[k][l] = getComboCode(getModel(data),
														session,
														field.getFieldId(), 
														vals[k][l]);
									}
									log.debug("getComboCode() returns " + vals[k][l]);

									// add the value
									tablePos.addElement(new TablePosition(ids[l], k, field.getSubSeqNum(), vals[k][l]));
								}
								log.debug("fieldId=" + ids[l] + ", tablePos[" + k*l +"]=" + vals[k][l]);
							}
						}
					}
				}
			}
		}
		// Copies the collected positions into a typed array, keeping insertion order.
		TablePosition[] tp = new TablePosition[tablePos.size()];
		log.debug("tp.length=" + tp.length);
		for (int i=0; i < tp.length; i++)
		{
			tp[i] = (TablePosition)tablePos.elementAt(i);
			log.debug("tp[" + i + "]=" + tp[i]);
		}
		return tp;
	}

	/**
	* @return an array of scalar field values from the given asset
	* @param data the asset metadata
	*/
	public IdName[] getScalarFieldValues(UoiMetadata data, SecuritySession session)
	{
		return getScalarFieldValues(data, session, true);
	}




	/**
     * @return an array of scalar field values from the given asset
     * @param data
     *            the asset metadata
     * @throws NonRecoverableException
     */
	public IdName[] getScalarFieldValues(UoiMetadata data, SecuritySession session, boolean translateCode) throws NonRecoverableException
	{
		// Produces one IdName per MetaScalar, ordered by category and then by uoi order, with the
		// value as the name and the prompt id as the id. Unlike the tabular variant, a scalar
		// whose prompt id matches no editable field is still kept, with its raw value.
		Vector values = new Vector();
		CategoryData[] cdata = getCategoryData(data);
		IdName[] categories = null;

		try
		{
			categories = LegacyDataCache.getSortedCategories(session);
		}
		catch (TeamsException e)
		{
			throw new RecoverableException(e.getMessage());
		}

		for (int i=0; i < cdata.length; i++)
		{
			UoiData[] udata = cdata[i].getUoiData();
			// Only null uoi data is skipped here. An empty array still triggers getFields, which
			// throws if the field lookup returns null.
			if (udata == null) continue;
			Vector fields = getFields(getModel(data), categories, cdata[i], session);

			for (int j=0; j< udata.length; j++)
			{
				if (udata[j] == null) continue;
				MetaScalar scalar = udata[j].getScalarData();
				if (scalar == null) continue;
				int id = scalar.getPromptId();

				Field field = null;
				for (int k=0; k < fields.size(); k++)
				{
					if (((Field)fields.elementAt(k)).getFieldId() == id)
					{
						field = (Field)fields.elementAt(k);
						break;
					}
				}

				String value = scalar.getValue();
				if (field != null)
				{
					String editType = field.getEditType();
					// A null value or a null edit type skips translation, and the value is stored
					// as it is.
					if (value != null && editType != null
									&& (editType.equals("COMBO")
                                                    || editType.equals("COMBO_NOTNULL") || editType.equals("TYPE_AHEAD"))
                                    && translateCode) {
						value = getComboCode(getModel(data), session, field.getFieldId(), value);
					}
				}

				log.debug("fieldId=" + id + ", scalar value=" + value);
				values.addElement(new IdName(value, id));

			}
		}
		IdName[] vals = new IdName[values.size()];
		for (int i=0; i < vals.length; i++)
		{
			vals[i] = (IdName)values.elementAt(i);
		}
		return vals;
	}

	/**
	* @return a vector of Field that belong to the given category
	* @param modelId the id of the model
	* @param categories an array of IdName for categories that is sorted in ascending order
	* @param cdata the category data
	*/
	public Vector getFields(int modelId, IdName[] categories, CategoryData cdata, SecuritySession session) throws RecoverableException
	{
		// look up the editable fields using the legacy id of the category
		Vector fields = null;
		// The editable-field lookup uses the category's legacy id. Both a TeamsException and a
		// null result become a RecoverableException, so a returned Vector is never null.
		int categoryId = cdata.getLegacyId(); 

		try
		{
			fields = LegacyDataCache.getEditableFields(modelId, categoryId, session);
		}
		catch (TeamsException e)
		{
			throw new RecoverableException(e.getMessage());
		}

		if (fields == null) throw new RecoverableException("Eldanex was unable to retrieve fields for category " + categoryId);
		log.debug("fields=" + fields + ", categoryId=" + categoryId);
		return fields;
	}

	/**
	* @return the code of a given combo value
	* @param modelId the id of the model
	* @param session the security session
	* @param fieldId the id of the field
	* @param value the value currently of the field
	*/
	public String getComboCode(int modelId, SecuritySession session, int fieldId, String value) throws RecoverableException
	{
		// Takes the per-model lookup table keyed by Integer field id and returns the code of the
		// first LookupValue whose name equals value exactly. The comparison is case-sensitive.
		// When nothing matches, the result is null.
		String code = null;
		
		try
		{
			log.debug("modelId=" + modelId);
			Hashtable lookups = LegacyDataCache.getLookupValues(modelId, session);
							
			LookupValue[] lv = (LookupValue[]) lookups.get(new Integer(fieldId));
											
			for (int m=0; m < lv.length; m++)
			{
				log.debug("lv[m].getName()=" + lv[m].getName() + " == " + value);
				if (lv[m].getName() != null && lv[m].getName().equals(value))
				{
					code = lv[m].getCode();
					break;
				}
			}
		}
		catch (TeamsException e)
		{
			throw new RecoverableException(e.getMessage());
		}
		return code;
	}

	/**
	* @return the model id of the given asset
	* @param data the asset metadata
	*/
	public int getModel(UoiMetadata data)
	{	
		// The model id comes from the asset's common fields.
		return data.getCommonFields().getModelId();
	}
    /**
     * Collects one TableField per field id from parameters that start with "table". For example,
     * table_25_0_4 gives field 25, row "0" and sequence number 4. Each row id found is seeded with
     * the placeholder " --- " so the row exists even if no real value is read later. Repeated ids
     * reuse the first TableField through equals.
     */
    public Vector getPropertyTabularFields(HttpServletRequest req){
        Enumeration enumer = req.getParameterNames();
        Vector fields = new Vector();
        while (enumer.hasMoreElements()){
            String reqName = (String) enumer.nextElement();
            log.debug("ReqName: " + reqName);
            String prefix = null;
            if (reqName.startsWith("table"))
                prefix = "table";
            if(prefix != null){
                StringTokenizer token = new StringTokenizer(reqName, "_");
				TableField tf = null;
				//table_25_0_4
                try{
                    if(token.hasMoreTokens())
                        token.nextToken();
                    // Get FieldID
                    if(token.hasMoreTokens()){
                        String fieldId = token.nextToken();
                        // If the field id does not parse, the NumberFormatException ends the
                        // handling of this parameter before anything is added.
                        tf = new TableField(Integer.parseInt(fieldId));
                        if (!fields.contains(tf))
                            fields.addElement(tf);
                        else{
                            tf = (TableField) fields.elementAt(fields.indexOf(tf));
                        }
                        if (token.hasMoreTokens()){
                            String rowId = token.nextToken();
                            log.debug("getPropertyTabularFields-rowId=" + rowId);
                            // The placeholder is later overwritten by a real value in
                            // getCategoryData, or removed by TableField.trim when the table is
                            // built.
                            tf.addValue(rowId, " --- ");
                        }
						if (tf != null){
							if (token.hasMoreTokens()){
								// get seq number
								String subseq = token.nextToken();
								// The sequence number is set from the last token. If it fails to
								// parse, the row added above is still kept.
								tf.setSeqNum(Integer.parseInt(subseq));
							}
						}
                    }
                }catch(NumberFormatException e){
                }
            }
        }
        return fields;
    }
    /**
     * Strips the "scalar" prefix and keeps the remainder only if it parses as an integer. For
     * example, scalar17 gives 17. Any parameter whose remainder is not numeric is dropped.
     */
    public Vector getPropertyScalarFields(HttpServletRequest req){
        Enumeration enumer = req.getParameterNames();
        Vector fields = new Vector();
        while (enumer.hasMoreElements()){
            String reqName = (String) enumer.nextElement();
            String prefix = null;
            if (reqName.startsWith("scalar"))
                prefix = "scalar";
            if(prefix != null){
                String fieldId = TeamsString.findNReplace(reqName, prefix, "", false);
                try{
                    Integer field = new Integer(fieldId);
                    fields.addElement(field);
                }catch(NumberFormatException e){
                }
            }
        }
        return fields;

    }
    /**
     * Builds one CategoryData for a category. It maps the category's field ids to their sequence
     * numbers and reads the rows to delete. It marks those rows on the category's table fields and
     * fills in cell values from the form. It then builds the tables with createTableUoiData and
     * appends the scalars. The tabularFields vector is shared by all category calls in
     * collectProperties, so changes made here stay on those objects.
     */
    protected CategoryData getCategoryData(HttpServletRequest req, Vector scalarFields, Vector tabularFields, Vector categoryFields, IdName category){

        String categoryName = category.getName();
		String categoryId = Integer.toString(category.getId());
		CategoryData categoryData = new CategoryData();
        // This empty array is replaced by the table data further down, and scalars are then
        // appended after the tables with AddUoi.
        categoryData.setUoiData(new UoiData[0]);
		categoryData.setLegacyId(category.getId());
		Hashtable seqNumbers = new Hashtable();
		Vector categoryFieldIds = new Vector();
        Hashtable indicesToDelete = new Hashtable();
        // Add field ids and sequence numbers to a hashtable
        for (int i=0; i< categoryFields.size(); i++){
            int fieldId = ((Field)categoryFields.elementAt(i)).getFieldId();
            Integer fId = new Integer(fieldId);
            categoryFieldIds.addElement(fId);
            int seqNum = ((Field)categoryFields.elementAt(i)).getSeqNum();
            seqNumbers.put(fId, new Integer(seqNum));
        }
        log.debug("categoryFieldIds=" + categoryFieldIds.toString());
        log.debug("scalarFields=" + scalarFields.toString());
        log.debug("tabularFields=" + tabularFields.toString());
        log.debug("getCategoryData-categorId = " + categoryId);
        // Get indices that need to be deleted
        String[] values = req.getParameterValues(categoryId);
        if (values != null)
        {
            for (int i=0; i < values.length; i++)
            {
                log.debug("sequence_rowId=" + values[i]);
                StringTokenizer tokens = new StringTokenizer(values[i], "_");
                Vector rowIndex = null;
                Integer seqNum = null;
                try{
                                    // Get sequence number
                                    if (tokens.hasMoreTokens())
                                    {
                                                    seqNum = new Integer(tokens.nextToken());

                                                    rowIndex = (Vector) indicesToDelete.get(seqNum);
                                                    if (rowIndex == null)
                                                    {
                                                                    rowIndex = new Vector();
                                                                    indicesToDelete.put(seqNum, rowIndex);
                                                    }
                                    }

                                    // Get rowid
                                    if (tokens.hasMoreTokens())
                                                    rowIndex.addElement(new Integer(tokens.nextToken()));
                }catch(NumberFormatException e)
                {
                }
            }
        }


		/** Loop through the table fields and read their values from the request */
        for (int i=0; i< tabularFields.size();i++){
            TableField field = (TableField)tabularFields.elementAt(i);
            // Only table fields belonging to this category are touched. Fields of other categories
            // are left for their own calls.
            if (categoryFieldIds.contains(new Integer(field.getFieldId()))){
                //  Mark rows that need to be deleted
                Integer sequence = (Integer) seqNumbers.get(new Integer(field.getFieldId()));
                if (sequence != null)
                {
                                    Vector rowIds = (Vector) indicesToDelete.get(sequence);
                                    if (rowIds != null)
                                                    for (int j = 0; j < rowIds.size(); j++)
                                                                    field.markForDeletion((Integer) rowIds.elementAt(j));
                }

                // Each known row index is read back with the same name pattern the form posted;
                // for field 25, row 0 and sequence 4 the name is table_25_0_4. The values " --- ",
                // "---" and the date-format prompt count as empty, so they leave the existing
                // value in place. That existing value is either the placeholder or the saved
                // original.
                int[] indices = field.getIndices();
                for (int j=0; j< indices.length; j++){
					String param = "table_" + field.getFieldId() + "_" + indices[j] + "_" + field.getSeqNum();
                    String value = req.getParameter(param);
                    XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
                    value = cleaner.clean(value);
                    if (value != null && !value.equals(" --- ") && !value.equals("---") && !value.equals(PropertyEditServlet.DATE_FORMAT)){
                        log.debug("param=" + param + " : value=" + value);
                        field.addValue(indices[j], value);
                    }
                }
            }
        }
		/** Add the table to the categorydata */
		categoryData.setUoiData(createTableUoiData(categoryFields, tabularFields));

        // Only scalars whose id belongs to this category are read. Null values and the date-format
        // prompt are always dropped. The placeholder " --- " is kept as a value only while
        // fromAddOrDeleteRow is true, and otherwise it means no value.
        for (int i = 0; i < scalarFields.size(); i++)
		{
			Integer field = (Integer) scalarFields.elementAt(i);
			if (categoryFieldIds.contains(field))
			{
				String param = "scalar" + field.toString();
				String value = req.getParameter(param);
                XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
				value = cleaner.clean(value);

                                if (fromAddOrDeleteRow)
                                {
                                                if (value != null && !value.equals(PropertyEditServlet.DATE_FORMAT)
                                                                                )
                                                {
                                                                log.debug("param=" + param + " : value=" + value);
                                                                categoryData.AddUoi(new MetaScalar(field, value));
                                                }
                                }
                                else
                                {
                                                if (value != null && !value.equals(" --- ") && !value.equals(PropertyEditServlet.DATE_FORMAT)) {
                                                                log.debug("param=" + param + " : value=" + value);
                                                                categoryData.AddUoi(new MetaScalar(field, value));
                                                }
                                }
                }
        }

        categoryData.setName(categoryName);
        return categoryData;
    }
	/** 
	* Loop through all of the given fields to find fields in the same sequence.  
	* Group them into a table column 
	*/
	public UoiData[] createTableUoiData(Vector categoryFields, Vector tabularFields){
		// Walks categoryFields in order and groups the table fields (subSeqNum > 0) that share a
		// sequence number. Each group becomes one MetaTable, which is closed when the sequence
		// number increases. For example, fields (seq 2, id 10), (seq 2, id 11), (seq 5, id 20)
		// give a table of ids 10 and 11, then a table of id 20 after the loop. Scalar fields are
		// skipped and do not close a group.
		Vector groupedFields = new Vector();
		Vector metaTables = new Vector();
		int curSeqNum = -1;
                int l_i_catToDeleteFrom = 0;
                int l_i_seqNumberToDelete = 0;
                int l_i_rowToDelete = 0;
                int l_i_catToAddTo = 0;
                int l_i_seqNumberToAdd = 0;
                int catId = 0;
                // The row to delete must have three underscore-separated integers, and a missing
                // token makes nextToken throw. For example, "12_3_1" means category 12, sequence
                // 3, row 1.
                if(m_b_deleteRow)
                {
                                StringTokenizer token = new StringTokenizer(m_s_rowToDelete, "_");
                                l_i_catToDeleteFrom = (new Integer (token.nextToken() )).intValue();
                                l_i_seqNumberToDelete = (new Integer (token.nextToken() )).intValue();
                                l_i_rowToDelete = (new Integer (token.nextToken() )).intValue();
                                log.debug("Delete catId= "+l_i_catToDeleteFrom+"seqNum= "+l_i_seqNumberToDelete+"rowNum= "+l_i_rowToDelete);
                }
                // For example, "12_3" means add a row to the table with sequence 3 in category 12.
                if (m_b_addRow)
                {
                                StringTokenizer token = new StringTokenizer(m_s_rowToAdd, "_");
                                l_i_catToAddTo = (new Integer (token.nextToken() )).intValue();
                                l_i_seqNumberToAdd = (new Integer (token.nextToken() )).intValue();
                                log.debug("Add catId= "+l_i_catToAddTo+"seqNum= "+l_i_seqNumberToAdd);
                }

		for (int k=0; k < categoryFields.size(); k++){
			int subSeqNum = ((Field)categoryFields.elementAt(k)).getSubSeqNum();
			if (subSeqNum <= 0) continue;
			int fieldId = ((Field)categoryFields.elementAt(k)).getFieldId();
			int seqNum = ((Field)categoryFields.elementAt(k)).getSeqNum();
                        catId=((Field)categoryFields.elementAt(k)).getCategoryId();
                        log.debug("catId= "+catId+"seqNum="+seqNum+", fieldId="+fieldId);
			// A group is closed only when a larger sequence number follows. At this point catId
			// already holds the category of field k, the first field after the group.
			if (curSeqNum != -1 && curSeqNum < seqNum)
            {
				if (groupedFields.size() > 0)
                {
					MetaTable mt = null;

                                        // Check whether this is the row that we need to delete
                                        if(m_b_deleteRow)
                                        {
                                                        // When both flags are set, deletion is checked
                                                        // first. Only the one table whose category and
                                                        // sequence match is altered, and the others are
                                                        // built unchanged.
                                                        if(curSeqNum==l_i_seqNumberToDelete && catId==l_i_catToDeleteFrom)
                                                        {
                                                                        // this is the row that we need to delete
                                                                        mt = deleteTableRow(groupedFields,l_i_rowToDelete);
                                                        }
                                                        else
                                                        {
                                                                          mt = createMetaTable(groupedFields);
                                                        }
                                        }
                                        else if(m_b_addRow)
                                        {
                                                        if(curSeqNum==l_i_seqNumberToAdd && catId==l_i_catToAddTo)
                                                        {
                                                                        //add a row in this table
                                                                        mt = addTableRow(groupedFields);
                                                        }
                                                        else
                                                        {
                                                                        mt = createMetaTable(groupedFields);
                                                        }
                                        }
                                        else
                                        {
                                                        mt = createMetaTable(groupedFields);
                                        }
					// A null table is not stored.
					if (mt != null) metaTables.addElement(mt);
				}
				// reset the groupedFields
				groupedFields.removeAllElements();
			}
			// Matching is done by field id alone, and each TableField enters the group at most
			// once.
			for (int j=0; j< tabularFields.size(); j++)
            {
			
				TableField tf = (TableField)tabularFields.elementAt(j);
				if (fieldId == tf.getFieldId() && !groupedFields.contains(tf))
                {
					groupedFields.addElement(tf);
				}
			}
			curSeqNum = seqNum;
		}

		// The last open group is closed with the same rules, using the sequence number and
		// category of the last table field.
		if (groupedFields.size() > 0)
        {
			MetaTable mt = null;
			// Check whether this is the row that we need to delete
                        if(m_b_deleteRow)
                        {
                                        if(curSeqNum==l_i_seqNumberToDelete && catId==l_i_catToDeleteFrom)
                                        {
                                                        // this is the row that we need to delete
                                                        mt = deleteTableRow(groupedFields,l_i_rowToDelete);
                                        }
                                        else
                                        {
                                                          mt = createMetaTable(groupedFields);
                                        }
                        }
                        else if(m_b_addRow)
                        {
                                        if(curSeqNum==l_i_seqNumberToAdd && catId==l_i_catToAddTo)
                                        {
                                                        //add a row in this table
                                                        mt = addTableRow(groupedFields);
                                        }
                                        else
                                        {
                                                        mt = createMetaTable(groupedFields);
                                        }
                        }
                        else
                        {
                                        mt = createMetaTable(groupedFields);
                        }
			if (mt != null) metaTables.addElement(mt);
		}
		// Each table is wrapped in its own UoiData with the scalar slot left null.
		UoiData[] ud = new UoiData[metaTables.size()];
		for (int i=0; i<metaTables.size(); i++)
        {
			ud[i] = new UoiData();
			ud[i].setTableData((MetaTable)metaTables.elementAt(i));
			ud[i].setScalarData(null);
		}
		return ud;
	}
	/**
	 * Trims the " --- " placeholders first, then uses the longest column as the row count. Cells
	 * are stored as values[row][column], and shorter columns leave null cells. For example,
	 * columns with 3 and 1 values give a 3x2 matrix whose second column is null in rows 1 and 2.
	 */
	MetaTable createMetaTable(Vector fields){
		// find the maximum number of rows
		int m = fields.size();
		int n = 0;

		for (int i=0; i < m; i++)
        {
			TableField tf = (TableField)fields.elementAt(i);
			tf.trim(" --- ");
			n = Math.max(n, tf.getValueCount());
		}
		log.debug("createMetaTable: n = " + n + ",m = " + m);
		String[][] values = new String[n][m];
		int[] fieldIds = new int[m];

		for (int i=0; i < m; i++)
        {
			TableField tf = (TableField)fields.elementAt(i);
			fieldIds[i] = tf.getFieldId();
			String[] vals = tf.getValues();
			for (int j=0; j < vals.length; j++)
            {
				values[j][i] = vals[j];
				log.debug(j + "," + i + ": " + values[j][i] + " ");
			}
		}
		return new MetaTable(fieldIds, values);
	}
	/**
	 * Unlike createMetaTable, the row count is taken before trim, so values that trim removes
	 * still count. One extra row is then added. Null cells among a column's values become " --- ",
	 * while cells past the end of a column, including the new row, stay null. For example, a
	 * longest column of 2 gives 3 rows.
	 */
	MetaTable addTableRow(Vector fields){
		// find the maximum number of rows
		int m = fields.size();
		int n = 0;

		for (int i=0; i < m; i++)
        {
			TableField tf = (TableField)fields.elementAt(i);
			n = Math.max(n, tf.getValueCount());
			// Trim empty values
			tf.trim(" --- ");
		}
		log.debug("addTableRow: n = " + n + ",m = " + m);
		// Add the new row
		n = n + 1;
		String[][] values = new String[n][m];
		int[] fieldIds = new int[m];

		for (int i=0; i < m; i++)
        {
			TableField tf = (TableField)fields.elementAt(i);
			fieldIds[i] = tf.getFieldId();
			String[] vals = tf.getValues();
			for (int j=0; j < vals.length; j++)
            {
				if (vals[j] == null)
                {
					values[j][i] = " --- ";
				}
                else
                {
					values[j][i] = vals[j];
				}
				log.debug(j + "," + i + ": " + values[j][i] + " ");
			}
		}
		return new MetaTable(fieldIds, values);
	}

	/**
	 * Trims placeholders, then copies every row except deleteRowNum and shifts later rows up. For
	 * example, 3 rows with row 1 deleted give rows 0 and 2 as the new rows 0 and 1. If
	 * deleteRowNum is at least the row count, no row is skipped and the size stays the same. When
	 * every column trims to zero values, the MetaTable gets a null matrix and an array of zero
	 * ids.
	 */
	MetaTable deleteTableRow(Vector fields, int deleteRowNum)  {
		// find the maximum number of rows
		int m = fields.size();
		int n = 0;
                int l = 0;
		for (int i=0; i < m; i++){
			TableField tf = (TableField)fields.elementAt(i);
			// Trim empty values
			tf.trim(" --- ");
			n = Math.max(n, tf.getValueCount());
		}
		log.debug("deleteTableRow: n = " + n + ",m = " + m);
		String[][] values = null;
		int[] fieldIds = new int[m];

                if (n >0 )
                {
                                if (deleteRowNum >= n)
                                {
                                                values = new String[n][m];
                                }
                                else
                                {
                                                values = new String[n-1][m];
                                }

                                for (int i=0; i < m; i++)
                                {
                                                TableField tf = (TableField)fields.elementAt(i);
                                                fieldIds[i] = tf.getFieldId();
                                                String[] vals = tf.getValues();
                                                int k=0;
                                                for (int j=0; j < vals.length; j++)
                                                {
                                                                if(j != deleteRowNum)
                                                                {
                                                                                values[k][i] = vals[j];
                                                                log.debug(j + "," + k + "," + i + ": " + values[k][i] + " ");
                                                                                k++;
                                                                }
                                                }
                                }
                }
		return new MetaTable(fieldIds, values);
	}


	/**
	 * Gets a vocabulary engine connection and builds one NodeInfo per NodeData of the asset,
	 * holding its id, path and position. Term id, term name and group are filled in only when
	 * retrieveNodeAndChild reports error code 0; otherwise the defaults remain and the error is
	 * logged. A TeamsException is logged, and the array built so far is returned. The connection
	 * is released in finally under the session id.
	 */
	public NodeInfo[] getNodeData(UoiMetadata data, Session session) throws RecoverableException
	{
		VocabEngine		vocabEng = null;
		VocabNode		vn = null;

		NodeInfo[] ni = new NodeInfo[0];
        ConnectionObj conn = null;

		try
		{
            ConnectionMgr.getInstance();
            Common.getInstance();
            conn = ConnectionMgr.getConnection("ttsg_teams.vocab.VocabEngine", session.getTSecCtx());
            // A null or invalid connection raises a RecoverableException before any node is read.
            if(conn == null || !conn.isValid())
                throw new RecoverableException("There was a problem contacting an Eldanex server.  Please contact the Eldanex administrator.");

            vocabEng = (VocabEngine) conn.getEngine();
			log.debug("Got vocab engine.");

			NodeData[] nd = data.getNodeData();
            // Without node data the result stays an empty array.
            if(nd!=null){
            	ni = new NodeInfo[nd.length];
            }
			for (int i=0; i < ni.length; i++)
			{
				ni[i] = new NodeInfo(nd[i].getNodeId(), 0, "", nd[i].getPath(), true, true, i);
				vn = vocabEng.retrieveNodeAndChild((nd[i].getNodeId()));
				if (vn.getErrorCode() == 0)
				{
					ni[i].setTermId(vn.getTermID());
					ni[i].setTermName(vn.getNodeName());
					ni[i].setGroupId(nd[i].getGroup());
				}
				else // if we cannot get the node, we may leave it off
				{
					log.error("Cannot get node term for node, " + vn.getErrorCode());
				}
			}
		}
		catch (TeamsException e)
		{
			log.error(e.getMessage());
		}finally{
            if(conn != null)
               ConnectionMgr.getInstance().releaseConnection(conn, session.getSessionId());
        }

		return ni;
	}

    /**
     * Sets the delete flag and row, runs collectProperties, then clears both. The row has the form
     * categoryId_seqNum_rowId and is parsed in createTableUoiData during that call.
     */
    public CategoryData[] collectPropertiesAndDeleteRow(HttpServletRequest req, int model, SecuritySession session , UserSelections us , String rowToDelete) throws RecoverableException
    {
    					// it is a delete operation.. so
    					m_b_deleteRow = true;
    					//Remember which row the user wishes to delete.. call collectProperties and
    					// and pass the row so that the deletion can be kept as usual
    					m_s_rowToDelete = rowToDelete;
                        fromAddOrDeleteRow = true;
    					CategoryData[] catData = collectProperties(req, model, session, us);
						m_b_deleteRow = false;
						m_s_rowToDelete = null;
						return catData;	
    }
    
    /**
     * Sets the add flag and row, runs collectProperties, then clears both. The row has the form
     * categoryId_seqNum.
     */
    public CategoryData[] collectPropertiesAndAddRow(HttpServletRequest req, int model, SecuritySession session , UserSelections us , String rowToAdd) throws RecoverableException
    {
    	        // it is an add row operation..
                m_b_addRow=true;
                m_s_rowToAdd=rowToAdd;
                fromAddOrDeleteRow = true;
                CategoryData[] catData = collectProperties(req, model, session, us);
                m_b_addRow = false;
                m_s_rowToAdd = null;
                return catData;
    }
    
	/**
	 * Returns null when the form holds neither scalar nor table parameters. Otherwise the saved
	 * original table values from UserSelections are merged into the table fields the form posted.
	 * Then one CategoryData is built per sorted category. For example, with three categories where
	 * the second's field lookup fails, the result has length 3 with a null middle slot.
	 */
	public CategoryData[] collectProperties(HttpServletRequest req, int model, SecuritySession session, UserSelections us) throws RecoverableException
	{

		Vector scalarFields = getPropertyScalarFields(req);
		Vector tabularFields = getPropertyTabularFields(req);
		if (scalarFields.size() == 0 && tabularFields.size() == 0)
            return null;


		/**
                 * Add the unmodified table values to the table fields this
                 * way, we have the complete tables when we use createMetaTable
                 */
		if (us != null)
		{

			TablePosition[] tablePos = us.getBasicTable();
			log.debug("collectProperties(): original tabular fields: length=" + tablePos.length);
							
			for (int i=0; i < tablePos.length; i++)
			{
				log.debug("collectProperties(): original tabular field: id=" + tablePos[i].getPromptId() + ", row=" + tablePos[i].getRowId() + ", value=" + tablePos[i].getValue());
				
				// The lookup relies on TableField equality by field id. Saved columns the form did
				// not post are ignored.
				TableField temp = new TableField(tablePos[i].getPromptId());
				int n = tabularFields.indexOf(temp);
				if (n != -1)
				{
					TableField tabField = (TableField)tabularFields.elementAt(n);
					// Add only if there is a value
					if (tablePos[i].getValue() != null)
                        tabField.addValue(tablePos[i].getRowId(), tablePos[i].getValue());
				}
			}
		}

		IdName[] categories = null;

		try
		{
				categories = LegacyDataCache.getSortedCategories(session);
		}
		catch (TeamsException e)
		{
				log.error("Cannot get fields for categories from preference");
				throw new RecoverableException(e.getMessage());
		}

		// A null category list is reported as an error instead of returning an empty result.
		if (categories == null) throw new RecoverableException("Cannot get property categories.");
		CategoryData[] categoryData = new CategoryData[categories.length];
		for (int i=0; i < categories.length; i++)
		{
				try
				{
						Vector categoryFields = LegacyDataCache.getEditableFields(model, categories[i].getId(), session);
						categoryData[i] = getCategoryData(req, scalarFields, tabularFields, categoryFields, categories[i]);
				}
				catch (TeamsException e)
				{
					log.error("Cannot get fields for category " + categories[i].getName());
				}
		}

		return categoryData;
	}

	/**
	 * Rebuilds NodeData from the nodes kept in UserSelections, whose isChecked flags are updated
	 * in place. With getInput true, a node is kept only if its checkbox term<nodeId> was posted as
	 * "on". With getInput false, every node is kept and marked checked. When there are no nodes
	 * the result is an empty array.
	 */
	public NodeData[] getNodeData(HttpServletRequest req,UserSelections us, boolean getInput)
	{
            NodeData[] ndata = null;
            NodeInfo[] nodes = us.getAdvancedMetadata();
            Vector v = new Vector();
            if (nodes != null)
            {
                for (int i=0; i < nodes.length; i++)
                {
					
					String isChecked =  req.getParameter("term" + nodes[i].getNodeId()); 
					
                    if (getInput && (isChecked == null || !isChecked.equals("on"))){
                        nodes[i].setIsChecked(false);
                    }else{
					// mark the node as checked and keep it
                         nodes[i].setIsChecked(true);

                         NodeData nd = new NodeData();
                         nd.setNodeId(nodes[i].getNodeId());
                         nd.setPath(nodes[i].getFullPath());
                         nd.setGroup(nodes[i].getGroupId());
                         v.addElement(nd);
				   }
                }

            }

            ndata = new NodeData[v.size()];
            for (int i=0; i < ndata.length; i++)
            {
                ndata[i] = (NodeData)v.elementAt(i);
            }
            return ndata;

	}

	public NodeData[] getNodeData(HttpServletRequest req,UserSelections us)
	{
		return getNodeData(req,us, true);
	}

	/**
	 * Returns true only if no entry of any category holds scalar or table data. Both loops stop at
	 * the first entry found. For example, one category with a single MetaTable returns false.
	 */
	public boolean isCategoryDataEmpty(CategoryData[] cdata)
	{
            boolean empty = true;
            log.debug("category data: length = " + cdata.length);

            for (int i=0; empty && i < cdata.length; i++)
            {
                log.debug("category data: name = " + cdata[i].getName());
                UoiData[] ud = cdata[i].getUoiData();
                if (ud != null)
                {
                    for (int j=0; empty && j < ud.length; j++)
                    {
                        MetaScalar md = ud[j].getScalarData();
                        if (md != null)
                        {
                            log.debug("Category data : prompt id = " + md.getPromptId() + ", value = " + md.getValue());
                            empty = false;
                        }
                        else
                        {
                            MetaTable td = ud[j].getTableData();
                            if (td != null) empty = false;
                        }
                    }
                }
            }
            return empty;
	}
	
	/**
	 * Searches the editable fields of the asset's current model for the column named MODEL_ID and
	 * adds a scalar to the Asset category holding the new model id. The result is false when
	 * common fields are missing, when no such column exists, or when a TeamsException occurs,
	 * which is logged as a warning. Otherwise it is whatever AddScalarUoi returns.
	 */
	public boolean addModelField(Session session, UoiMetadata data, int modelId, SecuritySession secSession)
	{
		boolean modelAdded = false;
		UoiMetaCommonFields commonFlds = data.getCommonFields();
		if (commonFlds == null)
			return false;
		int curModelId = commonFlds.getModelId();
		
		log.debug("addModelField(): curModelId=" + curModelId);
		try
		{
			FieldList list = LegacyDataCache.getEditableFields(curModelId, secSession);
			int[] ids = list.getFieldIds(false);
			int modelFieldId = -1;
			log.debug("addModelField(): ids.length=" + ids.length);
			// The loop stops at the first MODEL_ID column found.
			for (int i=0; i < ids.length && modelFieldId == -1; i++)
			{
				String colName = list.getColumnName(ids[i]);
				if (colName != null && colName.equals("MODEL_ID"))
				{
					modelFieldId = ids[i];
				}	
			}
			if (modelFieldId != -1)
			{
				modelAdded = data.AddScalarUoi("Asset", new MetaScalar(modelFieldId, Integer.toString(modelId)));
			}
		}
		catch (TeamsException te)
		{
			log.warn("addModelField() failed: " + te.getMessage());
		}
		
		return modelAdded;
	}
	/**
	 * Clears the tab URL at the fixed indices instead of removing the tab. If security editing is
	 * denied, index 2 is cleared. If property editing is denied, indices 0 and 1 are cleared. In
	 * the profile set this clears Info and Properties and leaves User Groups untouched.
	 */
	protected void checkTabPermissions(TabCollection tabs, Session session,	HttpServletRequest req){
		
		
		if (! PolicyUtil.canEdit(session, req))
		{
			tabs.setTabURL(null, TAB_ORDER_SEC);
			
		}

		if (! canEditProp(session, req)){
			tabs.setTabURL(null, TAB_ORDER_PROP);
			tabs.setTabURL(null, TAB_ORDER_VOCAB);
		}

	}
	/**
     * @return true if the current user can edit properties
     * @param user session
     * @param request
     **/
	private boolean canEditProp(Session session, HttpServletRequest req){
		
        // The check uses the ViewHelper in the session with the assetIndex parameter when both are
        // present. Otherwise it uses the permission descriptor stored in the session for the asset
        // being edited. With neither, or on any exception, the result is false.
        if(isSequentialEdit())
             return true;
    	boolean canEdit = false;
		try{
			ViewHelper helper = (ViewHelper)req.getSession().getAttribute("ViewHelper");
			String assetIndex = req.getParameter("assetIndex");
			if (helper != null && assetIndex != null)
    		{
    			if (log.isDebugEnabled())
    				log.debug("EditAction: checking permission for asset index [" + assetIndex + "]");
    			canEdit = WebAccessController.hasAccess("text.securityPolicy.permission.MetaDataEditPermission", helper, assetIndex);
    		}
			else
			{    			
    			AccessControlDescriptor assetPerms = (AccessControlDescriptor)req.getSession().getAttribute("ATTR_PERMS_FOR_ASSET_IN_EDIT");
    			if (assetPerms != null)
    			{
    				canEdit = assetPerms.hasPermission("text.securityPolicy.permission.MetaDataEditPermission");
    			}
    		}
		}catch(Exception e){
            log.error("exception in canEditAssetMembership" +e,e);
        }
		return canEdit;
	}
	/**
	 * Reads user entered data from the form and stores in the assets metadata record 
	 * @param req the HTTP request
	 * @param session the Teams Session
	 */
	public void updateData(HttpServletRequest req, Session session)
	{		
        // skip if this has already run for this request
			String isUpdateDataDone = (String) req.getAttribute("UPDATE_DATA_DONE");	
            // also skip when the request comes from a row delete
            Boolean isFromDelete = (Boolean)req.getAttribute("fromDelete"); 
            // The fromDelete attribute is read as a Boolean and unboxed.
            if ((isUpdateDataDone !=null && isUpdateDataDone.equals("Y")) || (isFromDelete!=null && isFromDelete))	
            	return; // already been here
		
		// whoAmI names the tab whose form was posted. When it is absent, the saved selections are
		// dropped from the session and the done marker is not set. Info and Properties both read
		// property data, and unknown names only set the marker.
		String whoAmI = req.getParameter("whoAmI");
        if (whoAmI == null)
        {
        	req.getSession().removeAttribute("USER_SELECTIONS");
        	return; // not invoked from tab-dependent stuff
        }
		if (whoAmI.equals("Properties"))
		{
			updatePropertiesData(req, session);
		}
		else if (whoAmI.equals("Info")){
			updatePropertiesData(req, session);
		}
		else if (whoAmI.equals("Categories"))
		{
			// nothing to read for the categories tab
		}
		else if (whoAmI.equals("Security"))
		{
			updateSecData(req, session);
		}
		// The marker makes any later updateData call in the same request return at once.
		req.setAttribute("UPDATE_DATA_DONE", "Y");		
	}
	/** 
	* Reads user entered property information from the form and stores in session
	* @param req the HTTP request
	* @param session the Teams Session
	*/
	public void updatePropertiesData(HttpServletRequest req, Session session)
	{
		// returnURL is cleaned with a cleaner built from the xss-config.xml path, unlike the
		// shared instance used for other parameters, and it is echoed as a request attribute.
		String returnURL = req.getParameter("returnURL");
       	String xssConfigFile = req.getContextPath()+"/WEB-INF/xss-config.xml";
        XssCleaner cleaner = new XssCleaner(xssConfigFile);
        returnURL = cleaner.clean(returnURL);                          
        req.setAttribute("returnURL", returnURL);

		HttpSession ses = req.getSession();
		UserSelections us = (UserSelections) ses.getAttribute("USER_SELECTIONS");
        
		// Property updates need the selections saved in the session, and a RecoverableException is
		// thrown without them.
		if (us == null)
        {
            throw new RecoverableException("No user selections could be located.");
        }
       
        // Uses the model id held in the selections. The session's categoryData is replaced only
        // when the form held property parameters, because collectProperties returns null
        // otherwise.
        CategoryData[] cdata = collectProperties(req, us.getModelId(), session.getSecuritySession(), us);
        if (cdata != null)
        {
        	
            ses.setAttribute("categoryData", cdata);
            
        }
        req.setAttribute("USER_SELECTIONS", us);

		String newName = req.getParameter("assetName");
		newName = TeamsServlet.getXssCleanerInstance().clean(newName);
    	// A blank or missing asset name leaves the stored name unchanged.
    	if (newName != null && ! newName.equals(""))
    	{
    		us.setName(newName);
    	}
	}
	/** 
	* Reads user entered security information from the form and stores in session
	* @param req the HTTP request
	* @param session the Teams Session
	*/
	public void updateSecData(HttpServletRequest req, Session session)
	{
		// Security form handling is delegated entirely to PolicyUtil.
		PolicyUtil.updateSecData(req, session);
	}	
	/**
	 * Subclasses return their tab label here. The base null makes layoutTabs discard the tab set.
	 */
	public String  getActiveTabLabel() {
		return null;
	}
	/**
	 * Subclasses should implement performing the edit action.
	 */
	protected void performExecute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session) throws IOException, ServletException, NonRecoverableException,
			DoRedirectException{
		
	}
	/**
	 * Passed to the JSP as the tabJSPName attribute, and null in the base class.
	 */
	public String getTabJSPName(){
		return null;
	}	
}
