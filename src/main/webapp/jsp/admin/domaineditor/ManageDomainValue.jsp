<%@ include file="/jsp/admin/common/adminPage.jspf" %>
<%@ page import="com.eldanex.metadata.DomainValue" %>
<% DomainValue[] values = adminSession.getDomainValues();
   Object domainId = request.getAttribute("domainId");
   Object domainName = request.getAttribute("domainName"); %>
<html><head><title><teams:text>Domain Values</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Domain Values</teams:text> <span id="domain"><%= h(domainId) %></span></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<table class="list" id="values"><tr><th>Code</th><th>Display</th><th></th></tr>
<% for (int i = 0; values != null && i < values.length; i++) { %>
  <tr id="value-<%= h(values[i].getFieldValue()) %>"><td><%= h(values[i].getFieldValue()) %></td><td><%= h(values[i].getDisplayValue()) %></td>
      <td><form method="post" action="<%= admin %>"><input type="hidden" name="action" value="deletedomainvalue">
          <input type="hidden" name="DOMAIN_ID" value="<%= h(domainId) %>"><input type="hidden" name="DOMAIN_NAME" value="<%= h(domainName) %>">
          <input type="hidden" name="DOMAINVALUE_CODE_VALUE_DELETE" value="<%= h(values[i].getFieldValue()) %>">
          <input type="hidden" name="DOMAINVALUE_DISPLAY_VALUE_DELETE" value="<%= h(values[i].getDisplayValue()) %>">
          <teams:nonce id="<%= nonceId %>"/><input type="submit" value="Delete"></form></td></tr>
<% } %>
</table>
<p><a id="add" href="<%= admin %>?action=showadddomainvalue&domainId=<%= u(domainId) %>&domainName=<%= u(domainName) %>"><teams:text>Add Value</teams:text></a>
   <a href="<%= admin %>?action=startdomaineditor"><teams:text>Domain Editor</teams:text></a></p>
<%@ include file="/jsp/admin/common/adminPageEnd.jspf" %>
