<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.search.*, com.privoza.servlet.common.*, com.eldanex.security.SecuritySession,
                 ttsg_teams.fielded.data.FieldList, ttsg_teams.common.xdr.IdName, ttsg_teams.search.simple.IdNameNode,
                 org.apache.commons.lang.StringEscapeUtils" %>
<%-- The advanced search form: keywords, field conditions (and/or, parentheses, operators), a vocabulary term, sorting. --%>
<% AdvanceForm form = (AdvanceForm) request.getAttribute(SearchServlet.FORM_BEAN);
   Session teamsSession = (Session) request.getAttribute(Common.TEAMS_SESSION);
   SecuritySession secSession = teamsSession.getSecuritySession();
   SearchServlet.getValidOperators(teamsSession, null); // loads the operators of all data types, which the next submit counts on
   int modelId = Integer.parseInt(form.getModelId());
   FieldList fields = SearchServlet.getSearchableFields(secSession, modelId);
   int[] fieldIds = fields == null ? null : fields.getFieldIds(true);
   String base = request.getContextPath();
   String servlet = base + "/" + Common.getInstance().getSrchServletName();
   boolean expert = form instanceof ExpertForm; %>
<html><head><title><teams:text><%= expert ? "Expert Search" : "Advanced Search" %></teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text><%= expert ? "Expert Search" : "Advanced Search" %></teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form id="advancedForm" method="post" action="<%= servlet %>">
  <input type="hidden" name="form" value="<%= expert ? "ExpertForm" : "AdvanceForm" %>">
  <%-- a saved search being edited: "Save this search" updates it (cmd "edit" would make action 18 read a saved search list) --%>
  <input type="hidden" name="cmd" value="<%= "edit".equals(request.getAttribute("cmd")) ? "update" : "" %>">
  <p><label><teams:text>Model</teams:text> <select name="modelSelector" id="modelSelector">
<% IdName[] models = SearchServlet.getModels(secSession);
   for (int i = 0; models != null && i < models.length; i++) { %>
    <option value="<%= models[i].getId() %>" <%= models[i].getId() == modelId ? "selected" : "" %>><%= StringEscapeUtils.escapeHtml(models[i].getName()) %></option>
<% } %>
  </select></label> <button type="submit" name="action" value="27"><teams:text>Change Model</teams:text></button></p>
<% Field[] fullText = form.getFullTextFields();
   if (fullText != null && fullText.length > 0 && fullText[0] instanceof MultiCriteriaField) {
       MultiCriteriaField keywords = (MultiCriteriaField) fullText[0]; %>
  <p><label><teams:text>Keywords</teams:text> <input type="text" id="AdvanceFullText" name="AdvanceFullText" value="<%= keywords.getDisplayValue() %>"></label>
<%     IdNameNode[] scopes = keywords.getSearchableFields();
       for (int i = 0; scopes != null && i < scopes.length; i++) { %>
    <label><input type="checkbox" name="<%= scopes[i].getName() %>" <%= keywords.isFieldChecked(scopes[i].getId()) ? "checked" : "" %>> <%= scopes[i].getName() %></label>
<%     } %>
  </p>
<% } %>
  <table id="conditions">
<% Field[] conditions = form.getSearchableFields();
   for (int i = 0; conditions != null && i < conditions.length; i++) {
       BooleanField condition = (BooleanField) conditions[i];
       String label = condition.getLabel();
       String dataType = condition.getId() == 0 || fields == null ? null : fields.getDataType(condition.getId());
       ttsg_teams.search.simple.SearchOperator[] operators = dataType == null ? null : SearchServlet.getValidOperators(teamsSession, dataType);
       int operandCount = dataType == null ? 0 : condition.getOperandCount(); %>
    <tr>
      <td><% if (i > 0) { %><select name="<%= label %>_boolOperator">
        <option value="and" <%= "or".equalsIgnoreCase(condition.getBoolOperator()) ? "" : "selected" %>>and</option>
        <option value="or" <%= "or".equalsIgnoreCase(condition.getBoolOperator()) ? "selected" : "" %>>or</option></select><% } %></td>
      <td><input type="text" size="3" name="<%= label %>_leftParen" value="<%= condition.getLeftParen() == null ? "" : StringEscapeUtils.escapeHtml(condition.getLeftParen()) %>"></td>
      <td><select name="<%= label %>_field" id="<%= label %>_field"><option value="0"></option>
<%     for (int j = 0; fieldIds != null && j < fieldIds.length; j++) { %>
        <option value="<%= fieldIds[j] %>" <%= fieldIds[j] == condition.getId() ? "selected" : "" %>><%= StringEscapeUtils.escapeHtml(fields.getPrompt(fieldIds[j])) %></option>
<%     } %>
      </select><input type="hidden" name="<%= label %>_dataType" value="<%= dataType == null ? "" : dataType %>"></td>
      <td><select name="<%= label %>_operator" id="<%= label %>_operator">
<%     for (int j = 0; operators != null && j < operators.length; j++) { %>
        <option <%= operators[j].getOper().equals(condition.getOperator()) ? "selected" : "" %>><%= operators[j].getOper() %></option>
<%     } %>
      </select><input type="hidden" name="<%= label %>_operandCount" value="<%= operandCount < 0 ? 0 : operandCount %>"></td>
      <td><% for (int k = 0; k < operandCount; k++) { %><input type="text" name="<%= label %>_value<%= k %>" value="<%= condition.getDisplayValue(request.getLocale(), k) %>"> <% } %></td>
      <td><input type="text" size="3" name="<%= label %>_rightParen" value="<%= condition.getRightParen() == null ? "" : StringEscapeUtils.escapeHtml(condition.getRightParen()) %>"></td>
    </tr>
<% } %>
  </table>
  <button type="submit" name="action" value="15"><teams:text>Apply field and operator</teams:text></button>
  <button type="submit" name="action" value="16"><teams:text>Add a condition</teams:text></button>
<% VocabField vocab = form.getVocabField();
   if (vocab != null && vocab.getVocabNodes() != null) { %>
  <p id="vocabTerms"><teams:text>Categories</teams:text>:
<%   IdNameNode[] nodes = vocab.getVocabNodes();
     for (int i = 0; i < nodes.length; i++) { %> <b><%= StringEscapeUtils.escapeHtml(String.valueOf(nodes[i].getName())) %></b><% } %>
    <label><input type="radio" name="vocabField" value="These" <%= vocab.getSearchAllTerms() ? "" : "checked" %>> <teams:text>use</teams:text></label>
    <label><input type="radio" name="vocabField" value="All" <%= vocab.getSearchAllTerms() ? "checked" : "" %>> <teams:text>ignore</teams:text></label>
    <select name="searchScope">
<%   String[] scopes = vocab.getScopeOperators();
     for (int i = 0; i < scopes.length; i++) { %>
      <option value="<%= i %>" <%= i == vocab.getSearchScope() ? "selected" : "" %>><%= scopes[i] %></option>
<%   } %>
    </select></p>
<% } %>
<% Field[] sorts = form.getSortFields();
   FieldList sortable = SearchServlet.getSortableFields(secSession, modelId);
   int[] sortIds = sortable == null ? null : sortable.getFieldIds(true);
   for (int i = 0; sorts != null && i < sorts.length; i++) {
       SortField sort = (SortField) sorts[i]; %>
  <p><label><teams:text>Sort by</teams:text> <select name="<%= sort.getLabel() %>_field"><option value="0"></option>
<%     for (int j = 0; sortIds != null && j < sortIds.length; j++) { %>
    <option value="<%= sortIds[j] %>" <%= sortIds[j] == sort.getId() ? "selected" : "" %>><%= StringEscapeUtils.escapeHtml(sortable.getPrompt(sortIds[j])) %></option>
<%     } %>
  </select></label> <select name="<%= sort.getLabel() %>_order">
    <option <%= sort.displaySelected("Ascending") %>>Ascending</option><option <%= sort.displaySelected("Descending") %>>Descending</option></select></p>
<% } %>
  <p><button type="submit" id="search" name="action" value="<%= expert ? 11 : 10 %>"><teams:text>Search</teams:text></button>
  <button type="submit" id="saveSearch" name="action" value="18"><teams:text>Save this search</teams:text></button>
<% if ("edit".equals(request.getAttribute("cmd"))) { %>
  <button type="submit" id="updateSearch" name="action" value="22"><teams:text>Update the saved search</teams:text></button>
  <button type="submit" id="cancelEdit" name="action" value="25"><teams:text>Cancel</teams:text></button>
<% } %>
  <button type="submit" name="action" value="26"><teams:text>Clear</teams:text></button></p>
</form>
<p><a href="<%= base %>/<%= Common.getInstance().getVocabServletName() %>?action=1" id="browse"><teams:text>Browse categories</teams:text></a>
<a href="<%= servlet %>?action=8" id="savedSearches"><teams:text>Saved Searches</teams:text></a>
<a href="<%= servlet %>?action=101"><teams:text>Search</teams:text></a></p>
</body></html>
