/*
 * Lists phone-number area codes for the user to pick, grouped into local, hot and lettered
 * sections with a side index bar. onCreate picks a layout from the KEY_STYLE extra, wires the
 * views, builds the fallback regions, then calls loadData. loadData reuses a cached server
 * response less than fifteen days old or else requests the list over the network. Both paths end
 * in onAreaCodesLoaded, which feeds one combined list to the adapter, the item decoration and the
 * index bar. Tapping the error or no-network view calls loadData again.
 */
package org.velreren.android.video.ui.account.areacode;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.bean.Region;

import passport.ui.areacode.AreaCodeCloseListener;
import passport.ui.areacode.RegionComparator;
import app.lite.ui.base.BaseAccountActivity;
import app.authcheck.PassportHelper;
import app.util5.StringUtils;
import app.passport.auth.AreaCodeCallback;
import zalvofen.client.ActionHandler;
import passport.sdk.parser.AreaCodeParser;
import app.passport.module.network.RequestQueue;
import app.passport.util.HttpRequest;
import d.a.k.theme.ThemeColors;
import d.a.k.theme.ThemeHolder;
import app.account.region.RegionAdapter;
import app.account.region.RegionItemDecoration;
import app.device.util.DeviceUtils;
import display.compat.OrientationCompat;
import psdk.view.IndexBar;
import psdk.view.PTB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaCodeListActivity extends BaseAccountActivity implements View.OnClickListener {
	//手机号码国家码msg过期时间，15天
	private static final long AREA_CODE_MSG_EXPIRE_TIME = 15 * 24 * 60 * 60 * 1000;

	public static final String KEY_STYLE = "KEY_STYLE";
	private final static String KEY_AREA_TYPE = "KEY_AREA_TYPE";
	
	/**
	 * Index-aligned with REGION_KEYS and with the psdk_phone_register_region_name string array;
	 * entry i of each forms one fallback region.
	 */
	public final static String[] COUNTRY_CODES = new String[] { "86", "886", "852", "853" };
	public final static String[] REGION_KEYS = new String[] { "zhongguodalu", "taiwan", "xianggang", "aomen" };

	public RecyclerView recyclerView;
	public RegionAdapter regionAdapter;
	public TextView sideBarHint;
	public IndexBar indexBar;
	public LinearLayoutManager layoutManager;
	public RegionItemDecoration itemDecoration;

	public RelativeLayout errorLayout;
	public RelativeLayout notNetworkLayout;

	/**
	 * Distinct first letters of the area regions, kept sorted by the TreeSet; they become the
	 * index bar's letters.
	 */
	public TreeSet<String> sectionLetters;
	public List<Region> defaultRegions;
	public List<Region> allRegions;
	public List<Region> localRegions;
	public List<Region> hotRegions;
	public List<Region> areaRegions;
	public boolean isFullScreen;
	public boolean isLite;
	public int areaType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Style 1 uses the lite layout in portrait and shows the activity popup. Style 2 uses the
        // landscape lite layout with a full-screen theme. Any other value uses
        // psdk_overseas_register in portrait.
        int style = StringUtils.getIntExtra(getIntent(), KEY_STYLE, 0);
        if(style == 2){
			isFullScreen = true;
		}
		if(isFullScreen){
			// The theme is set before setContentView so that the views inflated there pick it up.
			setTheme(R.style.psdk_lite_fullscreen);
			OrientationCompat.setOrientation(this,ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}else {
			OrientationCompat.setOrientation(this,ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
        if(style == 1) {
            PassportHelper.showActivityPopup(this);
        	Objects.requireNonNull(PassportHelper.getPassportConfig());
			setContentView(R.layout.psdk_lite_areacode);
			isLite = true;
        }else if(style == 2){
			setContentView(R.layout.psdk_lite_areacode_landscape);
			isLite = true;
		}else{
			setContentView(R.layout.psdk_overseas_register);
			isLite = false;
		}

		// Defaults to 1 and is passed as the third argument of getAreaCode.
		areaType = StringUtils.getIntExtra(getIntent(), KEY_AREA_TYPE, 1);

		recyclerView =  findViewById(R.id.rv);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);

		sideBarHint =  findViewById(R.id.tvSideBarHint);
		indexBar =  findViewById(R.id.indexBar);
		ThemeColors colors = ThemeHolder.INSTANCE.colors;
		indexBar.setBackgroundColor(StringUtils.resolveColor(isLite? colors.colorWhiteAlt : colors.colorWhite));
		indexBar.setIsLite(isLite).setmPressedShowTextView(sideBarHint).setmLayoutManager(layoutManager);
		errorLayout = findViewById(R.id.phone_overseas_register_error_layout);
		errorLayout.setOnClickListener(this);
		PTB phoneTitleLayout = findViewById(R.id.phoneTitleLayout);
		TextView leftBackImgView = phoneTitleLayout.getLeftBackImgView();
		leftBackImgView.setOnClickListener(new AreaCodeCloseListener(this));
		notNetworkLayout = findViewById(R.id.phone_overseas_register_not_network_layout);
		notNetworkLayout.setOnClickListener(this);

		defaultRegions = new ArrayList<>();
		allRegions = new ArrayList<>();
		hotRegions = new ArrayList<>();
		sectionLetters = new TreeSet<>();
		TreeSet listeners = new TreeSet();
		regionAdapter = new RegionAdapter(this);

        int bgColor = StringUtils.resolveColor(isLite? colors.colorWhiteAlt : colors.colorWhite);
        recyclerView.setBackgroundColor(bgColor);
        indexBar.setBackgroundColor(bgColor);

		// The loop runs over the resource array, so that array must not have more than four
		// entries or COUNTRY_CODES[i] throws.
		String[] names = getResources().getStringArray(R.array.psdk_phone_register_region_name);
		for (int i = 0; i < names.length; i++) {
			Region region = new Region(names[i], COUNTRY_CODES[i], REGION_KEYS[i].toUpperCase(Locale.getDefault()));
			defaultRegions.add(region);
		}

		loadData();
	}

	public final void loadData() {
		long time = PassportHelper.getLongSetting("KEY_AREA_CODE_MSG_RECORD_TIME", 0L, "com.iqiyi.passportsdk.SharedPreferences");
		long now = System.currentTimeMillis();
		// The window is 15 × 86,400,000 = 1,296,000,000 ms, which fits in an int before it is
		// widened to long.
		boolean msgExpired = now - time > AREA_CODE_MSG_EXPIRE_TIME;
		// After this line the flag is true only when the stored timestamp lies within the window
		// and a non-empty cached message exists; then the cache is parsed instead of calling the
		// network. Example: a record saved 10 days ago with a stored message takes the cached
		// path, while one saved 16 days ago falls through to the request.
		msgExpired = !msgExpired ? !StringUtils.isEmpty(PassportHelper.getStringSetting("KEY_AREA_CODE_MSG", "", "com.iqiyi.passportsdk.SharedPreferences")) : false;
		if (msgExpired) {
			String msg = PassportHelper.getStringSetting("KEY_AREA_CODE_MSG", "", "com.iqiyi.passportsdk.SharedPreferences");
			try {
				JSONObject e = new JSONObject(msg);
				AreaCodeParser parser = new AreaCodeParser(true);
				Map map = parser.parse(e);
				this.onAreaCodesLoaded(map);
				return;
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}

		Handler handler = StringUtils.uiHandler;
		// With no active network the list and error views are hidden and only the no-network view
		// shows, which retries when tapped.
		if (DeviceUtils.getActiveNetworkInfo(this) == null) {
			recyclerView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			notNetworkLayout.setVisibility(View.VISIBLE);
		} else {
			showLoading(getString(R.string.psdk_loading_wait), true);
			AreaCodeCallback callback = new AreaCodeCallback(this);
			HttpRequest request = PassportHelper.getPassportApi().getAreaCode(1, 1, areaType);
			// Network responses use AreaCodeParser(false) while the cache path uses
			// AreaCodeParser(true); the callback is handed this activity.
			request.parser = new AreaCodeParser(false);
			request.listener = callback;
			((RequestQueue) PassportHelper.getRequestQueue()).sendRequestWithRetry(request, null);
		}
	}


	/**
	 * A null or empty map switches to the built-in regions: the first default region (code 86)
	 * becomes the local section and all default regions the hot section, with no area section or
	 * letters.
	 */
	public final void onAreaCodesLoaded(Map<String, List<Region>> map) {
		if (map != null && map.size() >= 1) {
			localRegions = map.get("local");
			areaRegions = map.get("areas");
			hotRegions = map.get("hotareas");
		} else {
			localRegions = new ArrayList();
			if (defaultRegions == null) {
				defaultRegions = new ArrayList<>();
			}
			if (defaultRegions.size() > 0) {
				localRegions.add(defaultRegions.get(0));
			}
			hotRegions = defaultRegions;
		}
		if (recyclerView != null) {
			recyclerView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			notNetworkLayout.setVisibility(View.GONE);
			Iterator iterator;
			if (areaRegions != null) {
				iterator = areaRegions.iterator();
				while (iterator.hasNext()) {
					Region region = (Region) iterator.next();
					sectionLetters.add(region.firstLetter);
				}
			}
			dismissLoading();
			// allRegions is ordered local, then hot, then the area list sorted by
			// RegionComparator; the decoration and index bar also receive hotRegions separately to
			// tell that section apart.
			allRegions.addAll(localRegions);
			allRegions.addAll(hotRegions);
			if (areaRegions != null) {
				Collections.sort(areaRegions, new RegionComparator(this));
				allRegions.addAll(areaRegions);
			}

			itemDecoration = new RegionItemDecoration(this, allRegions, hotRegions, isLite);
			recyclerView.addItemDecoration(itemDecoration);
			recyclerView.setAdapter(regionAdapter);
			regionAdapter.regions = allRegions;

			indexBar.setmSourceDatas(allRegions, hotRegions, new ArrayList<>(sectionLetters));
			indexBar.invalidate();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.phone_overseas_register_error_layout || id == R.id.phone_overseas_register_not_network_layout) {
			loadData();
			return;
		}
		return;
	}
	
    @Override
	public void finish(){
		finishWithAnimation(0, 0);
	}

    @Override
	public void onDestroy() {
		// Only style 1 showed the activity popup in onCreate, so only that style dismisses it
		// here.
		super.onDestroy();
		int style = StringUtils.getIntExtra(getIntent(), KEY_STYLE, 0);
        if(style == 1) {
            PassportHelper.dismissActivityPopup(this);
			Objects.requireNonNull(PassportHelper.getPassportConfig());
        }
		
	}
}
