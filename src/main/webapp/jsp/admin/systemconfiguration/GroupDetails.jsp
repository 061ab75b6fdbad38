<%@ page import="java.util.List, com.eldanex.system.*, com.eldanex.web.systemconfiguration.MessageCatalog, com.eldanex.web.systemconfiguration.form.GroupDetailsForm" %>
<% String title = MessageCatalog.VIEW_GROUP_TITLE;
   GroupDetailsForm group = (GroupDetailsForm) request.getAttribute("groupDetailsForm");
   String groupId = request.getParameter("groupId"); %>
<%@ include file="/jsp/admin/system/page.jspf" %>
<% if (group != null && group.getGroupName() != null) { %>
<table id="group">
  <tr><th><%= MessageCatalog.CONFIGURATION_GROUP %></th><td id="groupName"><%= h(group.getGroupName()) %></td></tr>
  <tr><th>Description</th><td><%= h(group.getDescription()) %></td></tr>
  <tr><th>Enabled</th><td><%= group.isEnabled() %></td></tr>
</table>
<p><a href="<%= base %>/do/NewOrEditGroup?groupId=<%= h(groupId) %>&amp;mode=edit"><%= MessageCatalog.EDIT_GROUP_TITLE %></a></p>
<% List<SystemSettingComponent> components = group.getComponentsList();
   if (components == null || components.isEmpty()) { %><p><%= MessageCatalog.NO_COMPONENTS_AVAILABLE %></p><% } else { %>
<table id="components"><tr><th><%= MessageCatalog.COMPONENT_TITLE %></th><th>Key</th><th>Description</th><th>Enabled</th><th>Properties</th></tr>
<% for (SystemSettingComponent c : components) { %>
  <tr><td><a href="<%= base %>/do/NewOrEditComponent?componentId=<%= c.getId() %>"><%= h(c.getComponent()) %></a></td><td><%= h(c.getKey()) %></td>
    <td><%= h(c.getDescription()) %></td><td><%= c.isEnabled() %></td><td><% for (SystemConfigurationData p : c.getSystemConfigurationDataList()) { %><%= h(p.getName()) %>=<%= h(p.getValue()) %> <% } %></td></tr>
<% } %></table>
<% } %>
<p><a id="newComponent" href="<%= base %>/do/NewOrEditComponent?groupId=<%= h(groupId) %>"><%= MessageCatalog.NEW_COMPONENT_TITLE %></a></p>
<% } %>
<p><a href="<%= base %>/do/GroupsList"><%= MessageCatalog.SYSTEM_CONFIGURATION_TITLE %></a></p>
<%@ include file="/jsp/admin/system/end.jspf" %>
