package com.privoza.servlet.common;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * An Enumeration over an array of strings.
 * 
 */
public class StringArrayEnumerator implements Enumeration, Serializable {
    /**
     * A null array behaves as empty for hasMoreElements and nextElement. getSize, however, throws
     * NullPointerException when the array is null.
     */
    private String[] values = null;
    private int index = 0;


    /**
     * Constructor for the StringArrayEnumerator object
     * 
     */
    public StringArrayEnumerator() {}


    /**
     * Constructor for the StringArrayEnumerator object
     * 
     * @param newValues
     *            The values to enumerate
     */
    public StringArrayEnumerator(String[] newValues) {
        this.values = newValues;
    }


    /**
     * Resets the enumeration to the first element.
     * 
     */
    public void init() {
        index = 0;
    }


    /**
     * Gets the MoreElements attribute of the StringArrayEnumerator object
     * 
     * @return The MoreElements value
     */
    public boolean hasMoreElements() {
        return (values != null) ? (index < values.length) : false;
    }


    /**
     * Gets the LastElement attribute of the StringArrayEnumerator object
     * 
     * @return The LastElement value
     */
    public boolean isLastElement() {
        // This is true only once every element has been consumed, not while positioned on the last
        // one. With a null array it returns false even though there is nothing to enumerate.
        return (values != null) ? (index >= values.length) : false;
    }


    /**
     * Gets the NextElement attribute of the StringArrayEnumerator object
     * 
     * @return The NextElement value
     */
    public Object nextElement() {
        // The index advances after the read, so nextIndex returns the position of the element the
        // next call will give.
        if (values != null && index < values.length)
            return values[index++];
        throw new NoSuchElementException();
    }


    /**
     * Gets the next attribute of the StringArrayEnumerator object
     * 
     * @return The next value
     */
    public String next() {
        return (String) nextElement();
    }


    /**
     * Gets the NextIndex attribute of the StringArrayEnumerator object
     * 
     * @return The NextIndex value
     */
    public int nextIndex() {
        return index;
    }


    /**
     * Gets the Size attribute of the StringArrayEnumerator object
     * 
     * @return The Size value
     */
    public int getSize() {
        return values.length;
    }


    /**
     * Sets the Values attribute of the StringArrayEnumerator object
     * 
     * @param newValues
     *            The new Values value
     */
    public void setValues(String[] newValues) {
        // Replacing the array also rewinds to the start, so an old index can never point past the
        // new array.
        this.values = newValues;
        init();
    }


    /**
     * Returns the element at the given position.
     * 
     * @param elemIndex
     *            The position of the element
     * @return The element at that position
     */
    public String elementAt(int elemIndex) {
        // Random access does not move the enumeration position.
        if (values != null && elemIndex < values.length && elemIndex >= 0)
            return values[elemIndex];
        throw new NoSuchElementException();

    }
}
