/*
 * Binds a ServiceFragment to its layout. Sixteen views are found by id and stored in the
 * fragment's fields, and thirteen others, kept only in this class, get click listeners that
 * forward to the fragment's onViewClicked. Because the two sets share no id, unbind clears the
 * fragment's fields and then the listener views in two separate passes. Construction must finish
 * before unbind, and unbind runs at most once.
 */
package com.lorvedor.scooter.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

public class ServiceFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses null to detect a repeated call.
   */
  private ServiceFragment target;

  /**
   * This field and the twelve after it hold clickable views only so unbind can detach their
   * listeners; the fragment has no field for any of them.
   */
  private View viewDynamic;

  private View viewPowerSupply;

  private View viewTheft;

  private View viewCommunication;

  private View viewContact;

  private View viewPhysicalExamination;

  private View viewTutorial;

  private View viewHandbook;

  private View viewInsurance;

  private View viewIntelligentService;

  private View viewSimpleExamination;

  private View viewStores;

  private View viewRepairRecord;

  public ServiceFragment_ViewBinding(final ServiceFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the quoted field if the id is absent or the
    // view is not of the given class.
    target.mDynamicImg = Utils.findRequiredViewAsType(source, R.id.img_dynamic, "field 'mDynamicImg'", ImageView.class);
    target.mPowerSupplyImg = Utils.findRequiredViewAsType(source, R.id.img_power_supply, "field 'mPowerSupplyImg'", ImageView.class);
    target.mLightingImg = Utils.findRequiredViewAsType(source, R.id.img_lighting, "field 'mLightingImg'", ImageView.class);
    target.mTheftImg = Utils.findRequiredViewAsType(source, R.id.img_theft, "field 'mTheftImg'", ImageView.class);
    target.mCommunicationImg = Utils.findRequiredViewAsType(source, R.id.img_communication, "field 'mCommunicationImg'", ImageView.class);
    target.mLastTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_last_time, "field 'mLastTimeTv'", TextView.class);
    target.mInsuranceTv = Utils.findRequiredViewAsType(source, R.id.tv_insurance, "field 'mInsuranceTv'", TextView.class);
    target.mIntelligentServiceTv = Utils.findRequiredViewAsType(source, R.id.tv_intelligent_service, "field 'mIntelligentServiceTv'", TextView.class);
    target.mZhineng = Utils.findRequiredViewAsType(source, R.id.img_zhineng, "field 'mZhineng'", ImageView.class);
    target.mGPRS = Utils.findRequiredViewAsType(source, R.id.img_gprs, "field 'mGPRS'", ImageView.class);
    target.mGPS = Utils.findRequiredViewAsType(source, R.id.img_gps, "field 'mGPS'", ImageView.class);
    target.mBattery = Utils.findRequiredViewAsType(source, R.id.img_battery, "field 'mBattery'", ImageView.class);
    target.mVcuBattery = Utils.findRequiredViewAsType(source, R.id.img_vcu_battery, "field 'mVcuBattery'", ImageView.class);
    target.simpleLl = Utils.findRequiredViewAsType(source, R.id.simpleLl, "field 'simpleLl'", LinearLayout.class);
    target.normalLl = Utils.findRequiredViewAsType(source, R.id.normalLl, "field 'normalLl'", LinearLayout.class);
    target.mSimpleTime = Utils.findRequiredViewAsType(source, R.id.tv_simple_last_time, "field 'mSimpleTime'", TextView.class);
    // From here each view is fetched only to attach a listener, and the quoted text names the
    // method in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.layout_dynamic, "method 'onViewClicked'");
    viewDynamic = view;
    // ButterKnife's debouncing listener ignores further clicks on any debounced view until the
    // main thread has run again, so a double tap reaches onViewClicked once. All thirteen views
    // share that method, so it must branch on v's id, and a new clickable view needs its own case
    // there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_power_supply, "method 'onViewClicked'");
    viewPowerSupply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_theft, "method 'onViewClicked'");
    viewTheft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_communication, "method 'onViewClicked'");
    viewCommunication = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredView returns a plain View without a class check, so text views, buttons and
    // layouts all get the same kind of listener.
    view = Utils.findRequiredView(source, R.id.tv_contact, "method 'onViewClicked'");
    viewContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_physical_examination, "method 'onViewClicked'");
    viewPhysicalExamination = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tutorial, "method 'onViewClicked'");
    viewTutorial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_handbook, "method 'onViewClicked'");
    viewHandbook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_insurance, "method 'onViewClicked'");
    viewInsurance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_intelligent_service, "method 'onViewClicked'");
    viewIntelligentService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_simple_examination, "method 'onViewClicked'");
    viewSimpleExamination = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_stores, "method 'onViewClicked'");
    viewStores = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_repair_record, "method 'onViewClicked'");
    viewRepairRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target before nulling it lets the rest of the method reach the fragment while a
    // second call finds null and throws.
    ServiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all sixteen fragment fields so the fragment keeps no reference to the layout's views
    // after unbind.
    target.mDynamicImg = null;
    target.mPowerSupplyImg = null;
    target.mLightingImg = null;
    target.mTheftImg = null;
    target.mCommunicationImg = null;
    target.mLastTimeTv = null;
    target.mInsuranceTv = null;
    target.mIntelligentServiceTv = null;
    target.mZhineng = null;
    target.mGPRS = null;
    target.mGPS = null;
    target.mBattery = null;
    target.mVcuBattery = null;
    target.simpleLl = null;
    target.normalLl = null;
    target.mSimpleTime = null;

    // Each listener is detached before its field is nulled; reversing the two lines would throw
    // NullPointerException.
    viewDynamic.setOnClickListener(null);
    viewDynamic = null;
    viewPowerSupply.setOnClickListener(null);
    viewPowerSupply = null;
    viewTheft.setOnClickListener(null);
    viewTheft = null;
    viewCommunication.setOnClickListener(null);
    viewCommunication = null;
    viewContact.setOnClickListener(null);
    viewContact = null;
    viewPhysicalExamination.setOnClickListener(null);
    viewPhysicalExamination = null;
    viewTutorial.setOnClickListener(null);
    viewTutorial = null;
    viewHandbook.setOnClickListener(null);
    viewHandbook = null;
    viewInsurance.setOnClickListener(null);
    viewInsurance = null;
    viewIntelligentService.setOnClickListener(null);
    viewIntelligentService = null;
    viewSimpleExamination.setOnClickListener(null);
    viewSimpleExamination = null;
    viewStores.setOnClickListener(null);
    viewStores = null;
    viewRepairRecord.setOnClickListener(null);
    viewRepairRecord = null;
  }
}
