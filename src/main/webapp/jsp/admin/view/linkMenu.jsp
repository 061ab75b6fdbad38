<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.common.TeamsServlet, ttsg_teams.uoi.engine.UoiEngine, ttsg_teams.uoi.engine.link.LinkType, ttsg_teams.uoi.engine.link.LinkTypeRequest" %>
<%-- The link menu of an asset: the kinds of links it can be viewed by. --%>
<% String id = org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter("assetId"));
   String base = request.getContextPath();
   LinkType[] types = new UoiEngine(TeamsServlet.getSession(request).getTSecCtx()).getLinkTypes(new LinkTypeRequest("")).getlinkTypes(); %>
<html><head><title><teams:text>Link menu</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<ul id="linkMenu">
<% for (LinkType type : types) { %>
  <li><a id="link-<%= type.getCode() %>" href="<%= base %>/View.do?action=4&id=<%= id %>&link_type=<%= type.getCode() %>"><%= type.getCode() %></a></li>
<% } %>
</ul>
</body></html>
