<%@ page import="com.eldanex.web.systemconfiguration.MessageCatalog, com.eldanex.web.systemconfiguration.form.GroupDetailsForm" %>
<% GroupDetailsForm group = (GroupDetailsForm) request.getAttribute("groupDetailsForm");
   String title = group.getGroupId() == null ? MessageCatalog.CONFIGURATION_GROUP : MessageCatalog.EDIT_GROUP_TITLE; %>
<%@ include file="/jsp/admin/system/page.jspf" %>
<form method="post" action="<%= base %>/do/SaveNewOrUpdateGroup" id="groupForm">
  <input type="hidden" name="groupId" value="<%= h(group.getGroupId()) %>">
  <teams:nonce id="<%= nonceId %>"/>
  <table>
    <tr><th>Name</th><td><input type="text" name="groupName" value="<%= h(group.getGroupName()) %>"></td></tr>
    <tr><th>Description</th><td><input type="text" name="description" value="<%= h(group.getDescription()) %>"></td></tr>
    <tr><th>Enabled</th><td><input type="checkbox" name="enabled" value="true"<%= group.isEnabled() ? " checked" : "" %>></td></tr>
  </table>
  <% if (group.isReadOnly()) { %><p id="readOnly">This group is read only.</p><% } else { %><input type="submit" value="Save"><% } %>
</form>
<p><a href="<%= base %>/do/GroupsList"><%= MessageCatalog.SYSTEM_CONFIGURATION_TITLE %></a></p>
<%@ include file="/jsp/admin/system/end.jspf" %>
