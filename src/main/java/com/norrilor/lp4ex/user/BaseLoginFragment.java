/*
 * Base for login screens: subclasses keep their confirm button in step with the input and pass the
 * server's answer to saveUserInfo, which stores the user, calls reloadBooks and closes the hosting
 * Activity.
 */
package com.norrilor.lp4ex.user;

import androidx.fragment.app.Fragment;

import com.norrilor.lp4ex.app.Config;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.bean.UserBean;
import com.norrilor.lp4ex.util.Utils;

public abstract class BaseLoginFragment extends Fragment
{
    /**
     * Enable or disable the confirm button according to the input
     */
    public abstract void enableBtn();

    /**
     * Saves the user of a login answer and closes the login screen.
     *
     * @return false when the answer holds no user
     */
    protected boolean saveUserInfo(UserBean userInfo)
    {
        // Success needs meta present, meta.code equal to 200 and data present. Any other answer
        // shows a toast: the server's meta.message when meta exists, otherwise a fixed failure
        // text.
        if (userInfo == null || userInfo.meta == null || userInfo.meta.code != 200 || userInfo.data == null)
        {
            Utils.showToast(userInfo == null || userInfo.meta == null ? "登录失败" : userInfo.meta.message);
            return false;
        }
        Config.saveUserInfo(userInfo.data);
        MyApp.getInstance().reloadBooks();
        // Skipped when the fragment is no longer attached; the user is saved and the books
        // reloaded either way.
        if (getActivity() != null) getActivity().finish();
        return true;
    }
}
