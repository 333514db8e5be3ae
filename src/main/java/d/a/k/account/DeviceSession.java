/*
 * Holds one shared DeviceSession with a listener, device info and agent result, all public and
 * mutable. The private constructor leaves Holder as the only creator.
 */
package d.a.k.account;

import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;

import agent.response.AgentResponseParser;

public class DeviceSession {
    public AccountTag listener;
    public MdeviceInfoNew device;
    public AgentResponseParser.AgentResult state;

    private DeviceSession() {
    }

    public static class Holder {
        public static DeviceSession instance = new DeviceSession();
        /** The same object, under the name most callers use. */
        public static final DeviceSession INSTANCE = instance;
    }
}
