<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ include file="/jsp/admin/security/securityPage.jspf" %>
<%@ page import="java.util.List, com.eldanex.role.Feature" %>
<% List features = (List) request.getAttribute("listOFFETs"); %>
<html><head><title><teams:text>Function Enablement Tokens</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Function Enablement Tokens</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<ul id="fets"><% for (Object o : features == null ? java.util.Collections.EMPTY_LIST : features) { Feature f = (Feature) o; String id = f.getId().asString(); %>
  <li id="fet_<%= h(id) %>"><a href="<%= base %>/do/viewFET?fetId=<%= u(id) %>"><%= h(id) %></a> <%= h(f.getDescription()) %>
  <% if ("Y".equals(f.getCustomFET())) { %><a id="edit_<%= h(id) %>" href="<%= base %>/do/editFET?fetId=<%= u(id) %>&amp;mode=edit"><teams:text>Edit</teams:text></a>
    <a id="delete_<%= h(id) %>" href="<%= base %>/do/deleteFET?fetId=<%= u(id) %>"><teams:text>Delete</teams:text></a><% } %></li><% } %></ul>
<p><a id="new" href="<%= base %>/do/createFET?mode=new"><teams:text>New Function Enablement Token</teams:text></a>
 | <a href="<%= base %>/do/viewRoles"><teams:text>Roles</teams:text></a></p>
</body></html>
