package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.controller.ForwardingControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.image.ImageInfo;

import app.network.LocalServer;
import okhttp3.OkHttpClient;

/**
 * The app's Fresco image view. It loads the uri it is given itself (animated images play on their
 * own), and when its activity wants to pause and resume animations (an AnimatableListener), hands
 * every animation it shows to it. The drawee side of Fresco is set up on first use if the app has not done so.
 */
public class QiyiDraweeView extends SimpleDraweeView {

    /** An activity that pauses and resumes the animations its drawee views show. */
    public interface AnimatableListener {
        void onAnimatableReady(Animatable animatable);
    }

    public QiyiDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(ensureFresco(context), hierarchy);
    }

    public QiyiDraweeView(Context context) {
        super(ensureFresco(context));
    }

    public QiyiDraweeView(Context context, AttributeSet attrs) {
        super(ensureFresco(context), attrs);
    }

    public QiyiDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(ensureFresco(context), attrs, defStyle);
    }

    public QiyiDraweeView(Context context, AttributeSet attrs, int defStyle, int defRes) {
        super(ensureFresco(context), attrs, defStyle, defRes);
    }

    private static boolean draweeReady;

    /**
     * When the app has not set Fresco up, sets up its image pipeline and drawee controllers (the
     * Java side only, without loading native code).
     */
    private static synchronized Context ensureFresco(Context context) {
        // Fresco counts as set up as soon as its init starts, even when its native step then fails before the drawee side
        if ((!Fresco.hasBeenInitialized() || Fresco.getDraweeControllerBuilderSupplier() == null) && !draweeReady) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (!ImagePipelineFactory.hasBeenInitialized()) {
                // its images come over the app's HTTP client (so they reach the server the app is
                // pointed at) into Java memory (Fresco's native memory needs the native code that failed)
                ImagePipelineFactory.initialize(ImagePipelineConfig.newBuilder(app)
                        .setNetworkFetcher(new OkHttpNetworkFetcher(new OkHttpClient.Builder().addInterceptor(new LocalServer()).build()))
                        .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
            }
            SimpleDraweeView.initialize(new PipelineDraweeControllerBuilderSupplier(app));
            draweeReady = true;
        }
        return context;
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        AbstractDraweeControllerBuilder builder = getControllerBuilder();
        builder.setCallerContext(callerContext);
        builder.setUri(uri);
        builder.setAutoPlayAnimations(true);
        builder.setOldController(getController());
        ControllerListener<ImageInfo> animatableListener = new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (animatable != null && getContext() instanceof AnimatableListener) {
                            ((AnimatableListener) getContext()).onAnimatableReady(animatable);
                        }
                    }
                };
        // A caller that hands a controller listener as the caller context (the QR login pages)
        // hears the load too, after the animatable one.
        if (callerContext instanceof ControllerListener) {
            ForwardingControllerListener<ImageInfo> listeners = new ForwardingControllerListener<>();
            listeners.addListener(animatableListener);
            listeners.addListener((ControllerListener<ImageInfo>) callerContext);
            builder.setControllerListener(listeners);
        } else {
            builder.setControllerListener(animatableListener);
        }
        DraweeController controller = builder.build();
        setController(controller);
    }
}
