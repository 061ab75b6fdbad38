package com.privoza.servlet.edit;

import com.eldanex.common.ResourceUtils;
import com.eldanex.common.exception.NonRecoverableException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.utils.LogUtils;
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
import com.privoza.servlet.search.SearchServlet;
import com.privoza.servlet.search.SearchUtil;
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
 * EditAction provides a super class for action classes for metadata editing.
 * It provides:
 *    1. initialization of tabs.
 *    2. common routing of request parameters into CategoryData, NodeData and
 *        UserSelections objects, and storage of the updated data in the HttpSession.
 *    3. common logic for forwarding to the edit JSP.
 *    4. common logic for removing the links of tabs which the current user has no rights to.
 *
 * Subclasses override performExecute(), getActiveTabLabel() and getTabJSPName().
 */
public abstract class EditAction implements TeamsAction {

	private static final Log log = LogFactory.getLog(EditAction.class);

	public static final int TAB_ORDER_PROP = 0;
	public static final int TAB_ORDER_VOCAB = 1;
	public static final int TAB_ORDER_SEC = 2;

	private	TabCollection tabs 			= null;

	boolean m_b_deleteRow = false;
	String m_s_rowToDelete = null;
	boolean m_b_addRow = false;
	String m_s_rowToAdd = null;
	boolean fromAddOrDeleteRow = false;

	protected boolean isSequentialEdit()
	{
		return false;
	}

	private void initTabs ( HttpSession ses )
	{
		tabs = setupTabs( ses );
	}

	protected HttpSession getHttpSession( HttpServletRequest req )
	{
		return req.getSession();
	}

	private void setIsMetadataProfile( HttpServletRequest req, HttpSession session )
	{
		String isMetadataProfile			= req.getParameter( "isMetadataProfile" );
    	// XSS Object instance for sanitizing inputs
    	XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
    	// Sanitize inputs from various attack vectors
    	isMetadataProfile = cleaner.clean(isMetadataProfile);
		if ( isMetadataProfile != null && ! isMetadataProfile.equals("") )
			 session.setAttribute(  "isMetadataProfile", isMetadataProfile );
	}

	/**
	 * Prepare the tab collection according to what type of view is being displayed - metadata profile
	 * or asset standard view.
	 *
	 * @param session
	 * @return	The appropriate TabCollection to display
	 */
	protected TabCollection setupTabs( HttpSession session )
	{
		TabCollection newTabs = null;

		// If the current view is a metadata profile.
		if( MetadataProfileHelper.isMetadataProfile( session ) )
		{
			// Initialize the Tab Collection object depending on the view
			newTabs = new TabCollection(  new String[] { "Info", "Properties", "Security", "User Groups" },
										  new String[] { "javascript:goInfoTab()", "javascript:goEditTab()", "javascript:goSecTab()", "javascript:goUserGroupsTab()" },
										  50 );

			// This resource specification names the business action that must be available if the "Info" tab is to be rendered.
			String[] sa_s_infoEditRfts = { "PROPERTY_TEMPLATES:CREATE" };
			newTabs.setTokens( 0, sa_s_infoEditRfts );

			// This resource specification names the business action that must be available if the "Properties" tab is to be rendered.
			String[] sa_s_propEditRfts  = { "PROPERTY_TEMPLATES:CREATE" };
			newTabs.setTokens( 1, sa_s_propEditRfts );

			// This resource specification names the business action that must be available if the "Security" tab is to be rendered.
			String[] sa_s_secEditRfts   = { "PROPERTY_TEMPLATES:CREATE" };
			newTabs.setTokens( 2, sa_s_secEditRfts );

			// This resource specification names the business action that must be available if the "User Groups" tab is to be rendered
			String[] sa_s_userGroupEditRfts = { "PROPERTY_TEMPLATES:CREATE" };
			newTabs.setTokens( 3, sa_s_userGroupEditRfts );
		}
		else if ( ! isSequentialEdit() )
		{
			// Initialize the Tab Collection object depending on the view
			newTabs = new TabCollection(  new String[] { "Properties", "Categories", "Security" },
										  new String[] { "javascript:goEditTab()", "javascript:goVocabTab()", "javascript:goSecTab()" },
										  50 );

			// This resource specification names the business action that must be available if the "Properties" tab is to be rendered.
			String[] sa_s_propEditRfts  = { "PROPERTY_EDIT" };
			newTabs.setRFTs( 0, sa_s_propEditRfts );

			// This resource specification names the business action that must be available if the "Categories" tab is to be rendered.
			String[] sa_s_vocabEditRfts = { "PROPERTY_EDIT" };
			newTabs.setRFTs( 1, sa_s_vocabEditRfts );

			// This resource specification names the business action that must be available if the "Security" tab is to be rendered.
			String[] sa_s_secEditRfts   = { "EDIT_POLICY_MEMBERSHIP" };
			newTabs.setRFTs( 2, sa_s_secEditRfts );
		}
		// Sequential edit uses its own tab handlers.
		else {
			// Initialize the Tab Collection object depending on the view
			newTabs = new TabCollection(  new String[] { "Properties", "Categories", "Security" },
										  new String[] { "javascript:goSeqEditTab()", "javascript:goSeqVocabTab()", "javascript:goSeqSecTab()" },
										  50 );

			// This resource specification names the business action that must be available if the "Properties" tab is to be rendered.
			String[] sa_s_propEditRfts  = { "PROPERTY_EDIT" };
			newTabs.setRFTs( 0, sa_s_propEditRfts );

			// This resource specification names the business action that must be available if the "Categories" tab is to be rendered.
			String[] sa_s_vocabEditRfts = { "PROPERTY_EDIT" };
			newTabs.setRFTs( 1, sa_s_vocabEditRfts );

			// This resource specification names the business action that must be available if the "Security" tab is to be rendered.
			String[] sa_s_secEditRfts   = { "EDIT_POLICY_MEMBERSHIP" };
			newTabs.setRFTs( 2, sa_s_secEditRfts );
		}
		return newTabs;
	}


	/**
	 * Common flow for all edit actions.  All the subclass will have to do
	 * is override performExecute() to do what is unique for each subclass.
	 *
	 * @param servlet
	 * @param req
	 * @param res
	 * @param session
	 * @throws IOException
	 * @throws ServletException
	 */
	@Override
	public void execute(TeamsServlet servlet, HttpServletRequest req,
    					HttpServletResponse res, Session session)
		throws IOException, ServletException
	{
		try
		{
			// The profile flag must be stored before initTabs, because setupTabs reads it from the
			// session to choose the tab set.
			setIsMetadataProfile( req, req.getSession() );
			req.setAttribute("nullValue", new Boolean(true));
			req.setAttribute("singleEdit", new Boolean(true));
			initTabs( req.getSession() );
			// Submitted tab data is saved before the subclass runs, so performExecute sees the
			// user's latest edits.
			updateData( req, session );

			performExecute( servlet, req, res, session );
			layoutTabs( session, req, servlet, res );
		}
		catch ( DoRedirectException e )
		{
			// A redirect from any step forwards server side instead of rendering the edit page.
			RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher(  e.getRedirectUrl() );
			disp.forward( req, res );
		}
	}

	protected void layoutTabs( Session session, HttpServletRequest req, TeamsServlet servlet, HttpServletResponse res )
		throws ServletException, IOException
	{
		checkTabPermissions( tabs, session, req );
		req.setAttribute( "tabJSPName", getTabJSPName() );

		// A subclass returning no active tab label hides the tabs entirely.
		if ( getActiveTabLabel() == null )
			tabs = null;

		if ( tabs != null )
			tabs.setActiveTab( getActiveTabLabel() );
		req.setAttribute( "tabs", tabs );
		forwardToJsp( servlet, req, res );
	}

	protected void forwardToJsp( TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res )
		throws ServletException, IOException
	{
		Common xcommon = Common.getInstance();
		RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher( xcommon.getJspPath() + Common.EDIT_JSP + "/edit.jsp" );
		disp.forward( req, res );
	}

	/**
	 * Get the CategoryData array out of an UoiMetadata object.
	 *
	 * If the array of CategoryData objects is null, a recoverable exception is thrown.
	 *
	 * @param data
	 * @return
	 * @throws RecoverableException
	 */
	public	CategoryData[] getCategoryData( UoiMetadata data )
		throws RecoverableException
	{
		CategoryData[] cdata = data.getCategoryData();
		if ( cdata == null )
			throw new RecoverableException( "Example DAM was unable to retrieve asset properties." );
		return cdata;
	}

	/**
	 * Return an array of tabular fields - field id, row id, and field value.
	 *
	 * @param data
	 * @param session
	 * @return
	 */
	public TablePosition[] getTabularFieldValues( UoiMetadata data, SecuritySession session )
	{
		return getTabularFieldValues( data, session, true );
	}

	/**
	 * Return an array of tabular fields - field id, row id, and field value.
	 * @param data
	 * @param session
	 * @return
	 */
	public TablePosition[] getTabularFieldValues( UoiMetadata data, SecuritySession session, boolean translateCode )
	{
		Vector tablePos	= new Vector<>();

		CategoryData[]	cdata = getCategoryData( data );
		IdName[] categories;
		try {
			categories	= LegacyDataCache.getSortedCategories( session );
		} catch (TeamsException e) {
			throw new RecoverableException( e.getMessage() );
		}
		// Table values are flattened into one TablePosition per cell, keyed by prompt id, row
		// index and the field's sub-sequence number. Cells whose prompt id matches no editable
		// field are skipped.
		for ( int i = 0; i < cdata.length; i ++ ) {
			UoiData[] udata = cdata[i].getUoiData();
			if ( udata != null && udata.length > 0 ) {
				Vector fields = getFields( getModel( data ), categories, cdata[i], session );
				log.debug( "fields.size = " + fields.size() );
				for ( int j = 0; j < udata.length; j ++ ) {
					if ( udata[j] != null ) {
						MetaTable table = udata[j].getTableData();
						if ( table != null ) {
							int[] ids = table.getPromptIds();
							String[][] vals = table.getValues();
							if ( vals != null && ids != null && vals.length > 0 ) {
								log.debug( "vals[" + vals.length + "][" + vals[0].length + "]" );
								log.debug( "ids[" + ids.length + "]" );
								for ( int k = 0; k < vals.length; k ++ ) {
									// Every row is assumed to have as many columns as the first
									// row and as ids has entries.
									for ( int l = 0; l < vals[0].length; l ++ ) {
										Field field = null;
										// find the corresponding field
										for ( int m = 0; m < fields.size(); m ++ ){
											if ( ((Field)fields.elementAt(m)).getFieldId() == ids[l] ) {
												field = ((Field)fields.elementAt(m));
												break;
											}
										}
										if ( field != null ) {
											log.debug( "vals=" + vals[k][l] );
											if ( ( field.getEditType().equals( "COMBO" )
												|| field.getEditType().equals( "COMBO_NOTNULL" )
												|| field.getEditType().equals( "TYPE_AHEAD" ) ) && translateCode ) {
												// Combo and type-ahead values are stored as display
												// names and translated to their lookup code here; a
												// name with no match becomes null.
												vals[k][l] = getComboCode( getModel( data ), session, field.getFieldId(), vals[k][l]);
											}
											log.debug( "getComboCode() returns " + vals[k][l]);
											tablePos.addElement( new TablePosition( ids[l], k, field.getSubSeqNum(), vals[k][l] ) );
										}
										log.debug( "fieldId=" + ids[l] + ", tablePos[" + k*l + "]=" + vals[k][l]);
									}
								}
							}
						}
					}
				}
			}
		}
		TablePosition[] tp = new TablePosition[tablePos.size()];
		log.debug("tp.length=" + tp.length);
		for ( int i = 0; i < tp.length; i ++ ) {
			tp[i] = (TablePosition)tablePos.elementAt(i);
			log.debug("tp[" + i + "]=" + tp[i]);
		}
		return tp;
	}


	/**
	 * Return an array of scalar fields - field id, and value.
	 *
	 * @param data
	 * @param session
	 * @return
	 */
	public IdName[] getScalarFieldValues( UoiMetadata data, SecuritySession session )
	{
		return getScalarFieldValues( data, session, true );
	}

	/**
	 * Return an array of scalar fields - field id, and value.
	 *
	 * @param data
	 * @param session
	 * @return
	 */
	public IdName[] getScalarFieldValues( UoiMetadata data, SecuritySession session, boolean translateCode )
		throws NonRecoverableException
	{
		Vector values = new Vector<>();

		CategoryData[]	cdata= getCategoryData( data );
		IdName[] categories;
		try {
			categories	= LegacyDataCache.getSortedCategories( session );
		} catch (TeamsException e) {
			throw new RecoverableException( e.getMessage() );
		}

		for ( int i = 0; i < cdata.length; i ++ ) {
			UoiData[] udata = cdata[i].getUoiData();
			if ( udata != null ) {
				Vector fields = getFields( getModel( data ), categories, cdata[i], session );
				for ( int j = 0; j < udata.length; j ++ ) {
					if ( udata[j] != null ) {
						MetaScalar scalar = udata[j].getScalarData();
						if ( scalar != null ) {
							int id = scalar.getPromptId();
							Field field = null;
							// find the corresponding field
							for ( int k = 0; k < fields.size(); k ++ ) {
								if ( ((Field)fields.elementAt(k)).getFieldId() == id ) {
									field = ((Field)fields.elementAt(k));
									break;
								}
							}
							String value = scalar.getValue();
							if ( field != null ) {
								String editType = field.getEditType();
								// Scalar values are still returned when no editable field matches
								// the prompt id; only the code translation is skipped.
								if ( value != null && editType != null &&
									(editType.equals( "COMBO" )
									|| editType.equals( "COMBO_NOTNULL" )
									|| editType.equals( "TYPE_AHEAD" )) && translateCode)
									value = getComboCode( getModel( data ), session, field.getFieldId(), value );
							}
							log.debug( "fieldId=" + id + ", scalar value=" + value);
							values.addElement( new IdName( value, id ) );
						}
					}
				}
			}
		}
		IdName[] vals = new IdName[values.size()];
		for ( int i = 0; i < vals.length; i ++ ) {
			vals[i] = (IdName)values.elementAt(i);
		}
		return vals;
	}

	/**
	 * Return a vector of editable fields based on the categoryId of a CategoryData object.
	 *
	 * @param modelId
	 * @param categories
	 * @param cdata
	 * @param session
	 * @return
	 * @throws RecoverableException
	 */
	public Vector getFields( int modelId, IdName categories[], CategoryData cdata, SecuritySession session )
		throws RecoverableException
	{
		int categoryId	= cdata.getLegacyId();
		Vector fields = null;
		try {
			fields	= LegacyDataCache.getEditableFields( modelId, categoryId, session );
		} catch ( TeamsException e ) {
			throw new RecoverableException( e.getMessage() );
		}
		if ( fields == null )
			throw new RecoverableException( "Example DAM was unable to retrieve fields for category " + categoryId );
		log.debug( "fields=" + fields + ", categoryId=" + categoryId );

		return fields;
	}

	/**
	 * Return the lookup code whose name matches the given value of a field,
	 * or null if no lookup value matches.
	 *
	 * @param modelId
	 * @param session
	 * @param fieldId
	 * @param value
	 * @return
	 * @throws RecoverableException
	 */
	public String getComboCode( int modelId, SecuritySession session, int fieldId, String value )
		throws RecoverableException
	{
		String code = null;
		try {
			log.debug( "modelId=" + modelId );
			Hashtable lookups = LegacyDataCache.getLookupValues( modelId, session );
			// Assumes the lookup table holds an entry for this field id; a missing entry makes lv
			// null and the loop throws NullPointerException.
			LookupValue[] lv = (LookupValue[])lookups.get( new Integer( fieldId ) );
			for ( int m = 0; m < lv.length; m ++ ) {
				log.debug( "lv[m].getName()=" + lv[m].getName() + " == " + value );
				if ( lv[m].getName() != null && lv[m].getName().equals( value ) ) {
					code = lv[m].getCode();
					break;
				}
			}
		} catch ( TeamsException e ) {
			throw new RecoverableException( e.getMessage() );
		}
		return code;
	}

	/**
	 * Return the model id of an UoiMetadata object.
	 *
	 * @param data
	 * @return
	 */
	public int getModel( UoiMetadata data )
	{
		return data.getCommonFields().getModelId();
	}

	public Vector getPropertyTabularFields( HttpServletRequest req )
	{
		Enumeration enumer = req.getParameterNames();
		Vector fields = new Vector<>();
		while ( enumer.hasMoreElements() )
		{
			String reqName = (String)enumer.nextElement();
			log.debug("ReqName: "+reqName);
			String prefix = null;
			if ( reqName.startsWith( "table" ) )
				prefix = "table";
			if ( prefix != null )
			{
				// Parameter names split as "table_fieldId_rowId_seqNum"; each field id appears
				// once in the result, and every row id seen adds a " --- " placeholder for that
				// row. A non-numeric field id or sequence number drops the rest of that name.
				StringTokenizer token = new StringTokenizer( reqName, "_" );

				TableField tf = null;
				try
				{
					if ( token.hasMoreTokens() )
						token.nextToken(); // skip prefix
					if ( token.hasMoreTokens() )
					{
						String fieldId = token.nextToken();
						tf = new TableField( Integer.parseInt( fieldId ) );
						if ( ! fields.contains( tf ) )
							fields.addElement( tf );
						else
							tf = (TableField) fields.elementAt( fields.indexOf( tf ) );

						if ( token.hasMoreTokens() )
						{
							String rowId = token.nextToken();
							log.debug("getPropertyTabularFields-rowId="+rowId);
							tf.addValue( rowId, " --- " );
						}

						// now find the sequence number
						if ( tf != null && token.hasMoreTokens())
						{
							String subseq = token.nextToken();
							tf.setSeqNum( Integer.parseInt( subseq ) );
						}
					}
				}
				catch ( NumberFormatException e )
				{
					// ignore strange parameters
				}
			}
		}
		return fields;
	}

	public Vector getPropertyScalarFields( HttpServletRequest req )
	{
		Enumeration enumer = req.getParameterNames();
		Vector fields = new Vector<>();
		while ( enumer.hasMoreElements() )
		{
			String reqName = (String)enumer.nextElement();
			String prefix = null;
			if ( reqName.startsWith( "scalar" ) )
				prefix = "scalar";
			if ( prefix != null )
			{
				// The field id is what remains after removing "scalar" from the name, for example
				// "scalar42" gives 42; names that do not leave a number are ignored.
				String fieldId = TeamsString.findNReplace( reqName, prefix, "", false );
				try
				{
					Integer field = new Integer( fieldId );
					fields.addElement( field );
				}
				catch ( NumberFormatException e )
				{
					// ignore strange parameters
				}
			}
		}
		return fields;
	}

	/**
	 * Build a CategoryData object filling it with metadata from the page request.
	 * It calls createTableUoiData() which does most of the work - turns a
	 * vector of TableField objects into an array of MetaTable objects.
	 *
	 * @param req
	 * @param scalarFields
	 * @param tabularFields
	 * @param categoryFields
	 * @param category
	 * @return
	 */
	protected CategoryData getCategoryData( HttpServletRequest req, Vector scalarFields,
								 Vector tabularFields, Vector categoryFields,
								 IdName category )
	{

		String categoryName = category.getName();
		String categoryId = Integer.toString(category.getId());
		CategoryData categoryData = new CategoryData();
		categoryData.setUoiData(new UoiData[0]);
		categoryData.setLegacyId(category.getId());

		//remove (mark for deletion) deleted rows from tabular fields
		Hashtable seqNumbers = new Hashtable<>();
		Vector categoryFieldIds = new Vector<>();
		Hashtable indicesToDelete = new Hashtable<>();
		for ( int i = 0; i < categoryFields.size(); i ++ )
		{
			int fieldId = ((Field)categoryFields.elementAt(i)).getFieldId();
			Integer fId = new Integer(fieldId);
			categoryFieldIds.addElement( fId );
			int seqNum = ((Field)categoryFields.elementAt(i)).getSeqNum();
			seqNumbers.put( fId, new Integer(seqNum) );
		}
		log.debug("categoryFieldIds="+categoryFieldIds.toString());
		log.debug("scalarFields="+scalarFields.toString());
		log.debug("tabularFields="+tabularFields.toString());

		//get the parameters for field
		log.debug("getCategoryData-categorId = " + categoryId);
		// The request parameter named after the category id carries "seqNum_rowId" values, for
		// example "2_4" marks row 4 of sequence 2 for deletion. A value with only a sequence
		// number creates an empty list; a non-numeric token is skipped.
		String[] values = req.getParameterValues( categoryId );

		//setup to mark for deletion the rows of this category
		if ( values != null )
		{
			for ( int i = 0; i < values.length; i ++ )
			{
				log.debug( "sequence_rowId=" + values[i] );
				StringTokenizer tokens = new StringTokenizer( values[i], "_" );
				Vector rowIndex = null;
				Integer seqNum = null;
				try
				{
					// get sequence number
					if ( tokens.hasMoreTokens() )
					{
						seqNum = new Integer( tokens.nextToken() );
						rowIndex = (Vector)indicesToDelete.get(seqNum);
						if ( rowIndex == null )
						{
							rowIndex = new Vector<>();
							indicesToDelete.put( seqNum, rowIndex );
						}
					}
					// get row_id
					if ( tokens.hasMoreTokens() )
					{
						rowIndex.addElement(new Integer(tokens.nextToken()));
					}

				}
				catch ( NumberFormatException e )
				{
					// ignore strange parameters
				}
			}
		}

		//mark for deletion
		for ( int i = 0; i < tabularFields.size(); i ++ )
		{
			TableField field = (TableField)tabularFields.elementAt( i );
			// Only tabular fields that belong to this category are filled; the same tabularFields
			// vector is shared by every category in collectProperties.
			if ( categoryFieldIds.contains( new Integer(field.getFieldId()) ) )
			{
				Integer sequence = (Integer)seqNumbers.get(new Integer(field.getFieldId()));
				if ( sequence != null )
				{
					Vector rowIds = (Vector)indicesToDelete.get(sequence);
					if ( rowIds != null )
						for ( int j=0; j < rowIds.size(); j ++ )
							field.markForDeletion( (Integer)rowIds.elementAt(j) );
				}

				int[] indices = field.getIndices();
				for ( int j = 0; j < indices.length; j ++ )
				{
					// Row values are read back from parameters shaped
					// "table_fieldId_rowIndex_seqNum", the same form parsed by
					// getPropertyTabularFields.
					String param = "table_" + field.getFieldId() + "_"
						+ indices[j] + "_" + field.getSeqNum();
					String value = req.getParameter( param );
					// XSS Object instance for sanitizing inputs
					XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
					// Sanitize inputs from various attack vectors
					value = cleaner.clean(value);
					// The " --- " and "---" placeholders and the unfilled date format text are
					// treated as no value and are not stored.
					if ( value != null && !value.equals( " --- " )
						&& !value.equals( "---" )
						&& !value.equals( PropertyEditServlet.DATE_FORMAT ) )
					{
						log.debug( "param=" + param + " : value=" + value );

						field.addValue( indices[j], value );
					}
				}
			}
		}

		categoryData.setUoiData( createTableUoiData( categoryFields, tabularFields ) );

		for ( int i = 0; i < scalarFields.size(); i ++ )
		{
			Integer field = (Integer)scalarFields.elementAt( i );
			if ( categoryFieldIds.contains( field ) )
			{
				String param = "scalar" + field.toString();
				String value = req.getParameter( param );
				// to prevent cross site scripting
		    	// XSS Object instance for sanitizing inputs
		    	XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		    	// Sanitize inputs from various attack vectors
		    	value = cleaner.clean(value);

				// After an add or delete row action, a scalar value of " --- " is kept rather than
				// dropped, so it is still written back; in the normal path it is treated as empty.
				if(fromAddOrDeleteRow)
				{
					if ( value != null && !value.equals(PropertyEditServlet.DATE_FORMAT))
					{
						log.debug( "param=" + param + " : value=" + value );
						categoryData.AddUoi(new MetaScalar( field.intValue(), value ));
					}
				}
				else if ( value != null && !value.equals(" --- ")
							&& !value.equals( PropertyEditServlet.DATE_FORMAT ) )
				{
					log.debug( "param=" + param + " : value=" + value );
					categoryData.AddUoi(new MetaScalar( field.intValue(), value ));
				}
			}
		}

		categoryData.setName(categoryName);
		return categoryData;
	}

	/**
	 * Return an array of UoiData objects each holding a MetaTable.
	 * This array consists of the various MetaTables as defined by the collection
	 * of "Category_SeqNumber" fields.  Tabular fields with the same "Category_SeqNumber"
	 * field definition belong in the same meta table.
	 *
	 * @param categoryFields
	 * @param tabularFields
	 * @return
	 */
	public UoiData[] createTableUoiData(Vector categoryFields, Vector tabularFields)
	{
		Vector groupedFields = new Vector<>();
		Vector metaTables = new Vector<>();
		int curSeqNum = -1;

		//parameter variables for deleting row of a table
		int l_i_catToDeleteFrom = 0;
		int l_i_seqNumberToDelete = 0;
		int l_i_rowToDelete = 0;
		int l_i_catToAddTo = 0;
		int l_i_seqNumberToAdd = 0;
		int catId = 0;

		// if deleting a row, get values out of String m_s_rowToDelete
		if (m_b_deleteRow)
		{
			// rowToDelete must be "categoryId_seqNum_rowIndex", for example "3_2_0" deletes row 0
			// of sequence 2 in category 3; a missing token throws NoSuchElementException and a
			// non-numeric one throws NumberFormatException, neither of which is caught here.
			StringTokenizer token = new StringTokenizer( m_s_rowToDelete, "_" );
			l_i_catToDeleteFrom = ( new Integer( token.nextToken()).intValue() );
			l_i_seqNumberToDelete = ( new Integer( token.nextToken()).intValue() );
			l_i_rowToDelete = ( new Integer( token.nextToken()).intValue() );
			log.debug("Delete catId= "+l_i_catToDeleteFrom
						+"seqNum= "+l_i_seqNumberToDelete
						+"rowNum= "+l_i_rowToDelete);
		}

		// if adding a row, get values out of String m_s_rowToAdd
		if (m_b_addRow)
		{
			// rowToAdd must be "categoryId_seqNum", for example "3_2"; as with delete, a short or
			// non-numeric value throws out of this method.
			StringTokenizer token = new StringTokenizer( m_s_rowToAdd, "_" );
			l_i_catToAddTo = ( new Integer( token.nextToken()).intValue() );
			l_i_seqNumberToAdd = ( new Integer( token.nextToken()).intValue() );
			log.debug("Add catId= "+l_i_catToAddTo
						+"seqNum= "+l_i_seqNumberToAdd);
		}

		// Fields are grouped by sequence number in list order: a table is closed only when the
		// sequence number rises, so categoryFields is expected to be sorted by sequence number.
		// Fields with equal sequence numbers fall into the same table.
		for ( int k = 0; k < categoryFields.size(); k ++ )
		{
			int subSeqNum = ((Field)categoryFields.elementAt(k)).getSubSeqNum();
			if ( subSeqNum > 0 ) // only fields with a positive sub-sequence number are grouped
			{
				int fieldId = ((Field)categoryFields.elementAt(k)).getFieldId();
				int seqNum = ((Field)categoryFields.elementAt(k)).getSeqNum();
				catId = ((Field)categoryFields.elementAt(k)).getCategoryId();
				log.debug("catId= "+ catId +"seqNum=" + seqNum + ", fieldId=" + fieldId );
				// When the sequence number rises, the fields gathered so far form one MetaTable;
				// catId at this point already holds the new field's category, which is the one
				// compared against the add and delete targets.
				if ( curSeqNum != -1 && curSeqNum < seqNum )
				{
					if ( groupedFields.size() > 0 )
					{
						MetaTable mt = null;

						if (m_b_deleteRow)
						{
							// get metaTable minus deleted row
							if ( curSeqNum == l_i_seqNumberToDelete && catId == l_i_catToDeleteFrom )
								mt = deleteTableRow(groupedFields, l_i_rowToDelete);
							else
								mt = createMetaTable( groupedFields );

						}
						else if (m_b_addRow)
						{
							// create new MetaTable w/ extra row
							if ( curSeqNum == l_i_seqNumberToAdd && catId == l_i_catToAddTo )
								mt = addTableRow( groupedFields );
							else
							    mt = createMetaTable( groupedFields );
						}
						else
						{
							// no delete or add - create normal MetaTable
							mt = createMetaTable( groupedFields );

						}

						if ( mt != null )
							metaTables.addElement( mt );

					}
					groupedFields.removeAllElements();
				}
				// add the selected fields to our grouped vector
				for ( int j = 0; j < tabularFields.size(); j ++ )
				{
					TableField tf = (TableField)tabularFields.elementAt( j );
					if ( fieldId == tf.getFieldId() ) {
						if ( ! groupedFields.contains( tf ) )
							groupedFields.addElement( tf );
					}
				}
				curSeqNum = seqNum;
			}
		}
		// The last group is never followed by a higher sequence number, so it is flushed here with
		// the same delete/add/normal choice as inside the loop.
		if ( groupedFields.size() > 0 )
		{
			MetaTable mt = null;

			if (m_b_deleteRow)
			{
				// get metaTable minus deleted row
				if ( curSeqNum == l_i_seqNumberToDelete && catId == l_i_catToDeleteFrom )
					mt = deleteTableRow(groupedFields, l_i_rowToDelete);
				else
					mt = createMetaTable( groupedFields );

			}
			else if (m_b_addRow)
			{
				// create new MetaTable w/ extra row
				if ( curSeqNum == l_i_seqNumberToAdd && catId == l_i_catToAddTo )
					mt = addTableRow( groupedFields );
				else
					mt = createMetaTable( groupedFields );
			}
			else {
				mt = createMetaTable( groupedFields );
			}

			if ( mt != null )
				metaTables.addElement( mt );
		}
		UoiData[] ud = new UoiData[ metaTables.size() ];
		for ( int i = 0; i < metaTables.size(); i ++ )
		{
			ud[i] = new UoiData();
			ud[i].setTableData( (MetaTable)metaTables.elementAt( i ) );
			ud[i].setScalarData( null );
		}
		return ud;
	}

	/**
	 * Return a MetaTable which consists of a group of TableField objects
	 * with the same "Category_SeqNumber" field id.
	 *
	 * @param fields
	 * @return
	 */
	MetaTable createMetaTable(Vector fields) {
		int m = fields.size();
		int n = 0;

		for (int i = 0; i < m; i++) {
			TableField tf = (TableField) fields.elementAt(i);
			tf.trim(" --- ");
			n = Math.max(n, tf.getValueCount());
		}

	    log.debug("createMetaTable: n = " + n + ",m = " + m);

		// Rows are sized to the longest column; shorter columns leave null cells. For example,
		// columns holding 3, 1 and 2 values after trimming give a 3 x 3 table whose missing cells
		// are null.
		String[][] values = new String[n][m];
		int[] fieldIds = new int[m];
		for (int i = 0; i < m; i++) {
			TableField tf = (TableField) fields.elementAt(i);
			fieldIds[i] = tf.getFieldId();
			String[] vals = tf.getValues();
			for (int j = 0; j < vals.length; j++) {
				values[j][i] = vals[j];
				log.debug( j + "," + i + ": "  + values[j][i] + " ");
			}
		}
		return new MetaTable(fieldIds, values);
	}

	/**
	 * Return a MetaTable built from the grouped fields with one extra empty row.
	 *
	 * @param fields
	 * @return
	 */
	MetaTable addTableRow(Vector fields) {
		int m = fields.size();
		int n = 0;

		for (int i = 0; i < m; i++) {
			TableField tf = (TableField) fields.elementAt(i);
			n = Math.max(n, tf.getValueCount());
			tf.trim(" --- ");
		}

	    log.debug("addTableRow: n = " + n + ",m = " + m);

		// One extra row beyond the longest column is allocated and left null; that is the new
		// empty row. Note n is taken before trim, unlike createMetaTable, so trailing " --- "
		// placeholders still count toward n.
		String[][] values = new String[n + 1][m];
		int[] fieldIds = new int[m];
		for (int i = 0; i < m; i++) {
			TableField tf = (TableField) fields.elementAt(i);
			fieldIds[i] = tf.getFieldId();
			String[] vals = tf.getValues();
			for (int j = 0; j < vals.length; j++) {
				// Null cells in existing rows are filled with the " --- " placeholder so the row
				// keeps its place; only the appended row stays null.
				if ( vals[j] == null ){
					values[j][i] = " --- ";
				}
				else {
					values[j][i] = vals[j];
				}
				log.debug( j + "," + i + ": "  + values[j][i] + " ");
			}
		}

		return new MetaTable(fieldIds, values);
	}

	/**
	 * Return a MetaTable built from the grouped fields without the given row.
	 *
	 * @param fields
	 * @param deleteRowNum
	 * @return
	 */
	MetaTable deleteTableRow(Vector fields, int deleteRowNum) {
		int m = fields.size();
		int n = 0;
		int l = 0;

		for (int i = 0; i < m; i++) {
			TableField tf = (TableField) fields.elementAt(i);
			tf.trim(" --- ");
			n = Math.max(n, tf.getValueCount());
		}

	    log.debug("deleteTableRow: n = " + n + ",m = " + m);

		String[][] values = null;
		int[] fieldIds = new int[m];

		// With no values at all, values stays null and a MetaTable with null values is returned.
		if (n > 0 )
		{
			// A delete index at or past the row count removes nothing, so all n rows are kept;
			// otherwise one row is dropped. For example n = 3 and deleteRowNum = 1 keep source
			// rows 0 and 2 as rows 0 and 1.
			if ( deleteRowNum >= n )
				values = new String[n][m];
			else
				values = new String[n - 1][m];

			for (int i = 0; i < m; i++) {
				TableField tf = (TableField) fields.elementAt(i);
				fieldIds[i] = tf.getFieldId();
				String[] vals = tf.getValues();

				int k=0;
				for (int j = 0; j < vals.length; j++) {
					if (j != deleteRowNum)
					{
						values[k][i] = vals[j];
						log.debug( j + "," + k + "," + i + ": "  + values[k][i] + " ");
						k++;
					}
				}
			}
		}

		return new MetaTable(fieldIds, values);
	}

	/**
	 * Return an array of NodeInfo objects populated with node id's, paths, and group ids
	 * (path ids) from an UoiMetaData object.
	 *
	 * @param data
	 * @param session
	 * @return
	 * @throws RecoverableException
	 */
	public NodeInfo[] getNodeData( UoiMetadata data, Session session )
		throws RecoverableException
	{
		VocabEngine vocabEng = null;
		VocabNode vn = null;
		NodeInfo[] ni = new NodeInfo[0];
		ConnectionObj conn = null;

		try
		{
			ConnectionMgr cm = ConnectionMgr.getInstance();
			Common.getInstance();
			conn = cm.getConnection( "ttsg_teams.vocab.VocabEngine", session.getTSecCtx() );

			if ( conn == null || !conn.isValid())
				throw new RecoverableException( "There was a problem contacting an Example DAM server.  Please contact the Example DAM administrator." );

			vocabEng = (VocabEngine)conn.getEngine();
			log.debug("Got vocab engine.");

			NodeData[] nd = data.getNodeData();
			// With no node data, the result stays an empty array rather than null.
			if ( nd != null )
				ni = new NodeInfo[nd.length];

			for ( int i = 0; i < ni.length; i ++ )
			{
				ni[i] = new NodeInfo( nd[i].getNodeId(),
								      0,
									  "",
									  nd[i].getPath(),
									  true,
									  true,
									  i );

				vn = vocabEng.retrieveNodeAndChild(nd[i].getNodeId());

				// A non-zero error code leaves term id, term name and group at their constructor
				// defaults and is only logged.
				if ( vn.getErrorCode() == 0 )
				{
					ni[i].setTermId( vn.getTermID() );
					ni[i].setTermName( vn.getNodeName() );
					ni[i].setGroupId( nd[i].getGroup() );
				}
				else
				{
					log.error( "Cannot get node term for node, " + vn.getErrorCode() );
				}
			}

		}
		catch ( TeamsException e )
		{
			log.error( e.getMessage() );
		}
		finally {
            // The connection is released in finally so every path, including a thrown exception,
            // returns it to the manager.
            if( conn != null )	ConnectionMgr.getInstance().releaseConnection(conn, session.getSessionId());
        }
		return ni;
	}

	/**
	 * Return an array of NodeInfo objects populated on information retrieved from
	 * a successful vocabulary service search.
	 *
	 * @param term
	 * @param maxHits
	 * @param session
	 * @return
	 * @throws RecoverableException
	 */
	public NodeInfo[] lookupTerm( String term, int maxHits, Session session )
		throws RecoverableException
	{
		log.trace(">>>LookupTerm (EditAction).");
		VocabEngine vocabEng = null;
		NodeInfo[] ni = null;
		ConnectionObj conn = null;

		try
		{
			ConnectionMgr cm = ConnectionMgr.getInstance();
			Common.getInstance();
            conn = cm.getConnection( "ttsg_teams.vocab.VocabEngine", session.getTSecCtx() );

            if( conn == null || !conn.isValid() ) {
            	log.error("Cannot connect to VocabEngine in EditAction.lookupTerm().");
				LogUtils.logException( new TeamsException( "There was a problem contacting an Example DAM server.  Please contact the Example DAM administrator." ) );
				RecoverableException re = new RecoverableException( "There was a problem contacting an Example DAM server.  Please contact the Example DAM administrator." );
				throw re;
			}

			vocabEng = (VocabEngine)conn.getEngine();
			log.debug("Got vocab engine.");


			// A return value of 0 means the search succeeded; any other value leaves ni null,
			// which callers treat as no matches.
			if ( vocabEng.findThesaurusTerm( SearchUtil.translateExactValueToDBSyntax(term), new Integer( maxHits ) ) == 0 )
			{
				String[][] paths = vocabEng.getSearchPathArray();
				boolean found = true;
				if ( paths == null )
				{
					found = false;
					log.debug( "VocabEngine.getSearchPathArray() returns null.");
				}

				int[] nodeIds = vocabEng.getSearchNodeIDArray();
				if ( nodeIds == null )
				{
					found = false;
					log.debug( "VocabEngine.getSearchNodeIDArray() returns null.");
				}

				if ( found )
				{
					// Node ids are read by the same index as paths, so both arrays are expected to
					// have the same length.
					ni = new NodeInfo[paths.length];

					for ( int i = 0; i < ni.length; i ++ )
					{
						ni[i] = new NodeInfo();
						ni[i].setNodeId( nodeIds[i] );
						ni[i].setFullPath( paths[i][0] );
						ni[i].setOrderNumber( i );
					}
				}
			}
		}
		catch ( TeamsException e )
		{
			log.error("TeamsException in EditAction.lookupTerm().", e);
			LogUtils.logException(e);
			throw new RecoverableException( e.getMessage() );
		}
		finally {
            if( conn != null )	ConnectionMgr.getInstance().releaseConnection(conn, session.getSessionId());
        }
        log.trace("<<<LookupTerm (EditAction).");
        return ni;
	}

	/**
	 * Sets the instance flags read by createTableUoiData, then clears them; the flags live on this
	 * object, so one instance must not serve two requests at once. fromAddOrDeleteRow is cleared
	 * with them, so later calls on the same instance take the normal path.
	 */
	public CategoryData[] collectPropertiesAndDeleteRow(HttpServletRequest req, int model,
                                                        SecuritySession session, UserSelections us,
                                                        String rowToDelete)
	throws RecoverableException
    {
		m_b_deleteRow = true;
		m_s_rowToDelete = rowToDelete;
		fromAddOrDeleteRow = true;

		CategoryData[] l_s_catData;

        l_s_catData = collectProperties(req, model, session, us);

        m_b_deleteRow = false;
        m_s_rowToDelete = null;
        fromAddOrDeleteRow = false;

		return l_s_catData;
    }

	public CategoryData[] collectPropertiesAndAddRow(HttpServletRequest req, int model,
                                                     SecuritySession session, UserSelections us,
                                                     String rowToAdd)
	throws RecoverableException
    {
		m_b_addRow = true;
		m_s_rowToAdd = rowToAdd;
		fromAddOrDeleteRow = true;

		CategoryData[] l_s_catData;

		l_s_catData = collectProperties(req, model, session, us);

		m_b_addRow = false;
		m_s_rowToAdd = null;
		fromAddOrDeleteRow = false;

		return l_s_catData;
    }


	/**
	 * Collect all the parameters off the Metadata pages request and place
	 * the values in a CategoryData objects array.
	 *
	 * @param req
	 * @param model
	 * @param session
	 * @param us
	 * @return
	 * @throws RecoverableException
	 */
	public CategoryData[] collectProperties( HttpServletRequest req, int model,
		SecuritySession session, UserSelections us )
		throws RecoverableException
	{

		Vector scalarFields = getPropertyScalarFields( req );
		Vector tabularFields = getPropertyTabularFields( req );

		// Returns null, not an empty array, when the request carries no property fields; callers
		// check for null before storing.
		if ( scalarFields.size() == 0 && tabularFields.size() == 0 )
			return null;

		// Values saved in the user selections are merged into the matching tabular fields first,
		// so rows not re-submitted keep their earlier values; values that arrive in the request
		// are applied afterwards and win.
		if ( us != null )
		{
			TablePosition[] tablePos = us.getBasicTable();
			log.debug("collectProperties(): original tabular fields: length="+tablePos.length);
			for ( int i = 0; i < tablePos.length; i ++ )
			{
				log.debug("collectProperties(): original tabular field: id="+tablePos[i].getPromptId()
							+", row="+tablePos[i].getRowId()+", value="+tablePos[i].getValue());

				TableField temp = new TableField( tablePos[i].getPromptId() );
				int n = tabularFields.indexOf( temp );
				if ( n != -1 )
				{
					TableField tabField = (TableField)tabularFields.elementAt( n );
					if ( tablePos[i].getValue() != null )
						tabField.addValue( tablePos[i].getRowId(), tablePos[i].getValue() );
				}

			}
		}

		IdName[] categories;
		try {
			categories = LegacyDataCache.getSortedCategories( session );
		} catch (TeamsException e) {
			log.error("Cannot get fields for categories from preference");
			throw new RecoverableException( e.getMessage() );
		}

		if ( categories == null )
			throw new RecoverableException( "Cannot get property categories." );

		// One slot per category; a category whose fields cannot be read stays null in the array
		// and is only logged.
		CategoryData[] categoryData = new CategoryData[categories.length];
		for ( int i = 0; i < categories.length; i ++ )
		{
			try {
				Vector categoryFields = LegacyDataCache.getEditableFields( model, categories[i].getId(), session );
				categoryData[i] = getCategoryData( req, scalarFields, tabularFields, categoryFields, categories[i] );
			} catch (TeamsException e) {
				log.error("Cannot get fields for category " + categories[i].getName());
			}
		}
		return categoryData;
	}

	/**
	 * extract a NodeData array out of a UserSelections object which
	 * will have an array of NodeInfo elements.
	 *
	 * @param req
	 * @param us
	 * @param getInput
	 * @return
	 */
	public NodeData[] getNodeData(HttpServletRequest req, UserSelections us, boolean getInput) {
		NodeData[] ndata = null;
		NodeInfo[] nodes = us.getAdvancedMetadata();

		Vector v = new Vector<>();
		if ( nodes != null )
			for ( int i = 0; i < nodes.length; i ++ )
			{
				String isChecked = req.getParameter( "term" + nodes[i].getNodeId() );
				if ( getInput && ( isChecked == null || ! isChecked.equals( "on" ) ) )
					nodes[i].setIsChecked( false );
				else
				{
					nodes[i].setIsChecked( true );
					NodeData nd = new NodeData();
					nd.setNodeId( nodes[i].getNodeId() );
					nd.setPath( nodes[i].getFullPath() );
					nd.setGroup( nodes[i].getGroupId() );
					v.addElement( nd );
				}

			}
		ndata = new NodeData[v.size()];
		for ( int i = 0; i < ndata.length; i ++ )
			ndata[i] = (NodeData)v.elementAt(i);
		return ndata;
	}

	public NodeData[] getNodeData(HttpServletRequest req, UserSelections us)
	{
		return getNodeData(req, us, true);
	}

	public void updateVocab(HttpServletRequest req, Session session, boolean lookup)
	{
		UserSelections us = (UserSelections)(req.getSession().getAttribute( "USER_SELECTIONS" ));

		if ( us == null )
			throw new RecoverableException( "Cannot find UserSelection from HttpSession." );

		updateVocab( us, req, session, lookup );
	}

	/**
	 * This routine accepts all the Categories (vocabulary search) entries
	 * and looks up and stores nodes retrieved from the search service.
	 *
	 * @param us
	 * @param req
	 * @param session
	 * @param lookup	Whether to perform the search for 'term'.
	 */
	public void updateVocab( UserSelections us, HttpServletRequest req, Session session, boolean lookup )
	{
		log.trace(">>>UpdateVocab (EditAction).");
		NodeInfo[] existingAM = null;
		NodeInfo[] newAM = null;
		NodeInfo[] finalAM = null;
		boolean maxHitsExceeded = false;

		us.setSelectedTerm( "" );
		existingAM = us.getAdvancedMetadata();

	    String term = req.getParameter( "termLookup" );

		String xssConfigFile = req.getContextPath() + "/WEB-INF/xss-config.xml";
		XssCleaner cleaner = new XssCleaner(xssConfigFile);
		term = cleaner.clean(term);

		if ( term != null && ! term.equals( "" ) && lookup )
		{
			int maxHits = SearchServlet.getMaxHits( session );
			newAM = lookupTerm( Common.getInstance().getVocabSearchString( term ), maxHits, session );
			// Reaching maxHits is taken as the limit having cut results off, and the warning
			// replaces the no-match message set below.
			if ( newAM != null && newAM.length >= maxHits )
				maxHitsExceeded = true;
		}

		if ( term != null && ! term.equals( "" ) )
		{
			us.setSelectedTerm( term );
		}
		else
		{
			us.setSelectedTerm( "" );
		}

		if ( (newAM == null || newAM.length == 0) && lookup)
		{
			req.setAttribute("infoMsg", "There are no categories matching your search criteria.");
		}

		if ( maxHitsExceeded)
		{
			String msg = ResourceUtils.getResourceString( "com.eldanex.web.resources.MessageResources", "message.warning.max.results.vocab.search" );
			req.setAttribute( "infoMsg", msg );
		}

		// merge
		if ( existingAM != null )
		{
			Vector tmpAM = new Vector<>();
			int i = 0;
			// Only previously listed nodes whose checkbox is posted as "on" survive; unchecked
			// ones are dropped from the selection.
			for ( i = 0; i < existingAM.length; i ++ )
			{
				String isChecked = req.getParameter( "term" + existingAM[i].getNodeId() );
				if ( isChecked != null && isChecked.equals( "on" ) )
				{
					existingAM[i].setIsChecked( true );
					existingAM[i].setIsAlreadyChosen( true );
					tmpAM.addElement( existingAM[i] );
				}
			}
			if ( newAM != null )
				for ( i = 0; i < newAM.length; i ++ )
				{
					boolean found = false;
					for ( int j = 0; j < existingAM.length; j ++ )
					{
						// New search hits already present and checked are skipped so a node and
						// group appear only once.
						if ( newAM[i].getNodeId() == existingAM[j].getNodeId()
							&& newAM[i].getGroupId() == existingAM[j].getGroupId()
							&& existingAM[j].getIsChecked() )
						{
							found = true;
							break;
						}
					}
					if ( ! found )
						tmpAM.addElement( newAM[i] );
				}
			finalAM = new NodeInfo[tmpAM.size()];
			for ( i = 0; i < tmpAM.size(); i ++ )
				finalAM[i] = (NodeInfo)tmpAM.elementAt(i);
		}
		else
			// newAM could be null when no matches found
			finalAM = newAM;

		us.setAdvancedMetadata( finalAM );
		log.trace("<<<UpdateVocab (EditAction).");
	}

	/**
	 * Is the CategoryData object array empty, i.e. does it hold no scalar
	 * and no table data?
	 *
	 * @param cdata
	 * @return
	 */
	public boolean isCategoryDataEmpty( CategoryData[] cdata )
	{
		boolean empty = true;
		log.debug( "category data: length = " + cdata.length );
		// Stops at the first scalar or table found; a null entry inside ud would throw.
		for ( int i = 0; empty && i < cdata.length; i ++ )
		{
			log.debug( "category data: name = " + cdata[i].getName() );
			UoiData[] ud = cdata[i].getUoiData();
			if ( ud != null )
				for ( int j = 0; empty && j < ud.length; j ++ )
				{
					MetaScalar md = ud[j].getScalarData();
					if ( md != null )
					{
						log.debug( "Category data : prompt id = " + md.getPromptId() + ", value = " + md.getValue() );
						empty = false;
					}
					else
					{
						MetaTable td = ud[j].getTableData();
						if ( td != null )
							empty = false;
					}

				}
		}
		return empty;
	}

	/**
	 * Add the MODEL_ID field with the given model id to the "Asset" category
	 * of an UoiMetadata object.
	 *
	 * @param session
	 * @param data
	 * @param modelId
	 * @param secSession
	 * @return
	 */
	public boolean addModelField( Session session, UoiMetadata data, int modelId, SecuritySession secSession )
	{
		boolean modelAdded = false;

		UoiMetaCommonFields commonFlds = data.getCommonFields();

		if ( commonFlds == null )
			return false;

		int curModelId = commonFlds.getModelId();
		log.debug("addModelField(): curModelId="+curModelId);
		try {
			FieldList list = LegacyDataCache.getEditableFields( curModelId, secSession );
			int[] ids = list.getFieldIds( false );
			int modelFieldId=-1;
			log.debug("addModelField(): ids.length="+ids.length);
			// Searches for the field whose column is MODEL_ID; if none exists nothing is added and
			// false is returned.
			for ( int i = 0; i < ids.length && modelFieldId==-1; i ++ )
			{
				String colName = list.getColumnName( ids[i] );
				if ( colName != null && colName.equals( "MODEL_ID" ) )
				{
					modelFieldId = ids[i];
				}
			}
			if ( modelFieldId != -1 )
			{
				modelAdded =  data.AddScalarUoi(  "Asset", ( new MetaScalar( modelFieldId, Integer.toString( modelId ) ) ) );
			}
		}
		catch ( TeamsException te )
		{
			log.warn( "addModelField() failed: " + te.getMessage() );
		}

		return modelAdded;

	}

	protected void checkTabPermissions( TabCollection tabs, Session session, HttpServletRequest req )
	{

		// Clearing a tab URL removes its link; the indexes match the Properties, Categories and
		// Security order used outside the metadata profile view.
		if (!PolicyUtil.canEdit(session, req))
			tabs.setTabURL( null, TAB_ORDER_SEC );
		if (!canEditProp(session, req))
		{
			tabs.setTabURL(null, TAB_ORDER_PROP );
			tabs.setTabURL(null, TAB_ORDER_VOCAB );
		}
	}

	private boolean canEditProp(Session session, HttpServletRequest req)
	{
		// Sequential edit always allows property editing without consulting permissions.
		if ( isSequentialEdit() )
			return true;
		boolean canEdit = false;
		try
		{
            ViewHelper helper = (ViewHelper) req.getSession().getAttribute("ViewHelper");
            String assetIndex = req.getParameter("assetIndex");

            if (helper != null && assetIndex != null) // check permission based on view helper and asset index
            {
                if(log.isDebugEnabled())
                {
                    log.debug("EditAction: checking permission for asset index ["+assetIndex+"]");
                }
                String permissionToCheck = "text.securityPolicy.permission.MetaDataEditPermission";
                canEdit = WebAccessController.hasAccess(permissionToCheck, helper, assetIndex);
            }
            else 
            {
                // Without a view helper and asset index, permission comes from the descriptor
                // stored in the session; if neither exists, editing is denied.
                AccessControlDescriptor assetPerms = (AccessControlDescriptor) req.getSession().getAttribute("ATTR_PERMS_FOR_ASSET_IN_EDIT");
                if(assetPerms != null)
                {
                    canEdit = assetPerms.hasPermission("text.securityPolicy.permission.MetaDataEditPermission");
                }
			}

		}
		catch ( Exception e )
		{
			log.error("exception in canEditAssetMembership"+e, e);
		}
		return canEdit;
	}

	/*
	 * Rebuild the user data from the request parameters of the tab that
	 * submitted the page (whoAmI), at most once per request.
	 */
	public void updateData( HttpServletRequest req, Session session )
	{
		String isUpdateDataDone = (String)req.getAttribute("UPDATE_DATA_DONE");
		Boolean isFromDelete = (Boolean)req.getAttribute( "fromDelete" );
		// Runs at most once per request and not at all after a delete, since forwarding can reach
		// execute again with the same request.
		if ((isUpdateDataDone  != null && isUpdateDataDone.equals( "Y" )) || ( isFromDelete != null && isFromDelete.booleanValue() ))
			return;

		String whoAmI = req.getParameter("whoAmI");

		// A request with no whoAmI starts a fresh edit, so stale user selections are dropped.
		if(whoAmI == null)
		{
			req.getSession().removeAttribute( "USER_SELECTIONS" );
			return;
		}

		if ( whoAmI.equals("Properties") ) // "Properties" Tab
			updatePropertiesData( req, session );
		else if ( whoAmI.equals("Info") ) // Info Tab
			updatePropertiesData( req, session );
		else if ( whoAmI.equals("Categories") ) // Categories Tab
			updateVocab( req, session, false );
		else if ( whoAmI.equals("Security") ) // Security Tab
			updateSecData( req, session );

		// set flag to avoid performing the same action
		// again and again on the same data
		req.setAttribute( "UPDATE_DATA_DONE", "Y" );
	}

	public void updatePropertiesData( HttpServletRequest req, Session session )
	{

		String returnURL = req.getParameter("returnURL");

		String xssConfigFile = req.getContextPath() + "/WEB-INF/xss-config.xml";
		XssCleaner cleaner = new XssCleaner(xssConfigFile);
		returnURL = cleaner.clean(returnURL);

		req.setAttribute( "returnURL", returnURL );

		// Get the User Selections object from the Session
		HttpSession ses = req.getSession();
        UserSelections us = (UserSelections)ses.getAttribute( "USER_SELECTIONS" );
        if (us == null) {
            throw new RecoverableException( "No user selections could be located." );
		}

		CategoryData[] cdata = collectProperties( req, us.getModelId(),
												  session.getSecuritySession(), us );

		if ( cdata != null )
			ses.setAttribute( "categoryData", cdata );

        // Put the User Selections back in the request context
        req.setAttribute( "USER_SELECTIONS", us );

        String newName = req.getParameter( "assetName" );
		if (newName != null && !newName.equals(""))
			us.setName( newName );
	}

	public void updateSecData( HttpServletRequest req, Session session )
	{
		PolicyUtil.updateSecData( req, session );
	}

	/** Label of the active tab; null means no tabs are shown. */
	public String getActiveTabLabel()
	{
		return null;
	}

	protected void performExecute( TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session )
		throws IOException, ServletException, NonRecoverableException, DoRedirectException
	{
	}

	/** Name of the tab JSP; null by default. */
	public String getTabJSPName()
	{
		return null;
	}
}
