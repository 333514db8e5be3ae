/*
 * Builds a param array whose length depends on type. For example, "21" gives {"21", rpage, block},
 * "20" adds rseat, and "22" or "30" gives {type, rpage}. Empty, null or unknown types give an
 * empty array.
 */
package app.pingback4;

import android.text.TextUtils;

/**
 * Pingback with params of type 20, 21, 22 and 30.
 */
@Deprecated
public abstract class ParamsPingback extends BasePingback {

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

    if ("22".equals(type) || "30".equals(type)) {
      return new String[]{type, rpage};
    }

    return new String[0];
  }
}
