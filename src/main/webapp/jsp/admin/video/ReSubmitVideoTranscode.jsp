<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="java.util.List, com.eldanex.video.transcode.helper.VideoJobDetail, org.apache.commons.lang.StringEscapeUtils" %>
<%-- Admin console: the videos whose proxy transcode failed, to submit again or ignore. --%>
<% List<VideoJobDetail> jobs = (List<VideoJobDetail>) request.getAttribute("currentPageVideoAssets");
   String base = request.getContextPath();
   String nonceId = Integer.toString(((com.privoza.servlet.admin.common.WebAdminSession) session.getAttribute("web_admin_session")).getSecurityCtx().getSessionId()); %>
<html><head><title><teams:text>Failed video transcodes</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Failed video transcodes</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<p><span id="totalAssets"><%= request.getAttribute("totalAssets") %></span> <teams:text>videos</teams:text></p>
<form id="reSubmitForm" method="post" action="<%= base %>/Admin.do">
<teams:nonce id="<%= nonceId %>"/>
<input type="hidden" name="action" value="reSubmitVideoTranscode">
<input type="hidden" name="pageSize" value="<%= request.getAttribute("pageSize") %>">
<input type="hidden" name="prevNavPage" value="<%= request.getAttribute("pageNumber") %>">
<table id="jobs">
<% for (int i = 0; jobs != null && i < jobs.size(); i++) { VideoJobDetail job = jobs.get(i); %>
  <tr id="job-<%= job.getAssetId() %>"><td><input type="checkbox" name="selectedAssetIds" value="<%= job.getAssetId() %>"></td>
    <td><%= StringEscapeUtils.escapeHtml(String.valueOf(job.getAssetName())) %></td><td><%= job.getImportUser() %></td>
    <td><%= job.getImportDate() %></td><td><%= job.getStatus() %></td><td><%= StringEscapeUtils.escapeHtml(String.valueOf(job.getMessage())) %></td></tr>
<% } %>
</table>
<button type="submit" name="reSubmitVideoTranscode" value="reSubmitVideoTranscode" id="reSubmit"><teams:text>Submit again</teams:text></button>
<button type="submit" name="updateVideoStatus" value="updateVideoStatus" id="ignore"><teams:text>Ignore</teams:text></button>
</form>
</body></html>
