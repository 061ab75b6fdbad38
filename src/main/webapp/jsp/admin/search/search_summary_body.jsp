<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.privoza.servlet.search.SearchSummary, org.apache.commons.lang.StringEscapeUtils" %>
<%-- Included above a search's hit list: what was searched for. --%>
<% SearchSummary summary = (SearchSummary) request.getAttribute("external_object");
   if (summary != null) { %>
<pre id="searchSummary"><%= StringEscapeUtils.escapeHtml(summary.getSearchSummary()) %></pre>
<% } %>
