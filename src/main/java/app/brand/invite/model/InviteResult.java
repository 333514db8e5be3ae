/*
 * The server's answer to an invite submission, filled by Gson. InviteResultObserver treats status
 * 0 as success and otherwise shows message to the user. With no explicit constructor, status
 * starts at 0 and message at null until Gson writes them. A missing "status" key therefore reads
 * as success.
 */
package app.brand.invite.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class InviteResult {
    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;

    public final String getMessage() {
        return this.message;
    }

    public final int getStatus() {
        return this.status;
    }

    @Override
    public boolean equals(final Object o) {
        return this == o || (o instanceof InviteResult && Intrinsics.areEqual(this.message, ((InviteResult)o).message) && this.status == ((InviteResult)o).status);
    }

    @Override
    public int hashCode() {
        final String message = this.message;
        int hashCode;
        if (message != null) {
            hashCode = message.hashCode();
        }
        else {
            hashCode = 0;
        }
        // Computed as the message hash times 31 plus the status. For example, a null message with
        // status 3 gives 0 * 31 + 3 = 3.
        return Integer.hashCode(this.status) + hashCode * 31;
    }

    @Override
    public String toString() {
        // The printed label is "InviteDate(", not the class name.
        final StringBuilder builder = new StringBuilder("InviteDate(message=");
        builder.append(this.message);
        builder.append(", status=");
        builder.append(this.status);
        builder.append(")");
        return builder.toString();
    }
}
