<%@ page import="java.util.List, com.eldanex.system.*, com.eldanex.web.systemconfiguration.MessageCatalog" %>
<% String title = request.getAttribute("searchResultsPage") != null ? MessageCatalog.SYSTEM_CONFIGURATION_SEARCH_TITLE : MessageCatalog.SYSTEM_CONFIGURATION_TITLE; %>
<%@ include file="/jsp/admin/system/page.jspf" %>
<form method="get" action="<%= base %>/do/GroupsList">
  <input type="hidden" name="Searchable" value="true">
  <input type="text" name="searchValue" value="<%= h(request.getParameter("searchValue")) %>">
  <input type="submit" value="Search">
</form>
<% List<SystemSettingsSearchResponse> found = (List<SystemSettingsSearchResponse>) request.getAttribute("propertiesSearchList");
   List<SystemSettingConfigurationGroup> groups = (List<SystemSettingConfigurationGroup>) request.getAttribute("groupsList");
   if (found != null) { %>
<% if (found.isEmpty()) { %><p id="noResults"><%= MessageCatalog.NO_RESULTS_AVAILABLE %></p><% } else { %>
<table id="searchResults"><tr><th>Group</th><th>Component</th><th>Name</th><th>Value</th></tr>
<% for (SystemSettingsSearchResponse r : found) { %>
  <tr><td><a href="<%= base %>/do/GroupDetails?groupId=<%= r.getGroup().getId() %>"><%= h(r.getGroup().getGroupName()) %></a></td>
    <td><a href="<%= base %>/do/NewOrEditComponent?componentId=<%= r.getComponent().getId() %>"><%= h(r.getComponent().getComponent() + " " + r.getComponent().getKey()) %></a></td>
    <td><%= h(r.getProperty().getName()) %></td><td><%= h(r.getProperty().getValue()) %></td></tr>
<% } %></table>
<% } %>
<p><a href="<%= base %>/do/GroupsList">All groups</a></p>
<% } else if (groups != null) { %>
<% if (groups.isEmpty()) { %><p><%= MessageCatalog.NO_SECTIONS_AVAILABLE %></p><% } %>
<table id="groups"><tr><th><%= MessageCatalog.CONFIGURATION_GROUP %></th><th>Description</th><th>Enabled</th><th></th></tr>
<% for (SystemSettingConfigurationGroup g : groups) { %>
  <tr><td><a href="<%= base %>/do/GroupDetails?groupId=<%= g.getId() %>"><%= h(g.getGroupName()) %></a></td>
    <td><%= h(g.getDescription()) %></td><td><%= g.isEnabled() %></td>
    <td><a href="<%= base %>/do/NewOrEditGroup?groupId=<%= g.getId() %>&amp;mode=edit">Edit</a></td></tr>
<% } %></table>
<p><a id="newGroup" href="<%= base %>/do/NewOrEditGroup?mode=new">New group</a></p>
<% } %>
<%@ include file="/jsp/admin/system/end.jspf" %>
