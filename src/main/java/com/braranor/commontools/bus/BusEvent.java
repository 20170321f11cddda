package com.braranor.commontools.bus;

/**
 * An event posted on {@link AppBus}: a code saying what happened and optional data.
 */
public class BusEvent {
    private final int code;
    private final Object data;

    public BusEvent(int code) {
        // The data is null when only a code is given.
        this(code, null);
    }

    public BusEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
