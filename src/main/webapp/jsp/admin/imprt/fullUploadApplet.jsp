<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.imprt.AppletForm" %>
<%-- Multi-asset upload: the upload applet's settings for this job. No browser runs the applet any
     more; its host gets these settings, and a plain form sends files to the same upload URL. --%>
<% String base = request.getContextPath();
   AppletForm form = (AppletForm) request.getAttribute("uploadAppletForm");
   Object jobId = session.getAttribute("jobId"); %>
<html><head><title><teams:text>Upload applet</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><%= request.getAttribute("IMPORT_TITLE") %></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<dl id="appletParameters">
  <dt>jobID</dt><dd id="jobID"><%= jobId %></dd>
  <dt>uploadFilesUrl</dt><dd id="uploadFilesUrl"><%= form.getUploadFilesUrl() %></dd>
  <dt>importFilesUrl</dt><dd id="importFilesUrl"><%= form.getImportFilesUrl() %></dd>
  <dt>mimeTypes</dt><dd id="mimeTypes"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(form.getMimeTypeString()) %></dd>
  <dt>validFilenameExpr</dt><dd><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(form.getValidFilenameExpr()) %></dd>
  <dt>compressionLevel</dt><dd><%= form.getCompressionLevel() %></dd>
  <dt>sessionIdCookieName</dt><dd><%= form.getSessionIdCookieName() %></dd>
</dl>
<form id="appletUpload" method="post" enctype="multipart/form-data" action="<%= base %>/Import.do?action=23&jobID=<%= jobId %>">
  <label><teams:text>Files (a zip archive or a file)</teams:text> <input type="file" id="zipfile" name="zipfile"></label>
  <input type="submit" id="upload" value="Upload">
</form>
<a id="properties" href="<%= base %>/Import.do?action=21"><teams:text>Close</teams:text></a>
</body></html>
