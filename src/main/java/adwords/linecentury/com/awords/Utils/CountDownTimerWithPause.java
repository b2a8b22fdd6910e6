/*
 * Counts down on a background thread in steps of dt milliseconds and reports each step, and then
 * the end, on the activity's UI thread through onTick and onFinish. pause and resume only flip
 * isRunning: while paused, the worker keeps sleeping but stops subtracting. stop clears isStarted,
 * so the worker exits at its next check without calling onFinish. timeLeft is not reset, so a
 * later startCountDown continues from the remaining time.
 */
package adwords.linecentury.com.awords.Utils;

import android.app.Activity;
import android.os.SystemClock;

public abstract class CountDownTimerWithPause {
    public volatile boolean isStarted = false;
    public volatile boolean isRunning = false;
    /**
     * Step size, used both as the amount subtracted and as the sleep length in milliseconds.
     */
    int dt;
    private Activity context;
    private int totalCountDownTime = 0;
    private volatile int timeLeft = 0;
    // Each start counts on; a worker of an earlier start ends at its next check.
    private volatile int generation = 0;

    public CountDownTimerWithPause(Activity context, int totalCountDownTime, int dt) {
        this.context = context;
        this.totalCountDownTime = totalCountDownTime;
        timeLeft = totalCountDownTime;
        this.dt = dt;
    }

    public void resume() {
        if (isStarted && !isRunning) {
            isRunning = true;
        }
    }

    public void pause() {
        if (isStarted && isRunning) {
            isRunning = false;
        }
    }

    public CountDownTimerWithPause startCountDown() {
        try {
            if (isStarted) {
                // A second start while the timer is already started returns null instead of this.
                return null;
            } else {
                isStarted = true;
                isRunning = true;
                // For example, with a total of 3000 and dt 1000, ticks report 2000, 1000 and 0,
                // then onFinish runs; with a total of 2500 the last tick reports -500. onTick
                // reads timeLeft when its UI runnable runs, so the value can differ from the one
                // just computed.
                final int thisStart = ++generation;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (timeLeft > 0 && isStarted && thisStart == generation) {
                            if (isRunning) {
                                timeLeft -= dt;

                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onTick(timeLeft);
                                    }
                                });

                            }

                            SystemClock.sleep(dt);
                        }

                        if (isStarted && thisStart == generation)
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onFinish();
                                }
                            });
                    }
                }).start();
            }
        } catch (Exception e) {
        }

        return this;
    }

    public void stop() {
        isStarted = false;
        isRunning = false;
    }

    public abstract void onFinish();

    public abstract void onTick(int approximateRemainingTime);
}
