/*
 * Binds the user-centre layout: seventeen children under a ConstraintLayout root, including two
 * nested ConstraintLayout groups (user and visitor), a CircleImageView, a TextView and eleven
 * ImageButtons apart from userSetting. Both inflate paths end in bind, which looks up each child
 * by id in declaration order. The first absent view stops the walk and throws. On success, bind
 * passes all seventeen views plus the cast root to the private constructor, so callers only ever
 * see a binding whose fields are all set.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityUserCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarFrame;

  @NonNull
  public final ImageButton btnBuy;

  @NonNull
  public final ImageButton btnComment;

  @NonNull
  public final ImageButton btnEditUserinfo;

  @NonNull
  public final ImageButton btnGovip;

  @NonNull
  public final ImageButton btnIntro;

  @NonNull
  public final ImageButton btnLearnMore;

  @NonNull
  public final ImageButton btnLogin;

  @NonNull
  public final ImageButton btnLogout;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final ImageButton btnUserIntro;

  @NonNull
  public final ImageButton btnUsrAgreement;

  /**
   * user and visitor are container groups inside the root. Their children are still reached as
   * direct fields, because lookups search the whole tree.
   */
  @NonNull
  public final ConstraintLayout user;

  @NonNull
  public final CircleImageView userAvatar;

  @NonNull
  public final TextView userId;

  @NonNull
  public final ImageButton userSetting;

  @NonNull
  public final ConstraintLayout visitor;

  /**
   * Private, so bind is the only entry point. Its argument order must match this list exactly,
   * because most parameters are ImageButtons and a swap would compile silently.
   */
  private ActivityUserCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatarFrame, @NonNull ImageButton btnBuy, @NonNull ImageButton btnComment,
      @NonNull ImageButton btnEditUserinfo, @NonNull ImageButton btnGovip,
      @NonNull ImageButton btnIntro, @NonNull ImageButton btnLearnMore,
      @NonNull ImageButton btnLogin, @NonNull ImageButton btnLogout, @NonNull ImageButton btnShare,
      @NonNull ImageButton btnUserIntro, @NonNull ImageButton btnUsrAgreement,
      @NonNull ConstraintLayout user, @NonNull CircleImageView userAvatar, @NonNull TextView userId,
      @NonNull ImageButton userSetting, @NonNull ConstraintLayout visitor) {
    this.rootView = rootView;
    this.avatarFrame = avatarFrame;
    this.btnBuy = btnBuy;
    this.btnComment = btnComment;
    this.btnEditUserinfo = btnEditUserinfo;
    this.btnGovip = btnGovip;
    this.btnIntro = btnIntro;
    this.btnLearnMore = btnLearnMore;
    this.btnLogin = btnLogin;
    this.btnLogout = btnLogout;
    this.btnShare = btnShare;
    this.btnUserIntro = btnUserIntro;
    this.btnUsrAgreement = btnUsrAgreement;
    this.user = user;
    this.userAvatar = userAvatar;
    this.userId = userId;
    this.userSetting = userSetting;
    this.visitor = visitor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Whether it receives the view is decided solely by
    // attachToParent.
    View root = inflater.inflate(R.layout.activity_user_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserCenterBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "avatarFrame";
      // The lookups run alphabetically by field name, which matches declaration order. With
      // several views absent, the earliest in that order is the one named in the exception.
      ImageView avatarFrame = rootView.findViewById(R.id.avatar_frame);
      if (avatarFrame == null) {
        break missingId;
      }

      missingId = "btnBuy";
      ImageButton btnBuy = rootView.findViewById(R.id.btn_buy);
      if (btnBuy == null) {
        break missingId;
      }

      missingId = "btnComment";
      ImageButton btnComment = rootView.findViewById(R.id.btn_comment);
      if (btnComment == null) {
        break missingId;
      }

      missingId = "btnEditUserinfo";
      ImageButton btnEditUserinfo = rootView.findViewById(R.id.btn_edit_userinfo);
      if (btnEditUserinfo == null) {
        break missingId;
      }

      missingId = "btnGovip";
      ImageButton btnGovip = rootView.findViewById(R.id.btn_govip);
      if (btnGovip == null) {
        break missingId;
      }

      missingId = "btnIntro";
      ImageButton btnIntro = rootView.findViewById(R.id.btn_intro);
      if (btnIntro == null) {
        break missingId;
      }

      missingId = "btnLearnMore";
      ImageButton btnLearnMore = rootView.findViewById(R.id.btn_learn_more);
      if (btnLearnMore == null) {
        break missingId;
      }

      missingId = "btnLogin";
      ImageButton btnLogin = rootView.findViewById(R.id.btn_login);
      if (btnLogin == null) {
        break missingId;
      }

      missingId = "btnLogout";
      ImageButton btnLogout = rootView.findViewById(R.id.btn_logout);
      if (btnLogout == null) {
        break missingId;
      }

      missingId = "btnShare";
      ImageButton btnShare = rootView.findViewById(R.id.btn_share);
      if (btnShare == null) {
        break missingId;
      }

      missingId = "btnUserIntro";
      ImageButton btnUserIntro = rootView.findViewById(R.id.btn_user_intro);
      if (btnUserIntro == null) {
        break missingId;
      }

      missingId = "btnUsrAgreement";
      ImageButton btnUsrAgreement = rootView.findViewById(R.id.btn_usr_agreement);
      if (btnUsrAgreement == null) {
        break missingId;
      }

      missingId = "user";
      // findViewById searches all descendants. A button placed inside the user or visitor group is
      // found here without first looking up the group.
      ConstraintLayout user = rootView.findViewById(R.id.user);
      if (user == null) {
        break missingId;
      }

      missingId = "userAvatar";
      // The view at user_avatar must be a CircleImageView. A plain ImageView under that id throws
      // ClassCastException on assignment.
      CircleImageView userAvatar = rootView.findViewById(R.id.user_avatar);
      if (userAvatar == null) {
        break missingId;
      }

      missingId = "userId";
      TextView userId = rootView.findViewById(R.id.user_id);
      if (userId == null) {
        break missingId;
      }

      missingId = "userSetting";
      ImageButton userSetting = rootView.findViewById(R.id.user_setting);
      if (userSetting == null) {
        break missingId;
      }

      missingId = "visitor";
      ConstraintLayout visitor = rootView.findViewById(R.id.visitor);
      if (visitor == null) {
        break missingId;
      }

      // Only reached after all seventeen lookups succeed. Adding a field means adding both a
      // lookup block above and a matching constructor argument.
      return new ActivityUserCenterBinding((ConstraintLayout) rootView, avatarFrame, btnBuy,
          btnComment, btnEditUserinfo, btnGovip, btnIntro, btnLearnMore, btnLogin, btnLogout,
          btnShare, btnUserIntro, btnUsrAgreement, user, userAvatar, userId, userSetting, visitor);
    }
    // missingId always holds the last name assigned before the break, for example "userSetting" if
    // only user_setting is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
