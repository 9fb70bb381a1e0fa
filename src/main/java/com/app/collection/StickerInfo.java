package com.app.collection;

/**
 * One row of the Sticker table.
 */
public class StickerInfo {
    /**
     * Field names must equal Sticker column names; getAllData fills them by name.
     */
    public String Type;
    public String ImageName;
    public float Rotation;
    public float Scale;
    public float X;
    public float Y;
    public int Random;
}
