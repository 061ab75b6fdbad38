/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.video;

/** Conversions between milliseconds and SMPTE timecodes (HH:MM:SS:FF). */
public class VideoTimecodeUtil {
    /** The timecode of msec + offset, its last part the frame at the given frame rate. */
    public static String convertMsecWithOffsetToSmpte(long msec, int offset, float framerate) {
        long total = msec + offset;
        return format(total, (int) ((total % 1000) * framerate / 1000));
    }

    /** The timecode of msec + offset as ASX wants it, its last part in hundredths of a second. */
    public static String convertMsecWithOffsetToAsxSmpte(long msec, long offset, float framerate) {
        long total = msec + offset;
        return format(total, (int) (total % 1000 / 10));
    }

    /** Milliseconds of a timecode HH:MM:SS:FF (or with ';' before the frames), at the given frame rate. */
    public static long convertSmpteToMsec(String smpte, float framerate) {
        String[] parts = smpte.trim().split("[:;]");
        long seconds = Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2]);
        return seconds * 1000 + Math.round(Long.parseLong(parts[3]) * 1000 / framerate);
    }

    private static String format(long msec, int last) {
        long seconds = msec / 1000;
        return String.format("%02d:%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60, last);
    }
}
