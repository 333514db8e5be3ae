package d.q.i.e.ali;

import upload.model.PartSummary;

import r0.s.b.l;
import r0.s.c.i;
import r0.s.c.j;

/**
 * A shared, stateless mapper that turns a part summary into its part number as text.
 */
public final class AliItemToStringMapper extends j implements l<PartSummary, String> {
    public static final AliItemToStringMapper INSTANCE = new AliItemToStringMapper();

    public AliItemToStringMapper() {
        super(1);
    }

    @Override // r0.s.b.l
    public String b(PartSummary partSummary) {
        PartSummary summary = partSummary;
        i.f(summary, "it");
        // Returns only the number. For example, part 7 becomes "7".
        return String.valueOf(summary.partNumber);
    }
}
