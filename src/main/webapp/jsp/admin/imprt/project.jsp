<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%-- Import into workflow projects (ImprtProperty.do?action=14): the projects chosen for the import job
     (projects, projectNames), new ones added (newProjects, newProjectNames, ';' between them) or all
     cleared (isReset=Y); the owner is the user's workflow participant. --%>
<%! static String esc(Object value) { return org.apache.commons.lang.StringEscapeUtils.escapeHtml(value == null ? "" : value.toString()); } %>
<% String base = request.getContextPath(); %>
<html><head><title><teams:text>Projects</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Projects</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<p><teams:text>Owner</teams:text>: <span id="owner"><%= esc(request.getAttribute("owner")) %></span></p>
<p><teams:text>Projects</teams:text>: <span id="projectDisplayNames"><%= esc(request.getAttribute("projectDisplayNames")) %></span></p>
<form id="projectForm" method="post" action="<%= base %>/ImprtProperty.do?action=14">
<%@ include file="/jsp/admin/imprt/jobFields.jspf" %>
  <input type="hidden" name="projects" value="<%= esc(request.getAttribute("projects")) %>">
  <input type="hidden" name="projectNames" value="<%= esc(request.getAttribute("projectNames")) %>">
  <label><teams:text>Project id</teams:text> <input id="newProjects" name="newProjects"></label>
  <label><teams:text>Project name</teams:text> <input id="newProjectNames" name="newProjectNames"></label>
  <button type="submit" id="add"><teams:text>Add</teams:text></button>
  <button type="submit" id="reset" name="isReset" value="Y"><teams:text>Clear</teams:text></button>
</form>
<a id="back" href="<%= base %>/Import.do?action=1"><teams:text>Files</teams:text></a>
</body></html>
