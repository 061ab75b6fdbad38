package com.privoza.servlet.admin.vocab;

import com.privoza.vocabulary.Term;
import com.privoza.vocabulary.eng.EngTermImpl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.vocab.VocabEngine;
import ttsg_teams.vocab.VocabNode;

/**
 * Wrapper class for the Term type. Simplifies creating and updating Terms.
 *
 */
public class LocalTerm {
	/** Logger */
	private static final Log log = LogFactory.getLog(LocalTerm.class);

	/** Connection manager instance */
	private ConnectionMgr mgr = null;

	/** Connection object */
	private ConnectionObj conObj = null;

	/** Regular Teams facet/category object */
	private Term teamsTerm = null;

	/** Parent node id of this facet */
	private int parentNodeId;

	/** Node id of this facet */
	private int nodeId;

	/** Term id of this facet */
	private int termId;

	/** Category name */
	private String name;

	/** Category description */
	private String description;

	/** Category status */
	private String status;

	/** Order of this facet */
	private String order;

	/** Synonyms Array for this category */
	private String [] synonyms;

	/** Related Terms Array for this facet. */
	private int [] relatedTermIds;

	/** Does this facet represent the top-level? */
	private boolean isFacet = false;
	
	/**
	 * The constructor borrows an engine connection to read order and related terms, and releases
	 * it on both success and failure.
	 */
	public LocalTerm(Term newTeamsTerm_, TSecCtx secCtx)
	throws TeamsException {
		teamsTerm = newTeamsTerm_;

		// Set name, description
		name = teamsTerm.getName();
		description = teamsTerm.getDescription();

		// Get to the EngTermImpl, and set parent/order/status
		EngTermImpl termImpl = (EngTermImpl)teamsTerm.getImpl();
		EngTermImpl parentTermImpl = (EngTermImpl)termImpl.retrieveParent();

		// A term with no parent is a top-level facet; parentNodeId then stays 0.
		if (parentTermImpl == null) {
			isFacet = true;
		} else {
			parentNodeId = parentTermImpl.getNodeData().getNodeId();
		}

		// Set node/term ids.
		nodeId = termImpl.getNodeData().getNodeId();
		termId = termImpl.getNodeData().getTermId();

		// Set status
		status = termImpl.getNodeData().getStatus();

		// Set synonyms
		synonyms = termImpl.retrieveSynonyms();

		// For order and related terms information,
		// we need to go deeper than the EngTermImpl; have to touch the VocabEngine
		VocabEngine vEng = getVocabEngineHandle(secCtx);
		try {
			// Order and related terms exist only on the VocabNode, not on EngTermImpl.
			VocabNode vNode = vEng.retrieveNodeAndChild(nodeId);
			order = vNode.getOrder();
			relatedTermIds = vNode.getRelatedTermIDs();
		} catch (TeamsException texp) {
			releaseVocabEngineHandle(secCtx);
			throw texp;
		}
		releaseVocabEngineHandle(secCtx);
	}

	public int getParentNodeId() {
		return parentNodeId;
	}

	public int getNodeId() {
		return nodeId;
	}

	public int getTermId() {
		return termId;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getStatus() {
		return status;
	}

	public String getOrder() {
		return order;
	}

	public String [] getSynonyms() {
		return synonyms;
	}

	public int [] getRelatedTermIds() {
		return relatedTermIds;
	}

	public void setParentNodeId(int parentNode_) {
		parentNodeId = parentNode_;
	}

	public void setNodeId(int nodeId_) {
		nodeId = nodeId_;
	}

	public void setTermId(int termId_) {
		termId = termId_;
	}

	public void setName(String name_) {
		name = name_;
	}

	public void setDescription(String desc_) {
		description = desc_;
	}

	public void setStatus(String status_) {
		status = status_;
	}

	public void setOrder(String order_) {
		order = order_;
	}

	public void setSynonyms(String [] synIds_) {
		synonyms = synIds_;
	}

	public void setRelatedTermIds(int [] rtIds_) {
		relatedTermIds = rtIds_;
	}

	public void addSynonym(String newSyn) {
		// The array grows by one for each call, e.g. 3 synonyms become 4; synonyms must not be
		// null here.
		int newLength = synonyms.length + 1;
		String [] newSyns = new String[newLength];

		for (int i=0; i < synonyms.length; i++) {
			newSyns[i] = synonyms[i];
		}

		newSyns[newLength-1] = newSyn;

		setSynonyms(newSyns);
	}
	
	public void commitTermData(TSecCtx secCtx)
	throws TeamsException {
		VocabEngine vEng = getVocabEngineHandle(secCtx);		
		int resultCode;

		try {
			// Lock for writing and
			// commit the changes back.
			if (isFacet) {
				// Have to use the newer Facet editing stuff
				String user = vEng.lockFacet(nodeId, secCtx.getUserId());

				// lockFacet returns the holder of the lock; if it is another user, nothing is
				// updated.
				if (user.equals(secCtx.getUserId()) == false) {
					throw new TeamsException("This top-level category is locked by "+user+".");
				}

				resultCode = vEng.updateFacet(nodeId, name, description, 
												secCtx.getUserId());
				// The facet is unlocked only after the update, so no other user can edit it in
				// between.
				vEng.unlockFacet(nodeId, secCtx.getUserId());
			} else {
				// A regular category should get updated as usual
				teamsTerm.lockThesaurus();
				try {
					resultCode = vEng.updateNode(parentNodeId,
											nodeId,
											termId,
											name,
											description,
											status,
											order,
											secCtx.getUserId(),
											synonyms,
											relatedTermIds);
				} finally {
					// The thesaurus lock is released here even if updateNode throws.
					teamsTerm.unlockThesaurus();
				}
			}
			if (resultCode == 0) {
				// Node paths are recomputed only after a successful update, and a failed recompute
				// is reported with its own code.
				resultCode = vEng.updateNodePaths(nodeId);
			}
			if (resultCode != 0) {
				throw new TeamsException(resultCode);
			}			
		} catch ( TeamsException e) {
			// Unlock the facet if it is still locked.
			vEng.unlockFacet(nodeId, secCtx.getUserId());
			throw e;
		} finally {
			releaseVocabEngineHandle(secCtx);
		}

	}

	/**
	 * Get a vocab engine object from the connection manager.
	 */
	private VocabEngine getVocabEngineHandle(TSecCtx secCtx)
	throws TeamsException {

		// The handle is kept in fields so that the release call returns the same connection; a
		// second get before release overwrites it.
		mgr = ConnectionMgr.getInstance();
		conObj = ConnectionMgr.getConnection("ttsg_teams.vocab.VocabEngine",
				secCtx);

		log.debug("LocalTerm::getVocabEngineHandle - "
				+ "returning a VocabEngine "
				+ "connection from the pool...");

		return (VocabEngine)conObj.getEngine();
	}

	/**
	 * Release vocab engine object back to the connection manager.
	 */
	private void releaseVocabEngineHandle(TSecCtx secCtx)
	throws TeamsException {
		if (conObj != null) {
			log.debug("LocalTerm::releaseVocabEngineHandle - "
					+ "releasing VocabEngine connection back "
					+ "to pool...");
			mgr.releaseConnection(conObj, secCtx.getSessionId());
		}
	}
}
