/*
 * Represents a vocabulary node read straight from the nodes, facets and hierarchies tables through
 * pooled JDBC connections. A term built from a path loads its id, name and path, then checks
 * whether any facet uses it as its root node. Children are only queried when a custom child query
 * is given or when retrieveChildren is called. Each child is itself built from its path, so it
 * knows its own data and root flag but not its children, which gives one level per call. The child
 * list is cached after the first load, while the child count is kept only when it is passed to the
 * first constructor.
 */
package com.privoza.servlet.admin.vocab;

import com.privoza.servlet.admin.common.DbConnectionManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

/**
 * Lightweight term backed by direct JDBC queries.
 * Child terms are loaded one level at a time, on demand.
 **/
public class FastTerm implements Serializable {
	private static final Log log = LogFactory.getLog(FastTerm.class); // Initialize Commons Logging

    /**
     * Stays -1 until a row is found; a path with no matching row leaves it -1, and the root and
     * child queries then run with that id.
     */
    private int _nodeId = -1;
    private String _name = null;
    private String _path = null;
    /**
     * Null means not yet loaded; an empty array means loaded with no children, and both
     * retrieveChildren and getChildren return it without querying again.
     */
    private FastTerm[] _children = null;
    private boolean _isRootTerm = false;
    /**
     * -1 means unknown, so numChildren() queries the database on every call instead of caching the
     * result.
     */
    private int _numChildren = -1;
    /**
     * Selects the child paths of a parent node, leaving out 'RT' relations and ordering by
     * sort_order then term name. Only the childrenQuery constructor replaces it, and any
     * replacement gets the parent id bound as its first int parameter.
     */
    private String _childQueryStr = "select path from " 
    +"nodes n, facets f, hierarchies h "
    +"where n.facet_id = f.id "
    +"and h.parent_node_id = ? "
    +"and n.id = h.child_node_id "
    +"and h.word_relation <> 'RT' order by h.sort_order, n.term_name";

    /**
     * Any facet row naming this node as its root node makes it a root term.
     */
    private String _isRootTermQueryStr =  "select count(id) from facets f  where f.root_node_id = ? ";
    /**
     * Counts the same non-'RT' hierarchy links that the child query walks, without ordering them.
     */
    private String _numChildrenQueryStr = "select count(child_node_id) from hierarchies where parent_node_id = ?  and word_relation <> 'RT'";

    
    // Constructs a FastTerm using existing data, without querying the database.
    public FastTerm(int nodeId, String name, String path, FastTerm[] children, boolean isRoot, int numChildren) {
    	// Used when the caller already has the data, as EditTermAction does with null children and
    	// a count of -1, so both are fetched lazily later.
    	_nodeId = nodeId;
        _name = name;
        _path = path;
        _children = children;
        _isRootTerm = isRoot;
        _numChildren = numChildren;
    }
    // Constructs a FastTerm by loading the term data for the given path.
    public FastTerm(String path) throws TeamsException {
    	constructor(path, null, null);
    }

    // Constructs a FastTerm for the given path, over-riding the default query
	// used to retrieve the child terms (children are retrieved immediately).
    public FastTerm(String path, String childrenQuery) throws TeamsException {
    	constructor(path, null, childrenQuery);
    }

	/**
	 * Runs the lookup by path, then the root check, then child loading only when a custom child
	 * query was supplied. A SQLException becomes a TeamsException, and the statement is closed in
	 * finally.
	 */
	private void constructor(String path, Connection dbConn, String childrenQuery) throws TeamsException {
    	log.trace(">>>Constructor");
		String queryStr = "select id, term_name, path from nodes where path = ?";
		PreparedStatement query = null;

		// Initialze database connection
		Connection db = null;

		// Set query string for retrieving the child terms (only used if retrieving child terms)
		if(childrenQuery != null) _childQueryStr = childrenQuery;
		
		try {
			// Get database connection from pool
				db = DbConnectionManager.getManager().getConnection();

			// Retrieve term data
			query = db.prepareStatement(queryStr);
			query.setString(1, path);
			ResultSet resultSet = query.executeQuery();
			// Only the first matching row is used; if none matches, the id, name and path keep
			// their defaults and the root check runs with id -1.
			if(resultSet.next()) {
				_nodeId = Integer.parseInt(resultSet.getString(1));
				_name = resultSet.getString(2);
				_path = resultSet.getString(3);
				log.debug("Fetched term data - nodeId [" + _nodeId + "], name [" + _name + "], path [" + _path + "].");
			}
			else
				log.warn("Unable to fetch term data for path [" + path + "].");

			// Set root term boolean
			_isRootTerm = isThisRootTerm();

			// Retrieve children if parameter set
			if(childrenQuery != null)
				retrieveChildren();
		}
		catch (SQLException e) {
			log.error("FastTerm::constructor: Caught SQLException: " + e.getMessage());
			// Only the message text is carried over into the TeamsException.
			throw new TeamsException("Caught SQLException: " +e.getMessage());
		}
		finally {
			try {
				if(query != null) {query.close(); }
			}
			catch(SQLException e) {
				log.warn("FastTerm::constructor: Error closing database query");
			}
		}
		log.trace("<<<Constructor");
	}

	public String getName() {return _name; }
	public String getPath() {return _path; }
	public int getId() {return _nodeId; }
	/**
	 * Returns the count passed to the first constructor when it is known; otherwise -1 triggers a
	 * fresh count query on each call.
	 */
	public int numChildren() throws TeamsException {
		if(_numChildren == -1)
			return numberOfChildren();
		else
			return _numChildren;
	}
	public boolean isRootTerm() {return _isRootTerm;}

    private int numberOfChildren()  throws TeamsException {
      PreparedStatement query = null;

      // Initialze database variable
      Connection db = null;
      //Initialze number of children
      int numChildren = -1;      
      try {
  		  // Get database connection from pool
          db = DbConnectionManager.getManager().getConnection();
          query = db.prepareStatement(_numChildrenQueryStr);
          query.setInt(1, _nodeId);
          
          ResultSet resultSet = query.executeQuery();
          // COUNT yields one row, so the loop sets the value once; -1 remains only if no row comes
          // back.
          while (resultSet.next()) {
              numChildren = resultSet.getInt(1);
          }     
      }
      catch (SQLException e) {
          log.error("FastTerm::numChildren:Caught SQLException: " +e.getMessage());            
          throw new TeamsException("Caught SQLException: " +e.getMessage());            
      }
      finally {
          try {if(query != null) {query.close(); }}
          catch(SQLException e) { log.error("FastTerm::numChildren:Caught SQLException: " +e.getMessage());}
      }
      return numChildren;
  }

    /**
     * Returns the cached array once loaded; otherwise it delegates to getChildren, which repeats
     * the same check.
     */
    public FastTerm[] retrieveChildren() throws TeamsException {
        if (_children != null) {
            return _children;
        }
        return getChildren();
    }

    private FastTerm[] getChildren() throws TeamsException {
        PreparedStatement query = null;
        // Initialze database connection
        Connection db = null;
        Vector children = new Vector();

        if (_children != null) {
            return _children;
        }       
        try {
            // Get database connection from pool
        	db = DbConnectionManager.getManager().getConnection();
            query = db.prepareStatement(_childQueryStr);
            query.setInt(1, _nodeId);
            ResultSet resultSet = query.executeQuery();
            while (resultSet.next()) {
                // Each child runs its own lookup and root query through the path constructor, so n
                // children cost 2n queries on top of this one, and their own children stay
                // unloaded. For example, 3 children mean 7 queries in all.
                FastTerm child = new FastTerm(resultSet.getString(1));
                children.addElement(child);
            }
        }
        catch (SQLException e) {
            log.error("FastTerm::retrieveChildren:Caught SQLException: " +e.getMessage());
            throw new TeamsException("Caught SQLException: " +e.getMessage());
        }
        finally {
            try { if(query != null) { query.close(); }}
            catch(SQLException e) {
            	log.error("FastTerm::retrieveChildren:Caught SQLException: " +e.getMessage());
            }
        }

        // Copied into an array and cached in _children, so even an empty result stops later
        // queries.
        _children = new FastTerm[children.size()];

        for (int i=0; i<children.size(); i++) {
           _children[i] = (FastTerm)children.elementAt(i);
        }
        return _children;
    }


    private boolean isThisRootTerm() throws TeamsException{
      // Initialze query variable
      PreparedStatement query = null;
      // Initialze database connection
      Connection db = null;
      //Initialze isRootTerm
      boolean isRootTerm = false;
      
      try {
  		  // Get database connection from pool
          db = DbConnectionManager.getManager().getConnection();
          query = db.prepareStatement(_isRootTermQueryStr);
          query.setInt(1, _nodeId);
          
          ResultSet resultSet = query.executeQuery();
          while (resultSet.next()) {
              // Any positive count marks the node as a root term; a count of zero leaves it false.
              if(resultSet.getInt(1) > 0) isRootTerm = true;
          }     
      }
      catch (SQLException e) {
          log.error("FastTerm::isRootTerm:Caught SQLException: " +e.getMessage());
          throw new TeamsException("Caught SQLException: " +e.getMessage());            
      }
      finally {
          try {if(query != null) { query.close(); }}
          catch(SQLException e) { 
           log.error("FastTerm::isRootTerm:Error closing database connection");
          }
      }
      return isRootTerm;
  }
}
