<%@ page contentType="text/xml; charset=UTF-8" %><?xml version="1.0" encoding="UTF-8"?>
<%@ page import="com.eldanex.web.fqsapi.*, com.eldanex.security.SecuritySession, org.apache.commons.lang.StringEscapeUtils" %>
<%-- The FQS API's hits: the count, the range returned and, per asset, its id and the configured fields (fqs.xml). --%>
<% FQSApiHelper helper = (FQSApiHelper) request.getAttribute("fqsHelper");
   SecuritySession secSession = (SecuritySession) request.getAttribute("securitySession");
   FQSFields fields = helper.getFQSFields(); %>
<FQS_RESULTS hits="<%= helper.getHits() %>" first="<%= helper.getFirst() %>" last="<%= helper.getLast() %>">
<% for (int i = 0; helper.getHits() > 0 && i <= helper.getLast() - helper.getFirst(); i++) { %>
  <ASSET id="<%= StringEscapeUtils.escapeXml(helper.getAssetId(i)) %>">
<%   for (int j = 0; fields != null && j < fields.getFQSFields().size(); j++) {
         FQSField field = fields.getFQSFields().get(j);
         for (Object content : field.getContents()) {
             FQSContent c = (FQSContent) content; %>
    <<%= field.getTag() %>><%= StringEscapeUtils.escapeXml(helper.getFieldValue(i, c.getFieldId(), c.getFieldName(), secSession)) %></<%= field.getTag() %>>
<%           break;
         }
     } %>
  </ASSET>
<% } %>
</FQS_RESULTS>
