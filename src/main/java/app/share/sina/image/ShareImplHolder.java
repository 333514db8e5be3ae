/*
 * Exposes one ShareImageLoader through a static, reassignable ImageLoader field.
 */
package app.share.sina.image;

import app.share.listener.ImageLoader;

public class ShareImplHolder
{
    public static ImageLoader impl = new ShareImageLoader();
}
