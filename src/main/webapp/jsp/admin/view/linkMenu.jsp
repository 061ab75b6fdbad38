<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.common.TeamsServlet, ttsg_teams.uoi.engine.UoiEngine, ttsg_teams.uoi.engine.link.LinkType, ttsg_teams.uoi.engine.link.LinkTypeRequest" %>
<%-- The link menu of an asset: the kinds of links it can be viewed by. --%>
<% String id = org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter("assetId"));
   String base = request.getContextPath();
   UoiEngine engine = new UoiEngine(TeamsServlet.getSession(request).getTSecCtx());
   LinkType[] types = engine.getLinkTypes(new LinkTypeRequest("")).getlinkTypes(); %>
<html><head><title><teams:text>Link menu</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<ul id="linkMenu">
<% for (LinkType type : types) { // each type's linked assets as a link result set, the list ViewLinkAction pages through
     ttsg_teams.uoi.engine.ViewInfo links = engine.prepareLinkForView(request.getParameter("assetId"), type.getCode()); %>
  <li><a id="link-<%= type.getCode() %>" href="<%= base %>/View.do?action=4&id=<%= links.getViewId() %>&total=<%= links.getMemberCount() %>&link_src_name=<%= id %>&link_type=<%= type.getCode() %>"><%= type.getCode() %> (<%= links.getMemberCount() %>)</a></li>
<% } %>
</ul>
</body></html>
