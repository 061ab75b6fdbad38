<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.common.Common" %>
<% String servlet = request.getContextPath() + "/" + Common.getInstance().getSrchServletName(); %>
<html><head><title><teams:text>Saved Searches</teams:text></title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Saved Searches</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<ul id="menu">
  <li><a href="<%= servlet %>?action=8&category=private"><teams:text>Private saved searches</teams:text></a></li>
  <li><a href="<%= servlet %>?action=8&category=public"><teams:text>Public saved searches</teams:text></a></li>
  <li><a href="<%= servlet %>?action=6"><teams:text>Advanced Search</teams:text></a></li>
</ul>
</body></html>
