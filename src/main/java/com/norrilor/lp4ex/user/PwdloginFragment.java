/*
 * Password login screen. Two text fields are mirrored into usr and pwd by InfoTextWatcher, which
 * calls enableBtn after each edit so the confirm button is enabled only when both hold text.
 * Confirming builds a GET request from the phone number, the SHA-1 hex of the password, the device
 * id and the app id. On an HTTP 200 answer the body is parsed as a UserBean and handed to
 * saveUserInfo. The other two buttons pop the previous back-stack entry or push an SMS login
 * screen created with newInstance(true).
 */
package com.norrilor.lp4ex.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.norrilor.lp4ex.BuildConfig;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.bean.UserBean;
import com.norrilor.lp4ex.databinding.FragmentPwdloginBinding;
import com.norrilor.lp4ex.http.HttpHelpImp;
import com.norrilor.lp4ex.http.HttpManager;
import com.norrilor.lp4ex.http.IpConfig;
import com.norrilor.lp4ex.http.OkHttpListener;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.Sha1Utils;
import com.norrilor.lp4ex.util.Utils;

import java.net.HttpURLConnection;

public class PwdloginFragment extends BaseLoginFragment
{
    private static final String TAG = "PwdloginFragment";

    private FragmentPwdloginBinding binding;
    /**
     * Shared with the two watchers, which rewrite them on every edit; enableBtn and doPwdLogin
     * only read them.
     */
    private StringBuilder usr = new StringBuilder(), pwd = new StringBuilder();

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState
    )
    {
        binding = FragmentPwdloginBinding.inflate(inflater, container, false);
        // Called once before any edit so the button starts disabled while both fields are empty;
        // enableBtn uses binding, so it has to follow the inflate.
        enableBtn();
        binding.user.addTextChangedListener(new InfoTextWatcher(usr, PwdloginFragment.this));
        binding.pwd.addTextChangedListener(new InfoTextWatcher(pwd, PwdloginFragment.this));
        // login button
        binding.btnConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (v.isEnabled()) doPwdLogin();
            }
        });
        // back to sms login
        binding.btnGoSms.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getFragmentManager().popBackStack();
            }
        });
        // reset password by sms login
        binding.btnResetPwd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // Enter and exit animations for this push, then the pop-enter and pop-exit pair
                // used when Back undoes it.
                ft.setCustomAnimations(
                    R.anim.slide_in_end,
                    R.anim.slide_out_start,
                    R.anim.slide_in_start,
                    R.anim.slide_out_end
                );
                // On the back stack, so Back pops the SMS screen and returns here.
                ft.addToBackStack(null);
                ft.replace(R.id.view_holder, SmsLoginFragment.newInstance(true)).commit();
            }
        });
        return binding.getRoot();
    }

    @Override
    public void enableBtn()
    {
        binding.btnConfirm.setEnabled(usr.length() > 0 && pwd.length() > 0);
    }

    private void doPwdLogin()
    {
        // Values are joined into the query as they are; the password goes out only as its
        // 40-character lower-case SHA-1 hex.
        String url = IpConfig.LOGIN_PWD + "mobile=" + usr + "&password=" + Sha1Utils.encryptToSHA(pwd.toString()) + "&dev_id=" + Utils.getDeviceId(getContext()) + "&app_id=" + BuildConfig.APP_ID;
        HttpManager.httpGet(new HttpHelpImp(MyApp.getInstance(), url), new OkHttpListener()
        {
            @Override
            public void onSuccess(int statusCode, String rst)
            {
                LogUtils.e(TAG, "pwd login response, status=" + statusCode);
                // Only 200 signs the user in; any other success status is logged and otherwise
                // ignored.
                switch (statusCode)
                {
                    case HttpURLConnection.HTTP_OK:
                        saveUserInfo(JSON.parseObject(rst, UserBean.class));
                        break;
                }
            }

            @Override
            public void onFail(int statusCode, String msg)
            {
                // showMessage posts to the view, so the thread this callback runs on does not
                // matter.
                Utils.showMessage(binding.getRoot(), msg);
            }
        });
    }
}
