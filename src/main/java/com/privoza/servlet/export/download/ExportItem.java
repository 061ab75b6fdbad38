/*
 * Base type for one asset queued for export, holding its identity, paths, content data, size in
 * KB, include-original and streamer flags, and an ordered list of transformer wrappers. Subclasses
 * supply the item info for a mime filter, the type, the aggregate flag and the URL, and the host
 * address from getHostURL is fetched once and cached for all items. Two items count as the same
 * when type and id match, which is how the item collection's contains test finds duplicates.
 */
package com.privoza.servlet.export.download;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Vector;

import ttsg_teams.common.teamsi18n.TeamsI18n;
import ttsg_teams.prodmgmt.assembler.ItemInfo;
import ttsg_teams.uoi.engine.UoiContentData;

/**
 * Abstract class for export item
 */
public abstract class ExportItem implements Serializable {
    /**
     * Shared by every instance and filled lazily by getHostURL; while the lookup yields null, it
     * is retried on each call.
     */
    protected static String         s_hostURL = null;
    private String                  m_id      = null;
    private String                  m_name    = null;
    private String                  m_description = null;
    protected String                m_thumbnailPath = null;
    protected String                m_masterPath = null;
    protected UoiContentData        m_data = null;
    private long                    m_size;
    private boolean                 m_includeOriginal = true; //If true include original file in exported file
    private boolean                 m_useStreamer = false; //If true use streamer for export
    private Vector                  m_transformers = new Vector();

    /**
     * Per-session constructor: size stays 0, and the thumbnail starts as the localized no-preview
     * image under the view image folder, so the session must not be null.
     */
    public ExportItem(String id, String name, String description, Session session) {
        m_id = id;
        m_name = name;
        m_description = description;
        String noPreviewImg = Common.getInstance().getImagePath() + Common.VIEW_IMG + "/";
        noPreviewImg += TeamsI18n.getImage("no_preview_thumb_sm.gif", session.getLocale());
        this.setThumbnailPath(noPreviewImg);
    }

    //constructor to be used for aggregates
    public ExportItem(String id, String name, String description, int size) {
        // Aggregate constructor: the size is taken as given and the thumbnail path stays null
        // because no default image is set.
        m_id = id;
        m_name = name;
        m_description = description;
        m_size = size;
    }

    public abstract ItemInfo toItemInfo(int mimefilter);
    
    public abstract String getType();
    
    public abstract boolean isAggregate();

    public String getId() {
        return m_id;
    }

    public String getName() {
        return m_name;
    }
    
    public String getDescription() {
		return m_description;
	}

    public boolean getIncludeOriginal() {
		return m_includeOriginal;
	}

	public void setIncludeOriginal(boolean includeOriginal) {
		m_includeOriginal = includeOriginal;
	}
	
	public long getSize() {
		return m_size;
	}
	
	/**
	 * Takes a size in KB and picks the unit by range: 512 gives "512 KB", 1536 gives 1536/1024 =
	 * 1.5 and "1.5 MB", and 3145728 gives 3 and "3 GB", with at most one decimal digit.
	 */
	public static String formatFileSize(long sizeKB) {
	    String retval = null;
	    int K = 1024;
	    int M = K * K;
	    if(sizeKB < K) {
	        retval = new String(Long.toString(sizeKB)) + " KB";
	    } else if (sizeKB < M) {
	        DecimalFormat format = new DecimalFormat("#,###.#");
	        double fsize = ((double)(sizeKB)) / 1024;
	        String num = format.format(fsize);
	        retval = num + " MB";
	    } else { //GB is the largest unit shown
	        DecimalFormat format = new DecimalFormat("#,###.#");
	        double fsize = ((double)(sizeKB)) / (1024 * 1024);
	        String num = format.format(fsize);
	        retval = num + " GB";
	    }
	    return retval;
	}

	public String getThumbnailPath() {
	    return m_thumbnailPath;
	}
	
	public void setThumbnailPath(String path) {
	    m_thumbnailPath = path;
	}

	public String getMasterFilePath() {
	    return m_masterPath;
	}
	
	public void setMasterFilePath(String path) {
	    m_masterPath = path;
	}
	
	public boolean isStreamed() {
	    return m_useStreamer;
	}
	
	public void setStreamed(boolean b) {
	    m_useStreamer = b;
	}
	
	/**
	 * Returns indexOf of the wrapper, which is the new last position unless an equal wrapper was
	 * already listed, in which case the earlier position comes back.
	 */
	public int addTransformer(TransformerWrapper trans) {
	    m_transformers.add(trans);
	    return m_transformers.indexOf(trans);
	}
	
	/**
	 * -1 or any index at or past the end appends instead of replacing; other negative values reach
	 * Vector.set and throw ArrayIndexOutOfBoundsException.
	 */
	public void setTransformer(int i, TransformerWrapper trans) {
	    if (i == -1 || i >= m_transformers.size()) {
	        m_transformers.add(trans);
	    } else {
	    	m_transformers.set(i, trans);
	    }
	}
	
	public void removeTransformer(int i) {
	    m_transformers.remove(i);
	}
	
	public TransformerWrapper getTransformer(int i) {
	    return (TransformerWrapper) m_transformers.get(i);
	}
	
	public int getNumTransformers() {
	    return m_transformers.size();
	}
	
	/**
	 * Get the array of Transformers selected for this export item
	 * @return TransformerWrapper[]
	 */
	public TransformerWrapper[] getTransformers() {
	    // Copies into a new array sized to the list, so later adds or removals do not change the
	    // returned array, though the wrappers themselves are shared.
	    TransformerWrapper[] trans = new TransformerWrapper[m_transformers.size()];
	    m_transformers.copyInto(trans);
	    return trans;
	}

	public UoiContentData getUoiContentData() {
	    return m_data;
	}
	
	public void setUoiContentData(UoiContentData data) {
	    m_data = data;
	}
	
    /**
     * Overloads rather than overrides Object.equals, so it is chosen only when the argument's
     * static type is ExportItem, and list lookups such as indexOf still use Object.equals; both
     * items need non-null type and id.
     */
    public boolean equals(ExportItem item) {
        if (item == null) {
            return false;
        } else if(this.getType().equals(item.getType()) && item.getId().equals(this.getId())){
        	return true;
        }
        return false;
    }
    
    public abstract String getURL();
    
    protected static String getHostURL() {
        if(s_hostURL == null) {
	        s_hostURL = com.eldanex.common.TeamsConstants.getWebClientUrl();
        }
        return s_hostURL;
    }

}
