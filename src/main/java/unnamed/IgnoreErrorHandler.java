/*
 * Takes a Throwable and returns null in both modes, so an error passed in is cast and then
 * dropped. The two shared instances, for mode 0 and mode 1, are built once and behave the same. A
 * non-Throwable argument fails the cast.
 */
package unnamed;

public final class IgnoreErrorHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final static IgnoreErrorHandler ignoreErrorHandler=new IgnoreErrorHandler(0);
    public final static IgnoreErrorHandler ignoreErrorHandlerAlt=new IgnoreErrorHandler(1);
    public final int mode;
    public IgnoreErrorHandler(int mode){
        super(1);
        this.mode=mode;
    }

    @Override
    public final Object invoke(Object param) {
        switch(mode){
            case 0:
                Throwable throwable=(Throwable)param;
                return null;
            case 1:
                Throwable throwable0=(Throwable)param;
                return null;
            default:
                throw null;
        }

    }
}
