package com.privoza.servlet.admin.vocab;

import com.privoza.vocabulary.Term;

import java.io.IOException;

import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

/**
 * This class is the <CODE>Action</CODE> class used to display
 * the edit category page.
 * 
 *
 */
public class ShowEditTermAction extends ShowTermAction {

    /** Logger object for the class. */
    private static final Log log = 
        LogFactory.getLog(ShowEditTermAction.class);

    /**
     * Fowards to the page that allows users to
     * edit an existing category.
     *
     * @throws ServletException Thrown when there is an error in the servlet
     * @throws IOException Thrown if a problem occurs reading/writing data
     */
    @Override
    protected void fwdJsp() throws ServletException, IOException { 
        // The flag tells the shared page to show edit mode instead of create mode.
        req.setAttribute(VocabUtil.VOCAB_IS_EDIT_ATTRIBUTE, new Boolean(true));
        super.forwardToJsp("edittermJSP", req, resp);
    }

    /**
     * Returns whether the current category is a root category,
     * as stored in the current term.
     *
     * @return the <CODE>isRoot</CODE> value of the current term
     */
    @Override
    protected boolean getIsRoot() {
        log.debug(" Processing getIsRoot in ShowEditTermAction class.");
        // This reads the flag stored by setCurrentTerm, so it is false only if existTerm existed
        // and was not a root.
        return ct.getIsRoot();
    }

    /**
     * Sets the current category object (i.e., selected category),
     * as a new CurrentTerm object.
     *
     * @param parent the <CODE>Term</CODE>
     * representing the parent category.
     * @throws IOException Thrown if a problem occurs reading/writing data
     * @throws TeamsException If a problem occurs performing Eldanex functions.
     * @return a new <CODE>CurrentTerm</CODE>
     */
    @Override
    protected CurrentTerm setCurrentTerm(Term parent)
    throws IOException, TeamsException {
        log.debug(">>>SetCurrentTerm (in ShowEditTermAction)");
        String path = null;
        String name = null;
        String description = null;
        String status = null;
        String order = null;
        String [] synonyms = null;
        Term [] rTermsObj = null;
        // The default is true, so an empty selection is treated as a root.
        boolean isRoot = true;
        
        // Because we could be creating a new facet, check the value of
        // existTerm. If it is null, then don't try to do any assignments.
        if (existTerm != null) {

        	log.debug("Getting values from existTerm object.");
        	// The wrapper is built only to read order and status, which Term does not expose;
        	// building it also borrows and releases an engine connection.
        	LocalTerm localTerm = new LocalTerm(existTerm, ctx);
        	
        	// Get info for current term and path.
        	// 
        	// Note: order and status are
        	// in the wrapper's EngTermImpl, so we have to get those values 
        	// separately.
        	// 
        	path = existTerm.getPath();
        	name = existTerm.getName();
        	description = existTerm.getDescription();
        	status = localTerm.getStatus();
        	order = localTerm.getOrder();
        	synonyms = existTerm.retrieveSynonyms();
        	rTermsObj = existTerm.retrieveRelatedTerms();
        	isRoot = existTerm.isRootTerm();
        }
        
        log.debug(" Setting CurrentTerm member variables.");
        CurrentTerm ct = new CurrentTerm();
        ct.setPath(path);
        ct.setName(name);
        ct.setDescription(description);
        ct.setStatus(status);
        ct.setOrder(order);
        ct.setSynonyms(synonyms);
        ct.setRelatedTermsObj(rTermsObj);
        ct.setParentTerm(parent);
        ct.setIsRoot(isRoot);
        log.debug(" Adding CurrentTerm to WebAdminSession.");
        // The current term is stored in the session, replacing any earlier one.
        ws.setCurrentTerm(ct);
        log.debug("<<<SetCurrentTerm (in ShowEditTermAction)");
        return ct;
    }
    
    /**
     * Override the validity test. Because we know that
     * "existTerm" represents a valid category, we always
     * return <CODE>true<CODE>.
     *
     * @param term the <CODE>Term</CODE>
     * representing the category to be checked.
     * 
     * @return a <CODE>boolean</CODE> value indicating if the selected
     * category is valid.
     * @throws ServletException Thrown when there is an error in the servlet
     * @throws TeamsException if a problem occurs while calling
     * Eldanex services
     * @throws IOException Thrown if a problem occurs reading/writing data
     */
    @Override
    protected boolean isValidTerm(Term term, String name)
    throws ServletException, TeamsException, IOException {
        // Edits always pass this check, whatever the name.
        return true;
    }
    
}
