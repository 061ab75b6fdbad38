<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Message</title><link rel="stylesheet" href="<%= request.getContextPath() %>/css/eldanex.css"></head>
<body><h1>Message</h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<a href="<%= request.getContextPath() %>/Admin.do?action=showWelcome">Administration</a>
</body></html>
