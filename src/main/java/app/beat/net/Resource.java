/*
 * Immutable holder that pairs a status with either data or a Throwable. success builds a SUCCESS
 * result with no exception, and error builds an ERROR result with no data. Every other status,
 * such as LOADING or EMPTY, needs the public constructor, which checks nothing, so any combination
 * of status, data and exception can be built that way.
 */
package app.beat.net;


import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 通用的 Resource 用于和 ViewModel 数据交互
 *
 */
public final class Resource<T> {
    /**
     * Holds no state; Resources are built through the public constructor or success/error.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Null for results made by error. It can also be null for a success, because success accepts
     * null.
     */
    public final T data;
    public final Throwable exception;
    public final ResourceStatus status;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    public Resource(ResourceStatus status, T data, Throwable exception) {
        this.status = status;
        this.data = data;
        this.exception = exception;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(ResourceStatus.SUCCESS, data, null);
    }

    public static <T> Resource<T> error(Throwable exception) {
        return new Resource<>(ResourceStatus.ERROR, null, exception);
    }

    /**
     * True only for SUCCESS; NO_MORE and EMPTY results count as unsuccessful here.
     */
    public final boolean isSuccess() {
        return this.status == ResourceStatus.SUCCESS;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("Resource(status=");
        builder.append(this.status);
        builder.append(", data=");
        builder.append(this.data);
        builder.append(", exception=");
        builder.append(this.exception);
        builder.append(")");
        return builder.toString();
    }

    /**
     * Folds status, data and exception with multiplier 31, each null counting as 0. So
     * Resource.error(e) hashes to (s*31 + 0)*31 + e.hashCode(), where s is ERROR's hash.
     */
    @Override // java.lang.Object
    public int hashCode() {
        ResourceStatus status = this.status;
        int exceptionHash = 0;
        int afterStatus = (status != null ? status.hashCode() : 0) * 31;
        T data = this.data;
        int afterData = (afterStatus + (data != null ? data.hashCode() : 0)) * 31;
        Throwable exception = this.exception;
        if (exception != null) {
            exceptionHash = exception.hashCode();
        }
        return afterData + exceptionHash;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The check ignores the type argument, so success(null) typed as Resource<String> equals
        // success(null) typed as Resource<Integer>.
        if (!(obj instanceof Resource)) {
            return false;
        }
        Resource resource = (Resource) obj;
        // Exceptions are compared through their own equals, which for Throwable is identity unless
        // a subclass overrides it.
        return Intrinsics.areEqual(this.status, resource.status) && Intrinsics.areEqual(this.data, resource.data) && Intrinsics.areEqual(this.exception, resource.exception);
    }
}
