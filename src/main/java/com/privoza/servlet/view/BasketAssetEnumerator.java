package com.privoza.servlet.view;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * BasketAssetEnumerator class is used to enumerate trough the baskets.
 */
public class BasketAssetEnumerator implements Enumeration {

    /** log for this action */
    private static final Log log = LogFactory.getLog(BasketAssetEnumerator.class);
    
	/**
	 * A snapshot of the basket's type-1 items taken at init, so later basket changes are not seen
	 * until init or setBasket is called again.
	 */
	private Vector _assetsInBasket = null;
	private int _index = 0;
	private Basket _basket = null;
	private int _assetCount = 0;
	
	/** Constructor */
	public BasketAssetEnumerator() {
	}

	/** Initialize the enumeration for reuse */
	public void init() {
		// Re-reads the asset list when a basket is set. Without a basket, any earlier list is
		// kept.
		_index = 0;
		
		if(_basket != null)
			_assetsInBasket = _basket.getItems(1);
		
		if(_assetsInBasket == null)
			_assetCount = 0;
		else
			_assetCount = _assetsInBasket.size();
		
		// Logged at warn level on every init.
		log.warn("BasketAssetEnumerator: init: " + _basket);
		log.warn("BasketAssetEnumerator: init: " + _assetsInBasket);
		log.warn("BasketAssetEnumerator: init: " + _assetCount);
	}
	
	/**
	 * Tests if this enumeration contains more elements.
	 */
	public boolean hasMoreElements() {
		return (_index < _assetCount);
	}
	
	/**
	 * Tests if the enumeration has passed its last element.
	 */
	public boolean isLastElement() {
		// This is the exact negation of hasMoreElements.
		return (_index >= (_assetCount));
	}
	
	 
	/**
	 * Returns the next element of this enumeration 
	 */
	public Object nextElement() {
		if (isLastElement())
			throw new NoSuchElementException();
		
		return _assetsInBasket.elementAt(_index++);
	}

	/**
	 * returns the index of the next element
	 */
	public int nextIndex(){
		return _index;
	}	
	
	/**
	 * Gets the number of elements for the basket.
	 */
	public int getFullSize() {
		// Counts all items, not only assets, and throws if no basket has been set.
		return _basket.getItemCount();
	}


	/**
	 * Gets the number of asset elements for the basket.
	 */
	public int getSize() {
		return _assetCount;
	}

	/**
	 * Sets the basket and initilizes the new enumeration.
	 */
	public void setBasket(Basket xbasket) {
		this._basket = xbasket;
		init();
	}


} //end of class BasketAssetEnumerator
