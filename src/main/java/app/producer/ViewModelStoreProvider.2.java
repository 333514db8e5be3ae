package app.producer;

import i0.q.g0_2;
import i0.q.h0_2;

/**
 * Resolves the view model store lazily from the owner produced at call time, so the owner is read
 * only when the view model is first needed.
 */
public final class ViewModelStoreProvider
   extends r0.s.c.j
   implements r0.s.b.a<g0_2>
 {
   public final r0.s.b.a ownerProducer;

   @Override
   public g0_2 invoke() {
     g0_2 viewModelStore = ((h0_2)ownerProducer.invoke()).getViewModelStore();
     r0.s.c.i.b(viewModelStore, "ownerProducer().viewModelStore");
     return viewModelStore;
   }

   public ViewModelStoreProvider(r0.s.b.a producer) {
     super(0);
     ownerProducer = producer;
   }
 }
