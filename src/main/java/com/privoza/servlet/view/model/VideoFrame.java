/*
 * Wraps one HitListUoi hit together with a caption array, and exposes the hit's id, its hit-list
 * position and its media metadata. Each metadata getter walks from the asset to its meta fields
 * and then to the common fields. Video or master fields may be missing: numeric getters then
 * return 0 and string getters return null.
 */
package com.privoza.servlet.view.model;

import java.io.Serializable;

import ttsg_teams.uoi.engine.MasterFields;
import ttsg_teams.uoi.engine.UoiMetaCommonFields;
import ttsg_teams.uoi.engine.VideoFields;
import ttsg_teams.view.model.HitListUoi;

public class VideoFrame implements Serializable {
	private HitListUoi asset;
	
	private String[] caption;
	
	/**
	 * Keeps the caption array as given, so getCaption returns this same array.
	 */
	public VideoFrame(HitListUoi asset, String[] cap) {
		this.asset = asset;
		caption = cap;
	}
	
	public String[] getCaption() {
		return caption;
	}
	
	public String getVideoId() {
		return asset.getUoiId();
	}
	
	public int getPosition() {
		return asset.getHitListRecordNum();
	}
	
	public int getVideoReference() {
		UoiMetaCommonFields comObj = asset.getUoiMetaFieldsObj().getCommonFields();
		VideoFields vFlds = comObj.getVideoFields();
		// With no video fields the result is 0, the same value as a stored reference of 0.
		if(vFlds != null)
			return vFlds.getReference();

		return 0;
	}
	public String getStart() {
		UoiMetaCommonFields comObj = asset.getUoiMetaFieldsObj().getCommonFields();
		VideoFields vFlds = comObj.getVideoFields();
		if(vFlds != null)
			return vFlds.getStart();

		return null;
	}
	public String getEnd() {
		UoiMetaCommonFields comObj = asset.getUoiMetaFieldsObj().getCommonFields();
		VideoFields vFlds = comObj.getVideoFields();
		if(vFlds != null)
			return vFlds.getEnd();

		return null;
		
	}
	public String getContentPath() {
		UoiMetaCommonFields comObj = asset.getUoiMetaFieldsObj().getCommonFields();
		MasterFields mFlds = comObj.getMasterFields();
		// The content path comes from master fields, not video fields, so it can be null even when
		// the video getters return values.
		if(mFlds != null)
			return mFlds.getContentPath();
		return null;
	}
	
	public String getScreenPath() {
		UoiMetaCommonFields comObj = asset.getUoiMetaFieldsObj().getCommonFields();
		// Returned from the common fields with no fallback, unlike the video and master getters.
		return comObj.getScreenresLoc();
	}
	
	public String getThumbnailPath() {
		UoiMetaCommonFields comObj = asset.getUoiMetaFieldsObj().getCommonFields();
		return comObj.getThumbnailLoc();
	}

	public int getOffset() {
		UoiMetaCommonFields comObj = asset.getUoiMetaFieldsObj().getCommonFields();
		VideoFields vFlds = comObj.getVideoFields();
		if(vFlds != null)
			return vFlds.getOffset();

		return 0;
	}
	
}
