package com.privoza.servlet.admin.vocab;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.vocabulary.Term;
import com.eldanex.vocabulary.TermDataRequest;
import com.eldanex.vocabulary.services.VocabularyServices;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/**
 * This class is meant to represent a hierarchical structure, but a flat
 * structure. The Hierarchy class retrieves 1 level of
 * the hierarchy at a time. For example, initially it may retrieve the root-level
 * categories. When an end-user browses to a sub-level category, it then retrieves
 * that category's children. As it does so, the Hierarchy class reconstructs its 
 * flat structure to mirror the logical tree structure. Initially, the hierarchy 
 * looks like this:
 * 
 * -Vocabulary Path1
 *      -Category1 Path2
 *      -Category2 Path3
 *      -Category3 Path4
 *      -Category4 Path5
 *      
 * If a user expands Category1, the flat structure will now look like:
 * 
 * -Vocabulary Path1
 *      -Category1 Path2
 *           -Category1A Path6
 *           -Category1B Path7
 *      -Category2 Path3
 *      -Category3 Path4
 *      -Category4 Path5    
 */
public class Hierarchy implements Serializable
{
    /**
     * Rule: _hierarchy is kept in depth-first display order, with each node's children placed
     * directly after it at level+1. _pathToIndexMap maps each path to its array index and must be
     * rebuilt after every change to the array.
     */
    private static final Log log = LogFactory.getLog(Hierarchy.class);

    private HierarchyNode[] _hierarchy;
    private HashMap _pathToIndexMap;
    private TSecCtx _ctx = null;

    /**
     * Populates the hierarchy with the root-level categories
     * @throws TeamsException when retrieving the root-level categories
     */
    public HierarchyNode[] refresh(TSecCtx ctx) throws TeamsException
    {
        log.debug(">>>Refresh"); 
        // The context is kept so that later child lookups in getChildNodes can build their own
        // security session.
        _ctx = ctx;
        _hierarchy = null;
        _pathToIndexMap = new HashMap();
        _hierarchy = this.getRootNodes(ctx);
        setIndexMap();  
        log.debug("<<<Refresh"); 
        return _hierarchy;
    }
    
    /**
     * Retrieves the nodes at the highest level of the category hierarchy.
     * 
     * @param ctx <code>TSecCtx</code>
     * 
     * @return an array of the root nodes in a category hierarchy.
     */
    private HierarchyNode[] getRootNodes(TSecCtx ctx) throws TeamsException 
    {
    	log.trace(">>>GetRootNodes");
    	HierarchyNode[] nodeArray = null;
    	
        SecuritySession session = new SecuritySession(ctx);

        boolean loadChildren =false;
        boolean loadAssetCount = false;
        boolean loadSynonyms = false;
        boolean loadRelatedTerms = false;
        
        TermDataRequest dataRequest = new TermDataRequest( loadChildren, loadAssetCount,
        		loadSynonyms, loadRelatedTerms);

    	List<Term> termList = null;
    	try
    	{
    		termList = VocabularyServices.getInstance().retrieveRootTerms(dataRequest, session);
    	}
    	catch (BaseTeamsException e)
    	{
    		throw new TeamsException(e);
    	}

    	// If there are no root terms, the method returns null and _hierarchy becomes null. The
    	// other methods then throw NullPointerException on _hierarchy.length until the next
    	// refresh.
    	if (termList != null && termList.size() > 0)
    	{
    		nodeArray = new HierarchyNode[termList.size()];
    		for (int i =0; i < termList.size(); i++)
    		{
    			Term term = termList.get(i);
    			int nodeId = term.getTermId().getTeamsNumberId().intValue();
    			String name = term.getName();
    			String path = term.getPath();
	
    			
    			FastTerm[] children = null;
    			boolean isRoot = true;
    			int numChildren = term.getChildCount();
    			
    			FastTerm fastTerm = new FastTerm(nodeId, name, path, children, isRoot, numChildren);
    			// Root nodes are always placed at level 0, and no children are loaded at this
    			// point.
    			nodeArray[i] = new HierarchyNode(fastTerm, 0); 
    			log.debug("Added top-level category ["+nodeArray[i].getTerm().getName()+"] with path ["+nodeArray[i].getTerm().getPath()+"]. Uses EJB directly.");      	
    		}       		
    	}
        
        log.trace("<<<GetRootNodes (version 2)");
        return nodeArray;
    }

    /**
     * Returns the nodes at the specified level of the hierarchy.
     * 
     * @param level, the level of the hierarchy containing the desired level.
     * 
     * @return an array of all categories at the specified level.
     */
    protected HierarchyNode[] getNodesAtLevel(int level)
    {
        log.debug("Hierarchy::Getting categories at level " + level);
        ArrayList tmp = new ArrayList();
        // Parse through the entire category hierarchy. If the level matches, add the category to the return array.
        for (int i = 0; i < _hierarchy.length; i++) 
        {
            HierarchyNode n = _hierarchy[i];
            if (n.getLevel() == level) 
            {
                tmp.add(n);
                log.debug("Hierarchy::Added node "+n.getTerm().getName());
            }
        }
        // Returns null rather than an empty array when no node is at that level.
        if (tmp.size() == 0)
            return null;
        else
        {
            HierarchyNode[] nodes = new HierarchyNode[tmp.size()];
            nodes = (HierarchyNode[])tmp.toArray(nodes);
            return nodes;
        }
    }

    /**
     * Expands all categories leading to the specified category that haven't been retrieved.
     * Note that it does not expand the lowest level of the tree so that <code>termPath<code>
     * is expanded, only its parent. Use <expandTerm> to expand the display for a category.
     * 
     * @param termPath, the path of the category to expand to.
     * 
     * @throws VocabActionException if an internal error occurs.
     * @throws TeamsException if a user credential error occurs.
     */
    protected void expandToTerm(String termPath) throws VocabActionException, TeamsException 
    {
        log.debug(">>>ExpandToTerm");
        log.debug("Expanding for term path ["+termPath+"].");
        String tempPath = termPath;
        // Decompose the fully qualified category path. Parse out the top-level category.
        int pos = termPath.lastIndexOf(':');
        if (pos < 0) 
        {
        	log.error("Could not find a path separator in path ["+termPath+"]. Invalid category specified.");
            throw new VocabActionException("Invalid category specified. Please refresh the hierarchy.");
        }
        String facet = tempPath.substring(pos + 1);
        log.debug("Found top-level category ["+facet+"].");
        // Check if the top-level category has been retrieved.
        Integer parentIndexId = (java.lang.Integer) _pathToIndexMap.get(facet);
        if (parentIndexId == null) 
        {
        	log.error("Could not find parent index id. Invalid category specified.");
            throw new VocabActionException("Invalid category specified. Please refresh the hierarchy.");
        }
        // From here on, use the HierarchyNode object.
        HierarchyNode parent = _hierarchy[parentIndexId.intValue()];

        do 
        {
        	// Select the next level down from the top-level category.
            pos = termPath.lastIndexOf(':', (pos - 1));
            if (pos < 0) 
            {
                tempPath = termPath;
            }
            else 
            {
                tempPath = termPath.substring(pos + 1);
            }
            log.debug("Next category down in the hierarchy is ["+tempPath+"].");

            // Has the category already been retrieved?
            if (!_pathToIndexMap.containsKey(tempPath)) 
            {
            	// No. Expand it.
            	log.debug("Category ["+tempPath+"] not found. Expanding...");
                FastTerm[] childTerms = getChildNodes(parent.getTerm().getPath());
        		if (childTerms == null) 
        		{
                    // No child nodes found. If this is not the lowest level of the tree, throw an error.
                    if (termPath.lastIndexOf(':', (pos - 1)) > 0) 
                    {
                        log.debug("Hierarchy::Unable to find child categories for category " + tempPath);
                        throw new VocabActionException("Hierarchy::Unable to find child categories for category " + tempPath);
                    }
                    // This is the lowest level of the tree so we're done.
                    break;
                }
        		
        		// We found child categories to expand. Expand them.
        		log.debug("Child categories found. Expanding hierarchy...");
                expandHierarchy(parentIndexId.intValue(), childTerms);  
                log.debug("Hierarchy expanded.");
                // expandHierarchy rebuilt the index map, so the expanded category is looked up by
                // path again rather than by a stored index.
                parentIndexId = (java.lang.Integer) _pathToIndexMap.get(tempPath);
                if (parentIndexId == null) 
                {
                    // We were not able to find the node.
                	String msg = "Unable to find category [" + tempPath + "] after expansion.";
                   	log.error(msg);
                    throw new VocabActionException(msg);
                }
                else 
                {
                	// Update the parent HierarchyNode.
                    parent = _hierarchy[parentIndexId.intValue()];
                }                   
            }
            else 
            {
            	// Yes, category was already found. Set the parent HierarchyNode.
                log.debug("Found child category " + tempPath);
                parentIndexId = (java.lang.Integer) _pathToIndexMap.get(tempPath);
                parent = _hierarchy[parentIndexId.intValue()];
            }
            log.debug("Parent is " + parent.getTerm().getPath());
        }while (pos > 0);

        log.debug("<<<ExpandToTerm");
    }

    /**
     * Expands all children of the category indicated by <code>termPath</code>. If the
     * children have been previously been retrieved, no further expansion occurs.
     * 
     * @param termPath
     * @throws VocabActionException
     * @throws TeamsException
     */
    protected HierarchyNode[] expandTerm(String termPath) throws VocabActionException, TeamsException 
    {
        log.trace(">>>ExpandTerm");
        log.debug("Expanding for term path ["+termPath+"].");
        Integer idx = (java.lang.Integer) _pathToIndexMap.get(termPath);
        log.debug("Found index ["+idx+"].");

        // A path missing from the map is first reached by expanding its ancestors. After that it
        // must be in the map, or the call fails.
        if (idx == null) 
        {
            // This node hasn't been expanded. So expand from the parent.
            log.debug("Hierarchy:: Category not expanded. Expanding path to category " + termPath);
            expandToTerm(termPath);
            idx = (java.lang.Integer) _pathToIndexMap.get(termPath);
            if (idx == null) 
            {
            	log.debug("Could not find index after expansion for category ["+termPath+"].");
                throw new VocabActionException("Could not find index after expansion for category ["+termPath+"].");
            }
        }
        
        HierarchyNode node = null;
        // Get the index for the given node.
        int index = idx.intValue();
        
        node = _hierarchy[index];

        // Check if the next node in the list is a child of this node that
        // has already been retrieved.
        if ((index + 1) < _hierarchy.length) 
        {
            HierarchyNode sub = _hierarchy[index + 1];
            String nodePath = node.getTerm().getPath();
            String subPath = sub.getTerm().getPath();
            log.debug("Hierarchy::Sub="+subPath+";node="+nodePath);

            // Children count as already loaded if the next node's path ends with this node's path
            // and sits at a deeper level, because children follow their parent directly in the
            // array.
            if (subPath.endsWith(nodePath) && (node.getLevel() < sub.getLevel())) 
            {
                // The child elements have already been retrieved.
                log.debug("Hierarchy::Children already retrieved.");
                ArrayList tmp = new ArrayList();
                tmp.add(sub);
                int subLevel = sub.getLevel();
                log.debug("Hierarchy::Len=" + _hierarchy.length);
                // Begin with the node at index+2
                // Cycle through the remaining elements in the master list
                // to find all the child elements.
                for (int i = index + 2; i < _hierarchy.length ; i++) 
                {
                    HierarchyNode n = _hierarchy[i];
                    int nodeLevel = n.getLevel();
                    log.debug("Hierarchy::Examining category "+n.getTerm().getPath()+" at level "+nodeLevel);
                    // Only nodes at exactly the child level are collected, so deeper descendants
                    // are skipped. The scan stops at the first node at a shallower level, where
                    // this node's subtree ends.
                    if (subLevel >= nodeLevel) 
                    {
                        if (subLevel == nodeLevel) 
                        {
                            // Add the element to the return list.
                            tmp.add(n);
                        }
                        else 
                        {
                            // Otherwise this is not a child of node.
                            // We reached the end of the list of child elements.
                            break;
                        }
                    }
                }
                return (HierarchyNode[]) tmp.toArray(new HierarchyNode[0]);
            }
        }

        // Here we expand this node.
        log.debug("Retrieving child categories...");
        FastTerm[] children = getChildNodes(node.getTerm().getPath());
        if ((children == null) || (children.length == 0)) 
        {
        	log.debug("Retrieved [0] child categories.");
            // Returns null for a leaf. It also logs the exit trace only on the non-empty path.
            return null;
        }
        log.debug("Retrieved ["+children.length+"] child categories.");
        log.trace("<<<ExpandTerm");
        return expandHierarchy(idx.intValue(), children);
    }

    /**
     * This method retrieves the children of a node defined by <code>path<code>.
     * 
     * @param path, the path of the node for which child category data is requested.
     * 
     * @return the child categories of the node or <code>null</code> if no child categories are found.
     * 
     * @throws TeamsException
     */
    private FastTerm[] getChildNodes(String path) throws TeamsException 
    {
        log.trace(">>>GetChildNodes");
        log.debug("Get child nodes of node with path ["+path+"].");
    	FastTerm[] fastTermArray = null;
    	
        SecuritySession session = new SecuritySession(_ctx);
        
        // Add the path parameter to the argument list for the EJB call.
        List<String> pathList = new ArrayList<String>();
        pathList.add(path);
       
        boolean loadChildren = true;
        boolean loadAssetCount = false;
        boolean loadSynonyms = false;
        boolean loadRelatedTerms = false;
        
        TermDataRequest dataRequest = new TermDataRequest( loadChildren, loadAssetCount,
        		loadSynonyms, loadRelatedTerms);
        
        List<Term> termList = null;
        // Call the Eldanex EJB to retrieve the category childrens for the node indicated by path.
        try
        {
        	// Only one path is requested, so only the first returned term is used as the parent.
        	termList = VocabularyServices.getInstance().retrieveTermsByPath(pathList, dataRequest, session);
        }
        catch (BaseTeamsException e)
        {
        	throw new TeamsException(e);
        }
        
        // Did the EJB call return a child category?
        if (termList != null && termList.size() > 0)
        {
        	// The EJB call should only return the single node indicated by path
        	Term parentTerm = termList.get(0);
			log.debug("Found node id ["+parentTerm.getTermId()+"] for path ["+path+"].");
			// Were any children retrieved?
			List<Term> childTermList = parentTerm.getChildTermList();
			// Returns null rather than an empty array when the term is missing or has no children,
			// and callers check for null.
			if (childTermList != null && childTermList.size() > 0)
			{
				// Yes. Populate the return list with FastTerm objects.
				fastTermArray = new FastTerm[childTermList.size()];	
				for (int i =0; i < childTermList.size(); i++)
		        {
		        	Term childTerm = childTermList.get(i);
		                                
		        	int nodeId = childTerm.getTermId().getTeamsNumberId().intValue();
		        	String name = childTerm.getName();
		        	String childPath = childTerm.getPath();
		        	FastTerm[] children = null;
		        	boolean isRoot = false;
		        	int numChildren = childTerm.getChildCount();
		        	
		        	fastTermArray[i] = new FastTerm(nodeId, name, childPath, children, isRoot, numChildren);
		        	log.debug("Added child category ["+name+"] with path ["+childPath+"] for parent path ["+path+"]. Uses EJB directly.");      	
		        } 
			}       		

        }
       
        log.trace("<<<GetChildNodes");
        return fastTermArray;
    }

    /**
     * Updates the map of node path-hierarchy array index
     */
    private void setIndexMap() 
    {
        _pathToIndexMap.clear();
        if (_hierarchy != null) 
        {
            for (int i = 0; i < _hierarchy.length; i++) 
            {
                // Indexes are stored as boxed Integers because the map is a raw HashMap.
                _pathToIndexMap.put(_hierarchy[i].getTerm().getPath(), new Integer(i));
            }
        }
    }

    /**
     * Returns the hierarchy of nodes leading to the node indicated by <code>termPath</code>.
     * 
     * @param termPath, the path of the term.
     * @return an array of nodes containing the node leading to <code>termPath</code>.
     * @throws VocabActionException
     */
    protected HierarchyNode[] getPathToNode(String termPath)  throws VocabActionException 
    {
        log.debug("Hierarchy::getPathToNodeWithChildren");
        ArrayList tmp = new ArrayList();
        // The scan starts from the whole path and then drops one leading segment per pass. For
        // "C:B:A" it looks up "C:B:A", "B:A" and "A". Each node is inserted at the front, so the
        // result runs root first.
        int pos = -1;
        do 
        {
            String nodePath = termPath.substring(pos + 1);
            Integer idx = (java.lang.Integer) _pathToIndexMap.get(nodePath);
            if (idx == null) 
            {
                throw new VocabActionException("Unable to find category for path "+nodePath);
            }
            HierarchyNode n = _hierarchy[idx.intValue()];
            tmp.add(0, n);
            log.debug("Hierarchy::Added category " + n.getTerm().getName());
            pos = termPath.indexOf(':', pos + 1);

        } while (pos > 0);

        return (HierarchyNode[]) tmp.toArray(new HierarchyNode[] {});
    }

    /**
     * Returns the nodes leading to the node indicated by <code>termPath</code>,
     * followed by the specified child node(s).
     */
    protected HierarchyNode[] getPathToNodeWithChildren(String termPath, HierarchyNode[] children) throws VocabActionException 
    {
        log.debug("Hierarchy::getPathToNodeWithChildren");
        ArrayList tmp = new ArrayList();
        int pos = -1;

        do 
        {
            String nodePath = termPath.substring(pos + 1);
            Integer idx = (java.lang.Integer) _pathToIndexMap.get(nodePath);
            if (idx == null) 
            {
                throw new VocabActionException("Unable to find category for path " + nodePath);
            }
            HierarchyNode n = _hierarchy[idx.intValue()];
            tmp.add(0, n);
            log.debug("Hierarchy::Added category " + n.getTerm().getName());
            pos = termPath.indexOf(':', pos + 1);

        } while (pos > 0);

        if (children != null) 
        {
            for (int i = 0; i < children.length; i++) 
            {
                HierarchyNode n = children[i];
                tmp.add(n);
                log.debug("Hierarchy::Added child " + n.getTerm().getName());
            }
        }

        return (HierarchyNode[]) tmp.toArray(new HierarchyNode[] {});
    }

    /**
     * Rebuild the category hierarchy array to include both current category hierachy and newly retrieved category children.
     * 
     * @param index
     * @param children (the newly expanded categories)
     * 
     * @return a list of all newly retrieved categories.
     */
    protected HierarchyNode[] expandHierarchy(int index, FastTerm[] children) 
    {
        if (children == null)
            return null;

        // Children go right after the node at index at level+1, so the depth-first order is kept.
        // Calling this again for an already expanded node would add duplicate entries.
        ArrayList hierarchyList = new ArrayList(_hierarchy.length + children.length);
        HierarchyNode[] ret =  new HierarchyNode[children.length];

        // Cycle through list of nodes.
        for (int i = 0; i < _hierarchy.length; i++) 
        {
        	// Add the current node to the category hierarchy.
            hierarchyList.add(_hierarchy[i]);
            // Is this the node that was expanded?
            if (i == index) 
            {
            	// Set subIndex for children of the expanded node.
                int subIndex = _hierarchy[i].getLevel() + 1;
                log.debug("Hierarchy::Setting sub index to "+subIndex);

                for (int j = 0; j < children.length; j++) 
                {
                    HierarchyNode n = new HierarchyNode(children[j], subIndex);
                    ret[j] = n;
                    hierarchyList.add(n);
                    log.debug("Hierarchy::Added sub category "+children[j].getName());
                }
            }
        }

        HierarchyNode[] tmp = (HierarchyNode[]) hierarchyList.toArray(new HierarchyNode[hierarchyList.size()]);
        _hierarchy = tmp;
        setIndexMap();

        return ret;
    }

    /**
     * Returns the term indentified by <code>path</code>.
     * 
     * @param path
     * @return a <code>FastTerm</code> object for the term indicated by <code>path</code>.
     */
    protected HierarchyNode getNode(String path) 
    {
        Integer idx = (java.lang.Integer) _pathToIndexMap.get(path);
        if (idx == null)
            return null;
        else 
        {
            // An index in the map can only fall outside the array if the map is stale. Null is
            // returned in that case.
            try 
            {
                HierarchyNode ret = _hierarchy[idx.intValue()];
                return ret;

            }
            catch (java.lang.ArrayIndexOutOfBoundsException ae) 
            {
                log.debug("Invalid index for "+path);
                return null;
            }
        }
    }

    /**
     * Removes all children of the specified node from the hierarchy.
     * @param nodeIndex
     */
    private void rebuildHierarchyWithoutChildren(int nodeIndex) 
    {
        log.debug("Hierarchy::rebuildHierarchyWithoutChildren");
        HierarchyNode parent = _hierarchy[nodeIndex];
        String parentPath = parent.getTerm().getPath();
        log.debug("Hierarchy::Removing children of category "+parentPath);
        ArrayList newHierarchy = new ArrayList();
        boolean noMore = false;
        for (int i = 0; i < _hierarchy.length; i++) 
        {
            String path = _hierarchy[i].getTerm().getPath();
            // Everything up to and including the parent is kept. After that, consecutive nodes
            // whose paths end with ':' and the parent's path are dropped, and the first node that does not
            // match ends the removal.
            if (noMore || (i <= nodeIndex)) 
            {
                newHierarchy.add(_hierarchy[i]);
            }
            else if (path.endsWith(":" + parentPath)) 
            {
                // skip
                log.debug("Hierarchy::Skipping child "+path);
            }
            else
            {
                noMore = true;
                newHierarchy.add(_hierarchy[i]);
            }
        }
        _hierarchy = (HierarchyNode[]) newHierarchy.toArray(new HierarchyNode[] {});
        setIndexMap();
        
        log.debug("Hierarchy::Hierachy successfully built.");
    }

    /**
     * Updates the name of the provided <code>Term</code> in the hierarchical tree.
     * 
     * @param term
     * @throws VocabActionException
     */
    protected void updateTerm(com.privoza.vocabulary.Term term) throws VocabActionException 
    {
        log.debug("Hierarchy::updateTerm");
        FastTerm fastTerm = null;
        // Is there a valid term to process?
        if (term != null) 
        {
            log.debug("Hierarchy::updating term " + term.getName());
            try 
            {
                // The replacement FastTerm is built from the path alone, before the parent's
                // children are dropped.
                fastTerm = new FastTerm(term.getPath());
                log.debug("Hierarchy::getting parent...");
                // Get the parent.
                // If this is the top-level node, then just use the the node.
                com.privoza.vocabulary.Term parent = null;
                if (term.isRootTerm()){
                	parent = term;
                }
                else{
                	parent = term.retrieveParent();
                }
                log.debug("Hierarchy::parent is "+parent.getPath());
                
                // Get the hierarchy index of the parent.
                Integer idx = (java.lang.Integer) _pathToIndexMap.get(parent.getPath());
                if (idx == null) 
                {
                	log.debug("No reference found for "+ parent.getPath());
                    throw new VocabActionException("No reference found for "+ parent.getPath());
                }
                log.debug("Hierarchy::Removing children...");
                // Rebuild the hierarchy with the children of the parent removed.
                rebuildHierarchyWithoutChildren(idx.intValue());
            } 
            catch (TeamsException te) 
            {
                // Not able to retrieve the parent. Something went wrong.
                String msg = "Unable to retrieve the parent for " + term.getPath() + " : " + te.getMessage();
                log.debug("Hierarchy::" + msg);
                throw new VocabActionException(msg);
            } 
            catch (java.lang.RuntimeException re) 
            {
            	log.debug("Hierarchy::an internal error occurred attempting to update category : " + re.getMessage());
                throw new VocabActionException("an internal error occurred attempting to update category : " + re.getMessage());
            }

            // Find the updated category in the category hierarchy and set its new name.
           	HierarchyNode node = getNode(term.getPath());
            if (node != null) 
            {
            	log.debug("Hierarchy::category found.");
                node.setTerm(fastTerm);
                log.debug("Hierarchy::category updated.");
            }
        }
    }
}
