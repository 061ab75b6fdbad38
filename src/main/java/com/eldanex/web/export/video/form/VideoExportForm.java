package com.eldanex.web.export.video.form;

import com.eldanex.asset.Asset;
import com.eldanex.common.video.DeliveryOptionBean;
import com.eldanex.web.export.video.util.Configuration;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Struts form that carries the video export selections between the export pages. It is registered
 * in the session or request under ATTR_NAME.
 */
public class VideoExportForm extends ActionForm
{
	public final static String ATTR_NAME = "videoExportForm";
	
	private boolean sleFlag = false;

	/** holds stitching selection */
	private String[] stitching = new String[0];
	
	private Asset[] videoAssets = new Asset[0];
	
	/** holds the names of the non-video assets that were previously selected */
	private String[] nonVideoAssetNames = new String[0];
	
	/** 
  	* A container for the number of video assets that were selected 
  	* for export (as opposed to *all* of the video assets, including those
  	* videos that were related by shotlist but not directly selected).
  	*/
 	private String videoCount = "";
 	
 	/** 
  	* Up-front estimate of the entire size (not number of files) 
  	* of selected video assets that will be exported.
  	*/
 	private String videoFilesize = "";

	private String deliveryOption = "";  
	
	private ArrayList deliveryOptionBeans = null;
	
	/** JavaScript delivery option configuration */
	private String profileDescriptionJS = "";

	/** IDs of the related assets via shotlist*/
	private String[] relatedAssets = new String[0];
	
	/** 
	* Level of shotlist expansion.
	*/
	private String linkLevel = "";

	/**
	* Holds the shotlist link levels supported.
	*/
	private String[] linkLevels = {
						"1",
						"2",
						"3",
						"4",
						"All"};
	
	/** 
	* Holds the set of types of shotlists selected by the user
	*/
	private String[] linkTypes = new String[0];

	/**
	* Container for link options.
	* value: combination of link type name and level
	* text: link type name.
	*/
	private String[] linkOptions = new String[0];
	
	/** 
	* Asset ID of asset on which SLE was originally executed
	*/	
	private String sleAssetId = "";
	
	/**
	* Shotlist definition used for SLE.
	* Needed only for displaying in the export progress page.
	*/
	private String sleShotlistString = "";
	
	/**
	 * Only the first submitted value is checked, ignoring case, against the configured stitching
	 * "true" value. A null or empty array means stitching is off.
	 */
	public boolean isStitchingSelected() 
	{
		return (stitching != null && 
					stitching.length > 0 &&
					stitching[0].equalsIgnoreCase(Configuration.getStitchingTrueValue()));
	}

	public String[] getStitching() { return stitching; }
	public void setStitching(String[] stitching) { this.stitching = stitching;	}

	public Asset[] getVideoAssets() { return videoAssets; }
	public void setVideoAssets(Asset[] videoAssets) { this.videoAssets = videoAssets; }	
	
	public boolean isSleFlag() { return sleFlag; }
	public void setSleFlag(boolean sleFlag) { this.sleFlag = sleFlag; }
	
	public String getSleAssetId() { return sleAssetId; }
	public void setSleAssetId(String sleAssetId) { this.sleAssetId = sleAssetId; }
	
	public String getSleShotlistString() { return sleShotlistString; }
	public void setSleShotlistString(String sleShotlistString) 
	{
		this.sleShotlistString = sleShotlistString; 
	}
	
	public String getLinkLevel() { return linkLevel; }
	public void setLinkLevel(String linkLevel) { this.linkLevel = linkLevel; }
	
	public String[] getLinkLevels() { return linkLevels; }

	public String[] getLinkTypes() { return linkTypes; }
	public void setLinkTypes(String[] linkTypes) { this.linkTypes = linkTypes; }
	
	public String[] getRelatedAssets() { return relatedAssets; }
	public void setRelatedAssets(String[] relatedAssets) {	this.relatedAssets = relatedAssets;	}	
	
	public String getDeliveryOption() { return deliveryOption; }
	public void setDeliveryOption(String deliveryOption) { this.deliveryOption = deliveryOption; }
	
	
	/**
	 * Retrieve the video export profile name
	 * @return 		String	Name of the export profile
	 */
	public String getDeliveryProfileName()
	{
		// deliveryOption holds an index into deliveryOptionBeans, not a name. The empty default
		// makes parseInt throw NumberFormatException. If the beans were never set, get() is called
		// on null.
		DeliveryOptionBean optionBean = (DeliveryOptionBean)getDeliveryOptionBeans().get(Integer.parseInt(getDeliveryOption()));
		return optionBean.getOptionName();

	}

	public String getVideoCount() { return videoCount; }
	public void setVideoCount(String videoCount) { this.videoCount = videoCount; }	
	
	public String getVideoFilesize() { return videoFilesize; }
	public void setVideoFilesize(String videoFilesize) { this.videoFilesize = videoFilesize; }

	public String[] getLinkOptions() { return linkOptions; }
	public void setLinkOptions(String[] linkOptions) { this.linkOptions = linkOptions; }
	

	/**
	  * Resets all properties
	  */
	public void reset() 
	{
		sleFlag = false;
		stitching = new String[0];
		videoAssets = new Asset[0];		
		videoCount = "";
		videoFilesize = "";
		deliveryOption = "";				
		relatedAssets = new String[0];
		linkLevel = "";
		linkTypes = new String[0];
		sleAssetId = "";
		sleShotlistString = "";
	}

	/**
	  * Resets some properties
	  */
	public void reset(ActionMapping mapping, HttpServletRequest request) 
	{ 
		relatedAssets = new String[0];
		stitching = new String[0];		
	}
	
	public String getProfileDescriptionJS() { return profileDescriptionJS; }
	
	public void setProfileDescriptionJS(String profileDescriptionJS)
	{
		this.profileDescriptionJS = profileDescriptionJS;
	}
	
	public String[] getNonVideoAssetNames() { return nonVideoAssetNames; }
	public void setNonVideoAssetNames(String[] nonVideoAssetNames) 
	{
		this.nonVideoAssetNames = nonVideoAssetNames; 
	}
	
	public ArrayList getDeliveryOptionBeans() { return deliveryOptionBeans; }
	public void setDeliveryOptionBeans(ArrayList deliveryOptionBeans) 
	{
		this.deliveryOptionBeans = deliveryOptionBeans;
	}
}
