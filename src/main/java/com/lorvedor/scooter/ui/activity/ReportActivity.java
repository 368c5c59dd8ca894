/*
 * Shows a diagnostic report for one section of a device, picked by an int "flag" extra and filled
 * from a serialized Report.BumpDvcMedicalBean passed as the "report" extra. initVariable reads
 * both extras, and initView then makes the matching section's container visible and calls one of
 * four init methods. Each init method colours the section header by the section's overall result.
 * It then builds a list of Mete rows from the bean's per-item values and attaches it to that
 * section's RecyclerView through a MeteAdapter. Clicking a section header toggles its list between
 * shown and hidden, tracked by one boolean per section, and the back image closes the activity.
 */
package com.lorvedor.scooter.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.adapter.MeteAdapter;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.Mete;
import com.lorvedor.scooter.bean.Report;
import com.lorvedor.scooter.util.BtnClickUtil;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity {
    /**
     * 检测类型
     */
    //动力系统
    public static final int FLAG_DYNAMIC = 1;
    //电源系统
    public static final int FLAG_POWER_SUPPLY = 2;
    //照明系统
    public static final int FLAG_LIGHTING = 3;
    //防盗系统
    public static final int FLAG_THEFT = 4;
    //通讯系统
    public static final int FLAG_COMMUNICATION = 5;

    /**
     * Filled in by ReportActivity_ViewBinding and set back to null by its unbind. Each section has
     * a header text, a result icon, a RecyclerView and a clickable LinearLayout container.
     */
    @BindView(R.id.tv_dynamic)
    TextView mDynamicTv;
    @BindView(R.id.img_dynamic_result)
    ImageView mDynamicResultImg;
    @BindView(R.id.rv_dynamic)
    RecyclerView mDynamicRv;
    @BindView(R.id.tv_power_supply)
    TextView mPowerSupplyTv;
    @BindView(R.id.img_power_supply_result)
    ImageView mPowerSupplyResultImg;
    @BindView(R.id.rv_power_supply)
    RecyclerView mPowerSupplyRv;
    @BindView(R.id.tv_theft)
    TextView mTheftTv;
    @BindView(R.id.img_theft_result)
    ImageView mTheftResultImg;
    @BindView(R.id.rv_theft)
    RecyclerView mTheftRv;
    @BindView(R.id.tv_communication)
    TextView mCommunicationTv;
    @BindView(R.id.img_communication_result)
    ImageView mCommunicationResultImg;
    @BindView(R.id.rv_communication)
    RecyclerView mCommunicationRv;
    @BindView(R.id.layout_dynamic)
    LinearLayout layoutDynamic;
    @BindView(R.id.layout_power)
    LinearLayout layoutPower;
    @BindView(R.id.layout_theft)
    LinearLayout layoutTheft;
    @BindView(R.id.layout_communication)
    LinearLayout layoutCommunication;

    /**
     * Each adapter is created only by its section's init method, so only the adapter for the
     * section chosen by flag is ever assigned.
     */
    private MeteAdapter mDynamicAdapter;
    private MeteAdapter mPowerAdapter;
    private MeteAdapter mTheftAdapter;
    private MeteAdapter mCommunicationAdapter;

    /**
     * True while the section's RecyclerView is VISIBLE. The init methods set it to true because
     * they show the list, and onViewClicked flips it on each header click.
     */
    private boolean mDynamicFlag = false;
    private boolean mPowerFlag = false;
    private boolean mTheftFlag = false;
    private boolean mCommunicationFlag = false;
    /**
     * Replaced by the "report" extra whenever the Intent has extras. With no extras, flag stays 0
     * and initView takes its default branch, so this default bean is never read.
     */
    private Report.BumpDvcMedicalBean mBumpDvcMedicalBean = new Report.BumpDvcMedicalBean();

    /**
     * Each list is filled once, by its init method, in the order of its string array, with skipped
     * items left out.
     */
    private List<Mete> mDynamicList = new ArrayList<>();
    private List<Mete> mPowerList = new ArrayList<>();
    private List<Mete> mTheftList = new ArrayList<>();
    private List<Mete> mCommunicationList = new ArrayList<>();


    /**
     * One of the FLAG_ values, read in initVariable and used by initView's switch to pick which
     * section to build.
     */
    private int flag;

    /**
     * No presenter is bound. loadData and dismissData are empty, so the screen shows only what the
     * Intent carries.
     */
    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void dismissData() {

    }

    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, and 0 matches no FLAG_ constant.
            flag = bundle.getInt("flag");
            // The extra must be a Report.BumpDvcMedicalBean, or the cast throws
            // ClassCastException.
            mBumpDvcMedicalBean = (Report.BumpDvcMedicalBean) bundle.getSerializable("report");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set and bound before the switch, because every branch touches bound
        // views.
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
        // Only one section is built per launch. Any other value, FLAG_LIGHTING included, takes the
        // default branch and makes no section visible here.
        switch (flag){
            case FLAG_DYNAMIC:
                layoutDynamic.setVisibility(View.VISIBLE);
                initDynamicArray();
                break;
            case FLAG_POWER_SUPPLY:
                layoutPower.setVisibility(View.VISIBLE);
                initPowerArray();
                break;
            case FLAG_THEFT:
                layoutTheft.setVisibility(View.VISIBLE);
                initTheftArray();
                break;
            case FLAG_COMMUNICATION:
                layoutCommunication.setVisibility(View.VISIBLE);
                initCommunicationArray();
                break;
                default:
                break;
        }
    }

    /**
     * Starts the list expanded, which is why mDynamicFlag becomes true, so the first header click
     * hides it. getPower() equal to 2 selects colour #f39700 and icon_yc; any other value selects
     * #666666 and icon_zc.
     */
    private void initDynamicArray() {
        mDynamicRv.setVisibility(View.VISIBLE);
        mDynamicFlag = true;
        if (mBumpDvcMedicalBean.getPower() == 2) {
            mDynamicTv.setTextColor(Color.parseColor("#f39700"));
            mDynamicResultImg.setImageResource(R.drawable.icon_yc);
        } else {
            mDynamicTv.setTextColor(Color.parseColor("#666666"));
            mDynamicResultImg.setImageResource(R.drawable.icon_zc);
        }
        // Names come from R.array.dynamical by position: P01 to P07 pair with indexes 0 to 6. Any
        // item whose value is 11 gets no row. For example, if only P02 is 11, the list has six
        // rows and row 1 holds mStrings[2] with P03's value.
        String[] mStrings = getResources().getStringArray(R.array.dynamical);
        if (mBumpDvcMedicalBean.getP01() != 11){
            mDynamicList.add(new Mete(mStrings[0],mBumpDvcMedicalBean.getP01()));
        }
        if (mBumpDvcMedicalBean.getP02() != 11){
            mDynamicList.add(new Mete(mStrings[1],mBumpDvcMedicalBean.getP02()));
        }
        if (mBumpDvcMedicalBean.getP03() != 11){
            mDynamicList.add(new Mete(mStrings[2],mBumpDvcMedicalBean.getP03()));
        }
        if (mBumpDvcMedicalBean.getP04() != 11){
            mDynamicList.add(new Mete(mStrings[3],mBumpDvcMedicalBean.getP04()));
        }
        if (mBumpDvcMedicalBean.getP05() != 11){
            mDynamicList.add(new Mete(mStrings[4],mBumpDvcMedicalBean.getP05()));
        }
        if (mBumpDvcMedicalBean.getP06() != 11){
            mDynamicList.add(new Mete(mStrings[5],mBumpDvcMedicalBean.getP06()));
        }
        if (mBumpDvcMedicalBean.getP07() != 11){
            mDynamicList.add(new Mete(mStrings[6],mBumpDvcMedicalBean.getP07()));
        }
        // A vertical, non-reversed layout. The adapter receives mDynamicList as built above.
        LinearLayoutManager mLinearLayout = new LinearLayoutManager(self,RecyclerView.VERTICAL,false);
        mDynamicRv.setLayoutManager(mLinearLayout);
        mDynamicAdapter = new MeteAdapter(mDynamicList, self);
        mDynamicRv.setAdapter(mDynamicAdapter);
    }

    /**
     * Same pattern as initDynamicArray. getElectricSource() equal to 2 marks the header, and E01
     * to E10 pair with indexes 0 to 9 of R.array.power_supply, skipping any item whose value is
     * 11.
     */
    private void initPowerArray() {
        mPowerSupplyRv.setVisibility(View.VISIBLE);
        mPowerFlag = true;
        if (mBumpDvcMedicalBean.getElectricSource() == 2) {
            mPowerSupplyTv.setTextColor(Color.parseColor("#f39700"));
            mPowerSupplyResultImg.setImageResource(R.drawable.icon_yc);
        } else {
            mPowerSupplyTv.setTextColor(Color.parseColor("#666666"));
            mPowerSupplyResultImg.setImageResource(R.drawable.icon_zc);
        }
        String[] mStrings = getResources().getStringArray(R.array.power_supply);
        if (mBumpDvcMedicalBean.getE01() != 11){
            mPowerList.add(new Mete(mStrings[0],mBumpDvcMedicalBean.getE01()));
        }
        if (mBumpDvcMedicalBean.getE02() != 11){
            mPowerList.add(new Mete(mStrings[1],mBumpDvcMedicalBean.getE02()));
        }
        if (mBumpDvcMedicalBean.getE03() != 11){
            mPowerList.add(new Mete(mStrings[2],mBumpDvcMedicalBean.getE03()));
        }
        if (mBumpDvcMedicalBean.getE04() != 11){
            mPowerList.add(new Mete(mStrings[3],mBumpDvcMedicalBean.getE04()));
        }
        if (mBumpDvcMedicalBean.getE05() != 11){
            mPowerList.add(new Mete(mStrings[4],mBumpDvcMedicalBean.getE05()));
        }
        if (mBumpDvcMedicalBean.getE06() != 11){
            mPowerList.add(new Mete(mStrings[5],mBumpDvcMedicalBean.getE06()));
        }
        if (mBumpDvcMedicalBean.getE07() != 11){
            mPowerList.add(new Mete(mStrings[6],mBumpDvcMedicalBean.getE07()));
        }
        if (mBumpDvcMedicalBean.getE08() != 11){
            mPowerList.add(new Mete(mStrings[7],mBumpDvcMedicalBean.getE08()));
        }
        if (mBumpDvcMedicalBean.getE09() != 11){
            mPowerList.add(new Mete(mStrings[8],mBumpDvcMedicalBean.getE09()));
        }
        if (mBumpDvcMedicalBean.getE10() != 11){
            mPowerList.add(new Mete(mStrings[9],mBumpDvcMedicalBean.getE10()));
        }
        // Same list setup as the other sections, with mPowerList as the adapter's data.
        LinearLayoutManager mLinearLayout = new LinearLayoutManager(self,RecyclerView.VERTICAL,false);
        mPowerSupplyRv.setLayoutManager(mLinearLayout);
        mPowerAdapter = new MeteAdapter(mPowerList, self);
        mPowerSupplyRv.setAdapter(mPowerAdapter);
    }
    /**
     * Same pattern for the theft section: getSecurity() equal to 2 marks the header, and S01 to
     * S06 pair with indexes 0 to 5 of R.array.theft, skipping any item whose value is 11.
     */
    private void initTheftArray() {
        mTheftRv.setVisibility(View.VISIBLE);
        mTheftFlag = true;
        if (mBumpDvcMedicalBean.getSecurity() == 2) {
            mTheftTv.setTextColor(Color.parseColor("#f39700"));
            mTheftResultImg.setImageResource(R.drawable.icon_yc);
        } else {
            mTheftTv.setTextColor(Color.parseColor("#666666"));
            mTheftResultImg.setImageResource(R.drawable.icon_zc);
        }
        String[] mStrings = getResources().getStringArray(R.array.theft);
        if(mBumpDvcMedicalBean.getS01() != 11) {
            mTheftList.add(new Mete(mStrings[0], mBumpDvcMedicalBean.getS01()));
        }
        if(mBumpDvcMedicalBean.getS02() != 11) {
            mTheftList.add(new Mete(mStrings[1], mBumpDvcMedicalBean.getS02()));
        }
        if(mBumpDvcMedicalBean.getS03() != 11) {
            mTheftList.add(new Mete(mStrings[2], mBumpDvcMedicalBean.getS03()));
        }
        if(mBumpDvcMedicalBean.getS04() != 11) {
           mTheftList.add(new Mete(mStrings[3], mBumpDvcMedicalBean.getS04()));
        }
        if(mBumpDvcMedicalBean.getS05() != 11) {
            mTheftList.add(new Mete(mStrings[4], mBumpDvcMedicalBean.getS05()));
        }
        if(mBumpDvcMedicalBean.getS06() != 11) {
            mTheftList.add(new Mete(mStrings[5], mBumpDvcMedicalBean.getS06()));
        }
        // Same list setup as the other sections, with mTheftList as the adapter's data.
        LinearLayoutManager mLinearLayout = new LinearLayoutManager(self,RecyclerView.VERTICAL,false);
        mTheftRv.setLayoutManager(mLinearLayout);
        mTheftAdapter = new MeteAdapter(mTheftList, self);
        mTheftRv.setAdapter(mTheftAdapter);
    }

    /**
     * Same pattern for the communication section: getCommunication() equal to 2 marks the header,
     * and C01 to C04 pair with indexes 0 to 3 of R.array.communication, skipping any item whose
     * value is 11.
     */
    private void initCommunicationArray() {
        mCommunicationRv.setVisibility(View.VISIBLE);
        mCommunicationFlag = true;
        if (mBumpDvcMedicalBean.getCommunication() == 2) {
            mCommunicationTv.setTextColor(Color.parseColor("#f39700"));
            mCommunicationResultImg.setImageResource(R.drawable.icon_yc);
        } else {
            mCommunicationTv.setTextColor(Color.parseColor("#666666"));
            mCommunicationResultImg.setImageResource(R.drawable.icon_zc);
        }
        String[] mStrings = getResources().getStringArray(R.array.communication);
        if(mBumpDvcMedicalBean.getC01() != 11){
            mCommunicationList.add(new Mete(mStrings[0],mBumpDvcMedicalBean.getC01()));
        }
        if(mBumpDvcMedicalBean.getC02() != 11){
            mCommunicationList.add(new Mete(mStrings[1],mBumpDvcMedicalBean.getC02()));
        }
        if(mBumpDvcMedicalBean.getC03() != 11){
            mCommunicationList.add(new Mete(mStrings[2],mBumpDvcMedicalBean.getC03()));
        }
        if(mBumpDvcMedicalBean.getC04() != 11){
            mCommunicationList.add(new Mete(mStrings[3],mBumpDvcMedicalBean.getC04()));
        }
        // Same list setup as the other sections, with mCommunicationList as the adapter's data.
        LinearLayoutManager mLinearLayout = new LinearLayoutManager(self,RecyclerView.VERTICAL,false);
        mCommunicationRv.setLayoutManager(mLinearLayout);
        mCommunicationAdapter = new MeteAdapter(mCommunicationList, self);
        mCommunicationRv.setAdapter(mCommunicationAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * The four section headers and the back image all route here and are told apart by view id.
     */
    @OnClick({R.id.img_back, R.id.layout_dynamic, R.id.layout_power, R.id.layout_theft, R.id.layout_communication})
    public void onViewClicked(View view) {
        // When BtnClickUtil.IsFastClick() reports true, the click is dropped before any branch
        // runs.
        if (BtnClickUtil.IsFastClick())
            return;
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            // For example, after initDynamicArray mDynamicFlag is true: the first click hides the
            // list and sets it to false, and the next click shows it again. The flag and the
            // visibility must change together or later clicks would invert.
            case R.id.layout_dynamic:
                if (mDynamicFlag) {
                    mDynamicRv.setVisibility(View.GONE);
                    mDynamicFlag = false;
                } else {
                    mDynamicRv.setVisibility(View.VISIBLE);
                    mDynamicFlag = true;
                }
                break;
            case R.id.layout_power:
                if (mPowerFlag) {
                    mPowerSupplyRv.setVisibility(View.GONE);
                    mPowerFlag = false;
                } else {
                    mPowerSupplyRv.setVisibility(View.VISIBLE);
                    mPowerFlag = true;
                }
                break;
            case R.id.layout_theft:
                if (mTheftFlag) {
                    mTheftRv.setVisibility(View.GONE);
                    mTheftFlag = false;
                } else {
                    mTheftRv.setVisibility(View.VISIBLE);
                    mTheftFlag = true;
                }
                break;
            case R.id.layout_communication:
                if (mCommunicationFlag) {
                    mCommunicationRv.setVisibility(View.GONE);
                    mCommunicationFlag = false;
                } else {
                    mCommunicationRv.setVisibility(View.VISIBLE);
                    mCommunicationFlag = true;
                }
                break;
                default:
                break;
        }
    }
}
