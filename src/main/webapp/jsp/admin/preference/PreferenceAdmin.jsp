<%@ include file="/jsp/admin/common/adminPage.jspf" %>
<%@ page import="com.eldanex.user.preference.UserPreferenceTemplate, com.privoza.servlet.admin.preference.MessageCatalog, java.util.List" %>
<% List<UserPreferenceTemplate> templates = (List<UserPreferenceTemplate>) request.getAttribute("userPreferencesTemplates"); %>
<html><head><title><teams:text>Preference Templates</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Preference Templates</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<% if ("1".equals(request.getAttribute("templateExist"))) { %>
<form id="overwrite" method="post" action="<%= admin %>">
  <p class="error" id="confirm"><%= h(MessageCatalog.PREFERENCE_CONFIRM) %></p>
  <input type="hidden" name="action" value="savepreferenceadmin">
  <input type="hidden" name="loginName" value="<%= h(request.getAttribute("loginName")) %>">
  <input type="hidden" name="templateName" value="<%= h(request.getAttribute("templateName")) %>">
  <input type="hidden" name="description" value="<%= h(request.getAttribute("description")) %>">
  <teams:nonce id="<%= nonceId %>"/>
  <input type="submit" value="Overwrite"> <a href="<%= admin %>?action=showpreferenceadmin">Cancel</a>
</form>
<% } else { %>
<p><%= h(MessageCatalog.PREFERENCE_MESSAGE) %></p>
<p><a id="create" href="<%= admin %>?action=createpreferenceadmin"><teams:text>New Template</teams:text></a></p>
<table class="list" id="templates"><tr><th>Name</th><th>Description</th><th>Copied from</th><th></th></tr>
<% for (int i = 0; templates != null && i < templates.size(); i++) { UserPreferenceTemplate t = templates.get(i); %>
  <tr id="template-<%= h(t.getName()) %>"><td><%= h(t.getName()) %></td><td><%= h(t.getDescription()) %></td><td><%= h(t.getCopiedFrom()) %></td>
      <td><form method="post" action="<%= admin %>"><input type="hidden" name="action" value="removepreferenceadmin">
          <input type="hidden" name="preferenceTemplateId" value="<%= h(t.getId()) %>"><teams:nonce id="<%= nonceId %>"/>
          <input type="submit" value="Remove"></form></td></tr>
<% } %>
</table>
<% } %>
<%@ include file="/jsp/admin/common/adminPageEnd.jspf" %>
