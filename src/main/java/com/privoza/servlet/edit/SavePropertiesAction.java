package com.privoza.servlet.edit;

import com.eldanex.app.asset.helper.AssetHelper;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadata.helper.MetadataProfileHelper;
import com.privoza.asset.Asset;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.property.TablePosition;
import com.privoza.servlet.property.UserSelections;
import com.privoza.servlet.security.EditPolicyMemberUserSelection;
import com.privoza.servlet.security.PolicyMemberInfo;
import com.privoza.servlet.security.PolicyUtil;
import com.privoza.servlet.view.ViewAction;

import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.uoi.engine.CategoryData;
import ttsg_teams.uoi.engine.NodeData;
import ttsg_teams.uoi.engine.TUoiException;
import ttsg_teams.uoi.engine.UoiEngine;
import ttsg_teams.uoi.engine.UoiMetaCommonFields;
import ttsg_teams.uoi.engine.UoiMetadata;

/**
 * Controller action to save the basic properties of an asset.
 * 
 * <br><br>Request attribute dependencies are described below.
 * <br><b>Expected Request Attributes:</b>
 *                  <ul><b>a.</b> "uoi_id" parameter - The id of the asset being edited.
 *                  <li><b>b.</b> "USER_SELECTIONS" attribute ({@link com.privoza.servlet.property.UserSelections UserSelections}) -
 *                  User's selected model, groups, meta-tables, and fields to display as well as any field value the user
 *                  has already entered.</ul>
 * <br><b>Request Attributes to be replaced:</b>
 *                  <ul><b>a.</b> "USER_SELECTIONS" attribute ({@link com.privoza.servlet.property.UserSelections UserSelections}) -
 *                  User's selected model, groups, meta-tables, and fields to display as well as any field value the user
 *                  has already entered.</ul>
 * <br><b>Request Attributes that will be set:</b>
 *                  <ul><b>a.</b> "infoMsgs" attribute (java.lang.String) - Informational message
 *                  indicating "Your changes have been successfully saved."</ul>
 * <br><b>Session Attributes that performed on:</b>
 *                  <ul><b>a.</b> "categoryData" attribute - category data. </ul>
 */
public class SavePropertiesAction extends EditAction {

   private static final Log log = LogFactory.getLog(SavePropertiesAction.class);
   //Jsp to save basic properties
   private static final String EDIT_JSP_PATH = Common.getInstance().getJspPath() + Common.EDIT_JSP + "/" + "edit.jsp";
   /**
    * The action numbers in these URLs are values the edit and login servlets dispatch on.
    */
   private static final String EDIT_SEC_POLICIES_URL = Common.getInstance().getServletPath() + "/" +
           Common.getInstance().getEditServletName() + "?action=" + PropertyEditServlet.ACT_EDIT_SECURITY_POLICIES;
   private static final String EDIT_USER_GROUPS_URL = Common.getInstance().getServletPath() + "/" +
           Common.getInstance().getEditServletName() + "?action=" + PropertyEditServlet.ACT_EDIT_USER_GROUPS;
   // home page url
   private static final String HOME_PAGE_URL = Common.getInstance().getServletPath() + "/" +
           Common.getInstance().getLoginServletName() + "?action=" + 11;
   private final static String ERROR_PAGE_PATH = Common.getInstance().getJspPath() + Common.COMMON_JSP + "/Error.jsp";

   public SavePropertiesAction()
   {
      super();
   }

   /**
    * Execute the action.
    *
    * @param servlet The calling servlet.
    * @param origReq The request object.
    * @param res The response object.
    * @param session The user session associated with current session.
    * @throws IOException
    * @throws ServletException
    */
   @Override
   public void execute(TeamsServlet servlet,
           HttpServletRequest origReq,
           HttpServletResponse res,
           Session session) throws IOException, ServletException
   {
      HttpServletRequest req = origReq;
      SecuritySession securitySession = new SecuritySession(session.getTSecCtx());

      // Update basic properties of the last selected model with this "save" request.
      // This will ensure that any field changed in the save click will be handled properly.
      updateData(req, session);
      boolean isMetadataProfile = MetadataProfileHelper.isMetadataProfile(req.getSession());

      String uoi_id = req.getParameter("uoi_id");

      if (uoi_id == null || uoi_id.equals(""))
      {
         throw new RecoverableException("No assets have been selected.");
      }

      // retrieve metadata for asset being edited
      UoiMetadata[] metadata = getUoiMetadata(servlet, session, req, uoi_id); // uoi_id is non-null

      // handle errors
      if (metadata == null || metadata.length == 0 ||
              metadata[0] == null || metadata[0].getStatMsg() == null ||
              metadata[0].getStatMsg().getStatNum() != 0)
      {
         throw new RecoverableException("Vantora was unable to retrieve properties from the server.  " +
                 "Please contact the Vantora administrator.");
      } // end if

      // Modify all metadata here so we only have to set it once
      UoiMetaCommonFields common = metadata[0].getCommonFields();
      TeamsNumberIdentifier[] securityPolicyIdArr = metadata[0].getSecurityPolicyIdArr();

      int model = common.getModelId();
      UoiMetadata newData = null;

      if (log.isDebugEnabled())
      {
         log.debug("model ID being saved is " + model);
      } // end if

      // Get the user selections
      UserSelections us = (UserSelections) req.getSession().getAttribute("USER_SELECTIONS");


      // keep any category data already entered in the session
      CategoryData[] categoryData = (CategoryData[]) req.getSession().getAttribute("categoryData");
      // An empty array is stored only for the base action, so later reads find a non-null value; a
      // subclass with a child action keeps null here.
      if (categoryData == null && getChildAction() == null)
      {
         categoryData = new CategoryData[0];
         req.getSession().setAttribute("categoryData", categoryData);
      }

      // retain node data if categories exist for asset
      NodeData[] ndata = metadata[0].getNodeData();
      // The check reads the session again rather than the local categoryData, so a subclass's null
      // session value keeps the asset's stored node data.
      if (req.getSession().getAttribute("categoryData") != null && us != null)
      {
         ndata = getNodeData(req, us, false);
      }
      // This throws a NullPointerException when USER_SELECTIONS is missing from the session; the
      // null check above does not protect this line.
      common.setModelId(us.getModelId());
      // build a meta data object from all the pieces we have saved.
      Map<String, String> userGroupsMap = (Map) req.getSession().getAttribute("importTemplateSelectedUserGroups");
      String[] userGroups = null;
      if (userGroupsMap != null)
      {
         // Only the map keys are sent to the engine as user groups; the values are not used here.
         userGroups = userGroupsMap.keySet().toArray(new String[userGroupsMap.size()]);
      }

      newData = new UoiMetadata(common,
              categoryData,
              ndata,
              metadata[0].getLinkData(),
              securityPolicyIdArr,
              userGroups);

      String oldName = common.getAssetName();
      String newName = us.getName();

      //Duplicate a Template
      String mode = (String) req.getSession().getAttribute("metadataProfileMode");
      Asset duplicatedAsset = null;
      //
      // If the MetadataProfile mode is  "DUPLICATE" then create a copy of the Asset
      //
      boolean duplicationOfAsset = (mode != null && mode.equalsIgnoreCase("DUPLICATE"));
      if (duplicationOfAsset)
      {
         try
         {
            // Now do a simpler lookup for duplicate names
            if (MetadataProfileHelper.isDuplicateMetadataProfileName(newName, securitySession))
            {
               // Sends the user back to the edit page of the source asset with the error message,
               // and no copy is made.
               String url = "/" + Common.getInstance().getEditServletName() +
                       "?" + "action" + "=" + PropertyEditServlet.ACT_EDIT_ASSET_INFO +
                       "&" + "uoi_id" + "=" + uoi_id;

               req.setAttribute("errMsgs", "Vantora was unable to duplicate the selected metadata profile " +
                       "because the name already exists for another Metadata Profile.  " +
                       "Please select a different name or contact your System Administrator for help.");
               servlet.forwardRequest(url, req, res);
               return;
            }

            // Setting the name on common also changes newData, which was built from the same
            // object, so the copy is saved under the new name.
            common.setAssetName(newName);

            Asset asset = AssetHelper.findLegacyAsset(uoi_id, securitySession);
            duplicatedAsset = AssetHelper.duplicateLegacyAsset(newName, asset, securitySession);

            // unlock the source asset
            UnlockAsset unlock = new UnlockAsset(uoi_id);
            try
            {
               unlock.cleanup(session, req.getSession());
            } catch (RecoverableException re)
            {
               log.warn("Asset unlock failed.", re);
            } // end try-catch
            session.removeCleanupJob(unlock);

            String duplicatedAssetUOIID = duplicatedAsset.getId().toString();
            newData.getCommonFields().setUoiId(duplicatedAssetUOIID);
            newData.getCommonFields().setLogicalUoiId(duplicatedAssetUOIID);
            req.getSession().setAttribute("lastUoiId", duplicatedAssetUOIID);

            // Wrap the request so the following steps see the duplicated asset's id as "uoi_id";
            // all other parameters are read from the original request and XSS-cleaned.
            req = new HttpServletRequestWrapper(origReq)
            {

               @Override
               public String getParameter(String name)
               {
                  if (name.equals("uoi_id"))
                  {
                     return duplicatedAssetUOIID;
                  } else
                  {
                     XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();

                     String nameOri = origReq.getParameter(name);
                     nameOri = cleaner.clean(nameOri);
                     return nameOri;
                  }
               }
            };

            // From here on uoi_id names the duplicate, so the error redirect and the unlock path
            // below act on the copy, not the source.
            uoi_id = duplicatedAssetUOIID;
         } catch (BaseTeamsException e)
         {
            req.setAttribute("errMsgs", "Vantora was unable to duplicate the selected metadata profile.  " +
                    "Please contact your System Administrator for help.");
            forwardToJspOnSuccess(servlet, req, res, session);
            return;
         } // end try/catch
      } // if duplicateTemplate
      // rename the asset if its name was changed
      else if (newName != null && !newName.equals("") && !oldName.equals(newName))
      {
         if (MetadataProfileHelper.isMetadataProfile(req.getSession()))
         {
            try
            {
               // Now do a simpler lookup for duplicate names
               if (MetadataProfileHelper.isDuplicateMetadataProfileName(newName, securitySession))
               {
                  String url = "/" + Common.getInstance().getEditServletName() +
                          "?" + "action" + "=" + PropertyEditServlet.ACT_EDIT_ASSET_INFO +
                          "&" + "uoi_id" + "=" + uoi_id;

                  req.setAttribute("errMsgs", "Vantora was unable to rename the selected metadata profile " +
                          "because the name already exists for another Metadata Profile.  " +
                          "Please select a different name or contact your System Administrator for help.");
                  servlet.forwardRequest(url, req, res);
                  return;
               }

               // Renaming happens before the metadata save, so a later save failure leaves the new
               // name in place.
               AssetHelper.renameAsset(new AssetIdentifier(uoi_id), newName, new SecuritySession(session.getTSecCtx()));
            } catch (BaseTeamsException e)
            {
               // Passes the original model id, not the user's model, so the edit page is rebuilt
               // for the model that was stored.
               handleError(servlet, req, res, session, newData, model, metadata, "Vantora could not save changes to the name field.  " +
                       "Please contact the Vantora administrator.");
               return;
            } // end try/catch
         } // end if
         else
         {
            try
            {
               AssetHelper.renameAsset(new AssetIdentifier(uoi_id), newName, new SecuritySession(session.getTSecCtx()));
            } catch (BaseTeamsException e)
            {
               handleError(servlet, req, res, session, newData, model, metadata, "Vantora could not save changes to the name field.  " +
                       "Please contact the Vantora administrator.");
               return;
            } // end try/catch
         } // end else
      } // end else if

      try
      {
         // The duplicate is locked and renamed before its metadata is saved. Failures are only
         // logged, and the save below runs anyway.
         if (duplicationOfAsset)
         {
            AssetServices.getInstance().lockAsset(new AssetIdentifier(duplicatedAsset.getId().toString()), session.getSecuritySession());
            AssetHelper.renameAsset(new AssetIdentifier(duplicatedAsset.getId().toString()), newName, new SecuritySession(session.getTSecCtx()));
         }
      } catch (BaseTeamsException e)
      {
         log.error(e);
      }

      SaveResult saveResult = saveBasicProperties(servlet, session, req, res, newData, duplicationOfAsset);

      if (saveResult.isSuccessful())
      {
         // Only a plain edit holds the lock through the session cleanup job; a duplicate was
         // locked directly above, so it is unlocked directly through AssetServices.
         if (!duplicationOfAsset)
         {
            // Save succeeded: release the lock on the edited asset now and
            // drop its pending cleanup job from the session.
            UnlockAsset unlock = new UnlockAsset(uoi_id);
            try
            {
               unlock.cleanup(session, req.getSession());
            } catch (RecoverableException re)
            {
               log.warn("Master Asset unlock failed.", re);
            }
            session.removeCleanupJob(unlock);
         } else
         {
            try
            {
               AssetServices.getInstance().unlockAsset(new AssetIdentifier(duplicatedAsset.getId().toString()), session.getSecuritySession());
            } catch (BaseTeamsException e)
            {
               log.error("Duplicated Asset unlock failed.", e);
            }
         }
         // Only a duplication can succeed with error text, namely a copy created whose metadata
         // save failed, so that text replaces the success message.
         if (duplicationOfAsset && saveResult.getErrorText() != null)
         {
            req.setAttribute("errMsgs", saveResult.getErrorText());
         } else
         {
            req.setAttribute("infoMsgs", "Your changes have been successfully saved.");
         }
         req.getSession().removeAttribute("lastUoiId");
         req.getSession().removeAttribute("categoryData");
         //when we leave metadata profile  properties page, we remove these properties form httpSession.
         req.getSession().removeAttribute("metadataProfile");
         req.getSession().removeAttribute("isMetadataProfile");

         if (!isMetadataProfile)
         {
            ViewAction.autoUnselect(req, session);
         }

         // USER_SELECTIONS is read here, so it must stay in the session until this call returns.
         // It is removed on both branches afterwards.
         boolean memberEditablePoliciesLeft = checkWillHaveMemberEditablePolicyLeft(session, req.getSession());

         // With no editable policy left the user can no longer edit this asset, so they are sent
         // to the home page instead of the success page.
         if (!memberEditablePoliciesLeft)
         {
            req.getSession().removeAttribute("USER_SELECTIONS");
            forwardToJsp(servlet, HOME_PAGE_URL, req, res, session);
         } else
         {
            req.getSession().removeAttribute("USER_SELECTIONS");
            forwardToJspOnSuccess(servlet, req, res, session);
         } // end else
         return;
      } else
      {
         if (duplicationOfAsset)
         {
            try
            {
               AssetServices.getInstance().unlockAsset(new AssetIdentifier(duplicatedAsset.getId().toString()), session.getSecuritySession());
            } catch (BaseTeamsException e)
            {
               log.error("Duplicated Asset unlock failed.", e);
            }
         }
         if (saveResult.isResponseSent())
         {
            // exit, we have set a response for the client.
            log.debug("Response already sent - no further processing needed.");
            return;
         }

         // Dropping categoryData makes the edit page reload category data from the asset when it
         // is shown again.
         req.getSession().removeAttribute("categoryData");

         String url = "/" + Common.getInstance().getEditServletName() +
                 "?" + "action" + "=" + PropertyEditServlet.ACT_EDIT_BACK_TO_BASIC +
                 "&" + "uoi_id" + "=" + uoi_id;

         req.setAttribute("errMsgs", saveResult.getErrorText());
         servlet.forwardRequest(url, req, res);
         return;
      } // end else
   } // end method execute

   /**
    * Rebuilds the user selections from the unsaved data and shows the edit
    * page again with the given error message, so the values entered on the
    * screen are not lost.
    *
    * @param servlet
    * @param req
    * @param res
    * @param session
    * @param newData
    * @param model
    * @param metadata
    * @param errorMessage
    */
   private void handleError(TeamsServlet servlet,
           HttpServletRequest req,
           HttpServletResponse res,
           Session session,
           UoiMetadata newData,
           int model,
           UoiMetadata metadata[],
           String errorMessage) throws IOException, ServletException
   {
      // rebuild UserSelections object based on fields in model

      // Create an IdName array
      SecuritySession secSession = session.getSecuritySession();
      // Values come from the unsaved newData, so what the user typed is shown again on the edit
      // page.
      IdName[] values = getScalarFieldValues(newData, secSession, false);
      TablePosition[] tablePos =
              getTabularFieldValues(newData, secSession, false);

      UserSelections us = new UserSelections();
      us.setModelId(model);
      us.setBasicScalar(values);
      us.setBasicTable(tablePos);
      try
      {
         PersonalGetter pgCore = session.getPersonalGetter("core");
         // Only the "core" getter is checked for null; a missing "property_edit" getter throws a
         // NullPointerException at pg below.
         if (pgCore == null)
         {
            throw new RecoverableException("Vantora was unable to load user preferences.  " +
                    "Please contact the Vantora administrator.");
         } // end if

         String preferredModelId = pgCore.getResource("preferred model");
         PersonalGetter pg = session.getPersonalGetter("property_edit");

         int[] sGroups = pg.getGroups(model, secSession);
         int[] sFields = pg.getFields(model, secSession);
         int[] sMetaTables = pg.getMetaTables(model);

         if (sGroups != null)
         {
            us.setSelectedGroups(sGroups);
         } // end if

         if (sMetaTables != null)
         {
            us.setSelectedMetaTables(sMetaTables);
         } // end if

         if (sFields != null)
         {
            us.setSelectedFields(sFields);
         } // end if

         String mts = pg.getResource("meta_table_size");
         if (preferredModelId == null || mts == null)
         {
            throw new RecoverableException("There was a problem retrieving your user preferences. " +
                    "Vantora was unable to get preferred model ID or meta table size.  Please contact the Vantora administrator.");
         } // end if

         // Both preferences must be numeric; a non-numeric value is turned into a
         // RecoverableException below.
         us.setPreferredModelId(Integer.parseInt(preferredModelId));
         us.setMetaTableSize(Integer.parseInt(mts));
      } catch (TeamsException exp)
      {
         log.error("Exception while getting prefs: " + exp, exp);
         throw new RecoverableException(exp.getMessage());
      } // end catch
      catch (NumberFormatException nfe)
      {
         throw new RecoverableException("Invalid preferred model or meta table size received from user preferences." + nfe.getMessage());
      } // end catch

      // Re-set all of the attributes that we read above
      req.setAttribute("USER_SELECTIONS", us);
      // Common fields and content type come from the stored metadata, not from the unsaved edits.
      req.setAttribute("commonFields", metadata[0].getCommonFields());
      req.setAttribute("dateFmt", PropertyEditServlet.DATE_FORMAT);
      req.setAttribute("contentType", metadata[0].getCommonFields().getContentType());
      req.setAttribute("singleEdit", new Boolean(true));
      req.setAttribute("errMsgs", errorMessage);
      forwardToJsp(servlet, req, res, session);
   } // end method handleError

   /**
    * Child action name; none for this action. Subclasses may override.
    */
   protected String getChildAction()
   {
      return null;
   }

   /**
    * getUoiMetadata
    *
    * @param servlet TeamsServlet
    * @param session Session
    * @param req HttpServletRequest
    * @param uoi_id String
    * @return UoiMetadata[]
    */
   protected UoiMetadata[] getUoiMetadata(TeamsServlet servlet,
           Session session,
           HttpServletRequest req,
           String uoi_id)
   {
      UoiMetadata[] metadata = null;
      ConnectionObj conObj = null;
      // call UOI engine to retrieve asset's properties
      try
      {
         ConnectionMgr connMgr_ = servlet.connMgr_;
         // The connection is released in the finally block whenever one was obtained, even when
         // the engine call throws.
         conObj = ConnectionMgr.getConnection(UoiEngine.class.getName(), session.getTSecCtx());
         UoiEngine engine = (UoiEngine) conObj.getEngine();

         // Only TUoiException is turned into a RecoverableException here; other exceptions pass up
         // with the connection still released.
         metadata = engine.getUoiMetadata(new String[]{uoi_id});
      } // end try
      catch (TUoiException exp)
      {
         log.error("An error occurred while getting metadata:" + exp, exp);

         String msg = exp.getMessage() == null ? "Vantora was unable to contact the UOI engine.  Please contact the Vantora administrator." : exp.getMessage();
         throw new RecoverableException(msg);
      } // end catch
      finally
      {
         if (conObj != null)
         {
            servlet.connMgr_.releaseConnection(conObj, session.getSessionId());
         } // end if
      } // end finally
      return metadata;
   } // end method getUoiMetadata

   private boolean noNeedToVerifyPolicies(HttpServletRequest req)
   {
      return "yes".equals(req.getParameter("ATTR_NO_NEED_TO_VERIFY_POLICY"));
   }

   // true if at least one editable policy will still be applied after the save
   private boolean checkWillHaveMemberEditablePolicyLeft(Session session, HttpSession httpSession)
   {


      boolean willHaveMemberEditablePolicyLeft = false;

      UserSelections us = (UserSelections) httpSession.getAttribute("USER_SELECTIONS");
      // Requires USER_SELECTIONS in the session. With no security selection there is nothing to
      // revoke, so this counts as policy left.
      EditPolicyMemberUserSelection secUserSelections = us.getSecuritySelection();

      if (secUserSelections == null)
      {
         if (log.isDebugEnabled())
         {
            log.debug("getPolicyWarningMsg::Nothing to check");
         } // end if
         return true;
      } // end if


      PolicyMemberInfo[] infoList = secUserSelections.getInfoList();

      // A policy counts only when it is both editable and marked to be applied; the first match
      // ends the search.
      for (int i = 0; i < infoList.length; i++)
      {
         final PolicyMemberInfo info = infoList[i];

         if ((info.isEditable()) && (info.isToBeApplied()))
         {
            willHaveMemberEditablePolicyLeft = true;
            break; // no more to check
         }
      }

      return willHaveMemberEditablePolicyLeft;
   }

   /**
    * saveBasicProperties
    *
    * @param servlet TeamsServlet
    * @param session Session
    * @param req HttpServletRequest
    * @param res HttpServletResposne
    * @param newData UoiMetadata
    * @param duplicateTemplateCreation boolean
    * @return SaveResult
    * @throws ServletException
    * @throws IOException
    */
   protected SaveResult saveBasicProperties(TeamsServlet servlet,
           Session session,
           HttpServletRequest req,
           HttpServletResponse res,
           UoiMetadata newData, boolean duplicateTemplateCreation) throws ServletException, IOException
   {
      // The result starts as successful with no response sent; each branch below may change it.
      SaveResult result = new SaveResult(true, null, false);
      Map<String, String> selectedUserGroups = null;
      if (req.getSession().getAttribute("importTemplateSelectedUserGroups") != null)
      {
         selectedUserGroups = (Map) req.getSession().getAttribute("importTemplateSelectedUserGroups");
      }
      // When the request carries ATTR_NO_NEED_TO_VERIFY_POLICY=yes the policy check is skipped;
      // otherwise the save goes ahead only if some editable policy will still be applied. The
      // second operand repeats the negated test, so this equals "flag set or policy left".
      boolean toContinue = ((noNeedToVerifyPolicies(req)) || (!noNeedToVerifyPolicies(req) && checkWillHaveMemberEditablePolicyLeft(session, req.getSession())));
      boolean isUserGroupSelected = (selectedUserGroups != null && selectedUserGroups.size() != 0);
      if (toContinue && isUserGroupSelected)
      {
         //we have security rights to apply security policiy, so let's go ahead with the (+)apply method
         TeamsNumberIdentifier policyIdArr[] = PolicyUtil.getAllPoliciesToBeApplied(req.getSession());
         // The policy ids replace those taken from the stored metadata in execute.
         newData.setSecurityPolicyIdArr(policyIdArr);


         // we have to call save on the UOI engine, do it....
         ConnectionObj conObj = null;
         try
         {
            // call engine session's saveMetadata method
            ConnectionMgr connMgr_ = servlet.connMgr_;
            conObj = ConnectionMgr.getConnection(UoiEngine.class.getName(), session.getTSecCtx());
            UoiEngine engine = (UoiEngine) conObj.getEngine();

            UoiMetadata[] results = engine.saveMetadata(session.getUserId(), new UoiMetadata[]
                    {
                       newData
                    });

            for (int i = 0; i < results.length; i++)
            {
               int statNum = results[i].getStatMsg().getStatNum();

               if (statNum != 0)
               {
                  // A status of -2 is treated as success only when no member-editable policy will
                  // be left after the save; any other non-zero status, or -2 while such a policy
                  // remains, marks the save as failed with the engine's status text. The loop does
                  // not stop, so the last failing result's text wins.
                  if (statNum == -2 && !checkWillHaveMemberEditablePolicyLeft(session, req.getSession()))
                  {
                     result.setSuccessful(true);
                  } // end if
                  else
                  {
                     result.setErrorText(results[i].getStatMsg().getStatStr());
                     result.setSuccessful(false);
                  }
               } // end if
            } // end for
            // The duplicate mode flag is cleared only when the engine call did not throw.
            if (duplicateTemplateCreation)
            {
               req.getSession().removeAttribute("metadataProfileMode");
            }
         } catch (Throwable th)
         {

            String msg = "";
            if (duplicateTemplateCreation)
            {
               log.error("Error saving metadata on the duplicate property template: " + th, th);
               msg = "Property template has been created, but an error occured while saving the metadata. Please edit the property template again.";
               // On duplication the copy already exists by this point, so a failed metadata save
               // still counts as success; the caller then shows this text as an error message
               // instead of the info message.
               result.setSuccessful(true);
            } else
            {
               log.error("Error saving metadata of the Property template." + th, th);
               msg = "An error occured while saving the metadata. Please edit the property template again.";
               result.setSuccessful(false);
            }
            result.setErrorText(msg);

         }
         finally
         {
            if (conObj != null)
            {
               servlet.connMgr_.releaseConnection(conObj, session.getSessionId());
            } // end if
         } // end finally
      }
      else if (toContinue == false)
      {
         // set all infos needed
         req.setAttribute("ATTR_SHOW_POLICY_WARNING", "yes");
         // Forwarding here commits the response, so the result is marked as sent; execute then
         // returns without forwarding a second time.
         req.setAttribute("ATTR_WARNING_TXT", "This action will revoke your rights to edit the security properties of this asset. Are you sure you wish to proceed? Click \"OK\" to remove the security policy and return to the Home Page or click \"Cancel\" to cancel the operation.");

         servlet.forwardRequest(EDIT_SEC_POLICIES_URL,
                 req,
                 res);

         result.setSuccessful(false);
         result.setResponseSent(true);
      } // end if

      // This runs after the block above, so with policies verified but no user group selected the
      // request is forwarded to the user-group page and the result is marked failed with the
      // response already sent. Callers must check isResponseSent before forwarding again.
      if (toContinue)
      {
         if (!isUserGroupSelected)
         {
            // set all infos needed
            req.setAttribute("ATTR_USERGROUPS_WARNING", "yes");
            req.setAttribute("ATTR_USERGROUPS_WARNING_TXT", "You must select at least one user group");
            
            // The extra revoke warning is added only when the form did not come from the
            // user-groups page itself.
            if (!"User Groups".equals(req.getParameter("whoAmI")))
            {
               req.setAttribute("ATTR_SHOW_USERGROUPS_WARNING", "yes");
               req.setAttribute("ATTR_SHOW_USERGROUPS_WARNING_TXT", "This action will revoke your rights to edit the usergroups of this asset. Are you sure you wish to proceed? Click \"OK\" to remove the user group and return to the Home Page or click \"Cancel\" to cancel the operation.");
            }
            
            servlet.forwardRequest(EDIT_USER_GROUPS_URL,
                    req,
                    res);

            result.setSuccessful(false);
            result.setResponseSent(true);
         } // end if
      } // end if
      return result;
   } // end method saveBasicProperties

   /**
    * forwardToJsp
    *
    * @param servlet TeamsServlet
    * @param url String
    * @param req HttpServletRequest
    * @param res HttpServletResponse
    * @param session Session
    * @throws ServletException
    * @throws IOException
    */
   protected void forwardToJsp(TeamsServlet servlet,
           String url,
           HttpServletRequest req,
           HttpServletResponse res,
           Session session) throws ServletException, IOException
   {
      servlet.forwardRequest(url, req, res);
   } // end method forwardToJsp

   /**
    * forwardToJsp
    *
    * @param servlet TeamsServlet
    * @param req HttpServletRequest
    * @param res HttpServletResposne
    * @param session Session
    * @throws ServletException
    * @throws IOException
    */
   protected void forwardToJsp(TeamsServlet servlet,
           HttpServletRequest req,
           HttpServletResponse res,
           Session session) throws ServletException, IOException
   {
      servlet.forwardRequest(EDIT_JSP_PATH, req, res);
   } // end method forwardToJsp

   /**
    * forwardToJspOnSuccess
    *
    * @param servlet TeamsServlet
    * @param req HttpServletRequest
    * @param res HttpServletResposne
    * @param session Session
    * @throws ServletException
    * @throws IOException
    */
   protected void forwardToJspOnSuccess(TeamsServlet servlet,
           HttpServletRequest req,
           HttpServletResponse res,
           Session session) throws ServletException, IOException
   {
      // Every success path, and a failed duplication, ends on the metadata profile management
      // page.
      String forward = Common.getInstance().getServletPath() + "/do/ManageMetadataProfiles";
      System.out.println("-------------- " + forward + " ");
      servlet.forwardRequest(forward, req, res);
   } // end method forwardToJspOnSuccess

   /**
    * SaveResult
    *
    */
   protected class SaveResult
   {

      private boolean _successful;
      private String _errorText;
      private boolean _responseSent;

      /**
       * SaveResult
       *
       * @param successful boolean
       * @param errorText String
       * @param responseSent boolean
       */
      public SaveResult(boolean successful, String errorText, boolean responseSent)
      {
         _successful = successful;
         _errorText = errorText;
         _responseSent = responseSent;
      } // end constructor

      /**
       * setErrorText
       *
       * @param errorText String
       */
      public void setErrorText(String errorText)
      {
         _errorText = errorText;
      } // end method setErrorText

      /**
       * setResponseSent
       *
       * @param responseSent boolean
       */
      public void setResponseSent(boolean responseSent)
      {
         _responseSent = responseSent;
      } // end method setResponseSent

      /**
       * setSuccessful
       *
       * @param successful boolean
       */
      public void setSuccessful(boolean successful)
      {
         _successful = successful;
      } // end method setSuccessful

      /**
       * getErrorText
       *
       * @return String
       */
      public String getErrorText()
      {
         return _errorText;
      } // end method getErrorText

      /**
       * isResponseSent
       *
       * @return boolean
       */
      public boolean isResponseSent()
      {
         return _responseSent;
      } // end method isResponseSent

      /**
       * isSuccessful
       *
       * @return boolean
       */
      public boolean isSuccessful()
      {
         return _successful;
      } // end method isSuccessful
   } // end class SaveResult
}
