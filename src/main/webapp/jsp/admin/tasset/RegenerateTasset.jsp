<%@ include file="/jsp/admin/common/adminPage.jspf" %>
<html><head><title><teams:text>Regenerate Asset DTD</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Regenerate Asset DTD</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form id="regenerate" method="post" action="<%= admin %>">
  <input type="hidden" name="action" value="regenerateTassetFile"><teams:nonce id="<%= nonceId %>"/>
  <input type="submit" value="Regenerate Tasset.dtd">
</form>
<%@ include file="/jsp/admin/common/adminPageEnd.jspf" %>
