package com.privoza.servlet.workflow;

import com.eldanex.common.exception.NonRecoverableException;
import com.privoza.asset.Asset;
import com.privoza.asset.AssetCollection;
import com.privoza.asset.AssetIdentifier;
import com.privoza.meta.Property;
import com.privoza.meta.PropertyList;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.TeamsValidatingAction;
import com.privoza.servlet.common.table.Column;
import com.privoza.servlet.common.table.DefaultHtmlTableModel;
import com.privoza.servlet.common.table.HtmlTableCell;
import com.privoza.servlet.view.ViewAction;
import com.privoza.servlet.view.ViewServlet;
import com.privoza.workflow.Participant;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.teamsi18n.TeamsI18n;
import ttsg_teams.uoi.engine.UoiMetaFields;

public class SubscriptionServlet extends TeamsServlet {

	private static final Log log = LogFactory.getLog(SubscriptionServlet.class);

	public static final int ACT_SUB_SUBSCRIBE = 1;
	public static final int ACT_SUB_UNSUBSCRIBE = 2;
	public static final int ACT_SUB_VIEW_ALL = 3;

	public void init(ServletConfig conf) throws ServletException {
		super.init(conf);
	}

	/**
	 * sets the current section for logging/permission purposes
	 *
	 * @return constant String of section
	 */
	public String getSection(){
		return "none";
	}

	/**
	 * this method returns an information string about the servlet.
	 *
	 * @return
	 */
	public String getServletInfo() {
		return "Subscription Servlet";
	}

	/**
	 * Sets up the actions which involve required permissions, as
	 * pairs of action id and TeamsAction class.
	 */
	public void setupActions() {
		addAction(ACT_SUB_SUBSCRIBE, new SubscribeAction(),
			"ASSET_SUBSCRIBE","text.securityPolicy.permission.SubscribePermission");
		addAction(ACT_SUB_UNSUBSCRIBE, new UnsubscribeAction(), "ASSET_SUBSCRIBE");
		addAction(ACT_SUB_VIEW_ALL, new ViewSubscriptionsAction(), "ASSET_SUBSCRIBE");
	}

	/**
	 * Never throws: a null participant is skipped and any Throwable from unlock is discarded. This
	 * lets finally blocks call it without masking an earlier exception.
	 */
	public static void unlockParticipantAndSwallowException(Participant party) {
		try {
			if (party != null)
				party.unlock();
		} catch (Throwable t) {

		}
	}


	/**
	 *	Attempts to lock the given participant.
	 * 	If successful, returns true.  False otherwise.
	 */
	public static boolean lockParticipantAndReportErrorInRequest(HttpServletRequest req, Participant party) {
		try {
			// Only a lock state of 1 counts as success. Any other value, or any Throwable, sets
			// errMsg and returns false.
			int lockState = party.lock();

			if (lockState != 1) {
				req.setAttribute("errMsg","Eldanex was unable to lock the project for modifications.");
				return false;
			}
		} catch (Throwable t) {
			if (log.isWarnEnabled())
				log.warn("ProjectAssetsAddAction.performExecute >> exception: locking project..." +
					TeamsException.getStackTrace(t));
			req.setAttribute("errMsg", "Eldanex was unable to lock the project for modifications.");
			return false;
		}
		return true;
	}

	/**
	 * validate turns the request attribute "multiValidatedAssets" from a list of UoiMetaFields
	 * into a String[] of IDs. execute reads it back as String[].
	 */
	class SubscribeAction implements TeamsValidatingAction {

		/**
		 * Validates whether or not all selected assets have the subscribe permission
		 * and stores the ids of the validated assets in the request.
		 *
		 * @param req the HTTPServletRequest used to populate the model.
		 * @param session used to get security context.
		 * @return the validation results.
		 */
		public HashMap validate(HttpServletRequest req, Session session) {

			// Reads the asset list that the permission check stores in the request under
			// "multiValidatedAssets".
			HashMap validationResults = ViewAction.validatePermissionsForMultAssets(req, "subscribe");

			List assetList = (java.util.List)req.getAttribute("multiValidatedAssets");
			String[] assetIds = null;
			if( assetList!=null && assetList.size()>0 )
			{
				assetIds = new String[assetList.size()];
				for( int i=0; i<assetList.size(); i++ )
				{
					assetIds[i] = ((UoiMetaFields)assetList.get(i)).getCommonFields().getUoiId();
				}
			}
			// Replaces the list with plain ID strings. An absent or empty list stores null, and
			// execute then subscribes nothing.
			req.setAttribute("multiValidatedAssets", assetIds);
			return validationResults;
		}

		/**
		 * Subscribe to multiple assets. If validation failed (user does not have access to any assets specified),
		 * an error message is set in the request indicating that the user does not have
		 * access to the specified assets.  Otherwise, the assets specified from "multiValidatedAssets" will be
		 * subscribed.
		 *
		 * @param TeamsServlet servlet
		 * @param HttpServletRequest req
		 * @param HttpServletResponse res
		 * @param Session session
		 * @see com.privoza.servlet.common.TeamsAction#execute(com.privoza.servlet.common.TeamsServlet, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, com.privoza.servlet.common.Session)
		 */
		public void execute(TeamsServlet servlet, HttpServletRequest req,
		HttpServletResponse res, Session session)
		throws IOException, ServletException, NonRecoverableException {

			// A non-null map means some selected assets were refused. Its message is shown as an
			// info message, and the assets that passed are still subscribed.
			HashMap validationInfo = (HashMap)req.getAttribute("validationResults");
			//Display permission error message.
			if (validationInfo != null)
			{
				log.warn("User does not have permission to subscribe");
				req.setAttribute("view_infoMsg", validationInfo.get("errMsg") );
				req.setAttribute("msgArgs", validationInfo.get("msgArgs") );
			}

			//Take care of subscription.
			String[] validatedAssets = (String[])req.getAttribute("multiValidatedAssets");
			Participant part = null;
			try {
				// With no validated assets, the generic error is set only when there is no
				// permission message, so the user sees one explanation rather than two.
				if ( validatedAssets != null && validatedAssets.length>0 )
				{
					part = session.getCurrentUserAsParticipant();
					if (part == null)
					{
						req.setAttribute("errMsg","You must be a Participant to subscribe to an asset. Please contact the Eldanex administrator.");
					}
					else if (lockParticipantAndReportErrorInRequest(req, part))
					{
						// A subscribe call that throws jumps to the catch. Subscriptions made
						// earlier in this loop are not undone here.
						for( int i=0; i<validatedAssets.length; i++ )
						{
							String id = validatedAssets[i];
							part.subscribe(id);
						}
					req.setAttribute("infoMsg", "You are now subscribed to the asset(s).");

					//Reset selected list.
					com.privoza.servlet.view.ViewAction.autoUnselect(req, session);
				}
				else
					req.setAttribute("errMsg","Eldanex was unable to subscribe you to the asset because your participant object is locked.");
				}
				else if (validationInfo == null)
				{
					req.setAttribute("errMsg","Eldanex was unable to subscribe you to the asset(s).");
				}
			} catch (Exception e) {
				log.error("Unable to subscribe to assets; '" + WorkflowHelper.ThrowableToString(e));
				req.setAttribute("errMsg","Eldanex was unable to subscribe you to the asset(s).");
			}
			finally
			{
				// Runs on every path, including when the lock was never taken. A null participant
				// is skipped, and unlock errors are swallowed so they cannot hide the outcome
				// above.
				unlockParticipantAndSwallowException(part);
			}

			// The result is shown on the view servlet's history page. errMsg, infoMsg and
			// view_infoMsg reach it as request attributes across the forward.
			RequestDispatcher dispatcher = servlet.getServletContext().getRequestDispatcher(Common.getInstance().getServletPath()+ "/" + Common.getInstance().getViewServletName()+"?action="+ViewServlet.ACT_VIEW_HISTORY_PAGE);
			dispatcher.forward(req, res);
		}
	}//class SubscribeAction

	class UnsubscribeAction implements TeamsAction {

		/**
		 * Unsubscribe from this asset to which the request pertains for the session user.
		 * If no assetId is specifed in the request, an error is set in the request.
		 * Or if there are errors unsubscribing, an error is set in the request.
		 * Otherwise, the requesting session user is unsubscribed from the asset in the request
		 * if it is specifed in the request parameter "assetId".
		 *
		 * @see com.privoza.servlet.common.TeamsAction#execute(com.privoza.servlet.common.TeamsServlet, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, com.privoza.servlet.common.Session)
		 */
		public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session)
		throws IOException, ServletException, NonRecoverableException {

			// Without an assetId parameter, no participant is fetched or locked, and only the
			// error is set.
			String assetId = req.getParameter("assetId");
			Participant part = null;
			try {

				if (assetId != null) {
					part = session.getCurrentUserAsParticipant();
					if (part == null)
					{
						req.setAttribute("errMsg","You must be a Participant to subscribe to an asset. Please contact the Eldanex administrator.");
					}
					else if (lockParticipantAndReportErrorInRequest(req, part))
					{
						part.unsubscribe(assetId);
						req.setAttribute("infoMsg", "You are no longer subscribed to the asset(s).");
					}
					else
						req.setAttribute("errMsg","Eldanex was unable to subscribe you to the asset because your participant object is locked.");
				} else {
					req.setAttribute("errMsg","Eldanex was unable to unsubscribe you from the asset(s).");
				}
			} catch (Exception e) {
				log.error("Unable to unsubscribe from  asset '" + assetId + ".'" +
				  WorkflowHelper.ThrowableToString(e));
				req.setAttribute("errMsg","Eldanex was unable to unsubscribe you from the asset(s).");
			}
			finally
			{
				unlockParticipantAndSwallowException(part);
			}

			// Forwards to this servlet's view-all action with the same request, so the rebuilt
			// list page shows the message set above.
			RequestDispatcher dispatcher = servlet.getServletContext().getRequestDispatcher(Common.getInstance().getServletPath() + "/" +
				Common.getInstance().getsubscriptionServletName()+"?action="+ACT_SUB_VIEW_ALL);
			dispatcher.forward(req, res);
		}

	}//class UnsubscribeAction

	class ViewSubscriptionsAction implements TeamsAction {

		/**
		 * Retrieves the subscribed assets associated with the current session participant.
		 * If there is an error, then the error message is placed in the request.
		 * Otherwise, a model of the subscribed assets is placed in the request and this con-
		 * structed model is used to synthesize a view page to display the subscribed assets.
		 *
		 * @see com.privoza.servlet.common.TeamsAction#execute(com.privoza.servlet.common.TeamsServlet, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, com.privoza.servlet.common.Session)
		 */
		public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session)
		throws IOException, ServletException, NonRecoverableException {

			try {
				Participant part = session.getCurrentUserAsParticipant();
				if (part == null)
				{
					req.setAttribute("errMsg","You must be a Participant to subscribe to an asset. Please contact the Eldanex administrator.");
				}
				else
				{
					AssetCollection subscribedAssets = part.getSubscribedAssets();
					// A null collection sets no table model. The page is forwarded without
					// "wfTableModel", and no error is set.
					if (subscribedAssets != null) {
						req.setAttribute("wfTableModel", makeModel(subscribedAssets,session));
					}
				}
			} catch (Exception e) {
				log.error("Unable to view subscribed assets: " + WorkflowHelper.ThrowableToString(e));
				req.setAttribute("errMsg","Eldanex was unable to find your subscribed assets.");
			}

			// no-store keeps the browser from reusing a saved copy of the list, for example after
			// an unsubscribe.
			res.setHeader("Cache-Control", "no-store");
			RequestDispatcher dispatcher = servlet.getServletContext().getRequestDispatcher(
				commonObj_.getJspPath() + Common.WORKFLOW_JSP + "/subscriptions.jsp");
			dispatcher.forward(req, res);
		}

		/**
		 * A convenience method that constructs a table model that holds the column name and column data
		 * for this specified AssetCollection.
		 * @param AssetCollection ac The assets to build a model for.
		 * @param Session session Used to get the security context and the current locale.
		 * @return DefaultHtmlTableModel  The constructed model representing the specifed assets.
		 */
		private DefaultHtmlTableModel makeModel(AssetCollection ac, Session session) throws TeamsException
		{
			// column headers
			String[] labels = {  "Asset", "Description", "Actions" };

			// Widths line up by index with the labels above. Both arrays must keep the same
			// length, because constructColumns indexes lengths by label position.
			int[] lengths = {  250, 300,  75 };

			Common comobj = Common.getInstance();
			String assetViewAction = "javascript:openPreview('";
			// Each row appends its ID and name. Example: asset "A1" named "Plan" gives
			// "<servlet>?action=2&assetId=A1&assetName=Plan".
			String assetUnsubscribeAction = comobj.getsubscriptionServletName()+"?action="+ACT_SUB_UNSUBSCRIBE+"&assetId=";
			TSecCtx secCtx = session.getTSecCtx();

			Column[] columns = constructColumns(labels, lengths);
			Vector assets = WorkflowHelper.retrieveAssets(ac, secCtx);
			return constructCells(assets,columns,assetViewAction,assetUnsubscribeAction,session);
		}

		/**
		 * Creates the columns.
		 *
		 * @param labels to be used for the columns.
		 * @param lengths the threshold length for each column.
		 * @return the created columns.
		 */
		private Column[] constructColumns(String[] labels, int[] lengths)
		{
			Column[] cols = new Column[labels.length];
			for (int i=0; i<cols.length; i++)
			{
				 if(i==3) {
				// sorting disabled for the column at index 3
				cols[i] = new Column(labels[i], false, /* alignment */ null,
				/* valign */ null, "text", /* confirmMsg */
				null, /* width */ lengths[i]);
				}
				else {
				cols[i] = new Column(labels[i], true, /* alignment */ null,
				/* valign */ null, "text", /* confirmMsg */
				null, /* width */ lengths[i]);
				}
			}
			return cols;

		}


		/**
		 * Constructs the table cells that holds the assets to be displayed and the columns that represents them.
		 *
		 * @param assets The assets to build a model for.
		 * @param cols the column representing the assets.
		 * @param assetViewAction
		 * @param assetUnsubscribeAction
		 * @return the constructed table cells.
		 */
		private DefaultHtmlTableModel constructCells(Vector assets,
			Column[] cols, String assetViewAction, String assetUnsubscribeAction, Session session)
		throws TeamsException
		{
			// A non-breaking space keeps a cell with no name or description from rendering empty.
			final String DASH = " " + "&nbsp; ";
			// One row per asset returned by retrieveAssets, which leaves out deleted assets.
			HtmlTableCell[][] cells = new HtmlTableCell[assets.size()][cols.length];
			Asset asset;
			for (int i=0;i<assets.size(); i++)
			{
				asset = (Asset)assets.elementAt(i);
				//retrieve the asset name to be displayed
				AssetIdentifier aid = asset.getId();
				String id = aid.getAssetId().intern();
				String model = asset.getModel();
				String name = null;
				PropertyList propList = asset.getPrefetchedProperties();
				if (propList != null)
				{
					String propName = WorkflowHelper.findCommonNameProperty(model);
					// "NOT SPECIFIED" means the model has no entry in commonProperties.xml. The
					// warning is logged once for each asset of that model.
					if ("NOT SPECIFIED".equals(propName))
						warnBadCommonProperties(model);

					Property property = (Property) propList.getProperty(propName);
					if (property != null)
						name = property.getValue();
				}
				if( name==null ? true : false )
				{
					name = DASH;
				}

				//retrieve the asset description to be displayed
				String desc = null;
				propList = asset.getPrefetchedProperties();
				if (propList != null)
				{
					String propName = WorkflowHelper.findCommonDescriptionProperty(model);
					if ("NOT SPECIFIED".equals(propName))
						warnBadCommonProperties(model);

					Property property = (Property) propList.getProperty(propName);
					if (property != null)
						desc = property.getValue();
				}
				if( desc==null ? true : false )
				{
					desc = DASH;
				}

				// Example: asset ID "A1" gives the link "javascript:openPreview('A1');". The ID is
				// placed inside the quotes as it stands.
				cells[i][0] = new HtmlTableCell(" ", name, assetViewAction + id + "');");
				cells[i][1] = new HtmlTableCell(" ", desc);

				cells[i][2] = new HtmlTableCell(" ", TeamsI18n.getText("Unsubscribe",(session.getLocale())), assetUnsubscribeAction + id + "&assetName=" + name);
			}
			return new DefaultHtmlTableModel(cols, cells);
		}

		private void warnBadCommonProperties(String model) {
			log.error("Common name and description properties for a given model are specified by commonProperties.xml.");
			log.error("Teams did not find the name or description property for model: " + model);
		}
	}//ViewSubscriptionsAction
}//class SubscriptionServlet
