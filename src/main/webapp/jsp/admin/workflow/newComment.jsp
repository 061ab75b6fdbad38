<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%-- A new comment on a thread. --%>
<% String base = request.getContextPath(); String assetID = request.getParameter("assetID"); String threadID = request.getParameter("threadID"); %>
<html><head><title><teams:text>New comment</teams:text></title><link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body><h1><teams:text>New comment</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<% if ("Y".equals(request.getAttribute("status"))) { %><p id="done"><a href="<%= base %>/com.privoza.servlet.workflow.comments.CommentServlet?action=6&assetID=<%= assetID %>&threadID=<%= threadID %>&isSuccess=1"><teams:text>Comments</teams:text></a></p><% } else { %>
<form id="commentForm" method="post" action="<%= base %>/com.privoza.servlet.workflow.comments.CommentServlet">
  <input type="hidden" name="action" value="5"><input type="hidden" name="assetID" value="<%= assetID %>"><input type="hidden" name="threadID" value="<%= threadID %>">
  <textarea name="body" id="body"></textarea><input type="submit" id="save" value="<teams:text>Save</teams:text>">
</form><% } %>
</body></html>
