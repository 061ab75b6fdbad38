/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.export;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.eldanex.common.ServerSeed;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.uoi.engine.export.GetTransformerListingReply;

/** Legacy export engine: the transformers exports may apply. */
public class ExportClient {
    private GetTransformerListingReply transformerListingReply;

    public ExportClient(TSecCtx ctx) {
    }

    /**
     * Lists the transformer with this id (0: all) of this type, with the JOB transformers too when
     * includeJobs is 1 (an empty type: every type); a JOB listing with a filter mask lists the JOB transformers
     * whose mask has one of its bits (4 compression, 8 delivery). The reply waits in getGetTransformerListingReply.
     * Returns the status, 0.
     */
    public int GetTransformerListing(int transformerId, String transformerType, int filterMask, String contentType,
            int includeJobs) {
        List<Transformer> found = new ArrayList<Transformer>();
        for (Map<String, String> record : ServerSeed.records("transformer")) {
            Transformer transformer = new Transformer(record);
            boolean type = transformer.getTransformerType().equals(transformerType)
                    || transformerType == null || transformerType.length() == 0
                    || includeJobs == 1 && transformer.getTransformerType().equals("JOB");
            boolean kind = !"JOB".equals(transformerType) || filterMask == 0 || (transformer.getFilterMask() & filterMask) != 0;
            if (type && kind && (transformerId == 0 || transformer.getId() == transformerId))
                found.add(transformer);
        }
        transformerListingReply = new GetTransformerListingReply(found.toArray(new Transformer[found.size()]));
        return 0;
    }

    public GetTransformerListingReply getGetTransformerListingReply() {
        return transformerListingReply;
    }
}
