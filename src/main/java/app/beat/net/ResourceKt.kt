/*
 * Runs a suspend request and turns its outcome into a Resource. A success response yields its
 * data. A failed response yields an error built by the supplied factory, and the code "B00006"
 * also posts a login-page event on EventBus. Thrown transport and IO failures are mapped to
 * NetworkException types, and anything else is returned as the error unchanged.
 */
package app.beat.net

import app.model2.TaggedValue
import app.model2.ViewIds
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException
import java.io.InterruptedIOException
import java.net.BindException
import java.net.ConnectException
import java.net.HttpRetryException
import java.net.MalformedURLException
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URISyntaxException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.nio.channels.ClosedChannelException
import javax.net.ssl.SSLException
import kotlin.coroutines.cancellation.CancellationException

suspend fun <T : Any> wrap(
    errorFactory: ErrorFactoryFunc<ApiException> = ErrorFactory,
    block: suspend () -> BaseResp2<T>,
): Resource<T> {
    // Every Throwable except coroutine cancellation, including ones thrown by the error factory, ends up
    // as an error Resource; cancellation is rethrown so the calling coroutine stops.
    return try {
        val resp = block.invoke()
        // isSuccess decides the outcome; code and message are read only when it is false.
        if (resp.isSuccess) {
            Resource.success(resp.data)
        } else {
            if ("B00006" == resp.code) {
                // The event is posted before the error Resource is built, so subscribers hear
                // about it even though the caller still gets an error.
                EventBus.getDefault().post(TaggedValue(ViewIds.loginPageTag, null))
            }
            // Server failures carry no Throwable cause, only the response's code and message.
            val excob = errorFactory.invoke(resp.code, resp.message, null)
            Resource.error(excob)
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var exceptionT: Throwable = e
        // SocketTimeoutException is also an InterruptedIOException, so it becomes
        // NoNetworkException and not RequestTimeoutException. Only an HttpException whose status
        // message contains "timeout" produces RequestTimeoutException.
        if (e is ConnectException
            || e is UnknownHostException
            || e is SocketTimeoutException
            || e is UnknownServiceException
            || e is NoRouteToHostException
            || e is SocketException
            || e is URISyntaxException
            || e is PortUnreachableException
            || e is ProtocolException
            || e is MalformedURLException
            || e is HttpRetryException
            || e is BindException
            || e is HttpException
            || e is NetworkException
            || e is SSLException
            || e is ClosedChannelException
            || e is InterruptedIOException
        ) {
            // For HttpException, a message containing "timeout" becomes RequestTimeoutException; any other HttpException
            // becomes NoNetworkException.
            if (e is HttpException) {
              // The match is case-sensitive, so a status message of "Timeout" becomes
              // NoNetworkException.
              if(e.message().contains("timeout"))  exceptionT = NetworkException.RequestTimeoutException(e)
              else exceptionT = NetworkException.NoNetworkException(e)
            }else
            exceptionT = NetworkException.NoNetworkException(exceptionT)
        }
        // Any other throwable, such as an IllegalStateException, is returned here unchanged as the
        // error.
        Resource.error(exceptionT)
    }
}
