/*
 * Labels the producer page tabs from the producer's role code.
 */
package app.producer;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.iqiyi.beat.main.model.ProducerData;

import kotlin.jvm.internal.Intrinsics;

public final class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {

    public final ProducerData producer;

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        // Tab 0 reads "作品" only for role code 2; tab 0 for any other role, and every later tab,
        // reads "动态".
        String tabName = (position == 0 && this.producer.getRoleCode() == 2) ? "作品" : "动态";
        tab.setText((CharSequence) tabName);
    }

    public TabConfigurator(ProducerData producer) {
        this.producer = producer;
    }
}
