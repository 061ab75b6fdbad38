<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.common.Session, com.privoza.servlet.common.TeamsServlet, com.privoza.workflow.Project, com.privoza.workflow.ProjectFactory, com.privoza.workflow.State" %>
<%-- A task of a project (projectID, stateID): its name and due date. --%>
<% String base = request.getContextPath(); Session teamsSession = TeamsServlet.getSession(request); State state = null; Project project = null;
   try { project = ProjectFactory.retrieveProject(request.getParameter("projectID"), teamsSession.getTSecCtx());
         state = project.getProjectWorkflow().getStates().getStateByID(request.getParameter("stateID")); } catch (Exception e) { /* shown as not found */ } %>
<html><head><title><teams:text>Task</teams:text></title><link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body><h1><teams:text>Task</teams:text></h1>
<% if (state == null) { %><p class="error" id="errMsg"><teams:text>No such task.</teams:text></p><% } else { %>
<p><span id="projName"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(project.getName()) %></span>: <span id="taskName"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(state.getTaskName()) %></span>, <teams:text>due</teams:text> <span id="due"><%= state.getDueDate() %></span></p><% } %>
</body></html>
