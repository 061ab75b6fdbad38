package com.privoza.servlet.admin.vocab;

import com.privoza.vocabulary.Term;

import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

/**
 * This class is used to perform actions for a new <CODE>Term</CODE> object.
 * 
 *
 */
public class NewChildTermAction extends TermAction {

    /** Logger object for the class. */
    private static final Log log =
        LogFactory.getLog(NewChildTermAction.class);

    /**
     * Method is used to create a <CODE>Term</CODE> object.
     *
     * @throws TeamsException if a problem occurs while calling
     * Eldanex services
     * @throws ServletException if a problem occurs somewhere in this
     * servlet.
     */
    @Override
    protected void processTermAction()
    throws TeamsException, ServletException {

    	boolean locked = false;
    	try {
    		
    		log.debug(" Processing processTermAction() in the NewChildTermAction class.");    		

    		// existTerm is the parent of the new child; without it, no category is created.
    		if (existTerm != null) {
    			
    			log.debug(" Existing category (parent category of new child category) is not null.");

    			// Update currentTerm with parentTerm info.
    			setCurrentTerm(parentTerm);

            // Get the current term 
            log.debug(" Getting CurrentTerm from WebAdminSession.");
            ct = ws.getCurrentTerm();

            // Translate node id array to Term array
            log.debug(" Translate node id array to Term array.");
            Term [] rTerms = getRelatedTermsObj(ct.getRelatedTermsStr());

            
    		// lock the thesaurus
    		log.debug(" Locking thesaurus.");
    		// The lock is taken on the root path of the whole thesaurus, and the finally block
    		// releases it.
    		vf.lockThesaurus(existTerm.retrieveRootTerm().getPath(),ctx); 			    		
   			
    		locked = true;
    		// do the actual thing
            log.debug(" Creating new child category.");
            Term newTerm = vf.createTerm(existTerm, ct.getName().trim(), ct.getDescription(),
                                         ct.getSynonyms(), rTerms, ctx);
            
            log.debug(" Category created, updating order and status with wrapper.");
            // createTerm does not take order or status, so they are written afterwards through the
            // wrapper in a second commit.
            LocalTerm lTerm = new LocalTerm(newTerm, ctx);
            lTerm.setOrder(ct.getOrder());
            lTerm.setStatus(ct.getStatus());
            lTerm.commitTermData(ctx);
            
            log.debug(" Term updated, updating Hierarchy object.");
            updateHierarchy(newTerm);

            // this has to go after the hierarchy is refreshed
            super.setInfoMessage(req,
                                 "Your category was successfully created.");
            // We have to "highlight" the parent of the newly created category
            req.setAttribute(VocabUtil.VOCAB_TERM_PATH_ATTRIBUTE,
                             newTerm.retrieveParent().getPath());
            // Success expands the parent, whose path was stored above.
            finalAction = "expandterm";
            
        } else {
            super.setErrorMessage(req,
                                  "Error creating category : invalid existing category.");
            finalAction = "shownewafterselecttterm";
            req.setAttribute(VocabUtil.VOCAB_IS_ERROR_ATTRIBUTE, "Yes");
        }

        } catch (TeamsException te) {
            super.setErrorMessage(req, " Eldanex error creating category : " + te.getDebugMessage());
            finalAction = "shownewafterselecttterm";
            req.setAttribute(VocabUtil.VOCAB_IS_ERROR_ATTRIBUTE, "Yes");
            return;
        } 
		catch (RuntimeException re) {			
			super.setErrorMessage(req, " Runtime error creating category : " + re.getMessage());
            finalAction = "shownewafterselecttterm";
            req.setAttribute(VocabUtil.VOCAB_IS_ERROR_ATTRIBUTE, "Yes");
			return;
		}
        catch (Exception e) { 
            super.setErrorMessage(req, " General error creating category : " + e.getMessage());
            finalAction = "shownewafterselecttterm";
            req.setAttribute(VocabUtil.VOCAB_IS_ERROR_ATTRIBUTE, "Yes");
            return;
        }
        // Unlock the thesaurus using the root term path.
        //Note: The finally block is always run even if the catch block errors.
        finally {
        	// This runs only when the lock above was taken.
        	if (locked) {
        		vf.unlockThesaurus(existTerm.retrieveRootTerm().getPath(),ctx);
        	}
        }
        
    
    }

    
    /**
     * Utility method to update the Hierarchy object. This
     * method makes a call to the Hierarchy object's refresh()
     * method.
     *
     * @param hier Current <CODE>Hierarchy</CODE> object.
     * @param newTerm The newly created <CODE>Term</CODE> object.
     * @throws TeamsException if a problem occurs while calling
     * Eldanex services
     * @throws VocabActionException If a problem occurs in this service.
     */
    @Override
    protected void refreshHierarchy(Hierarchy hier, Term newTerm) 
    throws TeamsException, VocabActionException {
        hier.updateTerm(newTerm);
        hier.refresh(ctx);
        log.debug(" refreshHierarchy: hierarchy refreshed.");
    }
    
    /**
     *
     * @return the old path with the new term name appended after a ":".
     */
    protected String getNewPath(String oldPath, String newTerm) {
        // Example: "Animals" and "Cats" give "Animals:Cats".
        String ret="";
        ret = oldPath + ":" + newTerm;
        return ret;
    }
    
    
    /**
     *
     * @return a boolean value indicating if the provided term name
     * has already been assigned to a term.
     */
    @Override
    protected boolean isTermAlreadyUsed(Term term, String name)
    throws ServletException, TeamsException {
        boolean isUsed = false;
        log.debug(" Processing isTermAlreadyUsed in NewChildTermAction class...");
        // Compare name to existing names
        // for any siblings only.
        FastTerm myself = new FastTerm(term.getPath());
        FastTerm [] siblings =  myself.retrieveChildren();
        for (int i=0; siblings != null && i < siblings.length; i++) {
            // A name that equals the term's own name is never flagged, so keeping the current name
            // passes this check.
            if (name.equals(siblings[i].getName()) && !name.equals(term.getName())) {
                isUsed = true;
            }
        }
        return isUsed;
    }
  
}
