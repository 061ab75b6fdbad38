<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%-- The clip window: its properties and security tabs around the clip's form. --%>
<% String base = request.getContextPath();
   String video = base + "/com.privoza.servlet.view.VideoServlet";
   String q = "&uoi_id=" + org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(request.getParameter("uoi_id")))
        + "&stime=" + request.getParameter("stime") + "&etime=" + request.getParameter("etime")
        + "&vref=" + request.getParameter("vref") + "&modelId=" + request.getParameter("modelId"); %>
<html><head><title><teams:text>New clip</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>New clip</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<p id="clipTabs"><a id="tabProperties" href="<%= video %>?action=3<%= q %>"><teams:text>Properties</teams:text></a>
 <a id="tabSecurity" href="<%= video %>?action=18<%= q %>"><teams:text>Security</teams:text></a>
 <a id="tabVocab" href="<%= video %>?action=10<%= q %>"><teams:text>Vocabulary</teams:text></a></p>
<form id="clipForm" method="post" action="<%= video %>">
<input type="hidden" name="action" value="8">
<% for (String name : new String[] {"uoi_id", "stime", "etime", "vref", "modelId"}) { %>
<input type="hidden" name="<%= name %>" value="<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(request.getParameter(name))) %>">
<% } %>
<label><teams:text>Clip name</teams:text> <input type="text" name="video_name" id="video_name"></label>
<button type="submit" id="saveClip"><teams:text>Save clip</teams:text></button>
</form>
<a id="cancel" href="<%= video %>?action=13<%= q %>"><teams:text>Cancel</teams:text></a>
</body></html>
