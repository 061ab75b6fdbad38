<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.privoza.servlet.property.UserSelections, com.privoza.servlet.property.NodeInfo, org.apache.commons.lang.StringEscapeUtils" %>
<%-- The clip window's Categories tab: the vocabulary terms (termNODE) and the term look-up. --%>
<% UserSelections us = (UserSelections) request.getSession().getAttribute("USER_SELECTIONS");
   NodeInfo[] nodes = us == null ? null : us.getAdvancedMetadata(); %>
<ul id="terms">
<% for (int i = 0; nodes != null && i < nodes.length; i++) { %>
  <li><label><input type="checkbox" name="term<%= nodes[i].getNodeId() %>" <%= nodes[i].getIsChecked() ? "checked" : "" %>>
    <%= StringEscapeUtils.escapeHtml(String.valueOf(nodes[i].getTermName() == null ? nodes[i].getFullPath() : nodes[i].getTermName())) %></label></li>
<% } %>
</ul>
<p><label>Term <input name="termLookup" id="termLookup"></label>
  <button type="submit" name="action" value="11" id="lookup">Look up</button></p>
