// Stand-in for Toasty's es.dmoral.toasty.Toasty (library not served by any registry): plain android Toasts.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

public class Toasty {
    public static Toast info(@NonNull Context context, @NonNull CharSequence message, int duration, boolean withIcon) {
        // withIcon is ignored and a plain Toast comes back, where Toasty gives a tinted info toast
        // with an icon.
        return Toast.makeText(context, message, duration);
    }
}
