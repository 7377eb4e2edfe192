/*
 * Runs phone-number plus SMS-code login and, when the fragment was created with the reset flag,
 * sets a new password right after login. The StringBuilders usr, code and pwd are handed to
 * InfoTextWatcher together with this fragment, and enableBtn reads them to decide which buttons
 * are usable. The send button checks the number, requests a code and swaps itself for a 59-second
 * countdown. Confirm runs doSmsLogin, which stores the returned user through saveUserInfo and
 * then, only in reset mode, calls doSmsResetPwd with that user. A separate button replaces this
 * view with the password login fragment.
 */
package com.norrilor.lp4ex.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.norrilor.lp4ex.BuildConfig;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.bean.ReceptionBean;
import com.norrilor.lp4ex.data.bean.UserBean;
import com.norrilor.lp4ex.databinding.FragmentSmsLoginBinding;
import com.norrilor.lp4ex.http.HttpHelpImp;
import com.norrilor.lp4ex.http.HttpManager;
import com.norrilor.lp4ex.http.IpConfig;
import com.norrilor.lp4ex.http.OkHttpListener;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.Sha1Utils;
import com.norrilor.lp4ex.util.Utils;

import java.net.HttpURLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsLoginFragment extends BaseLoginFragment
{

    private static final String TAG = "CodeLoginFragment";
    /**
     * Bundle key for the reset-password flag. newInstance writes it and onCreate reads it, so the
     * flag survives the fragment being recreated from its arguments.
     */
    private static final String RESET_PWD_FLAG = "needRestPwd";

    private FragmentSmsLoginBinding binding;
    /**
     * These builders are shared with the text watchers and are concatenated straight into request
     * URLs, so their current content is always what gets sent.
     */
    private StringBuilder usr = new StringBuilder(), code = new StringBuilder(), pwd = new StringBuilder();
    /**
     * Reset mode decides three things: whether the new-password field is shown, whether enableBtn
     * requires a password, and whether doSmsResetPwd runs after login.
     */
    private boolean needResetPwd;
    /**
     * Stays null until a send-SMS request succeeds. It is cancelled both in onDestroyView and
     * after a successful login.
     */
    private CountDownTimer resendSmsCntDown;

    public static SmsLoginFragment newInstance(boolean needResetPwd)
    {
        SmsLoginFragment fragment = new SmsLoginFragment();
        Bundle args = new Bundle();
        args.putBoolean(RESET_PWD_FLAG, needResetPwd);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            // If the key is missing or there are no arguments, the fragment falls back to plain
            // SMS login.
            needResetPwd = getArguments().getBoolean(RESET_PWD_FLAG, false);
        }
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState
    )
    {
        binding = FragmentSmsLoginBinding.inflate(inflater, container, false);
        // The pwd watcher is attached only in reset mode, so otherwise pwd stays empty, and
        // enableBtn checks it only when needResetPwd is true.
        if (needResetPwd)
        {
            binding.newPwd.setVisibility(View.VISIBLE);
            binding.newPwd.addTextChangedListener(new InfoTextWatcher(pwd, SmsLoginFragment.this));
        }
        ConstraintLayout root = binding.getRoot();
        // Giving the root the view_holder id lets the password-login transaction below replace
        // into this layout.
        binding.getRoot().setId(R.id.view_holder);

        //////////////////////////////////////
        // Click Listener & Text change Listener
        //////////////////////////////////////
        // Manage confirm button
        enableBtn();
        // The watchers are attached after the first enableBtn call. With all builders still empty,
        // that call disables both the confirm and send buttons.
        binding.user.addTextChangedListener(new InfoTextWatcher(usr, SmsLoginFragment.this));
        // listene code input
        binding.code.addTextChangedListener(new InfoTextWatcher(code, SmsLoginFragment.this));
        // for getting sms
        binding.btnSendSms.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!v.isEnabled())
                {
                    return;
                }
                // Accepts exactly 11 digits: a leading 1, then a digit from 3 to 9, then nine
                // more. For example, 13812345678 passes, while 12812345678 and 1381234567 are
                // rejected with the length hint.
                Pattern p = Pattern.compile("^[1]([3-9])[0-9]{9}$");
                Matcher m = p.matcher(usr);
                if (!m.find())
                {
                    Utils.showMessage(binding.getRoot(), "手机号码为11位数字~");
                    return;
                }
                // The sign parameter carries the current time in milliseconds.
                String url = IpConfig.SEND_SMS + "mobile=" + usr + "&app_id=" + BuildConfig.APP_ID + "&sign=" + System.currentTimeMillis();
                HttpManager.httpGet(new HttpHelpImp(MyApp.getInstance(), url), new OkHttpListener()
                {
                    @Override
                    public void onSuccess(int statusCode, String bodyJson)
                    {
                        LogUtils.e(TAG, "send sms url=" + url + "\nres=" + bodyJson);
                        // Only HTTP 200 is acted on. Any other status reaching onSuccess falls out
                        // of the switch without showing a message.
                        switch (statusCode)
                        {
                            case HttpURLConnection.HTTP_OK:
                                // A null parse result is reported to the user as a wrong phone
                                // number. A parsed body whose meta code is not 200 gets the
                                // generic retry message instead.
                                ReceptionBean rb = JSON.parseObject(bodyJson, ReceptionBean.class);
                                if (rb != null)
                                {
                                    if (rb.meta.code == 200)
                                    {
                                        binding.btnResendCount.setVisibility(View.VISIBLE);
                                        binding.btnSendSms.setVisibility(View.GONE);
                                        // Counts down 59 seconds with one tick per second. While
                                        // it runs, the send button stays GONE, so a new code
                                        // cannot be requested.
                                        resendSmsCntDown = new CountDownTimer(59000, 1000)
                                        {
                                            @Override
                                            public void onTick(long millisUntilFinished)
                                            {
                                                LogUtils.e(TAG, "resend sms tick");
                                                // Integer division truncates the remaining time. For
                                                // example, 42600 ms remaining shows 42.
                                                binding.btnResendCount.setText(getResources().getString(R.string.sms_resend_cnt, millisUntilFinished / 1000));
                                            }

                                            @Override
                                            public void onFinish()
                                            {
                                                // The countdown label becomes INVISIBLE rather than
                                                // GONE, so it keeps its layout space while the send
                                                // button returns.
                                                binding.btnResendCount.setVisibility(View.INVISIBLE);
                                                binding.btnSendSms.setVisibility(View.VISIBLE);
                                            }
                                        }.start();
                                    }
                                    else
                                    {
                                        Utils.showMessage(binding.getRoot(), "获取验证码出错，稍后再试或者联系客服");
                                    }
                                }
                                else
                                {
                                    Utils.showMessage(binding.getRoot(), getResources().getString(R.string.sms_wrong_phone));
                                }

                        }
                    }
                });
            }
        });
        // login button
        binding.btnConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The request is sent only while the button is enabled, which enableBtn allows
                // only when the phone, code and (in reset mode) password are all filled in.
                if (v.isEnabled()) doSmsLogin();
                LogUtils.e(TAG, "btnConfirm is not enabled");
            }
        });

        binding.btnGoPwd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.setCustomAnimations(
                    R.anim.slide_in_end,
                    R.anim.slide_out_start,
                    R.anim.slide_in_start,
                    R.anim.slide_out_end
                );
                // Putting this on the back stack lets the back button return from the password
                // fragment to this SMS login view.
                ft.addToBackStack(null);
                ft.replace(R.id.view_holder, new PwdloginFragment()).commit();
            }
        });
        return root;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cancelling the timer stops onTick and onFinish from touching a binding whose views have
        // been torn down.
        if (resendSmsCntDown != null) resendSmsCntDown.cancel();
    }

    /**
     * Enable or disable confirm button according to
     * the content st user
     */
    @Override
    public void enableBtn()
    {
        // The checks run in order, and each one returns early. An empty phone disables both
        // buttons. A non-empty phone enables sending even with no code. Confirm is enabled only
        // when the phone, the code and, in reset mode, the password are all non-empty. For
        // example, phone plus code in reset mode with no password gives send enabled and confirm
        // disabled.
        if (usr.length() == 0)
        {
            LogUtils.e(TAG, "未填写手机号");
            binding.btnConfirm.setEnabled(false);
            binding.btnSendSms.setEnabled(false);
            return;
        }
        LogUtils.e(TAG, "usr=" + usr);
        if (!binding.btnSendSms.isEnabled())
        {
            binding.btnSendSms.setEnabled(true);
        }
        if (code.length() == 0)
        {
            LogUtils.e(TAG, "未填写验证码");
            binding.btnConfirm.setEnabled(false);
            return;
        }

        if (needResetPwd && pwd.length() == 0)
        {
            LogUtils.e(TAG, "未填写密码");
            binding.btnConfirm.setEnabled(false);
            return;
        }

        binding.btnConfirm.setEnabled(true);
    }

    private void doSmsLogin()
    {
        // resetpw is always sent as 0 here. The password change is a separate request made
        // afterwards in doSmsResetPwd.
        String url = IpConfig.LOGIN_SMS + "mobile=" + usr + "&code=" + code + "&dev_id=" + Utils.getDeviceId(getContext()) + "&app_id=" + BuildConfig.APP_ID + "&resetpw=0";
        HttpManager.httpGet(new HttpHelpImp(MyApp.getInstance(), url), new OkHttpListener()
        {
            @Override
            public void onSuccess(int statusCode, String rst)
            {
                LogUtils.e(TAG, "sms login response, status=" + statusCode);
                switch (statusCode)
                {
                    case HttpURLConnection.HTTP_OK:
                        UserBean userInfo = JSON.parseObject(rst, UserBean.class);
                        // saveUserInfo comes from BaseLoginFragment. Both stopping the countdown
                        // and the password reset depend on it returning true.
                        if (saveUserInfo(userInfo))
                        {
                            if (resendSmsCntDown != null) resendSmsCntDown.cancel();
                            // To reset password
                            if (needResetPwd) doSmsResetPwd(userInfo);
                        }
                        break;
                }
            }

            @Override
            public void onFail(int statusCode, String msg)
            {
                // The failure message from the HTTP layer is shown as-is in a message on this
                // fragment's root view.
                Utils.showMessage(binding.getRoot(), msg);
            }
        });
    }

    private void doSmsResetPwd(UserBean userInfo)
    {
        // The new password is sent as a SHA-1 hash of pwd, never as plain text. The user_id comes
        // from the login response passed in.
        String url = IpConfig.SET_PWD + "user_id=" + userInfo.data.user_id + "&password=" + Sha1Utils.encryptToSHA(pwd.toString()) + "&app_id=" + BuildConfig.APP_ID;
        HttpManager.httpGet(new HttpHelpImp(MyApp.getInstance(), url), new OkHttpListener()
        {
            @Override
            public void onSuccess(int statusCode, String rst)
            {
                LogUtils.e(TAG, "reset pwd response, status=" + statusCode);
                switch (statusCode)
                {
                    case HttpURLConnection.HTTP_OK:
                        UserBean userInfo = JSON.parseObject(rst, UserBean.class);
                        // A null parse, a missing meta and a non-200 meta code each show a failure
                        // toast and return early. Only code 200 reaches the success toast.
                        if (userInfo == null)
                        {
                            Utils.showToast("未知错误, 重设密码失败");
                            return;
                        }

                        if (userInfo.meta == null || userInfo.meta.code != 200)
                        {
                            Utils.showToast("重设密码失败");
                            return;
                        }

                        if (userInfo.meta.code == 200)
                        {
                            Utils.showToast("密码重设成功");
                        }

                        break;
                }
            }

            @Override
            public void onFail(int statusCode, String msg)
            {
                // Unlike login failures, which appear on the fragment's root view, reset failures
                // are shown as a toast.
                Utils.showToast(msg);
            }
        });
    }
}
