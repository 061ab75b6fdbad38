/*
 * Serves the "export" section: setupActions maps each numeric action code to the handler that runs
 * it, and the helper methods copy form data from an export page into session-held objects. The tab
 * strip for the export page is built once and then reused. setExportOptions writes into the
 * ExportOptions stored under the HTTP session attribute "exportOptions". setTransformerArguments
 * writes into the ExportItem objects of a given collection. Each helper acts only when the
 * request's currentActiveTab names its own tab, so it can be called on every submit, and values
 * from a tab that was not shown are left unchanged.
 */
package com.privoza.servlet.export.download;

import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.tabs.TabCollection;

import javax.servlet.http.HttpServletRequest;

import ttsg_teams.export.Attributes;

public class DownloadServlet extends TeamsServlet
{
	
	/**
	 * Action codes that setupActions registers and that other classes use to build request URLs,
	 * as EmailFilesAction does with ACT_VIEW_SEND_EMAIL (14) in "?action=14&tab=...".
	 */
	public static final int ACT_EXPT_START_EXPORT_ASSETS = 1;
	public static final int ACT_EXPT_DISPLAY_EXPORT_ASSETS = 2;
	public static final int ACT_EXPT_EXPORT_ITEMS = 3;
	public static final int ACT_EXPT_FTP_FILES = 4;
	public static final int ACT_EXPT_REMOVE_ITEM = 5;
	public static final int ACT_EXPT_ADD_DEFAULT_TO_ALL = 6;
	public static final int ACT_EXPT_ADD_CONVERSION = 7;
	public static final int ACT_EXPT_REMOVE_CONVERSION = 8;
	public static final int ACT_EXPT_FILE_STREAMER = 9;
	public static final int ACT_EXPT_TOGGLE_FTP = 10;
	public static final int ACT_EXPT_ONE_CLICK = 11;
	public static final int ACT_EXPT_TOGGLE_EMAIL = 12;
	public static final int ACT_EXPT_SEND_EMAIL = 13;
	public static final int ACT_VIEW_SEND_EMAIL = 14;
	public static final int ACT_ADD_FROM_BASKET = 15;
	public static final int ACT_EXPT_SET = 16;
	
	private TabCollection exportTabCollection = null;
	
	
	/**
	 * 
	 * Configure the servlet
	 */
	public void setupActions()
	{
		// Every registration passes "EXPORT_INTERACTIVE" after the handler. Starting an export and
		// viewing the email form also pass the ExportPermission text key.
		addAction(ACT_EXPT_START_EXPORT_ASSETS, new StartExportAssetsAction(),
				"EXPORT_INTERACTIVE", "text.securityPolicy.permission.ExportPermission");
		addAction(ACT_EXPT_DISPLAY_EXPORT_ASSETS, new DisplayExportAssetsAction(),
				"EXPORT_INTERACTIVE");
		addAction(ACT_EXPT_REMOVE_ITEM, new RemoveExportItemAction(), "EXPORT_INTERACTIVE");
		addAction(ACT_EXPT_ADD_DEFAULT_TO_ALL, new AddDefaultConversionToAllAction(),
				"EXPORT_INTERACTIVE");
		addAction(ACT_EXPT_ADD_CONVERSION, new AddConversionAction(), "EXPORT_INTERACTIVE");
		addAction(ACT_EXPT_REMOVE_CONVERSION, new RemoveConversionAction(), "EXPORT_INTERACTIVE");
		addAction(ACT_EXPT_FTP_FILES, new FTPFilesAction(), "EXPORT_INTERACTIVE");
		addAction(ACT_EXPT_EXPORT_ITEMS, new ExportItemsAction(), "EXPORT_INTERACTIVE");
		addAction(ACT_EXPT_TOGGLE_FTP, new ExportToggleFtpConfig(), "EXPORT_INTERACTIVE");
		addAction(ACT_EXPT_TOGGLE_EMAIL, new ExportToggleEmailConfig(), "EXPORT_INTERACTIVE");
		addAction(ACT_EXPT_SEND_EMAIL, new EmailFilesAction(), "EXPORT_INTERACTIVE");
		addAction(ACT_VIEW_SEND_EMAIL, new ViewEmailFormAction(), "EXPORT_INTERACTIVE",
				"text.securityPolicy.permission.ExportPermission");
		addAction(ACT_ADD_FROM_BASKET, new AddItemsFromBasket(), "EXPORT_INTERACTIVE");
		addAction(ACT_EXPT_SET, new SetOneClickAction(), "EXPORT_INTERACTIVE");
	}
	
	
	/**
	 * 
	 *
	 *
	 * @return the specific section of the product management system the servlet
	 *         is designed to handle
	 */
	public String getSection()
	{ return "export"; }
	
	/**
	 * The three tabs are built once and cached in the field. The URL for tab i calls
	 * submitExportAssetsPage with that index, so "Options" becomes
	 * "javascript:submitExportAssetsPage(1)". The label order must stay in step with the indexes
	 * that the page script expects.
	 */
	public TabCollection getExportTabCollection()
	{
		if (exportTabCollection == null) {
			String[] labels = { "Items", "Options", "Conversions" };
			String[] urls = new String[3];
			String prefix = "javascript:submitExportAssetsPage(";
			for (int i = 0; i < urls.length; i++) {
				urls[i] = prefix + i + ")";
			}
			exportTabCollection = new TabCollection(labels, urls, 200);
		}
		return exportTabCollection;
	}
	
	
	/**
	 * responsible for collecting the export options submitted from the
	 * options tab into the session's export options
	 * 
	 * @param req
	 * @param session
	 */
	public void setExportOptions(HttpServletRequest req, Session session)
	{
		// only the options tab carries these values
		String currentActiveTab = req.getParameter("currentActiveTab");
		// Only a submit from the options tab carries these fields. Any other tab leaves the
		// session options as they were.
		if (currentActiveTab != null && currentActiveTab.equals("options")) {
			ExportOptions exportOptions = (ExportOptions) req.getSession().getAttribute(
					"exportOptions");
			// Each setter takes the raw parameter string, and the boolean getter that follows
			// decides whether the dependent fields are read. With compression off, for example,
			// the file name and file type keep their earlier values.
			exportOptions.setUseCompression(req.getParameter("useCompression"));
			if (exportOptions.getUseCompression()) {
				exportOptions.setCompressionFileName(req.getParameter("compressionFileName"));
				exportOptions.setCompressionFileType(req.getParameter("compressionFileType"));
			}
			exportOptions.setIncludeRelatedAssets(req.getParameter("includeRelatedAssets"));
			if (exportOptions.getIncludeRelatedAssets()) {
				exportOptions.setRelationshipLevel(req.getParameter("relationshipLevel"));
				exportOptions.setRelationships(req.getParameterValues("relationships"));
			}
			
			exportOptions.setUsePackaging(req.getParameter("usePackaging"));
			if (exportOptions.getUsePackaging()) {
				exportOptions.setPackageTransformerName(req.getParameter("packageTransformer"));
			}
			
			exportOptions.setExportProperties(req.getParameter("exportProperties"));
		}
	}
	
	
	/**
	 * responsible for setting the transformer arguments for each export item
	 * 
	 * @param exportItemCollection
	 * @param req
	 */
	public void setTransformerArguments(ExportItemCollection exportItemCollection, HttpServletRequest req)
	{
		// the arguments are only submitted when the conversion tab is active
		String currentActiveTab = req.getParameter("currentActiveTab");
		// Transformer arguments and include-original flags are posted only from the conversion
		// tab. Other tabs leave the items unchanged.
		if (currentActiveTab != null && currentActiveTab.equals("conversion")) {
			// now lets go through the items and process them
			for (int i = 0; i < exportItemCollection.size(); i++) {
				// traverse the export item
				ExportItem exportItem = exportItemCollection.getExportItem(i);
			
				TransformerWrapper[] transformers = exportItem.getTransformers();
				// determine whether the original is included
				String includeName = "includeOriginal_" + new Integer(i).toString();
				// The checkbox for item i is named "includeOriginal_i". The value "yes" always
				// keeps the original. Any other value or absence clears the flag only when the
				// item has transformers, so an item with no conversions is never left with nothing
				// to export.
				String isInclude = req.getParameter(includeName);
				if ("yes".equals(isInclude)) {
					exportItem.setIncludeOriginal(true);
				} else if (transformers.length > 0) {
					exportItem.setIncludeOriginal(false);
				}
				for (int j = 0; j < transformers.length; j++) {
					TransformerWrapper transformer = transformers[j];
					// Null slots and transformers without arguments are skipped. Arguments are
					// then matched by position to the transformer's Attributes.
					if (transformer != null && transformer.getArguments().length > 0) {
						Attributes[] attrs = transformer.getTransformer().getAttributes();
						for (int k = 0; k < attrs.length; k++) {
							// For item 2, transformer 0 and attribute 1, the parameter name is
							// "arg-item-2-trans-0-1".
							String argName = "arg-item-" + new Integer(i).toString() + "-trans-"
									+ new Integer(j).toString() + "-" + new Integer(k).toString();
							
							String arg = req.getParameter(argName);
			
							// if null don't do anything
							if (arg != null) {
								transformer.setArgument(k, arg);
							}
						}
					}
				}
			}
		}
	}
}
