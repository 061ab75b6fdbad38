<%@ include file="/jsp/admin/common/adminPage.jspf" %>
<%@ page import="com.eldanex.role.Role, com.eldanex.security.UserGroup, java.util.Map" %>
<% Role[] roles = (Role[]) request.getAttribute("listofroles");
   UserGroup[] memberOf = (UserGroup[]) request.getAttribute("userGroupIds");
   UserGroup[] allGroups = (UserGroup[]) request.getAttribute("allGroupIds");
   Map<Long, String> templates = (Map<Long, String>) request.getAttribute("preferenceTemplateNames");
   Boolean groupAdmin = (Boolean) request.getAttribute("userGroupAdministartor");
   Boolean policyAdmin = (Boolean) request.getAttribute("secPolicyAdministrator");
   String userId = request.getParameter("userid");
   boolean create = userId == null || userId.length() == 0;
   String roleId = request.getParameter("roleid");
   boolean sysAdmin = "1".equals(roleId);
   java.util.Set<String> member = new java.util.HashSet<String>();
   for (int i = 0; memberOf != null && i < memberOf.length; i++) member.add(memberOf[i].getId().asString()); %>
<html><head><title><teams:text>User Detail</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text><%= create ? "New User" : "User Detail" %></teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form id="user" method="post" action="<%= admin %>">
  <input type="hidden" name="action" value="<%= create ? "adduser" : "edituser" %>">
  <input type="hidden" name="userid" value="<%= h(userId) %>">
  <input type="hidden" name="participantUoiId" value="<%= h(request.getParameter("participantUoiId")) %>">
  <input type="hidden" name="preferenceid" value="">
  <input type="hidden" name="currentUserGroupAdministartor" value="<%= groupAdmin %>">
  <input type="hidden" name="currentSecPolicyAdministrator" value="<%= policyAdmin %>">
  <teams:nonce id="<%= nonceId %>"/>
  <p>First name <input type="text" name="userFirstName" value="<%= h(request.getParameter("userFirstName")) %>">
     Last name <input type="text" name="userLastName" value="<%= h(request.getParameter("userLastName")) %>"></p>
  <p>Login name <input type="text" name="loginid" value="<%= h(request.getParameter("loginid")) %>">
     E-mail <input type="text" name="emailAddress" value="<%= h(request.getParameter("emailAddress")) %>"></p>
  <p><label><input type="radio" name="userType" value="isSysAdminUser" <%= sysAdmin ? "checked" : "" %>> System administrator</label>
     <label><input type="radio" name="userType" value="isStandard" <%= sysAdmin ? "" : "checked" %>> Standard user with role</label>
     <select name="roleid"><% for (int i = 0; roles != null && i < roles.length; i++) { String id = roles[i].getRoleId().asString(); %>
       <option value="<%= h(id) %>" <%= id.equals(roleId) ? "selected" : "" %>><%= h(roles[i].getName()) %></option><% } %></select></p>
  <p>Account <select name="accountStatus"><option value="ENABLED">Enabled</option>
     <option value="DISABLED" <%= "DISABLED".equals(request.getParameter("accountStatus")) ? "selected" : "" %>>Disabled</option></select>
     Preference template <select name="preferenceTemplate"><option value="---">---</option>
     <% for (Map.Entry<Long, String> t : templates == null ? new java.util.HashMap<Long, String>().entrySet() : templates.entrySet()) { %>
       <option value="<%= h(t.getValue()) %>" <%= t.getValue().equals(request.getParameter("preferenceTemplate")) ? "selected" : "" %>><%= h(t.getValue()) %></option><% } %></select></p>
  <p>User groups: <% for (int i = 0; allGroups != null && i < allGroups.length; i++) { %>
     <label><input type="checkbox" name="userGroupIds" value="<%= h(allGroups[i].getId()) %>" <%= member.contains(allGroups[i].getId().asString()) ? "checked" : "" %>><%= h(allGroups[i].getName()) %></label><% } %></p>
  <p><label><input type="checkbox" name="userGroupAdministartor" <%= Boolean.TRUE.equals(groupAdmin) ? "checked" : "" %>> May administer user groups</label>
     <label><input type="checkbox" name="secPolicyAdministrator" <%= Boolean.TRUE.equals(policyAdmin) ? "checked" : "" %>> May administer security policies</label></p>
  <input type="submit" value="Save">
</form>
<% if (!create) { %>
<form id="password" method="post" action="<%= admin %>">
  <input type="hidden" name="action" value="changepswduser"><input type="hidden" name="userid" value="<%= h(userId) %>">
  <teams:nonce id="<%= nonceId %>"/>
  <p>New password <input type="password" name="password"> Again <input type="password" name="conf_password">
  <input type="submit" value="Change Password"></p>
</form>
<% } %>
<p><a href="<%= admin %>?action=showuseradmin"><teams:text>User Administration</teams:text></a></p>
<%@ include file="/jsp/admin/common/adminPageEnd.jspf" %>
