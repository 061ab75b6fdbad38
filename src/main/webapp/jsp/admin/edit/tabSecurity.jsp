<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.privoza.servlet.property.UserSelections, com.privoza.servlet.security.PolicyMemberInfo, org.apache.commons.lang.StringEscapeUtils" %>
<%-- The Security tab: the security policies the user may apply (Policies_To_Apply, by their index in
     the list), checked when they are to be applied. --%>
<% UserSelections us = (UserSelections) request.getSession().getAttribute("USER_SELECTIONS");
   PolicyMemberInfo[] infos = us == null || us.getSecuritySelection() == null ? new PolicyMemberInfo[0] : us.getSecuritySelection().getInfoList();
   if (request.getAttribute("ATTR_SHOW_POLICY_WARNING") != null) { %>
<p class="error" id="policyWarning"><%= StringEscapeUtils.escapeHtml((String) request.getAttribute("ATTR_WARNING_TXT")) %></p>
<input type="hidden" name="ATTR_NO_NEED_TO_VERIFY_POLICY" value="yes">
<% } %>
<ul id="policies">
<% for (int i = 0; i < infos.length; i++) { PolicyMemberInfo info = infos[i]; %>
  <li><label><input type="checkbox" name="Policies_To_Apply" value="<%= i %>" id="policy<%= info.getPolicy().getId() %>"
    <%= info.isToBeApplied() ? "checked" : "" %> <%= info.isEditable() ? "" : "disabled" %>>
    <%= StringEscapeUtils.escapeHtml(info.getPolicy().getName()) %></label></li>
<% } %>
</ul>
