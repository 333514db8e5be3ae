/*
 * Stateless Kotlin function object that maps a part summary to its part number as a decimal
 * string, shared through the single INSTANCE.
 */
package d.q.i.e.aws;

import upload.model.PartSummary;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
public final class AwsItemToStringMapper extends Lambda<String> implements Function1<PartSummary, String> {
    public static final AwsItemToStringMapper INSTANCE = new AwsItemToStringMapper();

    public AwsItemToStringMapper() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public String invoke(PartSummary partSummary) {
        PartSummary summary = partSummary;
        // Throws on a null summary before the field read; otherwise part number 7 maps to "7".
        Intrinsics.checkParameterIsNotNull(summary, "it");
        return String.valueOf(summary.partNumber);
    }
}
