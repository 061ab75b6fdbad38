<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%-- The assets the user is subscribed to, each with unsubscribe. --%>
<% String base = request.getContextPath(); String sortURL = base + "/com.privoza.servlet.workflow.SubscriptionServlet?action=3"; %>
<html><head><title><teams:text>Subscriptions</teams:text></title><link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body><h1><teams:text>Subscriptions</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<script>function openPreview(id) { window.location = '<%= base %>/com.privoza.servlet.workflow.comments.CommentServlet?action=1&assetID=' + id; }</script>
<%@ include file="table.jspf" %>
<p><a href="<%= base %>/jsp/admin/login/main.jsp"><teams:text>Home</teams:text></a></p>
</body></html>
