/*
 * File helpers around one download directory. getInstance resolves and creates it and stores it in
 * a static field that getFileDir returns, so getFileDir gives null until getInstance has run.
 * deleteFolder empties a directory tree, and viewFileByPath opens a file in another app with a
 * MIME type guessed from its extension.
 */
package com.evsaria.patient.librarybundle.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 文件工具：下载目录、清理、用其他应用打开
 */
public class FileUtils {
    private static FileUtils mInstance = new FileUtils();
    private static String fileDir;

    /**
     * 每次应用启动时调用：优先使用应用的外部文件目录，不可用时用内部文件目录
     */
    public static FileUtils getInstance(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, "download");
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders.
            dir.mkdirs();
        }
        fileDir = dir.getAbsolutePath();
        return mInstance;
    }

    /**
     * 文件目录（下载文件与安装包都放在这里）
     */
    public static String getFileDir() {
        return fileDir;
    }

    /**
     * 删除文件夹中的内容，文件夹本身保留
     */
    public static void deleteFolder(String path) {
        File[] files = new File(path).listFiles();
        // listFiles gives null when the path is missing or is not a directory, and then nothing is
        // deleted.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders are emptied first, because File.delete removes only empty
                // directories.
                deleteFolder(file.getAbsolutePath());
            }
            file.delete();
        }
    }

    /**
     * 按扩展名对应的类型用其他应用打开文件
     */
    public static void viewFileByPath(Context context, String path) {
        File file = new File(path);
        // The extension comes from the file URI. For example, report.PDF gives PDF, which is
        // lowercased to pdf before lookup and maps to application/pdf.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        if (TextUtils.isEmpty(type)) {
            // An unknown extension falls back to the wildcard type, so apps that accept any type
            // can still handle the intent.
            type = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a context that is not an activity start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type);
        context.startActivity(intent);
    }
}
