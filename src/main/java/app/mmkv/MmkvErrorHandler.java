/*
 * Chooses how MMKV recovers a file that fails its CRC or length check, and receives MMKV log
 * messages.
 */
package app.mmkv;

import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

public interface MmkvErrorHandler {
    MMKVRecoverStrategic onCrcCheckFail(String path);

    MMKVRecoverStrategic onFileLengthError(String path);

    void log(MMKVLogLevel level, String file, int line, String func, String message);
}
