package com.eldanex.web.export.video.util;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetContentInfo;
import com.eldanex.asset.AssetIdMap;
import com.eldanex.asset.content.services.AssetContentServices;
import com.eldanex.common.bulk.BulkProcessingConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.video.DeliveryInfoBean;
import com.eldanex.common.video.DeliveryProfileDetail;
import com.eldanex.common.video.DeliveryProfileException;
import com.eldanex.common.video.DeliveryProfileHelper;
import com.eldanex.common.video.DeliveryProfileOutputFile;
import com.eldanex.common.video.DeliveryProfileOutputFtp;
import com.eldanex.common.video.DeliveryProfileOutputGV;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.export.ExportContentRequest;
import com.eldanex.export.ExportLinkRequest;
import com.eldanex.export.ExportList;
import com.eldanex.export.ExportRequest;
import com.eldanex.export.services.ExportServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.export.video.action.VideoExportException;
import com.eldanex.web.export.video.form.VideoExportForm;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The VideoExportHelper class processes video export requests.
 * Given security session details and the video export form (which contains user input - 
 * listing video assets to export, applicable delivery profile, etc.), an
 * export request is submitted to the Eldanex export services.
 * 
 * If the delivery profile specified in the input form does not require transcoding or stitching,
 * then the output destination for the delivery profile is obtained, and provided to the
 * associated export services transformer implementation.  
 * If the delivery profile requires transcoding (or stitching is specified), the destination of the 
 * Telestream FF staging area is provided to the transcoding transformer implementation.
 */
public class VideoExportHelper 
{
    private static final Log log = LogFactory.getLog(VideoExportHelper.class.getName());
    
    
    /**
     * Processes a video export request.  Gets the applicable delivery profile detail based on the
     * configured delivery profile, and then generates the export element list, export request, and 
     * performs the export.
     * 
     * @param secSession Eldanex security session
     * @param vidExportForm video export form, containing assets included in the export, configured
     *        delivery profile, etc.
     * @throws VideoExportException 
     * @throws BaseTeamsException 
     */
    public static void process(SecuritySession secSession, 
                               VideoExportForm vidExportForm) 
                        throws VideoExportException, BaseTeamsException
    {
        log.debug(">>process() video export request - user: " + secSession.getLoginName() + 
                  " delivery profile: " + vidExportForm.getDeliveryProfileName() + 
                  " number of video assets: " + vidExportForm.getVideoCount());
        
        DeliveryProfileDetail delProfileDetail = getDeliveryProfile(secSession, vidExportForm);
                
        // Process the export request for the specified delivery profile name
        processExportRequest(secSession, vidExportForm, delProfileDetail);
        
        log.debug("process()<<");
    }

    
    
    /**
     * Processes the export request for the delivery profile information.  
     * 
     * @param securitySession Eldanex security session
     * @param vidExportForm video export form providing the export request input (assets, 
     * delivery specification, etc.)
     * @param delProfileDetail Eldanex delivery profile object
     * @throws VideoExportException
     * @throws BaseTeamsException
     */
    public static void processExportRequest(SecuritySession securitySession,
                                            VideoExportForm vidExportForm,
                                            DeliveryProfileDetail delProfileDetail) 
                        throws VideoExportException, BaseTeamsException
    {
        log.debug(">>processExportRequest()");
        DeliveryInfoBean deliveryInfoBean = new DeliveryInfoBean();
        Asset[] videoAssets = vidExportForm.getVideoAssets();
        
        TeamsIdentifier contentManagerId = null;
        
        // Get the content manager id of the first asset's master content
        if(videoAssets.length > 0)
        {
            // Only the first asset is looked up, so its master content's content manager decides
            // the destination handling for every asset in this export.
            AssetIdMap map = AssetContentServices.getInstance().retrieveAssetContentInfo(videoAssets[0].getAssetId().asAssetIdArray(), securitySession);
            AssetContentInfo contentInfo = (AssetContentInfo)map.getAssociatedObjectForAssetId(videoAssets[0].getAssetId());
            
            contentManagerId =  contentInfo.getMasterContent().getContentManagerId();
        }
        
        String contentLocation = "";
        // Only DIVA-managed content gets a Diva destination in the delivery info bean. For any
        // other content manager, contentLocation stays "" and no Diva destination is set.
        if(contentManagerId.asString().equals( "ELDANEX.CONTENT.DIVA"))
        {
	        // If the delivery profile does not require transcoding AND there is no stitching,
	        // then provide the delivery profile output destination (where the requested 
	        // delivered video will get sent)
	        if(!delProfileDetail.includesTranscode() && 
	           !(vidExportForm.isSleFlag() && vidExportForm.isStitchingSelected()))
	        {
	            log.debug(" delivery profile: " + delProfileDetail.getName() + 
	                      " does not require transcoding, and there is no stitching - use the delivery profile output destination: " +
	                      delProfileDetail.getExportTo().getContentLocation());
	
	            // This value also decides the job directory below, so it is kept outside the Diva
	            // branch's local scope.
	            contentLocation = delProfileDetail.getExportTo().getContentLocation();
	            
	            // This stays "" if the content location matches none of FTP, File or GrassValley,
	            // and that empty value is still set on the bean.
	            String divaDestination = "";
	            // Read the Diva destination id from the output parameters matching the content location
	            if(contentLocation.equalsIgnoreCase("FTP"))
	            {
	                // FTP destination
	                DeliveryProfileOutputFtp ftp = delProfileDetail.getOutputs()[0].getDeliveryProfileOutputftp();
	                HashMap ftpParams = ftp.getParms();
	                // The result is null if the output parameters have no "diva-destination-id"
	                // entry, and that null is passed on to the bean.
	                divaDestination = (String)ftpParams.get("diva-destination-id");
	            }
	            else if(contentLocation.equalsIgnoreCase("File"))
	            {
	                // Network folder destination
	                DeliveryProfileOutputFile file = delProfileDetail.getOutputs()[0].getDeliveryProfileOutputFile();
	                HashMap fileParams = file.getParms();
	                divaDestination = (String)fileParams.get("diva-destination-id");
	            }
	            else if(contentLocation.equalsIgnoreCase("GrassValley"))
	            {
	                // Grass Valley destination
	                DeliveryProfileOutputGV gv = delProfileDetail.getOutputs()[0].getDeliveryProfileOutputGV();
	                HashMap gvParams = gv.getParms();
	                divaDestination = (String)gvParams.get("diva-destination-id");
	            }
	            
	
	            // Delivery profile output destination - set value in the delivery info bean
	            deliveryInfoBean.setDivaDestination(divaDestination);
	
	        }
	        else
	        {
	            // The staging destination replaces the profile's own output, because the
	            // transcoding transformer picks up from there.
	            log.debug(" delivery profile: " + delProfileDetail.getName() +
	                      " requires transcoding or stitching - use the Telestream FF staging area destination: " +
	                      Configuration.getDivaTelestreamDestId());
	            
	            // Transcoding job requires the Telestream FF staging area destination
	            deliveryInfoBean.setDivaDestination(Configuration.getDivaTelestreamDestId());
	        }
        }
        log.debug("Exporting content to  : " + contentLocation );
        
        String exportJobDir = null;
        
        // This is an exact, case-sensitive match, unlike the equalsIgnoreCase tests above. Any
        // other value, including "", gets a per-user timestamped directory.
        if(contentLocation.equals("grassValley"))
        {
        	// "." puts the export in the relative destination directory itself rather than in a
        	// new subdirectory.
        	exportJobDir = ".";
        }
        else
        {
            // Job directory built from the login name and a timestamp
        	  exportJobDir = 
        	        new StringBuffer(securitySession.getLoginName()).append("_").
        	        append(DateTimeHelper.getDateTimeMilliStamp()).toString();	
        }
        
        

        
        // Set name of the export job directory
        log.debug("Video export job dir: " + exportJobDir);
        
        // This must be set before the element list and transformer helpers run, since they receive
        // this bean.
        deliveryInfoBean.setExportJobDirectory(exportJobDir);
        boolean isPublic = true;
        String description = "Video export - export job dir: " + exportJobDir + " delivery profile: " + delProfileDetail.getName();
        String notes = null;
        
        // The export list is named after the job directory, so both share one identifier in logs
        // and the description.
        ExportList exportList = new ExportList(exportJobDir, isPublic, description, notes);
        
        // Get the element list based on the SLE flag
        List elementList = null;
        // SLE and gallery view build their element lists differently. Both receive the delivery
        // info bean filled in above.
        if(vidExportForm.isSleFlag())
        {
            log.debug("SLE element list ...");
            elementList = SleElementListHelper.getAssetElementList(securitySession, 
                                                                    vidExportForm, 
                                                                    delProfileDetail, 
                                                                    deliveryInfoBean);
        }
        else
        {
            log.debug("Gallery view element list ...");
            elementList = GViewElementListHelper.getAssetElementList(securitySession, 
                                                                          vidExportForm, 
                                                                          delProfileDetail, 
                                                                          deliveryInfoBean);
        }
        
        
        log.debug("number of assets included in the export element list: " + elementList.size());
        exportList.setElementList(elementList);
        
        ExportRequest exportRequest = new ExportRequest();
        
        // Create Export Link Request if linked assets are to be included in the export
        if(vidExportForm.getRelatedAssets().length > 0 && 
           vidExportForm.getRelatedAssets()[0].equals(Configuration.getLinkedAssetsIncludedTrueValue()) &&
           vidExportForm.getLinkTypes().length > 0)
        {
            log.debug(" delivery profile: " + delProfileDetail.getName() + " includes linked assets");
            ExportLinkRequest linkRequest = 
                ExportLinkRequestHelper.getExportLinkRequest(vidExportForm.getLinkTypes(),
                        vidExportForm.getLinkLevel(), securitySession);
            
            log.debug("ExportLinkRequest created - number of link types: " + linkRequest.getLinkTypesToTraverse().length);
            exportRequest.setLinkRequest(linkRequest);
        }
        
        // Create AssetDataLoadRequest based on configuration content
        exportRequest.setAssetDataLoadRequest(AssetDataLoadRequestHelper.getAssetDataLoadRequest(securitySession, vidExportForm, delProfileDetail));
        
        // Configure the transformers 
        exportRequest.setExportJobTransformers(ExportJobTransformerHelper.getTransformers(securitySession, vidExportForm, delProfileDetail, deliveryInfoBean));
        
        // performExport returns once the job is queued, so reaching the "submitted" log does not
        // mean delivery finished.
        exportRequest.setProcessAsynchronously(true);
        // Because the export directory is not replaced, the timestamped directory name keeps jobs
        // from colliding.
        exportRequest.setReplaceExportDir(false);
        
        // Set content request to export master video content
        ExportContentRequest contentRequest = new ExportContentRequest();
        contentRequest.setExportMasterContent(true);
        contentRequest.setExportSupportingContent(false);
        exportRequest.setContentRequest(contentRequest);
        
        // JobLogTransformer, AssemblyTransformer, AssetTransformer are not set
        
        // Write the export xml file
        exportRequest.setWriteXml(true);
        
        // The working directory is kept so later transformers, such as transcoding, can read the
        // exported files.
        exportRequest.setRemoveWorkingDirectory(false);
        
        // Relative to the BASE export location associated with the security session
        exportRequest.setDestinationRelativeDir(Configuration.getVideoExportWorkingDir());
        
        // Destination named content area - value relies on eldanex configuration.
        // Use the area configured for video export
        exportRequest.setDestinationNamedContentArea(Configuration.getVideoExportArea());
        
        // Stop on error, keeping the elements already processed
        exportRequest.setErrorHandlingAction( BulkProcessingConstants.ErrorHandlingActions.STOP_AND_KEEP_ALREADY_PROCESSED );
        
        
        // Perform the export
        try 
        {
            // Any exception, checked or runtime, is turned into a VideoExportException.
            ExportServices.getInstance().performExport(exportList, exportRequest, securitySession);
        } 
        catch (Exception e) 
        {
            // The full stack trace is logged here because only the message reaches the caller.
            log.error("Exception occurred during export processing: " + e, e);
            // The cause is not chained, so callers see only its message text.
            throw new VideoExportException("Video export failed: " + e.getMessage());
        }
        log.debug("Export request was submitted");
        
        log.debug("processExportRequest()<<");
    }

    
    
	/**
	 * Gets the video export delivery profile detail corresponding to the
     * <code>vidExportForm.getDeliveryProfileName()</code>
	 * @param secSession <code>SecuritySession</code> the session user
	 * @param vidExportForm <code>VideoExportForm</code> video export request input
         * @return DeliveryProfileDetail delivery profile detail object
         * @throws VideoExportException
	 */    
    public static DeliveryProfileDetail getDeliveryProfile(SecuritySession secSession, 
                                                           VideoExportForm vidExportForm) 
                        throws VideoExportException
    {
        log.debug("get Delivery Profile for profile name: " + vidExportForm.getDeliveryProfileName());
        DeliveryProfileDetail delProfileDetail = null;
        
        // Get delivery profile info
        try
        {
            // A failed lookup becomes a VideoExportException carrying the profile name.
            delProfileDetail = DeliveryProfileHelper.getDeliveryProfileDetailForProfileName(vidExportForm.getDeliveryProfileName());
        }
        catch(DeliveryProfileException e)
        {
            log.error("Exception occurred getting delivery information for profile: " + 
                      vidExportForm.getDeliveryProfileName() + " - " + e, e);
            throw new VideoExportException("Exception occurred getting delivery information for profile: " + 
                                     vidExportForm.getDeliveryProfileName() + " - " + e.getMessage());

        }
        
        // The returned detail is dereferenced here, so a lookup result without an export-to
        // setting fails at this point rather than later.
        log.debug("DeliveryProfileDetail retrieved - content location: " + 
                      delProfileDetail.getExportTo().getContentLocation() );
        
        
        return delProfileDetail;
    }
    
}
