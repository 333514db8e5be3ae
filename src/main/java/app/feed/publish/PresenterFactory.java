package app.feed.publish;

import app.api.BeatApi;

/**
 * Each get() builds a new SearchUserViewModel from the BeatApi the provider yields at that moment.
 */
public final class PresenterFactory implements p0.a.a {
  public final p0.a.a<BeatApi> provider;

  public PresenterFactory(p0.a.a<BeatApi> provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    return new SearchUserViewModel(provider.get());
  }
}
