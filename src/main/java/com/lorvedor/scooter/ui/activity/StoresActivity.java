/*
 * Hosts two outlet views, a list and a map, in one container and lets the user flip between them
 * with a single text button. Both fragments are created once and kept, and switching hides the
 * visible one and shows the other rather than replacing it. mCurrentFragment records which one is
 * showing, and it decides both the target of the next switch and the button label.
 */
package com.lorvedor.scooter.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.ui.fragment.OutletsListFragment;
import com.lorvedor.scooter.ui.fragment.OutletsMapFragment;
import com.lorvedor.scooter.util.BtnClickUtil;

public class StoresActivity extends BaseActivity {

    /**
     * Labels are indexed in step with TAB_FRAGMENT, so index 0 is shown while the list fragment at
     * index 0 is visible and names the view the button will switch to.
     */
    private final int[] TAB_TITLES = {R.string.show_map, R.string.shoe_list};
    private final Fragment[] TAB_FRAGMENT = {new OutletsListFragment(), new OutletsMapFragment()};
    /**
     * Starts as a blank Fragment that matches neither tab, so the first showFragment call from
     * initView always goes ahead.
     */
    private Fragment mCurrentFragment = new Fragment();

    @BindView(R.id.tv_switch)
    TextView mSwitchTv;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_stores);
        ButterKnife.bind(this);
        showFragment(TAB_FRAGMENT[0]);
        mSwitchTv.setText(TAB_TITLES[0]);
    }

    /**
     * Does nothing when the fragment is already current. Otherwise it hides the current one and
     * either adds the target to the container on its first use or just shows it again, so each
     * fragment keeps its state between switches.
     */
    private void showFragment(Fragment fragment) {
        if (this.mCurrentFragment != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(this.mCurrentFragment);
            this.mCurrentFragment = fragment;
            if (!fragment.isAdded()) {
                transaction.add(R.id.container, fragment).show(fragment).commit();
            } else {
                transaction.show(fragment).commit();
            }
        }
    }


    /**
     * Clicks.
     *
     * @param view the view
     */
    @OnClick({R.id.img_back, R.id.tv_switch})
    public void onViewClicked(View view) {
        // Drops taps that come too soon after the previous one, so a double tap cannot toggle
        // twice.
        if(BtnClickUtil.IsFastClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_switch:
                // Compares by reference against the two stored instances. Any other value of
                // mCurrentFragment leaves the view unchanged.
                if (this.mCurrentFragment == TAB_FRAGMENT[0]) {
                    showFragment(TAB_FRAGMENT[1]);
                    mSwitchTv.setText(TAB_TITLES[1]);
                } else if (this.mCurrentFragment == TAB_FRAGMENT[1]) {
                    showFragment(TAB_FRAGMENT[0]);
                    mSwitchTv.setText(TAB_TITLES[0]);
                }
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void dismissData() {

    }
}
