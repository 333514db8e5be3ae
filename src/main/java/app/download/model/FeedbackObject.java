/*
 * Serializable, comparable callback class with no fields of its own; toString prints a fixed
 * summary in which every listed field shows null or zero.
 */
package app.download.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * 下载任务回调类
 */
public class FeedbackObject implements Serializable, Comparable {

    @Override
    public String toString() {
        return "FeedbackObject{" +
                "f_name='" + null + '\'' +
                ", f_path='" + null + '\'' +
                ", f_key='" + null + '\'' +
                ", f_size=" + 0 +
                ", f_prog=" + 0.0 +
                ", f_sta=" + 0 +
                ", f_needdel=" + 0 +
                ", f_err='" + null + '\'' +
                ", playRc=" + 0 +
                ", unlock=" + 0 +
                ", otherInfo=" + null +
                '}';
    }

    /**
     * Casts first, so an argument that is not a FeedbackObject fails with ClassCastException, and
     * a null one fails in requireNonNull.
     */
    @Override
    public int compareTo(Object o) {
        Objects.requireNonNull((FeedbackObject) o);
        throw null;
    }
}
