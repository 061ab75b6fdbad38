/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.asset.eng;

import java.io.Serializable;

import ttsg_teams.admin.security.TSecCtx;

/** The engine side of an asset collection: a result set of the asset store (AssetServices). */
public class EngAssetCollectionImpl implements Serializable {
    private final long resultSetId;
    private TSecCtx ctx;

    public EngAssetCollectionImpl(long resultSetId, int size) {
        this.resultSetId = resultSetId;
    }

    public long getResultSetId() {
        return resultSetId;
    }

    public TSecCtx getTSecCtx() {
        return ctx;
    }

    public void setTSecCtx(TSecCtx ctx) {
        this.ctx = ctx;
    }
}
