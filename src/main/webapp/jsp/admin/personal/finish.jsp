<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.personal.Section" %>
<%-- The last step: the section's settings are saved. --%>
<% Section section = Section.getSection(request.getParameter("jump")); %>
<p id="finished"><teams:text>Your settings are saved:</teams:text> <teams:text><%= section == null ? "" : section.getPrompt() %></teams:text></p>
