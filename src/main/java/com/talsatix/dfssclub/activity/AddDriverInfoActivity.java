/*
 * Screen that either adds a new driver record or edits an existing one, depending on whether an id
 * came in the launching intent. On start it fills fields and text views from intent extras,
 * registers click handlers and requests the list of issuing provinces and cities. That list is
 * kept and turned into a two-level picker the first time the city field is tapped. Tapping the add
 * button reads the text fields, validates them and sends a post request whose parameters
 * initParams copies from the activity's fields. A successful reply closes the screen.
 */
package com.talsatix.dfssclub.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.ScoreCity;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultScoreCity;
import com.neusmart.common.view.pickerview.OptionsPickerView;

import java.util.ArrayList;

public class AddDriverInfoActivity extends DataLoadActivity implements View.OnClickListener {
    private Button btnAdd;
    private TextView titleName;
    private TextView dName;
    private TextView dLicenseNum;
    private TextView dDocumentNum;
    private TextView dCityName;
    private String driverName;
    /**
     * Is -1 in add mode. Any other value means edit mode, and that value is sent with the post
     * request.
     */
    private int autoDrivingLicenseId;
    private String drivingLicenseNum;
    private String drivingDocumentNum;
    private String  provinceOrCityName;
    private String  provinceName;
    /**
     * Stays null until a city reply arrives with at least one item. onClick relies on this to
     * ignore taps on the city field before then.
     */
    private ArrayList<ScoreCity> provinceItems;
    private ArrayList<ScoreCity.CityList> cityItems;

    /**
     * Parallel lists for the picker: entry i here is a province name, and entry i of options2Items
     * holds that province's city names. They are filled only once, because the picker is built
     * only once.
     */
    private ArrayList<String> options1String = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

    private OptionsPickerView pvOptions;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_driver;
    }

    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.GET_AUTO_AUTODRIVINGLICENSE_CITY, true);
    }

    private void initView() {
        Intent mIntent = getIntent();
        // -1 is the default when the extra is absent, and it selects add mode below.
        autoDrivingLicenseId = mIntent.getIntExtra("autoDrivingLicenseId",-1);
        drivingLicenseNum = mIntent.getStringExtra("drivingLicenseNum");
        drivingDocumentNum = mIntent.getStringExtra("drivingDocumentNum");
        driverName = mIntent.getStringExtra("driverName");
        provinceName = mIntent.getStringExtra("provinceName");
        provinceOrCityName = mIntent.getStringExtra("provinceOrCityName");


        btnAdd = (Button) findViewById(R.id.btn_add);
        titleName = (TextView) findViewById(R.id.school_shop_tv_title);
        dName = (TextView) findViewById(R.id.driver_name);
        dLicenseNum = (TextView) findViewById(R.id.driver_num);
        dDocumentNum = (TextView) findViewById(R.id.driver_archives_num);
        dCityName = (TextView) findViewById(R.id.driver_city);

        if(autoDrivingLicenseId != -1)
        {
            btnAdd.setText("保存");
            titleName.setText("编辑驾驶人");
            dName.setText(driverName);
            dLicenseNum.setText(drivingLicenseNum);
            dDocumentNum.setText(drivingDocumentNum);
            // Edit mode expects provinceName to be non-null here. When the city entry equals the
            // province name, only one name is shown; otherwise the two names are joined with a
            // space.
            if(provinceName.equals(provinceOrCityName))
            {
                dCityName.setText(provinceOrCityName);
            }
            else
            {
                dCityName.setText(provinceName+" "+provinceOrCityName);
            }


        }
        else
        {
            btnAdd.setText("立即添加");
            titleName.setText("添加驾驶人");
        }
    }

    private void setListener() {
        int[] ids = {R.id.btn_back, R.id.btn_add,R.id.driver_city};
        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).setOnClickListener(this);
        }

    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            // The id is added only when editing. The other values come from fields that
            // checkSubmitInfo and the picker selection have updated.
            case GET_AUTO_AUTODRVINGLICENCE_POST:
                if(autoDrivingLicenseId!=-1)
                {
                    param.addParam("autoDrivingLicenseId", autoDrivingLicenseId);
                }
                param.addParam("drivingLicenseNum",drivingLicenseNum);
                param.addParam("drivingDocumentNum",drivingDocumentNum);
                param.addParam("driverName",driverName);
                param.addParam("provinceName",provinceName);
                param.addParam("provinceOrCityName",provinceOrCityName);

                break;
            default:
                break;
        }
        // Runs for every API, including the city request, which sends no extra parameters.
        loadData(param);

    }

    @Override
    protected void disposeResult(API api, String res) {
        if (res == null) {
            return;
        }
        Result baseResult;
        ResultScoreCity cityResult;
        switch (api) {
            case GET_AUTO_AUTODRIVINGLICENSE_CITY:
                cityResult = fromJson(res, ResultScoreCity.class);
                if (!cityResult.isSuccess()) {
                    showToast(cityResult.getFriendlyMessage());
                    return;
                }
                // An empty item list leaves provinceItems null, so tapping the city field then
                // does nothing.
                if(cityResult.getData().getItems().size()>0)
                {
                    provinceItems = cityResult.getData().getItems();
                }


                break;
            case GET_AUTO_AUTODRVINGLICENCE_POST:
                baseResult = fromJson(res, Result.class);
                if (!baseResult.isSuccess()) {
                    showToast(baseResult.getFriendlyMessage());
                    return;
                }
                // Only a successful save closes the screen. A failure keeps the form open with a
                // toast.
                finish();
                break;
            default:
                break;
        }
    }

    private void checkSubmitInfo() {
        // The text fields are copied into the fields before validation so that initParams sends
        // the latest input. The region is not read from text; it comes from the intent or the
        // picker.
        drivingLicenseNum = dLicenseNum.getText().toString();
        driverName = dName.getText().toString();
        drivingDocumentNum = dDocumentNum.getText().toString();

        if (TextUtils.isEmpty(driverName)) {
            showToast("请输入姓名");
            return;
        }
        // The checks run in this order, so only the first empty value produces a toast.
        if(TextUtils.isEmpty(provinceOrCityName))
        {
            showToast("请选择驾驶证核发省市");
            return;
        }
        if(TextUtils.isEmpty(drivingLicenseNum))
        {
            showToast("请输入驾驶证号码");
            return;
        }
        if(TextUtils.isEmpty(drivingDocumentNum))
        {
            showToast("请输入驾驶证档案编号");
            return;
        }

        loadData(API.GET_AUTO_AUTODRVINGLICENCE_POST, true);
    }

    /**
     * Example: two provinces with three and one cities give options1String of size 2 and
     * options2Items of [[three names], [one name]], which the picker then shows.
     */
    private void initOptionData(ArrayList<ScoreCity> provinceItems) {
        for(int i=0; provinceItems.size()>i; i++)
        {
            ArrayList<String> cityName = new ArrayList<>();
            for(int j=0; provinceItems.get(i).getProvinceOrCityList().size()>j; j++)
            {
                cityName.add(provinceItems.get(i).getProvinceOrCityList().get(j).getProvinceOrCityName());
            }
            options2Items.add(cityName);
            options1String.add(provinceItems.get(i).getProvinceName());
        }

        initOptionPicker();
    }

    private void initOptionPicker() {
        pvOptions = new OptionsPickerView(AddDriverInfoActivity.this);
        // The third argument links the columns, so the second column lists the cities of the
        // province chosen in the first.
        pvOptions.setPicker(options1String, options2Items, true);
        pvOptions.setCyclic(false);
        pvOptions.setBtnSubmit("完成");
        pvOptions.show();
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The third index is ignored because only two levels are set. The two indices map
                // back into the parallel lists to get the names that are later posted.
                provinceName = options1String.get(options1);
                provinceOrCityName = options2Items.get(options1).get(option2);
                dCityName.setText(provinceOrCityName);
                if(provinceName.equals(provinceOrCityName))
                {
                    dCityName.setText(provinceOrCityName);
                }
                else
                {
                    dCityName.setText(provinceName+"  "+provinceOrCityName);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_add:
                checkSubmitInfo();
                break;
            case R.id.driver_city:
                // The picker is built lazily on the first tap. Later taps only show it again and
                // reuse the same data.
                if(pvOptions ==null)
                {
                    // If the city list has not loaded yet, or came back empty, the tap is ignored.
                    if (provinceItems == null) {
                        break;
                    }
                    initOptionData(provinceItems);
                }
                else
                {
                    pvOptions.show();
                }
                break;
        }
    }
}
