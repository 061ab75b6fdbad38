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
<% for (IdName category : LegacyDataCache.getSortedCategories(ss)) {
     java.util.Vector fields = LegacyDataCache.getEditableFields(us.getModelId(), category.getId(), ss);
     for (int i = 0; fields != null && i < fields.size(); i++) {
       Field f = (Field) fields.get(i);
       if (f.getMetaTableName() != null || f.getPrompt().equals(request.getAttribute("ASSET_NAME_PROMPT"))) continue; // the name is the clip name
       String value = us.getBasicScalarValueForId(f.getFieldId()); %>
  <tr><td><label for="scalar<%= f.getFieldId() %>"><%= StringEscapeUtils.escapeHtml(f.getPrompt()) %></label></td>
    <td><input name="scalar<%= f.getFieldId() %>" id="scalar<%= f.getFieldId() %>" value="<%= value == null ? "" : StringEscapeUtils.escapeHtml(value) %>"></td></tr>
<% } } %>
</table>
<% } %>
