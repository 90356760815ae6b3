/*
 * Drives a test screen that sends device settings through the static API and Messager calls and
 * shows the readings that come back. onCreate first builds the option lists from JSON string-array
 * resources and wraps them in SpinnerItemAdapter instances. It then routes every spinner to
 * onItemSelected and every button or switch to onClick, which mostly turn the chosen position or
 * typed text into calls on API, or on KeyboardManage for the LED spinner. EventBus subscribers are
 * registered at the end of onCreate, removed in onDestroy, and run on the main thread. Two of them
 * write readings into the display fields, and one moves the function, range and rate spinners to
 * match a FuncConfigData.
 */
package com.galbero.bluedamsel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.GsonUtils;
import com.google.protobuf.InvalidProtocolBufferException;
import com.galbero.bluedamsel.cil.API;
import com.galbero.bluedamsel.cil.Messager;
import com.galbero.bluedamsel.data.FuncConfigData;
import com.galbero.bluedamsel.data.MeasureData;
import com.galbero.bluedamsel.data.MeasureData2;
import com.galbero.keyboard.KeyboardManage;
import com.galbero.keyboard.PanelKeyCodeParam;
import com.galbero.protodata.ProtoData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestConnectActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private String TAG= "TestConnectActivity";

    /**
     * mTextViewShow receives MeasureData readings and mTextViewShow2 receives MeasureData2
     * readings, each replaced whole on every event.
     */
    TextView mTextViewShow =null,mTextViewShow2 = null;

    /**
     * One spinner entry parsed from a JSON resource string: str is the label the adapters draw,
     * value is what most spinner cases send through API instead of the position, and pi is not
     * read anywhere in this class.
     */
    class ItemData{
        public String str;
        public int value;
        public String pi;
    }

    ArrayList<ItemData> mFunctionList;
    /**
     * One range list per function position, filled in loadArrayRes; several slots point at the
     * same list object rather than at copies.
     */
    ArrayList<ItemData>[] mRangeListTotal;
    ArrayList<ItemData> mRateList;
    /**
     * The list the range adapter was constructed with, so it is always refilled in place with
     * clear and addAll and never reassigned, which would leave the adapter drawing a stale list.
     */
    ArrayList<ItemData> mRangeList;
    ArrayList<ItemData> mAutoZList;

    Spinner mSpinnerFunc = null;
    Spinner mSpinnerFunc2 = null;
    Spinner mSpinnerRange = null;
    Spinner mSpinnerRate = null;
    Spinner mSpinnerAutoZ = null;

    EditText mBrightnessVal;
    EditText mContResiVal;
    SpinnerItemAdapter mSpinnerFuncAdapter;
    SpinnerItemAdapter mSpinnerRangeAdapter;
    SpinnerItemAdapter mSpinnerRateAdapter;
    SpinnerItemAdapter mSpinnerAutoZAdapter;

    /**
     * mFuncIndex, mRangeIndex and mRateIndex are written by onItemSelected with spinner positions
     * and by handleFuncConfigData with the indices from FuncConfigData; the latter compares
     * against them to skip values that have not changed.
     */
    int mFuncIndex = 0;
    int mFunc2Index = 0;
    int mRangeIndex = 0;
    int mRateIndex = 0;
    int mAutoZIndex = 0;

    /**
     * Last position chosen on the math-sign spinner, 0 until one is chosen; it is only read when a
     * sensor reference point is edited.
     */
    int sensMathSign = 0;

    Switch mBeeperStateSet;
    Button mBeeperStateGet;
    Button mBeeperTest;

    Button mCreateDirectory;
    Button mDeleteFile;

    /**
     * Local toggle state, never read back from the device; it starts false, so the first click on
     * the hold button sends true and the second sends false.
     */
    boolean mTrigAutoHold = false;

    /**
     * Each element of the string array is parsed as JSON into an ItemData, in resource order; an
     * element such as {"str":"A","value":2} gives label "A", value 2 and a null pi, and keys that
     * are missing leave the field at null or 0.
     */
    private ArrayList<ItemData> getDataListFromRes(int arrayRes){
        ArrayList<ItemData> list = new ArrayList<ItemData>();
        String[] item = TestConnectActivity.this.getResources().getStringArray(arrayRes);
        for (String i : item) {
            list.add(GsonUtils.fromJson(i, ItemData.class));
        }
        return list;
    }

    /**
     * Builds a single-entry list whose label is the given text and whose value is 0, for functions
     * that have no range choices.
     */
    private ArrayList<ItemData> getOneitemList(String name){
        ArrayList<ItemData> list = new ArrayList<ItemData>();
        ItemData itemData = new ItemData();
        itemData.value = 0;
        itemData.str = name;
        list.add(itemData);
        return list;
    }

    /**
     * Must run before the adapters are created in onCreate, since they wrap the lists built here.
     */
    private void loadArrayRes(){
        /* function array */
        mFunctionList = getDataListFromRes(R.array.measure_function_arr);
        // The array is sized by the function list, and the assignments below fill slots 0 to 11,
        // so the function resource needs at least twelve entries or this method throws
        // ArrayIndexOutOfBoundsException.
        mRangeListTotal = new ArrayList[mFunctionList.size()];
        mRangeListTotal[0] = getDataListFromRes(R.array.measure_range_dcv_arr);
        mRangeListTotal[1] = getDataListFromRes(R.array.measure_range_acv_arr);
        mRangeListTotal[2] = getDataListFromRes(R.array.measure_range_dci_arr);
        mRangeListTotal[3] = getDataListFromRes(R.array.measure_range_aci_arr);
        mRangeListTotal[4] = getDataListFromRes(R.array.measure_range_ohm2_arr);
        mRangeListTotal[5] = getDataListFromRes(R.array.measure_range_ohm4_arr);
        mRangeListTotal[6] = getDataListFromRes(R.array.measure_range_cap_arr);
        mRangeListTotal[7] = getOneitemList("不可用");
        // Slots 8 and 11 share slot 7's one-entry list, and slots 9 and 10 share slot 1's list;
        // choosing function position 10, for example, shows the entries of measure_range_acv_arr.
        mRangeListTotal[8] = mRangeListTotal[7];
        mRangeListTotal[9] = mRangeListTotal[1];
        mRangeListTotal[10] = mRangeListTotal[9];
        mRangeListTotal[11] = mRangeListTotal[7];

        // A separate list seeded with the position-0 ranges, so the later clear calls on
        // mRangeList never empty the shared lists in mRangeListTotal.
        mRangeList = new ArrayList<ItemData>();
        mRangeList.addAll(mRangeListTotal[0]);

        mRateList = getDataListFromRes(R.array.measure_rate_arr);
        mAutoZList = getDataListFromRes(R.array.measure_autoz_arr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_connect);

        // Runs first because the adapters on the following lines wrap the lists it creates.
        loadArrayRes();//刷新下拉列表数据

        mSpinnerFuncAdapter = new SpinnerItemAdapter(this,mFunctionList);
        mSpinnerRangeAdapter = new SpinnerItemAdapter(this,mRangeList);
        mSpinnerRateAdapter = new SpinnerItemAdapter(this,mRateList);
        mSpinnerAutoZAdapter = new SpinnerItemAdapter(this,mAutoZList);

        findViewById(R.id.connect_button).setOnClickListener(this);

        mTextViewShow = findViewById(R.id.display);
        mTextViewShow2 = findViewById(R.id.display2);
        mSpinnerFunc = findViewById(R.id.spinner_function);

        mSpinnerRange = findViewById(R.id.spinner_range);
        mSpinnerRate = findViewById(R.id.spinner_rate);
        mSpinnerAutoZ = findViewById(R.id.spinner_autoz);
        mSpinnerFunc2 = findViewById(R.id.spinner_function2);

        /* function spinner data bind */
        mSpinnerFunc.setAdapter(mSpinnerFuncAdapter);
        mSpinnerRange.setAdapter(mSpinnerRangeAdapter);
        mSpinnerRate.setAdapter(mSpinnerRateAdapter);
        mSpinnerAutoZ.setAdapter(mSpinnerAutoZAdapter);
        // The second function spinner reuses the first one's adapter, so both show the same
        // mFunctionList entries, but only the first one swaps the range list.
        mSpinnerFunc2.setAdapter(mSpinnerFuncAdapter);

        /* function spinner adapter select */
        mSpinnerFunc.setOnItemSelectedListener(this);
        mSpinnerRange.setOnItemSelectedListener(this);
        mSpinnerRate.setOnItemSelectedListener(this);
        mSpinnerAutoZ.setOnItemSelectedListener(this);
        mSpinnerFunc2.setOnItemSelectedListener(this);

        /* get set system beeper */
        mBeeperStateSet = findViewById(R.id.beeperStateSet);
        mBeeperStateGet = findViewById(R.id.beeperStateGet);
        mBeeperTest = findViewById(R.id.beeperStateTest);


        mBeeperStateSet.setOnClickListener(this);
        mBeeperStateGet.setOnClickListener(this);
        mBeeperTest.setOnClickListener(this);


        /* continuity resistance */
        mContResiVal=findViewById(R.id.contResiVal);
        findViewById(R.id.contResiSet).setOnClickListener(this);


        /* measure functions */
        findViewById(R.id.func2_clean_button).setOnClickListener(this);
        findViewById(R.id.buffer_clean_button).setOnClickListener(this);
        findViewById(R.id.dc_filter_state).setOnClickListener(this);


        /* trigger */
        Spinner trigSource = findViewById(R.id.spinner_trig_source);
        // The trigger spinners get their own adapters built inline; their choices are sent as raw
        // positions, not ItemData values.
        trigSource.setOnItemSelectedListener(this);
        trigSource.setAdapter(new SpinnerItemAdapter(this,getDataListFromRes(R.array.trig_source_arr)));

        Spinner autoHold = findViewById(R.id.spinner_trig_hold);
        autoHold.setOnItemSelectedListener(this);
        autoHold.setAdapter(new SpinnerItemAdapter(this,getDataListFromRes(R.array.trig_auto_hold_sens_arr)));

        Spinner extEdge = findViewById(R.id.spinner_trig_ext_edge);
        extEdge.setOnItemSelectedListener(this);
        extEdge.setAdapter(new SpinnerItemAdapter(this,getDataListFromRes(R.array.trig_ext_edge_arr)));

        Spinner vmcPolar = findViewById(R.id.spinner_trig_vmc_polar);
        vmcPolar.setOnItemSelectedListener(this);
        vmcPolar.setAdapter(new SpinnerItemAdapter(this,getDataListFromRes(R.array.trig_vmc_polar_arr)));

        findViewById(R.id.trig_hold_button).setOnClickListener(this);
        findViewById(R.id.trig_single_button).setOnClickListener(this);
        findViewById(R.id.trig_single_count_button).setOnClickListener(this);
        findViewById(R.id.trig_delay_button).setOnClickListener(this);
        findViewById(R.id.trig_vmc_state).setOnClickListener(this);
        findViewById(R.id.trig_vmc_pulse_button).setOnClickListener(this);


        /* sensor */
        ((Spinner) findViewById(R.id.spinner_sensor_type)).setOnItemSelectedListener(this);
        ((Spinner) findViewById(R.id.spinner_sensor_sub_type)).setOnItemSelectedListener(this);
        ((Spinner) findViewById(R.id.spinner_sensor_func_type)).setOnItemSelectedListener(this);
        ((Spinner) findViewById(R.id.spinner_sensor_unit)).setOnItemSelectedListener(this);
        ((Spinner) findViewById(R.id.spinner_math_sign)).setOnItemSelectedListener(this);

        // These buttons, like the sensor spinners above, are handled by position or typed text in
        // onClick and onItemSelected.
        findViewById(R.id.sensor_point_edit).setOnClickListener(this);
        findViewById(R.id.sensor_name_set).setOnClickListener(this);
        findViewById(R.id.sensor_save_btn).setOnClickListener(this);
        findViewById(R.id.sensor_load_btn).setOnClickListener(this);
        findViewById(R.id.sensor_apply_btn).setOnClickListener(this);

        ((Spinner) findViewById(R.id.spinner_dcv_impe)).setOnItemSelectedListener(this);
        ((Spinner) findViewById(R.id.spinner_led)).setOnItemSelectedListener(this);

        findViewById(R.id.mathButton).setOnClickListener(this);
        mCreateDirectory = findViewById(R.id.createDirButton);
        findViewById(R.id.createDirButton).setOnClickListener(this);
        mDeleteFile = findViewById(R.id.deleteFileButton);
        findViewById(R.id.deleteFileButton).setOnClickListener(this);
        mBrightnessVal = findViewById(R.id.brightnessVal);
        findViewById(R.id.brightnessSet).setOnClickListener(this);

        // Registered last, so no subscriber can fire before every view field above has been looked
        // up.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the bus from calling into a destroyed activity and from keeping
        // a reference to it.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMeasureData(MeasureData data){
        // Value and unit are joined with no separator, so a value "1.23" with unit "V" shows as
        // "1.23V".
        mTextViewShow.setText(String.format("%s%s",data.getValue(),data.getUnit()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMeasureData2(MeasureData2 data){
        mTextViewShow2.setText(String.format("%s%s",data.getValue(),data.getUnit()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFuncConfigData(FuncConfigData data){

        // Only a changed function index rebuilds the range list; an unchanged one leaves the range
        // spinner alone.
        if(mFuncIndex != data.getFuncIdx()){
            mFuncIndex = data.getFuncIdx();
            /* range clear and notify */
            mRangeIndex = 0;
            mRangeList.clear();
            // The incoming function index, not a spinner position, selects the range list from
            // mRangeListTotal.
            mRangeList.addAll(mRangeListTotal[data.getFuncIdx()]);
            mSpinnerRange.setSelection( mRangeIndex);

            // The spinner position is found by matching ItemData.value; the loop has no break, so
            // the last match wins, and with no match the spinner stays where it is.
            for (int i = 0; i < mFunctionList.size(); i++) {
                if(mFunctionList.get(i).value == mFuncIndex){
                    // Moving a Spinner to a different position reports through onItemSelected,
                    // which sends that entry's value back through API.
                    mSpinnerFunc.setSelection(i);
                }
            }
        }

        // Example: a change from function 0 to function 1 with range index 3 resets mRangeIndex to
        // 0, then finds the entry whose value is 3 in the new list and selects it; with range
        // index 0 no search is done.
        if(mRangeIndex != data.getRangeIdx()){
            mRangeIndex = data.getRangeIdx();
            for (int i = 0; i < mRangeList.size(); i++) {
                if(mRangeList.get(i).value == mRangeIndex){
                    mSpinnerRange.setSelection(i);
                }
            }
        }

        // The rate is matched the same way, by value against mRateList.
        if(mRateIndex != data.getRateIdx()){
            mRateIndex = data.getRateIdx();
            for (int i = 0; i < mRateList.size(); i++) {
                if(mRateList.get(i).value == mRateIndex){
                    mSpinnerRate.setSelection(i);
                }
            }
        }
        Log.i(TAG, "mFuncIndex: "+mFuncIndex+", mRangeIndex: "+mRangeIndex+", mRateIndex: "+mRateIndex);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves every spinner, so the case is chosen by the spinner's view id.
        switch (parent.getId()){
            case R.id.spinner_function:{
                // The position indexes both mFunctionList and mRangeListTotal, so the two must
                // stay in the same order.
                mFuncIndex = position;
                mRangeList.clear();
                mRangeList.addAll(mRangeListTotal[position]);
                // The range adapter's list was changed in place, so it must be told to redraw.
                mSpinnerRangeAdapter.notifyDataSetChanged();

                // The function's value field is sent, not its position in the list.
                API.measureFuncSet(mFunctionList.get(mFuncIndex).value);

            }break;
            case R.id.spinner_function2:{
                mFunc2Index = position;

                // The second function is sent alone; it leaves mRangeList and the range spinner
                // unchanged.
                API.measureFunc2Set(mFunctionList.get(mFunc2Index).value);
            }break;


            case R.id.spinner_range:{
                mRangeIndex = position;
                // The position indexes the current mRangeList, which the function case above has
                // just refilled.
                API.measureRangeSet(mRangeList.get(mRangeIndex).value);
            }break;
            case R.id.spinner_rate:{
                mRateIndex = position;
                API.measureRateSet(mRateList.get(mRateIndex).value);
            }break;
            case R.id.spinner_autoz:{
                mAutoZIndex = position;
                API.measureAutoZSet(mAutoZList.get(mAutoZIndex).value);
            }break;
            // The trigger cases send the spinner position itself as the setting.
            case R.id.spinner_trig_source:{
                API.triggerSource(position);
            }break;
            case R.id.spinner_trig_hold:{
                API.triggerAutoHoldSensitivity(position);
            }break;
            case R.id.spinner_trig_ext_edge:{
                API.triggerExtEdge(position);
            }break;
            case R.id.spinner_trig_vmc_polar:{
                API.triggerVMCPolar(position);
            }break;
            case R.id.spinner_sensor_type:{
                // The new sensor id is sent before the sub-type list is swapped below.
                API.sensNewId(position);

                /*
                 *   0:USER 1:TC 2:RTD 3:THER_MISTOR
                 * */
                int typeNameArray = 0;
                // Example: position 2 loads sensor_rtd_type_arr; position 0 and any position
                // outside 1 to 3 fall back to sensor_user_type_arr.
                if(1==position){
                    typeNameArray = R.array.sensor_tc_type_arr;
                }else if(2==position){
                    typeNameArray = R.array.sensor_rtd_type_arr;
                }else if(3==position){
                    typeNameArray = R.array.sensor_therm_type_arr;
                }else{
                    typeNameArray = R.array.sensor_user_type_arr;
                }

                String[] typeName = this.getResources().getStringArray(typeNameArray);
                // A plain string adapter replaces the sub-type spinner's list on each type choice,
                // so sub-type positions are sent as raw indexes.
                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                        typeName);
                ((Spinner) findViewById(R.id.spinner_sensor_sub_type)).setAdapter(adapter1);
            }break;
            case R.id.spinner_sensor_sub_type:{
                API.sensTypeSet(position);
            }break;
            case R.id.spinner_sensor_func_type:{
                API.sensTempFuncSet(position);
            }break;
            case R.id.spinner_sensor_unit:{
                // The unit is sent as the text shown by the selected row view rather than as a
                // position or value.
                API.sensTempUnitSet(((TextView)view).getText().toString());
            }break;

            case R.id.spinner_math_sign:{
                // Only stored here; the point-edit button turns it into the two flags sent with
                // each reference point.
                sensMathSign = position;
            }break;

            case R.id.spinner_dcv_impe:{
                API.measureDcvImpeSet(position);
            }break;

            case R.id.spinner_led:{
                // Position 0 calls the mode-1 setter twice, with 1 and 2 as its first argument and
                // 0 as its second; any other position is looked up in PanelLedEnum and passed to
                // the mode-2 setter with 1.
                if(0==position){
                    KeyboardManage.getInstance().SetLEDEnableByMode1((byte)1,(byte)0);
                    KeyboardManage.getInstance().SetLEDEnableByMode1((byte)2,(byte)0);
                }else{
                    KeyboardManage.getInstance().SetLEDEnableByMode2(PanelKeyCodeParam.PanelLedEnum.getByValue(position),1);
                }
            }break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events are only logged; the return values come from the default Activity handling,
        // so key behaviour is unchanged.
        Log.e("onKeyDown", "keycode: "+keyCode+", event: "+event.toString() );
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.e("onKeyUp", "keycode: "+keyCode+", event: "+event.toString() );
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.connect_button:
                // Opens the link that the API calls below rely on.
                Messager.getSingleton().connect();
                break;

            case R.id.beeperStateSet:
                API.systemBeeperStateSet(mBeeperStateSet.isChecked());
                break;
            case R.id.beeperStateGet:
                try {
                    // The checked parse exception is wrapped in an unchecked one, so a reply that
                    // fails to parse propagates out of this click handler.
                    Log.i(TAG,"beeperStateGet"+API.systemBeeperStateGet());
                } catch (InvalidProtocolBufferException e) {
                    throw new RuntimeException(e);
                }
                break;
            case R.id.beeperStateTest:
                API.systemBeeperTest();
                break;

            case R.id.brightnessSet:{
                String val = mBrightnessVal.getText().toString().trim();
                // Empty or non-numeric text only shows a toast and nothing is sent.
                try{
                    API.brightnessSet(Integer.parseInt(val));
                }catch (NumberFormatException e){
                    Toast.makeText(this,"input should be number",Toast.LENGTH_SHORT).show();
                }
            }break;


            case R.id.contResiSet:{
                String val = mContResiVal.getText().toString().trim();

                try{
                    int contVal = Integer.parseInt(val);
                    // Both bounds are inclusive: "1" and "1000" are sent, "0" and "1001" only show
                    // the range toast.
                    if(1>contVal ||1000<contVal){
                        Toast.makeText(this,"value should 1~1000",Toast.LENGTH_SHORT).show();
                    }else{
                        API.measureContResiSet(contVal);
                    }
                }catch (Exception e){
                    Toast.makeText(this,"input should be number",Toast.LENGTH_SHORT).show();
                    // The field is refilled with 10 so it holds a number after a parse failure.
                    mContResiVal.setText("10");
                }


            }break;

            case R.id.func2_clean_button:{
                API.measureFunc2Clean();
            }break;
            case R.id.buffer_clean_button:{
                API.measureBufferClean();
            }break;
            case R.id.dc_filter_state:{
                // The view is cast to Switch, so this id must belong to a Switch in the layout or
                // the click throws ClassCastException.
                API.measureDcFilterSet(((Switch)v).isChecked());

            }break;

            case R.id.trig_hold_button:{
                // The flag is flipped before sending, so each click sends the opposite of the
                // previous click.
                mTrigAutoHold = !mTrigAutoHold;
                API.triggerAutoHold(mTrigAutoHold);
            }break;
            case R.id.trig_single_button:{
                API.triggerSingleTriggered();
            }break;
            case R.id.trig_single_count_button:{
                // Unlike the brightness and continuity fields this text is not trimmed, so " 5"
                // with a leading space also ends in the toast.
                String strSampCount = ((EditText)findViewById(R.id.trig_single_count_val)).getText().toString();
                // Empty or non-numeric text in these fields only shows a toast and nothing is sent.
                try{
                    API.triggerSingleSampleCount(Integer.valueOf(strSampCount));
                }catch (NumberFormatException e){
                    Toast.makeText(this,"input should be number",Toast.LENGTH_SHORT).show();
                }
            }break;
            case R.id.trig_delay_button:{
                String strDelay = ((EditText)findViewById(R.id.trig_delay_val)).getText().toString();
                try{
                    // Same untrimmed parse as the sample count; only a whole number in int range
                    // is sent.
                    API.triggerAutoInterval(Integer.valueOf(strDelay));
                }catch (NumberFormatException e){
                    Toast.makeText(this,"input should be number",Toast.LENGTH_SHORT).show();
                }

            }break;
            case R.id.trig_vmc_state:{
                API.triggerVMCStateSet(((Switch)v).isChecked());
            }break;
            case R.id.trig_vmc_pulse_button:{
                String strWidth = ((EditText)findViewById(R.id.trig_vmc_pulse_val)).getText().toString();
                try{
                    API.triggerVMCPulseWidth(Integer.valueOf(strWidth));
                }catch (NumberFormatException e){
                    Toast.makeText(this,"input should be number",Toast.LENGTH_SHORT).show();
                }
            }break;

            case R.id.sensor_apply_btn:{
                API.sensDataApply();
            }break;
            case R.id.sensor_load_btn:{
                // Load and save both pass the same fixed name "a".
                API.sensConfigLoad("a");
            }break;
            case R.id.sensor_save_btn:{
                API.sensConfigSave("a");
            }break;

            case R.id.sensor_point_edit:{
                int idx;
                double x;
                double y;
                try{
                    // All three fields are parsed before anything is sent; the first failure shows
                    // the toast and the break leaves the switch, so no partial point is sent.
                    idx = Integer.parseInt(((EditText)findViewById(R.id.sensor_point_idx)).getText().toString());
                    x = Double.parseDouble(((EditText)findViewById(R.id.sensor_point_x)).getText().toString());
                    y = Double.parseDouble(((EditText)findViewById(R.id.sensor_point_y)).getText().toString());
                }catch (NumberFormatException e){
                    Toast.makeText(this,"input should be number",Toast.LENGTH_SHORT).show();
                    break;
                }

                // The math sign position becomes two arguments: 0 gives false and 0, 1 gives true
                // and 0, 2 gives true and 1.
                API.sensRefDataEdit(idx,x,y,sensMathSign!=0,sensMathSign==2?1:0);

                try {
                    // The full reference list is read back after the edit and printed to standard
                    // output; a failure here is only printed, since the edit has already been
                    // sent.
                    ProtoData.SensRefs sensRefs= API.sensRefDataGet();
                    List<ProtoData.SensRefs.Item> listItem = sensRefs.getItemList();
                    for (ProtoData.SensRefs.Item i : listItem) {
                        System.out.println(i.getFirst()+", "+i.getSecond()+", "+i.getMathSign()+", "+i.getSegSign());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }break;
            case R.id.sensor_name_set:{
                String name = ((EditText)findViewById(R.id.sensor_name_val)).getText().toString();
                API.sensNameSet(name);
            }break;

            // lists the files under /data
            case R.id.createDirButton: {
                // Each entry's name, size, modification time and directory flag go only to the
                // log; nothing on screen changes.
                ProtoData.FileInfos fileInfos = API.fileList("/data");
                for (int i = 0; i < fileInfos.getInfoCount(); i++) {
                    Log.i("onClick", "name : " + fileInfos.getInfo(i).getName()
                            + ", size : " + fileInfos.getInfo(i).getSize()
                            + ", time : " + fileInfos.getInfo(i).getModifyTime()
                            + ", is dir : " + fileInfos.getInfo(i).getIsDir());
                }
            }
            break;

            // lists the stored config files under /data/UserData/
            case R.id.deleteFileButton: {
                // Logs the count first, then one line per entry without the modification time; the
                // screen is not updated.
                ProtoData.FileInfos fileInfos = API.storageConfigFileListGet("/data/UserData/",0  );
                Log.i("onClick", "storageConfigFileListGet count: " + fileInfos.getInfoCount());
                for (int i = 0; i < fileInfos.getInfoCount(); i++) {
                    Log.i("onClick", "name : " + fileInfos.getInfo(i).getName()
                            + ", size : " + fileInfos.getInfo(i).getSize()
                            + ", is dir : " + fileInfos.getInfo(i).getIsDir());
                }
            }
            break;

            default:break;
        }
    }

    /**
     * Draws each ItemData as a bare TextView holding its str label, for both the closed spinner
     * and its dropdown.
     */
    class SpinnerItemAdapter extends ArrayAdapter<ItemData> {
        public SpinnerItemAdapter(Context context, List<ItemData> objects) {
            // The layout resource id is 0 because both view methods build their TextViews in code.
            super(context, 0, objects);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // A recycled view is reused as a TextView, which holds because this adapter only ever
            // creates TextViews.
            if (convertView == null) {
                textView = new TextView(getContext());
            } else {
                textView = (TextView) convertView;
            }
            textView.setText(getItem(position).str);
            return textView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            if (convertView == null) {
                textView = new TextView(getContext());

                // Full width and centred text are set only on newly created dropdown rows;
                // recycled rows already carry them.
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(layoutParams);
                //设置居中
                textView.setGravity(Gravity.CENTER);
            } else {
                textView = (TextView) convertView;
            }
            textView.setText(getItem(position).str);
            return textView;
        }
    }
}
