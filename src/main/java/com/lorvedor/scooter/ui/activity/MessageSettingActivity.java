/*
 * Shows and edits which push-message categories the user receives, using one master switch and
 * four category switches. loadData creates a PushPresenterImpl and asks it for the stored
 * settings, which come back through showPushSettings; that method sets the switches with
 * setCheckedNoEvent, so filling the screen sends nothing back. After that, each category switch
 * the user flips calls setPush with its key and 1 or 0, and keeps the master switch in step
 * without firing the master's listener. The activity is also the presenter's PushView, so it shows
 * its errors and its login and logout prompts.
 */
package com.lorvedor.scooter.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.PushSettings;
import com.lorvedor.scooter.presenter.PushPresenter;
import com.lorvedor.scooter.presenter.impl.PushPresenterImpl;
import com.lorvedor.scooter.ui.view.PushView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.widget.ToastView;
import com.kyleduo.switchbutton.SwitchButton;

public class MessageSettingActivity extends BaseActivity implements PushView {
    @BindView(R.id.sb_accept_message)
    SwitchButton mAcceptMessageSb;
    @BindView(R.id.sb_scooter)
    SwitchButton mScooterSb;
    @BindView(R.id.sb_notice)
    SwitchButton mNoticeSb;
    @BindView(R.id.sb_activity)
    SwitchButton mActivitySb;
    @BindView(R.id.sb_other)
    SwitchButton mOtherSb;
    /**
     * Assigned only in loadData; every category listener calls setPush on it, so it must be set
     * before any category switch changes.
     */
    private PushPresenter mPushPresenterImpl;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_settings);
        ButterKnife.bind(this);

        // The master switch turns every message category on or off
        mAcceptMessageSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses setChecked rather than setCheckedNoEvent so the category listeners run and
                // send their own setPush calls; this listener never calls the presenter itself.
                if (isChecked){
                    mActivitySb.setChecked(true);
                    mNoticeSb.setChecked(true);
                    mOtherSb.setChecked(true);
                    mScooterSb.setChecked(true);
                }else {
                    mActivitySb.setChecked(false);
                    mNoticeSb.setChecked(false);
                    mOtherSb.setChecked(false);
                    mScooterSb.setChecked(false);
                }
            }
        });
        mScooterSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // setCheckedNoEvent keeps the master listener from firing; with setChecked it
                    // would go on to force all four categories on.
                    mAcceptMessageSb.setCheckedNoEvent(true);
                    mPushPresenterImpl.setPush("dvc", 1);
                }else {

                    // The master is cleared only when the other three categories are already off,
                    // e.g. turning scooter off while notice stays on leaves the master on.
                    if (!mActivitySb.isChecked() && !mNoticeSb.isChecked() && !mOtherSb.isChecked()){
                        mAcceptMessageSb.setCheckedNoEvent(false);
                    }
                    // Key "dvc" belongs to this switch; 1 means on and 0 off, the same encoding
                    // showPushSettings reads back.
                    mPushPresenterImpl.setPush("dvc", 0);
                }
            }
        });

        // Same pattern under key "notify", checking the scooter, activity and other switches
        // before clearing the master.
        mNoticeSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mAcceptMessageSb.setCheckedNoEvent(true);
                    mPushPresenterImpl.setPush("notify", 1);

                }else {

                    if (!mActivitySb.isChecked() && !mScooterSb.isChecked() && !mOtherSb.isChecked()){
                        mAcceptMessageSb.setCheckedNoEvent(false);
                    }
                    mPushPresenterImpl.setPush("notify", 0);

                }
            }
        });
        // Same pattern under key "activity", checking the scooter, notice and other switches.
        mActivitySb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mAcceptMessageSb.setCheckedNoEvent(true);
                    mPushPresenterImpl.setPush("activity", 1);

                }else {

                    if (!mScooterSb.isChecked() && !mNoticeSb.isChecked() && !mOtherSb.isChecked()){
                        mAcceptMessageSb.setCheckedNoEvent(false);
                    }
                    mPushPresenterImpl.setPush("activity", 0);

                }
            }
        });
        // Same pattern under key "other", checking the activity, scooter and notice switches.
        mOtherSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mAcceptMessageSb.setCheckedNoEvent(true);
                    mPushPresenterImpl.setPush("other", 1);

                }else {

                    if (!mActivitySb.isChecked() && !mScooterSb.isChecked() && !mNoticeSb.isChecked()){
                        mAcceptMessageSb.setCheckedNoEvent(false);
                    }
                    mPushPresenterImpl.setPush("other", 0);

                }
            }
        });
    }

    @Override
    protected void loadData() {
        mPushPresenterImpl = new PushPresenterImpl(this);
        // Asynchronous from this method's view: the settings arrive later through
        // showPushSettings.
        mPushPresenterImpl.getPushSettings();
    }

    @Override
    protected void dismissData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        // Returns whatever loadData has assigned, which is null if this is called before loadData.
        return mPushPresenterImpl;
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        if (!BtnClickUtil.IsFastClick()) {
            finish();
        }
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self,msg);
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void toLogout() {
        AlertUtil.toLogout(self);
    }

    @Override
    public void showPushSettings(PushSettings pushSettings) {
        // A field counts as on only when it equals 1; 0 or any other value leaves the switch off.
        // setCheckedNoEvent keeps every listener above silent, so no setPush call echoes the
        // loaded values back.
        if (pushSettings.getDvc() == 1){
            mScooterSb.setCheckedNoEvent(true);
        }else {
            mScooterSb.setCheckedNoEvent(false);

        }
        if (pushSettings.getNotify() == 1){
            mNoticeSb.setCheckedNoEvent(true);

        }else {
            mNoticeSb.setCheckedNoEvent(false);

        }
        if (pushSettings.getActivity() == 1){
            mActivitySb.setCheckedNoEvent(true);

        }else {
            mActivitySb.setCheckedNoEvent(false);
        }
        if (pushSettings.getOther() == 1){
            mOtherSb.setCheckedNoEvent(true);
        }else {
            mOtherSb.setCheckedNoEvent(false);

        }
        // The master mirrors the loaded categories, e.g. dvc=0, notify=1, activity=0, other=0
        // turns it on; it is off only when all four are not 1.
        if (pushSettings.getDvc() == 1 || pushSettings.getNotify() == 1 || pushSettings.getActivity() == 1 || pushSettings.getOther() == 1){
            mAcceptMessageSb.setCheckedNoEvent(true);

        }else {
            mAcceptMessageSb.setCheckedNoEvent(false);

        }
    }
}
