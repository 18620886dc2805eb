// Stand-in helper shared by the ad SDK stand-ins in stubs/ (GDT, Kuaishou, Sigmob, HyAdX): no ad
// service is reached; an ad is a plain view tagged "ad" whose tap is a click, and a full-screen ad
// is a Dialog with a control tagged "close". Answers come later on the main looper, as the SDKs' do.
package standin;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class StandInAd {

    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Material URLs of the stand-ins: this machine only. */
    public static final String MATERIAL_URL = "http://127.0.0.1/ad/";

    /** How long a splash ad stays before its countdown ends it. */
    public static final long SPLASH_MILLIS = 5000;

    public static TextView adView(Context context, String text, Runnable onClick) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTag("ad");
        view.setOnClickListener(v -> onClick.run());
        return view;
    }

    public static Dialog showDialog(Context context, String text, Runnable onClick, Runnable onClose) {
        Dialog dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(adView(context, text, onClick));
        Button close = new Button(context);
        close.setText("close");
        close.setTag("close");
        close.setOnClickListener(v -> {
            dialog.dismiss();
            onClose.run();
        });
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * A splash ad: the ad and a control tagged "skip"; the countdown ends it after SPLASH_MILLIS.
     * Only the first of skip and countdown is reported.
     */
    public static View splashView(Context context, String text, Runnable onClick, Runnable onSkip, Runnable onTimeOver) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(adView(context, text, onClick));
        boolean[] ended = {false};
        Runnable timeOver = () -> {
            if (!ended[0]) {
                ended[0] = true;
                onTimeOver.run();
            }
        };
        Button skip = new Button(context);
        skip.setText("skip");
        skip.setTag("skip");
        skip.setOnClickListener(v -> {
            if (!ended[0]) {
                ended[0] = true;
                MAIN.removeCallbacks(timeOver);
                onSkip.run();
            }
        });
        layout.addView(skip);
        MAIN.postDelayed(timeOver, SPLASH_MILLIS);
        return layout;
    }

    public static boolean isEmpty(String placementId) {
        return placementId == null || placementId.isEmpty();
    }
}
