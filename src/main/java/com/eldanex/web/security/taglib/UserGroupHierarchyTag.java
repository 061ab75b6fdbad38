package com.eldanex.web.security.taglib;

import com.eldanex.common.net.StringUtilities;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.common.taglib.BaseTagSupport;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.eldanex.web.security.UserGroupHierarchy;
import com.eldanex.web.security.UserGroupNode;
import com.eldanex.web.security.form.UserGroupHierarchyForm;
import com.privoza.servlet.common.TeamsServlet;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Tag to generate User Group hierarchy.
 * 
 */
public class UserGroupHierarchyTag extends BaseTagSupport
{
	/**
	 * Field values persist on the tag instance; the two URL fields are recomputed on every
	 * doStartTag before use.
	 */
	private static final Log log = LogFactory
			.getLog(UserGroupHierarchyTag.class);

	private String nodeBaseURL = "";
	private String doShowEditableIndicator;
	private String target = "";

	// Stores base URL for JS tree images
	private String _treeImageBaseURL = "";

	private String _resolveChildrenBaseURL = "";

	private String searchConfiguration;

	private String containerType;
	
	public String getNodeBaseURL ()
	{
		return nodeBaseURL;
	}

	public void setNodeBaseURL (String nodeBaseURL)
	{
		this.nodeBaseURL = nodeBaseURL;
	}

	public String getDoShowEditableIndicator ()
	{
		return doShowEditableIndicator;
	}

	public boolean getDoShowEditableIndicatorAsBoolean ()
	{
		// Only the text "true", in any letter case, gives true; null or any other value gives
		// false.
		return new Boolean(doShowEditableIndicator).booleanValue();
	}

	public void setDoShowEditableIndicator (String doShowEditableIndicator)
	{
		this.doShowEditableIndicator = doShowEditableIndicator;
	}

	public String getTarget ()
	{
		return target;
	}

	public void setTarget (String target)
	{
		this.target = target;
	}

	public String getSearchConfiguration()
	{
		return searchConfiguration; 
	}

	public void setSearchConfiguration( String searchConfiguration )
	{
		this.searchConfiguration =  searchConfiguration;
	}

	public String getContainerType()
	{
		return containerType; 
	}

	public void setContainerType( String containerType )
	{
		this.containerType =  containerType;
	}
	
	/**
	 * Writes the User Group hierarchy as a JavaScript tree array.
	 */
	public int doStartTag () throws JspTagException
	{
		try
		{
			SecuritySession securitySession = getSecuritySession();
			String currentUserId = getCurrentUserId();
			JspWriter out = pageContext.getOut();

			UserGroupHierarchyForm userGroupHierarchyForm = (UserGroupHierarchyForm) pageContext
					.findAttribute("userGroupHierarchyForm");
			if (userGroupHierarchyForm == null)
			{
				// Return error - no UserGroupHierarchyForm provided
				log.error("No UserGroupHierarchyForm provided");
				// Without the form nothing is written, and the page continues without the tree.
				return SKIP_BODY;
			}
			else
			{
				if (log.isDebugEnabled())
				{
					log.debug("UserGroupHierarchyForm found");
				}
				UserGroupHierarchy userGroupHierarchy = userGroupHierarchyForm
				.getUserGroupHierarchy();

				HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();			
				_treeImageBaseURL = request.getContextPath()
							+ "/images/common/tree/";
				// The URL ends in "userGroupIdToOpen=" so a node id can be appended directly, e.g.
				// context "/app" and type T give
				// "/app/do/DisplayUserGroupHierarchy?type=T&userGroupIdToOpen=" followed by the
				// id.
				StringBuffer childrenBaseURL = new StringBuffer().append(request
						.getContextPath()).append(
						"/do/DisplayUserGroupHierarchy?").append(
						"type").append(
						"=").append(userGroupHierarchy.getType()).append("&");
				childrenBaseURL.append(
						"userGroupIdToOpen")
						.append("=");
				XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
				_resolveChildrenBaseURL = cleaner.clean(childrenBaseURL.toString());
				// The cleaner may HTML-escape characters such as "&"; unescaping restores the
				// literal query separator, since the URL is written into a script string and not
				// into HTML markup.
				_resolveChildrenBaseURL = StringEscapeUtils.unescapeHtml(_resolveChildrenBaseURL);

				// Generate tree data for current page
				log.info("Processing User Group Hierarchy....");
				UserGroupNode rootUserGroupNode = userGroupHierarchy
						.getRootUserGroupNode();

				// The root is passed as the last child, so its array closes with "]" and no
				// trailing comma.
				processHierarchy(out, request, rootUserGroupNode, securitySession,
						currentUserId, true);
			}
		}
		catch (Exception ex)
		{
			log.error("Found exception while processing User Group Hierarchy",
					ex);
			// Only the message of the cause is carried into the tag exception; the full stack
			// trace is in the log above.
			throw new JspTagException("UserGroupHierarchyTag: "
					+ ex.getMessage());
		}
		// Skip body as we have processed the complete page here itself
		return SKIP_BODY;
	}

	public int doEndTag () throws JspTagException
	{
		return EVAL_PAGE;
	}

	/**
	 * Recursively processes each node of a given User Group hierarchy as a
	 * multidimensional array.
	 * 
	 * @param out -
	 *            Output stream to write HTML/JS data to
	 * @param request - Request
	 * @param currentUserGroupNode - User Group node being processed currently
	 * @param securitySession
	 * @param currentUserId - current user's id
	 * @param lastChild - whether the node is the last among its siblings
	 * @throws Exception
	 */
	private void processHierarchy (JspWriter out, HttpServletRequest request,
			UserGroupNode currentUserGroupNode,
			SecuritySession securitySession, String currentUserId,
			boolean lastChild) throws Exception
	{
		// A null node writes nothing at all, not even the closing bracket.
		if (currentUserGroupNode == null)
		{
			return;
		}

		String encodedUserGroupName = currentUserGroupNode.getName();
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		// The id is cleaned because it is written into both the link and the item_id attribute.
		String ugNodeId = cleaner.clean(currentUserGroupNode.getId().asString());
		encodedUserGroupName = cleaner.clean(encodedUserGroupName);
		// Cleaning runs first and HTML encoding second, so the name placed in the JS string is
		// encoded once by encodeUserGroupName.
		encodedUserGroupName = encodeUserGroupName(encodedUserGroupName);
		// Every node opens an array holding its name and its link; the matching "]" is written at
		// the end of this method, after any children.
		out.print("[\"" + encodedUserGroupName + "\", \"" + nodeBaseURL
				 + ugNodeId + "\"");
		if (currentUserGroupNode.isParent())
		{
			out.print(", {");

			// Display the images appropriately
			if (UserGroupAdministratorsManager.getInstance()
					.canAdminister(
							currentUserId,
							currentUserGroupNode.getId().getTeamsNumberId(),
							securitySession)
					&& getDoShowEditableIndicatorAsBoolean())
			{
				// These icon keys apply only when the user may administer the group and the
				// editable indicator is switched on.
				out.print("\"i0\":\"" + _treeImageBaseURL + "editfolder.gif"
						+ "\",\"i4\":\"" + _treeImageBaseURL
						+ "editfolder.gif" + "\",\"i8\":\""
						+ _treeImageBaseURL + "editfolderopen.gif"
						+ "\",\"i12\":\"" + _treeImageBaseURL
						+ "editfolderopen.gif" + "\",\"i64\":\""
						+ _treeImageBaseURL + "editfolderopenover.gif"
						+ "\",\"i68\":\"" + _treeImageBaseURL
						+ "editfolderopenover.gif" + "\",\"i72\":\""
						+ _treeImageBaseURL + "editfolderopenover.gif"
						+ "\",\"i76\":\"" + _treeImageBaseURL
						+ "editfolderopenover.gif" + "\",");
			}

			// Display the node's properties
			out.print("\"tt\":\"" + encodedUserGroupName + "\",");
			out.print("\"tw\":\"" + target + "\",");
			out.print("\"haveChildrenBeenResolved\":\""
					+ currentUserGroupNode.getHaveChildrenBeenResolved()
					+ "\",");

			if (!currentUserGroupNode.getHaveChildrenBeenResolved())
			{
				// Unresolved parents get a resolve URL made of the children base URL plus this
				// node's id, so their children can be fetched later.
				out.print("\"fn\":1,");
				out.print("\"resolveChildrenURL\":\""
						+ _resolveChildrenBaseURL + ugNodeId + "\",");
				out.print("\"st\":0,");
			}

			// This should always be the last element of an object attribute:
			out.print("\"item_id\":\"" + ugNodeId + "\"");
			out.print("}");

			// Write a comma, because an array will follow
			out.print(",");
			out.println("");

			// The placeholder entry gives an unresolved parent a child, so it can be shown as
			// expandable before its real children are loaded.
			if (!currentUserGroupNode.getHaveChildrenBeenResolved())
			{
				// Output placeholder child for unresolved children
				out.print("[\"__internalPlaceholder\", null, null]");
			}

			// Process child User Group nodes of current parent User Group node
			List childUserGroupNodes = currentUserGroupNode.getChildren();
			for (int i = 0; i < childUserGroupNodes.size(); i++)
			{
				// Only the final sibling is flagged as last, so every earlier sibling's array ends
				// with "]," and the last one with "]".
				processHierarchy(out, request,
						(UserGroupNode) childUserGroupNodes.get(i),
						securitySession, currentUserId, ((i == childUserGroupNodes
								.size() - 1) ? true : false));
			}
		}
		else
		{
			// Leaf nodes get no children section, only the icons, properties and item_id.
			out.print(", {");

			// Display the images appropriately
			if (UserGroupAdministratorsManager.getInstance()
					.canAdminister(
							currentUserId,
							currentUserGroupNode.getId().getTeamsNumberId(),
							securitySession)
					&& getDoShowEditableIndicatorAsBoolean())
			{
				out.print("\"i0\":\"" + _treeImageBaseURL + "editpage.gif"
						+ "\"," + "\"i4\":\"" + _treeImageBaseURL
						+ "editpage.gif" + "\"," + "\"i64\":\""
						+ _treeImageBaseURL + "editpage.gif" + "\","
						+ "\"i68\":\"" + _treeImageBaseURL
						+ "editpage.gif" + "\",");
			}
			
			// Display the node's properties
			out.print("\"tt\":\"" + encodedUserGroupName + "\",");
			out.print("\"tw\":\"" + target + "\",");

			// This should always be the last element of an object attribute:
			out.print("\"item_id\":\"" + ugNodeId + "\"");
			out.print("}");
		}
		// All children for the current node have been closed
		// Now we need to add the array terminator or comma separator
		if (lastChild)
		{
			// Each set of nodes is contained in an array. That array
			// needs to be terminated after we're done 
			// processing the child nodes
			out.print("]");
			out.println("");
		}
		else
		{
			// Add a comma to the nodes to separate multiple nodes
			out.print("],");
			out.println("");
		}
	}
	
	private String encodeUserGroupName (String name)
	{
		name = StringUtilities.encodeToHtml(name);
		return name;
	}
}
