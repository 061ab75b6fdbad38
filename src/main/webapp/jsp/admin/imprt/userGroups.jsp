<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="java.util.Map" %>
<%-- Metadata profile > User Groups (import pages): the user groups the profile is offered to, then save it. --%>
<% String base = request.getContextPath();
   Map<String, String> groups = (Map<String, String>) session.getAttribute("importTemplateSelectedUserGroups"); %>
<h2><teams:text>User Groups</teams:text></h2>
<ul id="userGroups">
<% if (groups != null) for (Map.Entry<String, String> group : groups.entrySet()) { %>
  <li id="group<%= group.getKey() %>"><%= group.getValue() %></li>
<% } %>
</ul>
<form id="userGroupsForm" method="post" action="<%= base %>/ImprtProperty.do?action=6">
<%@ include file="/jsp/admin/imprt/jobFields.jspf" %>
  <input type="submit" id="save" value="Save">
</form>
