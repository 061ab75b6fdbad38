<%@ page contentType="text/javascript; charset=UTF-8" %><%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %><%-- The user group hierarchy as the data of a tree script --%>
<% String nodeBaseURL = request.getParameter("nodeBaseURL") == null ? "" : request.getParameter("nodeBaseURL"); %>
<teams:userGroupHierarchy nodeBaseURL="<%= nodeBaseURL %>" doShowEditableIndicator="true"/>
