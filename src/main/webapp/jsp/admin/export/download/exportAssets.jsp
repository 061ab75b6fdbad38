<%@ include file="downloadHeader.jspf" %>
<%@ page import="com.privoza.servlet.common.tabs.TabCollection, java.util.Vector, ttsg_teams.export.Transformer, ttsg_teams.export.Attributes" %>
<%-- The items to export (tab 0), the export options (tab 1) and each item's conversions (tab 2). --%>
<% ExportItemCollection items = (ExportItemCollection) session.getAttribute("exportItemCollection");
   ExportOptions options = (ExportOptions) session.getAttribute("exportOptions");
   ExportAssetsHelper helper = (ExportAssetsHelper) session.getAttribute("exportAssetsHelper");
   TabCollection tabs = (TabCollection) request.getAttribute("tabs");
   int tab = tabs.getActiveTab(); %>
<p id="tabs"><% for (int t = 0; t < tabs.getNumTabs(); t++) { %>
  <a id="tab<%= t %>" href="<%= download %>?action=2&tab=<%= t %>"><%= t == tab ? "<b>" + tabs.getTabLabel(t) + "</b>" : tabs.getTabLabel(t) %></a>
<% } %></p>
<form id="exportForm" method="post" action="<%= download %>">
<input type="hidden" name="currentActiveTab" value="<%= new String[] {"items", "options", "conversion"}[tab] %>">
<input type="hidden" name="tab" value="<%= tab %>">
<% if (tab == 0) { %>
<table id="items">
<% for (int i = 0; i < items.size(); i++) { ExportItem item = items.getExportItem(i); %>
  <tr id="item<%= i %>"><td class="name"><%= StringEscapeUtils.escapeHtml(item.getName()) %></td><td><%= item.getType() %></td>
    <td><a id="remove<%= i %>" href="<%= download %>?action=5&tab=0&index=<%= i %>"><teams:text>Remove</teams:text></a></td></tr>
<% } %>
</table>
<p><a id="addFromBasket" href="<%= download %>?action=15&tab=0"><teams:text>Add the basket's items</teams:text></a></p>
<% } else if (tab == 1) { %>
<p><label><input type="checkbox" name="useCompression" value="yes"<%= options.getUseCompression() ? " checked" : "" %>> <teams:text>Compress into</teams:text></label>
  <input type="text" name="compressionFileName" value="<%= StringEscapeUtils.escapeHtml(options.getCompressionFileName()) %>">
  <select name="compressionFileType"><% for (String ext : helper.getCompressionExtensions(securitySession)) { %>
    <option<%= ext.equals(options.getCompressionFileType()) ? " selected" : "" %>><%= StringEscapeUtils.escapeHtml(ext) %></option><% } %></select></p>
<p><label><input type="checkbox" name="includeRelatedAssets" value="yes"<%= options.getIncludeRelatedAssets() ? " checked" : "" %>> <teams:text>Include related assets</teams:text></label>
  <select name="relationships" multiple><% String[] codes = helper.getLinkTypeCodes(securitySession), names = helper.getLinkTypeNames(securitySession);
    for (int i = 0; codes != null && i < codes.length; i++) { %><option value="<%= codes[i] %>"><%= StringEscapeUtils.escapeHtml(names[i]) %></option><% } %></select>
  <select name="relationshipLevel"><% for (String l : new String[] {"1", "2", "3", "All"}) { %><option><%= l %></option><% } %></select></p>
<p><label><input type="checkbox" name="usePackaging" value="yes"<%= options.getUsePackaging() ? " checked" : "" %>> <teams:text>Package with</teams:text></label>
  <select name="packageTransformer"><% for (String p : helper.getPackagingTransformerNames(securitySession)) { %><option><%= StringEscapeUtils.escapeHtml(p) %></option><% } %></select></p>
<p><select name="exportProperties"><% for (String p : new String[] {"CONTENT_AND_PROPERTIES", "CONTENT_ONLY", "PROPERTIES_ONLY"}) { %>
  <option<%= p.equals(options.getExportProperties()) ? " selected" : "" %>><%= p %></option><% } %></select></p>
<button type="submit" name="action" value="2" id="saveOptions"><teams:text>Save options</teams:text></button>
<% } else {
     for (int i = 0; i < items.size(); i++) { ExportItem item = items.getExportItem(i);
       TransformerWrapper[] chosen = item.getTransformers(); %>
<fieldset id="conversions<%= i %>"><legend><%= StringEscapeUtils.escapeHtml(item.getName()) %></legend>
  <label><input type="checkbox" name="includeOriginal_<%= i %>" value="yes"<%= item.getIncludeOriginal() ? " checked" : "" %>> <teams:text>Original</teams:text></label>
<%     for (int j = 0; j < chosen.length; j++) { if (chosen[j] == null || chosen[j].getTransformer() == null) continue;
         Attributes[] attrs = chosen[j].getTransformer().getAttributes(); %>
  <p class="conversion"><%= StringEscapeUtils.escapeHtml(chosen[j].getName()) %>
<%       for (int k = 0; k < attrs.length; k++) { %>
    <%= StringEscapeUtils.escapeHtml(attrs[k].getName()) %> <input type="text" name="arg-item-<%= i %>-trans-<%= j %>-<%= k %>" value="<%= StringEscapeUtils.escapeHtml(chosen[j].getArgument(k) == null ? "" : chosen[j].getArgument(k)) %>">
<%       } %>
    <a id="removeConversion<%= i %>-<%= j %>" href="<%= download %>?action=8&item=<%= i %>&order=<%= j %>"><teams:text>Remove</teams:text></a></p>
<%     }
       Vector offered = helper.getTransformers(item.getType(), securitySession);
       for (int t = 0; offered != null && t < offered.size(); t++) { Transformer tr = (Transformer) offered.get(t); %>
  <a id="addConversion<%= i %>-<%= tr.getId() %>" href="<%= download %>?action=7&item=<%= i %>&order=-1&conversion=<%= tr.getId() %>"><teams:text>Add</teams:text> <%= StringEscapeUtils.escapeHtml(tr.getName()) %></a>
<%     } %>
</fieldset>
<%   } %>
<button type="submit" name="action" value="2" id="saveConversions"><teams:text>Save conversions</teams:text></button>
<% } %>
<button type="submit" name="action" value="3" id="export"><teams:text>Export</teams:text></button>
</form>
<a href="<%= base %>/com.privoza.servlet.login.LoginServlet?action=11"><teams:text>Home</teams:text></a>
</body></html>
