/*
 * Function0 that returns the fragment given at construction; RecommendFragment2 uses it so its
 * view model is kept in its own ViewModelStore.
 */
package app.recommend;

import androidx.fragment.app.Fragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {
   public final Fragment fragment;

   @Override
   public Fragment invoke() {
      return this.fragment;
   }

   public FragmentProvider(Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }
}
