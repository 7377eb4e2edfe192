/*
 * Home screen that shows the current level's books as a horizontal list over a background gallery,
 * which scrolls at a third of the list's pace. onCreate runs init, initView and setListener in
 * that order. On each resume the star count is refreshed, and changeLevel runs when the shared
 * level id differs from mCurLevelId or a reload is flagged. changeLevel updates the titles and
 * backgrounds and asks the books repository for the level's books. The loaded books and their
 * parsed star records go into the adapter together on the UI thread. Tapping an open book stores
 * its id and order in the shared state and opens the learning entrance.
 */
package com.norrilor.lp4ex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.norrilor.lp4ex.AutoUpgradeClient;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.app.Config;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.BooksDataSource;
import com.norrilor.lp4ex.data.bean.Book;
import com.norrilor.lp4ex.data.bean.BookManager;
import com.norrilor.lp4ex.data.bean.LevelDetailBean;
import com.norrilor.lp4ex.data.bean.LocalDataBean;
import com.norrilor.lp4ex.data.bean.UserBean;
import com.norrilor.lp4ex.erbooks.ERBooksActivity;
import com.norrilor.lp4ex.helper.WxShare;
import com.norrilor.lp4ex.myspeakinglist.SpeakingListActivity;
import com.norrilor.lp4ex.net.APIInterface;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.ScreenUtil;
import com.norrilor.lp4ex.util.Utils;
import com.norrilor.lp4ex.view.FollowScrollView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivity extends BaseActivity {
    public static final String TAG = "MainActivity";
    private Context mContext;
    /**
     * Level id the list was last built for. onResume reloads when the shared level id differs from
     * it, so starting at "0" forces a first load unless the shared state also reads "0".
     */
    private String mCurLevelId = "0";
    private List<BookManager> mBookManagers = new ArrayList<>();
    /**
     * One star record per book, kept in the same order as the adapter's books and refilled
     * together with them in getLevelDetail.
     */
    private List<LevelDetailBean.Star> mBookStars = new ArrayList<>();
    /** Horizontal scroll of the book list not yet passed on to the background. */
    private int mScrollRest;


    private ImageButton levelNavBtn;

    private RecyclerView bookList;
    private BookListAdapter bookListAdapter;

    private ImageView btnMine;
    private ImageView btnBadge;
    private ImageView btnReport;
    private ConstraintLayout btnStar;

    private APIInterface route;

    /**
     * Must run before initView and setListener, because their click handlers start activities from
     * mContext.
     */
    public void init() {
        mContext = this;
    }

    public void initView() {
        setContentView(R.layout.activity_main);

        bookList = findViewById(R.id.book_list);
        levelNavBtn = findViewById(R.id.level_nav_btn);
        btnMine = findViewById(R.id.mine);
        btnBadge = findViewById(R.id.btn_badge);
        btnReport = findViewById(R.id.report);
        btnStar = findViewById(R.id.star);



        // The extra-books button is wired only when the user info has unlock_bookmore set to 1;
        // otherwise its visibility stays as the layout sets it.
        final View btnER = findViewById(R.id.btn_er);
        final UserBean.Data userInfo = Config.getUserInfo();
        if (userInfo != null && userInfo.unlock_bookmore==1){
            btnER.setVisibility(View.VISIBLE);
            btnER.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A deadline of "0000-00-00" skips the date check. Both dates go through the
                    // same day-only format, so today carries no time of day. On the deadline day
                    // after() is false and the screen opens; only from the next day does the
                    // expiry toast show. If parsing throws, the stack trace is printed and the
                    // screen still opens.
                    if (!userInfo.deadline.equals("0000-00-00")){
                        try {
                            DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                            Date deadlineDate = format.parse(userInfo.deadline);
                            Date today = format.parse(format.format(new Date()));
                            if (today.after(deadlineDate)) {
                                Utils.showToast(String.format("已于%s过期了",userInfo.deadline));
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    startActivity(new Intent(mContext, ERBooksActivity.class));
                }
            });
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        bookList.setLayoutManager(layoutManager);
        // Starts empty; getLevelDetail swaps in the level's books once they load.
        bookListAdapter = new BookListAdapter(new ArrayList<Book>(), this);
        bookList.setAdapter(bookListAdapter);

        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SpeakingListActivity.class);
                startActivity(intent);
            }
        });


        btnBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BadgeActivity.class);
                startActivity(intent);
            }
        });
    }

    public void setListener() {
        bookList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The background moves by a third of the list's horizontal scroll: dx 30 moves it
                // 10. What the division leaves is carried to the next scroll.
                FollowScrollView galleryView = findViewById(R.id.bg_gallery);
                mScrollRest += dx;
                galleryView.scrollBy(mScrollRest / 3, dy);
                // Integer division and % both truncate toward zero, so a leftward scroll is
                // handled the same way: dx -5 moves the background by -1 and leaves -2 for the
                // next call.
                mScrollRest %= 3;
            }
        });

        // Opens the level picker. The choice comes back through the shared state and is acted on
        // in onResume.
        levelNavBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: levelNavBtn");
                startActivity(new Intent(getApplicationContext(), LevelNavActivity.class));
            }
        });

        btnMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mine button and the star counter both open the arithmetic parent lock, and
                // both do nothing while Utils.isFastClick() returns true.
                if (Utils.isFastClick()) return;
                startActivity(new Intent(mContext, ParentLockActivity.class));
            }
        });

        btnStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastClick()) return;
                startActivity(new Intent(mContext, ParentLockActivity.class));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This call order matters: the listeners need the views found in initView, and the upgrade
        // check needs the mContext set in init.
        super.onCreate(savedInstanceState);
        init();
        initView();
        setListener();
        AutoUpgradeClient.checkUpgrade(mContext);

        WxShare.regToWx(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The star total is read again from the global learning state on every resume.
        TextView tvStar = findViewById(R.id.tv_star);
        tvStar.setText("" + Config.getGlobalLearningState().starNum);

        // The two checks are independent. A new level also scrolls the list back to its start,
        // while a reload keeps the scroll position; when both hold, changeLevel runs twice.
        // Clearing the recycled pool drops holders inflated for the old level, because which item
        // gets the selected layout depends on the level.
        if (!MyApp.getInstance().mState.getLevelId().equals(mCurLevelId)) {
            bookList.getRecycledViewPool().clear();
            bookList.scrollToPosition(0);
            changeLevel();
        }
        if (MyApp.getInstance().mState.isNeedReload()) {
            bookList.getRecycledViewPool().clear();
            changeLevel();
        }
    }

    private void changeLevel() {
        FollowScrollView sv_frame_pictures = this.findViewById(R.id.bg_gallery);

        // Scroll the background gallery to its own Y position
        int sv_frame_pictures_y = (int) sv_frame_pictures.getY();
        sv_frame_pictures.scrollTo(0, sv_frame_pictures_y);

        String levelId = MyApp.getInstance().mState.getLevelId();
        // Recording the level before loading makes later resumes skip the reload until the shared
        // level id changes again.
        mCurLevelId = levelId;
        // The repository is told about the level change before the books for that level are
        // requested.
        MyApp.getInstance().getBooksRepository().changeBookLevel();

        getLevelDetail();

        TextView text = findViewById(R.id.level_title);
        // The title is the level id, a dot and the name from LocalDataBean.levels: for level "3"
        // it reads "3. " followed by the name stored under "3".
        text.setText(levelId + ". " + LocalDataBean.levels.get(levelId));

        text = findViewById(R.id.level_intro);
        text.setText(LocalDataBean.levelIntro.get(levelId));

        LinearLayout bgPics = findViewById(R.id.bg_pics);
        // Every child of bg_pics gets the same drawable, found by the name home_bg_ plus the level
        // id (home_bg_2 for level "2"). Each child is cast to ImageView.
        for (int i = 0; i < bgPics.getChildCount(); i++) {
            ImageView imageView = (ImageView) bgPics.getChildAt(i);
            imageView.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("home_bg_" + levelId, "drawable", getPackageName())));
        }
    }

    /**
     * The stored id and order are written only when a different book is chosen; the learning
     * entrance opens either way.
     */
    private void onBookCoverClicked(Book book) {
        String bookId = MyApp.getInstance().mState.getBookId();
        if (!bookId.equals(book.getId())) {
            MyApp.getInstance().mState.setBookId(book.getId());
            MyApp.getInstance().mState.setBookOrder(book.getOrder());
        }

        Intent showSelectedActivity = new Intent(this, LearnEntranceActivity.class);
        startActivity(showSelectedActivity);
    }

    private void getLevelDetail() {
        // Books are requested for the level id in the shared state. When none are available, only
        // a log line is written and the list keeps what it showed before.
        MyApp.getInstance().getBooksRepository().getBooks(MyApp.getInstance().mState.getLevelId(), new BooksDataSource.LoadBooksCallback() {
            @Override
            public void onBooksLoaded(final List<Book> books) {
                LogUtils.e("levelId=" + MyApp.getInstance().mState.getLevelId());
                // Posting to the list runs the adapter update on the UI thread, whichever thread
                // delivered the callback. Stars and books are swapped together there, as they
                // must match by position. A null entry is handled in onBindViewHolder.
                bookList.post(new Runnable() {
                    @Override
                    public void run() {
                        mBookStars.clear();
                        for (Book book : books) {
                            mBookStars.add(JSON.parseObject(book.getStar(), LevelDetailBean.Star.class));
                        }
                        bookListAdapter.setLevelBooks(books);
                        bookListAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onDataNotAvailable() {
                Log.d(TAG, "onDataNotAvailable");
            }
        });
    }

    /**
     * Adapter over the current level's books. Which books can be opened and how many stars are lit
     * depend on the user info and on the latest lesson for the level from Config.
     */
    public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.BookViewHolder> {
        private List<Book> mLevelBooks;
        private Context mContext;

        public BookListAdapter(List<Book> books, Context context) {
            mLevelBooks = books;
            mContext = context;
        }

        /**
         * Replaces only the list reference; the caller must then call notifyDataSetChanged, as
         * getLevelDetail does.
         */
        public void setLevelBooks(List<Book> levelBooks) {
            mLevelBooks = levelBooks;
        }

        @Override
        public int getItemViewType(int position) {

            // Type 1 marks the book whose 1-based position equals the latest lesson for the level.
            // With latest lesson 3, position 2 gets view_book_selected and every other position
            // gets view_book.
            if (Config.getLatestLessonByLevel(MyApp.getInstance().mState.getLevelId()) == position + 1) {
                return 1;
            }
            return 0;
        }

        @Override
        public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);

            BookViewHolder vholder = null;
            if (viewType == 1) {
                vholder = new BookViewHolder(inflater.inflate(R.layout.view_book_selected, parent, false));
            } else {
                vholder = new BookViewHolder(inflater.inflate(R.layout.view_book, parent, false));
            }

            return vholder;
        }

        @Override
        public void onBindViewHolder(BookViewHolder holder, final int position) {
            ScreenUtil.resetDensity(mContext);

            final Book book = mLevelBooks.get(position);

            LogUtils.e("mBookManagers size=" + mBookManagers.size());

            // Users with can_unlock set to 1 may open every book up to the latest lesson. With
            // latest lesson 3, positions 0 to 2 open; from position 3 on, the picture is hidden
            // and a tap shows a toast asking to study the earlier lessons first.
            if (Config.getUserInfo() != null && Config.getUserInfo().can_unlock == 1) {
                LogUtils.e("vip ");
                if (Config.getLatestLessonByLevel(MyApp.getInstance().mState.getLevelId()) < position + 1) {
                    holder.bookPic.setVisibility(View.INVISIBLE);
                    holder.bookCover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.showToast("需要先学习前面的课程哦");
                        }
                    });
                } else {
                    holder.bookCover.setAlpha(1.0f);
                    holder.bookPic.setVisibility(View.VISIBLE);
                    holder.bookCover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onBookCoverClicked(book);
                        }
                    });
                }
            } else {
                // Everyone else may open only the first book; the others are dimmed to 0.6 and a
                // tap shows a toast about buying VIP.
                LogUtils.e("非vip ");
                if (position == 0) {
                    holder.bookCover.setAlpha(1.0f);
                    holder.bookPic.setVisibility(View.VISIBLE);
                    holder.bookCover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onBookCoverClicked(book);
                        }
                    });
                } else {
                    holder.bookCover.setAlpha(0.6f);
                    holder.bookPic.setVisibility(View.INVISIBLE);
                    holder.bookCover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.showToast("购买vip课程以解锁全部课程");
                        }
                    });
                }
            }


            LevelDetailBean.Star star = mBookStars.get(position);
            int grade = 0;
            if (star != null) {
                // The grade is the mean of the dub and quiz scores, cut to an int. For example, 70
                // and 85 give 77.5, which becomes 77: that lights the first two stars but not the
                // third, which needs 80. A null star gives grade 0 and no lit stars.
                grade = (int) ((star.getStarDub() + star.getStarQuiz()) / 2.0f);
            }
            if (grade > 0) {
                holder.starGroup.getChildAt(0).setBackgroundResource(R.drawable.home_star_1_n);
            } else {
                holder.starGroup.getChildAt(0).setBackgroundResource(R.drawable.home_star_1_u);
            }
            if (grade >= 60) {
                holder.starGroup.getChildAt(1).setBackgroundResource(R.drawable.home_star_1_n);
            } else {
                holder.starGroup.getChildAt(1).setBackgroundResource(R.drawable.home_star_1_u);
            }
            if (grade >= 80) {
                holder.starGroup.getChildAt(2).setBackgroundResource(R.drawable.home_star_1_n);
            } else {
                holder.starGroup.getChildAt(2).setBackgroundResource(R.drawable.home_star_1_u);
            }

            View.OnClickListener starOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.showToast("先完成课程才能查看报告哦~");
                }
            };
            // The star report opens only for a book with a grade above 0. The same listener is set
            // on both the tag and the star group.
            if (grade > 0) {
                starOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, BookStarActivity.class);
                        intent.putExtra("book_id", book.getId());
                        startActivity(intent);
                    }
                };
            }

            holder.bookTag.setOnClickListener(starOnClickListener);
            holder.starGroup.setOnClickListener(starOnClickListener);

            holder.bookName.setText(book.getName());
            // The tag is "Lesson" plus the book order with no space between them, e.g. "Lesson4".
            holder.bookTag.setText("Lesson" + book.getOrder());

            // The frame drawable is chosen by name for each level (home_btn_book_ plus the level
            // id). The picture on top of it is loaded by Glide from the book's cover, with a
            // placeholder shown until it arrives.
            holder.bookCover.setImageDrawable(mContext.getDrawable(mContext.getResources().getIdentifier("home_btn_book_" + MyApp.getInstance().mState.getLevelId(), "drawable", mContext.getPackageName())));
            Glide.with(mContext)
                    .load(book.getCover())
                    .placeholder(R.drawable.home_btn_book_cover)
                    .into(holder.bookPic);
        }

        @Override
        public int getItemCount() {
            return mLevelBooks.size();
        }

        public class BookViewHolder extends RecyclerView.ViewHolder {
            private TextView bookName;
            private TextView bookTag;
            private ImageView bookPic;
            private ImageView bookCover;
            private View rootView;
            private ViewGroup starGroup;

            /**
             * Looks up each sub-view once per inflated item so that rebinding reuses them. Both
             * item layouts are expected to carry these ids, with three children in star_layout.
             */
            public BookViewHolder(View itemView) {
                super(itemView);

                bookName = itemView.findViewById(R.id.tv_name);
                bookTag = itemView.findViewById(R.id.tv_tag);
                bookPic = itemView.findViewById(R.id.iv_pic);
                bookCover = itemView.findViewById(R.id.iv_book);
                rootView = itemView.getRootView();
                starGroup = itemView.findViewById(R.id.star_layout);
            }
        }
    }

}
