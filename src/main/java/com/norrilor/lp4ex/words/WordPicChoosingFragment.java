/*
 * Shows one word with a row of candidate pictures and lets the learner tap the one that matches.
 * The factory packs the target word and two parallel lists, picture URIs and the word each picture
 * stands for, into arguments. onCreate unpacks them and prepares the feedback animation and
 * sounds, and onCreateView builds one tappable picture per URI. A tap compares the picture's word
 * with the target: a match moves a marker onto the picture and, half a second later, asks the host
 * to advance, while a miss plays a sound and runs the wrong-choice rotation on that picture. The
 * host context must implement OnInteractionListener, which also plays the word's audio on each
 * resume.
 */
package com.norrilor.lp4ex.words;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link WordPicChoosingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WordPicChoosingFragment extends Fragment {
    private static final String TAG = "WordPicChoosingFragment";

    /**
     * Argument keys; wordPics and words are stored as parallel lists, entry i of one belonging to
     * entry i of the other.
     */
    private static final String ARG_WORD = "param1";
    private static final String ARG_WORD_PICS = "param2";
    private static final String ARG_WORDS = "param3";
    private String mWord;
    private List<String> mWordPics;
    private List<String> mWords;

    private OnInteractionListener mListener;
    private AnimatorSet mWrongRotation;
    private MediaSource mWrongAudio, mCorrectAudio;
    private ImageView mLogRight;
    /**
     * Set after the first correct tap so that later taps, right or wrong, are ignored while the
     * screen moves on.
     */
    private boolean mIsSelected;
    private Context mContext;
    public WordPicChoosingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param word Parameter 1.
     * @return A new instance of fragment WordPicChoosingFragment.
     */
    public static WordPicChoosingFragment newInstance(String word, List<String> wordPics, List<String> words) {
        WordPicChoosingFragment fragment = new WordPicChoosingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_WORD, word);
        // Both lists must be ArrayList instances, since these casts throw ClassCastException
        // otherwise.
        args.putStringArrayList(ARG_WORD_PICS, (ArrayList<String>) wordPics);
        args.putStringArrayList(ARG_WORDS, (ArrayList<String>) words);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host context must implement OnInteractionListener, or this cast throws
        // ClassCastException.
        mListener = (OnInteractionListener) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWrongAudio = null;
        mCorrectAudio = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mWord = getArguments().getString(ARG_WORD);
            mWordPics = getArguments().getStringArrayList(ARG_WORD_PICS);
            mWords = getArguments().getStringArrayList(ARG_WORDS);
        }
        // mContext is already set here because onAttach runs before onCreate.
        mWrongRotation = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.wrong_rotation);
        mWrongAudio = new ProgressiveMediaSource.Factory(MyApp.getInstance().getAssetFactory()).createMediaSource(
                Uri.parse("assets:///audioResource/game_choose_wrong.mp3"));
        mCorrectAudio = new ProgressiveMediaSource.Factory(MyApp.getInstance().getAssetFactory()).createMediaSource(
                Uri.parse("assets:///audioResource/game_choose_correct.mp3"));


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_word_pic_choosing, container, false);
        TextView word = view.findViewById(R.id.word);
        word.setText(mWord);
        ImageButton btnPlay = view.findViewById(R.id.btn_play);
        mLogRight = view.findViewById(R.id.log_right);
        LinearLayout layerPic = view.findViewById(R.id.layer_pic);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playWordAudio();
            }
        });
        // i counts from 1 so that only pictures after the first get the 21dp start margin; list
        // lookups use i - 1.
        for (int i = 1; i <= mWordPics.size(); i++) {
            View viewForPic = getLayoutInflater().inflate(R.layout.view_for_choose_pic, layerPic, false);
            // The image view id is looked up by its resource name at run time.
            ImageView pic = viewForPic.findViewById(
                    getResources().getIdentifier("pic", "id", getActivity().getPackageName()));
            Glide.with(this).load(Uri.parse(mWordPics.get(i - 1)))
                    .placeholder(R.drawable.image_book_cover_2).into(pic);
            if (i > 1)
                ((LinearLayout.LayoutParams) viewForPic.getLayoutParams()).setMarginStart(Utils.dp2Pixel(mContext, 21f));
            layerPic.addView(viewForPic);
            // The picture's word is kept as its transition name and read back on tap to decide
            // whether the choice is right, so mWords needs at least as many entries as mWordPics.
            pic.setTransitionName(mWords.get(i - 1));
            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, "onClick: pic=" + pic.getTransitionName() + "\ttarget=" + mWord);
                    if (mIsSelected) return;
                    if (pic.getTransitionName().equals(mWord)) {
                        mIsSelected = true;
                        int[] location = new int[2];
                        view.getLocationInWindow(location);
                        Log.d(TAG, "onClick: view pos=(" + location[0] + ", " + location[1] + ")");
                        // Centres the marker over the tapped picture using its window position;
                        // for a picture at x 100 and 200 wide with a 40 wide marker, X becomes 100
                        // + 100 - 20 = 180.
                        mLogRight.setX(location[0] + view.getWidth() / 2f - mLogRight.getWidth() / 2f);
                        // The spring pulls the marker's Y to the picture's vertical centre, with
                        // low stiffness and low-bouncy damping so it overshoots a little and
                        // settles.
                        SpringForce spring = new SpringForce(location[1] + view.getHeight() / 2f - mLogRight.getHeight() / 2f);
                        spring.setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY);
                        spring.setStiffness(SpringForce.STIFFNESS_LOW);
                        SpringAnimation springAnim = new SpringAnimation(mLogRight, DynamicAnimation.Y);
                        springAnim.setSpring(spring);
                        MyApp.getInstance().getPlayer().prepare(mCorrectAudio);
                        springAnim.start();
                        // The host is asked to advance after 500 ms so the sound and spring play
                        // first; the null check covers a fragment detached in between.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null)
                                    mListener.changeToNextStep();
                            }
                        }, 500);
                    } else {
                        MyApp.getInstance().getPlayer().prepare(mWrongAudio);
                        // The one shared rotation animator is retargeted to whichever picture was
                        // tapped wrongly.
                        mWrongRotation.setTarget(view);
                        mWrongRotation.start();
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playing on resume means the word is heard whenever the screen comes back, not only on
        // first show.
        playWordAudio();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Playback belongs to the host; passing null asks it to register no player listener.
     */
    private void playWordAudio() {
        if (mListener != null)
            mListener.playWordAudio(null);
    }

    public interface OnInteractionListener {
        void playWordAudio(Player.EventListener listener);

        void changeToNextStep();
    }
}
