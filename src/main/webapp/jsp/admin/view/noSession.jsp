<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%-- Shown when a request comes without a valid session. --%>
<html><head><title><teams:text>Session ended</teams:text></title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/css/eldanex.css"></head>
<body>
<p class="error" id="noSession"><teams:text>Your session is not valid or has ended. Please log in again.</teams:text></p>
<a id="login" href="<%= request.getContextPath() %>/com.privoza.servlet.login.LoginServlet"><teams:text>Log in</teams:text></a>
</body></html>
