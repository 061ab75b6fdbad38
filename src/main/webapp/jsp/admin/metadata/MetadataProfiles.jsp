<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="java.util.List, com.eldanex.metadata.MetadataProfile, com.privoza.servlet.admin.common.WebAdminSession, com.eldanex.web.metadata.form.MetadataProfilesForm,
    org.apache.commons.lang.StringEscapeUtils" %>
<%-- The metadata profiles (property templates): edit, duplicate, delete the selected ones. --%>
<% String base = request.getContextPath();
   MetadataProfilesForm form = (MetadataProfilesForm) request.getAttribute("metadataProfilesForm");
   List profiles = form == null ? java.util.Collections.EMPTY_LIST : form.getMetadataProfiles(); %>
<html><head><title><teams:text>Metadata Profiles</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Metadata Profiles</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form method="post" action="<%= base %>/do/DeleteMetadataProfiles">
<% String adminSessionId = Integer.toString(((WebAdminSession) session.getAttribute("web_admin_session")).getSecurityCtx().getSessionId()); %>
<teams:nonce id="<%= adminSessionId %>"/>
<table id="profiles">
  <tr><th></th><th>Name</th><th>Model</th><th>Created by</th><th></th></tr>
<% for (Object o : profiles) { MetadataProfile p = (MetadataProfile) o; %>
  <tr id="profile<%= p.getId() %>">
    <td><% if (p.isCanDelete()) { %><input type="checkbox" name="metadataProfileId" value="<%= p.getId() %>"><% } %></td>
    <td><%= StringEscapeUtils.escapeHtml(p.getName()) %></td>
    <td><%= p.getModelName() == null ? "" : StringEscapeUtils.escapeHtml(p.getModelName()) %></td>
    <td><%= p.getCreatedByUser() == null ? "" : StringEscapeUtils.escapeHtml(String.valueOf(p.getCreatedByUser().getLoginName())) %></td>
    <td><% if (p.isCanEdit()) { %><a href="<%= base %>/do/EditMetadataProfile?uoi_id=<%= p.getId() %>" id="edit<%= p.getId() %>">Edit</a>
        <a href="<%= base %>/do/DuplicateMetadataProfile?uoi_id=<%= p.getId() %>" id="duplicate<%= p.getId() %>">Duplicate</a><% } %></td>
  </tr>
<% } %>
</table>
<input type="submit" value="Delete" id="delete">
</form>
<a href="<%= base %>/Admin.do?action=showWelcome"><teams:text>Administration</teams:text></a>
</body></html>
