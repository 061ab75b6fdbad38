<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<html><head><title><teams:text>Video export</teams:text></title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Video export</teams:text></h1>
<%@ include file="videoExportMessages.jspf" %>
<a href="<%= request.getContextPath() %>/com.privoza.servlet.login.LoginServlet?action=11"><teams:text>Home</teams:text></a>
</body></html>
