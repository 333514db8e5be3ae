package app.api;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.model.UserInfo.LoginResponse;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.authcheck.PassportHelper;
import com.iqiyi.passportsdk.PassportInit;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.List;

import app.net.http.OkHttpStack;
import beat.app.passport.PassportSetup;
import beat.server.BeatServer;
import net.jalvovia.RequestManager;
import okhttp3.OkHttpClient;
import app.user.UserManager;
import passport.module.UserSessionManager;
import zalvofen.client.UserSession;

/** Test help: hosting a screen's fragment, reading what a screen shows, signing the app in. */
public final class Screens {
    /** What the program's start does before any screen: the server replacement, the passport's context. */
    public static BeatServer start() {
        BeatServer server = BeatServer.start();
        if (PassportHelper.moduleHost == null) PassportInit.init(RuntimeEnvironment.getApplication());
        return server;
    }

    /** The fragment in a plain activity, as the program's tabs and host activities add it. */
    public static <F extends Fragment> F host(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The texts of every TextView under root. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView) out.add(String.valueOf(((TextView) root).getText()));
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(texts(group.getChildAt(i)));
        }
        return out;
    }

    /** Runs the main looper until root shows text (or 15 s pass); returns what it shows. */
    public static List<String> awaitText(View root, String text) throws InterruptedException {
        for (int i = 0; i < 1500 && !texts(root).contains(text); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return texts(root);
    }

    /** The passport set up as the launcher's start does (its user store, SDK and set-up), signed out, with the HTTP stack. */
    public static BeatServer passport() {
        BeatServer server = BeatServer.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        PassportInit.initDB(app);
        PassportInit.init(app);
        new PassportSetup();
        PassportHelper.logoutUser(true);
        RequestManager.getInstance().init(new OkHttpStack(new OkHttpClient()));
        return server;
    }

    /** Signs the app out and drops the HTTP stack: the tests after this one start signed out. */
    public static void signOut() {
        PassportHelper.logoutUser(true);
        RequestManager.getInstance().init(null);
    }

    /** Taps what shows text under root, as a finger would: the nearest view holding a click listener. */
    public static void tap(View root, String text) {
        View view = shown(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps view where it is laid out, as a finger would: a down and an up at its centre, dispatched to its
     * window's root. A view of no size, or one outside its window, can't be hit: that fails.
     */
    public static void touch(View view) {
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        if (view.getWidth() == 0 || view.getHeight() == 0 || !view.isShown() || x < 0 || y < 0
                || x >= root.getWidth() || y >= root.getHeight()) {
            throw new AssertionError(view + " is not laid out where it can be tapped: " + view.getWidth() + "x"
                    + view.getHeight() + " at " + at[0] + "," + at[1] + " in " + root.getWidth() + "x" + root.getHeight());
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view is shown on the screen, scrolled to where its page scrolls: some height, and its bottom inside the window. */
    public static void assertOnScreen(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (!view.isShown() || view.getHeight() == 0 || at[1] + view.getHeight() > view.getRootView().getHeight()) {
            throw new AssertionError(view + " is not on the screen: " + view.getHeight() + " high at " + at[1]);
        }
    }

    private static View shown(View root, String text) {
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Runs the main looper until done holds (or 5 s pass). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The app signed in as uid: the session the passport keeps, with the server's cookie. */
    public static BeatServer signIn(long uid) {
        return signIn(start(), uid);
    }

    /** Signs uid in as the passport's own login does (loginInternal with the server's cookie); returns the cookie. */
    public static String passportSignIn(BeatServer server, long uid) throws InterruptedException {
        String cookie = server.signIn(uid);
        PassportHelper.loginInternal(cookie, true, "", false, null);
        await(() -> String.valueOf(uid).equals(app.lite.ui.PassportUtils.getUserId()));
        return cookie;
    }

    /** The same on a given server (one of a test's own: ServerData). */
    public static BeatServer signIn(BeatServer server, long uid) {
        if (PassportHelper.moduleHost == null) PassportInit.init(RuntimeEnvironment.getApplication());
        UserInfo user = new UserInfo();
        LoginResponse login = new LoginResponse();
        login.cookie_qencry = server.signIn(uid);
        user.setLoginResponse(login);
        user.setUserStatus(UserInfo.UserStatus.LOGIN);
        UserSession.getInstance().setCurrentUser(user, false);
        // what the program does on the login event: the session flag, then the profile (user/info)
        UserSessionManager.loggedIn.set(true);
        UserManager.refresh();
        for (int i = 0; i < 500 && UserManager.userInfo.getUid() != uid; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }
}
