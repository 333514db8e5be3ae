/*
 * Returns the tapped Region to the caller: it puts the region under the "region" extra of the
 * activity's own intent, sets that intent as a RESULT_OK (-1) result and finishes the activity.
 */
package app.account.region;

import android.content.Intent;
import android.view.View;

import com.iqiyi.passportsdk.bean.Region;

public class RegionClickListener implements View.OnClickListener {

    public final RegionAdapter owner;
    public final Region region;

    public RegionClickListener(RegionAdapter owner, Region region) {
        this.owner = owner;
        this.region = region;
    }

    @Override
    public void onClick(View view) {
        Intent intent = owner.activity.getIntent();
        intent.putExtra("region", region);
        owner.activity.setResult(-1, intent);
        owner.activity.finish();
    }
}
