/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.vocabulary.services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.eldanex.asset.Asset;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.vocabulary.Term;
import com.eldanex.vocabulary.TermDataRequest;

/**
 * The server's vocabularies: term records (id, name, parent id, synonyms separated by '|', related
 * term ids separated by ','), read from the seed once and kept in memory. A term's path is its
 * name followed by its parent's path, ':' between them.
 */
public class VocabularyServices {
    private static VocabularyServices instance;
    private final List<Map<String, String>> terms;

    private VocabularyServices() {
        terms = new ArrayList<Map<String, String>>(ServerSeed.records("term"));
    }

    public static synchronized VocabularyServices getInstance() {
        if (instance == null)
            instance = new VocabularyServices();
        return instance;
    }

    /** All term records, in seed order. */
    public synchronized List<Map<String, String>> terms() {
        return new ArrayList<Map<String, String>>(terms);
    }

    /** The term record with this id, or null. */
    public synchronized Map<String, String> find(String termId) {
        for (Map<String, String> term : terms)
            if (term.get("id").equals(termId))
                return term;
        return null;
    }

    public synchronized String path(Map<String, String> term) {
        Map<String, String> parent = term.get("parent") == null ? null : find(term.get("parent"));
        return parent == null ? term.get("name") : term.get("name") + ":" + path(parent);
    }

    public synchronized List<Map<String, String>> children(Map<String, String> term) {
        List<Map<String, String>> children = new ArrayList<Map<String, String>>();
        for (Map<String, String> child : terms)
            if (term.get("id").equals(child.get("parent")))
                children.add(child);
        return children;
    }

    public synchronized List<Term> retrieveRootTerms(TermDataRequest request, SecuritySession session) throws BaseTeamsException {
        List<Term> roots = new ArrayList<Term>();
        for (Map<String, String> term : terms)
            if (term.get("parent") == null)
                roots.add(new Term(term, request));
        return roots;
    }

    /** The terms at these paths, in the order asked; unknown paths are left out. */
    public synchronized List<Term> retrieveTermsByPath(List<String> paths, TermDataRequest request, SecuritySession session)
            throws BaseTeamsException {
        List<Term> found = new ArrayList<Term>();
        for (String path : paths)
            for (Map<String, String> term : terms)
                if (path(term).equals(path))
                    found.add(new Term(term, request));
        return found;
    }

    /** The narrower terms of a term: its children, their children and so on. */
    public synchronized List<Map<String, String>> descendants(Map<String, String> term) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> child : children(term)) {
            found.add(child);
            found.addAll(descendants(child));
        }
        return found;
    }

    /** The ids of the assets assigned to a term (the stored assets classified under it). */
    public Set<String> assignedAssetIds(String termId) {
        Set<String> assets = new LinkedHashSet<String>();
        for (Asset asset : AssetServices.getInstance().all())
            for (Integer node : asset.getTermNodes())
                if (String.valueOf(node).equals(termId))
                    assets.add(asset.getAssetId().asString());
        return assets;
    }

    public synchronized Long retrieveNumberOfAssetsAssignedToTerm(TeamsIdentifier termId, SecuritySession session)
            throws BaseTeamsException {
        return Long.valueOf(assignedAssetIds(termId.asString()).size());
    }

    public synchronized Map<TeamsIdentifier, Long> retrieveNumberOfAssetsAssignedToTerms(TeamsIdentifier[] termIds,
            SecuritySession session) throws BaseTeamsException {
        Map<TeamsIdentifier, Long> counts = new HashMap<TeamsIdentifier, Long>();
        for (TeamsIdentifier termId : termIds)
            counts.put(termId, retrieveNumberOfAssetsAssignedToTerm(termId, session));
        return counts;
    }
}
