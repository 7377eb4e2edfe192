/*
 * Acts as the account hub: it shows either a member bar with the user id, avatar, edit and logout,
 * or a visitor bar with login and intro buttons, depending on whether Config.getUserInfo returns a
 * user. initView runs on every onResume, so returning from login or info editing redraws the right
 * bar. Logout clears the saved user and calls initView again to switch to the visitor bar. Buttons
 * that do not depend on login state are wired once in onCreate and dispatched through this class's
 * onClick. Both the back button and the on-screen return button start MainActivity and finish this
 * activity.
 */
package com.norrilor.lp4ex.user;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norrilor.lp4ex.BuildConfig;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.activity.BaseActivity;
import com.norrilor.lp4ex.activity.MainActivity;
import com.norrilor.lp4ex.activity.WebActivity;
import com.norrilor.lp4ex.app.Config;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.bean.UserBean;
import com.norrilor.lp4ex.helper.WxShare;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener
{

    private static final String TAG = "UserCenterActivity";
    private static final String PARENT_GUIDE_URL = "https://at.umtrack.com/GfKnmC";
    private static final String USR_AGREEMENT_URL = "https://www.jianshu.com/p/340a22bc49cc";

    private Context mContext;

    // Visitors Views
    private ConstraintLayout visitorInfoBar;
    private ImageButton btnLogin;

    // Member views
    private ConstraintLayout userInfoBar;
    /**
     * Re-read in every initView call. Null means no one is logged in and selects the visitor bar.
     */
    private UserBean.Data mUserInfo;
    private TextView userIdTextView;
    private CircleImageView userAvatarImageView;
    private ImageButton btnEditUserInfo, btnLogout;

    private ImageButton btnRet;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext = UserCenterActivity.this;
        setContentView(R.layout.activity_user_center);
        // These listeners are set once here, since those buttons behave the same for visitors and
        // members. The per-state buttons are rewired in initView.
        setListener();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Refreshing here rather than in onCreate makes a login or info change made in another
        // activity show up on return.
        initView();
    }

    /**
     * 用bar的显示，控制visitor和member的ui
     */
    private void initView()
    {
        visitorInfoBar = findViewById(R.id.visitor);
        userInfoBar = findViewById(R.id.user);
        // return to MainActivity
        btnRet = findViewById(R.id.btn_back);
        btnRet.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(mContext, MainActivity.class);
                // Same flags and finish() as onBackPressed, so both ways out behave identically.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        });
        // GetUserInfo
        mUserInfo = Config.getUserInfo();
        // Exactly one bar is visible at a time. INVISIBLE, rather than GONE, keeps the hidden
        // bar's layout space.
        if (mUserInfo != null)
        {
            initMemberView();
            userInfoBar.setVisibility(View.VISIBLE);
            visitorInfoBar.setVisibility(View.INVISIBLE);
        }
        else
        {
            initVisitorView();
            userInfoBar.setVisibility(View.INVISIBLE);
            visitorInfoBar.setVisibility(View.VISIBLE);
        }
        // Jump to user setting page
        findViewById(R.id.user_setting).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(mContext, UserSettingActivity.class));
            }
        });

    }

    /**
     * Initiate views and buttons for visitor.
     * Includes GoToUrl button and ToLogin button
     */
    private void initVisitorView()
    {
        // login button
        btnLogin = findViewById(R.id.btn_login);
        // The visitor intro button and the member intro button open the same guide page in
        // WebActivity.
        findViewById(R.id.btn_intro).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", PARENT_GUIDE_URL);
                startActivity(intent);
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(mContext, LoginActivity.class));
            }
        });
    }

    /**
     * Initiate views and buttons for member.
     * includes showing user info, changing info and logging out.
     */
    private void initMemberView()
    {
        userIdTextView = findViewById(R.id.user_id);
        userAvatarImageView = findViewById(R.id.user_avatar);
        btnEditUserInfo = findViewById(R.id.btn_edit_userinfo);
        btnLogout = findViewById(R.id.btn_logout);
        // guide to member page
        findViewById(R.id.btn_user_intro).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", PARENT_GUIDE_URL);
                startActivity(intent);
            }
        });

        // User info Views and buttons
        LogUtils.e(TAG, "initMemberView\tuserinfo=" + mUserInfo);

        // Visibility
        if (!userInfoBar.isShown()) userInfoBar.setVisibility(View.VISIBLE);

        // user id
        userIdTextView.setText("用户编号: " + mUserInfo.user_id);

        // user avatar
        if (mUserInfo.gender == 1)
        {
            // A gender of 1 selects the first avatar. Every other value, including 0 or an unset
            // value, selects the second.
            userAvatarImageView.setImageResource(R.drawable.mine_1_head_demo_1);
        }
        else
        {
            userAvatarImageView.setImageResource(R.drawable.mine_1_head_demo_2);
        }

        // Edit info button
        btnEditUserInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(mContext, UserInfoActivity.class));
            }
        });

        // Logout
        btnLogout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Logout runs in this order: reload the books, clear the stored user, then rerun
                // initView. initView then reads null and shows the visitor bar.
                MyApp.getInstance().reloadBooks();
                Config.saveUserInfo(null);
                initView();
            }
        });
    }

    private void setListener()
    {
        // Each of these ids must appear as a case in onClick. An id wired here without a case only
        // logs the click.
        findViewById(R.id.btn_learn_more).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_comment).setOnClickListener(this);
        findViewById(R.id.btn_usr_agreement).setOnClickListener(this);
        findViewById(R.id.btn_buy).setOnClickListener(this);
    }

    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view)
    {
        LogUtils.e(TAG, "btn clicked");
        switch (view.getId())
        {
            case R.id.btn_share:
                WxShare.shareWebToTimeLine();
                break;
            case R.id.btn_comment:
                openInAppMarket(BuildConfig.APPLICATION_ID);
                break;
            case R.id.btn_buy:
                WxShare.goMiniProgram();
                break;
            case R.id.btn_learn_more:
                LogUtils.e(TAG, "btn more clicked");
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", getString(R.string.uer_center_courses_arch));
                LogUtils.e(TAG, "url= " + intent.getStringExtra("url"));
                startActivity(intent);
                break;
            case R.id.btn_usr_agreement:
                // This reuses the intent variable declared in the btn_learn_more case, which Java
                // keeps in scope across the whole switch block. It must be assigned here before
                // use.
                intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", USR_AGREEMENT_URL);
                startActivity(intent);
                break;
        }
    }

    /**
     * 跳转手机内置应用市场去评论
     *
     * @param packageName 应用包名
     */
    private void openInAppMarket(String packageName)
    {
        //第一步先判断... 判断手机中有无应用市场
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This intent is used only to query which installed activities handle market links. The
        // actual link with the package name is built below.
        intent.setData(Uri.parse("market://details?id="));
        ///这里判断一下手机是否有对应的app
        List<ResolveInfo> infos = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        LogUtils.e(TAG, "openInMarket  market://details?id=" + packageName);

        try
        {
            Intent intent2 = new Intent(Intent.ACTION_VIEW);
            intent2.setData(Uri.parse("market://details?id=" + packageName));
            ///交给查询到的第一个应用市场打开
            intent2.setPackage(infos.get(0).activityInfo.packageName);
            startActivity(intent2);
        }
        catch (Exception e)
        {  ///如果一个应用市场都没有的情况。
            // Any failure, from an empty market list to startActivity failing, ends in the same
            // toast.
            e.printStackTrace();
            Utils.showToast("没有找到对应的应用市场");
        }
    }
}
