<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.common.tabs.TabCollection" %>
<%-- Import: the tabs of an import job and the page of the active one. --%>
<% String base = request.getContextPath(); %>
<html><head><title><teams:text>Import</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1 id="title"><teams:text>Import</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<% String[] reasons = (String[]) request.getAttribute("reasons");
   for (int i = 0; reasons != null && i < reasons.length; i++) { %>
  <p class="error" id="reason<%= i %>"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(reasons[i]) %></p>
<% } %>
<p id="tabs">
  <a id="tabFiles" href="<%= base %>/Import.do?action=1"><teams:text>Files</teams:text></a> |
  <a id="tabApplet" href="<%= base %>/Import.do?action=20"><teams:text>Upload applet</teams:text></a> |
<% String job = "";
   for (String field : new String[] {"jobId", "localWorkingArea", "localXmlFile", "serverXmlFile", "serverDelimiter"})
       job += "&" + field + "=" + java.net.URLEncoder.encode(session.getAttribute(field) == null ? "" : session.getAttribute(field).toString(), "UTF-8"); %>
  <a id="tabProjects" href="<%= base %>/ImprtProperty.do?action=14<%= job %>"><teams:text>Projects</teams:text></a> |
  <a id="tabCancel" href="<%= base %>/Import.do?action=13"><teams:text>Cancel import</teams:text></a>
</p>
<jsp:include page="<%= (String) request.getAttribute(\"ATTR_IMP_TAB_CONTENT_JSP\") %>"/>
</body></html>
