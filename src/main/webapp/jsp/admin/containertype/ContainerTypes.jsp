<%@ page import="java.util.List, com.eldanex.container.ContainerType, com.eldanex.web.containertype.ContainerTypeConstants" %>
<% String title = ContainerTypeConstants.TITLE_CONTAINER_TYPES;
   List<ContainerType> types = (List<ContainerType>) request.getAttribute(ContainerTypeConstants.CONTAINER_TYPES); %>
<%@ include file="/jsp/admin/system/page.jspf" %>
<% if (types != null) { %>
<table id="containerTypes"><tr><th>Id</th><th>Name</th><th>Description</th><th>Metadata model</th><th>Active</th><th></th></tr>
<% for (ContainerType t : types) { String id = java.net.URLEncoder.encode(t.getId().asString(), "UTF-8"); %>
  <tr><td><a href="<%= base %>/do/showContainerType?id=<%= id %>&amp;viewOnly=true"><%= h(t.getId()) %></a></td><td><%= h(t.getName()) %></td>
    <td><%= h(t.getDescription()) %></td><td><%= h(t.getMetadataModelId()) %></td><td><%= !t.isInactive() %></td>
    <td><a href="<%= base %>/do/showContainerType?id=<%= id %>&amp;editView=true">Edit</a>
      <form method="post" action="<%= base %>/do/deleteContainerType" style="display:inline">
        <input type="hidden" name="id" value="<%= h(t.getId()) %>"><teams:nonce id="<%= nonceId %>"/><input type="submit" value="Delete"></form></td></tr>
<% } %></table>
<% } %>
<p><a id="newContainerType" href="<%= base %>/do/showContainerType">New folder type</a></p>
<%@ include file="/jsp/admin/system/end.jspf" %>
