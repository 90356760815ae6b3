/*
 * Binds the views of the activity_test_connect layout to typed fields, so callers can reach them
 * without repeated id lookups. A caller either inflates the layout through one of the inflate
 * methods or passes an already inflated root to bind. Both paths end in bind, which looks up each
 * child id in a fixed order and passes the results to the private constructor. If any lookup
 * fails, no binding is built, and a NullPointerException names the first absent id. A binding only
 * holds view references; it keeps no other state and attaches no listeners.
 */
package com.galbero.bluedamsel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galbero.bluedamsel.R;

/**
 * Instances come only from bind, because the constructor is private, so every public view field is
 * non-null once an instance exists.
 */
public final class ActivityTestConnectBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot. It is typed LinearLayout because bind casts the root to
   * that class, so a layout whose top element is another class fails with a ClassCastException in
   * bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every view field below, this is public, final and assigned only in the constructor, so a
   * binding never changes which views it points to. The field's type must match the class declared
   * in the layout, because bind assigns the found view to that type.
   */
  @NonNull
  public final Button beeperStateGet;

  @NonNull
  public final Switch beeperStateSet;

  @NonNull
  public final Button beeperStateTest;

  @NonNull
  public final Button brightnessSet;

  @NonNull
  public final EditText brightnessVal;

  @NonNull
  public final Button bufferCleanButton;

  @NonNull
  public final Button connectButton;

  @NonNull
  public final Button contResiSet;

  @NonNull
  public final EditText contResiVal;

  @NonNull
  public final Button createDirButton;

  @NonNull
  public final Switch dcFilterState;

  @NonNull
  public final Button deleteFileButton;

  @NonNull
  public final TextView display;

  @NonNull
  public final TextView display2;

  @NonNull
  public final Button fileCopyButton;

  @NonNull
  public final Button func2CleanButton;

  @NonNull
  public final Button mathButton;

  @NonNull
  public final Button sensorApplyBtn;

  @NonNull
  public final Button sensorLoadBtn;

  @NonNull
  public final Button sensorNameSet;

  @NonNull
  public final EditText sensorNameVal;

  @NonNull
  public final Button sensorPointEdit;

  @NonNull
  public final EditText sensorPointIdx;

  @NonNull
  public final EditText sensorPointX;

  @NonNull
  public final EditText sensorPointY;

  @NonNull
  public final Button sensorSaveBtn;

  /**
   * The spinner fields only reference the widgets. Nothing in this class sets adapters or
   * selections on them.
   */
  @NonNull
  public final Spinner spinnerAutoz;

  @NonNull
  public final Spinner spinnerDcvImpe;

  @NonNull
  public final Spinner spinnerFunction;

  @NonNull
  public final Spinner spinnerFunction2;

  @NonNull
  public final Spinner spinnerLed;

  @NonNull
  public final Spinner spinnerMathSign;

  @NonNull
  public final Spinner spinnerRange;

  @NonNull
  public final Spinner spinnerRate;

  @NonNull
  public final Spinner spinnerSensorFuncType;

  @NonNull
  public final Spinner spinnerSensorSubType;

  @NonNull
  public final Spinner spinnerSensorType;

  @NonNull
  public final Spinner spinnerSensorUnit;

  @NonNull
  public final Spinner spinnerTrigExtEdge;

  @NonNull
  public final Spinner spinnerTrigHold;

  @NonNull
  public final Spinner spinnerTrigSource;

  @NonNull
  public final Spinner spinnerTrigVmcPolar;

  @NonNull
  public final Button trigDelayButton;

  @NonNull
  public final EditText trigDelayVal;

  @NonNull
  public final Button trigHoldButton;

  @NonNull
  public final Button trigSingleButton;

  @NonNull
  public final Button trigSingleCountButton;

  @NonNull
  public final EditText trigSingleCountVal;

  @NonNull
  public final Button trigVmcPulseButton;

  @NonNull
  public final EditText trigVmcPulseVal;

  @NonNull
  public final Switch trigVmcState;

  /**
   * Views are stored in exactly the order bind passes them. Many neighbouring parameters share a
   * type (Button, Button, EditText, EditText), so reordering them here without changing the call
   * in bind would still compile but would wire the wrong widgets to the fields.
   */
  private ActivityTestConnectBinding(@NonNull LinearLayout rootView, @NonNull Button beeperStateGet,
      @NonNull Switch beeperStateSet, @NonNull Button beeperStateTest,
      @NonNull Button brightnessSet, @NonNull EditText brightnessVal,
      @NonNull Button bufferCleanButton, @NonNull Button connectButton, @NonNull Button contResiSet,
      @NonNull EditText contResiVal, @NonNull Button createDirButton,
      @NonNull Switch dcFilterState, @NonNull Button deleteFileButton, @NonNull TextView display,
      @NonNull TextView display2, @NonNull Button fileCopyButton,
      @NonNull Button func2CleanButton, @NonNull Button mathButton,
      @NonNull Button sensorApplyBtn, @NonNull Button sensorLoadBtn, @NonNull Button sensorNameSet,
      @NonNull EditText sensorNameVal, @NonNull Button sensorPointEdit,
      @NonNull EditText sensorPointIdx, @NonNull EditText sensorPointX, @NonNull EditText sensorPointY,
      @NonNull Button sensorSaveBtn, @NonNull Spinner spinnerAutoz, @NonNull Spinner spinnerDcvImpe,
      @NonNull Spinner spinnerFunction, @NonNull Spinner spinnerFunction2,
      @NonNull Spinner spinnerLed, @NonNull Spinner spinnerMathSign, @NonNull Spinner spinnerRange,
      @NonNull Spinner spinnerRate, @NonNull Spinner spinnerSensorFuncType,
      @NonNull Spinner spinnerSensorSubType, @NonNull Spinner spinnerSensorType,
      @NonNull Spinner spinnerSensorUnit, @NonNull Spinner spinnerTrigExtEdge,
      @NonNull Spinner spinnerTrigHold, @NonNull Spinner spinnerTrigSource,
      @NonNull Spinner spinnerTrigVmcPolar, @NonNull Button trigDelayButton,
      @NonNull EditText trigDelayVal, @NonNull Button trigHoldButton,
      @NonNull Button trigSingleButton, @NonNull Button trigSingleCountButton,
      @NonNull EditText trigSingleCountVal, @NonNull Button trigVmcPulseButton,
      @NonNull EditText trigVmcPulseVal, @NonNull Switch trigVmcState) {
    // These are plain assignments with no checks. The @NonNull guarantee rests on bind having
    // rejected every null before it calls the constructor.
    this.rootView = rootView;
    this.beeperStateGet = beeperStateGet;
    this.beeperStateSet = beeperStateSet;
    this.beeperStateTest = beeperStateTest;
    this.brightnessSet = brightnessSet;
    this.brightnessVal = brightnessVal;
    this.bufferCleanButton = bufferCleanButton;
    this.connectButton = connectButton;
    this.contResiSet = contResiSet;
    this.contResiVal = contResiVal;
    this.createDirButton = createDirButton;
    this.dcFilterState = dcFilterState;
    this.deleteFileButton = deleteFileButton;
    this.display = display;
    this.display2 = display2;
    this.fileCopyButton = fileCopyButton;
    this.func2CleanButton = func2CleanButton;
    this.mathButton = mathButton;
    this.sensorApplyBtn = sensorApplyBtn;
    this.sensorLoadBtn = sensorLoadBtn;
    this.sensorNameSet = sensorNameSet;
    this.sensorNameVal = sensorNameVal;
    this.sensorPointEdit = sensorPointEdit;
    this.sensorPointIdx = sensorPointIdx;
    this.sensorPointX = sensorPointX;
    this.sensorPointY = sensorPointY;
    this.sensorSaveBtn = sensorSaveBtn;
    this.spinnerAutoz = spinnerAutoz;
    this.spinnerDcvImpe = spinnerDcvImpe;
    this.spinnerFunction = spinnerFunction;
    this.spinnerFunction2 = spinnerFunction2;
    this.spinnerLed = spinnerLed;
    this.spinnerMathSign = spinnerMathSign;
    this.spinnerRange = spinnerRange;
    this.spinnerRate = spinnerRate;
    this.spinnerSensorFuncType = spinnerSensorFuncType;
    this.spinnerSensorSubType = spinnerSensorSubType;
    this.spinnerSensorType = spinnerSensorType;
    this.spinnerSensorUnit = spinnerSensorUnit;
    this.spinnerTrigExtEdge = spinnerTrigExtEdge;
    this.spinnerTrigHold = spinnerTrigHold;
    this.spinnerTrigSource = spinnerTrigSource;
    this.spinnerTrigVmcPolar = spinnerTrigVmcPolar;
    this.trigDelayButton = trigDelayButton;
    this.trigDelayVal = trigDelayVal;
    this.trigHoldButton = trigHoldButton;
    this.trigSingleButton = trigSingleButton;
    this.trigSingleCountButton = trigSingleCountButton;
    this.trigSingleCountVal = trigSingleCountVal;
    this.trigVmcPulseButton = trigVmcPulseButton;
    this.trigVmcPulseVal = trigVmcPulseVal;
    this.trigVmcState = trigVmcState;
  }

  /**
   * Satisfies ViewBinding with a covariant LinearLayout return type, so callers get the concrete
   * root type without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: parent is null and attachToParent is false. The returned root is
   * detached, and no parent supplies layout params to it.
   */
  @NonNull
  public static ActivityTestConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is then called on it. A
   * non-null parent is still handed to LayoutInflater so it can build layout params for the root,
   * even when the root is not attached.
   */
  @NonNull
  public static ActivityTestConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. If inflate were asked to attach, it would return the
    // parent rather than the inflated root, and bind would then search and cast the parent.
    View root = inflater.inflate(R.layout.activity_test_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required view is missing, bind throws here. When attachToParent was true, root has
    // already been added to parent by then.
    return bind(root);
  }

  /**
   * Accepts any view inflated from this layout, not only the ones created by inflate. It looks
   * each id up beneath rootView, stops at the first absent one, and otherwise builds the binding
   * from all the found views.
   */
  @NonNull
  public static ActivityTestConnectBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // A labeled block rather than a loop. Each break jumps past the closing brace with id still
    // holding the id that failed, which is why id is assigned before every lookup instead of being
    // passed inline.
    missingId: {
      id = R.id.beeperStateGet;
      // findChildViewById is generic, so the found view is cast to Button at this assignment. A
      // view with this id but an incompatible class throws a ClassCastException here instead of
      // producing null.
      Button beeperStateGet = ViewBindings.findChildViewById(rootView, id);
      // A null result means no view with this id exists beneath rootView. Breaking here skips
      // every later lookup.
      if (beeperStateGet == null) {
        break missingId;
      }

      id = R.id.beeperStateSet;
      Switch beeperStateSet = ViewBindings.findChildViewById(rootView, id);
      if (beeperStateSet == null) {
        break missingId;
      }

      id = R.id.beeperStateTest;
      Button beeperStateTest = ViewBindings.findChildViewById(rootView, id);
      if (beeperStateTest == null) {
        break missingId;
      }

      id = R.id.brightnessSet;
      Button brightnessSet = ViewBindings.findChildViewById(rootView, id);
      if (brightnessSet == null) {
        break missingId;
      }

      id = R.id.brightnessVal;
      EditText brightnessVal = ViewBindings.findChildViewById(rootView, id);
      if (brightnessVal == null) {
        break missingId;
      }

      // Snake_case ids appear as camelCase fields, for example R.id.buffer_clean_button becomes
      // bufferCleanButton. Ids already in camelCase, such as brightnessSet, keep their names.
      id = R.id.buffer_clean_button;
      Button bufferCleanButton = ViewBindings.findChildViewById(rootView, id);
      if (bufferCleanButton == null) {
        break missingId;
      }

      id = R.id.connect_button;
      Button connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      id = R.id.contResiSet;
      Button contResiSet = ViewBindings.findChildViewById(rootView, id);
      if (contResiSet == null) {
        break missingId;
      }

      id = R.id.contResiVal;
      EditText contResiVal = ViewBindings.findChildViewById(rootView, id);
      if (contResiVal == null) {
        break missingId;
      }

      id = R.id.createDirButton;
      Button createDirButton = ViewBindings.findChildViewById(rootView, id);
      if (createDirButton == null) {
        break missingId;
      }

      id = R.id.dc_filter_state;
      Switch dcFilterState = ViewBindings.findChildViewById(rootView, id);
      if (dcFilterState == null) {
        break missingId;
      }

      id = R.id.deleteFileButton;
      Button deleteFileButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteFileButton == null) {
        break missingId;
      }

      // Checks run in this order, so if both display and spinner_led are absent, the exception
      // names display because it is checked first.
      id = R.id.display;
      TextView display = ViewBindings.findChildViewById(rootView, id);
      if (display == null) {
        break missingId;
      }

      id = R.id.display2;
      TextView display2 = ViewBindings.findChildViewById(rootView, id);
      if (display2 == null) {
        break missingId;
      }

      id = R.id.file_copy_button;
      Button fileCopyButton = ViewBindings.findChildViewById(rootView, id);
      if (fileCopyButton == null) {
        break missingId;
      }

      id = R.id.func2_clean_button;
      Button func2CleanButton = ViewBindings.findChildViewById(rootView, id);
      if (func2CleanButton == null) {
        break missingId;
      }

      id = R.id.mathButton;
      Button mathButton = ViewBindings.findChildViewById(rootView, id);
      if (mathButton == null) {
        break missingId;
      }

      id = R.id.sensor_apply_btn;
      Button sensorApplyBtn = ViewBindings.findChildViewById(rootView, id);
      if (sensorApplyBtn == null) {
        break missingId;
      }

      id = R.id.sensor_load_btn;
      Button sensorLoadBtn = ViewBindings.findChildViewById(rootView, id);
      if (sensorLoadBtn == null) {
        break missingId;
      }

      id = R.id.sensor_name_set;
      Button sensorNameSet = ViewBindings.findChildViewById(rootView, id);
      if (sensorNameSet == null) {
        break missingId;
      }

      id = R.id.sensor_name_val;
      EditText sensorNameVal = ViewBindings.findChildViewById(rootView, id);
      if (sensorNameVal == null) {
        break missingId;
      }

      id = R.id.sensor_point_edit;
      Button sensorPointEdit = ViewBindings.findChildViewById(rootView, id);
      if (sensorPointEdit == null) {
        break missingId;
      }

      id = R.id.sensor_point_idx;
      EditText sensorPointIdx = ViewBindings.findChildViewById(rootView, id);
      if (sensorPointIdx == null) {
        break missingId;
      }

      id = R.id.sensor_point_x;
      EditText sensorPointX = ViewBindings.findChildViewById(rootView, id);
      if (sensorPointX == null) {
        break missingId;
      }

      id = R.id.sensor_point_y;
      EditText sensorPointY = ViewBindings.findChildViewById(rootView, id);
      if (sensorPointY == null) {
        break missingId;
      }

      id = R.id.sensor_save_btn;
      Button sensorSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (sensorSaveBtn == null) {
        break missingId;
      }

      // The spinner lookups follow the same pattern. Each view must be a Spinner or a subclass of
      // it, otherwise the assignment throws before the null check.
      id = R.id.spinner_autoz;
      Spinner spinnerAutoz = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAutoz == null) {
        break missingId;
      }

      id = R.id.spinner_dcv_impe;
      Spinner spinnerDcvImpe = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDcvImpe == null) {
        break missingId;
      }

      id = R.id.spinner_function;
      Spinner spinnerFunction = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFunction == null) {
        break missingId;
      }

      id = R.id.spinner_function2;
      Spinner spinnerFunction2 = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFunction2 == null) {
        break missingId;
      }

      id = R.id.spinner_led;
      Spinner spinnerLed = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLed == null) {
        break missingId;
      }

      id = R.id.spinner_math_sign;
      Spinner spinnerMathSign = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMathSign == null) {
        break missingId;
      }

      id = R.id.spinner_range;
      Spinner spinnerRange = ViewBindings.findChildViewById(rootView, id);
      if (spinnerRange == null) {
        break missingId;
      }

      id = R.id.spinner_rate;
      Spinner spinnerRate = ViewBindings.findChildViewById(rootView, id);
      if (spinnerRate == null) {
        break missingId;
      }

      id = R.id.spinner_sensor_func_type;
      Spinner spinnerSensorFuncType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSensorFuncType == null) {
        break missingId;
      }

      id = R.id.spinner_sensor_sub_type;
      Spinner spinnerSensorSubType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSensorSubType == null) {
        break missingId;
      }

      id = R.id.spinner_sensor_type;
      Spinner spinnerSensorType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSensorType == null) {
        break missingId;
      }

      id = R.id.spinner_sensor_unit;
      Spinner spinnerSensorUnit = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSensorUnit == null) {
        break missingId;
      }

      id = R.id.spinner_trig_ext_edge;
      Spinner spinnerTrigExtEdge = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTrigExtEdge == null) {
        break missingId;
      }

      id = R.id.spinner_trig_hold;
      Spinner spinnerTrigHold = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTrigHold == null) {
        break missingId;
      }

      id = R.id.spinner_trig_source;
      Spinner spinnerTrigSource = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTrigSource == null) {
        break missingId;
      }

      id = R.id.spinner_trig_vmc_polar;
      Spinner spinnerTrigVmcPolar = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTrigVmcPolar == null) {
        break missingId;
      }

      id = R.id.trig_delay_button;
      Button trigDelayButton = ViewBindings.findChildViewById(rootView, id);
      if (trigDelayButton == null) {
        break missingId;
      }

      id = R.id.trig_delay_val;
      EditText trigDelayVal = ViewBindings.findChildViewById(rootView, id);
      if (trigDelayVal == null) {
        break missingId;
      }

      id = R.id.trig_hold_button;
      Button trigHoldButton = ViewBindings.findChildViewById(rootView, id);
      if (trigHoldButton == null) {
        break missingId;
      }

      id = R.id.trig_single_button;
      Button trigSingleButton = ViewBindings.findChildViewById(rootView, id);
      if (trigSingleButton == null) {
        break missingId;
      }

      id = R.id.trig_single_count_button;
      Button trigSingleCountButton = ViewBindings.findChildViewById(rootView, id);
      if (trigSingleCountButton == null) {
        break missingId;
      }

      id = R.id.trig_single_count_val;
      EditText trigSingleCountVal = ViewBindings.findChildViewById(rootView, id);
      if (trigSingleCountVal == null) {
        break missingId;
      }

      id = R.id.trig_vmc_pulse_button;
      Button trigVmcPulseButton = ViewBindings.findChildViewById(rootView, id);
      if (trigVmcPulseButton == null) {
        break missingId;
      }

      id = R.id.trig_vmc_pulse_val;
      EditText trigVmcPulseVal = ViewBindings.findChildViewById(rootView, id);
      if (trigVmcPulseVal == null) {
        break missingId;
      }

      // This is the last lookup. Getting past it means every id resolved, so the block can only
      // end by returning.
      id = R.id.trig_vmc_state;
      Switch trigVmcState = ViewBindings.findChildViewById(rootView, id);
      if (trigVmcState == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all lookups have succeeded. The
      // arguments match the constructor's parameters one to one and in the same order.
      return new ActivityTestConnectBinding((LinearLayout) rootView, beeperStateGet,
          beeperStateSet, beeperStateTest, brightnessSet, brightnessVal, bufferCleanButton,
          connectButton, contResiSet, contResiVal, createDirButton, dcFilterState, deleteFileButton,
          display, display2, fileCopyButton, func2CleanButton, mathButton, sensorApplyBtn,
          sensorLoadBtn, sensorNameSet, sensorNameVal, sensorPointEdit, sensorPointIdx,
          sensorPointX, sensorPointY, sensorSaveBtn, spinnerAutoz, spinnerDcvImpe, spinnerFunction,
          spinnerFunction2, spinnerLed, spinnerMathSign, spinnerRange, spinnerRate,
          spinnerSensorFuncType, spinnerSensorSubType, spinnerSensorType, spinnerSensorUnit,
          spinnerTrigExtEdge, spinnerTrigHold, spinnerTrigSource, spinnerTrigVmcPolar,
          trigDelayButton, trigDelayVal, trigHoldButton, trigSingleButton, trigSingleCountButton,
          trigSingleCountVal, trigVmcPulseButton, trigVmcPulseVal, trigVmcState);
    }
    // Every successful path returns inside the block, so control lands here only after a break,
    // with id holding the missing view. getResourceName yields the package:type/entry form, for
    // example com.galbero.bluedamsel:id/beeperStateGet.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding object exists on this path, so a caller gets either every view or an exception.
    // When display is the first missing view, the message reads "Missing required view with ID:
    // com.galbero.bluedamsel:id/display".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
