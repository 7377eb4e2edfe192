/*
 * Holds one boolean and notifies a single optional listener on every setState call, even when the
 * value does not change; setting a new listener replaces the previous one.
 */
package com.norrilor.lp4ex;

public class StateVariable {
    private boolean mState;
    private ChangeListener mListener;
    public interface ChangeListener{
        void onChange();
    }
    public StateVariable(boolean initState){
        mState = initState;
    }
    public void setListener(ChangeListener listener){
        mListener = listener;
    }
    public boolean isState(){
        return mState;
    }
    public void setState(boolean state){
        mState = state;
        if(mListener != null){
            mListener.onChange();
        }
    }
}
