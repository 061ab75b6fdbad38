<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.search.*, com.privoza.servlet.common.Common, org.apache.commons.lang.StringEscapeUtils" %>
<%-- Name, description and category of a search to save (or of a saved search being edited). --%>
<% Form form = (Form) request.getAttribute(SearchServlet.FORM_BEAN);
   String formName = request.getParameter("form");
   boolean edit = "edit".equals(request.getAttribute("cmd")) || "edit".equals(request.getParameter("cmd")) || "update".equals(request.getParameter("cmd"));
   String base = request.getContextPath(); %>
<html><head><title><teams:text>Save the Search</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Save the Search</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form id="saveForm" method="post" action="<%= base %>/<%= Common.getInstance().getSrchServletName() %>">
  <input type="hidden" name="action" value="<%= edit ? 21 : 13 %>">
  <input type="hidden" name="form" value="<%= StringEscapeUtils.escapeHtml(formName) %>">
  <input type="hidden" name="cmd" value="<%= edit ? "edit" : "" %>">
  <label><teams:text>Name</teams:text> <input type="text" id="name" name="name" value="<%= StringEscapeUtils.escapeHtml(form.getName()) %>"></label><br>
  <label><teams:text>Description</teams:text> <input type="text" name="description" value="<%= StringEscapeUtils.escapeHtml(form.getDescription()) %>"></label><br>
  <label><input type="radio" name="category" value="private" <%= "public".equals(form.getCategory()) ? "" : "checked" %>> <teams:text>Private</teams:text></label>
  <label><input type="radio" name="category" value="public" <%= "public".equals(form.getCategory()) ? "checked" : "" %>> <teams:text>Public</teams:text></label><br>
  <label><input type="checkbox" name="favorite" value="Y" <%= "Y".equals(form.getIsFavorite()) ? "checked" : "" %>> <teams:text>Favorite</teams:text></label><br>
  <input type="submit" id="save" value="<teams:text>Save</teams:text>">
</form>
<a href="<%= base %>/<%= Common.getInstance().getSrchServletName() %>?action=8"><teams:text>Saved Searches</teams:text></a>
</body></html>
