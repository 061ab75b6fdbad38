<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.vocab.*, com.privoza.servlet.common.Common, org.apache.commons.lang.StringEscapeUtils" %>
<%-- A term of a vocabulary: its path, children and related terms, and a search for its assets. --%>
<% String base = request.getContextPath(); %>
<html><head><title><teams:text>Browse Categories</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Browse Categories</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<%@ include file="/jsp/admin/vocab/vocab_find.jspf" %>
<jsp:include page="/jsp/admin/vocab/vocab_node_body.jsp"/>
<a href="<%= base %>/<%= Common.getInstance().getVocabServletName() %>?action=1"><teams:text>Top</teams:text></a>
</body></html>
