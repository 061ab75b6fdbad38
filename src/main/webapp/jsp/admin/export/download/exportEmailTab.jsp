<%@ include file="downloadHeader.jspf" %>
<%@ page import="com.privoza.servlet.common.tabs.TabCollection" %>
<%-- E-mail the selected assets: the recipients and message (tab 0), the items to include (tab 1). --%>
<% ExportItemCollection items = (ExportItemCollection) session.getAttribute("exportItemCollection");
   ExportOptions options = (ExportOptions) session.getAttribute("exportOptions");
   TabCollection tabs = (TabCollection) request.getAttribute("tabs");
   int tab = tabs.getActiveTab(); %>
<p id="tabs"><% for (int t = 0; t < tabs.getNumTabs(); t++) { %>
  <a id="tab<%= t %>" href="<%= download %>?action=14&tab=<%= t %>"><%= t == tab ? "<b>" + tabs.getTabLabel(t) + "</b>" : tabs.getTabLabel(t) %></a>
<% } %></p>
<% if (tab == 1) { %>
<table id="items">
<% for (int i = 0; items != null && i < items.size(); i++) { %>
  <tr id="item<%= i %>"><td class="name"><%= StringEscapeUtils.escapeHtml(items.getExportItem(i).getName()) %></td>
    <td><a id="remove<%= i %>" href="<%= download %>?action=5&index=<%= i %>&returnAction=14&tab=1"><teams:text>Remove</teams:text></a></td></tr>
<% } %>
</table>
<% } else { String[][] email = {{"emailTO", "To"}, {"emailCC", "CC"}, {"emailBCC", "BCC"}, {"emailSUBJECT", "Subject"}}; %>
<form id="emailForm" method="post" action="<%= download %>">
  <input type="hidden" name="action" value="13"><input type="hidden" name="index" value="-2">
  <input type="hidden" name="view" value="1"><input type="hidden" name="tab" value="0">
<% for (String[] f : email) { Object v = request.getAttribute(f[0]); %>
  <label><teams:text><%= f[1] %></teams:text> <input type="text" name="<%= f[0] %>" value="<%= v == null ? "" : StringEscapeUtils.escapeHtml(v.toString()) %>"></label><br>
<% } Object message = request.getAttribute("emailMESSAGE"); %>
  <textarea name="emailMESSAGE"><%= message == null ? "" : StringEscapeUtils.escapeHtml(message.toString()) %></textarea><br>
  <label><input type="checkbox" name="url" value="1"> <teams:text>Send links to the items instead of their files</teams:text></label><br>
  <label><input type="checkbox" name="useCompression" value="yes"<%= options != null && options.getUseCompression() ? " checked" : "" %>> <teams:text>Compress into</teams:text></label>
  <input type="text" name="compressionFileName" value="<%= options == null ? "" : StringEscapeUtils.escapeHtml(options.getCompressionFileName()) %>">
  <input type="hidden" name="compressionFileType" value=".zip">
  <button type="submit" id="sendEmail"><teams:text>Send</teams:text></button>
</form>
<% } %>
<a href="<%= base %>/com.privoza.servlet.login.LoginServlet?action=11"><teams:text>Home</teams:text></a>
</body></html>
