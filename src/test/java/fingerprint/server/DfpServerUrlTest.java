package fingerprint.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velreren.security.fingerprint.constants.DfpServerUrlEnum;

import org.junit.After;
import org.junit.Test;

public class DfpServerUrlTest {

    @After
    public void resetServer() {
        DfpServerUrl.currentServer = DfpServerUrlEnum.DEFAULT;
    }

    @Test
    public void signPathFollowsTheChosenServer() {
        assertEquals("https://" + DfpServerUrlEnum.DEFAULT.getServerUrl() + "/security/dfp/sign",
                DfpServerUrl.buildSignUrl(DfpServerUrl.currentServer.getServerUrl()));
        assertFalse(DfpServerUrl.isShumei());

        DfpServerUrl.currentServer = DfpServerUrlEnum.SHUMEI;
        assertEquals("https://h.example/security/dfp/sign_mix", DfpServerUrl.buildSignUrl("h.example"));
        assertTrue(DfpServerUrl.isShumei());

        DfpServerUrl.currentServer = DfpServerUrlEnum.INTERNATIONAL;
        assertEquals("https://h.example/security/dfp/sign", DfpServerUrl.buildSignUrl("h.example"));
    }
}
