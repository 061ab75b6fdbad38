<%@ include file="exportHeader.jspf" %>
<ul id="exportMenu">
  <li><a id="immediateExport" href="<%= exportUrl %>?action=13"><teams:text>Export the basket</teams:text></a></li>
  <li><a id="editLists" href="<%= exportUrl %>?action=6"><teams:text>Edit export lists</teams:text></a></li>
  <li><a id="viewLists" href="<%= exportUrl %>?action=17"><teams:text>View export lists</teams:text></a></li>
  <li><a id="deleteLists" href="<%= exportUrl %>?action=2"><teams:text>Delete export lists</teams:text></a></li>
  <li><a href="<%= base %>/com.privoza.servlet.login.LoginServlet?action=11"><teams:text>Home</teams:text></a></li>
</ul>
</body></html>
