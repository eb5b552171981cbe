/*
 * Builds and shows the app's loading dialogs, prompt dialogs and toasts. An instance keeps a
 * context and two loading dialogs that are reused. Each show call replaces the content view and
 * shows the dialog, and cancelLoadingDialog cancels both. The static helpers build a new
 * two-button dialog on each call from a layout. They pass clicks to a ButtonCallbackListener and
 * then dismiss. showDownloadDialog instead uses AlertDialog.Builder with a single OK button.
 */
package com.sysazo.tourstore.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysazo.tourstore.R;

public class DialogUtils {

    private Context mContext;
    private Dialog loadingDialog;
    private Dialog squareLoadingDialog;

    public DialogUtils(Context cxt) {
        mContext = cxt;
        // Both loading dialogs are created once, so show and cancel always act on the same
        // instances. Only this one gets its background cleared here; squareLoadingDialog takes its look
        // from the Transparent style.
        loadingDialog = new Dialog(mContext);
        squareLoadingDialog = new Dialog(mContext, R.style.Transparent);

        loadingDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
    }

    /**
     * Resolves the string resource against the stored context and delegates to the String
     * overload.
     */
    public void showLoadingDialog(int resId) {
        showLoadingDialog(mContext.getString(resId));
    }

    /**
     * Every call inflates a fresh layout and sets it as the content view, so the shared dialog
     * always shows the latest message. Calling it again while the dialog is showing just swaps the
     * text. The same instance is returned, so a caller's dismiss also affects later users of this
     * helper.
     */
    public Dialog showLoadingDialog(String msg) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.loading_dialog, null);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);

        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes the first Back press, so the user cannot dismiss the
                // loading dialog with Back. Repeated Back events from a held key, and every other
                // key, return false and pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });

        loadingDialog.setContentView(view);

        loadingDialog.show();

        return loadingDialog;
    }

    /**
     * Unlike showLoadingDialog, this sets no key listener, so the dialog keeps its default Back
     * handling.
     */
    public Dialog showSquareLoadingDialog(String msg) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.loading_dialog2, null);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);

        squareLoadingDialog.setContentView(view);

        squareLoadingDialog.show();

        return squareLoadingDialog;
    }

    /**
     * Cancels both dialogs whichever one is showing, so a single call clears any loading indicator
     * from this instance.
     */
    public void cancelLoadingDialog() {

        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        if (squareLoadingDialog != null) {
            squareLoadingDialog.cancel();
        }

    }

    /**
     * Reports only loadingDialog, so it returns false while just the square dialog is up.
     */
    public boolean isShowing() {
        return loadingDialog.isShowing();
    }

    public int dip2px(float dpValue) {
        // 获取屏幕密度
        float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, so 5 px, where plain truncation would give 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * @param context      上下文
     * @param propmtMsg    提示框消息
     * @param btnCallback  按钮点击事件回调
     * @return Dialog      返回Dialog,需要的话调取dismiss方法即可关闭该提示框
     */
    public static Dialog showAlertDialog(final Activity context,
                                         String propmtMsg, final ButtonCallbackListener btnCallback) {

        // A new dialog is made on each call, with the title bar removed before the content is set.
        // The callback runs before dismiss. btnCallback must not be null, or a click throws
        // NullPointerException.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = dialog.getLayoutInflater().inflate(R.layout.dialog, null);
        TextView tv_propmt_msg = (TextView) view
                .findViewById(R.id.tv_propmt_msg);
        tv_propmt_msg.setText(propmtMsg);

        view.findViewById(R.id.dialog_button_ok).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        btnCallback.okCallback();
                        dialog.dismiss();
                    }
                });
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        btnCallback.cancelCallback();
                        dialog.dismiss();
                    }
                });

        dialog.setContentView(view);

        dialog.show();

        return dialog;
    }

    /**
     * The static dialogs call okCallback or cancelCallback from the button click, before closing
     * themselves.
     */
    public interface ButtonCallbackListener {
        public abstract void okCallback();

        public abstract void cancelCallback();
    }

    /**
     * 弹出下载提示对话框
     */
    public static void showDownloadDialog(Context context, String apkName) {
        // 1、使用AlertDialog.Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // 2、设置标题
        builder.setTitle(R.string.tip);
        // 3、设置正文
        builder.setMessage(context.getString(R.string.will_download_app, apkName));
        // 4、设置确定按钮
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    // The OK button only closes the dialog, and no download is started from here.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        Dialog noticeDialog = builder.create();
        noticeDialog.show();
    }

    public void showShortToast(String str) {
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String str) {
        Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
    }

    public static void showStandardDialog(final Activity context,
                                          String propmtMsg, String positiveBtnMsg, String negativebtnMsg, final ButtonCallbackListener btnCallback) {
        // The Transparent style gives the dialog window the same look as squareLoadingDialog.
        final Dialog dialog = new Dialog(context, R.style.Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = dialog.getLayoutInflater().inflate(R.layout.standard_dialog, null);
        TextView tv_propmt_msg = (TextView) view.findViewById(R.id.tv_propmt_msg);
        String prompt_cancel_btn_color = context.getString(R.string.prompt_cancel_btn_color);

        // An empty prompt or label leaves the default text from the layout in place.
        if (!StringUtil.isEmpty(propmtMsg)) {
            tv_propmt_msg.setText(propmtMsg);
        }

        Button okBtn = (Button) view.findViewById(R.id.dialog_button_ok);
        Button cancelBtn = (Button) view.findViewById(R.id.dialog_button_cancel);
        if (!StringUtil.isEmpty(positiveBtnMsg)) {
            okBtn.setText(positiveBtnMsg);
        }
        // A negative label equal to the prompt_cancel_btn_color string is blanked before the
        // isEmpty check, so that value is never shown on the cancel button. Calling equals on the
        // resource string means a null negativebtnMsg does not throw here.
        if (prompt_cancel_btn_color.equals(negativebtnMsg)) {
            negativebtnMsg = "";
        }

        if (!StringUtil.isEmpty(negativebtnMsg)) {
            cancelBtn.setText(negativebtnMsg);
        }

        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCallback.okCallback();
                dialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCallback.cancelCallback();
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }


    /**
     * Unlike showStandardDialog, all three texts are set as given, even when empty. Both buttons
     * keep their labels from the layout.
     */
    public static void showParticularDialog(final Activity context, String title,
                                            String msg, String extraMsg, final ButtonCallbackListener btnCallback) {
        final Dialog dialog = new Dialog(context, R.style.Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = dialog.getLayoutInflater().inflate(R.layout.particular_dialog, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_propmt_title);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_propmt_msg);
        TextView tv_extra_msg = (TextView) view.findViewById(R.id.tv_propmt_extra_msg);

        tv_title.setText(title);
        tv_msg.setText(msg);
        tv_extra_msg.setText(extraMsg);

        Button okBtn = (Button) view.findViewById(R.id.dialog_button_ok);
        Button cancelBtn = (Button) view.findViewById(R.id.dialog_button_cancel);

        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCallback.okCallback();
                dialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCallback.cancelCallback();
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

}
