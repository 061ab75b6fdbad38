/*
 * Creates or updates a search configuration from a submitted form and from field lists kept in the
 * HTTP session. When the form carries an id, the existing configuration is loaded, locked, updated
 * and then unlocked in the finally block; otherwise a new configuration and search are built and
 * created. Candidate fields become field or table references grouped by id. Scalar and tabular
 * fixed fields are validated, turned into conditions, and their parentheses checked for balance.
 * Any TeamsException or BaseTeamsException sets an error message, rebuilds the page's default data
 * and switches to the failure forward.
 */
package com.eldanex.web.searchconfiguration.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.search.Search;
import com.eldanex.search.SearchCondition;
import com.eldanex.search.SearchConfiguration;
import com.eldanex.search.SearchConstants;
import com.eldanex.search.SearchElementReference;
import com.eldanex.search.SearchFieldReference;
import com.eldanex.search.SearchScalarCondition;
import com.eldanex.search.SearchTableFieldReference;
import com.eldanex.search.SearchTableReference;
import com.eldanex.search.SearchTabularCondition;
import com.eldanex.search.SearchTabularFieldCondition;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.searchconfiguration.CandidateSearchField;
import com.eldanex.web.searchconfiguration.FixedSearchField;
import com.eldanex.web.searchconfiguration.ScalarFixedSearchField;
import com.eldanex.web.searchconfiguration.SearchConfigurationHelper;
import com.eldanex.web.searchconfiguration.SearchField;
import com.eldanex.web.searchconfiguration.TabularFieldFixedSearchField;
import com.eldanex.web.searchconfiguration.TabularFixedSearchField;
import com.eldanex.web.searchconfiguration.form.SearchConfigurationForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import ttsg_teams.common.common.TeamsException;

/**
 * This action is responsible for creating or updating the search configuration which
 * includes Candidate and Fixed fields information.
 */
public class SaveSearchConfiguratonAction extends BaseAbstractAction {

	/**
	 * Used for trace messages on entry and exit and for a debug message with the updated
	 * configuration id.
	 */
	private static final Log log = LogFactory.getLog(SaveSearchConfiguratonAction.class);

	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)throws Exception {
		log.trace(">>SaveSearchConfiguratonAction");
		// Starts on the success forward; both catch blocks reset it to the failure forward.
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		SearchConfigurationForm searchConfigurationForm = (SearchConfigurationForm)form;
		SearchConfiguration config = null;
		// An id counts as present only when it is non-null, not the literal text "null" and not
		// empty. The same test at 152 and 177 keeps retrieval, update, lock and unlock consistent.
		// A non-numeric id makes Long.parseLong throw NumberFormatException, which neither catch
		// block handles.
		if(searchConfigurationForm.getId() != null&& !"null".equals(searchConfigurationForm.getId())&& !"".equals(searchConfigurationForm.getId())) {
			config = AssetSearchServices.getInstance().retrieveSearchConfiguration(new TeamsNumberIdentifier(Long.parseLong(searchConfigurationForm.getId())), securitySession);
		}
		Search search = null;
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance(); 
		if(config!=null){
			search = config.getSearch();
		}
		else{
			config = new SearchConfiguration();
			search = new Search();
		}

		try {
			// The permission check sits inside the try, so its BaseTeamsException reaches the
			// catch below. That exception has no cause, so its own message is shown and the
			// failure forward is used.
			if(!securitySession.isSystemAdministrator()){
				mapping.findForward("failure");
				throw new BaseTeamsException("message.error.search.not.system.admin", "You do not have permission to perform this action.");
			}
			// A LinkedHashMap keeps keys in first-insertion order, so the candidate list follows
			// the session order. A repeated key replaces the value but keeps its original
			// position.
			Map<String, SearchElementReference> candidateFieldsMap = new LinkedHashMap<String, SearchElementReference>();
			search.setPluginId(SearchConstants.SOLR_SEARCH_PLUGIN_ID);
			search.setKeywordSearchAllowed(searchConfigurationForm.isKeywordSearchAllowed());
			search.setValidSearchContextList(getContextList(searchConfigurationForm.getValidContext()));
			config.setSearch(search);
			config.setName(searchConfigurationForm.getName());
			config.setDescription(searchConfigurationForm.getDescription());
			config.setIsCustomConfig(true);
			// Both null and 0 mean no facet configuration, which clears any earlier value.
			if(searchConfigurationForm.getFacetConfigurationId()!=null&&searchConfigurationForm.getFacetConfigurationId()!=0){
				config.setFacetConfigurationId(new TeamsNumberIdentifier(searchConfigurationForm.getFacetConfigurationId()));
			}else{
				config.setFacetConfigurationId(null);
			}
			List<TeamsNumberIdentifier> userGroupIdsList = null;
			// Only the map's keys are used, each parsed as a long group id. A missing or empty map
			// leaves the list null, and that null is still set on the configuration.
			Map<String,String> selectedUserGroupIds = (Map<String,String>)request.getSession().getAttribute("selectedUserGroups");
			if(selectedUserGroupIds!=null && selectedUserGroupIds.size()>0)
			{
				userGroupIdsList = new ArrayList<TeamsNumberIdentifier>();
				Set<String> groupIds = selectedUserGroupIds.keySet();
				for (String userGroupId : groupIds) {
					userGroupIdsList.add(new TeamsNumberIdentifier(Long.valueOf(Long.parseLong(userGroupId))));
				}
			}
			config.setUserGroupIdList(userGroupIdsList);
			// Each candidate field reads its own request values before conversion. The cast
			// assumes the session list holds only CandidateSearchField objects.
			List<SearchField> candidateSearchFields = (List<SearchField>)request.getSession().getAttribute("candidateSearchFields");
			if(candidateSearchFields!=null){
				for (SearchField searchField : candidateSearchFields) {
					searchField.populateValue(request);
					buildCandidateSearchFields(((CandidateSearchField)searchField),candidateFieldsMap);
				}
			}

			// All fixed fields pull their request values in this first pass, before any of them is
			// validated or converted in the loop below.
			List<FixedSearchField> fixedSearchFields = (List<FixedSearchField>)request.getSession().getAttribute("fixedSearchFields");

			if(fixedSearchFields!=null){
				for (FixedSearchField searchField : fixedSearchFields) {
					searchField.populateValue(request);
				}
			}

			List<SearchCondition> fixedSearchConditions = new ArrayList<SearchCondition>();
			if(fixedSearchFields!=null){
				// Scalar fields are validated, then converted; tabular fields do both inside
				// buildTabularFixedSearchFields; other subtypes add no condition. The first
				// validation failure throws, so nothing is saved.
				for (FixedSearchField searchField : fixedSearchFields) {

					if(searchField instanceof ScalarFixedSearchField){

						ScalarFixedSearchField fixedSearchField = ((ScalarFixedSearchField)searchField);
						validateSearchField(fixedSearchField, securitySession);
						buildFixedSearchFields(fixedSearchField, fixedSearchConditions);
					}
					else if(searchField instanceof TabularFixedSearchField){
						TabularFixedSearchField tabularFixedSearchField = (TabularFixedSearchField)searchField;
						buildTabularFixedSearchFields(tabularFixedSearchField,fixedSearchConditions,securitySession);
					}
				}
			}

			// Balance is checked on the top-level list, where a tabular field counts through its
			// own parentheses. Each tabular field's inner list is then checked separately, so
			// every level must balance on its own.
			validateSearchFieldParen (fixedSearchFields);
			validateTabularSearchFieldParen(fixedSearchFields);

			// The map values and the condition list are copied into new lists before they are set
			// on the search.
			search.setCandidateFieldList(new ArrayList<SearchElementReference>(candidateFieldsMap.values()));
			search.setFixedConditionList(new ArrayList<SearchCondition>(fixedSearchConditions));
			// The cleaned name is used only in the info messages; the configuration keeps the raw
			// form name set earlier.
			String name = cleaner.clean(searchConfigurationForm.getName());
			// The update path stamps the update date and user, assigns the id, then locks before
			// calling update. The finally block releases the lock.
			if(searchConfigurationForm.getId() != null&& !"null".equals(searchConfigurationForm.getId())&& !"".equals(searchConfigurationForm.getId())){
				config.getSearch().setUpdateDate(new Date());
				config.getSearch().setUpdateUserId(securitySession.getUserId());
				log.debug("Updated search configuration id -- "+searchConfigurationForm.getId());
				config.setId(new TeamsNumberIdentifier(Long.parseLong(searchConfigurationForm.getId())));
				AssetSearchServices.getInstance().lockSearchConfiguration(new TeamsNumberIdentifier(Long.parseLong(searchConfigurationForm.getId())), securitySession);
				AssetSearchServices.getInstance().updateSearchConfiguration(config, securitySession);
				request.setAttribute("infoMsgs", "\""+name+"\" Search Configuration is updated sucessfully.");
			}else{
				AssetSearchServices.getInstance().createSearchConfiguration(config, securitySession);
				request.setAttribute("infoMsgs", "\""+name+"\" Search Configuration is saved sucessfully.");
			}
		}  catch(TeamsException ex) {
			request.setAttribute("errMsgs", ex.getMessage());
			SearchConfigurationHelper.constructDefaultData(request, securitySession);
			forward.resetForward(mapping.findForward("failure"));
		}  catch(BaseTeamsException baseEx) {
			if(baseEx.getCause()!=null){
				request.setAttribute("errMsgs", baseEx.getCause().getMessage());
			}else{
				request.setAttribute("errMsgs", baseEx.getMessage());
			}
			SearchConfigurationHelper.constructDefaultData(request, securitySession);
			forward.resetForward(mapping.findForward("failure"));
		} finally {
			if(searchConfigurationForm.getId() != null&& !"null".equals(searchConfigurationForm.getId())&& !"".equals(searchConfigurationForm.getId())){
				AssetSearchServices.getInstance().unlockSearchConfiguration(new TeamsNumberIdentifier(Long.parseLong(searchConfigurationForm.getId())), securitySession);
			}
		}
		log.trace("<<SaveSearchConfiguratonAction");
		return forward;
	}

	/**
	 * Applies the same parenthesis rules to the inner field list of each tabular fixed field. A
	 * null or empty list passes without checks.
	 */
	private void validateTabularSearchFieldParen(List<FixedSearchField> fixedSearchFields) throws TeamsException {
		if(fixedSearchFields!=null&&fixedSearchFields.size()>0){
			for (FixedSearchField fixedSearchField : fixedSearchFields) {
				if(fixedSearchField instanceof TabularFixedSearchField){
					List<FixedSearchField> tabularFixedSearchFields = ((TabularFixedSearchField)fixedSearchField).getTabularFieldFixedSearchFields();
					validateSearchFieldParen (tabularFixedSearchFields);
				}	
			}

		}

	}

	/**
	 * Sums the lengths of the left and right parenthesis strings across the list; for example,
	 * "((" adds 2. Going down the list, the right total must never exceed the left total, and at
	 * the end the two must be equal. Example: "((" then ")" then ")" gives 2/0, 2/1, 2/2 and
	 * passes. "(" followed by "))" reaches 1/2 on the second field and throws. A null or empty
	 * list passes.
	 */
	private void validateSearchFieldParen(List<FixedSearchField> fixedSearchFields) throws TeamsException{
		if(fixedSearchFields!=null&&fixedSearchFields.size()>0){
			FixedSearchField firstSearchField = fixedSearchFields.get(0);
			FixedSearchField lastSearchField = fixedSearchFields.get((fixedSearchFields.size()-1));
			if ((firstSearchField.getLeftParen()==null && "".equals(firstSearchField.getLeftParen())) ||
					(lastSearchField.getRightParen()==null && "".equals(lastSearchField.getRightParen()))){
				throw new TeamsException("Invalid Parenthesis provided for Fixed Search Conditions.");
			}
			int leftParenCount = 0;
			int rightParenCount = 0;
			for (FixedSearchField fixedSearchField : fixedSearchFields) {
				if(fixedSearchField.getLeftParen()!=null && !"".equals(fixedSearchField.getLeftParen())){
					leftParenCount += fixedSearchField.getLeftParen().length();
				}
				if(fixedSearchField.getRightParen()!= null && !"".equals(fixedSearchField.getRightParen())){
					rightParenCount += fixedSearchField.getRightParen().length();
				}	
				if(leftParenCount<rightParenCount){
					throw new TeamsException("Invalid Parenthesis provided for Fixed Search Conditions.");
				}
			}
			if(leftParenCount != rightParenCount){
				throw new TeamsException("Invalid Parenthesis provided for Fixed Search Conditions.");
			}	
		}	
	}

	/**
	 * The "[table]" prefix is stripped only so that error prompts can find the field. Value checks
	 * apply only to fields that take operands and are not domained. The cascading check at the end
	 * applies to every field.
	 */
	private void validateSearchField(ScalarFixedSearchField fixedSearchField, SecuritySession securitySession) throws TeamsException, BaseTeamsException{

		String fieldId = fixedSearchField.getFieldId();
		if(fieldId.indexOf("[")!=-1){
			fieldId = fieldId.substring(fieldId.indexOf("]")+1,fieldId.length());
		}

		if(fixedSearchField.getOperandCount()!=0 && !fixedSearchField.isDomained()){
			String dateFormat = Common.getInstance().getDateFormat();
			String value = fixedSearchField.getValue();
			// A value equal to the configured date format text itself is rejected like an empty
			// value.
			if ((value==null)||("".equals(value))||(dateFormat.equals(value))){
				throw new TeamsException("You have to enter a value for search field: "+getPrompt(fieldId, securitySession));
			} 
			if("DATE".equals(fixedSearchField.getDataType())){
				// A non-lenient formatter rejects out-of-range dates such as month 13. parse with
				// a ParsePosition returns null instead of throwing, which is why the result is
				// tested for null.
				String newFormat = convertSymbols(Common.getInstance().getDateFormat());
				SimpleDateFormat formatter = new SimpleDateFormat(newFormat);
				formatter.setLenient(false);
				// With two operands every entry of the value list is parsed; otherwise only the
				// single value is parsed.
				if(fixedSearchField.getOperandCount() ==2){
					for (int i = 0; i < fixedSearchField.getValueList().size(); i++) {
						Date theDate = formatter.parse(fixedSearchField.getValueList().get(i), new ParsePosition(0));
						if (theDate==null){
							throw new TeamsException("You have used an invalid date format for search field: "+getPrompt(fieldId, securitySession));
						}
					}
				}else{
					Date theDate = formatter.parse(value, new ParsePosition(0));
					if (theDate==null){
						throw new TeamsException("You have used an invalid date format for search field: "+getPrompt(fieldId, securitySession));
					}
				}
			}
			// Any type other than DATE (case-insensitive), DATETIME or CHAR must parse as a
			// Double. For example, "1e3" passes and "12abc" throws NumberFormatException, which
			// becomes the error below.
			if((!"DATE".equalsIgnoreCase(fixedSearchField.getDataType()))&& ((!"DATETIME".equals(fixedSearchField.getDataType())))&&(!"CHAR".equals(fixedSearchField.getDataType()))){
				if(fixedSearchField.getOperandCount() ==2){
					for (int i = 0; i < fixedSearchField.getValueList().size(); i++) {
						try{
							new Double(fixedSearchField.getValueList().get(i));
						}
						catch(NumberFormatException exp){
							throw new TeamsException("Invalid enumerated value specified for search field: "+getPrompt(fieldId, securitySession));
						}
					}
				}else{
					try{
						new Double(fixedSearchField.getValue());
					}catch(NumberFormatException exp){
						throw new TeamsException("Invalid enumerated value specified for search field: "+getPrompt(fieldId, securitySession));
					}
				}
			}
		}
		// A cascading field needs exactly one selection per operand. For example, two operands
		// with only one entry in the cascading map fail.
		if(fixedSearchField.isCascading()&&(fixedSearchField.getOperandCount()!=fixedSearchField.getCascadingValueMap().size())){
			throw new TeamsException("You have to select all the drop downs for search field: "+getPrompt(fieldId, securitySession));
		} 

	} 

	/**
	 * Loads all metadata fields on each call and returns the first match by id. A tabular field's
	 * prompt is prefixed with its bracketed parent table name, so a table "Rights" with prompt
	 * "Territory" gives "[Rights]Territory". With no match, the bare field id is returned.
	 */
	private String getPrompt(String fieldId,SecuritySession securitySession) throws BaseTeamsException{
		String prompt = "";
		MetadataField [] metadataFields = MetadataServices.getInstance().retrieveAllFields(securitySession);
		if(fieldId.indexOf("[")!=-1){
			fieldId = fieldId.substring(fieldId.indexOf("]")+1,fieldId.length());
		}
		for (MetadataField metadataField : metadataFields) {
			if(fieldId.equals(metadataField.getId().asString())){
				if(metadataField.isTabular()){
					prompt = "["+((MetadataTableField) metadataField).getParentTableName()+"]";
				}
				prompt = prompt + metadataField.getPrompt();
				return prompt;
			}
		}
		if("".equals(prompt)){
			prompt = fieldId;
		}
		return prompt;
	}
	/**
	 * Lower-cases only 'D' and 'Y', so "MM/DD/YYYY" becomes "MM/dd/yyyy". SimpleDateFormat then
	 * reads these as day of month and year instead of day in year and week year.
	 */
	private String convertSymbols(String format){
		StringBuffer newFormat = new StringBuffer(format);
		for(int i=0;i<format.length();i++){
			char ch = format.charAt(i);
			if(ch=='D' || ch=='Y'){
				ch = Character.toLowerCase(ch);
				newFormat.setCharAt(i,ch);
			}
		}
		return newFormat.toString();
	}

	/**
	 * Only the value 1 yields a list containing FOLDER; any other value yields an empty list.
	 */
	private List<SearchConstants.CONTEXT_TYPE> getContextList(int validContext) {
		List<SearchConstants.CONTEXT_TYPE> contextList = new ArrayList<SearchConstants.CONTEXT_TYPE>();
		if(validContext==1)
			contextList.add(SearchConstants.CONTEXT_TYPE.FOLDER);
		return contextList;
	}

	/**
	 * An id such as "[T1]F2" gives table key "T1" and field "F2". An existing table reference for
	 * "T1" is reused, so all fields of one table end up in one reference, in arrival order. A
	 * plain id becomes a field reference keyed by that id.
	 */
	private void buildCandidateSearchFields(CandidateSearchField candidateSearchField, Map<String,SearchElementReference> candidateFieldsMap) {
		String field = candidateSearchField.getFieldId();
		if(field.indexOf("[")!=-1){
			SearchTableReference searchTableReference = null;
			List<SearchTableFieldReference> fieldReferenceList = null;
			String tableFieldId = field.substring(field.indexOf("[")+1,field.indexOf("]"));
			String fieldId = field.substring(field.indexOf("]")+1,field.length());
			if(candidateFieldsMap.containsKey(tableFieldId)){
				searchTableReference = (SearchTableReference)candidateFieldsMap.get(tableFieldId);
				fieldReferenceList = searchTableReference.getTableFieldReferenceList();
			}else{
				searchTableReference = new SearchTableReference(new TeamsIdentifier(tableFieldId));
				fieldReferenceList = new ArrayList<SearchTableFieldReference>();
			}
			SearchTableFieldReference tableFieldRef = new SearchTableFieldReference(new TeamsIdentifier(tableFieldId),new TeamsIdentifier(fieldId));
			tableFieldRef.setIsDefaultSelected(candidateSearchField.isDefaultSelected());
			fieldReferenceList.add(tableFieldRef);
			searchTableReference.setTableFieldReferenceList(fieldReferenceList);
			candidateFieldsMap.put(tableFieldId,searchTableReference);
		}else{
			SearchFieldReference searchFieldReference = new SearchFieldReference(new TeamsIdentifier(candidateSearchField.getFieldId()));
			searchFieldReference.setIsDefaultSelected(candidateSearchField.isDefaultSelected());
			candidateFieldsMap.put(candidateSearchField.getFieldId(), searchFieldReference);
		}
	}

	/**
	 * With zero operands the value is stored as null. The scalar condition keeps the full field
	 * id, including any bracketed prefix. Parentheses are copied only when non-null, and the
	 * relational operator only when non-empty.
	 */
	private void buildFixedSearchFields(ScalarFixedSearchField searchField,
			List<SearchCondition> fixedSearchConditions) {

		String field = searchField.getFieldId();
		String value = searchField.getValue();
		if (searchField.getOperandCount()==0){
			value=null;
		}
		SearchScalarCondition searchScalarCondition = new SearchScalarCondition(new TeamsIdentifier(field), new TeamsIdentifier(searchField.getOperator()), value);
		if(searchField.getLeftParen()!=null){
			searchScalarCondition.setLeftParen(searchField.getLeftParen());
		}
		if(searchField.getRightParen()!=null){
			searchScalarCondition.setRightParen(searchField.getRightParen());
		}
		if(searchField.getRelationalOperator()!=null&&!"".equals(searchField.getRelationalOperator())){
			searchScalarCondition.setRelationalOperator(searchField.getRelationalOperator());
		}
		fixedSearchConditions.add(searchScalarCondition);

	}

	/**
	 * The table id is the text after ']', or the whole id when there is no bracket. Unlike scalar
	 * fields, the table's own parentheses are copied even when null. Each inner field is
	 * validated, has its prefix stripped and becomes one tabular field condition. The whole table
	 * then becomes a single entry in the condition list.
	 */
	private void buildTabularFixedSearchFields(TabularFixedSearchField tabularFixedSearchField, List<SearchCondition> fixedConditionsMap, SecuritySession securitySession) throws TeamsException, BaseTeamsException {
		String tableFieldId = tabularFixedSearchField.getFieldId();
		if(tableFieldId.indexOf("[")!=-1){
			tableFieldId = tableFieldId.substring(tableFieldId.indexOf("]")+1,tableFieldId.length());
		}
		SearchTabularCondition searchTabularCondition = new SearchTabularCondition();
		searchTabularCondition.setMetadataTableId(new TeamsIdentifier(tableFieldId));
		if(tabularFixedSearchField.getRelationalOperator()!=null&&!"".equals(tabularFixedSearchField.getRelationalOperator())){
			searchTabularCondition.setRelationalOperator(tabularFixedSearchField.getRelationalOperator());
		}
		searchTabularCondition.setLeftParen(tabularFixedSearchField.getLeftParen());
		searchTabularCondition.setRightParen(tabularFixedSearchField.getRightParen());
		List<SearchTabularFieldCondition> tabularFieldList = new ArrayList<SearchTabularFieldCondition>();
		List<FixedSearchField> tabFixedSearchFields = tabularFixedSearchField.getTabularFieldFixedSearchFields();
		for (FixedSearchField searchField : tabFixedSearchFields) {
			// The cast assumes every inner field is a TabularFieldFixedSearchField.
			TabularFieldFixedSearchField fixedSearchField = ((TabularFieldFixedSearchField)searchField);
			validateSearchField(fixedSearchField, securitySession);
			
			String value = fixedSearchField.getValue();
			if (fixedSearchField.getOperandCount()==0){
				value = null;
			}
			String fieldId = fixedSearchField.getFieldId();
			if(fieldId.indexOf("[")!=-1){
				fieldId = fieldId.substring(fieldId.indexOf("]")+1,fieldId.length());
			}
			SearchTabularFieldCondition searchTabularFieldCondition = new SearchTabularFieldCondition(new TeamsIdentifier(fieldId), new TeamsIdentifier(fixedSearchField.getOperator()), value);
			if(fixedSearchField.getRelationalOperator()!=null&&!"".equals(fixedSearchField.getRelationalOperator())){
				searchTabularFieldCondition.setRelationalOperator(fixedSearchField.getRelationalOperator());
			}
			if(fixedSearchField.getLeftParen()!=null){
				searchTabularFieldCondition.setLeftParen(fixedSearchField.getLeftParen());
			}
			if(fixedSearchField.getRightParen()!=null){
				searchTabularFieldCondition.setRightParen(fixedSearchField.getRightParen());
			}
			tabularFieldList.add(searchTabularFieldCondition); 
		}
		searchTabularCondition.setTabularFieldList(tabularFieldList);
		fixedConditionsMap.add(searchTabularCondition);
	}

}
