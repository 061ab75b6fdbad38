<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.vocab.*, com.privoza.servlet.common.Common, ttsg_teams.vocab.*, java.net.URLEncoder,
                 org.apache.commons.lang.StringEscapeUtils" %>
<%-- The term shown on a vocabulary page (also above the hit list of its assets). --%>
<% VocabObject vocab = (VocabObject) request.getAttribute(VocabServlet.VOCAB_OBJECT);
   if (vocab == null) vocab = (VocabObject) request.getAttribute("external_object");
   String base = request.getContextPath();
   String servlet = base + "/" + Common.getInstance().getVocabServletName();
   if (vocab != null && vocab.getNode() != null) {
       VocabNode node = vocab.getNode();
       StringBuilder path = new StringBuilder(); %>
<p id="path">
<% VocabChild[] parents = vocab.getPath();
   for (int i = 0; parents != null && i < parents.length; i++) {
       path.insert(0, parents[i].getNodeName() + (path.length() > 0 ? ":" : "")); %>
  <%= i > 0 ? "&gt;" : "" %> <a href="<%= servlet %>?action=2&node=<%= parents[i].getNodeID() %>"><%= StringEscapeUtils.escapeHtml(parents[i].getNodeName()) %></a>
<% } %></p>
<h2 id="term"><%= StringEscapeUtils.escapeHtml(node.getNodeName()) %>
<% if (request.getAttribute(VocabServlet.VOCAB_CHILD_COUNT) != null) { %> (<span id="assetCount"><%= request.getAttribute(VocabServlet.VOCAB_CHILD_COUNT) %></span>)<% } %></h2>
<ul id="children">
<% VocabChild[] children = node.getVocabChild();
   for (int i = 0; children != null && i < children.length; i++) { %>
  <li><a href="<%= servlet %>?action=2&node=<%= children[i].getNodeID() %>"><%= StringEscapeUtils.escapeHtml(children[i].getNodeName()) %></a><%= children[i].getAssetCount() >= 0 ? " (" + children[i].getAssetCount() + ")" : "" %></li>
<% } %>
</ul>
<% VocabIDName[] related = vocab.getIdName();
   if (related != null && related.length > 0) { %>
<p id="related"><teams:text>Related</teams:text>:
<%   for (int i = 0; i < related.length; i++) { %> <a href="<%= servlet %>?action=2&node=<%= related[i].getId() %>"><%= StringEscapeUtils.escapeHtml(related[i].getName()) %></a><% } %></p>
<% } %>
<p><a id="showAssets" href="<%= servlet %>?action=2&node=<%= node.getNodeID() %>&areCurrentlyShowingAssets=yes"><teams:text>Show the assets</teams:text></a>
   <a id="searchWithTerm" href="<%= base %>/<%= Common.getInstance().getSrchServletName() %>?action=6&id=<%= node.getNodeID() %>&path=<%= URLEncoder.encode(path.toString(), "UTF-8") %>"><teams:text>Search in this category</teams:text></a></p>
<% } %>
