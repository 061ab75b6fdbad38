<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.common.TeamsServlet, com.privoza.servlet.personal.Section" %>
<%-- The sections the user may personalize, each leading to its settings. --%>
<% Section[] sections = Section.getAccessibleSections(TeamsServlet.getSession(request)); %>
<p><teams:text>Choose the settings to change.</teams:text></p>
<ul id="sections">
<% for (Section section : sections) { %>
  <li><a id="section_<%= section.getName() %>" href="<%= request.getContextPath() %>/com.privoza.servlet.personal.PersonalServlet?action=1&amp;jump=<%= section.getName() %>"><teams:text><%= section.getPrompt() %></teams:text></a></li>
<% } %>
</ul>
