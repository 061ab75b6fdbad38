/*
 * Opens the category screen for a new term: ShowTermAction locks the facet, rebuilds the term from
 * the request and calls fwdJsp, which this class fills in.
 */
package com.privoza.servlet.admin.vocab;

import com.privoza.vocabulary.Term;

import java.io.IOException;

import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

public class ShowNewTermAction extends ShowTermAction {

    /**
     * Commons Logging instance.
     */
    private static final Log log = LogFactory.getLog(ShowNewTermAction.class);

    protected boolean isValidTerm(Term term, String name) throws ServletException,
        TeamsException, IOException {
        // No checking for existance
        return true;
    }

    protected boolean getIsRoot() {
        // Get root passed as a parameter
        log.debug(" Processing getIsRoot in ShowNewTermAction.");
        // Only the exact value "true" makes a root term; a missing or any other value gives false,
        // and ShowTermAction stores this over the initial root flag.
        String is_root = req.getParameter(VocabUtil.VOCAB_IS_ROOT_TERM_PARM);
        boolean isRoot = false;
        if (is_root != null) {
            isRoot = is_root.equals("true");
        }
        return isRoot;
    }

    protected void fwdJsp() throws ServletException, IOException {
        req.setAttribute(VocabUtil.VOCAB_IS_EDIT_ATTRIBUTE, new Boolean(false));
        super.forwardToJsp("edittermJSP", req, resp);
    }
}
