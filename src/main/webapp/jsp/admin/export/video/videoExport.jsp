<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.eldanex.web.export.video.form.VideoExportForm, com.eldanex.common.video.DeliveryOptionBean, com.eldanex.asset.Asset, org.apache.commons.lang.StringEscapeUtils, com.privoza.servlet.admin.common.WebAdminSession" %>
<% VideoExportForm form = (VideoExportForm) session.getAttribute(VideoExportForm.ATTR_NAME);
   WebAdminSession adminSession = (WebAdminSession) session.getAttribute("web_admin_session");
   String base = request.getContextPath(); %>
<html><head><title><teams:text>Video export</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>Video export</teams:text></h1>
<%@ include file="videoExportMessages.jspf" %>
<p><span id="videoCount"><%= form.getVideoCount() %></span> <teams:text>videos</teams:text>, <%= form.getVideoFilesize() %></p>
<ul id="videos"><% for (Asset a : form.getVideoAssets()) { %><li><%= StringEscapeUtils.escapeHtml(a.getName()) %></li><% } %></ul>
<form method="post" action="<%= base %>/do/VideoExport" id="videoExportForm">
  <label><teams:text>Delivery profile</teams:text> <select name="deliveryOption" id="deliveryOption">
    <option value=""><teams:text>-- choose --</teams:text></option>
<% for (int i = 0; i < form.getDeliveryOptionBeans().size(); i++) { DeliveryOptionBean b = (DeliveryOptionBean) form.getDeliveryOptionBeans().get(i); %>
    <option value="<%= i %>"><%= StringEscapeUtils.escapeHtml(b.getOptionName()) %></option>
<% } %>
  </select></label><br>
<% if (form.isSleFlag()) { %>
  <label><input type="checkbox" name="stitching" value="true"> <teams:text>Stitch the shots into one file</teams:text></label><br>
<% } %>
  <label><input type="checkbox" name="relatedAssets" value="true"> <teams:text>Include related assets</teams:text></label>
  <select name="linkTypes" multiple><% for (String l : form.getLinkOptions()) { %><option><%= StringEscapeUtils.escapeHtml(l) %></option><% } %></select>
  <select name="linkLevel"><% for (String l : form.getLinkLevels()) { %><option><%= l %></option><% } %></select><br>
  <teams:nonce id="<%= Integer.toString(adminSession.getSecurityCtx().getSessionId()) %>"/>
  <input type="submit" value="Export">
</form>
</body></html>
