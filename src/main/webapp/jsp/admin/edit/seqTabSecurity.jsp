<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The Security tab of the sequential edit: the same fields as the single edit's tab. --%>
<% request.setAttribute("seqEdit", Boolean.TRUE); %>
<jsp:include page="tabSecurity.jsp"/>
