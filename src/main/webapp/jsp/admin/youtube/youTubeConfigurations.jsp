<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.eldanex.web.youtube.form.YouTubeConfigurationsForm, com.eldanex.export.youtube.YouTubeAuthCredentials, com.privoza.servlet.admin.common.WebAdminSession, org.apache.commons.lang.StringEscapeUtils" %>
<% YouTubeConfigurationsForm form = (YouTubeConfigurationsForm) request.getAttribute("youTubeConfigurationsForm");
   WebAdminSession adminSession = (WebAdminSession) session.getAttribute("web_admin_session");
   String base = request.getContextPath(); %>
<html><head><title><teams:text>YouTube configurations</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>YouTube configurations</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<table id="youTubeConfigurations">
  <tr><th><teams:text>Delivery transformer</teams:text></th><th><teams:text>YouTube channel</teams:text></th><th><teams:text>Client id</teams:text></th><th></th></tr>
<% if (form.getYouTubeAuthCredentials() != null) for (YouTubeAuthCredentials c : form.getYouTubeAuthCredentials()) { %>
  <tr id="mapping<%= c.getTransformerInstanceId() %>">
    <td><%= StringEscapeUtils.escapeHtml(c.getTransformerName()) %></td><td><%= StringEscapeUtils.escapeHtml(c.getYoutubeChannelEmailId()) %></td>
    <td><%= StringEscapeUtils.escapeHtml(c.getClientId()) %></td>
    <td><form method="post" action="<%= base %>/do/DeleteYouTubeConfiguration">
      <input type="hidden" name="transformerInstanceId" value="<%= c.getTransformerInstanceId() %>">
      <input type="hidden" name="transformerName" value="<%= StringEscapeUtils.escapeHtml(c.getTransformerName()) %>">
      <teams:nonce id="<%= Integer.toString(adminSession.getSecurityCtx().getSessionId()) %>"/>
      <input type="submit" value="Delete"></form></td>
  </tr>
<% } %>
</table>
<a id="create" href="<%= base %>/do/CreateYouTubeConfiguration"><teams:text>Map a YouTube channel</teams:text></a>
<a href="<%= base %>/Admin.do?action=showWelcome"><teams:text>Administration</teams:text></a>
</body></html>
