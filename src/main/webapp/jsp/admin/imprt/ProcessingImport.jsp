<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%-- Import: the job runs; the page asks again until it is done. --%>
<% String base = request.getContextPath();
   Object jobId = request.getAttribute("jobId");
   Object rate = request.getAttribute("refreshRate");
   int seconds = Math.max(1, (rate == null ? 3000 : Integer.parseInt(rate.toString())) / 1000);
   String next = base + "/Import.do?action=10&jobId=" + jobId; %>
<html><head><title><teams:text>Import</teams:text></title>
<meta http-equiv="refresh" content="<%= seconds %>;url=<%= next %>">
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Import</teams:text></h1>
<p id="processing"><teams:text>Your files are being imported.</teams:text> <span id="jobId"><%= jobId %></span></p>
<a id="status" href="<%= next %>"><teams:text>Status</teams:text></a>
</body></html>
