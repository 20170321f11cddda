/*
 * Image view that spins without end, one full turn every 800 ms at constant speed, driven by an
 * ObjectAnimator on its rotation property. Three states, stop, running and pause, decide what
 * toggleRotation does: start from stop, resume from pause, and pause while running. stopRotation
 * ends the animation and returns to stop, so the next toggle starts a new cycle.
 */
package com.braranor.browser.downloadprovider.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 播放旋转动画的ImageView
 *
 * 暂停后再次切换会从当前位置继续播放
 */
public class RotateImageView extends AppCompatImageView {

    private static final int ROTATE_STATE_RUNNING = 1;
    private static final int ROTATE_STATE_PAUSE = 2;
    private static final int ROTATE_STATE_STOP = 3;

    public int rotateState;
    public ObjectAnimator animator;


    public RotateImageView(Context context) {
        super(context);
        initAnimator();
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimator();
    }

    public RotateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimator();
    }

    public final void initAnimator() {
        rotateState = ROTATE_STATE_STOP;
        // Animates from 0 to 360 degrees and, with RESTART and INFINITE, jumps back to 0 for each
        // new turn until ended.
        animator = ObjectAnimator.ofFloat(this,"rotation",0,360);
        animator.setDuration(800);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);

    }

    public boolean isRotating(){
        return rotateState==ROTATE_STATE_RUNNING;
    }

    public void toggleRotation(){
        if(rotateState==ROTATE_STATE_STOP){
            animator.start();
            rotateState=ROTATE_STATE_RUNNING;
        }else if(rotateState==ROTATE_STATE_PAUSE){
            animator.resume();
            rotateState=ROTATE_STATE_RUNNING;
        }else if(rotateState==ROTATE_STATE_RUNNING){
            animator.pause();
            rotateState=ROTATE_STATE_PAUSE;
        }
    }

    public void stopRotation(){
        // This can be called from any state. Afterwards, toggleRotation calls start() rather than
        // resume().
        animator.end();
        rotateState=ROTATE_STATE_STOP;
    }

}
