package passport.ui.areacode;

import com.iqiyi.passportsdk.bean.Region;

import java.util.Comparator;

import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;

/**
 * Orders regions by firstLetter; the activity argument is not used.
 */
public class RegionComparator implements Comparator {

    public RegionComparator(AreaCodeListActivity activity) {
    }

    @Override
    public int compare(Object obj, Object obj2) {
        // Throws if either element is not a Region or has a null firstLetter.
        return ((Region) obj).firstLetter.compareTo(((Region) obj2).firstLetter);
    }
}
