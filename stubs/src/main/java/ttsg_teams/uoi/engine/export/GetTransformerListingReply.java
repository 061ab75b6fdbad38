/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine.export;

import java.io.Serializable;

import ttsg_teams.export.Transformer;

/** The transformers a listing found. */
public class GetTransformerListingReply implements Serializable {
    private final Transformer[] transformers;

    public GetTransformerListingReply(Transformer[] transformers) {
        this.transformers = transformers;
    }

    public ttsg_teams.common.xdr.StatMsg getStatMsg() {
        return new ttsg_teams.common.xdr.StatMsg(0);
    }

    public Transformer[] getTransformers() {
        return transformers;
    }
}
