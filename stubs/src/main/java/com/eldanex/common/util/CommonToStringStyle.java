/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.util;

import org.apache.commons.lang.builder.ToStringStyle;

/** The style the server's objects print themselves in. */
public final class CommonToStringStyle {
    private CommonToStringStyle() {
    }

    public static ToStringStyle getStyle() {
        return ToStringStyle.SHORT_PREFIX_STYLE;
    }
}
