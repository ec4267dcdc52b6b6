package com.evsaria.patient.librarybundle.api;

import android.text.TextUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {

    /**
     * 目标文件存储的文件夹路径
     */
    private String destFileDir;
    /**
     * 目标文件存储的文件名
     */
    private String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /**
     * 解析网络返回的response,response非http返回码是200;
     * 而是应答内容;
     * 返回第一个参数是解析的好的类型对象. file转换
     */
    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        return saveFile(response, id);
    }

    /**
     * Streams the body into destFileDir in 2048-byte chunks and reports progress on the delivery
     * executor after each chunk.
     */
    public File saveFile(Response response, final int id) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream(); //拿到有效数据
            // contentLength() is -1 when the length is unknown, which makes the reported progress
            // negative, so callers check total first.
            final long total = response.body().contentLength();  //数据总长度
            long sum = 0;


            File dir = new File(destFileDir);
            if (!dir.exists()) {  //如果目录不存在,创建一个
                dir.mkdirs();
            }

            //处理文件名
            if(TextUtils.isEmpty(destFileName)){  //前面传过来的文件名为空时,给定一个默认名称
                String disposition = response.headers().get("Content-Disposition");
                if(TextUtils.isEmpty(disposition)){  //后台没有返回文件名信息,用当前时间给文件命名

                    destFileName = System.currentTimeMillis() + "";
                }else {
                    if(disposition.contains("filename=")){
                        // Takes what follows "filename=" up to the next ";". For example,
                        // filename="a%20b.txt" decodes to "a b.txt" once the quotes are stripped.
                        destFileName = URLDecoder.decode(disposition.substring(disposition.indexOf("filename=") + 9).split(";")[0], "UTF-8");   //  Content-disposition: attachment;filename="1与爱情的距离.txt"
                        destFileName = destFileName.replaceAll("\"", "");     // 1与爱情的距离.txt
                        // Keeping only the last path segment puts the file directly in
                        // destFileDir. Empty, "." and ".." fall back to a timestamp name.
                        destFileName = new File(destFileName).getName();
                        if(TextUtils.isEmpty(destFileName) || ".".equals(destFileName) || "..".equals(destFileName)){
                            destFileName = System.currentTimeMillis() + "";
                        }
                    }else {
                        destFileName = System.currentTimeMillis() + "";
                    }
                }
            }

            final File file = new File(dir, destFileName);
            fos = new FileOutputStream(file);

            while ((len = is.read(buf)) != -1) {
                // The Runnable runs later, so it needs a final copy. For example, 2048 of 4096
                // bytes reports 0.5.
                final long finalSum = sum + len;
                fos.write(buf, 0, len);   //读多少,写多少,边读边写,不用全部读到byte[]中,节约内存,边读边写是IO的优化关键点
                OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                    @Override
                    public void run() {

                        inProgress( finalSum * 1.0f / total,total,id);  //计算百分比,回调进度
                    }
                });
                sum = finalSum;
            }

            fos.flush();
            return file;
        } catch (IOException e) {
            throw e;
        } finally {
            // Close failures are dropped so they never replace the returned file or the rethrown
            // exception.
            try {
                response.body().close();
                if (is != null) is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
        }
    }
}
