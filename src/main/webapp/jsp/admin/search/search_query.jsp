<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.search.*, com.privoza.servlet.common.Common, org.apache.commons.lang.StringEscapeUtils" %>
<%-- The quick search of a model: keywords and the user's personalized fields. --%>
<% QueryForm form = (QueryForm) request.getAttribute(SearchServlet.FORM_BEAN);
   String base = request.getContextPath(); %>
<html><head><title><teams:text>Quick Search</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Quick Search</teams:text> (<%= StringEscapeUtils.escapeHtml(String.valueOf(form.getModelName())) %>)</h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form id="queryForm" method="post" action="<%= base %>/<%= Common.getInstance().getSrchServletName() %>">
  <input type="hidden" name="action" value="9">
  <input type="hidden" name="form" value="QueryForm">
<% Field[][] groups = { form.getFullTextFields(), form.getSearchableFields() };
   for (Field[] fields : groups)
       for (int i = 0; fields != null && i < fields.length; i++)
           if (fields[i] instanceof SimpleField) { %>
  <label><%= StringEscapeUtils.escapeHtml(fields[i].getLabel()) %> <input type="text" name="<%= fields[i].getLabel() %>_<%= fields[i].getId() %>" value="<%= fields[i].getDisplayValue() %>"></label><br>
<%         } else if (fields[i] instanceof OperatorField) {
               OperatorField date = (OperatorField) fields[i];
               String name = date.getLabel() + "_" + date.getId();
               String[] operators = date.getOperatorList();
               String[] values = date.getOperandValues();
               int operands = 0;
               for (int j = 0; operators != null && j < operators.length; j++) operands = Math.max(operands, date.getOperandCountList()[j]); %>
  <label><%= StringEscapeUtils.escapeHtml(date.getLabel()) %> <select name="<%= name %>"><option value=""></option>
<%             for (int j = 0; operators != null && j < operators.length; j++) { %>
    <option<%= operators[j].equals(date.getSelectedOperator()) ? " selected" : "" %>><%= operators[j] %></option>
<%             } %>
  </select></label>
<%             for (int k = 0; k < operands; k++) { %>
  <input type="text" name="<%= name %>_operand<%= k %>" value="<%= date.getDisplayValue(values != null && k < values.length ? values[k] : null) %>">
<%             } %><br>
<%         } else if (fields[i] instanceof RangeField) {
               RangeField range = (RangeField) fields[i];
               String name = range.getLabel() + "_" + range.getId(); %>
  <label><%= StringEscapeUtils.escapeHtml(range.getLabel()) %> <input type="text" name="<%= name %>_1" value="<%= range.getDisplayFromValue() %>"></label>
  <label><teams:text>to</teams:text> <input type="text" name="<%= name %>_2" value="<%= range.getDisplayToValue() %>"></label><br>
<%         } %>
  <input type="submit" id="search" value="<teams:text>Search</teams:text>">
</form>
</body></html>
