/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.prodmgmt.assembler;

import java.io.Serializable;

/** What an export exports: its description, its items and its default conversions. */
public class ExportList implements Serializable {
    private final ExportListInfo info;
    private final ItemInfo[] items;
    private final DefaultTransformer[] defaultTransformers;

    public ExportList(ExportListInfo info, ItemInfo[] items, DefaultTransformer[] defaultTransformers) {
        this.info = info;
        this.items = items;
        this.defaultTransformers = defaultTransformers;
    }

    public ExportListInfo getInfo() { return info; }
    public ItemInfo[] getItems() { return items; }
    public DefaultTransformer[] getDefaultTransformers() { return defaultTransformers; }
}
