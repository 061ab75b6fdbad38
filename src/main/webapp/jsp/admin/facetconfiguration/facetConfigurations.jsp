<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.eldanex.search.facet.FacetConfiguration, com.eldanex.web.facetconfiguration.form.DisplayFacetConfigurationsForm,
                 com.privoza.servlet.admin.common.WebAdminSession, org.apache.commons.lang.StringEscapeUtils" %>
<%-- The facet configurations: show, edit, delete, create. --%>
<% DisplayFacetConfigurationsForm form = (DisplayFacetConfigurationsForm) request.getAttribute("displayFacetConfigurationsForm");
   WebAdminSession adminSession = (WebAdminSession) session.getAttribute("web_admin_session");
   String sessionId = Integer.toString(adminSession.getSecurityCtx().getSessionId());
   String base = request.getContextPath(); %>
<html><head><title><teams:text>Facet Configurations</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Facet Configurations</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<table id="facetConfigurations">
<% for (FacetConfiguration configuration : form == null || form.getFacetConfigurations() == null
           ? new java.util.ArrayList<FacetConfiguration>() : form.getFacetConfigurations()) {
       String id = configuration.getId().asString(); %>
  <tr id="config<%= id %>"><td class="name"><%= StringEscapeUtils.escapeHtml(configuration.getName()) %></td>
    <td><%= StringEscapeUtils.escapeHtml(String.valueOf(configuration.getDescription())) %></td>
    <td><%= configuration.getFacetFieldRequestList().size() %> <teams:text>fields</teams:text></td>
    <td><a href="<%= base %>/do/ShowFacetConfiguration?facetConfigId=<%= id %>&type=view"><teams:text>Show</teams:text></a>
        <a href="<%= base %>/do/ShowFacetConfiguration?facetConfigId=<%= id %>&type=edit"><teams:text>Edit</teams:text></a></td>
    <td><form method="post" action="<%= base %>/do/DeleteFacetConfiguration">
      <input type="hidden" name="facetConfigId" value="<%= id %>"><teams:nonce id="<%= sessionId %>"/>
      <input type="submit" value="<teams:text>Delete</teams:text>"></form></td></tr>
<% } %>
</table>
<a id="create" href="<%= base %>/do/CreateFacetConfiguration"><teams:text>Create Facet Configuration</teams:text></a>
<a href="<%= base %>/Admin.do?action=showwelcomeJSP"><teams:text>Administration</teams:text></a>
</body></html>
