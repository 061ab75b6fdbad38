<%@ page import="java.util.*, com.eldanex.system.SystemConfigurationData, com.eldanex.web.systemconfiguration.MessageCatalog, com.eldanex.web.systemconfiguration.form.ComponentDetailsForm" %>
<% ComponentDetailsForm c = (ComponentDetailsForm) request.getAttribute("componentDetailsForm");
   String title = c.getId() == null ? MessageCatalog.NEW_COMPONENT_TITLE : MessageCatalog.EDIT_COMPONENT_TITLE;
   Map<String, String> types = (Map<String, String>) request.getAttribute("propertiesDataTypeList");
   List<SystemConfigurationData> rows = new ArrayList<SystemConfigurationData>();
   if (c.getSystemConfigurationDataList() != null) rows.addAll(c.getSystemConfigurationDataList());
   if (!c.isReadOnly()) rows.add(new SystemConfigurationData()); %>
<%@ include file="/jsp/admin/system/page.jspf" %>
<form method="post" action="<%= base %>/do/SaveNewOrUpdateComponent" id="componentForm">
  <input type="hidden" name="id" value="<%= h(c.getId()) %>">
  <input type="hidden" name="groupId" value="<%= h(c.getGroupId()) %>">
  <teams:nonce id="<%= nonceId %>"/>
  <table>
    <tr><th><%= MessageCatalog.COMPONENT_TITLE %></th><td><input type="text" name="component" value="<%= h(c.getComponent()) %>"></td></tr>
    <tr><th>Key</th><td><input type="text" name="key" value="<%= h(c.getKey()) %>"></td></tr>
    <tr><th>Description</th><td><input type="text" name="componentDescription" value="<%= h(c.getComponentDescription()) %>"></td></tr>
    <tr><th>Enabled</th><td><input type="checkbox" name="componentEnabled" value="true"<%= c.isComponentEnabled() ? " checked" : "" %>></td></tr>
  </table>
  <table id="properties"><tr><th>Name</th><th>Value</th><th>Type</th><th>Enabled</th><th>Public</th><th>Description</th></tr>
<% for (SystemConfigurationData p : rows) { %>
    <tr><td><input type="hidden" name="propertyId" value="<%= p.getId() == null ? "" : p.getId() %>">
        <input type="hidden" name="componentId" value="<%= p.getComponentId() == null ? "" : p.getComponentId() %>">
        <input type="hidden" name="orizialName" value="<%= h(p.getName()) %>">
        <input type="text" name="name" value="<%= h(p.getName()) %>"></td>
      <td><input type="text" name="value" value="<%= h(p.getValue()) %>"></td>
      <td><select name="dataType"><% for (Map.Entry<String, String> t : types.entrySet()) { %>
        <option value="<%= t.getKey() %>"<%= t.getKey().equals(String.valueOf(p.getDataType())) ? " selected" : "" %>><%= t.getValue() %></option><% } %></select></td>
      <td><select name="propertyEnabled"><option value="true">Yes</option><option value="false"<%= p.isEnabled() ? "" : " selected" %>>No</option></select></td>
      <td><select name="propertyPublicSystemConfiguration"><option value="false">No</option><option value="true"<%= p.isPublicSystemConfiguration() ? " selected" : "" %>>Yes</option></select></td>
      <td><input type="text" name="description" value="<%= h(p.getDescription()) %>"></td></tr>
<% } %>
  </table>
  <% if (c.isReadOnly()) { %><p id="readOnly">This component is read only.</p><% } else { %><input type="submit" value="Save"><% } %>
</form>
<p><a href="<%= base %>/do/GroupDetails?groupId=<%= h(c.getGroupId()) %>"><%= MessageCatalog.VIEW_GROUP_TITLE %></a></p>
<%@ include file="/jsp/admin/system/end.jspf" %>
