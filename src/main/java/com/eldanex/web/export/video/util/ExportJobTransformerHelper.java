/*
 * Builds the ordered list of transformer argument sets for a video export job from the export
 * form, the delivery profile and the delivery info bean. getTransformers is the entry point and
 * calls the add methods in a fixed order on one shared list: first an optional transcode
 * transformer, then one entry for each additional transformation of the profile's first output,
 * then always a delivery transformer. The file-list arguments are read from the input and
 * destination paths already held in the bean. The string helpers encode each list as a count
 * followed by delimited items. The delivery step looks up the user's email and can raise
 * VideoExportException.
 */
package com.eldanex.web.export.video.util;

import com.eldanex.asset.Asset;
import com.eldanex.common.video.DeliveryInfoBean;
import com.eldanex.common.video.DeliveryProfileDetail;
import com.eldanex.common.video.DeliveryProfileOutputAdditionalTransformation;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.TransformerArguments;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserIdentifier;
import com.eldanex.user.services.UserServices;
import com.eldanex.web.export.video.action.VideoExportException;
import com.eldanex.web.export.video.form.VideoExportForm;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class has the logic for determining the Export configuration transformers for Telestream Export configuration
 */
public class ExportJobTransformerHelper
{
    private static final Log log = LogFactory.getLog(ExportJobTransformerHelper.class.getName());

    /**
     * Returns 1 + N entries, or 2 + N when transcoding applies, where N is the number of
     * additional transformations on output 0. For example, a transcoding profile with two
     * additional transformations yields transcode, additional, additional, delivery. Transcoding
     * applies when the profile includes it, or when the form is an SLE request with stitching
     * selected even if the profile does not transcode. Only the delivery step can throw.
     */
    public static List getTransformers(SecuritySession secSession, VideoExportForm vidExportForm, DeliveryProfileDetail delProfileDetail, 
                                              DeliveryInfoBean deliveryInfoBean) 
                    throws VideoExportException
    {
        log.debug(">>getTransformers()");
        // the ordering of transformers is as follows:
        // 1. transcode
        // 2. additional transformers (based on delivery profile)
        // 3. delivery
        
        ArrayList<TransformerArguments> transformerList = new ArrayList<TransformerArguments>();
        
        //# 1 - telestream transcode transformer(s)
        if (delProfileDetail.includesTranscode() || (vidExportForm.isSleFlag() && vidExportForm.isStitchingSelected())) 
        {
            log.debug("delivery profile: " + delProfileDetail.getName() + " specifies transcoding - factory name: " + delProfileDetail.getOutputs()[0].getFormatFactoryName());
            // only the 1st output of the delivery profile is used
            addTelestreamTransformer(transformerList, vidExportForm, delProfileDetail, deliveryInfoBean);
        }
                
        //# 2 - additional transformer(s)
        addAdditionalTransformers(transformerList, vidExportForm, delProfileDetail, deliveryInfoBean);
        
        //# 3 - delivery transformer
        addDeliveryTransformer(transformerList, secSession, vidExportForm, delProfileDetail, deliveryInfoBean);
        
        log.debug("getTransformers()<< - transformer count: " + transformerList.size());
        return transformerList;
    }
    
    
    /**
     * Appends one transcode entry with the transformer id from Configuration. Its arguments are,
     * in order, the delimited input file list, the delimited destination file list, the form's
     * delivery profile name and, only for SLE with stitching, the delimited shot list, so it has
     * three or four arguments.
     */
    public static void addTelestreamTransformer(ArrayList<TransformerArguments> transformerList, VideoExportForm vidExportForm, DeliveryProfileDetail delProfileDetail, 
                                                        DeliveryInfoBean deliveryInfoBean)
    {
        log.debug(">>addTelestreamTransformer()");

        ArrayList<String> transformerArgList = new ArrayList<String>();
        
        // Both file lists are read from the bean, so the bean's paths must be filled before this
        // call or the arguments encode a count of 0.
        String inputFilesDelimStr = getDelimitedFileString(deliveryInfoBean.getInputFilepaths());
        log.debug("transcode transformer input files arg: " + inputFilesDelimStr);
        transformerArgList.add(inputFilesDelimStr);
        
        String outputFilesDelimStr = getDelimitedFileString(deliveryInfoBean.getDestFilepaths());
        log.debug("transcode transformer output files arg: " + outputFilesDelimStr);
    	transformerArgList.add(outputFilesDelimStr);                        

    	String deliveryProfileName = vidExportForm.getDeliveryProfileName();
        log.debug("transcode transformer delivery profile name: " + deliveryProfileName);
    	transformerArgList.add(deliveryProfileName);   
    	
    	// if SLE stitching is configured, the shot list is passed also
    	if (vidExportForm.isSleFlag() && vidExportForm.isStitchingSelected())
    	{
    		// Here the shot list is re-encoded as a count plus sequence, in and out for each shot;
    		// the additional transformers receive the raw form string instead.
    		String shotListDelimStr = getDelimitedShotListString(vidExportForm.getSleShotlistString());
            log.debug("SLE request with stitching - shot list string: " + shotListDelimStr);   
            transformerArgList.add(shotListDelimStr);
    	}
    	TransformerArguments transformerArgs = new TransformerArguments(new TeamsIdentifier(Configuration.getTelestreamTransformerId()), transformerArgList);
    	transformerList.add(transformerArgs);
        log.debug("After adding a telestream transformer: " + transformerArgs.getTransformerId().asString() + " - transformer count: " + transformerList.size());
        log.debug("addTelestreamTransformer()<<");
    }
    
    
    /**
     * Appends one entry for each additional transformation of the profile's first output, each
     * with five arguments: input file list, destination file list, delivery profile name, shot
     * list slot and delimited asset ids. Only the transformer id differs between entries. An empty
     * transformation array adds nothing.
     */
    public static void addAdditionalTransformers(ArrayList<TransformerArguments> transformerList, VideoExportForm vidExportForm, DeliveryProfileDetail delProfileDetail, 
                                                         DeliveryInfoBean deliveryInfoBean)
    {
        log.debug(">>addAdditionalTransformers()");

        // NOTE - all additional transformers for a delivery profile are applied in all cases 
        DeliveryProfileOutputAdditionalTransformation[] addlXfrmrs = delProfileDetail.getOutputs()[0].getAdditionalTransformations();
        log.debug("delivery profile: " + delProfileDetail.getName() + " defines " + addlXfrmrs.length + " additional transformers");
        // only the 1st output of the delivery profile is used
        for (int i = 0; i < addlXfrmrs.length; i++)
    	{
        	// The configured transformation id becomes this entry's transformer id.
        	String xfrmrId = addlXfrmrs[i].getId();
            log.debug(" additional transformer: " + i + " - " + xfrmrId);
        	// A new argument list is made on each pass so that no two entries share one list.
        	ArrayList<String> transformerArgList = new ArrayList<String>();
        	        	
            String inputFilesDelimStr = getDelimitedFileString(deliveryInfoBean.getInputFilepaths());
            log.debug("additional transformer input files arg: " + inputFilesDelimStr);
            transformerArgList.add(inputFilesDelimStr);
            
        	String outputFilesDelimStr = getDelimitedFileString(deliveryInfoBean.getDestFilepaths());
        	log.debug("additional transformer output files arg: " + outputFilesDelimStr);
        	transformerArgList.add(outputFilesDelimStr);
        	
        	String deliveryProfileName = vidExportForm.getDeliveryProfileName();
            log.debug("additional transformer delivery profile option: " + deliveryProfileName);
        	transformerArgList.add(deliveryProfileName);

        	// if this is an SLE request, pass the shot list
        	if (vidExportForm.isSleFlag())
        	{
        		// For SLE requests the form's shot-list string is passed unchanged, whether or not
        		// stitching is selected.
        		String shotListDelimStr = vidExportForm.getSleShotlistString();
            	log.debug("additional transformer shot list string: " + shotListDelimStr);
        		transformerArgList.add(shotListDelimStr);
        		
            	// the asset id(s), will be a singular asset id if stitching
        		String assetIdDelimStr = getDelimitedAssetIdString(vidExportForm);
        		log.debug("additional transformer asset id string: " + assetIdDelimStr);   
        		transformerArgList.add(assetIdDelimStr);
        	}
        	else
        	{ 
        		log.debug("additional transformer shot list is null ");
        		// still pass an arg for shotlist, so the asset id is placed in the expected place in the arg list
        		transformerArgList.add(null);
        		String assetIdDelimStr = getDelimitedAssetIdString(vidExportForm);
        		log.debug("additional transformer asset id string: " + assetIdDelimStr);   
        		transformerArgList.add(assetIdDelimStr);
        	}
        	TransformerArguments transformerArgs = new TransformerArguments(new TeamsIdentifier(xfrmrId), transformerArgList);
        	transformerList.add(transformerArgs);
        }
        log.debug("After adding additional transformer(s)  - transformer count: " + transformerList.size());
        log.debug("addAdditionalTransformers()<<");
    }
    
   
    
    /**
     * Appends the final entry with the delivery transformer id from Configuration and three
     * arguments. The email may be null and the message may be empty, but both are still added so
     * that argument positions stay fixed. If the user lookup fails, VideoExportException
     * propagates and nothing is appended.
     */
    public static void addDeliveryTransformer(ArrayList<TransformerArguments> transformerList, SecuritySession secSession, VideoExportForm vidExportForm, 
                                                      DeliveryProfileDetail delProfileDetail, DeliveryInfoBean deliveryInfoBean)
            throws VideoExportException
    {
        log.debug(">>addDeliveryTransformer()");
        	
        ArrayList<String> transformerArgList = new ArrayList<String>();
        
        // the delivery transformer arg list (for video export purposes) is:
        //	1)  delivery profile name or option name
        //	2)  user email address
        //	3)  user message
    	
    	//1 
    	String deliveryProfileName = vidExportForm.getDeliveryProfileName();
        log.debug("delivery transformer: " + Configuration.getDeliveryTransformerId() + " will use delivery profile name: " + deliveryProfileName);
    	transformerArgList.add(deliveryProfileName);
    	
    	//2
    	String emailAddr = getUserEmailAddress(secSession);
    	log.debug("user email address: " + emailAddr);
    	transformerArgList.add(emailAddr);
    	
    	//3
    	String emailMsg = getEmailMsg(secSession, vidExportForm, delProfileDetail, deliveryInfoBean);
    	log.debug("user email message: " + emailMsg);
    	transformerArgList.add(emailMsg);
    	
        log.debug("Delivery transformer id: " + Configuration.getDeliveryTransformerId());
    	TransformerArguments transformerArgs = new TransformerArguments(new TeamsIdentifier(Configuration.getDeliveryTransformerId()), transformerArgList);
    	transformerList.add(transformerArgs);
        log.debug("After adding the delivery transformer: " + transformerArgs.getTransformerId().asString() + " - transformer count: " + transformerList.size());
        log.debug("addDeliveryTransformer()<<");
    }
    
    
    /**
     * Encodes paths as the count followed by each path, every one preceded by the Configuration
     * delimiter. With delimiter D, paths a.mov and b.mov give 2Da.movDb.mov, and an empty array
     * gives 0.
     */
    public static String getDelimitedFileString (String[] filePaths)
    {
        // prepend the number of files in the array
        StringBuffer delimStrBuf = new StringBuffer();
        delimStrBuf.append(filePaths.length);
        for (int j = 0; j < filePaths.length; j++)
        {
        	delimStrBuf.append(Configuration.getDivaStdDelimiter()).append(filePaths[j]); 
        }
        return delimStrBuf.toString();
    }
   
    
    /**
     * Parses the form's shot list through SleStringUtils and emits the count, then for each shot a
     * 1-based sequence number, its in time and its out time. With delimiter D, two shots 10–20 and
     * 30–40 give 2D1D10D20D2D30D40.
     */
    public static String getDelimitedShotListString (String shotListStr)
    {
    	// build a delimited string: the shot count, then for each shot its
    	// sequence number, in-point and out-point
    	StringBuffer shotBuf = new StringBuffer();
    	ShotBean[] shots = SleStringUtils.getShots(shotListStr);
    	shotBuf.append(shots.length);

    	for (int i = 0; i < shots.length; i++)
    	{
    		shotBuf.append(Configuration.getDivaStdDelimiter()).append(String.valueOf(i + 1)).append(Configuration.getDivaStdDelimiter()).
    			append(shots[i].getInTime()).append(Configuration.getDivaStdDelimiter()).append(shots[i].getOutTime());
    	} 
  		return shotBuf.toString();
    }
    
    
    /**
     * Encodes the form's video assets as the count followed by each asset id string in array
     * order; for example, ids x and y give 2DxDy with delimiter D.
     */
    public static String getDelimitedAssetIdString (VideoExportForm videoExportForm)
    {
    	Asset[] assets = videoExportForm.getVideoAssets();
    	StringBuffer assetIdBuf = new StringBuffer();
    	assetIdBuf.append(assets.length);
    	
    	for (int i = 0; i < assets.length; i++)
    	{
    		assetIdBuf.append(Configuration.getDivaStdDelimiter()).append(assets[i].getAssetId().asString());
    	}
    	return assetIdBuf.toString();
    }
    
    
    /**
     * Looks up the session's user through UserServices, keyed by the session user id turned into a
     * string. Returns null both when the user is not found and when the address is null or empty,
     * so callers see a single value for "no address". Any exception from the lookup is logged and
     * rethrown as VideoExportException carrying only its message.
     */
    public static String getUserEmailAddress (SecuritySession secSession)
        	throws VideoExportException
    {
    	TeamsUser user = null;
    	String userEmail = null;
    	try
    	{
        	user = UserServices.getInstance().retrieveTeamsUser(new UserIdentifier(String.valueOf(secSession.getUserId())), secSession);
    	}
    	catch (Exception e)
    	{
    		log.error("Exception occurred getting the user email address: " + e, e);
    		throw new VideoExportException ("Exception occurred getting the user email address: " + e.getMessage());
    	}
    	if (user != null)
    	{
    		userEmail = user.getEmailAddress();
    		if (userEmail != null && userEmail.length() > 0)
    		{
        		log.debug("user: " + user.getLoginName() + " - email address: " + userEmail);
    		}
    		else
    		{
    			log.info("user: " + user.getLoginName() + " does not have an email address.");
    			// An empty address is turned into null.
    			userEmail = null;
    		}
    	}
    	else
    	{
        	log.debug("user does not exist: " + secSession.getUserId());
    	}
    	return userEmail;
    }
    
    
    /**
     * Uses the same test that decides the transcode transformer. When it holds, the result is a
     * fixed notice followed by every destination path, each followed by two spaces; otherwise it
     * returns an empty string, not null.
     */
    public static String getEmailMsg (SecuritySession secSession, VideoExportForm videoExportForm, DeliveryProfileDetail delProfileDetail, DeliveryInfoBean deliveryInfoBean)
    {
    	StringBuffer outputFileBuf = new StringBuffer();
    	if ((videoExportForm.isSleFlag() && videoExportForm.isStitchingSelected()) || delProfileDetail.includesTranscode())
    	{ 
    		outputFileBuf.append(" Your video export request is being processed.  Please check your user feedback logs for updated status. ");
    		outputFileBuf.append(" Output files: ");
        	
    		String[] destFiles = deliveryInfoBean.getDestFilepaths();
    		for (int i = 0; i < destFiles.length; i++)
    		{
    			outputFileBuf.append(destFiles[i]).append("  ");
    		}
    	}
    	return outputFileBuf.toString();
    }
}
