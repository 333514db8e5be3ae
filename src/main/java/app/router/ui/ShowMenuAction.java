/*
 * Bridge handler for SHOW_MENU, the page's request for its own title-bar menu. It first marks the
 * menu as shown under the shared lock, so the default share button is no longer added. Then, on
 * the UI thread, it makes the holder visible and builds entries from the JSON: a native share
 * entry unless "share" is false, followed by one entry for each object in the "menus" array. A
 * single entry goes straight into the title bar as an icon or a short text button. Several entries
 * become inflated rows, which TitleBarMenu.layoutRightViews places in the popup behind the more
 * button.
 */
package app.router.ui;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.util5.StringUtils;
import app.debuglog.DebugLog;
import app.jsbridge.registry.BridgeState;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;
import webview.calendar.CalendarContact;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.widget.QiyiDraweeView;

public class ShowMenuAction implements JsHandlerRegistry.Handler2 {
    public final TitleBarMenu owner;

    public ShowMenuAction(TitleBarMenu owner) {
        this.owner = owner;
    }

    @Override
    public void handle(Activity context, QYWebviewCorePanel panel, JSONObject menuJson, JsCallback callback) {

        // With no holder yet, nothing is marked shown, so the default share button can still
        // appear later.
        if (owner.menuContainer == null) {
            return;
        }

        // menuShown is set under menuLock before the UI work is posted, so onProgressChanged stops
        // adding the default share button even while this menu is still being built. Nothing in
        // these files resets the flag.
        synchronized (TitleBarMenu.menuLock) {
            DebugLog.infoObject("QYWebWndClassImpleAll", BridgeState.actionPrefix + "SHOW_MENU will begin 。。。。。");
            owner.menuShown = true;
        }

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DebugLog.infoObject("QYWebWndClassImpleAll", BridgeState.actionPrefix + "SHOW_MENU  begin");
                // 显示菜单
                owner.menuContainer.setVisibility(View.VISIBLE);
                // With no JSON, the holder is made visible but its children are left as they are.
                if (menuJson != null) {
                    // 是否隐藏原生菜单
                    boolean needShowAppShareMenu = true;

                    // optBoolean defaults to true, so a missing "share" key keeps the native share
                    // entry; an explicit false drops it and clears flagC.
                    if (menuJson.optBoolean("share", true)) {
                        needShowAppShareMenu = true;
                    } else {
                        needShowAppShareMenu = false;

                        if (context instanceof QYWebContainer) {
                            ((QYWebContainer) context).flagC = false;
                        }
                    }

                    ArrayList<CalendarContact> dynamicMenuData = new ArrayList<>();
                    try {
                        // A missing or non-array "menus" makes getJSONArray throw before the share
                        // entry is added, so the list stays empty and nothing is laid out.
                        JSONArray webMenus = menuJson.getJSONArray("menus");

                        // 添加原生菜单
                        if (needShowAppShareMenu) {
                            CalendarContact shareContact = new CalendarContact();
                            shareContact.avatar = "ACTION_SHARE";
                            shareContact.phone = "分享";
                            dynamicMenuData.add(shareContact);
                        }

                        // 添加前端配置菜单
                        for (int i = 0; i < webMenus.length(); i++) {
                            // A non-object element gives null here and is skipped.
                            JSONObject itemJsonObject  = webMenus.optJSONObject(i);
                            if (itemJsonObject == null) {
                                continue;
                            }
                            // CalendarContact fields are reused here: avatar holds the action
                            // type, name the icon URL, phone the label and email the link.
                            // optString gives "" for any missing key.
                            CalendarContact contact = new CalendarContact();
                            contact.avatar = "ACTION_LINK";
                            contact.name = itemJsonObject.optString("icon");
                            contact.phone = itemJsonObject.optString("text");
                            contact.email = itemJsonObject.optString("link");
                            dynamicMenuData.add(contact);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // An empty list leaves the holder visible with its existing children.
                    if (dynamicMenuData.size() > 0) {

                        View[] listChild = null;

                        if (dynamicMenuData.size() == 1) {
                            View singleMenuView = null;

                            CalendarContact item = dynamicMenuData.get(0);

                            // When the container or the label is missing, singleMenuView stays
                            // null. layoutRightViews then only clears flagC and returns.
                            if (owner.container == null) {
                                // do nothing
                            } else {
                                // The single share entry is an icon that shares through
                                // TitleBarReportListener and has no popup to dismiss.
                                if ("ACTION_SHARE".equals(item.avatar)) {
                                    ImageView shareButton = new ImageView(owner.container);
                                    singleMenuView = shareButton;

                                    shareButton.setPadding(0, 0, 20, 0);
                                    shareButton.setImageResource(R.drawable.webview_share);
                                    shareButton.setOnClickListener(new TitleBarReportListener(owner));
                                } else {
                                    String itemText = item.phone;

                                    if (!StringUtils.isEmpty(itemText)) {
                                        // The label was checked as non-empty above and is cut to
                                        // four characters, so "abcdef" shows "abcd".
                                        String showText = singleMenuItemText(item);

                                        TextView menuButton = new TextView(owner.container);
                                        singleMenuView = menuButton;

                                        menuButton.setText(showText);
                                        menuButton.setTextColor(Color.parseColor("#c8c8c8"));
                                        menuButton.setTextSize(14);
                                        menuButton.setPadding(0, 0, 20, 0);

                                        // 判断是否是路由，如果是路由就直接跳转
                                        menuButton.setOnClickListener(new MenuRouterListener(owner, item));
                                    }
                                }
                            }


                            if (singleMenuView != null ) {
                                listChild = new View[1];
                                listChild[0] = singleMenuView;
                            }

                            // This runs even when listChild is null, which still clears flagC.
                            owner.layoutRightViews(context, listChild);
                            DebugLog.infoArgs("QYWebWndClassImpleAll", "mTitleBarRightView child count",
                                    owner.menuContainer.getChildCount());
                            DebugLog.infoArgs("QYWebWndClassImpleAll", "mTitleBarRightView height",
                                    owner.menuContainer.getHeight());
                        } else {
                            if (owner.container == null) {
                                // do nothing
                            } else {
                                // Here the container is non-null, so the array is filled
                                // completely, one view for each entry, in list order with the
                                // native share entry first.
                                listChild = new View[dynamicMenuData.size()];
                                int index = 0;
                                for (CalendarContact item : dynamicMenuData) {
                                    // 处理动态菜单
                                    View menuItemDynamicContainer = LayoutInflater.from(owner.container)
                                            .inflate(R.layout.webview_menu_item_dynamic_container, null);

                                    RelativeLayout menuItemDynamicClickContainer = (RelativeLayout) menuItemDynamicContainer.findViewById(R.id.menu_item_container);
                                    QiyiDraweeView menuItemIcon = (QiyiDraweeView) menuItemDynamicContainer.findViewById(R.id.menu_item_icon);

                                    TextView menutext = (TextView) menuItemDynamicContainer.findViewById(R.id.menu_item_text_container);
                                    menutext.setText(item.phone);
                                    menutext.getPaint().setFakeBoldText(true);

                                    //默认分享
                                    if (("ACTION_SHARE").equals(item.avatar)) {
                                        menuItemIcon.setImageResource(R.drawable.webview_menu_item_share);
                                        menuItemDynamicClickContainer.setOnClickListener(new MenuShareListener(owner));
                                    } else {
                                        String itemUrl = item.email;
                                        String showText = item.phone;

                                        // 内置三个菜单图标
                                        int menuIconResId = -1;

                                        // Three fixed labels get bundled icons; any other label
                                        // gets none from this step.
                                        if ("获奖记录".equals(showText)) {
                                            menuIconResId = R.drawable.phone_activity_webview_more_menu_record;
                                        } else if ("修改信息".equals(showText)) {
                                            menuIconResId = R.drawable.phone_activity_webview_more_menu_modify_info;
                                        } else if ("联系客服".equals(showText)) {
                                            menuIconResId = R.drawable.phone_activity_webview_more_menu_contact_service;
                                        }

                                        if (menuIconResId != -1) {
                                            menuItemIcon.setImageResource(menuIconResId);
                                        }

                                        // 有icon数据，就展示icon
                                        if (!StringUtils.isEmpty(item.name)) {
                                            menuItemIcon.setImageURI(Uri.parse(item.name));
                                        } else if (menuIconResId == -1) {
                                            menuItemIcon.setVisibility(View.GONE);
                                        }

                                        menuItemDynamicClickContainer.setOnClickListener(new MenuLinkListener(owner, itemUrl));
                                    }

                                    listChild[index] = menuItemDynamicContainer;
                                    index++;
                                }
                            }

                            // With several views, layoutRightViews puts the more button in the
                            // holder and these rows in the popup's layout.
                            owner.layoutRightViews(context, listChild);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns at most the first four characters of the label. The caller guarantees the label is
     * non-empty.
     */
    private String singleMenuItemText(CalendarContact item) {
        String text = item.phone;
        if (text.length() > 4) {
            text = text.substring(0, 4);
        }

        return text;
    }
}
