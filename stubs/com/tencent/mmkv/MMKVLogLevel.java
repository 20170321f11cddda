// Stand-in for MMKV's MMKVLogLevel (Tencent MMKV; its AAR needs Android native libraries).
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
