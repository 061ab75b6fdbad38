<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="java.util.*, com.privoza.servlet.admin.common.WebAdminSession, com.privoza.servlet.common.LegacyDataCache, com.privoza.servlet.property.UserSelections, ttsg_teams.common.xdr.IdName, ttsg_teams.fielded.data.Field, com.eldanex.security.SecuritySession" %>
<%-- Import > Properties: the model and the editable fields of its categories (scalar<field id>), then import. --%>
<% String base = request.getContextPath();
   SecuritySession ss = ((WebAdminSession) session.getAttribute("web_admin_session")).getSession().getSecuritySession();
   UserSelections us = (UserSelections) request.getAttribute("USER_SELECTIONS");
   int modelId = us == null || us.getModelId() == 0 ? 1 : us.getModelId(); %>
<h2><teams:text>Properties</teams:text></h2>
<form id="propertyForm" method="post" action="<%= base %>/ImprtProperty.do?action=6">
<%@ include file="/jsp/admin/imprt/jobFields.jspf" %>
  <input type="hidden" name="formType" value="basicForm">
  <input type="hidden" name="selectedModel" value="<%= modelId %>">
  <label><teams:text>Asset name</teams:text> <input type="text" id="assetName" name="assetName" value="<%= us == null || us.getName() == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(us.getName()) %>"></label><br>
<% for (IdName category : LegacyDataCache.getSortedCategories(ss)) {
       Vector fields = LegacyDataCache.getEditableFields(modelId, category.getId(), ss);
       for (int i = 0; fields != null && i < fields.size(); i++) {
           Field field = (Field) fields.get(i);
           if (field.getSubSeqNum() != 0) continue;
           String value = us == null ? null : us.getBasicScalarValueForId(field.getFieldId()); %>
  <label><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(field.getPrompt()) %><%= field.isInputRequired() ? " *" : "" %>
    <input type="text" id="scalar<%= field.getFieldId() %>" name="scalar<%= field.getFieldId() %>" value="<%= value == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(value) %>"></label><br>
<%     }
   } %>
  <input type="submit" id="import" value="Import">
  <input type="submit" id="toCategories" value="Categories" formaction="<%= base %>/ImprtProperty.do?action=3">
  <input type="submit" id="toSecurity" value="Security" formaction="<%= base %>/Import.do?action=19">
</form>
