<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%-- A new comment thread on the asset: subject, first comment, invited participants (ids separated by ;), private. --%>
<% String base = request.getContextPath(); String assetID = String.valueOf(request.getAttribute("assetID")); %>
<html><head><title><teams:text>New topic</teams:text></title><link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body><h1><teams:text>New topic</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<% if ("Y".equals(request.getAttribute("status"))) { %><p id="done"><a href="<%= base %>/com.privoza.servlet.workflow.comments.CommentServlet?action=1&assetID=<%= assetID %>"><teams:text>Topics</teams:text></a></p><% } else { %>
<form id="threadForm" method="post" action="<%= base %>/com.privoza.servlet.workflow.comments.CommentServlet">
  <input type="hidden" name="action" value="3"><input type="hidden" name="assetID" value="<%= assetID %>">
  <input name="subject" id="subject"><textarea name="body" id="body"></textarea>
  <input name="partyIDs" id="partyIDs" value="<%= request.getAttribute("partyIDs") == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("partyIDs"))) %>">
  <input type="checkbox" name="private" id="private" value="Y">
  <input type="submit" id="save" value="<teams:text>Save</teams:text>">
</form><% } %>
</body></html>
