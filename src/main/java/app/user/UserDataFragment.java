/*
 * Profile form where the user sets an avatar, a gender and a stage name. The avatar comes from the
 * camera (request code 3) or the album picker (request code 2). Each path first checks its runtime
 * permission and, if it is missing, asks through RxPermissions and hands the answer to the
 * permission callbacks. The chosen image is shown in the icon view and uploaded through the view
 * model, which is created lazily with the factory injected in onAttach. View lookups go through a
 * per-fragment cache that is cleared in onDestroyView. userName, iconUrl and gender hold the form
 * state, and the first two decide whether the finish view is enabled.
 */
package app.user;

import app.network.ServiceComponent;
import app.network.AppComponentImpl;
import app.core.AppLifecycleTracker;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import app.common.util.KeyboardObserver;
import app.common.util.LengthLimitFilter;
import app.fragment.base.BaseFragment;
import app.model.UserInfo2;
import app.ui.util.CommonUtils;
import app.util.AppUtils;
import app.viewmodel.ViewModelFactory;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.tab.mine.ChangeUserIconTipDialog;
import com.iqiyi.beat.ui.widget.ImageCircleView;
import com.iqiyi.beat.user.widget.GenderBtnView;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import unnamed.ProfileClickAction;
import unnamed.ResultObserver;

public final class UserDataFragment extends BaseFragment implements ChangeUserIconTipDialog.OnChangeIconListener {
    public static final int resultBase = 0;
    public Animation animation;
    /**
     * Path of the image to show and upload. startCamera sets it before the camera launches, and
     * onActivityResult sets it from the picked album URI; it is null when no file could be made.
     */
    public String imagePath;
    /**
     * True only on API 29 exactly; both earlier and later versions take the file and FileProvider
     * branch in startCamera.
     */
    public final boolean isAndroidQ = Build.VERSION.SDK_INT == Build.VERSION_CODES.Q;
    public ViewModelFactory viewModelFactory;
    /**
     * Lazy holder built in the constructor; it is read only through getViewModel.
     */
    public final Lazy viewModel;

    /**
     * Supplies the factory to the lazy view model. It throws Kotlin's uninitialized-property error
     * if the view model is first read before onAttach has set viewModelFactory.
     */
    public static final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
        public final UserDataFragment fragment;

        public ViewModelFactoryProvider(UserDataFragment userDataFragment) {
            super(0);
            this.fragment = userDataFragment;
        }

        @Override
        public ViewModelProvider.Factory invoke() {
            ViewModelFactory viewModelFactory = this.fragment.viewModelFactory;
            if (viewModelFactory != null) {
                return viewModelFactory;
            }
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
            throw null;
        }
    }
    /**
     * Stored gender code: 1 selects the man button and 2 the woman button in onViewCreated.
     */
    public int gender;
    /**
     * Avatar URL. Together with a non-empty userName it enables the finish view.
     */
    public String iconUrl = "";
    /**
     * Map from view id to View used by findViewCached; it is created on the first lookup.
     */
    public HashMap viewCache;
    /**
     * Current stage name. TrimTextWatcher keeps it trimmed while the user types.
     */
    public String userName = "";

    /**
     * The owner producer returns this fragment, so the view model lives in the fragment's own
     * ViewModelStore. It is created on first access with the injected factory.
     */
    public UserDataFragment() {
        ViewModelFactoryProvider viewModelFactoryProvider = new ViewModelFactoryProvider(this);
        FragmentSupplier ownerProducer = new FragmentSupplier(this);
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(UserDataViewModel.class), new ViewModelStoreProvider(ownerProducer), viewModelFactoryProvider);
    }

    /**
     * Starts the camera at once when CAMERA is already granted. Otherwise it requests the
     * permission, and CameraPermissionCallback handles the answer. A missing context counts as not
     * granted.
     */
    @Override
    public void onCapture() {
        boolean granted;
        Context context = getContext();
        if (context != null) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(context, "android.permission.CAMERA");
            granted = checkSelfPermission == PackageManager.PERMISSION_GRANTED;
        } else {
            granted = false;
        }
        if (!granted) {
            new RxPermissions(this).request("android.permission.CAMERA").subscribe(new CameraPermissionCallback<>(this));
        } else {
            startCamera();
        }
    }

    /**
     * Builds a File in the app's external Pictures directory, named by the current time to the
     * second in yyyyMMdd_HHmmss form with no extension, and creates the directory if it is
     * missing. It returns null when that file's storage state is not mounted. The image file
     * itself is not created here, and two calls within the same second give the same name.
     */
    public final File createImageFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File storageDir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Throws if external storage gives no directory; this happens before any storage-state
        // check.
        Intrinsics.checkNotNull(storageDir);
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        File file = new File(storageDir, timeStamp);
        return !Intrinsics.areEqual("mounted", Environment.getExternalStorageState(file)) ? null : file;
    }

    /**
     * Works only if some activity can handle IMAGE_CAPTURE. It chooses an output URI, records
     * imagePath and starts the camera with request code 3, but only when a URI was obtained.
     */
    public final void startCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        Activity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        if (intent.resolveActivity(requireActivity.getPackageManager()) != null) {
            Uri uri;
            File file;
            // On API 29 the photo goes into MediaStore and imagePath is taken from the inserted
            // entry's file path, so the code 3 result in onActivityResult can show and upload it.
            if (this.isAndroidQ) {
                ContentResolver contentResolver;
                Uri contentUri;
                ContentValues contentValues;
                // An empty ContentValues row is inserted into external images when storage is
                // mounted and into internal images otherwise.
                if (Intrinsics.areEqual(Environment.getExternalStorageState(), "mounted")) {
                    Activity activity = requireActivity();
                    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                    contentResolver = activity.getContentResolver();
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    contentValues = new ContentValues();
                } else {
                    Activity activity = requireActivity();
                    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                    contentResolver = activity.getContentResolver();
                    contentUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
                    contentValues = new ContentValues();
                }
                uri = contentResolver.insert(contentUri, contentValues);
                // The path is read back from the new row. If that fails, file stays null while the
                // URI is still used as camera output, so imagePath is null and the code 3 result
                // is ignored.
                String insertedPath = uri != null ? AppUtils.getFilePathFromUri(requireContext(), uri) : null;
                file = !TextUtils.isEmpty(insertedPath) ? new File(insertedPath) : null;
            } else {
                try {
                    // createImageFile() declares no checked exception; this keeps the IOException catch legal
                    if (false) {
                        throw (IOException) null;
                    }
                    file = createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    file = null;
                }
                if (file != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        FragmentActivity activity = requireActivity();
                        Activity activity2 = requireActivity();
                        Intrinsics.checkNotNullExpressionValue(activity2, "requireActivity()");
                        uri = FileProvider.getUriForFile(activity, activity2.getPackageName() + ".fileprovider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                } else {
                    uri = null;
                }
            }
            // Recorded before launch so onActivityResult knows where the photo was written; it is
            // set even when no URI was found.
            this.imagePath = file != null ? file.getPath() : null;
            if (uri != null) {
                // "output" is the value of MediaStore.EXTRA_OUTPUT and tells the camera where to
                // save the full-size image.
                intent.putExtra("output", uri);
                // Write permission on the provider URI, so the camera app can save the shot there.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Without a URI the camera is never started, and no result arrives.
                startActivityForResult(intent, 3);
            }
        }
    }

    /**
     * Injects viewModelFactory from the app's service component. This must happen before
     * getViewModel is first called, which onViewCreated does later in the lifecycle.
     */
    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        this.viewModelFactory = ((ServiceComponent) ((AppComponentImpl.ServiceComponentBuilder) AppLifecycleTracker.from(context).getAppComponent().serviceComponentBuilder()).build()).viewModelFactoryProvider.get();
    }

    /**
     * Code 1000 opens the album picker and code 1001 starts the camera; other codes only reach
     * super. The length test goes on only when grantResults is non-empty and its first entry is 0,
     * which is PERMISSION_GRANTED. An empty array, which Android gives when the request is
     * interrupted, returns early.
     */
    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        Intrinsics.checkNotNullParameter(strArr, "permissions");
        Intrinsics.checkNotNullParameter(iArr, "grantResults");
        super.onRequestPermissionsResult(i, strArr, iArr);
        if (i == 1000) {
            if (!((iArr.length == 0) ^ true) || iArr[0] != 0) {
                return;
            }
            Intent intent = new Intent("android.intent.action.PICK", null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 2);
        } else if (i == 1001) {
            if (!((iArr.length == 0) ^ true) || iArr[0] != 0) {
                return;
            }
            startCamera();
        }
    }

    @Override
    public void onDestroyView() {
        // The cache is cleared because its views belong to the destroyed hierarchy; a recreated
        // view would otherwise get stale references.
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Wires clicks, observers, the name filter and watcher and the keyboard listener, then fills
     * the form from UserManager.userInfo and sets the finish view's state.
     */
    @Override // app.fragment.base.BaseFragment
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        TextView textView = (TextView) findViewCached(R.id.over);
        Intrinsics.checkNotNullExpressionValue(textView, "over");
        CommonUtils.setThrottledClickWithDefault(textView, 0L, new ProfileClickAction(1, this), 1);
        // Observers are bound to the view lifecycle owner, so they stop with the view and are not
        // added twice when the view is recreated.
        getViewModel().getSuccessFlagData().observe(getViewLifecycleOwner(), new ResultObserver<>(0, this));
        getViewModel().getUserInfoFlagData().observe(getViewLifecycleOwner(), new ResultObserver<>(1, this));
        getViewModel().getAvatarUrlData().observe(getViewLifecycleOwner(), new AvatarUrlObserver<>(this));
        getViewModel().getErrors().observe(getViewLifecycleOwner(), new LoginErrorObserver<>(this));
        EditText editText = (EditText) findViewCached(R.id.user_edit_text);
        Intrinsics.checkNotNullExpressionValue(editText, "user_edit_text");
        // The name is capped by LengthLimitFilter(30), and InputLimitAction's toast reports input
        // that goes past the cap.
        LengthLimitFilter lengthLimitFilter = new LengthLimitFilter(30);
        lengthLimitFilter.setOverflowCallback(new InputLimitAction(this));
        // setFilters replaces any filters the layout declared for this field.
        editText.setFilters(new LengthLimitFilter[]{lengthLimitFilter});
        ((EditText) findViewCached(R.id.user_edit_text)).addTextChangedListener(new TrimTextWatcher(this));
        GenderBtnView genderBtnView = (GenderBtnView) findViewCached(R.id.gender_man);
        Intrinsics.checkNotNullExpressionValue(genderBtnView, "gender_man");
        CommonUtils.setThrottledClick$default(genderBtnView, 500L, new ProfileClickAction(2, this));
        GenderBtnView genderBtnView2 = (GenderBtnView) findViewCached(R.id.gender_woman);
        Intrinsics.checkNotNullExpressionValue(genderBtnView2, "gender_woman");
        CommonUtils.setThrottledClick$default(genderBtnView2, 500L, new ProfileClickAction(3, this));
        ImageCircleView imageCircleView = (ImageCircleView) findViewCached(R.id.user_icon);
        Intrinsics.checkNotNullExpressionValue(imageCircleView, "user_icon");
        CommonUtils.setThrottledClick$default(imageCircleView, 500L, new ProfileClickAction(0, this));
        FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        SoftKeyboardListener softKeyboardListener = new SoftKeyboardListener(this);
        Intrinsics.checkNotNullParameter(requireActivity, "activity");
        Intrinsics.checkNotNullParameter(softKeyboardListener, "onSoftKeyBoardChangeListener");
        // The observer is created for the activity and given the listener; this fragment keeps no
        // reference to it.
        new KeyboardObserver(requireActivity).callback = softKeyboardListener;
        UserManager userManager = UserManager.INSTANCE;
        UserInfo2 userInfo = UserManager.userInfo;
        // With no avatar, the default portrait is shown and neither gender is selected. Otherwise
        // Glide loads the avatar, with the default portrait as placeholder and error image, and
        // the buttons follow the stored gender code.
        if (TextUtils.isEmpty(userInfo.getAvatar())) {
            ImageCircleView imageCircleView2 = (ImageCircleView) findViewCached(R.id.user_icon);
            Intrinsics.checkNotNullExpressionValue(imageCircleView2, "user_icon");
            AppUtils.load(imageCircleView2, R.drawable.portrait_default_big, null);
            GenderBtnView genderBtnView3 = (GenderBtnView) findViewCached(R.id.gender_man);
            Intrinsics.checkNotNullExpressionValue(genderBtnView3, "gender_man");
            genderBtnView3.setSelected(false);
            GenderBtnView genderBtnView4 = (GenderBtnView) findViewCached(R.id.gender_woman);
            Intrinsics.checkNotNullExpressionValue(genderBtnView4, "gender_woman");
            genderBtnView4.setSelected(false);
        } else {
            app.util2.AppUtils.getRequestManagerByView((ImageCircleView) findViewCached(R.id.user_icon)).load(userInfo.getAvatar()).placeholder(R.drawable.portrait_default_big).error(R.drawable.portrait_default_big).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into((ImageCircleView) findViewCached(R.id.user_icon));
            this.gender = userInfo.getGender();
            GenderBtnView genderBtnView5 = (GenderBtnView) findViewCached(R.id.gender_man);
            Intrinsics.checkNotNullExpressionValue(genderBtnView5, "gender_man");
            genderBtnView5.setSelected(userInfo.getGender() == 1);
            GenderBtnView genderBtnView6 = (GenderBtnView) findViewCached(R.id.gender_woman);
            Intrinsics.checkNotNullExpressionValue(genderBtnView6, "gender_woman");
            genderBtnView6.setSelected(userInfo.getGender() == 2);
        }
        // The field is filled only with a non-empty name. setText also fires TrimTextWatcher,
        // which sets userName again to the trimmed text.
        if (!TextUtils.isEmpty(userInfo.getStageName())) {
            this.userName = userInfo.getStageName();
            ((EditText) findViewCached(R.id.user_edit_text)).setText(userInfo.getStageName(), TextView.BufferType.EDITABLE);
        }
        // These run in every case and copy the stored values directly, so userName ends up as the
        // stored name, untrimmed, replacing what the watcher set. TextUtils.isEmpty in
        // updateOverButton treats null as empty.
        this.gender = userInfo.getGender();
        this.userName = userInfo.getStageName();
        this.iconUrl = userInfo.getAvatar();
        updateOverButton();
    }

    /**
     * Does the same clearing as onDestroyView but can be called on its own.
     */
    public void clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view for the id and looks it up on first use. Before the view exists, or
     * after it is gone, it returns null without caching. A findViewById miss is stored as null, so
     * the next call looks it up again.
     */
    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Enables the finish view only when both a name and an avatar URL are present. For example, a
     * set name with an empty iconUrl keeps it disabled.
     */
    public final void updateOverButton() {
        TextView textView = (TextView) findViewCached(R.id.over);
        Intrinsics.checkNotNullExpressionValue(textView, "over");
        textView.setEnabled(!TextUtils.isEmpty(this.userName) && !TextUtils.isEmpty(this.iconUrl));
    }

    /**
     * The first call creates the view model through the lazy, which needs viewModelFactory to have
     * been set in onAttach.
     */
    public final UserDataViewModel getViewModel() {
        return (UserDataViewModel) this.viewModel.getValue();
    }

    /**
     * Gives the lazy the ViewModelStore of the owner that ownerProducer returns, which here is the
     * fragment itself.
     */
    public static final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
        public final Function0 ownerProducer;

        public ViewModelStoreProvider(Function0 function0) {
            super(0);
            this.ownerProducer = function0;
        }

        @Override
        public ViewModelStore invoke() {
            ViewModelStore viewModelStore = ((ViewModelStoreOwner) this.ownerProducer.invoke()).getViewModelStore();
            Intrinsics.checkExpressionValueIsNotNull(viewModelStore, "ownerProducer().viewModelStore");
            return viewModelStore;
        }
    }

    /**
     * Owner producer that returns the wrapped fragment every time.
     */
    public static final class FragmentSupplier extends Lambda<Fragment> implements Function0<Fragment> {
        public final Fragment fragment;

        public FragmentSupplier(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public Fragment invoke() {
            return this.fragment;
        }
    }

    /**
     * When READ_EXTERNAL_STORAGE is granted, opens the image picker with request code 2. Otherwise
     * it requests the permission, and GalleryPermissionCallback handles the answer.
     */
    @Override
    public void onOpenAlbum() {
        boolean granted;
        Context context = getContext();
        if (context != null) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE");
            granted = checkSelfPermission == PackageManager.PERMISSION_GRANTED;
        } else {
            granted = false;
        }
        if (!granted) {
            new RxPermissions(this).request("android.permission.READ_EXTERNAL_STORAGE").subscribe(new GalleryPermissionCallback<>(this));
            return;
        }
        Intent intent = new Intent("android.intent.action.PICK", null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 2);
    }

    /**
     * Code 2 ignores resultCode and needs only a returned intent, whose URI becomes imagePath.
     * Code 3 needs RESULT_OK and the non-empty imagePath that startCamera stored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 2) {
            if (intent != null) {
                Uri data = intent.getData();
                Context requireContext = requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                String filePathFromUri = AppUtils.getFilePathFromUri(requireContext, data);
                this.imagePath = filePathFromUri;
                // An empty path from getFilePathFromUri means nothing is shown or uploaded.
                if (!TextUtils.isEmpty(filePathFromUri)) {
                    app.util2.AppUtils.getRequestManagerByView((ImageCircleView) findViewCached(R.id.user_icon)).load(this.imagePath).placeholder(R.drawable.portrait_default_big).error(R.drawable.portrait_default_big).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into((ImageCircleView) findViewCached(R.id.user_icon));
                    // The local file shows at once while uploadAvatar sends it. The avatar URL
                    // LiveData is observed in onViewCreated by AvatarUrlObserver.
                    getViewModel().uploadAvatar(new File(this.imagePath));
                }
            }
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(this.imagePath)) {
            app.util2.AppUtils.getRequestManagerByView((ImageCircleView) findViewCached(R.id.user_icon)).load(this.imagePath).placeholder(R.drawable.portrait_default_big).error(R.drawable.portrait_default_big).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into((ImageCircleView) findViewCached(R.id.user_icon));
            getViewModel().uploadAvatar(new File(this.imagePath));
        }
    }

    /**
     * Inflates fragment_user_data without attaching it, because the fragment manager adds the
     * returned view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_user_data, viewGroup, false);
    }
}
