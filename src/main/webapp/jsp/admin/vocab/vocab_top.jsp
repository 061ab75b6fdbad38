<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.vocab.*, com.privoza.servlet.common.Common, ttsg_teams.vocab.VocabChild,
                 org.apache.commons.lang.StringEscapeUtils" %>
<%-- The top of the vocabularies: each root term with its first children, and the term finder. --%>
<% VocabObject vocab = (VocabObject) request.getAttribute(VocabServlet.VOCAB_OBJECT);
   String base = request.getContextPath();
   String servlet = base + "/" + Common.getInstance().getVocabServletName(); %>
<html><head><title><teams:text>Browse Categories</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Browse Categories</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<%@ include file="/jsp/admin/vocab/vocab_find.jspf" %>
<ul id="facets">
<% VocabChild[] facets = vocab == null ? null : vocab.getFacets();
   for (int i = 0; facets != null && i < facets.length; i++) { %>
  <li><a href="<%= servlet %>?action=2&node=<%= facets[i].getNodeID() %>"><%= StringEscapeUtils.escapeHtml(facets[i].getNodeName()) %></a>
<%   VocabChild[] children = vocab.getFamily() == null ? null : vocab.getFamily()[i];
     for (int j = 0; children != null && j < children.length; j++) { %>
    <a href="<%= servlet %>?action=2&node=<%= children[j].getNodeID() %>"><%= StringEscapeUtils.escapeHtml(children[j].getNodeName()) %></a>
<%   } %></li>
<% } %>
</ul>
</body></html>
