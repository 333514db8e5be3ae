/*
 * Holds the two process-wide assists for parallel requests: one read by ComplexCall for request
 * racing and one read by ComplexConnection for connection racing. Both start as a shared
 * EmptyAssist and are replaced only through Builder.build. ComplexCall and ComplexConnection read
 * them in their constructors, so a change affects only objects created afterwards.
 */
package okhttp3.complex;

import java.net.InetSocketAddress;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class ComplexConfig {

    /**
     * Shared default: it never enables the feature, returns 0 for the timeout and max count,
     * returns Integer.MAX_VALUE for the interval, and its executeTask ignores the runnable, so
     * nothing handed to it runs.
     */
    private static final ComplexAssist DEFAULT_ASSIST = new EmptyAssist();
    private static ComplexAssist requestAssist = DEFAULT_ASSIST;
    private static ComplexAssist connectAssist = DEFAULT_ASSIST;

    public static ComplexAssist getConnectAssist() {
        return connectAssist;
    }

    public static ComplexAssist getRequestAssist() {
        return requestAssist;
    }

    /**
     * The private constructor leaves DEFAULT_ASSIST as the only instance.
     */
    public static class EmptyAssist implements ComplexAssist {
        private EmptyAssist() {
        }

        @Override
        public Request transformRequest(Request request, boolean isDirect) {
            return request;
        }

        @Override
        public int complexTimeout(Request request) {
            return 0;
        }

        @Override
        public int maxCount(Request request) {
            return 0;
        }

        @Override
        public boolean shouldEnableComplex(Request request) {
            return false;
        }

        @Override
        public void log(Call call, String message) {

        }

        @Override
        public void executeTask(Runnable runnable, boolean directTask, int id) {

        }

        @Override
        public void onComplexFinish(int id, Call call, List<InetSocketAddress> triedRoutes, InetSocketAddress winner) {

        }

        @Override
        public void onRouteFinish(int id, Call call, InetSocketAddress address, boolean success, long cost) {

        }

        @Override
        public int interval(Request request) {
            return Integer.MAX_VALUE;
        }

        @Override
        public void release() {

        }
    }

    public static class Builder {

        private ComplexAssist requestAssist = DEFAULT_ASSIST;
        private ComplexAssist connectAssist = DEFAULT_ASSIST;

        public Builder requestAssist(ComplexAssist assist) {
            // A null argument is ignored and the builder keeps its previous value, which starts as
            // the default.
            if (assist != null) {
                requestAssist = assist;
            }
            return this;
        }

        public Builder connectAssist(ComplexAssist assist) {
            if (assist != null) {
                connectAssist = assist;
            }
            return this;
        }

        /**
         * build writes both static fields every time, so an assist not set on this builder is
         * reset to EmptyAssist. For example, a builder given only requestAssist also puts
         * connectAssist back to the default.
         */
        public void build() {
            ComplexConfig.requestAssist = requestAssist;
            ComplexConfig.connectAssist = connectAssist;
        }
    }

}
