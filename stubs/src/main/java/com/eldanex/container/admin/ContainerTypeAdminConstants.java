/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.container.admin;

public class ContainerTypeAdminConstants {
    /** The two images of a folder type. */
    public enum ThumbnailSize { THUMBNAIL, PREVIEW }
}
