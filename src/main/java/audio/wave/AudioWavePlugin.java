package audio.wave;

import android.os.Build;

import o0.a.d.a.h;
import o0.a.d.a.i;

public final class AudioWavePlugin implements  o0.a.c.b.h.a,
    i.c {

  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  public i channel;

  @Override
  public void a(o0.a.c.b.h.a.b flutterPluginBinding) {
    channel = new i(flutterPluginBinding.b, "beasts_audio_wave_plugin");
    channel.b(this);
  }

  @Override
  public void b(o0.a.c.b.h.a.b binding) {
    channel.b(null);
  }

  @Override
  public void c(h call, i.d result) {
    if ("getPlatformVersion".equals(call.a)) {
      ((i.a.a) result).a("Android " + Build.VERSION.RELEASE);
    } else {
      ((i.a.a) result).c();
    }
  }
}
