<%@ include file="exportHeader.jspf" %>
<% String[] names = (String[]) request.getAttribute("FileNameArr");
   String[] mimes = (String[]) request.getAttribute("MimeTypeArr"); %>
<h2><teams:text>Exported files</teams:text></h2>
<ul id="exportedFiles">
<% for (int i = 0; i < names.length; i++) { %>
  <li><a class="file" href="<%= base %>/do/StreamFileArray?tableSection=viewFileArray&amp;base=&amp;index=<%= i %>&amp;mimetype=<%= java.net.URLEncoder.encode(mimes[i], "UTF-8") %>"><%= StringEscapeUtils.escapeHtml(names[i]) %></a> (<%= mimes[i] %>)</li>
<% } %>
</ul>
<a href="<%= exportUrl %>?action=1"><teams:text>Export</teams:text></a>
</body></html>
