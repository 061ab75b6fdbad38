<%@ include file="/jsp/admin/common/adminPage.jspf" %>
<html><head><title><teams:text>Import Metadata Configuration</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Import Metadata Configuration</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form id="import" method="post" enctype="multipart/form-data" action="<%= admin %>?action=importMetadataConfiguration&amp;import=true">
  <teams:nonce id="<%= nonceId %>"/>
  <input type="file" name="configurationFile"> <input type="submit" value="Import">
</form>
<p><a href="<%= admin %>?action=display-meta-editor"><teams:text>Metadata Editor</teams:text></a></p>
<%@ include file="/jsp/admin/common/adminPageEnd.jspf" %>
