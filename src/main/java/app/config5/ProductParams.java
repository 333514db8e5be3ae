/*
 * Supplies a fixed platform string to the base pingback context and reports no sub key.
 */
package app.config5;

import app.context2.BasePingbackContext;

/**
 * 自定义信息
 */
public class ProductParams extends BasePingbackContext {
    public ProductParams() {
        super();
    }
    @Override
    public String getPlatform() {
        return "7_72_105";
    }

    public String getSubKey() {
        return null;
    }
}
