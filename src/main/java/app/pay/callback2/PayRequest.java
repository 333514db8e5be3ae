package app.pay.callback2;

/**
 * Declares no members.
 */
public class PayRequest {

    /** Order number on the partner's side. */
    public String partnerOrderNo;
    public String partner;
    public String needRechargeQd;
    public String cashierType;
    /** "2" once the minor-protection check has been answered. */
    public String minorCheck;
    public String amount;
    public String payType;
    public String orderDesc;
    public String orderSubject;
    public String extraInfo;
    /** Pay channel for the statistics; "common" is used when empty. */
    public String channel;
    /** "2" when the order request is sent again. */
    public String requestType;
    public String cardId;
    public String orderNo;
    public boolean needPassword;
    public String payChannel;
    public String returnUrl;
    /** Stage of the pay flow: "1" after the order, "2" after the minor check. */
    public String stage;
    public boolean marketDisplay;
    /** Whether fingerprint pay is open, as the cashier sends it. */
    public String fpOpen;
    /** The wallet_info JSON of the cashier, as text. */
    public String walletInfo;
}
