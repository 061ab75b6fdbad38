<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="ttsg_teams.fielded.data.Field, java.util.Hashtable" %>
<%-- Participant search: one field per searchable property (scalar<prompt>), and the results. --%>
<% String base = request.getContextPath();
   Field[] fields = (Field[]) session.getAttribute("search_fields");
   Hashtable selections = (Hashtable) session.getAttribute("user_selections");
   String sortURL = base + "/Participant.do?action=13&participant_forward_jsp=participant_search.jsp"; %>
<html><head><title><teams:text>Search participants</teams:text></title><link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body><h1><teams:text>Search participants</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form id="searchForm" method="post" action="<%= base %>/Participant.do"><input type="hidden" name="action" value="11"><input type="hidden" name="search_flag" value="Y">
<% for (int i = 0; fields != null && i < fields.length; i++) { if (fields[i] == null) continue; String n = "scalar" + fields[i].getPrompt();
       Object v = selections == null ? null : selections.get(n); %>
  <label><teams:text><%= fields[i].getPrompt() %></teams:text> <input name="<%= n %>" id="<%= fields[i].getPrompt().replace(' ', '_') %>" value="<%= v == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(v.toString()) %>"></label>
<% } %>  <input type="submit" id="search" value="<teams:text>Search</teams:text>"></form>
<%@ include file="table.jspf" %>
<p><a id="fromUsers" href="<%= base %>/Admin.do?action=bulkloadparticipants"><teams:text>Participants from users</teams:text></a></p>
</body></html>
