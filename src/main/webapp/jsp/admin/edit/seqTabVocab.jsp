<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The Vocab tab of the sequential edit: the same fields as the single edit's tab. --%>
<% request.setAttribute("seqEdit", Boolean.TRUE); %>
<jsp:include page="tabVocab.jsp"/>
