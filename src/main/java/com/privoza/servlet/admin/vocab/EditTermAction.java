package com.privoza.servlet.admin.vocab;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.vocabulary.TermDataRequest;
import com.eldanex.vocabulary.services.VocabularyServices;
import com.privoza.vocabulary.Term;

import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

/**
 * Saves edits to an existing category from the values held in the current-term session object.
 */
public class EditTermAction extends TermAction
{
	private static final Log log = LogFactory.getLog(EditTermAction.class);

	/**
	 * Override processTermAction() method from TermAction.
	 *
	 */
	protected void processTermAction() throws TeamsException, ServletException {
		try {
			log.debug(" Processing processTermAction() in the EditTermAction class.");

			String name = req.getParameter(VocabUtil.VOCAB_NEW_TERM_NAME_PARM);
			LocalTerm lTerm = null;

			// Get CurrentTerm object from WebAdminSession
			log.debug(" Setting CurrentTerm object.");
			ct = setCurrentTerm(parentTerm);

			// Fetch list of related terms from currentTerm object
			log.debug(" Retrieving related categories.");
			String[] relatedTermsStr = ct.getRelatedTermsStr();

			// Convert relatedTermsStr to an int array (relatedTermIds)
			int[] rTermsInt = getRelatedTermsInt(relatedTermsStr);

			// Validate category name
			if (existTerm != null && super.isValidTerm(existTerm, name)) {
				log.debug(" Validation passed, preparing to update category.");
				// Need LocalTerm object
				int[] nullArray = null;
				lTerm =  new LocalTerm(existTerm, ctx);

				log.debug(" Setting variables in LocalTerm object.");
				lTerm.setName(ct.getName());
				lTerm.setDescription(ct.getDescription());
				lTerm.setStatus(ct.getStatus());
				lTerm.setOrder(ct.getOrder());
				lTerm.setSynonyms(ct.getSynonyms());
				// The related ids are cleared before the new list is set.
				lTerm.setRelatedTermIds(nullArray);
				lTerm.setRelatedTermIds(rTermsInt);

				lTerm.commitTermData(ctx);
				// The node lock held in the session is released only after a successful commit.
				ws.setLockedNodeId(null);

				log.debug(" Category updated, preparing to update order.");
				// The term is found again under its new path because a rename changes the path.
				Term newTerm = vf.findTerm(getNewPath(ct.getPath(), ct.getName()), ctx);
				updateHierarchy(newTerm);

				super.setInfoMessage(req,"Your category was successfully updated.");

				// Display category browse page at the parent category level
				log.debug(" Return to category browse page at the parent category level.");
				// A top-level term has no parent, so the browse page opens on the term itself.
				if (newTerm.isRootTerm())
					req.setAttribute(VocabUtil.VOCAB_TERM_PATH_ATTRIBUTE, newTerm.getPath());
				else
					req.setAttribute(VocabUtil.VOCAB_TERM_PATH_ATTRIBUTE, newTerm.retrieveParent().getPath());

				finalAction = "expandterm";
			}
		}
		catch (TeamsException te) {
			super.setErrorMessage(req," Eldanex error creating category : " + te.getDebugMessage());
			finalAction = "showeditafterselecttterm";
			req.setAttribute(VocabUtil.VOCAB_IS_ERROR_ATTRIBUTE,"Yes");
		}
		catch (RuntimeException re) {
			re.printStackTrace();
			super.setErrorMessage(req," Runtime error processing category : " + re.getMessage());
			finalAction = "showeditafterselecttterm";
			req.setAttribute(VocabUtil.VOCAB_IS_ERROR_ATTRIBUTE,"Yes");
		}
		catch (Exception e) {
			e.printStackTrace();
			super.setErrorMessage(req," General error processing category : " + e.getMessage());
			finalAction = "showeditafterselecttterm";
			req.setAttribute(VocabUtil.VOCAB_IS_ERROR_ATTRIBUTE,"Yes");
		}
	}


	/**
	 * Override refreshHierarchy() method from TermAction.
	 *
	 */
	protected void refreshHierarchy(Hierarchy hier, Term newTerm) throws TeamsException, VocabActionException {
		log.debug(" Processing refreshHierarchy() in TermAction class.");
		// A top-level term has no parent node to update, so only a full refresh is done.
		if (ct.getIsRoot()) {
			hier.refresh(ctx);
			log.debug(" Hierarchy refreshed.");
		}
		else {
			hier.updateTerm(newTerm);
			hier.refresh(ctx);
			log.debug(" Hierarchy updated and refreshed.");
		}
	}

	/**
	 * Returns new path of the category being edited
	 *
	 * @param oldPath
	 * @param newTermName
	 * @return new path
	 */
	protected String getNewPath(String oldPath, String newTermName) {
		String ret = "";
		int indx = oldPath.indexOf(":");
		if(indx != -1) {
			ret = (newTermName + oldPath.substring(indx,oldPath.length()));
		} else { ret = newTermName; }

		return ret;
	}


	/* (non-Javadoc)
	 * @see com.privoza.servlet.admin.vocab.TermAction#isTermAlreadyUsed(com.privoza.vocabulary.Term, java.lang.String)
	 */
	protected boolean isTermAlreadyUsed(Term term, String name) throws ServletException, TeamsException {
		log.trace(">>>isTermAlreadyUsed (EditTermAction)");
		boolean isUsed = false;

		// Check if name has changed
		if(term.getName().equals(name)) {
			log.debug("Name has not changed.");
			isUsed = false;
		} else { // Name has changed

			if (ct.getIsRoot()) {
				log.debug(" Category is a top-level category.");
				Term facetTerms[] = vf.retrieveThesauri(ctx);

				// Check if the new name equals the current category name
				log.debug("Category object name: " + ct.getName() + " new Name: " + name);
				if(term != null)
					if(name.equals(term.getName())) return false;

				// There is a possibility there are no thesauri
				if (facetTerms != null) {
					// Thesauri exist, so check if the new name will create a duplicate
					for(int j = 0 ; j < facetTerms.length; j++) {
						log.debug(" Comparing top-level category '" + facetTerms[j].getName() + "' to '" + name + "'");
						if(name.equals(facetTerms[j].getName())) {
							isUsed = true;
							break;
						}
					}

				}
			}
			else {
				// Edit path is used to retrieve parent term path and set terms
				if (parentTerm != null)
					term = parentTerm;

				log.debug("Category is a child (non-root) category. Checking children of parent [" + term.getPath() + "].");
				FastTerm[] childTerms = fetchTermChildrenByPath(term.getPath());

				if(childTerms != null) {
					log.debug("Found [" + childTerms.length + "] child categories.");

					for(int i=0;  i < childTerms.length; i++) {
						log.debug("Comparing existing category name [" + childTerms[i].getName() + "] to proposed name [" + name + "]. Current term name [" + term.getName() + "].");
						if (name.equals(childTerms[i].getName())) {
							// A matching sibling counts only when its name differs from the term
							// being compared.
							if (! name.equals(term.getName()))
								isUsed = true;
						}
					}
				}
			}
		}
		log.trace("<<<isTermAlreadyUsed (EditTermAction). Returning isUsed [" + isUsed + "].");
		return isUsed;
	}

	/**
	 * Retrieve the children of the specified term path.
	 *
	 * Uses VocabularyServices to fetch the term with its child terms and wraps
	 * each child in a lightweight FastTerm.
	 */
	private FastTerm[] fetchTermChildrenByPath(String path) throws TeamsException{
		log.trace(">>>FetchTermChildrenByPath");

		// This method should be called from an existing secure context!
		FastTerm[] childFastTermArray = null;
		SecuritySession session = new SecuritySession(ctx);
		// The flags request the data that includes child terms; getChildTerms is read below.
		TermDataRequest dataRequest = new TermDataRequest(true, false, false, false);
		com.eldanex.vocabulary.Term term = null;
		try {
			term = VocabularyServices.getInstance().retrieveTermByPath(path, dataRequest, session);
		}
		catch(BaseTeamsException e) {
			// Wraps the service exception so callers deal only with TeamsException.
			throw new TeamsException(e);
		}

		// An unknown path is logged and gives null, the same result as a term with no children.
		if (term == null)
			log.error("Could not find term data for term path [" + path + "].");
		else {
			com.eldanex.vocabulary.Term[] childTermArray = term.getChildTerms();
			if (childTermArray == null)
				log.debug("There are no child terms.");
			else {
				childFastTermArray = new FastTerm[childTermArray.length];
				for(int i=0; i < childTermArray.length; i++) {
					com.eldanex.vocabulary.Term childTerm = childTermArray[i];
					int nodeId = childTerm.getTermId().getTeamsNumberId().intValue();
					String name = childTerm.getName();
					String childPath = childTerm.getPath();
					FastTerm[] children = null;
					boolean isRoot = false;
					int numChildren = -1;

					// Child counts are not loaded here; -1 makes numChildren query the database
					// later.
					childFastTermArray[i] =  new FastTerm(nodeId, name, childPath, children, isRoot, numChildren);
				}
			}
		}
		log.trace("<<<FetchTermChildrenByPath");
		return childFastTermArray;
	}
}
