package okhttp3.complex;

import java.net.InetSocketAddress;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public interface ComplexAssist {

    Request transformRequest(Request request, boolean isDirect);

    int complexTimeout(Request request);

    int maxCount(Request request);

    boolean shouldEnableComplex(Request request);

    void log(Call call, String message);

    void executeTask(Runnable runnable, boolean directTask, int id);

    void onComplexFinish(int id, Call call, List<InetSocketAddress> triedRoutes, InetSocketAddress winner);

    void onRouteFinish(int id, Call call, InetSocketAddress address, boolean success, long cost);

    int interval(Request request);

    void release();
}
