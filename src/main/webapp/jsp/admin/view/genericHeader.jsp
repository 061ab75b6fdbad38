<%-- The header of a hit list shown by the view framework: its title and subtitle. --%>
<% Object title = request.getAttribute("title"), subtitle = request.getAttribute("subtitle"); %>
<% if (title != null) { %><h2 id="viewTitle"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(title.toString()) %></h2><% } %>
<% if (subtitle != null) { %><p id="viewSubtitle"><%= subtitle %></p><% } %>
