/*
 * Shows messages in four tabs, with a ViewPager paging over a fixed array of four fragments. The
 * radio buttons and the pager are kept in step both ways. A tap on a button calls setCurrentItem
 * with that tab's position, and a page change calls onPageSelected, which checks the matching
 * button and unchecks the other three. index records the selected position, and the pager opens on
 * position 0.
 */
package com.lorvedor.scooter.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.ui.fragment.MessageActivityFragment;
import com.lorvedor.scooter.ui.fragment.MessageExceptionFragment;
import com.lorvedor.scooter.ui.fragment.MessageNoticeFragment;
import com.lorvedor.scooter.ui.fragment.MessageOtherFragment;

/**
 * 消息页面
 */

public class MessageActivity extends BaseActivity {

    /**
     * Holds whichever fragment getItem last returned.
     */
    private Fragment mCurrentFragment;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.rb_scooter)
    RadioButton rbScooter;
    @BindView(R.id.rb_notice)
    RadioButton rbNotice;
    @BindView(R.id.rb_activity)
    RadioButton rbActivity;
    @BindView(R.id.rb_other)
    RadioButton rbOther;
    @BindView(R.id.vp_message)
    ViewPager mViewPager;
    /**
     * Position of the selected page, from 0 to 3, in TAB_FRAGMENT order.
     */
    private int index = 0;
    private FragmentPagerAdapter adapter;


    /**
     * Array order fixes the tab positions: 0 for rb_scooter, 1 for notice, 2 for activity and 3
     * for other. onPageSelected and onViewClicked rely on the same numbering.
     */
    private final Fragment[] TAB_FRAGMENT = new Fragment[]{
            new MessageExceptionFragment(),
            new MessageNoticeFragment(),
            new MessageActivityFragment(),
            new MessageOtherFragment()
    };

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        initFragmentAdapter();
    }

    private void initFragmentAdapter() {
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instance for the position instead of creating a new
                // fragment.
                mCurrentFragment = TAB_FRAGMENT[position];
                return TAB_FRAGMENT[position];
            }

            @Override
            public int getCount() {
                // Always 4, so positions stay within the four branches of onPageSelected.
                return TAB_FRAGMENT.length;
            }
        };
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                Log.i(TAG, "onPageSelected: ");
                // Each branch checks one button and unchecks the other three. For example,
                // selecting position 2 leaves only rbActivity checked.
                if (index == 0) {
                    rbScooter.setChecked(true);
                    rbNotice.setChecked(false);
                    rbActivity.setChecked(false);
                    rbOther.setChecked(false);
                } else if (index == 1) {
                    rbScooter.setChecked(false);
                    rbNotice.setChecked(true);
                    rbActivity.setChecked(false);
                    rbOther.setChecked(false);
                } else if (index == 2) {
                    rbScooter.setChecked(false);
                    rbNotice.setChecked(false);
                    rbActivity.setChecked(true);
                    rbOther.setChecked(false);
                } else if (index == 3) {
                    rbScooter.setChecked(false);
                    rbNotice.setChecked(false);
                    rbActivity.setChecked(false);
                    rbOther.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // index is still 0 at this point, so the screen opens on the first tab.
        mViewPager.setCurrentItem(index);
    }

    @OnClick({R.id.img_back, R.id.rb_scooter, R.id.rb_notice, R.id.rb_activity, R.id.rb_other})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rb_scooter:
                // When the page actually changes, setCurrentItem leads to onPageSelected, which
                // then updates the buttons.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rb_notice:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.rb_activity:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.rb_other:
                mViewPager.setCurrentItem(3);
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void dismissData() {

    }
}
