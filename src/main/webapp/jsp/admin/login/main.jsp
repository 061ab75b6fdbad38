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
<%@ include file="/jsp/admin/export/download/oneClick.jspf" %>
<ul id="menu">
  <li><a href="<%= base %>/com.privoza.servlet.login.LoginServlet?action=3"><teams:text>Change Password</teams:text></a></li>
  <li><a href="<%= base %>/com.privoza.servlet.login.LoginServlet?action=12"><teams:text>About</teams:text></a></li>
  <li><a href="<%= base %>/com.privoza.servlet.login.LoginServlet?action=5"><teams:text>Log Out</teams:text></a></li>
  <li><a id="personalSettings" href="<%= base %>/com.privoza.servlet.personal.PersonalServlet?action=4"><teams:text>Personal Settings</teams:text></a></li>
  <li><a id="search" href="<%= base %>/com.privoza.servlet.search.SearchServlet?action=101"><teams:text>Search</teams:text></a></li>
  <li><a id="viewSet" href="<%= base %>/View.do?action=2&id=1&type=gallery_view"><teams:text>Harbour set</teams:text></a></li>
  <li><a id="viewBasket" href="<%= base %>/com.privoza.servlet.view.BasketServlet?action=1"><teams:text>Basket</teams:text></a></li>
  <li><a id="importJobAssets" href="<%= base %>/do/DisplayImportJobAssets?jobId=1&viewType=gallery_view"><teams:text>Assets of import job 1</teams:text></a></li>
  <li><a id="transientAssets" href="<%= base %>/do/DisplayTransientAssets?collectionId=1&viewType=gallery_view"><teams:text>Transient assets</teams:text></a></li>
  <li><a id="mainMenu" href="<%= base %>/do/CreateMainMenu"><teams:text>Main menu</teams:text></a></li>
  <li><a id="checkedOutAssets" href="<%= base %>/com.privoza.servlet.asset.cedit.CeditServlet?action=8"><teams:text>Checked Out Assets</teams:text></a></li>
  <li><a id="export" href="<%= base %>/com.privoza.servlet.export.ExportServlet?action=1"><teams:text>Export</teams:text></a></li>
  <li><a id="inbox" href="<%= base %>/com.privoza.servlet.workflow.InboxServlet?action=1"><teams:text>Inbox</teams:text></a></li>
  <li><a id="participants" href="<%= base %>/Participant.do?action=12"><teams:text>Search participants</teams:text></a></li>
  <li><a id="subscriptions" href="<%= base %>/com.privoza.servlet.workflow.SubscriptionServlet?action=3"><teams:text>Subscriptions</teams:text></a></li>
  <li><a id="oneClickSet" href="<%= base %>/com.privoza.servlet.export.download.DownloadServlet?action=16&type=SET&setInfo=1~Harbour"><teams:text>Download the Harbour set</teams:text></a></li>
</ul>
</body></html>
