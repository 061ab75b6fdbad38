/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

/** A row of the lock list: the asset, and owner and date of its content and metadata locks (its thumbnail is not shown). */
public class LockedUoi {
    private String id;
    private String name;
    private String lockOwner;
    private String lockDate;
    private String metadataLockOwner;
    private String metadataLockDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLockOwner() {
        return lockOwner;
    }

    public void setLockOwner(String lockOwner) {
        this.lockOwner = lockOwner;
    }

    public String getLockDate() {
        return lockDate;
    }

    public void setLockDate(String lockDate) {
        this.lockDate = lockDate;
    }

    public String getMetadataLockOwner() {
        return metadataLockOwner;
    }

    public void setMetadataLockOwner(String metadataLockOwner) {
        this.metadataLockOwner = metadataLockOwner;
    }

    public String getMetadataLockDate() {
        return metadataLockDate;
    }

    public void setMetadataLockDate(String metadataLockDate) {
        this.metadataLockDate = metadataLockDate;
    }

    public void setThumbnailContentURL(String thumbnailContentURL) {
    }
}
