/*
 * Contract for a switch that reports whether it is currently on.
 */
package app.check;

public interface Toggle
{
    /**
     * @return 返回是否开关是否处于开启状态
     */
    boolean isEnabled();

}
