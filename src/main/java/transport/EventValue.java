/*
 * Concrete immutable Event returned by the Event factories, with equality, hashing and toString
 * over code, payload and priority.
 */
package transport;

import androidx.annotation.Nullable;

final class EventValue<T> extends Event<T> {

    private final Integer code;
    private final T payload;
    private final Priority priority;

    EventValue(@Nullable Integer num, T t, Priority priority) {
        this.code = num;
        // The payload is checked before the priority, so when both are null the message is "Null
        // payload"; only code may be null.
        if (t != null) {
            this.payload = t;
            if (priority != null) {
                this.priority = priority;
                return;
            }
            throw new NullPointerException("Null priority");
        }
        throw new NullPointerException("Null payload");
    }

    @Override
    @Nullable

    public Integer getCode() {
        return this.code;
    }

    @Override
    public T getPayload() {
        return this.payload;
    }

    @Override
    public Priority getPriority() {
        return this.priority;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Accepts any Event and compares through its getters, with a null code matching only a
        // null code.
        if (obj instanceof Event) {
            Event eventValue = (Event) obj;
            Integer num = this.code;
            if ((num == null ? eventValue.getCode() == null : num.equals(eventValue.getCode())) && this.payload.equals(eventValue.getPayload()) && this.priority.equals(eventValue.getPriority())) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        Integer num = this.code;
        // Int arithmetic wraps: code 1 gives 1 ^ 1000003 = 1000002, and 1000002 times 1000003
        // wraps to -722379962 before the payload and priority are mixed in.
        int hashCode = ((num == null ? 0 : num.hashCode()) ^ 1000003) * 1000003;
        int payloadHash = this.payload.hashCode();
        return ((hashCode ^ payloadHash) * 1000003) ^ this.priority.hashCode();
    }

    public String toString() {
        return "Event{code=" + this.code + ", payload=" + this.payload + ", priority=" + this.priority + "}";
    }
}
