/*
 * Prepares the related-category picker for a category that is being added or edited.
 * processTermAction reads the related entries held in the session's CurrentTerm, turns each one
 * into a Term, stores the array as the selected related terms and as a request attribute, and sets
 * finalAction to "selectterm". On the edit page the entries are numeric node ids looked up through
 * a VocabEngine connection (setRelatedTermsFromEdit); on the insert page they are category paths
 * passed straight to findTerm. Any failure records an error message and routes back to
 * callbackAction, and the finally block releases a borrowed engine connection.
 */
package com.privoza.servlet.admin.vocab;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.vocabulary.Term;

import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.vocab.VocabEngine;
import ttsg_teams.vocab.VocabNode;

public class AddRelatedTermAction extends TermAction {
    private static final Log log = LogFactory.getLog(AddRelatedTermAction.class);
    /**
     * Set by getVocabEngineHandle and kept as fields so that the finally block in
     * processTermAction can release the connection whether setRelatedTermsFromEdit returns or
     * throws.
     */
    private ConnectionMgr mgr = null;
    private ConnectionObj conObj = null;
    /**
     * Holds one slot per related entry string, in the same order; a slot stays null when its entry
     * matches no term.
     */
    Term [] relatedTerms = null;
    
    /**
     * Implementation of base class method where the TermAction specific
     * behavior is to be supplied.
     */
    protected void processTermAction() throws ServletException{
        boolean isEdit = false;
        try {
            log.debug (" Processing processTermAction()...");
            setCurrentTerm(parentTerm);
            
            CurrentTerm ct = ws.getCurrentTerm();
            String [] rTermsStr = ct.getRelatedTermsStr();
            // Reset on every call because the field outlives a single request; it stays null when
            // the session holds no related entries, and that null is what gets stored and exposed
            // below.
            relatedTerms = null;
            XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
            if (rTermsStr != null) {
                log.debug (" Getting related categories");
                relatedTerms = new Term[rTermsStr.length];
                String callback = req.getParameter (VocabUtil.VOCAB_SELECT_TERM_CALLBACK_ACTION_ATTRIBUTE);
                // Only the edit page's callback value selects id-based lookup; a missing or
                // different callback means the entries are treated as paths.
                if (callback != null && callback.equals ("showeditterm")) {
                    isEdit = true;
                }
                if (isEdit) {
                    setRelatedTermsFromEdit(rTermsStr);
                }
                else {
                    log.debug (" Getting related categories from insert page.");
                    for (int j=0; j<rTermsStr.length; j++) {
                        relatedTerms[j] = vf.findTerm(rTermsStr[j], ctx);
                    }
                }
            }
            // The raw callback parameter is passed through the XSS cleaner before it is echoed
            // back as an attribute for the picker page.
            req.setAttribute(VocabUtil.VOCAB_SELECT_TERM_CALLBACK_ACTION_ATTRIBUTE, 
                    cleaner.clean(req.getParameter (VocabUtil.VOCAB_SELECT_TERM_CALLBACK_ACTION_ATTRIBUTE)));
            ct.setSelectedRelatedTerms(relatedTerms);
            req.setAttribute(VocabUtil.VOCAB_ASSIGNED_TERMS_ATTRIBUTE, relatedTerms);
            ws.setVocabActionNameParameter (VocabUtil.VOCAB_IS_ADD_RELATED_TERM_ACTION);
            finalAction = "selectterm";
        }
        catch (TeamsException te) {
            super.setErrorMessage(req," Eldanex error creating category : " + te.getDebugMessage());
            finalAction = callbackAction;
        }
        catch (RuntimeException re) {
            super.setErrorMessage(req," Runtime error creating category : " + re.getMessage());
            finalAction = callbackAction;
        }
        catch (Exception e) {
            super.setErrorMessage(req," General error creating category : " + e.getMessage());
            finalAction = callbackAction;
        }
        finally {
            if (conObj != null) {
                mgr.releaseConnection(conObj, ctx.getSessionId());
            }
        }
    }

    /**
     * Accepts every term, so this action never fails a name or term check.
     */
    protected boolean isValidTerm (Term term, String name) 
        throws ServletException, TeamsException {

        return true;
    }

    private void setRelatedTermsFromEdit (String [] rTermsStr) 
        throws TeamsException, ServletException {

        log.debug (" Processing setRelatedTermsFromEdit()");
        VocabEngine vEng = getVocabEngineHandle(ctx);
        log.debug (" VocabEngine handle retrieved.");
        VocabNode vNode = null;
        log.debug (" About to loop through related categories string array.");
        for (int j=0; j<rTermsStr.length; j++) {
            // Each entry must parse as an integer node id; a non-numeric entry throws
            // NumberFormatException, which processTermAction reports as a runtime error.
            vNode = vEng.retrieveNodeAndChild(Integer.parseInt(rTermsStr[j]));
            log.debug (" Processing category path: " + vNode.getPath());
            Term temp = vf.findTerm(vNode.getPath(), ctx);
            // A path with no matching term leaves slot j null rather than shifting later entries
            // down.
            if (temp != null) {
                relatedTerms[j] = temp;
            }
	    }
    }

    // Class utility methods
    private VocabEngine getVocabEngineHandle (TSecCtx secCtx) {
        // Get the connection manager
        this.mgr = ConnectionMgr.getInstance();

        // Get the engine
        conObj = ConnectionMgr.getConnection("ttsg_teams.vocab.VocabEngine",secCtx);
	    // The connection returned here stays open; processTermAction releases it in its finally
	    // block through mgr using the session id.
	    return (VocabEngine)conObj.getEngine();
    }	    
}
