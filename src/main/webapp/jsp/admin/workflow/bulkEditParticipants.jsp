<%@ include file="/jsp/admin/common/adminPage.jspf" %>
<%@ page import="com.eldanex.user.TeamsUser, java.util.List" %>
<%-- Bulk load of workflow participants: the users that are no participants yet, to check and make participants. --%>
<% List<TeamsUser> users = (List<TeamsUser>) request.getAttribute("users"); %>
<html><head><title><teams:text>Participants from users</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Participants from users</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form id="bulkLoad" method="post" action="<%= admin %>"><input type="hidden" name="action" value="bulkloadparticipants">
  <teams:nonce id="<%= nonceId %>"/>
  <table class="list" id="users"><tr><th></th><th>Name</th><th>Login</th><th>E-mail</th></tr>
<% for (int i = 0; users != null && i < users.size(); i++) { TeamsUser user = users.get(i); %>
    <tr id="user-<%= h(user.getLoginName()) %>"><td><input type="checkbox" name="userid" value="<%= h(user.getUserId().asString()) %>"></td>
      <td><%= h(user.getName()) %></td><td><%= h(user.getLoginName()) %></td><td><%= h(user.getEmailAddress()) %></td></tr>
<% } %>
  </table>
  <input type="submit" value="Make participants">
</form>
<p><a href="<%= base %>/Participant.do?action=12"><teams:text>Search participants</teams:text></a></p>
<%@ include file="/jsp/admin/common/adminPageEnd.jspf" %>
