/*
 * A phone-binding step where the user picks a country and types a number, and an active next arrow
 * appears once the number has more than four characters. Tapping it builds the full number the
 * same way BindPhoneActivity does and asks the API to send an SMS code. On success it opens
 * SmsActivity with request code 1, passing the token, full number and bindType. When SmsActivity
 * returns OK, its two extras are passed straight back to this activity's caller and the activity
 * finishes. All clicks arrive through the ButterKnife-bound onViewClicked, and the
 * View.OnClickListener method is empty.
 */
package com.renralio.voicebook.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.api.ApiClient;
import com.renralio.voicebook.view.countrypicker.Country;
import com.renralio.voicebook.view.countrypicker.CountryPicker;
import com.renralio.voicebook.view.countrypicker.CountryPickerListener;

public class BindPhoneActivityLike extends BaseActivity implements TextWatcher, View.OnClickListener, CountryPickerListener {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_national_flag)
    TextView tvNationalFlag;
    @BindView(R.id.tv_area_code)
    TextView tvAreaCode;
    /**
     * Two images share one spot: iv_hide_next shows while the number is too short, and
     * iv_show_next, the only one that takes clicks, shows once it is long enough.
     */
    @BindView(R.id.iv_hide_next)
    ImageView ivHideNext;
    @BindView(R.id.iv_show_next)
    ImageView ivShowNext;

    private Integer bindType;
    private String requestToken;

    private ApiClient accountService;

    private CountryPicker countryPicker;
    private String fullPhoneNumber;
    private String phone;
    private Unbinder unbinder;

    /**
     * 跳转, 带回参数
     */
    private void returnResult(String phone, String password){
        Intent intent = new Intent();
        intent.putExtra("0x0003", phone);
        intent.putExtra("0x0004", password);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initCustomDialog() {
        countryPicker = new CountryPicker.CountryPickerBuilder()
                .setContext((Context) this)
                .setListener((CountryPickerListener) this)
                .build();
        Country country = countryPicker.getCurrentCountry();
        tvNationalFlag.setText(country.getFlag());
        tvAreaCode.setText(country.getAreaCode());
    }

    private void initLoadingDialog() {
        //sendSms
        phone = etPhone.getText().toString().trim();
        String replace = tvAreaCode.getText().toString();
        // Same rule as in BindPhoneActivity: the china_area_code gives the bare number, and any
        // other code gives 00, the digits without the plus sign, then the number.
        if (replace.equals(getString(R.string.china_area_code))) {
            fullPhoneNumber = phone;//规定中国国家区域码
        } else {
            fullPhoneNumber = "00" + replace.replace("+", "") + phone;
        }
        accountService.sendSmsCode(requestToken, fullPhoneNumber, new ApiClient.ApiCallback<String>() {
            @Override
            public void onSuccess(String message) {
                showToastMessage(message);
                // SmsActivity is started only after the send succeeds; this activity's own token
                // and bindType go forward under the same keys it received them with, and
                // key_from_bind_phone_activity is set to 1.
                Intent intent = new Intent(BindPhoneActivityLike.this,SmsActivity.class);
                intent.putExtra("key_from_bind_phone_activity",1);
                intent.putExtra("0x0002",requestToken);
                intent.putExtra("phone",fullPhoneNumber);
                intent.putExtra("0x0001",bindType);
                startActivityForResult(intent,1);
            }

            @Override
            public void onError(String s, int i) {
                showAlert(s);
            }
        });
    }

    @OnClick({R.id.iv_show_next, R.id.ll_back, R.id.ll_select_country})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_show_next:
                //下一步
                initLoadingDialog();
                break;
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_select_country:
                countryPicker.show(getSupportFragmentManager());
                break;
        }
    }

    @Override
    public void onCountrySelected(Country country) {
        tvNationalFlag.setText(country.getFlag());
        tvAreaCode.setText(country.getAreaCode());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts trimmed characters, so 12345 has five and shows the active arrow while 1234 keeps
        // the inactive one.
        phone= etPhone.getText().toString();
        if (etPhone.getText().toString().trim().length() > 4) {
            ivShowNext.setVisibility(View.VISIBLE);
            ivHideNext.setVisibility(View.GONE);
        } else {
            ivShowNext.setVisibility(View.GONE);
            ivHideNext.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.self_bind_phone_number_activity_like);
        unbinder = ButterKnife.bind(this);
        // Lets the layout extend under the status bar, which is made transparent, and requests
        // dark status bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        initCustomDialog();
    }

    @Override
    protected void initView() {
        etPhone.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        Intent intent =getIntent();
        bindType = intent.getIntExtra("0x0001", -1);
        requestToken = intent.getStringExtra("0x0002");
        //service
        accountService = ApiClient.getInstance(null);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the SmsActivity launch, is handled; any result other than OK leaves
        // this screen open.
        switch (requestCode){
            case 1:
                if(RESULT_OK==resultCode){
                    phone = data.getStringExtra("0x0003");
                    String smsCode = data.getStringExtra("0x0004");
                    // Forwards the two values under the keys used by returnResult, so the caller
                    // gets the same result shape as from BindPhoneActivity.
                    returnResult(phone, smsCode);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound fields and detaches the click listeners set up by the binding.
        unbinder.unbind();
    }
}
