// Stand-in for MMKV's MMKVRecoverStrategic (Tencent MMKV; its AAR needs Android native libraries).
package com.tencent.mmkv;

public enum MMKVRecoverStrategic {
    OnErrorDiscard, OnErrorRecover
}
