<%@ include file="/jsp/admin/common/adminPage.jspf" %>
<html><head><title><teams:text>Add Domain Value</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Add Domain Value</teams:text> <span id="domain"><%= h(request.getAttribute("domainId")) %></span></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form id="value" method="post" action="<%= admin %>">
  <input type="hidden" name="action" value="adddomainvalue">
  <input type="hidden" name="DOMAINID_PARAM" value="<%= h(request.getAttribute("domainId")) %>">
  <input type="hidden" name="DOMAINNAME_PARAM" value="<%= h(request.getAttribute("domainName")) %>">
  <teams:nonce id="<%= nonceId %>"/>
  Code <input type="text" name="DOMAINVALUE_CODE_VALUE_ADD"> Display <input type="text" name="DOMAINVALUE_DISPLAY_VALUE_ADD">
  <input type="submit" value="Add">
</form>
<%@ include file="/jsp/admin/common/adminPageEnd.jspf" %>
