<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.common.tabs.TabCollection, org.apache.commons.lang.StringEscapeUtils" %>
<%-- The clip window: its tabs (Properties, Categories, Security) around the active tab's page, save and cancel. --%>
<% String base = request.getContextPath();
   String video = base + "/com.privoza.servlet.view.VideoServlet";
   TabCollection tabs = (TabCollection) request.getAttribute("tabs");
   String active = tabs == null || tabs.getActiveTab() < 0 ? "" : tabs.getActiveTabLabel();
   java.util.Map<String, String> tabActions = new java.util.HashMap<String, String>();
   tabActions.put("Properties", "3"); tabActions.put("Categories", "10"); tabActions.put("Security", "18"); %>
<html><head><title><teams:text>New clip</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>New clip</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<form id="clipForm" method="post" action="<%= video %>">
<input type="hidden" name="whoAmI" value="<%= active == null ? "" : active %>">
<% for (String name : new String[] {"uoi_id", "stime", "etime", "vref", "modelId", "Properties".equals(active) ? null : "video_name"}) {
     if (name == null) continue; %>
<input type="hidden" name="<%= name %>" value="<%= StringEscapeUtils.escapeHtml(String.valueOf(request.getParameter(name))) %>">
<% } %>
<% if (tabs != null) { %>
<p id="clipTabs"><% for (int i = 0; i < tabs.getNumTabs(); i++) {
     String label = tabs.getTabLabel(i);
     if (tabs.getTabURL(i) == null || !tabActions.containsKey(label)) continue; %>
  <button type="submit" name="action" value="<%= tabActions.get(label) %>" id="tab<%= label %>" <%= label.equals(active) ? "disabled" : "" %>><%= label %></button>
<% } %></p>
<% } %>
<% String tabJsp = (String) request.getAttribute("tabJSPName");
   if (tabJsp != null) { %><jsp:include page="<%= tabJsp %>"/><% } %>
<p><button type="submit" name="action" value="8" id="saveClip"><teams:text>Save clip</teams:text></button>
 <button type="submit" name="action" value="13" id="cancel"><teams:text>Cancel</teams:text></button></p>
</form>
</body></html>
