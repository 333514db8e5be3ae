package org.velreren.android.video.pay.thirdparty.bean;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * The pay module's message: an action code and the pay page's parameters (the web page's
 * "fr"/"fc" source codes), handed to the pay module through ICommunication.sendDataToModule.
 */
public class PayExBean extends ModuleBean {
    /** The partner order the page is opened for; empty opens the plain pay page. */
    public String partnerOrderNo = "";
    /** Whether the page shows as a half-screen panel. */
    public boolean halfScreen;
    public String fr = "";
    public String fc = "";

    public PayExBean(int action) {
        this.mAction = action;
    }

    public static PayExBean obtain(int action) {
        return new PayExBean(action);
    }
}
