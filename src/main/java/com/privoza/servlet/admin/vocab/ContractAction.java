/*
 * Collapses the session's category tree at the requested node. The URL-decoded path is looked up
 * in the session Hierarchy. For a top-level node, the layout is reset to show only level-0 nodes
 * with the initial detail page. For a deeper node, the parent path is derived, and a
 * VocabExpandAction is run on that parent within this same request, so the tree is redrawn
 * expanded only to the parent. Missing sessions, hierarchies or level-0 node lists are severe
 * errors; unknown categories are recoverable.
 */
package com.privoza.servlet.admin.vocab;

import com.privoza.servlet.admin.common.WebAdminSession;

import java.io.IOException;
import java.net.URLDecoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

// This class implements the logic for contracting a thesaurus tree at the specified category,
// unless the specified category is a top-level category (in which case the tree will contract
// right back to showing only top-level categories).
public class ContractAction extends VocabAction {
    private static final Log log = LogFactory.getLog(ContractAction.class);

    protected void executeAction(HttpServletRequest request, HttpServletResponse response, String action)
                                                throws ServletException, IOException {
        log.debug ("Processing request...");
        
        WebAdminSession ws = super.getWebAdminSession(request);
        
        if (ws == null) {
            super.handleSevereError("Unable to retrieve session bean.", request, response);
            return;
        }
        
        try {
            String termPath = request.getParameter (VocabUtil.VOCAB_TERM_PATH_REQUEST_PARM);
            
            // Unlike AssignTermAction, there is no fallback to the request attribute here; a
            // missing parameter ends the request.
            if (termPath == null) {
                super.handleSevereError("Invalid request for category expansion - no category specfied.", 
                                        request, response);
                return;
            }
            termPath = URLDecoder.decode(termPath, "UTF-8");

            Hierarchy hierarchy = ws.getHierarchy();
            if (hierarchy == null) {
                super.handleSevereError("An error occurred accessing categories.", request, response);
                return;
            }
                
            HierarchyNode node = hierarchy.getNode(termPath);
            if (node == null) {
                super.handleRecoverableError("Cannot find category for " + termPath, request, response);
                return;
            }
             
            if (node.getLevel() == 0) {
                // Category is at the top-most level, basically collapse the entire tree
                log.debug ("Getting nodes for level " + node.getLevel());
                // Reuses the node's level, which is 0 here, so the display shows every top-level
                // category.
                HierarchyNode [] nodes = hierarchy.getNodesAtLevel(node.getLevel());
                if (nodes == null) {
                    super.handleSevereError("Cannot find categories at level " + node.getLevel(), 
                                            request, response);
                    return;
                }
                
                VocabSelectDisplayLayout layout = ws.getVocabDisplayLayout();
                layout.setDisplayNodes(nodes);
                // Switching the detail panel back to its initial page ensures that no detail view
                // of a collapsed category remains.
                layout.setBrowseDetailJsp(VocabUtil.JSP_BROWSE_DETAIL_INIT);
                
                super.prepareRequestForDisplay(layout, request, ws);
    
                log.debug ("Contraction successful.");
                log.debug ("Forwarding request...");
                super.forwardToJsp("vocabSearchJsp", request, response);
                log.debug ("Request forwarded.");
            }
            else {
                // Category is a child, contract tree by expanding the parent
                String path = node.getTerm().getPath();
                // The parent is the path after its first delimiter, so paths list the leaf segment
                // first: a path of a, delimiter, b, delimiter, c yields b, delimiter, c. With no
                // delimiter, indexOf gives -1, and the substring is the whole path.
                String parent = path.substring(path.indexOf(VocabUtil.VOCAB_PATH_DELIM)+1);
                
                log.debug ("Parent path is " + parent);
                HierarchyNode parentNode = hierarchy.getNode(parent);
                if (parentNode == null) {
                    super.handleRecoverableError("Cannot find category for parent " + parent,
                                                 request, response);
                    return;
                }
                
                log.debug ("Expanding parent category...");
                // Passes the parent through the request attribute, the same attribute that
                // AssignTermAction falls back to, because the parameter still holds the child
                // path.
                request.setAttribute(VocabUtil.VOCAB_TERM_PATH_ATTRIBUTE, parent);
                VocabExpandAction vae = new VocabExpandAction();
                // Runs in the same request and response; the expand action does the forwarding, so
                // this branch forwards nothing itself.
                vae.executeAction(request, response, action);
                log.debug ("Expand execution complete.");
            }
        }
        catch (RuntimeException re) {
            super.handleRecoverableError("Runtime occurred processing request : " + re.getMessage(),
                                         request, response);
        }
    }

}
