package app.pingback4;

/**
 * Base class of qos pingbacks with a type and a category.
 */
@Deprecated
public abstract class AbstractQosPingback extends BasePingback {

  /**
   * Written as "ct" by QosPingback.fill and placed second in its getParams.
   */
  public String category;

  public String type;
}
