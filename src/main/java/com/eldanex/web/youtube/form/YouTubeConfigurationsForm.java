/*
 * Struts form bean shared by the YouTube configuration actions. The display action fills the
 * credential list, and the create action fills the map of unmapped transformers for the page to
 * read.
 */
package com.eldanex.web.youtube.form;

import com.eldanex.export.youtube.YouTubeAuthCredentials;
import com.eldanex.web.struts.BaseActionForm;

import java.util.HashMap;
import java.util.List;

public class YouTubeConfigurationsForm extends BaseActionForm
{
	
	private List<YouTubeAuthCredentials> youTubeAuthCredentials;
	
	/**
	 * Keyed by transformer instance id, with the transformer name as the value.
	 */
	private HashMap<String,String> transformerIdAndNameMap;

	public HashMap<String, String> getTransformerIdAndNameMap()
	{
		return transformerIdAndNameMap;
	}

	public void setTransformerIdAndNameMap(HashMap<String, String> transformerIdAndNameMap)
	{
		this.transformerIdAndNameMap = transformerIdAndNameMap;
	}

	public List<YouTubeAuthCredentials> getYouTubeAuthCredentials()
	{
		return youTubeAuthCredentials;
	}

	public void setYouTubeAuthCredentials(List<YouTubeAuthCredentials> youTubeAuthCredentials)
	{
		this.youTubeAuthCredentials = youTubeAuthCredentials;
	}
	
}
