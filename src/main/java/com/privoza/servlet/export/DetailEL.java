/*
 * Carries everything an editable Export List page needs as one request attribute: the BuildList,
 * the transformer table and array, delivery and compression option lists, list summaries, link
 * types, basket items, and a set of display flags and chosen options. It does no work itself. The
 * action classes build it through the five-argument constructor, set action and mAction, and place
 * it on the request as itemsData for the JSP to read through the getters.
 */
package com.privoza.servlet.export;

import com.privoza.servlet.view.BasketItem;

import java.util.Hashtable;
import java.util.Vector;

import ttsg_teams.export.Transformer;
import ttsg_teams.prodmgmt.builder.BuildList;
import ttsg_teams.prodmgmt.builder.BuildListSummary;
import ttsg_teams.uoi.engine.link.LinkType;

/**
 * Class to hold all information that is necessary for the Editable Export List
 * JSPs.
 *
 */
public class DetailEL
{
	private BuildList bl = null;
	private Hashtable transformerHash = null;
	private Vector deliveryVec = null;
	private Vector compressionVec = null;
	private Transformer transformers[] = null;
	private BuildListSummary blSum[] = null;
	private LinkType linkTypes[] = null;
	private BasketItem[] items = null;
	/**
	 * Defaults to "Y" until setIsPublic is called; the display flags below likewise start true,
	 * and traverseLinks starts false.
	 */
	private String isPublic = "Y";
	private String email = null;
	private String to = null;
	private String linkType = null;
	private String delivery = null;
	private String compression = null;
	private boolean traverseLinks = false;
	private boolean showCompression = true;
	private boolean showDelivery = true;
	private boolean displayDetail = true;

	/**
	 * levels, action and mAction default to 0; the action classes fill action from the request's
	 * action code and mAction from the mAction parameter.
	 */
	private int levels = 0;
	private int action = 0;
	private int mAction = 0;

	/**
	 * Leaves every field at its declared default, so every object field except isPublic is null.
	 */
	public DetailEL()
	{
	}

	/**
	 * Stores the references as given without copying, so later changes to the passed Hashtable,
	 * Vectors or array show through the getters; the action classes pass null for both Vectors.
	 */
	public DetailEL(
		BuildList bl_,
		Hashtable transformerHash_,
		Vector deliveryVec_,
		Vector compressionVec_,
		Transformer trans[])
	{
		this.transformerHash = transformerHash_;
		this.bl = bl_;
		this.deliveryVec = deliveryVec_;
		this.compressionVec = compressionVec_;
		transformers = trans;
	}

	public BuildList getBl()
	{
		return bl;
	}

	public Hashtable getTransformerHash()
	{
		return transformerHash;
	}

	public Vector getDeliveryVec()
	{
		return deliveryVec;
	}

	public Vector getCompressionVec()
	{
		return compressionVec;
	}

	public Transformer[] getTransformers()
	{
		return transformers;
	}

	public int getAction()
	{
		return action;
	}

	public void setAction(int action_)
	{
		action = action_;
	}
	public int getMaction()
	{
		return mAction;
	}

	/**
	 * Sets mAction, not action; setAction is the separate setter for the request action code.
	 */
	public void setMaction(int action_)
	{
		mAction = action_;
	}

	public String getIsPublic()
	{
		return isPublic;
	}

	public void setIsPublic(String isPublic_)
	{
		this.isPublic = isPublic_;
	}

	public BuildListSummary[] getBlSum()
	{
		return blSum;
	}

	public void setBlSum(BuildListSummary[] summary)
	{
		blSum = summary;
	}

	public LinkType[] getLinkTypes()
	{
		return linkTypes;
	}

	public void setLinkTypes(LinkType[] types)
	{
		linkTypes = types;
	}

	public boolean getDisplayDetail()
	{
		return displayDetail;
	}

	public void setDisplayDetail(boolean displayDetail_)
	{
		this.displayDetail = displayDetail_;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email_)
	{
		this.email = email_;
	}

	public String getTo()
	{
		return to;
	}

	public void setTo(String to_)
	{
		this.to = to_;
	}
	
	public boolean getTraverseLinks()
	{
		return traverseLinks;
	}

	public void setTraverseLinks(boolean traverseLinks_)
	{
		this.traverseLinks = traverseLinks_;
	}

	public boolean getShowCompression()
	{
		return showCompression;
	}

	public void setShowCompression(boolean showCompression_)
	{
		this.showCompression = showCompression_;
	}

	public boolean getShowDelivery()
	{
		return showDelivery;
	}

	public void setShowDelivery(boolean showDelivery_)
	{
		this.showDelivery = showDelivery_;
	}

	public String getLinkType()
	{
		return linkType;
	}

	public void setLinkType(String linkType_)
	{
		this.linkType = linkType_;
	}

	public String getCompression()
	{
		return compression;
	}

	public void setCompression(String compression_)
	{
		this.compression = compression_;
	}

	public String getDelivery()
	{
		return delivery;
	}

	public void setDelivery(String delivery_)
	{
		this.delivery = delivery_;
	}

	public int getLevels()
	{
		return levels;
	}

	public void setLevels(int levels_)
	{
		this.levels = levels_;
	}

	public BasketItem[] getItems()
	{
		return items;
	}

	public void setItems(BasketItem[] items_)
	{
		this.items = items_;
	}

}
