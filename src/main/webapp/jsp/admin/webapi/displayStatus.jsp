<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%-- The status of a finished job (import): its message and the job. --%>
<% String base = request.getContextPath(); %>
<html><head><title><teams:text>Status</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<p class="info" id="status"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("STATUS_MSG"))) %></p>
<p><teams:text>Import job</teams:text> <span id="jobId"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(request.getParameter("jobId"))) %></span></p>
<a id="importMore" href="<%= base %>/Import.do?action=1"><teams:text>Import more files</teams:text></a>
</body></html>
