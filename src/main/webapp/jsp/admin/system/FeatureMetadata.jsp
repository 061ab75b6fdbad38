<%@ page import="java.util.*, com.eldanex.web.system.helper.IDataHolder, com.eldanex.web.system.ui.xml.beans.*" %>
<%@ taglib uri="/WEB-INF/tld/system.tld" prefix="system" %>
<%-- A page laid out by a UI template: the header row, then the body rows once for each row of data --%>
<% String title = request.getAttribute("pageTitle") == null ? "" : (String) request.getAttribute("pageTitle");
   Row headerRow = (Row) request.getAttribute("headerRow");
   List<Row> bodyRowList = (List<Row>) request.getAttribute("bodyRowList");
   IDataHolder dataHolder = (IDataHolder) request.getAttribute("dataHolder");
   List<?> rowList = (List<?>) request.getAttribute("rowList"); %>
<%@ include file="/jsp/admin/system/page.jspf" %>
<% if (dataHolder != null) { %>
<table id="featureMetadata" class="<%= h(request.getAttribute("layoutType")) %>">
  <tr><% for (Column column : headerRow.getColumn()) { %><th><system:uiElement displayElement="<%= column.getUIElement() %>" source="<%= dataHolder %>"/></th><% } %></tr>
<% for (Object row : rowList == null ? Collections.emptyList() : rowList) {
     dataHolder.setRowModel(row);
     for (Row bodyRow : bodyRowList) { %>
  <tr><% for (Column column : bodyRow.getColumn()) { %><td><system:uiElement displayElement="<%= column.getUIElement() %>" source="<%= dataHolder %>"/></td><% } %></tr>
<%   }
   } %>
</table>
<% } %>
<%@ include file="/jsp/admin/system/end.jspf" %>
