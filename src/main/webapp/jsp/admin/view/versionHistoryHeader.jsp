<%-- The header of an asset's version history. --%>
<h2 id="historyTitle">Version history of asset <span id="historyOf"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(session.getAttribute("uoiForHistory"))) %></span></h2>
