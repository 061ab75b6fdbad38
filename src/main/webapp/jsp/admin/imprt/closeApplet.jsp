<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%-- The upload applet is closed: go on to the properties of the uploaded files. --%>
<% String base = request.getContextPath(); %>
<html><head><title><teams:text>Upload applet</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<p id="closed"><teams:text>The upload is finished.</teams:text></p>
<form method="post" enctype="multipart/form-data" action="<%= base %>/ImprtProperty.do?action=2">
  <input type="submit" id="toProperties" value="Properties">
</form>
</body></html>
