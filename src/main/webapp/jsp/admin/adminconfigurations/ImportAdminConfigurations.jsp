<%@ page import="java.util.List, com.eldanex.admin.configurations.EventsReport, com.eldanex.web.adminconfigurations.MessageCatalog" %>
<% String title = MessageCatalog.ADMIN_CONFIGURATION_IMPORT_TITLE;
   List<EventsReport> reports = (List<EventsReport>) request.getAttribute(MessageCatalog.EVENTS_REPORTS); %>
<%@ include file="/jsp/admin/system/page.jspf" %>
<form method="post" enctype="multipart/form-data" action="<%= base %>/do/ImportAdminConfigurations" id="importForm">
  <teams:nonce id="<%= nonceId %>"/>
  <input type="hidden" name="<%= MessageCatalog.IMPORT_PARAM %>" value="true">
  <input type="file" name="<%= MessageCatalog.IMPORT_CONFIG_FILE_PARAM %>">
  <input type="checkbox" name="<%= MessageCatalog.CHECKBOX_FROM_TEAMS_PARAM %>">From the server home (<%= MessageCatalog.DEFAULT_CONFIG_FILE_NAME %>)
  <input type="submit" value="Import">
</form>
<table id="imports"><tr><th>User</th><th>Started</th><th>Ended</th><th>Status</th></tr>
<% if (reports != null) for (EventsReport r : reports) { %>
  <tr><td><%= h(r.getUserId()) %></td><td><%= h(r.getStartTime()) %></td><td><%= h(r.getEndTime()) %></td><td class="status"><%= h(r.getStatus()) %></td></tr>
<% } %>
</table>
<p><a href="<%= base %>/do/ImportAdminConfigurations">Refresh</a> <a href="<%= base %>/do/ShowAdminConfigurations"><%= MessageCatalog.ADMIN_CONFIGURATION_EXPORT_TITLE %></a></p>
<%@ include file="/jsp/admin/system/end.jspf" %>
