package com.privoza.servlet.admin.vocab;

import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.vocabulary.Term;
import com.privoza.vocabulary.VocabularyFactory;
import com.privoza.vocabulary.eng.EngTermImpl;

import java.io.IOException;
import java.net.URLDecoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/**
 * Template for term admin actions: executeAction gathers session, path, name and callback, then
 * runs processTermAction or falls back to setCurrentTerm.
 */
public abstract class TermAction extends DispatcherAction {

    /**
     * Commons Logging instance.
     */
    private static final Log log = LogFactory.getLog(TermAction.class);

    //-- Server Response(resp) and Request(req) objects.
    HttpServletResponse resp = null;
    /**
     * Request-scoped state lives in instance fields, so each request needs its own instance.
     */
    HttpServletRequest req = null;

    //-- Security context retrieved from the session.
    TSecCtx ctx = null;

    //-- User session bean containing reference objects created during execution, i.e user, repository, server, etc.
    WebAdminSession ws = null;

    //-- Vocaulary factory used to access the vocabulary API.
    VocabularyFactory vf = VocabularyFactory.getVocabularyFactory();

    //-- Current category structure containing name ,etc.
    CurrentTerm ct = new CurrentTerm();

    //-- Current category object if it exists.
    Term existTerm = null;

    //-- Parent category object if one exists.
    Term parentTerm = null;

    //-- Location to go back should an error occur.
    String callbackAction = null;

    //-- Final location to forward to.
    String finalAction = "displayterm";

    // Set this to false when the ProcessTermAction forwards directly to the JSP, otherwise default is true and the method
    // sets the final redirection.
    boolean canForward = true;


    /**
     * Main method to process the user requesed action.
     */
    protected void executeAction(HttpServletRequest request, HttpServletResponse response, String action)
        throws ServletException, IOException {
        log.debug(">>>ExecuteAction (TermAction)");
        resp = response;
        // These must be set first; every later helper reads req and resp from the fields.
        req = request;

        //-- Retrieve current secuity context from the session.
        ctx = super.getSecurityContext(req);
        if (ctx == null) {
            throw new ServletException(" Unable to retrieve security context from session.");
        }

        //-- Retrieve WebAdminSession bean from the session.
        ws = super.getWebAdminSession(req);
        if (ws == null) {
            throw new ServletException(" Unable to retrieve session bean.");
        }

        //-- If no current category object exists in the WebAdminSession, set the one created.
        if (ws.getCurrentTerm() == null) {
            // The new empty term is stored in the session only when none exists; otherwise the
            // field still differs from the session term.
            ws.setCurrentTerm(ct);
            log.debug(" Empty CurrentTerm set in WebAdminSesson");
        }

        try {
            //-- Extract current path from the request.
            String path = req.getParameter(VocabUtil.VOCAB_TERM_PATH_REQUEST_PARM);
            // Decoded as UTF-8; an empty parameter falls back to the current term's path.
            if (path != null)
                path = URLDecoder.decode(path, "UTF-8");
            // The ct != null check is always true here because the field is initialised at
            // construction.
            if (ct != null && (path == null || path.length() == 0))
                path = ct.getPath();

            //-- Extract the new term name from the request.
            String name = req.getParameter(VocabUtil.VOCAB_NEW_TERM_NAME_PARM);
            // Only non-empty names are decoded; an empty or missing name falls back to the current
            // term's name.
            if(StringUtils.isNotEmpty(name)){
                name = URLDecoder.decode(name, "UTF-8");
            }
            if (ct != null && (name == null || name.length() == 0))
                name = ct.getName();

            //-- Extract the callback action from the request, set to initvocab if none exists.
            callbackAction = req.getParameter(VocabUtil.VOCAB_SELECT_TERM_CALLBACK_ACTION_ATTRIBUTE);
            // A missing callback defaults to initvocab so later error paths always have a forward
            // target.
            if (callbackAction == null) {
                callbackAction = "initvocab";
            }

            //-- Retrieve an existing category object if one exists.
            log.debug(" Retrieving category object for current category path: " + path);
            existTerm = vf.findTerm(path, ctx);

            //-- Set the parent category object if one exists.
            log.debug(" Setting parent category.");
            if (existTerm != null) {
                // A root term acts as its own parent, so parentTerm is never null when a term was
                // found.
                if(existTerm.isRootTerm()){
                    parentTerm = existTerm;
                }else{
                    parentTerm = existTerm.retrieveParent();
                }

                log.debug(" Parent category set: " + parentTerm.getPath());
            }
            //-- Check if the category name is a valid user input.
            log.debug(" Checking user input.");
            // An invalid name sends processing to setCurrentTerm, which stores request values so
            // the form can be redisplayed; finalAction was already switched to the callback.
            if (isValidTerm(existTerm, name)) {
                log.debug(" User input is valid, processing Action.");
                processTermAction();
                log.debug(" Processing action complete.");
            }
            else {
                //-- Display the category screen.
                log.debug(" User input is not valid, setting form parameters.");
                setCurrentTerm(parentTerm);
            }

            log.debug("<<<ExecuteAction (TermAction)");
        }
        catch (TeamsException te) {
            // Every failure redirects to the callback and flags the request with "Yes", the flag
            // the after-select actions check to rebuild related terms.
            te.printStackTrace();
            // Set the error message in the request object.
            super.setErrorMessage(req, te.getLocalizedMessage());
            // change the final action to be the callback.
            finalAction = callbackAction;
            // Set the error flag into the request.
            req.setAttribute(VocabUtil.VOCAB_IS_ERROR_ATTRIBUTE, "Yes");
        }
        catch (RuntimeException re) {
            re.printStackTrace();
            // Set the error message in the request object.
            super.setErrorMessage(req, " Runtime error processing category: " + re.getMessage());
            // change the final action to be the callback.
            finalAction = callbackAction;
            // Set the error flag into the request.
            req.setAttribute(VocabUtil.VOCAB_IS_ERROR_ATTRIBUTE, "Yes");
        }
        catch (Exception e) {
            e.printStackTrace();
            // Set the error message in the request object.
            super.setErrorMessage(req, " General error processing category : " + e.getMessage());
            // change the final action to be the callback.
            finalAction = callbackAction;
            // Set the error flag into the request.
            req.setAttribute(VocabUtil.VOCAB_IS_ERROR_ATTRIBUTE, "Yes");
        }
        finally { // Forward to the final action unless the action already forwarded to the JSP.
            // Runs on every path, including errors, unless an action already forwarded to a JSP.
            if (canForward) {
                super.forwardAction(finalAction, request, response);
            }
        }
    }

    protected abstract void processTermAction() throws TeamsException, ServletException,
        IOException;

    /**
     * Rebuilds the session term from request parameters; the name is trimmed before decoding, and
     * empty fields stay as they arrived.
     */
    protected CurrentTerm setCurrentTerm(Term parent) throws IOException, TeamsException {
        log.debug(">>>SetCurrentTerm() (TermAction)");

        String path = req.getParameter(VocabUtil.VOCAB_TERM_PATH_REQUEST_PARM);
        String name = req.getParameter(VocabUtil.VOCAB_NEW_TERM_NAME_PARM);
        if(name!=null)name = name.trim();
        String description = req.getParameter(VocabUtil.VOCAB_DESCRIPTION_PARM);
        String status = req.getParameter(VocabUtil.VOCAB_STATUS_PARM);
        String order = req.getParameter(VocabUtil.VOCAB_ORDER_PARM);
        String[] synonyms = req.getParameterValues(VocabUtil.VOCAB_SYNONYMS_PARM);
        String[] rTermsStr = req.getParameterValues(VocabUtil.VOCAB_RELATED_TERMS_PARM);

        if (path != null)
            path = URLDecoder.decode(path, "UTF-8");
        if(StringUtils.isNotEmpty(name)){
            name = URLDecoder.decode(name, "UTF-8");
        }
        if(StringUtils.isNotEmpty(description)){
          description = URLDecoder.decode(description, "UTF-8");
        }

        if(StringUtils.isNotEmpty(status)){
          status = URLDecoder.decode(status, "UTF-8");
        }

        if(StringUtils.isNotEmpty(order)){
          order = URLDecoder.decode(order, "UTF-8");
        }

        // Values are decoded in place in the array returned by the request.
        if (synonyms != null && synonyms.length > 0)
            for (int i = 0; i < synonyms.length; i++) {
                synonyms[i] = URLDecoder.decode(synonyms[i], "UTF-8");
            }

        if (rTermsStr != null && rTermsStr.length > 0)
            for (int i = 0; i < rTermsStr.length; i++) {
                rTermsStr[i] = URLDecoder.decode(rTermsStr[i], "UTF-8");
            }

        log.debug(" Setting CurrentTerm member variables.");

        ct.setPath(path);
        ct.setName(name);
        ct.setDescription(description);
        ct.setStatus(status);
        ct.setOrder(order);
        ct.setSynonyms(synonyms);
        ct.setRelatedTermsStr(rTermsStr);
        ct.setParentTerm(parent);
        // The root flag is derived here, then may be overridden by processTermAction.
        ct.setIsRoot(getInitialIsRoot());

        // Set current category object into the WebAdminSession bean.
        ws.setCurrentTerm(ct);

        log.debug("<<<SetCurrentTerm() (TermAction)");
        return ct;
    }

    /**
     * An explicit parameter wins and only "true" means root; otherwise a found term's flag is
     * used, and no found term means a new root.
     */
    private boolean getInitialIsRoot() {
        String is_root = req.getParameter(VocabUtil.VOCAB_IS_ROOT_TERM_PARM);
        boolean isRoot = false;
        if (is_root != null) {
            isRoot = is_root.equals("true");
        }
        else {
            if (existTerm != null) {
                isRoot = existTerm.isRootTerm();
            }
            else {
                // No existing term, so treat it as a new root term.
                isRoot = true;
            }
        }
        return isRoot;
    }

    /**
     * A null term leaves the hierarchy untouched; any failure is logged and rethrown as
     * TeamsException.
     */
    protected void updateHierarchy(Term newTerm) throws TeamsException {
        log.debug(">>>UpdateHierarchy (TermAction)");
        // Update Hierarchy object to replace the current node with the edited or added node.
        if (newTerm != null) {
            try {
                log.debug(" Getting hierarchy object from WebAdminSession.");
                Hierarchy hier = ws.getHierarchy();
                refreshHierarchy(hier, newTerm);
                ws.setHierarchy(hier);
                log.debug(" Hierarchy updated with category: " + newTerm.getPath());
            }
            catch (Exception e) {
            	log.error("Error updating hierarchy: " + e.getLocalizedMessage());
                throw new TeamsException("Error updating hierarchy: " + e.getLocalizedMessage());
            }
        }
        log.debug("<<<UpdateHierarchy (TermAction)");

    }

    protected void refreshHierarchy(Hierarchy hier, Term newTerm) throws TeamsException,
        VocabActionException {
    }

    protected boolean isTermAlreadyUsed(Term term, String name) throws ServletException,
        TeamsException {
        boolean isUsed = false;
        return isUsed;
    }

    protected boolean isValidTerm(Term term, String name) throws ServletException,
        TeamsException, IOException {
        log.trace(">>>IsValidTerm (TermAction)");
        boolean isValid = true;

        // Check request for category name.
        if (name == null || name.trim().length() == 0) {
            String msg = "Category edit or insert failed. No category name was specified.";
            log.error(msg);
            super.setErrorMessage(req, msg);

            // change the final action to be the callback.
            finalAction = callbackAction;
            isValid = false;
            // Set the error flag into the request.
            req.setAttribute(VocabUtil.VOCAB_IS_ERROR_ATTRIBUTE, "Yes");
        }
        else {
            // Check to see if the category name already exists.
            if (isTermAlreadyUsed(term, name)) {
                String msg = "Category edit or insert failed. The category name [" + name
                    + "] already exists in this hierarchy. Please select another name.";
                log.error(msg);
                super.setErrorMessage(req, msg);

                // change the final action to be the callback.
                finalAction = callbackAction;
                isValid = false;
                // Set the error flag into the request.
                req.setAttribute(VocabUtil.VOCAB_IS_ERROR_ATTRIBUTE, "Yes");
            }
        }
        log.trace("<<<IsValidTerm (TermAction)");
        return isValid;
    }

    protected Term[] getRelatedTermsObj(String[] rTermsStr) throws TeamsException {
        log.debug(" Processing getRelatedTermsObj()...");
        Term[] rTermsObj = null;
        if (rTermsStr != null) {
            // Array matches input length; a path that is not found leaves whatever findTerm
            // returned in that slot. Null input gives null.
            rTermsObj = new Term[rTermsStr.length];
            for (int j = 0; j < rTermsStr.length; j++) {
                rTermsObj[j] = vf.findTerm(rTermsStr[j], ctx);
            }
            log.debug(" Action is complete. " + rTermsObj.length + " related categories set.");
        }
        else
            log.debug(" No related categories to process.");

        return rTermsObj;
    }

    protected int[] getRelatedTermsInt(String[] rTermsStr) throws TeamsException {
        log.debug(" Processing getRelatedTermsInt()...");
        int[] rTermsInt = null;
        if (rTermsStr != null) {
            rTermsInt = new int[rTermsStr.length];
            for (int p = 0; p < rTermsStr.length; p++) {
                Term t = vf.findTerm(rTermsStr[p], ctx);
                // Casting the implementation to EngTermImpl requires the engine-backed term; any
                // other implementation fails with ClassCastException.
                rTermsInt[p] = ((EngTermImpl) (Object) t.getImpl()).getNodeData().getNodeId();
            }

            log.debug(" getRelatedTermsInt() is complete: " + rTermsInt.length
                + " categories were set.");
        }
        return rTermsInt;
    }

}
