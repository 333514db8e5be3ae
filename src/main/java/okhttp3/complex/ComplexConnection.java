/*
 * Races connection attempts for one call across the routes of a RouteSelector selection and keeps
 * the first connection that succeeds. The direct task reuses the already created original
 * connection, and every other task opens a new RealConnection on the selection's next route. When
 * the selection runs out, the schedule is told to start no further tasks. connect() blocks in the
 * schedule, then returns the winning connection or throws the first recorded RouteException. Each
 * task cancels its own connection unless it is the winner.
 */
package okhttp3.complex;

import android.os.SystemClock;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.EventListener;
import okhttp3.internal.NamedRunnable;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.RouteException;
import okhttp3.internal.connection.RouteSelector;

public class ComplexConnection {

  /**
   * Filled by the task factory in creation order and passed whole to onComplexFinish.
   */
  private final List<InetSocketAddress> triedAddress = new ArrayList<>();
  /**
   * Only the earliest failure is kept, because later compareAndSet calls find it already set; it
   * is the exception connect() throws when no connection wins.
   */
  private final AtomicReference<RouteException> firstRouteException = new AtomicReference<>();
  private final ComplexSchedule<Task, RealConnection> schedule;
  private final ComplexAssist assist;

  public ComplexConnection(int connectTimeout, int readTimeout, int writeTimeout, int pingIntervalMillis,
                           int maxConcurrentStreams, boolean connectionRetryEnabled,
                           Call call, EventListener eventListener,
                           RealConnection originConnection, RouteSelector.Selection selection, ConnectionPool connectionPool) {
    assist = ComplexConfig.getConnectAssist();
    ComplexSchedule.TaskFactory<Task> taskFactory = new ComplexSchedule.TaskFactory<Task>() {
      @Override
      public Task create(boolean directTask, int id) {
        RealConnection realConnection;
        // The direct task reuses the caller's original connection; every other task consumes one
        // route from the selection.
        if (directTask) {
          realConnection = originConnection;
        } else {
          realConnection = new RealConnection(connectionPool, selection.next());
        }
        // Checked after taking a route, so the task that consumes the last route also stops any
        // further tasks; a direct task with an already empty selection stops them at once.
        if (!selection.hasNext()) {
          schedule.stopNewJob();
        }
        triedAddress.add(realConnection.route().socketAddress());
        return new Task(id, realConnection, connectTimeout, readTimeout, writeTimeout, pingIntervalMillis,
                maxConcurrentStreams, connectionRetryEnabled, call, eventListener);
      }
    };
    schedule = new ComplexSchedule<>(taskFactory, assist, call);
  }

  public RealConnection connect() {
    RealConnection connection;
    try {
      // A schedule timeout is wrapped in RouteException, so callers see the same exception type as
      // a normal connect failure.
      connection = schedule.schedule();
    } catch (ComplexTimeoutException e) {
      throw new RouteException(e);
    }
    Task task = schedule.getWinnerTask();
    if (connection == null) {
      throw firstRouteException.get();
    }
    // The winner task's id and call, together with every attempted address, go to the assist
    // alongside the winning address.
    assist.onComplexFinish(task.id, task.call, triedAddress, connection.route().socketAddress());
    return connection;
  }

  public class Task extends NamedRunnable {

    private final int id;
    private final RealConnection connection;
    private final int connectTimeout;
    private final int readTimeout;
    private final int writeTimeout;
    private final int pingIntervalMillis;
    private final int maxConcurrentStreams;
    private final boolean connectionRetryEnabled;
    private final Call call;
    private final EventListener eventListener;

    public Task(int id, RealConnection connection, int connectTimeout,
                int readTimeout, int writeTimeout, int pingIntervalMillis, int maxConcurrentStreams,
                boolean connectionRetryEnabled, Call call, EventListener eventListener) {
      super("%s-ComplexConnection-%d", Thread.currentThread().getName(), id);
      this.id = id;
      this.connection = connection;
      this.connectTimeout = connectTimeout;
      this.readTimeout = readTimeout;
      this.writeTimeout = writeTimeout;
      this.pingIntervalMillis = pingIntervalMillis;
      this.maxConcurrentStreams = maxConcurrentStreams;
      this.connectionRetryEnabled = connectionRetryEnabled;
      this.call = call;
      this.eventListener = eventListener;
    }

    @Override
    public void execute() {
      boolean success = false;
      ComplexIndexHelper.setConnectionIndex(id);
      ComplexConnection.this.assist.log(call, "start complex connect on " + Thread.currentThread().getName() + " " + connection.route());
      // stays -1 when the connect fails
      long cost = -1;
      try {
        long start = SystemClock.elapsedRealtime();
        connection.connect(connectTimeout, readTimeout, writeTimeout, pingIntervalMillis,
                connectionRetryEnabled, call, eventListener);
        cost = SystemClock.elapsedRealtime() - start;
        success = true;
        ComplexConnection.this.assist.log(call, "connect success on " + id + " cost:" + cost + " " + connection.route());
      } catch (RouteException e) {
        ComplexConnection.this.assist.log(call, "connect failed on " + id + " " + connection.route() + " error:" + e.getMessage());
        // Races with other failing tasks are settled by compareAndSet, so exactly one exception,
        // the first to land, is kept.
        firstRouteException.compareAndSet(null, e);
      } finally {
        // Runs for success and failure alike; a failed attempt reports null so the schedule can
        // count it as complete without a winner.
        schedule.setResult(success ? connection : null, this);
        // On failure the cost passed here is the initial -1.
        ComplexConnection.this.assist.onRouteFinish(id, call, connection.route().socketAddress(), success, cost);
        RealConnection winner = schedule.getWinner();
        // Any connection that is not the schedule's winner is cancelled, whether its connect
        // failed or it connected but was not chosen.
        if (winner != connection) {
          ComplexConnection.this.assist.log(call, "close self " + connection.route());
          connection.cancel();
        }
        // Clears the index set at the start of execute, so the pooled thread does not keep it for
        // its next job.
        ComplexIndexHelper.clearConnectionIndex();
      }
    }
  }
}
