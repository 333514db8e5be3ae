/*
 * Adds nothing to BeatViewModel beyond rejecting a null API; it is the type that the beat search
 * tab requests.
 */
package app.producer.search;

import kotlin.jvm.internal.Intrinsics;

import app.api.BeatApi;
import app.beat.BeatViewModel;

public final class SearchViewModel extends BeatViewModel {
    public SearchViewModel(BeatApi beatApi) {
        super(beatApi);
        Intrinsics.checkNotNullParameter(beatApi, "beatDataService");
    }
}
