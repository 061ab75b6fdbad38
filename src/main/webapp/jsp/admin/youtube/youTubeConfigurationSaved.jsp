<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<html><head><title><teams:text>YouTube configurations</teams:text></title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/css/eldanex.css"></head>
<body>
<h1><teams:text>YouTube configurations</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<a href="<%= request.getContextPath() %>/do/DisplayYouTubeConfiguration"><teams:text>YouTube configurations</teams:text></a>
</body></html>
