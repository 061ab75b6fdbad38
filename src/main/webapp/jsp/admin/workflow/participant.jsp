<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.workflow.Participant, com.privoza.workflow.WorkflowPropertyManager" %>
<%-- A participant: details (show), their editing (edit), or their projects (projects: assign, unassign). --%>
<% String base = request.getContextPath();
   Participant p = (Participant) request.getAttribute("participant_details");
   String mode = String.valueOf(request.getAttribute("participant_mode"));
   String sortURL = base + "/Participant.do?action=13&participant_forward_jsp=participant.jsp";
   String[] names = {WorkflowPropertyManager.FIRST_NAME, WorkflowPropertyManager.LAST_NAME, WorkflowPropertyManager.EMAIL}; %>
<html><head><title><teams:text>Participant</teams:text></title><link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body><h1><teams:text>Participant</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<% if (p != null) { String q = "&participantID=" + p.getParticipantID(); %>
<p><a id="detailTab" href="<%= base %>/Participant.do?action=9<%= q %>"><teams:text>Summary</teams:text></a> |
   <a id="projectsTab" href="<%= base %>/Participant.do?action=10<%= q %>"><teams:text>Projects</teams:text></a></p>
<% if ("edit".equals(mode)) { %>
<form id="participantForm" method="post" action="<%= base %>/Participant.do"><input type="hidden" name="action" value="8"><input type="hidden" name="participantID" value="<%= p.getParticipantID() %>">
<% for (String n : names) { %>  <label><teams:text><%= n %></teams:text> <input name="scalar<%= n %>" id="<%= n.replace(' ', '_') %>" value="<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(p.getPropertyValue(n))) %>"></label>
<% } %>  <input type="submit" id="save" value="<teams:text>Save</teams:text>"></form>
<% } else if ("projects".equals(mode)) { sortURL = base + "/Participant.do?action=10" + q; %>
<form id="projectsForm" method="post" action="<%= base %>/Participant.do"><input type="hidden" name="action" value="15"><input type="hidden" name="participantID" value="<%= p.getParticipantID() %>">
<%@ include file="table.jspf" %>
<% if (Boolean.TRUE.equals(request.getAttribute("userCanModifyAssignment"))) { %><input type="submit" id="unassign" value="<teams:text>Unassign</teams:text>"><% } %></form>
<% if (Boolean.TRUE.equals(request.getAttribute("userCanModifyAssignment"))) { %>
<form id="assignForm" method="post" action="<%= base %>/Participant.do"><input type="hidden" name="action" value="14"><input type="hidden" name="participantID" value="<%= p.getParticipantID() %>">
  <label><teams:text>Project ids</teams:text> <input name="participant_projects" id="participant_projects"></label><input type="submit" id="assign" value="<teams:text>Assign</teams:text>"></form><% } %>
<% } else { %>
<table id="details"><% for (String n : names) { %><tr><th><teams:text><%= n %></teams:text></th><td id="<%= n.replace(' ', '_') %>"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(p.getPropertyValue(n))) %></td></tr><% } %>
<tr><th><teams:text>Role</teams:text></th><td id="role"><%= request.getAttribute("user_role_name") == null ? "" : request.getAttribute("user_role_name") %></td></tr></table>
<p><a id="modify" href="<%= base %>/Participant.do?action=7<%= q %>"><teams:text>Modify</teams:text></a></p>
<% } } %>
<p><a href="<%= base %>/Participant.do?action=12"><teams:text>Search participants</teams:text></a></p>
</body></html>
