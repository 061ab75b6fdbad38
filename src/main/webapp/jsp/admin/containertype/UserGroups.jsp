<%@ page import="java.util.Map, com.eldanex.security.UserGroup, com.eldanex.security.services.UserGroupServices, com.eldanex.web.containertype.ContainerTypeConstants" %>
<%-- The user groups that may use the folder type being edited (kept in the session until it is saved) --%>
<% String title = "User groups";
   Map<String, String> groups = (Map<String, String>) session.getAttribute(ContainerTypeConstants.SELECTED_ALLOWED_USER_GROUPS);
   boolean viewOnly = "true".equals(session.getAttribute(ContainerTypeConstants.VIEW_ONLY)); %>
<%@ include file="/jsp/admin/system/page.jspf" %>
<ul id="userGroups">
<% if (groups != null) for (Map.Entry<String, String> g : groups.entrySet()) { %>
  <li><%= g.getValue() %><% if (!viewOnly) { %> <a href="<%= base %>/do/manageUserGroupsContainerType?type=delete&amp;userGroupId=<%= h(g.getKey()) %>">Remove</a><% } %></li>
<% } %>
</ul>
<% if (!viewOnly) { %>
<form method="get" action="<%= base %>/do/manageUserGroupsContainerType">
  <select name="userGroupId"><% for (UserGroup g : UserGroupServices.getInstance().retrieveAllUserGroups(null)) { %><option value="<%= g.getId() %>"><%= h(g.getPath()) %></option><% } %></select>
  <input type="checkbox" name="container-type-select-all-subgroups" value="true"<%= "true".equals(session.getAttribute("container-type-select-all-subgroups")) ? " checked" : "" %>>With all subgroups
  <input type="submit" value="Add">
</form>
<% } %>
</body></html>
