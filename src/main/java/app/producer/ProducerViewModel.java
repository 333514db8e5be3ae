/*
 * Holds the producer screen's state: the BeatApi service given at construction, the last producer
 * uid, the current producer, and a LiveData of that producer.
 */
package app.producer;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;

import app.api.BeatApi;

import com.iqiyi.beat.main.model.ProducerData;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class ProducerViewModel extends ViewModel {
  public final BeatApi beatDataService;
  
  public long lastProducerUid;
  
  /**
   * This is the same object as producerLiveDataMutable, exposed as read-only, so values set
   * through the mutable field reach observers of this one.
   */
  public final LiveData<ProducerData> producerLiveData;
  
  public final MutableLiveData<ProducerData> producerLiveDataMutable;
  
  public ProducerData producer;
  
  public ProducerViewModel(BeatApi paramBeatApi) {
    Intrinsics.checkNotNullParameter(paramBeatApi, "beatDataService");
    beatDataService = paramBeatApi;
    producerLiveDataMutable = new MutableLiveData<>();
    producerLiveData = producerLiveDataMutable;
  }
}
