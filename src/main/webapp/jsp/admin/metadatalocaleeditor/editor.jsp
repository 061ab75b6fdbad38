<%@ include file="/jsp/admin/common/adminPage.jspf" %>
<%@ page import="com.eldanex.metadata.MetadataLocale, com.eldanex.metadata.admin.services.MetadataAdminServices, com.eldanex.security.SecuritySession" %>
<% String service = base + "/MetadataLocaleEditor.do?serviceName=MetadataAdminServices&serviceMethod=";
   StringBuilder used = new StringBuilder("<metadataLocaleList>\n");
   for (MetadataLocale locale : MetadataAdminServices.getInstance().retrieveMetadataLocales(new SecuritySession(adminSession.getSecurityCtx())))
       used.append("  <locale code=\"").append(locale.getCode()).append("\"/>\n");
   used.append("</metadataLocaleList>"); %>
<html><head><title><teams:text>Metadata Locale Editor</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Metadata Locale Editor</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<p><a href="<%= service %>retrieveAvailableMetadataLocales">Available locales</a> <a href="<%= service %>retrieveMetadataLocales">Locales in use</a></p>
<form id="locales" method="post" action="<%= base %>/MetadataLocaleEditor.do">
  <input type="hidden" name="serviceName" value="MetadataAdminServices"><input type="hidden" name="serviceMethod" value="updateMetadataLocales">
  <textarea name="metadataLocaleList" rows="8" cols="80"><%= h(used) %></textarea><br><input type="submit" value="Save Locales">
</form>
<%@ include file="/jsp/admin/common/adminPageEnd.jspf" %>
