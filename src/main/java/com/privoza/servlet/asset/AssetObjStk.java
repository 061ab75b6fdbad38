package com.privoza.servlet.asset;

import java.util.ArrayList;
import java.util.HashMap;

import ttsg_teams.uoi.engine.ObjStk;

/**
 * A simple objet to contain the master stack and zero or more subfiles.
 */
public class AssetObjStk {
  /**
   * Master stack of one asset. It is the first ObjStk seen for its uoi id.
   */
  private ObjStk master;
  private ObjStk[] subfiles;
  
  /**
   * Stays at this placeholder unless a master is set.
   */
  private String _assetName = "NOT SPEICIFIED";

  /**
   *  Get the ObjStk for the master file.
   *
   *@return    ObjStk representing the master.
   */
  public ObjStk getMaster() {
    return master;
  }

  /**
   * Gets all the subfiles.
   *
   *@return    All the subfiles.
   */
  public ObjStk[] getSubfiles() {
    return subfiles;
  }

  /**
   * Convinience method to create an array of AssetObjStkss, given an array of ObjStks.
   *
   *@param  obj   Array of ObjStks to be turned into an array of AssetObjStkss.
   *@return       An array of AssetObjStkss
   */
  static public AssetObjStk[] createAssetObjStkArray(ObjStk[] obj) {
    AssetObjStk[] assets = null;
    ArrayList vec = null;
    ArrayList keys = new ArrayList();
    ArrayList uoiIds = new ArrayList();


    HashMap h = new HashMap();
    for(int i=0; i<obj.length; i++) {
      // The first stack for an id is not added to its own list, so the master never appears among
      // the subfiles.
      if(!h.containsKey(obj[i].get_uoi_id())) {
        h.put(obj[i].get_uoi_id(),new ArrayList());
        //Keep a set of the keys, and a separate list to keep track of insertion order
        uoiIds.add(obj[i].get_uoi_id());
        // keys and uoiIds grow in step, so index i in both refers to the same asset.
        keys.add(obj[i]);
      } else {
        vec = (ArrayList)h.get(obj[i].get_uoi_id());
        vec.add(obj[i]);
      }
    }
    
    assets = new AssetObjStk[h.size()];
    
    //The first ObjStk of each uoi id is the master, the rest are its subfiles.
    String masterUoiId = null;
    for(int i=0; i<h.size(); i++) {
      assets[i] = new AssetObjStk();
      masterUoiId = (String)uoiIds.get(i);
      assets[i].master = (ObjStk)keys.get(i);  //This will get master
      if( assets[i].master != null ) {
        assets[i].setAssetName(assets[i].master.get_name());
      }
      vec = (ArrayList)h.get(masterUoiId);
      // An asset whose only stack is the master gets an empty subfile array, not null.
      assets[i].subfiles = new ObjStk[vec.size()];
      for(int j=0; j<vec.size(); j++) {
        assets[i].subfiles[j] = (ObjStk)vec.get(j);
      }
    }
    
    return assets;
  }
  
  //Human readable
  public String toString() {
    StringBuffer s = new StringBuffer();
    s.append("[ master = " + master + " | ");
    if( subfiles != null ) {
      for(int i=0; i<subfiles.length; i++) {
        s.append("\n>> subfiles[" + i + "] = " + subfiles[i]);
      }
    }
    s.append("]");
    return s.toString();
  }
  
  /**
   * Equality depends only on the master's uoi id. The subfiles and name are ignored.
   */
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if ((object == null) || (getClass() != object.getClass())) {
      return false;
    }
    
    AssetObjStk other = (AssetObjStk) object;
    return master.get_uoi_id().equals(other.getMaster().get_uoi_id());
  }


	public String getAssetName()  {
		return _assetName;
	}

	public void setAssetName(String assetName) {
		_assetName = assetName;
	}

}
