<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.privoza.servlet.property.UserSelections, com.privoza.servlet.property.NodeInfo, org.apache.commons.lang.StringEscapeUtils" %>
<%-- The Categories tab: the vocabulary terms the asset is classified under (termNODE checked) and the term look-up. --%>
<% UserSelections us = (UserSelections) request.getAttribute("USER_SELECTIONS");
   NodeInfo[] nodes = us == null ? null : us.getAdvancedMetadata(); %>
<ul id="terms">
<% for (int i = 0; nodes != null && i < nodes.length; i++) { %>
  <li><label><input type="checkbox" name="term<%= nodes[i].getNodeId() %>" <%= nodes[i].getIsChecked() ? "checked" : "" %>>
    <%= StringEscapeUtils.escapeHtml(String.valueOf(nodes[i].getTermName() == null ? nodes[i].getFullPath() : nodes[i].getTermName())) %></label>
    <small><%= StringEscapeUtils.escapeHtml(String.valueOf(nodes[i].getFullPath())) %></small></li>
<% } %>
</ul>
<p><label>Term <input name="termLookup" id="termLookup" value="<%= us == null || us.getSelectedTerm() == null ? "" : StringEscapeUtils.escapeHtml(us.getSelectedTerm()) %>"></label>
  <button type="submit" name="action" value="<%= request.getAttribute("seqEdit") == null ? "5" : "13" %>" id="lookup">Look up</button></p>
