/*
 * Holds the user search for the mention picker. It keeps the paging state (page, pageSize,
 * hasMore), the accumulated users list and a LiveData for results, while the network work runs in
 * a coroutine inside searchUsers.
 */
package app.feed.publish;

import com.iqiyi.beat.main.model.SearchUserData;

import java.util.ArrayList;
import java.util.List;

import app.api.BeatApi;

public final class SearchUserViewModel extends androidx.lifecycle.ViewModel {

    public final BeatApi beatDataService;
    public androidx.lifecycle.MutableLiveData<List<SearchUserData>> searchResult;
    public List<SearchUserData> users;
    public boolean hasMore;
    public int page;
    public int pageSize;

    /**
     * Starts at page 1 with 20 users per page, and assumes more results exist until told
     * otherwise.
     */
    public SearchUserViewModel(BeatApi beatDataService) {
        super();
        this.beatDataService = beatDataService;
        this.hasMore = true;
        this.page = 1;
        this.pageSize = 20;
        this.searchResult = new androidx.lifecycle.MutableLiveData<>();
        this.users = new ArrayList<>();
    }

    /** Looks up users for the @-mention picker (FeedAtPopView); refresh replaces the list. */
    public final void search(String keyword, boolean refresh) {
        // viewModelScope cancels the search when the ViewModel is cleared, and overlapping calls
        // run as separate coroutines.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this),
                kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                (scope, continuation) -> SearchUsersCoroutineKt.searchUsers(this, keyword, refresh, continuation));
    }
}
