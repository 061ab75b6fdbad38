<%-- The personal settings main page: the list of the sections. --%>
<% request.setAttribute("Jsp_Body", "show_all_sections.jsp"); %>
<jsp:include page="Personalize.jsp"/>
