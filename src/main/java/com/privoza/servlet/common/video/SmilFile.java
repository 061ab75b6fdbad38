package com.privoza.servlet.common.video;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.video.VideoTimecodeRange;
import com.eldanex.video.VideoTimecodeUtil;

import java.io.PrintWriter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 *      Purpose:
 *          Smil File
 *          This class will generate a text file formatted in
 *          Smil and populate with the content informatin collected
 *          from the Teams database.
 */

public class SmilFile extends Metafile {

    /**
     * Set up the logger.
     */
    private static final Log log = LogFactory.getLog(SmilFile.class);

    /**
     *
     *  @param  p_contents          Array of contents to use to generate the metafile.
     *  @param  p_embedMime         Mime type to be used in the embed tag of the
     *                              redirection html file.
     *  @param  p_uniqueId          Unique identifier for the metafile.
     *  @param  p_newPhysicalPath   Physical path for the generated metafile.
     *
     *  @exception RecoverableException on failure to create the metafile.
     */
    public SmilFile(MetafileContent [] p_contents, String p_embedMime,
                        String p_uniqueId, String p_newPhysicalPath)
        throws RecoverableException
    {
        // The fixed format name "SMIL" is handed to the superclass together with the caller's
        // contents, embed MIME type, identifier and physical path.
        super(p_contents, p_embedMime, p_uniqueId, p_newPhysicalPath, "SMIL");
    }

    /**
     * Method Name:  SmilFile
     *
     * @param  p_contents      Array of contents to use to generate the metafile.
     */
    public SmilFile(MetafileContent [] p_contents)
    {

        // This form only stores the contents and sets up no unique id, embed MIME type or path.
        super(p_contents);

        log.debug("SmilFile Constructor.");
    }


    /**
     * Method Name:  writeFile
     *
     * Write the requested information out to the given PrintWriter.
     * This information will be in the Smil format.
     *
     * @param p_print The PrintWriter that this class will use to write the
     *                data out.
     */
    @Override
    public void writeFile(PrintWriter p_print)
    {
        // With null contents only the closing tags below are written, so the output starts with
        // "</seq>" and has no opening smil element.
        if (contents != null)
        {
            // The header is written once, shaped by the first content item; later items never
            // change the layout even if their frame size differs.
            boolean headerWritten = false;
            for (int index = 0; index < contents.length; ++index)
            {
                String clipStartSmpte = null;
                String clipEndSmpte = null;
                String clipDurationSmpte = null;
                // Default used when an item has no timecode; it is overwritten by the range's own
                // framerate whenever one is present.
                float framerate = 29.97F;

                // Has the frame height and width been determined?
                boolean frameHeightKnown = true;
                boolean frameWidthKnown = true;
                String frameHeight = contents[index].getFrameHeight();
                String frameWidth = contents[index].getFrameWidth();
                // A dimension of null, "0" or "0.0" counts as unknown; any other text, such as
                // "00", is passed through as a size.
                if (frameHeight == null || frameHeight.equals("0") ||
                    frameHeight.equals("0.0")){
                    frameHeightKnown = false;
                }
                if (frameWidth == null || frameWidth.equals("0") ||
                    frameWidth.equals("0.0")){
                    frameWidthKnown = false;
                }

                // Write the header information
                if (!headerWritten)
                {
                    // A layout block with region_1 is only emitted when both dimensions are known,
                    // yet every video element names region_1 regardless.
                    if (frameHeightKnown && frameWidthKnown){
                        p_print.println("<smil");
                        p_print.println(
                            "xmlns:qt=\"http://www.apple.com/quicktime/resources/smilextensions\"");
                        p_print.println("qt:autoplay=\"true\" qt:time-slider=\"true\">");
                        p_print.println("\t<head>");
                        p_print.println("\t\t<layout>");
                        p_print.println("\t\t\t<root-layout width=\""+frameWidth+"\" height=\""+frameHeight+"\" background-color=\"black\" />");
                        p_print.println("\t\t\t<region id=\"region_1\" left=\"0\" top=\"0\"");
                        p_print.println("\t\t\t\twidth=\""+frameWidth+"\" height=\""+frameHeight+"\" ");
                        p_print.println("\t\t\t\tfit=\"fill\" />");
                        p_print.println("\t\t</layout>");
                        p_print.println("\t</head>");
                        p_print.println("  <body>");
                        p_print.println("    <seq>");
                        headerWritten=true;
                    }
                    else{
                        p_print.println("<smil");
                        p_print.println(
                            "xmlns:qt=\"http://www.apple.com/quicktime/resources/smilextensions\"");
                        p_print.println("qt:autoplay=\"true\" qt:time-slider=\"true\">");
                        p_print.println("  <body>");
                        p_print.println("    <seq>");
                        headerWritten=true;
                    }
                }

                // Convert the clip's start, end and duration values
                if (contents[index].getTimeCode() != null)
                {
                    log.debug("adjusting clip times to be zero-based for smil file");
                    VideoTimecodeRange tcRange = contents[index].getTimeCode();
                    // Times are rebased onto the parent's start, so a clip at 65000 ms inside a
                    // parent starting at 60000 ms begins at 5000 ms.
                    long clipStartMsec = tcRange.getStartMsec() - tcRange.getParentStartMsec(); // adjust clip start to be relative to zero instead of offset of parent
                    long clipEndMsec = (tcRange.getEndMsec() - tcRange.getParentStartMsec());  // adjust clip end to be relative to zero instead of offset from parent
                    // Computed from the rebased values, so it equals end minus start of the clip,
                    // e.g. 9000 - 5000 = 4000 ms.
                    long clipDurationMsec = clipEndMsec - clipStartMsec;
                    framerate = tcRange.getFramerate();

                    // The offset is passed as 0 because the parent's start has already been
                    // subtracted above.
                    clipStartSmpte = VideoTimecodeUtil.convertMsecWithOffsetToSmpte(clipStartMsec, 0, framerate);
                    clipEndSmpte = VideoTimecodeUtil.convertMsecWithOffsetToSmpte(clipEndMsec, 0, framerate);
                    // The duration is only logged; writeVideo receives just the start and end.
                    clipDurationSmpte = VideoTimecodeUtil.convertMsecWithOffsetToSmpte(clipDurationMsec, 0, framerate);
                    log.debug("framerate             = "+framerate);
                    log.debug("adjustedClipStartMsec = " + clipStartMsec);
                    log.debug("adjustedClipEndMsec   = " + clipEndMsec);
                    log.debug("durationMsec          = " + clipDurationMsec);
                    log.debug("clipStartSmpte        = " + clipStartSmpte);
                    log.debug("clipEndSmpte          = " + clipEndSmpte);
                    log.debug("clipDuratonSmpte      = "+clipDurationSmpte);
                }

                // Write the video information
                writeVideo(p_print, contents[index].getFileUrl(),
                           clipStartSmpte, clipEndSmpte);
            }
        }

        // Write the footer
        p_print.println("    </seq>");
        // The footer is written even when no item was processed.
        p_print.println("  </body>");
        p_print.println("</smil>");
    }


    /**
     * Method Name:  writeVideo
     *
     *      This method will write the url given to it to the Print Writer
     *      in the required format for a Smil file.
     *
     * @param p_print      The print writer to be used.
     * @param p_src        The url to be written to the print writer.
     * @param p_clipBegin  The start to be written to the print writer
     * @param p_clipEnd    The SMPTE value for the end of the clip
     */
    private void writeVideo(PrintWriter p_print, String p_src,
                            String p_clipBegin, String p_clipEnd
                            )
    {
        // Semicolons (as in drop-frame notation) are swapped for colons because the SMIL smpte
        // value is written with colons only.
        if(p_clipBegin != null){
            //correctly format clip begin and end for smil file
            p_clipBegin = p_clipBegin.replace(';', ':');
        }
        if (p_clipEnd != null){
            p_clipEnd = p_clipEnd.replace(';', ':');
        }
        //Create string to write to file to prevent wrapping
        StringBuffer vidString = new StringBuffer();
        vidString.append("       <video ");
        // The URL is inserted without escaping, so quotes or ampersands in it end up in the markup
        // as they are.
        vidString.append("src=\"" + p_src + "\" fill=\"freeze\"" + " "
                          + "region=\"region_1\" ");
        log.debug("Starting to write Video");
        // Items without a timecode get no clip-begin or clip-end and play in full.
        if (p_clipBegin != null){
            vidString.append(
                    "clip-begin=\"smpte=" + p_clipBegin + "\" ");
        }
        if (p_clipEnd != null){
          vidString.append(
                    "clip-end=\"smpte=" + p_clipEnd + "\"");
        }
        vidString.append("/>");

        p_print.println(vidString);
    }
}
