/*
 * Shows the account screen: the user's avatar and phone from App.userResult, a list of the user's
 * scooters backed by the shared App.mScooterList, and menu rows that open other screens. When
 * App.userResult.getIsTiyan() is true, most rows go to VisitorUtil.toLogin instead.
 * MePresenterImpl is created in loadData, fetches the scooter list and version info, and calls
 * back into getScooterList, clearScooterList and getAppVersion. The list is fetched again when the
 * fragment is unhidden, when bound or managed scooters return RESULT_OK, and on each
 * ScooterListEvent. When a newer version exists, the version row offers an upgrade dialog that
 * downloads an APK as chic.apk into the external cache and hands it to the system installer.
 */
package com.lorvedor.scooter.ui.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.adapter.ScooterAdapter;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.application.UILApplication;
import com.lorvedor.scooter.base.APIService;
import com.lorvedor.scooter.base.BaseFragment;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.AppVersion;
import com.lorvedor.scooter.bean.Scooter;
import com.lorvedor.scooter.event.ScooterListEvent;
import com.lorvedor.scooter.okhttp.OkHttpUtils;
import com.lorvedor.scooter.okhttp.callback.FileCallBack;
import com.lorvedor.scooter.presenter.MePresenter;
import com.lorvedor.scooter.presenter.impl.MePresenterImpl;
import com.lorvedor.scooter.ui.activity.AboutActivity;
import com.lorvedor.scooter.ui.activity.BoundActivity;
import com.lorvedor.scooter.ui.activity.CollectionActivity;
import com.lorvedor.scooter.ui.activity.FeedbackActivity;
import com.lorvedor.scooter.ui.activity.ScooterManageActivity;
import com.lorvedor.scooter.ui.activity.SettingsActivity;
import com.lorvedor.scooter.ui.activity.UserActivity;
import com.lorvedor.scooter.ui.dialog.NormalDialog;
import com.lorvedor.scooter.ui.view.MeView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.DialogUtil;
import com.lorvedor.scooter.util.VisitorUtil;
import com.lorvedor.scooter.widget.ToastView;
import com.lorvedor.scooter.widget.downloadintercept.DownloadInterceptor;
import com.lorvedor.scooter.widget.downloadintercept.DownloadListener;
import com.lorvedor.scooter.widget.roundedimageview.RoundedImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class MeFragment extends BaseFragment implements MeView, ScooterAdapter.OnItemClickListener, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.ly_user)
    LinearLayout mUserLayout;

    @BindView(R.id.img_logo)
    RoundedImageView mLogoImg;

    @BindView(R.id.tv_phone)
    TextView mPhoneTv;

    @BindView(R.id.ly_collection)
    LinearLayout mCollectionLayout;

    @BindView(R.id.ly_feedback)
    LinearLayout mFeedbackLayout;

    @BindView(R.id.ly_settings)
    LinearLayout mSettingsLayout;

    @BindView(R.id.rv_garage)
    RecyclerView mGarageRv;

    @BindView(R.id.ly_about)
    LinearLayout mAboutLayout;

    @BindView(R.id.tv_update)
    TextView mNeedUpdateTv;

    /**
     * Adapter over App.mScooterList; it is created in initRecyclerView and notified whenever that
     * list is changed in place.
     */
    private ScooterAdapter mScooterAdapter;

    /**
     * Created in loadData; onHiddenChanged, onActivityResult and onEvent all call it, so they
     * assume loadData has already run.
     */
    private MePresenter mMePresenterImpl;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to
     * choose which refresh to run.
     */
    private final static int REQUEST_USER = 1001;
    private final static int REQUEST_BOUND = 1002;
    private final static int REQUEST_SCOOTER_MANAGE = 1003;

    /**
     * Result codes compared with resultCode in onActivityResult; RESULT_USER leads to showUser,
     * and RESULT_OK leads to a scooter list reload for both bound and managed scooters.
     */
    private final static int RESULT_USER = 2001;
    private final static int RESULT_OK = 1070;

    /**
     * Holds the newer version's details, or null when the server reports the app is current; the
     * version row and the download both read it.
     */
    private AppVersion.AppVesionBean mAppVersion;

    public final static int PERMISSION_REQUEST = 1101;

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, so
     * runnables posted by down() run there.
     */
    private Handler mHandler = new Handler();
    /**
     * Built fresh in the upgrade dialog's confirm handler, then shown, updated and closed by the
     * download listener and down().
     */
    private ProgressDialog mProgressDlg;
    /**
     * Subscription of the running APK download, kept so dismissData can cancel it.
     */
    private Disposable mDownloadDisposable;


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in dismissData; onEvent only receives events between
        // the two.
        EventBus.getDefault().register(this);
        showUser();
        initRecyclerView();
        // Requests storage read/write only when it is not already granted.
        initPermission();
    }

    @Override
    protected void loadData() {
        mMePresenterImpl = new MePresenterImpl(this);
        mMePresenterImpl.getScooterList();
        mMePresenterImpl.checkAppVersion();
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mMePresenterImpl;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads scooters and version info each time the fragment becomes visible again, so
        // changes made on other screens show up.
        if (!hidden) {
            mMePresenterImpl.getScooterList();
            mMePresenterImpl.checkAppVersion();
        }
    }

    @Override
    protected void dismissData() {
        EventBus.getDefault().unregister(this);
        // Cancels an in-flight download so its callbacks stop reaching a torn-down fragment.
        if (mDownloadDisposable != null) {
            mDownloadDisposable.dispose();
            mDownloadDisposable = null;
        }
    }

    @Override
    public void showProgress() {
        DialogUtil.showLoadingDialog(activity, getResources().getString(R.string.loading));
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(activity, msg);
    }

    @Override
    public Context getCurContext() {
        return activity;
    }

    @Override
    public void getAppVersion(AppVersion appVersion) {
        // Keeps the version details only when an update exists. For example, isIsNew() true stores
        // null and hides the update marker; false stores getAppVesion() and shows the marker.
        mAppVersion = appVersion.isIsNew() ? null : appVersion.getAppVesion();
        if (appVersion.isIsNew()) {
            mNeedUpdateTv.setVisibility(View.GONE);
        } else {
            mNeedUpdateTv.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.ly_user, R.id.ly_collection, R.id.ly_feedback, R.id.ly_check_app_version, R.id.ly_settings, R.id.ly_about, R.id.layout_add})
    public void onViewClicked(View view) {
        // Drops rapid repeated taps so a double tap cannot open two screens.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.ly_about:
                startActivity(new Intent(activity, AboutActivity.class));
                break;
            case R.id.ly_settings:
                startActivity(new Intent(activity, SettingsActivity.class));
                break;
            // For this row and all rows below except about and settings, getIsTiyan() true sends
            // the user to VisitorUtil.toLogin and returns before anything opens.
            case R.id.ly_user:
                if (App.userResult.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }

                startActivityForResult(new Intent(activity, UserActivity.class), REQUEST_USER);
                break;
            case R.id.ly_feedback:
                if (App.userResult.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }

                startActivity(new Intent(activity, FeedbackActivity.class));
                break;
            case R.id.ly_collection:
                if (App.userResult.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }

                startActivity(new Intent(activity, CollectionActivity.class));
                break;
            case R.id.ly_check_app_version:  //检查APP最新版本
                if (App.userResult.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }

                // Null means getAppVersion found no update, or no version reply has arrived yet,
                // so a toast is shown instead of the dialog.
                if (mAppVersion == null) {
                    ToastView.ShowText(activity, "已经是最新版本！");
                    return;
                }

                showUpgradeDialog(mAppVersion.getVersionName(), mAppVersion.getSrcUrl());
                break;
            case R.id.layout_add:
                if (App.userResult.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }

                toBound();
                break;
            default:
                break;
        }
    }

    /**
     * 判断存储读写权限
     */
    private boolean hasPermission() {
        return EasyPermissions.hasPermissions(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 申请存储读写权限
     */
    @AfterPermissionGranted(PERMISSION_REQUEST)
    public void initPermission() {
        if (!hasPermission()) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_read_write), PERMISSION_REQUEST, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onItemClickListener(int position) {
        if (App.userResult.getIsTiyan()) {
            VisitorUtil.toLogin(activity);
            return;
        }

        Bundle bundle = new Bundle();
        // position indexes App.mScooterList, the list the adapter shows; that scooter's deviceNo
        // goes to ScooterManageActivity under the key "deviceNo".
        bundle.putString("deviceNo", App.mScooterList.get(position).getDeviceNo());
        Intent intent = new Intent(activity, ScooterManageActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_SCOOTER_MANAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs both the request code and its matching result code; any other result,
        // such as a cancel, changes nothing.
        if (requestCode == REQUEST_USER && resultCode == RESULT_USER) {  //更新头像和手机号
            showUser();
        } else if (requestCode == REQUEST_BOUND && resultCode == RESULT_OK) { //更新爱车列表
            mMePresenterImpl.getScooterList();
        } else if (requestCode == REQUEST_SCOOTER_MANAGE && resultCode == RESULT_OK) {
            mMePresenterImpl.getScooterList();
        }
    }

    public void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        mGarageRv.setLayoutManager(layoutManager);

        // The adapter gets App.mScooterList itself; getScooterList and clearScooterList modify
        // that same object instead of replacing it, so the adapter keeps showing current data.
        mScooterAdapter = new ScooterAdapter(App.mScooterList, activity);
        mScooterAdapter.setOnItemClickListener(this);
        mGarageRv.setAdapter(mScooterAdapter);
    }

    private void showUser() {
        // Falls back to the bundled img_tx drawable when the logo URL is null or empty.
        if (App.userResult.getLogo() != null && !App.userResult.getLogo().isEmpty()) {
            UILApplication.LoadImage(App.userResult.getLogo(), mLogoImg);
        } else {
            mLogoImg.setImageDrawable(getResources().getDrawable(R.drawable.img_tx));
        }

        mPhoneTv.setText(App.userResult.getPhone());
    }

    /**
     * 显示爱车列表
     *
     * @param scooterList
     */
    @Override
    public void getScooterList(List<Scooter> scooterList) {
        // Clear then addAll replaces the contents in place; for example, 3 old scooters and a
        // reply of 2 leaves exactly those 2.
        App.mScooterList.clear();
        App.mScooterList.addAll(scooterList);
        mScooterAdapter.notifyDataSetChanged();
    }

    /**
     * 清空爱车列表
     */
    @Override
    public void clearScooterList() {
        App.mScooterList.clear();
        mScooterAdapter.notifyDataSetChanged();
    }

    @Override
    public void toLogout() {
        AlertUtil.toLogout(activity);
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(activity);
    }

    /**
     * 显示版本更新提示对话框
     *
     * @param version
     * @param url
     */
    private void showUpgradeDialog(String version, final String url) {
        // On confirm, prepares a horizontal, determinate progress dialog and starts the download,
        // which shows the dialog. Cancel or a touch outside only closes this prompt.
        NormalDialog dialog = new NormalDialog(activity, "发现新版本" + version + "，是否需要更新？",
                "立即更新", "不了，谢谢", new NormalDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick() {
                mProgressDlg = new ProgressDialog(activity);
                mProgressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDlg.setIndeterminate(false);
                mProgressDlg.setTitle("下载中");

                // The trailing "/" lets the same string serve as Retrofit's baseUrl in
                // downloadFileWithRx, and Retrofit requires a base URL ending in a slash.
                String downUrl = com.lorvedor.scooter.http.RetrofitUtils.url("https://gateway.example:9051/mars/static" + url + "/");
                downloadFileWithRx(downUrl);
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void toBound() {
        Intent intent = new Intent(activity, BoundActivity.class);
        Bundle bundle = new Bundle();
        // The REQUEST_BOUND result is handled in onActivityResult, which reloads the list.
        bundle.putBoolean("logined", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_BOUND);
    }

    @Subscribe
    public void onEvent(ScooterListEvent event) {
        // Any non-null ScooterListEvent triggers a reload; the event's contents are not read.
        if (event != null) {
            mMePresenterImpl.getScooterList();
        }
    }

    /**
     * Downloads url with OkHttpUtils into chic.apk in the external cache dir, updating
     * mProgressDlg, then passes the file to down(File); mProgressDlg must be set before the call.
     */
    private void downFile(String url) {
        mProgressDlg.show();
        OkHttpUtils.get().
                url(url).build()
                .execute(new FileCallBack(activity.getExternalCacheDir().getAbsolutePath(), "chic.apk") {

                    @Override
                    public void inProgress(float progress, long total, int curId) {
                        // Scales the callback's fractional progress to the dialog's 0 to 100
                        // range; 0.42 becomes 42.
                        mProgressDlg.setProgress((int) (100 * progress));
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(File file, int id) {
                        down(file);
                    }
                });
    }

    /**
     * Downloads the APK through a one-off Retrofit client, writes it to disk off the main thread,
     * then closes the dialog and opens the installer.
     */
    private void downloadFileWithRx(String url) {
        //使用rx处理下载任务
        final DownloadListener listener = new DownloadListener() {
            @Override
            public void onStartDownload() {
                if (null != mProgressDlg) {
                    mProgressDlg.setProgress(0);
                    mProgressDlg.show();
                }
            }

            @Override
            public void onProgress(int progress) {
                if (null != mProgressDlg) {
                    mProgressDlg.setProgress(progress);
                }
            }

            @Override
            public void onFinishDownload() {
                mProgressDlg.dismiss();
            }

            @Override
            public void onFail(String errorInfo) {
            }
        };

        DownloadInterceptor interceptor;
        // Passes the expected file size to the interceptor when the server supplied one.
        if (mAppVersion.getFileSize() != null) {
            interceptor = new DownloadInterceptor(listener, mAppVersion.getFileSize());
        } else {
            interceptor = new DownloadInterceptor(listener);
        }

        //创建带下载拦截器的客户端
        OkHttpClient simpleClient = new OkHttpClient.Builder().addInterceptor(interceptor)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS).build();

        // The base URL is the full download URL, and downloadFile is called with that same string.
        Retrofit retrofit = new Retrofit.Builder()
                .client(simpleClient)
                .baseUrl(url)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        //开始下载
        listener.onStartDownload();
        retrofit.create(APIService.class)
                .downloadFile(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, InputStream>() {
                    @Override
                    public InputStream apply(ResponseBody responseBody) throws Exception {
                        return responseBody.byteStream();
                    }
                })
                .observeOn(Schedulers.computation())
                .doOnNext(new Consumer<InputStream>() {
                    @Override
                    public void accept(InputStream inputStream) throws Exception {
                        //将下载的写入文件
                        writeFiles(getContext(), inputStream);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InputStream>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDownloadDisposable = d;
                    }

                    @Override
                    public void onNext(InputStream value) {
                        // Closes the fully read body stream here, because writeFiles closes only
                        // its own output.
                        if (value != null) {
                            try {
                                value.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        listener.onFinishDownload();
                        // down() rebuilds the same chic.apk path that writeFiles wrote, then opens
                        // it.
                        down();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        listener.onFail(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Posted through mHandler so the dialog cancel and the installer launch run on the handler's
     * thread.
     */
    private void down() {
        final File file = new File(activity.getExternalCacheDir(), "chic.apk");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDlg.cancel();
                update(file);
            }
        });
    }

    private void down(final File file) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDlg.cancel();
                update(file);
            }
        });
    }

    /**
     * Opens the APK with ACTION_VIEW and the package-archive MIME type so the system installer can
     * take it.
     */
    private void update(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Android 7.0 对权限做了更严格的限制，FileProvider是一种特殊的内容提供器，从而可以将进行一定的封装以便保护真实的文件路径。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 声明需要授权
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // 清单文件的authorities
            Uri apkUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileProvider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Before Android N a plain file URI is used, with NEW_TASK instead of the read grant.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Starts only when some activity can handle the intent; otherwise nothing happens.
        if (getContext().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            startActivity(intent);
        }
    }

    /**
     * Copies the stream into chic.apk in the external cache dir 1024 bytes at a time, replacing
     * any earlier download; a null stream writes nothing.
     */
    private void writeFiles(Context context, InputStream input) {
        FileOutputStream output = null;
        try {
            if (input != null) {
                File file = new File(context.getExternalCacheDir(), "chic.apk");
                output = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = input.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                }

                output.flush();
            }
        } catch (IOException e) {
            e.printStackTrace(); //必须捕捉或者抛出IOException，否则编译出错
            // Rethrown unchecked so the Rx chain sends the failure to onError instead of going on
            // to install.
            throw new RuntimeException(e);
        } finally {
            // The output is closed even on failure; the input is left for the caller to close.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
