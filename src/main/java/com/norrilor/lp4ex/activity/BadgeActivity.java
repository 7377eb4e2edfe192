/*
 * Shows the user's badges as a vertical list of eight level rows, each holding a set of badge
 * images. onCreate first fills mBadgeLists with unearned drawable names for every slot. If a user
 * is known, it then requests the earned badges, rewrites the matching slots and tells the adapter
 * to redraw. BadgeContainerAdapter reads mBadgeLists on each bind and resolves each stored name to
 * a drawable by resource name, so that list is the state shared between the network callback and
 * the views.
 */
package com.norrilor.lp4ex.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.app.Config;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.bean.BadgeEarnedBean;
import com.norrilor.lp4ex.data.bean.LocalDataBean;
import com.norrilor.lp4ex.http.HttpHelpImp;
import com.norrilor.lp4ex.http.HttpManager;
import com.norrilor.lp4ex.http.IpConfig;
import com.norrilor.lp4ex.http.OkHttpListener;
import com.norrilor.lp4ex.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class BadgeActivity extends AppCompatActivity {
	/**
	 * One entry per level in level order, so index 0 is level 1; the earned-badge callback relies
	 * on this when it indexes by level_id - 1.
	 */
	private List<BadgeList> mBadgeLists = new ArrayList<>();
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_badge);
		RecyclerView badgeContent = findViewById(R.id.badge_container);
		badgeContent.setLayoutManager(new LinearLayoutManager(mContext));
		badgeContent.setAdapter(new BadgeContainerAdapter());
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Levels 1 to 4 get 5 badges and levels 5 to 8 get 7, so 5*4 + 7*4 = 48 slots. Level keys
		// are the strings "1" to "8".
		for (int i = 1; i <= 8; i++) {
			BadgeList badgeList = new BadgeList();
			badgeList.listName = LocalDataBean.levels.get("" + i) + "勋章";
			int count = i > 4 ? 7 : 5;
			for (int j = 1; j <= count; j++) {
				// Every slot starts as the unearned name medal_<levelsEn value>_n, so within one
				// level all slots hold the same string until the response changes some of them.
				String badge = String.format("medal_%s_n", LocalDataBean.levelsEn.get("" + i));
				badgeList.badges.add(badge);
			}
			mBadgeLists.add(badgeList);
		}
		// Without a logged-in user the unearned names stay and no request is made.
		if (Config.getUserInfo() == null) return;

		String url = IpConfig.USER_BADGE_EARNED + "user_id=" + Config.getUserInfo().user_id +
		             "&t=" + System.currentTimeMillis();
		HttpManager.httpGet(new HttpHelpImp(MyApp.getInstance(), url), new OkHttpListener() {
			@Override
			public void onSuccess(int statusCode, String responseMsg) {
				BadgeEarnedBean badgeEarnedBean = JSON.parseObject(responseMsg, BadgeEarnedBean.class);
				if (badgeEarnedBean.meta.code == 200) {
					List<BadgeEarnedBean.DataBean.BadgeListBean> badgeList = badgeEarnedBean.getData().getBadge_list();
					for (BadgeEarnedBean.DataBean.BadgeListBean badgeBean : badgeList) {
						// level_id and order are both 1-based. For level_id 2 and order 3, slot
						// index 2 of row index 1 changes from medal_X_n to medal_X_3. An order
						// beyond that row's slot count makes get throw IndexOutOfBoundsException.
						String badge = mBadgeLists.get(badgeBean.getLevel_id() - 1).badges.get(badgeBean.getOrder() - 1)
						                          .replace("_n", "_" + badgeBean.getOrder());
						mBadgeLists.get(badgeBean.getLevel_id() - 1).badges.set(badgeBean.getOrder() - 1, badge);
					}
					// A single full refresh after all slots are rewritten re-binds every row.
					badgeContent.getAdapter().notifyDataSetChanged();
				}
			}
		});
	}

	public static class BadgeList {
		String       listName;
		List<String> badges = new ArrayList<>();
	}

	public class BadgeContainerAdapter extends RecyclerView.Adapter<BadgeContainerAdapter.BadgeListHolder> {

		@Override
		public BadgeListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			return new BadgeListHolder(inflater.inflate(R.layout.bade_list, parent, false));
		}

		@Override
		public void onBindViewHolder(BadgeListHolder holder, int position) {
			BadgeActivity.BadgeList badgeList = mBadgeLists.get(position);
			holder.title.setText(badgeList.listName);
			// Holders are reused, so the previous row's images are removed before this row's
			// badges are added.
			holder.badgeLayout.removeAllViews();
			for (int i = 0; i < badgeList.badges.size(); i++) {
				ImageView badge = new ImageView(mContext);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dip2px(60), Utils.dip2px(56));
				// Indexes 0 and 5 get a 35dp left margin and the rest get 14dp, and indexes from 5
				// on also get a 20dp top margin. In a 7-badge row, indexes 5 and 6 carry the top
				// gap.
				if (i == 0)
					params.setMargins(Utils.dip2px(35), 0, 0, 0);
				else if (i < 5)
					params.setMargins(Utils.dip2px(14), 0, 0, 0);
				else if (i == 5)
					params.setMargins(Utils.dip2px(35), Utils.dip2px(20), 0, 0);
				else
					params.setMargins(Utils.dip2px(14), Utils.dip2px(20), 0, 0);
				badge.setLayoutParams(params);
				// getIdentifier finds the drawable by the stored name and returns 0 when no
				// drawable has that name.
				badge.setBackgroundResource(getResources()
						.getIdentifier(badgeList.badges.get(i), "drawable", getPackageName()));
				holder.badgeLayout.addView(badge);
			}
		}

		@Override
		public int getItemCount() {
			return mBadgeLists.size();
		}

		public class BadgeListHolder extends RecyclerView.ViewHolder {
			TextView   title;
			ViewGroup  badgeLayout;

			public BadgeListHolder(View itemView) {
				super(itemView);
				title = itemView.findViewById(R.id.title);
				badgeLayout = itemView.findViewById(R.id.badge_layout);
			}
		}
	}
}
