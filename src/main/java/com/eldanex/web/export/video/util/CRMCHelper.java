package com.eldanex.web.export.video.util;

import java.io.File;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Spreads repeated file names across numbered subdirectories of one job directory, so transcoded
 * files with the same name do not overwrite each other.
 */
public class CRMCHelper {

	private static final Log log = LogFactory.getLog(CRMCHelper.class.getName());
	
	private String jobDir;
	private final String defaultSubdir = "0";
	HashMap<String, String> filenameMap = new HashMap<String,String>();
	int telestreamDirIndex = 0;
	
	@SuppressWarnings("unused")
	private CRMCHelper()
	{
	}
	
	public CRMCHelper(String jobDir)
	{
		this.jobDir = jobDir;
	}
	
	/**
	 * The first request for a name returns jobDir itself and records "0". Later requests return
	 * jobDir/0, then jobDir/1, and so on, advancing the counter each time. The map lives per
	 * instance, so one helper must be used for the whole job.
	 */
	public String getPathForFilename(String filename)
	{
		StringBuffer pathForFilename;
		
		// Check if file name exists in map
		if (!filenameMap.containsKey(filename)) 
		{
			// If not add it with the default subdir (0) as the value
			filenameMap.put(filename, defaultSubdir);			
			// Add to the path only the jobDir as there is no path yet for this file
			pathForFilename = new StringBuffer(jobDir);
		} 
		else
		{
			// Append the subdir based on what is in the map
			pathForFilename = new StringBuffer(jobDir);
			pathForFilename.append(File.separator).append(filenameMap.get(filename));
			
			String currentSubdir = filenameMap.get(filename);
			int subdirIndex = Integer.parseInt(currentSubdir);
			subdirIndex ++;			
			filenameMap.put(filename, Integer.toString(subdirIndex));
		}

		return pathForFilename.toString();
	}
	
	/**
	 * The filename is ignored. Every file shares jobDir plus the configured staging separator,
	 * which may differ from the local File.separator.
	 */
	public String getStagingAreaPathForFilename(String filename)
	{
		// Build path to staging area based on configured file separator
		String fileSep = Configuration.getTranscodingStagingAreaFileSeparator();
		return new StringBuffer(jobDir).append(fileSep).toString();
	}	
	
}
