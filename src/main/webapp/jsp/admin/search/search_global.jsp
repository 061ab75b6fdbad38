<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.search.*" %>
<% CompForm form = (CompForm) request.getAttribute(SearchServlet.FORM_BEAN);
   String base = request.getContextPath(); %>
<html><head><title><teams:text>Search</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Search</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form id="searchForm" method="post" action="<%= base %>/com.privoza.servlet.search.SearchServlet">
  <input type="hidden" name="action" value="102">
  <input type="hidden" name="form" value="GlobalForm">
<% Field[] fields = form.getFullTextFields();
   for (int i = 0; fields != null && i < fields.length; i++) { %>
  <label><%= fields[i].getLabel() %> <input type="text" id="keywords<%= i %>" name="<%= fields[i].getLabel() %>_<%= fields[i].getId() %>" value="<%= fields[i].getDisplayValue() %>"></label>
<% } %>
  <input type="submit" id="search" value="<teams:text>Search</teams:text>">
</form>
<a href="<%= base %>/com.privoza.servlet.search.SearchServlet?action=6"><teams:text>Advanced Search</teams:text></a>
<a href="<%= base %>/com.privoza.servlet.search.SearchServlet?action=8"><teams:text>Saved Searches</teams:text></a>
<a href="<%= base %>/com.privoza.servlet.vocab.VocabServlet?action=1"><teams:text>Browse</teams:text></a>
</body></html>
