/*
 * Pager adapter for the other-login-ways panel. Each page is one list of OWV.LoginItem, fetched
 * from the SparseArray by position and laid out into four fixed icon-and-text slots. Items whose
 * type matches the stored login type get a corner badge, and type 15 items get the recommended
 * badge. Every icon and title shares the given OWV as click listener, and each icon carries its
 * item type as a tag. Each page is the inflated view itself, added to and removed from the
 * container directly.
 */
package app.login;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.iqiyi.beat.R;

import java.util.List;

import app.account.phone.LoginNavigator;
import app.authcheck.LoginTypeHelper;
import psdk.v.OWV;
import psdk.view.PRL;

public class OtherLoginWayAdapter extends PagerAdapter {
    public Context context;
    public LayoutInflater inflater;
    /**
     * Keys must run from 0 to size()-1: getCount uses size() while instantiateItem looks pages up
     * by position, so a missing key gives null and the item loop throws.
     */
    public SparseArray<List<OWV.LoginItem>> itemsByPage;
    public OWV clickListener;

    @Override
    public int getCount() {
        return itemsByPage.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so the two must be equal.
        return view.equals(object);
    }

    /**
     * 检查登录方式是否与记录的登录类型一致
     */
    public final boolean isSupportedOnDevice(OWV.LoginItem loginItem) {
        // Each item type is paired with one stored value: 5 with 1, 3 with 2, 1 with 4, 7 with 28,
        // 8 with 32, 4 with 30, 0 with 29. The result is true only when the stored value equals
        // the pair, and false for any other type. Example: type 3 with stored 2 is true, with
        // stored 4 false.
        boolean flag = true;
        switch (loginItem.type) {
            case 5:
                if (LoginTypeHelper.getStoredIntValue() != 1) {
                    flag = false;
                }
                break;
            case 3:
                if (LoginTypeHelper.getStoredIntValue() != 2) {
                    flag = false;
                }
                break;
            case 1:
                if (LoginTypeHelper.getStoredIntValue() != 4) {
                    flag = false;
                }
                break;
            case 7:
                if (LoginTypeHelper.getStoredIntValue() != 28) {
                    flag = false;
                }
                break;
            case 8:
                if (LoginTypeHelper.getStoredIntValue() != 32) {
                    flag = false;
                }
                break;
            case 4:
                if (LoginTypeHelper.getStoredIntValue() != 30) {
                    flag = false;
                }
                break;
            case 0:
                if (LoginTypeHelper.getStoredIntValue() != 29) {
                    flag = false;
                }
                break;
            default:
                flag = false;
                break;
        }
        return flag;
    }

    public final boolean isRecommended(OWV.LoginItem loginItem) {
        // Type 15 has no case in isSupportedOnDevice, so such items never match there and always
        // get the recommended badge.
        return loginItem.type == 15;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //设置数据
        View view = inflater.inflate(R.layout.psdk_other_login_way_item, container, false);
        // Null here if position is not a key of the array, which makes the loop below throw.
        List<OWV.LoginItem> loginItems = itemsByPage.get(position);

        // i is the item's index on the page: indexes 0 to 2 fill slots one to three, and the
        // default branch puts index 3 and any later index into slot four.
        int i = 0;
        for (OWV.LoginItem item : loginItems) {
            ImageView imageView;
            TextView text;
            // A badge view is created for every item but attached only when the item matches or is
            // recommended.
            ImageView cornerImg = new ImageView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            switch (i) {
                case 0: {
                    imageView = view.findViewById(R.id.img_one);
                    text = view.findViewById(R.id.tv_one);
                    if (isSupportedOnDevice(item) || isRecommended(item)) {
                        PRL layout = view.findViewById(R.id.rl_one);
                        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_one);
                        // RelativeLayout margins are in pixels, so the badge sits 60px right of
                        // the icon's left edge.
                        params.leftMargin = 60;
                        cornerImg.setLayoutParams(params);
                        // A recommended item that does not match gets psdk_recom_login; a matching
                        // item gets the corner drawable.
                        if (!isSupportedOnDevice(item)) {
                            cornerImg.setImageResource(R.drawable.psdk_recom_login);
                        } else {
                            cornerImg.setImageResource(R.drawable.psdk_other_way_corner);
                        }
                        layout.addView(cornerImg);
                    }
                }
                break;
                case 1: {
                    imageView = view.findViewById(R.id.img_two);
                    text = view.findViewById(R.id.tv_two);
                    if (isSupportedOnDevice(item) || isRecommended(item)) {
                        PRL layout = view.findViewById(R.id.rl_two);
                        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_two);
                        params.leftMargin = 60;
                        cornerImg.setLayoutParams(params);
                        if (!isSupportedOnDevice(item)) {
                            cornerImg.setImageResource(R.drawable.psdk_recom_login);
                        } else {
                            cornerImg.setImageResource(R.drawable.psdk_other_way_corner);
                        }
                        layout.addView(cornerImg);
                    }
                }
                break;
                case 2: {
                    imageView = view.findViewById(R.id.img_three);
                    text = view.findViewById(R.id.tv_three);
                    if (isSupportedOnDevice(item) || isRecommended(item)) {
                        PRL layout = view.findViewById(R.id.rl_three);
                        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_three);
                        params.leftMargin = 60;
                        cornerImg.setLayoutParams(params);
                        if (!isSupportedOnDevice(item)) {
                            cornerImg.setImageResource(R.drawable.psdk_recom_login);
                        } else {
                            cornerImg.setImageResource(R.drawable.psdk_other_way_corner);
                        }
                        layout.addView(cornerImg);
                    }
                }
                break;
                default:
                    imageView = view.findViewById(R.id.img_four);
                    text = view.findViewById(R.id.tv_four);
                    if (isSupportedOnDevice(item) || isRecommended(item)) {
                        PRL layout = view.findViewById(R.id.rl_four);
                        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_four);
                        params.leftMargin = 60;
                        cornerImg.setLayoutParams(params);
                        if (!isSupportedOnDevice(item)) {
                            cornerImg.setImageResource(R.drawable.psdk_recom_login);
                        } else {
                            cornerImg.setImageResource(R.drawable.psdk_other_way_corner);
                        }
                        layout.addView(cornerImg);
                    }
                    break;
            }
            // Only the icon carries the type tag; the title shares the same listener without a
            // tag.
            imageView.setImageResource(item.iconRes);
            text.setText(item.titleRes);
            imageView.setTag(item.type);
            text.setOnClickListener(clickListener);
            imageView.setOnClickListener(clickListener);
            i++;
        }

        // The finished page is passed to LoginNavigator.decorateItemView after all slots are
        // filled and before it is attached.
        LoginNavigator.decorateItemView(view);

        // PagerAdapter expects the page to be added to the container here; destroyItem removes it
        // again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public OtherLoginWayAdapter(Context context, SparseArray<List<OWV.LoginItem>> itemList, OWV wayView) {
        super();
        this.context = context;
        // The inflater is built once from the given context and reused for every page.
        this.inflater = LayoutInflater.from(context);
        this.itemsByPage = itemList;
        this.clickListener = wayView;
    }
}
