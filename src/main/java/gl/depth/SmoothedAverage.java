/*
 * Averages a stream of values over a fixed ring of at least three samples and tracks whether the
 * average is rising or falling. Until the ring is full, it returns the running average of the
 * samples so far. Afterwards, a value whose sign agrees with the known direction is stored and
 * returned unchanged. A value against that direction is replaced by its damped distance from the
 * average, and that damped value is stored and returned instead.
 */
package gl.depth;

//工具类，实现一系列值的平均计算
public class SmoothedAverage {
    public double[] samples;//滑动窗口队列
    public int count;//已插入的样本数
    public int direction = 0;//变化方向：0 未确定，1 增大，-1 减小
    public int capacity;//窗口容量
    public double sum;//队列总和
    public float dampFactor = 0.5f;//反向变化时的衰减系数
    public double average;//窗口内元素的平均值
    public double previousAverage;//上一个平均值
    public double threshold;//判断变化的阈值，若差异值大于阈值则变化

    public SmoothedAverage(int size, float factor, double changeThreshold) {
        capacity = size;
        if (capacity < 3) {
            capacity = 3;
        }
        samples = new double[capacity];
        dampFactor = factor;
        threshold = Math.abs(changeThreshold);
    }

    public final void insertSample(double value) {
        // Replaces the oldest sample: with capacity 3 the fourth value overwrites index 0. The
        // average always divides by the full capacity.
        int i = count % capacity;
        sum = (sum + value) - samples[i];
        samples[i] = value;
        count++;
        previousAverage = average;
        average = sum / ((double) capacity);
    }

    public final void updateState() {
        double delta = average - previousAverage;
        // The direction changes only on a move of at least threshold; smaller moves keep the last
        // direction, and it starts at 0.
        if (Math.abs(delta) >= threshold) {
            direction = delta < 0.0d ? -1 : 1;
        }
    }

    public double addSample(double value) {
        double result;
        if (count < capacity) {
            samples[count] = value;
            count++;
            sum += value;
            // Only in this filling phase the divisor is count, and previousAverage is not updated.
            // The first insertSample therefore compares against the filling average.
            average = sum / ((double) count);
            result = average;
        } else if (direction == 0) {
            insertSample(value);
            updateState();
            result = average;
        } else if ((value > 0.0d ? 1 : 0) == (direction == 1 ? 1 : 0)) {
            insertSample(value);
            result = value;
        } else {
            result = ((value - average) * dampFactor) + 0.0d;
            insertSample(result);
            updateState();
        }
        return result;
    }
}
