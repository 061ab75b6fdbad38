<%-- Vocabulary administration: find categories, browse the hierarchy (expand, contract) and act on a
     category: the layout names the action buttons (administration, or a term selection request with its
     assigned categories, apply and cancel). --%>
<%@ include file="/jsp/admin/common/adminPage.jspf" %>
<%@ page import="com.privoza.servlet.admin.vocab.*" %>
<% VocabSelectDisplayLayout layout = (VocabSelectDisplayLayout) request.getAttribute(VocabUtil.VOCAB_SELECT_LAYOUT_REQUEST_PARM);
   HierarchyNode[] nodes = (HierarchyNode[]) request.getAttribute(VocabUtil.VOCAB_HIERARCHY_REQUEST_PARM);
   Object chosen = request.getAttribute(VocabUtil.VOCAB_ASSIGNED_TERMS_ATTRIBUTE); // Term[] once applied to a callback
   DisplayTerm[] assigned = chosen instanceof DisplayTerm[] ? (DisplayTerm[]) chosen : null;
   boolean select = layout != null && VocabUtil.JSP_BROWSE_ACTION_SELECT.equals(layout.getBrowseActionButtonsJsp()); %>
<html><head><title><teams:text>Categories</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text><%= select ? "Select Categories" : "Categories" %></teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form id="find" method="get" action="<%= admin %>"><input type="hidden" name="action" value="searchforterm">
  <input type="hidden" name="maximumVocabSearchResults" value="200">
  <input type="text" name="<%= VocabUtil.VOCAB_FIND_TERMS_REQUEST_PARM %>"> <input type="submit" value="Find"> (* any characters, ? one)</form>
<% if (!select) { %><p><a id="newRoot" href="<%= admin %>?action=shownewterm&<%= VocabUtil.VOCAB_IS_ROOT_TERM_PARM %>=true"><teams:text>New Vocabulary</teams:text></a></p><% } %>
<table class="list" id="hierarchy">
<% for (int i = 0; nodes != null && i < nodes.length; i++) {
       FastTerm term = nodes[i].getTerm();
       String path = u(term.getPath());
       boolean open = i + 1 < nodes.length && nodes[i + 1].getLevel() > nodes[i].getLevel(); %>
  <tr id="term-<%= h(term.getPath()) %>"><td style="padding-left:<%= 2 * nodes[i].getLevel() %>em">
    <% if (open) { %><a class="contract" href="<%= admin %>?action=contractterm&VOCAB_TERM_PATH=<%= path %>">-</a>
    <% } else if (!nodes[i].isLeafNode()) { %><a class="expand" href="<%= admin %>?action=expandterm&VOCAB_TERM_PATH=<%= path %>">+</a><% } %>
    <a class="show" href="<%= admin %>?action=displayterm&VOCAB_TERM_PATH=<%= path %>"><%= h(term.getName()) %></a></td>
<% if (select) { %>
    <td><form method="post" action="<%= admin %>"><input type="hidden" name="action" value="assignterm">
      <input type="hidden" name="VOCAB_TERM_PATH" value="<%= h(path) %>"><teams:nonce id="<%= nonceId %>"/><input type="submit" value="Assign"></form></td>
<% } else { %>
    <td><a class="edit" href="<%= admin %>?action=showeditterm&VOCAB_TERM_PATH=<%= path %>">Edit</a>
      <a class="newChild" href="<%= admin %>?action=shownewterm&VOCAB_TERM_PATH=<%= path %>&<%= VocabUtil.VOCAB_IS_ROOT_TERM_PARM %>=false">New child</a></td>
    <td><form method="post" action="<%= admin %>"><input type="hidden" name="action" value="deleteterm">
      <input type="hidden" name="VOCAB_TERM_PATH" value="<%= h(path) %>"><teams:nonce id="<%= nonceId %>"/><input type="submit" value="Delete"></form></td>
<% } %>
  </tr>
<% } %>
</table>
<% if (select) { %>
<h2><teams:text>Assigned Categories</teams:text></h2>
<table class="list" id="assigned">
<% for (int i = 0; assigned != null && i < assigned.length; i++) { %>
  <tr id="assigned-<%= h(assigned[i].getPath()) %>"><td><%= assigned[i].getDisplayPath() %></td>
    <td><form method="post" action="<%= admin %>"><input type="hidden" name="action" value="unassignterm">
      <input type="hidden" name="VOCAB_TERM_PATH" value="<%= h(u(assigned[i].getPath())) %>"><teams:nonce id="<%= nonceId %>"/><input type="submit" value="Unassign"></form></td></tr>
<% } %>
</table>
<form id="apply" method="post" action="<%= admin %>"><input type="hidden" name="action" value="applyterms"><teams:nonce id="<%= nonceId %>"/><input type="submit" value="Apply"></form>
<form id="cancel" method="post" action="<%= admin %>"><input type="hidden" name="action" value="canceltermaction"><teams:nonce id="<%= nonceId %>"/><input type="submit" value="Cancel"></form>
<% } %>
<p><a id="load" href="<%= admin %>?action=vocabLoad"><teams:text>Thesaurus Loader</teams:text></a></p>
<%@ include file="/jsp/admin/common/adminPageEnd.jspf" %>
