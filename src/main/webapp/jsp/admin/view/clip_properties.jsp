<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.eldanex.security.SecuritySession, com.privoza.servlet.common.LegacyDataCache, com.privoza.servlet.property.UserSelections,
    ttsg_teams.fielded.data.Field, ttsg_teams.common.xdr.IdName, org.apache.commons.lang.StringEscapeUtils" %>
<%-- The clip window's Properties tab: the clip's name, its in and out times and the model's other editable fields (scalarID). --%>
<% SecuritySession ss = (SecuritySession) request.getAttribute("securitySession");
   UserSelections us = (UserSelections) request.getSession().getAttribute("USER_SELECTIONS");
   Object name = request.getAttribute("video_name") != null ? request.getAttribute("video_name") : request.getParameter("video_name"); %>
<p><label><teams:text>Clip name</teams:text> <input name="video_name" id="video_name" value="<%= name == null ? "" : StringEscapeUtils.escapeHtml(name.toString()) %>"></label>
 <span id="clipTimes"><%= StringEscapeUtils.escapeHtml(String.valueOf(request.getParameter("stime"))) %> - <%= StringEscapeUtils.escapeHtml(String.valueOf(request.getParameter("etime"))) %></span></p>
<% if (us != null && ss != null) { %>
<table id="clipFields">
<% java.util.Map<Integer, java.util.List<Field>> tables = new java.util.LinkedHashMap<Integer, java.util.List<Field>>();
   java.util.Map<Integer, Integer> tableCategory = new java.util.HashMap<Integer, Integer>();
   for (IdName category : LegacyDataCache.getSortedCategories(ss)) {
     java.util.Vector fields = LegacyDataCache.getEditableFields(us.getModelId(), category.getId(), ss);
     for (int i = 0; fields != null && i < fields.size(); i++) {
       Field f = (Field) fields.get(i);
       if (f.getMetaTableName() != null) { // a table: its columns, shown below the scalars
         if (!tables.containsKey(f.getMetaTableId())) tables.put(f.getMetaTableId(), new java.util.ArrayList<Field>());
         tables.get(f.getMetaTableId()).add(f); tableCategory.put(f.getMetaTableId(), category.getId()); continue; }
       if (f.getPrompt().equals(request.getAttribute("ASSET_NAME_PROMPT"))) continue; // the name is the clip name
       String value = us.getBasicScalarValueForId(f.getFieldId()); %>
  <tr><td><label for="scalar<%= f.getFieldId() %>"><%= StringEscapeUtils.escapeHtml(f.getPrompt()) %></label></td>
    <td><input name="scalar<%= f.getFieldId() %>" id="scalar<%= f.getFieldId() %>" value="<%= value == null ? "" : StringEscapeUtils.escapeHtml(value) %>"></td></tr>
<% } } %>
</table>
<% String video = request.getContextPath() + "/com.privoza.servlet.view.VideoServlet";
   for (java.util.List<Field> columns : tables.values()) {
     int rows = Math.max(1, us.getNumOfMetaTableRows(new java.util.Vector(columns)));
     String table = tableCategory.get(columns.get(0).getMetaTableId()) + "_" + columns.get(0).getSeqNum(); %>
<table id="table<%= columns.get(0).getMetaTableId() %>"><tr><% for (Field c : columns) { %><th><%= StringEscapeUtils.escapeHtml(c.getPrompt()) %></th><% } %><th></th></tr>
<% for (int r = 0; r < rows; r++) { %><tr>
  <% for (Field c : columns) { String cell = us.getBasicTableValueForKey(c.getFieldId(), r, c.getSubSeqNum()); %>
    <td><input name="table_<%= c.getFieldId() %>_<%= r %>_<%= c.getSubSeqNum() %>" value="<%= cell == null ? " --- " : StringEscapeUtils.escapeHtml(cell) %>"></td>
  <% } %>
  <td><button type="submit" formaction="<%= video %>?action=16&amp;deleteRow=<%= table %>_<%= r %>" id="deleteRow<%= table %>_<%= r %>"><teams:text>Delete row</teams:text></button></td></tr>
<% } %></table>
<button type="submit" formaction="<%= video %>?action=15&amp;addRow=<%= table %>" id="addRow<%= table %>"><teams:text>Add row</teams:text></button>
<% } %>
<% } %>
