<%-- The start page: the web client's login page. --%>
<% response.sendRedirect(request.getContextPath() + "/com.privoza.servlet.login.LoginServlet?action=1"); %>
