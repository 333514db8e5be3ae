/*
 * Holds main-screen state as LiveData pairs (user info, filter categories, update data, config
 * data) and turns the user's tag choices into request parameters. Each mutable holder's read-only
 * field is the same object, typed as LiveData for observers. Each selection getter scans
 * categoryList for the first category of one kind and collects its chosen tags. That kind is
 * picked either by a flag such as isMotion() or isSort(), or, for key categories, by a fixed
 * category-name literal. Nothing in this class adds to categoryList, and it is a separate list
 * from the value in mutableCategories, so the getters see only what other code puts there.
 */
package app.api;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.model.UserInfo2;
import com.iqiyi.beat.main.model.AppConfigData;
import com.iqiyi.beat.main.model.AppUpdateData;
import com.iqiyi.beat.main.model.BeatCategory;
import com.iqiyi.beat.main.model.BeatCategoryData;
import com.iqiyi.beat.main.model.BeatTag;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class BeatViewModel extends ViewModel {
    /**
     * Injected API service; nothing in this class calls it.
     */
    public final BeatApi beatDataService;
    public final MutableLiveData<UserInfo2> mutableBeatInfo = new MutableLiveData<>();
    public final LiveData<UserInfo2> beatInfo;
    public final MutableLiveData<ArrayList<BeatCategoryData>> mutableCategories = new MutableLiveData<>();
    public final LiveData<ArrayList<BeatCategoryData>> categories;
    /**
     * The getters below read this list; while it is empty, each returns "" or 0.
     */
    public final ArrayList<BeatCategoryData> categoryList = new ArrayList<>();
    public final MutableLiveData<AppUpdateData> mutableAppUpdate = new MutableLiveData<>();
    /** The update check's result as the main screen observes it (the same LiveData). */
    public final LiveData<AppUpdateData> appUpdateData = mutableAppUpdate;
    public final MutableLiveData<AppConfigData> mutableAppConfig = new MutableLiveData<>();

    public BeatViewModel(BeatApi beatDataService) {
        // Throws at construction if the injected service is null.
        Intrinsics.checkNotNullParameter(beatDataService, "beatDataService");
        this.beatDataService = beatDataService;
        // Same instance as the mutable holder, exposed read-only so observers cannot post values.
        this.beatInfo = this.mutableBeatInfo;
        this.categories = this.mutableCategories;
    }

    /** Comma-separated ids of the chosen tags in the first authorization category. */
    public final String getAuthorizationTagIds() {
        // Only the first category flagged as authorization is used; any later one is ignored.
        for (BeatCategoryData data : categoryList) {
            if (data.isAuthorization()) {
                String ids = "";
                // Assumes the category has at least one sub-category; an empty list here throws
                // IndexOutOfBoundsException. Only the first sub-category's tags are read.
                for (BeatTag tag : data.getCategories().get(0).getTags()) {
                    if (tag.isChoiced()) {
                        // Joins ids in tag order, e.g. chosen ids 3 then 7 give "3", then "3,7".
                        ids = TextUtils.isEmpty(ids) ? String.valueOf(tag.getTagId()) : ids + "," + tag.getTagId();
                    }
                }
                return ids;
            }
        }
        // No authorization category at all yields "", the same as one with nothing chosen.
        return "";
    }

    /** Id of the chosen tag in the "mode" key category. */
    public final String getModeTagId() {
        for (BeatCategoryData data : categoryList) {
            if (!data.isKey()) {
                continue;
            }
            for (BeatCategory category : data.getCategories()) {
                // Matches the sub-category by exact name against a fixed literal, so a renamed
                // category is never found.
                if (Intrinsics.areEqual(category.getCategoryName(), "\u8c03\u5f0f")) {
                    String id = "";
                    for (BeatTag tag : category.getTags()) {
                        // Single-choice by intent: if several tags are chosen, the last one in
                        // list order wins.
                        if (tag.isChoiced()) {
                            id = String.valueOf(tag.getTagId());
                        }
                    }
                    // Returns "" when the matching sub-category has no chosen tag; the search
                    // stops here even if later key categories also match.
                    return id;
                }
            }
        }
        return "";
    }

    /** Comma-separated ids of the chosen tags in the first motion category. */
    public final String getMotionTagIds() {
        for (BeatCategoryData data : categoryList) {
            if (data.isMotion()) {
                String ids = "";
                for (BeatTag tag : data.getCategories().get(0).getTags()) {
                    if (tag.isChoiced()) {
                        ids = TextUtils.isEmpty(ids) ? String.valueOf(tag.getTagId()) : ids + "," + tag.getTagId();
                    }
                }
                return ids;
            }
        }
        return "";
    }

    /** Id of the chosen tag in the first sort category, 0 if none. */
    public final int getSortTagId() {
        for (BeatCategoryData data : categoryList) {
            if (data.isSort()) {
                // 0 is returned both when nothing is chosen and when no sort category exists.
                int id = 0;
                for (BeatTag tag : data.getCategories().get(0).getTags()) {
                    if (tag.isChoiced()) {
                        // As with the key getters, the last chosen tag overwrites earlier ones.
                        id = tag.getTagId();
                    }
                }
                return id;
            }
        }
        return 0;
    }

    /** Id of the chosen tag in the "note name" key category. */
    public final String getNoteNameTagId() {
        for (BeatCategoryData data : categoryList) {
            if (!data.isKey()) {
                continue;
            }
            for (BeatCategory category : data.getCategories()) {
                // Same lookup as getModeTagId, but with a different sub-category name literal.
                if (Intrinsics.areEqual(category.getCategoryName(), "\u97f3\u540d")) {
                    String id = "";
                    for (BeatTag tag : category.getTags()) {
                        if (tag.isChoiced()) {
                            id = String.valueOf(tag.getTagId());
                        }
                    }
                    return id;
                }
            }
        }
        return "";
    }

    /** Id of the chosen tag in the "key signature" key category. */
    public final String getKeySignatureTagId() {
        for (BeatCategoryData data : categoryList) {
            if (!data.isKey()) {
                continue;
            }
            for (BeatCategory category : data.getCategories()) {
                // Same lookup pattern again, with a third name literal.
                if (Intrinsics.areEqual(category.getCategoryName(), "\u8c03\u53f7")) {
                    String id = "";
                    for (BeatTag tag : category.getTags()) {
                        if (tag.isChoiced()) {
                            id = String.valueOf(tag.getTagId());
                        }
                    }
                    return id;
                }
            }
        }
        return "";
    }

    /** Comma-separated ids of the chosen tags in the first style category. */
    public final String getStyleTagIds() {
        for (BeatCategoryData data : categoryList) {
            // Only the first style category and its first sub-category are read, so that
            // sub-category must exist.
            if (data.isStyle()) {
                String ids = "";
                for (BeatTag tag : data.getCategories().get(0).getTags()) {
                    if (tag.isChoiced()) {
                        ids = TextUtils.isEmpty(ids) ? String.valueOf(tag.getTagId()) : ids + "," + tag.getTagId();
                    }
                }
                return ids;
            }
        }
        return "";
    }

    /** Name of the chosen tag in the first BPM category (a "min-max" range such as "90-120"), "" if none. */
    public final String getBpmTagName() {
        for (BeatCategoryData data : categoryList) {
            if (data.isBpm()) {
                String name = "";
                for (BeatTag tag : data.getCategories().get(0).getTags()) {
                    if (tag.isChoiced()) {
                        // Returns the tag's display name, not its id, because the range text
                        // itself is the parameter.
                        name = tag.getTagName();
                    }
                }
                return name;
            }
        }
        return "";
    }

    /**
     * The loaded filter categories, as the filter popup observes them; the same LiveData as
     * {@link #categories}.
     */
    public final LiveData<ArrayList<BeatCategoryData>> filterLiveData = mutableCategories;
}
