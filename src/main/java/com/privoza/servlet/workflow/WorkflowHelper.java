package com.privoza.servlet.workflow;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.asset.util.AssetUtil;
import com.eldanex.common.SystemProperty;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.toolkit.asset.AssetProxy;
import com.privoza.asset.Asset;
import com.privoza.asset.AssetCollection;
import com.privoza.asset.AssetEnumerator;
import com.privoza.asset.AssetFactory;
import com.privoza.asset.eng.EngAssetCollectionImpl;
import com.privoza.meta.MutablePropertyList;
import com.privoza.meta.PrefetchPropertyList;
import com.privoza.meta.Property;
import com.privoza.meta.ScalarProperty;
import com.privoza.meta.TabularProperty;
import com.privoza.query.PropertyCondition;
import com.privoza.query.Query;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.security.PolicyUtil;
import com.privoza.workflow.Participant;
import com.privoza.workflow.ParticipantFactory;
import com.privoza.workflow.Project;
import com.privoza.workflow.ProjectFactory;
import com.privoza.workflow.WorkflowPropertyManager;
import com.privoza.workflow.WorkflowUtil;
import com.ibm.xml.parser.Parser;
import com.ibm.xml.parser.TXDocument;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.common.TeamsString;
import ttsg_teams.common.teamsi18n.TeamsI18n;
import ttsg_teams.fielded.data.Field;
import ttsg_teams.fielded.data.FieldList;

public class WorkflowHelper {
	
	private static final Log log = LogFactory.getLog(WorkflowHelper.class);
	
	private static Hashtable _projectPromptIdMap = null;
	private static Hashtable _participantPromptIdMap = null;
	
	private static final String EMPTY_STRING ="";//$NON-NLS-1$
	private static String[][] s_commonProperties = null;
	
    /**
     * Escaping utilties for JavaScript strings of properties used when generating 
     * JavaScript in JSP pages themselves.
     * As these are used when generating dynamic javascript, then for the javascript
     * to be valid it must escape characters such as "'" and "\" 
     */
    private static final Pattern _javascriptPattern1 =  Pattern.compile("'");
    /**
     * Replacement strings use regex replacement syntax, so "\\\\'" yields a single backslash
     * followed by a quote in the output.
     */
    private static final String _javascriptReplacement1 = "\\\\'";
    
    private static final Pattern _javascriptPattern2 = Pattern.compile("\\\\");
    /**
     * Four backslashes in the replacement string yield two in the output, so each single backslash
     * in the input is doubled.
     */
    private static final String _javascriptReplacement2 = "\\\\\\\\";


    
	public static AssetCollection retrieveAssets(TSecCtx secCtx,String[] assetIdStrings) throws TeamsException
	{
		AssetIdentifier[] newAssetIds = AssetUtil.buildAssetIdArray(assetIdStrings);

		TeamsNumberIdentifier searchResultId = null;
		try {
			searchResultId =
				AssetServices.getInstance().createAssetIdResultSet(newAssetIds, new SecuritySession(secCtx));
		}
		catch (BaseTeamsException e) {
			throw new TeamsException(e);
		}

		EngAssetCollectionImpl col = new EngAssetCollectionImpl(searchResultId.getTeamsNumberId().intValue(), assetIdStrings.length);
		col.setTSecCtx(secCtx);
		return new AssetCollection(col);
	}
	
	public static String ThrowableToString(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println( t.getMessage());
        t.printStackTrace(pw);
        return sw.toString();
    }
	public static String getWebSafeValue(String value){
		if(value==null)
			return EMPTY_STRING;
		else
			return value;
	}
	
	public static MutablePropertyList createMutablePropertyList(HttpServletRequest request,
			String model_name, TSecCtx secCtx) throws TeamsException, WorkflowException {
		if(log.isDebugEnabled())
			log.debug("WorkflowHelper.saveAssetProperties:: creating prop list");
		MutablePropertyList pList = MutablePropertyList.createMutablePropertyList(model_name,secCtx);
		if(log.isDebugEnabled())
			log.debug("WorkflowHelper.saveAssetProperties:: got prop list");
		if(log.isDebugEnabled())
			log.debug("WorkflowHelper.saveAssetProperties:: getting param names...");
		Enumeration xenum = request.getParameterNames();
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		if(log.isDebugEnabled())
			log.debug("WorkflowHelper.saveAssetProperties:: enumerating param names...");
		Vector missingFields = new Vector();
		while(xenum.hasMoreElements()){
			String xparamName = (String)xenum.nextElement();
			// The parameter name is run through the XSS cleaner before the prefix test, so both
			// the "scalar"/"tabular" check and the property name derived from it see the cleaned
			// name.
			xparamName = cleaner.clean(xparamName);
			if(log.isDebugEnabled())
				log.debug("WorkflowHelper.saveAssetProperties:: parameter: "+xparamName);
			// Only parameters named "scalar<prompt>" or "tabular<prompt>" are read; every other
			// request parameter is ignored. Example: "scalarTitle" yields the property name
			// "Title".
			if(xparamName.startsWith("scalar")){
				String xpropName = xparamName.substring("scalar".length());
				String xpropValue = request.getParameter(xparamName);
				if(log.isDebugEnabled())
					log.debug(new StringBuffer("WorkflowHelper.saveAssetProperties:: property: ").append(xpropName).append(" value=> ").append(xpropValue).toString());
				ScalarProperty xprop  = (ScalarProperty)pList.addProperty(xpropName);
				int xpropLen = xprop.getDataLength();
				String xpropType = xprop.getType();
				// The null check covers only the date branch; a null value for any type reaches
				// the trim below and throws.
				if(xpropValue!=null && xpropType.equals("DATE")) //$NON-NLS-1$
				{
					// check if the value was not entered
					if(xpropValue.trim().equalsIgnoreCase(TeamsI18n.getDateFormatString()))
					{
			         		if(xprop.isRequired()){
								missingFields.addElement(xpropName);
								continue;
							}
							else{
								xprop.clear();
								continue;
							}
					}
				}
				//Check that the data entered is of the correct length and type
				xpropValue = xpropValue.trim();
				// Validation throws WorkflowException on the first bad value, so the remaining
				// parameters are not processed and the missing-field report below is never
				// reached.
				checkDataFormat(xpropValue,xpropType,xpropLen,xpropName,request);				
					if(xpropValue.length()>0)
					{		
							//must be valid so set string
					   		xprop.setString(xpropValue);
					}
					else{
						if (log.isWarnEnabled()) {
                   		   log.warn("WFHelper: clearing property because HTML form had empty string -- " + xpropName);
                		}//end if
						// Required fields are collected instead of thrown at once, so a single
						// error can list them all; checkMissingFields at the end raises that
						// error.
						if(xprop.isRequired()){
							missingFields.addElement(xpropName);
							continue;
						}
						else{
							xprop.clear();
							continue;
						}
					}
			}
			else if (xparamName.startsWith("tabular")) {
		    	 String xpropName = xparamName.substring("tabular".length());
		    
		    	 //number of rows as set by the user
		    	 int numRows = 0;
		    	 try {
					// The tabular parameter holds the number of form rows; a value that does not
					// parse skips the whole property and leaves it untouched in the list.
					numRows = Integer.parseInt(request.getParameter(xparamName));
				} catch (NumberFormatException nfe) {
					if(log.isErrorEnabled())
						log.error("WorkflowHelper.saveAssetProperties:: Number format exception for the number of rows:"+nfe.getMessage());
					continue; // skip this property
				}
				if(log.isDebugEnabled())
					log.debug(new StringBuffer("Tabular property: ").append(xpropName)
							.append(" Number of rows to check ").append(numRows).toString());
		         
		         // set the Tabular property
		         TabularProperty tproperty = (TabularProperty)pList.addProperty(xpropName);
		         //column names for the tabular property
		         String[] columns = tproperty.getColumnNames();
		         //get the values of the property from the jsp for the corresponding
		         //columns for each row.
		         String[][] tablePropValues = getTabularPropertyValues(tproperty, columns, numRows, request);
		         if(log.isDebugEnabled())
		         	log.debug("WorkflowHelper.saveAssetProperties:: Clearing tabular property: "
		         			+xpropName);
		         // Existing records are cleared before the new rows are added, so the rows
		         // submitted replace the stored set. When no rows come back, the property is left
		         // empty.
		         tproperty.clear(); // Current property set is cleared, so that when the new
		         					// set is added new set can replace the older one.				 
		         if(tablePropValues == null) {
		         	if(log.isDebugEnabled())
		         		log.debug("WorkflowHelper.saveAssetProperties:: No tabular data found for "
		         				+xpropName);
		         	continue;
		         }
		         //set the values to the tabular property
		         for(int rowNum=0;rowNum < tablePropValues.length;rowNum++) {
		         	tproperty.addRecord();
					for (int colNum = 0; colNum < tablePropValues[rowNum].length; colNum++) {
						// Empty cells are not set; a required column left empty is added to the
						// missing list under its column name, once for every row in which it is
						// empty.
						if (tablePropValues[rowNum][colNum] != null && tablePropValues[rowNum][colNum].length() != 0) {
							tproperty.setStringAt(rowNum, columns[colNum], tablePropValues[rowNum][colNum]);
						}//end if
						else if(tproperty.isRequired(columns[colNum]))
								missingFields.addElement(columns[colNum]);
					}
				}
		    } 
		}
		checkMissingFields(missingFields, request);
		return pList;
	}
  /**
   * Function to check a list of fields and return the list so that the missing required fields can
   * be indicated
   * @param missingFields Vector containing list of required fields missing
   * @param request
   */
  private static void checkMissingFields(Vector missingFields, HttpServletRequest request) throws WorkflowException {
  	// An empty list returns without effect. Otherwise the names are joined with ", " into the
  	// request attribute "dynmErrMsg" before the throw, for the page to show after the exception
  	// message. Example: [A, B] becomes "A, B".
  	if(missingFields.size()>0){
  		StringBuffer fields = new StringBuffer("");//$NON-NLS-1$
  		for(int i=0;i<missingFields.size();i++){
  			fields.append((String)missingFields.elementAt(i));
  			if(missingFields.size()!=i+1)
  				fields.append(", ");//$NON-NLS-1$
		}
  		request.setAttribute("dynmErrMsg",fields.toString());
  		throw new WorkflowException("The following required fields are missing:");
  	}		
  }
  
  /**
   * Set property values to the asset proxy instance from jsp for Project and Participant
   * @param request
   * @param session
   * @param proxy
   * @return Asset Proxy with property values set.
   */
  public static AssetProxy savePropertiesToProxy(HttpServletRequest request, 		
		  											Session session, AssetProxy proxy) 
		  											throws TeamsException, WorkflowException {
	 // These trace messages are written at error level, so they show up whenever error logging is
	 // on.
	 if(log.isErrorEnabled())
		log.error("getting param names...");
	 Enumeration xenum = request.getParameterNames();
	 XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
	 if(log.isErrorEnabled())
	 	log.error("enumerating param names...");
	 TSecCtx secCtx = session.getTSecCtx();
	 Vector missingFields = new Vector();
	 while(xenum.hasMoreElements())
	 {
	 	 String xparamName = (String)xenum.nextElement();
	 	 xparamName = cleaner.clean(xparamName);
	     if(log.isErrorEnabled()){
	     	log.error("parameter: "+xparamName);
	     }
	     if(xparamName.startsWith("scalar")){
	     	String xpropName = xparamName.substring("scalar".length());
	     	if(log.isErrorEnabled()){
	     	    log.error("property: "+xpropName);
	     	}
	     	String tableName = null;
	        String columnName = null;
	        String modelName =null;
	        // Participant proxies resolve names through the participant field map and all others
	        // through the project map; a prompt missing from the map gives null names, and the
	        // value is then skipped.
	        if(proxy instanceof ParticipantProxy){
	        	tableName = getTableNameforParticipantProperty(session,xpropName);
	        	columnName = getColumnNameforParticipantProperty(session,xpropName);
	        	modelName = WorkflowConstants.PARTICIPANT_MODEL_NAME;
	        } else {
	        	tableName = getTableNameforProjectProperty(session, xpropName);
	        	columnName = getColumnNameforProjectProperty(session, xpropName);
	        	modelName = WorkflowConstants.PROJECT_MODEL_NAME;
	        	}
			if(log.isDebugEnabled())
				log.debug(new StringBuffer("Table Name: ").append(tableName)
															.append("Column Name:").append(columnName).toString());
			String value = request.getParameter(xparamName);
			ScalarProperty sproperty = (ScalarProperty)
		 							WorkflowPropertyHandle.getProperty(xpropName, modelName, secCtx);
			// Properties unknown to the model are skipped without error.
			if(sproperty == null)	
	     		continue;
	     	else if(value != null && value.trim().length()!=0){
	     		value = value.trim();
	     		String propType = sproperty.getType();
		 		if(propType.equals("DATE")) //$NON-NLS-1$
		    	{
		    		// check if the value was not entered
		    		if(value.equalsIgnoreCase(TeamsI18n.getDateFormatString()))
		    		{
		    			if(sproperty.isRequired())
		    				missingFields.addElement(xpropName);
		    			
		    			continue;
		    		}
		    	}
           	    checkDataFormat(value,propType,sproperty.getDataLength(),xpropName,request);		         		
				if(tableName!=null && columnName!=null)
					proxy.addPropertyValue(tableName,columnName,attributeEscape(value));
				continue;
	     		}
	     	else
	     	{
	     		if(sproperty.isRequired())
	     			missingFields.addElement(xpropName);
	     		continue;
	     	}
	     }
		else if (xparamName.startsWith("tabular")) {
	    	 String xpropName = xparamName.substring("tabular".length());
	    
	    	 //number of rows as set by the user
	    	 int numRows = 0;
	    	 try {
				numRows = Integer.parseInt(request.getParameter(xparamName));
			} catch (NumberFormatException nfe) {
				if(log.isErrorEnabled())
					log.error("WorkflowHelper.savePropertiesToProxy:: Number format exception for the number of rows:"+nfe.getMessage());
				continue; // skip this property
			}
			if(log.isDebugEnabled())
				log.debug(new StringBuffer("Tabular property: ").append(xpropName)
						.append(" Number of rows to check ").append(numRows).toString());
	         
	         // set the Tabular property
	         String modelName =null;
	         if(proxy instanceof ParticipantProxy)
	         	modelName = WorkflowConstants.PARTICIPANT_MODEL_NAME;
	         else
	         	modelName = WorkflowConstants.PROJECT_MODEL_NAME;
	         // A cast to TabularProperty that yields null would throw on getColumnNames; the
	         // scalar branch checks for null but this one does not.
	         TabularProperty tproperty = 
	         	(TabularProperty)WorkflowPropertyHandle.getProperty(xpropName, modelName, session.getTSecCtx());
	         //column names for the tabular property
	         String[] columns = tproperty.getColumnNames();
	         //get the values of the property from the jsp for the corresponding
	         //columns for each row.
	         String[][] tablePropValues = getTabularPropertyValues(tproperty, columns, numRows, request);
	         if(tablePropValues == null) {
			 	continue;
	         }	
			String[] columnNames = new String[columns.length];
			String tableName = null;
			// Table and column names are resolved through the participant map for participant
			// proxies and through the project map otherwise.
			if(proxy instanceof ParticipantProxy) {
				// The table name comes from the first column alone, so every column of the tabular
				// property is taken to share that table.
				tableName = getTableNameforParticipantProperty(session,columns[0]);
				for(int i=0; i<columnNames.length;i++){
					columnNames[i] = getColumnNameforParticipantProperty(session,columns[i]);
				}
			} else {
				tableName = getTableNameforProjectProperty(session,columns[0]);
				for(int i=0; i<columnNames.length;i++){
					columnNames[i] = getColumnNameforProjectProperty(session,columns[i]);
				}
			}
		    for(int rowNum=0;rowNum < tablePropValues.length;rowNum++) {
				for (int colNum = 0; colNum < tablePropValues[rowNum].length; colNum++) {
					if (tablePropValues[rowNum][colNum] != null && tablePropValues[rowNum][colNum].length() != 0) {
						proxy.addPropertyValue(tableName, columnNames[colNum], attributeEscape(tablePropValues[rowNum][colNum]));
					}//end if
					else if(tproperty.isRequired(columns[colNum]))
						missingFields.addElement(columns[colNum]);
				}
		    }
	    }
	}
	 checkMissingFields(missingFields, request);
	 return proxy;
  }
  
  /**
   * attributeEscape(String toEsc)
   *
   * <p>This function escapes control characters as numeric character references.</p>
   *
   * @return escaped string
   */
  public static String attributeEscape(String s) {
    if (null != s) {
      StringBuffer sb = new StringBuffer();
      for (int n= 0;  n < s.length(); n++)  {
        char character = s.charAt(n);
        int value = (int)character;  
        //control characters
        if (value < 32) { 
            sb.append("&#").append(Integer.toString(value)).append(';');
        } else {
          sb.append(character);
        }
      }
      return sb.toString() ;
    }
    return EMPTY_STRING;
  }	
	
private static String[][] getTabularPropertyValues(TabularProperty property,String[] columns,
			 									   			int rowNum,HttpServletRequest request)
			 									   			throws WorkflowException {
		                            
		// deletedRow is sized by the row count the client sent; a negative count throws
		// NegativeArraySizeException.
		boolean[] deletedRow = new boolean[rowNum];
		for(int i=0;i<rowNum;i++)
		{
			//get the check box name
			String checkboxName = new StringBuffer("remove.")
									.append("::::").append(property.getName()).append("::::").append(i).toString();
			if(log.isDebugEnabled())
				log.debug(new StringBuffer("WorkflowHelper.getTabularPropertyValues:: Remove checkbox name => ")
								.append(checkboxName).toString());
			if(null!=request.getParameter(checkboxName))
			{
				if(log.isDebugEnabled())
					log.debug("WorkflowHelper.getTaabularPropertyValues:: Row # to be deleted: "+rowNum);
				deletedRow[i]=true;
			}// end if of check box selected
			else
				deletedRow[i]=false;
		}
		//end of setting the checkbox's and skipping rows to be deleted         
		 String[] dataTypes = property.getTypes();
		 int[] dataLengths = property.getDataLengths();
		 /*Vector to hold the column values of each kept row as a String array
		  */
		 Vector rowValues = new Vector();
		 //Loop through the rows and check corresponding columns for values.
		 for(int i=0;i<rowNum;i++){
		 	if(!deletedRow[i]) //row should not be deleted
		 	{
		 		String[] columnValues = new String[columns.length];
		 		boolean rowHasValue = false;
		 		for(int colNum=0; colNum<columns.length;colNum++){
		 			//get the value of the each cell
					String value = request.getParameter(
										new StringBuffer(property.getName())
												.append("::::")
												.append(columns[colNum])
												.append("::::")
												.append(i).toString());
					if(log.isDebugEnabled())
						log.debug(new StringBuffer("WorkflowHelper.getTabularPropertyValues:: ")
										.append("Property: ").append(property.getName())
										.append( " column ").append(columns[colNum])
										.append(" row num => ").append(i)
										.append(" value ==>").append(value).toString());
					if(value!=null && value.trim().length()!=0){
						value = value.trim();
					//special case date, skip a value left as the date format
						if(!dataTypes[colNum].equals("DATE") || //$NON-NLS-1$
							!value.equalsIgnoreCase(TeamsI18n.getDateFormatString()))
						{
							checkDataFormat(value,dataTypes[colNum],dataLengths[colNum],columns[colNum],request);
							columnValues[colNum]= value;
							rowHasValue = true;
						}
					}//end if
		 		}//end of columns
		 		// Rows with no non-blank cell are dropped, so the rows in the result are
		 		// renumbered with no gaps.
		 		if (rowHasValue)
				 rowValues.addElement(columnValues); 
		 	}//end of check for deleted rows
		}//end of rows
		if(log.isDebugEnabled())
			log.debug("WorkflowHelper.getTabularPropertyValues:: Number of rows gathered is: "+rowValues.size());
		if(rowValues.size()==0)
		{
			// Null, not an empty array, means no rows; callers test for null.
			return null;
		}
		 
		// The inner arrays allocated here are replaced by the stored row arrays, each of length
		// columns.length.
		String[][] values = new String[rowValues.size()][columns.length];
				   
		for(int i=0;i<rowValues.size();i++)
			values[i] = (String[])rowValues.elementAt(i);
                                         
        return values;
    }         
	
	
	/**
	 * SimpleDateFormat is not thread-safe, so checkDataFormat parses with this single shared
	 * instance only while holding its lock.
	 */
	private static DateFormat _dateFormat = null;
	
	static {
		// The pattern is read once when the class loads; later changes to the locale format string
		// are not picked up.
		_dateFormat = evalDateFormat();
	} 

	private static DateFormat evalDateFormat() {
		String datePattern = TeamsI18n.getDateFormatString();
		return new SimpleDateFormat(datePattern);
	}

	private static void checkDataFormat(String value,String type,int dataLength,
			String propName,HttpServletRequest request) throws WorkflowException{
		// Null value or type skips validation. An empty value passes the DATE and NUMBER checks,
		// and passes the length check because its length is zero.
		if(value==null || type==null)
			return;
		if ("DATE".equals(type)) { //$NON-NLS-1$
			try {
				if (value.length() > 0) {
					// throws if the value does not match the date format
					synchronized (_dateFormat) {
						_dateFormat.parse(value);
					}
				}
			}
			catch (Throwable t) {
				// throw validation error for bad date format
				if (log.isWarnEnabled()) {
					log.warn(
						new StringBuffer("Invalid Date - \"")
							.append(value)
							.append("\"; Date format is ")
							.append(TeamsI18n.getDateFormatString())
					  		.append(": ")
							.append(t.getMessage())
							.toString());
							
                }
				request.setAttribute("dynmErrMsg", propName);
				throw new WorkflowException("The following date field's value is invalid:",t);                
			}
				
				// special case of a numeric field, check for numbers
		} else if ("NUMBER".equals(type)) {			
			try {
				if (value.length() > 0)
					Integer.parseInt(value);
			} catch (NumberFormatException nfe) {
				if(log.isWarnEnabled())
					log.warn("WorkflowHelper.checkDataFormat:: Invalid number specified."); //$NON-NLS-1$
				
				request.setAttribute("dynmErrMsg",propName);
				throw new WorkflowException("The following number field's value is invalid:"); //$NON-NLS-1$ 
			}
			
		} else if (value.length() > dataLength && !"ENUM".equals(type)) {//$NON-NLS-1$
			if (log.isWarnEnabled())
				log.warn("WorkflowHelper.checkDataFormat:: Value is too long: " //$NON-NLS-1$
											+ value.length() + " > " + dataLength); //$NON-NLS-1$
			request.setAttribute("dynmErrMsg",propName);
			throw new WorkflowException("Value entered is too long for the property."); //$NON-NLS-1$
		}

	}

	/**
	 * @return participant the current participant
	 */
	public static Participant retrieveParticipantForTEAMSUser(TSecCtx secCtx)
			throws TeamsException {
		String xuserID = secCtx.getUserId();
		if (log.isDebugEnabled())
			log.debug("WorkflowHelper.retrieveParticipantForTEAMSUser looking for user: " //$NON-NLS-1$
					+ xuserID);
		return ParticipantFactory.retrieveParticipantByUserID(xuserID, secCtx);
	}
	/**
	 * Builds the Hash Table representing mapping of prompt/property name to the corresponding
	 * projectService.field instance.
	 * This method is called the first time a property is re-requested
	 * from a particular model and propId-to-prompt-name mapping is needed
	 * @param session The Session of the user
	 * @param modelId model type id being requested.  
	 * @return the prompt to field mapping for the model
	 * @throws TeamsException
	 */
	private synchronized static Hashtable cachePromptIdMappingforModel(Session session, int modelId) throws TeamsException {
		FieldList fields = LegacyDataCache.getEditableFields(modelId,session.getSecuritySession());
		int[] fieldIds = fields.getFieldIds(true);		
		Hashtable promptIdMap = new Hashtable();
		for (int i = 0; i < fieldIds.length; i++) {
			Field field = fields.getField(fieldIds[i]);
			if(log.isDebugEnabled())
				log.debug("Property ID => "+fieldIds[i]
				                         +" Prompt =>> "+ fields.getField(fieldIds[i]).getPrompt());
			// The key is the prompt; if two fields share a prompt, the last one listed replaces
			// the earlier one.
			promptIdMap.put(field.getPrompt(), field);
		}
		return promptIdMap;
	}
	
	/**
	 * Returns the database table name for the given property and prompt for a
	 * Project
	 * @param session The Session object of the user
	 * @param promptName The prompt for the property which is used in the UI as well.
	 * @return  Table name as a String 
	 * @throws TeamsException
	 */
	public  static String getTableNameforProjectProperty(Session session,String promptName)
			throws TeamsException {
		// The map is built once per class load and kept across sessions, using the editable fields
		// visible to the session that first asks for it.
		if(_projectPromptIdMap == null){
			_projectPromptIdMap = cachePromptIdMappingforModel(session,WorkflowPropertyManager.getProjectModelID());
		}
		// An unknown prompt gives null.
		Field field = (Field)_projectPromptIdMap.get(promptName);
		if(field == null)
			return null;
		if(log.isDebugEnabled())
			log.debug("WorkflowHelper.getTableNameforProjectProperty:: looking for property: "+field.getId());
		return field.getTableName();
	}
	
	/**
	 * Returns the database column name for the given property and prompt for a
	 * Project
	 * @param session The Session object of the user
	 * @param promptName The prompt for the property which is used in the UI as well.
	 * @return  Column name as a String 
	 * @throws TeamsException
	 */	
	public  static String getColumnNameforProjectProperty(Session session,String promptName)
			throws TeamsException {
		if(_projectPromptIdMap == null){
			_projectPromptIdMap = cachePromptIdMappingforModel(session,WorkflowPropertyManager.getProjectModelID());
		}
		Field field = (Field)_projectPromptIdMap.get(promptName);	
		if(field == null)
			return null;
		if(log.isDebugEnabled())
			log.debug("WorkflowHelper.getColumnNameforProjectProperty:: looking for property: "+field.getId()); //$NON-NLS-1$
		return field.getColumnName();
	}


	/**
	 * Returns the database table name for the given property and prompt for a
	 * Participant
	 * @param session The Session object of the user
	 * @param promptName The prompt for the property which is used in the UI as well.
	 * @return  Table name as a String 
	 * @throws TeamsException
	 */
	public static String getTableNameforParticipantProperty(Session session,String promptName)
			throws TeamsException {
		if(_participantPromptIdMap == null){
			_participantPromptIdMap = cachePromptIdMappingforModel(session,WorkflowPropertyManager.getParticipantModelID());
		}
		Field field = (Field)_participantPromptIdMap.get(promptName);
		if(field == null)
			return null;
		if(log.isDebugEnabled())
			log.debug("WorkflowHelper.getTableNameforParticipantProperty:: looking for property: "+field.getId()); //$NON-NLS-1$
		return field.getTableName();
	}

	/**
	 * Returns the database Column name for the given property and prompt for a
	 * Participant
	 * @param session The Session object of the user
	 * @param promptName The prompt for the property which is used in the UI as well.
	 * @return  Column name as a String 
	 * @throws TeamsException
	 */	
	public static String getColumnNameforParticipantProperty(Session session,String promptName)
			throws TeamsException {
		if(_participantPromptIdMap == null){
			_participantPromptIdMap = cachePromptIdMappingforModel(session,WorkflowPropertyManager.getParticipantModelID());
		}
		Field field = (Field)_participantPromptIdMap.get(promptName);
		if(field == null)
			return null;
		if(log.isDebugEnabled())
			log.debug("WorkflowHelper.getColumnNameforParticipantProperty:: looking for property: "+field.getId()); //$NON-NLS-1$
		return field.getColumnName();
	}
	
  /**
   * getCurrentUserAsParticipant
   *
   * @return current user as Participant, or null if not found
   */
  public static Participant getCurrentUserAsParticipant(TSecCtx secCtx)
  {
    // Returns null when the lookup throws TeamsException; the error is logged, not rethrown.
    Participant xparticipant = null;
    try
    {
      xparticipant = WorkflowHelper.retrieveParticipantForTEAMSUser(secCtx);
      if (log.isDebugEnabled())
      {
        log.debug("ProjectInformationAction -- got participant: " //$NON-NLS-1$
                          + xparticipant);
      }
    }
    catch (TeamsException xe)
    {
      if (log.isErrorEnabled())
      {
        log.error("ProjectInformationAction -- Cannot get participant: " //$NON-NLS-1$
                          + secCtx.getUserId()
                          + xe
                          + "\n" //$NON-NLS-1$
                          + Common.ThrowableToString(xe));
      }
    }
    return xparticipant;
  }

  public static String getURLForParticipantDetails(String participantID, boolean isNewWindow)
  {
    // The popup form wraps the URL in a javascript: call to showParticipantDetails, passing the
    // isNewWindow flag as the second argument.
    if ( isNewWindow )
      return "javascript:showParticipantDetails('" //$NON-NLS-1$
      	+ getParticipantDetailsURL(participantID, isNewWindow) 
      	+ "'," + isNewWindow + ");";//$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
    return getParticipantDetailsURL(participantID, isNewWindow);
  }

  public static String getParticipantDetailsURL(String participantID, boolean isNewWindow)
  {
    return new StringBuffer(Common.getInstance()
      .getParticipantServletName())
      .append("?action=")//$NON-NLS-1$
      .append(ParticipantServlet.ACT_PARTICIPANT_DETAIL)    
      .append("&isPopup="+ isNewWindow)
      .append('&')
      .append("participantID")
      .append('=')
      .append(participantID)
      .toString(); 
  }

  public static String getProjectDetailsURL(String projectID, boolean isMainWindow){
  	int  ACT_PROJECT_DISPLAY_INFO = 1;
    int  ACT_ROUTE_TO_PREFERRED_TAB = 20;
    String BASE_URL = Common.getInstance().getProjectServletName()
    									+ "?action=" + ACT_ROUTE_TO_PREFERRED_TAB;  
    String BASE_URL_NEEDING_PROJECT_ID = new StringBuilder()
    										.append(BASE_URL)
    										.append("&")
    										.append("projectID")
    										.append("=")
    										.toString();
  	if(log.isDebugEnabled())
  		log.debug("WorkflowHelper.getProjectDetailsURL for id " + projectID + " in main window? " + isMainWindow);

  	// The main window routes to the user's preferred tab (action 20); otherwise the info view
  	// (action 1) is shown with display_menu=true.
  	if( isMainWindow)  
  	{
  		String xURL = BASE_URL_NEEDING_PROJECT_ID + projectID;
  		if(log.isDebugEnabled())
  			log.debug("WorkflowHelper.getProjectDetailsURL using preferred tab -> URL: " + xURL);
  		return xURL;
  	} // end of if main-window
  	else
	    return new StringBuffer(Common.getInstance()
	      .getProjectServletName())
	      .append("?action=")//$NON-NLS-1$
	      .append(ACT_PROJECT_DISPLAY_INFO)    
	      .append('&')
	      .append("display_menu")
	      .append('=')
	      .append(!isMainWindow)
	      .append('&')
	      .append("mode")
	      .append('=')
	      .append("show")
	      .append('&')
	      .append("projectID")
	      .append('=')
	      .append(projectID)
	      .toString(); 
  }
  
  public static Project createNewProject(HttpServletRequest req, Session session) throws TeamsException{

	TSecCtx secCtx = session.getTSecCtx();
	  
    // The property list must already be stored in the HTTP session under "projectProperties"; if
    // it is absent, the getProperty call below throws.
    MutablePropertyList propertyList = (MutablePropertyList) req
        .getSession()
        .getAttribute(
            "projectProperties");
    
    Participant xparticipant = WorkflowHelper.getCurrentUserAsParticipant(secCtx);

    req.setAttribute("currentUserParticipant", xparticipant);
    
    
    /* Take the template name from the project type property */
    
    String xtemplateName = null;

    Property projectTypeProperty = propertyList
        .getProperty("Project Type");

    if (projectTypeProperty != null)
      xtemplateName = projectTypeProperty.getValue();

    /* if template is unspecified or "---" make it null */
    if ((xtemplateName != null)
        && xtemplateName.equals("---"))
      xtemplateName = null;

    TeamsNumberIdentifier[] securityPolicyIdList = null;
    securityPolicyIdList = 
    	PolicyUtil.getAllPoliciesToBeApplied(req.getSession());
    
    log.debug("Ready to create project ...");
    
    Project xcurrentProject = ProjectFactory
        .createProject(
            propertyList,
            xtemplateName, 
            securityPolicyIdList,
            secCtx);
    log.debug("Project created...");
    return xcurrentProject;
  
  }

  /**
   * For jsps, this renders a string as a text input.
   * 
   * @param mode show or edit
   * @param name input text element name
   * @param value input text element value
   * @return formated text field
   */
  public static String renderValue(String mode, String name, String value, int size) 
  {
    if(name==null) name=EMPTY_STRING;
    // Show mode prints "---" for a missing value; edit mode also shows "---" in the input.
    if(value==null) value="---"; //$NON-NLS-1$

    if( mode.equals("show"))
      return WorkflowHelper.escapeHtmlString(value);


    return new StringBuilder()
      .append("<input type='text' name='").append(name).append("' ")   //$NON-NLS-1$        //$NON-NLS-2$
      .append("size='").append(size).append("' ") //$NON-NLS-1$  //$NON-NLS-2$
      .append("value=\"").append(WorkflowHelper.escapeHtmlString(value)).append("\" />").toString(); //$NON-NLS-1$ //$NON-NLS-2$
  }
  
  /**
   * For jsps, this renders a date an input text element.
   * 
   * @param mode show or edit
   * @param name input text element name
   * @param value input text element value
   * @return formated date (in input text elem or string)
   */
  public static String renderDateValue(String mode, String name, String value, int size, boolean showFormat) 
  {
    if(name==null) name=EMPTY_STRING;
    if(value==null)
    {
      // With showFormat, an empty date shows the upper-cased format string. The parsing code
      // compares against that string ignoring case and treats it as not entered.
      if(showFormat)
        value = TeamsI18n.getDateFormatString().toUpperCase();
      else
        value = EMPTY_STRING;
    }



    if( mode.equals("show"))
      return WorkflowHelper.escapeHtmlString(value);


    return new StringBuilder()
      .append("<input type='text' name='").append(name).append("' ") //$NON-NLS-1$ //$NON-NLS-2$
      .append("size='").append(size).append("' ") //$NON-NLS-1$ //$NON-NLS-2$
      .append("value=\"").append(WorkflowHelper.escapeHtmlString(value)).append("\" />").toString();  //$NON-NLS-1$ //$NON-NLS-2$

  }

  /**
   * For jsps, this renders a string as html text area.
   * 
   * @param mode show or edit
   * @param name input text element name
   * @param value input text element value
   * @return formated text field
   */
  public static String renderValue(String mode, String name, String value, int size, int height) 
  {
    if(name==null) name=EMPTY_STRING;

    // Escaping is done before "<BR>" is added, so the line breaks added here stay markup while the
    // user's text is escaped.
    if( mode.equals("show"))
      return (value==null)?"---":convertLineBreaksToHTML(WorkflowHelper.escapeHtmlString(value));//$NON-NLS-1$

    if(value==null) 
      value = EMPTY_STRING;

    return new StringBuilder()
      .append("<textarea name='").append(name).append("' ")    //$NON-NLS-1$//$NON-NLS-2$
      .append(" cols='").append(size).append("' rows='").append(height).append("'>").append(WorkflowHelper.escapeHtmlString(value)).append("</textarea>").toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
  }

  /**
   * convert line breaks to HTML equivalent
   * @param text the input text
   */
  public static String convertLineBreaksToHTML(String text) {
    if( text == null )
      return null;
    return TeamsString.findNReplace(text, "\n", "<BR>", false);//$NON-NLS-1$//$NON-NLS-2$
  }
  
  public static String[][] getCommonPropeties(){
  	// The result is loaded once and cached. A parse failure returns null and is not cached, so the
  	// next call tries again; callers that loop over the result throw on null.
  	if(s_commonProperties==null)
  	{
  		try{
			String xml = getXML();
			Element doc = getDocument(xml);
			Element modelRoot= (Element)doc.getElementsByTagName("MODELS").item(0);
			NodeList nl = modelRoot.getElementsByTagName("MODEL");
			String[][] results = new String[nl.getLength()][3];
			for(int i=0;i< nl.getLength();i++)
			{
				Element elt = (Element)nl.item(i);
				// The model name is taken as the first attribute of each MODEL element. Each row
				// holds the model, the name property and the description property.
				results[i][0] = elt.getAttributes().item(0).getNodeValue();
				Element nameNode = (Element)elt.getElementsByTagName("NAMEPROP").item(0);
				results[i][1] = nameNode.getChildNodes().item(0).getNodeValue();
				Element descNode = (Element)elt.getElementsByTagName("DESCPROP").item(0);
				results[i][2] = descNode.getChildNodes().item(0).getNodeValue();
			}
			s_commonProperties = results;  		
  		}
  		catch(Exception e){
  			log.error("Unable to parse common properties: "+ThrowableToString(e)); //$NON-NLS-1$
  			return null;
  		}
  		return s_commonProperties;  		
  	}
  	else
  	{
  		return s_commonProperties;
  	}
  }
	private static Element getDocument(String xml) throws Exception
	{
		StringReader sr = new StringReader(xml);
		Parser parser = new Parser("COMMON_PROPERTIES");//$NON-NLS-1$
		TXDocument txDoc = parser.readStream(sr);
		sr.close();

		if (txDoc != null) {
			// The root element must be COMMON_PROPERTIES; any other root, or a null document,
			// throws.
			if (txDoc.getDocumentElement().getNodeName().equals("COMMON_PROPERTIES") == true) //$NON-NLS-1$
				return txDoc.getDocumentElement();
		}

		throw new Exception(" Common Property file is null."); //$NON-NLS-1$
	}
	private static String getXML() throws IOException
		{
			//load the file
			String home = SystemProperty.getTeamsHome();
			File f = new File(home + 
					   File.separator + 
					   "data" + 
					   File.separator + 
					   "cs" + 
					   File.separator + 
					   "global" + 
					   File.separator + 
					   "commonProperties.xml");
			// The file is read from <teams home>/data/cs/global/commonProperties.xml. Line breaks
			// are dropped when the lines are joined, and the reader is never closed.
			FileReader fr=new FileReader(f);
			BufferedReader br=new BufferedReader(fr); 	
			StringBuffer contents = new StringBuffer();	
			String line = br.readLine();		
			while(line != null){
				contents.append(line);				 	
				line =br.readLine(); 				
			}
			return contents.toString();	
		}
		
	public static String getUniqueReference(){
		Calendar now = Calendar.getInstance();
		//make a unique reference
		return new StringBuffer("proxy_")
										.append(now.get(Calendar.MONTH))
										.append(now.get(Calendar.DATE))
										.append(now.get(Calendar.YEAR))
										.append(now.get(Calendar.HOUR_OF_DAY))
										.append(now.get(Calendar.MINUTE))
										.append(now.get(Calendar.SECOND))
										.append(now.get(Calendar.MILLISECOND))
										.toString();
	}
	public static String[] getListOfItems(HttpServletRequest request){
		Enumeration parameters = request.getParameterNames();
		Vector ids = new Vector();
		while(parameters.hasMoreElements()){
			String parameter = (String)parameters.nextElement();
			if(log.isDebugEnabled())
				log.debug("WorkflowHelper.getListOfItems:: Parameter: "+parameter +" value => "+request.getParameter(parameter));
			if(parameter.startsWith("item")){
				String value = request.getParameter(parameter);
				if(log.isDebugEnabled())
					log.debug("WorkflowHelper.getListOfItems:: Adding id"+value);
				// Each "item" parameter value must contain ':'; the ID is the part before it, and
				// a value without ':' throws StringIndexOutOfBoundsException. No items gives null.
				ids.addElement(value.substring(0,value.indexOf(':')));
			}
		}
		if(ids.size()==0)
			return null;
			
		String[] idArray = new String[ids.size()]; 
		ids.copyInto(idArray);
		return idArray;
	}
	
    public static String getHTMLForWorkflowImage(String imageFileName, String altText, Locale locale){	
    	return new StringBuffer("<img src='")
    				.append(Common.getInstance().getImagePath())
    				.append(Common.WORKFLOW_IMG)
    				.append("/")
    				.append(TeamsI18n.getImage(imageFileName,locale))
    				.append("' border='0' alt='")
    				.append(altText)
    				.append("' />")
    				.toString();
    }
		public static String[] getAdditionalResultColumns(String searchResultsResourceName,Session session)
			throws TeamsException
		{
			
			 PersonalGetter pGetter = session.getPersonalGetter("projects");
			 PersonalGetter defaultPGetter = session.getPersonalGetterForDefaultSettings("projects");
			 if(pGetter==null || defaultPGetter == null)
			 	return null;
			 String resourceName = null;
			 Hashtable subResources = defaultPGetter.getSubResources(searchResultsResourceName);
			 // The number of columns comes from the default settings; the values come from the
			 // user's own settings, keyed "column_0", "column_1" and so on.
			 String[] columns = new String[subResources.size()];
			 for(int i=0; i<columns.length;i++){
			 	resourceName = "column_"+i;
			 	if(log.isDebugEnabled())
			 		log.debug("WFHelper.getAdditioanlresultColumns:: SubResopurce: "+resourceName);
			 	columns[i] = pGetter.getSubResource(searchResultsResourceName,resourceName);
			 	if(log.isDebugEnabled())
			 		log.debug("WFHelper.getAdditioanlresultColumns:: Column: "+columns[i]);
		 	}
		 	return columns;
	 }

	 public static PrefetchPropertyList createPrefetchList(String[] properties, String model,
	 		TSecCtx secCtx) throws TeamsException {
	 	PrefetchPropertyList prefetchList = new PrefetchPropertyList();
		for(int i=0;properties!=null && i<properties.length;i++)
		{
			// Every property is added under the project model, whatever the model argument says.
			prefetchList.add(WorkflowConstants.PROJECT_MODEL_NAME,properties[i],secCtx);
		}
		return prefetchList;
	 }
	public static String getTaskDetailsURL(String projID, String stateID){
		return new StringBuilder().append("javascript:taskWin('")
			.append(Common.getInstance().getRootPath()).append(Common.getInstance().getJspPath())
			.append(Common.WORKFLOW_JSP).append("/")
			.append("projectTaskDetails.jsp?isPopup=Y&projectID=")
			.append(projID).append("&stateID=")
			.append(stateID)
			.append("');").toString();
	}
	
    

  /**
   * Transforms set of ProjectIDs to collection of Asset object
   * @param projectIDs list of projectIDs
   * @return Collection of Asset object
   * @throws TeamsException
   */
  public static AssetCollection retrieveProjectAsAssets(String[] projectIDs,
		  TSecCtx secCtx)
          throws TeamsException
  {
  	 return retrieveAssets(secCtx, projectIDs);
    
  }
  public static Vector retrieveAssets(AssetCollection ac, TSecCtx secCtx)
	throws TeamsException{
 	 com.privoza.meta.PrefetchPropertyList prefetchList 
 	 		= new com.privoza.meta.PrefetchPropertyList();
 	String[][] commonProps = getCommonPropeties();
 	// For each model, both its common name and description properties are prefetched; this throws
 	// if getCommonPropeties returned null.
 	for(int i=0;i<commonProps.length;i++){
 		prefetchList.add(commonProps[i][0],commonProps[i][1],secCtx);
 		prefetchList.add(commonProps[i][0],commonProps[i][2],secCtx);
 	}
 	AssetEnumerator enumer = ac.getEnumerator(prefetchList);
 	Vector assets = new Vector();
 	//get 30 assets  at one hit...
 	while(enumer.hasMoreAssets()){
 		// Assets are fetched in batches of 30, and deleted assets are left out.
 		com.privoza.asset.Asset[] assetBatch = enumer.nextAssets(30);
 		for(int i=0;i<assetBatch.length;i++)
 			if(!assetBatch[i].isDeleted())
 					assets.addElement(assetBatch[i]);
 		}
 	return assets;
 }
 
  public static String findCommonNameProperty(String model){
  	String[][] commonProps = getCommonPropeties();
  	for(int i=0;i<commonProps.length;i++){
 		if(model.equalsIgnoreCase(commonProps[i][0]))
 			return commonProps[i][1];
 		}
	// "NOT SPECIFIED" is returned when no model matches, ignoring case.
	return "NOT SPECIFIED"; //$NON-NLS-1$
  }
  public static String findCommonDescriptionProperty(String model){
  	String[][] commonProps = getCommonPropeties();
  for(int i=0;i<commonProps.length;i++){
	 	if(model.equalsIgnoreCase(commonProps[i][0]))
	 		return commonProps[i][2];
	 	}
	return "NOT SPECIFIED"; //$NON-NLS-1$
  }
  
  /**
   * For the given user, determines if tab preference for Participant Detail view option is pop up window
   * @return  true, if user prefers participant details to be in popup
   *          false, otherwise
   */
  public static boolean isPopupForParticipantDetail(Session session) {
    String xpref;
    boolean xisPopup = false;
    PersonalGetter pGetter;

    try {
    
    	pGetter = session.getPersonalGetter("projects");
    							
		// Any failure, including a missing getter, is logged at debug level and counts as not
		// popup.
		xpref = pGetter.getResource("participant_display_option");

		if ("Display in new window".equals(xpref))
			xisPopup = true;
    } catch (Throwable e) {
      if (log.isDebugEnabled()) {
        log.debug(
          "WFHelper.isPopupForParticipantDetail() got exception: "
            + ThrowableToString(e));
      }
    }
    return xisPopup;
  }

  public static boolean isValidDate(String date) {
    try{
      // Valid only when the parse gives a non-null date without throwing.
      Date xd = TeamsI18n.createDateFromString( date ); 
      if( xd != null ) 
      {
        if (log.isDebugEnabled()) {
          log.debug("WGHelper got -> is valid -> when validating date: " + date);
        }
        return true;
      }
    }catch(Throwable e){}
    if (log.isDebugEnabled()) {
      log.debug("WGHelper got -> is *not* valid -> when validating date: " + date);
    }
    return false;

  }
  
  public static boolean isParticipantOnProject( String participantID, Project project)
  {
  	if(participantID == null || project == null) return false;
	if(project.getParticipants().getProjectParticipant(participantID)==null)
		return false;
	else
		return true;	
  }
  
  public static boolean isParticipantOnProject( Participant participant
  												, Project project)
  {
	if ( participant != null && project != null )
	{
		return isParticipantOnProject( participant.getParticipantID()
										, project );
	}
	else
	{
		return false;
	}
  }
  
  /**
   * Escapes backslashes and single quotes for JavaScript and then
   * <i>HTML</i> escapes the result, because JavaScript inside script tags
   * of HTML pages is treated by the browser as HTML. Use this for
   * JSP pages generating javascript.
   * @param s String to escape
   */
  public static synchronized String escapeJavaScriptString(String s)
  {
	 // Backslashes are doubled before quotes are escaped; in the other order the backslash added
	 // in front of each quote would itself be doubled, so "'" would become "\\'" and end the
	 // JavaScript string early. Example: a'b\c becomes a\'b\\c before the HTML escaping.
	 String res= _javascriptPattern1.matcher(_javascriptPattern2.matcher(s).replaceAll(_javascriptReplacement2)).replaceAll(_javascriptReplacement1);
	 return WorkflowHelper.escapeHtmlString(res);
  }

	public static String escapeHtmlString(String s) {
		if (null != s ) {
			StringBuffer sb = new StringBuffer();
			for (int n = 0; n < s.length(); n++) {
				char character = s.charAt(n);
				int value = (int)character;
				switch (value) {
					case 60 : sb.append("&lt;"); break;//$NON-NLS-1$
					case 62 : sb.append("&gt;"); break;//$NON-NLS-1$
					case 34 : sb.append("&quot;"); break;//$NON-NLS-1$
					case 38 : sb.append("&amp;"); break;//$NON-NLS-1$
					default : sb.append(character);
				}
			}
			return sb.toString();
		}
		return EMPTY_STRING;
	}
	
  public static String escapeOnlyJavaScript(String s){
  	// Same order as escapeJavaScriptString, backslashes first and then quotes, but with no HTML
  	// escaping, so the result fits only where the text is not parsed as HTML.
  	String res= _javascriptPattern1.matcher
		(_javascriptPattern2.matcher(s).replaceAll(_javascriptReplacement2)).replaceAll(_javascriptReplacement1);
	 return res;
  }
  
  /**
	 * Checks if a partcipant already exists with the given TEAMS user ID.
	 * @param teamsUserId The given TEAMS user ID.
	 * @return  true, if the participant exists; false, otherwise.
	 */
	public static boolean participantExists(String teamsUserId, TSecCtx secCtx) throws TeamsException
	{ 

		if ((teamsUserId == null) ||
			(teamsUserId.length() == 0))
			return false;

		if (log.isDebugEnabled()) {
			log.debug("ParticipantCreateAction.participantExists() Checking for TEAMS USER ID : "
				+ teamsUserId);
		}

		Query q =
			new Query(
				"Check for teams user id",
				1,
				"Check for teams user id",
				secCtx);
		PropertyCondition pcond =
			PropertyCondition.createPropertyCondition(
				WorkflowPropertyManager.PARTICIPANT_MODEL_NAME,
			    secCtx);
		
		pcond.addScalarClause(
			WorkflowPropertyManager.TEAMS_USER_ID,
			"is", //$NON-NLS-1$
			teamsUserId);
		q.setPropertyCondition(pcond);

		AssetCollection ac = AssetFactory.getAssetFactory().retrieveAssets(q,secCtx);
		if (ac == null || ac.size() == 0)
			return false;
		else
			return true;
	}
	public static boolean isThisDateAfterThatOne(String date1, Date date2){
		Date d1 = null;
		try
		{
			// A parse failure counts as not after. A null result from createDateFromString would
			// throw in the comparison below.
			d1 = TeamsI18n.createDateFromString(date1);
		}
		catch(Throwable xe)
		{
			// an unparsable date is not after the other one
			return false;
		}
		return (d1.getTime() > date2.getTime());
	}
	public static boolean isThisDateAfterThatOne(Date date1, String date2){
		Date d2 = null;
		try
		{
			d2 = TeamsI18n.createDateFromString(date2);
		}
		catch(Throwable xe)
		{
			// an unparsable date is not after the other one
			return false;
		}
		return (date1.getTime() > d2.getTime());
	}
	public static boolean isThisDateAfterThatOne(String date1, String date2){
		Date d1 = null;
		Date d2 = null;
		try
		{
			d1 = TeamsI18n.createDateFromString(date1);
			d2 = TeamsI18n.createDateFromString(date2);
		}
		catch(Throwable xe)
		{
			// an unparsable date is not after the other one
			return false;
		}
		return (d1.getTime() > d2.getTime());
	}
  /**
   * Transforms single ProjectID to Asset object
   * @param projectID single unique projectID value asset to be converted
   * @return Asset corresponding to the specified projectID
   * @throws TeamsException
   */
  public static Asset retrieveProjectAsAsset(String projectID, TSecCtx secCtx)
        throws TeamsException
   {
  	return AssetFactory.getAssetFactory().findAsset(com.privoza.asset.AssetIdentifier.fromString(projectID),secCtx);
   }

	/* Method to set the property values specified in mutable property list to project */
	public static Project saveProjectProperties(HttpServletRequest request,
			Project lockedProject, TSecCtx secCtx)
			throws TeamsException, WorkflowException {
		if (log.isDebugEnabled())
			log.debug(">>WorkflowHelper.saveProjectProperties()"); //$NON-NLS-1$
		MutablePropertyList pList = createMutablePropertyList(request,WorkflowConstants.PROJECT_MODEL_NAME, secCtx);
		lockedProject.saveProperties(pList);
		if (log.isDebugEnabled())
			log.debug("WorkflowHelper.saveProjectProperties:: saved properties"); //$NON-NLS-1$		
		return lockedProject;
	}
	
	/* saving Participant Properties from the request to the participant */
	public static Participant saveParticipantProperties(HttpServletRequest request,
			Participant lockedParticipant, TSecCtx secCtx)
		throws TeamsException, WorkflowException {
		if (log.isDebugEnabled())
			log.debug(">>WorkflowHelper.saveParticipantProperties()"); //$NON-NLS-1$
			MutablePropertyList pList = createMutablePropertyList(request,WorkflowConstants.PARTICIPANT_MODEL_NAME, secCtx);
			lockedParticipant.saveProperties(pList);				
		if (log.isDebugEnabled())
			log.debug("WorkflowHelper.saveParticipantProperties:: saved properties"); //$NON-NLS-1$
		return lockedParticipant;
	}
	


  public static void setActionProjectAttributes(Project project, Session session, HttpServletRequest req)
    throws TeamsException
  {
  	if(session==null)
	{
		// The value 3 is passed to TeamsException as given.
		throw new TeamsException(3
							   , "setActionProjectAttribute: session is null" );
	}
  	TSecCtx secCtx = session.getTSecCtx();
  	boolean canStartProject = false;
  	boolean canActionProject = false;
  	// System administrators get both rights. Otherwise the owner may start the project unless
  	// "WORKFLOW_PROJECT_EDIT_ADMIN" is restricted, and owners and active users may act on it
  	// unless "WORKFLOW_PROJECT_EDIT_NORMAL" is restricted. A null project gives neither right.
  	if(secCtx.isSystemAdministrator())
  	{
  		canStartProject  = true;
  		canActionProject = true;
  	}
  	else
	{	
	  	if (project != null)
  		{
  			if( WorkflowUtil.isUserOwnerOfProject(secCtx,project ) )
	  		{
    			if ( ! Common.isRestricted( session
    										, "WORKFLOW_PROJECT_EDIT_ADMIN" ))

	  			{
	  				canStartProject = true;
	  			}
    			if ( ! Common.isRestricted( session
	  										, "WORKFLOW_PROJECT_EDIT_NORMAL" ))
	  			{
  					canActionProject = true;
  				}
  			}
  			else if( WorkflowUtil.isUserActiveOnProject(secCtx,project) )
   			{
  				if( ! Common.isRestricted( session
  										, "WORKFLOW_PROJECT_EDIT_NORMAL" ))
	  			{
  					canActionProject = true;
  				}
  			}
  		}
  	}
  	req.setAttribute("userCanStartProject", new Boolean(canStartProject));
  	req.setAttribute("userCanActionProject", new Boolean(canActionProject));
  }
}
