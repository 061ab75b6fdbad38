<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/teams.tld" prefix="teams" %>
<%@ page import="com.eldanex.web.youtube.form.YouTubeConfigurationsForm, java.util.Map, org.apache.commons.lang.StringEscapeUtils, com.eldanex.web.filters.security.NonceManager, com.privoza.servlet.admin.common.WebAdminSession" %>
<% YouTubeConfigurationsForm form = (YouTubeConfigurationsForm) request.getAttribute("youTubeConfigurationsForm");
   Map<String, String> transformers = form.getTransformerIdAndNameMap();
   String base = request.getContextPath();
   String back = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + base + "/do/SaveYouTubeConfiguration";
   String nonce = NonceManager.getInstance().createNonce(Integer.toString(((WebAdminSession) session.getAttribute("web_admin_session")).getSecurityCtx().getSessionId()), session); %>
<html><head><title><teams:text>Map a YouTube channel</teams:text></title>
<link rel="stylesheet" href="<%= base %>/css/eldanex.css">
<script>
// Google's consent page sends the browser back to SaveYouTubeConfiguration with a code and this
// state: (transformer=channel e-mail=client id=client secret=this page's return address=this session's nonce).
function toGoogle(f) {
  f.client_id.value = f.clientId.value;
  f.state.value = "(" + f.transformer.value + "=" + f.email.value + "=" + f.clientId.value + "=" + f.clientSecret.value + "=" + f.redirect_uri.value + "=<%= nonce %>)";
  return true;
}
</script></head>
<body>
<h1><teams:text>Map a YouTube channel</teams:text></h1>
<%@ include file="/jsp/admin/common/messages.jspf" %>
<% if (transformers == null || transformers.isEmpty()) { %>
<p id="noTransformer"><teams:text>Every YouTube delivery transformer has a channel.</teams:text></p>
<% } else { %>
<form id="createForm" method="get" action="https://accounts.google.com/o/oauth2/auth" onsubmit="return toGoogle(this)">
  <label><teams:text>Delivery transformer</teams:text> <select name="transformer">
<%   for (Map.Entry<String, String> t : transformers.entrySet()) { %>
    <option value="<%= StringEscapeUtils.escapeHtml(t.getKey()) %>"><%= StringEscapeUtils.escapeHtml(t.getValue()) %></option>
<%   } %>
  </select></label><br>
  <label><teams:text>YouTube channel e-mail</teams:text> <input type="text" name="email"></label><br>
  <label><teams:text>Client id</teams:text> <input type="text" name="clientId"></label><br>
  <label><teams:text>Client secret</teams:text> <input type="password" name="clientSecret"></label><br>
  <input type="hidden" name="client_id"><input type="hidden" name="state">
  <input type="hidden" name="redirect_uri" value="<%= StringEscapeUtils.escapeHtml(back) %>">
  <input type="hidden" name="response_type" value="code">
  <input type="hidden" name="access_type" value="offline">
  <input type="hidden" name="scope" value="https://www.googleapis.com/auth/youtube.upload">
  <input type="submit" value="Map">
</form>
<% } %>
<a href="<%= base %>/do/DisplayYouTubeConfiguration"><teams:text>YouTube configurations</teams:text></a>
</body></html>
