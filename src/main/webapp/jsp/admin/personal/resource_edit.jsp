<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.common.*, com.privoza.servlet.personal.*, ttsg_teams.common.common.NameValue" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%-- A section's settings (its resources and their sub-resources), each a list of the choices its
     domain handler gives, or a text field. The user's value is shown, the section's default if none. --%>
<%! // one field: a list of the handler's choices, else (no handler, or it fails) a text field
    static String field(String name, String value, DefaultPersonalGetter def, Session session, String res, String sub) {
        NameValue[] choices = null;
        try {
            if (sub == null ? def.isDomained(res) : def.isDomained(res, sub))
                choices = sub == null ? ResourcesInfoBean.getDomains(def, session, res) : ResourcesInfoBean.getDomains(def, session, res, sub);
        } catch (Exception e) {
            choices = null;
        }
        String id = StringEscapeUtils.escapeHtml(name);
        if (value == null) value = "";
        if (choices == null)
            return "<input type=\"text\" name=\"" + id + "\" id=\"" + id + "\" value=\"" + StringEscapeUtils.escapeHtml(value) + "\">";
        StringBuilder out = new StringBuilder("<select name=\"" + id + "\" id=\"" + id + "\">");
        for (NameValue choice : choices)
            if (choice != null)
                out.append("<option value=\"").append(StringEscapeUtils.escapeHtml(choice.getValue())).append('"')
                   .append(value.equals(choice.getValue()) ? " selected" : "").append('>')
                   .append(StringEscapeUtils.escapeHtml(choice.getName())).append("</option>");
        return out.append("</select>").toString();
    } %>
<% Session teamsSession = TeamsServlet.getSession(request);
   PersonalGetter pg = (PersonalGetter) request.getAttribute("Section Personal Getter");
   DefaultPersonalGetter def = (DefaultPersonalGetter) request.getAttribute("Default Personal Getter");
   Section section = Section.getSection(request.getParameter("jump"));
   Resource[] resources = def.getAllResources();
   // next: the categories or the fields of the section, if it has them, else the end
   int next = section.needsCatPersonalization() ? 7 : section.needsFieldPersonalization() ? 2 : 5; %>
<h2 id="section"><teams:text><%= section.getPrompt() %></teams:text></h2>
<form method="post" id="resources" action="<%= request.getContextPath() %>/com.privoza.servlet.personal.PersonalServlet">
<input type="hidden" name="action" value="<%= next %>">
<input type="hidden" name="jump" value="<%= section.getName() %>">
<input type="hidden" name="Saver" value="com.privoza.servlet.personal.ResourceSaver">
<input type="hidden" name="Jsp_Body" value="<%= next == 5 ? "finish.jsp" : "selection.jsp" %>">
<% if (resources == null) { %><p id="noResources"><teams:text>This section has no settings of its own.</teams:text></p><% } %>
<table>
<% for (int i = 0; resources != null && i < resources.length; i++) {
       String res = resources[i].getName();
       String rft = def.getResourceRFT(res);
       if (rft != null && Common.isRestricted(teamsSession, rft)) continue;
       NameValue[] subs = resources[i].getSubResources(false);
       if (subs == null) { %>
  <tr><td><label for="<%= StringEscapeUtils.escapeHtml(res) %>"><teams:text><%= StringEscapeUtils.escapeHtml(def.getPrompt(res)) %></teams:text></label></td>
      <td><%= field(res, pg.getResource(res), def, teamsSession, res, null) %></td></tr>
<%     } else { %>
  <tr><th colspan="2"><teams:text><%= StringEscapeUtils.escapeHtml(def.getPrompt(res)) %></teams:text></th></tr>
<%         for (NameValue sub : subs) {
               if (def.isSubResourceHidden(res, sub.getName())) continue; %>
  <tr><td><label for="<%= StringEscapeUtils.escapeHtml(res + ":::" + sub.getName()) %>"><teams:text><%= StringEscapeUtils.escapeHtml(def.getPrompt(res, sub.getName())) %></teams:text></label></td>
      <td><%= field(res + ":::" + sub.getName(), pg.getSubResource(res, sub.getName()), def, teamsSession, res, sub.getName()) %></td></tr>
<%         }
       }
   } %>
</table>
<input type="submit" id="next" value="<%= next == 5 ? "Finish" : "Next" %>">
</form>
