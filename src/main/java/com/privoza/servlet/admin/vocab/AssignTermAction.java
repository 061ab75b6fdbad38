/*
 * Adds one category to the session's list of assigned categories and redisplays the vocabulary
 * search page. The category path comes from a request parameter, or from a request attribute set
 * by a forwarding action, and is URL-decoded. If the node is not yet loaded, the session Hierarchy
 * is expanded down to it. The term is looked up again through VocabularyFactory, wrapped as a
 * DisplayTerm and appended to the session array unless its path is already there. Errors from
 * expansion, the vocabulary layer or the runtime are reported as recoverable.
 */
package com.privoza.servlet.admin.vocab;

import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.vocabulary.Term;
import com.privoza.vocabulary.VocabularyFactory;

import java.io.IOException;
import java.net.URLDecoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

public class AssignTermAction extends VocabAction {
    private static final Log log = LogFactory.getLog(AssignTermAction.class);
    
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
            // An empty parameter counts as absent, so a forwarding action can supply the path
            // through the attribute instead.
            if (termPath == null || termPath.length() == 0) {
                termPath = (String)request.getAttribute(VocabUtil.VOCAB_TERM_PATH_ATTRIBUTE);
            }
            
            // Only a null is rejected here: an empty attribute value passes through and then fails
            // at the node lookup.
            if (termPath == null) {
                super.handleSevereError("Invalid request for category assignment - no category specfied.", 
                                        request, response);
                return;
            }
            
            // UTF-8 is a required charset, so the declared UnsupportedEncodingException, an
            // IOException, does not arise here in practice; malformed escapes throw
            // IllegalArgumentException, which is caught below as a runtime error.
            termPath = URLDecoder.decode(termPath, "UTF-8");
            Hierarchy h = ws.getHierarchy();
            HierarchyNode node = h.getNode(termPath);
            if (node == null) {
                log.debug ("Expanding to category " + termPath + ".");
                // Loads the nodes along the path into the hierarchy; the second lookup then
                // decides whether the category really exists.
                h.expandToTerm(termPath);
                log.debug ("Category expanded.");
                node = h.getNode(termPath);
                if (node == null) {
                    super.handleRecoverableError("Unable to expand category " + termPath,
                                                 request, response);
                    return;
                }
            }

            // Resolved again under the caller's security context instead of reusing the node's
            // cached term.
            Term t = VocabularyFactory.getVocabularyFactory().findTerm(node.getTerm().getPath(), super.getSecurityContext(request));
            DisplayTerm dispTerm = new DisplayTerm(t);
            DisplayTerm [] assigned = ws.getAssignedTerms();

            if (assigned != null) {
                boolean isDuplicate = false;
                
                for (int x=0; x<assigned.length; ++x) {
                    // The comparison uses the decoded request path, so the assigned paths must be
                    // stored in the same decoded form for duplicates to be detected.
                    if (termPath.equals(assigned[x].getPath())) {
                        isDuplicate = true;
                        break;
                    }
                }
                if (isDuplicate) {
                    log.debug ("Category is already assigned.");
                    // A duplicate only sets a message; the page is still redisplayed with the list
                    // unchanged.
                    super.setErrorMessage(request, "This category has already been assigned.");
                }
                else {
                    // The array grows by exactly one; for example, with 2 assigned, tmp has length
                    // 3 and the new term goes at index 2.
                    DisplayTerm [] tmp = new DisplayTerm[assigned.length + 1];
                    System.arraycopy(assigned, 0, tmp, 0, assigned.length);
                    tmp[tmp.length - 1] = dispTerm;
                    assigned = tmp;
                    ws.setAssignedTerms(assigned);
                    log.debug ("Assigned categories set.");
                }
            }
            else {
                log.debug ("No assigned categories found.");
                assigned = new DisplayTerm[1];
                assigned[0] = dispTerm;
                ws.setAssignedTerms(assigned);
                log.debug ("Assigned categories set.");
            }

            // Reached on both the duplicate and the append paths, so the page always reflects the
            // current session list.
            super.prepareRequestForDisplay (ws.getVocabDisplayLayout(), request, ws);
            
            log.debug ("Forwarding request...");
            super.forwardToJsp("vocabSearchJsp", request, response);
            log.debug ("Request forwarded.");
        }
        catch (VocabActionException vae) {
            super.handleRecoverableError("VocabActionException occurred expanding category : " +
                                         vae.getDebugMessage(), request, response);
        }
        catch (TeamsException te) {
            super.handleRecoverableError("TeamsException occurred processing request : " +
                                         te.getDebugMessage(), request, response);
        }
        catch (RuntimeException re) {
            super.handleRecoverableError("Runtime occurred processing request : " + 
                                         re.getMessage(), request, response);
        }
    }

}
