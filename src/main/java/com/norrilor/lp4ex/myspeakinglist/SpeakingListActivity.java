/*
 * Lists the current user's recorded speaking sessions. onCreate installs an empty adapter at once,
 * then fetches the list for the logged-in user and swaps in the result. Each row shows the book
 * name, the time and a three-star rating derived from the dub score, and tapping a row opens
 * SpeakingItemActivity with that row's dub id. Leaving the screen resets the app's speaking-list
 * level id, which SpeakingItemActivity sets from a book's level.
 */
package com.norrilor.lp4ex.myspeakinglist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.activity.BaseActivity;
import com.norrilor.lp4ex.app.Config;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.bean.SpeakingListBean;
import com.norrilor.lp4ex.http.HttpHelpImp;
import com.norrilor.lp4ex.http.HttpManager;
import com.norrilor.lp4ex.http.IpConfig;
import com.norrilor.lp4ex.http.OkHttpListener;
import com.norrilor.lp4ex.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SpeakingListActivity extends BaseActivity {
    /**
     * Intent extra key; SpeakingItemActivity reads the same literal "DUB_ID".
     */
    public static final String DUB_ID = "DUB_ID";

    private RecyclerView mSpeakingListView;
    private SpeakingListAdapter mSpeakingListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaking_list);
        mSpeakingListView = findViewById(R.id.speaking_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mSpeakingListView.setLayoutManager(linearLayoutManager);
        // Starts empty so the RecyclerView has an adapter before the request returns.
        mSpeakingListAdapter = new SpeakingListAdapter(new ArrayList<>());
        mSpeakingListView.setAdapter(mSpeakingListAdapter);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeakingListActivity.this.finish();
            }
        });

        //get data
        if(Config.getUserInfo() != null) {
            String url = IpConfig.USER_SPEAKING_LIST + "user_id=" + Config.getUserInfo().user_id;
            HttpManager.httpGet(new HttpHelpImp(MyApp.getInstance(), url), new OkHttpListener() {
                @Override
                public void onSuccess(int statusCode, String body) {
                    SpeakingListBean speakingListBean = JSON.parseObject(body, SpeakingListBean.class);
                    if (speakingListBean.meta.code == 200) {
                        LogUtils.e("onSuccess " + speakingListBean.data);
                        // An empty result keeps the no-item hint visible; only a non-empty one
                        // replaces the adapter's items.
                        if(speakingListBean.data.size() > 0){
                            mSpeakingListAdapter.setItems(speakingListBean.data);
                            // setItems only swaps the reference, so this full refresh is what
                            // makes the rows appear.
                            mSpeakingListAdapter.notifyDataSetChanged();
                            findViewById(R.id.no_item_hint).setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the level id that SpeakingItemActivity sets while sessions are viewed, using -1.
        MyApp.getInstance().setSpeakingListLevelId(-1);

    }

    public class SpeakingListAdapter extends RecyclerView.Adapter<SpeakingListAdapter.SpeakingListItem> {
        List<SpeakingListBean.Item> mItems;

        public SpeakingListAdapter(List<SpeakingListBean.Item> items) {
            mItems = items;
        }

        @Override
        public SpeakingListItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.speaking_list_item, parent, false);
            return new SpeakingListItem(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull SpeakingListItem holder, int position) {
            SpeakingListBean.Item item = mItems.get(position);
            holder.mBookName.setText(item.book_name);
            holder.mTime.setText(item.datetime);
            // The first star is always home_star_1_n; the second needs a score of at least 60 and
            // the third at least 80, otherwise each gets home_star_1_u. Example: star_dub 70 gives
            // n, n, u; 85 gives n, n, n; 40 gives n, u, u.
            int star = item.star_dub;
            // i walks the star group's children in order, so the group needs at least three
            // children.
            int i = 0;
            holder.mStarGroup.getChildAt(i++).setBackgroundResource(R.drawable.home_star_1_n);
            if(star >= 60){
                holder.mStarGroup.getChildAt(i++).setBackgroundResource(R.drawable.home_star_1_n);
            }else{
                holder.mStarGroup.getChildAt(i++).setBackgroundResource(R.drawable.home_star_1_u);
            }
            if(star >= 80){
                holder.mStarGroup.getChildAt(i++).setBackgroundResource(R.drawable.home_star_1_n);
            }else{
                holder.mStarGroup.getChildAt(i++).setBackgroundResource(R.drawable.home_star_1_u);
            }

            // The listener captures this row's item, so the dub id sent is the one bound here.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e("speaking item onClick " + position);
                    Intent intent = new Intent(SpeakingListActivity.this, SpeakingItemActivity.class);
                    intent.putExtra(DUB_ID, item.dub_id);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }


        /**
         * Replaces the list reference without notifying; callers must refresh the adapter
         * afterwards.
         */
        public void setItems(List<SpeakingListBean.Item> items) {
            mItems = items;
        }

        /**
         * Looks up the three row views once per inflated row, so binding avoids repeated
         * findViewById calls.
         */
        public class SpeakingListItem extends RecyclerView.ViewHolder {
            ViewGroup mStarGroup;
            TextView mBookName;
            TextView mTime;

            public SpeakingListItem(@NonNull View itemView) {
                super(itemView);
                mStarGroup = itemView.findViewById(R.id.star_group);
                mBookName = itemView.findViewById(R.id.book_name);
                mTime = itemView.findViewById(R.id.time);

            }
        }
    }
}
