/*
 * Abstract event holding an optional code, a payload and a Priority. Both factories box the int
 * code and return an EventValue, which rejects a null payload.
 */
package transport;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * Event value object.
 *
 */
@AutoValue
public abstract class Event<T> {

    @Nullable
    public abstract Integer getCode();

    public abstract T getPayload();

    public abstract Priority getPriority();

    public static <T> Event<T> ofDefault(int code, T payload) {
        return new EventValue<>(Integer.valueOf(code), payload, Priority.DEFAULT);
    }

    public static <T> Event<T> ofVeryLow(int code, T payload) {
        return new EventValue<>(Integer.valueOf(code), payload, Priority.VERY_LOW);
    }


}
