/*
 * Fixed pay-type code lists. PayInfoParser checks each incoming pay_type against allPayTypes and
 * drops codes that are not in it. Every entry of cashierPayTypes is also in allPayTypes, while
 * MOBILEFEE is not, so the parser drops that code.
 */
package pay.type.config;

public class PayTypeCodes {
    public static final String[] allPayTypes = new String[]{
            "ALIPAYEASY",
            "WECHATAPPV3",
            "CARDPAY",
            "ALIPAYGLOBAL",
            "ALIDUTBINDV2",
            "ALIPAYSIGNV2",
            "ALIPAYDUTV3",
            "WECHATAPPDUTV4",
            "WECHATAPPV3DUT",
            "ALIPAYWAPCREATEDIRECT",
            "WECHATV3",
            "MONEY_PLUS_PAY",
            "ALIPAYHUABEI",
            "WECHATAPPSIGN",
            "ALIPAYHUAZHIGOBIND",
            "ALIPAYHUAZHIGOSIGNDUT"

    };

    public static final String[] mobileFeeTypes = new String[]{
            "MOBILEFEE",
    };

    /**
     * 收银台
     */
    public static final String[] cashierPayTypes = new String[]{
            "ALIPAYEASY",
            "WECHATAPPV3",
            "CARDPAY",
            "MONEY_PLUS_PAY",
            "ALIPAYHUABEI"
    };

}
