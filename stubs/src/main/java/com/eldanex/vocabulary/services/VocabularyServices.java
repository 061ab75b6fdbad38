/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.vocabulary.services;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.vocabulary.Term;
import com.eldanex.vocabulary.TermDataRequest;

import ttsg_teams.admin.security.SecDbConnector;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.common.TeamsRuntimeException;
import java.util.LinkedHashSet;
import java.util.Set;
import com.eldanex.asset.Asset;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.entity.TeamsIdentifier;

/**
 * The server's vocabularies: term records (id, name, parent id, synonyms separated by '|', related
 * term ids separated by ','; description, status and order besides), read from the vocabulary tables
 * of the security database (secdb.sql) and read again after every change written to them. A term's
 * path is its name followed by its parent's path, ':' between them.
 */
public class VocabularyServices {
    private static VocabularyServices instance;
    private final List<Map<String, String>> terms;

    private VocabularyServices() {
        terms = new ArrayList<Map<String, String>>();
        reload();
    }

    public static synchronized VocabularyServices getInstance() {
        if (instance == null)
            instance = new VocabularyServices();
        return instance;
    }

    /** All term records, in their order. */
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

    /** The term at this path, with what the request asks for, or null. */
    public synchronized Term retrieveTermByPath(String path, TermDataRequest request, SecuritySession session)
            throws BaseTeamsException {
        for (Map<String, String> term : terms)
            if (path(term).equals(path))
                return new Term(term, request);
        return null;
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

    /** The root term (vocabulary) a term belongs to. */
    public synchronized Map<String, String> root(Map<String, String> term) {
        Map<String, String> parent = term.get("parent") == null ? null : find(term.get("parent"));
        return parent == null ? term : root(parent);
    }

    /**
     * The terms whose name or a synonym matches the criteria (case ignored; * any characters, ? one),
     * at most maxHits of them.
     */
    public synchronized List<Map<String, String>> findTerms(String criteria, int maxHits) {
        StringBuilder regex = new StringBuilder();
        for (char c : criteria.trim().toCharArray())
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        Pattern pattern = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> term : terms) {
            boolean matches = pattern.matcher(term.get("name")).matches();
            for (String synonym : term.get("synonyms") == null ? new String[0] : term.get("synonyms").split("\\|"))
                matches = matches || pattern.matcher(synonym).matches();
            if (matches && found.size() < maxHits)
                found.add(term);
        }
        return found;
    }

    /** Reads the term records again from the vocabulary tables: children in their sort order, then by name. */
    public synchronized void reload() {
        List<Map<String, String>> read = new ArrayList<Map<String, String>>();
        Map<String, Map<String, String>> byId = new HashMap<String, Map<String, String>>();
        try {
            for (String[] row : query("select n.id, n.term_name, h.parent_node_id, n.description, n.status, h.sort_order from nodes n "
                    + "left join hierarchies h on h.child_node_id = n.id and h.word_relation <> 'RT' order by h.sort_order, n.term_name")) {
                Map<String, String> term = new HashMap<String, String>();
                String[] keys = { "id", "name", "parent", "description", "status", "order" };
                for (int i = 0; i < keys.length; i++)
                    if (row[i] != null)
                        term.put(keys[i], row[i]);
                read.add(term);
                byId.put(term.get("id"), term);
            }
            for (String[] row : query("select node_id, term_name from node_synonyms order by _rowid_"))
                append(byId.get(row[0]), "synonyms", "|", row[1]);
            for (String[] row : query("select parent_node_id, child_node_id from hierarchies where word_relation = 'RT' order by _rowid_"))
                append(byId.get(row[0]), "related", ",", row[1]);
        } catch (TeamsException e) {
            throw new TeamsRuntimeException("cannot read the vocabularies", e);
        }
        terms.clear();
        terms.addAll(read);
    }

    private static void append(Map<String, String> term, String key, String separator, String value) {
        if (term != null)
            term.put(key, term.get(key) == null ? value : term.get(key) + separator + value);
    }

    /** Adds a term under a parent, or a new vocabulary (a root term) when parentId is null; returns its record. */
    public synchronized Map<String, String> createTerm(String parentId, String name, String description) throws TeamsException {
        Map<String, String> parent = parentId == null ? null : find(parentId);
        if (parentId != null && parent == null)
            throw new TeamsException("The vocabulary term " + parentId + " does not exist.");
        Integer id = Integer.valueOf(query("select node_id_seq.nextval from dual").get(0)[0]);
        Integer facet = parent == null ? id : Integer.valueOf(root(parent).get("id"));
        update("insert into nodes (id, term_name, path, facet_id, description) values (?, ?, ?, ?, ?)", id, name,
                parent == null ? name : name + ":" + path(parent), facet, description);
        if (parent == null)
            update("insert into facets (id, root_node_id) values (?, ?)", id, id);
        else
            update("insert into hierarchies (parent_node_id, child_node_id, word_relation) values (?, ?, 'NT')", Integer.valueOf(parentId), id);
        reload();
        return find(id.toString());
    }

    /** Writes a term: name, description, status, order among its siblings (a number, or empty), synonyms, related term ids. */
    public synchronized void updateTerm(int id, String name, String description, String status, String order, String[] synonyms,
            int[] related) throws TeamsException {
        update("update nodes set term_name = ?, description = ?, status = ? where id = ?", name, description, status, id);
        update("update hierarchies set sort_order = ? where child_node_id = ? and word_relation <> 'RT'",
                order == null || order.trim().length() == 0 ? null : Integer.valueOf(order.trim()), id);
        update("delete from node_synonyms where node_id = ?", id);
        for (String synonym : synonyms == null ? new String[0] : synonyms)
            if (synonym.trim().length() > 0)
                update("insert into node_synonyms (node_id, term_name) values (?, ?)", id, synonym.trim());
        update("delete from hierarchies where parent_node_id = ? and word_relation = 'RT'", id);
        for (int relatedId : related == null ? new int[0] : related)
            update("insert into hierarchies (parent_node_id, child_node_id, word_relation) values (?, ?, 'RT')", id, relatedId);
        reload();
    }

    /** Writes the name and description of a vocabulary (its root term). */
    public synchronized void updateVocabulary(int id, String name, String description) throws TeamsException {
        update("update nodes set term_name = ?, description = ? where id = ?", name, description, id);
        reload();
    }

    /** Writes the stored paths of a term and of the terms below it (after a rename). */
    public synchronized void updatePaths(int id) throws TeamsException {
        Map<String, String> term = find(String.valueOf(id));
        if (term == null)
            throw new TeamsException("The vocabulary term " + id + " does not exist.");
        List<Map<String, String>> subtree = descendants(term);
        subtree.add(0, term);
        for (Map<String, String> each : subtree)
            update("update nodes set path = ? where id = ?", path(each), Integer.valueOf(each.get("id")));
    }

    /** Deletes a term with the terms below it, their synonyms and links; a root term takes its vocabulary along. */
    public synchronized void deleteTerm(int id) throws TeamsException {
        Map<String, String> term = find(String.valueOf(id));
        if (term == null)
            throw new TeamsException("The vocabulary term " + id + " does not exist.");
        List<Map<String, String>> subtree = descendants(term);
        subtree.add(0, term);
        for (Map<String, String> each : subtree) {
            Integer eachId = Integer.valueOf(each.get("id"));
            update("delete from node_synonyms where node_id = ?", eachId);
            update("delete from hierarchies where parent_node_id = ? or child_node_id = ?", eachId, eachId);
            update("delete from facets where root_node_id = ?", eachId);
            update("delete from nodes where id = ?", eachId);
        }
        reload();
    }

    /** Locks the vocabulary of a term for a user unless another user holds it; returns who holds the lock. */
    public synchronized String lockVocabulary(int id, String userId) throws TeamsException {
        Map<String, String> term = find(String.valueOf(id));
        if (term == null)
            throw new TeamsException("The vocabulary term " + id + " does not exist.");
        Integer rootId = Integer.valueOf(root(term).get("id"));
        update("update facets set locked_by = ? where root_node_id = ? and (locked_by is null or locked_by = ?)", userId, rootId, userId);
        return query("select locked_by from facets where root_node_id = ?", rootId).get(0)[0];
    }

    /** Releases the lock a user holds on the vocabulary of a term (of a deleted vocabulary: nothing). */
    public synchronized void unlockVocabulary(int id, String userId) throws TeamsException {
        Map<String, String> term = find(String.valueOf(id));
        Integer rootId = term == null ? Integer.valueOf(id) : Integer.valueOf(root(term).get("id"));
        update("update facets set locked_by = null where root_node_id = ? and locked_by = ?", rootId, userId);
    }

    /**
     * Loads vocabularies from text: a term on each line, indented by one tab more than its parent's line
     * above it; a line without a tab is a vocabulary. Terms already there are kept. 0 when loaded.
     */
    public synchronized Integer loadVocabularies(String text, SecuritySession session) throws BaseTeamsException {
        List<Map<String, String>> parents = new ArrayList<Map<String, String>>();
        try {
            for (String line : text.split("\r?\n")) {
                if (line.trim().length() == 0)
                    continue;
                int depth = 0;
                while (line.charAt(depth) == '\t')
                    depth++;
                if (depth > parents.size())
                    throw new BaseTeamsException("message.error.vocabulary.indent", "The term " + line.trim() + " is indented more than one tab below its parent.");
                while (parents.size() > depth)
                    parents.remove(parents.size() - 1);
                String parentId = depth == 0 ? null : parents.get(depth - 1).get("id");
                Map<String, String> term = null;
                for (Map<String, String> each : terms)
                    if (each.get("name").equals(line.trim()) && (parentId == null ? each.get("parent") == null : parentId.equals(each.get("parent"))))
                        term = each;
                parents.add(term != null ? term : createTerm(parentId, line.trim(), null));
            }
        } catch (TeamsException e) {
            throw new BaseTeamsException("message.error.vocabulary", e.getMessage(), e);
        }
        if (parents.isEmpty())
            throw new BaseTeamsException("message.error.vocabulary.empty", "The file holds no terms.");
        return 0;
    }

    /** Writes the vocabulary (root term) of this name as loadVocabularies reads it; 0 when written. */
    public synchronized Integer exportVocabularies(String name, OutputStream out, SecuritySession session) throws BaseTeamsException {
        for (Map<String, String> term : terms)
            if (term.get("parent") == null && term.get("name").equals(name)) {
                StringBuilder text = new StringBuilder();
                write(term, "", text);
                try {
                    out.write(text.toString().getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    throw new BaseTeamsException("message.error.vocabulary", e.getMessage(), e);
                }
                return 0;
            }
        throw new BaseTeamsException("message.error.vocabulary.unknown", "There is no vocabulary " + name + ".");
    }

    private void write(Map<String, String> term, String indent, StringBuilder text) {
        text.append(indent).append(term.get("name")).append('\n');
        for (Map<String, String> child : children(term))
            write(child, indent + '\t', text);
    }

    private static Connection connect() throws TeamsException {
        return new SecDbConnector().openSecDatabase();
    }

    /** The rows of a query, each column as a string. */
    private static List<String[]> query(String sql, Object... values) throws TeamsException {
        try (Connection db = connect(); PreparedStatement statement = db.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++)
                statement.setObject(i + 1, values[i]);
            List<String[]> rows = new ArrayList<String[]>();
            ResultSet result = statement.executeQuery();
            while (result.next()) {
                String[] row = new String[result.getMetaData().getColumnCount()];
                for (int i = 0; i < row.length; i++)
                    row[i] = result.getString(i + 1);
                rows.add(row);
            }
            return rows;
        } catch (SQLException e) {
            throw new TeamsException(e);
        }
    }

    private static void update(String sql, Object... values) throws TeamsException {
        try (Connection db = connect(); PreparedStatement statement = db.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++)
                statement.setObject(i + 1, values[i]);
            statement.executeUpdate();
        } catch (SQLException e) {
            throw new TeamsException(e);
        }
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
