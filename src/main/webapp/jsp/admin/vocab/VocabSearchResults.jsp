<%-- Vocabulary administration: the categories found, with their synonyms and related categories. --%>
<%@ include file="/jsp/admin/common/adminPage.jspf" %>
<%@ page import="com.privoza.servlet.admin.vocab.*" %>
<% DisplayTerm[] found = (DisplayTerm[]) request.getAttribute(VocabUtil.VOCAB_TERM_RESULTS_REQUEST_ATTRIBUTE); %>
<html><head><title><teams:text>Categories Found</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Categories Found</teams:text>: <span id="criteria"><%= h(request.getAttribute(VocabUtil.VOCAB_FIND_TERMS_REQUEST_ATTRIBUTE)) %></span></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<table class="list" id="found"><tr><th>Category</th><th>Synonyms and related categories</th></tr>
<% for (int i = 0; found != null && i < found.length; i++) { %>
  <tr id="found-<%= h(found[i].getPath()) %>"><td><a href="<%= admin %>?action=displayterm&VOCAB_TERM_PATH=<%= u(found[i].getPath()) %>"><%= found[i].getDisplayPath() %></a></td>
    <td><%= h(found[i].getSynonymAndRelatedTermString()) %></td></tr>
<% } %>
</table>
<p><a id="browse" href="<%= admin %>?action=initvocab"><teams:text>Categories</teams:text></a></p>
<%@ include file="/jsp/admin/common/adminPageEnd.jspf" %>
