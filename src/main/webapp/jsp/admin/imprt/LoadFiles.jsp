<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="java.util.Vector" %>
<%-- Import > Files: upload master files (field filename<5-digit key>, type mimetype<key>), then go on to the properties. --%>
<% String base = request.getContextPath();
   Vector uploaded = (Vector) request.getAttribute("uploadedFiles");
   Integer start = (Integer) request.getAttribute("startNumber");
   Integer count = (Integer) request.getAttribute("numberOfAssets");
   int first = start == null ? 1 : start.intValue() + 1; %>
<h2><teams:text>Files</teams:text></h2>
<ul id="uploadedFiles">
<% for (int i = 0; uploaded != null && i < uploaded.size(); i++) { %>
  <li><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(uploaded.get(i))) %></li>
<% } %>
</ul>
<form id="filesForm" method="post" enctype="multipart/form-data" action="<%= base %>/Import.do?action=12">
<% for (int i = 0; i < (count == null ? 1 : count.intValue()); i++) { String key = String.format("%05d", first + i); %>
  <label><teams:text>File</teams:text> <input type="file" id="filename<%= key %>" name="filename<%= key %>"></label>
  <input type="hidden" name="mimetype<%= key %>" value="Autodetect"><br>
<% } %>
  <input type="submit" id="upload" value="Upload">
  <input type="submit" id="toProperties" value="Properties" formaction="<%= base %>/ImprtProperty.do?action=2">
</form>
