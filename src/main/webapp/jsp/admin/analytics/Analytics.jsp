<%@ page import="java.util.*, com.eldanex.analytics.AnalyticsEvent, com.eldanex.metadata.*, com.eldanex.web.analytics.MessageCatalog, com.eldanex.web.analytics.form.AnalyticsDetailsForm" %>
<%! static String sel(boolean on) { return on ? " selected" : ""; } %>
<% String title = MessageCatalog.ANALYTICS_TITLE;
   AnalyticsDetailsForm f = (AnalyticsDetailsForm) request.getAttribute("analyticsDetailsForm");
   List<AnalyticsEvent> events = f == null || f.getDetailsList() == null ? new ArrayList<AnalyticsEvent>() : f.getDetailsList();
   // the events stand in two columns, the even ones first: the action reads their flags back in that order
   List<AnalyticsEvent> ordered = new ArrayList<AnalyticsEvent>();
   for (int i = 0; i < events.size(); i += 2) ordered.add(events.get(i));
   for (int i = 1; i < events.size(); i += 2) ordered.add(events.get(i)); %>
<%@ include file="/jsp/admin/system/page.jspf" %>
<% if (f != null) { %>
<form method="post" action="<%= base %>/do/SaveAnalytics" id="analyticsForm">
  <teams:nonce id="<%= nonceId %>"/>
  <h2>General</h2>
  <table id="general">
    <tr><th>Enabled</th><td><select name="analyticsEnabled"><option value="false">No</option><option value="true"<%= sel(f.isAnalyticsEnabled()) %>>Yes</option></select></td></tr>
    <tr><th>Data collector host</th><td><input type="text" name="collectorHostName" value="<%= h(f.getCollectorHostName()) %>"></td></tr>
    <tr><th>Data collector port</th><td><input type="text" name="collectornPort" value="<%= f.getCollectornPort() %>"></td></tr>
    <tr><th>Tenant</th><td><input type="text" name="tenantID" value="<%= h(f.getTenantID()) %>"></td></tr>
    <tr><th>Reports URL</th><td><input type="text" name="iHubUrl" value="<%= h(f.getiHubUrl()) %>"></td></tr>
    <tr><th>Asset details report</th><td><input type="text" name="assetDetailsreport" value="<%= h(f.getAssetDetailsreport()) %>"></td></tr>
    <tr><th>System dashboard</th><td><input type="text" name="systemAnalyticsdashBoard" value="<%= h(f.getSystemAnalyticsdashBoard()) %>"></td></tr>
    <tr><th>Usage dashboard</th><td><input type="text" name="usageAnalyticsDashboard" value="<%= h(f.getUsageAnalyticsDashboard()) %>"></td></tr>
    <tr><th>Custom metadata only</th><td><select name="customMetadataOnly"><option value="false">No</option><option value="true"<%= sel(f.isCustomMetadataOnly()) %>>Yes</option></select></td></tr>
  </table>
  <h2>Events</h2>
  <table id="events">
<% for (AnalyticsEvent e : ordered) { %>
    <tr><td><input type="hidden" name="eventId" value="<%= h(e.getEventId()) %>"><input type="hidden" name="eventName" value="<%= h(e.getEventName()) %>"><%= h(e.getEventName()) %></td>
      <td><select name="propertyEnabled"><option value="false">Off</option><option value="true"<%= sel(e.isEnabled()) %>>On</option></select></td></tr>
<% } %>
  </table>
  <h2>Metadata</h2>
  <table id="fields">
<% if (f.getAnalyticFields() != null) for (String id : f.getAnalyticFields()) { if (id == null) continue; %>
    <tr><td><input type="hidden" name="analyticFields" value="<%= h(id) %>"><%= h(id) %></td><td><input type="checkbox" name="removeFields" value="<%= h(id) %>">Remove</td></tr>
<% } %>
  </table>
  <select name="fieldGroup"><option value="<%= com.eldanex.web.analytics.AnalyticsConfigurationConstants.SELECT_FIELD_GROUP %>">Field group</option>
<% if (f.getMetadata() != null) for (MetadataCategory c : f.getMetadata()) { %><option value="<%= h(c.getId()) %>"><%= h(c.getName()) %></option><% } %></select>
  <input type="submit" value="Show fields" formaction="<%= base %>/do/Analytics">
  <ul id="groupFields">
<% if (f.getMetadataFields() != null) for (MetadataField m : f.getMetadataFields()) { %>
    <li><input type="checkbox" name="analyticFields" value="<%= h(m.getId()) %>"><%= h(m.getName()) %></li>
<% } %>
  </ul>
  <input type="submit" value="Save">
</form>
<% } %>
<%@ include file="/jsp/admin/system/end.jspf" %>
