/*
 * Holds one share entry: a platform type key, a string resource id for its label and a drawable id
 * for its icon, which ShareHorizontalAdapter binds to its views.
 */
package share.model;

/**
 * 专门为每个分享项，取名对应的图片、文案等内容
 */
public class ShareItem {

    public String type;
    public int title;
    public int iconRes;

    public ShareItem(String type, int title, int iconRes, boolean virtual) {
        this.type = type;
        this.title = title;
        this.iconRes = iconRes;
    }

    public ShareItem(String type, int title, int iconRes) {
        this.type = type;
        this.title = title;
        this.iconRes = iconRes;
    }

}
