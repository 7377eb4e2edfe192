/*
 * Fragment for one word card: a front showing the word and a picture, and a back showing the word
 * and its meaning. newInstance packs a Word into arguments, onCreate unpacks them, parses the
 * phonics JSON and builds a phonics playlist, and onCreateView wires the card's buttons. Tapping
 * the front plays the word audio and then flips the card with a sound. The phonics button plays
 * each letter-sound clip with pauses, highlighting its letters, then replays the word, and the
 * review button slides the card away and tells the host to move on. The host context must
 * implement OnInteractionListener.
 */
package com.norrilor.lp4ex.words;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.gson.Gson;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.bean.Word;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.Utils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link WordCardFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WordCardFragment extends Fragment {
    private static final String TAG = "WordCardFragment";
    /**
     * Argument keys; the phonics entry holds a JSON array string that is parsed in onCreate.
     */
    private static final String ARG_WORD = "param1";
    private static final String ARG_MEANING = "param2";
    private static final String ARG_PIC = "param3";
    private static final String ARG_PHONICS = "param4";
    /**
     * Page-flip sound, prepared on the app's effect player each time the card flips from the
     * front.
     */
    private ProgressiveMediaSource cardFlipMediaSource;
    private OnInteractionListener mListener;
    private WordRotationView mRotationCard;
    private String mWord;
    private String mMeaning;
    private String mPic;
    private Context mContext;
    /**
     * Built only when phonics were parsed, and released in onDestroy.
     */
    private ExoPlayer mPhonicsPlayer;
    private ConcatenatingMediaSource phonicsMediaSource;
    private Player.EventListener mPhonicsPlayListener;
    /**
     * Tag of the playing clip, which doubles as an index into mPhonics.
     */
    private int phonicsIdx = 0;
    /**
     * Window index last handled, so each clip change triggers only one pause.
     */
    private int mCurPhonicsPos = 0;
    private Word.Phonics[] mPhonics;
    private TextView mTVen;


    /**
     * Must be implemented by the context this fragment attaches to, because onAttach casts it.
     */
    public interface OnInteractionListener {
        void changeToNextStep();

        /**
         * The listeners passed here remove themselves from MyApp's shared player at STATE_ENDED,
         * the front's listener only while the front is visible.
         */
        void playWordAudio(Player.EventListener listener);
    }


    public WordCardFragment() {
        // Required empty public constructor
    }



    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param word the word to show on the card.
     * @return A new instance of fragment WordCardFragment.
     */
    public static WordCardFragment newInstance(Word word) {
        WordCardFragment fragment = new WordCardFragment();
        Bundle args = new Bundle();
        // The phonics stay a raw string here and are parsed only in onCreate.
        args.putString(ARG_WORD, word.getWord());
        args.putString(ARG_MEANING, word.getMeaning());
        args.putString(ARG_PIC, word.getPic());
        args.putString(ARG_PHONICS, word.getPhonics());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the context does not implement OnInteractionListener.
        mListener = (OnInteractionListener) context;
        this.mContext = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cardFlipMediaSource = null;
        // mPhonics stands for the player's existence, since both are set together in onCreate;
        // nulling the player lets the delayed resume runnable see that it was released.
        if (mPhonics != null) {
            mPhonicsPlayer.removeListener(mPhonicsPlayListener);
            mPhonicsPlayer.release();
            phonicsMediaSource = null;
            mPhonicsPlayer = null;
            mPhonicsPlayListener = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mWord = getArguments().getString(ARG_WORD);
            mMeaning = getArguments().getString(ARG_MEANING);
            mPic = getArguments().getString(ARG_PIC);
            String phonicsJson = getArguments().getString(ARG_PHONICS);
            // Gson gives null for null input, which leaves the card without a phonics player and
            // with the inactive phonics button.
            mPhonics = new Gson().fromJson(phonicsJson, Word.Phonics[].class);
        }
        if (mPhonics != null) {
            // init phonics player
            phonicsMediaSource = new ConcatenatingMediaSource();
            // Each clip's tag is its index in mPhonics, so three phonics get tags 0, 1 and 2, and
            // getCurrentTag can index the array.
            int idx = 0;
            for (Word.Phonics ph :
                    mPhonics) {
                phonicsMediaSource.addMediaSource(new ProgressiveMediaSource.Factory(MyApp.getInstance().getAssetFactory()).setTag(idx++).createMediaSource(Uri.parse("assets:///phonics/" + ph.getSound() + ".mp3")));
            }
            // mContext is set in onAttach, which runs before onCreate.
            mPhonicsPlayer = new SimpleExoPlayer.Builder(mContext).build();
            // With play-when-ready on, each prepare from the phonics button starts playback at
            // once.
            mPhonicsPlayer.setPlayWhenReady(true);
            mPhonicsPlayListener = new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Only the first clip is highlighted here; later clips are highlighted by the
                    // delayed resume after each transition.
                    if (playbackState == Player.STATE_READY) {
                        phonicsIdx = (int) mPhonicsPlayer.getCurrentTag();
                        if (phonicsIdx == 0) {
                            highLightWord();
                        }

                    }
                    // After the last clip, show the plain word, wait 600 ms, then have the host
                    // replay the word audio, coloring the whole word while it is ready and
                    // restoring the plain word at the end.
                    if (playbackState == Player.STATE_ENDED) {
                        mTVen.setText(mWord);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may have detached during the delay.
                                if (mListener == null)
                                    return;
                                mListener.playWordAudio(new Player.EventListener() {
                                    @Override
                                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                                        if (playbackState == Player.STATE_READY) {
                                            mTVen.setText(Html.fromHtml("<font color='#EB5248'>" + mWord + "</font>"));
                                        }
                                        if (playbackState == Player.STATE_ENDED) {
                                            mTVen.setText(mWord);
                                            MyApp.getInstance().getPlayer().removeListener(this);
                                        }
                                    }
                                });
                            }
                        },600);
                    }
                    Log.d(TAG, "onPlayerStateChanged: " + playbackState);
                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                    // On an automatic move to the next clip, pause, then resume after 600 ms and
                    // highlight that clip's letters. Example: with clips 0, 1 and 2, entering clip
                    // 1 changes mCurPhonicsPos from 0 to 1 and pauses once.
                    if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                        if (mPhonicsPlayer.getCurrentWindowIndex() != mCurPhonicsPos) {
                            mCurPhonicsPos = mPhonicsPlayer.getCurrentWindowIndex();
                            mPhonicsPlayer.setPlayWhenReady(false);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The player is null here if the fragment was destroyed during
                                    // the pause.
                                    if (mPhonicsPlayer == null) return;
                                    mPhonicsPlayer.setPlayWhenReady(true);
                                    highLightWord();
                                }
                            }, 600);

                        }

                    }
                }

            };
            mPhonicsPlayer.addListener(mPhonicsPlayListener);
        }
        // Built whether or not the word has phonics, since every card can flip.
        cardFlipMediaSource = new ProgressiveMediaSource.Factory(MyApp.getInstance().getAssetFactory()).createMediaSource(Uri.parse("assets:///learn_words/game_learn_words_flip.mp3"));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_word_card, container, false);
        TextView tvWord = root.findViewById(R.id.front_text);
        ImageView wordImage = root.findViewById(R.id.word_img);
        mTVen = root.findViewById(R.id.back_en);
        TextView tvMeaning = root.findViewById(R.id.back_zh);
        root.findViewById(R.id.card_back);
        View mFront = root.findViewById(R.id.card_front);
        ImageButton btnReview = root.findViewById(R.id.btn_review);
        mRotationCard = root.findViewById(R.id.card);
        tvWord.setText(mWord);
        // Runs once after measuring: if the word is wider than 310 dp, it drops to 38 sp, and
        // returning false skips this frame so the next one draws with the new size.
        tvWord.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                LogUtils.e(TAG + "\t textView width=" + tvWord.getMeasuredWidth());
                if (tvWord.getMeasuredWidth() > Utils.dip2px(310f)) {
                    tvWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 38);
                    tvWord.invalidate();

                }
                tvWord.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        // Glide shows the placeholder until the picture at mPic loads.
        Glide.with(this).load(Uri.parse(mPic)).placeholder(R.drawable.game_img_circle_2).into(wordImage);
        mTVen.setText(mWord);
        tvMeaning.setText(mMeaning);
        // A front tap plays the word; when it ends, if the front is still showing, the flip sound
        // is prepared and the card rotates.
        mFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null)
                    return;
                mListener.playWordAudio(new Player.EventListener() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        if (playbackState == Player.STATE_ENDED) {
                            if (mFront.getVisibility() != View.VISIBLE) return;
                            MyApp.getInstance().getPlayer().removeListener(this);
                            MyApp.getInstance().getAudioEffectPlayer().prepare(cardFlipMediaSource);
                            mRotationCard.rotateView();
                        }
                    }
                });

            }
        });
        // Review is ignored while the card is rotating.
        btnReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: review btn");
                if (mRotationCard.isAnimating())
                    return;
                finishThisStep();
            }
        });
        ImageButton btnPhonics = root.findViewById(R.id.btn_phonics);
        // Without phonics the button gets the inactive background and no click handler.
        if (mPhonics != null) {
            btnPhonics.setBackgroundResource(R.drawable.game_words_btn_phonics);
            btnPhonics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRotationCard.isAnimating())
                        return;
                    // Each press plays from the first clip, so the clip position starts over too.
                    mCurPhonicsPos = 0;
                    // Preparing the playlist restarts it from the first clip, and playback starts
                    // because play-when-ready is set.
                    mPhonicsPlayer.prepare(phonicsMediaSource);
                }
            });
        } else {
            btnPhonics.setBackgroundResource(R.drawable.game_words_btn_phonics_u);
        }
        return root;
    }

    /**
     * Colors the letters of the current clip by wrapping each listed position in a font tag and
     * showing the result as HTML. The positions must be ascending and inside the word, because
     * each insertion shifts later letters by padding. Example: "cat" with positions 0 and 2 turns
     * index 0 into a 30-character tagged "c", padding becomes 29, and the second replacement lands
     * at 2 + 29 = 31, which is "t".
     */
    private void highLightWord() {
        phonicsIdx = (int) mPhonicsPlayer.getCurrentTag();
        Log.d(TAG, "onPositionDiscontinuity: " + phonicsIdx);
        StringBuilder sb = new StringBuilder(mWord);
        int padding = 0;
        for (Integer pos :
                mPhonics[phonicsIdx].getPosition()) {
            String color_open = "<font color='#EB5248'>";
            String color_close = "</font>";
            String sub = mWord.substring(pos, pos + 1);
            sb.replace(pos + padding, pos + 1 + padding, color_open + sub + color_close);
            // length of the inserted font tags
            padding += 29;
        }
        mTVen.setText(Html.fromHtml(sb.toString()));
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Delayed callbacks check for null, so they do nothing after detach.
        mListener = null;
    }

    private void finishThisStep() {
        // Fast repeated taps are dropped.
        if (Utils.isFastClick()) return;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view is gone if the screen was left during the delay.
                if (getView() == null) return;
                // Slides the card left by half the fragment's width plus half the card's over 500
                // ms and holds the end position; a 1080 px fragment and a 600 px card give -840
                // px.
                Animation translateAnimation = new TranslateAnimation(0, -((getView().getWidth() + mRotationCard.getWidth()) / 2f), 0, 0);
                translateAnimation.setDuration(500);
                translateAnimation.setFillAfter(true);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The host is told to move on as soon as the slide begins, not when it
                        // ends.
                        if (mListener != null) {
                            mListener.changeToNextStep();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                mRotationCard.startAnimation(translateAnimation);
            }
        }, 500);

    }

}
