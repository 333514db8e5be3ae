package app.pingback.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SerializationUtilsTest {
    @Test
    public void storedPingbackParamsComeBackAndCorruptBytesGiveNull() {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rpage", "BeatsHome");
        HashMap<String, String> back = SerializationUtils.deserialize(SerializationUtils.serialize(params));
        assertEquals(params, back);
        assertNull(SerializationUtils.deserialize(new byte[] {1, 2, 3}));
    }
}
