<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%-- The remote user's logout or timeout page (LoginServlet action 13): its message and a way back in through
     the remote user login (action 14), as the remote user is known to the server, not typed here. --%>
<html><head><title><teams:text>Log In</teams:text></title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Log In</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<a id="remoteLogin" href="<%= request.getContextPath() %>/com.privoza.servlet.login.LoginServlet?action=14"><teams:text>Log in again</teams:text></a>
</body></html>
