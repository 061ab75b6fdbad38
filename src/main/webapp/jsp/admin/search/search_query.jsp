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
<%         } %>
  <input type="submit" id="search" value="<teams:text>Search</teams:text>">
</form>
</body></html>
