<%@ page import="com.eldanex.web.brandconfiguration.MessageCatalog, com.eldanex.web.brandconfiguration.form.BrandConfigurationForm" %>
<% String title = MessageCatalog.BRAND_CONFIGURATION_TITLE;
   BrandConfigurationForm b = (BrandConfigurationForm) request.getAttribute("brandConfigurationForm");
   boolean view = "view".equals(request.getAttribute("type")); %>
<%@ include file="/jsp/admin/system/page.jspf" %>
<% if (view) { %>
<table id="brandConfiguration">
  <tr><th>Name</th><td id="name"><%= h(b.getName()) %></td></tr>
  <tr><th>Description</th><td><%= h(b.getDescription()) %></td></tr>
  <tr><th>Folder</th><td><%= h(b.getFolder()) %></td></tr>
</table>
<p><a href="<%= base %>/do/ShowBrandConfiguration?brandConfigId=<%= b.getId() %>&amp;type=edit">Edit</a></p>
<% } else { %>
<form method="post" action="<%= base %>/do/SaveBrandConfiguration" id="brandForm">
  <input type="hidden" name="id" value="<%= b.getId() == null ? "" : b.getId() %>">
  <teams:nonce id="<%= nonceId %>"/>
  <table>
    <tr><th>Name</th><td><input type="text" name="name" value="<%= h(b.getName()) %>"></td></tr>
    <tr><th>Description</th><td><input type="text" name="description" value="<%= h(b.getDescription()) %>"></td></tr>
    <tr><th>Folder</th><td><input type="text" name="folder" value="<%= h(b.getFolder()) %>"></td></tr>
  </table>
  <input type="submit" value="Save">
</form>
<% } %>
<p><a href="<%= base %>/do/DisplayBrandConfigurations"><%= MessageCatalog.BRAND_CONFIGURATION_TITLE %></a></p>
<%@ include file="/jsp/admin/system/end.jspf" %>
