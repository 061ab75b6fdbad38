<%@ include file="/jsp/admin/common/adminPage.jspf" %>
<%@ page import="com.eldanex.metadata.admin.MetadataConfiguration, com.eldanex.metadata.admin.services.MetadataAdminServices,
                 com.eldanex.metadata.MetadataField, com.eldanex.metadata.MetadataCategoryFieldMap, com.eldanex.entity.TeamsIdentifier,
                 com.eldanex.security.SecuritySession, com.eldanex.xml.jaxb.util.JaxbSerializationUtil" %>
<%-- The editor sends the configuration to MetadataEditor.do with each scalar field's id and prompt, and each category
     entry's field id, in quotes (the service takes the quotes off). --%>
<% MetadataConfiguration configuration = MetadataAdminServices.getInstance().retrieveMetadataConfiguration(
           new SecuritySession(adminSession.getSecurityCtx()), false, false);
   for (MetadataField field : configuration.getAllScalarMetadataFields()) {
       field.setId(new TeamsIdentifier("\"" + field.getId() + "\""));
       field.setPrompt("\"" + field.getPrompt() + "\"");
   }
   for (MetadataCategoryFieldMap map : configuration.getMetadataCategoryFieldMap())
       map.setFieldId("\"" + map.getFieldId() + "\"");
   String service = base + "/MetadataEditor.do?serviceName=MetadataAdminServices&serviceMethod="; %>
<html><head><title><teams:text>Metadata Editor</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Metadata Editor</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<ul id="services">
  <li><a href="<%= service %>retrieveMetadataConfiguration">Configuration</a></li>
  <li><a href="<%= service %>retrieveMetadataReferenceData">Reference data</a></li>
  <li><a href="<%= base %>/MetadataEditor.do?serviceName=MetadataServices&serviceMethod=retrieveAllModels">Models</a></li>
  <li><a href="<%= service %>revertWorkInProgress">Revert the work in progress</a></li>
  <li><a id="export" href="<%= admin %>?action=exportMetadataConfiguration">Export</a></li>
  <li><a id="import" href="<%= admin %>?action=importMetadataConfiguration">Import</a></li>
</ul>
<form id="configuration" method="post" action="<%= base %>/MetadataEditor.do">
  <input type="hidden" name="serviceName" value="MetadataAdminServices">
  <textarea name="metadataConfiguration" rows="30" cols="120"><%= h(JaxbSerializationUtil.serializeObjectToString(configuration)) %></textarea><br>
  <button type="submit" name="serviceMethod" value="validateMetadataConfiguration">Validate</button>
  <button type="submit" name="serviceMethod" value="saveWorkInProgress">Save Work in Progress</button>
  <button type="submit" name="serviceMethod" value="applyMetadataConfiguration">Apply</button>
</form>
<%@ include file="/jsp/admin/common/adminPageEnd.jspf" %>
