/*
 * Asks the server for the newest version and, when one comes back, shows a dialog that can
 * download the APK into the external Download folder and hand it to the system installer.
 * checkUpdate fetches the data and calls createUpdateDialog, which inflates the layout and stores
 * its views in fields. The confirm button requests storage permission, then startDownload swaps
 * the prompt for the progress area and runs DownloadAsyncTask. The task writes the file off the
 * main thread, pushes percentages into the shared progress views and, on success, calls
 * installApk; downloadTask keeps a second tap from starting another download.
 */
package com.gartenix.liugang.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.liugang.R;
import com.gartenix.liugang.bean.HttpBean;
import com.gartenix.liugang.bean.UpdateVersionBean;
import com.gartenix.liugang.callback.JsonCallbackBase;
import com.gartenix.liugang.callback.exception.APIException;
import com.gartenix.liugang.utils.util.ActivityManagerUtil;
import com.gartenix.liugang.utils.util.ToastUtils;
import com.gartenix.liugang.view.PermissionSetting;
import com.gartenix.liugang.view.RuntimeRationale;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

//更新App工具类
public class UpdateAppUtils {
    //下载的dialog
    private Dialog updateDialog;
    //下载地址
    private String downloadUrl;
    //自定义的权限Rationale
    private RuntimeRationale rationale;
    //版本信息的bean
    private UpdateVersionBean versionBean;
    /**
     * These are views from the inflated dialog layout. createUpdateDialog sets them and
     * startDownload and the download task read them, so a dialog must be created before a download
     * starts.
     */
    private TextView messageText, progressText;
    //安装包的名称
    private String apkFileName;
    private Activity activity;
    //安装弹框布局中的相关布局
    private RelativeLayout promptLayout, closeLayout, progressLayout;
    //安装弹框布局中的进度
    private ProgressBar progressBar;
    //自定义的权限设置
    private PermissionSetting permissionSetting;

    /**
     * Non-null while a download is running or has finished. startDownload starts a task only when
     * this is null, and both the close button and a failed download reset it.
     */
    private DownloadAsyncTask downloadTask;

    /**
     * 检查更新
     *
     * @param isShowFailedToast: 是否弹出提示 1 弹出  0 不弹出
     */
    public void checkUpdate(final Activity activity, final int isShowFailedToast) {
        // Kept for onPostExecute and installApk, which use it after the request has returned.
        this.activity = activity;
        // The request is tagged with the activity, and NO_CACHE skips any cached response.
        OkGo.<HttpBean<UpdateVersionBean>>get(HttpUrl.newestVersionUrl)
                .tag(activity)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallbackBase<HttpBean<UpdateVersionBean>>() {
                    @Override
                    public void onSuccess(HttpBean<UpdateVersionBean> data, Call call, Response response) {
                        // A null data payload means no update to show; its message is toasted only
                        // when isShowFailedToast is 1.
                        if (data.getData() != null) {
                            versionBean = data.getData();
                            String cancelText = "";
                            // With isForce 1 the cancel label is filled in; with 0 it stays empty.
                            if (versionBean.getIsForce() == 1)
                                cancelText = activity.getString(R.string.cancel);
                            String message = versionBean.getMsg();
                            updateDialog = createUpdateDialog(activity, versionBean, "更新提示", message, "确认", cancelText, new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // When isForce is 0, cancelling closes the dialog and then
                                    // leaves the app through SystemHelper.exitApp.
                                    updateDialog.dismiss();
                                    if (versionBean.getIsForce() == 0) {
                                        SystemHelper.exitApp();
                                    }
                                }
                            });
                            updateDialog.show();
                        } else {
                            if (isShowFailedToast == 1) {
                                ToastUtils.show(data.getMsg());
                            }
                        }
                    }

                    // Both error callbacks are empty, so a failed request shows no toast whatever
                    // isShowFailedToast is.
                    @Override
                    protected void onApiError(String errorCode, String message, APIException e) {
                    }

                    @Override
                    public void onRequestError(Call call, Response response, Exception error) {
                    }
                });

    }

    //创建Dialog
    public Dialog createUpdateDialog(final Activity activity, final UpdateVersionBean versionBean,
                                     String title, String message, String submit, String cancel, DialogInterface.OnCancelListener... cancelListeners) {

        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null);
        final Dialog dialog = new Dialog(activity, R.style.RemindDialog);
        // Both are created again for each dialog and are used by the permission request on the
        // confirm button.
        permissionSetting = new PermissionSetting(activity);
        rationale = new RuntimeRationale();
        // isForce 0 blocks cancelling by an outside touch, but the back key can still cancel and
        // reach the listener, which exits the app; isForce 1 allows both.
        if (versionBean.getIsForce() == 0) {
            dialog.setCanceledOnTouchOutside(false);
        } else {
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
        }
        // Only the first of the varargs listeners is used; with none, cancelling just dismisses
        // the dialog.
        if (cancelListeners.length > 0) {
            dialog.setOnCancelListener(cancelListeners[0]);
        }
        dialog.addContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // These lookups overwrite the shared fields, so the download always updates the most
        // recently created dialog.
        messageText = (TextView) view.findViewById(R.id.tv_message);

        TextView submitTv = (TextView) view.findViewById(R.id.tv_submit);
        promptLayout = (RelativeLayout) view.findViewById(R.id.rl_prompt);
        closeLayout = (RelativeLayout) view.findViewById(R.id.rl_close);
        progressLayout = (RelativeLayout) view.findViewById(R.id.progress_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        progressText = (TextView) view.findViewById(R.id.tv_progress);
        messageText.setText(message);

        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap requests WRITE_EXTERNAL_STORAGE, showing the rationale when the system
                // asks for one, and the download starts once the permission is granted.
                AndPermission.with(activity)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)// 申请存储空间的权限。
                        .rationale(rationale)
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                //申请权限成功执行下载
                                startDownload(activity, versionBean);
                            }
                        })
                        .onDenied(new Action() {
                            @Override
                            public void onAction(@NonNull List<String> permissions) {
                                //申请权限失败
                                if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                                    permissionSetting.showSetting(permissions);
                                }
                            }
                        }).start();
            }
        });
        //关闭
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancelling the task and clearing the field lets a later confirm start a fresh
                // download.
                if (downloadTask != null) {
                    downloadTask.cancel(true);
                    downloadTask = null;
                }
                // With isForce 0, closing the dialog asks ActivityManagerUtil to finish all
                // activities.
                if (versionBean.getIsForce() == 0) {
                    ActivityManagerUtil.getInstance().finishAllActivities();
                }
            }
        });
        return dialog;
    }

    //开始下载
    private void startDownload(Activity activity, UpdateVersionBean updateVersionBean) {
        // The prompt and close areas stay hidden during the download, so the dialog's own close
        // button is unavailable until a failure brings them back.
        promptLayout.setVisibility(View.GONE);
        closeLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        // The file name comes from the app name. If an old file with that name cannot be deleted,
        // a random UUID name is used instead, so the download does not write over it.
        apkFileName = activity.getString(R.string.app_name) + ".apk";
        File apkFile = new File(Environment.getExternalStorageDirectory() + "/Download/" + apkFileName);
        if (apkFile.exists()) {
            if (!apkFile.delete()) {
                apkFileName = UUID.randomUUID().toString() + ".apk";
            }
        }
        // The download address is the resource base URL followed by the attachment id from the
        // version data.
        downloadUrl = HttpUrl.webViewResourceUrl + updateVersionBean.getAppAttachId();
        // A confirm tap while a task exists starts nothing, and the running progress continues.
        if (downloadTask == null) {
            downloadTask = new DownloadAsyncTask();
            downloadTask.execute();
        }
    }

    //下载apk
    private class DownloadAsyncTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            if (updateDialog != null) {
            }
        }

        protected Integer doInBackground(Void... params) {
            // This value is never changed, so a completed download returns -1. onPostExecute
            // treats any non-null result as success and null as failure.
            int responseCode = -1;
            long downloadSize = 0;
            HttpURLConnection connection = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(downloadUrl);
                connection = (HttpURLConnection) url.openConnection();
                // The file is fetched with POST. The identity encoding asks the server not to
                // compress, so the Content-Length read below matches the bytes that are written.
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Accept-Encoding", "identity");
                is = connection.getInputStream();
                // getContentLength gives -1 when the header is missing, and the loop then runs to
                // the end of the stream.
                long fileSize = connection.getContentLength();
                File downloadpath = new File(Environment.getExternalStorageDirectory() + "/Download/");
                if (!downloadpath.exists()) {
                    // mkdir creates only the last folder, so this relies on the external storage
                    // root already existing.
                    downloadpath.mkdir();
                }
                File fileDownload = new File(Environment.getExternalStorageDirectory() + "/Download/" + apkFileName);
                fos = new FileOutputStream(fileDownload);
                // A 1 MiB buffer. Each write covers only readBytes, so a short final read adds no
                // extra bytes to the file.
                byte[] data = new byte[1024 * 1024];
                int readBytes = 0;
                float progress = 0f;
                while ((readBytes = is.read(data)) != -1) {
                    fos.write(data, 0, readBytes);
                    downloadSize += readBytes;
                    // Example: 524288 of 2097152 bytes gives 25.0, which is published as the
                    // integer 25.
                    progress = (downloadSize / (float) fileSize) * 100;
                    //更新进度条
                    publishProgress((int) progress);
                    // 没有Content-Length（-1）时读到流结束
                    if (fileSize > 0 && downloadSize >= fileSize) {
                        break;
                    }
                }
                fos.flush();
            } catch (Exception t) {
                t.printStackTrace();
                // Any exception, such as a bad URL or an I/O failure, becomes null, which
                // onPostExecute reports as a failure; the finally block still closes the streams
                // and disconnects.
                return null;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return responseCode;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Runs on the main thread, and progress is shown only while the dialog is still on
            // screen.
            if (updateDialog != null) {
                if (updateDialog.isShowing()) {
                    progressBar.setProgress(progress[0]);
                    progressText.setText(String.valueOf(progress[0]) + "%");
                }
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            //下载失败：不安装，恢复提示以便重试
            if (result == null) {
                // On failure the service error is toasted and the prompt and close areas come back
                // in place of the progress area.
                ToastUtils.show(activity.getString(R.string.service_error));
                promptLayout.setVisibility(View.VISIBLE);
                closeLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                // Clearing the task lets the user tap confirm again to retry.
                downloadTask = null;
                return;
            }
            // The bar is set to 100 whatever value was published last.
            progressBar.setProgress(100);
            progressText.setText(100 + "%");
            // The path is built from apkFileName, so a UUID name chosen in startDownload is
            // installed too.
            installApk(Environment.getExternalStorageDirectory() + "/Download/" + apkFileName);
        }

    }

    //安装应用
    private void installApk(String apkFilePath) {

        if (TextUtils.isEmpty(apkFilePath)) {
            ToastUtils.show("App安装文件不存在!");
            return;
        }
        // Uri.parse on a plain path gives that same path back from getPath, so the check looks at
        // the file that was just written.
        File apkFile = new File(Uri.parse(apkFilePath).getPath());
        if (!apkFile.exists()) {
            ToastUtils.show("App安装文件不存在!");
            return;
        }
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction(Intent.ACTION_VIEW);
        Uri data;
        // 判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(App.getContext(),
                    activity.getPackageName() + ".provider", apkFile);
            // 给目标应用一个临时授权
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            data = Uri.fromFile(apkFile);
        }
        // Read access is added in both branches; on older versions the installer reads the file
        // Uri directly.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.setDataAndType(data, "application/vnd.android.package-archive");
        try {
            // If no activity handles the APK type, the exception is caught and nothing is shown.
            App.getInstance().startActivity(i);
        } catch (ActivityNotFoundException e) {

        }

    }
}
