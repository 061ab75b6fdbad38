<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.security.PolicyMemberInfo" %>
<%-- Import > Security: the policies the new assets get (Policies_To_Apply, by place in the list), then import. --%>
<% String base = request.getContextPath();
   PolicyMemberInfo[] infos = (PolicyMemberInfo[]) session.getAttribute("ATTR_SECURITY_POLICIES"); %>
<h2><teams:text>Security</teams:text></h2>
<form id="securityForm" method="post" action="<%= base %>/ImprtProperty.do?action=6">
<%@ include file="/jsp/admin/imprt/jobFields.jspf" %>
<ul id="policies">
<% for (int i = 0; infos != null && i < infos.length; i++) { %>
  <li><label><input type="checkbox" id="policy<%= i %>" name="Policies_To_Apply" value="<%= i %>"<%= infos[i].isToBeApplied() ? " checked" : "" %><%= infos[i].isEditable() ? "" : " disabled" %>>
    <%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(infos[i].getPolicy().getName()) %></label></li>
<% } %>
</ul>
  <input type="submit" id="import" value="Import">
</form>
