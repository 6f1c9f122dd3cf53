/*
 * A small builder over ObjectAnimator. with picks the fade, duration and onEnd only set fields,
 * and nothing runs until playOn. playOn animates the view's alpha from 0 to 1 or from 1 to 0, so
 * the view jumps to that start value whatever its current alpha.
 */
package com.norrinia.conversation.ui.widget.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Plays a fade on a view: with(type).duration(ms).onEnd(callback).playOn(view). A fade in ends at
 * full opacity, a fade out at none.
 */
public class Animations {

    public interface EndCallback {
        void onEnd(Animator animation);
    }

    public static AnimationBuilder with(AnimationType type) {
        return new AnimationBuilder(type);
    }

    public static class AnimationBuilder {
        private final AnimationType type;
        /**
         * Milliseconds used when duration is never called.
         */
        private long duration = 300;
        private EndCallback endCallback;

        private AnimationBuilder(AnimationType type) {
            this.type = type;
        }

        public AnimationBuilder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public AnimationBuilder onEnd(EndCallback endCallback) {
            this.endCallback = endCallback;
            return this;
        }

        public void playOn(View view) {
            // Any type other than FadeIn plays the fade out.
            boolean fadeIn = type == AnimationType.FadeIn;
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", fadeIn ? 0f : 1f, fadeIn ? 1f : 0f);
            animator.setDuration(duration);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (endCallback != null) {
                        endCallback.onEnd(animation);
                    }
                }
            });
            animator.start();
        }
    }
}
