/*
 * Shows one frame of an image sequence, lets horizontal drags spin through it, and then animates
 * the spin to rest on a frame listed in Steps. goTo reads a numbered JPEG from an expansion zip
 * and puts it in the inner ImageView. rotateTo moves a few frames per throttled drag event.
 * finishRotate and the rotate*Step methods start a 70 ms Timer whose updateGUI posts
 * rotateRunnable to uiHandler, and that runnable advances by elapsed time until it reaches the
 * target step. initialize must run before touches or rotation, since they read Steps and
 * totalImages.
 */
package com.rennofen.massage.rotate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.rennofen.massage.MainActivity;
import com.rennofen.massage.R;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class RotationImageView extends RelativeLayout {
    public int currentStepIndex = 0;
    private Timer rotateTimer;
    private int[] Steps;
    /**
     * Both timestamps are milliseconds within the current minute (second*1000 + millisecond, 0 to
     * 59999); currentTimestamp marks the last frame change and drives both throttles.
     */
    private int currentTimestamp;
    private int nextTimestamp;
    public ImageView imageView;
    private int totalImages;
    private int currentImageIndex = 0;
    private String path;
    private boolean mIsRotateNext = true;
    /**
     * Target indexes into Steps for forward and backward animation; mIsRotateNext picks which one
     * rotateRunnable uses.
     */
    private int mStepNext = 0;
    private int mStepBack = 0;
    /**
     * Created on the thread that builds the view, so runnables posted from the Timer thread run
     * there and may touch imageView.
     */
    final Handler uiHandler = new Handler();
    private boolean mIsLoadResourceFile = false;
    private boolean mIsGo = false;
    private ZipResourceFile mZipFile;
    private boolean mIsRotate;
    private PointF oldPointer1;

    public RotationImageView(Context context) {
        super(context);
        if (!isInEditMode()) {
            initComponent(context);
        }
    }

    public RotationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initComponent(context);
        }
    }

    private void initComponent(Context context) {
        // create view from resource
        View v = LayoutInflater.from(context).inflate(
                R.layout.rotation_control, null, false);

        // add to current RelativeView
        this.addView(v);
        imageView = (ImageView) this.findViewById(R.id.imageView);

        if (!this.isInEditMode()) {
        }
        // A Timer exists from the start, so cancel calls made before any rotation have something
        // to cancel.
        rotateTimer = new Timer();

    }

    /**
     * Marks frames as coming from the expansion zip, with path as the entry prefix, and shows the
     * frame at currentImageIndex.
     */
    public void initialize(String path, int totalImages, int[] steps) {
        mIsLoadResourceFile = true;
        Steps = steps;
        this.path = path;
        this.totalImages = totalImages;
        goTo(currentImageIndex);
    }

    /**
     * Stores the drawable id as path but leaves mIsLoadResourceFile as it was, so goTo decodes
     * from the zip only if the other initialize ran earlier.
     */
    public void initialize(int drawable, int totalImages, int[] steps) {
        Steps = steps;
        this.path = String.valueOf(drawable);
        this.totalImages = totalImages;
        goTo(currentImageIndex);
    }

    /**
     * Finds the adjacent Steps pair that brackets currentImageIndex and returns the upper index
     * going forward or the lower going backward; with Steps {0,30,60}, frame 45 gives 2 forward
     * and 1 backward, and frame 70 wraps to 0 forward or 2 backward.
     */
    private int getIndexStep(boolean isNext) {
        for (int i = 0; i < (Steps.length - 1); i++) {
            if (Steps[i] <= currentImageIndex && Steps[i + 1] >= currentImageIndex) {
                if (isNext) {
                    return i + 1;
                } else {
                    return i;
                }
            }
        }

        if (isNext)
            return 0;
        else
            return Steps.length - 1;

    }

    /**
     * Ends a drag. If the frame already sits on a step, that step becomes current and nothing
     * animates. Otherwise it picks the next step in the drag direction and sets currentStepIndex
     * to the step just passed, e.g. target 2 of 3 forward gives (2-1+3)%3 = 1, which bounds
     * rotateRunnable's stop tests.
     */
    public void finishRotate() {
        rotateTimer.cancel();
        for (int i = 0; i < Steps.length; i++) {
            if (Steps[i] == currentImageIndex) {
                currentStepIndex = i;
                return;
            }
        }

        if (this.mIsRotateNext) {
            mStepNext = getIndexStep(this.mIsRotateNext);
            currentStepIndex = (mStepNext - 1 + Steps.length) % Steps.length;
        } else {
            mStepBack = getIndexStep(this.mIsRotateNext);
            currentStepIndex = (mStepBack + 1) % Steps.length;
        }

        Calendar calendar = Calendar.getInstance();
        currentTimestamp = calendar.get(Calendar.MILLISECOND)
                + calendar.get(Calendar.SECOND) * 1000;

        rotateTimer = new Timer();

        // Ticks every 70 ms with no initial delay; each tick only checks time, and the frame
        // changes in rotateRunnable.
        rotateTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateGUI();
            }
        }, 0, 70);
    }

    /**
     * Moves by one drag delta at most once every 80 ms and ignores deltas under 1 pixel. The jump
     * is the rounded delta clamped to 3..6 frames, so 1.4 gives 3 and 10 gives 6. The sign sets
     * mIsRotateNext, which finishRotate later uses.
     */
    public void rotateTo(float deltaX) {
        if (!mIsGo) {
            mIsGo = true;
            if (Math.abs(deltaX) < 1) {
                mIsGo = false;
                return;
            }
            Calendar calendar = Calendar.getInstance();
            nextTimestamp = (calendar.get(Calendar.MILLISECOND) + calendar.get(Calendar.SECOND) * 1000);

            // When the minute rolls over, the older stamp is shifted back 60000 ms, so 59950 then
            // 30 becomes -50 then 30, an 80 ms gap.
            if (currentTimestamp > nextTimestamp) {
                currentTimestamp -= 60000;
            }

            if (currentTimestamp + 80 < nextTimestamp) {
                currentTimestamp = nextTimestamp;
                int direction = 1;
                mIsRotateNext = true;
                if (deltaX < 0) {
                    direction = -1;
                    mIsRotateNext = false;
                }
                int next = Math.max(3, Math.min(6, Math.round(Math.abs(deltaX))));
                // Adding totalImages before the modulo keeps backward moves non-negative, e.g. 2 -
                // 6 + 72 = 68 with 72 frames.
                currentImageIndex = (currentImageIndex + next * direction + totalImages) % totalImages;
                goTo(currentImageIndex);
            }
            mIsGo = false;
        }
    }


    /**
     * True only when the shown frame is exactly the frame of the current step.
     */
    public boolean isHitTest() {
        if (Steps[currentStepIndex] == currentImageIndex)
            return true;
        else
            return false;
    }

    /**
     * Decodes the frame as a 16-bit RGB_565 bitmap at full size and shows it; the zip is opened
     * once and reused. Entry names are path plus the 1-based number in three digits, so index 4
     * reads path + "005.jpg". Read or decode failures are logged and leave a null bitmap in the
     * view.
     */
    public void goTo(int index) {
        currentImageIndex = index;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = false;
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        options.inPreferQualityOverSpeed = false;
        Bitmap bmp = null;
        if (this.mIsLoadResourceFile) {

            try {
                if (this.mZipFile == null) {
                    this.mZipFile = new ZipResourceFile(Environment.getExternalStorageDirectory() + "/Android/obb/com.rennofen.massage/" + MainActivity.OBB_FILE_NAME);
                }
                String imageFile = this.path + String.format("%03d.jpg", currentImageIndex + 1);
                InputStream is = this.mZipFile.getInputStream(imageFile);
                int height = 1136;
                int width = 640;
                Rect rect = new Rect(0, 0, width, height);
                bmp = BitmapFactory.decodeStream(is, rect, options);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        imageView.setImageBitmap(bmp);
        imageView.invalidate();
        imageView.requestLayout();
    }


    /**
     * Jumps 100 frames in the chosen direction, wrapped, then lets finishRotate settle on a step;
     * with 360 frames, frame 300 forward lands on 40.
     */
    public void goToNextStep(boolean isNext) {
        rotateTimer.cancel();
        if (isNext) {
            goTo((currentImageIndex + 100) % totalImages);
        } else {
            goTo((currentImageIndex - 100 + totalImages) % totalImages);
        }
        finishRotate();
    }

    /**
     * Runs on the Timer thread and only posts to uiHandler, once more than 60 ms have passed since
     * the last frame change, so each post advances at least two 30 ms frames.
     */
    private void updateGUI() {
        Calendar calendar = Calendar.getInstance();
        nextTimestamp = (calendar.get(Calendar.MILLISECOND) + calendar.get(Calendar.SECOND) * 1000);

        if (currentTimestamp > nextTimestamp) {
            currentTimestamp -= 60000;
        }

        if (currentTimestamp + 60 < nextTimestamp) {
            uiHandler.post(rotateRunnable);
        }
    }

    public void rotateNextStep(int stepNext) {
        mIsRotateNext = true;
        mStepNext = stepNext;
        Calendar calendar = Calendar.getInstance();
        currentTimestamp = calendar.get(Calendar.MILLISECOND) + calendar.get(Calendar.SECOND) * 1000;

        // Replacing the timer keeps only one animation running.
        rotateTimer.cancel();

        rotateTimer = new Timer();
        rotateTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateGUI();
            }
        }, 0, 70);
    }

    public void rotateBackStep(int stepBack) {
        // From frame 0 the index is moved to totalImages so the first backward subtraction stays
        // in range, e.g. 72 - 2 = 70.
        if (currentImageIndex == 0)
            currentImageIndex = totalImages;

        mIsRotateNext = false;
        mStepBack = stepBack;
        Calendar calendar = Calendar.getInstance();
        currentTimestamp = calendar.get(Calendar.MILLISECOND) + calendar.get(Calendar.SECOND) * 1000;

        rotateTimer.cancel();

        rotateTimer = new Timer();
        rotateTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateGUI();
            }
        }, 0, 70);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only pointer 0's x drives rotation; returning true keeps the gesture's later events
        // coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                mIsRotate = false;
                this.oldPointer1 = new PointF(event.getX(0), event.getY(0));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // A tap with no move ends without snapping.
                if (mIsRotate) {
                    finishRotate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX(0) - this.oldPointer1.x;
                float dy = event.getY(0) - this.oldPointer1.y;
                {
                    // The reference point moves with each event, so dx is the distance since the
                    // previous move, not since the press.
                    this.oldPointer1 = new PointF(event.getX(0), event.getY(0));
                    mIsRotate = true;
                    rotateTo(dx);
                }
                break;
        }
        this.invalidate();
        return true;
    }

    // advances the animation by the frames elapsed since the last tick and stops at the target step
    Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            // Advances one frame per 30 ms elapsed, so 70 ms gives 2 frames.
            int count = (nextTimestamp - currentTimestamp) / 30;
            boolean isEndPoint = false;
            if (mIsRotateNext) {
                currentImageIndex = (currentImageIndex + count) % totalImages;

                if ((currentImageIndex + count) >= totalImages) {
                    isEndPoint = true;
                }
                // If the target comes after the wrap (current step index above target), the frame
                // must wrap below the start step's frame and then reach the target. If the target
                // lies ahead, reaching it or wrapping below the start counts. With one step or
                // equal indexes, nearing the sequence end counts. On a stop the frame snaps to the
                // target and the timer ends.
                if ((currentStepIndex > mStepNext && currentImageIndex < Steps[currentStepIndex] && currentImageIndex >= Steps[mStepNext])
                        || currentStepIndex < mStepNext && (currentImageIndex < Steps[currentStepIndex] || currentImageIndex >= Steps[mStepNext])
                        || isEndPoint && (Steps.length == 1 || currentStepIndex == mStepNext)
                        ) {
                    rotateTimer.cancel();
                    currentImageIndex = Steps[mStepNext];
                    currentStepIndex = mStepNext;
                    goTo(currentImageIndex);
                    currentTimestamp = 0;
                    return;
                }
            } else {
                // Java's % keeps the sign, so a result at or below 0 is flagged as an end point
                // and then wrapped by adding totalImages; 1 - 3 = -2 becomes 70 with 72 frames.
                currentImageIndex = (currentImageIndex - count) % totalImages;
                if (currentImageIndex <= 0)
                    isEndPoint = true;
                currentImageIndex = (currentImageIndex + totalImages) % totalImages;
                // These tests mirror the forward ones. A lower target stops once the frame is at
                // or below it or has wrapped above the start. A target after the wrap stops once
                // the frame is above the start and at or below the target.
                if ((currentStepIndex > mStepBack && (currentImageIndex <= Steps[mStepBack] || currentImageIndex > Steps[currentStepIndex]))
                        || currentStepIndex < mStepBack && (currentImageIndex > Steps[currentStepIndex] && currentImageIndex <= Steps[mStepBack])
                        || (isEndPoint && (Steps.length == 1 || currentStepIndex == mStepBack))
                        ) {

                    rotateTimer.cancel();
                    currentImageIndex = Steps[mStepBack];
                    currentStepIndex = mStepBack;
                    goTo(currentImageIndex);
                    currentTimestamp = 0;
                    return;
                }
            }

            // Without a stop, this tick's time becomes the base for the next elapsed count.
            currentTimestamp = nextTimestamp;

            try {
                goTo(currentImageIndex);
            } catch (Exception e) {
            }
        }
    };

}
