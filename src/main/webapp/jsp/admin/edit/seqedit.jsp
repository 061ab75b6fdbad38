<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.common.tabs.TabCollection, ttsg_teams.uoi.engine.UoiMetaCommonFields" %>
<%-- Sequential edit of the selected assets, one at a time: the tabs, the active tab's page, next, finish and cancel. --%>
<% String base = request.getContextPath();
   TabCollection tabs = (TabCollection) request.getAttribute("tabs");
   UoiMetaCommonFields common = (UoiMetaCommonFields) request.getAttribute("commonFields");
   String uoiId = request.getAttribute("uoi_id") != null ? (String) request.getAttribute("uoi_id") : request.getParameter("uoi_id");
   if (uoiId == null && common != null) uoiId = common.getUoiId();
   String active = tabs == null ? "" : tabs.getActiveTabLabel();
   java.util.Map<String, String> tabActions = new java.util.HashMap<String, String>();
   tabActions.put("Properties", "14"); tabActions.put("Categories", "10"); tabActions.put("Security", "22");
   request.setAttribute("seqEdit", Boolean.TRUE);
   Integer index = (Integer) request.getAttribute("SE_CURINDEX"); %>
<html><head><title><teams:text>Sequential Edit</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Sequential Edit</teams:text> <span id="assetName"><%= common == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(common.getAssetName()) %></span>
  <span id="position"><%= index == null ? "" : String.valueOf(index) %></span></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form method="post" action="<%= base %>/Edit.do" id="editForm">
  <input type="hidden" name="uoi_id" value="<%= uoiId == null ? "" : uoiId %>">
  <input type="hidden" name="whoAmI" value="<%= active %>">
  <input type="hidden" name="SE_NEXT_INDEX" value="<%= index == null ? "" : index.toString() %>">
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
    <% if (request.getAttribute("SE_LASTELEM") == null) { %><button type="submit" name="action" value="12" id="next"><teams:text>Next</teams:text></button><% } %>
    <button type="submit" name="action" value="11" id="finish"><teams:text>Finish</teams:text></button>
    <button type="submit" name="action" value="9" id="cancel"><teams:text>Cancel</teams:text></button>
  </p>
</form>
</body></html>
