/*
 * Builds ready-to-use animations for views. Two factories inflate the same tween resource with a
 * linear interpolator. One helper creates and starts a 500 ms property animation, and another
 * loads a frame animation onto an ImageView. The methods share no state, so each call works on its
 * own new objects.
 */
package com.hs.hs_kq.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.hs.hs_kq.R;

public class AnimUtil {
    //获得旋转动画实例对象
    public static Animation rotateAnimation(Context context) {
        // Each call inflates a new Animation from the resource, so callers can start it on
        // different views without sharing timing state.
        final Animation operatingAnim = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        return operatingAnim;
    }
    //获得动画实例（与旋转动画使用同一资源）
    public static Animation translateAnimation(Context context) {
        final Animation operatingAnim = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        return operatingAnim;
    }
    //获取移动动画对象
    public static Animator translateValueAnimation(View view, String params, int[] change) {
        ObjectAnimator animator = null;
        // A null array or one with fewer than two values returns null without animating, and
        // values past the second are ignored. For example, params "translationX" with {0, 200}
        // slides the view 200 px over half a second, and the returned animator is already running.
        if (change != null && change.length >= 2) {
            animator = ObjectAnimator.ofFloat(view, params, change[0], change[1]);
            animator.setDuration(500);
            animator.start();
        }
        return animator;
    }
    /**
     *加载帧动画，API 16 及以上设置到 ImageView 上
     */
    public static AnimationDrawable setFrameAnimation(ImageView imageView, int drawablesId) {
        // The cast throws ClassCastException if the resource is not an animation-list drawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getContext().getResources().getDrawable(drawablesId);
        // Below API 16 the drawable is returned but not attached. It is never started here, so the
        // caller must start it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setImageDrawable(animationDrawable);
        }
        return animationDrawable;
    }
}
