/*
 * Shows the bookshelf of the current level in a two-row horizontal grid, with the level name and a
 * remaining-days notice when the account is near its deadline. Level and book data come from a
 * shared level-book model. The cached level id triggers a one-shot lookup in the levels map, and
 * every change to the books map replaces the adapter's list and scrolls back to the start. Tapping
 * a book stores its id in the app-wide state, the same id the page model uses to pick which pages
 * to load, and then opens the learning entrance screen.
 */
package com.norrilor.lp4ex.erbooks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.activity.BaseActivity;
import com.norrilor.lp4ex.app.Config;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.bean.BookMoreBookBean;
import com.norrilor.lp4ex.data.bean.BookMoreLevelBean;
import com.norrilor.lp4ex.data.bean.UserBean;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.ScreenUtil;
import com.norrilor.lp4ex.util.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ERBooksActivity extends BaseActivity {

    private TextView mDeadlineHintText;
    private TextView mLevelIntro;
    private RecyclerView mShelves;
    private Context mContext;
    /**
     * Rebuilt from the books map on every update and null until the first one, which the adapter
     * treats as an empty list.
     */
    private List<BookMoreBookBean.DataBean> mBooks;
    private BookAdapter mBookAdapter;
    ERLevelBookModel mLevelBookModel;
    private static final String COVER_PORTRAIT = "portrait";
    private static final String COVER_LANDSCAPE = "landscape";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_more_books);
        mShelves = findViewById(R.id.er_shelves);
        mLevelIntro = findViewById(R.id.level_intro);
        mDeadlineHintText = findViewById(R.id.deadline_hint_text);
        mDeadlineHintText = findViewById(R.id.deadline_hint_text);
        // Two spans laid out horizontally make two rows that scroll sideways: position 0 sits in
        // the top row and position 1 below it in the same column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        mShelves.setLayoutManager(layoutManager);
        mBookAdapter = new BookAdapter();
        mShelves.setAdapter(mBookAdapter);
        // Up to 129 off-screen item views stay bound instead of going to the recycled pool, so
        // scrolling back does not rebind them.
        mShelves.setItemViewCacheSize(129);



        mLevelBookModel = ViewModelProviders.of(this, new ERSingletonLevelBookModelFactory(ERLevelBookModel.getInstance())).get(ERLevelBookModel.class);

        UserBean.Data user = Config.getUserInfo();
        if(user == null){
            mLevelIntro.setText("非法的访问，没有用户信息");
        }

        if(user != null && !user.deadline.equals("0000-00-00")){
            try {
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                Date deadline = df.parse(user.deadline);
                // Formatting and reparsing today drops the time of day, so both dates fall at
                // midnight and the difference is whole days.
                Date today = df.parse(df.format(new Date()));
                long offset = deadline.getTime() - today.getTime();
                // Example: a deadline 10 days after today gives 864000000 ms, and dividing by
                // 86400000 ms per day gives 10. The notice appears for any value of 30 or less.
                long remainDay = offset / (24 * 60 * 60 * 1000);
                if(remainDay <= 30){
                    mDeadlineHintText.setVisibility(View.VISIBLE);
                    mDeadlineHintText.setText(String.format("使用权限还剩%s天", remainDay));
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        findViewById(R.id.btn_level).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ERLevelActivity.class));
            }
        });
        findViewById(R.id.btn_quiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ERLevelTestActivity.class));
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each new cached level id registers a levels observer that captures that id. Once the map
        // contains the id, it sets the level name and removes every levels observer tied to this
        // activity, so only the first matching map is used.
        mLevelBookModel.getCachedLevelId().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable final Integer level) {
                mLevelBookModel.getLevels().observe(ERBooksActivity.this, new Observer<Map<Integer, BookMoreLevelBean.DataBean>>() {
                    @Override
                    public void onChanged(Map<Integer, BookMoreLevelBean.DataBean> levels) {
                        // A null map, or one still lacking the level, leaves the observer
                        // registered until the next update.
                        if (levels == null || !levels.containsKey(level)) {
                            return;
                        }
                        BookMoreLevelBean.DataBean levelShow = levels.get(level);
                        mLevelIntro.setText(levelShow.getLevel_name());
                        //停止监听
                        mLevelBookModel.getLevels().removeObservers(ERBooksActivity.this);
                    }
                });
            }
        });
        mLevelBookModel.getBooks().observe(this, new Observer<Map<Integer, BookMoreBookBean.DataBean>>() {
            @Override
            public void onChanged(@Nullable Map<Integer, BookMoreBookBean.DataBean> books) {
                LogUtils.e( "书籍信息变了 ");
                if(books != null){
                    // The list follows the map's value iteration order; since it is replaced
                    // wholesale, the shelf returns to the start and the adapter is told everything
                    // changed.
                    mBooks = new ArrayList<>(books.values());
                    mShelves.scrollToPosition(0);
                    mBookAdapter.notifyDataSetChanged();
                }else{
                    LogUtils.e( "level书籍信息为空");
                }

            }
        });
    }

    public class BookAdapter extends RecyclerView.Adapter<BookAdapter.BookHolder>{



        @Override
        public int getItemViewType(int position) {
            // Only "landscape" gives type 1, the horizontal item layout; any other value,
            // including null, gives type 0, the vertical one.
            if(COVER_LANDSCAPE.equals(mBooks.get(position).getOrientation())){
                return 1;
            }else{
                return 0;
            }
        }

        @NonNull
        @Override
        public BookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if(viewType == 1){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_er_book_h_item, parent, false);
                return new BookHolder(view, viewType);
            }else{
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_er_book_v_item, parent, false);
                return new BookHolder(view, viewType);
            }
        }

        @Override
        public void onBindViewHolder(final BookHolder holder, int position) {
            ScreenUtil.resetDensity(mContext);
            final BookMoreBookBean.DataBean book = mBooks.get(position);
            holder.bookTitle.setText(book.getBook_name());
            Glide.with(mContext).load(book.getCover_image()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed (GlideException e, Object model,
                Target<Drawable> target, boolean isFirstResource) {

                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model,
                Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    Matrix matrix=new Matrix();
                    // Scale the cover to fill the ImageView: cross-multiplying compares aspect
                    // ratios, and a relatively wider image scales to the view's height, otherwise
                    // to its width.
                    int bookLw = holder.bookCover.getWidth();//ImageView的宽
                    int bookLh = holder.bookCover.getHeight(); //ImageView的高
                    int w=resource.getIntrinsicWidth();//图片原本的宽度
                    int h=resource.getIntrinsicHeight();//图片原本的高度
                    float S=1.0f;
                    // Example: with a 200x300 view and a 400x300 image, 120000 exceeds 60000, so
                    // S=1. The scaled width 400 overflows by 200, and the image shifts left by
                    // 100. Only horizontal overflow is offset.
                    if(w*bookLh > h*bookLw){
                        S =(float)bookLh/(float)h;
                    }else{
                        S =(float)bookLw/(float)w;
                    }
                    LogUtils.e("glide scale " + S);
                    matrix.postScale(S, S);
                    S = S * w;
                    S = S - bookLw;
                    if( S > 0){
                        // 向左移动超出宽度的一半，使图片水平居中
                        matrix.postTranslate(-0.5f * S, 0 );
                    }
                    holder.bookCover.setImageMatrix(matrix);
                    holder.bookCover.setImageDrawable(resource);
                    // Returning false lets Glide still hand the drawable to the target after this
                    // listener has set it.
                    return false;
                }
            }).into(holder.bookCover);
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.rootView.getLayoutParams();
            holder.rootView.setTag(book.getBook_name()+holder.viewType);

            // Only the last book gets a 10dp right margin; all others get zero explicitly because
            // holders are reused across positions.
            if(position == mBooks.size()-1){
                params.rightMargin = Utils.dip2px(10);
            }else{
                params.rightMargin = Utils.dip2px(0);
            }
            // Odd positions (lower row) get a 45dp top margin and even ones (upper row) 80dp, e.g.
            // position 3 gets 45dp and position 4 gets 80dp.
            if(position % 2 == 1){
                params.topMargin = Utils.dip2px(45);
            }else{
                params.topMargin = Utils.dip2px(80);
            }
            holder.rootView.setLayoutParams(params);

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent carries no extras, so the chosen id travels only through the
                    // app-wide state.
                    MyApp.getInstance().mState.setErBookId(book.getBook_id());
                    startActivity(new Intent(mContext, ERLearningEntranceActivity.class));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mBooks == null?0:mBooks.size();
        }

        public class BookHolder extends RecyclerView.ViewHolder{
            ImageView bookCover;
            TextView bookTitle;
            View rootView;
            int viewType;

            public BookHolder(View itemView, int viewType) {
                super(itemView);
                bookCover = itemView.findViewById(R.id.book_cover);
                bookTitle = itemView.findViewById(R.id.book_title);
                rootView = itemView;
                this.viewType = viewType;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
