<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.property.UserSelections, com.privoza.servlet.property.NodeInfo" %>
<%-- Import > Categories: find vocabulary terms (termLookup) and check those the assets get (term<node id>). --%>
<% String base = request.getContextPath();
   UserSelections us = (UserSelections) request.getAttribute("USER_SELECTIONS");
   NodeInfo[] nodes = us == null ? null : us.getAdvancedMetadata(); %>
<h2><teams:text>Categories</teams:text></h2>
<form id="categoryForm" method="post" action="<%= base %>/ImprtProperty.do?action=7">
<%@ include file="/jsp/admin/imprt/jobFields.jspf" %>
  <input type="hidden" name="formType" value="advancedForm">
  <input type="hidden" name="Model" value="<%= us == null || us.getModelId() == 0 ? 1 : us.getModelId() %>">
  <label><teams:text>Term</teams:text> <input type="text" id="termLookup" name="termLookup"></label>
  <input type="submit" id="find" value="Find">
<ul id="terms">
<% for (int i = 0; nodes != null && i < nodes.length && nodes[i] != null; i++) { %>
  <li><label><input type="checkbox" id="term<%= nodes[i].getNodeId() %>" name="term<%= nodes[i].getNodeId() %>"<%= nodes[i].getIsChecked() ? " checked" : "" %>>
    <%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(nodes[i].getFullPath())) %></label></li>
<% } %>
</ul>
  <input type="submit" id="import" value="Import" formaction="<%= base %>/ImprtProperty.do?action=6">
</form>
