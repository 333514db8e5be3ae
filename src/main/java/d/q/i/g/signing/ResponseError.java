/*
 * Wraps a local exception as a response with code LOCAL-1 and the throwable's message as msg, so a
 * failure can travel where a BaseResponse is expected. Equality, hashing and printing depend only
 * on the throwable.
 */
package d.q.i.g.signing;

import kotlin.jvm.internal.Intrinsics;
public final class ResponseError<T> extends BaseResponse<T> {
    public final Throwable throwable;

    public ResponseError(Throwable throwable) {
        // A null throwable is accepted and leaves both msg and data null.
        super("LOCAL-1", throwable != null ? throwable.getMessage() : null, null);
        this.throwable = throwable;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ResponseError(throwable=");
        sb.append(this.throwable);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        Throwable throwable = this.throwable;
        // A null throwable hashes to 0, consistent with equals treating two null throwables as
        // equal.
        if (throwable != null) {
            return throwable.hashCode();
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ResponseError) && Intrinsics.areEqual(this.throwable, ((ResponseError) obj).throwable);
    }
}
