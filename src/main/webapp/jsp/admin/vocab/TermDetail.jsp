<%-- Vocabulary administration: a new vocabulary, a new child category or a category being edited:
     name, description, status, order, synonyms and related categories (added through a term selection request). --%>
<%@ include file="/jsp/admin/common/adminPage.jspf" %>
<%@ page import="com.privoza.servlet.admin.vocab.*,java.util.*" %>
<% CurrentTerm ct = (CurrentTerm) request.getAttribute(VocabUtil.VOCAB_CURRENT_TERM_OBJ_ATTRIBUTE);
   boolean edit = Boolean.TRUE.equals(request.getAttribute(VocabUtil.VOCAB_IS_EDIT_ATTRIBUTE));
   boolean root = ct.getIsRoot();
   String[] synonyms = ct.getSynonyms() == null ? new String[0] : ct.getSynonyms();
   String[] statuses = VocabUtil.getTermStatusOptions(); %>
<html><head><title><teams:text>Category</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text><%= edit ? "Edit Category" : root ? "New Vocabulary" : "New Category" %></teams:text>
  <span id="parent"><%= ct.getPath() == null ? "" : VocabUtil.getDisplayPathForTermPath(ct.getPath()) %></span></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form id="term" method="post" action="<%= admin %>">
  <input type="hidden" name="VOCAB_TERM_PATH" value="<%= h(u(ct.getPath())) %>">
  <input type="hidden" name="<%= VocabUtil.VOCAB_IS_ROOT_TERM_PARM %>" value="<%= root %>">
  <input type="hidden" name="VOCAB_SELECT_TERM_CB_ATTR" value="<%= edit ? "showeditafterselecttterm" : "shownewafterselecttterm" %>">
  <teams:nonce id="<%= nonceId %>"/>
  <table>
    <tr><td>Name</td><td><input type="text" name="VOCAB_NEW_TERM_NAME" value="<%= h(ct.getName()) %>"></td></tr>
    <tr><td>Description</td><td><input type="text" name="VOCAB_DESCRIPTION" value="<%= h(ct.getDescription()) %>"></td></tr>
<% if (!root) { %>
    <tr><td>Status</td><td><select name="VOCAB_STATUS"><option value=""></option>
<% for (int i = 0; statuses != null && i < statuses.length; i++) { %>
      <option <%= statuses[i].equals(ct.getStatus()) ? "selected" : "" %>><%= h(statuses[i]) %></option><% } %></select></td></tr>
    <tr><td>Order</td><td><input type="text" name="VOCAB_ORDER" value="<%= h(ct.getOrder()) %>"></td></tr>
    <tr><td>Synonyms</td><td>
<% for (int i = 0; i <= synonyms.length; i++) { %>
      <input type="text" name="VOCAB_SYNONYMS" value="<%= i < synonyms.length ? h(synonyms[i]) : "" %>"><% } %></td></tr>
    <tr><td>Related categories</td><td id="related">
<% for (Iterator it = ct.getDistinctRTerms().entrySet().iterator(); it.hasNext(); ) { Map.Entry e = (Map.Entry) it.next(); %>
      <label><input type="checkbox" name="VOCAB_RELATED_TERMS" value="<%= h(u(e.getKey())) %>" checked> <%= e.getValue() %></label><br><% } %>
      <button type="submit" name="action" value="addrelatedterm">Add related categories</button></td></tr>
<% } %>
  </table>
  <button type="submit" name="action" value="<%= edit ? "editterm" : root ? "newrootterm" : "newchildterm" %>">Save</button>
</form>
<p><a id="browse" href="<%= admin %>?action=initvocab"><teams:text>Categories</teams:text></a></p>
<%@ include file="/jsp/admin/common/adminPageEnd.jspf" %>
