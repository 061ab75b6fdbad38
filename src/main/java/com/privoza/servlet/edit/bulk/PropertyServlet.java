/*
 * Drives the bulk edit property pages by mapping action ids to actions and keeping two values in
 * the HTTP session: the in-progress UserSelections and the validated asset id list. The display
 * and form actions rebuild the selections from the session plus request parameters, then forward
 * to the basic or advanced JSP. The execute action checks permissions and required fields and
 * turns the selections into property and model rules through three sequencers. It then calls the
 * bulk edit service, clears both session values and forwards to the history page or back to the
 * form. The cancel action clears only the asset list and restores the last view.
 */
package com.privoza.servlet.edit.bulk;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.metadata.legacy.services.LegacyAssetMetadataServices;
import com.eldanex.asset.util.AssetUtil;
import com.eldanex.common.ResourceUtils;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Cleanup;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.TeamsValidatingAction;
import com.privoza.servlet.edit.bulk.rule.nodes.Sequencer;
import com.privoza.servlet.imprt.AbstractServlet;
import com.privoza.servlet.imprt.PropertyHelper;
import com.privoza.servlet.property.NodeInfo;
import com.privoza.servlet.property.PropertyUtility;
import com.privoza.servlet.property.UserSelections;
import com.privoza.servlet.view.ViewAction;
import com.privoza.servlet.view.ViewServlet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.bulkedit.engine.BulkEditStatus;
import ttsg_teams.bulkedit.engine.ModelRules;
import ttsg_teams.bulkedit.engine.PropertyRules;
import ttsg_teams.bulkedit.engine.VocabRule;
import ttsg_teams.common.common.TeamsException;

public class PropertyServlet
extends com.privoza.servlet.imprt.PropertyServlet
{

/***************************************************************
 * MEMBER VARIABLES
 **************************************************************/

	private static final Log  log = LogFactory.getLog (PropertyServlet.class);
	
	/**
	 * Re-enters this servlet with action 1, ACT_DISPLAY_BASIC_PROP, so error paths redisplay the
	 * basic property form. It is built once when the class loads.
	 */
	private static final String DISPLAY_BULKEDIT_URL =
		Common.getInstance().getServletPath() + "/" +
			Common.getInstance().getBulkEditServletName() + 
			"?action=1";

/***************************************************************
 * MEMBER FUNCTIONS
 **************************************************************/

	/**
	 * Define those actions necessary to get the job done.
	 */
	@Override
	public
	void setupActions()
	{
		// The basic display and the execute action are registered with the metadata edit
		// permission string. The other form round trips pass "NoPermission", and cancel uses the
		// three-argument form with "NONE" only.
		addAction(Constants.ACT_DISPLAY_BASIC_PROP,
			new ProcessUserSelectionAction(),
				"PROPERTY_EDIT_BULK",
				"text.securityPolicy.permission.MetaDataEditPermission");

		addAction(Constants.ACT_DISPLAY_ADV_PROP,
			new ProcessUserSelectionAction(),
				"PROPERTY_EDIT_BULK", "NoPermission");

		addAction(Constants.ACT_CHANGE_MODEL,
			new ProcessUserSelectionAction(), "NONE", "NoPermission");


		addAction(Constants.ACT_FIND_TERM,
			new ProcessUserSelectionAction(), "NONE", "NoPermission");

		addAction(Constants.ACT_EXEC_FROM_PROP,
			new ExecFromPropAction(),
				"PROPERTY_EDIT_BULK",
				"text.securityPolicy.permission.MetaDataEditPermission");

		addAction(Constants.ACT_EDIT_ADD_ROW,
			new ProcessUserSelectionAction(),
				"PROPERTY_EDIT_BULK", "NoPermission");

		addAction(Constants.ACT_BULK_CANCEL,
			new CancelBulkEditAction(), "NONE");

	} // end method setupActions()


	/**
	 * Serves the display, change-model, find-term and add-row ids. validate restores the asset
	 * list and checks permissions, and execute rebuilds the selections and picks the JSP.
	 */
	class ProcessUserSelectionAction
	implements TeamsValidatingAction
	{
		@Override
        public HashMap validate
		(
			HttpServletRequest	 i_req,
			Session              i_session
		)
		{
		    // Get the Asset Location (UOIVec)
		    List<Long> myUOIVec = (List<Long>) i_req.getAttribute("multiValidatedAssets");
		    // A later round trip may carry no request attribute, so the list saved in the session
		    // on the first display is copied back onto the request, where execute reads it.
		    if(myUOIVec == null)
		    {
		    	myUOIVec = (List<Long>) i_req.getSession().getAttribute("multiValidatedAssets");
			    if(myUOIVec != null)
			    {
			        i_req.setAttribute("multiValidatedAssets", myUOIVec);
			    }
		    }

		    // Only the first basic display checks per-asset edit permission. Returning null for
		    // the other ids means no validation map is produced.
		    int  actId = getActionId (i_req);
			if (actId == Constants.ACT_DISPLAY_BASIC_PROP)
			{
		        return ViewAction.validatePermissionsForMultAssets (i_req, MessageCatalog.BULK_EDIT_ACTION);
			}
			else
			{
			   return null;
			}


		} // end method validate()


		//
		// Method:
		// execute
		@SuppressWarnings("unchecked")
		@Override
        public void execute
		(
			TeamsServlet        i_servlet,
			HttpServletRequest  i_req,
			HttpServletResponse i_res,
			Session       		i_sess
		)
		throws IOException, ServletException
		{
			ServletContext   		  context;
			RequestDispatcher		  rd;

			int      actId;
			String   l_s_rowToAdd; // row to add button
			UserSelections  myUsSel;
		    List<Long> myUOIVec;
			String numSelectedAssets;

			XssCleaner xssCleaner = TeamsServlet.getXssCleanerInstance();

			actId = getActionId (i_req);

			// Support for add + in vocab
			l_s_rowToAdd = i_req.getParameter ("addRow");
			// An empty addRow counts as absent, so gatherBasicFormData receives null rather than
			// "".
			if ((l_s_rowToAdd != null) && (l_s_rowToAdd.length() == 0))
			{
				l_s_rowToAdd = null;
			}

			// Cleaned because the value is put back on the request for AdvancedProperty.jsp. An
			// empty value becomes null, like addRow.
			numSelectedAssets = xssCleaner.clean(i_req.getParameter("numSelectedAssets"));
			if ((numSelectedAssets != null) && (numSelectedAssets.length() == 0))
			{
				numSelectedAssets = null;
			}

			String accessMenu = i_req.getParameter("accessMenu");

			log.debug("accessMenu is : " + accessMenu);

			// Only the exact string "true" triggers the cleanup. performCleanup runs the session's
			// cleanup jobs, including BulkEditCleanup, which drops the old selections from the
			// HTTP session.
			if (accessMenu != null && accessMenu.equals("true"))
			{
				log.debug("Cleaning up the session (coming from access menu selection)");

				// Cleanup the session now.
				i_sess.performCleanup(i_req.getSession());

				i_req.setAttribute("accessMenu","false");
			}
			// Read after the access-menu cleanup, so a new bulk edit starts from fresh selections
			// that stay in the session with their cleanup job.
			myUsSel = getUserSelections(i_req, i_sess, l_s_rowToAdd);

			// getUserSelections has already stored the object in the session, and it is also
			// placed on the request for the JSP being forwarded to.
			i_req.setAttribute ("BULK_EDIT_USER_SELECTIONS", myUsSel);

			log.debug("act id is "+actId+" Finally!");

			// Add any information from the validation action to the request.
			HashMap validationInfo = (HashMap) i_req.getAttribute("validationResults");
			// A permission problem here does not stop the page. Its error text is passed on as
			// infoMsg with its arguments, and the form still renders.
			if(validationInfo != null)
			{
				log.debug("User does not have permission to bulk edit some/all selected assets.");
				i_req.setAttribute("msgArgs", validationInfo.get("msgArgs"));
				i_req.setAttribute("infoMsg", validationInfo.get("errMsg"));
			}

			myUOIVec = (List<Long>) i_req.getAttribute("multiValidatedAssets");
			// The request list is tried first, then the session. If both are missing or empty
			// there is nothing to edit, so the user goes back to the last view and no JSP is
			// shown.
			if(myUOIVec == null ||  myUOIVec.size() ==0)
			{
				myUOIVec = (List<Long>) i_req.getSession().getAttribute("multiValidatedAssets");
		        if(myUOIVec == null ||  myUOIVec.size() ==0)
		        {
					i_servlet.forwardRequest(Common.getInstance().getRestoreLastViewURL(), i_req, i_res);
					return;
				}
			}

			context = getServletConfig().getServletContext();

			switch (actId)
			{
				// The first display saves the assets and registers their cleanup. It has no break,
				// so it falls through into the basic page setup below.
				case Constants.ACT_DISPLAY_BASIC_PROP:

				    // Save the location in the session (on the server)
				    i_req.getSession().setAttribute("multiValidatedAssets", myUOIVec);

					// Create a cleanup job which removes the validated assets from the session.
                    BulkEditAssetsCleanup cleanupJob = new BulkEditAssetsCleanup();
                    // If the session is cleaned up before the edit runs, this job removes the
                    // asset list.
                    i_sess.addCleanupJob(cleanupJob);

				case Constants.ACT_CHANGE_MODEL:
				case Constants.ACT_EDIT_ADD_ROW:
					// These attributes are set only for BasicProperty.jsp; the advanced page gets
					// only the asset count.
					i_req.setAttribute ("dateFmt", AbstractServlet.getDateFmt());
					i_req.setAttribute ("vocabOption",  getVocabOption());
					i_req.setAttribute ("emptyValue",     new Boolean (true));
					i_req.setAttribute ("nullValue",      new Boolean (true));
					rd = context.getRequestDispatcher (Constants.BEDIT_JSPS +
						"/BasicProperty.jsp");
					break;

				case Constants.ACT_DISPLAY_ADV_PROP:
				case Constants.ACT_FIND_TERM:
					i_req.setAttribute ("numSelectedAssets", numSelectedAssets);
					rd = context.getRequestDispatcher (Constants.BEDIT_JSPS +
						"/AdvancedProperty.jsp");
					break;

				// Unreachable for the ids this action is registered with, but any other id ends
				// the request here without a forward.
				default:
					return;
			}

			rd.forward (i_req, i_res);

		} // end method execute()


	} // end class ProcessUserSelectionAction



	//
	// Executes the bulk edit on the selected assets
	@SuppressWarnings("unused")
    private class ExecFromPropAction
	implements TeamsValidatingAction
	{
		/**
		 * Copies the session asset list onto the request before the permission check, as
		 * ProcessUserSelectionAction does before the same call.
		 */
		@SuppressWarnings("unchecked")
		public HashMap validate
		(
			HttpServletRequest i_req,
			Session            i_session
		)
		{
			List<Long> uoiVec = (List<Long>) i_req.getSession().getAttribute("multiValidatedAssets");
			i_req.setAttribute ("multiValidatedAssets", uoiVec);

			HashMap ret = ViewAction.validatePermissionsForMultAssets (i_req, MessageCatalog.BULK_EDIT_ACTION);

			// If the permission check passed, validate the required fields as well.
			if (ret == null || ret.isEmpty())
			{
				// Required fields are checked only if the permission check returned null or an
				// empty map. A non-empty map is returned unchanged.
				try
				{
					// Use UserSelections reconstructed from current request.
					UserSelections us = getUserSelections(i_req, i_session, null);
					ret = PropertyUtility.performRequiredFieldValidation(i_req, i_session, us, true);
				}
				catch (TeamsException e)
				{
					log.error("TeamsException while validating required fields: " + e, e);
					// A one-entry map whose errMsg is the localized text for the exception's
					// message id, so execute shows it through the same path as a failed
					// validation.
					ret = new HashMap(1,1);
					ret.put("errMsg", ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources", i_session.getLocale(), e.getMessageID()));
				}
			}
			return ret;
		}

		/**
		 * @throws ServletException
		 * @throws IOException
		 **/
		@SuppressWarnings("unchecked")
		public void execute
		(
			TeamsServlet        i_servlet,
			HttpServletRequest  i_req,
			HttpServletResponse i_res,
			Session            i_session
		)
		throws ServletException, IOException
		{
		    log.trace(">>>ExecFromPropAction.execute (PropertyServlet)");

			UserSelections        	  userSelections;
			AssetIdentifier[]       assetIds;
			String                  assetsSelected;
		    String[]                assetIdStrings;
			PropertyRules           propRules;
			ModelRules              modelRules;
			String                  vocabOperation;
			SecuritySession           secSession;
			BulkEditStatus          status;

			RequestDispatcher		  dispatcher;
            int numInvalidAssets = 0;

			try
			{
				// check if the required field validation failed
				HashMap validationInfo = (HashMap) i_req.getAttribute("validationResults");

				// Any non-empty validation map stops the edit. The form is redisplayed with the
				// message and its arguments, and the bulk edit service is never called.
				if (validationInfo != null && !validationInfo.isEmpty())
				{
					log.debug("Field validation failed.");
					i_req.setAttribute("msgArgs", validationInfo.get("msgArgs"));
					setErrorMessageAndForward(i_servlet, i_req, i_res, i_session, (String)validationInfo.get("errMsg"));
					return;
				}

				// Determine number of selected assets that SHOULD be included in Bulk Edit;
				// this includes valid and invalid Assets
	        	userSelections = getUserSelections(i_req, i_session, null);
		        assetsSelected = i_req.getParameter("numSelectedAssets");

        		// Only selected assets that belong to the chosen model and are not purged are
        		// returned. This count can be smaller than the numSelectedAssets the page sent.
        		assetIdStrings = ViewAction.getSelectedAssetsForModelNotPurged
											(i_req,
											 userSelections.getModelId());

		        if (assetIdStrings == null || 0 == assetIdStrings.length)
		        {
			        setErrorMessageAndForward(i_servlet, i_req, i_res, i_session, MessageCatalog.NO_ASSETS);
			        return;
	            }

				// Example: the page reports "10" selected and 8 ids survive, so 2 assets count as
				// invalid and are added to the failures later.
				numInvalidAssets
					= Integer.parseInt(assetsSelected) - assetIdStrings.length;

				// Check to see if any properties were set
				if(userSelections.getAdvancedMetadata() == null &&
					userSelections.getBasicScalars()    == null &&
					userSelections.getBasicTables()     == null)
				{
					// All three selection groups are null, so there is nothing to apply and the
					// form is redisplayed with NO_PROPERTIES.
					setErrorMessageAndForward(i_servlet, i_req, i_res, i_session, MessageCatalog.NO_PROPERTIES);
					return;
				}

				// Use sequencers to load property modifications into
				// PropertyRules objects.
				propRules = new PropertyRules();
				modelRules = new ModelRules (userSelections.getModelId());

				// Substitute an empty array when no advanced metadata was given.
				if (null == userSelections.getAdvancedMetadata())
				{
					// The advanced sequencer below is then always given an array, even when only
					// basic fields were set, and the stored selections keep that empty array.
					NodeInfo[] nodes = new NodeInfo[0];
					userSelections.setAdvancedMetadata(nodes);
				}

				// Three sequencers fill the rules: advanced metadata goes into propRules, while
				// basic scalars and basic tables go into modelRules, the tables one also taking
				// the model id.
				propRules  = Sequencer.chain(propRules,
					userSelections.getAdvancedMetadata());

				modelRules = com.privoza.servlet.edit.bulk.rule.basic.Sequencer.chain
					(modelRules, userSelections.getBasicScalars(), i_session);

				modelRules = com.privoza.servlet.edit.bulk.rule.table.Sequencer.chain
					(modelRules,
					 userSelections.getBasicTables(),
					 userSelections.getModelId(),
					 i_session);

				// The model rules travel inside propRules, which is the only rules object passed
				// to performBulkEdit.
				propRules.setModelRules (modelRules);

				// get the vocabOperation parameter from the request and adjust the rule type before we
				// submit the assets to the engine.

				vocabOperation = i_req.getParameter ("vocabOperation");
				log.debug("Vocabulary Operation - name [vocabOperation] value ["+vocabOperation+"]");
				// Must run before performBulkEdit so the vocabulary rule carries the operation the
				// user chose.
				adjustVocabOperation(propRules.getVocabRule(),vocabOperation);

				// Execute the bulk load on assets in our basket.
				secSession = new SecuritySession(i_session.getTSecCtx());

				// The id strings from the basket lookup are turned into identifiers for the
				// service call.
				assetIds = AssetUtil.buildAssetIdArray(assetIdStrings);

				log.debug("Calling performBulkEdit ...");
                status = LegacyAssetMetadataServices.getInstance().performBulkEdit(assetIds, propRules, secSession);
				log.debug("Call to performBulkEdit is done.");

				// Any failure sends the user back to the basic form with a count message instead
				// of the history page. The selections are rebuilt and put on the request for it.
				if (status.getNumOfFailed() != 0)
				{
					i_req.setAttribute
						("BULK_EDIT_USER_SELECTIONS",
						 getUserSelections(i_req, i_session, null));

					dispatcher = i_servlet.getServletContext().
						getRequestDispatcher(Common.getInstance().
											 	getServletPath() + "/" +
											 Common.getInstance().
											 	getBulkEditServletName() +
											 "?action=1");

					// BULKEDIT_RESULT is given as the message pattern and filled from msgArgs. For
					// 8 passed, 1 failed and 2 invalid the arguments are "8" and "11".
					i_req.setAttribute("errMsg", MessageCatalog.BULKEDIT_RESULT);
					int numFailed = status.getNumOfFailed() + numInvalidAssets;
					int numPassed = status.getNumOfPassed();
					ArrayList msgArgs = new ArrayList(2);
					msgArgs.add(0, Integer.toString(numPassed));
					msgArgs.add(1,Integer.toString(numFailed + numPassed));
					i_req.setAttribute("msgArgs", msgArgs);
				}
				else
				{
                    String msg = null;

                    // A full success can still report invalid assets. With 8 ids and 2 invalid the
                    // message names 8 updated and 2 not updated.
                    if (numInvalidAssets > 0)
                    {
                        // Invalid assets detected; success info message parameters:
                        // 1 - number of assets selected for edit;
                        // 2 - number of invalid assets;
                        msg =  MessageCatalog.SUCCESS_ASSETS
                               + " " + assetIdStrings.length + " "
                               + MessageCatalog.ASSETS + " "
                               + numInvalidAssets + " "
                               + MessageCatalog.FAILED_ASSETS;
                    }
                    else
                    {
                        msg = MessageCatalog.SUCCESS;
                    }
					// Runs only on success; the failure path leaves the selection in place so the
					// user can retry.
					ViewAction.autoUnselect(i_req, i_session);
					// The message goes as a query parameter on the view servlet's history page
					// URL.
					String url = Common.getInstance().getServletPath()
                        + "/" + Common.getInstance().getViewServletName()
                        + "?action=" + ViewServlet.ACT_VIEW_HISTORY_PAGE
                        + "&infoMsg=" + msg;
					dispatcher = i_servlet.getServletContext().
						getRequestDispatcher (url);
				}

				// Both cleanup jobs run now, so the selections and the asset list leave the HTTP
				// session before the forward. The session is then asked to drop the matching jobs
				// so they do not run again later.
				log.debug("Executing and removing cleanup job from session.");

				// Cleanup variables that we added to the Session
                BulkEditCleanup cleanUp = new BulkEditCleanup (userSelections);
    			cleanUp.cleanup(i_session, i_req.getSession());
				i_session.removeCleanupJob(cleanUp);

                BulkEditAssetsCleanup cleanAssets = new BulkEditAssetsCleanup();
				cleanAssets.cleanup(i_session, i_req.getSession());
				i_session.removeCleanupJob(cleanAssets);

				// One forward serves both outcomes, using the dispatcher chosen in the branch
				// above.
				dispatcher.forward (i_req, i_res);
			}
			catch (BaseTeamsException bte)
			{
				// Service errors are logged and shown as the localized text for the exception's
				// message id on the redisplayed form.
				LogUtils.logException(bte);
				String msg = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources", i_session.getLocale(), bte.getMessageId());
				setErrorMessageAndForward(i_servlet, i_req, i_res, i_session, msg);
			}
			catch(TeamsException te)
			{
				// The wrapped base exception is logged, and the message id is read from the outer
				// exception.
				LogUtils.logException(te.getBaseTeamsException());
				String msg = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources", i_session.getLocale(), te.getMessageID());
				setErrorMessageAndForward(i_servlet, i_req, i_res, i_session, msg);
			}

			log.trace("<<<ExecFromPropAction.execute (PropertyServlet)");

		} // end method execute()


		/**
		 * Shared error exit for execute. It sets errMsg, rebuilds the selections onto the request
		 * (which also re-stores them in the session) and forwards to the basic display.
		 */
		private void setErrorMessageAndForward
		(
			TeamsServlet i_servlet,
			HttpServletRequest  i_req,
			HttpServletResponse i_res,
			Session            i_session,
			String message
		)
		throws ServletException, IOException
		{
			RequestDispatcher dispatcher;
			i_req.setAttribute("errMsg", message);

			i_req.setAttribute
				("BULK_EDIT_USER_SELECTIONS",
				 getUserSelections(i_req, i_session, null));

			dispatcher =
				i_servlet.getServletContext ().
					getRequestDispatcher (DISPLAY_BULKEDIT_URL);

			dispatcher.forward (i_req, i_res);
		}

		/**
		 * Maps the request's operation name onto the vocabulary rule type: append gives 2, replace
		 * 1 and delete 3. A null rule, a null name or any other name leaves the type unchanged.
		 */
		private void adjustVocabOperation
		(
			VocabRule	vocabRule,
			String		vocabOperation
		)
		{
			log.trace(">>>AdjustVocabOperation");

			if ((vocabRule != null) && (vocabOperation != null))
			{
				log.debug("Setting vocabulary rule operation to [" +
					vocabOperation+"].");

				if ("vocabOperationAppend".equals(vocabOperation))
				{
					vocabRule.setRuleType(2);
				}
				else if ("vocabOperationReplace".equals(vocabOperation))
				{
					vocabRule.setRuleType(1);
				}
				else if ("vocabOperationDelete".equals(vocabOperation))
				{
					vocabRule.setRuleType(3);
				}
			}
			log.trace("<<<AdjustVocabOperation");
		}

	} // end class ExecFromPropAction

	/**
	 * Clear items from basket that are for bulk edit
	 *
	 */
	class CancelBulkEditAction implements TeamsAction {

		/**
		 * Removes only the validated asset list; the stored selections remain in the session until
		 * their own cleanup job runs.
		 */
		public void execute
		(
				TeamsServlet servlet,
				HttpServletRequest req,
				HttpServletResponse res,
				Session session
			)
			throws
				IOException,
				ServletException
		{
			BulkEditAssetsCleanup cleanAssets = new BulkEditAssetsCleanup();
			cleanAssets.cleanup (session, req.getSession());
			
			/* restore the last view */
			servlet.forwardRequest(Common.getInstance().getRestoreLastViewURL(), req, res);
		} 
		
	} // end class CancelBulkEditAction

	//
	// getUserSelections
	private UserSelections getUserSelections
	(
		HttpServletRequest  i_req,
		Session  i_session,
		String  i_addRow
	)
	{
		// Retrieve the UserSelections object
		UserSelections userSelections = (UserSelections) i_req.getSession().getAttribute("BULK_EDIT_USER_SELECTIONS");

		// On first use a fresh object is created and given the user's basic preferences from the
		// session, so the form starts from those defaults.
		if (null == userSelections)
		{
		    // Get the users basic preferences if it's their first time. ( Get preferences from session )
		    userSelections = new UserSelections();

		    PropertyHelper helper = PropertyHelper.getInstance();

            // Check for basics preferences to see if they should be used.
            helper.checkForBasicPreferences(userSelections, i_session, i_req.getSession());
		}

		// A Model parameter changes the selected model on the stored object, and later steps use
		// that model id.
		if (null != i_req.getParameter("Model"))
		{
			userSelections.setModelId
				(Integer.parseInt(i_req.getParameter("Model")));
		}

		// We will process form data, switching between user-defined
		// and model-defined properties.
		if ((getActionId(i_req) != Constants.ACT_CHANGE_MODEL) &&
		    (null != i_req.getParameter("formType")))
		{
			// The existing form data is gathered unless the request is a model change, so fields
			// from the previous model's form are not carried over. Only "basicForm" takes the
			// basic path; any other form type is read as the advanced form.
			if (i_req.getParameter("formType").equals("basicForm"))
			{
				gatherBasicFormData (i_req, userSelections,
					i_session.getTSecCtx(), false, i_addRow);
			}
			else
			{
				 gatherAdvancedFormData(i_req, i_session, userSelections);
			}
		}

		// Term lookup runs after the form data is gathered, so it sees the user's latest entries.
		if (Constants.ACT_FIND_TERM == getActionId(i_req))
		{
			updateLookupTerm(i_req, userSelections, i_session);
		}

		// Store userSelections in the session (on the server)
		i_req.getSession().setAttribute ("BULK_EDIT_USER_SELECTIONS", userSelections);

		// Create cleanup manager to handle the userSelection when the session is cleaned up
		log.debug ("Adding cleanup job to the session");
		// Each call registers a new cleanup job built from the same selections, so the session can
		// remove them when it is cleaned up.
		i_session.addCleanupJob (new BulkEditCleanup(userSelections));

		return (userSelections);

    } // end method getUserSelections()

    /**
     * Removes only the multiValidatedAssets entry. It is registered on the first basic display and
     * also run directly by the execute and cancel actions.
     */
    class BulkEditAssetsCleanup implements Cleanup
    {
        public void cleanup(Session sess, HttpSession httpSess)
        {
            log.debug("Cleaning up bulk editable assets.");
            httpSess.removeAttribute("multiValidatedAssets");
        }
    }

} // end of class PropertyServlet
