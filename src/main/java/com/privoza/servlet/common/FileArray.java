package com.privoza.servlet.common;

/**
 * FileArray is an interface the defines the 
 * methods to access these objects
 */
public interface FileArray 
{

	/**
	 * Return the Mime type for the file in the index position
	 *
	 * @param index The index
	 * @return The Mime Type
   */
	public String getMimeType(int index);


	/**
	 * Return the absolute path for the file in the index position
	 *
	 * @param index The index
	 * @return The Absolute File Path
   */
	public String getFilePath(int index);


	/**
	 * Return the number of files in the collection
	 *
	 * @return The size
   */
	public int size();
}
