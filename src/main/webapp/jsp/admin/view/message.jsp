<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%-- A message of the view pages (passed as the "message" parameter or attribute). --%>
<% if (request.getAttribute("message") == null && request.getParameter("message") != null)
       request.setAttribute("message", request.getParameter("message")); %>
<html><head><title><teams:text>Message</teams:text></title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/css/eldanex.css"></head>
<body>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<% if (!"true".equals(request.getParameter("hide_header"))) { %>
<a id="home" href="<%= request.getContextPath() %>/com.privoza.servlet.login.LoginServlet?action=11"><teams:text>Home</teams:text></a>
<% } %>
</body></html>
