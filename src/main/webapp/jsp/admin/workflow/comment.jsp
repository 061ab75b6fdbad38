<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%-- The comments of an asset: the page of the step (compage) under the asset's heading. --%>
<% String base = request.getContextPath(); String assetID = String.valueOf(request.getAttribute("assetID"));
   String commentURL = base + "/com.privoza.servlet.workflow.comments.CommentServlet"; %>
<html><head><title><teams:text>Comments</teams:text></title><link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Comments</teams:text>: <span id="assetID"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(assetID) %></span></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<jsp:include page="<%= (String) request.getAttribute(\"compage\") %>"/>
<p><a href="<%= base %>/jsp/admin/login/main.jsp"><teams:text>Home</teams:text></a></p>
</body></html>
