<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.eldanex.search.SearchConfiguration, com.eldanex.web.searchconfiguration.form.DisplaySearchConfigurationsForm,
                 com.privoza.servlet.admin.common.WebAdminSession, org.apache.commons.lang.StringEscapeUtils" %>
<%-- The advanced search configurations: show, edit, delete, create. --%>
<% DisplaySearchConfigurationsForm form = (DisplaySearchConfigurationsForm) request.getAttribute("displaySearchConfigurationsForm");
   WebAdminSession adminSession = (WebAdminSession) session.getAttribute("web_admin_session");
   String sessionId = Integer.toString(adminSession.getSecurityCtx().getSessionId());
   String base = request.getContextPath(); %>
<html><head><title><teams:text>Advanced Search Configurations</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Advanced Search Configurations</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<table id="searchConfigurations">
<% for (SearchConfiguration configuration : form == null ? new java.util.ArrayList<SearchConfiguration>() : form.getSearchConfigurations()) {
       String id = configuration.getId().asString(); %>
  <tr id="config<%= id %>"><td class="name"><%= StringEscapeUtils.escapeHtml(configuration.getName()) %></td>
    <td><%= StringEscapeUtils.escapeHtml(String.valueOf(configuration.getDescription())) %></td>
    <td><a href="<%= base %>/do/ShowSearchConfiguration?searchConfigId=<%= id %>&type=view"><teams:text>Show</teams:text></a>
        <a href="<%= base %>/do/ShowSearchConfiguration?searchConfigId=<%= id %>&type=edit"><teams:text>Edit</teams:text></a></td>
    <td><form method="post" action="<%= base %>/do/DeleteSearchConfiguration">
      <input type="hidden" name="searchConfigId" value="<%= id %>"><teams:nonce id="<%= sessionId %>"/>
      <input type="submit" value="<teams:text>Delete</teams:text>"></form></td></tr>
<% } %>
</table>
<a id="create" href="<%= base %>/do/CreateSearchConfiguration"><teams:text>Create Advanced Search Configuration</teams:text></a>
<a href="<%= base %>/Admin.do?action=showwelcomeJSP"><teams:text>Administration</teams:text></a>
</body></html>
