<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.workflow.AssetCommentThread, ttsg_teams.workflow.ParticipantEntry" %>
<%-- The comments of a thread, its participants (remove), its privacy (toggle), new comment. --%>
<% String base = request.getContextPath(); String assetID = String.valueOf(request.getAttribute("assetID"));
   String commentURL = base + "/com.privoza.servlet.workflow.comments.CommentServlet"; String sortURL = null;
   AssetCommentThread thread = (AssetCommentThread) request.getAttribute("thread");
   String threadQuery = "&assetID=" + assetID + "&threadID=" + request.getAttribute("threadID");
   boolean manage = Boolean.TRUE.equals(request.getAttribute("canManageThread")); %>
<% if (thread != null) { %>
<h2 id="title"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(thread.getTitle()) %></h2>
<p id="privacy"><teams:text><%= thread.isPrivate() ? "Private" : "Public" %></teams:text>
<% if (manage) { %> <a id="togglePrivate" href="<%= commentURL %>?action=8<%= threadQuery %>&isPrivate=<%= thread.isPrivate() ? "N" : "Y" %>"><teams:text><%= thread.isPrivate() ? "Make public" : "Make private" %></teams:text></a><% } %></p>
<%@ include file="table.jspf" %>
<ul id="parties"><% ParticipantEntry[] parties = (ParticipantEntry[]) request.getAttribute("parties");
   for (int i = 0; parties != null && i < parties.length; i++) { %>
  <li><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(parties[i].getName())) %>
  <% if (manage) { %><a class="removeParty" href="<%= commentURL %>?action=10<%= threadQuery %>&participant=<%= parties[i].getId() %>"><teams:text>Remove</teams:text></a><% } %></li>
<% } %></ul>
<% if (manage) { %><form id="partyForm" method="post" action="<%= commentURL %>"><input type="hidden" name="action" value="7">
  <input type="hidden" name="assetID" value="<%= assetID %>"><input type="hidden" name="threadID" value="<%= request.getAttribute("threadID") %>">
  <input name="participantIDs" id="participantIDs"><input type="submit" id="addParty" value="<teams:text>Invite</teams:text>"></form><% } %>
<% if (Boolean.TRUE.equals(request.getAttribute("canAddComment"))) { %><p><a id="newComment" href="<%= commentURL %>?action=4<%= threadQuery %>"><teams:text>New comment</teams:text></a></p><% } %>
<% } %>
<p><a id="threads" href="<%= commentURL %>?action=1&assetID=<%= assetID %>"><teams:text>Topics</teams:text></a></p>
