<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.eldanex.security.SecurityPolicy, ttsg_teams.uoi.engine.UoiMetaFields" %>
<%-- Choose a security policy to apply to the chosen assets or to remove from them (PolicyMemberServlet, action 31). --%>
<% String base = request.getContextPath();
   String servlet = base + "/com.privoza.servlet.security.PolicyMemberServlet";
   UoiMetaFields[] assets = (UoiMetaFields[]) session.getAttribute("ATTR_ASSETS_LIST");
   SecurityPolicy[] policies = (SecurityPolicy[]) session.getAttribute("Policy_Info_List"); %>
<html><head><title><teams:text>Apply or Remove a Security Policy</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Apply or Remove a Security Policy</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<ul id="assets"><% for (UoiMetaFields a : assets == null ? new UoiMetaFields[0] : assets) { %>
  <li><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(a.getCommonFields().getAssetName()) %></li><% } %></ul>
<form id="applyRemoveForm" method="post" action="<%= servlet %>">
  <input type="hidden" name="action" value="32">
  <select name="ChoosePolicy"><% for (int i = 0; policies != null && i < policies.length; i++) { %>
    <option value="<%= i %>"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(policies[i].getName()) %></option><% } %></select>
  <label><input type="radio" name="ApplyOrRemove" value="Apply" checked> <teams:text>Apply</teams:text></label>
  <label><input type="radio" name="ApplyOrRemove" value="Remove"> <teams:text>Remove</teams:text></label>
  <input type="submit" value="OK">
  <a id="cancel" href="<%= servlet %>?action=20"><teams:text>Cancel</teams:text></a>
</form>
</body></html>
