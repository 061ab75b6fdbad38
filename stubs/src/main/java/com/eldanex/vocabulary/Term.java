/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.vocabulary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.vocabulary.services.VocabularyServices;

/** A term of a vocabulary (a term record of VocabularyServices), with its children when asked for. */
public class Term implements Serializable {
    private final TeamsNumberIdentifier termId;
    private final String name;
    private final String path;
    private final int childCount;
    private List<Term> childTermList;

    public Term(Map<String, String> record, TermDataRequest request) {
        VocabularyServices vocabulary = VocabularyServices.getInstance();
        termId = new TeamsNumberIdentifier(Long.parseLong(record.get("id")));
        name = record.get("name");
        path = vocabulary.path(record);
        List<Map<String, String>> children = vocabulary.children(record);
        childCount = children.size();
        if (request.isLoadChildren()) {
            childTermList = new ArrayList<Term>();
            for (Map<String, String> child : children)
                childTermList.add(new Term(child, new TermDataRequest(false, false, false, false)));
        }
    }

    public TeamsNumberIdentifier getTermId() {
        return termId;
    }

    public String getName() {
        return name;
    }

    /** The names from this term up to its root, separated by ':'. */
    public String getPath() {
        return path;
    }

    public int getChildCount() {
        return childCount;
    }

    /** The children, when the request asked for them; else null. */
    public List<Term> getChildTermList() {
        return childTermList;
    }

    /** The children as an array, when the request asked for them; else null. */
    public Term[] getChildTerms() {
        return childTermList == null ? null : childTermList.toArray(new Term[childTermList.size()]);
    }
}
