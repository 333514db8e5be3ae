package com.iqiyi.beat.player.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import app.player.floating.ActionListener;
import app.player.floating.OverlayPermission;

/**
 * Screen without a view that asks the system for the overlay permission and then tells every
 * listener waiting in {@link OverlayPermission#producerList} whether it was granted.
 */
public class FloatActivity extends Activity {
    private static final int REQUEST_OVERLAY = 756232212;

    /** Whether the app may draw over other apps, as last seen. */
    public static boolean hasOverlayPermission;

    /**
     * Runs the listener's onStart at once when the permission is held; otherwise queues it and
     * opens this screen once for all queued listeners.
     */
    public static synchronized void runWithOverlayPermission(Context context, ActionListener listener) {
        if (OverlayPermission.canDrawOverlays(context)) {
            hasOverlayPermission = true;
            listener.onStart();
            return;
        }
        if (OverlayPermission.producerList == null) {
            OverlayPermission.producerList = new ArrayList<>();
            OverlayPermission.defaultProducer = new ActionListener() {
                @Override
                public void onStart() {
                    List<ActionListener> waiting = OverlayPermission.producerList;
                    OverlayPermission.producerList = null;
                    for (ActionListener l : waiting) {
                        l.onStart();
                    }
                }

                @Override
                public void onStop() {
                    List<ActionListener> waiting = OverlayPermission.producerList;
                    OverlayPermission.producerList = null;
                    for (ActionListener l : waiting) {
                        l.onStop();
                    }
                }
            };
            Intent intent = new Intent(context, FloatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        OverlayPermission.producerList.add(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, REQUEST_OVERLAY);
        } else {
            onActivityResult(REQUEST_OVERLAY, RESULT_OK, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_OVERLAY) {
            return;
        }
        hasOverlayPermission = OverlayPermission.canDrawOverlays(this);
        ActionListener waiting = OverlayPermission.defaultProducer;
        if (waiting != null && OverlayPermission.producerList != null) {
            if (hasOverlayPermission) {
                waiting.onStart();
            } else {
                waiting.onStop();
            }
        }
        finish();
    }
}
