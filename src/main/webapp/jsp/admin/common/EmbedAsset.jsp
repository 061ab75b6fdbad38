<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%-- An asset embedded in a page: the video player (the metafile HTML object) or the message why it can't be shown. --%>
<% Object html = request.getAttribute("html"); %>
<html><head><title><teams:text>Player</teams:text></title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/css/eldanex.css"></head>
<body>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<% if (html != null) { %><div id="player" data-url="<%= ((com.privoza.servlet.common.video.MetafileHtmlObject) html).getUrlPath() %>"><%= ((com.privoza.servlet.common.video.MetafileHtmlObject) html).getHtmlBlock() %></div><% } %>
<% if (request.getAttribute("back_url") != null) { %><a id="back" href="<%= request.getAttribute("back_url") %>"><teams:text>Back</teams:text></a><% } %>
</body></html>
