package app.crash.report2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The crash reporter's daily cap counts only today's reports, per kind. */
public class DailyCounterTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void countsTodaysReportsAndRestartsOnANewDay() throws Exception {
        DailyCounter counter = new DailyCounter();
        assertTrue(counter.prepareInfoFile(dir.getRoot().getPath() + "/crash"));
        counter.enabled = true;
        counter.incrementCount(4, 1);
        counter.incrementCount(4, 1);
        assertEquals(2, counter.getCount(4, 1));
        assertEquals(0, counter.getCount(5, 2));

        try (RandomAccessFile file = new RandomAccessFile(counter.filePath, "rws")) {
            counter.updateCount(file, 6, 3, 1); // a count from day 1, long ago
        }
        assertEquals(0, counter.getCount(6, 3));
        counter.incrementCount(6, 3);
        assertEquals(1, counter.getCount(6, 3));
        assertEquals(2, counter.getCount(4, 1));
    }
}
