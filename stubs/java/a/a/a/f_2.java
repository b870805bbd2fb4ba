// Stand-in for the input dialog of material-dialogs 0.9.x (MaterialDialog, obfuscated a.a.a.f_2;
// its served AAR needs support libraries that are not served), a small working replacement built
// on android.app.AlertDialog: a title, a content text and an EditText; OK hands the text to the
// input callback. Names as the code calls them: d_2 = Builder (n title, d content, l input type,
// g/m/o/q colours, b cancelable, i input hint/prefill/callback, a build), g = InputCallback.
package a.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class f_2 {
    private final AlertDialog dialog;

    private f_2(final d_2 builder) {
        Context context = builder.context;
        TextView content = new TextView(context);
        content.setText(builder.content);
        final EditText input = new EditText(context);
        input.setInputType(builder.inputType);
        input.setHint(builder.hint);
        input.setText(builder.prefill);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding / 2, padding, 0);
        layout.addView(content);
        layout.addView(input);
        if (builder.colorSet) {
            content.setTextColor(builder.color);
            input.setTextColor(builder.color);
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(builder.title)
                .setView(layout)
                .setCancelable(builder.cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        builder.callback.a(f_2.this, input.getText());
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    public interface g {
        void a(f_2 dialog, CharSequence input);
    }

    public static class d_2 {
        private final Context context;
        private CharSequence title, content, hint, prefill;
        private int inputType;
        private int color;
        private boolean colorSet, cancelable = true;
        private g callback;

        public d_2(Context context) {
            this.context = context;
        }

        public d_2 n(CharSequence title) {
            this.title = title;
            return this;
        }

        public d_2 d(int contentRes) {
            content = context.getText(contentRes);
            return this;
        }

        public d_2 l(int inputType) {
            this.inputType = inputType;
            return this;
        }

        /** The stand-in has one text colour; each of g, m, o and q sets it. */
        public d_2 g(int color) {
            return color(color);
        }

        public d_2 m(int color) {
            return color(color);
        }

        public d_2 o(int color) {
            return color(color);
        }

        public d_2 q(int color) {
            return color(color);
        }

        private d_2 color(int color) {
            this.color = color;
            colorSet = true;
            return this;
        }

        public d_2 b(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public d_2 i(int hintRes, int prefillRes, g callback) {
            hint = context.getText(hintRes);
            prefill = context.getText(prefillRes);
            this.callback = callback;
            return this;
        }

        public f_2 a() {
            return new f_2(this);
        }
    }
}
