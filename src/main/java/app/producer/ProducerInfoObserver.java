/*
 * Binds a producer's profile to the owning ProducerFragment's header and pager each time the
 * LiveData emits. Each value is stored on the fragment. The avatar is then loaded twice, blurred
 * as a background and round as a portrait. Name, counts, description, both follow buttons, the
 * role-based counters and the brand badge are filled next. Last, the pager adapter and tab binding
 * are rebuilt for the producer's role. The observer keeps the current TabLayoutMediator so that a
 * later value detaches the old one first. Several view lookups pass through Kotlin non-null
 * checks, which throw if a view is missing.
 */
package app.producer;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.iqiyi.beat.R;
import com.iqiyi.beat.brand.BrandTagView;
import com.iqiyi.beat.main.model.ProducerData;
import com.iqiyi.beat.ui.expand.ExpandableTextView;
import com.iqiyi.beat.ui.widget.BTTextView;
import com.iqiyi.beat.ui.widget.ImageCircleView;
import com.iqiyi.beat.widgets.AttentionButton;

import app.util.AppUtils;

import app.common.image.ImageUtils;

import androidx.lifecycle.Observer;

import java.util.Objects;

public final class ProducerInfoObserver<T> implements Observer {
    public final ProducerFragment owner;

    /**
     * The mediator attached for the previous value, or null before the first value.
     */
    private com.google.android.material.tabs.TabLayoutMediator tabMediator;

    public ProducerInfoObserver(ProducerFragment producerFragment) {
        this.owner = producerFragment;
    }

    @Override
    public void onChanged(Object object) {
        ProducerData producer = (ProducerData) object;
        ProducerFragment producerFragment = this.owner;
        Intrinsics.checkNotNullExpressionValue(producer, "it");
        producerFragment.producer = producer;
        // The background uses the same avatar URL with Glide's BlurTransformation, blur radius 25
        // and sampling 4.
        ImageUtils.getRequestManagerByView((ImageView) this.owner.findCachedView(R.id.beat_music_main_item_icon)).load(producer.getAvatar()).applyFrom(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(25, 4))).into((ImageView) this.owner.findCachedView(R.id.beat_music_main_item_icon));
        // A default portrait is shown while the image loads and if it fails.
        ImageUtils.getRequestManagerByView((ImageCircleView) this.owner.findCachedView(R.id.producer_icon)).load(producer.getAvatar()).error(R.drawable.portrait_default_big).placeholder(R.drawable.portrait_default_big).lock().into((ImageCircleView) this.owner.findCachedView(R.id.producer_icon));
        TextView textView = (TextView) this.owner.findCachedView(R.id.producer_name);
        Intrinsics.checkNotNullExpressionValue(textView, "producer_name");
        textView.setText(producer.getStageName());
        BTTextView bTTextView = (BTTextView) this.owner.findCachedView(R.id.title_txt);
        Intrinsics.checkNotNullExpressionValue(bTTextView, "title_txt");
        bTTextView.setText(producer.getStageName());
        TextView textView2 = (TextView) this.owner.findCachedView(R.id.attention_num);
        Intrinsics.checkNotNullExpressionValue(textView2, "attention_num");
        textView2.setText(String.valueOf(producer.getTotalAttentionNum()));
        TextView textView3 = (TextView) this.owner.findCachedView(R.id.beat_num);
        Intrinsics.checkNotNullExpressionValue(textView3, "beat_num");
        textView3.setText(String.valueOf(producer.getTotalOnlineWork()));
        TextView textView4 = (TextView) this.owner.findCachedView(R.id.play_num);
        Intrinsics.checkNotNullExpressionValue(textView4, "play_num");
        long totalOnlinePlay = producer.getTotalOnlinePlay();
        String playText;
        // Counts below 1000, negatives included, are shown as they are. Larger counts become
        // thousands with one decimal, rounded half up from the last two digits. For example, 12345
        // gives 12 thousands, remainder 345 and tenths 3; 45 is below 50, so the text is "12.3k".
        // For 12350 the last two digits are 50, so the text is "12.4k".
        if (totalOnlinePlay < ((long) 1000)) {
            playText = String.valueOf(totalOnlinePlay);
        } else {
            long thousands = totalOnlinePlay / ((long) 1000);
            long remainder = totalOnlinePlay % ((long) 1000);
            long tenths = remainder / ((long) 100);
            // round the first decimal place half up
            if (remainder % ((long) 100) >= 50) {
                tenths++;
            }
            // Carries a rounded-up tenth into the thousands. For example, 1960 gives tenths 9, and
            // 60 rounds that up to 10, so the text becomes "2.0k" rather than "1.10k".
            if (tenths == 10) {
                thousands++;
                tenths = 0;
            }
            playText = thousands + "." + tenths + "k";
        }
        textView4.setText(playText);
        TextView textView5 = (TextView) this.owner.findCachedView(R.id.beat_num);
        Intrinsics.checkNotNullExpressionValue(textView5, "beat_num");
        // Only roleCode 2 shows the beat and play counts with their labels; for any other role
        // GONE hides them and frees their space.
        textView5.setVisibility(producer.getRoleCode() == 2 ? View.VISIBLE : View.GONE);
        TextView textView6 = (TextView) this.owner.findCachedView(R.id.beat_num_tip);
        Intrinsics.checkNotNullExpressionValue(textView6, "beat_num_tip");
        textView6.setVisibility(producer.getRoleCode() == 2 ? View.VISIBLE : View.GONE);
        TextView textView7 = (TextView) this.owner.findCachedView(R.id.play_num);
        Intrinsics.checkNotNullExpressionValue(textView7, "play_num");
        textView7.setVisibility(producer.getRoleCode() == 2 ? View.VISIBLE : View.GONE);
        TextView textView8 = (TextView) this.owner.findCachedView(R.id.play_num_tip);
        Intrinsics.checkNotNullExpressionValue(textView8, "play_num_tip");
        textView8.setVisibility(producer.getRoleCode() == 2 ? View.VISIBLE : View.GONE);
        ((ExpandableTextView) this.owner.findCachedView(R.id.producer_describe)).setContent(producer.getDescription());
        ((AttentionButton) this.owner.findCachedView(R.id.attention)).setAttention(producer.getAttention());
        ((AttentionButton) this.owner.findCachedView(R.id.attention1)).setAttention(producer.getAttention());
        FrameLayout frameLayout = (FrameLayout) this.owner.findCachedView(R.id.icon_shape_group);
        Intrinsics.checkNotNullExpressionValue(frameLayout, "icon_shape_group");
        // TextUtils.isEmpty is true for both null and "", so the brand group stays visible only
        // with a brand name; INVISIBLE keeps its space in the layout.
        frameLayout.setVisibility(TextUtils.isEmpty(producer.getBrandName()) ^ true ? View.VISIBLE : View.INVISIBLE);
        ((BrandTagView) this.owner.findCachedView(R.id.brand_tag)).bindBrand(producer.getBrandId(), producer.getBrandName());
        Objects.requireNonNull(producerFragment);
        // Role 2 gets ProducerPagerAdapter and any other role gets SinglePagerAdapter. Both are
        // built with the child fragment manager and the fragment's lifecycle, and a new adapter is
        // made on every emission.
        producerFragment.pagerAdapter = producer.getRoleCode() == 2 ? producerFragment.new ProducerPagerAdapter(producerFragment.getChildFragmentManager(), producerFragment.getLifecycle()) : producerFragment.new SinglePagerAdapter(producerFragment.getChildFragmentManager(), producerFragment.getLifecycle());
        ((ViewPager2) producerFragment.findCachedView(R.id.mViewPager)).setAdapter(producerFragment.pagerAdapter);
        TabLayout tabLayout = (TabLayout) producerFragment.findCachedView(R.id.frag_create_tab);
        ViewPager2 viewPager = (ViewPager2) producerFragment.findCachedView(R.id.mViewPager);
        TabConfigurator tabConfigurator = new TabConfigurator(producer);
        // Detaching first stops the old mediator from still syncing the tab layout and pager.
        if (this.tabMediator != null) {
            this.tabMediator.detach();
        }
        // attach() fills the tabs from the new pager adapter right away and passes each tab to the
        // TabConfigurator built with this producer.
        this.tabMediator = new com.google.android.material.tabs.TabLayoutMediator(tabLayout, viewPager, tabConfigurator);
        this.tabMediator.attach();
        ViewPager2 viewPager2 = (ViewPager2) producerFragment.findCachedView(R.id.mViewPager);
        Intrinsics.checkNotNullExpressionValue(viewPager2, "mViewPager");
        // If the pager has an inner RecyclerView, AppUtils.setTouchSlop gets five times the
        // system's scaled paging touch slop for it; without one this step is skipped.
        RecyclerView findRecyclerView = AppUtils.findRecyclerView(viewPager2);
        if (findRecyclerView != null) {
            AppUtils.setTouchSlop(findRecyclerView, ViewConfiguration.get(producerFragment.getContext()).getScaledPagingTouchSlop() * 5);
        }
    }
}
