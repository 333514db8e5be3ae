/*
 * Shows a QR-code payment page for one partner order. onCreate reads the partner, order number and
 * tracking fields from a URI in the arguments, and onViewCreated binds the views and calls the
 * presenter's launchPay. onOrderResult then either renders the order or shows an error and reports
 * a result. Rendering picks which payment types to show and loads a signed QR image, which a timer
 * reloads at the order's QR expiry interval; it also starts a two-second timer that queries the
 * order status. Both timers live in fields shared with stopQrcodePolling, which cancels them, and
 * a paid status swaps the pay content for the result panel and starts a countdown.
 */
package cashier.result;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import net.jalvovia.ResponseListener;
import net.jalvovia.Request.Method2;
import net.jalvovia.Request;
import app.util2.AppUtils;
import app.pay.info.PayBaseInfoUtils;
import app.imageloader.ImageLoader;
import app.imageloader.ImageLoader2;
import app.pay.pingback2.ErrorClassifier;
import app.pay.pingback2.GpayPingback;
import app.theme.PaySigner;
import app.theme.PayUtils;
import app.theme.ThemeViews;
import app.ui.util.CommonUtils;
import app.pay.callback.PayBridge;
import app.pay.callback.PayStateMarker;
import app.cashier.model.CashierInfo;
import app.cashier.model.OrderStatusResult;
import app.cashier.parser.OrderStatusParser;
import cashier.tracking.CashierPingback;
import cashier.tracking.CashierResultPingback;
import app.pay.callback2.PayRequest;
import app.pay.interceptor.PayTask2;
import app.pay.interceptor.PayView;
import app.common.text.util.BundleFactory;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The two interface hooks onPageResume and showDialog are implemented as no-ops here.
 */
public class PayCashierFragment extends PayResultFragment implements PayStateMarker, PayView {
   public static final int REQUEST_NONE = 0;
   public ImageView qrcodeImage;
   public View rootLayout;
   public ImageView closeButton;
   public TextView pageTitleView;
   public View productPanel;
   public TextView productTitleView;
   public TextView productOrderView;
   public View payPanel;
   public TextView payTitleView;
   public TextView payPriceView;
   public TextView payTypeTitleView;
   public TextView payTypeWxView;
   public TextView payTypeAlipayView;
   public LinearLayout payPanelContent;
   public View payPanelResult;
   public TextView resultTimerView;
   /**
    * Set through setPresenter; when null, onViewCreated starts no load and startQrcodePolling
    * falls back to an empty image URL.
    */
   public PayBridge presenter;
   /**
    * Built in onCreate only when the arguments carry a URI; onOrderResult, showOrderInfo and both
    * polling paths dereference it, so they expect it to be non-null.
    */
   public PayRequest orderParams;
   /**
    * Holds the loaded order once a response with result code SUC00000 arrives; onViewCreated
    * reuses it to render without starting another load.
    */
   public CashierInfo order;

   /**
    * Applies light and dark value pairs to the root, close button, title and both panels; called
    * once the views are bound and again from onResume when night mode changes.
    */
   public final void applyStyles() {
      ThemeViews.setThemedCornerBackground(this.rootLayout, -1, -14211289, 10.0F);
      ThemeViews.setThemedImage(this.closeButton, R.drawable.p_close_1_light, R.drawable.p_close_1_dark);
      ThemeViews.setThemedTextColor(this.pageTitleView, -13421773, -1);
      ThemeViews.setThemedBorderBackground(this.productPanel, 1, -1710619, -13421773, -1, -14342875, 5);
      ThemeViews.setThemedBorderBackground(this.payPanel, 1, -1710619, -13421773, -1, -14342875, 5);
   }

   @Override
   public void onBackKey() {
      // A back press reports result code 630003 together with the current failure count through
      // finishWithResult.
      this.finishWithResult(null, 630003, this.failCount);
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // When no URI is found every field below keeps its default; the partner parameter feeds both
      // channelCode, used in pingbacks, and orderParams.partner, used in requests.
      Uri uri = PayUtils.getUriFromBundle(this.getArguments());
      if (uri != null) {
         this.sourceRpage = uri.getQueryParameter("rpage");
         this.sourceBlock = uri.getQueryParameter("block");
         this.sourceRseat = uri.getQueryParameter("rseat");
         this.channelCode = uri.getQueryParameter("partner");
         this.diyTag = uri.getQueryParameter("diy_tag");
         this.orderParams = new PayRequest();
         this.orderParams.partnerOrderNo = uri.getQueryParameter("partner_order_no");
         this.orderParams.partner = uri.getQueryParameter("partner");
         this.orderParams.cashierType = uri.getQueryParameter("cashierType");
      }

   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Timers are cancelled before the duration pingback, which reports milliseconds since
      // pageStartTime tagged with channelCode.
      this.cancelTimers();
      CashierPingback.sendTimeReport(String.valueOf(System.currentTimeMillis() - this.pageStartTime), this.channelCode);
   }

   /**
    * Handles the order load with three outcomes: success renders the order, a response with
    * another result code shows its message, and a null response is treated as a network error
    * classified from the exception. Each of these ends in one reportPayment call, while an unready
    * activity only sends a load-failure pingback.
    */
   public void onOrderResult(CashierInfo info, String requestTime, String errorCode, Exception error) {
      if (this.isActivityReady()) {
         this.dismissDialogs();
         // startTime is taken here, so costTime on success measures the rendering and pingbacks
         // below, not the network request.
         long startTime = System.nanoTime();
         String costTime;
         String errorType;
         String errorDetail;
         if (info != null) {
            if ("SUC00000".equals(info.resultCode)) {
               this.order = info;
               this.showOrderInfo();
               CashierInfo current = this.order;
               // An expiry is scheduled only when noExpireTime is not "1" and expireTime is
               // positive. expireTime is multiplied by 1000, so 300 becomes a 300000 ms delay
               // before RefreshTask runs on this thread's Handler.
               if (current != null && !"1".equals(current.noExpireTime) && this.order.expireTime > 0L) {
                  (new Handler()).postDelayed(new RefreshTask(this), this.order.expireTime.longValue() * 1000L);
               }

               GpayPingback.sendGpayEvent("commonpad", this.orderParams.partner, "", requestTime);
               CashierPingback.sendPayResult("", this.orderParams.partner, this.sourceRpage, this.sourceBlock, this.sourceRseat, "", "");
               costTime = AppUtils.elapsedMillis(startTime);
               errorType = "";
               errorDetail = "";
            } else {
               // showOrderError toasts and calls finishWithResult; errorDetail keeps the server's
               // result code for the report.
               this.showOrderError(info.message);
               CashierPingback.sendLoadFailed();
               GpayPingback.sendGpayEvent("commonpad", this.orderParams.partner, errorCode, requestTime);
               errorDetail = info.resultCode;
               errorType = "ReqErr";
               costTime = "";
            }
         } else {
            this.showOrderError("");
            CashierPingback.sendLoadFailed();
            GpayPingback.sendGpayEvent("commonpad", this.orderParams.partner, errorCode, requestTime);
            // Without a response, the error detail comes from classifying the exception instead of
            // from a server code.
            errorDetail = ErrorClassifier.classifyError(error);
            errorType = "NetErr";
            costTime = "";
         }

         this.reportPayment("commonpad", requestTime, errorType, errorDetail, costTime);
      } else {
         CashierPingback.sendLoadFailed();
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
      return inflater.inflate(R.layout.p_com_pad_fragment, container, false);
   }

   /**
    * Left empty, so page-state notifications through this hook change nothing on this page.
    */
   @Override
   public void onPageResume(int state) {
   }

   @Override
   public void onResume() {
      super.onResume();
      // appliedNightMode holds the last applied night-mode flag; styles are reapplied only when the
      // app's night mode differs from it.
      if(this.appliedNightMode != PayBaseInfoUtils.isAppNightMode(this.getContext())) {
         this.appliedNightMode = PayBaseInfoUtils.isAppNightMode(this.getContext());
         this.getContext();
         CommonUtils.setNightMode(this.appliedNightMode);
         this.applyStyles();
      }

   }

   @Override
   public void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      // Views must be bound before applyStyles and showOrderInfo, which dereference these fields
      // without null checks.
      this.rootLayout = this.findChildView(R.id.root_layout);
      this.closeButton = (ImageView)this.findChildView(R.id.close_btn);
      this.pageTitleView = (TextView)this.findChildView(R.id.page_title);
      this.productPanel = this.findChildView(R.id.product_pannel);
      this.productTitleView = (TextView)this.findChildView(R.id.product_title);
      this.productOrderView = (TextView)this.findChildView(R.id.product_order);
      this.payPanel = this.findChildView(R.id.pay_pannel);
      this.qrcodeImage = (ImageView)this.findChildView(R.id.qrcode_img);
      this.payTitleView = (TextView)this.findChildView(R.id.pay_title);
      this.payPriceView = (TextView)this.findChildView(R.id.pay_price);
      this.payTypeTitleView = (TextView)this.findChildView(R.id.paytype_title);
      this.payTypeWxView = (TextView)this.findChildView(R.id.paytype_wx);
      this.payTypeAlipayView = (TextView)this.findChildView(R.id.paytype_ali);
      this.applyStyles();
      this.closeButton.setOnClickListener(new PayCashierCloseListener(this));
      this.payPanelContent = (LinearLayout)this.findChildView(R.id.pay_pannel_content);
      this.payPanelResult = this.findChildView(R.id.pay_pannel_result);
      this.resultTimerView = (TextView)this.findChildView(R.id.result_timer);
      // A retained order is rendered directly. Otherwise, if a presenter is set, the load starts
      // via launchPay, after the host's loading indicator is shown when the activity is ready.
      if(this.order != null) {
         this.showOrderInfo();
      } else if(this.presenter != null) {
         if(this.isActivityReady()) {
            this.hostActivity.showLoading();
         }

         this.presenter.launchPay(this.getHostActivity(), this.orderParams);
      }

   }

   public void setPresenter(Object presenter) {
      // The cast throws ClassCastException for anything that is not a PayBridge; null passes
      // through.
      this.presenter = (PayBridge)presenter;
   }

   @Override
   public void showDialog(String title, String message, PayTask2 task) {
   }

   /**
    * A blank message falls back to the generic data-error string; either way a toast is shown and
    * result code 650005 is reported with the failure count.
    */
   public void showOrderError(String message) {
      String text;
      if(AppUtils.isBlank(message)) {
         text = this.getString(R.string.p_getdata_error);
      } else {
         text = message;
      }

      AppUtils.showToast(this.getHostActivity(), text);
      this.finishWithResult(null, 650005, this.failCount);
   }

   /**
    * Renders the loaded order. It needs order, orderParams and the bound views to be non-null, and
    * it starts both timers whenever at least one known payment type is present.
    */
   public void showOrderInfo() {
      this.rootLayout.setVisibility(View.VISIBLE);
      this.productTitleView.setText(this.order.subject);
      ThemeViews.setThemedTextColor(this.productTitleView, -13421773, -1);
      this.productOrderView.setText(this.getString(R.string.p_order_id, this.orderParams.partnerOrderNo));
      ThemeViews.setThemedTextColor(this.productOrderView, -6710887, -6710887);
      ThemeViews.setThemedTextColor(this.payTitleView, -13421773, -1);
      // Screens at least 480 dp wide lay the pay content out horizontally, and narrower ones stack
      // it vertically.
      if(AppUtils.getScreenWidth(this.getContext()) >= AppUtils.dp2px(this.getContext(), 480.0F)) {
         this.payPanelContent.setOrientation(LinearLayout.HORIZONTAL);
      } else {
         this.payPanelContent.setOrientation(LinearLayout.VERTICAL);
      }

      ThemeViews.setThemedTextColor(this.payTypeTitleView, -13421773, -1);
      ThemeViews.setThemedTextColor(this.payTypeWxView, -6710887, -6710887);
      ThemeViews.setThemedTextColor(this.payTypeAlipayView, -6710887, -6710887);
      // detect which of Alipay / WeChat the order offers
      boolean hasAlipay = false;
      boolean hasWechat = false;
      // Each channel's payType is checked against four Alipay and four WeChat strings; unknown
      // types set neither flag, so an order with only unknown types takes the last branch.
      if(this.order.payChannels != null) {
         for(int index = 0; index < this.order.payChannels.size(); ++index) {
            if("ALIPAYWAPCREATEDIRECT".equals(this.order.payChannels.get(index).payType) || "ALIDUTBINDV2".equals(this.order.payChannels.get(index).payType) || "ALIPAYDUTV3".equals(this.order.payChannels.get(index).payType) || "ALIPAYSIGNV2".equals(this.order.payChannels.get(index).payType)) {
               hasAlipay = true;
            } else if("WECHATV3".equals(this.order.payChannels.get(index).payType) || "WECHATAPPV3DUT".equals(this.order.payChannels.get(index).payType) || "WECHATAPPDUTV4".equals(this.order.payChannels.get(index).payType) || "WECHATAPPSIGN".equals(this.order.payChannels.get(index).payType)) {
               hasWechat = true;
            }
         }
      }

      // The three branches with a known type differ only in which type labels are visible; all
      // three start QR and status polling.
      if(hasAlipay && !hasWechat) {
         this.payTypeTitleView.setVisibility(View.VISIBLE);
         this.payTypeAlipayView.setVisibility(View.VISIBLE);
         this.payTypeWxView.setVisibility(View.GONE);
         this.startQrcodePolling();
         this.startResultPolling();
      } else if(hasWechat && !hasAlipay) {
         this.payTypeTitleView.setVisibility(View.VISIBLE);
         this.payTypeAlipayView.setVisibility(View.GONE);
         this.payTypeWxView.setVisibility(View.VISIBLE);
         this.startQrcodePolling();
         this.startResultPolling();
      } else if(hasAlipay && hasWechat) {
         this.payTypeTitleView.setVisibility(View.VISIBLE);
         this.payTypeAlipayView.setVisibility(View.VISIBLE);
         this.payTypeWxView.setVisibility(View.VISIBLE);
         this.startQrcodePolling();
         this.startResultPolling();
      } else {
         // With no known type, the labels are hidden and stopQrcodePolling shows the empty QR
         // placeholder and cancels any running timers.
         this.payTypeTitleView.setVisibility(View.GONE);
         this.payTypeWxView.setVisibility(View.GONE);
         this.payTypeAlipayView.setVisibility(View.GONE);
         this.stopQrcodePolling();
      }

      ThemeViews.setThemedTextColor(this.payPriceView, -13421773, -1);
      // The unit character is appended last, so both spans end at length - 1 and style only the
      // amount. For a five-character amount the text is six characters long and the spans run from
      // 0 to 5, covering the amount but not the unit.
      String priceText = PayUtils.formatCents(this.order.fee) + "元";
      SpannableString priceSpan = new SpannableString(priceText);
      priceSpan.setSpan(new AbsoluteSizeSpan(AppUtils.dp2px(this.getContext(), 32.0F)), 0, priceText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      priceSpan.setSpan(new ForegroundColorSpan(-236768), 0, priceText.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      this.payPriceView.setText(priceSpan);
   }

   /**
    * Loads the QR image from the URL the presenter signs from partner and order number, or from an
    * empty URL without a presenter. A failed load or a null bitmap calls stopQrcodePolling, which
    * also stops status polling.
    */
   public final void startQrcodePolling() {
      String qrcodeUrl;
      if(this.presenter != null) {
         qrcodeUrl = this.presenter.signParams(this.orderParams.partner, this.orderParams.partnerOrderNo);
      } else {
         qrcodeUrl = "";
      }

      ImageLoader2.load(this.getContext(), qrcodeUrl, true, new ImageLoader.ImageListener() {
         @Override
         public void onFailure(int code) {
            PayCashierFragment.this.stopQrcodePolling();
         }

         @Override
         public void onSuccess(Bitmap bitmap, String url) {
            if(bitmap != null) {
               PayCashierFragment.this.qrcodeImage.setImageBitmap(bitmap);
            } else {
               PayCashierFragment.this.stopQrcodePolling();
            }

         }
      });
      // reload the QR code each time it expires
      if(this.qrcodeReloadTimer == null) {
         // The timer is created only on the first call. Its task calls this method again every
         // qrCodeExpire ms, and those calls only reload the image because the timer field is then
         // non-null.
         this.qrcodeReloadTimer = new Timer();
         this.qrcodeReloadTask = new TimerTask() {
            @Override
            public void run() {
               PayCashierFragment.this.startQrcodePolling();
            }
         };
         Timer timer = this.qrcodeReloadTimer;
         // Timer.schedule takes milliseconds and rejects a negative delay or a non-positive
         // period, so qrCodeExpire must be positive; it serves as both the first delay and the
         // period.
         int expire = this.order.qrCodeExpire;
         timer.schedule(this.qrcodeReloadTask, expire, expire);
      }

   }

   // polls the order status every two seconds until it is paid
   public final void startResultPolling() {
      // The null check keeps repeated showOrderInfo calls from scheduling a second poller;
      // stopQrcodePolling or a paid result clears the field.
      if (this.statusPollTimer == null) {
         this.statusPollTimer = new Timer();
         this.statusPollTask = new TimerTask() {
            @Override
            public void run() {
               PayRequest params = PayCashierFragment.this.orderParams;
               String orderNo = params.partnerOrderNo;
               String partner = params.partner;
               // The sign is computed from a map of the same partner and order-number pairs that
               // are sent as form parameters.
               HashMap signMap = BundleFactory.createParamMap("partner", partner, "partner_order_no", orderNo);
               Request.Builder request = new Request.Builder<>();
               request.url = "https://pay.example/cashier/order/query";
               request.param("partner_order_no", orderNo);
               request.param("partner", partner);
               request.param("sign", PaySigner.signParams(signMap, "YOUR_SIGN_KEY"));
               request.parser = new OrderStatusParser();
               request.method = Method2.POST;
               request.responseClass = OrderStatusResult.class;
               request.build().enqueue(new ResponseListener() {
                  @Override
                  public void onSuccess(Object response) {
                     OrderStatusResult result = (OrderStatusResult)response;
                     // Only a success code with status "1" ends polling. Any other response, and
                     // any failure below, leaves the timer running so the next tick queries again.
                     if (result != null && "SUC00000".equals(result.code) && "1".equals(result.status)) {
                        LinearLayout content = PayCashierFragment.this.payPanelContent;
                        if (content != null) {
                           content.setVisibility(View.GONE);
                        }

                        View resultPanel = PayCashierFragment.this.payPanelResult;
                        if (resultPanel != null) {
                           resultPanel.setVisibility(View.VISIBLE);
                        }

                        ThemeViews.setThemedTextColor((TextView)PayCashierFragment.this.findChildView(R.id.result_text), -13421773, -1);
                        // The timer is cancelled and nulled before the countdown starts, so this
                        // tick sends the last status query.
                        PayCashierFragment.this.statusPollTimer.cancel();
                        PayCashierFragment.this.statusPollTimer = null;
                        PayCashierFragment.this.startCountdown(new AutoCloseCallback(PayCashierFragment.this));
                        CashierResultPingback.sendErrorResult(PayCashierFragment.this.channelCode, result.status, "");
                        GpayPingback.sendGpayPingback(String.valueOf(5), "commonpad", PayCashierFragment.this.channelCode, "", "", "", "", "", "");
                     }
                  }

                  @Override
                  public void onFailure(Exception error) {
                  }
               });
            }
         };
         // The first query runs 2000 ms after scheduling and then every 2000 ms on the Timer's
         // background thread.
         this.statusPollTimer.schedule(this.statusPollTask, 2000L, 2000L);
      }
   }

   /**
    * Shows the empty QR placeholder and cancels both timers; nulling the fields lets
    * startQrcodePolling and startResultPolling create fresh timers on a later call.
    */
   public final void stopQrcodePolling() {
      this.qrcodeImage.setImageResource(R.drawable.p_qrcode_null_light);
      Timer qrcodeTimer = this.qrcodeReloadTimer;
      if(qrcodeTimer != null) {
         qrcodeTimer.cancel();
         this.qrcodeReloadTimer = null;
         this.qrcodeReloadTask = null;
      }

      Timer resultTimer = this.statusPollTimer;
      if(resultTimer != null) {
         resultTimer.cancel();
         this.statusPollTimer = null;
         this.statusPollTask = null;
      }

   }
}
