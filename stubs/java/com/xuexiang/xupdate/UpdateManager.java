// Stand-in for XUpdate's update flow: asks the update URL through the configured http service,
// parses the answer, prompts when there is a newer version, and on confirmation downloads the apk
// into the cache dir and hands it to the system installer.
package com.xuexiang.xupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateManager {
    private static final String TAG = "XUpdate";
    private final Context context;
    private String updateUrl;
    private IUpdateParser parser = XUpdate.get().parser;
    private IUpdatePrompter prompter;

    UpdateManager(Context context) {
        this.context = context;
    }

    public UpdateManager updateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
        return this;
    }

    public UpdateManager updateParser(IUpdateParser parser) {
        this.parser = parser;
        return this;
    }

    public UpdateManager updatePrompter(IUpdatePrompter prompter) {
        this.prompter = prompter;
        return this;
    }

    public void update() {
        IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    UpdateEntity entity = parser.parseJson(result);
                    if (entity != null && entity.isHasUpdate()) {
                        // With no prompter set, this stub has nothing to show, so the call fails
                        // and is logged as a parse failure. XUpdate instead falls back to its own
                        // default update prompter.
                        prompter.showPrompt(entity, UpdateManager.this);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "版本信息解析失败", e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "检查更新失败", e);
            }
        };
        Map<String, Object> params = new HashMap<>();
        if (XUpdate.get().isGet) {
            XUpdate.get().httpService.asyncGet(updateUrl, params, callback);
        } else {
            XUpdate.get().httpService.asyncPost(updateUrl, params, callback);
        }
    }

    /** Called by the prompter when the user agrees to update. */
    public void startDownload(UpdateEntity entity) {
        String url = entity.getDownloadUrl();
        XUpdate.get().httpService.download(url, XUpdate.get().apkCacheDir, url.substring(url.lastIndexOf('/') + 1),
                new IUpdateHttpService.DownloadCallback() {
                    @Override
                    public void onSuccess(File apk) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "下载失败", e);
                        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
