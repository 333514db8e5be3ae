/*
 * Holds the parameters for a payment page in public, mostly string fields, along with the string
 * constants for the cashier types, auto-renew codes and page types that those fields take. The
 * nested Builder creates one instance up front. Each setter writes one field directly and returns
 * the builder for chaining, and build() hands back that same instance. Most strings default to "",
 * the flag fields default to "0", and a few fields stay null until they are set.
 */
package org.velreren.android.video.pay.configuration;

public class PayConfiguration {
    /**
     * These constants are plain string tags. Nothing in this class checks that a field holds one
     * of them.
     */
    public static final String MULTI_PAGE_TYPE = "multi";
    public static final String MULTICASHIER_PAGE_TYPE = "multicashier";

    public static final String SINGLE_CASHIER_TYPE_EDUCATE = "educate";
    public static final String SINGLE_CASHIER_TYPE_DEMAND = "demand";
    public static final String SINGLE_CASHIER_TYPE_LIVE = "live";
    /**
     * Still assignable. The annotation only produces compiler warnings where the constant is used.
     */
    @Deprecated
    public static final String SINGLE_CASHIER_TYPE_GET_COUPON = "coupon";

    public static final String COMMON_CASHIER_TYPE_DEFAULT = "common";
    public static final String COMMON_CASHIER_TYPE_HALF_QD = "half_garranix";
    public static final String COMMON_CASHIER_TYPE_WITHHOLDING = "withholding";
    public static final String COMMON_CASHIER_TYPE_QD = "garranix";
    public static final String COMMON_CASHIER_TYPE_TEL_QD = "tel_garranix";

    public static final String UPGRADE_SINGLE_PAY_RESULT = "upgradesingle_payresult";

    public static final String GLOBAL_CASHIER = "globalvip";
    public static final String GLOBAL_AUTORENEW = "globalautorenew";

    public static final String UPGRADE_SINGLE_CASHIER_TYPE = "upgradesingle";

    /**
     * The auto-renew codes are numbers kept as strings, so compare them with equals, for example
     * "7".equals(autoRenewType), rather than with ==.
     */
    public final static String TENNIS_AUTO_RENEW = "7";
    public final static String VIP_CASHIER_TYPE_DIAMOND = "diamond";
    // basic自动续费
    public final static String BASIC_AUTO_RENEW = "56";
    // 乐活自动续费
    public final static String FUN_AUTO_RENEW = "13";
    // 普通自动续费
    public final static String VIP_AUTO_RENEW = "1";
    // tw自动续费
    public final static String VIP_TW = "6";

    /**
     * Diamond and youth auto-renew codes, in the same string-number form as the codes above.
     */
    public final static String DIAMOND_AUTO_RENEW = "4";
    public static final String YOUTH_AUTO_RENEW = "16";


    /**
     * Cashier-type names. The float variants below add the "float" prefix to the basic, fun and
     * diamond names, and use "floatvip" for gold.
     */
    public static final String VIP_CASHIER_TYPE_GOLD = "vip";
    public final static String VIP_CASHIER_TYPE_FUN = "fun";
    public final static String VIP_CASHIER_TYPE_TENNIS = "tennis";
    public final static String VIP_CASHIER_TYPE_UPGRADE_DIAMOND = "upgradediamond";
    public final static String VIP_CASHIER_TYPE_ALL = "allvips";
    public static final String VIP_CASHIER_TYPE_BASIC = "basic";
    /**
     * 悬浮球黄金会员
     */
    public static final String VIP_CASHIER_TYPE_FLOAT_GOLD = "floatvip";

    /**
     * 悬浮球basic
     */
    public static final String VIP_CASHIER_TYPE_FLOAT_BASIC = "floatbasic";

    /**
     * 悬浮球fun
     */
    public static final String VIP_CASHIER_TYPE_FLOAT_FUN = "floatfun";

    public static final String VIP_CASHIER_TYPE_FLOAT_DIAMOND = "floatdiamond";

    /**
     * Leaves every field at its declared default. Builder calls this once per builder.
     */
    public PayConfiguration() {

    }

    /**
     * Because of the "" default, the getter returns an empty string rather than null unless a
     * setter is passed null.
     */
    public String vipCashierType = "";

    public String commonCashierType = "";

    public String singleCashierType = "";

    public String upgradeSingleCashierType = "";

    public String globalCashierType = "";

    public String autoRenewType = "";

    public String pageType = "";

    public String packageName = "";

    public String partnerOrderNo = "";

    public String partner = "";

    public String platform = "";

    public String albumId = "";

    public String fr = "";

    public String fc = "";

    public String fv = "";

    public String test = "";

    public String couponCode = "";

    public String amount = "";

    public String vipPayAutoRenew = "";

    public String vipType = "";

    /**
     * selectAll and hideCancel have no initializer, so they are null until set, unlike the
     * ""-defaulted fields above.
     */
    public String selectAll;

    public String hideCancel;

    public String googleAppid = "";

    public String pid = "";

    public String needRechargeQD = "";
    /**
     * movieName and moviePid default to null.
     */
    public String movieName;

    public String moviePid;

    public String rpage = "";
    public String block = "";
    public String rseat = "";

    /**
     * This is a primitive int, so it is 0 when never set.
     */
    public int fromtype;

    /**
     * 是否显示弹窗
     */
    public String isShowPop = "0";
    /**
     * 是否自动跳转至结果页的标记，默认 0
     */
    public String isToResultPage = "0";
    /**
     * 是否支持夜间模式
     */
    public String isSupportDarkMode;
    /**
     * 是否是预约类型，默认 0
     */
    public String isAppoint = "0";

    /**
     * from and supportVipDiscount have no initializer and stay null until set.
     */
    public String from;
    /**
     * 是否进行优惠项判断
     */
    public String supportVipDiscount;
    public String orderCode = "";


    /**
     * Each getter returns its field as stored. Several can return null, such as selectAll,
     * hideCancel, movieName, moviePid, isSupportDarkMode, from and supportVipDiscount.
     */
    public String getVipCashierType() {
        return vipCashierType;
    }

    public String getCommonCashierType() {
        return commonCashierType;
    }

    public String getSingleCashierType() {
        return singleCashierType;
    }

    public String getUpgradeSingleCashierType() {
        return upgradeSingleCashierType;
    }

    public String getGlobalCashierType() {
        return globalCashierType;
    }

    public String getAutoRenewType() {
        return autoRenewType;
    }

    public String getPageType() {
        return pageType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPartnerOrderNo() {
        return partnerOrderNo;
    }

    public String getPartner() {
        return partner;
    }

    public String getPlatform() {
        return platform;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getFr() {
        return fr;
    }

    public String getFc() {
        return fc;
    }

    public String getFv() {
        return fv;
    }

    public String getTest() {
        return test;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getAmount() {
        return amount;
    }

    public String getVipPayAutoRenew() {
        return vipPayAutoRenew;
    }

    public String getVipType() {
        return vipType;
    }

    public String getSelectAll() {
        return selectAll;
    }

    public String getHideCancel() {
        return hideCancel;
    }

    public String getGoogleAppid() {
        return googleAppid;
    }

    public String getRpage() {
        return rpage;
    }

    public String getBlock() {
        return block;
    }

    public String getRseat() {
        return rseat;
    }

    public String getPid() {
        return pid;
    }

    public String getNeedRechargeQD() {
        return needRechargeQD;
    }

    /**
     * Returns 0 when setFromtype was never called.
     */
    public int getFromtype() {
        return fromtype;
    }

    public String getMovieName() {
        return movieName;
    }

    public String getIsSupportDarkMode() {
        return isSupportDarkMode;
    }

    public String getMoviePid() {
        return moviePid;
    }

    public String getIsShowPop() {
        return isShowPop;
    }

    public String getIsToResultPage() {
        return isToResultPage;
    }

    public String getIsAppoint() {
        return isAppoint;
    }

    public String getFrom() {
        return from;
    }

    /**
     * The lower-case s after get matches the builder's setsupportVipDiscount, so callers must use
     * these exact names.
     */
    public String getsupportVipDiscount() {
        return supportVipDiscount;
    }

    public String getOrderCode() {
        return orderCode;
    }

    /**
     * Collects values into one PayConfiguration. It is not synchronized, so one builder should
     * stay on one thread.
     */
    public static final class Builder {
        /**
         * Created in the constructor and handed out by build(), which also replaces it with a
         * fresh instance whenever it is null.
         */
        private PayConfiguration payConfiguration;

        public Builder() {
            payConfiguration = new PayConfiguration();
        }

        /**
         * Each setter writes straight into the instance. Passing null replaces a "" or "0" default
         * with null.
         */
        public Builder setVipCashierType(String vipCashierType) {
            payConfiguration.vipCashierType = vipCashierType;
            return this;
        }

        public Builder setCommonCashierType(String commonCashierType) {
            payConfiguration.commonCashierType = commonCashierType;
            return this;
        }

        public Builder setSingleCashierType(String singleCashierType) {
            payConfiguration.singleCashierType = singleCashierType;
            return this;
        }

        public Builder setUpgradeSingleCashierType(String upgradeSingleCashierType) {
            payConfiguration.upgradeSingleCashierType = upgradeSingleCashierType;
            return this;
        }

        public Builder setGlobalCashierType(String globalCashierType) {
            payConfiguration.globalCashierType = globalCashierType;
            return this;
        }

        public Builder setAutoRenewType(String autoRenewType) {
            payConfiguration.autoRenewType = autoRenewType;
            return this;
        }

        public Builder setPageType(String pageType) {
            payConfiguration.pageType = pageType;
            return this;
        }

        public Builder setPackageName(String packageName) {
            payConfiguration.packageName = packageName;
            return this;
        }

        public Builder setPartnerOrderNo(String partnerOrderNo) {
            payConfiguration.partnerOrderNo = partnerOrderNo;
            return this;
        }

        public Builder setPartner(String partner) {
            payConfiguration.partner = partner;
            return this;
        }

        public Builder setPlatform(String platform) {
            payConfiguration.platform = platform;
            return this;
        }

        public Builder setAlbumId(String albumId) {
            payConfiguration.albumId = albumId;
            return this;
        }

        public Builder setFr(String fr) {
            payConfiguration.fr = fr;
            return this;
        }

        public Builder setFc(String fc) {
            payConfiguration.fc = fc;
            return this;
        }

        public Builder setFv(String fv) {
            payConfiguration.fv = fv;
            return this;
        }

        public Builder setTest(String test) {
            payConfiguration.test = test;
            return this;
        }

        public Builder setCouponCode(String couponCode) {
            payConfiguration.couponCode = couponCode;
            return this;
        }

        public Builder setAmount(String amount) {
            payConfiguration.amount = amount;
            return this;
        }

        public Builder setVipPayAutoRenew(String vipPayAutoRenew) {
            payConfiguration.vipPayAutoRenew = vipPayAutoRenew;
            return this;
        }

        public Builder setVipType(String vipType) {
            payConfiguration.vipType = vipType;
            return this;
        }

        public Builder setSelectAll(String selectAll) {
            payConfiguration.selectAll = selectAll;
            return this;
        }

        public Builder setHideCancel(String hideCancel) {
            payConfiguration.hideCancel = hideCancel;
            return this;
        }

        public Builder setGoogleAppid(String googleAppid) {
            payConfiguration.googleAppid = googleAppid;
            return this;
        }

        public Builder setRpage(String rpage) {
            payConfiguration.rpage = rpage;
            return this;
        }

        public Builder setBlock(String block) {
            payConfiguration.block = block;
            return this;
        }

        public Builder setRseat(String rseat) {
            payConfiguration.rseat = rseat;
            return this;
        }

        public Builder setPid(String pid) {
            payConfiguration.pid = pid;
            return this;
        }

        public Builder setNeedRechargeQD(String needRechargeQD) {
            payConfiguration.needRechargeQD = needRechargeQD;
            return this;
        }

        /**
         * The only setter that takes a primitive. Every other setter takes a String.
         */
        public Builder setFromtype(int fromtype) {
            payConfiguration.fromtype = fromtype;
            return this;
        }

        public Builder setIsShowPop(String isShowPop) {
            payConfiguration.isShowPop = isShowPop;
            return this;
        }

        public Builder setIsToResultPage(String isToResultPage) {
            payConfiguration.isToResultPage = isToResultPage;
            return this;
        }

        public Builder setIsAppoint(String isAppoint) {
            payConfiguration.isAppoint = isAppoint;
            return this;
        }

        public Builder setFrom(String from) {
            payConfiguration.from = from;
            return this;
        }

        /**
         * Sets the field read back by getsupportVipDiscount.
         */
        public Builder setsupportVipDiscount(String supportVipDiscount) {
            payConfiguration.supportVipDiscount = supportVipDiscount;
            return this;
        }

        /**
         * 是否支持夜间模式
         */
        public Builder setIsSupportDarkMode(String isSupportDarkMode) {
            payConfiguration.isSupportDarkMode = isSupportDarkMode;
            return this;
        }

        /**
         * 设置片名
         */
        public Builder setMovieName(String movieName) {
            payConfiguration.movieName = movieName;
            return this;
        }

        /**
         * 设置影片pid
         */
        public Builder setMoviePid(String moviePid) {
            payConfiguration.moviePid = moviePid;
            return this;
        }

        public Builder setOrderCode(String orderCode) {
            payConfiguration.orderCode = orderCode;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy. Two build() calls give the same object,
         * and any setter called after build() changes the configuration that was already returned.
         */
        public PayConfiguration build() {
            if (payConfiguration == null) {
                payConfiguration = new PayConfiguration();
            }
            return payConfiguration;
        }
    }
}
