<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.Map, com.eldanex.security.UserGroup, com.eldanex.security.SecuritySession,
    com.eldanex.security.services.UserGroupServices, org.apache.commons.lang.StringEscapeUtils" %>
<%-- The User Groups tab of a metadata profile: the groups it is kept for, and the groups to add. --%>
<% Map<String, String> selected = (Map<String, String>) session.getAttribute("importTemplateSelectedUserGroups");
   String base = request.getContextPath();
   if (request.getAttribute("ATTR_USERGROUPS_WARNING") != null) { %>
<p class="error" id="userGroupsWarning"><%= StringEscapeUtils.escapeHtml((String) request.getAttribute("ATTR_USERGROUPS_WARNING_TXT")) %></p>
<% } %>
<ul id="userGroups">
<% if (selected != null) for (Map.Entry<String, String> group : selected.entrySet()) { %>
  <li><%= group.getValue() %> <a href="<%= base %>/do/UserGroupImportTemplate?type=delete&amp;userGroupId=<%= group.getKey() %>" id="removeGroup<%= group.getKey() %>">Remove</a></li>
<% } %>
</ul>
<p>Add: <% for (UserGroup group : UserGroupServices.getInstance().retrieveAllUserGroups((SecuritySession) request.getAttribute("securitySession"))) { %>
  <a href="<%= base %>/do/UserGroupImportTemplate?userGroupId=<%= group.getId() %>" id="addGroup<%= group.getId() %>"><%= StringEscapeUtils.escapeHtml(group.getName()) %></a>
<% } %></p>
