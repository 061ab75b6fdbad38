<%@ page import="java.util.*, com.eldanex.container.ContainerType, com.eldanex.entity.TeamsIdentifier, com.eldanex.web.containertype.ContainerTypeConstants" %>
<%! static String selected(boolean on) { return on ? " selected" : ""; }
    static String checked(boolean on) { return on ? " checked" : ""; } %>
<% String title = ContainerTypeConstants.TITLE_CONTAINER_TYPE;
   ContainerType t = (ContainerType) request.getAttribute(ContainerTypeConstants.CONTAINER_TYPE);
   boolean edit = "true".equals(request.getAttribute(ContainerTypeConstants.EDIT_VIEW));
   boolean viewOnly = "true".equals(request.getAttribute(ContainerTypeConstants.VIEW_ONLY));
   List<String> modelIds = (List<String>) request.getAttribute(ContainerTypeConstants.MODEL_IDS);
   Map<String, String> fieldIds = (Map<String, String>) request.getAttribute(ContainerTypeConstants.FIELD_IDS);
   List<ContainerType> types = (List<ContainerType>) request.getAttribute(ContainerTypeConstants.ALLOWED_CHILD_TYPES);
   List<String> allLevel = (List<String>) request.getAttribute(ContainerTypeConstants.SELECTED_ALL_LEVEL_FIELDS);
   List<String> oneLevel = (List<String>) request.getAttribute(ContainerTypeConstants.SELECTED_ONE_LEVEL_FIELDS);
   List<String> children = (List<String>) request.getAttribute(ContainerTypeConstants.SELECTED_ALLOWED_CHILD_TYPES);
   if (t == null) t = new ContainerType();
   if (allLevel == null) allLevel = new ArrayList<String>();
   if (oneLevel == null) oneLevel = new ArrayList<String>();
   if (children == null) children = new ArrayList<String>();
   if (fieldIds == null) fieldIds = new HashMap<String, String>();
   String id = t.getId() == null ? null : t.getId().asString();
   String image = request.getContextPath() + "/do/showContainerTypeImage?cache=none&amp;id=" + (id == null ? "" : java.net.URLEncoder.encode(id, "UTF-8")) + "&amp;imageType="; %>
<%@ include file="/jsp/admin/system/page.jspf" %>
<% if (viewOnly) { %>
<table id="containerType">
  <tr><th>Id</th><td id="typeId"><%= h(id) %></td></tr>
  <tr><th>Name</th><td id="typeName"><%= h(t.getName()) %></td></tr>
  <tr><th>Description</th><td><%= h(t.getDescription()) %></td></tr>
  <tr><th>Metadata model</th><td><%= h(t.getMetadataModelId()) %></td></tr>
  <tr><th>Active</th><td><%= !t.isInactive() %></td></tr>
  <tr><th>Root folders</th><td><%= t.isRoot() %></td></tr>
  <tr><th>Holds assets</th><td><%= t.isAssets() %></td></tr>
  <tr><th>Single parent</th><td><%= t.isRestrictedToHaveSingleParent() %></td></tr>
  <tr><th>Allowed child types</th><td id="childTypes"><%= t.isContainerChildrenRestricted() ? h(t.getChildTypes()) : "any" %></td></tr>
  <tr><th>Inherited fields (all levels)</th><td id="allLevels"><%= h(allLevel) %></td></tr>
  <tr><th>Inherited fields (one level)</th><td id="oneLevel"><%= h(oneLevel) %></td></tr>
  <tr><th>Thumbnail</th><td><% if (request.getAttribute("thumbnailId") != null) { %><img id="thumbnail" src="<%= image %>THUMBNAIL" alt="<%= h(request.getAttribute("thumbnailId")) %>"><% } %></td></tr>
  <tr><th>Preview</th><td><% if (request.getAttribute("previewId") != null) { %><img id="preview" src="<%= image %>PREVIEW" alt="<%= h(request.getAttribute("previewId")) %>"><% } %></td></tr>
</table>
<iframe src="<%= base %>/do/manageUserGroupsContainerType?viewOnly=true" width="600" height="150"></iframe>
<% } else { %>
<form method="post" enctype="multipart/form-data" action="<%= base %>/do/saveContainerType" id="containerTypeForm">
  <teams:nonce id="<%= nonceId %>"/>
  <input type="hidden" name="editView" value="<%= edit %>"><input type="hidden" name="viewOnly" value="false">
  <table>
    <tr><th>Id</th><td><% if (edit) { %><%= h(id) %><input type="hidden" name="id" value="<%= h(id) %>"><% } else { %><input type="text" name="id" value="<%= h(id) %>"><% } %></td></tr>
    <tr><th>Name</th><td><input type="text" name="name" value="<%= h(t.getName()) %>"></td></tr>
    <tr><th>Description</th><td><input type="text" name="description" value="<%= h(t.getDescription()) %>"></td></tr>
    <tr><th>Metadata model</th><td><select name="metadataModelId"><% for (String m : modelIds) { %>
      <option value="<%= h(m) %>"<%= selected(new TeamsIdentifier(m).equals(t.getMetadataModelId())) %>><%= h(m) %></option><% } %></select>
      <input type="submit" value="Change model" formaction="<%= base %>/do/modelChange"></td></tr>
    <tr><th>Active</th><td><select name="active"><option value="true">Yes</option><option value="false"<%= selected(t.isInactive()) %>>No</option></select></td></tr>
    <tr><th>Root folders</th><td><input type="checkbox" name="root" value="true"<%= checked(t.isRoot()) %>></td></tr>
    <tr><th>Holds assets</th><td><input type="checkbox" name="assets" value="true"<%= checked(t.isAssets()) %>></td></tr>
    <tr><th>Single parent</th><td><input type="checkbox" name="restrictedToHaveSingleParent" value="true"<%= checked(t.isRestrictedToHaveSingleParent()) %>></td></tr>
    <tr><th>Restrict child types</th><td><input type="checkbox" name="containerChildrenRestricted" value="true"<%= checked(t.isContainerChildrenRestricted()) %>>
      <select name="allowedChildTypeIds" multiple><% for (ContainerType c : types) { %>
        <option value="<%= h(c.getId()) %>"<%= selected(children.contains(c.getId().asString()) || t.getChildTypes().contains(c.getId())) %>><%= h(c.getName()) %></option><% } %></select></td></tr>
    <tr><th>Inherited fields (all levels)</th><td><select name="allLevelInheritedFields" multiple><% for (Map.Entry<String, String> f : new TreeMap<String, String>(fieldIds).entrySet()) { %>
      <option value="<%= h(f.getKey()) %>"<%= selected(allLevel.contains(f.getKey())) %>><%= h(f.getValue()) %></option><% } %></select></td></tr>
    <tr><th>Inherited fields (one level)</th><td><select name="oneLevelInheritedFields" multiple><% for (Map.Entry<String, String> f : new TreeMap<String, String>(fieldIds).entrySet()) { %>
      <option value="<%= h(f.getKey()) %>"<%= selected(oneLevel.contains(f.getKey())) %>><%= h(f.getValue()) %></option><% } %></select></td></tr>
    <tr><th>Thumbnail</th><td><% if (request.getAttribute("thumbnailId") != null) { %><img id="thumbnail" src="<%= image %>THUMBNAIL" alt="">
      <input type="checkbox" name="revertThumbnail" value="true">Back to the default<% } %> <input type="file" name="thumbNailFile"></td></tr>
    <tr><th>Preview</th><td><% if (request.getAttribute("previewId") != null) { %><img id="preview" src="<%= image %>PREVIEW" alt="">
      <input type="checkbox" name="revertPreview" value="true">Back to the default<% } %> <input type="file" name="previewFile"></td></tr>
  </table>
  <input type="submit" value="Save">
</form>
<iframe src="<%= base %>/do/manageUserGroupsContainerType" width="600" height="200"></iframe>
<% } %>
<p><a href="<%= base %>/do/showContainerTypes"><%= ContainerTypeConstants.TITLE_CONTAINER_TYPES %></a></p>
<%@ include file="/jsp/admin/system/end.jspf" %>
