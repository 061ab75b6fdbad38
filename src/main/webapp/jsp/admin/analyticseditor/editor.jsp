<%@ include file="/jsp/admin/common/adminPage.jspf" %>
<%@ page import="com.eldanex.analytics.admin.AnalyticsConfiguration, com.eldanex.analytics.admin.AnalyticsEventsList,
                 com.eldanex.analytics.services.AnalyticsServices, com.eldanex.security.SecuritySession, com.eldanex.xml.jaxb.util.JaxbSerializationUtil" %>
<% SecuritySession secSession = new SecuritySession(adminSession.getSecurityCtx());
   AnalyticsConfiguration current = new AnalyticsConfiguration(AnalyticsServices.getInstance().retrieveAnalyticsReportingConfiguration(secSession),
           new AnalyticsEventsList(AnalyticsServices.getInstance().retrieveConfiguredEvents(secSession))); %>
<html><head><title><teams:text>Analytics Editor</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Analytics Editor</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<p><a href="<%= base %>/AnalyticsEditor.do?serviceName=AnalyticsServices&serviceMethod=retrieveAnalyticsConfiguration">Analytics configuration</a></p>
<form id="analytics" method="post" action="<%= base %>/AnalyticsEditor.do">
  <input type="hidden" name="serviceName" value="AnalyticsServices"><input type="hidden" name="serviceMethod" value="updateAnalyticsConfiguration">
  <textarea name="analyticsConfiguration" rows="16" cols="100"><%= h(JaxbSerializationUtil.serializeObjectToString(current)) %></textarea><br>
  <input type="submit" value="Save">
</form>
<%@ include file="/jsp/admin/common/adminPageEnd.jspf" %>
