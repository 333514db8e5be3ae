package app.player;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public final class GlideImageLoader implements d.o.b.f.c {

    @Override
    public void a(int placeHolderImage, Object uri, ImageView imageView) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uri, "uri");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageView, "imageView");
        d.f.a.c.f(imageView)
            .r(uri)
            .P_2(new d.f.a.r.g().u(Integer.MIN_VALUE, Integer.MIN_VALUE))
            .Z(imageView);
    }

    @Override
    public File b(Context context, Object uri) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uri, "uri");
        Object file = ((d.f.a.r.e) d.f.a.c.e(context)
            .o()
            .h0(uri)
            .l0())
            .get();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(file, "Glide.with(context).down\u2026                   .get()");
        return (File) file;
    }

}
