<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%-- The comment threads of the asset, with new thread and subscribe. --%>
<% String base = request.getContextPath(); String assetID = String.valueOf(request.getAttribute("assetID"));
   String commentURL = base + "/com.privoza.servlet.workflow.comments.CommentServlet";
   String sortURL = commentURL + "?action=1&assetID=" + assetID; %>
<script>function removeThread(t, a, s) { if (confirm('Delete ' + s + '?')) window.location = '<%= commentURL %>?action=12&threadID=' + t + '&assetID=' + a; }</script>
<%@ include file="table.jspf" %>
<% if (Boolean.TRUE.equals(request.getAttribute("canCreateThread"))) { %><p><a id="newThread" href="<%= commentURL %>?action=2&assetID=<%= assetID %>"><teams:text>New topic</teams:text></a></p><% } %>
<% if ("Y".equals(request.getAttribute("hasParty"))) { boolean sub = Boolean.TRUE.equals(request.getAttribute("isSub")); %>
<p><a id="subscribe" href="<%= commentURL %>?action=11&assetID=<%= assetID %>&isSub=<%= sub ? "N" : "Y" %>"><teams:text><%= sub ? "Unsubscribe" : "Subscribe" %></teams:text></a></p><% } %>
