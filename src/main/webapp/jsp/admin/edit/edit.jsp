<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.common.tabs.TabCollection, ttsg_teams.uoi.engine.UoiMetaCommonFields" %>
<%-- Edit of one asset's properties (or of a metadata profile): the tabs, the active tab's page, save and cancel. --%>
<% String base = request.getContextPath();
   TabCollection tabs = (TabCollection) request.getAttribute("tabs");
   UoiMetaCommonFields common = (UoiMetaCommonFields) request.getAttribute("commonFields");
   String uoiId = request.getAttribute("uoi_id") != null ? (String) request.getAttribute("uoi_id") : request.getParameter("uoi_id");
   if (uoiId == null && common != null) uoiId = common.getUoiId();
   String active = tabs == null ? "" : tabs.getActiveTabLabel();
   java.util.Map<String, String> tabActions = new java.util.HashMap<String, String>();
   tabActions.put("Info", "100"); tabActions.put("Properties", "1"); tabActions.put("Categories", "3");
   tabActions.put("Security", "21"); tabActions.put("User Groups", "24");
   String seq = request.getAttribute("seqEdit") == null ? "" : "seq"; %>
<html><head><title><teams:text>Edit Properties</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Edit Properties</teams:text> <span id="assetName"><%= common == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(common.getAssetName()) %></span></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form method="post" action="<%= base %>/Edit.do" id="editForm">
  <input type="hidden" name="uoi_id" value="<%= uoiId == null ? "" : uoiId %>">
  <input type="hidden" name="whoAmI" value="<%= active %>">
  <% Object returnURL = request.getAttribute("returnURL") != null ? request.getAttribute("returnURL") : request.getParameter("returnURL");
     if (returnURL != null) { %><input type="hidden" name="returnURL" value="<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(returnURL.toString()) %>"><% } %>
  <% if (tabs != null) { %>
  <p id="tabs"><% for (int i = 0; i < tabs.getNumTabs(); i++) {
       String label = tabs.getTabLabel(i);
       if (tabs.getTabURL(i) == null || !tabActions.containsKey(label)) continue; %>
    <button type="submit" name="action" value="<%= tabActions.get(label) %>" id="tab<%= label.replace(" ", "") %>"
      <%= label.equals(active) ? "disabled" : "" %>><%= label %></button>
  <% } %></p>
  <% } %>
  <% String tabJsp = (String) request.getAttribute("tabJSPName");
     if (tabJsp != null) { %><jsp:include page="<%= tabJsp %>"/><% } %>
  <p>
    <button type="submit" name="action" value="2" id="save"><teams:text>Save</teams:text></button>
    <button type="submit" name="action" value="6" id="cancel"><teams:text>Cancel</teams:text></button>
  </p>
</form>
</body></html>
