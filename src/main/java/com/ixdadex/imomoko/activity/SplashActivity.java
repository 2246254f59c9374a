/*
 * Launch screen that makes sure a guest token exists before opening TabHostActivity. If the guest
 * flag is set and a guest token is stored, it goes straight on. Otherwise it registers a guest
 * through USER_REGISTER, stores the returned names, email, username and access token, and then
 * opens the tabs. It also clears the password and login flags when the password flag is set, and
 * keeps JPush in step with pause and resume.
 */
package com.ixdadex.imomoko.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixdadex.imomoko.base.BaseActivity;
import com.ixdadex.imomoko.db.LMSharedPreferences;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.util.CommonPrefences;
import com.ixdadex.imomoko.util.PreferenceUtil;
import com.ixdadex.imomoko.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪屏界面
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_layout);
        String deviceID = CommonPrefences.getUUID(this);
        // The device id is written under "device_id" on every launch.
        PreferenceUtil.commitString("device_id", deviceID);

        // Both the guest flag and a non-empty stored token are needed to skip registration. A
        // non-guest launch always asks for a new guest account.
        if (CommonPrefences.getIsGuest(SplashActivity.this)) {
            String guestToken = CommonPrefences.getGuestToken(SplashActivity.this);
            if (!StringUtil.isEmpty(guestToken)) {
                startActivity(new Intent(SplashActivity.this, TabHostActivity.class));
                finish();
            } else {
                requestGuest();
            }
        } else {
            requestGuest();
        }

        // Runs on every launch, whichever branch above was taken.
        if (CommonPrefences.getIsPassword(this)) {
            CommonPrefences.setIsPassword(this, false);
            CommonPrefences.setIsLogin(this, false);
        }


    }


    /**
     * @Title: requestGuest
     * @Description: 游客模式
     */

    private void requestGuest() {
        showDialog();
        JSONObject json = new JSONObject();
        try {
            // Body {"is_guest_buy":"1"}, posted without a token.
            json.put("is_guest_buy", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTools.POST(json.toString(), HttpPath.USER_REGISTER, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                dismissDialog();
                String json_str = responseInfo.result.toString();

                try {

                    JSONObject j1 = new JSONObject(json_str);
                    // On a non-200 code only a toast shows, and the splash stays on screen.
                    if (j1.getString("code").equals("200")) {
                        CommonPrefences.setIsGuest(SplashActivity.this, true);
                        JSONObject userLoginData = j1.getJSONObject("data");

                        // getString throws if any field is missing. The guest flag was already set
                        // above but no token is saved, so the next launch sees an empty token and
                        // registers again.
                        String firstName = userLoginData.getString("firstname");
                        String lastName = userLoginData.getString("lastname");
                        String email = userLoginData.getString("email");
                        String username = userLoginData.getString("username");
                        String token_result = userLoginData.getString("access_token");
                        LMSharedPreferences lsp = new LMSharedPreferences(SplashActivity.this);
                        lsp.putString("guest_username", username);
                        lsp.putString("guest_firstname", firstName);
                        lsp.putString("guest_lastname", lastName);
                        lsp.putString("guest_email", email);

                        // The token is stored just before navigating; the next launch uses it to
                        // skip registration.
                        CommonPrefences.setGuestToken(SplashActivity.this, token_result);
                        startActivity(new Intent(SplashActivity.this, TabHostActivity.class));
                        finish();
                    } else {
                        StringUtil.showToast(SplashActivity.this, R.string.http_request_fail);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                dismissDialog();
                StringUtil.showToast(SplashActivity.this, R.string.http_request_fail);
                // A network failure still opens the main tabs, with no new guest token stored.
                startActivity(new Intent(SplashActivity.this, TabHostActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // JPush is told about the pause and resume of this screen.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }
}
