/*
 * Defines twelve string constants, each the label of one tool row in MainActivity's list, which
 * repeats them in its own order. The label of the tapped row travels in EXTRA_TOOL_REQUEST to
 * EditVideoActivity. Changing a value therefore changes both the text the user sees and the key
 * the editor receives.
 */
package com.telrirex.techno.apps.video.editor.hd.helper;

/**
 * The tools EditVideoActivity runs. Each value is passed as EXTRA_TOOL_REQUEST and shown as the
 * toolbar title.
 */
public class ToolRequest {

    public static final String VideoCut = "Video Cut";
    public static final String RotateVideo = "Rotate Video";
    public static final String ExtractSound = "Extract Sound";
    public static final String ExtractPicture = "Extract Picture";
    public static final String ReverseVideo = "Reverse Video";
    public static final String WaterMark = "Water Mark";
    public static final String BlackAndWhiteFilter = "Black And White Filter";
    public static final String Join2Files = "Join 2 Files";
    public static final String IncreaseVideoSpeed = "Increase Video Speed";
    public static final String OverLay2Video = "Overlay 2 Video";
    public static final String ChangeVideoQuality = "Change Video Quality";
    public static final String FeedInFeedOutTransection = "Fade In Fade Out";
}
