<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%-- An asset embedded in a page: the video player (the metafile HTML object) or the message why it can't be shown. --%>
<%@ page import="com.privoza.servlet.common.video.*, com.privoza.servlet.common.TeamsServlet" %>
<% Object html = request.getAttribute("html");
   String videoId = TeamsServlet.getXssCleanerInstance().clean(request.getParameter("videoid"));
   if (html == null && request.getAttribute("errMsg") == null && videoId != null) { // the embed action: the player of that video's proxy
     VideoMetadataContentInformation video = new VideoInformationHelper(new com.eldanex.asset.AssetIdentifier[] {new com.eldanex.asset.AssetIdentifier(videoId)},
         new com.eldanex.security.SecuritySession(TeamsServlet.getSession(request).getTSecCtx())).retrieveInformation()[0];
     if (video.getScreenURL() == null) request.setAttribute("errMsg", "Eldanex is unable to display the asset.");
     else {
       MetafileHtmlObject player = PlugInMapper.generateMetafile(new MetafileContent[] {new MetafileContent(video.getScreenURL(), video.getScreenMime(),
           video.getStartSmpte() == null ? null : new com.eldanex.video.VideoTimecodeRange(video.getStartMsec(), video.getEndMsec(),
               video.getScreenOffset(), video.getFramerate(), video.getParentStartMsec()))},
           request, application.getRealPath("/"));
       if (!"0".equals(video.getProxyFrameWidth())) { player.setWidth(video.getProxyFrameWidth()); player.setHeight(video.getProxyFrameHeight()); }
       html = player;
     }
   } %>
<html><head><title><teams:text>Player</teams:text></title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/css/eldanex.css"></head>
<body>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<% if (html != null) { %><div id="player" data-url="<%= ((com.privoza.servlet.common.video.MetafileHtmlObject) html).getUrlPath() %>"><%= ((com.privoza.servlet.common.video.MetafileHtmlObject) html).getHtmlBlock() %></div><% } %>
<% if (request.getAttribute("back_url") != null) { %><a id="back" href="<%= request.getAttribute("back_url") %>"><teams:text>Back</teams:text></a><% } %>
</body></html>
