<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.workflow.*, com.privoza.servlet.common.TeamsServlet, com.eldanex.asset.AssetIdentifier, com.eldanex.asset.services.*,
    com.eldanex.security.SecuritySession, org.apache.commons.lang.StringEscapeUtils" %>
<%-- A project's page: its tabs (information, assets, participants, tasks, notifications) and the chosen tab. --%>
<% String base = request.getContextPath(); String servlet = base + "/com.privoza.servlet.workflow.ProjectServlet";
   Project project = (Project) request.getAttribute("currentProject");
   int tab = request.getAttribute("tab") == null ? 1 : (Integer) request.getAttribute("tab");
   com.privoza.servlet.common.Session ts = TeamsServlet.getSession(request); %>
<html><head><title><teams:text>Project</teams:text></title><link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<% if (project != null) { String q = "&projectID=" + project.getProjectID(); %>
<h1 id="projectName"><%= StringEscapeUtils.escapeHtml(project.getName()) %></h1>
<p id="projectTabs"><% String[] labels = {"Information", "Assets", "Participants", "Tasks", "Notifications"};
   for (int i = 0; i < labels.length; i++) { %><a id="tab<%= i + 1 %>" href="<%= servlet %>?action=<%= i + 1 %><%= q %>"<%= tab == i + 1 ? " class=\"active\"" : "" %>><teams:text><%= labels[i] %></teams:text></a> <% } %></p>
<div id="tabContent">
<% if (tab == 1) { %>
<table id="info"><% for (String name : new String[] {WorkflowPropertyManager.PROJECT_NAME, WorkflowPropertyManager.PROJECT_TYPE, WorkflowPropertyManager.PROJECT_DUE_DATE}) { %>
  <tr><th><teams:text><%= name %></teams:text></th><td><%= StringEscapeUtils.escapeHtml(String.valueOf(project.getPropertyValue(name))) %></td></tr><% } %></table>
<% } else if (tab == 2) { %>
<ul id="assets"><% for (String id : project.getAssetIDs()) {
     String name = AssetServices.getInstance().retrieveAsset(new AssetIdentifier(id), new AssetDataLoadRequest(), ts.getSecuritySession()).getName(); %>
  <li><a id="asset-<%= id %>" href="<%= base %>/View.do?action=15&uoi_id=<%= id %>&viewType=detail_view"><%= StringEscapeUtils.escapeHtml(name) %></a></li><% } %></ul>
<% } else if (tab == 3) { %>
<ul id="participants"><% for (String id : project.getParticipantIDs()) { %>
  <li><a href="<%= base %>/Participant.do?action=9&participantID=<%= id %>"><%= StringEscapeUtils.escapeHtml(ParticipantFactory.retrieveParticipant(id, ts.getTSecCtx()).getFullName()) %></a></li><% } %></ul>
<% } else if (tab == 4) { State current = project.getProjectWorkflow().getCurrentState(); %>
<p><teams:text>Current task</teams:text>: <span id="currentTask"><%= current == null ? "-" : StringEscapeUtils.escapeHtml(current.getTaskName()) %></span>
  <a id="actionProject" href="<%= base %>/com.privoza.servlet.workflow.TaskServlet?action=1<%= q %>"><teams:text>Action Project</teams:text></a></p>
<ul id="tasks"><% for (State state : project.getProjectWorkflow().getStateTransitions().getTargetStates()) { %>
  <li><%= StringEscapeUtils.escapeHtml(state.getTaskName()) %> (<%= StringEscapeUtils.escapeHtml(String.valueOf(state.getDueDate())) %>)</li><% } %></ul>
<% } else { %>
<table id="history"><tr><th><teams:text>Date</teams:text></th><th><teams:text>Participant</teams:text></th><th><teams:text>To State</teams:text></th><th><teams:text>Comment</teams:text></th></tr>
<% for (String entry : project.getHistory()) { %><tr><% for (String cell : entry.split("\\|", 4)) { %><td><%= StringEscapeUtils.escapeHtml(cell) %></td><% } %></tr><% } %></table>
<% } %>
</div>
<% } %>
<p><a href="<%= base %>/com.privoza.servlet.workflow.InboxServlet?action=1"><teams:text>Inbox</teams:text></a></p>
</body></html>
