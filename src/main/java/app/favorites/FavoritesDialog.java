/*
 * Shows a text-input dialog for naming a favorite remote. show builds a new dialog on each call
 * with the given activity and callback, logs the click and then displays the dialog. The builder
 * is set up from string resources, a text input type, several black color values and a flag. The
 * entered text reaches the FavoriteCallback.
 */
package app.favorites;

import a.a.a.f_2;
import app.main.StringResources;
import app.analytics.EventLogger;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;

public class FavoritesDialog {

    private f_2 dialog;

    private void buildDialog(Activity context, final FavoriteCallback callback) {
        f_2.d_2 dialogBuilder = new f_2.d_2(context);
        dialogBuilder.n(context.getResources().getString(StringResources.favs_input));
        dialogBuilder.d(StringResources.favs_directions);
        dialogBuilder.l(InputType.TYPE_CLASS_TEXT);
        dialogBuilder.g(Color.BLACK);
        dialogBuilder.m(Color.BLACK);
        dialogBuilder.o(Color.BLACK);
        dialogBuilder.q(Color.BLACK);
        dialogBuilder.b(true);
        dialogBuilder.i(StringResources.favs_hint, StringResources.favs_prefill, new f_2.g() {

            // Logs the entered text inside a bracketed message, then passes the same string to the
            // callback.
            @Override
            public void a(f_2 dialog, CharSequence input) {
                EventLogger.logSanitizedEvent(String.format("[%s] added to favorite remotes", input.toString()));
                callback.addFavorite(input.toString());
            }
        });

        // The field is reassigned on each show call, so dialog always refers to the one built for
        // the latest call.
        dialog = dialogBuilder.a();
    }

    public void show(Activity activity, FavoriteCallback callback) {
        buildDialog(activity, callback);
        EventLogger.logSanitizedEvent("clickedIrOrSmart on add to favs");
        dialog.show();
    }

    public interface FavoriteCallback {
        void addFavorite(String favName);
    }
}
