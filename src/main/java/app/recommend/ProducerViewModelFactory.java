/*
 * Provider that builds a new RecommendViewModel2 on every get call, passing it the BeatApi taken
 * from the injected provider at that moment.
 */
package app.recommend;

import javax.inject.Provider;

import app.api.BeatApi;

public final class ProducerViewModelFactory implements Provider {
  public final Provider<BeatApi> repoProvider;

  public ProducerViewModelFactory(Provider<BeatApi> supplier) {
    this.repoProvider = supplier;
  }

  @Override // javax.inject.Provider
  public Object get() {
    BeatApi beatApi = this.repoProvider.get();
    return new RecommendViewModel2(beatApi);
  }
}
