<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="java.util.Map, com.eldanex.entity.TeamsNumberIdentifier, com.eldanex.security.SecuritySession" %>
<%@ page import="com.eldanex.security.UserGroup, com.eldanex.security.services.UserGroupServices" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%-- The user groups chosen for a preference template (kept in the session until saved), and the
     hierarchy of all groups to add from, with or without their subgroups. --%>
<% SecuritySession securitySession = (SecuritySession) request.getAttribute("securitySession");
   Map<TeamsNumberIdentifier, String> groups = (Map<TeamsNumberIdentifier, String>) session.getAttribute("preferenceTemplateSelectedUserGroups");
   String id = request.getParameter("preferenceTemplateId") == null ? "" : StringEscapeUtils.escapeHtml(request.getParameter("preferenceTemplateId"));
   boolean subgroups = "true".equals(session.getAttribute("select-all-subgroups"));
   String base = request.getContextPath();
   String action = base + "/do/DisplaySelectedUserGroups?preferenceTemplateId=" + id; %>
<html><head><title><teams:text>User Groups of the Template</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>User Groups of the Template</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<h2><teams:text>Chosen groups</teams:text></h2>
<ul id="selected">
<% if (groups != null) for (Map.Entry<TeamsNumberIdentifier, String> group : groups.entrySet()) { %>
  <li id="selected_<%= group.getKey() %>"><%= StringEscapeUtils.escapeHtml(group.getValue()) %>
    <a id="remove_<%= group.getKey() %>" href="<%= action %>&amp;type=delete&amp;userGroupId=<%= group.getKey() %>"><teams:text>Remove</teams:text></a></li>
<% } %>
</ul>
<form method="post" id="saveGroups" action="<%= base %>/do/SavePreference">
  <input type="hidden" name="preferenceTemplateId" value="<%= id %>">
  <teams:nonce id="<%= Integer.toString(securitySession.getId()) %>"/>
  <input type="submit" id="save" value="Save">
</form>
<h2><teams:text>All groups</teams:text></h2>
<p><a id="subgroups" href="<%= action %>&amp;select-all-subgroups=<%= !subgroups %>"><teams:text><%= subgroups ? "Adding a group adds its subgroups: turn off" : "Adding a group adds only that group: turn on subgroups" %></teams:text></a></p>
<ul id="hierarchy">
<% for (UserGroup group : UserGroupServices.getInstance().retrieveAllUserGroups(securitySession)) { %>
  <li><%= StringEscapeUtils.escapeHtml(group.getPath()) %> <a id="add_<%= group.getId() %>" href="<%= action %>&amp;userGroupId=<%= group.getId() %>"><teams:text>Add</teams:text></a></li>
<% } %>
</ul>
<p><a id="template" href="<%= base %>/do/DisplayPreferenceTemplate?preferenceTemplateId=<%= id %>&amp;mode=edit"><teams:text>Back to the template</teams:text></a></p>
</body></html>
