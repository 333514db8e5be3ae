/*
 * Holds the act fields and builds the param array from type. "20" yields type, rpage, block and
 * rseat; "21" drops rseat; "22" keeps type and rpage. An empty, null or other type yields an empty
 * array.
 */
package app.pingback4;

import android.text.TextUtils;

/**
 * Base class of act pingbacks with params of type 20, 21 and 22.
 */
@Deprecated
public abstract class AbstractActPingback extends BasePingback {

  public String type;

  public String rpage;

  public String block;

  public String rseat;

  @Override
  public String[] getParams() {
    if (TextUtils.isEmpty(type)) {
      return new String[0];
    }

    if ("20".equals(type)) {
      return new String[]{type, rpage, block, rseat};
    }

    if ("21".equals(type)) {
      return new String[]{type, rpage, block};
    }

    if ("22".equals(type)) {
      return new String[]{type, rpage};
    }

    return new String[0];
  }
}
