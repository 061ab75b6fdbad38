<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ include file="/jsp/admin/security/securityPage.jspf" %>
<%@ page import="java.util.List, com.eldanex.security.SecurityPolicy, com.eldanex.web.security.form.SecurityPoliciesForm" %>
<% SecurityPoliciesForm form = (SecurityPoliciesForm) request.getAttribute("securityPoliciesForm");
   List policies = form == null ? java.util.Collections.EMPTY_LIST : form.getSecurityPolicies(); %>
<html><head><title><teams:text>Security Policies</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Security Policies</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<% if (policies.isEmpty()) { %><p id="none"><teams:text>No Security Policies are currently available.</teams:text></p><% } %>
<ul id="policies">
<% for (Object o : policies) { SecurityPolicy p = (SecurityPolicy) o; %>
  <li><a id="policy<%= h(p.getId()) %>" href="<%= base %>/do/DisplaySecurityPolicy?securityPolicyId=<%= u(p.getId()) %>"><%= h(p.getName()) %></a> <%= h(p.getDescription()) %></li>
<% } %>
</ul>
<p><a id="new" href="<%= base %>/do/NewSecurityPolicy"><teams:text>New Security Policy</teams:text></a>
 | <a href="<%= base %>/Admin.do?action=showwelcomeJSP"><teams:text>Administration</teams:text></a></p>
</body></html>
