<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%-- Included above the hit list of a saved search: its name. --%>
<h2 id="savedSearchName"><%= StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("subtitle"))) %></h2>
