<%@ include file="/jsp/admin/common/adminPage.jspf" %>
<html><head><title><teams:text>New Preference Template</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>New Preference Template</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form id="template" method="post" action="<%= admin %>">
  <input type="hidden" name="action" value="checkpreferenceadmin">
  <teams:nonce id="<%= nonceId %>"/>
  <p>Copy the preferences of the user (login name) <input type="text" name="loginName" value="<%= h(request.getAttribute("loginName")) %>"></p>
  <p>Template name <input type="text" name="templateName" value="<%= h(request.getAttribute("templateName")) %>">
     Description <input type="text" name="description" value="<%= h(request.getAttribute("description")) %>"></p>
  <input type="submit" value="Save">
</form>
<p><a href="<%= admin %>?action=showpreferenceadmin"><teams:text>Preference Templates</teams:text></a></p>
<%@ include file="/jsp/admin/common/adminPageEnd.jspf" %>
