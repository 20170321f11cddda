/*
 * Event that adds an exception count and a counting period to EventBase. The nested Builder
 * collects both values, with -1 meaning unset, and the constructor copies them from the builder.
 */
package app.plus.bridge;

import app.sdk.core.EventBase;

public class ExceptionEvent extends EventBase {

    public final int exceptionCount;
    public final long exceptionCountPeriodMs;

    public int getExceptionCount() {
        return exceptionCount;
    }

    public long getExceptionCountPeriodMs() {
        return exceptionCountPeriodMs;
    }

    public ExceptionEvent(Builder builder) {
        super(builder);
        this.exceptionCount = Builder.getExceptionCount(builder);
        this.exceptionCountPeriodMs = Builder.getExceptionCountPeriodMs(builder);
    }

    public static class Builder extends EventBaseBuilder<Builder> {
        /**
         * The -1 defaults mark a value as unset, and ExceptionReporter leaves unset values out of
         * the payloads it builds.
         */
        public int exceptionCount = -1;
        public long exceptionCountPeriodMs = -1;


        public Builder(String eventName, boolean sessionInProgressRequired) {
            super(eventName, sessionInProgressRequired);
        }

        public static int getExceptionCount(Builder builder) {
            return builder.exceptionCount;
        }

        public static long getExceptionCountPeriodMs(Builder builder) {
            return builder.exceptionCountPeriodMs;
        }

        public Builder setExceptionCount(int exceptionCount) {
            this.exceptionCount = exceptionCount;
            return this;
        }

        public Builder setExceptionCountPeriodMs(long exceptionCountPeriodMs) {
            this.exceptionCountPeriodMs = exceptionCountPeriodMs;
            return this;
        }

        /**
         * Passes this builder to the ExceptionEvent constructor, which reads the two count fields
         * through the static getters.
         */
        public ExceptionEvent build() {
            return new ExceptionEvent(this);
        }
    }
}
