<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.view.model.StoryBoardHandler, com.privoza.servlet.view.ClipListArray, com.eldanex.video.VideoKeyframe, com.eldanex.common.SystemProperty, java.io.File, java.nio.file.Files, org.apache.commons.lang.StringEscapeUtils" %>
<%-- The storyboard of a video: a page of its keyframes (images read from the server home) and the clips cut from it. --%>
<% StoryBoardHandler sb = (StoryBoardHandler) session.getAttribute("storyboardhdlr");
   ClipListArray clips = (ClipListArray) session.getAttribute("clipList");
   int pageNum = request.getAttribute("page") == null ? 1 : (Integer) request.getAttribute("page");
   String base = request.getContextPath();
   String video = base + "/com.privoza.servlet.view.VideoServlet";
   VideoKeyframe[] frames = sb.getPage(pageNum);
   Object perRow = request.getAttribute("videosperrow");
   session.setAttribute("sb_pageinfo", new com.privoza.servlet.view.PageInfo(pageNum, perRow == null ? 5 : (Integer) perRow,
           String.valueOf(request.getAttribute("indx") == null ? "0" : request.getAttribute("indx")), sb.getAssetId())); %>
<html><head><title><teams:text>Storyboard</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Storyboard</teams:text> <span id="videoId"><%= sb.getAssetId() %></span></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<p id="span"><span id="start"><%= sb.getVideoStartTime() %></span> - <span id="end"><%= sb.getVideoEndTime() %></span>,
 <span id="keyframes"><%= sb.getNumKeyframes() %></span> <teams:text>keyframes</teams:text></p>
<table id="storyboard"><tr>
<% for (int k = 0; frames != null && k < frames.length; k++) {
     File image = new File(SystemProperty.getTeamsHome(), frames[k].getImagePath());
     if (image.isFile()) session.setAttribute("kfImage" + k, Files.readAllBytes(image.toPath())); %>
  <td id="keyframe-<%= frames[k].getNumber() %>"><img src="<%= video %>?action=17&index=<%= k %>" alt="<%= frames[k].getSmpteTimecode() %>"><br><%= frames[k].getSmpteTimecode() %></td>
<% } %></tr></table>
<form id="clipForm" method="post" action="<%= video %>">
<input type="hidden" name="action" value="14">
<ul id="clips">
<% for (int c = 0; clips != null && c < clips.size(); c++) { %>
  <li id="clip-<%= clips.getAssetId(c) %>"><input type="checkbox" name="clipcheckbox" value="<%= clips.getAssetId(c) %>">
    <% if (clips.getFilePath(c) != null) { %><img src="<%= base %>/do/StreamFileArray?tableSection=storyboardFileArray&amp;index=<%= c %>" alt="" height="40"><% } %>
    <a href="<%= base %>/<%= clips.getLink(c) %>"><%= StringEscapeUtils.escapeHtml(String.valueOf(clips.getName(c))) %></a> <%= clips.getStartTime(c) %></li>
<% } %>
</ul>
<button type="submit" id="clipsToBasket"><teams:text>Add to basket</teams:text></button>
</form>
<p id="pages"><% for (int p = 1; p <= sb.getNumPages(); p++) { %><a id="sbPage-<%= p %>" href="<%= video %>?action=2&page=<%= p %>"><%= p %></a> <% } %></p>
<p><a id="preview" href="<%= video %>?action=4&stime=<%= sb.getVideoStartTime() %>&etime=<%= sb.getVideoEndTime() %>"><teams:text>Play</teams:text></a>
 <a id="home" href="<%= base %>/com.privoza.servlet.login.LoginServlet?action=11"><teams:text>Home</teams:text></a></p>
<% if (sb.hasPermissionAccess("text.securityPolicy.permission.ContentEditPermission")) { %>
<form id="newClip" method="get" action="<%= video %>"><input type="hidden" name="action" value="3"><input type="hidden" name="history_save_flag" value="yes">
<input type="hidden" name="uoi_id" value="<%= sb.getAssetId() %>"><input type="hidden" name="vref" value="<%= sb.getVideoRef() %>">
<input type="hidden" name="modelId" value="<%= sb.getModelId() %>">
<label><teams:text>In</teams:text> <input name="stime" value="<%= sb.getVideoStartTime() %>"></label>
<label><teams:text>Out</teams:text> <input name="etime" value="<%= sb.getVideoEndTime() %>"></label>
<button type="submit" id="createClip"><teams:text>New clip</teams:text></button></form>
<% } %>
</body></html>
