// Stand-in for the Weibo SDK (com.sina.weibo.sdk; a share SDK, so a plain stand-in here):
// WeiboMultiMessage, one post handed to Weibo: its text and its picture.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
