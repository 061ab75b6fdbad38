<%@ page contentType="text/xml; charset=UTF-8" %><?xml version="1.0" encoding="UTF-8"?>
<%-- The FQS API's answer when it cannot search: the message (a request attribute or parameter). --%>
<% Object message = request.getAttribute("message");
   if (message == null) message = request.getParameter("message"); %>
<FQS_ERROR><MESSAGE><%= org.apache.commons.lang.StringEscapeUtils.escapeXml(String.valueOf(message)) %></MESSAGE></FQS_ERROR>
