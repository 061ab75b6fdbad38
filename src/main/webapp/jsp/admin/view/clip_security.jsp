<%-- The clip window's Security tab: the policies to apply to the new clip, as on the edit window. --%>
<jsp:include page="/jsp/admin/edit/tabSecurity.jsp"/>
