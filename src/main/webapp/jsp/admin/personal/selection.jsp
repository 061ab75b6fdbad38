<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.privoza.servlet.personal.*, ttsg_teams.common.common.NameValue, java.util.Vector" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%-- A choose step (fields, categories) or an order step of a section, from its selection boxes
     (selectionJsp). A choice is two lists, the chosen items go in the hidden field the saver reads,
     ":::" between them; an order list sends its items in order as <name>_order. --%>
<%! static String options(NameValue[] items, int selected) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; items != null && i < items.length; i++)
            if (items[i] != null)
                out.append("<option value=\"").append(StringEscapeUtils.escapeHtml(items[i].getValue())).append('"')
                   .append(i == selected ? " selected" : "").append('>').append(StringEscapeUtils.escapeHtml(items[i].getName())).append("</option>");
        return out.toString();
    }
    static String joined(NameValue[] items) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; items != null && i < items.length; i++)
            out.append(i == 0 ? "" : ":::").append(items[i].getValue());
        return StringEscapeUtils.escapeHtml(out.toString());
    } %>
<% SelectionJsp selectionJsp = (SelectionJsp) request.getAttribute("selectionJsp");
   Section section = Section.getSection(request.getParameter("jump"));
   String action = request.getParameter("action");
   // choose fields (2) then order them (3), choose categories (7) then order them (8), then the end (5)
   int next = "2".equals(action) ? 3 : "7".equals(action) ? 8 : 5; %>
<h2 id="section"><teams:text><%= section.getPrompt() %></teams:text></h2>
<form method="post" id="selection" onsubmit="return prepare(this)" action="<%= request.getContextPath() %>/com.privoza.servlet.personal.PersonalServlet">
<input type="hidden" name="action" value="<%= next %>">
<input type="hidden" name="jump" value="<%= section.getName() %>">
<input type="hidden" name="Jsp_Body" value="<%= next == 5 ? "finish.jsp" : "selection.jsp" %>">
<% if (selectionJsp == null) { %>
  <p id="nothing"><teams:text>There is nothing to choose in this step.</teams:text></p>
<% } else { %>
  <input type="hidden" name="Saver" value="<%= selectionJsp.getSaverClassName() %>">
  <p><teams:text><%= selectionJsp.getInstruction() %></teams:text></p>
<%   for (SelectionBox box : selectionJsp.getSelectionBoxes()) { %>
  <fieldset><legend><teams:text><%= StringEscapeUtils.escapeHtml(box.getPrompt()) %></teams:text></legend>
<%     Vector selections = box.getSelections();
       for (int i = 0; i < selections.size(); i++) {
           SingleSelection single = (SingleSelection) selections.get(i);
           Selection first = single.getFirstItem(); %>
    <p><teams:text><%= StringEscapeUtils.escapeHtml(single.getSelectionTitle()) %></teams:text></p>
<%         if (single instanceof MultiSelection) {
               MultiSelection multi = (MultiSelection) single;
               Selection second = multi.getSecondItem();
               String hidden = multi.getHiddenName().replace('-', 'X'); %>
    <table><tr><td><teams:text><%= first.getTitle() %></teams:text><br>
      <select multiple size="<%= first.getSize() %>" id="<%= first.getName() %>"><%= options(first.getItems(), -1) %></select></td>
      <td><input type="button" value="&gt;&gt;" onclick="move('<%= first.getName() %>', '<%= second.getName() %>')"><br>
          <input type="button" value="&lt;&lt;" onclick="move('<%= second.getName() %>', '<%= first.getName() %>')"></td>
      <td><teams:text><%= StringEscapeUtils.escapeHtml(second.getTitle()) %></teams:text><br>
      <select multiple size="<%= second.getSize() %>" id="<%= second.getName() %>" class="chosen" data-field="<%= hidden %>"><%= options(second.getItems(), -1) %></select></td></tr></table>
    <input type="hidden" name="<%= hidden %>" id="<%= hidden %>" value="<%= joined(second.getItems()) %>">
<%         } else if (first.getSize() > 1) { %>
    <select multiple size="<%= first.getSize() %>" name="<%= first.getName() %>_order" id="<%= first.getName() %>_order" class="order"><%= options(first.getItems(), -1) %></select>
    <input type="button" value="<teams:text>Up</teams:text>" onclick="shift('<%= first.getName() %>_order', -1)">
    <input type="button" value="<teams:text>Down</teams:text>" onclick="shift('<%= first.getName() %>_order', 1)">
<%         } else { %>
    <label for="<%= first.getName() %>"><teams:text><%= first.getTitle() %></teams:text></label>
    <select name="<%= first.getName() %>" id="<%= first.getName() %>"><%= options(first.getItems(), first.getSelectedIndex()) %></select>
<%         }
       } %>
  </fieldset>
<%   }
   } %>
<input type="submit" id="next" value="<%= next == 5 ? "Finish" : "Next" %>">
</form>
<script>
function move(from, to) {
  var a = document.getElementById(from), b = document.getElementById(to);
  for (var i = a.options.length - 1; i >= 0; i--) if (a.options[i].selected) b.appendChild(a.options[i]);
}
function shift(id, by) {
  var s = document.getElementById(id), i = s.selectedIndex, j = i + by;
  if (i < 0 || j < 0 || j >= s.options.length) return;
  s.insertBefore(s.options[by < 0 ? i : j], s.options[by < 0 ? j : i]);
}
function prepare(form) {
  var lists = form.getElementsByTagName('select');
  for (var i = 0; i < lists.length; i++) {
    var s = lists[i], values = [];
    for (var j = 0; j < s.options.length; j++) {
      if (s.className == 'order') s.options[j].selected = true;
      values.push(s.options[j].value);
    }
    if (s.className == 'chosen') document.getElementById(s.getAttribute('data-field')).value = values.join(':::');
  }
  return true;
}
</script>
