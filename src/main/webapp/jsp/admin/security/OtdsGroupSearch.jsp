<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ include file="/jsp/admin/security/securityPage.jspf" %>
<%@ page import="java.util.List, java.util.Map, com.eldanex.security.UserGroup, com.eldanex.web.security.form.UserGroupForm" %>
<% UserGroupForm form = (UserGroupForm) request.getAttribute("userGroupForm");
   String groupId = request.getParameter("userGroupId");
   List domains = form == null ? null : form.getOtdsDomainName();
   List found = (List) request.getAttribute("otdsUserGroupSearchResults");
   Map mapped = (Map) request.getAttribute("groupsByOtdsMapping"); %>
<html><head><title><teams:text>OTDS Group Mapping</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Directory group search</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<ul id="partitions"><% for (Object d : domains == null ? java.util.Collections.EMPTY_LIST : domains) { %>
  <li><a id="partition<%= h(d) %>" href="<%= base %>/do/SearchOtdsGroup?otdsPartition=<%= u(d) %>&amp;userGroupId=<%= u(groupId) %>"><%= h(d) %></a></li><% } %></ul>
<% if (found != null) { %>
<ul id="groups"><% for (Object o : found) { String name = ((UserGroup) o).getName(); %>
  <li><a href="<%= base %>/do/EditUserGroup?userGroupId=<%= u(groupId) %>&amp;mode=edit&amp;otdsGroupMapping=<%= u(name) %>"><%= h(name) %></a>
    <% if (mapped != null && mapped.containsKey(name)) { %>(<%= h(mapped.get(name)) %>)<% } %></li><% } %></ul>
<% } %>
<p><a href="<%= base %>/do/DisplayUserGroup?userGroupId=<%= u(groupId) %>"><teams:text>User Group</teams:text></a></p>
</body></html>
