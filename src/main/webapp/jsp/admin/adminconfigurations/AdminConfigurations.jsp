<%@ page import="com.eldanex.admin.configurations.AdminConfigurationsRequest.CONFIGURATIONS, com.eldanex.web.adminconfigurations.MessageCatalog" %>
<% String title = MessageCatalog.ADMIN_CONFIGURATION_EXPORT_TITLE; %>
<%@ include file="/jsp/admin/system/page.jspf" %>
<p><%= MessageCatalog.ADMIN_CONFIGURATION_SUB_TITLE %></p>
<form method="post" action="<%= base %>/do/ExportAdminConfigurations" id="exportForm">
  <teams:nonce id="<%= nonceId %>"/>
  <ul>
<% for (CONFIGURATIONS c : CONFIGURATIONS.values()) { %>
    <li><input type="checkbox" name="configIds" value="<%= c.name() %>" id="<%= c.name() %>"><label for="<%= c.name() %>"><%= c.name() %></label></li>
<% } %>
  </ul>
  <input type="checkbox" name="<%= MessageCatalog.CHECKBOX_EXPORT_TO_TEAMS_PARAM %>">Only to the server home
  <input type="submit" value="Export">
</form>
<p><a id="import" href="<%= base %>/do/ImportAdminConfigurations"><%= MessageCatalog.ADMIN_CONFIGURATION_IMPORT_TITLE %></a></p>
<%@ include file="/jsp/admin/system/end.jspf" %>
