/*
 * Stand-in for the FFmpegAndroid library's exception (see FFmpeg.java). The stand-in never
 * throws it: a missing ffmpeg is reported through onFailure.
 */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
}
