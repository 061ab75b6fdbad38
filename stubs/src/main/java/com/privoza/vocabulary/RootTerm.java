/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.vocabulary;

import java.util.Map;

import ttsg_teams.admin.security.TSecCtx;

/** A vocabulary (thesaurus): a root term. */
public class RootTerm extends Term {
    public RootTerm(Map<String, String> record, TSecCtx ctx) {
        super(record, ctx);
    }
}
