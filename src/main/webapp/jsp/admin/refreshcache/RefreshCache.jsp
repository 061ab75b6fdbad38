<%@ include file="/jsp/admin/common/adminPage.jspf" %>
<html><head><title><teams:text>Refresh Caches</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Refresh Caches</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form id="refresh" method="post" action="<%= admin %>">
  <input type="hidden" name="action" value="refreshCaches"><teams:nonce id="<%= nonceId %>"/>
  <input type="submit" value="Refresh Caches">
</form>
<%@ include file="/jsp/admin/common/adminPageEnd.jspf" %>
