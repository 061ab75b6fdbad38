package com.privoza.servlet.asset;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;

import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.common.xdr.StatMsg;
import ttsg_teams.uoi.engine.AssetsAndFields;
import ttsg_teams.uoi.engine.ObjStkArray;
import ttsg_teams.uoi.engine.TUoiException;
import ttsg_teams.uoi.engine.UoiEngine;
import ttsg_teams.uoi.engine.UoiMetaFields;

/*
* A group of assets, used when selecting multiple assets.
*/
 
public class AssetGroup
{
	/**
	 * The group keeps asset ids in insertion order without duplicates. Assets removed from it are
	 * remembered in badAssets until cleared.
	 */
	static private final Log log = LogFactory.getLog(AssetGroup.class);
    // this is the servlet on which to do engine things
    private TeamsServlet servlet = null;  
    // session information used to generate engines
    private Session session = null;
    // the assets in this grouping - no duplicates.
    private Vector assets = null;


	//Holds the assets that were removed from the AssetGroup object.
	private Vector badAssets = new Vector(); 	 
 
 
    /**
     * The array is turned into a vector. Duplicates in the input are not filtered out here.
     */
    public AssetGroup(TeamsServlet servlet_, Session session_, String assets_[])
    {
        this.servlet = servlet_;
        this.session = session_;
        this.assets = Common.arrayToVector(assets_);
    }
    
    
    /**
     * The given vector is kept and used directly, not copied. Later changes through this group are
     * seen by the caller, and the reverse is true as well.
     */
    public AssetGroup(TeamsServlet servlet_, Session session_, Vector assets_)
    {
        this.servlet = servlet_;
        this.session = session_;
        this.assets = assets_;
    }
    
    
    public AssetGroup(TeamsServlet servlet_, Session session_)
    {
        this.servlet = servlet_;
        this.session = session_;
        this.assets = new Vector();
    }


    /**
     * adds a vector of assets to the group.  
     * Assets already in the asset list are not added again.
     */
    public void addAssets(Vector assets_)
    {
		// contains() makes each add a linear scan, so adding n assets costs O(n squared).
		for (int i = 0; i < assets_.size(); i++) {
			if (!this.assets.contains(assets_.elementAt(i))) this.assets.addElement(assets_.elementAt(i));
		}
		
    } 

    /**
     * adds an array of assets to the group
     * Assets already in the asset list are not added again.
     */
    public void addAssets(String[] assetsArray_)
    {
        addAssets(Common.arrayToVector(assetsArray_));
    }
    
    /**
     * adds a single asset to the group. 
     * The asset is not added if it is already in the asset list.
     */
    public void addAssets(String asset_)
    {
	    if (!this.assets.contains(asset_)) this.assets.addElement(asset_);
    } 


	/**
	 * removes a single asset from the group - only if it's in the assets list
	 */
	public void removeAssets(String asset_) {

		// Every removal is also recorded as a bad asset, once only. Ids not in the group are
		// ignored.
		if(this.assets.contains(asset_)){
			this.assets.removeElement(asset_);
			if (!(badAssets.contains(asset_))) {badAssets.addElement(asset_);}
		}
	}

	/**
	 * removes a array of assets from the group - only if the assets are in the assets list
	 */
	public void removeAssets(String[] assetsArray_) {
		for (int i=0;i<assetsArray_.length;i++) {removeAssets(assetsArray_[i]);}
	}


	/**
	 * removes a vector of assets from the group - only if they are in the assets list
	 */
	public void removeAssets(Vector assets_) {
		// A null vector is a no-op. A null array in the array overload would throw.
		if (assets_ == null) {return;}
		for (int i=0;i<assets_.size();i++) {removeAssets((String)assets_.elementAt(i));}
	}



    /**
     * Forgets the assets recorded as removed. The group itself is not changed.
     */
    public void clearBadAssets() {
	    badAssets.removeAllElements();
    }




    /*
     * returns this group of assets in a string array form
     */
    public String[] getAssets() {
	    // Returns a copy, so changing the array does not affect the group.
	    if (assets == null) {return new String[0];}
	    String[] assets_ = new String[assets.size()];
	    assets.copyInto(assets_);
	    return assets_;
    }
    
    /*
     * returns the bad assets in a string array
     */
	public String[] getBadAssets() {
		String[] assets_ = new String[badAssets.size()];
		badAssets.copyInto(assets_);
		return assets_;
	}
    
    

    /**
     * locks the assets.
     *
     * Assets that fail to lock are removed from the group (and recorded as bad assets);
     * the status messages of those failures are returned.
     */
    public StatMsg[] lockContent() throws TUoiException
    {
        // Holds the failure messages, in the same order as the assets that failed.
        Vector results = new Vector();
        
		//If we have bad assets from the last action/method, clear 'em out...
		badAssets.removeAllElements();

        ConnectionObj conObj = null;
        
        try
        {
			Vector indexVector = new Vector();
			StatMsg msg = null;
            ConnectionMgr connMgr_ = servlet.connMgr_;
            // The engine connection is borrowed per call and released in the finally block, even
            // when an engine call throws.
            conObj = connMgr_.getConnection("ttsg_teams.uoi.engine.UoiEngine", session.getTSecCtx());
            UoiEngine eng = (UoiEngine)conObj.getEngine();

            for(int i = 0;i<assets.size();i++) {
                msg = eng.lockUoiContent((String)assets.elementAt(i));
                // A status number other than 0 means the lock failed for this asset.
                if (msg.getStatNum() != 0) {
                    results.addElement(msg);
                    indexVector.addElement(new Integer(i));
                }
            }

			//do remove afterwards, in reverse order, so the recorded indexes stay valid
			for (int i = indexVector.size()-1; i >=0 ;i--) {
				// Removal is by value. Going from the highest index down leaves the lower recorded
				// indexes pointing at the same assets.
				removeAssets((String)assets.elementAt(((Integer)indexVector.elementAt(i)).intValue()));
			}
        
        }
        finally
        {
            if(conObj != null) servlet.connMgr_.releaseConnection(conObj,session.getSessionId());
        }
        StatMsg statMessages[] = new StatMsg[results.size()];
        results.copyInto(statMessages);
        return statMessages;
    }







	/**
	 * Fetches the object stacks of all assets in one engine call and groups them per asset. The
	 * order of the result follows the first appearance of each id in the engine's reply.
	 */
	public AssetObjStk[] retrieveContentFiles() throws TUoiException {
		AssetObjStk[] assetObjStks = null;
		ConnectionObj conObj = null;
		String[] assetsArray = new String[this.assets.size()];
		assets.copyInto(assetsArray);
		try {
			ConnectionMgr connMgr_ = servlet.connMgr_;
			conObj = connMgr_.getConnection("ttsg_teams.uoi.engine.UoiEngine", session.getTSecCtx());
			UoiEngine eng = (UoiEngine)conObj.getEngine();
			// The whole group is sent in one call. An empty group sends an empty array.
			ObjStkArray objArr = eng.getObjectStackMetadata(assetsArray);
			assetObjStks = AssetObjStk.createAssetObjStkArray(objArr.getObjStkArray());
		} finally {
			if(conObj != null) servlet.connMgr_.releaseConnection(conObj,session.getSessionId());
		}
		return assetObjStks;
	}    




  /*
    * Returns the metadata of the valid assets in the group;
    * the metadata of invalid assets is added to badAssetsV.
    */
    
    
    public UoiMetaFields[] getUoiMetaFields(Vector badAssetsV) throws TUoiException {
		Vector assetList = new Vector();

		ConnectionObj conObj = null;
		String[] assetsArray = new String[this.assets.size()];
		assets.copyInto(assetsArray);
		try{
		    ConnectionMgr connMgr_ = servlet.connMgr_;
            conObj = connMgr_.getConnection("ttsg_teams.uoi.engine.UoiEngine", session.getTSecCtx());
            UoiEngine uoiEngine = (UoiEngine)conObj.getEngine();
            UoiMetaFields uois[] = uoiEngine.getUoiMetadataFieldsForIds(new AssetsAndFields(assetsArray, null, true));
            // A null reply is only logged. The method then returns an empty array and adds nothing
            // to badAssetsV.
            if (uois != null) {
                UoiMetaFields asset;
                for (int j = 0; j < uois.length; j++) {
                    asset = uois[j];
                    int statNum = uois[j].getStatMessage().getStatNum();
                    if (statNum == 0){
                        assetList.addElement(asset);
                    }
                    else{
                        badAssetsV.addElement(asset);
                    }
                }
            } else {
            	log.warn("Basket.getAllValidAndDeletedAssets: Too many assets are being put in the basket.");
            }
        }finally {
            if(conObj != null) servlet.connMgr_.releaseConnection(conObj,session.getSessionId());
        }
		UoiMetaFields[] goodAssets = new UoiMetaFields[assetList.size()];
		assetList.copyInto(goodAssets);
		return goodAssets;
    }


    /**
     * unlocks the assets.
     *
     * Assets that fail to unlock are removed from the group (and recorded as bad assets);
     * the status messages of those failures are returned.
     */
    public StatMsg[] unlockContent() throws TUoiException
    {
        Vector results = new Vector();

		//If we have bad assets from the last action/method, clear 'em out...
		badAssets.removeAllElements();

        ConnectionObj conObj = null;
        try{
			Vector indexVector = new Vector();
			StatMsg msg = null;
            ConnectionMgr connMgr_ = servlet.connMgr_;
            conObj = connMgr_.getConnection("ttsg_teams.uoi.engine.UoiEngine", session.getTSecCtx());
            UoiEngine eng = (UoiEngine)conObj.getEngine();
            
            for(int i = 0;i<assets.size();i++) {
                msg = eng.unlockUoiContent((String)assets.elementAt(i));
                if (msg.getStatNum() != 0) {
                    results.addElement(msg);
                    indexVector.addElement(new Integer(i));
                }
            }


			// Removes from the highest index down, as in lockContent, so the recorded indexes stay
			// valid.
			for (int i = indexVector.size()-1; i >=0 ;i--) {
				removeAssets((String)assets.elementAt(((Integer)indexVector.elementAt(i)).intValue()));
			}
        
        }
        finally
        {
            if(conObj != null) servlet.connMgr_.releaseConnection(conObj,session.getSessionId());
        }
        StatMsg statMessages[] = new StatMsg[results.size()];
        results.copyInto(statMessages);
        return statMessages;
    }    
    
    

    /**
     * Two groups are equal when they hold the same ids in any order. This relies on both groups
     * having no duplicates.
     */
    public boolean equals(Object object)
    {
        if (this == object)
        {
            return true;
        }
        if ((object == null) || (getClass() != object.getClass()))
        {
            return false;
        }
        AssetGroup other = (AssetGroup) object;
        String otherAssets[] = other.getAssets();

        // Equal sizes plus the check that every member is contained gives set equality.
        if (assets.size() != otherAssets.length) return false;

        // we can just check that each item in the array is present
        for (int i = 0; i < otherAssets.length; i++)
        {
            String asset = otherAssets[i];
            if (!assets.contains(asset)) return false;
        }
        return true;
    }
}
