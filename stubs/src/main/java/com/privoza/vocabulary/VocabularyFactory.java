/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.vocabulary;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.eldanex.vocabulary.services.VocabularyServices;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/** Legacy access to the vocabularies (thesauri) and their terms, over VocabularyServices. */
public class VocabularyFactory {
    private static final VocabularyFactory instance = new VocabularyFactory();

    public static VocabularyFactory getVocabularyFactory() {
        return instance;
    }

    /** The term at this path (its name, then its parents' names, ':' between), or null. */
    public Term findTerm(String path, TSecCtx ctx) throws TeamsException {
        VocabularyServices vocabulary = VocabularyServices.getInstance();
        for (Map<String, String> term : vocabulary.terms())
            if (vocabulary.path(term).equals(path))
                return new Term(term, ctx);
        return null;
    }

    /** The vocabulary whose root term is at this path, or null. */
    public RootTerm findThesaurus(String path, TSecCtx ctx) throws TeamsException {
        Term term = findTerm(path, ctx);
        return term == null || !term.isRootTerm() ? null : new RootTerm(VocabularyServices.getInstance().find(String.valueOf(term.getId())), ctx);
    }

    public Term[] retrieveThesauri(TSecCtx ctx) throws TeamsException {
        List<Term> roots = new ArrayList<Term>();
        for (Map<String, String> term : VocabularyServices.getInstance().terms())
            if (term.get("parent") == null)
                roots.add(new Term(term, ctx));
        return roots.toArray(new Term[roots.size()]);
    }

    public Term createThesaurus(String name, String description, TSecCtx ctx) throws TeamsException {
        return new Term(VocabularyServices.getInstance().createTerm(null, name, description), ctx);
    }

    /** Adds a term under a parent term, with its synonyms and related terms (unknown ones, null, left out). */
    public Term createTerm(Term parent, String name, String description, String[] synonyms, Term[] related, TSecCtx ctx)
            throws TeamsException {
        VocabularyServices vocabulary = VocabularyServices.getInstance();
        Map<String, String> term = vocabulary.createTerm(String.valueOf(parent.getId()), name, description);
        List<Integer> relatedIds = new ArrayList<Integer>();
        for (Term each : related == null ? new Term[0] : related)
            if (each != null)
                relatedIds.add(each.getId());
        int[] ids = new int[relatedIds.size()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = relatedIds.get(i);
        vocabulary.updateTerm(Integer.parseInt(term.get("id")), name, description, null, null, synonyms, ids);
        return new Term(vocabulary.find(term.get("id")), ctx);
    }

    public void deleteTerm(Term term, TSecCtx ctx) throws TeamsException {
        VocabularyServices.getInstance().deleteTerm(term.getId());
    }

    public void deleteThesaurus(RootTerm thesaurus, TSecCtx ctx) throws TeamsException {
        VocabularyServices.getInstance().deleteTerm(thesaurus.getId());
    }

    /** Locks the vocabulary at this path for the session's user; fails while another user holds it. */
    public void lockThesaurus(String path, TSecCtx ctx) throws TeamsException {
        Term term = findTerm(path, ctx);
        if (term == null)
            throw new TeamsException("There is no vocabulary " + path + ".");
        term.lockThesaurus();
    }

    public void unlockThesaurus(String path, TSecCtx ctx) throws TeamsException {
        Term term = findTerm(path, ctx);
        if (term != null)
            term.unlockThesaurus();
    }
}
