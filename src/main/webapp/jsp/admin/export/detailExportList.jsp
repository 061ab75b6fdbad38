<%@ include file="exportHeader.jspf" %>
<%@ page import="com.privoza.servlet.export.DetailEL, com.privoza.servlet.common.IntString, ttsg_teams.common.xdr.IdName, ttsg_teams.uoi.engine.link.LinkType, java.util.Vector" %>
<% DetailEL data = (DetailEL) request.getAttribute("exportDetailData");
   BuildList bl = data.getBl(); %>
<form method="post" action="<%= exportUrl %>" id="exportForm">
  <input type="hidden" name="mAction" value="<%= request.getAttribute("mAction") == null ? "" : request.getAttribute("mAction") %>">
<%@ include file="blFields.jspf" %>
  <table id="items">
<% for (int i = 0; i < items.length; i++) {
     Vector conversions = data.getTransformerHash() == null ? null : (Vector) data.getTransformerHash().get(items[i].getUoiContentType()); %>
    <tr class="item"><td class="name"><%= StringEscapeUtils.escapeHtml(items[i].getName()) %></td><td>
      <select name="trans"><option value="0"><teams:text>Original</teams:text></option>
<%   if (conversions != null) for (Object o : conversions) { IntString t = (IntString) o; %>
        <option value="<%= t.getId() %>"<%= t.getId() == items[i].getTransformerId() ? " selected" : "" %>><%= StringEscapeUtils.escapeHtml(t.getName()) %></option>
<%   } %>
      </select></td></tr>
<% } %>
  </table>
<% String[][] modes = {{"CMODE", data.getCompression()}, {"DMODE", data.getDelivery()}};
   Vector[] choices = {data.getCompressionVec(), data.getDeliveryVec()};
   for (int m = 0; m < 2; m++) { %>
  <label><%= m == 0 ? "Compression" : "Delivery" %>
  <select name="<%= modes[m][0] %>" id="<%= modes[m][0] %>"><option value="0"><teams:text>None</teams:text></option>
<%   if (choices[m] != null) for (Object o : choices[m]) { IntString t = (IntString) o; %>
    <option value="<%= t.getId() %>"<%= String.valueOf(t.getId()).equals(modes[m][1]) ? " selected" : "" %>><%= StringEscapeUtils.escapeHtml(t.getName()) %></option>
<%   } %>
  </select></label><br>
<%   if (choices[m] != null) for (Object o : choices[m]) { IntString t = (IntString) o;
       if (t.getEditableAttr() != null) for (IdName a : t.getEditableAttr()) {
         String value = "To:".equals(a.getName()) && data.getTo() != null ? data.getTo() : ""; %>
  <label><%= StringEscapeUtils.escapeHtml(t.getName()) %> <%= StringEscapeUtils.escapeHtml(a.getName()) %>
    <input type="text" name="<%= a.getId() %>" value="<%= StringEscapeUtils.escapeHtml(value) %>"></label><br>
<%     }
     }
   } %>
  <label><teams:text>Related assets</teams:text> <select name="links">
<% if (data.getLinkTypes() != null) for (LinkType l : data.getLinkTypes()) { %>
    <option value="<%= StringEscapeUtils.escapeHtml(l.getCode()) %>"<%= l.getCode().equals(data.getLinkType()) ? " selected" : "" %>><%= StringEscapeUtils.escapeHtml(l.getName()) %></option>
<% } %>
  </select></label>
  <label><teams:text>Levels</teams:text> <input type="text" name="level" size="2" value="<%= data.getLevels() %>"></label><br>
  <button type="submit" name="action" value="5" id="exportNow"><teams:text>Export now</teams:text></button>
</form>
<a href="<%= exportUrl %>?action=1"><teams:text>Export</teams:text></a>
</body></html>
