package com.privoza.servlet.common.video;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.video.VideoTimecodeRange;
import com.eldanex.video.VideoTimecodeUtil;

import java.io.PrintWriter;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This is the class that generates an ASX file used by Windows Media Player.
 */
public class AsxFile extends Metafile {

    private static final Log log = LogFactory.getLog ( AsxFile.class );

    /**
     * Constructs an ASX metafile object and writes the file to a temporary location
     * below the given physical path.
     *
     * @param contents          file and information for metafile
     * @param embedMime         mime type for <EMBED> tag in html block
     * @param uniqueId          unique id used in ASX filename
     * @param newPhysicalPath   physical path for file system
     * @exception RecoverableException if file cannot be written
     */
    public AsxFile ( MetafileContent[] contents,
                     String embedMime,
                     String uniqueId,
                     String newPhysicalPath ) throws RecoverableException {
        super ( contents, embedMime, uniqueId, newPhysicalPath, "ASX" );
    }

    /**
     * Writes the actual content for ASX files.
     * Called by constructor
     */
    public void writeFile ( PrintWriter pw ) {
        // The root element opens even when contents is null, so an empty playlist is still a
        // well-formed ASX document.
        pw.println ( "<ASX version=\"3\">" );
        if ( contents != null ) {
            for (int i = 0; i < contents.length; i++) {
                String clipStartSmpte = null;
                String clipEndSmpte = null;
                String clipDurationSmpte = null;
                // Used only when the content has no timecode; otherwise it is replaced by the
                // range's own framerate.
                float framerate = 29.97f; //Setting the default as NTSC 


                if ( contents[i].getTimeCode() != null ) {
                    // make time information zero-based, relative to the start of the parent clip.
                    log.debug ( "adjusting clip times to be zero-based for asx file" );
                    VideoTimecodeRange clipRange = contents[i].getTimeCode();
                    // Times are shifted by the parent clip start so the player seeks within the
                    // referenced file. Example: start 65000, end 75000, parent start 60000 gives
                    // 5000 to 15000, a 10000 msec duration.
                    long adjustedClipStartMsec = clipRange.getStartMsec() - clipRange.getParentStartMsec();
                    long adjustedClipEndMsec = clipRange.getEndMsec() - clipRange.getParentStartMsec();
                    long durationMsec = adjustedClipEndMsec - adjustedClipStartMsec;
                    framerate = clipRange.getFramerate();

                    // The offset is passed as 0 because the parent start has already been
                    // subtracted above.
                    clipStartSmpte = VideoTimecodeUtil.convertMsecWithOffsetToAsxSmpte ( adjustedClipStartMsec, 0L, framerate );
                    clipEndSmpte = VideoTimecodeUtil.convertMsecWithOffsetToAsxSmpte ( adjustedClipEndMsec, 0L, framerate );
                    clipDurationSmpte = VideoTimecodeUtil.convertMsecWithOffsetToAsxSmpte ( durationMsec, 0L, framerate );

                    log.debug ( "framerate             = " + framerate );
                    log.debug ( "adjustedClipStartMsec = " + adjustedClipStartMsec );
                    log.debug ( "adjustedClipEndMsec   = " + adjustedClipEndMsec );
                    log.debug ( "durationMsec          = " + durationMsec );
                    log.debug ( "clipStartSmpte        = " + clipStartSmpte );
                    log.debug ( "clipEndSmpte          = " + clipEndSmpte );
                    log.debug ( "clipDuratonSmpte      = " + clipDurationSmpte );
                }
                // Called for every content, so an entry without a timecode still gets a Ref with
                // no StartTime or Duration.
                writeVideo ( pw, contents[i].getFileUrl(), clipStartSmpte, clipEndSmpte, clipDurationSmpte );
            }
        }
        pw.println ( "</ASX>" );
    }

    /**
     * Emits one Entry per clip. The three SMPTE values are either all null or all set, since
     * writeFile fills them together.
     */
    private void writeVideo ( PrintWriter pw, String src, String clipStartSmpte, String clipEndSmpte, String clipDurationSmpte ) {
        StringBuffer buffer = new StringBuffer();
        buffer.append ( "  <Entry>" );
        if ( clipStartSmpte != null ) {
            String asxClipBeginSmpte = convertSmptetoAsxSmpte ( clipStartSmpte );
            buffer.append ( "    <StartTime Value=\"" + asxClipBeginSmpte + "\" />" );
        }
        // Guarded on the end time but writes the duration, which is safe only because both come
        // from the same branch in writeFile.
        if ( clipEndSmpte != null ) {
            String asxSmpteDuration = convertSmptetoAsxSmpte ( clipDurationSmpte );
            buffer.append ( "    <Duration Value=\"" + asxSmpteDuration + "\" />" );
        }
        buffer.append ( "     <Ref href=\"" + src + "\" />" );
        buffer.append ( "   </Entry>" );
        pw.println ( buffer );
    }

    /**
     *
     * to change format of SMPTE time string from hh:mm:ss;ff to asx format hh:mm:ss.ff.
     *
     * @param smpte String
     * @return String
     */
    protected String convertSmptetoAsxSmpte ( String smpte ) {
        String localSmpte = new String ( smpte );
        //replace semi colon with colon
        localSmpte = StringUtils.replaceChars ( localSmpte, ";", ":" );

        if ( localSmpte.length() == 11 && localSmpte.charAt ( 2 ) == ':' && localSmpte.charAt ( 5 ) == ':' && localSmpte.charAt ( 8 ) == ':' ) {
            StringBuffer asxSmpteStringBuffer = new StringBuffer();
            StringTokenizer clipTokenizer = new StringTokenizer ( localSmpte, ":" );
            // Stays true while all higher fields are zero, so a zero minute or second is dropped
            // only when nothing larger precedes it.
            boolean ignoreIfZero = true;
            // First token is hours
            String timeSegment = clipTokenizer.nextToken();
            if ( !timeSegment.equals ( "00" ) ) {
                asxSmpteStringBuffer.append ( removeLeadingZeros ( timeSegment ) + ":" );
                ignoreIfZero = false;
            }
            // Second token is minutes
            timeSegment = clipTokenizer.nextToken();
            if ( !timeSegment.equals ( "00" ) ) {
                asxSmpteStringBuffer.append ( removeLeadingZeros ( timeSegment ) + ":" );
                ignoreIfZero = false;
            } else if ( !ignoreIfZero ) { // (*non-zero) hours=01 mins=00
                asxSmpteStringBuffer.append ( "00:" );
            }
            // Third token is seconds
            timeSegment = clipTokenizer.nextToken();
            if ( !timeSegment.equals ( "00" ) ) {
                asxSmpteStringBuffer.append ( removeLeadingZeros ( timeSegment ) + "." );
            } else if ( !ignoreIfZero ) { // (*non-zero) hours=00 mins=01 sec=00
                asxSmpteStringBuffer.append ( "00." );
            } else {
                asxSmpteStringBuffer.append ( "0." );
            }
            // Fourth token is frames
            timeSegment = clipTokenizer.nextToken();
            if ( !timeSegment.equals ( "00" ) ) {
                // Frames keep their leading zero, so "05" stays "05"; only "00" collapses to "0".
                asxSmpteStringBuffer.append ( timeSegment );
            } else {
                asxSmpteStringBuffer.append ( "0" );
            }
            return asxSmpteStringBuffer.toString();
        }
        return smpte;
    }

}
