/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.vocabulary.eng;

import java.util.Map;

import com.eldanex.vocabulary.services.VocabularyServices;

import ttsg_teams.vocab.NodeData;

/** The engine's side of a legacy term (a term record of VocabularyServices). */
public class EngTermImpl {
    private final Map<String, String> record;

    public EngTermImpl(Map<String, String> record) {
        this.record = record;
    }

    /** The parent term, or null for a root term. */
    public EngTermImpl retrieveParent() {
        Map<String, String> parent = record.get("parent") == null ? null : VocabularyServices.getInstance().find(record.get("parent"));
        return parent == null ? null : new EngTermImpl(parent);
    }

    /** The term's node: its id (also its term id here), status and path. */
    public NodeData getNodeData() {
        int id = Integer.parseInt(record.get("id"));
        return new NodeData(id, id, record.get("status"), VocabularyServices.getInstance().path(record));
    }

    public String[] retrieveSynonyms() {
        return record.get("synonyms") == null ? new String[0] : record.get("synonyms").split("\\|");
    }
}
