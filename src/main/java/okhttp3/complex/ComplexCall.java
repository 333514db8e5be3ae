/*
 * Races several copies of one HTTP call and returns the first usable response. ComplexSchedule
 * asks the task factory for Tasks by id, and each Task runs its own copy of the original call
 * synchronously on whatever thread the assist provides. Each Task reports its response (null on
 * failure) back to the schedule. getResponse blocks in schedule.schedule() and then either throws
 * the collected IOExceptions or reports the outcome to the assist and the event listener. Shared
 * state is the schedule's winner and the exceptions list. Each task closes its own losing route,
 * and the last task to finish closes every route except the winner's.
 */
package okhttp3.complex;

import android.os.SystemClock;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RealCall;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.NamedRunnable;

public class ComplexCall {

    private final ComplexAssist assist;
    private final ComplexSchedule<Task, Response> schedule;
    private final RealCall originCall;
    private final ComplexRequest complex;

    /**
     * Written by task threads and read by getResponse, always while synchronized on the list
     * itself.
     */
    private final List<IOException> exceptions = new ArrayList<>();

    public ComplexCall(ComplexRequest complex) {
        this.complex = complex;
        originCall = complex.originCall;
        assist = ComplexConfig.getRequestAssist();
        schedule = new ComplexSchedule<>(new ComplexSchedule.TaskFactory<Task>() {
            @Override
            public Task create(final boolean first, int id) {
                // Each Task gets its own copy of the original call keyed by id, and its request
                // passes through assist.transformRequest with the first flag, so the assist can
                // shape the first attempt differently from the later ones.
                return new Task(id, originCall.copy(id, new RealCall.RequestTransform() {
                    @Override
                    public Request transform(Request request) {
                        return assist.transformRequest(request, first);
                    }
                }));
            }
        }, assist, originCall);
    }

    public Response getResponse() throws ComplexRequestException, ComplexTimeoutException {
        Response response = schedule.schedule();
        Task winnerTask = schedule.getWinnerTask();
        // A null response only throws when some task recorded an IOException. Tasks that end
        // through NoRouteException or ConnectSlowerException record nothing, so in that case
        // execution falls through and null is returned after the finish callbacks.
        if (response == null) {
            synchronized (exceptions) {
                if (!exceptions.isEmpty()) {
                    throw new ComplexRequestException(exceptions);
                }
            }
        }
        InetSocketAddress winner = null;
        RealCall call = null;
        if (response != null) {
            winner = response.socketAddress();
        }
        if (winnerTask != null) {
            call = winnerTask.call;
        }
        // With no winner task the assist gets id -1, and the original call stands in for the
        // missing winner's call.
        assist.onComplexFinish(winnerTask == null ? -1 : winnerTask.id, call == null ? originCall : call,
                collectTriedAddress(), winner);
        // The event listener is told only when a winner task exists, unlike the assist, which is
        // always told.
        if (complex.eventListener != null && winnerTask != null) {
            complex.eventListener.onComplexFinish(winnerTask.id, winnerTask.call);
        }
        assist.log(call == null ? originCall : call, "complex success");
        return response;
    }

    /**
     * Converts the tried routes into socket addresses, skipping null entries, so the list can be
     * shorter than the route list.
     */
    private List<InetSocketAddress> collectTriedAddress() {
        List<Route> routes = complex.getTriedRoutes();
        List<InetSocketAddress> triedAddress = new ArrayList<>(routes.size());
        for (Route route : routes) {
            if (route != null) {
                triedAddress.add(route.socketAddress());
            }
        }
        return triedAddress;
    }

    public class Task extends NamedRunnable {

        private final int id;
        private final RealCall call;

        public Task(int id, RealCall call) {
            // The thread name combines the creating thread's name and the id, for example
            // "main-Complex-2".
            super("%s-Complex-%d", Thread.currentThread().getName(), id);
            this.id = id;
            this.call = call;
        }

        @Override
        public void execute() {
            Response response = null;
            // The per-thread request index is set for the whole run and cleared at the end of the
            // finally block.
            ComplexIndexHelper.setRequestIndex(id);
            ComplexCall.this.assist.log(call, "start request on " + Thread.currentThread().getName() + " " + call.request().url().host());
            long start = SystemClock.elapsedRealtime();
            try {
                response = call.executeSync();
            } catch (ComplexRequest.NoRouteException e) {
                ComplexCall.this.assist.log(call, "stop complex");
                schedule.stopNewJob();
                return;
            } catch (ComplexRequest.ConnectSlowerException e) {
                ComplexCall.this.assist.log(call, e.getMessage());
                return;
            } catch (IOException e) {
                synchronized (exceptions) {
                    exceptions.add(e);
                }
                //域名解析失败时不再发起新的请求
                if (e instanceof UnknownHostException) {
                    schedule.stopNewJob();
                }
                return;
            } finally {
                // The finally block runs on every exit, including the returns in the catch blocks,
                // so the schedule always hears from this task; the response is null on any
                // failure.
                schedule.setResult(response, this);
                // The route currently tracked by the request is preferred, and the response's own
                // route is the fallback.
                Route route = complex.currentRoute();
                if (route == null && response != null) {
                    route = response.route();
                }
                if (route != null) {
                    // The cost covers only executeSync, measured from just before it started.
                    long cost = SystemClock.elapsedRealtime() - start;
                    ComplexCall.this.assist.log(call, "response from id = " + id + " route " + route + " cost:" + cost);
                    ComplexCall.this.assist.onRouteFinish(id, call, route.socketAddress(), response != null, cost);
                }
                Response winnerResponse = schedule.getWinner();
                // Identity comparison: any task whose response is not the current winner,
                // including a failed one, closes its route.
                if (response != winnerResponse) {
                    complex.close(route);
                }
                // Once every task has completed, all remaining routes except the winner's are
                // closed; with no winner, null is passed.
                if (schedule.isAllComplete()) {
                    complex.closeExcept(winnerResponse == null ? null : winnerResponse.route());
                }
                ComplexIndexHelper.clearRequestIndex();
            }
        }
    }
}
