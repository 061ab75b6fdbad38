<%@ include file="exportHeader.jspf" %>
<%@ page import="com.privoza.servlet.export.DetailEL" %>
<% DetailEL itemsData = (DetailEL) request.getAttribute("itemsData");
   BuildList bl = itemsData.getBl();
   int mAction = itemsData.getMaction(); %>
<h2 id="listName"><%= StringEscapeUtils.escapeHtml(bl.getName()) %></h2>
<form method="post" action="<%= exportUrl %>" id="itemsForm">
  <input type="hidden" name="mAction" value="<%= mAction %>">
<%@ include file="blFields.jspf" %>
  <table id="items">
    <tr><th></th><th><teams:text>Order</teams:text></th><th><teams:text>Name</teams:text></th><th><teams:text>Type</teams:text></th>
      <th><teams:text>Content type</teams:text></th><th><teams:text>Memo</teams:text></th><th><teams:text>Latest version</teams:text></th></tr>
<% for (int i = 0; i < items.length; i++) { BuildListElement e = items[i]; %>
    <tr class="item">
      <td><input type="checkbox" name="index" value="<%= i %>"></td>
      <td><input type="text" name="order" size="3" value=""></td>
      <td class="name"><%= StringEscapeUtils.escapeHtml(e.getName()) %></td><td><%= e.getElementType() %></td><td><%= e.getUoiContentType() %></td>
      <td><input type="text" name="memo" value="<%= StringEscapeUtils.escapeHtml(e.getMemo() == null ? "" : e.getMemo()) %>"></td>
      <td><input type="checkbox" name="latest" value="<%= i %>"<%= "Y".equals(e.getIsLatestVersion()) ? " checked" : "" %>></td>
    </tr>
<% } %>
  </table>
<% if (mAction != 18) { %>
  <button type="submit" name="action" value="16" id="addItems"><teams:text>Add the basket's items</teams:text></button>
  <button type="submit" name="action" value="14" id="removeItems"><teams:text>Remove selected</teams:text></button>
  <button type="submit" name="action" value="12" id="updateItems"><teams:text>Update order</teams:text></button>
  <button type="submit" name="action" value="21" id="applyDefaults"><teams:text>Apply default conversions</teams:text></button>
<%   if (bl.getId() != 0) { %>
  <button type="submit" name="action" value="8" id="saveItems"><teams:text>Save</teams:text></button>
  <button type="submit" name="action" value="20" id="unlock"><teams:text>Cancel</teams:text></button>
<%   } %>
  <button type="submit" name="action" value="11" id="saveAs"><teams:text>Name and save</teams:text></button>
<% } %>
  <button type="submit" name="action" value="4" id="export"><teams:text>Export</teams:text></button>
</form>
<a href="<%= exportUrl %>?action=1"><teams:text>Export</teams:text></a>
</body></html>
