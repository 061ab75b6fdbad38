<%-- Vocabulary administration: the thesaurus loader: import vocabularies from a text file (a term
     on each line, one tab deeper than its parent) and export one vocabulary as such a file. --%>
<%@ include file="/jsp/admin/common/adminPage.jspf" %>
<html><head><title><teams:text>Thesaurus Loader</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Thesaurus Loader</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form id="import" method="post" enctype="multipart/form-data" action="<%= admin %>?action=vocabLoad&vocabAction=imprt">
  <teams:nonce id="<%= nonceId %>"/>
  <input type="file" name="thesaurusFile"> <input type="submit" value="Import"></form>
<form id="export" method="get" action="<%= admin %>"><input type="hidden" name="action" value="vocabLoad">
  <input type="hidden" name="vocabAction" value="exprt">
  Vocabulary <input type="text" name="termName"> <input type="submit" value="Export"></form>
<p><a id="browse" href="<%= admin %>?action=initvocab"><teams:text>Categories</teams:text></a></p>
<%@ include file="/jsp/admin/common/adminPageEnd.jspf" %>
