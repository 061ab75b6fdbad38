/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.security;

import java.io.Serializable;

import com.eldanex.role.RoleIdentifier;
import com.eldanex.user.UserIdentifier;

import ttsg_teams.admin.security.TSecCtx;

/** A session on the server, around its security context. */
public class SecuritySession implements Serializable {
    private final TSecCtx ctx;

    public SecuritySession(TSecCtx ctx) {
        this.ctx = ctx;
    }

    public TSecCtx getTSecCtx() {
        return ctx;
    }

    public int getId() {
        return ctx.getSessionId();
    }

    public String getLoginName() {
        return ctx.getLoginName();
    }

    public UserIdentifier getUserId() {
        return new UserIdentifier(ctx.getUserId());
    }

    public RoleIdentifier getUserRoleId() {
        return new RoleIdentifier(Long.valueOf(ctx.getRoleId()));
    }

    public boolean isSystemAdministrator() {
        return ctx.isSystemAdministrator();
    }

    /** The session's secret digest, which links to content carry to run under this session. */
    public String getMessageDigest() {
        return com.eldanex.security.session.services.AuthenticationServices.getInstance().getMessageDigest(getId());
    }
}
