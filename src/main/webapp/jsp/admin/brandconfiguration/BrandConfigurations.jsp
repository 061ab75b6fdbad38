<%@ page import="java.util.List, com.eldanex.branding.Branding, com.eldanex.web.brandconfiguration.MessageCatalog, com.eldanex.web.brandconfiguration.form.DisplayBrandConfigurationsForm" %>
<% String title = MessageCatalog.BRAND_CONFIGURATION_TITLE;
   DisplayBrandConfigurationsForm form = (DisplayBrandConfigurationsForm) request.getAttribute("displayBrandConfigurationsForm"); %>
<%@ include file="/jsp/admin/system/page.jspf" %>
<% if (form.getBrandConfigurations().isEmpty()) { %><p><%= MessageCatalog.NO_BRAND_CONFIGURATION %></p><% } else { %>
<table id="brandConfigurations"><tr><th>Name</th><th>Description</th><th>Folder</th><th></th></tr>
<% for (Branding b : form.getBrandConfigurations()) { %>
  <tr><td><a href="<%= base %>/do/ShowBrandConfiguration?brandConfigId=<%= b.getId() %>&amp;type=view"><%= h(b.getName()) %></a></td>
    <td><%= h(b.getDescription()) %></td><td><%= h(b.getLocation() == null ? MessageCatalog.NA_STRING : b.getLocation()) %></td>
    <td><a href="<%= base %>/do/ShowBrandConfiguration?brandConfigId=<%= b.getId() %>&amp;type=edit">Edit</a>
      <form method="post" action="<%= base %>/do/DeleteBrandConfiguration" style="display:inline"
            onsubmit="return confirm('<%= MessageCatalog.BRAND_CONFIGURATION_DELETE_CONFIRMATION_MESSAGE %>')">
        <input type="hidden" name="brandConfigId" value="<%= b.getId() %>"><teams:nonce id="<%= nonceId %>"/>
        <input type="submit" value="Delete"></form></td></tr>
<% } %></table>
<% } %>
<p><a id="newBrandConfiguration" href="<%= base %>/do/CreateBrandConfiguration">New brand configuration</a></p>
<%@ include file="/jsp/admin/system/end.jspf" %>
