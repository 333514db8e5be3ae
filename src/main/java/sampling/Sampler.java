package sampling;

import java.util.Random;

/** Decides whether a sample is taken (by default every one). */
public class Sampler {

    private final Random random = new Random();
    /** Fraction of samples kept, 0..1. */
    public volatile double rate = 1.0d;

    public Sampler() {
    }

    public Sampler(double rate) {
        this.rate = rate;
    }

    public boolean shouldSample() {
        return rate >= 1.0d || random.nextDouble() < rate;
    }
}
