<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.common.Session, com.privoza.servlet.common.TeamsServlet" %>
<% Session teamsSession = TeamsServlet.getSession(request);
   String login = teamsSession == null ? "" : teamsSession.getTSecCtx().getLoginName();
   String base = request.getContextPath(); %>
<html><head><title><teams:text>Home</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Welcome</teams:text> <span id="user"><%= login %></span></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<ul id="menu">
  <li><a href="<%= base %>/com.privoza.servlet.login.LoginServlet?action=3"><teams:text>Change Password</teams:text></a></li>
  <li><a href="<%= base %>/com.privoza.servlet.login.LoginServlet?action=12"><teams:text>About</teams:text></a></li>
  <li><a href="<%= base %>/com.privoza.servlet.login.LoginServlet?action=5"><teams:text>Log Out</teams:text></a></li>
  <li><a id="personalSettings" href="<%= base %>/com.privoza.servlet.personal.PersonalServlet?action=4"><teams:text>Personal Settings</teams:text></a></li>
  <li><a id="inbox" href="<%= base %>/com.privoza.servlet.workflow.InboxServlet?action=1"><teams:text>Inbox</teams:text></a></li>
  <li><a id="participants" href="<%= base %>/Participant.do?action=12"><teams:text>Search participants</teams:text></a></li>
  <li><a id="subscriptions" href="<%= base %>/com.privoza.servlet.workflow.SubscriptionServlet?action=3"><teams:text>Subscriptions</teams:text></a></li>
</ul>
</body></html>
