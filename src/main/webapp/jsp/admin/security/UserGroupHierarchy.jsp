<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ include file="/jsp/admin/security/securityPage.jspf" %>
<%@ page import="java.util.List, com.eldanex.web.security.UserGroupHierarchy, com.eldanex.web.security.UserGroupNode, com.eldanex.web.security.form.UserGroupHierarchyForm" %>
<%! /** The open part of the hierarchy as nested lists; nodeUrl + id opens a group, openUrl + id shows its children. */
    static void tree(StringBuilder out, UserGroupNode node, String nodeUrl, String openUrl) {
        if (node == null) return;
        String id = node.getId().asString();
        out.append("<li id=\"group").append(h(id)).append("\">");
        out.append(nodeUrl == null ? h(node.getName()) : "<a href=\"" + h(nodeUrl + u(id)) + "\">" + h(node.getName()) + "</a>");
        if (node.isParent() && !node.getHaveChildrenBeenResolved())
            out.append(" <a id=\"open").append(h(id)).append("\" href=\"").append(h(openUrl + u(id))).append("\">+</a>");
        List children = node.getChildren();
        if (node.getHaveChildrenBeenResolved() && children != null) {
            out.append("<ul>");
            for (Object child : children) tree(out, (UserGroupNode) child, nodeUrl, openUrl);
            out.append("</ul>");
        }
        out.append("</li>");
    } %>
<% UserGroupHierarchyForm form = (UserGroupHierarchyForm) session.getAttribute("userGroupHierarchyForm");
   UserGroupHierarchy hierarchy = form == null ? null : form.getUserGroupHierarchy();
   String type = hierarchy == null ? request.getParameter("type") : hierarchy.getType();
   String nodeUrl = null;
   if ("UserGroup".equals(type)) nodeUrl = base + "/do/DisplayUserGroup?userGroupId=";
   else if ("SecurityPolicy".equals(type)) nodeUrl = base + "/do/DisplaySecurityPolicyPermissions?securityPolicyId="
           + u(session.getAttribute("currentSecurityPolicyId")) + "&userGroupId=";
   else if (request.getParameter("nodeBaseURL") != null) nodeUrl = base + request.getParameter("nodeBaseURL");
   StringBuilder html = new StringBuilder();
   if (hierarchy != null) tree(html, hierarchy.getRootUserGroupNode(), nodeUrl, base + "/do/DisplayUserGroupHierarchy?type=" + u(type) + "&userGroupIdToOpen="); %>
<html><head><title><teams:text>User Groups</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css"></head>
<body>
<h1><teams:text>User Groups</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<ul id="hierarchy"><%= html %></ul>
<p><% if ("SecurityPolicy".equals(type)) { %><a href="<%= base %>/do/DisplaySecurityPolicy?securityPolicyId=<%= u(session.getAttribute("currentSecurityPolicyId")) %>"><teams:text>Security Policy</teams:text></a> | <% } %>
<a href="<%= base %>/Admin.do?action=showwelcomeJSP"><teams:text>Administration</teams:text></a></p>
</body></html>
