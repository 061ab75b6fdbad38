<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.privoza.servlet.property.UserSelections, ttsg_teams.uoi.engine.UoiMetaCommonFields, org.apache.commons.lang.StringEscapeUtils" %>
<%-- The Info tab of a metadata profile: its name (a new one when it is being duplicated). --%>
<% UserSelections us = (UserSelections) request.getAttribute("USER_SELECTIONS");
   UoiMetaCommonFields common = (UoiMetaCommonFields) request.getAttribute("commonFields");
   String name = us != null && us.getName() != null && us.getName().length() > 0 ? us.getName() : common == null ? "" : common.getAssetName(); %>
<p><label>Name <input name="assetName" id="assetNameInput" value="<%= StringEscapeUtils.escapeHtml(name) %>"></label></p>
<p>Model: <span id="model"><%= us == null ? "" : us.getModelId() %></span>
  <% if ("DUPLICATE".equals(session.getAttribute("metadataProfileMode"))) { %><span id="duplicating">(duplicate)</span><% } %></p>
