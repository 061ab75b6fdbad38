<%@ include file="downloadHeader.jspf" %>
<%-- The exported files: each streamed on its link, all of them e-mailed or sent by FTP. --%>
<% PostExportItemCollection files = (PostExportItemCollection) request.getAttribute("peItemCollection");
   if (files == null) files = (PostExportItemCollection) session.getAttribute("peItemCollection");
   java.util.List<PostExportItem> all = new java.util.ArrayList<PostExportItem>();
   for (int i = 0; files != null && i < files.size(); i++) all.add(files.getPostExportItem(i));
   if (files != null && files.getMetadata() != null) all.add(files.getMetadata()); %>
<ul id="exportedFiles">
<% for (PostExportItem f : all) { %>
  <li><a class="file" href="<%= base %>/do/StreamAssetContent?stream_id_type=file&amp;stream_id=<%= java.net.URLEncoder.encode(f.getPath(), "UTF-8") %>&amp;mimetype=<%= java.net.URLEncoder.encode(f.getMimeType(), "UTF-8") %>"><%= StringEscapeUtils.escapeHtml(f.getName()) %></a> (<%= f.getMimeType() %>, <%= f.getSize() %> bytes)</li>
<% } %>
</ul>
<% String[][] email = {{"emailTO", "To"}, {"emailCC", "CC"}, {"emailBCC", "BCC"}, {"emailSUBJECT", "Subject"}};
   String[][] ftp = {{"ftpServer", "Server"}, {"ftpServerDirectory", "Directory"}, {"ftpUser", "User"}}; %>
<form id="emailForm" method="post" action="<%= download %>">
  <input type="hidden" name="action" value="13"><input type="hidden" name="index" value="-1"><input type="hidden" name="exportForm" value="TRUE">
<% for (String[] f : email) { Object v = request.getAttribute(f[0]); %>
  <label><teams:text><%= f[1] %></teams:text> <input type="text" name="<%= f[0] %>" value="<%= v == null ? "" : StringEscapeUtils.escapeHtml(v.toString()) %>"></label>
<% } Object message = request.getAttribute("emailMESSAGE"); %>
  <textarea name="emailMESSAGE"><%= message == null ? "" : StringEscapeUtils.escapeHtml(message.toString()) %></textarea>
  <button type="submit" id="sendEmail"><teams:text>E-mail the files</teams:text></button>
</form>
<form id="ftpForm" method="post" action="<%= download %>">
  <input type="hidden" name="action" value="4"><input type="hidden" name="index" value="-1">
<% for (String[] f : ftp) { Object v = request.getAttribute(f[0]); %>
  <label><teams:text><%= f[1] %></teams:text> <input type="text" name="<%= f[0] %>" value="<%= v == null ? "" : StringEscapeUtils.escapeHtml(v.toString()) %>"></label>
<% } %>
  <label><teams:text>Password</teams:text> <input type="password" name="ftpUserPassword"></label>
  <button type="submit" id="sendFtp"><teams:text>Send the files by FTP</teams:text></button>
</form>
<a href="<%= base %>/com.privoza.servlet.login.LoginServlet?action=11"><teams:text>Home</teams:text></a>
</body></html>
