/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.common;

import java.io.Serializable;

import ttsg_teams.admin.security.TSecCtx;

/** What a legacy API object keeps of the server: the security context it was read with. */
public class ObjectImpl implements Serializable {
    private TSecCtx ctx;

    public TSecCtx getTSecCtx() {
        return ctx;
    }

    public void setTSecCtx(TSecCtx ctx) {
        this.ctx = ctx;
    }
}
