package app.feed.publish;

import com.iqiyi.beat.main.model.SearchUserData;

import java.util.ArrayList;
import java.util.List;

import app.api.BeatApi;

/**
 * Paged search state for the @-mention user picker.
 */
public final class SearchUserViewModel extends i0.q.z {

    public final BeatApi beatDataService;
    public i0.q.r<List<SearchUserData>> searchResult;
    public List<SearchUserData> users;
    public boolean hasMore;
    public int page;
    public int pageSize;

    public SearchUserViewModel(BeatApi beatDataService) {
        super();
        this.beatDataService = beatDataService;
        this.hasMore = true;
        // Paging starts at page 1 with 20 users per page, and hasMore starts true so the first
        // load is allowed.
        this.page = 1;
        this.pageSize = 20;
        this.searchResult = new i0.q.r<>();
        this.users = new ArrayList<>();
    }
}
