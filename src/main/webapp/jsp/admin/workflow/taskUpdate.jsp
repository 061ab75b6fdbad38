<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.workflow.State, com.privoza.workflow.StateTransitionCollection" %>
<%-- A project's task: its current task and the tasks it may be moved to (or finished). --%>
<% String base = request.getContextPath();
   StateTransitionCollection states = (StateTransitionCollection) request.getAttribute("states"); %>
<html><head><title><teams:text>Action Project</teams:text></title><link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Action Project</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<% if (states != null) { %>
<p><teams:text>Project</teams:text>: <span id="projName"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("projName"))) %></span></p>
<p><teams:text>Current task</teams:text>: <span id="taskName"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("taskName"))) %></span></p>
<form id="taskForm" method="post" action="<%= base %>/com.privoza.servlet.workflow.TaskServlet">
  <input type="hidden" name="action" value="2">
  <input type="hidden" name="projectID" value="<%= request.getAttribute("projectID") %>">
  <input type="hidden" name="currentStateID" value="<%= request.getAttribute("stateID") %>">
  <select name="stateID" id="stateID">
<% for (State state : states.getTargetStates()) { %>    <option value="<%= state.getStateID() %>"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(state.getTaskName()) %></option>
<% } %>    <option value=""><teams:text>Finish the project</teams:text></option>
  </select>
  <textarea name="comment" id="comment"></textarea>
  <input type="submit" id="submit" value="<teams:text>Save</teams:text>">
</form>
<% } %>
<p><a href="<%= base %>/com.privoza.servlet.workflow.InboxServlet?action=1"><teams:text>Inbox</teams:text></a></p>
</body></html>
