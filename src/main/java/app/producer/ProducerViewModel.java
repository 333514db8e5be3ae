package app.producer;

import androidx.lifecycle.LiveData;

import app.api.BeatApi;

import com.iqiyi.beat.main.model.ProducerData;

import i0.q.r;
import i0.q.z;

/**
 * Holds the current producer; the public LiveData is the mutable holder itself, exposed under its
 * read-only type.
 */
public final class ProducerViewModel extends z {
  public final BeatApi beatDataService;
  
  /**
   * Uid of the producer last requested.
   */
  public long lastProducerUid;
  
  public final LiveData<ProducerData> producerLiveData;
  
  public final r<ProducerData> producerLiveDataMutable;
  
  public ProducerData producer;
  
  public ProducerViewModel(BeatApi paramBeatApi) {
    r0.s.c.i.e(paramBeatApi, "beatDataService");
    beatDataService = paramBeatApi;
    producerLiveDataMutable = new r<>();
    producerLiveData = producerLiveDataMutable;
  }
}
