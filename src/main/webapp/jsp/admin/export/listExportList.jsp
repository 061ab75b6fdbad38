<%@ include file="exportHeader.jspf" %>
<%@ page import="com.privoza.servlet.export.DetailEL, ttsg_teams.prodmgmt.builder.BuildListSummary" %>
<% DetailEL data = (DetailEL) request.getAttribute("data");
   BuildListSummary[] lists = data.getBlSum();
   int mAction = data.getMaction();
   String[] reasons = (String[]) request.getAttribute("reasons");
   if (reasons != null) for (String r : reasons) { %>
  <p class="error reason"><%= StringEscapeUtils.escapeHtml(r) %></p>
<% } %>
<form method="post" action="<%= exportUrl %>" id="listForm">
  <input type="hidden" name="mAction" value="<%= mAction %>">
  <input type="hidden" name="isPublic" value="<%= data.getIsPublic() %>">
  <table id="exportLists">
    <tr><th></th><th><teams:text>Name</teams:text></th><th><teams:text>Description</teams:text></th>
      <th><teams:text>Owner</teams:text></th><th><teams:text>Public</teams:text></th><th><teams:text>Items</teams:text></th><th><teams:text>In use by</teams:text></th></tr>
<% for (int i = 0; i < lists.length; i++) { BuildListSummary s = lists[i]; %>
    <tr id="list<%= s.getId() %>">
<%   if (mAction == 2) { %>
      <td><input type="checkbox" name="index" value="<%= i %>"><input type="hidden" name="blId" value="<%= s.getId() %>">
        <input type="hidden" name="BlName" value="<%= StringEscapeUtils.escapeHtml(s.getName()) %>"></td>
<%   } else { %>
      <td><input type="radio" name="blId" value="<%= s.getId() %>"></td>
<%   } %>
      <td class="name"><%= StringEscapeUtils.escapeHtml(s.getName()) %></td><td><%= StringEscapeUtils.escapeHtml(s.getDesc()) %></td>
      <td><%= s.getUserId() %></td><td><%= s.getIsPublic() %></td><td><%= s.getItemCount() %></td><td><%= s.getLockedBy() == null ? "" : s.getLockedBy() %></td>
    </tr>
<% } %>
  </table>
<% if (mAction == 2) { %>
  <button type="submit" name="action" value="3" id="delete"><teams:text>Delete</teams:text></button>
<% } else if (mAction == 6) { %>
  <button type="submit" name="action" value="7" id="edit"><teams:text>Edit</teams:text></button>
<% } else { %>
  <button type="submit" name="action" value="18" id="view"><teams:text>View</teams:text></button>
  <input type="hidden" name="direct" value="Y">
  <button type="submit" name="action" value="4" id="export"><teams:text>Export</teams:text></button>
<% } %>
</form>
<a href="<%= exportUrl %>?action=1"><teams:text>Export</teams:text></a>
</body></html>
