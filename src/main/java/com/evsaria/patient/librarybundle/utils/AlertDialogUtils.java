/*
 * Builds the app's AlertDialogs through one private show method. show sets the title, a message or
 * custom view, cancelability, a positive button and an optional negative button, then shows and
 * returns the dialog. The public helpers fill these slots for an agreement dialog with tappable
 * links, a permission list, a one-button notice and a confirm dialog. A null listener makes its
 * button simply close the dialog.
 */
package com.evsaria.patient.librarybundle.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaria.patient.librarybundle.api.HtmlApi;
import com.evsaria.patient.librarybundle.permission.AuthorityAdapter;

/**
 * 通用弹窗
 */
public class AlertDialogUtils {

    public interface OnClickListener {
        void onClick();
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    /**
     * 用户协议与隐私政策弹窗，文中的《用户协议》《隐私政策》可点击查看
     */
    public static void alertAgreement(final Context context, OnClickListener onSure, OnCancelClickListener onCancel) {
        // A spannable message lets the two document titles carry click spans. The order of appends
        // fixes the wording.
        SpannableStringBuilder message = new SpannableStringBuilder("欢迎使用！在使用我们的服务前，请您仔细阅读");
        appendLink(message, context, "《用户协议》", HtmlApi.userAgreementUrl);
        message.append("和");
        appendLink(message, context, "《隐私政策》", HtmlApi.privacyUrl);
        message.append("，了解我们如何收集、使用和保护您的个人信息。点击\"同意\"即表示您已阅读并同意上述协议。");
        // Not cancelable, so the user must choose agree or disagree.
        AlertDialog dialog = show(context, "用户协议与隐私政策", message, null, false, "同意", onSure, "不同意", onCancel);
        // The message view exists only after the dialog is shown, which is why show returns the
        // dialog.
        TextView tvMessage = (TextView) dialog.findViewById(android.R.id.message);
        if (tvMessage != null) {
            // Without LinkMovementMethod the spans are drawn but do not respond to taps.
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private static void appendLink(SpannableStringBuilder builder, final Context context, String text, final String url) {
        // start is read before appending, so the span covers exactly the new text. For example, a
        // builder of length 20 plus 6 characters gets a span from 20 to 26.
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping a title opens that document in the common web screen.
                JumpHelper.jumpCommWeb(context, url);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 权限说明弹窗，点击按钮后由 listener 申请权限
     */
    public static void alertAuthorityDialog(Context context, String[] permissions, OnClickListener listener) {
        // The permission list is the dialog's custom view, and no message is set.
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new AuthorityAdapter(permissions));
        // Not cancelable and with no negative button, so the authorize button is the only way to
        // close it.
        show(context, "权限申请说明", null, recyclerView, false, "去授权", listener, null, null);
    }

    /**
     * 只有一个按钮的提示弹窗，listener 可为 null
     */
    public static void alertSureDialog(Context context, boolean cancelable, String button, String message, OnClickListener listener) {
        // No title and no cancel button. cancelable decides whether back or an outside touch can
        // close the dialog.
        show(context, null, message, null, cancelable, button, listener, null, null);
    }

    public static void alertDialog(Context context, String message, OnClickListener onSure) {
        // Uses the default button texts 确定 and 取消 and no cancel listener.
        alertDialog(context, message, "确定", "取消", onSure, null);
    }

    /**
     * 确认弹窗，两个监听都可为 null
     */
    public static void alertDialog(Context context, String message, String sure, String cancel, OnClickListener onSure, OnCancelClickListener onCancel) {
        // Always cancelable, so the dialog can also close without either listener running.
        show(context, null, message, null, true, sure, onSure, cancel, onCancel);
    }

    /**
     * cancel 为 null 时不显示取消按钮
     */
    private static AlertDialog show(Context context, String title, CharSequence message, View view, boolean cancelable,
                                    String sure, final OnClickListener onSure,
                                    String cancel, final OnCancelClickListener onCancel) {
        // A null title or message leaves that area out, and a null view gives a plain message
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(view)
                .setCancelable(cancelable)
                .setPositiveButton(sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onSure != null) {
                            onSure.onClick();
                        }
                    }
                });
        // Callers pass null cancel text to get a one-button dialog, as the notice and permission
        // helpers do.
        if (cancel != null) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onCancel != null) {
                        onCancel.onCancelClick();
                    }
                }
            });
        }
        // create followed by show, rather than builder.show, keeps the dialog reference to return
        // for view lookups.
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
