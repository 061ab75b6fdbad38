package com.privoza.servlet.view;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * BasketEnumerator class is used to enumerate trough the baskets.
 */
public class BasketEnumerator implements Enumeration {

	/**
	 * Reads the live basket on every call, so items added or removed during enumeration change the
	 * count. Every method except init throws until setBasket is called.
	 */
	private Basket basket = null;
	private int index = 0;
	
	/** Constructor */
	public BasketEnumerator() {
	}

	/** Initialize the enumeration for reuse */
	public void init() {
		index = 0;
	}
	 
	
	/**
	 * Tests if this enumeration contains more elements.
	 */
	public boolean hasMoreElements() {
		return (index < basket.getItemCount());
	}

	public boolean isLastElement() {
		return (index >= (basket.getItemCount()));
	}

	 
	/**
	 * Returns the next element of this enumeration.
	 * If no more elements exist, a NoSuchElementException is thrown.
	 */
	public Object nextElement() {
		if (index >= basket.getItemCount())
			throw new NoSuchElementException();
		// getItem returns null rather than throwing if the basket shrank between the check and
		// this call.
		return basket.getItem(index++);
	}

	/**
	 * returns the index of the next element
	 */
	public int nextIndex(){
		return index;
	}	
	
	
	/**
	 * Gets the number of elements for the basket.
	 */
	public int getSize() {
		return basket.getItemCount();
	}


	/**
	 * Sets the basket and initilizes the new enumeration.
	 */
	public void setBasket(Basket xbasket) {
		// Setting a basket always restarts the enumeration from index 0.
		this.basket = xbasket;
		init();
	}

}
