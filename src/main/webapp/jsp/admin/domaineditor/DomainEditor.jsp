<%@ include file="/jsp/admin/common/adminPage.jspf" %>
<%@ page import="java.util.Hashtable, java.util.Map" %>
<% Hashtable<?, ?> domains = adminSession.getDisplayableDomains(); %>
<html><head><title><teams:text>Domain Editor</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Domain Editor</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<table class="list" id="domains"><tr><th>Domain</th><th>Used by field</th></tr>
<% for (Map.Entry<?, ?> domain : domains == null ? new Hashtable<Object, Object>().entrySet() : domains.entrySet()) { %>
  <tr><td><a href="<%= admin %>?action=managedomain&domainId=<%= u(domain.getKey()) %>&domainName=<%= u(domain.getValue()) %>"><%= h(domain.getKey()) %></a></td>
      <td><%= h(domain.getValue()) %></td></tr>
<% } %>
</table>
<%@ include file="/jsp/admin/common/adminPageEnd.jspf" %>
