<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="java.util.*, com.eldanex.metadata.*, com.eldanex.metadata.admin.LookupValue, com.eldanex.security.*,
                 com.eldanex.search.facet.FacetConfiguration, com.eldanex.web.searchconfiguration.*,
                 com.eldanex.web.searchconfiguration.form.SearchConfigurationForm,
                 com.privoza.servlet.admin.common.WebAdminSession, org.apache.commons.lang.StringEscapeUtils" %>
<%-- One advanced search configuration: name, contexts, user groups, facets, candidate fields and fixed conditions.
     The buttons post the whole page to the action that adds, changes or saves. --%>
<% SearchConfigurationForm form = (SearchConfigurationForm) request.getAttribute("searchConfigurationForm");
   if (form == null) form = new SearchConfigurationForm();
   if (request.getAttribute("metadataFields") == null)
       SearchConfigurationHelper.constructDefaultData(request, (SecuritySession) request.getAttribute("securitySession"));
   WebAdminSession adminSession = (WebAdminSession) session.getAttribute("web_admin_session");
   String sessionId = Integer.toString(adminSession.getSecurityCtx().getSessionId());
   MetadataField[] fixedFields = (MetadataField[]) request.getAttribute("metadataFields");
   MetadataField[] candidateFields = (MetadataField[]) request.getAttribute("candidateMetadataFields");
   Map<String, SearchOperator[]> operatorsByType = (Map<String, SearchOperator[]>) request.getAttribute("searchOperatorsMap");
   Map<String, LookupValue[]> lookups = (Map<String, LookupValue[]>) request.getAttribute("fieldToLookupValuesMap");
   Map<Integer, String> contexts = (Map<Integer, String>) request.getAttribute("validContexts");
   List<UserGroup> groups = (List<UserGroup>) request.getAttribute("userGroupList");
   Map<String, String> selectedGroups = (Map<String, String>) session.getAttribute("selectedUserGroups");
   List<FacetConfiguration> facets = (List<FacetConfiguration>) session.getAttribute("facetConfigurations");
   List<SearchField> candidates = (List<SearchField>) session.getAttribute("candidateSearchFields");
   List<FixedSearchField> fixed = (List<FixedSearchField>) session.getAttribute("fixedSearchFields");
   String id = form.getId() == null || "null".equals(form.getId()) ? "" : form.getId();
   String base = request.getContextPath(); %>
<html><head><title><teams:text>Advanced Search Configuration</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Advanced Search Configuration</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form id="configForm" method="post" action="<%= base %>/do/SaveSearchConfiguration">
  <teams:nonce id="<%= sessionId %>"/>
  <input type="hidden" name="id" value="<%= StringEscapeUtils.escapeHtml(id) %>">
  <label><teams:text>Name</teams:text> <input type="text" id="name" name="name" value="<%= StringEscapeUtils.escapeHtml(form.getName() == null ? "" : form.getName()) %>"></label><br>
  <label><teams:text>Description</teams:text> <input type="text" name="description" value="<%= StringEscapeUtils.escapeHtml(form.getDescription() == null ? "" : form.getDescription()) %>"></label><br>
  <label><input type="checkbox" name="keywordSearchAllowed" value="true" <%= form.isKeywordSearchAllowed() ? "checked" : "" %>> <teams:text>Keyword search allowed</teams:text></label><br>
  <label><teams:text>Valid in</teams:text> <select name="validContext">
<% for (Map.Entry<Integer, String> context : contexts == null ? new HashMap<Integer, String>().entrySet() : contexts.entrySet()) { %>
    <option value="<%= context.getKey() %>" <%= context.getKey() == form.getValidContext() ? "selected" : "" %>><%= context.getValue() %></option>
<% } %></select></label><br>
  <label><teams:text>Facet configuration</teams:text> <select name="facetConfigurationId"><option value="0"></option>
<% for (int i = 0; facets != null && i < facets.size(); i++) { %>
    <option value="<%= facets.get(i).getId() %>" <%= facets.get(i).getId().asLong().equals(form.getFacetConfigurationId()) ? "selected" : "" %>><%= StringEscapeUtils.escapeHtml(facets.get(i).getName()) %></option>
<% } %></select></label>
  <h2><teams:text>User groups</teams:text></h2>
  <ul id="userGroups">
<% for (Map.Entry<String, String> group : selectedGroups == null ? new HashMap<String, String>().entrySet() : selectedGroups.entrySet()) { %>
    <li><%= group.getValue() %> <a href="<%= base %>/do/UserGroupSearchConfiguration?type=delete&userGroupId=<%= group.getKey() %>"><teams:text>Remove</teams:text></a></li>
<% } %>
  </ul>
  <select name="userGroupId">
<% for (int i = 0; groups != null && i < groups.size(); i++) { %>
    <option value="<%= groups.get(i).getId() %>"><%= StringEscapeUtils.escapeHtml(groups.get(i).getName()) %></option>
<% } %></select>
  <button type="submit" id="addUserGroup" formaction="<%= base %>/do/UserGroupSearchConfiguration"><teams:text>Add user group</teams:text></button>
  <h2><teams:text>Candidate search fields</teams:text></h2>
  <table id="candidateFields">
<% for (int i = 0; candidates != null && i < candidates.size(); i++) {
       CandidateSearchField candidate = (CandidateSearchField) candidates.get(i); %>
    <tr><td><select name="<%= candidate.getLabel() %>_candidate"><option value=""></option>
<%     for (int j = 0; candidateFields != null && j < candidateFields.length; j++) {
           if (candidateFields[j] == null) continue;
           boolean table = candidateFields[j] instanceof MetadataTableField;
           String value = table ? "[" + ((MetadataTableField) candidateFields[j]).getParentTableId() + "]" + candidateFields[j].getId() : candidateFields[j].getId().asString(); %>
      <option value="<%= StringEscapeUtils.escapeHtml(value) %>" <%= value.equals(candidate.getFieldId()) ? "selected" : "" %>><%= table ? "[" + ((MetadataTableField) candidateFields[j]).getParentTableName() + "]" : "" %><%= StringEscapeUtils.escapeHtml(candidateFields[j].getPrompt()) %></option>
<%     } %></select></td>
      <td><label><input type="checkbox" name="<%= candidate.getLabel() %>_defaultSelected" <%= candidate.isDefaultSelected() ? "checked" : "" %>> <teams:text>selected by default</teams:text></label></td>
      <td><button type="submit" formaction="<%= base %>/do/DeleteSearchField?candidateIndex=<%= i %>"><teams:text>Remove</teams:text></button></td></tr>
<% } %>
  </table>
  <button type="submit" id="addCandidate" name="addSearchField" value="Candidate" formaction="<%= base %>/do/AddSearchField"><teams:text>Add candidate field</teams:text></button>
  <h2><teams:text>Fixed search conditions</teams:text></h2>
  <table id="fixedFields">
<% for (int i = 0; fixed != null && i < fixed.size(); i++) {
       FixedSearchField row = fixed.get(i);
       String label = row.getLabel(); %>
    <tr><td><% if (i > 0) { %><select name="<%= label %>_relationalOperator">
        <option <%= "or".equals(row.getRelationalOperator()) ? "" : "selected" %>>and</option>
        <option <%= "or".equals(row.getRelationalOperator()) ? "selected" : "" %>>or</option></select><% } %></td>
      <td><input type="text" size="3" name="<%= label %>_leftParen" value="<%= row.getLeftParen() == null ? "" : StringEscapeUtils.escapeHtml(row.getLeftParen()) %>"></td>
<%     if (row instanceof TabularFixedSearchField) { %>
      <td colspan="3"><%= StringEscapeUtils.escapeHtml(String.valueOf(((TabularFixedSearchField) row).getDispalyName())) %>
        <input type="hidden" name="<%= label %>_field" value="<%= StringEscapeUtils.escapeHtml(row.getFieldId()) %>"><input type="hidden" name="<%= label %>_tabular" value="true"></td>
<%     } else {
           ScalarFixedSearchField scalar = (ScalarFixedSearchField) row;
           String dataType = scalar.getDataType();
           SearchOperator[] operators = operatorsByType == null ? null
                   : operatorsByType.get("FLOAT".equals(dataType) ? "NUMBER" : dataType);
           LookupValue[] values = lookups == null || scalar.getFieldId() == null ? null : lookups.get(scalar.getFieldId()); %>
      <td><select name="<%= label %>_field" onchange="this.form['<%= label %>_dataType'].value = this.options[this.selectedIndex].getAttribute('data-type')"><option value=""></option>
<%         for (int j = 0; fixedFields != null && j < fixedFields.length; j++) { %>
        <option value="<%= fixedFields[j].getId() %>" data-type="<%= fixedFields[j].getDataType() %>" <%= fixedFields[j].getId().asString().equals(scalar.getFieldId()) ? "selected" : "" %>><%= StringEscapeUtils.escapeHtml(fixedFields[j].getPrompt()) %></option>
<%         } %></select>
        <input type="hidden" name="<%= label %>_dataType" value="<%= dataType %>"><input type="hidden" name="<%= label %>_tabular" value="false">
        <input type="hidden" name="<%= label %>_domained" value="<%= values != null %>"><input type="hidden" name="<%= label %>_cascading" value="<%= scalar.isCascading() %>"></td>
      <td><select name="<%= label %>_operator">
<%         for (int j = 0; operators != null && j < operators.length; j++) { %>
        <option value="<%= operators[j].getId() %>" <%= operators[j].getId().equals(scalar.getOperator()) ? "selected" : "" %>><%= operators[j].getName() %></option>
<%         } %></select><input type="hidden" name="<%= label %>_operandCount" value="<%= scalar.getOperandCount() %>"></td>
      <td><% if (values != null) { %><select name="<%= label %>_value_0">
<%             for (LookupValue value : values) { %><option value="<%= StringEscapeUtils.escapeHtml(value.getId()) %>" <%= value.getId().equals(scalar.getValue()) ? "selected" : "" %>><%= StringEscapeUtils.escapeHtml(value.getValue()) %></option><% } %></select>
<%         } else for (int k = 0; k < scalar.getOperandCount(); k++) { %>
        <input type="text" name="<%= label %>_value_<%= k %>" value="<%= StringEscapeUtils.escapeHtml(String.valueOf(scalar.getOperandCount() == 2 && scalar.getValueList() != null ? scalar.getValueList().get(k) : scalar.getValue())) %>">
<%         } %></td>
<%     } %>
      <td><input type="text" size="3" name="<%= label %>_rightParen" value="<%= row.getRightParen() == null ? "" : StringEscapeUtils.escapeHtml(row.getRightParen()) %>"></td>
      <td><button type="submit" formaction="<%= base %>/do/DeleteSearchField?fixedIndex=<%= i %>"><teams:text>Remove</teams:text></button></td></tr>
<% } %>
  </table>
  <button type="submit" id="addFixed" name="addSearchField" value="Fixed" formaction="<%= base %>/do/AddSearchField"><teams:text>Add fixed condition</teams:text></button>
  <button type="submit" id="applyFields" formaction="<%= base %>/do/ChangeSearchField"><teams:text>Apply field and operator</teams:text></button>
<% if (session.getAttribute("viewOnly") == null && !"view".equals(request.getAttribute("type"))) { %>
  <p><input type="submit" id="save" value="<teams:text>Save</teams:text>"></p>
<% } %>
</form>
<a href="<%= base %>/do/DisplaySearchConfigurations"><teams:text>Advanced Search Configurations</teams:text></a>
</body></html>
