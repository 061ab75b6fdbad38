package com.privoza.servlet.admin.vocab;

import com.privoza.vocabulary.Term;

import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

/**
 * This class is used to perform actions for a new root
 * <CODE>Vocabulary</CODE>
 * object. This is used when a user wants to create a completely new thesaurus. 
 *
 */
public class NewRootTermAction extends TermAction {

    /** Logger object for the class. */
    private static final Log log = 
        LogFactory.getLog(NewRootTermAction.class);
        
    /**
     * Method is used to create a <CODE>Vocabulary</CODE> object.
     *
     * @throws ServletException if a problem occurs somewhere in this
     * servlet.
     */
    @Override
    protected void processTermAction() throws ServletException {
    	try {
    		log.debug(">>>ProcessTermAction (NewRootTermAction)");
    		
    		// Set current term object
    		setCurrentTerm(parentTerm);

    		// Get the current term object
    		log.debug(" Getting CurrentTerm from WebAdminSession.");
    		ct = ws.getCurrentTerm();

    		// do the actual thing
    		log.debug(" Creating new top-level category - '"+ ct.getName() + "'");
   			// Leading and trailing spaces are removed from the name before the thesaurus is
   			// created.
   			Term newTerm = vf.createThesaurus( ct.getName().trim(), 
                                          ct.getDescription(), ctx);
   			log.debug(" New top-level category '" + newTerm.getName() + "' created.");

   			// update hierarchy info
   			updateHierarchy(newTerm);

   			// Final message and action
   			super.setInfoMessage(req,"Your category was successfully created.");
   			// A root term's path is its name, so the name is stored as the path to display.
   			req.setAttribute(VocabUtil.VOCAB_TERM_PATH_ATTRIBUTE, newTerm.getName());
   			finalAction = "displayterm";

   			log.debug("<<<ProcessTermAction (NewRootTermAction)");
    		
		} catch (TeamsException te) {
            super.setErrorMessage(req, " Eldanex error creating category : " + te.getDebugMessage());
            // On any failure the user is returned to the new-category page, with the error flag
            // set.
            finalAction = "shownewafterselecttterm";
            req.setAttribute(VocabUtil.VOCAB_IS_ERROR_ATTRIBUTE, "Yes");
        }  
		catch (RuntimeException re) {			
			super.setErrorMessage(req, " Runtime error creating category : " + re.getMessage());
            finalAction = "shownewafterselecttterm";
            req.setAttribute(VocabUtil.VOCAB_IS_ERROR_ATTRIBUTE, "Yes");
		}
        catch (Exception e) { 
            super.setErrorMessage(req, " General error creating category : " + e.getMessage());
            finalAction = "shownewafterselecttterm";
            req.setAttribute(VocabUtil.VOCAB_IS_ERROR_ATTRIBUTE, "Yes");
        }
    }
    
    /**
     * Utility method to update the Hierarchy object. This
     * method makes a call to the Hierarchy object's refresh()
     * method.
     *
     * @param hier <CODE>Hierarchy</CODE> object.
     * @param newTerm The newly created <CODE>Vocabulary</CODE> object.
     * @throws TeamsException if a problem occurs while calling
     * Eldanex services
     * @throws VocabActionException If a problem occurs in this service.
     */
    @Override
    protected void refreshHierarchy(Hierarchy hier, Term newTerm) 
    throws TeamsException, VocabActionException {
    	log.debug(">>>RefreshHierarchy");
    	// A new root has nothing in the tree to update, so only a full refresh is done.
    	hier.refresh(ctx);
    	log.debug("<<<RefreshHierarchy");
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
        log.debug(">>>IsTermAlreadyUsed");

        // Check to see if this name is being used by any of the
        // facets.
        Term [] facetTerms = vf.retrieveThesauri(ctx);
        int j;
        if (facetTerms != null) {
            for (j=0; j < facetTerms.length; j++) {
                log.debug(" Comparing top-level category '"+facetTerms[j].getName()+
                "' to '" + name + "'");
                // The comparison is exact and case-sensitive, so "Animals" and "animals" both
                // count as free names.
                if (name.equals(facetTerms[j].getName())) {
                    isUsed = true;
                    break;
                }
            }
        } else {
                log.debug("RetrieveThesauri returned null Term array.");
        }
        log.debug("<<<IsTermAlreadyUsed. Returning isUsed = ["+isUsed+"].");
        return isUsed;
    }


}
