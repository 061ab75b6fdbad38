/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** A metadata request, as the engine takes it. */
public class UoiMetaFieldsRequestAndListener implements Serializable {
    private UoiMetaFieldsRequest request;

    public UoiMetaFieldsRequestAndListener(UoiMetaFieldsRequest request) {
        this.request = request;
    }

    public void setUoiMetaFieldsRequest(UoiMetaFieldsRequest request) {
        this.request = request;
    }

    public UoiMetaFieldsRequest getUoiMetaFieldsRequest() {
        return request;
    }
}
