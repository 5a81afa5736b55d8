// Stand-in for the privacy-policy dialog library: a plain AlertDialog listing the policy lines, remembering acceptance in SharedPreferences. Not the real library.
package net.khirr.android.privacypolicy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

public class PrivacyPolicyDialog {
    private static final String ACCEPT = "Kabul Et";
    private static final String PRIVACY_OPEN = "{privacy}";
    private static final String PRIVACY_CLOSE = "{/privacy}";

    public interface OnClickListener {
        void onAccept(boolean isFirstTime);

        void onCancel();
    }

    private final Context context;
    private final String privacyPolicyUrl;
    private final List<String> lines = new ArrayList<>();
    private OnClickListener listener;
    private String title = "";
    private String subtitle = "";

    /**
     * The library uses termsOfServiceUrl to link its terms of service, but this stub ignores it.
     * show() links only the {privacy} span, so a {terms}...{/terms} pair in the subtitle stays as
     * plain text.
     */
    public PrivacyPolicyDialog(Context context, String termsOfServiceUrl, String privacyPolicyUrl) {
        this.context = context;
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void addPoliceLine(String line) {
        lines.add(line);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTermsOfServiceSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void show() {
        SpannableStringBuilder message = new SpannableStringBuilder();
        for (String line : lines) {
            message.append("• ").append(line).append("\n\n");
        }
        String text = subtitle.replace("{accept}", ACCEPT);
        int start = text.indexOf(PRIVACY_OPEN);
        int end = text.indexOf(PRIVACY_CLOSE);
        if (start >= 0 && end > start) {
            message.append(text, 0, start);
            int linkStart = message.length();
            message.append(text, start + PRIVACY_OPEN.length(), end);
            message.setSpan(new URLSpan(privacyPolicyUrl), linkStart, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            message.append(text, end + PRIVACY_CLOSE.length(), text.length());
        } else {
            message.append(text);
        }

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(ACCEPT, (d, which) -> accept())
                .setNegativeButton("Reddet", (d, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .show();
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void accept() {
        SharedPreferences prefs = context.getSharedPreferences("privacy_policy", Context.MODE_PRIVATE);
        boolean isFirstTime = !prefs.getBoolean("accepted", false);
        prefs.edit().putBoolean("accepted", true).apply();
        if (listener != null) {
            listener.onAccept(isFirstTime);
        }
    }
}
