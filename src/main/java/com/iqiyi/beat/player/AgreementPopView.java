/*
 * Builds a full-screen agreement popup whose body embeds three bracketed document titles. Each
 * title becomes a colored, non-underlined clickable link that opens a web page carrying that
 * title. The constructor assembles the text, converts it to half-width form and attaches the spans
 * before the popup is created. onCreate then shows the spannable and wires the two buttons. Each
 * button dismisses the popup and then reports dismiss or cancel to the PopupController.
 */
package com.iqiyi.beat.player;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.lxj.xpopup.impl.FullScreenPopupView;

import app.player.PopupController;
import app.util.AppUtils;

import java.util.HashMap;


/**
 * 用户协议与隐私政策弹框
 */
public final class AgreementPopView extends FullScreenPopupView {
    /**
     * Filled lazily by getCachedView, one entry per looked-up id.
     */
    public HashMap viewCache;
    /**
     * Holds the raw text as assembled. The displayed text is result, the half-width conversion of
     * this string.
     */
    public final String contentStr;
    public final String result;
    /**
     * Display titles for the three linked documents. Each one is both appended into the body and
     * searched for again to place its span.
     */
    public final String agreeContent0;
    public final String agreeContent1;
    public final String agreeContent2;
    /**
     * The only address field that is not final, so the first link's target can change after
     * construction. Its click handler reads the field through the getter at tap time.
     */
    public String agreeContent0Adress;
    public final String agreeContent1Adress;
    public final String agreeContent2Adress;
    /**
     * Gets dismiss from the confirm button and cancel from the cancel button. It must be non-null
     * whenever a button is tapped.
     */
    public PopupController iPopView;
    /**
     * Holds the three link spans over the converted text. It is built once and only read in
     * onCreate.
     */
    private final SpannableString contentSpannable;

    public final String getContentStr() {
        return this.contentStr;
    }

    public final String getResult() {
        return this.result;
    }

    public final String getAgreeContent0() {
        return this.agreeContent0;
    }

    public final String getAgreeContent1() {
        return this.agreeContent1;
    }

    public final String getAgreeContent2() {
        return this.agreeContent2;
    }

    public final String getAgreeContent0Adress() {
        return this.agreeContent0Adress;
    }

    public final void setAgreeContent0Adress(String agreeContent0Adress) {
        this.agreeContent0Adress = agreeContent0Adress;
    }

    public final String getAgreeContent1Adress() {
        return this.agreeContent1Adress;
    }

    public final String getAgreeContent2Adress() {
        return this.agreeContent2Adress;
    }

    public final PopupController getIPopView() {
        return this.iPopView;
    }

    public final void setIPopView(PopupController iPopView) {
        this.iPopView = iPopView;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.view_agreement_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView contentView;
        contentView = (TextView) this.getCachedView(R.id.content);
        // Setting the spannable only draws the links. The LinkMovementMethod set next is what
        // passes taps to the ClickableSpan handlers.
        contentView.setText(this.contentSpannable);
        contentView = (TextView) this.getCachedView(R.id.content);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) getCachedView(R.id.sure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // dismiss() is called before the controller is notified, so it runs even if the callback
                // throws.
                AgreementPopView.this.dismiss();
                AgreementPopView.this.getIPopView().dismiss();
            }
        });
        ((TextView) getCachedView(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AgreementPopView.this.dismiss();
                AgreementPopView.this.getIPopView().cancel();
            }
        });
    }

    public AgreementPopView(Context context, PopupController iPopView) {
        // The titles must be assigned before the builder runs, because the body text appends those
        // fields.
        super(context);
        this.iPopView = iPopView;
        this.agreeContent0 = "\u300a\u5fc5\u6063\u670d\u52a1\u534f\u8bae\u300b";
        this.agreeContent1 = "\u300a\u5fc5\u6063\u9690\u79c1\u653f\u7b56\u300b";
        this.agreeContent2 = "\u300a\u5fc5\u6063\u7b2c\u4e09\u65b9SDK\u7c7b\u670d\u52a1\u5546\u76ee\u5f55\u300b";
        this.agreeContent0Adress = "https://www.site.example/protocol/platform";
        this.agreeContent1Adress = "https://www.site.example/protocol/privacy";
        this.agreeContent2Adress = "https://static.site.example/pure_html/src/sdk.html";
        // Paragraphs are appended in reading order. The first two titles sit in the opening
        // paragraph joined by one character, and the third title sits inside item 4.
        StringBuilder sb = new StringBuilder();
        sb.append("\u611f\u8c22\u60a8\u9009\u62e9\u5fc5\u6063App\uff01\n");
        sb.append("\u4e3a\u4e86\u66f4\u597d\u5730\u4fdd\u969c\u60a8\u7684\u4e2a\u4eba\u6743\u76ca\uff0c\u5728\u60a8\u4f7f\u7528\u6211\u4eec\u7684\u4ea7\u54c1\u524d\uff0c\u8bf7\u52a1\u5fc5\u5ba1\u614e\u9605\u8bfb");
        sb.append(this.agreeContent0);
        sb.append('\u4e0e');
        sb.append(this.agreeContent1);
        sb.append("\uff0c\u4ee5\u5e2e\u52a9\u60a8\u4e86\u89e3\u6211\u4eec\u5bf9\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\u7684\u6536\u96c6/\u4fdd\u5b58/\u4f7f\u7528/\u5bf9\u5916\u63d0\u4f9b/\u4fdd\u62a4\u7b49\u60c5\u51b5\u4ee5\u53ca\u60a8\u4eab\u6709\u7684\u76f8\u5173\u6743\u5229\u3002\n");
        sb.append("\t1.\t\u5728\u60a8\u672a\u6ce8\u518c/\u672a\u767b\u5f55\u7684\u6d4f\u89c8\u72b6\u6001\u4e0b\uff0c\u4e3a\u5411\u60a8\u63d0\u4f9b\u97f3\u9891\u7684\u6d4f\u89c8\u3001\u641c\u7d22\u3001\u64ad\u653e\u529f\u80fd\u53ca\u5b89\u5168\u4fdd\u969c\u529f\u80fd\uff0c\u6211\u4eec\u53ef\u80fd\u4f1a\u7533\u8bf7\u60a8\u7684\u8bbe\u5907\u6743\u9650\u3001\u5b58\u50a8\u6743\u9650\u3002\n");
        sb.append("\t2.\t\u4e3a\u5411\u60a8\u63d0\u4f9b\u8d26\u53f7\u6ce8\u518c/\u767b\u5f55\u529f\u80fd\uff0c\u6211\u4eec\u5c06\u6536\u96c6\u60a8\u7684\u624b\u673a\u53f7\u4fe1\u606f\uff1b\u4e3a\u5411\u60a8\u63d0\u4f9b\u4e2a\u6027\u5316\u5185\u5bb9\u63a8\u8350\u529f\u80fd\uff0c\u6211\u4eec\u5c06\u6536\u96c6\u60a8\u7684\u8bbe\u5907\u4fe1\u606f\u3001\u65e5\u5fd7\u4fe1\u606f\uff1b\u4e3a\u5411\u60a8\u63d0\u4f9b\u4fe1\u606f\u5236\u4f5c\u3001\u53d1\u5e03\u3001\u4ea4\u6d41\u4e92\u52a8\u529f\u80fd\uff0c\u6211\u4eec\u53ef\u80fd\u4f1a\u7533\u8bf7\u60a8\u7684\u76f8\u673a\u3001\u76f8\u518c\u6743\u9650\uff0c\u4ee5\u5b9e\u73b0\u60a8\u7684\u5185\u5bb9\u7684\u53d1\u5e03\u4e0e\u5206\u4eab\uff1b\u3002\n");
        sb.append("\t3.\t\u6211\u4eec\u4ec5\u4f1a\u6839\u636e\u60a8\u4f7f\u7528\u6211\u4eec\u4ea7\u54c1\u4e0e\u670d\u52a1\u7684\u5177\u4f53\u529f\u80fd\u9700\u8981\uff0c\u6536\u96c6\u5fc5\u8981\u7684\u7528\u6237\u4fe1\u606f\u3002\u60a8\u7684\u7cfb\u7edf\u6743\u9650\uff08\u5305\u62ec\u76f8\u673a\u3001\u76f8\u518c\u7b49\uff09\u4ec5\u5728\u60a8\u7684\u6388\u6743\u540c\u610f\u540e\uff0c\u5728\u60a8\u6388\u6743\u7684\u8303\u56f4\u5185\u8fdb\u884c\u8bbf\u95ee\u3002\n");
        sb.append("\t4.\t\u672a\u7ecf\u60a8\u7684\u6388\u6743\u540c\u610f\uff0c\u6211\u4eec\u4e0d\u4f1a\u548c\u4efb\u4f55\u7b2c\u4e09\u65b9\u5171\u4eab\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\u3002\u6211\u4eec\u7684\u4ea7\u54c1\u4e2d\u63a5\u5165\u7684\u7b2c\u4e09\u65b9SDK\u7c7b\u670d\u52a1\u5546\u7684\u5177\u4f53\u4fe1\u606f\uff0c\u8bf7\u60a8\u67e5\u9605");
        sb.append(this.agreeContent2);
        sb.append("\u3002\n");
        sb.append("\t5.\t\u60a8\u53ef\u4ee5\u5728\u6211\u4eec\u7684\u4ea7\u54c1\u4e2d\u8bbf\u95ee\u3001\u66f4\u6b63\u3001\u5220\u9664\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\u5e76\u7ba1\u7406\u60a8\u7684\u6388\u6743\u3002\n");
        sb.append("\u5982\u60a8\u5bf9\u4ee5\u4e0a\u534f\u8bae\u6709\u4efb\u4f55\u7591\u95ee\uff0c\u53ef\u901a\u8fc7\u4eba\u5de5\u5ba2\u670d\u6216\u53d1\u90ae\u4ef6\u81f3privacy@mail.example\u4e0e\u6211\u4eec\u8054\u7cfb\u3002\n");
        sb.append("\u5982\u60a8\u540c\u610f\u4ee5\u4e0a\u534f\u8bae\u5185\u5bb9\uff0c\u8bf7\u70b9\u51fb\u201c\u540c\u610f\u5e76\u7ee7\u7eed\u201d\uff0c\u5f00\u59cb\u4f7f\u7528\u6211\u4eec\u7684\u4ea7\u54c1\u548c\u670d\u52a1\uff01\n");
        this.contentStr = sb.toString();
        // Span offsets below are found in this converted string, not in contentStr, because the
        // SpannableString wraps result and the indices must match its characters.
        String halfAngleResult = AppUtils.toHalfWidth(this.contentStr);
        this.result = halfAngleResult;

        SpannableString spannableString = new SpannableString(this.result);
        // indexOf returns the first occurrence of the same literal held in agreeContent0. The end
        // is start plus the literal's length, so the span covers exactly the bracketed title. The
        // converted text must still contain the literal; otherwise indexOf gives -1 and setSpan
        // throws for a negative start.
        int indexStart = halfAngleResult.indexOf("\u300a\u5fc5\u6063\u670d\u52a1\u534f\u8bae\u300b");
        int indexEnd = indexStart + "\u300a\u5fc5\u6063\u670d\u52a1\u534f\u8bae\u300b".length();

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // context is the constructor parameter captured by the anonymous class. The title
                // and address are fetched through the getters only when the link is clicked.
                AppUtils.jumpToWeb(context, getAgreeContent0(), getAgreeContent0Adress());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Runs after super has applied the default link style. It replaces the color with
                // the resource color and turns off underlining.
                ds.setColor(getResources().getColor(R.color.color_face7d));
                ds.setUnderlineText(false);
            }
        }, indexStart, indexEnd, 0);

        // The second link uses the same steps: find the title in the converted text and cover its
        // length.
        int _indexStart = halfAngleResult.indexOf("\u300a\u5fc5\u6063\u9690\u79c1\u653f\u7b56\u300b");
        int _indexEnd = _indexStart + "\u300a\u5fc5\u6063\u9690\u79c1\u653f\u7b56\u300b".length();

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppUtils.jumpToWeb(context, getAgreeContent1(), getAgreeContent1Adress());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_face7d));
                ds.setUnderlineText(false);
            }
        }, _indexStart, _indexEnd, 0);

        // The third link is placed the same way. The three spans do not overlap, so the order they
        // are attached in does not matter.
        int __indexStart = halfAngleResult.indexOf("\u300a\u5fc5\u6063\u7b2c\u4e09\u65b9SDK\u7c7b\u670d\u52a1\u5546\u76ee\u5f55\u300b");
        int __indexEnd = __indexStart + "\u300a\u5fc5\u6063\u7b2c\u4e09\u65b9SDK\u7c7b\u670d\u52a1\u5546\u76ee\u5f55\u300b".length();

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppUtils.jumpToWeb(context, getAgreeContent2(), getAgreeContent2Adress());
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_face7d));
                ds.setUnderlineText(false);
            }
        }, __indexStart, __indexEnd, 0);


        // Stored in a field because onCreate runs later, when the popup is shown.
        this.contentSpannable = spannableString;
    }

    // 缓存 findViewById 的结果，避免重复查找
    public View getCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(resId);
        if (view == null) {
            view = this.findViewById(resId);
            this.viewCache.put(resId, view);
        }
        return view;
    }
}
