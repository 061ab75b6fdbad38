<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.search.*, com.privoza.servlet.common.Common, ttsg_teams.search.simple.SrchSave,
                 org.apache.commons.lang.StringEscapeUtils" %>
<%-- The saved searches: the user's private ones or everyone's public ones, to run, view, edit or delete. --%>
<% SavedSearchForm form = (SavedSearchForm) session.getAttribute(SearchServlet.SAVED_SRCH_FORM);
   SrchSave[] saved = form == null ? null : form.getSavedList();
   String category = "public".equalsIgnoreCase(request.getParameter("category")) ? "public" : "private";
   String base = request.getContextPath();
   String servlet = base + "/" + Common.getInstance().getSrchServletName(); %>
<html><head><title><teams:text>Saved Searches</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Saved Searches</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<% String[] reasons = (String[]) request.getAttribute("reasons");
   for (int i = 0; reasons != null && i < reasons.length; i++) if (reasons[i] != null) { %>
  <p class="error"><%= StringEscapeUtils.escapeHtml(reasons[i]) %></p>
<% } %>
<p><a id="private" href="<%= servlet %>?action=8&category=private"><teams:text>Private</teams:text></a>
   <a id="public" href="<%= servlet %>?action=8&category=public"><teams:text>Public</teams:text></a></p>
<form id="savedForm" method="post" action="<%= servlet %>">
  <input type="hidden" name="form" value="SavedSearchForm">
  <input type="hidden" name="category" value="<%= category %>">
  <input type="hidden" name="currCategory" value="<%= category %>">
  <table id="savedSearches">
<% for (int i = 0; saved != null && i < saved.length; i++) {
       if (!saved[i].getIsPublic().equals("public".equals(category) ? "Y" : "N")) continue; %>
    <tr><td><input type="checkbox" name="item" value="<%= saved[i].getSrchID() %>">
      <input type="hidden" name="<%= saved[i].getSrchID() %>" value="<%= StringEscapeUtils.escapeHtml(saved[i].getName()) %>"></td>
      <td class="name"><%= StringEscapeUtils.escapeHtml(saved[i].getName()) %></td>
      <td><%= StringEscapeUtils.escapeHtml(String.valueOf(saved[i].getDescr())) %></td>
      <td><%= saved[i].getUpdateDate() %></td></tr>
<% } %>
  </table>
  <button type="submit" id="run" name="action" value="12"><teams:text>Run</teams:text></button>
  <button type="submit" id="view" name="action" value="19"><teams:text>View</teams:text></button>
  <button type="submit" id="edit" name="action" value="20"><teams:text>Edit</teams:text></button>
  <button type="submit" id="delete" name="action" value="14"><teams:text>Delete</teams:text></button>
</form>
<a href="<%= servlet %>?action=6"><teams:text>Advanced Search</teams:text></a>
</body></html>
