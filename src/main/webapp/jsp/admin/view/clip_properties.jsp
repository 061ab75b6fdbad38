<%-- A tab of the clip window: the same page as the clip window. --%>
<%@ include file="clipTabContainer.jsp" %>
