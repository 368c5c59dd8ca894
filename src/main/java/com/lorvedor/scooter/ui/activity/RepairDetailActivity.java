/*
 * Shows one repair appointment, loads its full detail through a presenter, and lets the user
 * cancel a pending request or rate one awaiting evaluation. The RepairRecord taken from the intent
 * only supplies an id. loadData creates the presenter and asks for the detail for that id.
 * showRepairRecordDetail, the RepairRecordView callback, stores the returned RepairRecordInfo and
 * fills the views according to its state code. Cancel and submit clicks go to the presenter.
 * toReturn closes the screen and posts a RefreshEvent on EventBus. A TextWatcher caps the
 * evaluation text at 100 characters and shows a running count.
 */
package com.lorvedor.scooter.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.RepairRecord;
import com.lorvedor.scooter.bean.RepairRecordInfo;
import com.lorvedor.scooter.event.RefreshEvent;
import com.lorvedor.scooter.presenter.RepairRecordPresenter;
import com.lorvedor.scooter.presenter.impl.RepairRecordPresenterImpl;
import com.lorvedor.scooter.ui.dialog.NormalDialog;
import com.lorvedor.scooter.ui.view.RepairRecordView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.DateUtil;
import com.lorvedor.scooter.widget.StarBar;
import com.lorvedor.scooter.widget.ToastView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RepairDetailActivity extends BaseActivity implements RepairRecordView {
    /**
     * State codes compared with getState() in initRepairRecordDetail; CANCEL_USER is also sent to
     * toCancelRepair when the user cancels.
     */
    private static final int PENDING = 0;
    private static final int FINISHED = 1;
    private static final int CANCEL_USER = 2;//用户取消
    private static final int CANCEL_DEALER = 3;//网点取消
    private static final int UNEVALUATE = 4;

    @BindView(R.id.tv_repair_code)
    TextView mRepairCodeTv;
    @BindView(R.id.tv_state)
    TextView mStateTv;
    @BindView(R.id.tv_description)
    TextView mDescriptionTv;
    @BindView(R.id.tv_start_time)
    TextView mStartTimeTv;
    @BindView(R.id.tv_end_time)
    TextView mEndTimeTv;
    @BindView(R.id.tv_outlets_name)
    TextView mOutletsNameTv;
    @BindView(R.id.tv_phone)
    TextView mPhoneTv;
    @BindView(R.id.layout_end_time)
    LinearLayout mEndTimeLayout;
    @BindView(R.id.starBar)
    StarBar mStarBar;
    @BindView(R.id.et_description)
    EditText mDescriptionEt;
    @BindView(R.id.tv_num)
    TextView mNumTv;
    @BindView(R.id.layout_unevaluate)
    LinearLayout mUnevaluateLayout;
    @BindView(R.id.btn_cancel)
    Button mCancelBtn;
    @BindView(R.id.tv_evaluate_time)
    TextView mEvaluateTimeTv;
    @BindView(R.id.star_score)
    StarBar mScoreStar;
    @BindView(R.id.tv_evaluate_content)
    TextView mEvaluateContentTv;
    @BindView(R.id.layout_finished)
    LinearLayout mFinishedLayout;
    @BindView(R.id.mEndTimeTitle)
    TextView mEndTimeTitle;

    /**
     * Only its id is used, as the argument to getRepairRecordDetail.
     */
    private RepairRecord mRepairRecordBean = new RepairRecord();
    private RepairRecordPresenter mRepairRecordPresenterImpl;
    /**
     * Holds an empty object until showRepairRecordDetail replaces it; cancel and submit read their
     * id from here, so a click before the detail arrives sends this empty object's id.
     */
    private RepairRecordInfo mRepairRecordDetail = new RepairRecordInfo();

    @Override
    protected void initVariable() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            mRepairRecordBean = (RepairRecord) extras.getSerializable("repairRecord");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_repair_detail);
        ButterKnife.bind(this);
        // Enforces the 100-character limit on the evaluation text and updates the counter.
        mDescriptionEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps the whole current text so afterTextChanged can measure its length.
                temp = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                selectionStart = mDescriptionEt.getSelectionStart();
                selectionEnd = mDescriptionEt.getSelectionEnd();
                int len = 100;
                // Over the limit, this deletes from one before the cursor to the selection end,
                // sets the text back and puts the cursor at the old selectionStart; setText runs
                // this watcher again, and the counter is updated on that pass.
                if (temp.length() > len) {
                    editable.delete(selectionStart - 1, selectionEnd);
                    //终点为光标所在位置
                    int end = selectionStart;
                    mDescriptionEt.setText(editable);
                    mDescriptionEt.setSelection(end);
                } else {
                    // For example, 42 characters show "42/100".
                    mNumTv.setText(temp.length() + "/" + len);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The presenter is created here, so bindPresenter returns null before this runs.
        mRepairRecordPresenterImpl = new RepairRecordPresenterImpl(this);
        mRepairRecordPresenterImpl.getRepairRecordDetail(mRepairRecordBean.getId());
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mRepairRecordPresenterImpl;
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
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
    public void showRepairRecord(int totalPage, List<RepairRecord> repairRecordList) {

    }

    @Override
    public void showRepairRecordDetail(RepairRecordInfo repairRecordInfo) {
        // Replacing the placeholder gives later cancel and evaluate clicks the loaded record's id.
        mRepairRecordDetail = repairRecordInfo;
        initRepairRecordDetail();
    }

    @Override
    public void toReturn() {
        // After closing, a RefreshEvent is posted so that EventBus subscribers can reload their
        // data.
        finish();
        RefreshEvent refreshEvent = new RefreshEvent();
        EventBus.getDefault().post(refreshEvent);
    }

    private void initRepairRecordDetail() {
        mRepairCodeTv.setText(String.valueOf(mRepairRecordDetail.getId()));
        mDescriptionTv.setText(mRepairRecordDetail.getIssueDescribe());
        mStartTimeTv.setText(DateUtil.stampToUtc(mRepairRecordDetail.getAppointTime()));
        mOutletsNameTv.setText(mRepairRecordDetail.getServerStoreName());
        mPhoneTv.setText(mRepairRecordDetail.getTelephone());
        // A finish time of 0 means the job is not finished, so the row shows the arrival time
        // under the arrival label; otherwise it shows the finish time under the completion label.
        if (mRepairRecordDetail.getFinishTime() == 0) {
            mEndTimeTitle.setText("到店时间");
            mEndTimeTv.setText(DateUtil.stampToUtc(mRepairRecordDetail.getArriveTime()));
        } else {
            mEndTimeTitle.setText("完成时间");
            mEndTimeTv.setText(DateUtil.stampToUtc(mRepairRecordDetail.getFinishTime()));
        }
        // The state decides which areas show: the cancel button only for PENDING, the evaluation
        // form only for UNEVALUATE, and the finished panel only for FINISHED; any other code
        // leaves the status text and visibility as laid out.
        switch (mRepairRecordDetail.getState()) {
            case PENDING:
                mStateTv.setText(getResources().getString(R.string.pending));
                mUnevaluateLayout.setVisibility(View.GONE);
                mCancelBtn.setVisibility(View.VISIBLE);
                mFinishedLayout.setVisibility(View.GONE);
                break;
            case CANCEL_USER:
                mStateTv.setText(getResources().getString(R.string.cancel_user));
                mUnevaluateLayout.setVisibility(View.GONE);
                mCancelBtn.setVisibility(View.GONE);
                mFinishedLayout.setVisibility(View.GONE);
                break;
            case CANCEL_DEALER:
                mStateTv.setText(getResources().getString(R.string.cancel_dealer));
                mUnevaluateLayout.setVisibility(View.GONE);
                mCancelBtn.setVisibility(View.GONE);
                mFinishedLayout.setVisibility(View.GONE);
                break;
            case FINISHED:
                mStateTv.setText(getResources().getString(R.string.finished));
                mUnevaluateLayout.setVisibility(View.GONE);
                mCancelBtn.setVisibility(View.GONE);
                mFinishedLayout.setVisibility(View.VISIBLE);
                // Only the finished panel shows the stored evaluation time, score and text.
                mEvaluateTimeTv.setText(DateUtil.stampToUtc(mRepairRecordDetail.getEvaluateTime()));
                mScoreStar.setStarMark(mRepairRecordDetail.getScore());
                mEvaluateContentTv.setText(mRepairRecordDetail.getEvaluateDescribe());
                break;
            case UNEVALUATE:
                mStateTv.setText(getResources().getString(R.string.unevaluate));
                mUnevaluateLayout.setVisibility(View.VISIBLE);
                mCancelBtn.setVisibility(View.GONE);
                mFinishedLayout.setVisibility(View.GONE);
                break;
        }

    }

    @OnClick({R.id.btn_cancel, R.id.btn_submit, R.id.img_back})
    public void onViewClicked(View view) {
        if (BtnClickUtil.IsFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_cancel:
                // Asks for confirmation first; OK calls toCancelRepair with an empty string and
                // CANCEL_USER, and the dialog can be dismissed with back or an outside tap.
                NormalDialog normalDialog = new NormalDialog(self, "确定取消维修服务申请？", "确定", "取消", new NormalDialog.OnDialogClickListener() {
                    @Override
                    public void OnOkTvClick() {
                        mRepairRecordPresenterImpl.toCancelRepair(mRepairRecordDetail.getId(), "", CANCEL_USER);
                    }
                });
                normalDialog.setCancelable(true);
                normalDialog.setCanceledOnTouchOutside(true);
                normalDialog.show();
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_submit:
                // A rating above zero and non-empty text are both required before anything is
                // sent.
                if (mStarBar.getStarMark() <= 0) {
                    showErrorMsg("您还没有评分哦");
                    return;
                }
                if (mDescriptionEt.getText().toString().isEmpty()) {
                    showErrorMsg("请填写评价内容");
                    return;
                }
                // The star mark is truncated to int, so 3.5 stars are sent as 3.
                mRepairRecordPresenterImpl.toEvaluate(mRepairRecordDetail.getId(), (int) mStarBar.getStarMark(), mDescriptionEt.getText().toString());
                break;
        }
    }

    /**
     * No progress indicator is shown while the presenter works.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    protected void dismissData() {

    }

}
