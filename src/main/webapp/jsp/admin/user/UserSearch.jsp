<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ include file="/jsp/admin/security/securityPage.jspf" %>
<%@ page import="java.util.List, org.apache.struts.util.LabelValueBean, com.eldanex.user.TeamsUser, com.eldanex.web.user.form.AdminSearchForm, com.eldanex.web.user.form.UserSearchForm" %>
<%-- The user search and, with an adminSearchForm, the administrator search; with an applyURL
     the users found can be chosen and handed on to it (with destinationUnitId). --%>
<% AdminSearchForm adminForm = (AdminSearchForm) request.getAttribute("adminSearchForm");
   boolean admin = adminForm != null;
   UserSearchForm form = admin ? adminForm : (UserSearchForm) request.getAttribute("userSearchForm");
   List results = (List) request.getAttribute(admin ? "adminSearchResults" : "userSearchResults");
   String applyURL = form == null ? null : form.getApplyURL();
   String unitId = form == null ? null : form.getDestinationUnitId(); %>
<html><head><title><teams:text><%= admin ? "Administrator Search" : "User Search" %></teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><%= admin ? "Administrator Search" : "User Search" %></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<div id="errors"><html:errors/></div>
<% if (form != null) { %>
<form id="searchForm" method="post" action="<%= base %>/do/<%= admin ? "SearchAdmins" : "SearchUsers" %>">
  <teams:nonce id="<%= nonceId %>"/>
  <input type="hidden" name="applyURL" value="<%= h(applyURL) %>">
  <input type="hidden" name="destinationUnitId" value="<%= h(unitId) %>">
  <% if (admin) { %><input type="hidden" name="adminType" value="<%= h(adminForm.getAdminType()) %>"><% } %>
  <label><teams:text>First Name</teams:text> <input type="text" name="firstName" value="<%= h(form.getFirstName()) %>"></label>
  <label><teams:text>Last Name</teams:text> <input type="text" name="lastName" value="<%= h(form.getLastName()) %>"></label>
  <label><teams:text>Login Name</teams:text> <input type="text" name="loginName" value="<%= h(form.getLoginName()) %>"></label>
  <label><teams:text>User Group ID</teams:text> <input type="text" name="userGroupId" value="<%= h(form.getUserGroupId()) %>"></label>
  <label><teams:text>Role</teams:text> <select name="role">
    <% for (Object o : form.getRoles()) { LabelValueBean b = (LabelValueBean) o; %><option value="<%= h(b.getValue()) %>"<%= b.getValue().equals(form.getRole()) ? " selected" : "" %>><%= h(b.getLabel()) %></option><% } %></select></label>
  <label><teams:text>Department</teams:text> <select name="department">
    <% for (Object o : form.getDepartments()) { LabelValueBean b = (LabelValueBean) o; %><option value="<%= h(b.getValue()) %>"<%= b.getValue().equals(form.getDepartment()) ? " selected" : "" %>><%= h(b.getLabel()) %></option><% } %></select></label>
  <select name="operator"><option value="and"><teams:text>All of these</teams:text></option><option value="or"<%= "or".equals(form.getOperator()) ? " selected" : "" %>><teams:text>Any of these</teams:text></option></select>
  <input type="submit" value="Search">
</form>
<% } %>
<% if (results != null && !results.isEmpty()) { %>
<form id="chooseForm" method="post" action="<%= base %><%= applyURL == null || applyURL.length() == 0 ? "/do/DisplayUserUserGroups" : h(applyURL) %>">
  <teams:nonce id="<%= nonceId %>"/>
  <input type="hidden" name="destinationUnitId" value="<%= h(unitId) %>">
  <ul id="results"><% for (Object o : results) { TeamsUser user = (TeamsUser) o; %>
    <li id="user<%= h(user.getUserId()) %>"><% if (applyURL != null && applyURL.length() > 0) { %><input type="checkbox" name="selectedUserIds" value="<%= h(user.getUserId()) %>"> <% } %>
      <%= h(user.getLoginName()) %> (<%= h(user.getFirstName()) %> <%= h(user.getLastName()) %>)
      <a href="<%= base %>/do/DisplayUserUserGroups?userId=<%= u(user.getUserId()) %>"><teams:text>User Groups</teams:text></a></li><% } %></ul>
  <% if (applyURL != null && applyURL.length() > 0) { %><input type="submit" value="Add"><% } %>
</form>
<% } %>
<p><a href="<%= base %>/Admin.do?action=showwelcomeJSP"><teams:text>Administration</teams:text></a></p>
</body></html>
