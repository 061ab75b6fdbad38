<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.property.UserSelections" %>
<%-- Metadata profile > Info (import pages): the profile's name, then its properties. --%>
<% String base = request.getContextPath();
   UserSelections us = (UserSelections) request.getAttribute("USER_SELECTIONS"); %>
<h2><teams:text>Info</teams:text></h2>
<form id="infoForm" method="post" action="<%= base %>/ImprtProperty.do?action=2">
<%@ include file="/jsp/admin/imprt/jobFields.jspf" %>
  <label><teams:text>Profile name</teams:text> <input type="text" id="assetName" name="assetName" value="<%= us == null || us.getName() == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(us.getName()) %>"></label>
  <input type="submit" id="toProperties" value="Properties">
  <input type="submit" id="toUserGroups" value="User Groups" formaction="<%= base %>/ImprtProperty.do?action=25">
</form>
