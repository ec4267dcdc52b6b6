/*
 * Shows XUpdate's new-version prompt as a non-cancelable AlertDialog, titled with the version name
 * and showing the update content. The positive button shows a toast and hands the entity back to
 * UpdateManager for download. A "not now" button is added only for non-forced updates, and it
 * reports check(false) to the listener if one is set. A forced update therefore offers only the
 * download button.
 */
package com.evsaria.patient.librarybundle.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evsaria.patient.librarybundle.utils.MyToast;
import com.xuexiang.xupdate.UpdateManager;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;

/**
 * 新版本提示：显示版本号和更新内容，确认后下载安装；非强制更新可以暂不更新，此时listener收到check(false)。
 */
public class CustomUpdatePrompter implements IUpdatePrompter {
    private Context mContext;
    private UpdateListener mListener;

    public CustomUpdatePrompter(Context context, UpdateListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public void showPrompt(final UpdateEntity updateEntity, final UpdateManager updateManager) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle("发现新版本 " + updateEntity.getVersionName())
                .setMessage(updateEntity.getUpdateContent())
                // 只能通过按钮关闭，否则启动页会停在这里
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyToast.makeText(mContext, "正在下载新版本").show();
                        // The button click closes the dialog, and the download continues through
                        // the manager.
                        updateManager.startDownload(updateEntity);
                    }
                });
        if (!updateEntity.isForce()) {
            builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mListener != null) {
                        // The button itself closes the dialog; the listener only learns that the
                        // user declined.
                        mListener.check(false);
                    }
                }
            });
        }
        builder.show();
    }

    public interface UpdateListener {
        void check(boolean isUpdate);
    }
}
