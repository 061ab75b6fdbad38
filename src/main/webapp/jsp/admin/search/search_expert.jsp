<%-- The expert search form (ExpertForm, an AdvanceForm): the advanced form's page, searching with action 11. --%>
<%@ include file="search_advanced.jsp" %>
