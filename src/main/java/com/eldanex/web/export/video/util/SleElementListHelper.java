package com.eldanex.web.export.video.util;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.common.video.DeliveryInfoBean;
import com.eldanex.common.video.DeliveryProfileDetail;
import com.eldanex.export.AssetExportElement;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.export.video.action.VideoExportException;
import com.eldanex.web.export.video.form.VideoExportForm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** Class that handles the generation of the Java element list to send to Diva as part of a Stitching and/or Transcoding job.
 * 
 */
public class SleElementListHelper {

	private final static Log log = LogFactory.getLog(
			SleElementListHelper.class.getName());

	/**
	 * Generates a Java List of the AssetExportElement instances that make up the input element list 
	 * for a Diva Stitching and/or Transcoding job.
	 * 
	 * @param securitySession SecuritySession instance
	 * @param vidExportForm VideoExportForm instance
	 * @param delProfileDetail DeliveryProfileDetail instance
	 * @param deliveryInfoBean DeliveryInfoBean instance
	 * @return Java List of the AssetExportElement instances that make up 
	 *              the input element list for a Diva Stitching and/or Transcoding job
	 * @throws VideoExportException on error
	 */
	public static List getAssetElementList(SecuritySession securitySession, VideoExportForm vidExportForm,
			DeliveryProfileDetail delProfileDetail, DeliveryInfoBean deliveryInfoBean) throws VideoExportException {

		log.debug("SLE: >>getAssetElementList()");

		// list of asset element to send to Diva for stitching and/or transcoding
		List elementList = null;

		// To handle stitching a sequence of clips (an EDL) from a single asset
		Asset[] videoAssets = vidExportForm.getVideoAssets();
		elementList = new ArrayList(videoAssets.length);

		// only the first selected asset is used
		String assetId = videoAssets[0].getAssetId().asString();
		// Only the first asset is read; an empty asset array throws here.
		String assetName = videoAssets[0].getName();

		// Resolves the staging and destination paths within the export job directory
		CRMCHelper conflictHelper = new CRMCHelper(deliveryInfoBean.getExportJobDirectory());

		// Obtain the shots
		ShotBean[] shots = SleStringUtils.getShots(vidExportForm.getSleShotlistString());
		// Shots are parsed in every case but only used by the two partial restore branches; a
		// malformed shot string still fails here even for stitching.
		log.debug("SLE: number of shots: " + shots.length);

		// Scenarios to be handled are:
		// - Stitching + Transcoding
		// - Stitching
		// - Transcoding
		// - Neither Stitching nor Transcoding

		// use DIVA FULL restore of asset to staging disk location.
		if(vidExportForm.isStitchingSelected() && delProfileDetail.includesTranscode()) {

			log.debug("SLE: Stitching and Transcoding - DIVA FULL restore to transcode staging area.");

			// FULL restore of asset to transcode staging area
			// This is the path where Diva will restore the stitched asset to.
			String assetFilepath =
				conflictHelper.getStagingAreaPathForFilename(assetName);

			// append the filename as it will be named when restored to disk
			// so that transcoding may pick up the file from this location
			String inputFilepath = new StringBuffer(assetFilepath).
			append(Configuration.getTranscodingStagingAreaFileSeparator()).
			append(assetName).
			toString();

			// Input and destination paths are added in matching order, one pair per element,
			// except in the last branch, which adds destinations only.
			deliveryInfoBean.addInputFilepath(inputFilepath);

			// Location where the transcoded file will be copied to.
			String assetNameNewExtension = FilenameUtils.changeFileExtension(assetName, 
					delProfileDetail.getOutputs()[0].getFileExtension());

			// The destination name takes the extension of the first profile output only, even if
			// the profile lists several outputs.
			String destFilepath = new StringBuffer(conflictHelper.getPathForFilename(assetNameNewExtension)).
			append(File.separator).
			append(assetNameNewExtension).
			toString();

			deliveryInfoBean.addDestFilepath(destFilepath);

			log.debug("SLE:  transcoder staging file path: " + inputFilepath);
			log.debug("SLE:  destination file path: " + destFilepath);

			AssetExportElement assetElement = new AssetExportElement(new AssetIdentifier(assetId));
			assetElement.setContentDataRequest(
					ContentDataRequestHelper.getFullRestoreContentDataRequest(assetId, deliveryInfoBean, 
							assetFilepath, assetName));
			elementList.add(assetElement);
		}
		// use DIVA FULL restore of asset to staging disk location.
		else if(vidExportForm.isStitchingSelected() && !delProfileDetail.includesTranscode()) {

			log.debug("SLE: Stitching without Transcoding - DIVA FULL restore to transcode staging area.");

			// FULL restore of asset to transcode staging area
			// This is the path where Diva will restore the stitched asset to.
			String assetFilepath =
				conflictHelper.getStagingAreaPathForFilename(assetName);

			// append the filename as it will be named when restored to disk
			String inputFilepath = new StringBuffer(assetFilepath).
			append(Configuration.getTranscodingStagingAreaFileSeparator()).
			append(assetName).
			toString();

			deliveryInfoBean.addInputFilepath(inputFilepath);

			String destFilepath = new StringBuffer(conflictHelper.getPathForFilename(assetName)).
			append(File.separator).
			append(assetName).
			toString();

			deliveryInfoBean.addDestFilepath(destFilepath);

			log.debug("SLE:  transcoder staging file path: " + inputFilepath);
			log.debug("SLE:  destination file path: " + destFilepath);

			AssetExportElement assetElement = new AssetExportElement(new AssetIdentifier(assetId));
			assetElement.setContentDataRequest(
					ContentDataRequestHelper.getFullRestoreContentDataRequest(assetId, deliveryInfoBean, 
							assetFilepath, assetName));
			elementList.add(assetElement);
		}
		// use DIVA PARTIAL restore of asset to staging disk location.
		else if(!vidExportForm.isStitchingSelected() && delProfileDetail.includesTranscode()) {

			log.debug("SLE: No stitching with Transcoding - DIVA PARTIAL restore to transcode staging area.");

			for(int i=0; i<shots.length; i++) {

				// The index prefix keeps shot files from the same asset apart; for example shot 2
				// of clip.mxf becomes 2_clip.mxf.
				log.debug("SLE: shot: " + i + " " + shots[i].toString());

				// add a prefix to each shot asset name
				String indexedAssetName = 
					new StringBuffer(String.valueOf(i)).
				append("_").
				append(assetName).
				toString();

				// This is the path where Diva will restore the asset to.
				String assetFilepath =
					conflictHelper.getStagingAreaPathForFilename(indexedAssetName);

				// append the filename as it will be named when restored to disk
				// so that transcoding may pick up the file from this location
				String inputFilepath = new StringBuffer(assetFilepath).
				append(Configuration.getTranscodingStagingAreaFileSeparator()).
				append(indexedAssetName).
				toString();

				deliveryInfoBean.addInputFilepath(inputFilepath);

				// Location where the transcoded file will be copied to.
				String indexedAssetNameNewExtension = FilenameUtils.changeFileExtension(indexedAssetName, 
						delProfileDetail.getOutputs()[0].getFileExtension());

				// The extension changes after prefixing, so 0_clip.mxf with an mp4 output gives
				// 0_clip.mp4.
				String destFilepath = new StringBuffer(conflictHelper.getPathForFilename(indexedAssetNameNewExtension)).
				append(File.separator).
				append(indexedAssetNameNewExtension).
				toString();

				deliveryInfoBean.addDestFilepath(destFilepath);

				log.debug("SLE:  transcoder staging file path: " + inputFilepath);
				log.debug("SLE:  destination file path: " + destFilepath);

				AssetExportElement assetElement = new AssetExportElement(new AssetIdentifier(assetId));
				assetElement.setContentDataRequest(
						ContentDataRequestHelper.getPartialRestoreContentDataRequest(assetId, deliveryInfoBean, 
								assetFilepath, indexedAssetName, shots[i].getInTime(), shots[i].getOutTime()));
				elementList.add(assetElement);
			}
		}
		// use DIVA PARTIAL restore of asset to destination disk location.
		else {

			log.debug("SLE: No stitching and no Transcoding - DIVA PARTIAL restore directly to end user destination.");

			for(int i=0; i<shots.length; i++) {

				log.debug("SLE: shot: " + i + " " + shots[i].toString());

				// add a prefix to each shot asset name
				String indexedAssetName = 
					new StringBuffer(String.valueOf(i)).
				append("_").
				append(assetName).
				toString();

				// This is the path where Diva will restore the asset to.
				String destFilepath = 
					new StringBuffer(conflictHelper.getPathForFilename(indexedAssetName)).
				toString();

				// Diva restores into destFilepath, the directory; the full path with the filename
				// is only recorded on the delivery bean.
				String destFileFullpath = new StringBuffer(destFilepath).
				append(File.separator).
				append(indexedAssetName).
				toString();

				deliveryInfoBean.addDestFilepath(destFileFullpath);

				log.debug("SLE: destination file path: " + destFileFullpath);

				// Every element points at the same asset; only the in and out times differ between
				// shots.
				AssetExportElement assetElement = new AssetExportElement(new AssetIdentifier(assetId));
				assetElement.setContentDataRequest(
						ContentDataRequestHelper.getPartialRestoreContentDataRequest(assetId, deliveryInfoBean, 
								destFilepath, indexedAssetName, shots[i].getInTime(), shots[i].getOutTime()));
				elementList.add(assetElement);
			}
		}

		log.debug("SLE: getAssetElementList()<<");

		return elementList;
	}
}
