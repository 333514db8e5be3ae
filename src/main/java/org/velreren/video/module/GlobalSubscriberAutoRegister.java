package org.velreren.video.module;

import android.content.Context;

import androidx.annotation.Keep;

/**
 * 事件订阅自动注册控制类: the generated table of event subscribers, the companion of
 * GlobalModuleAutoRegister. The app declares no subscriber through the table (its subscribers
 * register themselves through ModuleManager.registerEventSubscriber), so there is nothing to add.
 */
@Keep
public class GlobalSubscriberAutoRegister {

    public static void registerSubscribers(Context context, String processName) {
    }
}
