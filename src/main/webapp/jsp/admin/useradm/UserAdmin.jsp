<%@ include file="/jsp/admin/common/adminPage.jspf" %>
<%@ page import="com.privoza.servlet.admin.useradm.UserInformationHelper, com.privoza.servlet.admin.useradm.TeamsRoleInfo, com.eldanex.user.ParticipantData, com.eldanex.role.Role" %>
<% UserInformationHelper[] users = (UserInformationHelper[]) request.getAttribute("useradmArray");
   Integer pageCount = (Integer) request.getAttribute("pageCount");
   Integer totalPages = (Integer) request.getAttribute("totalPages"); %>
<html><head><title><teams:text>User Administration</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>User Administration</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form id="search" method="get" action="<%= admin %>">
  <input type="hidden" name="action" value="showuseradmin">
  <select name="searchCriteria"><option value="lastname">Last name</option><option value="firstname">First name</option><option value="loginname">Login name</option></select>
  <input type="text" name="searchString" value="<%= h(request.getAttribute("searchString")) %>">
  <input type="submit" value="Search">
</form>
<p><a id="newUser" href="<%= admin %>?action=showuserdetail"><teams:text>New User</teams:text></a></p>
<table class="list" id="users">
  <tr><th></th><th><a href="<%= admin %>?action=showuseradmin&sortBy=0">Name</a></th><th><a href="<%= admin %>?action=showuseradmin&sortBy=1">Login</a></th>
      <th><a href="<%= admin %>?action=showuseradmin&sortBy=3">Role</a></th><th><a href="<%= admin %>?action=showuseradmin&sortBy=4">Disabled</a></th><th></th></tr>
<% for (int i = 0; users != null && i < users.length; i++) {
       UserInformationHelper user = users[i];
       ParticipantData p = user.getParticipant() == null ? new ParticipantData() : user.getParticipant();
       String detail = admin + "?action=showuserdetail&userid=" + u(user.getUserId()) + "&loginid=" + u(user.getLoginName())
           + "&userFirstName=" + u(p.getFirstName()) + "&userLastName=" + u(p.getLastName()) + "&emailAddress=" + u(p.getEmailAddress())
           + "&roleid=" + u(user.getGroupId()) + "&accountStatus=" + (user.isDisabled() ? "DISABLED" : "ENABLED")
           + "&preferenceid=" + u(user.getPreferenceTemplateId()) + "&preferenceTemplate=" + u(user.getPreferenceTemplate()); %>
  <tr id="user-<%= h(user.getLoginName()) %>"><td><input type="checkbox" name="userid" value="<%= h(user.getUserId()) %>" form="selected"></td><td><a href="<%= h(detail) %>"><%= h(user.getName()) %></a></td><td><%= h(user.getLoginName()) %></td>
      <td><%= h(user.getRoleName()) %></td><td><%= user.isDisabled() %></td>
      <td><form method="post" action="<%= admin %>"><input type="hidden" name="action" value="deleteuser">
          <input type="hidden" name="USER_TO_DELETE" value="<%= h(user.getUserId()) %>"><teams:nonce id="<%= nonceId %>"/>
          <input type="submit" value="Delete"></form></td></tr>
<% } %>
</table>
<%-- the checked users: disable, enable, give a security profile, make workflow participants of them --%>
<form id="selected" method="post" action="<%= admin %>"><teams:nonce id="<%= nonceId %>"/>
  <button type="submit" name="action" value="disableuser">Disable</button>
  <button type="submit" name="action" value="enableuser">Enable</button>
  <label><input type="radio" name="userType" value="isSysAdminUser"> System administrator</label>
  <label><input type="radio" name="userType" value="isStandard" checked> Standard user with role</label>
  <select name="roleid"><% TeamsRoleInfo roleInfo = (TeamsRoleInfo) request.getAttribute("roleinformation");
      Role[] roles = roleInfo == null ? null : roleInfo.getTeamsRoleList();
      for (int i = 0; roles != null && i < roles.length; i++) { %><option value="<%= h(roles[i].getRoleId().asString()) %>"><%= h(roles[i].getName()) %></option><% } %></select>
  <button type="submit" name="action" value="changesecprofileuser">Change security profile</button>
  <button type="submit" name="action" value="bulkloadparticipants">Make workflow participants</button>
</form>
<p id="pages"><% for (int i = 0; totalPages != null && i < totalPages; i++) { %>
  <% if (pageCount != null && pageCount == i) { %><b><%= i + 1 %></b><% } else { %><a href="<%= admin %>?action=showuseradmin&pageCount=<%= i %>"><%= i + 1 %></a><% } %>
<% } %></p>
<%@ include file="/jsp/admin/common/adminPageEnd.jspf" %>
