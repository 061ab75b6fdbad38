<%@ include file="/jsp/admin/common/adminPage.jspf" %>
<% String service = base + "/CustomTableEditor.do"; %>
<html><head><title><teams:text>Custom Table Editor</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Custom Table Editor</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<p><a id="tables" href="<%= service %>?serviceName=MetadataAdminServices&serviceMethod=retrieveDatabaseTables">Tables and lookup domains</a></p>
<form id="createTable" method="post" action="<%= service %>">
  <input type="hidden" name="serviceName" value="MetadataAdminServices">
  <select name="serviceMethod"><option value="createLookupDatabaseTable">Create lookup table</option>
    <option value="createMetadataDatabaseTable">Create metadata table</option><option value="updateDatabaseTable">Change table</option></select><br>
  <textarea name="databaseTable" rows="6" cols="100"><databaseTable name="">
  <column name="CODE" type="CHAR" length="32"/>
  <column name="DISPLAY" type="CHAR" length="255"/>
</databaseTable></textarea><br><input type="submit" value="Send">
</form>
<form id="values" method="post" action="<%= service %>">
  <input type="hidden" name="serviceName" value="MetadataAdminServices"><input type="hidden" name="serviceMethod" value="updateLookupTableValues">
  <textarea name="lookupTable" rows="6" cols="100"><lookupTable name="">
  <value code="" display=""/>
</lookupTable></textarea><br><input type="submit" value="Save Lookup Values">
</form>
<form id="load" method="get" action="<%= service %>">
  <input type="hidden" name="serviceName" value="MetadataAdminServices"><input type="hidden" name="serviceMethod" value="loadDomanValues">
  Table <input type="text" name="tableName"> code column <input type="text" name="joinColumnName" value="CODE">
  display column <input type="text" name="displayColumnName" value="DISPLAY"> <input type="submit" value="Load Values">
</form>
<form id="deleteTable" method="post" action="<%= service %>">
  <input type="hidden" name="serviceName" value="MetadataAdminServices">
  <select name="serviceMethod"><option value="deleteLookupDatabaseTable">Delete lookup table</option>
    <option value="deleteMetadataDatabaseTable">Delete metadata table</option></select>
  <input type="text" name="databaseTableName"> <input type="submit" value="Delete">
</form>
<%@ include file="/jsp/admin/common/adminPageEnd.jspf" %>
