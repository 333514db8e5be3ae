/*
 * A Provider that builds a new SearchUserViewModel on every get, passing it a BeatApi taken from
 * the wrapped provider at that moment.
 */
package app.feed.publish;

import app.api.BeatApi;

public final class PresenterFactory implements javax.inject.Provider {
  public final javax.inject.Provider<BeatApi> provider;

  public PresenterFactory(javax.inject.Provider<BeatApi> provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    return new SearchUserViewModel(provider.get());
  }
}
