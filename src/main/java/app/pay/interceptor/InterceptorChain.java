/*
 * Single ordered list of interceptors walked by one cursor: next returns the element at index and
 * then advances it, and current returns the one just returned. An empty or never-filled chain
 * yields null from both, and next's null is what ends the chain in AbstractPay.
 */
package app.pay.interceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * description：按顺序执行的拦截器链
 */
public class InterceptorChain implements InterceptorRegistry {

    /**
     * 拦截器列表。
     */
    public List<Interceptor> interceptors;

    /**
     * 下一个拦截器的位置。
     */
    public int index = 0;

    @Override
    public Interceptor current() {
        // Before the first next, index is 0, so get(-1) returns null.
        return get(index - 1);
    }

    @Override
    public void add(Interceptor interceptor) {
        if (interceptors == null) {
            interceptors = new ArrayList<>();
        }

        // Nulls are skipped, though the list is still created.
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
    }

    public Interceptor get(int index) {
        if (interceptors == null || interceptors.isEmpty()) {
            return null;
        }

        if (index >= 0 && index < interceptors.size()) {
            return interceptors.get(index);
        }
        return null;
    }

    @Override
    public Interceptor next() {
        /**
         * 这里是先获取，然后再递增。
         */
        return get(index++);
    }
}
