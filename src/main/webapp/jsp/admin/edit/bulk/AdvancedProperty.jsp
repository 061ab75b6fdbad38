<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.property.UserSelections, com.privoza.servlet.property.NodeInfo, org.apache.commons.lang.StringEscapeUtils" %>
<%-- Bulk edit, categories: terms found by the look-up (termNODE), and whether they replace, add to or are removed from the assets' terms. --%>
<% String base = request.getContextPath();
   UserSelections us = (UserSelections) request.getAttribute("BULK_EDIT_USER_SELECTIONS");
   NodeInfo[] nodes = us == null ? null : us.getAdvancedMetadata();
   Object selected = request.getAttribute("numSelectedAssets"); %>
<html><head><title><teams:text>Bulk Edit</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Bulk Edit</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form method="post" action="<%= base %>/com.privoza.servlet.edit.bulk.PropertyServlet" id="bulkForm">
  <input type="hidden" name="formType" value="advancedForm">
  <input type="hidden" name="numSelectedAssets" value="<%= selected == null ? "" : StringEscapeUtils.escapeHtml(selected.toString()) %>">
  <ul id="terms">
  <% for (int i = 0; nodes != null && i < nodes.length; i++) { %>
    <li><label><input type="checkbox" name="term<%= nodes[i].getNodeId() %>" <%= nodes[i].getIsChecked() ? "checked" : "" %>>
      <%= StringEscapeUtils.escapeHtml(String.valueOf(nodes[i].getTermName() == null ? nodes[i].getFullPath() : nodes[i].getTermName())) %></label></li>
  <% } %>
  </ul>
  <p><label>Term <input name="termLookup" id="termLookup"></label>
    <button type="submit" name="action" value="4" id="lookup">Look up</button></p>
  <p><label><input type="radio" name="vocabOperation" value="vocabOperationAppend" checked> Add</label>
    <label><input type="radio" name="vocabOperation" value="vocabOperationReplace"> Replace</label>
    <label><input type="radio" name="vocabOperation" value="vocabOperationDelete"> Remove</label></p>
  <p>
    <button type="submit" name="action" value="1" id="properties">Properties</button>
    <button type="submit" name="action" value="5" id="apply">Apply</button>
    <button type="submit" name="action" value="7" id="cancel">Cancel</button>
  </p>
</form>
</body></html>
