<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ include file="/jsp/admin/security/securityPage.jspf" %>
<%@ page import="java.util.Arrays, java.util.List, com.eldanex.entity.TeamsIdentifier, com.eldanex.role.Feature, com.eldanex.role.Role" %>
<% Role role = (Role) request.getAttribute("role");
   String mode = request.getAttribute("mode") != null ? (String) request.getAttribute("mode") : request.getParameter("mode");
   List features = (List) request.getAttribute("listOfFeatures");
   List enabled = (List) request.getAttribute("listOfFETsForRole");
   boolean failed = "TRUE".equals(request.getAttribute("failure"));
   String roleName = failed ? (String) request.getAttribute("requestParamRoleName") : role == null ? "" : role.getName();
   String roleDescription = failed ? (String) request.getAttribute("requestParamRoleDescription") : role == null ? "" : role.getDescription();
   String[] selected = (String[]) request.getAttribute("requestParamSelectedFETs");
   boolean edit = !"view".equals(mode); %>
<html><head><title><teams:text>Role</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><%= h(request.getAttribute("template_title")) %> <span id="name"><%= role == null ? "" : h(role.getName()) %></span></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form id="roleForm" method="post" action="<%= base %>/do/processRole">
  <input type="hidden" name="mode" value="<%= h(mode) %>">
  <% if (role != null) { %><input type="hidden" name="roleid" value="<%= h(role.getId()) %>"><% } %>
  <teams:nonce id="<%= nonceId %>"/>
  <label><teams:text>Name</teams:text> <input type="text" name="roleName" value="<%= h(roleName) %>"<%= edit ? "" : " disabled" %>></label>
  <label><teams:text>Description</teams:text> <input type="text" name="roleDescription" value="<%= h(roleDescription) %>"<%= edit ? "" : " disabled" %>></label>
  <ul id="features"><% for (Object o : features == null ? java.util.Collections.EMPTY_LIST : features) { Feature f = (Feature) o; String id = f.getId().asString();
       boolean on = failed ? selected != null && Arrays.asList(selected).contains(id) : enabled == null ? "new".equals(mode) : enabled.contains(f.getId()); %>
    <li><label><input type="checkbox" name="fetIds" value="<%= h(id) %>" id="fet_<%= h(id) %>"<%= on ? " checked" : "" %><%= edit ? "" : " disabled" %>> <%= h(id) %></label>
      <a href="<%= base %>/do/viewFeature?fetId=<%= u(id) %>&amp;backURL=<%= u("/do/viewRoles") %>"><%= h(f.getDescription()) %></a></li><% } %></ul>
  <% if (edit) { %><input type="submit" value="Save"><% } %>
</form>
<p><a id="roles" href="<%= base %>/do/viewRoles"><teams:text>Roles</teams:text></a></p>
</body></html>
