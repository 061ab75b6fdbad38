package com.privoza.servlet.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.CopyUtils;

/** 
 * This class extends java.io.File and adds the ability to make
 * copies of itself.
 * 
 * @see java.io.File
 */
public class TeamsFile extends File 
{
	/**
	 * The class constructor
	 * @param pathname
	 */
	public TeamsFile(String pathname) 
	{
		super(pathname);
	}	

	/**
	 * This method will copy this file to a destination file.
	 * 
	 * @param destination The path of the file to copy to.
	 * @throws IOException
	 */
	public void copyTo(String destination) throws IOException
	{
		// Any existing destination file is overwritten. If opening the output fails, the input
		// stream opened just above is left unclosed.
		FileInputStream in = new FileInputStream(this);
		FileOutputStream out = new FileOutputStream(new File(destination));
		
		try {
			CopyUtils.copy(in, out);
		} finally {
			// If in.close throws, out is not closed.
			in.close();
			out.close();
		}
	}
}
