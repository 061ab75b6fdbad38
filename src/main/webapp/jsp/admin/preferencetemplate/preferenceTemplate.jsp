<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="java.util.Map, com.eldanex.entity.TeamsNumberIdentifier, com.eldanex.security.SecuritySession" %>
<%@ page import="com.eldanex.user.preference.UserPreferenceTemplate, com.eldanex.user.preference.services.UserPreferencesServices" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%-- The preference templates: the list, a new template (from a user's saved preferences), and the
     chosen template with its user groups. --%>
<% SecuritySession securitySession = (SecuritySession) request.getAttribute("securitySession");
   UserPreferenceTemplate template = (UserPreferenceTemplate) request.getAttribute("userPreferencesTemplate");
   Map<TeamsNumberIdentifier, String> groups = (Map<TeamsNumberIdentifier, String>) session.getAttribute("preferenceTemplateSelectedUserGroups");
   String nonce = Integer.toString(securitySession.getId());
   String base = request.getContextPath(); %>
<%! static String param(HttpServletRequest request, String name) {
        return request.getParameter(name) == null ? "" : StringEscapeUtils.escapeHtml(request.getParameter(name));
    } %>
<html><head><title><teams:text>Preference Templates</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Preference Templates</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<ul id="templates">
<% for (UserPreferenceTemplate each : UserPreferencesServices.getInstance().getAllUserPreferenceTemplates(securitySession)) { %>
  <li><a id="template_<%= each.getPrefTemplateId() %>" href="<%= base %>/do/DisplayPreferenceTemplate?preferenceTemplateId=<%= each.getPrefTemplateId() %>&amp;mode=edit"><%= StringEscapeUtils.escapeHtml(each.getName()) %></a></li>
<% } %>
</ul>
<% if (template == null) { %>
<h2><teams:text>New template</teams:text></h2>
<p><teams:text>You can create Preference Templates based on a user's preference. A Template can then be specified as default preferences for a user when the user is created or edited.</teams:text></p>
<% if ("1".equals(request.getParameter("templateExist"))) { %>
<form method="post" id="overwrite" action="<%= base %>/do/SavePreference">
  <p class="error" id="templateExist"><teams:text>The Preference Template with the specified name already exists. Do you want to overwrite?</teams:text></p>
  <input type="hidden" name="templateName" value="<%= param(request, "templateName") %>">
  <input type="hidden" name="description" value="<%= param(request, "description") %>">
  <input type="hidden" name="loginName" value="<%= param(request, "loginName") %>">
  <teams:nonce id="<%= nonce %>"/>
  <input type="submit" id="overwriteButton" value="Overwrite">
</form>
<% } %>
<form method="post" id="newTemplate" action="<%= base %>/do/CheckPreference">
  <label for="templateName"><teams:text>Name</teams:text></label> <input type="text" name="templateName" id="templateName" value="<%= param(request, "templateName") %>"><br>
  <label for="description"><teams:text>Description</teams:text></label> <input type="text" name="description" id="description" value="<%= param(request, "description") %>"><br>
  <label for="loginName"><teams:text>Copy the preferences of the user</teams:text></label> <input type="text" name="loginName" id="loginName" value="<%= param(request, "loginName") %>"><br>
  <teams:nonce id="<%= nonce %>"/>
  <input type="submit" id="create" value="Create">
</form>
<% } else { %>
<h2 id="templateName"><%= StringEscapeUtils.escapeHtml(template.getName()) %></h2>
<form method="post" id="editTemplate" action="<%= base %>/do/SavePreference">
  <input type="hidden" name="preferenceTemplateId" value="<%= template.getPrefTemplateId() %>">
  <input type="hidden" name="templateName" value="<%= StringEscapeUtils.escapeHtml(template.getName()) %>">
  <label for="description"><teams:text>Description</teams:text></label> <input type="text" name="description" id="description" value="<%= template.getDescription() == null ? "" : StringEscapeUtils.escapeHtml(template.getDescription()) %>"><br>
  <teams:nonce id="<%= nonce %>"/>
  <input type="submit" id="save" value="Save">
</form>
<h3><teams:text>User groups given this template</teams:text></h3>
<ul id="groups">
<% if (groups != null) for (Map.Entry<TeamsNumberIdentifier, String> group : groups.entrySet()) { %>
  <li id="group_<%= group.getKey() %>"><%= StringEscapeUtils.escapeHtml(group.getValue()) %></li>
<% } %>
</ul>
<a id="chooseGroups" href="<%= base %>/do/PreferenceTemplateUserGroupHierarchyItems?preferenceTemplateId=<%= template.getPrefTemplateId() %>"><teams:text>Choose user groups</teams:text></a>
<% } %>
<p><a id="welcome" href="<%= base %>/Admin.do?action=showWelcome"><teams:text>Administration</teams:text></a></p>
</body></html>
