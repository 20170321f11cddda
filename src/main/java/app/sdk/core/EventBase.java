/*
 * Holds the fixed fields of a reported event, copied once from a builder, together with the
 * generic builder that subclasses extend to set them. A concrete event subclass pairs with a
 * concrete builder subclass: the builder constructor takes the two required values, eventName and
 * requiresSession, the setters fill the optional ones, and the event constructor copies all eight.
 * EventReporter reads the getters to build its outgoing payloads, and it leaves out a key when the
 * optional value behind it is missing.
 */
package app.sdk.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class EventBase {

    @NonNull
    public final String eventName;
    public final boolean requiresSession;
    @Nullable
    public final String errorDetails;
    /**
     * Boxed Boolean, so null means not set; EventReporter adds isBlocked to its payloads only when
     * this is non-null, and deviceLocked is handled the same way.
     */
    public final Boolean isBlocked;
    public final Boolean deviceLocked;
    @Nullable
    public final String exceptionMessage;
    @Nullable
    public final String exceptionStackTrace;
    public final String errorMessage;

    /**
     * Copies through the builder's static accessors, so later setter calls on the same builder do
     * not change an event already built; the builder can then be reused to build a second event
     * with the changed values.
     */
    public EventBase(EventBaseBuilder<?> builder) {
        this.eventName = EventBaseBuilder.getEventName(builder);
        this.errorDetails = EventBaseBuilder.getErrorDetails(builder);
        this.requiresSession = EventBaseBuilder.isRequiresSession(builder);
        this.isBlocked = EventBaseBuilder.getBlocked(builder);
        this.deviceLocked = EventBaseBuilder.getDeviceLocked(builder);
        this.exceptionMessage = EventBaseBuilder.getExceptionMessage(builder);
        this.exceptionStackTrace = EventBaseBuilder.getExceptionStackTrace(builder);
        this.errorMessage = EventBaseBuilder.getErrorMessage(builder);
    }

    @Nullable
    public String getErrorDetails() {
        return errorDetails;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @NonNull
    public String getEventName() {
        return eventName;
    }

    @Nullable
    public String getExceptionMessage() {
        return exceptionMessage;
    }

    @Nullable
    public String getExceptionStackTrace() {
        return exceptionStackTrace;
    }

    @Nullable
    public Boolean getBlocked() {
        return isBlocked;
    }

    public Boolean getDeviceLocked() {
        return deviceLocked;
    }

    /**
     * The self-referencing bound on T lets each setter return the concrete subclass builder, so
     * chained calls keep access to subclass setters; the cast in each setter holds only when a
     * subclass passes its own type as T.
     */
    public abstract static class EventBaseBuilder<T extends EventBaseBuilder<T>> {
        public String eventName;
        public String errorDetails = null;
        public boolean requiresSession;
        public Boolean isBlocked = null;
        public Boolean deviceLocked = null;
        public String exceptionMessage = null;
        public String exceptionStackTrace = null;
        public String errorMessage = null;


        public static String getEventName(EventBaseBuilder<?> builder) {
            return builder.eventName;
        }

        public static String getErrorDetails(EventBaseBuilder<?> builder) {
            return builder.errorDetails;
        }

        public static boolean isRequiresSession(EventBaseBuilder<?> builder) {
            return builder.requiresSession;
        }

        public static Boolean getBlocked(EventBaseBuilder<?> builder) {
            return builder.isBlocked;
        }

        public static Boolean getDeviceLocked(EventBaseBuilder<?> builder) {
            return builder.deviceLocked;
        }

        public static String getExceptionMessage(EventBaseBuilder<?> builder) {
            return builder.exceptionMessage;
        }

        public static String getExceptionStackTrace(EventBaseBuilder<?> builder) {
            return builder.exceptionStackTrace;
        }

        public static String getErrorMessage(EventBaseBuilder<?> builder) {
            return builder.errorMessage;
        }


        /**
         * eventName is not checked here; EventReporter.sendToTrc drops an event whose name is null
         * or empty, while sendToKusto still sends it.
         */
        public EventBaseBuilder(final String eventName, final boolean requiresSession) {
            this.eventName = eventName;
            this.requiresSession = requiresSession;
        }

        public T setErrorDetails(final String errorDetails) {
            this.errorDetails = errorDetails;
            return (T) this;
        }

        public T setDeviceLocked(final Boolean deviceLocked) {
            this.deviceLocked = deviceLocked;
            return (T) this;
        }


        public T setExceptionMessage(final String exceptionMessage) {
            this.exceptionMessage = exceptionMessage;
            return (T) this;
        }

        public T setExceptionStackTrace(final String exceptionStackTrace) {
            this.exceptionStackTrace = exceptionStackTrace;
            return (T) this;
        }

        public T setBlocked(final Boolean blocked) {
            isBlocked = blocked;
            return (T) this;
        }

        public T setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return (T) this;
        }

    }

    /**
     * Decides whether EventReporter rotates the stored session id for this event and attaches
     * session_id to its payloads.
     */
    public boolean isRequiresSession() {
        return requiresSession;
    }

}
