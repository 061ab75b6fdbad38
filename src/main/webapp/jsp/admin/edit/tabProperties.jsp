<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.*, com.eldanex.security.SecuritySession, com.privoza.servlet.common.LegacyDataCache,
    com.privoza.servlet.property.UserSelections, ttsg_teams.fielded.data.*, ttsg_teams.common.xdr.IdName,
    com.eldanex.metadata.admin.LookupValue, com.eldanex.web.metadata.helper.CascadingGroupHelper,
    org.apache.commons.lang.StringEscapeUtils" %>
<%-- The Properties tab: the editable fields of the asset's model by category; scalars as scalarID,
     table cells as table_ID_ROW_SUB, with add and delete row; a cascading field shows the choices of its levels. --%>
<% SecuritySession ss = (SecuritySession) request.getAttribute("securitySession");
   UserSelections us = (UserSelections) request.getAttribute("USER_SELECTIONS");
   String dateFmt = (String) request.getAttribute("dateFmt");
   String edit = request.getContextPath() + "/Edit.do";
   boolean seqEdit = request.getAttribute("seqEdit") != null;
   String uoi = request.getAttribute("uoi_id") != null ? (String) request.getAttribute("uoi_id") : request.getParameter("uoi_id");
   int model = us.getModelId();
   FieldList fields = LegacyDataCache.getEditableFields(model, ss);
   Map<Integer, Map<String, LookupValue[]>> cascading = CascadingGroupHelper.buildCascadingDomainValuesForModelByFieldId(
       us, LegacyDataCache.getCascadingGroupSForModel(model, ss), ss);
   ttsg_teams.uoi.engine.UoiMetaCommonFields common = (ttsg_teams.uoi.engine.UoiMetaCommonFields) request.getAttribute("commonFields");
   String name = us.getName() != null && us.getName().length() > 0 ? us.getName() : common == null ? null : common.getAssetName(); %>
<p><label><%= request.getAttribute("ASSET_NAME_PROMPT") == null ? "Name" : request.getAttribute("ASSET_NAME_PROMPT") %>
  <input name="assetName" id="assetNameInput" value="<%= name == null ? "" : StringEscapeUtils.escapeHtml(name) %>"></label></p>
<% for (IdName category : LegacyDataCache.getSortedCategories(ss)) {
     Vector catFields = LegacyDataCache.getEditableFields(model, category.getId(), ss);
     if (catFields == null || catFields.isEmpty()) continue; %>
<fieldset id="category<%= category.getId() %>"><legend><%= StringEscapeUtils.escapeHtml(category.getName()) %></legend>
<table>
<% Map<Integer, List<Field>> tables = new LinkedHashMap<Integer, List<Field>>();
   for (Object o : catFields) {
     Field f = (Field) o;
     if (f.getMetaTableName() != null) {
       if (!tables.containsKey(f.getMetaTableId())) tables.put(f.getMetaTableId(), new ArrayList<Field>());
       tables.get(f.getMetaTableId()).add(f);
       continue;
     }
     String value = us.getBasicScalarValueForId(f.getFieldId());
     String input = "scalar" + f.getFieldId(); %>
  <tr><td><label for="<%= input %>"><%= StringEscapeUtils.escapeHtml(f.getPrompt()) %><%= f.isInputRequired() ? " *" : "" %></label></td><td>
  <% if ("COMBO".equals(f.getEditType())) { %>
    <select name="<%= input %>" id="<%= input %>"><option value=""></option>
    <% for (ttsg_teams.fielded.data.LookupValue lv : LegacyDataCache.getLookupValues(model, f.getFieldId(), ss)) { %>
      <option value="<%= lv.getCode() %>" <%= lv.getCode().equals(value) ? "selected" : "" %>><%= StringEscapeUtils.escapeHtml(lv.getName()) %></option>
    <% } %></select>
  <% } else { %>
    <input name="<%= input %>" id="<%= input %>" value="<%= value == null ? ("DATE".equals(f.getEditType()) ? dateFmt : "") : StringEscapeUtils.escapeHtml(value) %>">
    <% if (cascading.containsKey(f.getFieldId())) { %>
      <span id="cascade<%= f.getFieldId() %>"><% for (Map.Entry<String, LookupValue[]> level : cascading.get(f.getFieldId()).entrySet()) { %>
        <%= StringEscapeUtils.escapeHtml(level.getKey()) %>: <% for (LookupValue lv : level.getValue()) { %><%= lv.getId() %>=<%= StringEscapeUtils.escapeHtml(lv.getValue()) %> <% } %>;
      <% } %></span>
      <button type="submit" formaction="<%= edit %>?action=23" id="refresh<%= f.getFieldId() %>">Show choices</button>
    <% } %>
  <% } %></td></tr>
<% } %>
</table>
<% for (List<Field> columns : tables.values()) {
     Vector v = new Vector(columns);
     int rows = Math.max(1, us.getNumOfMetaTableRows(v));
     int seqNum = columns.get(0).getSeqNum(); %>
<table id="table<%= columns.get(0).getMetaTableId() %>"><tr><% for (Field c : columns) { %><th><%= StringEscapeUtils.escapeHtml(c.getPrompt()) %></th><% } %><th></th></tr>
<% for (int r = 0; r < rows; r++) { %><tr>
  <% for (Field c : columns) { String cell = us.getBasicTableValueForKey(c.getFieldId(), r, c.getSubSeqNum()); %>
    <td><input name="table_<%= c.getFieldId() %>_<%= r %>_<%= c.getSubSeqNum() %>" value="<%= cell == null ? " --- " : StringEscapeUtils.escapeHtml(cell) %>"></td>
  <% } %>
  <td><button type="submit" formaction="<%= edit %>?action=<%= seqEdit ? 19 : 17 %>&amp;deleteRow=<%= category.getId() %>_<%= seqNum %>_<%= r %>&amp;uoi_id=<%= uoi %>">Delete row</button></td></tr>
<% } %></table>
<button type="submit" formaction="<%= edit %>?action=<%= seqEdit ? 20 : 18 %>&amp;addRow=<%= category.getId() %>_<%= seqNum %>&amp;uoi_id=<%= uoi %>" id="addRow<%= seqNum %>">Add row</button>
<% } %>
</fieldset>
<% } %>
