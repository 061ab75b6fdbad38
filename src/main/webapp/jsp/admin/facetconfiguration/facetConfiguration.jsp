<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="java.util.*, com.eldanex.metadata.MetadataField, com.eldanex.security.SecuritySession,
                 com.eldanex.web.facetconfiguration.*, com.eldanex.web.facetconfiguration.form.FacetConfigurationForm,
                 com.privoza.servlet.admin.common.WebAdminSession, org.apache.commons.lang.StringEscapeUtils" %>
<%-- One facet configuration: its settings and its facet fields (sequence, multi-select, ranges). The buttons
     post the whole page to the action that adds, changes or saves. --%>
<% FacetConfigurationForm form = (FacetConfigurationForm) request.getAttribute("facetConfigurationForm");
   if (request.getAttribute("candidateMetadataFields") == null)
       FacetConfigurationHelper.constructDefaultData(request, (SecuritySession) request.getAttribute("securitySession"));
   MetadataField[] candidates = (MetadataField[]) request.getAttribute("candidateMetadataFields");
   Map<String, String> types = (Map<String, String>) session.getAttribute("fieldIdtoTypeMap");
   List<FacetField> facetFields = (List<FacetField>) session.getAttribute("facetFields");
   WebAdminSession adminSession = (WebAdminSession) session.getAttribute("web_admin_session");
   String sessionId = Integer.toString(adminSession.getSecurityCtx().getSessionId());
   String base = request.getContextPath(); %>
<html><head><title><teams:text>Facet Configuration</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Facet Configuration</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form id="configForm" method="post" action="<%= base %>/do/SaveFacetConfiguration">
  <teams:nonce id="<%= sessionId %>"/>
  <input type="hidden" name="id" value="<%= form.getId() == null ? "" : form.getId() %>">
  <label><teams:text>Name</teams:text> <input type="text" id="name" name="name" value="<%= StringEscapeUtils.escapeHtml(form.getName() == null ? "" : form.getName()) %>"></label><br>
  <label><teams:text>Description</teams:text> <input type="text" name="description" value="<%= StringEscapeUtils.escapeHtml(form.getDescription() == null ? "" : form.getDescription()) %>"></label><br>
  <label><teams:text>Facets shown</teams:text> <input type="text" name="defaultFacetsDisplayed" value="<%= form.getDefaultFacetsDisplayed() %>"></label>
  <label><teams:text>Values shown</teams:text> <input type="text" name="defaultFacetValuesDisplayed" value="<%= form.getDefaultFacetValuesDisplayed() %>"></label>
  <label><teams:text>Value limit</teams:text> <input type="text" name="facetValueLimit" value="<%= form.getFacetValueLimit() %>"></label><br>
  <label><teams:text>Value order</teams:text> <select name="facetValueOrder">
    <option <%= "count".equals(form.getFacetValueOrder()) ? "selected" : "" %>>count</option>
    <option <%= "index".equals(form.getFacetValueOrder()) ? "selected" : "" %>>index</option></select></label>
  <label><teams:text>Minimum values</teams:text> <input type="text" name="minFacetvalues" value="<%= form.getMinFacetvalues() %>"></label>
  <label><teams:text>Minimum assets</teams:text> <input type="text" name="minAssetCount" value="<%= form.getMinAssetCount() %>"></label>
  <table id="facetFields">
<% for (int i = 0; facetFields != null && i < facetFields.size(); i++) {
       FacetField field = facetFields.get(i);
       String label = field.getLabel();
       String type = types == null || field.getFieldId() == null ? null : types.get(field.getFieldId()); %>
    <tr><td><input type="text" size="3" name="<%= label %>_Sequence" value="<%= field.getSeq() %>"></td>
      <td><select name="<%= label %>_Id"><option value="-PROPERTY-"></option>
<%     for (int j = 0; candidates != null && j < candidates.length; j++) { if (candidates[j] == null) continue; %>
        <option value="<%= candidates[j].getId() %>" <%= candidates[j].getId().asString().equals(field.getFieldId()) ? "selected" : "" %>><%= StringEscapeUtils.escapeHtml(candidates[j].getPrompt()) %></option>
<%     } %></select></td>
      <td><select name="<%= label %>_MultiSelected"><option value="false">single</option>
        <option value="true" <%= field.isMultiSelected() ? "selected" : "" %>>multiple</option></select></td>
      <td><% if ("NUMERIC_RANGE".equals(type)) { %>
        <input type="text" size="5" name="<%= label %>_Start" value="<%= field.getStart() %>"> -
        <input type="text" size="5" name="<%= label %>_End" value="<%= field.getEnd() %>"> /
        <input type="text" size="5" name="<%= label %>_RangeSize" value="<%= field.getRangeSize() %>">
      <% } else if ("DATE_RANGE".equals(type)) { %>
        <input type="text" size="10" name="<%= label %>_StartDate" value="<%= field.getStartDate() == null ? "" : field.getStartDate() %>"> -
        <input type="text" size="10" name="<%= label %>_EndDate" value="<%= field.getEndDate() == null ? "" : field.getEndDate() %>"> /
        <input type="text" size="6" name="<%= label %>_RangeDate" value="<%= field.getRangeDate() %>">
      <% } %></td>
      <td><button type="submit" formaction="<%= base %>/do/DeleteFacetField?fieldIndex=<%= i %>"><teams:text>Remove</teams:text></button></td></tr>
<% } %>
  </table>
  <button type="submit" id="addField" name="addFacetField" value="Candidate" formaction="<%= base %>/do/AddFacetField"><teams:text>Add facet field</teams:text></button>
  <button type="submit" id="applyFields" formaction="<%= base %>/do/ChangeFacetField"><teams:text>Apply fields</teams:text></button>
<% if (session.getAttribute("viewOnly") == null && !"view".equals(request.getAttribute("type"))) { %>
  <p><input type="submit" id="save" value="<teams:text>Save</teams:text>"></p>
<% } %>
</form>
<a href="<%= base %>/do/DisplayFacetConfigurations"><teams:text>Facet Configurations</teams:text></a>
</body></html>
