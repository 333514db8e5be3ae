package device.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Which ABIs the device and the app run. */
public final class AbiInfo {

    private AbiInfo() {
    }

    /** Whether the device lists any 64-bit ABI. */
    public static boolean supports64Bit() {
        return Build.SUPPORTED_64_BIT_ABIS != null && Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }

    /** The ABI the app's native code was installed for (ApplicationInfo.primaryCpuAbi), else the device's first ABI. */
    public static String getPrimaryAbi(Context context) {
        String abi = null;
        if (context != null) {
            try {
                ApplicationInfo info = context.getApplicationInfo();
                Field field = ApplicationInfo.class.getDeclaredField("primaryCpuAbi");
                field.setAccessible(true);
                abi = (String) field.get(info);
            } catch (Exception e) {
                // hidden field missing: fall back to the device list
            }
        }
        if (TextUtils.isEmpty(abi) && Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
            abi = Build.SUPPORTED_ABIS[0];
        }
        return abi == null ? "" : abi;
    }

    /** The runtime's instruction set (arm, arm64, x86, x86_64...). */
    public static String getInstructionSet() {
        try {
            Class<?> runtime = Class.forName("dalvik.system.VMRuntime");
            Method method = runtime.getDeclaredMethod("getCurrentInstructionSet");
            method.setAccessible(true);
            Object set = method.invoke(null);
            if (set instanceof String && !TextUtils.isEmpty((String) set)) {
                return (String) set;
            }
        } catch (Throwable e) {
            // not on this runtime: derive from the ABI
        }
        String abi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        if (abi.startsWith("arm64")) {
            return "arm64";
        }
        if (abi.startsWith("armeabi")) {
            return "arm";
        }
        return abi;
    }

    /** Whether the CPU is 64-bit: /proc/cpuinfo names an AArch64/ARMv8 processor, or the device lists a 64-bit ABI. */
    public static boolean is64Bit() {
        String processor = CpuUtils.readCpuInfo("Processor");
        if (processor != null && (processor.contains("AArch64") || processor.contains("aarch64"))) {
            return true;
        }
        String arch = CpuUtils.readCpuInfo("CPU architecture");
        if (arch != null && arch.trim().startsWith("8")) {
            return true;
        }
        return supports64Bit();
    }
}
