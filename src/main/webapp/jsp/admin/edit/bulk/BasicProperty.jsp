<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="java.util.*, com.eldanex.security.SecuritySession, com.privoza.servlet.common.LegacyDataCache,
    com.privoza.servlet.property.UserSelections, ttsg_teams.fielded.data.*, ttsg_teams.common.xdr.IdName,
    org.apache.commons.lang.StringEscapeUtils" %>
<%-- Bulk edit, properties: the model of the selected assets and the value (scalarID) or rule
     ("change FUNCTION ARGS") for each field; table rows as table_ID_ROW_SUB. --%>
<% String base = request.getContextPath();
   String servlet = base + "/com.privoza.servlet.edit.bulk.PropertyServlet";
   SecuritySession ss = (SecuritySession) request.getAttribute("securitySession");
   UserSelections us = (UserSelections) request.getAttribute("BULK_EDIT_USER_SELECTIONS");
   int model = us.getModelId();
   int inModel = 0;
   for (Object a : (List) session.getAttribute("multiValidatedAssets"))
     if (((ttsg_teams.uoi.engine.UoiMetaFields) a).getCommonFields().getModelId() == model) inModel++;
   String selected = Integer.toString(inModel); %>
<html><head><title><teams:text>Bulk Edit</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Bulk Edit</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form method="post" action="<%= servlet %>" id="bulkForm">
  <input type="hidden" name="formType" value="basicForm">
  <input type="hidden" name="numSelectedAssets" value="<%= selected == null ? "" : StringEscapeUtils.escapeHtml(selected) %>">
  <p><label>Model <select name="Model" id="Model">
  <% for (IdName m : LegacyDataCache.getModels(ss)) { %>
    <option value="<%= m.getId() %>" <%= m.getId() == model ? "selected" : "" %>><%= StringEscapeUtils.escapeHtml(m.getName()) %></option>
  <% } %></select></label>
  <button type="submit" name="action" value="3" id="changeModel">Change model</button></p>
  <p><span id="numSelected"><%= selected %></span> <teams:text><%= inModel == 1 ? "selected asset belongs to this model." : "selected assets belong to this model." %></teams:text></p>
  <table id="fields">
  <% FieldList fields = LegacyDataCache.getEditableFields(model, ss);
     int[] ids = fields.getFieldIds(true);
     for (int i = 0; ids != null && i < ids.length; i++) {
       Field f = fields.getField(ids[i]);
       if (f.getMetaTableName() != null) { String cell = us.getBasicTableValueForKey(f.getFieldId(), 0, f.getSubSeqNum()); %>
    <tr><td><%= StringEscapeUtils.escapeHtml(f.getPrompt()) %></td>
      <td><input name="table_<%= f.getFieldId() %>_0_<%= f.getSubSeqNum() %>" value="<%= cell == null ? "" : StringEscapeUtils.escapeHtml(cell) %>"></td></tr>
  <% } else { String value = us.getBasicScalarValueForId(f.getFieldId()); %>
    <tr><td><label for="scalar<%= f.getFieldId() %>"><%= StringEscapeUtils.escapeHtml(f.getPrompt()) %></label></td>
      <td><input name="scalar<%= f.getFieldId() %>" id="scalar<%= f.getFieldId() %>" value="<%= value == null ? "" : StringEscapeUtils.escapeHtml(value) %>"></td></tr>
  <% } } %>
  </table>
  <p>
    <button type="submit" name="action" value="2" id="categories">Categories</button>
    <button type="submit" name="action" value="5" id="apply">Apply</button>
    <button type="submit" name="action" value="7" id="cancel">Cancel</button>
  </p>
</form>
</body></html>
