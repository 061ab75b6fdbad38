/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.vocabulary.services;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.privoza.vocabulary.Term;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/** Legacy calls on the vocabularies of VocabularyServices: finding terms and locking vocabularies. */
public class LegacyVocabularyHelper {

    /** The terms whose name or a synonym matches the criteria (case ignored; * any characters, ? one), at most maxResults. */
    public Term[] retrieveTerms(String criteria, int maxResults, TSecCtx ctx) throws TeamsException {
        List<Term> found = new ArrayList<Term>();
        for (Map<String, String> term : VocabularyServices.getInstance().findTerms(criteria, maxResults))
            found.add(new Term(term, ctx));
        return found.toArray(new Term[found.size()]);
    }

    /** The terms of these ids, unknown ones left out. */
    public Term[] retrieveTreeNodeInfoByIds(int[] ids, TSecCtx ctx) throws TeamsException {
        List<Term> found = new ArrayList<Term>();
        for (int id : ids) {
            Map<String, String> term = VocabularyServices.getInstance().find(String.valueOf(id));
            if (term != null)
                found.add(new Term(term, ctx));
        }
        return found.toArray(new Term[found.size()]);
    }

    /** Locks the vocabulary of the term at this path for the session's user; returns the id of its root term. */
    public int lockFacet(String path, TSecCtx ctx) throws TeamsException {
        Term term = com.privoza.vocabulary.VocabularyFactory.getVocabularyFactory().findTerm(path, ctx);
        if (term == null)
            throw new TeamsException("There is no category " + path + ".");
        term.lockThesaurus();
        return term.retrieveRootTerm().getId();
    }

    public void unlockFacet(int nodeId, String userId, TSecCtx ctx) throws TeamsException {
        VocabularyServices.getInstance().unlockVocabulary(nodeId, userId);
    }
}
