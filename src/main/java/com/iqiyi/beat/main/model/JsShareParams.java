/*
 * Carries what a web page asks the app to share: a flag, a link, an image, a title and text.
 */
package com.iqiyi.beat.main.model;

import java.io.Serializable;

public class JsShareParams implements Serializable {
    /**
     * Sharing is off unless explicitly set to true.
     */
    public boolean needShare = false;
    public String clickUrl;
    public String imageUrl;
    public String title;
    public String content;
}
