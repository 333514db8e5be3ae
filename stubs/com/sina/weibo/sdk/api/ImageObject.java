// Stand-in for the Weibo SDK (com.sina.weibo.sdk; a share SDK, so a plain stand-in here): ImageObject,
// the picture of a Weibo post, given as bytes or as a local file path.
package com.sina.weibo.sdk.api;

public class ImageObject {
    public byte[] imageData;
    public String imagePath;
}
