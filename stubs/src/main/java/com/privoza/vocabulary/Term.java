/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.vocabulary;

import java.io.Serializable;
import java.util.Map;

import com.eldanex.vocabulary.services.VocabularyServices;
import com.privoza.vocabulary.eng.EngTermImpl;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/** Legacy view of a term record of VocabularyServices. */
public class Term implements Serializable {
    private final Map<String, String> record;
    /** The session that found the term (VocabularyFactory); its user takes the vocabulary's lock. */
    private TSecCtx ctx;

    public Term(Map<String, String> record) {
        this.record = record;
    }

    public Term(Map<String, String> record, TSecCtx ctx) {
        this.record = record;
        this.ctx = ctx;
    }

    public int getId() {
        return Integer.parseInt(record.get("id"));
    }

    public String getDescription() {
        return record.get("description");
    }

    public EngTermImpl getImpl() {
        return new EngTermImpl(record);
    }

    public Term retrieveRootTerm() {
        return new Term(VocabularyServices.getInstance().root(record), ctx);
    }

    /** Locks the term's vocabulary for the session's user; fails while another user holds it. */
    public void lockThesaurus() throws TeamsException {
        if (ctx == null)
            throw new TeamsException("The term " + getName() + " was not found in a session.");
        String holder = VocabularyServices.getInstance().lockVocabulary(getId(), ctx.getUserId());
        if (!ctx.getUserId().equals(holder))
            throw new TeamsException("The vocabulary of " + getName() + " is locked by another user.");
    }

    public void unlockThesaurus() throws TeamsException {
        if (ctx != null)
            VocabularyServices.getInstance().unlockVocabulary(getId(), ctx.getUserId());
    }

    public String getName() {
        return record.get("name");
    }

    public String getPath() {
        return VocabularyServices.getInstance().path(record);
    }

    public boolean isRootTerm() {
        return record.get("parent") == null;
    }

    public Term retrieveParent() throws TeamsException {
        Map<String, String> parent = isRootTerm() ? null : VocabularyServices.getInstance().find(record.get("parent"));
        if (parent == null)
            throw new TeamsException("The term " + getName() + " has no parent.");
        return new Term(parent);
    }

    public String[] retrieveSynonyms() throws TeamsException {
        return getImpl().retrieveSynonyms();
    }

    public Term[] retrieveRelatedTerms() throws TeamsException {
        if (record.get("related") == null)
            return new Term[0];
        String[] ids = record.get("related").split(",");
        Term[] related = new Term[ids.length];
        for (int i = 0; i < ids.length; i++)
            related[i] = new Term(VocabularyServices.getInstance().find(ids[i].trim()));
        return related;
    }
}
