<%@ include file="exportHeader.jspf" %>
<% BuildList bl = (BuildList) request.getAttribute("buildList"); %>
<form method="post" action="<%= exportUrl %>" id="editForm">
<%@ include file="blFields.jspf" %>
  <label><teams:text>Name</teams:text> <input type="text" name="newName" value="<%= StringEscapeUtils.escapeHtml(bl.getName()) %>"></label><br>
  <label><teams:text>Description</teams:text> <input type="text" name="newDesc" value="<%= StringEscapeUtils.escapeHtml(bl.getDesc()) %>"></label><br>
  <label><teams:text>Notes</teams:text> <input type="text" name="newNote" value="<%= StringEscapeUtils.escapeHtml(bl.getNotes()) %>"></label><br>
  <label><input type="radio" name="newBlType" value="0"<%= "Y".equals(bl.getIsPublic()) ? " checked" : "" %>> <teams:text>Public</teams:text></label>
  <label><input type="radio" name="newBlType" value="1"<%= "Y".equals(bl.getIsPublic()) ? "" : " checked" %>> <teams:text>Private</teams:text></label><br>
  <p><%= items.length %> <teams:text>items</teams:text></p>
  <button type="submit" name="action" value="9" id="save"><teams:text>Save</teams:text></button>
<% if (bl.getId() != 0) { %>
  <button type="submit" name="action" value="20" id="unlock"><teams:text>Cancel</teams:text></button>
<% } %>
</form>
</body></html>
